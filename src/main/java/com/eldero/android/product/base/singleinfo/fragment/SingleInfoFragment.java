/*
 * Shows one article. initView reads the saved font size and prepares the WebView. initData
 * requests the content URL built from the title and resource ids in the arguments. The reply's
 * title, time and content fields are then put into an inline HTML page. The font size read in
 * initView is used when that page is built, so initView must run before the reply arrives; request
 * errors and unparsable JSON leave the page blank.
 */
package com.eldero.android.product.base.singleinfo.fragment;

import android.os.Bundle;
import android.webkit.WebView;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.utils.SPUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 正文：请求infocontent.do，把标题、时间和内容拼成一页HTML显示
 */
public class SingleInfoFragment extends BaseFragment<BasePresenter> {

    /**
     * Argument keys read in initData; for SingleInfoActivity they come straight from the intent
     * extras.
     */
    public static final String TITLE_ID = "titleid";
    public static final String RESOURCE_ID = "resourceid";
    public static final String FROM = "from";
    // 阅读者选择的正文字号
    public static final String FONT_SIZE = "font_size";

    @ViewInject(R.id.singleinfo_webview)
    WebView webView;
    /**
     * CSS font-size value for the content div, taken from SPUtils or the medium default.
     */
    String font_size;

    @Override
    protected int getContentViewId() {
        return R.layout.singleinfo_fragment;
    }

    @Override
    public void setPresenter() {
    }

    @Override
    protected void initView() {
        font_size = (String) SPUtils.get(FONT_SIZE, BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE);
        // JavaScript is needed so the page's doZoom function can change the content font size
        // without rebuilding the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SingleInfoWebViewClient(this));
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Requires arguments: a fragment created without a bundle fails here before any request is
        // made.
        String url = BaseRequestUrl.getInstance().getUrlContent(bundle.getString(TITLE_ID), bundle.getString(RESOURCE_ID));
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject article = new JSONObject(result);
                    // optString gives an empty string for a missing field, so a partial reply
                    // still renders.
                    showArticle(article.optString("title"), article.optString("time"), article.optString("content"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void showArticle(String title, String time, String content) {
        // The content string is inserted as markup, so its HTML tags render; doZoom finds the div
        // by its id content.
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"/><style>"
                + "body{padding:0 " + BaseConfig.GOL_ARTICAL_PADDINGSIZE + ";}"
                + "h1{font-size:" + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE + ";}"
                + ".time{font-size:" + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE + ";color:#999999;}"
                + "#content{font-size:" + font_size + ";line-height:" + BaseConfig.GOL_TEXT_LINEHEIGHT + ";}"
                + "</style><script>function doZoom(size){document.getElementById('content').style.fontSize=size;}</script>"
                + "</head><body><h1>" + title + "</h1><p class=\"time\">" + time + "</p>"
                + "<div id=\"content\">" + content + "</div></body></html>";
        // Relative links and images in the content resolve against this base URL; the page is
        // declared as UTF-8 HTML.
        webView.loadDataWithBaseURL(BaseConfig.HTTP_MINE_URL, html, "text/html", "utf-8", null);
    }
}
