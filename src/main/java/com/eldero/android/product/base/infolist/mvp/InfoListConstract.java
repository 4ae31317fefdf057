/*
 * Pairs the view and presenter for an info list: database reads, network refresh and cursor-based
 * loading of more items. The view has a callback for each result, plus banner lists, error states
 * and a message.
 */
package com.eldero.android.product.base.infolist.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

import java.util.List;

/**
 * 信息列表
 */
public interface InfoListConstract {

    interface View extends BaseView {
        void showRefreshList(List<InfoListEntity.InfoEntity> list);

        void showMoreInfoList(List<InfoListEntity.InfoEntity> list);

        void showBannerList(List<InfoListEntity.InfoEntity> list);

        void showRefreshError();

        void showMoreError();

        void showTopMessage(String message);
    }

    interface Presenter extends BasePresenter<View> {
        // 数据库中的列表
        void queryInfoList(String resourceId, int count, boolean isBanner);

        // 网络刷新，type 1
        void requestRefresh(String resourceId, int count, boolean isBanner);

        // 加载更多，type 2，从游标之后取
        void requestMore(String resourceId, String topid, String orderid, String time, int type, int count);
    }
}
