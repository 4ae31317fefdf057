/*
 * Binds each column entity's name into a row and reports taps to one optional listener with the
 * row's position. The list is kept by reference and its size is read on each call, so changes need
 * the usual notify calls.
 */
package com.eldero.android.product.base.column.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.base.column.listener.OnItemClickListener;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.List;

/**
 * 频道宫格的栏目
 */
public class ColumnLevelAdapter extends RecyclerView.Adapter<ColumnLevelAdapter.ViewHolder> {

    protected final List<ColumnEntity.ResourceEntity> list;
    private final int layoutId;
    private OnItemClickListener onItemClickListener;

    public ColumnLevelAdapter(List<ColumnEntity.ResourceEntity> list) {
        this(list, R.layout.column_level_item);
    }

    /**
     * Subclasses may pass another layout, which needs a column_name_tv view for ViewHolder to
     * find.
     */
    protected ColumnLevelAdapter(List<ColumnEntity.ResourceEntity> list, int layoutId) {
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.nameTv.setText(list.get(position).getResourceName());
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at tap time, so it reflects inserts and removals since
                // binding; it is RecyclerView.NO_POSITION (-1) for a row already removed.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder and reused on every bind.
            nameTv = itemView.findViewById(R.id.column_name_tv);
        }
    }
}
