/*
 * Reads a channel's or category's columns from the local database through xUtils and passes them
 * to the view, and fetches them from the server when asked. A fetched list replaces the stored
 * rows for that id, keeping each known column's isShow and orderid, and is then read back from the
 * database so the view only gets stored, ordered rows. Every read uses the view set by attachView,
 * so attachView must be called first. Database errors are printed and the view then gets no call.
 */
package com.eldero.android.product.base.column.mvp;

import android.text.TextUtils;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 先读数据库，再请求服务器；服务器的栏目保存后再从数据库显示
 */
public class ColumnPresenter implements ColumnContract.Presenter {

    private ColumnContract.View view;
    /**
     * Opened once per presenter from the application's shared database config.
     */
    private DbManager mDbManager = x.getDb(MyApplication.daoConfig);

    @Override
    public void attachView(ColumnContract.View view) {
        this.view = view;
    }

    @Override
    public void getAllcolInfo(String channelid, String flag) {
        try {
            Selector<ColumnEntity.ResourceEntity> selector = mDbManager.selector(ColumnEntity.ResourceEntity.class)
                    .where("channelid", "=", channelid);
            // An empty flag adds no isShow filter, so shown and hidden columns both come back.
            if (!TextUtils.isEmpty(flag)) {
                selector.and("isShow", "=", flag);
            }
            List<ColumnEntity.ResourceEntity> list = selector.orderBy("orderid").findAll();
            // Emptiness is checked before the flag, so a "0" query with no rows also reaches
            // showNodataView.
            if (list == null || list.isEmpty()) {
                view.showNodataView();
            } else if ("0".equals(flag)) {
                view.noShowColumnList(list);
            } else {
                view.showColumnList(list);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestAllcolUrl(String channelid, String flag) {
        // The flag is not part of the URL; it only picks which rows are shown after saving.
        request(BaseRequestUrl.getInstance().getAllcolUrl(channelid, ""), channelid, flag);
    }

    @Override
    public void getColInfo(String cateId) {
        // Categories share the table, with the category id stored in channelid.
        getAllcolInfo(cateId, "");
    }

    @Override
    public void requestColUrl(String cateId) {
        request(BaseRequestUrl.getInstance().getColUrl(cateId, ""), cateId, "");
    }

    private void request(String url, final String channelid, final String flag) {
        x.http().get(new RequestParams(url), new Callback.CommonCallback<ColumnEntity>() {
            @Override
            public void onSuccess(ColumnEntity result) {
                // A response without a list leaves the database untouched and makes no view call;
                // network errors are only printed.
                if (result.getResourceList() != null) {
                    saveColumns(result.getResourceList(), channelid);
                    getAllcolInfo(channelid, flag);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 服务器的栏目替换数据库中该频道的栏目，已保存的栏目保留用户选择的显示状态和顺序
     */
    private void saveColumns(List<ColumnEntity.ResourceEntity> list, String channelid) {
        try {
            // Keyed by resourceId, so if two old rows share one, the later row wins.
            Map<String, ColumnEntity.ResourceEntity> saved = new HashMap<>();
            List<ColumnEntity.ResourceEntity> old = mDbManager.selector(ColumnEntity.ResourceEntity.class)
                    .where("channelid", "=", channelid).findAll();
            if (old != null) {
                for (ColumnEntity.ResourceEntity entity : old) {
                    saved.put(entity.getResourceId(), entity);
                }
            }
            // Deleting before inserting leaves only the server's columns, so a column the server
            // no longer returns disappears along with its settings.
            mDbManager.delete(ColumnEntity.ResourceEntity.class, WhereBuilder.b("channelid", "=", channelid));
            for (ColumnEntity.ResourceEntity entity : list) {
                entity.setChannelid(channelid);
                ColumnEntity.ResourceEntity before = saved.get(entity.getResourceId());
                // Example: a stored column with isShow "0" and orderid 5 that comes back from the
                // server as "1" is saved as "0" with orderid 5.
                if (before != null) {
                    entity.setIsShow(before.getIsShow());
                    entity.setOrderid(before.getOrderid());
                }
                mDbManager.save(entity);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateIsShow(ColumnEntity.ResourceEntity entity, String channelid) {
        try {
            // 移到更多栏目的栏目排在最前
            if ("0".equals(entity.getIsShow())) {
                // Example: if the lowest orderid in the channel is 1, the hidden column gets 0 and
                // is read first. The query ignores isShow, so the minimum covers shown and hidden
                // rows alike.
                ColumnEntity.ResourceEntity first = mDbManager.selector(ColumnEntity.ResourceEntity.class)
                        .where("channelid", "=", channelid).orderBy("orderid").findFirst();
                if (first != null) {
                    entity.setOrderid(first.getOrderid() - 1);
                }
            }
            // Rows are matched by channelid and resourceId rather than by the auto id.
            mDbManager.update(ColumnEntity.ResourceEntity.class,
                    WhereBuilder.b("channelid", "=", channelid).and("resourceId", "=", entity.getResourceId()),
                    new KeyValue("isShow", entity.getIsShow()), new KeyValue("orderid", entity.getOrderid()));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateOrderId(List<ColumnEntity.ResourceEntity> list, String channelid) {
        // 栏目的顺序即在列表中的位置
        for (int i = 0; i < list.size(); i++) {
            // Positions 0..n-1 become orderid 1..n; for an entity whose isShow is "0",
            // updateIsShow then replaces that value with one below the lowest.
            list.get(i).setOrderid(i + 1);
            updateIsShow(list.get(i), channelid);
        }
    }
}
