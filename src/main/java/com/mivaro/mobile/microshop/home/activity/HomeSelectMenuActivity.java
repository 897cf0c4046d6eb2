/*
 * Shows a five-column grid of home channels over the current screen and returns the channel the
 * user taps. readIntentExtras must run before initViews, because initViews reads the category
 * bean, the selected tab index and the notification flag that it stores. The grid list is the
 * first-tab entry followed by the bean's categories, with the entry at currentTabIndex marked
 * selected. A tap sends that grid position back as "selectMenu" with RESULT_OK. The arrow or a
 * touch-up that reaches the activity closes it without a result, and every close skips the exit
 * animation.
 */
package com.mivaro.mobile.microshop.home.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.adapter.HomeCategoryAdapter;
import com.mivaro.mobile.microshop.home.bean.HomeCategoryAndOrderBean;
import com.mivaro.mobile.microshop.home.bean.HomeCategoryBean;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页选择菜单Activity
 */
public class HomeSelectMenuActivity extends SuningActivity implements View.OnClickListener {
    private ImageView arrowImage;
    private GridView menuGrid;
    private HomeCategoryAndOrderBean orderBean;//封装频道信息
    /**
     * Counts the prepended first-tab entry, so 0 means that entry and 1 means the bean's first
     * category.
     */
    private int currentTabIndex = 0;//当前选中频道
    private boolean hasNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_select_menu);
        StatusBarUtils.setTranslucentStatus(this, true);
        setSatelliteMenuVisible(false);
        readIntentExtras();
        initViews();
    }

    /**
     * 读取传递过来的值
     */
    private void readIntentExtras() {
        orderBean = (HomeCategoryAndOrderBean) getIntent().getSerializableExtra("homeMergeBean");
        currentTabIndex = getIntent().getIntExtra("currentTabIndex", 0);
        hasNotification = getIntent().getBooleanExtra("hasNotification", false);
    }

    /**
     * 实例化所有控件
     */
    private void initViews() {
        arrowImage = (ImageView) findViewById(R.id.iv_home_arrow);
        menuGrid = (GridView) findViewById(R.id.gv_home_select_menu);
        menuGrid.setNumColumns(5);
        arrowImage.setOnClickListener(this);
        //根据有无系统消息设置标题栏topMargin
        RelativeLayout layout =(RelativeLayout)findViewById(R.id.layout_select_menu);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        // On API 21 and above the status bar height is added to 80dp or 45dp; below 21 only the
        // notification case sets a margin and the other keeps the layout's own.
        if (Build.VERSION.SDK_INT >= 21) {
            if (hasNotification) {
                params.topMargin = StatusBarUtils.getStatusBarHeight(this) + getResources().getDimensionPixelSize(R.dimen.android_public_space_80dp);
            } else {
                params.topMargin = StatusBarUtils.getStatusBarHeight(this) + getResources().getDimensionPixelSize(R.dimen.android_android_public_space_45dp);
            }
        }else{
            if(hasNotification){
                params.topMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_80dp);
            }
        }
        layout.setLayoutParams(params);
        //设置频道
        if (orderBean != null) {
            List<HomeCategoryBean> homeCategoryBeanList = new ArrayList<>();
            // Synthetic entry for the first tab, placed at position 0 ahead of the bean's
            // categories.
            HomeCategoryBean categoryBean = new HomeCategoryBean();
            categoryBean.setName(getString(R.string.home_first_tab_name));
            homeCategoryBeanList.add(categoryBean);
            homeCategoryBeanList.addAll(orderBean.getHomeCategoryBeanList());
            // Only an index inside the list is marked; for example, index 7 with 5 entries leaves
            // nothing selected.
            for (int i = 0; i < homeCategoryBeanList.size(); i++) {
                if (i==currentTabIndex){
                    homeCategoryBeanList.get(i).setSelect(true);
                }
            }
            menuGrid.setAdapter(new HomeCategoryAdapter(HomeSelectMenuActivity.this,homeCategoryBeanList));
            menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    // The position uses the same indexing as currentTabIndex, so 0 is the
                    // first-tab entry.
                    intent.putExtra("selectMenu",position);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
        }
    }

    /**
     * 分发触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-up the grid or arrow did not consume closes the screen without setResult, so the
        // caller gets RESULT_CANCELED.
        switch (event.getAction()){
            case MotionEvent.ACTION_UP://触屏事件
                finish();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_arrow://点击箭头
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the zero animations apply to every close path, including
        // the item tap.
        overridePendingTransition(0, 0);
    }

    @Override
    public String getStatisticsTitle() {
        return "HomeSelectMenuActivity";
    }
}
