package com.selterel.base.androidcomponent.base;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * Base of the live module's compound views: inflates the layout that getLayout() names; when
 * initView() has set up the views, runs initListener() and initData(). A view with a presenter
 * makes it in registryObserver, with the page's lifecycle.
 */
public abstract class BaseLayout extends FrameLayout {

    public BaseLayout(Context context) {
        this(context, null);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayout(), this, true);
        if (initView()) {
            initListener();
            initData();
        }
    }

    /** The layout resource of the view. */
    public abstract int getLayout();

    /** Binds the view to the page's lifecycle. */
    public void registryObserver(@NonNull Lifecycle lifecycle) {
    }

    /** Looks up the views of the layout; false when they cannot be set up. */
    public boolean initView() {
        return true;
    }

    public void initListener() {
    }

    public void initData() {
    }
}
