/*
 * Template share screen that supports all three tabs, each backed by its own fragment in one
 * container. Template data is loaded through a presenter keyed by the intent's ad id. The
 * fragments are built before the base onCreate runs, because the base immediately shows the
 * default tab; switching tabs afterwards only hides and shows the existing fragments.
 */
package com.mivaro.mobile.microshop.share.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.share.bean.ShareParams;
import com.mivaro.mobile.microshop.share.presenter.TemplateSharePresenter;
import com.mivaro.mobile.microshop.share.template.MiniGraphicShareFragment;
import com.mivaro.mobile.microshop.share.template.SpCodeShareFragment;
import com.mivaro.mobile.microshop.share.template.TextShareFragment;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

/**
 * 模板分享界面
 */
public class TemplateShareActivity extends TabShareActivity {
    /**
     * 活动标识码
     */
    private String adId;
    /**
     * Created at the end of onCreate with adId, which is null when the intent lacks that extra.
     */
    private TemplateSharePresenter templatePopup;
    // 小程序分享布局
    private SpCodeShareFragment miniProgramFragment;
    // 文案分享布局
    private TextShareFragment textFragment;
    // 小图分享布局
    private MiniGraphicShareFragment graphicFragment;
    // 分享信息
    private String shareContent, buttonText, imageUrl, shareName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtils.setDarkStatusBar(this, true);
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        // 读取分享内容
        loadIntentData();

        // getShareInfo fills the inherited field when it is still null, so all three fragments
        // receive the same non-null object.
        ShareParams shareInfo = getShareInfo();
        miniProgramFragment = SpCodeShareFragment.newInstance(imageUrl,shareInfo, shareContent);
        textFragment = TextShareFragment.newInstance(shareContent, shareInfo);
        graphicFragment = MiniGraphicShareFragment.newInstance(imageUrl, shareName, shareInfo, shareContent);
        // The mini-program fragment replaces the container content and the other two are added
        // hidden, so it alone is visible at first. The commit is asynchronous, so the transaction
        // runs after super.onCreate has set the layout holding the container.
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, miniProgramFragment);
        transaction.add(R.id.container, textFragment);
        transaction.add(R.id.container, graphicFragment);
        transaction.hide(textFragment);
        transaction.hide(graphicFragment);
        transaction.commitAllowingStateLoss();

        // Must follow fragment creation: the base onCreate calls refreshTabs, which here calls
        // showMiniProgram and touches all three fragment fields.
        super.onCreate(savedInstanceState);

        if (StatusBarUtil2.isDarkModeSupported()) {
            // Runs after super.onCreate because the toolbar exists only once the base class has
            // set its layout.
            ConstraintLayout layout = findViewById(R.id.toolbar);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) layout.getLayoutParams();
            int padding = DensityUtils.getStatusBarHeight(this);
            int height = lp.height + DensityUtils.getStatusBarHeight(this);
            lp.height = height;
            layout.setLayoutParams(lp);
            layout.setPadding(0, padding, 0, 0);
        }
        templatePopup = new TemplateSharePresenter(this);
        templatePopup.loadShareInfo(adId);
    }

    /**
     * 获取分享信息，为空时创建默认值
     */
    public ShareParams getShareInfo() {
        // The default is created once and stored in the shared field, so later calls return the
        // same object.
        if (shareInfo == null) {
            shareInfo = new ShareParams();
            shareInfo.setWechatId("YOUR_WECHAT_ORIGINAL_ID");
        }
        return shareInfo;
    }

    /**
     * 读取分享内容
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent == null) return;
        adId = intent.getStringExtra("adId");
        shareContent = intent.getStringExtra("share_content");
        buttonText = intent.getStringExtra("button_text");
        imageUrl = intent.getStringExtra("image_url");
        shareName = intent.getStringExtra("name");
    }

    /**
     * 数据变动，刷新fragment
     */
    public void refreshFragments() {
        // Relies on the three fragments created in onCreate.
        miniProgramFragment.refreshData();
        textFragment.refreshData();
        graphicFragment.refreshData();
    }

    @Override
    protected void showMiniProgram() {
        // Hides the other two fragments and shows one in a single transaction.
        // commitAllowingStateLoss avoids an exception if this runs after the activity state is
        // saved.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(textFragment).hide(graphicFragment).show(miniProgramFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void showText() {
        FragmentTransaction  transaction = getFragmentManager().beginTransaction();
        transaction.hide(miniProgramFragment).hide(graphicFragment).show(textFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void showGraphic() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(miniProgramFragment).hide(textFragment).show(graphicFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected boolean isMiniProgramSupported() {
        // All three checks return true, so computeTabState yields 7 and every tab is shown.
        return true;
    }

    @Override
    protected boolean isTextSupported() {
        return true;
    }

    @Override
    protected boolean isGraphicSupported() {
        return true;
    }
}
