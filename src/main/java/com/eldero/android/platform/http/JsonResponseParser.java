/*
 * Lets xUtils turn a response body into the requested entity using one shared Gson.
 */
package com.eldero.android.platform.http;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

/**
 * 接口返回的JSON解析为实体，实体类上用 @HttpResponse(parser = JsonResponseParser.class) 指定
 */
public class JsonResponseParser implements ResponseParser {

    private static final Gson GSON = new Gson();

    @Override
    public void checkResponse(UriRequest request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        // Uses resultType rather than resultClass, so generic element types such as a list's
        // survive parsing.
        return GSON.fromJson(result, resultType);
    }
}
