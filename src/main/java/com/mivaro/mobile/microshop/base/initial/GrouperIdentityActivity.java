/*
 * Shows a guide screen with the current user's avatar and nickname, then logs that user out and
 * clears the local account state. onCreate builds the views and starts the social-info request.
 * That request's callback, or the nickname request it falls back to, fills in the name and then
 * calls logoutUser. The start card launches the separate grouper app when it is installed and
 * opens a web page otherwise, while the switch card and the back icon close the screen. Page views
 * and card taps are reported through UnionStatisticsUtil using the page data set in onCreate.
 */
package com.mivaro.mobile.microshop.base.initial;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.task.NickNameTask;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.bean.TuikeSocialInfo;
import com.mivaro.mobile.microshop.home.request.TuikeSocialInfoTask;
import com.mivaro.mobile.microshop.mine.request.SaveTokenTask;
import com.mivaro.mobile.microshop.team.util.TeamUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.service.ebuy.bean.MemberIdBean;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.user.UserService;
import com.galvedor.lib.GalveDorManager;

/**
 * @类名描述：小团长屏
 */
public class GrouperIdentityActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Patch hook checked at the top of nearly every method here: when PatchProxy reports a call as
     * supported, the method returns the patched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private CardView cardStartGroup;
    private CardView cardSwitch;
    private ImageView ivBack;
    private CircleImageView headImage;
    private TextView userName;
    /**
     * Page data for statistics, filled with category, title and id in onCreate and read back in
     * onPause.
     */
    StatisticsPageBean statisticsBean = new StatisticsPageBean();
    /**
     * Order matters: initViews must run after setContentView so findViewById finds the layout's
     * views, and before loadSocialInfo because the request callbacks write into headImage and
     * userName.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6707, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        //设置沉浸式状态栏
        StatusBarUtils.setImmersive(this,true);
        StatusBarUtil2.setDarkStatusBar(this,true);
        setContentView(R.layout.activity_grouper_identity);

        statisticsBean.setPgcate("10009");
        statisticsBean.setPgtitle("小团引导页");
        statisticsBean.setPageid("aMiuheAaaA");

        initViews();
        loadSocialInfo();
    }

    /**
     * 小团长昵称
     */
    private void loadNickname() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6708, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Fallback name lookup, used when the social-info request fails or returns an empty
        // nickname.
        NickNameTask nicknameTask = new NickNameTask();
        nicknameTask.setType("1");
        nicknameTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Only a successful, non-empty string result replaces the name; otherwise the text
                // already in userName stays.
                if (result.isSuccess()) {
                    String nickName = (String) result.getData();
                    if (!TextUtils.isEmpty(nickName)) {
                        userName.setText(nickName);
                    }
                }
                // logoutUser runs on every result, successful or not, so this fallback path also
                // ends in a logout.
                logoutUser();
            }
        });
        nicknameTask.execute();
    }

