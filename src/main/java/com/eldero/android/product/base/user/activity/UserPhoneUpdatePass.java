/*
 * Handles changing a password by phone: the user requests an SMS code, then enters it with a new
 * password. The phone number comes from the "phone" intent extra. A text watcher enables submit,
 * and the click listeners call UserPresenter, which reads input back through getAccount,
 * getPassword and getCode. Presenter results come back through showCode, successed and failed. A
 * 60-step countdown on the send-code button starts when the screen opens and runs again after each
 * successful code request.
 */
package com.eldero.android.product.base.user.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.rxutils.RxCountDown;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserConstract;
import com.eldero.android.product.base.user.mvp.UserPresenter;
import com.eldero.android.product.listener.ListenerManager;
import com.jakewharton.rxbinding.widget.RxTextView;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;
import rx.Observer;

/**
 * 修改密码
 */

public class UserPhoneUpdatePass extends BaseActivity<UserConstract.Presenter> implements UserConstract.View {

    @ViewInject(R.id.user_register_code)
    private EditTextWithDelete codeEdit;
    @ViewInject(R.id.user_register_password)
    private EditTextWithDelete passwordEdit;
    @ViewInject(R.id.sendcode_btn)
    private Button sendcodeBtn;
    @ViewInject(R.id.user_register_submit)
    private Button submitBtn;
    /**
     * The "" default is overwritten in initView; getStringExtra returns null when the "phone"
     * extra is missing.
     */
    private String phoneStr = "";

    @Override
    protected int getContentViewId() {
        return R.layout.user_phone_update_pass;
    }

    @Override
    protected void initView() {
        phoneStr = getIntent().getStringExtra("phone");
        topTitleTv.setText(R.string.user_phone_updatepass);
        setTextWatcher();
        sendcodeBtn.setOnClickListener(v -> {
            // The button is disabled before the request so repeated taps cannot send several code
            // requests; showCode or the end of the countdown turns it back on.
            sendcodeBtn.setEnabled(false);
            presenter.requestPhoneCode();
        });
        submitBtn.setOnClickListener(v -> {
            // Passes false where the registration screen passes true. There is no throttle here,
            // so only the enabled state gates the request.
            presenter.requestRegister("1", false);
        });
    }

    private void setTextWatcher(){
        Observable<CharSequence> observableCode = RxTextView.textChanges(codeEdit);
        Observable<CharSequence> observablePass = RxTextView.textChanges(passwordEdit);
        // Submit needs a 6-character code and a non-empty password, and there is no confirm field.
        Observable.combineLatest(observableCode,observablePass, (code, password) ->
                        code.length() == 6 && password.length() > 0)
                .compose(bindToLifecycle())
                .subscribe(valid -> {
                    submitBtn.setEnabled(valid);
                    submitBtn.setBackgroundResource(valid ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);

                });
    }

    @Override
    protected void initData() {
        // Starting the countdown here shows the timer straight away, so the button stays disabled
        // in look until the first run ends.
        countDownTimer();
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
        return null;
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
        // Null or empty means the code was sent, so the countdown restarts. Otherwise the message
        // is shown and changeState re-enables the button that the click listener disabled.
        if(msg == null || "".equals(msg)) {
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
        // Listeners are notified first so they can react to the changed account before the screen
        // closes.
        ListenerManager.INSTANCE.userNotify();
        finish();
    }

    @Override
    public void failed(String s) {
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter() {
        presenter = new UserPresenter();
    }

    /**定时器
     *
     */
    private void countDownTimer() {
        // The label shows 60 at subscribe time and each emitted value afterwards. Completion
        // restores the button, but an error does nothing, so the button would stay in its
        // countdown state.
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
    /**改变按钮事件
     *
     */
    private void changeState() {
        // Entries match by index and the first matching state set wins. The empty set matches
        // everything, so it must come after state_pressed or the pressed white would never show.
        int[] colors = new int[]{Color.parseColor("#ffffff"), ContextCompat.getColor(this,R.color.app_theme_color)};
        int[][] states = new int[2][];
        states[0] = new int[] {android.R.attr.state_pressed};
        states[1] = new int[] {};
        ColorStateList mColor = new ColorStateList(states, colors);
        sendcodeBtn.setTextColor(mColor);
        sendcodeBtn.setText(R.string.user_phone_register_regain_code);
        sendcodeBtn.setEnabled(true);
        sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
    }
}
