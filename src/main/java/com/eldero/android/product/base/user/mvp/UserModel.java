/*
 * Keeps the signed-in user's record in the local xUtils database and talks to the account server
 * and ShareSDK for login, registration, verification codes, logout and third-party authorization.
 * Network calls post through xUtils and answer only through UserConstract.RequestCallback, so
 * callers never get a return value. A successful local login stores the parsed entity via
 * saveUserInfo, and getUserInfo later reads it back by its type column. Registration and code
 * requests share xRequestOnThread, which tells their replies apart by an integer request code.
 * Logout removes the stored rows for a type and clears the matching platform's authorization
 * cookie.
 */
package com.eldero.android.product.base.user.mvp;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.eldero.android.platform.base.BaseApplication;
import com.eldero.android.platform.utils.SPUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserModel {

    /**
     * Opened from MyApplication.daoConfig when a UserModel is built; every read, save and delete
     * in this class goes through it.
     */
    private DbManager mDbManager;
    /**
     * Tags passed to xRequestOnThread to choose how a reply is parsed and which failure text is
     * shown; the two values only need to differ from each other.
     */
    private static int USER_REGISTER = 2;
    private static int USER_CODE = 3;

    public UserModel() {
        mDbManager = x.getDb(MyApplication.daoConfig);
    }

    /**
     * Reads the saved login_type preference, which defaults to "1" when unset, and maps it to a
     * filter on the stored type column: "1" matches type 1, "2" matches 0, "3" matches any of 2 to
     * 5, and "4" matches any of 1 to 5. Returns the first matching row, or null when nothing
     * matches, the preference holds another value, or the query throws.
     */
    public UserInfoEntity getUserInfo() {
        String logintype = (String) SPUtils.get("login_type","1");
        UserInfoEntity userInfoEntity = null;
        try {
            if ("1".equals(logintype)) {
                userInfoEntity = mDbManager.selector(UserInfoEntity.class).where("type", "=", logintype).findFirst();
            } else if ("2".equals(logintype)) {
                userInfoEntity = mDbManager.selector(UserInfoEntity.class).where("type", "=", 0).findFirst();
            } else if ("3".equals(logintype)) {
                userInfoEntity = mDbManager.selector(UserInfoEntity.class).where("type", "in", new int[]{2, 3, 4, 5}).findFirst();
            } else if ("4".equals(logintype)) {
                userInfoEntity = mDbManager.selector(UserInfoEntity.class).where("type", "in", new int[]{1, 2, 3, 4, 5}).findFirst();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userInfoEntity;
    }

    /**
     * saveOrUpdate inserts the entity or updates the row with its id; a DbException is only
     * printed, so the caller cannot tell whether the save took place.
     */
    public void saveUserInfo(UserInfoEntity userInfoEntity) {
        try {
            mDbManager.saveOrUpdate(userInfoEntity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 退出登录
    public void loginout(String type) {
        try {
            // Rows are removed before any platform handling, so the local record is gone even for
            // type "1", which maps to no platform below.
            mDbManager.delete(UserInfoEntity.class, WhereBuilder.b("type", "=", type));
            Platform platform = null;
            if ("3".equals(type)) {
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
            } else if ("4".equals(type)) {
                platform = ShareSDK.getPlatform(TencentWeibo.NAME);
            } else if ("2".equals(type)) {
                platform = ShareSDK.getPlatform(QQ.NAME);
            } else if ("5".equals(type)){
                platform = ShareSDK.getPlatform(Wechat.NAME);
            }
            // The cookie is cleared only when the platform still holds a valid authorization, so
            // the next authorization does not reuse the old login cookie.
            if (platform != null && platform.isAuthValid()) {
                ShareSDK.removeCookieOnAuthorize(true);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 本地登录
    public void requestLogin(String loginid, String password, final String type, final UserConstract.RequestCallback callback) {
        // Posts the credentials with the password MD5-hashed, and xUtils parses the reply straight
        // into a UserInfoEntity. Only a result of "true" saves that entity and reports success
        // with null; any other result hands the server's message to requestFailed.
        String requestUrl = BaseRequestUrl.getInstance().getUserLoginUrl();

        RequestParams params = new RequestParams(requestUrl);
        params.addBodyParameter("siteid", "6");
        params.addBodyParameter("clienttype", BaseConfig.CLIENTTYPE);
        params.addBodyParameter("uuid", BaseConfig.UUID);
        params.addBodyParameter("version", "1.0");
        params.addBodyParameter("loginid", loginid);
        params.addBodyParameter("password", MD5.md5(password));
        params.addBodyParameter("type", type);
        // One Date feeds both uniquecode and tokenuuid, so the hash covers exactly the millisecond
        // value sent beside it; for a time of 1000, uniquecode is "1000" and tokenuuid is the MD5
        // of "1000" followed by the fixed string and the device UUID.
        Date date = new Date();
        params.addBodyParameter("uniquecode", date.getTime() + "");
        params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID));

        x.http().post(params, new Callback.CommonCallback<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity result) {
                String loginResult = result.getResult();
                if (loginResult != null && "true".equals(loginResult)) {
                    // Saving before notifying means a caller that reacts to success by calling
                    // getUserInfo finds the new row, as long as login_type selects its type.
                    saveUserInfo(result);
                    callback.requestSuccessed(null);
                } else {
                    callback.requestFailed(result.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and parse failures all collapse into one localized login-failed message,
                // and the exception is not passed on.
                callback.requestFailed(BaseApplication.getContext().getResources().getString(R.string.user_login_fail));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // 注册
    public void requestRegister(UserInfoEntity userInfoEntity, boolean isRegister, UserConstract.RequestCallback callback) {
        // isRegister chooses between the register and update endpoints; both get the same body
        // built from the entity.
        String requestUrl;
        if (isRegister) {
            requestUrl = BaseRequestUrl.getInstance().getUserRegisterUrl();
        } else {
            requestUrl = BaseRequestUrl.getInstance().getUserUpdateUrl();
        }
        RequestParams params = new RequestParams(requestUrl);
        params.addBodyParameter("siteid", "6");
        params.addBodyParameter("clienttype", BaseConfig.CLIENTTYPE);
        params.addBodyParameter("uuid", BaseConfig.UUID);
        params.addBodyParameter("version", "1.0");
        params.addBodyParameter("loginid", userInfoEntity.getLoginid());
        params.addBodyParameter("type", userInfoEntity.getType());
        params.addBodyParameter("name", userInfoEntity.getName());
        params.addBodyParameter("headurl", userInfoEntity.getHeadUrl());
        params.addBodyParameter("phone", userInfoEntity.getPhone());
        params.addBodyParameter("password", userInfoEntity.getPassword());
        params.addBodyParameter("phonecode", userInfoEntity.getCode());
        params.addBodyParameter("email", userInfoEntity.getEmail());
        Date date = new Date();
        params.addBodyParameter("uniquecode", date.getTime() + "");
        params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "TOKEN_SALT_PLACEHOLDER" + BaseConfig.UUID));
        // The reply is handled by the USER_REGISTER branch of xRequestOnThread, and unlike
        // requestLogin nothing is saved locally on success.
        xRequestOnThread(params, USER_REGISTER, callback);
    }

    // 发送手机验证码
    public void requestPhoneCode(String phonenum, UserConstract.RequestCallback callback) {
        // BaseRequestUrl places the phone number into the URL, so this post carries no body
        // parameters.
        String requestUrl = BaseRequestUrl.getInstance().getPhoneCode(phonenum);
        RequestParams params = new RequestParams(requestUrl);
        xRequestOnThread(params, USER_CODE, callback);
    }

    // 发送邮箱验证码
    public void requestMailCode(String mailnum, UserConstract.RequestCallback callback) {
        String requestUrl = BaseRequestUrl.getInstance().getMailCode(mailnum);
        RequestParams params = new RequestParams(requestUrl);
        xRequestOnThread(params, USER_CODE, callback);
    }

    /**
     * Posts params, receives the reply as a raw string and dispatches on requestCode. For
     * USER_REGISTER, a "result" of "true" succeeds and anything else fails with the server's
     * "message". For USER_CODE, failure uses a fixed localized text. A successful reply with any
     * other code reaches no callback.
     */
    private void xRequestOnThread(RequestParams params, final int requestCode, final UserConstract.RequestCallback callback) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (USER_REGISTER == requestCode) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optString with a default never returns null here, so a missing key
                        // becomes "" and lands in the failure branch, with an empty message when
                        // "message" is absent.
                        String regResult = jsonObject.optString("result", "");
                        String regMsg = jsonObject.optString("message", "");
                        if (regResult != null && "true".equals(regResult)) {
                            callback.requestSuccessed(null);
                        } else {
                            callback.requestFailed(regMsg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Malformed JSON is routed into this callback's own onError, so the caller
                        // gets the same message as for a network failure.
                        onError(e, false);
                    }
                } else if (USER_CODE == requestCode) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String codeResult = jsonObject.optString("result", "");
                        if (codeResult != null && "true".equals(codeResult)) {
                            callback.requestSuccessed(null);
                        } else {
                            callback.requestFailed(BaseApplication.getContext().getResources().getString(R.string.user_gain_code_fail));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onError(e, false);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Register and update share the register-failed text; both code requests fall back
                // to the generic data-error text.
                if (requestCode == USER_REGISTER) {
                    callback.requestFailed(BaseApplication.getContext().getResources().getString(R.string.user_register_fail));
                } else {
                    callback.requestFailed(BaseApplication.getContext().getResources().getString(R.string.data_error));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Starts authorization on the named platform and reports through the callback: success yields
     * a new, unsaved UserInfoEntity, and failure or cancellation yields a fixed message. Saving
     * the entity is left to the caller.
     */
    public void authorPlatform(String platformName, final String type, final UserConstract.RequestCallback callback) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // A still-valid session has its cookie cleared, so the user is asked to authorize afresh.
        if (platform.isAuthValid()) {
            ShareSDK.removeCookieOnAuthorize(true);
        }
        platform.SSOSetting(false);
        // The listener is registered before authorize(), so every result of that call reaches it.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                callback.requestFailed("授权失败");
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                UserInfoEntity userInfoEntity = new UserInfoEntity();
                // These fields come from the platform's stored profile after authorization; type
                // is the caller's value and is not derived from the platform.
                userInfoEntity.setLoginid(platform.getDb().getUserId());
                userInfoEntity.setName(platform.getDb().get("nickname"));
                userInfoEntity.setHeadUrl(platform.getDb().getUserIcon());
                userInfoEntity.setType(type);
                callback.requestSuccessed(userInfoEntity);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                callback.requestFailed("取消授权");
            }
        });
        platform.authorize();
    }
}
