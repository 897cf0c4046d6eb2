/*
 * Keeps MyAdScrollView's flags in step with the animation that close() starts. scrolling stays
 * true while it plays, so onScrollChanged translates the views instead of snapping, and its end
 * sets status to Open. Cancel and repeat do nothing.
 */
package com.mivaro.mobile.microshop.view;

class OpenAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final MyAdScrollView owner;

    OpenAnimatorListener(MyAdScrollView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        owner.scrolling = true;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        owner.scrolling = false;
        owner.status = MyAdScrollView.Status.Open;
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
    }
}
