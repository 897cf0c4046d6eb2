/*
 * Shows a full-width picker of category tabs handed over by the launching screen, five per row,
 * and hands back the tapped position. onCreate styles the status bar, reads the menu list and
 * current tab index from the intent, then builds the grid. Tapping an item returns RESULT_OK with
 * the position under "selectMenu" and finishes. The arrow button, or a touch release that no child
 * view consumes, closes without a result, and finish is overridden so every exit plays no
 * transition animation.
 */
package com.mivaro.mobile.microshop.pingou.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.barcode.util.DensityUtil;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.bean.HomeTabMenuBean;
import com.mivaro.mobile.microshop.pingou.adapter.PgSelectMenuAdapter;
import com.mivaro.mobile.microshop.pingou.view.CanSetMaxHeightRecyclerView;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

import java.util.ArrayList;

/**
 * 频道选择类目的Activity
 *
 */
public class PgSelectMenuActivity extends SuningActivity implements View.OnClickListener {

    private CanSetMaxHeightRecyclerView recyclerView;

    private ArrayList<HomeTabMenuBean> menuItems;

    private ImageView arrowImage;

    //选择Menu的某一项
    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the window paints a white status bar; from M the light-status-bar
        // flag keeps its icons visible on white, and LAYOUT_FULLSCREEN lets content extend under
        // the bar, which is why initViews adds a top margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_pg_select_menu);
        StatusBarUtil2.setDarkStatusBar(this,true);
        // readIntentData must run before initViews, because initViews marks the selected item and
        // builds the adapter from menuItems.
        readIntentData();

        initViews();
    }


    /**
     * 接受传递过来的数据
     */
    private void readIntentData() {

        // If no "homeMergeBean" extra was supplied, menuItems stays null and initViews creates no
        // adapter, leaving the grid empty.
        menuItems = (ArrayList<HomeTabMenuBean>) getIntent().getSerializableExtra("homeMergeBean");
        // Defaults to 0, so the first entry is highlighted when the caller passes no index.
        selectedIndex = getIntent().getIntExtra("currentTabIndex", 0);

    }

    private void initViews() {

        arrowImage = (ImageView) findViewById(R.id.iv_home_arrow);

        recyclerView = (CanSetMaxHeightRecyclerView) findViewById(R.id.gv_home_select_menu);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,5);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 6dp gap below every cell; only the bottom edge is set, so columns get no
                // extra horizontal spacing from this decoration.
                outRect.bottom = DensityUtil.dpToPx(PgSelectMenuActivity.this,6.0F);
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        arrowImage.setOnClickListener(this);

        RelativeLayout contentLayout = (RelativeLayout) this.findViewById(R.id.layout_select_menu);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();

        // The window draws under the status bar here, so the panel is pushed down by the status
        // bar height plus a 48dp dimension; e.g. a 63px bar and 48dp at density 2.625 (126px) give
        // a topMargin of 189px.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            params.topMargin = StatusBarUtils.getStatusBarHeight(this) + getResources().getDimensionPixelSize(R.dimen.android_public_space_48dp);
        }
        contentLayout.setLayoutParams(params);

        if (null != menuItems) {
            // Only the entry at selectedIndex is flagged; the others keep the select state they
            // arrived with, and an out-of-range index flags none.
            for (int i = 0; i < menuItems.size(); i++) {
                if(i == selectedIndex) {
                    menuItems.get(i).setSelect(true);
                }
            }
            PgSelectMenuAdapter adapter = new PgSelectMenuAdapter(this,menuItems);
            adapter.setOnItemClickListener(new PgSelectMenuAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent();
                    // The adapter position equals the index in menuItems, which is the tab index
                    // the caller uses to switch its pager.
                    intent.putExtra("selectMenu",position);
                    PgSelectMenuActivity.this.setResult(RESULT_OK,intent);
                    PgSelectMenuActivity.this.finish();
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onTouchEvent only receives touches that no view under the finger consumed, so releasing
        // on an empty area closes the picker.
        if (event.getAction() == MotionEvent.ACTION_UP) {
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

            default:
                break;
        }
    }

    /**
     * 方法详解：防止Activity被finish之后有动画显示
     *
     */
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so every exit path, including the item click, closes with no
        // transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public String getStatisticsTitle() {
        return "PgSelectMenuActivity";
    }
}
