/*
 * The "phoneStr" extra chooses the mode in initView. When it is present, the number is filled in
 * and locked, and the send button is enabled at once. When it is absent, the button enables only
 * while exactly 11 characters are typed. Either way a send click asks the presenter for a code,
 * reading the number through getAccount. The answer comes back through showCode, which shows a
 * non-empty string as a toast and otherwise moves on and finishes this screen.
 */
package com.eldero.android.product.base.user.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.Toast;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import org.xutils.view.annotation.ViewInject;

/**
 * Phone step: enter the phone number and request the verification code, then continue
 * to registration or, when a phone number is passed in, to the password update.
 */
public class UserPhoneRegisterOne extends BaseActivity<UserConstract.Presenter> implements UserConstract.View {
    @ViewInject(R.id.user_register_phone)
    private EditTextWithDelete phoneEdit;
    @ViewInject(R.id.user_sendcode_btn)
    private Button sendcodeBtn;
    /**
     * Non-empty only when the caller passed a number; showCode checks it again to pick the next
     * screen.
     */
    private String phoneStr;

    @Override
    protected int getContentViewId() {
        return R.layout.user_phone_register_writephone;
    }

    @Override
    protected void initView() {

        phoneStr = getIntent().getStringExtra("phoneStr");
        if (phoneStr != null && !"".equals(phoneStr)) {
            topTitleTv.setText("获取");
            phoneEdit.setText(phoneStr);
            phoneEdit.setEnabled(false);
            // Clearing the compound drawables leaves no icon on the locked field.
            phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            sendcodeBtn.setBackgroundResource(R.drawable.general_btn_selector);
            sendcodeBtn.setEnabled(true);
        }else{
            topTitleTv.setText(R.string.user_register_title);
            // Example: ten typed characters keep the button disabled with the unclickable
            // background; the eleventh enables it, and a twelfth disables it again.
            RxTextView.textChanges(phoneEdit).compose(bindToLifecycle()).map(charSequence -> charSequence.length() == 11).subscribe(b -> {
                sendcodeBtn.setEnabled(b);
                sendcodeBtn.setBackgroundResource(b?R.drawable.general_btn_selector:R.drawable.user_btn_unclickable_selector);
            });
        }

        RxView.clicks(sendcodeBtn).compose(bindToLifecycle()).subscribe(aVoid -> {
            presenter.requestPhoneCode();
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
        return phoneEdit.getText().toString();
    }

    @Override
    public String getPassword() {
        return "";
    }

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
        Toast.makeText(getApplicationContext(), getString(R.string.user_phone_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * A non-empty code is shown through failed and keeps the user here. A null or empty value
     * continues: to UserPhoneUpdatePass with the number as "phone" when a number was passed in,
     * otherwise to UserPhoneRegisterTwo with it as "phoneStr".
     */
    @Override
    public void showCode(String code) {
        if (code != null && !"".equals(code)) {
            failed(code);
        } else {
            if (phoneStr != null && !"".equals(phoneStr)) {
                startActivity(new Intent(UserPhoneRegisterOne.this, UserPhoneUpdatePass.class).putExtra("phone", getAccount()));
            } else {
                startActivity(new Intent(UserPhoneRegisterOne.this, UserPhoneRegisterTwo.class).putExtra("phoneStr", getAccount()));
            }
            finish();
        }
    }

    /**
     * Nothing happens here; this screen advances only from showCode.
     */
    @Override
    public void successed() {
    }

    @Override
    public void failed(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
