package com.mivaro.mobile.mp.snview.lable;

import android.content.Context;

import com.facebook.react.views.view.ReactViewGroup;

/**
 * The label component: a box whose tap goes to the control named by its "for" id, or to the
 * control inside it.
 */
public class Lable extends ReactViewGroup {
    private String forId;

    public Lable(Context context) {
        super(context);
    }

    public String getForId() {
        return forId;
    }

    public void setForId(String forId) {
        this.forId = forId;
    }
}
