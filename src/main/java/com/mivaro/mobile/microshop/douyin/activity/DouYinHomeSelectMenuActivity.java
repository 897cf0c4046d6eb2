/*
 * Shows a five-column grid of channel categories as an overlay picker. readIntent takes the
 * serialized category holder, the current tab index and a notification flag from the intent.
 * initView then marks the current tab, sizes the grid by item count and wires a tap to return the
 * tapped position as "selectMenu" with RESULT_OK. Tapping the arrow or releasing a touch that
 * reaches the activity's onTouchEvent closes the screen without a result, and finish drops the
 * exit animation.
 */
package com.mivaro.mobile.microshop.douyin.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.mobile.ebuy.barcode.util.DensityUtil;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.adapter.HomeDouYinCategoryAdapter;
import com.mivaro.mobile.microshop.home.bean.HomeCategoryDouYin;
import com.mivaro.mobile.microshop.home.bean.HomeCategoryDouYinBean;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;

import java.util.ArrayList;
import java.util.List;

public class DouYinHomeSelectMenuActivity extends SuningActivity implements View.OnClickListener {

    private ImageView arrowView;
    private GridView gridView;
    private boolean hasNotification;
    private HomeCategoryDouYin mergeBean;
    private int currentTabIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_douyin_home_select_menu);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        StatusBarUtil2.setDarkStatusBar(this, true);
        setSatelliteMenuVisible(false);
        readIntent();
        initView();
    }

    private void readIntent() {
        mergeBean = (HomeCategoryDouYin) getIntent().getSerializableExtra("homeMergeBean");
        currentTabIndex = getIntent().getIntExtra("currentTabIndex", 0);
        hasNotification = getIntent().getBooleanExtra("hasNotification", false);
    }

    private void initView() {
        arrowView = (ImageView) findViewById(R.id.iv_home_arrow);
        gridView = (GridView) findViewById(R.id.gv_home_select_menu);
        // Five columns, matching the five and ten item thresholds used below for one and two rows.
        gridView.setNumColumns(5);

        arrowView.setOnClickListener(this);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.layout_select_menu);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // From Lollipop on, the panel's top margin is 90dp plus the status bar height, placing it
        // below the immersive status bar; older versions use 90dp alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this) + this.getResources().getDimensionPixelSize(R.dimen.android_public_space_90dp);
        } else {
            layoutParams.topMargin = this.getResources().getDimensionPixelSize(R.dimen.android_public_space_90dp);
        }
        layout.setLayoutParams(layoutParams);

        if (mergeBean != null) {
            // A new list holding the same bean objects, so setSelect below also marks the bean
            // inside mergeBean.
            List<HomeCategoryDouYinBean> beanList = new ArrayList<>();
            beanList.addAll(mergeBean.getHomeCategoryBeanList());
            // Only the bean at currentTabIndex is marked; an index outside the list marks none,
            // and no other bean's flag is cleared.
            for (int i = 0; i < beanList.size(); i++) {
                if (i == currentTabIndex) {
                    beanList.get(i).setSelect(true);
                }
            }

            // 按栏目数量设置网格高度：一行、两行或最大高度
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            // Example: 4 items get 67dp, 8 items get 134dp, and 12 items are capped at 200dp; an
            // empty list also gets 67dp.
            if (beanList.size() <= 5) {
                params.height = DensityUtil.dip2px(this, 67);
            } else if (beanList.size() <= 10) {
                params.height = DensityUtil.dip2px(this, 67 * 2);
            } else {
                params.height = DensityUtil.dip2px(this, 100 * 2);
            }
            gridView.setAdapter(new HomeDouYinCategoryAdapter(this, beanList));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Intent intent = new Intent();
                    // position indexes beanList, which keeps the order of mergeBean's list, so the
                    // caller can map it back to a tab.
                    intent.putExtra("selectMenu", position);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Reached only by touches that no child view consumed, such as taps outside the grid; lifting
     * the finger closes the screen without setting a result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finish();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_home_arrow:
                finish();
                break;
        }
    }

    /**
     * Clearing the transition here covers every close path: the arrow, a grid tap and an outside
     * touch.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public String getStatisticsTitle() {
        return "DouYinHomeSelectMenuActivity";
    }
}
