/*
 * Lays out staggered cards, giving each card's picture a height that cycles through three dp
 * values by position.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.product.R;

/**
 * 瀑布流卡片：图片高度依次不同
 */
public class InfolistStaggeredAdapter extends InfoBaseAdapter {

    private static final int[] PIC_HEIGHTS = {200, 140, 170};

    public InfolistStaggeredAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = row(R.layout.infolist_staggered_item, convertView, parent, list.get(position));
        // The height is set on every bind because a recycled view keeps its last height; for
        // example, position 4 uses index 1, which is 140 dp.
        view.findViewById(R.id.info_item_pic).getLayoutParams().height =
                DensityUtils.dip2px(context, PIC_HEIGHTS[position % PIC_HEIGHTS.length]);
        return view;
    }
}
