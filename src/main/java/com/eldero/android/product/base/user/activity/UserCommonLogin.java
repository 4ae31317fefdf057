/*
 * Shows the email-and-password login screen as the view half of the user MVP pair. A UserPresenter
 * is created in setPresenter, and the entered text is exposed to it through getAccount and
 * getPassword. The login button is enabled only while both fields hold text, driven by an Rx
 * stream that is unbound with the activity lifecycle. The screen also opens the register screen,
 * or the password update screen with the typed account passed as the "loginEmail" extra. It closes
 * itself through successed, which is called by the presenter or by the shared user listener
 * registered in initData.
 */
package com.eldero.android.product.base.user.activity;

import android.content.Intent;
import android.view.View;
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
import com.jakewharton.rxbinding.widget.RxTextView;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;

public class UserCommonLogin extends BaseActivity<UserConstract.Presenter> implements UserConstract.View, View.OnClickListener {

    @ViewInject(R.id.user_login_account)
    private EditTextWithDelete accountEdit;//账户
    @ViewInject(R.id.user_login_password)
    private EditTextWithDelete passwordEdit;//密码
    @ViewInject(R.id.user_updatepass_txt)
    private TextView updateBtn;//修改密码
    @ViewInject(R.id.user_login_btn)
    private Button loginBtn;//登录
    @ViewInject(R.id.user_register_btn)
    private TextView registerBtn;//注册

    @Override
    protected int getContentViewId() {
        return R.layout.user_common_login;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.user_login_title);
        setTextWatcher();
        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
    }

    private void setTextWatcher() {
        Observable<CharSequence> observableAccount = RxTextView.textChanges(accountEdit);
        Observable<CharSequence> observablePass = RxTextView.textChanges(passwordEdit);
        // Login is enabled only when the account and the password have at least one character
        // each; the presenter checks the email form. combineLatest waits until both fields have
        // emitted, and textChanges emits the current text on subscribe, so the button state is set
        // at once.
        Observable.combineLatest(observableAccount, observablePass, (account, password) ->
                        account.length() > 0  && password.length() > 0)
                .compose(bindToLifecycle())//解绑
                .subscribe(aBoolean -> {
                    // The enabled flag and the background drawable are set together; changing only
                    // one would leave a button that looks clickable but is not, or the reverse.
                    loginBtn.setEnabled(aBoolean);
                    loginBtn.setBackgroundResource(aBoolean ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
                });
    }


    /**
     * Registers a callback on the shared ListenerManager that finishes this screen through
     * successed(); the register and password update screens call
     * ListenerManager.INSTANCE.userNotify() after they succeed.
     */
    @Override
    protected void initData() {
        //注册监听
        ListenerManager.INSTANCE.setUserListener(() -> successed());

    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_login_btn:
                presenter.requestLogin("0");
                break;
            case R.id.user_register_btn:
                startActivity(new Intent(this, UserCommonRegister.class));
                break;
            case R.id.user_updatepass_txt:
                // The account must pass the email check before the password screen opens, because
                // that screen shows it and returns it as its own account; otherwise a toast is
                // shown and nothing starts.
                if (!StringUtils.isEmail(getAccount())){
                    showInputError();
                    return;
                }
                Intent passIntent = new Intent(this, UserCommonUpdatePass.class);
                // The key must match the one UserCommonUpdatePass reads with getStringExtra in its
                // initView.
                passIntent.putExtra("loginEmail", getAccount());
                startActivity(passIntent);
                break;
        }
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
     * The login screen has no nickname or code field, so these getters return null, whereas the
     * register screen returns an empty string for the code.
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
        Toast.makeText(getApplicationContext(),getString(R.string.user_email_error),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCode(String msg) {

    }

    @Override
    public void successed() {
        finish();
    }

    @Override
    public void failed(String msg) {
        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
    }
}
