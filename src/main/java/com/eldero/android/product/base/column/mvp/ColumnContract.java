/*
 * Pairs the view and presenter shared by the channel grid, category list, column manager and home
 * screen. The flag decides which View method gets a read: "0" goes to noShowColumnList, "1" or ""
 * goes to showColumnList, and an empty result goes to showNodataView.
 */
package com.eldero.android.product.base.column.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

/**
 * 栏目：频道宫格、分类列表、栏目管理和首页共用
 */
public interface ColumnContract {

    interface View extends BaseView {
        // 显示的栏目（flag "1"或""），分类的子栏目
        void showColumnList(List<ColumnEntity.ResourceEntity> list);

        // 不显示的栏目（flag "0"）
        void noShowColumnList(List<ColumnEntity.ResourceEntity> list);

        // 数据库中没有栏目
        void showNodataView();
    }

    /**
     * The request methods end by reading the database again, so their results reach the view
     * through the same three View methods.
     */
    interface Presenter extends BasePresenter<View> {
        // 数据库中频道的栏目，flag "1"显示的、"0"不显示的、""全部
        void getAllcolInfo(String channelid, String flag);

        // 从服务器获取频道的栏目，保存后按flag显示
        void requestAllcolUrl(String channelid, String flag);

        // 数据库中分类的子栏目
        void getColInfo(String cateId);

        // 从服务器获取分类的子栏目，保存后显示
        void requestColUrl(String cateId);

        // 保存栏目的显示状态和顺序
        void updateIsShow(ColumnEntity.ResourceEntity entity, String channelid);

        // 按列表的顺序保存栏目顺序
        void updateOrderId(List<ColumnEntity.ResourceEntity> list, String channelid);
    }
}
