/*
 * Phone-number login: an 11-character account and a non-empty password enable the login button,
 * and a login click shows a wait dialog before asking UserPresenter for a login of type "1". All
 * click handling is wired in initView through RxView.clicks streams bound to the activity
 * lifecycle, so the subscriptions end with it. The presenter reads the fields back through
 * getAccount and getPassword. It answers through successed, which closes the dialog and the
 * screen, or through failed and showInputError, which close the dialog and show a toast.
 */
package com.eldero.android.product.base.user.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.utils.StringUtils;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.eldero.android.product.listener.ListenerManager;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;

public class UserPhoneLogin extends BaseActivity<UserConstract.Presenter> implements UserConstract.View {

    @ViewInject(R.id.user_login_account)
    private EditTextWithDelete accountEdit;// 账号
    @ViewInject(R.id.user_login_password)
    private EditTextWithDelete passwordEdit;//密码
    @ViewInject(R.id.user_login_btn)
    private Button loginBtn;
    @ViewInject(R.id.user_updatepass_txt)
    private TextView updatepassBtn;
    @ViewInject(R.id.user_register_txt)
    private TextView registerBtn;
    /**
     * Set only by the login click; showInputError checks it for null because the forgot-password
     * path can call that method before any dialog exists.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected int getContentViewId() {
        return R.layout.user_phone_login;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.user_login_title);
        setTextWatcher();
        setClicks();
    }

    /**
     * Both fields emit their text on subscribe, so combineLatest computes the starting state at
     * once. Example: "12345678901" with any password enables the button and restores the normal
     * background; deleting one digit disables it again.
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

    private void setClicks() {
        RxView.clicks(loginBtn).compose(bindToLifecycle()).subscribe(aVoid -> {
            mProgressDialog = ProgressDialog.show(UserPhoneLogin.this, "", getString(R.string.please_wait));
            // Tapping outside closes the dialog without withdrawing the login request, so
            // successed or failed may still run afterwards.
            mProgressDialog.setCanceledOnTouchOutside(true);
            presenter.requestLogin("1");
        });
        //注册
        RxView.clicks(registerBtn).compose(bindToLifecycle()).subscribe(aVoid -> {
            startActivity(new Intent(UserPhoneLogin.this, UserPhoneRegisterOne.class));
        });
        //忘记密码
        RxView.clicks(updatepassBtn).compose(bindToLifecycle()).subscribe(aVoid -> {
            if (!StringUtils.isPhone(getAccount())) {
                showInputError();
            } else {
                startActivity(new Intent(UserPhoneLogin.this, UserPhoneRegisterOne.class).putExtra("phoneStr", getAccount()));
            }
        });
    }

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
     * Login uses no nickname or code, so both of these return empty strings.
     */
    @Override
    public String getNickname() {
        return "";
    }

    @Override
    public String getCode() {
        return "";
    }

    @Override
    public void showInputError() {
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
        mProgressDialog.dismiss();
        finish();
    }

    @Override
    public void failed(String msg) {
        mProgressDialog.dismiss();
        Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT).show();
    }
}
