/*
 * Hosts a Cordova-based activity that shows one web page inside a WebView, with a title bar
 * offering back, refresh and close buttons. onCreate runs three steps in a fixed order:
 * prepareparams sets the start address and loads a client certificate from a PKCS12 resource,
 * findviewbyId configures the WebView and installs its clients, and initview starts the first
 * load. BasicWebViewClientEx answers client-certificate requests with the loaded key and chain,
 * and intercepts some URLs by pattern. Every URL it sees is appended to loadHistoryUrls, which the
 * back button uses as its own history stack when isgoback is "2". File-chooser callbacks are
 * parked in fields until onActivityResult hands them the picked files.
 */
package com.eldero.android.product.base.jssdk.intent;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.utils.NetStateUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.config.BaseConfig;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;

/**
 * Implements the CordovaInterface methods directly and returns this activity and its own thread
 * pool, so Cordova plugins run against this screen.
 */
public class TitleWebview extends CordovaActivity {

    /**
     * Request code used only by the single-Uri openFileChooser path; onActivityResult checks it
     * only on platforms below Lollipop.
     */
    private static final int FILECHOOSER_RESULTCODE = 200;
    public static final int REQUEST_SELECT_FILE = 100;
    private WebView cordovaWebView;
    String webviewurl;
    String title;
    /**
     * Pending single-Uri upload callback from an openFileChooser variant; it is cleared after one
     * answer so one callback is never answered twice.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending multi-Uri callback from onShowFileChooser, answered in onActivityResult under
     * REQUEST_SELECT_FILE.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Time of the last back press that showed the exit toast; 0 makes the first press always show
     * the toast.
     */
    private long mPressedTime = 0;
    /**
     * Cached pool handed to Cordova plugins through getThreadPool.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    String from;
    private RelativeLayout error;
    private RelativeLayout back_r1;
    private RelativeLayout refresh_r1;
    private RelativeLayout close_r1;
    private TextView title_txt;
    /**
     * Back-button mode from the launching intent: "1", "2", or anything else (including null) for
     * plain WebView history.
     */
    String isgoback;

