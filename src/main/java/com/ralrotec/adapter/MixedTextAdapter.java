/*
 * Each Detail item selects one of two row layouts. A non-empty value gives type 0, shown as title
 * and value in coupon_rule_main. Otherwise a non-empty code gives type 1, shown as label and code
 * in coupon_rule_second. getViewTypeCount declares both types, so recycled rows come back with the
 * matching layout.
 */
package com.ralrotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrotec.R;
import com.ralrotec.model.Detail;

import java.util.List;

// 根据条目内容选择两种布局之一，显示标题与内容
public class MixedTextAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List items;

    public MixedTextAdapter(Context context, List events) {
        this.context = context;
        items = events;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Value takes precedence over code. An item with value "A" and code "B" is type 0; an item
     * with an empty value and code "B" is type 1.
     */
    @Override
    public int getItemViewType(int position) {
        Detail item = (Detail) items.get(position);
        if (item.getValue() != null && item.getValue().length() > 0) {
            return 0;
        } else if(item.getCode() != null && item.getCode().length() > 0) {
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Detail item = (Detail) items.get(position);
        TextPairHolder viewHolder = null;
        String titleStr = null;
        String contentStr = null;

        if (convertView == null) {
            // Every type other than 0 uses the second layout.
            if(getItemViewType(position) == 0) {
                convertView = inflater.inflate(R.layout.coupon_rule_main, null);
            } else {
                convertView = inflater.inflate(R.layout.coupon_rule_second, null);
            }
            viewHolder = new TextPairHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.activity_title);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.activity_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TextPairHolder) convertView.getTag();
        }

        // For an item with neither a value nor a code, both strings remain null when they are set
        // on the views.
        if (getItemViewType(position) == 0) {
            contentStr = item.getValue();
            titleStr = item.getTitle();
        } else if (getItemViewType(position) == 1) {
            contentStr = item.getCode();
            titleStr = item.getLabel();
        }

        viewHolder.titleView.setText(titleStr);
        viewHolder.contentView.setText(contentStr);
        return convertView;
    }
}
