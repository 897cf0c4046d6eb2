/*
 * Hosts the channel home screen. onCreate first builds the top bar (status bar spacer, a back
 * button that finishes, and a search box that logs a click and opens the search screen). It then
 * shows a DouYinHomeFragment whose arguments are the launching intent's extras, and prepares the
 * page statistics that onPause reports. showFragment swaps fragments in the container and keeps
 * the visible one in currentFragment. Callers of addResultListener receive every activity result,
 * and showExplanationDialog reuses a single dialog; onDestroy releases both the listener list and
 * the dialog.
 */
package com.mivaro.mobile.microshop.douyin.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.BaseBusinessActivity;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.douyin.fragment.DouYinHomeFragment;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;

public class DouYinHomeActivity extends BaseBusinessActivity {
    private StatisticsPageBean statisticsPage;
    /**
     * Explanation dialog, built on first use by showExplanationDialog and reused by later calls;
     * dismissed in onDestroy if still showing.
     */
    private Dialog dialog2;
    private View backView;
    public TextView hintText;
    /**
     * Receivers of onActivityResult, added through addResultListener and only cleared in
     * onDestroy; nothing removes a single listener.
     */
    private ArrayList<FragmentOnResultListener> resultListeners = new ArrayList<>();
    /**
     * Fragment last passed to showFragment, hidden by the next call unless that call removes it.
     */
    private WidgetBaseFragment currentFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_douyin_layout;
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTopBar();
        DouYinHomeFragment fragment = new DouYinHomeFragment();
        // The launch extras, or null when there are none, become the home fragment's arguments.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            fragment.setArguments(bundle);
        }
        showFragment(fragment);
        statisticsPage = new StatisticsPageBean();
        statisticsPage.setPgtitle("抖音频道");
        statisticsPage.setPgcate("10003");
        statisticsPage.setPageid("BCPLEdAAAa");
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (statisticsPage != null) {
            // Both the resume and the pause statistics calls are made here, resume first, with the
            // fixed page name and the page value built from statisticsPage.
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, "抖音频道页", "", statisticsPage.getPageValue(), "");
        }
    }


    private void setupTopBar() {
        int height = DensityUtils.getStatusBarHeight(this);
        findViewById(R.id.margin_view).getLayoutParams().height = height;
        backView = findViewById(com.mivaro.mobile.base.R.id.iv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initSearch();
    }

    private void initSearch() {
        hintText = (TextView) findViewById(R.id.text_hint02);
        RelativeLayout relative = (RelativeLayout) findViewById(R.id.home_a_btn_search_layout);
        relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setSPMClick("BCPLEdAAAa", "dyss", "pdssk", null, null);
                new IntentNavigator(DouYinHomeActivity.this).goToDouYinSearch(new Bundle());
            }
        });
    }

    public void showFragment(WidgetBaseFragment fragment) {
        if (isFinishing()) {
            return;
        }
        // Fragments are keyed by simple class name, so at most one of each class sits in the
        // container; showing DouYinHomeFragment again removes the old instance and adds the new
        // one in the same transaction.
        String fragmentTag = fragment.getClass().getSimpleName();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment existingFrag = fragmentManager.findFragmentByTag(fragmentTag);
        if (existingFrag != null) {
            transaction.remove(existingFrag);
        }
        transaction.add(R.id.container, fragment, fragmentTag);
        transaction.show(fragment);
        // The previous fragment is hidden only when it is not the instance being removed;
        // re-showing the current class removes the old one instead of hiding it.
        if (currentFragment != existingFrag && currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // Allowing state loss lets the swap go through even after the activity state is saved, at
        // the cost of the change not being restored.
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog2 != null && dialog2.isShowing()) {
            dialog2.dismiss();
        }
        resultListeners.clear();
    }

    @Override
    public String getStatisticsTitle() {
        return this.getClass().getSimpleName();
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public void showExplanationDialog(String title, String explanation, String buttonText) {
        // Only the first call inflates the dialog; later calls reuse it and just replace the texts
        // and the button handler.
        if (dialog2 == null) {
            View dialogView = View.inflate(context, R.layout.dialog_explanation_cash_gift, null);
            dialog2 = new Dialog(context, R.style.customdialog);
            dialog2.setContentView(dialogView);
        }
        // A call while the dialog is open is ignored, so the text already shown stays.
        if (dialog2.isShowing()) {
            return;
        }
        // Back and outside touches do not close it; the button is the only way out.
        dialog2.setCancelable(false);
        dialog2.setCanceledOnTouchOutside(false);
        TextView tv_title = ((TextView) dialog2.findViewById(R.id.dialog_title));
        tv_title.setText(title);
        tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        TextView tv_content = ((TextView) dialog2.findViewById(R.id.dialog_epp_content));
        tv_content.setText(explanation);
        Button close_tv = (Button) dialog2.findViewById(R.id.close_tv);
        close_tv.setText(buttonText);
        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        dialog2.show();

    }


    public void addResultListener(FragmentOnResultListener resultListener) {
        this.resultListeners.add(resultListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called; every listener receives every result and has to filter on
        // requestCode itself.
        if (resultListeners != null && !resultListeners.isEmpty()) {
            for (int i = 0; i < resultListeners.size(); i++) {
                resultListeners.get(i).onResult(requestCode, resultCode, data);
            }
        }
    }

    public interface FragmentOnResultListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }
}
