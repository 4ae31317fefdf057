/*
 * Lazily created singleton that asks the update URL for the latest version and compares its
 * versioncode with the installed one. When the server's version is higher, a dialog offers a
 * button that opens downloadurl in a viewer. Otherwise a toast says the app is current, except
 * when called from the splash. The wait dialog is closed in onFinished rather than in onSuccess,
 * so it is also dismissed after an error.
 */
package com.eldero.android.product.base.versionUpdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.eldero.android.platform.http.JsonResponseParser;
import com.eldero.android.product.config.BaseRequestUrl;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.annotation.HttpResponse;
import org.xutils.x;

/**
 * 版本更新检测：服务器版本比本机新时提示下载
 */
public class CheckVersion {

  private static CheckVersion instance;

  private CheckVersion() {
  }

  public static CheckVersion getInstance() {
    if (instance == null) {
      instance = new CheckVersion();
    }
    return instance;
  }

  /**
   * @param from 调用页面，"splash"启动页已是最新版本时不提示
   * @param waitDialog 等待框，请求结束时关闭，可为null
   */
  public void requestNewVersion(String from, Activity activity, Dialog waitDialog) {
    RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getUpdateUrl());
    x.http().get(params, new Callback.CommonCallback<VersionEntity>() {
      @Override public void onSuccess(VersionEntity result) {
        // The reply may arrive while the activity is closing; the dialog is skipped then, but
        // onFinished still dismisses the wait dialog.
        if (activity.isFinishing()) {
          return;
        }
        // Stays 0 if the package lookup fails, so any server version above 0 triggers the dialog.
        int versionCode = 0;
        try {
          versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Example: server 12 against installed 11 shows the dialog; server 11 or lower shows the
        // toast unless from is "splash".
        if (result.versioncode > versionCode) {
          new AlertDialog.Builder(activity).setTitle("发现新版本" + result.versionname)
              .setPositiveButton("下载", (dialog, which) -> activity.startActivity(
                  new Intent(Intent.ACTION_VIEW, Uri.parse(result.downloadurl))))
              .setNegativeButton("以后再说", null)
              .show();
        } else if (!"splash".equals(from)) {
          Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
      }

      // Errors are only printed; the user sees no message.
      @Override public void onError(Throwable ex, boolean isOnCallback) {
        ex.printStackTrace();
      }

      @Override public void onCancelled(CancelledException cex) {
      }

      @Override public void onFinished() {
        if (waitDialog != null) {
          waitDialog.dismiss();
        }
      }
    });
  }

  /**
   * The fields have no accessors: JsonResponseParser fills them, and the outer callback reads them
   * directly, which Java allows for a nested class.
   */
  @HttpResponse(parser = JsonResponseParser.class)
  public static class VersionEntity {
    private int versioncode;
    private String versionname;
    private String downloadurl;
  }
}
