/*
 * Hosts one column. intent stores a serializable ResourceEntity extra, initView reads it back and
 * shows its name in the title bar, and initData places the fragment that getFragment picks into
 * wrap_fl. BaseActivity runs initView before initData, so entity is set before it is used.
 */
package com.eldero.android.product.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.product.R;
import com.eldero.android.product.base.column.fragment.ColumnLevelFragment;
import com.eldero.android.product.base.column.fragment.ColumnMultiFragment;
import com.eldero.android.product.base.column.mvp.ColumnEntity;
import com.eldero.android.product.base.infolist.fragment.InfoListBannerFragment;
import com.eldero.android.product.base.infolist.fragment.InfoListFragment;
import com.eldero.android.product.base.infolist.fragment.InfoListStaggeredFragment;

/**
 * 栏目的页面：标题为栏目名称，内容为栏目类型对应的fragment
 */
public class WrapFragmentActivity extends BaseActivity<BasePresenter> {

    public static final String ENTITY = "ENTITY";
    private ColumnEntity.ResourceEntity entity;

    public static void intent(Activity activity, ColumnEntity.ResourceEntity entity) {
        Intent intent = new Intent(activity, WrapFragmentActivity.class);
        // Uses the Serializable overload, which initView reads back with getSerializableExtra.
        intent.putExtra(ENTITY, entity);
        activity.startActivity(intent);
    }

    /**
     * 栏目打开的页面，由resourceType和inventtype决定：
     * "1"+"1" 分类的子栏目列表，"1"+"2" 频道宫格，
     * "2"+"1" 信息列表（commonType），"2"+"2" 轮播信息列表（bannerId），"2"+"3" 瀑布流信息列表；
     * 其他按信息列表
     */
    public static Fragment getFragment(ColumnEntity.ResourceEntity entity) {
        String resid = entity.getResourceId();
        // Concatenates the two type strings into one key, so resourceType "2" with inventtype "3"
        // gives "23". Every other pair, "21" included, reaches the default, as does a null part
        // that yields text such as "1null".
        switch (entity.getResourceType() + entity.getInventtype()) {
            case "11":
                return ColumnMultiFragment.newInstance(resid);
            case "12":
                return ColumnLevelFragment.newInstance(resid);
            case "22":
                return InfoListBannerFragment.newInstance(resid, entity.getBannerId(), entity.getIsSearch());
            case "23":
                return InfoListStaggeredFragment.newInstance(resid, entity.getIsSearch());
            default:
                return InfoListFragment.newInstance(resid, entity.getCommonType(), entity.getIsSearch());
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.wrap_fragment_activity;
    }

    @Override
    protected void initView() {
        entity = (ColumnEntity.ResourceEntity) getIntent().getSerializableExtra(ENTITY);
        topTitleTv.setText(entity.getResourceName());
    }

    @Override
    protected void initData() {
        // Replaces rather than adds, so wrap_fl holds only this fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.wrap_fl, getFragment(entity)).commit();
    }

    /**
     * Leaves presenter null, so BaseActivity skips attachView.
     */
    @Override
    public void setPresenter() {
    }
}
