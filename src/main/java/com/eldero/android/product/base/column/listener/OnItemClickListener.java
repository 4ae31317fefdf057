/*
 * Callback for a tap on a column list item, giving the tapped view and its position.
 */
package com.eldero.android.product.base.column.listener;

import android.view.View;

/**
 * 栏目列表的点击
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
