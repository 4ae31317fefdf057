/*
 * Signs a user in either with an 11-character account plus password or through Sina Weibo, QQ or
 * WeChat authorization. Each login action shows a wait dialog held in mProgressDialog, then hands
 * off to the UserPresenter. The presenter reads the input back through getAccount and getPassword
 * and answers through successed, failed or showInputError, and each of these dismisses that
 * dialog. Success finishes the activity. The forgot-password and register actions open
 * UserPhoneRegisterOne instead, and only forgot-password passes the typed number along.
 */
package com.eldero.android.product.base.user.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.utils.StringUtils;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.eldero.android.product.listener.ListenerManager;
import com.jakewharton.rxbinding.widget.RxTextView;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;

public class UserGroupLogin extends BaseActivity<UserConstract.Presenter> implements UserConstract.View {

    @ViewInject(R.id.user_login_account)
    private EditTextWithDelete accountEdit;// 账号
    @ViewInject(R.id.user_login_password)
    private EditTextWithDelete passwordEdit;//密码
    @ViewInject(R.id.user_login_btn)
    private Button loginBtn;
    /**
     * Shared by every login action and every callback; each new action replaces the reference, and
     * onResume, showInputError, successed and failed dismiss whichever dialog is current.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.user_group_login;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(getString(R.string.user_login_title));
        setTextWatcher();
    }

    /**
     * combineLatest emits once both fields have emitted, then on every change to either.
     * RxTextView.textChanges emits the current text on subscribe, so the button state is set as
     * soon as the view is built. Example: account "12345678901" with password "x" enables the
     * button, while ten characters or an empty password disables it and swaps in the unclickable
     * background.
     */
    private void setTextWatcher() {
        Observable<CharSequence> observableAccount = RxTextView.textChanges(accountEdit);
        Observable<CharSequence> observablePass = RxTextView.textChanges(passwordEdit);
        Observable.combineLatest(observableAccount, observablePass, (account, password) ->
                account.length() == 11 && password.length() > 0).compose(bindToLifecycle()).subscribe(aBoolean -> {
            loginBtn.setEnabled(aBoolean);
            loginBtn.setBackgroundResource(aBoolean ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
        });
    }

    public void loginClick(View view) {
        mProgressDialog = ProgressDialog.show(UserGroupLogin.this, "", getString(R.string.please_wait));
        // A tap outside closes the dialog but does not withdraw the request already sent, so a
        // presenter callback can still arrive afterwards.
        mProgressDialog.setCanceledOnTouchOutside(true);
        presenter.requestLogin("1");
    }

    public void sinaClick(View view) {
        platformLogin(SinaWeibo.NAME, "3");
    }

    public void qqClick(View view) {
        platformLogin(QQ.NAME, "2");
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, so the catch branch
     * is the one that normally reports a missing WeChat client; both branches show the same
     * message.
     */
    public void wechatClick(View view) {

        try {
            PackageInfo wechatInfo = getPackageManager().getPackageInfo("com.tencent.mm",0);
            if(wechatInfo!=null){
                platformLogin(Wechat.NAME, "5");
            }else{
                Toast.makeText(getApplicationContext(), "您当前手机暂无安装微信客户端！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "您当前手机暂无安装微信客户端！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared by the three platform handlers: shows the wait dialog, then asks the presenter to
     * authorize with the given platform name and the type string the caller chose.
     */
    private void platformLogin(String platformName,String type) {
        mProgressDialog = ProgressDialog.show(UserGroupLogin.this, "", getString(R.string.please_wait));
        mProgressDialog.setCanceledOnTouchOutside(true);
        presenter.authorPlatform(platformName, type);
    }

    /**
     * Only a number accepted by StringUtils.isPhone is forwarded as the "phoneStr" extra, which
     * puts UserPhoneRegisterOne into its locked-number mode; otherwise an error toast appears and
     * no screen opens.
     */
    public void updatepassClick(View view) {
        if (!StringUtils.isPhone(getAccount())) {
            showInputError();
        } else {
            startActivity(new Intent(UserGroupLogin.this, UserPhoneRegisterOne.class).putExtra("phoneStr", getAccount()));
        }
    }

    public void registerClick(View view) {
        startActivity(new Intent(UserGroupLogin.this, UserPhoneRegisterOne.class));
    }

    @Override
    protected void onResume() {
        // Closes a wait dialog left showing while another screen or app was in front, such as
        // after a platform authorization switched away, so it is gone when the user comes back.
        super.onResume();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The user listener registered with ListenerManager passes each showType it receives to the
     * presenter.
     */
    @Override
    protected void initData() {
        // 设置用户信息监听
        ListenerManager.INSTANCE.setUserListener(showType-> presenter.setListenerChangeType(showType));
    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    @Override
    public String getAccount() {
        return accountEdit.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    /**
     * Login supplies no nickname or code, so both of these return null.
     */
    @Override
    public String getNickname() {
        return null;
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public void showInputError() {
        // The null check lets this run when no dialog was ever shown, as when updatepassClick
        // rejects the number.
        if(mProgressDialog!=null){
            mProgressDialog.dismiss();
        }
        Toast.makeText(getApplicationContext(), getString(R.string.user_phone_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCode(String code) {

    }

    @Override
    public void successed() {
        // Relies on a dialog already shown by loginClick or platformLogin.
        mProgressDialog.dismiss();
        finish();
    }

    @Override
    public void failed(String msg) {
        // A null or empty message only dismisses the dialog, with no toast.
        mProgressDialog.dismiss();
        if(msg != null && !"".equals(msg)){
            Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT).show();
        }
    }
}