//    获取推客信息
    private void loadSocialInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6709, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TuikeSocialInfoTask socialTask = new TuikeSocialInfoTask();
        socialTask.setLoadingType(1);
        socialTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A failed request falls back to loadNickname, which performs the logout itself.
                if (!result.isSuccess()) {
//                    请求失败时直接请求接口获取昵称
                    loadNickname();
                    return;
                } else if (result.getData() != null && result.getData() instanceof TuikeSocialInfo) {
                    TuikeSocialInfo mInstance = (TuikeSocialInfo) result.getData();
                    // Loads the head picture URL into headImage, passing the default head mipmap
                    // as the default image.
                    Meteor.with(GrouperIdentityActivity.this)
                            .loadImage(mInstance.getHeadPic(), headImage, R.mipmap.micro_shop_default_head);
                    // With a nickname the name is shown and logout starts at once; an empty one
                    // falls back to loadNickname, so each handled path calls logoutUser once.
                    if (!TextUtils.isEmpty(mInstance.getNickName())) {
                        userName.setText(mInstance.getNickName());
                        logoutUser();
                    }else{
                        //                    昵称为空直接请求接口获取昵称
                        loadNickname();
                    }
                }
            }
        });
        socialTask.execute();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6710, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // headImage and userName are kept in fields for the asynchronous callbacks; the three
        // clickable views all route to onClick below.
        cardStartGroup = (CardView) findViewById(R.id.card_start_group);
        cardSwitch = (CardView) findViewById(R.id.card_switch);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        headImage = (CircleImageView) findViewById(R.id.img_head);
        userName = (TextView) findViewById(R.id.user_name);
        cardSwitch.setOnClickListener(this);
        cardStartGroup.setOnClickListener(this);

        ivBack.setOnClickListener(this);
    }

    /**
     * 登出
     */
    private void logoutUser() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6718, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The customer number is read before logout is requested, first from getCustNum and then
        // from the user info's custNum, staying empty if neither has a value; the callback uses
        // this captured value.
        String uid = "";
        if (!TextUtils.isEmpty(getUserService().getCustNum())) {
            uid = getUserService().getCustNum();
        } else if (getUserService().getUserInfo() != null
                && !TextUtils.isEmpty(getUserService().getUserInfo().custNum)) {
            uid = getUserService().getUserInfo().custNum;
        }
        final String finalUid = uid;
        getUserService().logout(new UserService.LogoutCallback() {
            @Override
            public void onLogoutResult(boolean success) {
                // The safescore_showtime preference is reset on every logout result, even a failed
                // one.
                SuningSP.getInstance().putPreferencesVal("safescore_showtime", 0L);

                // The rest runs only if logout succeeded and isLogin now reports no user: it posts
                // event code 99, blanks the stored customer number and member id, and sends the
                // device model, brand and GalveDorManager token with status "0" for the old uid.
                // It then logs that uid out of YunXin and resets the team code to "0".
                if (success && !isLogin()) {
                    EventBus.getDefault().post(new MessageEvent(99));
                    SuningSP.getInstance().putPreferencesVal("logonCustnum", "");
                    MemberIdBean bean = new MemberIdBean();
                    bean.setMemberId("");
                    SuningSP.getInstance().putObject("union_id", bean);
                    SaveTokenTask updateerp = new SaveTokenTask();
                    updateerp.setUserId(finalUid);
                    updateerp.setModel(Build.MODEL);
                    String token = GalveDorManager.getCurrentToken(SuningApplication.getInstance());
                    updateerp.setStatus("0");
                    updateerp.setBrands(Build.BRAND);
                    updateerp.setToken(token);
                    updateerp.execute();
                    YunXinUtils.logout(getApplicationContext(),finalUid);
                    TeamUtil.setTeamCode("0");
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6711, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the three registered ids are handled and any other view is ignored; the back icon
        // and the switch card both just close the screen, the switch card after recording a click.
        int id = v.getId();
        if(id == R.id.iv_back){
            finish();
        }else if(id == R.id.card_start_group){
            startGroupApp();
        }else if(id == R.id.card_switch){
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aMiuheAaaA").withTitle("qhzh").withSubtitle("qhzh").build());
            finish();
        }
    }

    /**
     * 启动小团长app
     */
    private void startGroupApp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6712, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The click is recorded before the install check, so it counts whether the app is launched
        // or the web page is opened.
        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aMiuheAaaA").withTitle("qwsxt").withSubtitle("qwsxt").build());
        // When the package is missing, a web page is opened instead and the method returns without
        // trying to launch.
        if(!isAppInstalled(this,"com.mivaro.mobile.grouper")){
            new IntentNavigator(this).goToWebView("https://promo.example/StoreHeaderNew.html?appid=YOUR_APP_ID&packnversion=253&channelcode=1001&wap_source=%E7%AB%99%E5%A4%96%E6%8E%A8%E5%B9%BF&wap_medium=1001&wap_content=&wap_term=&wap_campaign=&downflag=0");
            return;
        }
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.mivaro.mobile.grouper");
        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // then nothing happens; FLAG_ACTIVITY_NEW_TASK starts the other app in its own task.
        if (launchIntent != null) {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6713, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Static, so the patch call passes null as receiver and true as the static flag. Returns false
     * for an empty name or on NameNotFoundException. GET_UNINSTALLED_PACKAGES also matches
     * packages removed with their data kept, so true here does not promise a launch intent.
     */
    public static boolean isAppInstalled(final Context context, final String pName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, pName}, null, changeQuickRedirect, true, 6714, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (TextUtils.isEmpty(pName)) {
            return false;
        }
        ApplicationInfo info = null;
        try {
            info = context.getPackageManager().getApplicationInfo(pName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return (info != null ? true : false);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("GrouperIdentityActivity", "info is null");
            return false;
        }
    }

    /**
     * Returns false to the base class's page-statistics switch; this screen reports itself through
     * the UnionStatisticsUtil calls in onResume and onPause.
     */
    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    /**
     * Without a patch the title is the simple class name, "GrouperIdentityActivity".
     */
    @Override
    public String getStatisticsTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6715, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6716, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        UnionStatisticsUtil.pagerOnResume(this);
    }

    /**
     * Reports the page on pause with its title and the page value from statisticsBean, which
     * relies on the values set in onCreate.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6717, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        UnionStatisticsUtil.pagerOnPause(this, "小团引导页", "", statisticsBean.getPageValue(), "");
    }
}
