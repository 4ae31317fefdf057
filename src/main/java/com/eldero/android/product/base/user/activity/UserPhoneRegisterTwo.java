/*
 * Runs the second step of phone-number registration, where the user types the SMS code and a
 * password twice. initView reads the phone number from the intent and wires two Rx streams: one
 * enables submit from the three fields, and one handles clicks on the send-code and submit
 * buttons. Both click handlers hand work to UserPresenter, which reads input back through
 * getAccount, getPassword and getCode. Results come back through showCode, successed and failed.
 * The send-code button is shared state: countDownTimer puts a countdown on it, and changeState
 * makes it clickable again.
 */
package com.eldero.android.product.base.user.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.Toast;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxCountDown;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.eldero.android.product.listener.ListenerManager;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;
import rx.Observer;

/**
 * 手机号注册第二步，填写手机验证码和密码
 */
public class UserPhoneRegisterTwo extends BaseActivity<UserConstract.Presenter> implements UserConstract.View {

    @ViewInject(R.id.user_register_code)
    private EditTextWithDelete codeEdit;
    @ViewInject(R.id.user_register_password)
    private EditTextWithDelete passwordEdit;
    @ViewInject(R.id.user_register_confirm_password)
    private EditTextWithDelete confirmEdit;
    @ViewInject(R.id.sendcode_btn)
    private Button sendcodeBtn;
    @ViewInject(R.id.user_register_submit)
    private Button submitBtn;
    /**
     * Phone number from the earlier step, read from the "phoneStr" extra in initView and returned
     * by getAccount; it is null if the extra is absent.
     */
    private String phoneStr;

    @Override
    protected int getContentViewId() {
        return R.layout.user_phone_register_writepass;
    }

    @Override
    protected void initView() {
        phoneStr = getIntent().getStringExtra("phoneStr");
        topTitleTv.setText(R.string.user_register_title);
        setTextWatcher();
        setClicks();
    }

    /**
     * 设置监听
     */
    private void setTextWatcher() {
        // RxTextView emits each field's current text on subscribe, so combineLatest fires once at
        // start and submit begins in the right state.
        Observable<CharSequence> observableCode = RxTextView.textChanges(codeEdit);
        Observable<CharSequence> observablePass = RxTextView.textChanges(passwordEdit);
        Observable<CharSequence> observableConfirm = RxTextView.textChanges(confirmEdit);
        // Example: code "12345" (length 5) gives false, so submit stays disabled however the
        // passwords look; a sixth digit flips it to true.
        Observable.combineLatest(observableCode, observablePass, observableConfirm,
                (code, password, confirm) -> code.length() == 6 && password.length() > 0 && confirm.length() > 0)
                .compose(bindToLifecycle())
                .subscribe(valid -> {
                    submitBtn.setEnabled(valid);
                    // The background changes with the enabled flag so the button's look always
                    // matches whether it can be pressed.
                    submitBtn.setBackgroundResource(valid ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);

                });
    }

    /**
     * 按钮点击处理，防止重复点击
     */
    private void setClicks() {
        // throttleFirst passes the first click and drops any others within 500 ms, so taps 200 ms
        // apart send one code request.
        RxView.clicks(sendcodeBtn).compose(bindToLifecycle()).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> presenter.requestPhoneCode());
        // Matching the passwords happens only on click, not in the enable check, so mismatched
        // fields still leave submit enabled.
        RxView.clicks(submitBtn).compose(bindToLifecycle()).throttleFirst(500, TimeUnit.MILLISECONDS)
                .map(aVoid -> getPassword().equals(confirmEdit.getText().toString()))
                .subscribe(equal -> {
                    if (equal) {
                        // Reached only when both passwords match; the enable check has already
                        // ensured a 6-character code and non-empty passwords.
                        presenter.requestRegister("1", true);
                    } else {
                        Toast.makeText(this, "两次输入的密码不一样", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void initData() {

        // The countdown starts as soon as the screen opens, before any code request is made from
        // this screen.
        countDownTimer();
    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    @Override
    public String getAccount() {
        return phoneStr;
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
        // A null or empty message means the code request succeeded: the button is greyed, disabled
        // and the countdown restarts. Any other text is shown as an error and the button is reset
        // so the user can retry.
        if (msg == null || "".equals(msg)) {
            sendcodeBtn.setTextColor(Color.parseColor("#C8CED4"));
            sendcodeBtn.setEnabled(false);
            sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
            countDownTimer();
        } else {
            failed(msg);
            changeState();
        }

    }

    @Override
    public void successed() {
        // Listeners are notified before finish so they can refresh user state while this screen
        // closes.
        ListenerManager.INSTANCE.userNotify();
        finish();
    }


    @Override
    public void failed(String s) {
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
    }

    /**
     * 定时器
     */
    private void countDownTimer() {
        // doOnSubscribe shows 60 at once so the label does not wait for the first tick; onNext
        // rewrites it with each emitted value. onCompleted re-enables the button, and because
        // onError is empty an error leaves the last label in place.
        RxCountDown.countDown(60).compose(bindToLifecycle())
                .doOnSubscribe(() -> sendcodeBtn.setText(String.format(getString(R.string.user_code_countdown), 60)))
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {
                        changeState();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        sendcodeBtn.setText(String.format(getString(R.string.user_code_countdown), integer));
                    }
                });
    }

    /**
     * 改变按钮事件
     */
    private void changeState() {
        // Colors pair with states by index. The pressed state must come first because the empty
        // state set matches every state, so the first matching entry wins (white while pressed,
        // theme color otherwise).
        int[] colors = new int[]{Color.parseColor("#ffffff"), ContextCompat.getColor(this, R.color.app_theme_color)};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{};
        ColorStateList mColor = new ColorStateList(states, colors);
        sendcodeBtn.setTextColor(mColor);
        sendcodeBtn.setText(R.string.user_phone_register_regain_code);
        sendcodeBtn.setEnabled(true);
        sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
    }
}
