/*
 * Hosts a full-screen short-video list: a white status bar with dark icons, a header with a back
 * button, and a FoundVideoFragment in more mode inside R.id.cl_all. It reads productCode from the
 * launching intent, and on recreation it reuses the fragment the system restored instead of adding
 * a second one.
 */
package com.mivaro.mobile.microshop.popularize.widget;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.found.ui.fragment.FoundVideoFragment;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

public class VideoAndPicActivity extends SuningActivity {

    public String productCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light status bar icons need Android M, so Lollipop alone only gets the white bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

        }
        setContentView(R.layout.activity_video_and_pic, true);
        setHeaderTitle(R.string.found_short_video);
        setSatelliteMenuVisible(false);
        setHeaderBackVisible(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The layout is drawn under the status bar, so the header is pushed down by the bar's
            // height.
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        }
        // Null when the launching intent has no such extra.
        productCode = getIntent().getStringExtra("productCode");
        // A restored fragment is kept, but its mode is a plain field and must be set again.
        Fragment restored = getFragmentManager().findFragmentById(R.id.cl_all);
        if (restored instanceof FoundVideoFragment) {
            ((FoundVideoFragment) restored).setMoreMode(true);
        } else {
            addVideoFragment();
        }
    }
    private void addVideoFragment(){
        FoundVideoFragment foundVideoFragment = new FoundVideoFragment();
        foundVideoFragment.setMoreMode(true);
        getFragmentManager().beginTransaction().add(R.id.cl_all,foundVideoFragment).commit();
    }

    /**
     * Reports the class's simple name as the statistics page title.
     */
    @Override
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }
}
