/*
 * Drives the splash screen in two phases. getLocalPic shows the picture saved by an earlier
 * launch. requestSplash fetches the current splash data, shows it, then downloads its first
 * picture into app storage and records the path under splash_pic for the next launch. downloadPic
 * copies the picture found by getLocalPic into the public Pictures folder, and cancleRequest stops
 * whichever of the two requests has been started.
 */
package com.eldero.android.product.base.splash;

import android.net.Uri;
import android.os.Environment;

import com.eldero.android.platform.utils.SPUtils;
import com.eldero.android.product.config.BaseRequestUrl;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.common.util.FileUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SplashPresenter implements SplashConstract.Presenter {

  // SPUtils里保存的启屏图路径
  private static final String SPLASH_PIC = "splash_pic";
  private SplashConstract.View view;
  /**
   * Empty until getLocalPic finds an existing file; downloadPic copies from this path, so it
   * depends on getLocalPic having run.
   */
  private String localPic = "";
  private Callback.Cancelable splashCancelable;
  private Callback.Cancelable picCancelable;

  @Override public void attachView(SplashConstract.View view) {
    this.view = view;
  }

  // 只读本地保存的路径，不用BaseConfig（此时还没有READ_PHONE_STATE权限）
  @Override public void getLocalPic() {
    String path = (String) SPUtils.get(SPLASH_PIC, "");
    // A stored path whose file no longer exists becomes empty, so the view is never handed a
    // missing file.
    localPic = new File(path).isFile() ? path : "";
    view.showLocalPic(localPic);
  }

  @Override public void requestSplash() {
    // Stays empty if the package lookup fails; the request is still sent.
    String version = "";
    try {
      version = x.app().getPackageManager().getPackageInfo(x.app().getPackageName(), 0).versionName;
    } catch (Exception e) {
      e.printStackTrace();
    }
    RequestParams params = new RequestParams(BaseRequestUrl.getInstance().getUrlSplash(version));
    splashCancelable = x.http().get(params, new Callback.CommonCallback<SplashEntity>() {
      @Override public void onSuccess(SplashEntity result) {
        if (result.getPics() != null && !result.getPics().isEmpty()) {
          view.showSplash(result);
          // Only the first picture is stored, and its path is saved after the download completes,
          // so this launch keeps showing the older one.
          savePic(result.getPics().get(0).getPicurl());
        }
      }

      @Override public void onError(Throwable ex, boolean isOnCallback) {
        ex.printStackTrace();
      }

      @Override public void onCancelled(CancelledException cex) {
      }

      @Override public void onFinished() {
      }
    });
  }

  // 启屏图存到应用自己的目录，下次启动时显示
  private void savePic(String picUrl) {
    RequestParams params = new RequestParams(picUrl);
    // The file is named after the URL's last path segment; for example, .../img/a.jpg is saved as
    // files/splash/a.jpg.
    params.setSaveFilePath(new File(x.app().getFilesDir(), "splash/" + Uri.parse(picUrl).getLastPathSegment()).getPath());
    picCancelable = x.http().get(params, new Callback.CommonCallback<File>() {
      @Override public void onSuccess(File result) {
        SPUtils.put(SPLASH_PIC, result.getPath());
      }

      @Override public void onError(Throwable ex, boolean isOnCallback) {
        ex.printStackTrace();
      }

      @Override public void onCancelled(CancelledException cex) {
      }

      @Override public void onFinished() {
      }
    });
  }

  @Override public void downloadPic() {
    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    // The copy keeps the file's name, and a false result from FileUtil.copy is reported as
    // downloadFailed.
    if (FileUtil.copy(localPic, new File(dir, new File(localPic).getName()).getPath())) {
      view.downloadSuccess();
    } else {
      view.downloadFailed();
    }
  }

  @Override public void cancleRequest() {
    if (splashCancelable != null) {
      splashCancelable.cancel();
    }
    if (picCancelable != null) {
      picCancelable.cancel();
    }
  }
}
