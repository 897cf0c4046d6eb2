/*
 * Click handler that calls openOauthPage on the layout's login helper, and does nothing while
 * getLoginAssistant still returns null.
 */
package com.mivaro.mobile.newlogin.view;

import android.view.View;

class UnionBindingClickListener implements View.OnClickListener {

    final UnionLayout layout;
    UnionBindingClickListener(UnionLayout layout) {
        this.layout=layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.getLoginAssistant() != null) {
            layout.getLoginAssistant().openOauthPage();
        }
    }


}
