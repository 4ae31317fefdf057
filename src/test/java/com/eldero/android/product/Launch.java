/*
 * Robolectric run of the app's launch path against the stub server. It starts the server, builds
 * the activity the launcher intent names, and allows its permission request. It then waits until
 * the splash shows text and has saved a picture path, and prints the splash state. Next it
 * advances the main looper four seconds, then builds and prints the activity the splash started.
 * Results are printed, not asserted, so the run fails only when something throws, such as the
 * await timeout.
 */
package com.eldero.android.product;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.utils.SPUtils;
import com.eldero.android.platform.widget.RoundProgressBar;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The start command: launches the app's launcher screen with the stub server and prints each screen. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** Answers Android's permission prompt as a user tapping Allow (or Deny). */
    public static void answer(Activity activity, boolean allow) {
        // The permission request shows up as a started activity whose intent carries the requested
        // permission names.
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        String[] names = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (allow) {
            // Granting in the shadow application first makes later permission checks agree with
            // the result delivered below.
            shadowOf(activity.getApplication()).grantPermissions(names);
        }
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Delivers the answer through the activity-result path, as the system prompt would, with
        // one result per requested name.
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void start() throws Exception {
        // Runs before the app's first request so the proxy properties are already set.
        TestServer.start();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class comes from the manifest instead of being named in the test.
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(cls, launcher).setup().get();
        System.out.println("Launcher: " + cls.getSimpleName() + ", asks " + Arrays.toString(
                shadowOf(splash).getLastRequestedPermission().requestedPermissions) + ": Allow");
        // Answering lets the splash continue past its permission step; granted marks the start of
        // the elapsed time printed below.
        answer(splash, true);
        long granted = SystemClock.uptimeMillis();
        TextView title = splash.findViewById(R.id.splash_title_tv);
        // Waits for both the fresh splash text and the stored picture path, which arrive in
        // separate callbacks.
        TestServer.await(() -> title.getText().length() > 0 && !"".equals(SPUtils.get("splash_pic", "")));
        ImageView bg = splash.findViewById(R.id.splash_bg_iv);
        // Null when no dialog was shown; otherwise its title, such as a version prompt's, is read
        // from the alert title view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Splash: skip " + (splash.findViewById(R.id.splash_jump_rl).getVisibility() == View.VISIBLE
                ? "shown" : "hidden") + ", ring " + ((RoundProgressBar) splash.findViewById(R.id.splash_round_pb)).getProgress()
                + "/100 at " + (SystemClock.uptimeMillis() - granted) + " ms, text \"" + title.getText() + "\", picture "
                + (bg.getDrawable() == null ? "default background" : "saved one") + ", version dialog: "
                + (dialog == null ? "none" : ((TextView) dialog.findViewById(R.id.alertTitle)).getText())
                + "; picture saved for next start: " + SPUtils.get("splash_pic", ""));
        // Advances the main looper clock four seconds so the splash countdown can finish and start
        // the next activity.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("After 4 s: ring " + ((RoundProgressBar) splash.findViewById(R.id.splash_round_pb)).getProgress()
                + "/100, splash " + (splash.isFinishing() ? "finished" : "open") + ", opens "
                + next.getComponent().getShortClassName());
        // The started intent is built into a real activity so its title and loaded URL can be
        // read.
        Activity web = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("Portal web view: title \"" + ((TextView) web.findViewById(R.id.webview_title)).getText()
                + "\", loads " + shadowOf((WebView) web.findViewById(R.id.cordovawebview)).getLastLoadedUrl());
    }
}
