/*
 * A self-reposting task on a main-looper handler pages forward every interval milliseconds until
 * stopAutoScroll removes it.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动翻页的ViewPager：startAutoScroll后每interval毫秒翻到下一页，stopAutoScroll停止
 */
public class AutoScrollViewPager extends ViewPager {

    // 到最后一页后回到第一页
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read each time the task reposts, so a change applies from the next step.
     */
    private long interval = 1500;
    /**
     * Defaults to 0, which leaves the pager on its last page; only SLIDE_BORDER_MODE_CYCLE wraps.
     */
    private int slideBorderMode;
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void startAutoScroll() {
        // Clears any pending task first, so repeated starts keep one timer rather than several.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(scrollTask);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With no adapter or a single page there is nothing to scroll, but the task keeps
        // reposting.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next < adapter.getCount()) {
            setCurrentItem(next, true);
        } else if (slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
            // The wrap back to page 0 is not animated.
            setCurrentItem(0, false);
        }
    }
}
