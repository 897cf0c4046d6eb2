package com.selterel.base.mvp.base;

import android.content.Context;

/**
 * The view side of a presenter: a page or part of one.
 */
public interface MvpView {

    Context getContext();
}
