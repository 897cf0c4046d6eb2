/*
 * Builds a row of login icons once, in the constructor. It reads the remote switches, checks which
 * packages are installed, and adds a tappable icon for each option that passes both checks. Each
 * icon's click goes through getLoginAssistant, which creates a UnionLoginHelper lazily from the
 * activity passed to setActivity. Until setActivity supplies an activity that is not finishing,
 * clicks do nothing. Because the icons are built only once, switch or install changes after
 * inflation are not reflected.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.util.AmountFormatter;
import com.mivaro.mobile.newlogin.assistant.UnionLoginHelper;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.DimenUtils;

public class UnionLayout extends LinearLayout {
    private Context context;
    /**
     * Set after construction through setActivity, and read only when getLoginAssistant first
     * builds the helper.
     */
    private LoginBaseActivity activity;
    /**
     * Created by the first getLoginAssistant call that has a live activity, then reused. It keeps
     * the activity it was created with, even if setActivity is called again later.
     */
    private UnionLoginHelper loginAssistant;

    public void setActivity(LoginBaseActivity activity) {
        this.activity = activity;
    }

    public UnionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init(){
        addLoginIcons();
    }

    /**
     * 添加登录图标
     */
    private void addLoginIcons(){
        // Only the exact string "1" enables an option, so values such as "0" or "true" leave it
        // hidden.
        String weChatSwitch = SwitchManager.getInstance(LoginManager.getInstance().getApplication()).getSwitchValue("weixinLogin","1");
        String qqSwitch = SwitchManager.getInstance(LoginManager.getInstance().getApplication()).getSwitchValue("QQLogin","0");
        String eppSwitch = SwitchManager.getInstance(LoginManager.getInstance().getApplication()).getSwitchValue("eppLogin","0");
        String aliSwitch = SwitchManager.getInstance(LoginManager.getInstance().getApplication()).getSwitchValue("NewAliPayLogin","0");

        boolean weChatVisible = "1".equals(weChatSwitch);
        boolean qqVisible = "1".equals(qqSwitch);
        boolean aliVisible = "1".equals(aliSwitch);
        boolean eppVisible = "1".equals(eppSwitch);

        //检查安装
        boolean ebuyExisted = AmountFormatter.isAppInstalled(context, "com.mivaro.mobile.ebuy");
        // The ebuy icon also needs an installed versionCode above 233: 234 shows it, 233 hides it,
        // and a failed lookup returns -1, which also hides it.
        if (ebuyExisted){
            int ebuyVersionCode = getVersionCode(context,"com.mivaro.mobile.ebuy");
            if (ebuyVersionCode > 233){
                ebuyExisted = true;
            }else{
                ebuyExisted = false;
            }
        }

        if(weChatVisible){
            weChatVisible = AmountFormatter.isAppInstalled(context, "com.tencent.mm");
        }
        if (qqVisible){
            qqVisible = AmountFormatter.isAppInstalled(context,"com.tencent.mobileqq");
        }
        if (aliVisible){
            aliVisible = AmountFormatter.isAppInstalled(context,"com.eg.android.AlipayGphone");
        }


        // If neither the weixinLogin nor the QQLogin option passed both checks, nothing is added,
        // even when the ebuy icon qualified.
        if(!weChatVisible && !qqVisible){
            return;
        }

        // One 33dp square params object with 13dp side margins is shared by every icon, so all
        // icons get the same size and spacing. They are added in the order ebuy, weChat, QQ.
        LinearLayout.LayoutParams layoutParams = new  LinearLayout.LayoutParams(DimenUtils.dip2px(context,33), DimenUtils.dip2px(context,33));
        layoutParams.rightMargin = DimenUtils.dip2px(context, 13);
        layoutParams.leftMargin = DimenUtils.dip2px(context, 13);

        if (ebuyExisted){
            ImageView img = new ImageView(context);
            img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLoginAssistant returns null until a non-finishing activity has been set,
                    // so early taps are ignored.
                    if (getLoginAssistant() != null) {
                        getLoginAssistant().loginWithEbuyApp();
                    }
                }
            });
            img.setImageResource(R.drawable.login_icon_ebuy);
            this.addView(img, layoutParams);
        }
        if(weChatVisible){
            ImageView img = new ImageView(context);
            img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getLoginAssistant() != null) {
                        getLoginAssistant().loginWithWeChat();
                    }
                }
            });
            img.setImageResource(R.drawable.login_union_new_wx);
            this.addView(img, layoutParams);
        }
        if(qqVisible){
            ImageView img = new ImageView(context);
            img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getLoginAssistant() != null) {
                        getLoginAssistant().loginWithQQ();
                    }
                }
            });
            img.setImageResource(R.drawable.login_union_new_qq);
            this.addView(img, layoutParams);
        }
    }

    /**
     * Returns the installed versionCode of the package, or logs the lookup failure and returns -1
     * when the package is not found.
     */
    private int getVersionCode(Context context, String PackageName){
        PackageManager manager = context.getPackageManager();
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = manager.getPackageInfo(PackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            SuningLog.e("UnionLayout",e.toString());
            return -1;
        }
        return pkgInfo.versionCode;
    }

    /**
     * The helper stays null while no activity is set or the activity is finishing, and callers
     * must handle that null. Once created, the same instance is always returned.
     */
    public UnionLoginHelper getLoginAssistant() {
        if (loginAssistant == null && activity != null && !activity.isFinishing()) {
            loginAssistant = new UnionLoginHelper();
            loginAssistant.setActivity(this.activity);
        }
        return loginAssistant;
    }
}
