/*
 * Hosts one SingleInfoFragment in the container and passes the launching intent's extras unchanged
 * as its arguments; the screen has no presenter and loads no data of its own.
 */
package com.eldero.android.product.base.singleinfo.activity;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.product.R;
import com.eldero.android.product.base.singleinfo.fragment.SingleInfoFragment;

/**
 * 正文界面，放一个SingleInfoFragment，intent的extras原样作为它的参数
 */
public class SingleInfoActivity extends BaseActivity<BasePresenter> {

    @Override
    protected int getContentViewId() {
        return R.layout.singleinfo_activity;
    }

    @Override
    public void setPresenter() {
    }

    @Override
    protected void initView() {
        // Skipped when the container already holds a fragment, as after recreation restores it, so
        // a second copy is not added on top.
        if (getSupportFragmentManager().findFragmentById(R.id.singleinfo_container) == null) {
            SingleInfoFragment fragment = new SingleInfoFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.singleinfo_container, fragment).commit();
        }
    }

    @Override
    protected void initData() {
    }
}
