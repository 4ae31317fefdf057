/*
 * Screens assign their presenter here; the base classes call it before attaching.
 */
package com.eldero.android.platform.base;

/**
 * 所有界面的View基类，界面在这里创建自己的Presenter
 */
public interface BaseView {

    void setPresenter();
}
