package com.mivaro.mobile.microshop.view;

class OpenAnimatorListener implements com.nineoldandroids.a.b {
    final MyAdScrollView owner;

    OpenAnimatorListener(MyAdScrollView owner) {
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
        owner.status = MyAdScrollView.Status.Open;
    }

    @Override
    public void c(com.nineoldandroids.a.a animation) {
    }
}
