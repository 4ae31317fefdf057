/*
 * Opens the web screen that shows a configured portal, and checks its error view, refresh and
 * close buttons, its back modes, how it handles links and downloads, and its client certificate
 * answer. open() builds a new activity each time from the isgoback and from extras; either may be
 * null. It also stores the activity and its WebView in fields that the helpers and later asserts
 * read. The page events are driven by calling the WebViewClient that the activity installed.
 */
package com.eldero.android.product.base.jssdk.intent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.config.BaseConfig;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TitleWebviewTest {

    private TitleWebview a;
    private WebView wv;

    /**
     * Replaces the activity and the WebView fields, so calls made after a second open() act on the
     * new screen.
     */
    private ShadowWebView open(String isgoback, String from) {
        Intent i = new Intent().putExtra("isgoback", isgoback).putExtra("from", from);
        a = Robolectric.buildActivity(TitleWebview.class, i).setup().get();
        wv = a.findViewById(R.id.cordovawebview);
        return shadowOf(wv);
    }

    private int visibility(int id) {
        return a.findViewById(id).getVisibility();
    }

    private void back() {
        a.findViewById(R.id.top_back_rl).performClick();
    }

    @Test
    public void loadsPortalShowsErrorRefreshesCloses() {
        ShadowWebView w = open(null, null);
        assertEquals("http://portal.example/", w.getLastLoadedUrl());
        assertEquals("示例门户", ((TextView) a.findViewById(R.id.webview_title)).getText().toString());
        // Error code -2 shows the error view, and the next finished page hides it again.
        w.getWebViewClient().onReceivedError(wv, -2, "", "");
        assertEquals(View.VISIBLE, visibility(R.id.error));
        w.setCanGoBack(true);
        // The page can go back at this point, which is when the close button is shown.
        w.getWebViewClient().onPageFinished(wv, "");
        assertEquals(View.GONE, visibility(R.id.error));
        assertEquals(View.VISIBLE, visibility(R.id.top_close_r1));
        a.findViewById(R.id.top_refresh_r1).performClick();
        assertEquals(1, w.getReloadInvocations());
        a.findViewById(R.id.top_close_r1).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backFollowsModeAndSecondBackExits() {
        TestServer.grantPhoneState();
        open("1", null);
        // In mode "1", the first back only shows the exit toast, and the second back closes the
        // screen.
        back();
        assertEquals(a.getString(R.string.apply_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        back();
        assertTrue(a.isFinishing());

        ShadowWebView w = open("2", null);
        // Two links are loaded in turn inside the page, so back returns to the first one.
        w.getWebViewClient().shouldOverrideUrlLoading(wv, "http://portal.example/a");
        w.getWebViewClient().shouldOverrideUrlLoading(wv, "http://portal.example/b");
        back();
        assertEquals("http://portal.example/a", w.getLastLoadedUrl());
        back();
        // Toasts add up across the screens in this test: one came from mode "1", and this second
        // back in mode "2" shows the other.
        assertEquals(2, ShadowToast.shownToastCount());

        w = open(null, "push");
        w.setCanGoBack(true);
        back();
        // A screen opened from a push goes back in the page while it can. With no page to go back
        // to, it starts the home class instead of just closing.
        assertEquals(1, w.getGoBackInvocations());
        assertNull(shadowOf(a).getNextStartedActivity());
        w.setCanGoBack(false);
        back();
        assertEquals(BaseConfig.HOME_PACKAGE_URL, shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void attachmentAsksPictureStaysDownloadOpensView() {
        ShadowWebView w = open(null, null);
        WebViewClient c = w.getWebViewClient();
        // A picture is handled with nothing started, a plain page loads in the WebView, and a PDF
        // asks first.
        assertTrue(c.shouldOverrideUrlLoading(wv, "http://portal.example/p.png"));
        assertFalse(c.shouldOverrideUrlLoading(wv, "http://portal.example/page"));
        assertTrue(c.shouldOverrideUrlLoading(wv, "http://portal.example/f.pdf"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("http://portal.example/f.pdf", shadowOf(a).getNextStartedActivity().getDataString());
        // A download starts a view intent for its URL.
        w.getDownloadListener().onDownloadStart("http://portal.example/app.apk", "", "", "", 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://portal.example/app.apk", i.getDataString());
    }

    @Test
    public void clientCertificateRequestIsAnsweredOnceAndHostCheckFallsBackToDefault() {
        // Set before the screen opens, so the screen finds this verifier in place.
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> "portal.example".equals(host));
        open(null, null);
        int[] answers = {0};
        shadowOf(wv).getWebViewClient().onReceivedClientCertRequest(wv, new ClientCertRequest() {
            public String[] getKeyTypes() { return null; }
            public Principal[] getPrincipals() { return null; }
            public String getHost() { return "portal.example"; }
            public int getPort() { return 443; }
            public void proceed(PrivateKey key, X509Certificate[] chain) { answers[0]++; }
            public void ignore() { answers[0]++; }
            public void cancel() { answers[0]++; }
        });
        // Exactly one of proceed, ignore or cancel is called.
        assertEquals(1, answers[0]);
        // hosts go on to the verifier that was there before
        assertTrue(HttpsURLConnection.getDefaultHostnameVerifier().verify("portal.example", null));
        assertFalse(HttpsURLConnection.getDefaultHostnameVerifier().verify("other.example", null));
    }
}
