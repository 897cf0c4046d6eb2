/*
 * Holds the attached view for presenters: attachView stores it and detachView sets it to null,
 * which is why subclasses null-check view before each call.
 */
package com.mivaro.mobile.microshop.found.framework.base;

public abstract class AbstractPresenter<V extends BaseView> implements BasePresenter<V> {
    protected V view;
    protected int hoursPerDay = 24;
    protected int minutesPerHour = 60;
    protected int secondsPerMinute = 60;
    protected long millisPerSecond = 1000;

    @Override
    public void attachView(V v) {
        this.view = v;
    }

    @Override
    public void detachView() {
        this.view = null;
    }
}
