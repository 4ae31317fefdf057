package org.apache.cordova;

import android.app.Activity;

import java.util.concurrent.ExecutorService;

/**
 * Stand-in for Apache Cordova's CordovaActivity (no served version has these members): a plain
 * Activity declaring the members that TitleWebview overrides. No Cordova engine runs behind it.
 */
public abstract class CordovaActivity extends Activity {

    public abstract Activity getActivity();

    public abstract Object onMessage(String id, Object data);

    public abstract void setActivityResultCallback(CordovaPlugin plugin);

    public abstract ExecutorService getThreadPool();
}
