/*
 * Runs SplashActivity under Robolectric against TestServer, which setUp starts before each test.
 * Each test builds the activity through start, which can pass an allow/refuse answer to
 * Launch.answer, then waits with TestServer.await for work that finishes off the main thread. It
 * moves timed steps forward with idleMainLooper. next pops the next started activity, so a second
 * call returning null shows the portal opened only once. The tests cover the countdown to the
 * portal, skip, refusal, the picture link, saving the splash picture and the version dialog.
 */
package com.eldero.android.product.base.splash;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.utils.SPUtils;
import com.eldero.android.platform.widget.RoundProgressBar;
import com.eldero.android.product.Launch;
import com.eldero.android.product.R;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.base.versionUpdate.CheckVersion;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

  @Before public void setUp() throws Exception {
    TestServer.start();
  }

  /**
   * With null, Launch.answer is not called, so the test can answer later itself, as
   * savedPictureShowsNextStartAndSaves does after clicking download.
   */
  private SplashActivity start(Boolean allow) {
    SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
    if (allow != null) {
      Launch.answer(a, allow);
    }
    return a;
  }

  /**
   * getNextStartedActivity removes the intent it returns, so each call sees only activities
   * started since the previous call. The short class name is relative to the package, as in
   * ".base.jssdk.intent.TitleWebview".
   */
  private String next(SplashActivity a) {
    Intent i = shadowOf(a).getNextStartedActivity();
    return i == null ? null : i.getComponent().getShortClassName();
  }

  private String text(SplashActivity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  @Test public void allowedStartShowsSplashThenPortalOnce() {
    SplashActivity a = start(true);
    assertEquals(View.VISIBLE, a.findViewById(R.id.splash_jump_rl).getVisibility());
    // Polls until the title text is set and a dialog has been shown, so the ring is read only
    // after both have appeared.
    TestServer.await(() -> !text(a, R.id.splash_title_tv).isEmpty() && ShadowDialog.getLatestDialog() != null);
    assertEquals("欢迎使用新闻门户", text(a, R.id.splash_title_tv));
    RoundProgressBar ring = a.findViewById(R.id.splash_round_pb);
    int early = ring.getProgress();
    // Two seconds of looper time move the ring without finishing it or starting anything. The next
    // two seconds, four in all, bring it to 100, finish the splash and start the portal.
    idleMainLooper(2, SECONDS);
    assertTrue(ring.getProgress() > early && ring.getProgress() < 100 && next(a) == null);
    idleMainLooper(2, SECONDS);
    assertEquals(100, ring.getProgress());
    assertTrue(a.isFinishing());
    assertEquals(".base.jssdk.intent.TitleWebview", next(a));
    assertNull(next(a));
  }

  @Test public void refusedStaysOnSplash() throws Exception {
    SplashActivity a = start(false);
    // The real sleep gives off-thread work time to run before five looper seconds pass. Every
    // check after it still sees the untouched screen.
    Thread.sleep(300);
    idleMainLooper(5, SECONDS);
    assertEquals(View.GONE, a.findViewById(R.id.splash_jump_rl).getVisibility());
    assertEquals(0, ((RoundProgressBar) a.findViewById(R.id.splash_round_pb)).getProgress());
    assertEquals("", text(a, R.id.splash_title_tv));
    assertNull(ShadowDialog.getLatestDialog());
    assertNull(next(a));
  }

  @Test public void skipOpensPortalOnce() {
    SplashActivity a = start(true);
    // Skip finishes the splash and starts the portal at once. The five idle seconds then show the
    // countdown does not start it a second time.
    a.findViewById(R.id.splash_jump_rl).performClick();
    assertTrue(a.isFinishing());
    assertEquals(".base.jssdk.intent.TitleWebview", next(a));
    idleMainLooper(5, SECONDS);
    assertNull(next(a));
  }

  @Test public void pictureOpensLinkOnlyWhenServerGaveOne() {
    SplashActivity a = start(true);
    View bg = a.findViewById(R.id.splash_bg_iv);
    // Before the title has loaded, a click starts nothing. Once it has loaded, the same click
    // carries the link, an empty title and "9" as isgoback.
    bg.performClick();
    assertNull(next(a));
    TestServer.await(() -> !text(a, R.id.splash_title_tv).isEmpty());
    bg.performClick();
    Intent i = shadowOf(a).getNextStartedActivity();
    assertEquals("http://portal.example/news/welcome.html", i.getStringExtra("webviewurl"));
    assertEquals("", i.getStringExtra("cordovawebviewtitle"));
    assertEquals("9", i.getStringExtra("isgoback"));
  }

  @Test public void savedPictureShowsNextStartAndSaves() {
    SplashActivity first = start(true);
    assertEquals(View.GONE, first.findViewById(R.id.splash_download_iv).getVisibility());
    // The first start shows the default background drawable and keeps the download button hidden,
    // because nothing has been saved yet.
    assertEquals(R.drawable.splash_defaule_bg,
        shadowOf(first.getWindow().getDecorView().getBackground()).getCreatedFromResId());
    // A non-empty "splash_pic" path in SPUtils is what makes the next start show the picture and
    // the download button.
    TestServer.await(() -> !"".equals(SPUtils.get("splash_pic", "")));
    SplashActivity a = start(null);
    View download = a.findViewById(R.id.splash_download_iv);
    assertEquals(View.VISIBLE, download.getVisibility());
    TestServer.await(() -> ((ImageView) a.findViewById(R.id.splash_bg_iv)).getDrawable() != null);
    download.performClick();
    // Refusing after the download click gives the no-permission toast. Allowing after the second
    // click saves splash_pic.png under the public Pictures folder.
    Launch.answer(a, false);
    assertEquals("您没有授权，请在设置中打开授权", ShadowToast.getTextOfLatestToast());
    download.performClick();
    Launch.answer(a, true);
    idleMainLooper(1, SECONDS);
    assertEquals("图片已保存", text(a, R.id.snackbar_text));
    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    assertTrue(new File(pictures, "splash_pic.png").isFile());
    // Deletes the file at the saved path, so the download after it reports failure.
    new File((String) SPUtils.get("splash_pic", "")).delete();
    idleMainLooper(3, SECONDS);
    download.performClick();
    idleMainLooper(1, SECONDS);
    assertEquals("图片保存失败", text(a, R.id.snackbar_text));
  }

  @Test public void newerVersionOffersDownloadSameSaysNothing() {
    SplashActivity a = start(true);
    TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Zero seconds runs only the tasks already due, which lets the positive button's view intent
    // be recorded.
    idleMainLooper(0, SECONDS);
    Intent i = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, i.getAction());
    assertEquals("http://site-b.example/jmp/splash_app_1.1.apk", i.getDataString());
    // Once the installed versionCode is 2, the "splash" check only closes the dialog passed in,
    // with no new dialog and no toast. The "setting" check, given null, shows the up-to-date
    // toast.
    shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionCode = 2;
    AlertDialog wait = new AlertDialog.Builder(a).show();
    CheckVersion.getInstance().requestNewVersion("splash", a, wait);
    TestServer.await(() -> !wait.isShowing());
    assertSame(wait, ShadowDialog.getLatestDialog());
    assertNull(ShadowToast.getTextOfLatestToast());
    CheckVersion.getInstance().requestNewVersion("setting", a, null);
    TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
  }
}
