package com.eldero.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * The splash interfaces of the app's server. Both check the token the app signs each request with
 * (tokenuuid = md5(uniquecode + "318qwe" + uuid)).
 * splash.do: {"pics": [{"picurl", "link", "text"}]}, the start pictures of splash_pics.json for the
 * request's siteid and clienttype.
 * version.do: {"versioncode", "versionname", "downloadurl"}, the newest release of
 * splash_versions.json for the request's clienttype.
 */
class SplashEndpoints {

    private static final Gson GSON = new Gson();

    static void register(PortalServer server) {
        server.register("splash.do", params -> {
            JsonArray pics = new JsonArray();
            for (JsonElement pic : read(server, params, "splash_pics.json")) {
                JsonObject entry = pic.getAsJsonObject();
                if (entry.get("siteid").getAsString().equals(params.get("siteid"))
                        && entry.get("clienttype").getAsString().equals(params.get("clienttype"))) {
                    pics.add(entry);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("pics", pics);
            return answer.toString();
        });
        server.register("version.do", params -> {
            JsonObject newest = new JsonObject();
            for (JsonElement version : read(server, params, "splash_versions.json")) {
                JsonObject entry = version.getAsJsonObject();
                if (entry.get("clienttype").getAsString().equals(params.get("clienttype"))
                        && (!newest.has("versioncode")
                        || entry.get("versioncode").getAsInt() > newest.get("versioncode").getAsInt())) {
                    newest = entry;
                }
            }
            return newest.toString();
        });
    }

    /** The data file's entries, or none when the token does not match. */
    private static JsonArray read(PortalServer server, Map<String, String> params, String file) throws IOException {
        String token = md5(params.get("uniquecode") + "318qwe" + params.get("uuid"));
        if (!token.equals(params.get("tokenuuid"))) {
            return new JsonArray();
        }
        return GSON.fromJson(server.readData(file), JsonArray.class);
    }

    private static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
