/*
 * Hosts the app's four main pages, Home, messages, Visit and Mine, in a pager driven by a row of
 * custom tab views. Tab clicks set the pager item, and each page change restyles the tabs and
 * notifies the Visit or Mine fragment. onCreate reads the launch extras, builds the pager, starts
 * background managers when the network is up, and may open a chat from a "msg" extra. After that,
 * messageHandler and processMessage react to numeric message codes from the managers. onResume
 * refreshes the session, reloads data through LoadTask and sets the red dot on the last tab.
 */
package com.mivaro.mobile.microshop.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.im.clerk.communication.ConnectionManager;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.control.friends.FriendManager;
import com.mivaro.mobile.im.clerk.ui.FramePagerAdapter;
import com.mivaro.mobile.im.clerk.control.messages.SessionManager;
import com.mivaro.mobile.im.clerk.entity.Friends;
import com.mivaro.mobile.im.clerk.entity.Sessions;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.ui.BaseFragment;
import com.mivaro.mobile.im.clerk.ui.UnifyWebViewActivity;
import com.mivaro.mobile.im.clerk.ui.chatlist.MessageListFragment;
import com.mivaro.mobile.im.clerk.ui.messages.ChatActivity;
import com.mivaro.mobile.im.clerk.view.PageTabWithTipView;
import com.mivaro.mobile.im.clerk.view.ScrollControlViewPager;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.manager.AppExitManager;
import com.mivaro.mobile.microshop.request.BrandRequestManager;
import com.mivaro.mobile.microshop.manager.LoginManager;
import com.mivaro.mobile.microshop.ui.home.HomeFragment;
import com.mivaro.mobile.microshop.ui.mine.MineFragment;
import com.mivaro.mobile.microshop.ui.mystore.StoreTempletsActivity;
import com.mivaro.mobile.microshop.ui.visit.VisitFragment;
import com.mivaro.mobile.util.Logger;
import com.mivaro.mobile.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：导航栏模块
 * 
 */
public class MainActivity extends BaseStoreActivity {

    private final String TAG = MainActivity.class.getSimpleName();

    /**
     * Set from the "from" extra. loadInitialData starts BrandRequestManager only when this equals
     * the simple name of StoreTempletsActivity or UnifyWebViewActivity.
     */
    private String from;
    /**
     * MainPager适配器
     */
    private FramePagerAdapter pagerAdapter;

    /**
     * Fragment列表
     */
    List<BaseFragment<?>> fragments = new ArrayList<BaseFragment<?>>();

    /**
     * Tab标签提示（带小红点提示）
     */
    List<PageTabWithTipView> tabTips = new ArrayList<PageTabWithTipView>();

    /**
     * Tab标题文字
     */
    private final String[] tabTitles = new String[]{"首页", "消息", "逛一逛", "我的"};
    /**
     * Tab正常状态的Icon
     */
    private final int[] tabNormalIcons = new int[]{
            R.drawable.common_tab_btn_home_nor, 
            R.drawable.common_tab_btn_message_nor,
            R.drawable.common_tab_btn_stroll_nor, 
            R.drawable.common_tab_btn_me_nor};
    
    /**
     * Tab选中状态的Icon
     */
    private final int[] tabSelectedIcons = new int[]{
            R.drawable.common_tab_btn_home_pre, 
            R.drawable.common_tab_btn_message_pre,
            R.drawable.common_tab_btn_stroll_pre, 
            R.drawable.common_tab_btn_me_pre};
    
    /**
     * The pager keeps this many pages alive on each side of the current one, so with four pages a
     * limit of 3 keeps every fragment alive at once.
     */
    private final int pageLimit = 3;

    /**
     * ViewPager控件，用于切换Fragment
     */
    ScrollControlViewPager viewPager;

    /**
     * 注册事件回调并重新登录
     */
    private void registerMessageHandler() {
        // messageHandler is registered before login is called, so it is already listening when the
        // login starts.
        LoginManager.getInstance().addHandler(messageHandler);
        LoginManager.getInstance().login("", "", "", "");
    }