    /**
     * Filled by initPrivateKeyAndX509Certificate; stays null if the keystore fails to load.
     */
    private PrivateKey mPrivateKey;
    private X509Certificate[] mX509Certificates;
    /**
     * URL stack for back mode "2": initview pushes the start address and shouldOverrideUrlLoading
     * pushes every URL it is asked about, including the ones it intercepts.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<String>();

    /**
     * The order matters: prepareparams must load the certificate before findviewbyId builds
     * BasicWebViewClientEx, because that client copies the key fields when it is constructed.
     * initview needs the views and WebView that findviewbyId sets up.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mycordova_title_webview);
        prepareparams();
        findviewbyId();
        initview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both the start address and the title are fixed here; the intent supplies only isgoback and
     * from, and either may be null.
     */
    public void prepareparams() {
        try {
            Intent intent = getIntent();
            webviewurl = "http://portal.example/";
            title = "示例门户";
            isgoback = intent.getStringExtra("isgoback");
            from = intent.getStringExtra("from");
            if (!webviewurl.startsWith("http://") && !webviewurl.startsWith("file://") && !webviewurl.startsWith("https://")) {
                webviewurl = "http://" + webviewurl;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        //初始化证书
        initPrivateKeyAndX509Certificate();
    }

    /**
     * Looks up the views and configures the WebView, its download, chrome and page clients, and
     * the title-bar buttons.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void findviewbyId() {
        error = findViewById(R.id.error);
        cordovaWebView = findViewById(R.id.cordovawebview);
        WebSettings settings = cordovaWebView.getSettings();
        String userAgent = settings.getUserAgentString();
        // Appends a fixed token and version straight onto the default user agent with no
        // separator, so pages can detect this app.
        settings.setUserAgentString(userAgent + "portal_android_zhejiang" + "/" + "2.4");
        //拥有 javascript
        settings.setJavaScriptEnabled(true);
        //支持放大缩小
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        //自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置 HTML5 的布局算法支持
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // 不保存密码
        settings.setSavePassword(false);
        back_r1 = findViewById(R.id.top_back_rl);
        refresh_r1 = findViewById(R.id.top_refresh_r1);
        close_r1 = findViewById(R.id.top_close_r1);
        title_txt = findViewById(R.id.webview_title);

        close_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        refresh_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cordovaWebView.reload();
            }
        });
        back_r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mode "1" delegates to onBackPressed, while mode "2" walks loadHistoryUrls. With
                // [A,B,C], a press removes C and loads B. With two or fewer entries, it clears
                // them and falls back to onBackPressed.
                if ("1".equals(isgoback)) {
                    onBackPressed();
                } else if ("2".equals(isgoback)) {
                    if (loadHistoryUrls.size() == 0) {
                        onBackPressed();
                    } else if (loadHistoryUrls.size() == 1) {
                        loadHistoryUrls.remove(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
                        onBackPressed();
                    } else if (loadHistoryUrls.size() == 2) {
                        loadHistoryUrls.remove(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
                        loadHistoryUrls.remove(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
                        onBackPressed();
                    } else {
                        loadHistoryUrls.remove(loadHistoryUrls.size() - 1);
                        cordovaWebView.loadUrl(loadHistoryUrls.get(loadHistoryUrls.size() - 1));
                    }
                } else {
                    //原来常规的 后退
                    if (cordovaWebView.canGoBack()) {
                        cordovaWebView.goBack();
                    } else {
                        onBackPressed();
                    }
                }
            }
        });
        // Removes three interface names that some older WebView builds expose to page scripts, so
        // pages cannot call them.
        cordovaWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        cordovaWebView.removeJavascriptInterface("accessibility");
        cordovaWebView.removeJavascriptInterface("accessibilityTraversal");
        cordovaWebView.setDownloadListener(new MyWebViewDownLoadListener());
        cordovaWebView.setWebChromeClient(new WebChromeClient() {
            // The three openFileChooser variants share one path: they store a single-Uri callback
            // in mUploadMessage and open an image-only picker under FILECHOOSER_RESULTCODE.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            protected void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                TitleWebview.this.startActivityForResult(Intent.createChooser(i,
                        "File Browser"), FILECHOOSER_RESULTCODE);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returns true only when the picker actually started. On failure, the callback is
                // dropped and a toast is shown instead.
                boolean flag = false;
                // A callback still waiting from an earlier chooser is answered with null first, so
                // the WebView is not left waiting on it before the new one replaces it.
                if (TitleWebview.this.uploadMessage != null) {
                    TitleWebview.this.uploadMessage.onReceiveValue(null);
                    TitleWebview.this.uploadMessage = null;
                }
                TitleWebview.this.uploadMessage = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                    flag = true;
                } catch (Exception e) {
                    TitleWebview.this.uploadMessage = null;
                    Toast.makeText(TitleWebview.this, "打开文件失败",
                            Toast.LENGTH_SHORT).show();
                }
                return flag;
            }

            protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                TitleWebview.this.startActivityForResult(Intent.createChooser(i,
                        "File Chooser"), FILECHOOSER_RESULTCODE);
            }

        });

        // The client is built after prepareparams has run, so it captures the loaded certificate
        // and key.
        cordovaWebView.setWebViewClient(new BasicWebViewClientEx(this));
        //认证证书错误
        final HostnameVerifier hv = HttpsURLConnection
                .getDefaultHostnameVerifier();
        // Replaces the process-wide default verifier for HttpsURLConnection only, not for the
        // WebView. A hostname equal to the fixed string is accepted, and every other hostname goes
        // to the previous default.
        HostnameVerifier hnv = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                if ("http://gateway.example/path/".equals(hostname)) {
                    return true;
                } else {
                    return hv.verify(hostname, session);
                }
            }
        };

        HttpsURLConnection.setDefaultHostnameVerifier(hnv);
    }


    /**
     * Opening from a push first starts the home activity, then handling continues as usual. Once
     * the WebView has no history, a second press within 2000 ms finishes the activity. For
     * example, a press at t shows a toast, a press at t+1500 finishes, but a press at t+2500 shows
     * the toast again.
     */
    public void onBackPressed() {
        if ("push".equals(from)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getActivity().getPackageName(), BaseConfig.HOME_PACKAGE_URL));
            startActivity(intent);
        }
        if (cordovaWebView.canGoBack()) {
            cordovaWebView.goBack();
        } else {
            long mNowTime = System.currentTimeMillis();
            if (mNowTime - mPressedTime > 2000) {
                Toast.makeText(this, R.string.apply_exit, Toast.LENGTH_SHORT)
                        .show();
                mPressedTime = mNowTime;
            } else {
                this.finish();
            }

        }
    }

