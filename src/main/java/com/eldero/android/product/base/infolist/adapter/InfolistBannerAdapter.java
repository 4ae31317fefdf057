/*
 * Feeds a looping banner ViewPager with one ImageView per item. Each image loads its picture and
 * opens its item through ListIntentMethod on tap. Page positions run far past the list size and
 * are mapped back to items by remainder.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：页面循环，位置可以超过列表大小，按取余对应图片
 */
public class InfolistBannerAdapter extends PagerAdapter {

    private final Context context;
    private List<InfoListEntity.InfoEntity> list = new ArrayList<>();

    public InfolistBannerAdapter(Context context) {
        this.context = context;
    }

    public void notifyChanged(List<InfoListEntity.InfoEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list gives no pages, which also keeps the remainder below from dividing by
        // zero.
        return list.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 items, position 7 shows item 7 % 3 = 1.
        InfoListEntity.InfoEntity info = list.get(position % list.size());
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        XImageUtils.loadNetImage(info.getImgurl(), image);
        // The context is cast to Activity, so the adapter must be built with one.
        image.setOnClickListener(v -> ListIntentMethod.intentActivity((Activity) context, info, ""));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // 数据更换后重建页面
        return POSITION_NONE;
    }
}
