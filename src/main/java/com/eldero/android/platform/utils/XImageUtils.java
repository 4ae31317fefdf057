/*
 * Thin wrappers over the xUtils image module: bind a URL to an ImageView, and clear its memory
 * cache.
 */
package com.eldero.android.platform.utils;

import android.widget.ImageView;

import org.xutils.x;

/**
 * 网络图片加载（xUtils图片模块）
 */
public class XImageUtils {

    public static void loadNetImage(String url, ImageView imageView) {
        x.image().bind(imageView, url);
    }

    public static void clearMemCache() {
        x.image().clearMemCache();
    }
}
