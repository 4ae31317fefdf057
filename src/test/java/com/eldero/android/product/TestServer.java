package com.eldero.android.product;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.eldero.stubs.server.PortalServer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Starts the stubs/ server once on a free port and points the JVM's HTTP and HTTPS proxies at
 * it, so the app's fixed site-a/site-b addresses reach it; helpers to host a page and to wait for the
 * app's callbacks.
 */
public final class TestServer {

    private static PortalServer server;

    public static synchronized PortalServer start() throws IOException {
        if (server == null) {
            server = new PortalServer(0, Paths.get("stubs/server/data").toAbsolutePath()).start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tlsPort()));
        return server;
    }

    /** READ_PHONE_STATE allowed, as a user allows it when the splash asks. */
    public static void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Shows the fragment alone in a plain activity of the app's theme, as a visible page. */
    public static ActivityController<AppCompatActivity> host(Fragment fragment) {
        ActivityController<AppCompatActivity> ctrl = Robolectric.buildActivity(AppCompatActivity.class);
        ctrl.get().setTheme(R.style.AppTheme);
        ctrl.setup().get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return ctrl;
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
