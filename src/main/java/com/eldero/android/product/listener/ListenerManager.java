/*
 * Enum singleton holding one user-change listener at a time, of either kind; setting one kind
 * clears the other. userNotify calls the plain listener if one is set, else passes the stored
 * login_type (default "1") to the typed one, and does nothing when neither is set.
 */
package com.eldero.android.product.listener;

import com.eldero.android.platform.utils.SPUtils;

/**
 * 用户信息变化的监听：登录界面设置监听，注册、修改密码成功后通知
 */
public enum ListenerManager {
    INSTANCE;

    public interface UserListener {
        void userChanged();
    }

    // 带登录方式的监听
    public interface UserTypeListener {
        void userChanged(String showType);
    }

    private UserListener userListener;
    private UserTypeListener userTypeListener;

    public void setUserListener(UserListener listener) {
        userListener = listener;
        userTypeListener = null;
    }

    public void setUserListener(UserTypeListener listener) {
        userTypeListener = listener;
        userListener = null;
    }

    public void userNotify() {
        if (userListener != null) {
            userListener.userChanged();
        } else if (userTypeListener != null) {
            // 与UserModel.getUserInfo读取的登录方式一致
            userTypeListener.userChanged((String) SPUtils.get("login_type", "1"));
        }
    }
}
