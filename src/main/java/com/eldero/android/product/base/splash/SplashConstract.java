/*
 * Contract between the splash screen and its presenter: the presenter shows a saved picture,
 * delivers fresh splash data, reports saving to the gallery, and cancels its requests.
 */
package com.eldero.android.product.base.splash;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

public interface SplashConstract {

  interface View extends BaseView {
    //显示上次保存的启屏图，没有时为""
    void showLocalPic(String localpicUrl);

    void showSplash(SplashEntity splashEntity);

    void downloadSuccess();

    void downloadFailed();
  }

  /**
   * attachView from BasePresenter must be called before any of these methods.
   */
  interface Presenter extends BasePresenter<View> {
    void getLocalPic();

    void requestSplash();

    //保存图片到相册
    void downloadPic();

    void cancleRequest();
  }
}
