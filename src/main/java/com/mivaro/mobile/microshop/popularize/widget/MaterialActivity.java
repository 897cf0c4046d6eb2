/*
 * Screen that hosts a MaterialFragment in share mode under a white status bar with dark icons.
 * onCreate sets up the window, content and header, and reads the product code from the launching
 * intent. It then adds the fragment and builds the page statistics bean that onPause reports each
 * time the screen leaves the foreground.
 */
package com.mivaro.mobile.microshop.popularize.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.found.ui.fragment.MaterialFragment;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

public class MaterialActivity extends SuningActivity {

    /**
     * Null when the intent carries no productCode extra; public, so it can be read from outside
     * the activity.
     */
    public String productCode; //商品编码
    private StatisticsPageBean pageStatistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
        // needed for the color to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            //内容延伸到状态栏下，并设置状态栏字体为深色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_video_and_pic, true);
        setHeaderTitle(R.string.found_source_material_list);
        setSatelliteMenuVisible(false);
        setHeaderBackVisible(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and up the header is pushed down by the status bar height, matching the
            // range where the status bar is recolored.
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        }
        productCode = getIntent().getStringExtra("productCode");
        loadMaterialFragment();
        // Built before onCreate returns, so it exists by the first onPause that reads it.
        pageStatistics = new StatisticsPageBean();
        pageStatistics.setPgcate("10005");
        pageStatistics.setPgtitle("更多素材");
        pageStatistics.setPageid("AUayzjAAAa");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnionStatisticsUtil.pagerOnPause(this, "更多素材", "", pageStatistics.getPageValue(), "");
    }

    private void loadMaterialFragment() {
        MaterialFragment fragment = new MaterialFragment();
        fragment.setFromShare(true);
        getFragmentManager().beginTransaction().add(R.id.cl_all, fragment).commit();
    }

    @Override
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }

}
