/*
 * Replaces initData with visibility callbacks driven by two sources: setUserVisibleHint while
 * resumed, and onResume/onPause while the hint is true. userVisible picks the first-time or the
 * repeat callback from firstShown, which onDestroyView clears.
 */
package com.eldero.android.platform.base;

/**
 * 懒加载Fragment：View创建后第一次对用户可见时onFirstUserVisible，之后每次显示onUserVisible，隐藏onUserInvisible。
 * 作为ViewPager的页面时跟随setUserVisibleHint，单独显示时跟随onResume/onPause
 */
public abstract class BaseLazyFragment<P extends BasePresenter> extends BaseFragment<P> {

    private boolean firstShown = false;

    /**
     * Final and empty, so subclasses load their data in onFirstUserVisible instead.
     */
    @Override
    protected final void initData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Compared before super updates the hint, so a repeated value fires nothing. When the
        // fragment is not resumed, onResume sends the visible callback later.
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (changed && isResumed()) {
            if (isVisibleToUser) {
                userVisible();
            } else {
                onUserInvisible();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            userVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 页面的View重建后（ViewPager回收过），再次显示时重新加载
        firstShown = false;
    }

    private void userVisible() {
        if (!firstShown) {
            firstShown = true;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();
}
