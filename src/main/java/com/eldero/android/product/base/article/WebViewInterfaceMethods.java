package com.eldero.android.product.base.article;

import android.app.Activity;
import android.content.Intent;

import com.eldero.android.product.base.jssdk.intent.TitleWebview;

/**
 * 正文中 js:// 链接调用的方法
 */
public class WebViewInterfaceMethods {

    private final Activity activity;

    public WebViewInterfaceMethods(Activity activity) {
        this.activity = activity;
    }

    /**
     * 用带标题的WebView打开url
     */
    public void getUrl(String url, String title, String isgoback) {
        Intent intent = new Intent();
        // All three values go to TitleWebview as string extras under these literal keys.
        intent.putExtra("webviewurl", url);
        intent.putExtra("cordovawebviewtitle", title);
        intent.putExtra("isgoback", isgoback);
        intent.setClass(activity, TitleWebview.class);
        activity.startActivity(intent);
    }
}
