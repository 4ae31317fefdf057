/*
 * Shows one column's list with an auto-scrolling banner placed as a header above it, as the view
 * side of InfoListConstract. initView reads the arguments and builds the header and both adapters.
 * The first time the page becomes visible, the banner and the list are each queried and refreshed
 * through the presenter, and results return through the show* callbacks. bannerList, set in
 * showBannerList, is shared by the page listener and pagerselectdian to pick the title and the
 * highlighted dot. Becoming invisible stops banner scrolling, videos and the list adapter's audio,
 * and becoming visible again restarts only the scrolling.
 */
package com.eldero.android.product.base.infolist.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseLazyFragment;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.R;
import com.eldero.android.product.base.ListIntentMethod;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.adapter.InfolistBannerAdapter;
import com.eldero.android.product.base.infolist.mvp.InfoListConstract;
import com.eldero.android.product.base.infolist.mvp.InfoListEntity;
import com.eldero.android.product.base.infolist.mvp.InfoListPresenter;
import com.eldero.android.product.config.BaseConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 单条栏目列表带Banner
 */
public class InfoListBannerFragment extends BaseLazyFragment<InfoListConstract.Presenter> implements InfoListConstract.View {

    /**
     * Argument keys that newInstance writes and initView reads back under the same names.
     */
    public static final String RESOURCE_ID = "RESOURCE_ID";
    public static final String BANNER_ID = "BANNER_ID";
    public static final String IS_SEARCH = "IS_SEARCH";
    @ViewInject(R.id.infolist)
    private SingleLayoutListView infoLv;
    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage listtopmessage;
    @ViewInject(R.id.search_rl)
    private RelativeLayout searchRl;
    private String resourceId;
    private String bannerId;
    private int isSearch;
    private InfoListAdapter mListAdapter;
    private InfolistBannerAdapter mBannerAdapter;
    private AutoScrollViewPager bannerVp;//轮播图的
    private TextView bannerTitle;
    private LinearLayout dianLinear;//viewpager下的点
    /**
     * Raw pager position, which can exceed the banner count; every reader reduces it with %
     * bannerList.size().
     */
    private int viewpagerPoi = 0;//viewpager的位置
    /**
     * Set only by showBannerList and read on every pager scroll, so it has to hold banners before
     * the pager scrolls.
     */
    private List<InfoListEntity.InfoEntity> bannerList;

    /**
     * The values travel in the arguments Bundle, so Android passes them again when it recreates
     * the fragment. An isSearch of 0 hides the search bar; any other value shows it.
     */
    public static InfoListBannerFragment newInstance(String resid, String bannerid, int isSearch) {
        Bundle args = new Bundle();
        args.putString(RESOURCE_ID, resid);
        args.putString(BANNER_ID, bannerid);
        args.putInt(IS_SEARCH, isSearch);
        InfoListBannerFragment fragment = new InfoListBannerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFirstUserVisible() {
        if(BaseConfig.ISAUTO){//判断是不是自动滚动
            bannerVp.startAutoScroll();
        }
        // Banner and list go through the same presenter calls with their own id and count, told
        // apart by the boolean: true for bannerId, false for resourceId.
        presenter.queryInfoList(bannerId, BaseConfig.BANNER_LIST_COUNT, true);
        presenter.queryInfoList(resourceId, BaseConfig.LIST_COUNT, false);
        presenter.requestRefresh(bannerId, BaseConfig.BANNER_LIST_COUNT, true);
        presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, false);

    }

    @Override
    public void onUserInvisible() {
        if(BaseConfig.ISAUTO){
            bannerVp.stopAutoScroll();
        }
        // Leaving the page releases every JC player video and stops the adapter's audio, so
        // playback does not continue off screen.
        JCVideoPlayer.releaseAllVideos();
        mListAdapter.stopAudio();
    }

