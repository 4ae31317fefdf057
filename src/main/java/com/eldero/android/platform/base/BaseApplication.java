/*
 * Keeps the application context in a static field set in onCreate; getContext returns null until
 * that has run.
 */
package com.eldero.android.platform.base;

import android.app.Application;
import android.content.Context;

/**
 * 全局Application，提供全局Context
 */
public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
