/*
 * Shows one column's list without a banner, refreshing on pull and loading further pages at the
 * end, as the view side of InfoListConstract. commonType picks the adapter: "5" uses
 * InfoListTwoAdapter and any other value uses InfoListAdapter. Every later callback branches on
 * the same test, so only the adapter that was created is touched. The first time the page becomes
 * visible the list is queried and refreshed through the presenter, and results return through
 * showRefreshList, showMoreInfoList and the error callbacks.
 */
package com.eldero.android.product.base.infolist.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.adapter.InfoListTwoAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListPresenter;
import com.eldero.android.product.config.BaseConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 单条栏目列表
 */
public class InfoListFragment extends BaseLazyFragment<InfoListConstract.Presenter> implements InfoListConstract.View {

    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String COMMON_TYPE = "COMMON_TYPE";
    public static final String IS_SEARCH = "IS_SEARCH";
    @ViewInject(R.id.infolist)
    SingleLayoutListView infoLv;
    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage listtopmessage;
    @ViewInject(R.id.search_rl)
    RelativeLayout searchRl;
    private String resourceId;
    private String commonType;
    private int isSearch;
    private InfoListAdapter mListAdapter;
    private InfoListTwoAdapter mListTwoAdapter;

    public static InfoListFragment newInstance(String resid, String commonType, int isSearch) {
        Bundle args = new Bundle();
        args.putString(RESOURCE_ID, resid);
        args.putString(COMMON_TYPE, commonType);
        args.putInt(IS_SEARCH, isSearch);
        InfoListFragment fragment = new InfoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFirstUserVisible() {
        presenter.queryInfoList(resourceId, BaseConfig.LIST_COUNT, false);
        presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, false);
    }

    @Override
    public void onUserInvisible() {
        // type "5" uses InfoListTwoAdapter, mListAdapter is not created then
        if(!"5".equals(commonType)){
            JCVideoPlayer.releaseAllVideos();
            mListAdapter.stopAudio();
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_fragment;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys give "" for both strings; a null bundle leaves commonType null, and
            // either way the non-"5" InfoListAdapter path is taken.
            resourceId = bundle.getString(RESOURCE_ID, "");
            commonType = bundle.getString(COMMON_TYPE, "");
            isSearch = bundle.getInt(IS_SEARCH, 0);
        }
        searchRl.setVisibility(isSearch == 0 ? View.GONE : View.VISIBLE);
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);
        if("5".equals(commonType)){
            mListTwoAdapter = new InfoListTwoAdapter(getActivity());
            infoLv.setAdapter(mListTwoAdapter);
        }else{
            mListAdapter = new InfoListAdapter(getActivity());
            infoLv.setAdapter(mListAdapter);
        }
        // Refresh reloads only this column's list.
        infoLv.setOnRefreshListener(() -> presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, false));
        infoLv.setOnLoadListener(() -> {
            // Starts as a fresh entity, so with nothing loaded the request is still sent, carrying
            // that entity's default order id, top id and time.
            InfoListEntity.InfoEntity info = new InfoListEntity.InfoEntity();
            if("5".equals(commonType)){
                if (mListTwoAdapter.getList().size() > 0) {
                    // Otherwise the last loaded item becomes the cursor for the next page.
                    info = mListTwoAdapter.getList().get(mListTwoAdapter.getList().size() - 1);
                }
            }else{
                if (mListAdapter.getList().size() > 0) {
                    info = mListAdapter.getList().get(mListAdapter.getCount() - 1);
                }
            }
            String orderid = String.valueOf(info.getOrderId());
            String topid = String.valueOf(info.getTopId());
            String time = info.getTime();
            presenter.requestMore(resourceId, topid, orderid, time, 2, BaseConfig.LIST_COUNT);
        });
        infoLv.setOnItemClickListener((parent, view, position, id) -> {
            // Only InfoListAdapter items open an activity; position 0 is not a data item, so
            // adapter item i sits at list position i + 1.
            if(!"5".equals(commonType)){
                ListIntentMethod.intentActivity(getActivity(), mListAdapter.getList().get(position - 1), "");
            }

        });
    }

    @Override
    public void setPresenter() {
        presenter = new InfoListPresenter();
    }

    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> list) {
        infoLv.onRefreshComplete();
        if("5".equals(commonType)){
            mListTwoAdapter.notifyRefresh(list);
        }else{
            mListAdapter.notifyRefresh(list);
        }
    }

    @Override
    public void showMoreInfoList(List<InfoListEntity.InfoEntity> list) {
        // Clears the failure flag that showMoreError sets before closing the load-more state.
        infoLv.setLoadFailed(false);
        infoLv.onLoadMoreComplete();
        if("5".equals(commonType)){
            mListTwoAdapter.notifyMore(list);
        }else{
            mListAdapter.notifyMore(list);
        }
    }

    /**
     * This fragment has no banner, so banner results are ignored.
     */
    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> list) {

    }

    @Override
    public void showRefreshError() {
        infoLv.onRefreshComplete();
    }

    @Override
    public void showMoreError() {
        infoLv.setLoadFailed(true);
        infoLv.onLoadMoreComplete();
    }

    @Override
    public void showTopMessage(String message) {
        listtopmessage.setVisibility(View.VISIBLE);
        listtopmessage.showview(R.color.prompt_text_color1, 0, message, R.color.prompt_text_color2, 0);
        // The prompt hides itself again 2000 ms after being shown.
        listtopmessage.postDelayed(() -> listtopmessage.setVisibility(View.GONE), 2000);
    }
}