    @Override
    protected void onUserVisible() {
        if(BaseConfig.ISAUTO){
            bannerVp.startAutoScroll();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.infolist_fragment;
    }

    @Override
    protected void initView() {
        // With no arguments the ids stay null and isSearch stays 0, which hides the search bar
        // below.
        Bundle bundle = getArguments();
        if (bundle != null) {
            resourceId = bundle.getString(RESOURCE_ID);
            bannerId = bundle.getString(BANNER_ID);
            isSearch = bundle.getInt(IS_SEARCH, 0);
        }
        searchRl.setVisibility(isSearch == 0 ? View.GONE : View.VISIBLE);
        // Must run before the adapters are set, because it creates bannerVp, which receives
        // mBannerAdapter, and it adds the header before infoLv gets its adapter.
        prepareHeadView();
        infoLv.setCanRefresh(true);
        infoLv.setCanLoadMore(true);
        infoLv.setAutoLoadMore(true);
        mBannerAdapter = new InfolistBannerAdapter(getActivity());
        bannerVp.setAdapter(mBannerAdapter);
        mListAdapter = new InfoListAdapter(getActivity());
        infoLv.setAdapter(mListAdapter);
        // Pull to refresh reloads the banner as well as the list.
        infoLv.setOnRefreshListener(() -> {
            presenter.requestRefresh(bannerId, BaseConfig.BANNER_LIST_COUNT, true);
            presenter.requestRefresh(resourceId, BaseConfig.LIST_COUNT, false);
        });
        infoLv.setOnLoadListener(() -> {
            InfoListEntity.InfoEntity info;
            // The next page is keyed on the last loaded item's top id, order id and time; with
            // nothing loaded, the load-more state is closed at once and no request is sent.
            if (mListAdapter.getList().size() > 0) {
                info = mListAdapter.getList().get(mListAdapter.getCount() - 1);
                String orderid = String.valueOf(info.getOrderId());
                String topid = String.valueOf(info.getTopId());
                String time = info.getTime();
                presenter.requestMore(resourceId, topid, orderid, time, 2, BaseConfig.LIST_COUNT);
            } else {
                infoLv.onLoadMoreComplete();
            }
        });
        infoLv.setOnItemClickListener((parent, view, position, id) -> {
            // Rows before position 2 are not data items, and the banner header is among them, so
            // adapter item i sits at list position i + 2.
            if (position >= 2) {
                ListIntentMethod.intentActivity(getActivity(), mListAdapter.getList().get(position - 2), "");
            }
        });
    }

    private void prepareHeadView() {
        // Inflated against infoLv for its layout params but not attached; addHeaderView at the end
        // does the attaching.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, infoLv, false);
        bannerVp = view.findViewById(R.id.infolist_banner_viewpager);
        bannerTitle = view.findViewById(R.id.infolist_banner_text);
        RelativeLayout bannerRl = view.findViewById(R.id.infolist_banner_rl);
        RelativeLayout item_relative1 = view.findViewById(R.id.item_relative1);
        // An alpha of 100 out of 255 leaves the background about 39% opaque.
        item_relative1.getBackground().setAlpha(100);//0~255透明度值
        dianLinear = view.findViewById(R.id.dian);
        // The banner height is half the screen width, so a 1080 px screen gives a 540 px tall, 2:1
        // box.
        int bigheight = DensityUtils.getScreenW(getActivity()) / 2;
        RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bigheight);
        bannerRl.setLayoutParams(bigParams);
        bannerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Each scroll step stores the page, redraws the dots and sets the title, so
                // position 7 with 3 banners shows banner 1's title.
                viewpagerPoi = position;
                pagerselectdian();
                bannerTitle.setText(bannerList.get(viewpagerPoi % bannerList.size()).getInfotitle());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bannerVp.setInterval(BaseConfig.BANNER_INTERVAL);
        bannerVp.setSlideBorderMode(1);
        infoLv.addHeaderView(view);
    }

    /**
     * 设置滚动圆点的
     */
    public void pagerselectdian() {
        // Dots are rebuilt from scratch on each call, one per banner, so their number follows the
        // current bannerList.
        dianLinear.removeAllViews();
        TextView[] tvs = new TextView[bannerList.size()];//点的个数
        for (int i = 0; i < bannerList.size(); i++) {
            // When the fragment has no activity, no dot is made for that slot and its array entry
            // stays null.
            if (getActivity() != null) {
                LinearLayout.LayoutParams layout;
                // The 2 dp unit is converted to pixels, so each dot is 8 dp wide and 2 dp tall
                // with 4 dp of space on its right.
                int imageWidth = DensityUtils.dip2px(getActivity(), 2);
                tvs[i] = new TextView(getActivity());
                layout = new LinearLayout.LayoutParams(imageWidth * 4, imageWidth);
                layout.setMargins(0, 0, imageWidth * 2, 0);
                tvs[i].setLayoutParams(layout);
                // The highlight uses the same modulo as the title, so position 5 with 3 banners
                // marks dot 2.
                if (i == viewpagerPoi % bannerList.size()) {
                    tvs[i].setBackgroundResource(R.drawable.infolist_banner_select);//设置轮播图点的图标
                } else {
                    tvs[i].setBackgroundResource(R.drawable.infolist_banner_normal);//设置轮播图点的图标
                }
                dianLinear.addView(tvs[i]);
            }
        }
    }

    @Override
    public void setPresenter() {
        presenter = new InfoListPresenter();
    }

    @Override
    public void showRefreshList(List<InfoListEntity.InfoEntity> list) {
        // The refresh indicator is closed before the new list reaches the adapter.
        infoLv.onRefreshComplete();
        mListAdapter.notifyRefresh(list);
    }

    @Override
    public void showMoreInfoList(List<InfoListEntity.InfoEntity> list) {
        // Clears the failure flag that showMoreError sets, then closes the load-more state.
        infoLv.setLoadFailed(false);
        infoLv.onLoadMoreComplete();
        mListAdapter.notifyMore(list);
    }

    @Override
    public void showBannerList(List<InfoListEntity.InfoEntity> list) {
        // Kept for the page listener and the dot builder, then handed to the banner adapter.
        bannerList = list;
        mBannerAdapter.notifyChanged(bannerList);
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
        // The prompt hides itself 2000 ms after being shown, and each call posts its own hide.
        listtopmessage.postDelayed(() -> listtopmessage.setVisibility(View.GONE), 2000);
    }

}