    /**
     * 启动到聊天界面的Intent
     * 
     * @param context
     * @param msg
     *            消息
     * @return Intent
     */
    private Intent createChatIntent(Context context, Messages msg) {
        Intent intent = new Intent(context, ChatActivity.class);
        // SINGLE_TOP with REORDER_TO_FRONT brings an existing ChatActivity forward instead of
        // stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        String sessionId = msg.getSession_id();
        Sessions session = SessionManager.getInstance().getSession(sessionId);
        // Only a stored session of type 0 gets an intent; a missing session or any other type
        // returns null.
        if (session != null && session.getSessionType() == 0) {// 单聊
            session.setSessionType(0);
            Friends friend = FriendManager.getInstance().getFriend(session.getSessionId());
            // When the peer is not stored locally, a placeholder Friends is built from the session
            // id and title and a load is requested. As in the other branch, MEMBERS holds the
            // current user first and the peer second.
            if (friend == null) {
                friend = new Friends();
                friend.setId(session.getSessionId());
                friend.setName(session.getTitle());
                FriendManager.getInstance().loadFriend(session.getSessionId());
                Friends[] friends = new Friends[] { FriendManager.getInstance()
                        .getFriend(AccountManager.getAccount().getUserId()), friend };
                Bundle bundle = new Bundle();
                bundle.putSerializable("SESSION", session);
                bundle.putSerializable("MEMBERS", friends);
                bundle.putSerializable("friendName", session.getTitle());
                intent.putExtras(bundle);
            } else {
                Friends[] friends = new Friends[] {
                        FriendManager.getInstance().getFriend(AccountManager.getAccount().getUserId()),
                        friend };
                // A note name wins over the plain name. For example, a note name of "" and a name
                // of "Shop" give "Shop", while a note name of "Boss" gives "Boss".
                String targetName = TextUtils.isEmpty(friend.getNoteName()) ? friend.getName() : friend.getNoteName();
                Bundle bundle = new Bundle();
                bundle.putSerializable("SESSION", session);
                bundle.putSerializable("MEMBERS", friends);
                bundle.putSerializable("friendName", targetName);
                intent.putExtras(bundle);
            }
        } else {
            intent = null;
        }
        return intent;
    }

    /**
     * 更新Tab按钮的选中状态
     * 
     * @param index
     */
    private void updateTabs(int index) {
        // The tab at index gets the selected icon and the blue color, and every other tab gets the
        // normal icon and the price color. An index outside 0..3 leaves all tabs in the normal
        // style. tabTitles and both icon arrays must have an entry for every view in tabTips.
        for (int i = 0; i < tabTips.size(); i++) {
            if (i == index) {
                tabTips.get(i).setTitleIcon(tabTitles[i], 16, R.color.store_plus_blue,
                        tabSelectedIcons[i]);
            } else {
                tabTips.get(i).setTitleIcon(tabTitles[i], 16, R.color.common_price_color,
                        tabNormalIcons[i]);
            }
        }
    }

    /**
     * 设置Tab标签的红点显示状态
     * 
     * @param pos
     */
    private void setTabTipVisible(int pos, boolean visible) {
        // A bad position is logged instead of thrown, so a red-dot update never interrupts its
        // caller.
        try {
            tabTips.get(pos).setTipVisible(visible);
        } catch (Exception e) {
            Logger.error("WD", "异常", e);
        }
    }

