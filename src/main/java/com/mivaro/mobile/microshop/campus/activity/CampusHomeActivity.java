/*
 * Runs the home page of a campus competition event: a header filled by CompetitionPresenter, a
 * WebView showing a picture page for the current period, a join button and a reward tip. eventId,
 * eventPeriod and the in_black flag come from the launching intent, and periods 1, 2 and 3 each
 * enable one presenter image callback to load the WebView. Tapping join fetches identity and team
 * info and branches on its fields to a choose-identity dialog, a toast fragment or a registration
 * web page. In period 3 every resume checks reward status and shows a tip that hides while the
 * WebView scrolls. onActivityResult continues the join flow for requests 1111 and 1112, guided by
 * pendingAction, which is set from outside through setPendingAction.
 */
package com.mivaro.mobile.microshop.campus.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.base.util.DeviceUtils;
import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.base.util.StatusBarTextUtils;
import com.mivaro.mobile.base.util.StatusBarUtil2;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.campus.model.ActivityFlags;
import com.mivaro.mobile.microshop.campus.model.TeamInfo;
import com.mivaro.mobile.microshop.campus.util.CampusNavigator;
import com.mivaro.mobile.microshop.campus.util.CampusToast;
import com.mivaro.mobile.microshop.campus.fragment.ToastFragment;
import com.mivaro.mobile.microshop.campus.fragment.ChooseIdentityFragment;
import com.mivaro.mobile.microshop.campus.presenter.CompetitionPresenter;
import com.mivaro.mobile.microshop.campus.team.IdentityTeamInfoTask;
import com.mivaro.mobile.microshop.campus.team.RewardCheckTask;
import com.mivaro.mobile.microshop.campus.widget.CampusCompetitionHead;
import com.mivaro.mobile.microshop.campus.widget.CampusRewardTipView;
import com.mivaro.mobile.microshop.campus.widget.ScrollWebView;
import com.mivaro.mobile.microshop.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class CampusHomeActivity extends SuningActivity implements View.OnClickListener {
    private ScrollWebView pictureWebView;
    private CampusCompetitionHead competitionHead;

    /**
     * Empty by default, so an intent without "event_id" gives "", which onActivityResult treats as
     * nothing to do.
     */
    private String eventId = "";
    private Group joinGroup;
    private ImageView menuButton;
    private MenuPopupWindow menuPopup;

    private CompetitionPresenter competitionPresenter;
    private StatisticsPageBean pageStatistics;
    /**
     * Event period from the intent, 1 when absent; it picks the picture callback, hides joining in
     * period 3 and turns on the reward check.
     */
    private int eventPeriod;
    /**
     * Upload status from the latest identity result, passed on to the identity dialog; 0 until a
     * result arrives.
     */
    private int isUpload;
    /**
     * From the "in_black" extra; when true the join controls are hidden.
     */
    private boolean inBlack;
    private CampusRewardTipView rewardTipView;
    /**
     * Latest reward status; the scroll listener toggles the tip only while this reports a reward.
     */
    private ActivityFlags rewardInfo;
    /**
     * Chooses what follows an OK result for request 1111: 1 opens page type 1, 2 opens the team
     * chooser; the default 0 leaves that result unhandled.
     */
    private int pendingAction;
    /**
     * Bound to the main looper so the delayed tip re-show runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campus_competition_home, false);
        // The layout draws its own background, so the window background is removed.
        getWindow().setBackgroundDrawable(null);

        readIntentExtras();
        initViews();

        competitionPresenter = new CompetitionPresenter(this, competitionHead);
        competitionPresenter.loadCompetition(eventId);
        competitionPresenter.setPictureCallback(pictureCallback);

        // Page identifiers used when reporting the page in onPause.
        pageStatistics = new StatisticsPageBean();
        pageStatistics.setPageid("a1QRBeaaAA");
        pageStatistics.setPgtitle("\u63a8\u5ba2\u5927\u8d5b\u6d3b\u52a8\u521d\u59cb\u9875");
        pageStatistics.setPgcate("10002");
    }

    /**
     * Must be set before the request 1111 result comes back, since onActivityResult reads it at
     * that moment.
     */
    public void setPendingAction(int action) {
        this.pendingAction = action;
    }

    private final CompetitionPresenter.PictureCallback pictureCallback = new CompetitionPresenter.PictureCallback() {
        @Override
        public void onHeadImage(String url) {
            // Each callback loads only in its own period (head image for 1, PK image for 2, award
            // image for 3), so the WebView shows a single picture page.
            if (eventPeriod != 1) return;
            if (TextUtils.isEmpty(url)||pictureWebView == null) {
                return;
            } else {
                loadPictureUrl(url);
            }
        }

        @Override
        public void onPkImage(String url) {
            if (eventPeriod != 2) return;
            if (TextUtils.isEmpty(url)||pictureWebView == null) {
                return;
            } else {
                loadPictureUrl(url);
            }
        }

        @Override
        public void onAwardImage(String url) {
            if (eventPeriod != 3) return;
            if (TextUtils.isEmpty(url)||pictureWebView == null) {
                return;
            } else {
                loadPictureUrl(url);
            }
        }
    };

    private void loadPictureUrl(String url) {
        pictureWebView.loadUrl(url);
        WebSettings webSettings = pictureWebView.getSettings();
        webSettings.setBlockNetworkImage(false);
        webSettings.setUserAgentString(SuningApplication.userAgent);
        // Uses a cached copy whenever one exists, even a stale one, and goes to the network only
        // on a miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //设置是否缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom works, but the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);//缩放至屏幕尺寸
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);//这个属性是设置webview是否缩放至所适应的屏幕尺寸，值为true时所要加载的网页要有所缩放，false则不缩放
        webSettings.setDomStorageEnabled(true);//设置DOM,DomStorage要基于webview的访问源，html5要点。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed http and https content is allowed only on API 21 and later; older versions
            // keep the WebView default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//同时支持http和https
        }

        pictureWebView.setWebViewClient(new WebViewClient() {//解决WebView调用系统浏览器问题
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Every link is loaded in this WebView and true is returned, so the system
                        // browser never takes over.
                        view.loadUrl(url);  //强制不调用系统浏览器
                        return true;
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                                   SslError error) {
                        // Cancelling aborts the load of any page with a certificate error rather
                        // than showing it.
                        handler.cancel();
                    }
                }

        );
        pictureWebView.setWebChromeClient(new WebChromeClient());

    }

    private void readIntentExtras() {
        Intent bundle = getIntent();
        if (bundle != null) {
            if (bundle.hasExtra("event_id")) {
                eventId = bundle.getStringExtra("event_id");
            }
            inBlack = bundle.getBooleanExtra("in_black", false);
            // Defaults to period 1 when the extra is missing.
            eventPeriod = bundle.getIntExtra("event_period", 1);
        }
    }

    private void initViews() {
        competitionHead = findViewById(R.id.head);
        joinGroup = findViewById(R.id.group_join);
        // Joining is hidden for blacklisted users and during period 3.
        if (inBlack || eventPeriod == 3) {
            joinGroup.setVisibility(View.GONE);
        }

        pictureWebView = findViewById(R.id.picture_webview);
        pictureWebView.setScrollChangeListener(scrollChangeListener);
        pictureWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        ViewGroup.LayoutParams layoutParams = pictureWebView.getLayoutParams();
        int screenHeight = StatusBarUtil2.getScreenSize((Context) this)[1];
        int webViewHeight = DensityUtils.dip2px(this, 247.0F);
        // WebView height is the screen height minus 247dp; for example, a 1920px-tall screen at 3x
        // density gives 1920 - 741 = 1179px.
        layoutParams.height = screenHeight - webViewHeight;


        View statusBarView = findViewById(R.id.status_bar_view);
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        // The placeholder view matches the status bar height only when an immersive status bar is
        // applied; otherwise it collapses to 0.
        if (DeviceUtils.supportsImmersiveStatusBar()) {
            DeviceUtils.applyImmersiveStatusBar(this, false);
            StatusBarTextUtils.setDarkText(this, true);
            params.height = StatusBarUtil2.getStatusBarHeight(this);
        } else {
            params.height = 0;
        }

        findViewById(R.id.join_button).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        menuButton = findViewById(R.id.btn_menu);
        menuButton.setOnClickListener(this);

        // Icons and labels are parallel arrays: index 0 is home, index 1 is feedback.
        int[] menuPopIconsResId = {R.mipmap.icon_home, R.mipmap.icon_feedback};
        String[] menuPopStrs = {getString(R.string.home_tab), getString(R.string.act_about_score)};

        List<MenuPopwindowBean> popupdata = new ArrayList<MenuPopwindowBean>();// 数据源条目值
        popupdata.add(new MenuPopwindowBean(menuPopIconsResId[0], menuPopStrs[0]));
        popupdata.add(new MenuPopwindowBean(menuPopIconsResId[1], menuPopStrs[1]));

        menuPopup = new MenuPopupWindow(CampusHomeActivity.this, popupdata);
        menuPopup.setOnItemClickListener(menuItemClickListener);

        rewardTipView =  findViewById(R.id.campusRewardTipView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Automatic pager statistics are turned off below, so the page is reported here with the
        // title and value from pageStatistics.
        UnionStatisticsUtil.pagerOnResume(this);
        UnionStatisticsUtil.pagerOnPause(this, pageStatistics.getPageTitle(), "", pageStatistics.getPageValue(), "");
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.join_button:
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("a1QRBeaaAA","wycs", "wycs").build());
                joinCampaign();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_menu:
                // Offsets place the popup just below and inset from the menu button.
                int offsetX = getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp);
                int offsetY = getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp);
                menuPopup.show(CampusHomeActivity.this, menuButton, offsetX, offsetY);
                break;
            default:
                break;
        }
    }

    private final AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Items are matched by their display text against the same string resources used to
            // build them; text matching neither leaves the popup open.
            String content = ((MenuPopwindowBean) adapterView.getAdapter().getItem(position)).getName();
            if (TextUtils.equals(content, getString(R.string.home_tab))) {
                new IntentNavigator(CampusHomeActivity.this).goToHome();
                menuPopup.hide();
            } else if (TextUtils.equals(content, getString(R.string.act_about_score))) {
                new IntentNavigator(CampusHomeActivity.this).goToFeedback();
                menuPopup.hide();
            }
        }
    };


    private void joinCampaign() {
        // The response is matched by task type in onNetResult, not by a numeric id.
        IdentityTeamInfoTask task = new IdentityTeamInfoTask(eventId);
        task.setLoadingType(0);
        executeNetTask(task);
    }

    private void queryEventInfo() {
        RewardCheckTask task = new RewardCheckTask(eventId);
        task.setLoadingType(1);
        executeNetTask(task);
    }

    private void showChooseIdentityDialog(int eventType) {
        ChooseIdentityFragment fragment = new ChooseIdentityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("event_id", eventId);
        bundle.putInt("event_type", eventType);
        bundle.putInt("is_upload", isUpload);
        bundle.putInt("event_period", eventPeriod);
        fragment.setArguments(bundle);
        // Allows state loss so the dialog can still be shown if the response arrives after the
        // activity state was saved.
        fragment.showAllowingStateLoss(getFragmentManager(), "Choose Identity");
    }

    private void showToastFragment(int toastType) {
        ToastFragment fragment = new ToastFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("toast_type", toastType);
        fragment.setArguments(bundle);
        fragment.showAllowingStateLoss(getFragmentManager(), "Toast");
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task instanceof IdentityTeamInfoTask) {
            handleIdentityResult(result);
        } else if (task instanceof RewardCheckTask) {
            if (result.isSuccess() && result.getData() instanceof ActivityFlags) {
                showRewardTip((ActivityFlags) result.getData());
            }
        }
    }

    private void handleIdentityResult(SuningNetResult result) {
        if (result.isSuccess() && result.getData() instanceof TeamInfo) {
            TeamInfo info = (TeamInfo) result.getData();
            isUpload = info.getUploadStatus();
            // Checks run in order: event type 1 always opens the identity dialog; otherwise
            // identity 0 opens it; then studentIdentification 1 gives toast type 1, 3 gives toast
            // type 2, 2 opens the dialog, 0 or -2 opens registration, and any other value does
            // nothing. Example: event type 2, identity 1, studentIdentification 3 gives toast type
            // 2.
            if (info.getEventType() == 1) {
                showChooseIdentityDialog(info.getEventType());
                return;
            } else if (info.getIdentity() == 0) {
                showChooseIdentityDialog(info.getEventType());
            } else if (info.getStudentIdentification() == 1) {
                showToastFragment(1);
            } else if (info.getStudentIdentification() == 3) {
                showToastFragment(2);
            } else if (info.getStudentIdentification() == 2) {
                showChooseIdentityDialog(info.getEventType());
            } else if (info.getStudentIdentification() == 0 || info.getStudentIdentification() == -2) {
                //跳转用户信息登记H5页面
                String url = UrlConfig.guangHost + "/ers-web/wap/custInfo.do?scene=1";
                AdRouter.getInstance().route(url);
            }
        } else {
            // Any failure or unexpected data type ends in a centered error toast.
            CampusToast.showCenterToast(CampusHomeActivity.this, "\u83b7\u53d6\u8eab\u4efd\u4fe1\u606f\u5931\u8d25");
        }
    }


    private final ScrollWebView.OnScrollChangeListener scrollChangeListener = new ScrollWebView.OnScrollChangeListener() {
        @Override
        public void onWebScrolled(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            //滑动WebView时隐藏提示，停止滑动1秒后再显示
            if (rewardInfo != null && rewardInfo.getHasReward()) {
                rewardTipView.setVisibility(View.GONE);
                mainHandler.removeCallbacks(showRewardTipRunnable);
                mainHandler.postDelayed(showRewardTipRunnable, 1000L);
            }
        }
    };

    private void showRewardTip(ActivityFlags activityFlags) {
        // Stored even when there is no reward, so the scroll listener stops toggling a tip that
        // should stay hidden.
        rewardInfo = activityFlags;
        if (activityFlags.getHasReward()) {
            Bundle bundle = new Bundle();
            // With an enrollment picture already uploaded the tip offers review and modify;
            // otherwise it asks for an upload.
            if (activityFlags.getHasEnrollmentPic()) {
                bundle.putString("title", ResourceUtils.getString(R.string.upload_success));
                bundle.putString("content", ResourceUtils.getString(R.string.campus_reward_review_tip));
                bundle.putString("confirm_text", ResourceUtils.getString(R.string.to_modity));
            } else {
                bundle.putString("title", ResourceUtils.getString(R.string.campus_congratrulations));
                bundle.putString("content", ResourceUtils.getString(R.string.campus_reward_upload_tip));
                bundle.putString("confirm_text", ResourceUtils.getString(R.string.to_upload));
            }
            rewardTipView.bindData(bundle);
            rewardTipView.setVisibility(View.VISIBLE);
        }
    }

    private final Runnable showRewardTipRunnable = new Runnable() {
        @Override
        public void run() {
            rewardTipView.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1111 continues according to pendingAction; request 1112 comes back from the team
        // chooser started below and opens page mode 2.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            if (TextUtils.isEmpty(eventId)) {
                return;
            }
            if (pendingAction == 1) {
                CampusNavigator.openPageByType(this, eventId, eventPeriod, 1);
                finish();
            } else if (pendingAction == 2) {
                // Its OK result is handled by the 1112 branch, which opens the event page and
                // closes this one.
                new IntentNavigator(this).goToChooseTeamForResult(eventId, 1112);
            }
        } else if (requestCode == 1112 && resultCode == RESULT_OK) {
            CampusNavigator.openPageByMode(this, eventId, eventPeriod, 2);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queried on every resume in period 3 so the tip reflects uploads made on other pages.
        if (eventPeriod == 3) {
            queryEventInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(competitionPresenter != null) {
            // Clears the presenter's hold on the header view before dropping the reference.
            competitionPresenter.clearHead();
            competitionPresenter = null;
        }
        if(pictureWebView != null) {
            pictureWebView.clearHistory();
            pictureWebView.clearCache(true);
            // Loading a blank page stops the current content; the field is then nulled so the
            // picture callbacks skip loading.
            pictureWebView.loadUrl("about:blank");
            pictureWebView = null;
        }
        // Drops any pending re-show so the runnable cannot touch the tip view after destroy.
        mainHandler.removeCallbacks(showRewardTipRunnable);
    }

}
