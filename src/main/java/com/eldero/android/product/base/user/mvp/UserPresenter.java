/*
 * Validates the typed account, then hands the request to UserModel with one of two callbacks.
 * resultCallback serves login, registration and password change, and codeCallback serves
 * verification codes. Type "0" means email, and any other type is checked as a phone number.
 * Third-party authorization uses its own callback, which saves the returned user before reporting
 * success. attachView must run first, since every step reads from or writes to the view.
 */
package com.eldero.android.product.base.user.mvp;

import com.eldero.android.platform.utils.StringUtils;

import org.xutils.common.util.MD5;

/**
 * 从界面读取输入，交给UserModel请求，再把结果交回界面
 */
public class UserPresenter implements UserConstract.Presenter {

    private UserConstract.View mView;
    /**
     * Each presenter owns its own model instance.
     */
    private UserModel mUserModel = new UserModel();

    @Override
    public void attachView(UserConstract.View view) {
        mView = view;
    }

    // 0为邮箱账号，1为手机账号；格式不对时提示并不再请求
    private boolean checkAccount(String type) {
        String account = mView.getAccount();
        // Any type other than "0", including null, is validated as a phone number.
        boolean valid = "0".equals(type) ? StringUtils.isEmail(account) : StringUtils.isPhone(account);
        if (!valid) {
            mView.showInputError();
        }
        return valid;
    }

    // 登录、注册、修改密码的结果
    private final UserConstract.RequestCallback resultCallback = new UserConstract.RequestCallback() {
        @Override
        public void requestSuccessed(UserInfoEntity userInfoEntity) {
            mView.successed();
        }

        @Override
        public void requestFailed(String message) {
            mView.failed(message);
        }
    };

    // 验证码的结果
    private final UserConstract.RequestCallback codeCallback = new UserConstract.RequestCallback() {
        @Override
        public void requestSuccessed(UserInfoEntity userInfoEntity) {
            // An empty message tells the view the code was sent, as the contract defines.
            mView.showCode("");
        }

        @Override
        public void requestFailed(String message) {
            mView.showCode(message);
        }
    };

    @Override
    public void requestLogin(String type) {
        if (checkAccount(type)) {
            mUserModel.requestLogin(mView.getAccount(), mView.getPassword(), type, resultCallback);
        }
    }

    @Override
    public void requestRegister(String type, boolean isRegister) {
        if (!checkAccount(type)) {
            return;
        }
        String account = mView.getAccount();
        // The account goes into loginid and also into email or phone, depending on type.
        UserInfoEntity userInfoEntity = new UserInfoEntity();
        userInfoEntity.setLoginid(account);
        userInfoEntity.setType(type);
        userInfoEntity.setName(mView.getNickname());
        userInfoEntity.setCode(mView.getCode());
        if ("0".equals(type)) {
            userInfoEntity.setEmail(account);
        } else {
            userInfoEntity.setPhone(account);
        }
        // 与登录时一样发送MD5后的密码
        userInfoEntity.setPassword(MD5.md5(mView.getPassword()));
        // The same entity and callback serve registration and password change; isRegister tells
        // the model which one this is.
        mUserModel.requestRegister(userInfoEntity, isRegister, resultCallback);
    }

    @Override
    public void requestPhoneCode() {
        // The types are fixed here: phone codes need a phone-format account, and mail codes need
        // an email-format one.
        if (checkAccount("1")) {
            mUserModel.requestPhoneCode(mView.getAccount(), codeCallback);
        }
    }

    @Override
    public void requestEmailCode() {
        if (checkAccount("0")) {
            mUserModel.requestMailCode(mView.getAccount(), codeCallback);
        }
    }

    @Override
    public void authorPlatform(String name, String type) {
        mUserModel.authorPlatform(name, type, new UserConstract.RequestCallback() {
            @Override
            public void requestSuccessed(UserInfoEntity userInfoEntity) {
                // The user is stored before the view hears of success, so later getUserInfo
                // lookups find it.
                mUserModel.saveUserInfo(userInfoEntity);
                mView.successed();
            }

            @Override
            public void requestFailed(String message) {
                mView.failed(message);
            }
        });
    }

    @Override
    public void setListenerChangeType(String showType) {
        // getUserInfo按保存的登录方式查找已登录的用户
        if (mUserModel.getUserInfo() != null) {
            mView.successed();
        }
    }
}
