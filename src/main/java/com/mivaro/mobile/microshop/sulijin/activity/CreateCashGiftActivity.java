/*
 * Hosts a single-fragment form screen inside R.id.container, with the layout and status-bar style
 * supplied to BaseBusinessActivity through overridden hooks. onCreate sets up the title bar and
 * loads CreateCashGiftFragment with the intent's extras as its arguments, and switchFragment swaps
 * fragments by class-name tag. It also owns one reusable explanation dialog that is built on first
 * use, filled with caller-supplied text and dismissed in onDestroy if still showing.
 */
package com.mivaro.mobile.microshop.sulijin.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.BaseBusinessActivity;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.sulijin.fragment.CreateCashGiftFragment;
import com.mivaro.mobile.microshop.utils.DensityUtils;

import java.util.Collections;
import java.util.List;

/**
 * @class describe 发放苏礼金界面
 */

public class CreateCashGiftActivity extends BaseBusinessActivity {

    /**
     * The fragment most recently added by switchFragment; it is hidden when a different fragment
     * is switched in.
     */
    private WidgetBaseFragment currentFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_create_cash_gift_layout;
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigation();
        CreateCashGiftFragment fragment = new CreateCashGiftFragment();
        // Extras, possibly null, become the fragment's arguments; showDefaultFragment later builds
        // one without any.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            fragment.setArguments(bundle);
        }
        switchFragment(fragment);
    }

    private void initNavigation() {
        // Because a transparent status bar is requested above, margin_view is sized to the status
        // bar height so the title bar sits below it.
        int statusTop = DensityUtils.getStatusBarHeight(this);
        View navView = findViewById(R.id.navigation);
        bindTitleBar(ResourceUtils.getString(R.string.create_cash_gift), navView);
        View marginView = findViewById(R.id.margin_view);
        ViewGroup.LayoutParams layoutParams = marginView.getLayoutParams();
        layoutParams.height = statusTop;
    }

    @Override
    protected List<MenuPopwindowBean> createMenuItems() {
        return Collections.emptyList();
    }

    /**
     * 装载fragment
     *
     * @param targetFragment Fragment
     */
    public void switchFragment(WidgetBaseFragment targetFragment) {
        // No fragment transaction is started once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // The simple class name is the tag, so each class has at most one tagged instance here.
        // For example, switching to a new CreateCashGiftFragment removes the old one found under
        // that tag and adds the new one, and skips hide because currentFragment is that removed
        // fragment.
        String targetTag = targetFragment.getClass().getSimpleName();
        FragmentManager fm = this.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(targetTag);
        if (fragment != null) {
            ft.remove(fragment);
        }
        ft.add(R.id.container, targetFragment, targetTag);
        ft.show(targetFragment);
        if (currentFragment != fragment && currentFragment != null) {
            ft.hide(currentFragment);
        }
        // Allowing state loss lets the switch run even after the activity state has been saved, at
        // the cost that such a commit may be lost on restore.
        ft.commitAllowingStateLoss();
        currentFragment = targetFragment;
    }

    public void showDefaultFragment() {
        switchFragment(new CreateCashGiftFragment());
    }

    private Dialog explanationDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so a dialog that is still showing does not outlive its activity window.
        if (explanationDialog != null && explanationDialog.isShowing()) {
            explanationDialog.dismiss();
        }
    }

    @Override
    public void showExplanationDialog(String title, String description, String buttonName) {
        // The dialog is built once and reused; its texts and button listener are reset on every
        // call.
        if (explanationDialog == null) {
            View dialogView = View.inflate(context, R.layout.dialog_explanation_cash_gift, null);
            explanationDialog = new Dialog(context, R.style.customdialog);
            explanationDialog.setContentView(dialogView);
        }
        // A call while the dialog is already up is ignored, so the first title and description
        // stay.
        if (explanationDialog.isShowing()) {
            return;
        }
        // Back presses and outside taps do not dismiss it; only the close button does.
        explanationDialog.setCancelable(false);
        explanationDialog.setCanceledOnTouchOutside(false);
        //初始化dialog窗口内容
        TextView tvTitle = (TextView) explanationDialog.findViewById(R.id.dialog_title);
        //标题
        tvTitle.setText(title);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        //描述
        TextView descriptionTv = (TextView) explanationDialog.findViewById(R.id.dialog_epp_content);
        descriptionTv.setText(description);
        //关闭
        Button closeButton = (Button) explanationDialog.findViewById(R.id.close_tv);
        closeButton.setText(buttonName);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explanationDialog.dismiss();
            }
        });
        explanationDialog.show();
    }
}
