/*
 * Binds the channel's columns into a grid with an edit mode, where editable items show a delete
 * mark and can be dragged, and applies add, delete and move to the shared list with matching
 * RecyclerView notifications. Edit mode lives in isEdit. setEdit also switches long-press drag on
 * the attached ItemDragHelperCallback, so that callback must be set first for long press to follow
 * edit mode. A drag starts either from a move gesture reported to the OnStartDragListener or from
 * a long press. Each move is passed to the OnMoveListener so another list can mirror it.
 */
package com.eldero.android.product.base.column.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.eldero.android.product.R;
import com.eldero.android.product.base.column.listener.ItemDragHelperCallback;
import com.eldero.android.product.base.column.listener.OnStartDragListener;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.config.BaseConfig;

import java.util.List;

/**
 * 栏目管理：type 0 我的栏目，编辑时可删除的栏目显示删除标记，按住拖动；type 1 更多栏目
 */
public class ColumnManagerAdapter extends ColumnLevelAdapter {

    /**
     * 0 selects the editable "my columns" behaviour; any other value never shows delete marks or
     * starts drags.
     */
    private final int type;
    private final OnStartDragListener dragListener;
    private boolean isEdit;
    private ItemDragHelperCallback itemDragHelperCallback;
    private OnMoveListener moveListener;

    public ColumnManagerAdapter(List<ColumnEntity.ResourceEntity> list, int type, OnStartDragListener dragListener) {
        super(list, R.layout.column_manager_item);
        this.type = type;
        this.dragListener = dragListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.column_delete_tv)
                .setVisibility(canEdit(position) ? View.VISIBLE : View.GONE);
        // The position is read again through getAdapterPosition at touch time because the bound
        // position goes stale after moves. Returning false leaves the touch to click and
        // long-press handling.
        holder.itemView.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && canEdit(holder.getAdapterPosition())) {
                dragListener.onStartDrag(holder);
            }
            return false;
        });
    }

    // 编辑中，我的栏目除去前CANDELETECOLUMNNUM个可删除、拖动
    private boolean canEdit(int position) {
        return type == 0 && isEdit && position >= BaseConfig.CANDELETECOLUMNNUM;
    }

    public List<ColumnEntity.ResourceEntity> getList() {
        return list;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * notifyDataSetChanged rebinds every item so all delete marks appear or vanish at once.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        if (itemDragHelperCallback != null) {
            itemDragHelperCallback.setLongPressDragEnabled(edit);
        }
        notifyDataSetChanged();
    }

    public void add(int position, ColumnEntity.ResourceEntity entity) {
        list.add(position, entity);
        notifyItemInserted(position);
    }

    public void delete(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }

    // 拖动时移动栏目，并通知移动监听
    public void move(int fromPosition, int toPosition) {
        // Removal comes first, so toPosition indexes the shortened list: moving 2 to 4 in
        // [a,b,c,d,e] gives [a,b,d,e,c].
        list.add(toPosition, list.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        if (moveListener != null) {
            moveListener.onMove(fromPosition, toPosition);
        }
    }

    public void setItemDragHelperCallback(ItemDragHelperCallback itemDragHelperCallback) {
        this.itemDragHelperCallback = itemDragHelperCallback;
    }

    public void setMoveListener(OnMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public interface OnMoveListener {
        void onMove(int fromPosition, int toPosition);
    }
}
