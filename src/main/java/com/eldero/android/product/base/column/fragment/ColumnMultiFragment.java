/*
 * Lists a category's column resources vertically and routes each tap by resource type. The
 * arguments carry the category id and a flag that controls a second request. initView reads both,
 * falling back to the field defaults. initData always asks for the column info and asks for URLs
 * only when the flag is true. showColumnList binds the result, and tapped items open either
 * another list screen or a wrapped page.
 */
package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.activity.ColumnMultiActivity;
import com.eldero.android.product.base.column.adapter.ColumnMultiAdapter;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ColumnMultiFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View{

    @ViewInject(R.id.column_rv)
    private RecyclerView columnRv;

    /**
     * These defaults match the fallbacks used when reading the Bundle, so missing arguments and
     * missing keys end in the same state.
     */
    private String cateId = "";
    public static final String CATE_ID = "CATE_ID";
    public static final String NEED_REQUEST = "NEED_REQUEST";
    private boolean needRequest = true;

    public static ColumnMultiFragment newInstance(String cateId) {
        // The one-argument form keeps the URL request on.
        return newInstance(cateId, true);
    }

    public static ColumnMultiFragment newInstance(String cateId, boolean needRequest) {
        Bundle bundle = new Bundle();
        bundle.putString(CATE_ID, cateId);
        bundle.putBoolean(NEED_REQUEST, needRequest);
        ColumnMultiFragment columnMultiFragment = new ColumnMultiFragment();
        columnMultiFragment.setArguments(bundle);
        return columnMultiFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.column_fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null){
            // The default applies when the key is absent or maps to null, so cateId is never null
            // here.
            cateId = bundle.getString(CATE_ID, "");
            needRequest = bundle.getBoolean(NEED_REQUEST, true);
        }
        columnRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        columnRv.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initData() {
        // 如果需要立即请求页面数据，可在此处调用
        presenter.getColInfo(cateId);
        // False skips the URL request and loads through getColInfo alone.
        if (needRequest) {
            presenter.requestColUrl(cateId);
        }
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    public void showColumnList(final List<ColumnEntity.ResourceEntity> list) {
        ColumnMultiAdapter mAdapter = new ColumnMultiAdapter(list);
        columnRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((view, position) -> {
            // Both fields must be "1". Calling equals on the literal sends null fields to the else
            // branch instead of throwing.
            if ("1".equals(list.get(position).getResourceType()) && "1".equals(list.get(position).getInventtype())){
                // Only the resource's id and name are passed on, unlike the else branch, which
                // hands over the whole entity.
                ColumnMultiActivity.intent(getActivity(), list.get(position).getResourceId(), list.get(position).getResourceName());
            }else {
                WrapFragmentActivity.intent(getActivity(), list.get(position));
            }
        });
    }

    @Override
    public void noShowColumnList(List<ColumnEntity.ResourceEntity> list) {

    }

    @Override
    public void showNodataView() {

    }
}
