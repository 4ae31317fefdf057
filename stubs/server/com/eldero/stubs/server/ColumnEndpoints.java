package com.eldero.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * The column interfaces of the app's server.
 * chancates.do?channelid=ID: a channel's columns; cates.do?cateid=ID: a category's sub-columns.
 * Each column is a resource of column_resources.json; column_lists.json gives each channel's or
 * category's shown and hidden resource ids in order. The answer numbers them (orderid from 1) and
 * marks them isShow "1" or "0": {"code":"1","resourceList":[...]}; an unknown id has an empty list,
 * a missing id answers {"code":"0","msg":...}.
 */
class ColumnEndpoints {

    static void register(PortalServer server) {
        server.register("chancates.do", params -> answer(server, "chancates", params.get("channelid")));
        server.register("cates.do", params -> answer(server, "cates", params.get("cateid")));
    }

    private static String answer(PortalServer server, String kind, String id) throws IOException {
        JsonObject answer = new JsonObject();
        if (id == null || id.isEmpty()) {
            answer.addProperty("code", "0");
            answer.addProperty("msg", "missing id");
            return answer.toString();
        }
        JsonObject resources = read(server, "column_resources.json");
        JsonObject lists = read(server, "column_lists.json").getAsJsonObject(kind).getAsJsonObject(id);
        JsonArray list = new JsonArray();
        int orderid = 0;
        for (String flag : new String[]{"1", "0"}) {
            JsonArray ids = lists == null ? null : lists.getAsJsonArray("1".equals(flag) ? "shown" : "hidden");
            if (ids == null) {
                continue;
            }
            for (JsonElement resourceId : ids) {
                JsonObject column = resources.getAsJsonObject(resourceId.getAsString()).deepCopy();
                column.addProperty("resourceId", resourceId.getAsString());
                column.addProperty("isShow", flag);
                column.addProperty("orderid", ++orderid);
                list.add(column);
            }
        }
        answer.addProperty("code", "1");
        answer.add("resourceList", list);
        return answer.toString();
    }

    private static JsonObject read(PortalServer server, String name) throws IOException {
        return JsonParser.parseString(server.readData(name)).getAsJsonObject();
    }
}
