/*
 * Pull-to-refresh comes from dispatchTouchEvent stretching a header whose top padding hides it.
 * Load-more comes from onScroll or a footer tap calling loadMore. In both cases the list sets
 * refreshing or loading and calls the listener, and the caller must call onRefreshComplete or
 * onLoadMoreComplete to reset it, since nothing else clears those flags.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.platform.R;
import com.eldero.android.platform.utils.DensityUtils;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 第一行（位置0）始终是下拉刷新的头部，收起时高度为0；加载更多的底部在setCanLoadMore(true)时加入
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final TextView header;
    private final TextView footer;
    /**
     * Vertical padding of 15 dp on both the header and the footer.
     */
    private final int pad;
    /**
     * Full header height, measured unconstrained: text plus both paddings.
     */
    private final int headerHeight;
    private boolean canRefresh, canLoadMore, autoLoadMore;
    private boolean refreshing, loading, loadFailed;
    private boolean pulling, atEnd;
    private int lastTotal;
    private float startY;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadListener;

    public SingleLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pad = DensityUtils.dip2px(context, 15);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText(R.string.info_pull);
        header.setPadding(0, pad, 0, pad);
        header.measure(0, 0);
        headerHeight = header.getMeasuredHeight();
        // An offset of -headerHeight gives a top padding of pad - headerHeight, which cancels the
        // text and both paddings to a height of 0.
        setHeaderTop(-headerHeight);
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, pad, 0, pad);
        footer.setText(R.string.info_more);
        footer.setOnClickListener(v -> {
            if (!loading) {
                loadMore();
            }
        });
        // The list listens to its own scrolling; a later setOnScrollListener call replaces this
        // and stops auto-loading.
        super.setOnScrollListener(this);
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        // Adds or removes only on a real change, so repeated calls never attach the footer twice.
        if (canLoadMore && !this.canLoadMore) {
            addFooterView(footer, null, false);
        } else if (!canLoadMore && this.canLoadMore) {
            removeFooterView(footer);
        }
        this.canLoadMore = canLoadMore;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        loadListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setText(R.string.info_pull);
        setHeaderTop(-headerHeight);
    }

    public void onLoadMoreComplete() {
        loading = false;
        // Shows retry only if setLoadFailed(true) was called before this; loadFailed stays set
        // until setLoadFailed(false).
        footer.setText(loadFailed ? R.string.info_retry : R.string.info_more);
    }

    /**
     * true：底部显示“加载失败，点击重试”，不再自动加载，点击后再次加载
     */
    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
    }

    private void setHeaderTop(int offset) {
        header.setPadding(0, pad + offset, 0, pad);
    }

    private void loadMore() {
        loading = true;
        footer.setText(R.string.info_loading);
        if (loadListener != null) {
            loadListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (canRefresh && !refreshing) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                startY = ev.getY();
            } else if (action == MotionEvent.ACTION_MOVE && atTop()) {
                // The header grows by half the finger distance. With headerHeight 120, a 300-pixel
                // drag gives pull 150, a top padding of pad + 30 and the release text.
                int pull = (int) (ev.getY() - startY) / 2;
                if (pull > 0) {
                    pulling = true;
                    setHeaderTop(pull - headerHeight);
                    header.setText(pull >= headerHeight ? R.string.info_release : R.string.info_pull);
                    // Consumed so the list does not scroll while the header is stretched; an
                    // upward drag falls through to normal scrolling.
                    return true;
                }
            } else if (pulling && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                pulling = false;
                // The top padding reaches pad exactly when the last pull was at least
                // headerHeight.
                if (header.getPaddingTop() >= pad) {
                    refreshing = true;
                    header.setText(R.string.info_refreshing);
                    // The header stays at full height while refreshing, and touches skip this
                    // logic until onRefreshComplete.
                    setHeaderTop(0);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else {
                    setHeaderTop(-headerHeight);
                }
                // Passed on as a cancel so the list does not treat the release as a tap on a row.
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 在顶部：收起的头部高度为0，非触摸模式下第一个可见的可能是位置1
     */
    private boolean atTop() {
        View first = getChildAt(0);
        return getFirstVisiblePosition() <= 1 && (first == null || first.getTop() >= getListPaddingTop());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * 底部进入屏幕、或底部在屏幕内而行数有变时自动加载；底部一直在屏幕内且没有新行（没有更多）不会反复加载
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean end = canLoadMore && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        // totalItemCount includes the header and footer, so the final check needs one data row:
        // header and footer alone give 2 and never load.
        if (end && (!atEnd || totalItemCount != lastTotal) && autoLoadMore && !loading && !loadFailed && !refreshing
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            loadMore();
        }
        // Kept for the next call, so an unchanged end state does not trigger again.
        atEnd = end;
        lastTotal = totalItemCount;
    }
}
