/*
 * Layout node for the input. It forces every default padding to zero whatever value the base class
 * supplies, and it logs instead of rethrowing any exception raised while the themed context is
 * set.
 */
package com.mivaro.mobile.mp.snview.textinput;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.textinput.ReactTextInputShadowNode;
import com.mivaro.mobile.mp.util.SMPLog;

public class TextInputShadowNode extends ReactTextInputShadowNode {

    @Override
    public void setDefaultPadding(int spacingType, float padding) {
        // Default padding is always zero
        super.setDefaultPadding(spacingType, 0);
    }

    @Override
    public void setThemedContext(ThemedReactContext themedContext) {
        try {
            super.setThemedContext(themedContext);
        } catch (Exception e) {
            SMPLog.e(TextInputShadowNode.class.getSimpleName(), e.toString());
        }
    }
}