    /**
     * 读取Extra数据
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            from = extras.getString("from");
        }
    }

    /**
     * Each tab layout maps to a fixed pager index from 0 to 3.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.layout_home_tab:
                viewPager.setCurrentItem(0);
                break;
            case R.id.layout_wander_tab:
                viewPager.setCurrentItem(1);
                break;
            case R.id.layout_message_tab:
                viewPager.setCurrentItem(2);
                break;
            case R.id.layout_mine_tab:
                viewPager.setCurrentItem(3);
                break;
            }
        }
    };
    
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The casts rely on the fragment order built in initViews, which puts VisitFragment at
            // 2 and MineFragment at 3. Only those two pages are told they were selected.
            updateTabs(position);
            if(position == 2){
                ((VisitFragment)fragments.get(2)).onPageSelected();
            }else if (position == 3) {
                ((MineFragment)fragments.get(3)).onPageSelected();
            }
            // The count on tab 1 is shown only while page 1 is the current page.
            tabTips.get(1).setCountEnabled(position == 1 ? true : false);
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void initViews() {
        viewPager = (ScrollControlViewPager) findViewById(R.id.viewpager);
        findViewById(R.id.layout_home_tab).setOnClickListener(tabClickListener);
        findViewById(R.id.layout_wander_tab).setOnClickListener(tabClickListener);
        findViewById(R.id.layout_message_tab).setOnClickListener(tabClickListener);
        findViewById(R.id.layout_mine_tab).setOnClickListener(tabClickListener);
            
        // These tab views are added in the same order as the fragments below and the title and
        // icon arrays, so one index refers to the same page everywhere.
        tabTips.add((PageTabWithTipView) findViewById(R.id.frame_home_tipview));
        tabTips.add((PageTabWithTipView) findViewById(R.id.frame_wander_tipview));
        tabTips.add((PageTabWithTipView) findViewById(R.id.frame_message_tipview));
        tabTips.add((PageTabWithTipView) findViewById(R.id.frame_mine_tipview));

        fragments.add(new HomeFragment());
        fragments.add(new MessageListFragment());
        // visitFragment is also kept in a field so that onActivityResult and onNewIntent can
        // forward to it.
        visitFragment = new VisitFragment();
        fragments.add(visitFragment);
        fragments.add(new MineFragment());
        pagerAdapter = new FramePagerAdapter(getSupportFragmentManager(), fragments, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(pageLimit);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setTouchLocked(true);
        updateTabs(0);
        
        // Page 0 is shown first, so the tab 1 count starts disabled; onPageSelected turns it on
        // and off afterwards.
        tabTips.get(1).setCountEnabled(false);
    }

    /**
     * 加载基础数据
     */
    private void loadInitialData() {
        // Managers start only when the network is available; otherwise a toast is shown. The "msg"
        // handling below runs either way.
        if (NetworkUtils.isNetworkAvailable(this)) {
            AppExitManager.getInstance().addHandler(messageHandler);
            AppExitManager.getInstance().start();
            if (StoreTempletsActivity.class.getSimpleName().equals(from) || UnifyWebViewActivity.class.getSimpleName().equals(from)) {
                BrandRequestManager.getInstance().addHandler(messageHandler);
                BrandRequestManager.getInstance().start();
            }
        } else {
            showToastRes(R.string.please_check_your_network);
        }
        if (getIntent().hasExtra("msg")) {
            Messages msg = (Messages) getIntent().getSerializableExtra("msg");
            if (msg != null) {
                // "members" defaults to 1 when absent. A value of 1 opens the chat directly, but
                // only if createChatIntent found a one-to-one session. Any other value, for
                // example 2, just switches the pager to page 1.
                int sessionType = getIntent().getIntExtra("members", 1);
                if (sessionType == 1) {// members为1时直接打开聊天界面，否则切换到第二页
                    Intent chatIntent = createChatIntent(MainActivity.this, msg);
                    if (chatIntent != null) {
                        startActivity(chatIntent);
                    }
                } else {
                    viewPager.setCurrentItem(1);
                }
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor on the thread that creates the activity, so
     * its messages are handled on the main thread. Code 790 registers it with the session-package
     * SessionManager, 791 disconnects and releases that manager, 817 passes a Bundle to
     * checkForUpdate, and 819 shows a download-failure toast.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 790:
                // The fully qualified name is needed because the imported SessionManager is the
                // different class from the messages package.
                com.mivaro.mobile.im.clerk.control.session.SessionManager.getInstance().addHandler(messageHandler);
                break;
            case 791:
                ConnectionManager.getInstance().disconnect();
                com.mivaro.mobile.im.clerk.control.session.SessionManager.getInstance().release();
                break;
            case 817:
                Bundle data = (Bundle) msg.obj;
                checkForUpdate(data, false);
                break;
            case 819:
                showToast((CharSequence) "老板，下载更新失败了，请稍后重试...");
                break;
            }
        }
    };

