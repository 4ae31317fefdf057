/*
 * Holds the column list parsed from the server response and the ResourceEntity rows stored in the
 * column_resource table. Each column is saved under a channel or category id in channelid, and
 * isShow and orderid record whether it is shown and where it sits.
 */
package com.eldero.android.product.base.column.mvp;

import com.eldero.android.platform.http.JsonResponseParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

/**
 * chancates.do、cates.do返回的栏目列表
 */
@HttpResponse(parser = JsonResponseParser.class)
public class ColumnEntity {

    /**
     * When this is null the presenter saves nothing and makes no view call.
     */
    private List<ResourceEntity> resourceList;

    public List<ResourceEntity> getResourceList() {
        return resourceList;
    }

    /**
     * 一个栏目，按所属的频道或分类保存在数据库中
     */
    @Table(name = "column_resource")
    public static class ResourceEntity implements Serializable {

        /**
         * Assigned by the database on save. The home pager uses it as the identity of a page, so
         * it must stay the same while columns are reordered.
         */
        @Column(name = "id", isId = true, autoGen = true)
        private int id;
        // 所属的频道或分类
        @Column(name = "channelid")
        private String channelid;
        @Column(name = "resourceId")
        private String resourceId;
        @Column(name = "resourceName")
        private String resourceName;
        // 栏目类型，和inventtype一起决定打开的页面（WrapFragmentActivity.getFragment）
        @Column(name = "resourceType")
        private String resourceType;
        @Column(name = "inventtype")
        private String inventtype;
        // "1"显示 "0"不显示
        @Column(name = "isShow")
        private String isShow;
        /**
         * Read in ascending order. updateOrderId writes positions starting at 1, and updateIsShow
         * can push a value below the current smallest, to zero or negative.
         */
        @Column(name = "orderid")
        private int orderid;
        // 信息列表页面需要的参数
        @Column(name = "commonType")
        private String commonType;
        @Column(name = "bannerId")
        private String bannerId;
        @Column(name = "isSearch")
        private int isSearch;

        public int getId() {
            return id;
        }

        /**
         * saveColumns sets this to the requested id before saving, because every query filters on
         * it.
         */
        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }

        public String getResourceId() {
            return resourceId;
        }

        public String getResourceName() {
            return resourceName;
        }

        public String getResourceType() {
            return resourceType;
        }

        public String getInventtype() {
            return inventtype;
        }

        public String getIsShow() {
            return isShow;
        }

        /**
         * saveColumns uses this setter and setOrderid to carry a stored column's choices over to
         * the fresh server copy.
         */
        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public int getOrderid() {
            return orderid;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public String getCommonType() {
            return commonType;
        }

        public String getBannerId() {
            return bannerId;
        }

        public int getIsSearch() {
            return isSearch;
        }
    }
}
