package com.mivaro.mobile.microshop.custom.views.shape;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The item animator of the pull-to-refresh lists: the default add, remove and move animations,
 * without the cross-fade on change, so rows rebound by notifyItemChanged do not flicker.
 */
public class CustomItemAnimator extends DefaultItemAnimator {

    public CustomItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
