/*
 * Runs once after the head view's first layout. It records the head's height, scrolls the owner
 * past the head to hide it, and pins the head's layout height to that pixel value.
 */
package com.mivaro.mobile.microshop.view;

import android.view.ViewTreeObserver;

class HeadLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MyAdScrollView owner;

    HeadLayoutListener(MyAdScrollView owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first keeps later layouts, including those from resizeHead, from
        // resetting the height or the scroll position.
        owner.headView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        owner.headHeight = owner.headView.getHeight();
        owner.scrollTo(0, owner.headHeight);
        owner.headView.getLayoutParams().height = owner.headHeight;
    }

}