    @Override
    public boolean processMessage(final Message msg) {
        // Code 928 sets the last tab's red dot from a Boolean in msg.obj, and 1076 clears it.
        // Codes 1027, 1028, 1029 and 1066 reload through LoadTask, and 1065 and 1074 register
        // messageHandler and log in again. Every path returns false.
        switch (msg.what) {
        case 928:
            setTabTipVisible(3, (Boolean) msg.obj);
            break;
        case 1027:
        case 1028:
        case 1029:
        case 1066:
            new LoadTask(MainActivity.this).execute();
            break;
        case 1065:
        case 1074:// 鉴权失败时重新登录
            Logger.info(TAG, "------鉴权失败自动登录中------");
            registerMessageHandler();
            break;
        case 1076:
            setTabTipVisible(3, false);
            break;
        }
        return false;
    }

    private VisitFragment visitFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK marks MineFragment for a refresh. Every result, whatever
        // its code, is also forwarded to visitFragment.
        switch (requestCode) {
        case 1: {
            if (resultCode == RESULT_OK) {
                MineFragment mine = (MineFragment)fragments.get(3);
                mine.setNeedRefresh(true);
            }
            break;
        }
        }
        if (visitFragment != null) {
            visitFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves the whole task to the background instead of finishing, so this activity stays
        // alive.
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The steps below must run in this order: readIntentExtras fills from before
        // loadInitialData tests it, and initViews creates viewPager before loadInitialData may
        // call setCurrentItem on it.
        com.dk.view.drop.DropTouchManager.getInstance().init(this);
        com.dk.view.drop.DropTouchManager.getInstance().setMaxDragDistance(150);
        com.dk.view.drop.DropTouchManager.getInstance().setExplosionTime(150);

        // 读取Extra数据
        readIntentExtras();
        // 初始化界面
        initViews();
        // 初始化数据并启动相关流程
        loadInitialData();
        // mainReady is set only after the views and the startup flow above have run.
        AppContext.mainReady = true;
        
        setPageName("主页");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getExtras() != null) {
            // A nested "intent" extra is launched only when it resolves to an activity in this
            // app's own package. Its URI read and write grant flags are cleared first, so a flags
            // value holding FLAG_GRANT_READ_URI_PERMISSION loses that bit. This screen then
            // finishes, and the intent is still passed to visitFragment below.
            Intent activityIntent = intent.getExtras().getParcelable("intent");
            if (activityIntent != null && isOwnActivity(activityIntent)) {
                activityIntent.setFlags(activityIntent.getFlags()
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                startActivity(activityIntent);
                finish();
            }
        }
        if(visitFragment != null){
            visitFragment.handleIntent(intent);
        }
    }

    private boolean isOwnActivity(Intent activityIntent) {
        // resolveActivity returns null when no activity matches, and in that case the intent is
        // treated as not this app's own.
        ComponentName component = activityIntent.resolveActivity(getPackageManager());
        return component != null && getPackageName().equals(component.getPackageName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The session is refreshed only when the connection state equals 2.
        if (ConnectionManager.getInstance().getState() == 2) {
            com.mivaro.mobile.im.clerk.control.session.SessionManager.getInstance().refresh();
        }
        String userId = AccountManager.getAccount().getUserId();
        // A null or empty user id skips the reload. Otherwise LoadTask is posted to the main queue
        // and starts after onResume returns.
        if (userId != null && !TextUtils.isEmpty(userId)) {
            Handler handler = new Handler();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    new LoadTask(MainActivity.this).execute();
                }
            });
        }
        // The last tab's red dot is reset on every resume from the feedback_remind setting, which
        // defaults to false.
        if(ClientConfig.getBoolean(32, "feedback_remind", false)){
            setTabTipVisible(3, true);
        }else{
            setTabTipVisible(3, false);
        }
    }
}
