/*
 * Drives the launch screen through its presenter. initView hides the skip control, asks for the
 * stored picture and wires the save button. initData then asks for phone-state permission; once it
 * is granted, it shows the skip control, starts a four-second countdown, checks for a new version
 * and requests splash data. The presenter answers through showLocalPic, showSplash and the
 * download callbacks. The screen moves on to TitleWebview when the countdown ends or the skip
 * control is tapped, and onDestroy stops the timer and pending requests.
 */
package com.eldero.android.product.base.splash;

import android.Manifest;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.utils.XImageUtils;
import com.eldero.android.platform.widget.RoundProgressBar;
import com.eldero.android.product.R;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.versionUpdate.CheckVersion;
import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;

import org.xutils.view.annotation.ViewInject;

public class SplashActivity extends BaseActivity<SplashConstract.Presenter> implements SplashConstract.View {

  @ViewInject(R.id.splash_bg_iv)
  private ImageView bgIv;
  @ViewInject(R.id.splash_title_tv)
  private TextView titleTv;
  @ViewInject(R.id.splash_round_pb)
  private RoundProgressBar mRoundProgressBar;
  @ViewInject(R.id.splash_download_iv)
  private ImageView downloadIv;
  @ViewInject(R.id.splash_jump_rl)
  private RelativeLayout jumpRl;
  private MyCount myCount;
  private RxPermissions rxPermissions;
  /**
   * Starts empty, so gotolinkOnClick does nothing until showSplash stores a link; getLink may
   * leave it null, which the click check also covers.
   */
  private String linkUrl = "";

  @Override protected int getContentViewId() {
    return R.layout.activity_splash;
  }

  @Override protected void initView() {
    rxPermissions = new RxPermissions(this);
    jumpRl.setVisibility(View.GONE);
    presenter.getLocalPic();
    //点击保存图片
    downloadIvOnClick();
  }

  private void checkVersion() {//作为app启动时第一展示页面 在此处进行版本更新判断
    //检测新版本
    CheckVersion checkVersion = CheckVersion.getInstance();
    checkVersion.requestNewVersion("splash", this, null);
  }

  @Override protected void initData() {
    //#####请求权限  使用RxPermissions进行权限申请
    rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
        .compose(bindToLifecycle())
        .subscribe(granted -> {
          // If permission is refused, none of the steps below run: the countdown, version check
          // and splash request are never started and the skip control stays hidden.
          if (granted) {
            jumpRl.setVisibility(View.VISIBLE);
            // 4000 ms in 40 ms steps gives about 100 ticks, and each tick adds one to the progress
            // ring.
            myCount = new MyCount(4000, 40, this);
            myCount.start();
            //版本检测
            checkVersion();
            //请求数据
            requestSplash();
          }
        });
  }

  private void requestSplash() {
    presenter.requestSplash();
  }

  @Override public void setPresenter() {
    presenter = new SplashPresenter();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (myCount != null) {
      myCount.cancel();
    }
    presenter.cancleRequest();
    bgIv = null;//这里可以进行释放数据，防止内存泄漏
  }

  /**
   * 点击倒计时条目事件
   */
  public void jumpRlOnClick(View view) {
    if (myCount != null) {
      // Cancelled first so onFinish cannot open TitleWebview a second time after this tap has
      // already done so.
      myCount.cancel();
    }
    startActivity(new Intent(this, TitleWebview.class));
    finish();
  }

  /**
   * 保存图片到本地
   */
  public void downloadIvOnClick() {
    RxView.clicks(downloadIv).compose(bindToLifecycle())
        .compose(rxPermissions.ensure(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        .subscribe(aBoolean -> {
          if (aBoolean) {
            presenter.downloadPic();
          } else {
            Toast.makeText(SplashActivity.this, "您没有授权，请在设置中打开授权", Toast.LENGTH_SHORT)
                .show();
          }
        });
  }

  //启屏链接
  public void gotolinkOnClick(View view) {
    if (linkUrl != null && !"".equals(linkUrl)) {
      Intent intent = new Intent();
      intent.putExtra("webviewurl", linkUrl);
      intent.putExtra("cordovawebviewtitle", "");
      intent.putExtra("isgoback", "9");
      intent.setClass(this, TitleWebview.class);
      startActivity(intent);
    }
  }

  @Override public void showLocalPic(String localpicUrl) {
    getWindow().setBackgroundDrawable(null);
    // A non-empty path shows the save button and loads that image; otherwise the save button is
    // hidden and the window falls back to the default splash drawable.
    if (localpicUrl != null && !"".equals(localpicUrl)) {
      downloadIv.setVisibility(View.VISIBLE);
      XImageUtils.clearMemCache();
      XImageUtils.loadNetImage(localpicUrl, bgIv);
    } else {
      downloadIv.setVisibility(View.GONE);
      bgIv.setImageDrawable(null);
      getWindow().setBackgroundDrawableResource(R.drawable.splash_defaule_bg);
    }
  }

  @Override public void showSplash(SplashEntity splashEntity) {
    // Expects at least one entry in pics and uses only the first; its text, if non-empty, fades in
    // over 500 ms.
    SplashEntity.PicsBean picsBean = splashEntity.getPics().get(0);
    linkUrl = picsBean.getLink();
    if (picsBean.getText() != null && !"".equals(picsBean.getText())) {
      titleTv.setText(picsBean.getText());
      AnimationSet animationSet = new AnimationSet(true);
      AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
      alphaAnimation.setDuration(500);
      animationSet.addAnimation(alphaAnimation);
      titleTv.startAnimation(animationSet);
    }
  }

  @Override public void downloadSuccess() {
    Snackbar.make(downloadIv, "图片已保存", Snackbar.LENGTH_SHORT).show();
  }

  @Override public void downloadFailed() {
    Snackbar.make(downloadIv, "图片保存失败", Snackbar.LENGTH_SHORT).show();
  }

  /**
   * Kept static and holding the activity only through a WeakReference, so a running timer does not
   * keep a closed activity alive; once the reference is cleared, each callback does nothing.
   */
  private static class MyCount extends CountDownTimer {

    private int progress = 0;
    private WeakReference<SplashActivity> mActivity;

    MyCount(long millisInFuture, long countDownInterval, SplashActivity activity) {
      super(millisInFuture, countDownInterval);
      mActivity = new WeakReference<>(activity);
    }

    @Override public void onTick(long millisUntilFinished) {
      if (mActivity.get() != null) {
        progress++;
        mActivity.get().mRoundProgressBar.setProgress(progress);
      }
    }

    @Override public void onFinish() {//当倒计时结束后执行该方法
      if (mActivity.get() != null) {
        // Sets the ring to 100 however many ticks actually arrived, then opens TitleWebview and
        // closes the splash.
        mActivity.get().mRoundProgressBar.setProgress(100);
        mActivity.get().startActivity(new Intent(mActivity.get(), TitleWebview.class));
        mActivity.get().finish();
      }
    }
  }
}
