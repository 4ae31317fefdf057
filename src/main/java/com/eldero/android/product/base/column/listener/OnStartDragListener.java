/*
 * Callback through which an adapter asks its owner to begin dragging the given item.
 */
package com.eldero.android.product.base.column.listener;

import android.support.v7.widget.RecyclerView;

/**
 * 编辑时按住栏目开始拖动
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
