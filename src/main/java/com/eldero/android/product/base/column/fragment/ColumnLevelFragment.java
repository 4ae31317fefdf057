/*
 * Shows a channel's column resources as a two-column vertical grid and opens a wrapped page when a
 * tile is tapped. The channel id comes in through the fragment arguments and is read in initView.
 * initData then uses that id to ask the presenter for the columns and their URLs. showColumnList
 * is the callback that binds a list to the grid, and the other two view callbacks do nothing here.
 */
package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.eldero.android.platform.base.BaseFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.adapter.ColumnLevelAdapter;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ColumnLevelFragment extends BaseFragment<ColumnContract.Presenter> implements ColumnContract.View{

    @ViewInject(R.id.column_rv)
    private RecyclerView columnRv;

    private String channelid;
    public static final String CHANNEL_ID = "CHANNEL_ID";

    /**
     * The id travels in the arguments Bundle rather than a field, because the system restores
     * arguments, not fields, when it re-creates the fragment.
     */
    public static ColumnLevelFragment newInstance(String channelid) {
        Bundle bundle = new Bundle();
        bundle.putString(CHANNEL_ID, channelid);
        ColumnLevelFragment columnLevelFragment = new ColumnLevelFragment();
        columnLevelFragment.setArguments(bundle);
        return columnLevelFragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.column_fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        // Without arguments, channelid stays null, and null is what initData then passes to the
        // presenter.
        if (bundle != null){
            channelid = bundle.getString(CHANNEL_ID);
        }
        // Two spans, scrolling down, not reversed: items fill left then right, row by row.
        columnRv.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        columnRv.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initData() {
        // 如果需要立即请求页面数据，可在此处调用
        presenter.getAllcolInfo(channelid,"");
        presenter.requestAllcolUrl(channelid,"");
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    public void showColumnList(final List<ColumnEntity.ResourceEntity> list) {
        // Each call builds a fresh adapter that replaces the previous one. The click lambda
        // captures this list, so a tapped position indexes the list passed in.
        ColumnLevelAdapter mAdapter = new ColumnLevelAdapter(list);
        columnRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((view, position) -> {
            WrapFragmentActivity.intent(getActivity(), list.get(position));
        });
    }

    @Override
    public void noShowColumnList(List<ColumnEntity.ResourceEntity> list) {

    }

    @Override
    public void showNodataView() {

    }
}
