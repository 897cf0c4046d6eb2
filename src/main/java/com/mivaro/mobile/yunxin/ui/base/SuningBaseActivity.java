/*
 * Base activity for the chat pages, layered on SuningYXDLBaseActivity. It adds a touch-blocking
 * loading overlay, local broadcast receivers that send the user to login or close the page, and
 * page statistics. It also holds dialog helpers and a tiered lookup of the current user's profile.
 * onCreate inflates the overlay and registers the login receiver. setContentView(int, boolean)
 * then builds the layout and attaches the overlay once, and onDestroy unregisters whatever
 * receivers were registered. getUserInfo tries the cached config, then the user service map, then
 * a remote query or the local database, and reports through the listener.
 */
package com.mivaro.mobile.yunxin.ui.base;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.listener.PluginUserInvokeListener;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseOpenHelper;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchContants;
import com.mivaro.mobile.yunxin.ui.service.YXBaseChatService;
import com.mivaro.mobile.yunxin.ui.service.im.event.ConnectAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.runnable.ChatTransferRunnable;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.view.common.LoadingView;
import com.mivaro.mobile.yunxin.ui.view.dialog.AddNickNameDialog;
import com.mivaro.mobile.yunxin.ui.view.dialog.ChatMessageDialog;
import com.mivaro.mobile.yunxin.ui.view.dialog.ListItemsDialog;
import com.mivaro.mobile.yunxin.ui.view.dialog.YXNetWorkNoticeDialog;
import com.mivaro.mobile.yunxin.ui.view.message.SuningYXDLBaseActivity;
import com.mivaro.service.ebuy.service.statistics.StatisticsData;

import java.util.HashMap;

public class SuningBaseActivity extends SuningYXDLBaseActivity {

    /**
     * TAG
     */
    private static final String TAG = "SuningBaseActivity";

    /**
     * Action listened for through LocalBroadcastManager, so only broadcasts sent inside this
     * process reach mLoginReciver.
     */
    public static final String INTENT_ACTION_YUNXIN_LOGIN = "intent.action.suning.yunxin.login";
    /**
     * True between onResume and onPause; onDestroy also resets it to false.
     */
    private boolean isMyResumed;
    /**
     * Overlay inflated in onCreate; the setContentView(int, boolean) path attaches it, and the
     * display and hide methods toggle its visibility.
     */
    private View mLoadView;
    protected Activity mThat;
    /**
     * Guards addInnerLoadView so the overlay is attached at most once, even if setContentView(int,
     * boolean) runs again.
     */
    private boolean isAddInnerLoadView = false;
    /**
     * 登录广播是否已经注册
     */
    private boolean isLoginRegisted = false ;
    /**
     * 销毁页广播是否已经注册
     */
    private boolean isDestoryRegisted = false;

    /**
     * 整体顶部布局
     */
    public View titleLayout;
    /**
     * 顶部标题布局
     */
    protected RelativeLayout mTitleLL;

    private TextView titleView;


