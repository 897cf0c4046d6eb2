/*
 * Declares the attach and detach pair each presenter implements for its view.
 */
package com.mivaro.mobile.microshop.found.framework.base;

public interface BasePresenter<V extends BaseView> {
    void attachView(V view);

    void detachView();
}
