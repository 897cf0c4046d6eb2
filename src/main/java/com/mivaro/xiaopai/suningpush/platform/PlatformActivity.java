/*
 * Entry point and host screen for choosing a platform. stat either skips the screen, routing
 * straight to the plugin manager with the choice cached on disk, or launches this activity. Once
 * launched, the activity puts PlatformListFragment into rl_content, and the title bar's left
 * button routes a logout before closing the screen.
 */
package com.mivaro.xiaopai.suningpush.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.selterel.base.androidcomponent.base.BaseActivity;
import com.selterel.coreviews.TitleBarView;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.data.DataCache;
import com.mivaro.xiaopai.suningpush.R;
import com.mivaro.xiaopai.suningpush.init.LzSdkApp;
import com.mivaro.xiaopai.suningpush.platform.service.bean.PlatformList;

/**
 * 平台列表
 */
public class PlatformActivity extends BaseActivity {

    TitleBarView titleBarView;

    /**
     * Returns false when a cached choice was used and no activity was started, and true when
     * PlatformActivity was launched. The cached string is the JSON of a PlatformList.List written
     * by PlatformListFragment; its cpId and the raw JSON are both forwarded to the plugin manager.
     */
    public static boolean stat(Context context, boolean isUseCache) {
        //缓存选中的列表信息
        if (isUseCache) {
            String cacheInfo = DataCache.instance().getDiskCache().getAsString("user_choose_platform_info");
            // An empty or missing cache entry, such as the "" written on logout, falls through and
            // opens the list.
            if (!TextUtils.isEmpty(cacheInfo)) {
                PlatformList.List item = new Gson().fromJson(cacheInfo, PlatformList.List.class);
                MdRouter.instance().route(context, new RouterRequest.Builder()
                        .provider("PluginManagerContract")
                        .action("StartAction")
                        .data("KEY_CPID", String.valueOf(item.getCpId()))
                        .data("KEY_PLATFORM_INFO", cacheInfo)
                        .build());
                return false;
            }
        }
        if (context == null) {
            context = LzSdkApp.getAppContext();
        }
        Intent intent = new Intent(context, PlatformActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
        // not an Activity, such as the application context used as the fallback.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//非activity上下文，防止跳转无效
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.titleBar);
        titleBarView.setBarStyle(-1);
        PlatformListFragment fragment = PlatformListFragment.newInstance();
        // replace keeps a single fragment in the container. commitAllowingStateLoss lets the
        // commit go through even after the state is saved, at the cost of the transaction possibly
        // being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_content, fragment).commitAllowingStateLoss();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_platform;
    }


    @Override
    public void initListener() {
        titleBarView.setTitleBarListener(new TitleBarView.TitleBarListener() {
            @Override
            public void onClickLeft() {
                // Pressing back from the list routes LogoutAction before finishing, so leaving
                // this screen logs the user out rather than only going back.
                MdRouter.instance().route(new RouterRequest.Builder()
                        .provider("SuningPushProvider")
                        .action("LogoutAction")
                        .build()
                );
                finish();
            }

            @Override
            public void onMoreViewClick(View view) {

            }

            @Override
            public void onClickRight() {

            }

            @Override
            public void onClickTitle() {

            }

            @Override
            public void onDoubleClickTitle() {

            }
        });
    }
}
