package com.eldero.android.product.base.singleinfo.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldero.android.product.R;
import com.eldero.android.product.base.article.WebViewInterfaceMethods;

class SingleInfoWebViewClient extends WebViewClient {
  final SingleInfoFragment fragment;

  SingleInfoWebViewClient(SingleInfoFragment f) {
    this.fragment = f;
  }

  @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
    if (url.startsWith("js://")) {
      Uri webviewurl = Uri.parse(url);
      new WebViewInterfaceMethods(fragment.getActivity()).getUrl(
          webviewurl.getQueryParameter("arg1"), webviewurl.getQueryParameter("arg2"),
          webviewurl.getQueryParameter("arg3"));
    } else {
      // Matching is case-sensitive and checks only the raw end of the string, so "a.PDF" or
      // "a.pdf?x=1" skips the dialog and goes straight to openView.
      if (url.endsWith(".xls")
          || url.endsWith(".doc")
          || url.endsWith(".ppt")
          || url.endsWith(".pdf")
          || url.endsWith(".xlsx")
          || url.endsWith(".docx")
          || url.endsWith(".pptx")
          || url.endsWith(".rar")
          || url.endsWith(".zip")) {
        new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.article_is_download)
            .setPositiveButton(R.string.sure, (dialog, whichButton) -> {
              dialog.dismiss();
              openView(url);
            })
            .setNegativeButton(R.string.cancle, (dialog, whichButton) -> dialog.dismiss())
            .show();
      } else if (url.endsWith("jpg") || url.endsWith("png")) {
        // 图片链接不做跳转
      } else {
        //正常的intent跳转
        openView(url);
      }
    }
    // Every path returns true, so the WebView never navigates by itself and each link is handled
    // only by the branches above.
    return true;
  }

  /**
   * Opens the link in the app that views it; with no such app the link is left alone.
   */
  private void openView(String url) {
    Uri uri = Uri.parse(url);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    try {
      fragment.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
  }

  @Override public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    //加载完毕后调用 设置字体大小的js方法
    fragment.webView.loadUrl("javascript:doZoom('" + fragment.font_size + "')");
  }
}
