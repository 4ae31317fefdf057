package com.eldero.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The info interfaces of the app's server. data/info_lists.json gives each column's name, item
 * count and (optionally) media kinds; item n of a column (1 = oldest) has orderid n, so the
 * newest comes first:
 * infolist.do (resourceid, type 1: the first `page` items; type 2: the `page` items after the
 * orderid cursor) answers {"infolist": [{resourceid, titleid, infotitle, time, orderid, topid,
 * imgurl, infotype, mediaurl}]};
 * infocontent.do (resourceid, titleid) answers {"code": "0", title, time, content} or code "1".
 */
class InfoEndpoints {

    private static final String BASE = "http://site-b.example/jmp/";

    static void register(PortalServer server) throws IOException {
        JsonObject data = JsonParser.parseString(server.readData("info_lists.json")).getAsJsonObject();
        JsonObject columns = data.getAsJsonObject("columns");
        server.register("infolist.do", p -> {
            int page = Integer.parseInt(p.get("page"));
            int cursor = "2".equals(p.get("type")) ? Integer.parseInt(p.get("orderid")) : Integer.MAX_VALUE;
            JsonArray list = new JsonArray();
            for (JsonObject item : items(columns, p.get("resourceid"))) {
                if (item.get("orderid").getAsInt() < cursor && list.size() < page) {
                    list.add(item);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("infolist", list);
            return answer.toString();
        });
        server.register("infocontent.do", p -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "1");
            for (JsonObject item : items(columns, p.get("resourceid"))) {
                if (item.get("titleid").getAsString().equals(p.get("titleid"))) {
                    answer.addProperty("code", "0");
                    answer.add("title", item.get("infotitle"));
                    answer.add("time", item.get("time"));
                    answer.add("content", data.get("body"));
                }
            }
            return answer.toString();
        });
    }

    /** A column's items, newest (highest orderid) first; none for an unknown column. */
    private static List<JsonObject> items(JsonObject columns, String resourceid) {
        List<JsonObject> items = new ArrayList<>();
        JsonObject column = resourceid == null ? null : columns.getAsJsonObject(resourceid);
        if (column == null) {
            return items;
        }
        JsonArray media = column.has("media") ? column.getAsJsonArray("media") : new JsonArray();
        for (int n = column.get("count").getAsInt(); n > 0; n--) {
            JsonObject item = new JsonObject();
            item.addProperty("resourceid", resourceid);
            item.addProperty("titleid", resourceid + "-" + n);
            item.addProperty("infotitle", column.get("name").getAsString() + " 第" + n + "条");
            item.addProperty("time", String.format("2026-12-%02d %02d:00", 1 + n / 24, n % 24));
            item.addProperty("orderid", n);
            item.addProperty("topid", 0);
            item.addProperty("imgurl", BASE + "info_pic" + (n % 2 + 1) + ".png");
            item.addProperty("infotype", "0");
            if (media.size() > 0) {
                JsonArray kind = media.get(n % media.size()).getAsJsonArray();
                item.addProperty("infotype", kind.get(0).getAsString());
                item.addProperty("mediaurl", BASE + kind.get(1).getAsString());
            }
            items.add(item);
        }
        return items;
    }
}
