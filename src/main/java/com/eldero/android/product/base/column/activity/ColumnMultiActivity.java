/*
 * Shows a category's sub-columns without a ResourceEntity. intent passes the id and title as plain
 * strings, initView sets the title, and initData places ColumnMultiFragment for that id into
 * wrap_fl.
 */
package com.eldero.android.product.base.column.activity;

import android.app.Activity;
import android.content.Intent;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;

/**
 * 分类的子栏目列表
 */
public class ColumnMultiActivity extends BaseActivity<BasePresenter> {

    public static final String CATE_ID = "CATE_ID";
    public static final String NAME = "NAME";

    public static void intent(Activity activity, String cateId, String name) {
        Intent intent = new Intent(activity, ColumnMultiActivity.class);
        intent.putExtra(CATE_ID, cateId);
        // Keys are the public constants above, read back in initView and initData.
        intent.putExtra(NAME, name);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        // Shares WrapFragmentActivity's layout and its wrap_fl container.
        return R.layout.wrap_fragment_activity;
    }

    @Override
    protected void initView() {
        topTitleTv.setText(getIntent().getStringExtra(NAME));
    }

    @Override
    protected void initData() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.wrap_fl, ColumnMultiFragment.newInstance(getIntent().getStringExtra(CATE_ID))).commit();
    }

    @Override
    public void setPresenter() {
    }
}
