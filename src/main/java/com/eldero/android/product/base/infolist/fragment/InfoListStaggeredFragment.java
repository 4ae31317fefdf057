/*
 * Shows a waterfall list of info entries for one resource id and reacts to a presenter's results.
 * newInstance stores the resource id and search flag as arguments, and initView reads them back
 * and wires the list's refresh, load-more and click listeners to the presenter. On first
 * visibility the presenter is asked to load stored data and then refresh from the network. The
 * presenter reports back through the show methods, each of which ends the list's loading state
 * and, on success, hands the entries to the adapter.
 */
package com.eldero.android.product.base.infolist.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.thirdgit.waterfall.WaterfallListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.adapter.InfolistStaggeredAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListPresenter;
import com.eldero.android.product.config.BaseConfig;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 瀑布流列表界面
 */
public class InfoListStaggeredFragment extends BaseLazyFragment<InfoListConstract.Presenter>  implements InfoListConstract.View{

    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String IS_SEARCH = "IS_SEARCH";

    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage listtopmessage;
    @ViewInject(R.id.waterfall_list)
    private WaterfallListView infoLv;
    @ViewInject(R.id.search_rl)
    private RelativeLayout searchRl;

    private String resourceId;
    private int isSearch;//是否显示搜索框 0-不显示 其他-显示

    private InfolistStaggeredAdapter mListAdapter;

    /**
     * The values only take effect once initView reads them from the arguments.
     */
    public static InfoListStaggeredFragment newInstance(String resourceId,int isSearch) {
        Bundle bundle = new Bundle();
        bundle.putString(RESOURCE_ID, resourceId);
        bundle.putInt(IS_SEARCH, isSearch);
        InfoListStaggeredFragment fragment = new InfoListStaggeredFragment();
        fragment.setArguments(bundle);
        return fragment;
    }




    /**
     * Both calls pass the resourceId that initView set and the same page size,
     * BaseConfig.LIST_COUNT.
     */
    @Override
    protected void onFirstUserVisible() {
        //从数据库中获取数据
        presenter.queryInfoList(resourceId, BaseConfig.LIST_COUNT, false);
        //进入界面进行网络刷新
        presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, false);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onUserInvisible() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_staggered_fragment;
    }

    @Override
    protected void initView() {
        //瀑布流列表信息获取
        final Bundle bundle = getArguments();
        // Without arguments, resourceId stays null and isSearch stays 0, so the search box is
        // hidden.
        if(bundle!=null) {
            resourceId = bundle.getString(RESOURCE_ID,"");
            isSearch = bundle.getInt(IS_SEARCH,0);
        }
        //搜索框设置
        if(isSearch==0){
            // Only 0 hides the search box; any other value, such as 1 or -1, shows it.
            searchRl.setVisibility(View.GONE);
        }else{
            searchRl.setVisibility(View.VISIBLE);
        }
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);

        mListAdapter = new InfolistStaggeredAdapter(getActivity());
        // The click handler below opens adapter item position-1, so a tap at list position 3 opens
        // adapter item 2.
        infoLv.setAdapter(mListAdapter);
        //列表的监听
        //刷新事件
        infoLv.setOnRefreshListener(() -> presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, false));
        //加载更多事件
        infoLv.setOnLoadListener(() -> {
            // The last loaded entry supplies the paging values, its topId, orderId and time, so
            // each page continues after the current tail.
            if (mListAdapter.getList().size() > 0) {
                InfoListEntity.InfoEntity infoEntity = mListAdapter.getList().get(mListAdapter.getCount()-1);
                String orderId = String.valueOf(infoEntity.getOrderId());
                String topId = String.valueOf(infoEntity.getTopId());
                String time = infoEntity.getTime();
                presenter.requestMore(resourceId,topId,orderId,time,2,BaseConfig.LIST_COUNT);

            }else{
                //列表为空，直接结束加载
                infoLv.onLoadMoreComplete();
            }
        });
        //添加Item的点击事件
        infoLv.setOnItemClickListener((parent, view, position, id) -> ListIntentMethod.intentActivity(getActivity(), mListAdapter.getList().get(position-1),""));

    }

    /**
     * Presenter的建立
     */
    @Override
    public void setPresenter() {
        // The base class stores this in presenter, which every listener and visibility callback
        // above uses.
        presenter = new InfoListPresenter();

    }
    /**
     * View的实现方法
     */
    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> infolistData) {
        infoLv.onRefreshComplete();
        mListAdapter.notifyRefresh(infolistData);

    }

    @Override
    public void showMoreInfoList(List<InfoListEntity.InfoEntity> infolistData) {
        // The failed flag is cleared on success so that a load that failed earlier no longer marks
        // the list as failed.
        infoLv.setLoadFailed(false);
        infoLv.onLoadMoreComplete();
        mListAdapter.notifyMore(infolistData);
    }

    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> infolistData) {

    }

    @Override
    public void showRefreshError() {
        // Only the refresh indicator stops, and the adapter keeps its current entries.
        infoLv.onRefreshComplete();

    }

    @Override
    public void showMoreError() {
        // The flag is set before completing, so the list ends this load in the failed state.
        infoLv.setLoadFailed(true);
        infoLv.onLoadMoreComplete();
    }

    @Override
    public void showTopMessage(String message) {
        listtopmessage.setVisibility(View.VISIBLE);
        listtopmessage.showview(R.color.prompt_text_color1, 0 , message, R.color.prompt_text_color2, 0);
        // The prompt hides itself 2000 ms after it is shown, posted on the prompt view.
        listtopmessage.postDelayed(() -> listtopmessage.setVisibility(View.GONE), 2000);

    }
}
