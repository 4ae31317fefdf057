/*
 * Contract for the account screen: the view supplies the typed account, password, nickname and
 * code and shows results, the presenter validates them and starts requests, and RequestCallback
 * carries the model's replies back.
 */
package com.eldero.android.product.base.user.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;

/**
 * 用户登录、注册、修改密码的契约
 */
public interface UserConstract {

    interface View extends BaseView {

        String getAccount();

        String getPassword();

        String getNickname();

        String getCode();

        // 账号格式不对
        void showInputError();

        // 验证码已发送时为空，否则为错误信息
        void showCode(String msg);

        void successed();

        void failed(String msg);
    }

    interface Presenter extends BasePresenter<View> {

        // type 0：邮箱账号 1：手机账号
        void requestLogin(String type);

        /**
         * isRegister is passed through to the model, and the same entity serves both registration
         * and password change.
         */
        void requestRegister(String type, boolean isRegister);

        void requestPhoneCode();

        void requestEmailCode();

        void authorPlatform(String name, String type);

        /**
         * The view is told of success when a logged-in user is already stored.
         */
        void setListenerChangeType(String showType);
    }

    interface RequestCallback {

        // 第三方授权时带回用户，其余为null
        void requestSuccessed(UserInfoEntity userInfoEntity);

        void requestFailed(String message);
    }
}