    /**
     * From Lollipop on, only REQUEST_SELECT_FILE is handled and other codes are ignored silently.
     * Below Lollipop, FILECHOOSER_RESULTCODE answers mUploadMessage, and any other code shows a
     * toast.
     */
    @SuppressWarnings("deprecation")
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                    uploadMessage = null;
                }
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            // A cancelled pick or a missing intent yields null, which tells the page no file was
            // chosen.
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else
            Toast.makeText(this, "Failed to Upload Image", Toast.LENGTH_SHORT)
                    .show();
    }

    /**
     * Hands downloadable URLs to whatever app can view them instead of downloading in-app.
     */
    public class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector leaves the intent to be resolved only by its URI
            // and category.
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        }

    }

    /**
     * Left empty, so plugin activity results are never routed back to a plugin.
     */
    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    /**
     * Page-event client holding its own copies of the key and chain taken from the activity at
     * construction.
     */
    public class BasicWebViewClientEx extends WebViewClient {

        private Activity mActivity;
        private PrivateKey clientCertPrivateKey;
        private X509Certificate[] certificatesChain;

        public BasicWebViewClientEx(Activity activity) {
            mActivity = activity;
            this.certificatesChain = mX509Certificates;
            this.clientCertPrivateKey = mPrivateKey;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            // Proceeds only with a key and a non-empty chain; otherwise it cancels, and the page
            // gets no client certificate.
            if (clientCertPrivateKey != null && certificatesChain != null && certificatesChain.length != 0) {
                request.proceed(clientCertPrivateKey, certificatesChain);
            } else {
                request.cancel();
            }

        }

        /**
         * Cancelling blocks any page with a certificate error from loading.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();// Android默认的处理方式
        }

        /**
         * Shows the error overlay; onPageFinished may hide it again if the network is up.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            error.setVisibility(View.VISIBLE);
        }

        /**
         * Returning true keeps the WebView from loading the URL itself. Every URL is pushed onto
         * loadHistoryUrls before the checks, even when it is intercepted.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            loadHistoryUrls.add(url);
            // Opens the launch intent of one fixed package with the URL as data. If that package
            // is absent the intent is null and nothing opens, but the URL is still consumed.
            if (url.contains("alipays:")) {
                try {
                    Uri uri = Uri.parse(url);
                    String packageName = uri.getQueryParameter("package");
                    PackageManager packageManager = getActivity().getPackageManager();
                    Intent intent = packageManager.getLaunchIntentForPackage("com.eg.android.AlipayGphone");
                    if (intent != null) {
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") || url.endsWith(".xlsx") || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {
                AlertDialog alert = new AlertDialog.Builder(mActivity).setTitle("是否下载此附件？").setPositiveButton(
                        "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
                // Tapping outside the dialog does not dismiss it, so the user must pick a button.
                alert.setCanceledOnTouchOutside(false);
                return true;
            } else if (url.endsWith("jpg") || url.endsWith("png")) {
                // 图片链接不在页面内打开
                return true;
            } else {
                return false;
            }
        }

        /**
         * Refreshes the title bar after each page: the close button shows only while the WebView
         * can go back, and the page title is shown, falling back to the fixed title when it is
         * empty.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (cordovaWebView.canGoBack()) {
                close_r1.setVisibility(View.VISIBLE);
            } else {
                close_r1.setVisibility(View.GONE);
            }
            String webviewtitle = cordovaWebView.getTitle();

            if (!TextUtils.isEmpty(webviewtitle)) {
                title_txt.setText(webviewtitle);
            } else {
                title_txt.setText(title);
            }

            // The error overlay follows the network check rather than the page result, so it is
            // hidden whenever the network is reported as available.
            if(NetStateUtils.NetworkIsAvailable(getActivity())){
                error.setVisibility(View.GONE);
            }else{
                error.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Pushes the start address as the first loadHistoryUrls entry, so mode "2" has a base to
     * return to.
     */
    public void initview() {
        cordovaWebView.loadUrl(webviewurl);
        loadHistoryUrls.add(webviewurl);
        title_txt.setText(title);
    }

    /**
     * Loads a PKCS12 keystore through the "BC" provider from a raw resource. Any exception is
     * printed and leaves the fields as they were, which makes client-certificate requests cancel.
     */
    private void initPrivateKeyAndX509Certificate() {
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
            try (InputStream in = this.getResources().openRawResource(R.raw.jssdk1_3)) {
                keyStore.load(in, "KEYSTORE_PASSWORD".toCharArray());
            }
            Enumeration<?> aliasEnumeration = keyStore.aliases();
            while (aliasEnumeration.hasMoreElements()) {
                String keyAlias = (String) aliasEnumeration.nextElement();
                // Each alias overwrites mPrivateKey, so the result reflects the last alias
                // processed; the chain is copied only for aliases that yield a key.
                mPrivateKey = (PrivateKey) keyStore.getKey(keyAlias, "KEYSTORE_PASSWORD".toCharArray());
                if (mPrivateKey == null) {
                    continue;
                } else {
                    java.security.cert.Certificate[] certificates = keyStore.getCertificateChain(keyAlias);
                    mX509Certificates = new X509Certificate[certificates.length];
                    for (int i = 0; i < mX509Certificates.length; i++) {
                        mX509Certificates[i] = (X509Certificate) certificates[i];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