    //登录广播
    private BroadcastReceiver mLoginReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or empty action is ignored; only the login action calls the
            // no-argument gotoLogin.
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                if (INTENT_ACTION_YUNXIN_LOGIN.equals(intent.getAction())) {
                    gotoLogin();
                }
            }
        }
    };

    // 销毁当前页面
    private BroadcastReceiver mBackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes this page when the destroy action arrives. It only receives it after
            // registerBackReceiver has run.
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                if ("intent.action.yunxin.activity.destory".equals(intent.getAction())) {
                    finish();
                }
            }
        }
    };

    /**
     * 跳转到登录页
     *
     */
    public void gotoLogin(YXUserService.LoginResultListener resultListener) {
        // Delegates to the user service singleton, passing this activity as the context and the
        // caller's result listener.
        YXUserService.getInstance().goToLogin(this, resultListener);
    }

    @Override
    public void onCreate(Bundle bundle) {
        SuningLog.i(TAG, "onCreate");
        super.onCreate(bundle);
        // Inflated with no parent, so it takes no layout params until addInnerLoadView wraps it in
        // a RelativeLayout.
        mLoadView = getLayoutInflater().inflate(R.layout.yxinnerloading, null);
        // Returning true consumes every touch, so while the overlay is visible the content
        // underneath gets no input.
        mLoadView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });

        mThat = that;
        // Registered here and released in onDestroy; isLoginRegisted records that the unregister
        // is needed.
        IntentFilter loginfilter = new IntentFilter(INTENT_ACTION_YUNXIN_LOGIN);
        LocalBroadcastManager cm = LocalBroadcastManager.getInstance(that);
        cm.registerReceiver(mLoginReciver, loginfilter);
        isLoginRegisted = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        SuningLog.i(TAG, "onResume");
        isMyResumed = true;

        // Pop message display is switched off while this page is in the foreground and switched
        // back on in onPause.
        YunxinChatConfig.getInstance(this).setShowPopMessage(false);
        // 域名无法解析时，服务已存在则通知连接失败，否则启动服务
        if (YxSwitchContants.isUnknownHost) {
            if (YXBaseChatService.getInstance() != null){
                EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_FAILED, "");
            } else {
                startChatService();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SuningLog.i(TAG, "onPause");
        isMyResumed = false;
        YunxinChatConfig.getInstance(this).setShowPopMessage(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isMyResumed = false;
        // Unregisters the login receiver only if onCreate registered it.
        if (null != mLoginReciver && that != null && isLoginRegisted) {
            LocalBroadcastManager.getInstance(that).unregisterReceiver(mLoginReciver);
        }
        // The back receiver is unregistered only if registerBackReceiver set isDestoryRegisted. If
        // getBackReceiver returns null, the method returns early.
        BroadcastReceiver receiver = getBackReceiver();
        if (receiver == null) return;
        if (null != mBackReceiver && that != null && isDestoryRegisted) {
            LocalBroadcastManager.getInstance(that).unregisterReceiver(receiver);
        }

    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public StatisticsData getPageStatisticsData() {
        // With no title (the default here), the parent's data is returned unchanged; subclasses
        // supply a title to enable the branch below.
        String title = getStatisticsTitle();
        if (title == null)
            return super.getPageStatisticsData();

        StatisticsData data = super.getPageStatisticsData();
        data.setPageName(title);
        // Fixed layer values set on every titled page before the data is handed to
        // setPageHidePoint.
        data.setLayer1("10009");
        data.setLayer3("100044/null");
        if (!TextUtils.isEmpty(title)) {
            // Underscores become slashes first, then the "云信消息-" prefix becomes "云信消息/". For
            // example, "云信消息-聊天_详情" turns into "云信消息/聊天/详情".
            data.setLayer4(title.replace("_", "/").replace("云信消息-", "云信消息/"));
        }
        YunXinDepend.getInstance().setPageHidePoint(that,data);
        return null;

    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

    }
    /**
     * 获取销毁页面的广播
     */
    public BroadcastReceiver getBackReceiver() {
        // Subclasses can override this. Both registerBackReceiver and onDestroy use the receiver
        // it returns, and a null return skips registration and unregistration.
        return mBackReceiver;
    }

    public boolean isMyResumed() {
        return isMyResumed;
    }

    @Override
    public void setContentView(int layoutResID, boolean isBase) {
        // When isBase is true, the layout goes inside the shared frame with the header from
        // generateContentView. Otherwise it is inflated alone.
        if (isBase) {
            setContentView(generateContentView(layoutResID));
        } else {
            setContentView(getLayoutInflater().inflate(layoutResID, null));
        }

        // Runs after the content is set, because addContentView layers the overlay on top of the
        // existing content.
        addInnerLoadView();

    }

    /**
     * Needs mLoadView from onCreate, so setContentView(int, boolean) must run after onCreate has
     * inflated it.
     */
    protected synchronized void addInnerLoadView() {
        if (false == isAddInnerLoadView){
            RelativeLayout relativeLayout = new RelativeLayout(that);
            RelativeLayout.LayoutParams rllayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            rllayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayout.addView(mLoadView, rllayoutParams);

            LinearLayout.LayoutParams llayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            relativeLayout.setLayoutParams(llayoutParams);

            SuningLog.i(TAG, "addInnerLoadView");
            // Added as an extra full-size layer over the content, with the loading view centred in
            // it.
            addContentView(relativeLayout, llayoutParams);
            // The overlay starts hidden; the displayInnerLoadView overloads make it visible.
            mLoadView.setVisibility(View.GONE);
            isAddInnerLoadView = true;
        }
    }

    /**
     * Shows the overlay with the loading view's default text, since a null string takes the
     * lv.show() branch.
     */
    public synchronized void displayInnerLoadView() {
        displayInnerLoadView( null );
    }

    /**
     * 显示加载框，并给加载框设置标记
     *
     * @param str
     * @param tag
     */
    public synchronized void displayInnerLoadView(String str, String tag) {
        // The null check comes before the delegate call, so setTag below never runs on a missing
        // view.
        if (mLoadView == null) {
            SuningLog.i(TAG,"_fun#" + "displayInnerLoadView: is null" );
            return;
        }
        displayInnerLoadView(str);
        if (!TextUtils.isEmpty(tag)) {
            // An empty tag leaves any earlier tag in place; hideInnerLoadView resets the tag to an
            // empty string.
            mLoadView.setTag(tag);
        }
    }

    /**
     * 启动聊天服务
     */
    public void startChatService() {
        // Skipped once the page is finishing; any exception from startService is logged and
        // swallowed.
        if (that != null && !that.isFinishing()) {
            try {
                Intent intent = new Intent();
                // Explicit intent by package and class name. The extras pass "isForceConnect" as
                // the string "1" and "isStartFlag" as the int 1.
                intent.setPackage("com.mivaro.mobile.yunxin");
                intent.setClassName(that, "com.mivaro.mobile.yunxin.groupchat.ChatService");
                intent.putExtra("isForceConnect", "1");
                intent.putExtra("isStartFlag", 1);
                that.startService(intent);
            } catch (Exception e) {
                SuningLog.e(TAG, "_fun#" + "startChatService: has exception" );
            }
        }
    }

    public synchronized void displayInnerLoadView(String str) {
        if (mLoadView == null) {
            SuningLog.i(TAG,"_fun#" + "displayInnerLoadView: is null" );
            return;
        }
        // Assumes the overlay layout contains yx_view_loading; the cast result is used without a
        // null check.
        LoadingView lv = (LoadingView) mLoadView.findViewById(R.id.yx_view_loading);
        SuningLog.i(TAG,"_fun#" + "displayInnerLoadView: is loadingView = " + lv );
        SuningLog.i(TAG,"_fun#" + "displayInnerLoadView: is mLoadView.isShown() = " + mLoadView.isShown() );
        if (!mLoadView.isShown()) {
            mLoadView.setVisibility(View.VISIBLE);
        }
        // An empty or null string shows the loading view's default content, and anything else is
        // shown as its text.
        if (TextUtils.isEmpty(str))
            lv.show();
        else
            lv.show(str);
    }

    /**
     * Holds the most recently posted runnable from displayInnerLoadView(String, int).
     */
    ChatTransferRunnable transferRunnable ;

    /**
     * Created with the activity, so it posts to the looper of the thread that constructs the
     * activity.
     */
    Handler handler = new Handler();
    public synchronized void displayInnerLoadView(String str, int code) {
        if (mLoadView == null) {
            SuningLog.i(TAG,"_fun#" + "displayInnerLoadView: is null" );
            return;
        }
        LoadingView lv = (LoadingView) mLoadView.findViewById(R.id.yx_view_loading);
        if (!mLoadView.isShown()) {
            mLoadView.setVisibility(View.VISIBLE);
        }
        // With an empty string the overlay is made visible but nothing is posted, so the loading
        // view's content is left as it was.
        if ( !TextUtils.isEmpty(str)) {
            // Each call replaces transferRunnable. Runnables posted earlier are not removed from
            // the handler.
            transferRunnable = new ChatTransferRunnable(handler, lv, str, code);
            handler.post(transferRunnable);
        }
    }

    /**
     * 隐藏内部加载框架
     */
    public synchronized void hideInnerLoadView() {
        if (mLoadView == null)
            return;

        // Hides the overlay without touching the loading view's content, so the next display call
        // sets it again.
        mLoadView.setVisibility(View.GONE);
        // Resets any tag set by displayInnerLoadView(String, String), so later checks of the tag
        // see an empty value.
        if (mLoadView.getTag() != null){
            mLoadView.setTag("");
        }
    }

    public void setPageTitle(CharSequence title) {
        // Looks up the view with id title in whatever layout is current, so it only takes effect
        // after setContentView. If no such view exists, nothing happens.
        titleView = (TextView) findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public boolean isLogin() {
        return YXUserService.getInstance().isLogin();
    }

    public void setBackBtnOnClickListener(View.OnClickListener listener) {
        // The btn_back view is made visible whenever it exists in the current layout.
        LinearLayout view = (LinearLayout) findViewById(R.id.btn_back);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            if (listener != null) {
                view.setOnClickListener(listener);
            } else {
                // Without a caller listener, a click runs backRecycle and then finish, in that
                // order.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        backRecycle();
                        finish();
                    }
                });
            }
        }
    }

    /**
     * 弹出聊天窗口提示信息
     *
     * @param message
     * @param leftlabel
     * @param leftclick
     * @param rightlabel
     * @param rightclick
     */
    public void displayChatAlertMessage(CharSequence message, CharSequence leftlabel,
                                        View.OnClickListener leftclick, CharSequence rightlabel, View.OnClickListener rightclick) {

        // Same dialog as the six-argument overload, with tapping outside allowed to dismiss it.
        displayChatAlertMessage(message, leftlabel, leftclick, rightlabel, rightclick, true);
    }

    /**
     * 弹出聊天窗口提示信息
     *
     * @param message
     * @param leftlabel
     * @param leftclick
     * @param rightlabel
     * @param rightclick
     * @param cancelable
     */
    public void displayChatAlertMessage(CharSequence message, CharSequence leftlabel, View.OnClickListener leftclick,
                                        CharSequence rightlabel, View.OnClickListener rightclick, boolean cancelable) {
        // Shows a ChatMessageDialog with a message and both buttons through the platform fragment
        // manager.
        new ChatMessageDialog.Builder().setMessage(message)
                .setLeftButton(leftlabel, leftclick).setRightButton(rightlabel, rightclick).setCancelable(cancelable)
                .show(getFragmentManager());
    }

    /**
     * 创建修改昵称的对话框
     *
     * @param message
     * @return
     */
    public AddNickNameDialog displayAddNickNameDialog(CharSequence message, CharSequence leftlabel,
                                                      AddNickNameDialog.OnAddNickNameClickListener leftclick, CharSequence rightlabel,
                                                      AddNickNameDialog.OnAddNickNameClickListener rightclick) {
       // Returns the dialog that show produced, so the caller can keep a reference to it.
       return new AddNickNameDialog.Builder()
               .setMessage(message)
               .setLeftButton(leftlabel, leftclick)
               .setRightButton(rightlabel, rightclick)
               .show(getFragmentManager());
    }

    /**
     * 弹出列表Dialog
     *
     * @param Items
     * @return
     */
    public ListItemsDialog displayListOpDialog(String[] Items, AdapterView.OnItemClickListener listener) {
      // Each entry of Items becomes one row; listener receives the clicks.
      return   new ListItemsDialog.Builder()
                .setOnItemClickListener(listener)
                .setItems(Items)
                .show(getFragmentManager());
    }
    /**
     * 注册销毁页面的广播
     */
    public void registerBackReceiver() {
        // Registers under the action that mBackReceiver checks. Setting isDestoryRegisted lets
        // onDestroy unregister it.
        BroadcastReceiver receiver = getBackReceiver();
        if (receiver == null) return;
        IntentFilter filter = new IntentFilter("intent.action.yunxin.activity.destory");
        LocalBroadcastManager.getInstance(that).registerReceiver(receiver, filter);
        isDestoryRegisted = true;
    }

    /**
     * 启动带动画的窗体
     *
     * @param intent
     */
    public void startPluginActivityWithAnim(Intent intent) {

        // A request code of -1 is passed for the launch.
        startPluginActivityForResult(intent, -1, true);
        try {
            // The transition is applied right after the launch, and any exception from it is only
            // logged.
            that.overridePendingTransition(yunxinAnimScaleBig, yunxinAnimHideOut);
        } catch (Exception ex) {
            SuningLog.d(TAG, "#fun_startPluginActivityWithAnim ex=" + ex.getMessage());
        }
    }

    /**
     * 构造contentView 统一布局，子页面只提供frameLayout中的内容
     *
     * @param layoutResID
     * @return
     */
    private View generateContentView(int layoutResID) {
        // The shared frame holds the header (base_view_header) and a content_container where the
        // page layout goes.
        View view = getLayoutInflater().inflate(R.layout.yx_activity_main, null);
        FrameLayout contentFrameLayout = (FrameLayout) view.findViewById(R.id.content_container);
        mTitleLL = (RelativeLayout) view.findViewById(R.id.base_view_header);
        // Inflating with contentFrameLayout as root attaches the page layout to it, so no separate
        // addView is needed.
        getLayoutInflater().inflate(layoutResID, contentFrameLayout);
        return view;
    }

    /**
     * 弹出聊天窗口提示信息
     *
     * @param message
     * @param rightlabel
     * @param rightclick
     * @param cancelable false 或者 true用于限定点击空白处是否消失
     */
    public void displayChatAlertMessage(CharSequence message, CharSequence rightlabel,
                                        View.OnClickListener rightclick, boolean cancelable) {
        // Variant with only a right button. cancelable decides whether tapping outside dismisses
        // the dialog.
        new ChatMessageDialog.Builder()
                .setMessage(message).setRightButton(rightlabel, rightclick)
                .setCancelable(cancelable).show(getFragmentManager());
    }

    /**
     * 获取用户信息
     *
     * @param listener
     */
    public void getUserInfo(final PluginUserInvokeListener listener) {

        SuningLog.i(TAG, "_fun#getUserInfo");

        // Without a listener there is nowhere to deliver a result, so the lookup is skipped.
        if (listener == null) {
            SuningLog.w(TAG, "_fun#getUserInfo : listener is empty");
            return;
        }

        //已经有有效的用户信息
        if (YunxinChatConfig.getInstance(that).getUserInfo() != null && YunxinChatConfig.getInstance(that).getUserInfo().isEffective()
                && !YunxinChatConfig.getInstance(that).getUserInfo().isLocal && !TextUtils.isEmpty(YunxinChatConfig.getInstance(that).getUserInfo().custNum)) {
            // The cached profile is used only if it is effective, has a non-empty custNum and did
            // not come from the local database. Local fallbacks are marked isLocal, so they fail
            // this check and a later call tries the service again.
            listener.sucess(YunxinChatConfig.getInstance(that).getUserInfo());
            return;
        }

        // Second tier: the user service's map, if present, is converted to a YXUserInfo, cached
        // and returned without any network query.
        HashMap<String, String> hashMap = YXUserService.getInstance().getUserInfo();
        if (hashMap != null) {
            // A map missing user_id gets it from getUserId before conversion.
            if (TextUtils.isEmpty(hashMap.get("user_id"))) {
                SuningLog.i(TAG, "_fun#queryUserInfo : get preferences cust num");
                hashMap.put("user_id", YXUserService.getInstance().getUserId());
            }
            YXUserInfo yxUserInfo = new YXUserInfo();
            yxUserInfo.copyFromMapUserInfo(hashMap);
            SuningLog.i(TAG, "_fun#getUserInfo : userInfo is " + hashMap);
            SuningLog.i(TAG, "_fun#getUserInfo : yxUserInfo is " + yxUserInfo);

            YunxinChatConfig.getInstance(that).setUserInfo(yxUserInfo);
            listener.sucess(yxUserInfo);
            return;
        }

        // Third tier: a logged-in user gets a remote query. Otherwise the answer comes from the
        // local database, or listener.fail() if there is no row.
        if (YXUserService.getInstance().isLogin()) {//已经登录进入查询用户信息接口
            queryUserInfo(listener);
        } else {
            SuningLog.w(TAG, "_fun#getUserInfo : get user info failed with unLogin");
            notifyUserInfoWhenQueryFailed(listener, getUserInfoFromLocalByCustNum());
        }

    }

    /**
     * 查询用户信息
     *
     * @param listener
     */
    private void queryUserInfo(final PluginUserInvokeListener listener) {
        SuningLog.i(TAG, "_fun#queryUserInfo");

        // Results arrive asynchronously through the callback; the listener is called from there,
        // not before this method returns.
        YXUserService.getInstance().queryUserInfo(new YXUserService.GetUserInfoResultListener() {
            @Override
            public void onSuccess(HashMap<String, String> userInfo) {
                SuningLog.i(TAG, "_fun#queryUserInfo : success,user info = " + userInfo);
                // A null map counts as a failure: it is logged to statistics with code 2102 under
                // appyxuser, and the lookup falls back to the local database.
                if (userInfo != null) {
                    if (TextUtils.isEmpty(userInfo.get("user_id"))) {
                        SuningLog.i(TAG, "_fun#queryUserInfo : get preferences cust num");
                        userInfo.put("user_id", YXUserService.getInstance().getUserId());
                    }
                    YXUserInfo yxUserInfo = new YXUserInfo();
                    yxUserInfo.copyFromMapUserInfo(userInfo);
                    YunxinChatConfig.getInstance(that).setUserInfo(yxUserInfo);
                    listener.sucess(yxUserInfo);

                } else {
                    LogStatisticsUtils.getInstance(that).doLogStatisticsFail(that,"云信登录","",LogStatisticsUtils.getLogCode("appyxuser","2102"),"用户信息为空", getClass());
                    notifyUserInfoWhenQueryFailed(listener, getUserInfoFromLocalByCustNum());
                }
            }

            @Override
            public void onFailed(int i, String s) {
                SuningLog.w(TAG, "_fun#queryUserInfo : failed , s = " + s);
                notifyUserInfoWhenQueryFailed(listener, getUserInfoFromLocalByCustNum());
            }
        });
    }


    /**
     * 当获取用户信息失败的时候
     *
     * @param listener
     * @param yxUserInfo
     */
    private void notifyUserInfoWhenQueryFailed(final PluginUserInvokeListener listener, YXUserInfo yxUserInfo) {

        // A local record found in the database becomes the cached user info, marked isLocal,
        // before the listener hears about it.
        if (null != yxUserInfo) {
            YunxinChatConfig.getInstance(that).setUserInfo(yxUserInfo);
        }

        // sucess gets the local record if there is one; otherwise fail is called, so the listener
        // always gets exactly one callback.
        if (null != listener) {
            if (null != yxUserInfo) {
                listener.sucess(yxUserInfo);
            } else {
                listener.fail();
            }
        }
    }

    /**
     * 从本地取用户信息
     *
     * @return
     */
    private YXUserInfo getUserInfoFromLocalByCustNum() {
        SuningLog.w(TAG, "_fun#getUserInfoFromLocalByCustNum");
        // Looks up the database row keyed by the service's current user id.
        YXUserInfo userInfo = queryUserInfoByCustNum(that, YXUserService.getInstance().getUserId());
        SuningLog.w(TAG, "_fun#getUserInfoFromLocalByCustNum : userInfo= " + userInfo);
        return userInfo;
    }

    /**
     * 根据用户ID从本地数据库查询用户信息
     *
     * @param context
     * @param custNum
     * @return
     */
    public static YXUserInfo queryUserInfoByCustNum(Context context, String custNum) {
        // Declared outside the try so the finally block can close it on every path.
        Cursor cursor = null;

        try {
            SQLiteDatabase db = DataBaseOpenHelper.getInstance(context).getReadableDatabase(); //  获取数据库
            // The id is passed as a bound argument; a null id makes the bind throw, which the
            // catch turns into a null result.
            cursor = db.rawQuery("select * from t_userInfo where user_id = ?",
                    new String[]{custNum});

            // Only the first matching row is read; later duplicate rows are ignored.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                YXUserInfo userInfo = new YXUserInfo();
                userInfo.custNum = custNum;
                userInfo.yxNickName = cursor.getString(cursor.getColumnIndex("nickname"));
                userInfo.headImageUrl = cursor.getString(cursor.getColumnIndex("portrait_url"));
                userInfo.gender = cursor.getString(cursor.getColumnIndex("sex"));
                // Marks the record as coming from the database, so getUserInfo's cache check
                // treats it as not yet confirmed.
                userInfo.isLocal = true;

                SuningLog.i(TAG, "_fun#queryUserInfoByCustNum:userInfo = " + userInfo);

                return userInfo;
            } else {
                return null;
            }

        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#queryUserInfoByCustNum:occurred exception" + e);
            // Any database or column error ends in a null result, the same as no row found.
            return null;
        } finally {
            // Closed on every path, including the early returns inside the try.
            if (cursor != null) {
                cursor.close();
            }

        }
    }

    public void showDialog(DialogFragment dialog) {
        // Nothing is shown if the page is finishing, the dialog is null or it is already added.
        // The tag is the dialog's class name.
        if (!isFinishing() && dialog != null && !dialog.isAdded()) {
            dialog.show(getFragmentManager(), dialog.getClass().getName());
        }
    }

    @Override
    public int startPluginActivity(Intent intent) {
        // Plain pass-through to the parent's launch.
        return super.startPluginActivity(intent);
    }

    /**
     * 弹出带标题的提示框
     *
     * @param title 标题
     * @param desc 内容
     * @param leftlabel 左侧按钮文字
     * @param leftclick 左侧按钮点击事件
     * @param rightlabel 右侧按钮文字
     * @param rightclick 右侧按钮点击事件
     */
    public void displayChatAlertMessage(CharSequence title, CharSequence desc, CharSequence leftlabel,
                                        View.OnClickListener leftclick, CharSequence rightlabel, View.OnClickListener rightclick) {
        displayChatAlertMessage(title, desc, leftlabel, leftclick, rightlabel, rightclick, true);
    }

    /**
     * 弹出带标题的提示框
     *
     * @param title 标题
     * @param desc 内容
     * @param leftlabel 左侧按钮文字
     * @param leftclick 左侧按钮点击事件
     * @param rightlabel 右侧按钮文字
     * @param rightclick 右侧按钮点击事件
     * @param isNeedCancel true 能够取消 false 不能取消
     */
    public void displayChatAlertMessage(CharSequence title, CharSequence desc, CharSequence leftlabel,
                                        View.OnClickListener leftclick, CharSequence rightlabel, View.OnClickListener rightclick,
                                        boolean isNeedCancel) {
        // Uses YXNetWorkNoticeDialog, which unlike ChatMessageDialog also takes a title.
        // isNeedCancel decides whether it can be dismissed.
        new YXNetWorkNoticeDialog.Builder()
                .setTitle(title)
                .setMessage(desc).setLeftButton(leftlabel, leftclick)
                .setRightButton(rightlabel, rightclick).setCancelable(isNeedCancel)
                .show(getFragmentManager());
    }
    /**
     * These type checks return false by default; a page of the matching kind can override them to
     * return true.
     */
    public boolean isChatFragment() {
        return false;
    }

    public boolean isGroupChatFragment() {
        return false;
    }

    public boolean isPointChatActivity() {
        return false;
    }

    /**
     * 判断当前页面是否允许显示已读标签
     *
     * @return
     */
    public boolean isShowReadState() {
        // Read receipts are hidden by default; a page overrides this to return true to show them.
        return false;
    }

}
