/*
 * Shows one page per visible column of a channel in a ViewPager with tabs. It loads the columns
 * from the database and falls back once to the server when none are stored. A column manager
 * fragment can be laid over the pages; its add, delete and move callbacks are applied to the
 * shared columns list. The pager then finds each existing page again by its column's database id,
 * so pages follow their columns. The edit state in isEdit reaches the manager only while it is
 * open.
 */
package com.eldero.android.product.base.indexFrame.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.fragment.ColumnManagerFragment;
import com.eldero.android.product.base.column.mvp.ColumnContract;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.column.mvp.ColumnPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 * 首页：频道中每个显示的栏目一页，栏目管理打开在页面之上，增删、移动栏目后页面随之改变
 */
public class HomeSlideActivity extends BaseActivity<ColumnContract.Presenter> implements ColumnContract.View {

    public static final String CHANNEL_ID = "CHANNEL_ID";
    // 服务器的根频道
    private static final String ROOT_CHANNEL_ID = "1";

    @ViewInject(R.id.home_tab)
    private TabLayout homeTab;
    @ViewInject(R.id.home_vp)
    private ViewPager homeVp;
    @ViewInject(R.id.home_manage_ll)
    private View manageLl;
    @ViewInject(R.id.home_edit_tv)
    private TextView editTv;

    private String channelid;
    /**
     * The pager reads this list directly, so every change to it must be followed by
     * pagerAdapter.notifyDataSetChanged.
     */
    private final List<ColumnEntity.ResourceEntity> columns = new ArrayList<>();
    private ColumnPagerAdapter pagerAdapter;
    /**
     * Null while the manager is closed; the manage button uses this to toggle between opening and
     * closing.
     */
    private ColumnManagerFragment managerFragment;
    private boolean isEdit;
    /**
     * Set before the first server request. An empty server answer leads back to showNodataView,
     * and this flag stops it from requesting again.
     */
    private boolean requested;

    @Override
    protected int getContentViewId() {
        return R.layout.home_slide_activity;
    }

    @Override
    protected void initView() {
        channelid = getIntent().getStringExtra(CHANNEL_ID);
        if (channelid == null) {
            channelid = ROOT_CHANNEL_ID;
        }
        pagerAdapter = new ColumnPagerAdapter(getSupportFragmentManager());
        homeVp.setAdapter(pagerAdapter);
        homeTab.setupWithViewPager(homeVp);
        findViewById(R.id.home_manage_tv).setOnClickListener(v -> {
            if (managerFragment == null) {
                openManager();
            } else {
                closeManager();
            }
        });
        editTv.setOnClickListener(v -> setEdit(!isEdit));
    }

    @Override
    protected void initData() {
        // Only shown columns ("1") become pages.
        presenter.getAllcolInfo(channelid, "1");
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    public void showColumnList(List<ColumnEntity.ResourceEntity> list) {
        columns.clear();
        columns.addAll(list);
        pagerAdapter.notifyDataSetChanged();
        // Returns to the first page because the old index may now point at a different column.
        homeVp.setCurrentItem(0);
    }

    @Override
    public void noShowColumnList(List<ColumnEntity.ResourceEntity> list) {

    }

    @Override
    public void showNodataView() {
        // 第一次启动数据库中还没有栏目，从服务器获取
        if (!requested) {
            requested = true;
            presenter.requestAllcolUrl(channelid, "1");
        }
    }

    private void openManager() {
        managerFragment = ColumnManagerFragment.newInstance(channelid);
        // The tapped position is used directly as the page index.
        managerFragment.setOnMineItemClickListener(position -> {
            closeManager();
            homeVp.setCurrentItem(position);
        });
        managerFragment.setOnChangedListener(new ColumnManagerFragment.OnChangedListener() {
            @Override
            public void addColumn(ColumnEntity.ResourceEntity entity) {
                // A new column is appended as the last page.
                columns.add(entity);
                pagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void deleteColumn(int position) {
                columns.remove(position);
                pagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void moveColumn(int fromPosition, int toPosition) {
                // Same remove-then-insert order as ColumnManagerAdapter.move, so both lists end up
                // in the same order.
                columns.add(toPosition, columns.remove(fromPosition));
                pagerAdapter.notifyDataSetChanged();
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.home_manage_fl, managerFragment).commit();
        manageLl.setVisibility(View.VISIBLE);
    }

    private void closeManager() {
        // Edit mode ends while the fragment still exists, so finishEditMode reaches it before it
        // is removed.
        setEdit(false);
        getSupportFragmentManager().beginTransaction().remove(managerFragment).commit();
        managerFragment = null;
        manageLl.setVisibility(View.GONE);
    }

    private void setEdit(boolean edit) {
        isEdit = edit;
        // The label changes even with no manager open; only the fragment call is skipped.
        editTv.setText(edit ? R.string.column_edit_finish : R.string.column_edit);
        if (managerFragment == null) {
            return;
        }
        if (edit) {
            managerFragment.startEditMode();
        } else {
            managerFragment.finishEditMode();
        }
    }

    /**
     * 页面按栏目的数据库id区分，栏目增删、移动后页面跟随栏目的新位置
     */
    private class ColumnPagerAdapter extends FragmentPagerAdapter {

        /**
         * Maps each page object made in instantiateItem to its column id, so getItemPosition can
         * look it up later.
         */
        private final Map<Object, Integer> pageIds = new HashMap<>();

        ColumnPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return WrapFragmentActivity.getFragment(columns.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object page = super.instantiateItem(container, position);
            pageIds.put(page, columns.get(position).getId());
            return page;
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter names its fragments by this id, so after a move the same
            // fragment is reused for the same column instead of the one that used to sit at that
            // index.
            return columns.get(position).getId();
        }

        @Override
        public int getItemPosition(Object object) {
            // Example: with columns [A id 7, B id 9], after B moves to the front the page for id 9
            // reports 0 and the page for id 7 reports 1. A page whose column was deleted reports
            // POSITION_NONE and is removed.
            Integer id = pageIds.get(object);
            for (int i = 0; i < columns.size(); i++) {
                if (id != null && columns.get(i).getId() == id) {
                    return i;
                }
            }
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return columns.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return columns.get(position).getResourceName();
        }
    }
}
