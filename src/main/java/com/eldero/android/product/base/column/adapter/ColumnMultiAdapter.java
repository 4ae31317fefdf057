/*
 * Binds a category's sub-columns with the one-per-row layout and leaves all binding to
 * ColumnLevelAdapter.
 */
package com.eldero.android.product.base.column.adapter;

import com.eldero.android.product.R;
import com.eldero.android.product.base.column.mvp.ColumnEntity;

import java.util.List;

/**
 * 分类的子栏目，一行一个
 */
public class ColumnMultiAdapter extends ColumnLevelAdapter {

    public ColumnMultiAdapter(List<ColumnEntity.ResourceEntity> list) {
        super(list, R.layout.column_multi_item);
    }
}
