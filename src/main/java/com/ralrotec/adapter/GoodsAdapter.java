/*
 * Lists goods for MyGoodsList with add and remove buttons. It stores each item's count on the
 * GoodsItem and mirrors the chosen items in the static MyGoodsList.selectedGoods list.
 * increaseQuantity caps the count at the item's parsed limit. Both quantity methods redraw the
 * list and then call the activity's onResume directly. Click listeners built in getView carry the
 * bound item to those methods.
 */
package com.ralrotec.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrotec.R;
import com.ralrotec.activity.MyGoodsList;
import com.ralrotec.config.StatHelper;
import com.ralrotec.model.GoodsItem;
import com.ralrotec.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GoodsAdapter extends ArrayAdapter {
	private LayoutInflater inflater;
	private ArrayList items = new ArrayList();
	private MyGoodsList activity;

	public GoodsAdapter(MyGoodsList activity, ArrayList resources) {
		super(activity, 0, resources);
		inflater = LayoutInflater.from(activity);
		this.items = resources;
		this.activity = activity;
	}

	void increaseQuantity(GoodsItem goods) {
		goods.count++;
		// #总和应小于等于库存
		if (goods.count > StringUtils.parseInt(goods.limit)) {
			goods.count = StringUtils.parseInt(goods.limit);
		} else {
			// #添加统计
			if (!MyGoodsList.selectedGoods.contains(goods)) {
				StatHelper.logEvent(activity, "LYOrderSale");
				MyGoodsList.selectedGoods.add(goods);
			}
		}
		notifyDataSetChanged();
		activity.onResume();
	}

	/**
	 * A decrement that reaches 0 drops the item from selectedGoods; the count stays at 0 or more.
	 */
	void decreaseQuantity(GoodsItem goods) {
		// Example: a count of 1 becomes 0 and takes the removal branch; a count of 0 becomes -1
		// and is reset to 0.
		goods.count--;
		if (goods.count > 0) {
			notifyDataSetChanged();
		} else {
			goods.count = 0;
			notifyDataSetChanged();
			// 取消选择，商品数为0
			for (int i = 0; i < MyGoodsList.selectedGoods.size(); i++) {
				// Removal matches by reference. The i-- rechecks the index that the next element
				// shifted into, so every copy of the item is removed and each removal logs the
				// event.
				if (goods == MyGoodsList.selectedGoods.get(i)) {
					MyGoodsList.selectedGoods.remove(i);
					i--;
					// #添加统计
					StatHelper.logEvent(activity, "LYOrderSale");
				}
			}
		}
		activity.onResume();
	}

	public GoodsItem getGoodsItem(int position) {
		if (position >= getCount()) {
			return null;
		}
		return (GoodsItem) items.get(position);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return getGoodsItem(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final GoodsItem goodsItem = getGoodsItem(position);
		GoodsViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.goods_item, null);

			holder = new GoodsViewHolder(this);
			holder.nameText = (TextView) convertView.findViewById(R.id.goodsName);
			holder.priceText = (TextView) convertView.findViewById(R.id.goodsPrice);
			holder.descText = (TextView) convertView.findViewById(R.id.goodsDesc);

			holder.addButton = (ImageButton) convertView.findViewById(R.id.goodsAdd);
			holder.countText = (TextView) convertView.findViewById(R.id.goodsCount);
			holder.removeButton = (ImageButton) convertView.findViewById(R.id.goodsRemove);

			holder.imageView = (ImageView) convertView.findViewById(R.id.goodsImage);

			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}

		// The image is requested on every bind so a recycled row shows the current item's image
		// URL.
		ImageLoader.getInstance().displayImage(goodsItem.imageUrl, holder.imageView);

		holder.countText.setText(goodsItem.count + "");
		holder.nameText.setText(goodsItem.name);
		holder.priceText.setText(StringUtils.formatYuan("¥" + StringUtils.formatAmount(goodsItem.price)));
		holder.descText.setText(goodsItem.desc);

		holder.addButton.setOnClickListener(new GoodsIncrementListener(this, goodsItem));
		holder.removeButton.setOnClickListener(new GoodsDecrementListener(this, goodsItem));

		return convertView;
	}
}
