package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's Platform (a third-party sign-in). No sign-in service is reached:
 * authorize() answers onComplete with the user held in getDb(), or onError when none is held.
 */
public class Platform {

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    boolean authValid;

    public boolean isAuthValid() {
        return authValid;
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    // 1: authorizing
    public void authorize() {
        if (db.getUserId() == null) {
            listener.onError(this, 1, new IllegalStateException("not signed in"));
        } else {
            authValid = true;
            listener.onComplete(this, 1, db.values);
        }
    }
}
