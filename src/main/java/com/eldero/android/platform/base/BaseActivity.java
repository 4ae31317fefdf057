/*
 * Shared screen setup for activities. onCreate runs a fixed order, so views are already bound and
 * a presenter already attached when initView and then initData run. Subclasses supply the layout
 * and the two init hooks, and create their presenter in setPresenter.
 */
package com.eldero.android.platform.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.platform.R;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.xutils.x;

/**
 * 界面基类：设置布局、注入控件、找到顶部标题栏，然后创建Presenter、initView、initData
 */
public abstract class BaseActivity<P extends BasePresenter> extends RxAppCompatActivity implements BaseView {

    protected P presenter;
    protected TextView topTitleTv;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Injection runs after setContentView so the annotated views exist to be found.
        x.view().inject(this);
        topTitleTv = findViewById(R.id.top_title_tv);
        View backView = findViewById(R.id.top_back_rl);
        if (backView != null) {
            backView.setOnClickListener(v -> finish());
        }
        setPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initView();
        initData();
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initData();
}
