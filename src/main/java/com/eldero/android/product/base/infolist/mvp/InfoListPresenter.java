/*
 * Serves an information list per resource id. queryInfoList shows only rows already in the local
 * database. requestRefresh fetches the first page, counts titles not stored before, replaces that
 * resource's rows and shows them. requestMore fetches a further page and adds it to the stored
 * rows. Both network paths go through request, which hands a non-null list to a success lambda or
 * runs an error action. attachView must be called before any query, since every result is sent to
 * the stored view; isBanner picks the banner display or the refresh list.
 */
package com.eldero.android.product.base.infolist.mvp;

import android.net.Uri;

import com.eldero.android.platform.base.BaseApplication;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 先取数据库中的列表，再请求网络并存库
 */
public class InfoListPresenter implements InfoListConstract.Presenter {

    private InfoListConstract.View view;
    /**
     * One database handle from the application's shared config, used for every read and write
     * here.
     */
    private final DbManager db = x.getDb(MyApplication.daoConfig);

    @Override
    public void attachView(InfoListConstract.View view) {
        this.view = view;
    }

    @Override
    public void queryInfoList(String resourceId, int count, boolean isBanner) {
        // Shows cached rows only; this is an empty list when nothing is stored or the read failed.
        List<InfoListEntity.InfoEntity> list = saved(resourceId, count);
        if (isBanner) {
            view.showBannerList(list);
        } else {
            view.showRefreshList(list);
        }
    }

    @Override
    public void requestRefresh(String resourceId, int count, boolean isBanner) {
        // Only resourceId and count vary here; requestMore passes its own topid, orderid, time and
        // type in these positions instead.
        String url = BaseRequestUrl.getInstance().getUrlInfo(resourceId, "0", "0", "", "", 1, count);
        request(url, list -> {
            // 与库中已有的比较，数出新的条数，再替换该栏目的数据
            Set<String> old = new HashSet<>();
            // Integer.MAX_VALUE as the limit reads every stored row of this resource, so the
            // comparison sees all old ids and not just one page.
            for (InfoListEntity.InfoEntity info : saved(resourceId, Integer.MAX_VALUE)) {
                old.add(info.getTitleid());
            }
            // Example: stored ids {a, b} and fetched ids {b, c, d} give news = 2.
            int news = 0;
            for (InfoListEntity.InfoEntity info : list) {
                if (!old.contains(info.getTitleid())) {
                    news++;
                }
            }
            try {
                // Delete comes before save so the resource holds exactly the fetched page; if
                // delete throws, save is skipped, but the view still gets the fetched list.
                db.delete(InfoListEntity.InfoEntity.class, WhereBuilder.b("resourceid", "=", resourceId));
                db.save(list);
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (isBanner) {
                view.showBannerList(list);
            } else {
                view.showRefreshList(list);
                // Only the refresh list gets the new-item count message; banners never do.
                view.showTopMessage(BaseApplication.getContext().getString(R.string.info_new_count, news));
            }
        }, () -> view.showRefreshError());
    }

    @Override
    public void requestMore(String resourceId, String topid, String orderid, String time, int type, int count) {
        // The time value is URL-encoded here, while the refresh request passes an empty one.
        String url = BaseRequestUrl.getInstance().getUrlInfo(resourceId, topid, orderid, Uri.encode(time), "", type, count);
        request(url, list -> {
            try {
                // Saved without deleting, so paging extends the resource's stored rows that later
                // queryInfoList calls read.
                db.save(list);
            } catch (DbException e) {
                e.printStackTrace();
            }
            view.showMoreInfoList(list);
        }, () -> view.showMoreError());
    }

    /**
     * Reads up to count rows of one resource, highest orderid first; it never returns null,
     * because a failed read becomes an empty list.
     */
    private List<InfoListEntity.InfoEntity> saved(String resourceId, int count) {
        List<InfoListEntity.InfoEntity> list = null;
        try {
            list = db.selector(InfoListEntity.InfoEntity.class).where("resourceid", "=", resourceId)
                    .orderBy("orderid", true).limit(count).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<>() : list;
    }

    private interface OnList {
        void show(List<InfoListEntity.InfoEntity> list);
    }

    /**
     * Shared GET for both refresh and paging; the URL decides which page comes back.
     */
    private void request(String url, OnList success, Runnable error) {
        x.http().get(new RequestParams(url), new Callback.CommonCallback<InfoListEntity>() {
            @Override
            public void onSuccess(InfoListEntity result) {
                List<InfoListEntity.InfoEntity> list = result.getInfolist();
                // A missing infolist becomes an empty list, so success actions never receive null.
                success.show(list == null ? new ArrayList<>() : list);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Cancellation and onFinished do nothing, so only onError reaches the error
                // action.
                error.run();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
