/*
 * Holds the info list parsed from the server response and the InfoEntity rows stored in the
 * infolist table. Each row is filed under its column in resourceid and carries its title, time,
 * media and type fields.
 */
package com.eldero.android.product.base.infolist.mvp;

import com.eldero.android.platform.http.JsonResponseParser;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

/**
 * infolist.do 返回的列表
 */
@HttpResponse(parser = JsonResponseParser.class)
public class InfoListEntity {

    private List<InfoEntity> infolist;

    public List<InfoEntity> getInfolist() {
        return infolist;
    }

    /**
     * 列表中的一条，按栏目存入数据库
     */
    @Table(name = "infolist")
    public static class InfoEntity {
        /**
         * Assigned by the database on save; no getter exposes it.
         */
        @Column(name = "id", isId = true, autoGen = true)
        private int id;
        @Column(name = "resourceid")
        private String resourceid;
        @Column(name = "titleid")
        private String titleid;
        @Column(name = "infotitle")
        private String infotitle;
        @Column(name = "time")
        private String time;
        /**
         * orderid, topid and time match the cursor values that requestMore takes when loading more
         * items.
         */
        @Column(name = "orderid")
        private int orderid;
        @Column(name = "topid")
        private int topid;
        @Column(name = "imgurl")
        private String imgurl;
        // 0-图文 1-视频 2-音频
        @Column(name = "infotype")
        private String infotype;
        // 视频或音频地址
        @Column(name = "mediaurl")
        private String mediaurl;

        public String getResourceid() {
            return resourceid;
        }

        public String getTitleid() {
            return titleid;
        }

        public String getInfotitle() {
            return infotitle;
        }

        public String getTime() {
            return time;
        }

        public int getOrderId() {
            return orderid;
        }

        public int getTopId() {
            return topid;
        }

        public String getImgurl() {
            return imgurl;
        }

        /**
         * Kept as a string; InfoListAdapter compares it with "1" and "2" and treats any other
         * value as text and image.
         */
        public String getInfotype() {
            return infotype;
        }

        public String getMediaurl() {
            return mediaurl;
        }
    }
}
