/*
 * Shows a three-column grid of the tabs from the HomeAdCommoditiesBean passed as an intent extra,
 * marking the tab at currentTabIndex as selected and placing the grid below the caller's header
 * using the passed topMargin. Tapping an item returns its position as "selectMenu" with RESULT_OK.
 * The arrow, or a touch that no view handles, closes the screen without a result, and every close
 * skips the transition animation.
 */
package com.mivaro.mobile.microshop.home.activity;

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
import com.mivaro.mobile.microshop.home.adapter.HomeAdTabMenuAdapter;
import com.mivaro.mobile.microshop.home.bean.HomeAdCommoditiesBean;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告商品标签选择
 *
 */
public class HomeAdSelectMenuActivity extends SuningActivity implements View.OnClickListener {


    private ImageView arrowImage;
    private GridView menuGrid;
    private HomeAdCommoditiesBean adBean;
    private int currentTabIndex = 0;
    /**
     * Top margin of the caller's header image: 0 when that header is showing, negative when it has
     * slid away.
     */
    private int topMargin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_ad_select_menu);
        StatusBarUtils.setStatusBarTransparent(this,true);
        StatusBarUtil2.setDarkStatusBar(this,true);
        setSatelliteMenuVisible(false);
        loadIntentData();
        initMenu();
    }

    private void loadIntentData() {
        adBean = (HomeAdCommoditiesBean)getIntent().getSerializableExtra("homeAdBean");
        currentTabIndex = getIntent().getIntExtra("currentTabIndex",0);
        topMargin = getIntent().getIntExtra("topMargin",0);
    }

    private void initMenu() {
        arrowImage = (ImageView) findViewById(R.id.iv_home_arrow);
        menuGrid = (GridView)findViewById(R.id.gv_home_select_menu);
        menuGrid.setNumColumns(3);
        arrowImage.setOnClickListener(this);
        RelativeLayout menuLayout = (RelativeLayout) findViewById(R.id.layout_select_menu);
        RelativeLayout.LayoutParams menuLayoutParams = (RelativeLayout.LayoutParams) menuLayout.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The menu offset is the status bar height (Lollipop and later only) plus the 45dp and
            // 155dp dimensions plus topMargin; a header slid up by 300px lowers the offset by
            // 300px.
            menuLayoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this)+ getResources().getDimensionPixelSize(R.dimen.public_space_45dp) + getResources().getDimensionPixelSize(R.dimen.android_public_space_155dp) + topMargin;
        }else {
            menuLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.public_space_45dp) + getResources().getDimensionPixelSize(R.dimen.android_public_space_155dp) + topMargin;
        }
        menuLayout.setLayoutParams(menuLayoutParams);
        // With a null bean the grid stays empty and has no click listener, so only the arrow or an
        // outside touch can close the menu.
        if(adBean != null){
            List<HomeAdCommoditiesBean.HomeAdCommoditiesTabBean> tabList = new ArrayList<HomeAdCommoditiesBean.HomeAdCommoditiesTabBean>();
            // The new list holds the same bean objects, so setSelect marks the beans themselves:
            // the one at currentTabIndex is selected and all others are cleared.
            tabList.addAll(adBean.getTabList());
            for(int i=0;i<tabList.size();i++){
                if(i == currentTabIndex){
                    tabList.get(i).setSelect(true);
                }else {
                    tabList.get(i).setSelect(false);
                }
            }
            ViewGroup.LayoutParams gridLayoutParams = menuGrid.getLayoutParams();
            // Grid height by tab count with 3 columns: 1 to 3 tabs get 56dp, 4 to 6 get 112dp, and
            // 7 or more are capped at 160dp.
            if(tabList.size() <=3){
                gridLayoutParams.height =  DensityUtil.dip2px(this,56.0f);
            }else if(tabList.size() > 3 && tabList.size() <=6){
                gridLayoutParams.height =  DensityUtil.dip2px(this,112.0f);
            }else{
                gridLayoutParams.height =  DensityUtil.dip2px(this,160.0f);
            }
            menuGrid.setAdapter(new HomeAdTabMenuAdapter(this,tabList));
            menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    // The grid position equals the pager index because the list keeps the bean's
                    // tab order.
                    intent.putExtra("selectMenu",position);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
        }

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so lifting a finger
        // outside the menu closes it.
        if(event.getAction() == MotionEvent.ACTION_UP){
            finish();
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_home_arrow:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every close path (item tap, arrow or outside touch) ends
        // without an exit animation.
        overridePendingTransition(0,0);
    }

    @Override
    public String getStatisticsTitle() {
        return "DouYinHomeSelectMenuActivity";
    }

}
