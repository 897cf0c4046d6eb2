/*
 * TabShareActivity variant that reports the mini program, text and graphic tabs as unsupported and
 * leaves their show hooks empty. All other screen behaviour comes from the base class; tabIndex
 * starts at -1.
 */
package com.mivaro.mobile.microshop.share.activity;

import android.os.Bundle;

/**
 * ebuy share activity
 */

public class EbuyShareActivity extends TabShareActivity {

    private int tabIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isMiniProgramSupported() {
        return false;
    }

    @Override
    protected boolean isTextSupported() {
        return false;
    }

    @Override
    protected boolean isGraphicSupported() {
        return false;
    }

    @Override
    protected void showMiniProgram() {

    }

    @Override
    protected void showText() {

    }

    @Override
    protected void showGraphic() {

    }
}
