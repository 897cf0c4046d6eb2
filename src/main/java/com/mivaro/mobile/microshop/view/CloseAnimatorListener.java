package com.mivaro.mobile.microshop.view;

class CloseAnimatorListener implements com.nineoldandroids.a.b {
    final MyAdScrollView owner;


    CloseAnimatorListener(MyAdScrollView owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.nineoldandroids.a.a animation) {
        // Setting scrolling makes onScrollChanged apply offsets instead of snapping back.
        owner.scrolling = true;
    }

    @Override
    public void b(com.nineoldandroids.a.a animation) {
        // Clears scrolling so the view can snap again, and records the status.
        owner.scrolling = false;
        owner.status = MyAdScrollView.Status.Close;
    }

    @Override
    public void c(com.nineoldandroids.a.a animation) {
    }
}
