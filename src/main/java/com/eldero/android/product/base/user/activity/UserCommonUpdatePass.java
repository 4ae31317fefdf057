/*
 * Lets the user set a new password for the email passed in the "loginEmail" extra, using a
 * verification code requested through the presenter. Pressing send disables the button and calls
 * requestEmailCode. showCode then either starts a 60-second countdown that keeps the button
 * disabled, or restores the button and shows the error; changeState also re-enables the button
 * when the countdown ends. Two text watchers share the isInputCode and isInputPassword flags and
 * enable submit only when the code has exactly six characters and the password is not empty.
 * Submit reuses the registration request with false, and success notifies the shared user listener
 * and closes the screen.
 */
package com.eldero.android.product.base.user.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.eldero.android.product.listener.ListenerManager;

import org.xutils.view.annotation.ViewInject;

public class UserCommonUpdatePass extends BaseActivity<UserConstract.Presenter> implements UserConstract.View {

    @ViewInject(R.id.user_loginname)
    public TextView accountTv;
    @ViewInject(R.id.user_register_code)
    public EditTextWithDelete codeEdit;
    @ViewInject(R.id.user_register_password)
    public EditTextWithDelete passwordEdit;
    @ViewInject(R.id.user_register_submit)
    public Button submitBtn;
    @ViewInject(R.id.sendcode_btn)
    public Button sendcodeBtn;

    /**
     * Each watcher sets its own flag and reads the other one, so the submit state reflects both
     * fields, whichever one changed last.
     */
    private boolean isInputCode = false;
    private boolean isInputPassword = false;
    private String loginEmail;

    /**
     * Created in initData and cancelled in onDestroy, so a running countdown stops updating the
     * button once the screen is destroyed.
     */
    private MyCount myCount;//计时器

    @Override
    protected int getContentViewId() {
        return R.layout.user_common_update_pass;
    }

    @Override
    protected void initView() {
        loginEmail = getIntent().getStringExtra("loginEmail");
        topTitleTv.setText(R.string.user_common_updatepass);
        accountTv.setText(loginEmail);
        codeEdit.addTextChangedListener(codeTextWatcher);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
        sendcodeBtn.setOnClickListener(view -> {
            // The button is disabled before the request so repeated taps cannot send more requests
            // while one is pending; showCode on error, or the end of the countdown, turns it back
            // on.
            sendcodeBtn.setEnabled(false);
            presenter.requestEmailCode();
        });
        submitBtn.setOnClickListener(view -> presenter.requestRegister("0", false));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myCount.cancel();
    }

    @Override
    protected void initData() {
        // A total of 60000 ms in 1000 ms steps makes the label count down about once a second for
        // one minute.
        myCount = new MyCount(60000, 1000);
    }

    @Override
    public String getAccount() {
        return loginEmail;
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    @Override
    public String getNickname() {
        return "";
    }

    @Override
    public String getCode() {
        return codeEdit.getText().toString();
    }

    @Override
    public void showInputError() {
    }

    @Override
    public void showCode(String msg) {
        // A null or empty message is treated as a successful code request; any other text is
        // treated as an error to show.
        if (msg == null || "".equals(msg)) {
            myCount.start();
            sendcodeBtn.setTextColor(Color.parseColor("#C8CED4"));
            sendcodeBtn.setEnabled(false);
            sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
        } else {
            // On error the button is restored at once, so the user can retry without waiting for a
            // countdown.
            changeState();
            failed(msg);
        }
    }

    @Override
    public void successed() {
        //修改密码成功,通知更新界面
        ListenerManager.INSTANCE.userNotify();
        finish();
    }

    @Override
    public void failed(String msg) {
        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    private class MyCount extends CountDownTimer {

        private MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            changeState();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 45300 ms left shows 45 in the seconds-left
            // label.
            sendcodeBtn.setText(millisUntilFinished / 1000 + " 秒后重发 ");
        }
    }

    private void changeState() {
        // ColorStateList takes the first state set that matches. The empty set matches every
        // state, so it must stay last, giving white text while pressed and the theme color
        // otherwise.
        int[] colors = new int[]{Color.parseColor("#ffffff"), ContextCompat.getColor(this, R.color.app_theme_color)};
        int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}};
        ColorStateList colorList = new ColorStateList(states, colors);
        sendcodeBtn.setTextColor(colorList);
        sendcodeBtn.setText(R.string.user_phone_register_regain_code);
        sendcodeBtn.setEnabled(true);
        sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
    }


    public TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable e) {
            // Exactly six characters are required; a five- or seven-character code leaves submit
            // disabled.
            isInputCode = e.length() == 6;
            if (isInputCode && isInputPassword) {
                submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
                submitBtn.setEnabled(true);
            } else {
                submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
                submitBtn.setEnabled(false);
            }
        }
    };

    public TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable e) {
            // Any non-empty password counts here, unlike the six-character minimum on the register
            // screen.
            isInputPassword = e.length() > 0;
            if (isInputCode && isInputPassword) {
                submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
                submitBtn.setEnabled(true);
            } else {
                submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
                submitBtn.setEnabled(false);
            }
        }
    };


}
