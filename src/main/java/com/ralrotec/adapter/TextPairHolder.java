/*
 * Keeps a row's title and content views for reuse by MixedTextAdapter.
 */
package com.ralrotec.adapter;

import android.widget.TextView;

// 存放标题与内容的ViewHolder类
class TextPairHolder {
  public TextView titleView;
  public TextView contentView;
}
