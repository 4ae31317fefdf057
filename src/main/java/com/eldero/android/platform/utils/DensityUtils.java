/*
 * Display metrics helpers: screen width in pixels, and dp to pixels rounded to nearest, e.g. 15 dp
 * at density 1.5 gives 23.
 */
package com.eldero.android.platform.utils;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算
 */
public class DensityUtils {

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
