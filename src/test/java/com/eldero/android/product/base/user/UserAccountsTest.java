/*
 * Drives the login, registration and password-change screens against TestServer, started with
 * phone-state permission granted before each test. Screens are chained the way the app opens them:
 * a click records an intent, next pops it, and start builds the target while asserting it is the
 * expected class. click drains the main looper, and awaitToast and awaitFinish poll, because
 * server answers arrive after the click returns. The login result is read back through UserModel
 * with SPUtils "login_type". Third-party sign-in goes through the ShareSDK stub, whose PlatformDb
 * is filled first.
 */
package com.eldero.android.product.base.user;

import static com.eldero.android.product.R.id.*;
import static com.eldero.android.product.R.string.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.eldero.android.platform.utils.SPUtils;
import com.eldero.android.product.TestServer;
import com.eldero.android.product.base.user.activity.*;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserModel;
import com.eldero.stubs.server.UserEndpoints;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The user screens as the app joins them, against the stubs/ server. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountsTest {

    @Before
    public void startServer() throws Exception {
        TestServer.start();
        TestServer.grantPhoneState();
    }

    @Test
    public void emailLoginSavesUserAndCloses() {
        logIn(open(UserCommonLogin.class), "reader@example.com", "secret1");
        // The test sets login_type itself, so the lookup below depends only on the saved user, not
        // on what the screen wrote.
        SPUtils.put("login_type", "2");
        assertEquals("读者", new UserModel().getUserInfo().getName());
    }

    @Test
    public void emailLoginRulesAndErrors() {
        UserCommonLogin login = open(UserCommonLogin.class);
        // A password alone leaves login disabled, and any non-empty account enables it. The email
        // format is checked only on click, for both login and the password link.
        type(login, user_login_password, "wrong");
        assertFalse(enabled(login, user_login_btn));
        type(login, user_login_account, "a@b.cn");
        assertTrue(enabled(login, user_login_btn));
        click(login, user_login_btn);
        // awaitToast resets the toast after a match, so the same user_email_error text can be
        // awaited twice in a row below.
        awaitToast("账号不存在");
        type(login, user_login_account, "reader.example");
        click(login, user_login_btn);
        awaitToast(str(user_email_error));
        click(login, user_updatepass_txt);
        awaitToast(str(user_email_error));

        type(login, user_login_account, "reader@example.com");
        click(login, user_login_btn);
        awaitToast("密码错误");
        assertFalse(login.isFinishing());
    }

    @Test
    public void emailRegisterClosesLoginAndNewAccountLogsIn() {
        UserCommonLogin login = open(UserCommonLogin.class);
        click(login, user_register_btn);
        // start asserts the recorded intent names UserCommonRegister before building it.
        UserCommonRegister reg = start(UserCommonRegister.class, next(login));
        type(reg, user_register_email, "new@example.com");
        type(reg, user_register_password, "abc123");
        type(reg, user_register_confirm_password, "abc124");
        type(reg, user_register_nickname, "新的读者");
        click(reg, user_register_submit);
        awaitToast("两次输入的密码不一样");
        // nothing was sent: the account is still free
        type(reg, user_register_confirm_password, "abc123");
        click(reg, user_register_submit);
        awaitFinish(reg);
        // Finishing the register screen also finishes the login screen that opened it.
        assertTrue(login.isFinishing());
        logIn(open(UserCommonLogin.class), "new@example.com", "abc123");
    }

    @Test
    public void emailRegisterRulesAndTakenAccount() {
        UserCommonRegister reg = open(UserCommonRegister.class);
        type(reg, user_register_email, "reader@example.com");
        // Password "abc12" with nickname "abcd" keeps submit disabled, and "abc123" enables it.
        // Nickname lengths of 3 and 15 disable it, and 14 enables it again.
        type(reg, user_register_password, "abc12");
        type(reg, user_register_confirm_password, "abc123");
        type(reg, user_register_nickname, "abcd");
        assertFalse(enabled(reg, user_register_submit));
        type(reg, user_register_password, "abc123");
        assertTrue(enabled(reg, user_register_submit));
        type(reg, user_register_nickname, "abc");
        assertFalse(enabled(reg, user_register_submit));
        type(reg, user_register_nickname, "abcdefghijklmno");
        assertFalse(enabled(reg, user_register_submit));
        type(reg, user_register_nickname, "abcdefghijklmn");
        assertTrue(enabled(reg, user_register_submit));
        click(reg, user_register_submit);
        // The form passes every rule, so the refusal comes from the already-registered account.
        awaitToast("该账号已注册");
        assertFalse(reg.isFinishing());
    }

    @Test
    public void emailPasswordChangeWithSentCode() {
        UserCommonLogin login = open(UserCommonLogin.class);
        type(login, user_login_account, "changer@example.com");
        click(login, user_updatepass_txt);
        UserCommonUpdatePass pass = start(UserCommonUpdatePass.class, next(login));
        // The account typed on the login screen reaches the password screen through the intent.
        assertEquals("changer@example.com", text(pass, user_loginname));
        click(pass, sendcode_btn);
        assertFalse(enabled(pass, sendcode_btn));
        // the first tick comes a moment after the start: 59.9 s left shows 59
        TestServer.await(() -> "59 秒后重发 ".equals(text(pass, sendcode_btn)));
        // One second of looper time moves the label from 59 to 58.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("58 秒后重发 ", text(pass, sendcode_btn));
        // UserEndpoints.lastCode gives the code the stub server last issued for that account.
        type(pass, user_register_code, UserEndpoints.lastCode("changer@example.com"));
        type(pass, user_register_password, "newpass1");
        click(pass, user_register_submit);
        awaitFinish(pass);
        assertTrue(login.isFinishing());
        logIn(open(UserCommonLogin.class), "changer@example.com", "newpass1");
    }

    @Test
    public void emailPasswordChangeErrors() {
        // The "loginEmail" extra hands the screen its account directly. An unknown account makes
        // the send fail, re-enables the button and shows the regain label.
        UserCommonUpdatePass pass = open(UserCommonUpdatePass.class, "loginEmail", "nobody@example.com");
        click(pass, sendcode_btn);
        awaitToast(str(user_gain_code_fail));
        assertTrue(enabled(pass, sendcode_btn));
        assertEquals(str(user_phone_register_regain_code), text(pass, sendcode_btn));

        pass = open(UserCommonUpdatePass.class, "loginEmail", "reader@example.com");
        assertFalse(enabled(pass, user_register_submit));
        type(pass, user_register_password, "p");
        // With these values, a code of 5 or 7 characters keeps submit disabled. "123456" gets
        // through to the server, which answers with the wrong-code toast.
        type(pass, user_register_code, "12345");
        assertFalse(enabled(pass, user_register_submit));
        type(pass, user_register_code, "1234567");
        assertFalse(enabled(pass, user_register_submit));
        type(pass, user_register_code, "123456");
        click(pass, user_register_submit);
        awaitToast("验证码错误");
        assertFalse(pass.isFinishing());
    }

    @Test
    public void phoneAndPlatformLogin() {
        logIn(open(UserPhoneLogin.class), "13800000001", "secret1");
        // The latest dialog is closed after login.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("手机读者", new UserModel().getUserInfo().getName());

        // The QQ stub is given a userID before the screen opens, so authorize completes at once
        // and the group screen is finished by the time click returns.
        PlatformDb qq = ShareSDK.getPlatform(QQ.NAME).getDb();
        qq.put("userID", "qq-1");
        qq.put("nickname", "QQ读者");
        UserGroupLogin group = open(UserGroupLogin.class);
        click(group, user_qq_txt);
        assertTrue(group.isFinishing());
        SPUtils.put("login_type", "3");
        assertEquals("QQ读者", new UserModel().getUserInfo().getName());
    }

    @Test
    public void loginRulesAndErrors() {
        UserPhoneLogin login = open(UserPhoneLogin.class);
        // A 10-digit number disables login. An 11-digit number starting with 2 is enabled but
        // rejected on click.
        type(login, user_login_password, "wrong");
        type(login, user_login_account, "1380000000");
        assertFalse(enabled(login, user_login_btn));
        type(login, user_login_account, "23800000001");
        click(login, user_login_btn);
        awaitToast(str(user_phone_error));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(login, user_updatepass_txt);
        awaitToast(str(user_phone_error));
        type(login, user_login_account, "13800000001");
        click(login, user_login_btn);
        awaitToast("密码错误");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(login, user_register_txt);
        // 13800000001 is typed by then, yet the register link passes no phoneStr. The group
        // screen's password link does pass the typed number.
        assertNull(next(login).getStringExtra("phoneStr"));

        // With no userID the stub's authorize calls onError, which gives the failure toast and
        // leaves no dialog showing.
        ShareSDK.getPlatform(QQ.NAME).getDb().put("userID", null);
        UserGroupLogin group = open(UserGroupLogin.class);
        click(group, user_qq_txt);
        awaitToast("授权失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(group, user_wechat_txt);
        awaitToast("您当前手机暂无安装微信客户端！");
        type(group, user_login_account, "13800000001");
        click(group, user_updatepass_txt);
        assertEquals("13800000001", next(group).getStringExtra("phoneStr"));
    }

    @Test
    public void phoneRegistrationInTwoSteps() {
        UserPhoneLogin login = open(UserPhoneLogin.class);
        click(login, user_register_txt);
        UserPhoneRegisterOne one = start(UserPhoneRegisterOne.class, next(login));
        type(one, user_register_phone, "1390000000");
        // Ten digits keep send disabled. A valid number sends the code, closes step one and opens
        // step two with the countdown at 60.
        assertFalse(enabled(one, user_sendcode_btn));
        type(one, user_register_phone, "13900000001");
        click(one, user_sendcode_btn);
        awaitFinish(one);
        UserPhoneRegisterTwo two = start(UserPhoneRegisterTwo.class, next(one));
        assertEquals(str(user_code_countdown, 60), text(two, sendcode_btn));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(str(user_code_countdown, 59), text(two, sendcode_btn));
        type(two, user_register_code, UserEndpoints.lastCode("13900000001"));
        type(two, user_register_password, "abc123");
        type(two, user_register_confirm_password, "abc123");
        click(two, user_register_submit);
        awaitFinish(two);
        logIn(login, "13900000001", "abc123");
    }

    @Test
    public void registrationRulesAndErrors() throws Exception {
        UserPhoneRegisterOne one = open(UserPhoneRegisterOne.class);
        type(one, user_register_phone, "23900000001");
        click(one, user_sendcode_btn);
        awaitToast(str(user_phone_error));

        UserPhoneRegisterTwo two = open(UserPhoneRegisterTwo.class, "phoneStr", "13900000002");
        // Opened directly with phoneStr, send starts disabled. An hour of looper time runs the
        // countdown out to the regain label, and clicking again restarts it at 60.
        assertFalse(enabled(two, sendcode_btn));
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        assertEquals(str(user_phone_register_regain_code), text(two, sendcode_btn));
        click(two, sendcode_btn);
        TestServer.await(() -> !enabled(two, sendcode_btn));
        assertEquals(str(user_code_countdown, 60), text(two, sendcode_btn));
        type(two, user_register_code, "12345");
        type(two, user_register_password, "abc123");
        type(two, user_register_confirm_password, "abc124");
        assertFalse(enabled(two, user_register_submit));
        // The code is now 6 characters, so the click gets as far as the mismatch check.
        type(two, user_register_code, "123456");
        click(two, user_register_submit);
        awaitToast("两次输入的密码不一样");
        type(two, user_register_confirm_password, "abc123");
        Thread.sleep(600); // clicks closer than 500 ms count once
        click(two, user_register_submit);
        awaitToast("验证码错误");
        assertFalse(two.isFinishing());
    }

    @Test
    public void phonePasswordChangeWithSentCode() {
        UserPhoneLogin login = open(UserPhoneLogin.class);
        type(login, user_login_account, "13800000002");
        click(login, user_updatepass_txt);
        UserPhoneRegisterOne one = start(UserPhoneRegisterOne.class, next(login));
        // The number typed on the login screen arrives in step one, so send is enabled without
        // typing.
        assertTrue(enabled(one, user_sendcode_btn));
        click(one, user_sendcode_btn);
        awaitFinish(one);
        // In this path step one leads to UserPhoneUpdatePass rather than UserPhoneRegisterTwo.
        UserPhoneUpdatePass pass = start(UserPhoneUpdatePass.class, next(one));
        type(pass, user_register_code, UserEndpoints.lastCode("13800000002"));
        type(pass, user_register_password, "newpass2");
        click(pass, user_register_submit);
        awaitFinish(pass);
        // The first login screen is still open here and takes the new password.
        logIn(login, "13800000002", "newpass2");
    }

    @Test
    public void getUserInfoPicksByLoginTypeAndLoginoutRemoves() {
        UserModel model = new UserModel();
        for (String type : new String[]{"0", "1"}) {
            UserInfoEntity user = new UserInfoEntity();
            user.setLoginid("user" + type);
            user.setType(type);
            model.saveUserInfo(user);
        }
        // "type" is a text column; the int values of branches 2 to 4 match it all the same
        String[] expected = {"user1", "user0", null, "user1"};
        for (int i = 0; i < 4; i++) {
            SPUtils.put("login_type", String.valueOf(i + 1));
            UserInfoEntity user = model.getUserInfo();
            assertEquals(expected[i], user == null ? null : user.getLoginid());
        }

        ShareSDK.getPlatform(SinaWeibo.NAME).getDb().put("userID", "sina-1");
        click(open(UserGroupLogin.class), user_sina_txt);
        SPUtils.put("login_type", "3");
        assertEquals("sina-1", model.getUserInfo().getLoginid());
        // Sina sign-in through the stub makes its auth valid. loginout("3") then removes the
        // type-3 user and clears that auth, while the type-1 user is still found for login_type 4.
        assertTrue(ShareSDK.getPlatform(SinaWeibo.NAME).isAuthValid());
        model.loginout("3");
        assertNull(model.getUserInfo());
        assertFalse(ShareSDK.getPlatform(SinaWeibo.NAME).isAuthValid());
        SPUtils.put("login_type", "4");
        assertEquals("user1", model.getUserInfo().getLoginid());
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, null, null);
    }

    static <T extends Activity> T open(Class<T> screen, String key, String value) {
        // With a null key, open still calls putExtra, so every screen is started from an explicit
        // intent.
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its views exist when the
        // test reads them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static boolean enabled(Activity screen, int id) {
        return screen.findViewById(id).isEnabled();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling the main looper runs work posted by the click before the caller's next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String str(int id, Object... args) {
        // The args fill the resource's format, as with user_code_countdown and 60.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    static void awaitToast(String text) {
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    static void awaitFinish(Activity screen) {
        // Finishing is the only sign of success these flows give, so it is awaited rather than
        // checked at once.
        TestServer.await(screen::isFinishing);
    }

    static void logIn(Activity login, String account, String password) {
        type(login, user_login_account, account);
        type(login, user_login_password, password);
        // Asserts the button is enabled first, so a rule failure shows here rather than as a
        // timeout.
        assertTrue(enabled(login, user_login_btn));
        click(login, user_login_btn);
        awaitFinish(login);
    }
}
