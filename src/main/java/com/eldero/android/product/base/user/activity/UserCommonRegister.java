/*
 * Collects email, password, password confirmation and nickname for a new account and passes the
 * request to UserPresenter through requestRegister, exposing the entered values through the View
 * getters. The submit button is enabled only while all four fields meet their length limits, which
 * an Rx stream bound to the activity lifecycle checks. A click then compares the two passwords
 * before calling the presenter. On success the screen calls the shared user listener and closes.
 */
package com.eldero.android.product.base.user.activity;

import android.widget.Button;
import android.widget.Toast;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.eldero.android.product.listener.ListenerManager;
import com.jakewharton.rxbinding.widget.RxTextView;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;

public class UserCommonRegister extends BaseActivity<UserConstract.Presenter> implements UserConstract.View {

    @ViewInject(R.id.user_register_email)
    private EditTextWithDelete emailEdit; //邮箱账号
    @ViewInject(R.id.user_register_password)
    private EditTextWithDelete passwordEdit;//密码
    @ViewInject(R.id.user_register_confirm_password)
    private EditTextWithDelete confirmEdit;//重复密码
    @ViewInject(R.id.user_register_nickname)
    private EditTextWithDelete nicknameEdit;//昵称
    @ViewInject(R.id.user_register_submit)
    private Button submitBtn;

    @Override
    protected int getContentViewId() {
        return R.layout.user_common_register;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(R.string.user_register_title);
        setTextWatcher();
        submitBtn.setOnClickListener(view -> {
            String passwordStr = getPassword();
            String confirmPwdStr = confirmEdit.getText().toString();
            // The length rules cannot catch two different passwords, so this comparison runs on
            // every click; on a mismatch a toast is shown and the presenter is never called.
            if (!(passwordStr.equals(confirmPwdStr))) {
                Toast.makeText(this, "两次输入的密码不一样", Toast.LENGTH_SHORT).show();
                return;
            }
            // The same presenter call is used by the password update screen, which passes false
            // instead of true.
            presenter.requestRegister("0", true);
        });
    }

    private void setTextWatcher() {
        Observable<CharSequence> observableAccount = RxTextView.textChanges(emailEdit);
        Observable<CharSequence> observablePass = RxTextView.textChanges(passwordEdit);
        Observable<CharSequence> observableConfirm = RxTextView.textChanges(confirmEdit);
        Observable<CharSequence> observableNickname = RxTextView.textChanges(nicknameEdit);
        // Limits: the email must be non-empty, both passwords at least 6 characters, and the
        // nickname 4 to 14 characters inclusive. For example, a 3- or 15-character nickname keeps
        // submit disabled even when every other field is filled. The email format is not checked
        // here.
        Observable.combineLatest(observableAccount, observablePass, observableConfirm, observableNickname, (account, password, confirm, nickname) ->
                        account.length() > 0 && password.length() >= 6
                                && confirm.length() >= 6 && nickname.length() >= 4 && nickname.length() <= 14)
                .compose(bindToLifecycle())//解绑
                .subscribe(aBoolean -> {
                    submitBtn.setEnabled(aBoolean);
                    submitBtn.setBackgroundResource(aBoolean ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    @Override
    public String getAccount() {
        return emailEdit.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    @Override
    public String getNickname() {
        return nicknameEdit.getText().toString();
    }

    /**
     * Registration has no verification code field, so an empty string is returned rather than
     * null.
     */
    @Override
    public String getCode() {
        return "";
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
        //注册成功,通知更新界面
        ListenerManager.INSTANCE.userNotify();
        finish();
    }

    @Override
    public void failed(String msg) {
        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
    }
}
