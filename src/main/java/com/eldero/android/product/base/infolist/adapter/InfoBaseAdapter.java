/*
 * Base for the info list adapters. It owns the item list, replaces or extends it, and fills the
 * shared title, time and picture views of a row. Subclasses choose the layout and call row from
 * getView, then fill their own extra views.
 */
package com.eldero.android.product.base.infolist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息列表适配器的公共部分：数据、刷新、加载更多，以及标题、时间、图片的填充
 */
public abstract class InfoBaseAdapter extends BaseAdapter {

    protected final Context context;
    /**
     * Final and owned here; notifyRefresh and notifyMore copy into it instead of keeping the
     * caller's list.
     */
    protected final List<InfoListEntity.InfoEntity> list = new ArrayList<>();

    public InfoBaseAdapter(Context context) {
        this.context = context;
    }

    public List<InfoListEntity.InfoEntity> getList() {
        return list;
    }

    public void notifyRefresh(List<InfoListEntity.InfoEntity> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void notifyMore(List<InfoListEntity.InfoEntity> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with items when the list changes.
        return position;
    }

    /**
     * 取得（或生成）一行，填入标题、时间和图片（布局中有的才填）
     */
    protected View row(int layout, View convertView, ViewGroup parent, InfoListEntity.InfoEntity info) {
        // A recycled convertView is reused as it is, so callers must pass the layout that matches
        // its view type. Every layout must contain info_item_title, while time and picture are
        // filled only when the layout has them.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
        ((TextView) view.findViewById(R.id.info_item_title)).setText(info.getInfotitle());
        TextView time = view.findViewById(R.id.info_item_time);
        if (time != null) {
            time.setText(info.getTime());
        }
        ImageView pic = view.findViewById(R.id.info_item_pic);
        if (pic != null) {
            XImageUtils.loadNetImage(info.getImgurl(), pic);
        }
        return view;
    }
}
