/*
 * Fills every row with the infolist_two_item layout through the shared row method, which sets the
 * title, time and picture.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.android.product.R;

/**
 * commonType 为 "5" 的列表：大图在上，标题、时间在下
 */
public class InfoListTwoAdapter extends InfoBaseAdapter {

    public InfoListTwoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(R.layout.infolist_two_item, convertView, parent, list.get(position));
    }
}
