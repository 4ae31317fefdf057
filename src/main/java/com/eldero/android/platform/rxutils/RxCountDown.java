/*
 * Counts down on the main thread: for time 3 it emits 2, 1, 0 at one-second steps, then completes.
 */
package com.eldero.android.platform.rxutils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 倒计时：每秒在主线程发出剩余秒数，到0后结束
 */
public class RxCountDown {

    public static Observable<Integer> countDown(int time) {
        return Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .map(increaseTime -> time - increaseTime.intValue() - 1)
                .take(time);
    }
}
