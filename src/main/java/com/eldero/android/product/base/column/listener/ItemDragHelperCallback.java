/*
 * Drives ItemTouchHelper drag reordering for ColumnManagerAdapter. Items below CANDELETECOLUMNNUM
 * cannot be picked up or displaced, the others move in any direction, and each accepted step is
 * written through adapter.move. Long-press drag stays off until ColumnManagerAdapter.setEdit turns
 * it on, and swiping is never allowed.
 */
package com.eldero.android.product.base.column.listener;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.eldero.android.product.base.column.adapter.ColumnManagerAdapter;
import com.eldero.android.product.config.BaseConfig;

/**
 * 我的栏目拖动排序：可向任意方向移动，前CANDELETECOLUMNNUM个栏目固定不动
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    private final ColumnManagerAdapter adapter;
    private boolean longPressDragEnabled;

    public ItemDragHelperCallback(ColumnManagerAdapter adapter) {
        this.adapter = adapter;
    }

    // 编辑时长按也可拖动
    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero flags keep the fixed leading items from being picked up at all.
        if (viewHolder.getAdapterPosition() < BaseConfig.CANDELETECOLUMNNUM) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Refusing a target in the fixed region stops a dragged item from passing in front of
        // those items.
        if (target.getAdapterPosition() < BaseConfig.CANDELETECOLUMNNUM) {
            return false;
        }
        // Returning true tells ItemTouchHelper the move was applied, matching the notifyItemMoved
        // the adapter has already sent.
        adapter.move(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
