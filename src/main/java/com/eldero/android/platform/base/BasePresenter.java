/*
 * Presenter contract; BaseActivity and BaseFragment call attachView right after setPresenter.
 */
package com.eldero.android.platform.base;

/**
 * 所有Presenter的基类，界面创建后把自己交给Presenter
 */
public interface BasePresenter<V extends BaseView> {

    void attachView(V view);
}
