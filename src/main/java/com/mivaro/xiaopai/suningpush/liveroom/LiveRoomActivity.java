/*
 * Shows a live room screen: a player area that can be resized, above a chat list that MsgHelper
 * connects to a room over a websocket. initView binds the views, gives the root the small height
 * and attaches MsgHelper and a dark-styled ChatRoomInfo to the chat list. initData then reads the
 * room id from the launching intent and connects, so msgHelper must already exist. Full screen is
 * tracked by a non-null tag on btn_full and by the orientation; the full button, the back button
 * and the system back key all switch between landscape with a full-height root and portrait with
 * the small root. The screen stays on and the chat list runs only while the activity is resumed,
 * and onDestroy closes the socket.
 */
package com.mivaro.xiaopai.suningpush.liveroom;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selterel.base.androidcomponent.base.BaseActivity;
import com.selterel.coreviews.dialog.ToastUtil;
import com.selterel.tga.data.DataCache;
import com.selterel.utils.android.FullScreenUtil;
import com.selterel.utils.android.KeyboardUtil;
import com.selterel.utils.android.ScreenUtil;
import com.mivaro.cyzt.chatlist.model.ChatRoomInfo;
import com.mivaro.cyzt.chatlist.view.ChatListView;
import com.mivaro.xiaopai.suningpush.R;
import com.mivaro.xiaopai.suningpush.chatlist.ChatProvider;
import com.mivaro.xiaopai.suningpush.chatlist.msg.MsgHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveRoomActivity extends BaseActivity {
    private RelativeLayout rlRoot;
    private ChatListView msgListView;
    EditText et_send;
    FrameLayout ly_player;
    ProgressBar progressBar;
    private MsgHelper msgHelper;
    /**
     * Room id from the launching intent's "roomId" extra; it is used both to connect and to
     * address each sent chat message.
     */
    String roomId;

    /**
     * Replaced in initData by the appId from the cached platform JSON when that JSON parses.
     */
    String appId = "YOUR_APP_ID";

    TextView btn_pause;
    TextView btn_full;
    TextView btn_back;
    TextView tvError;

    @Override
    public void initView() {
        btn_pause = findViewById(R.id.btn_pause);
        btn_full = findViewById(R.id.btn_full);
        ly_player = findViewById(R.id.ly_player);
        progressBar = findViewById(R.id.progressBar);
        rlRoot = (RelativeLayout) findViewById(R.id.lYRoot);
        msgListView = (ChatListView) findViewById(R.id.msgListView);
        et_send = (EditText) findViewById(R.id.et_send);
        tvError = findViewById(R.id.tvError);
        btn_back = findViewById(R.id.btn_back);
        // Starts in the small portrait layout; this must come after rlRoot is found, since
        // adjustRootView reads its layout params.
        adjustRootView(true);
        ///msg
        msgHelper = new MsgHelper();
        msgHelper.bindChatListView(msgListView);
        msgListView.setChatItemProvider(new ChatProvider(this));
        ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
        Map<String, Object> extras = new HashMap<>();
        // The room info passed to the chat list carries only this style extra; no room id is set
        // on it.
        extras.put("STYLE", "STYLE_DARK");
        chatRoomInfo.setExtras(extras);
        msgListView.setChatRoomInfo(chatRoomInfo);
    }

    private void adjustRootView(boolean isSmall) {
        // The cast assumes rlRoot's parent is a LinearLayout; any other parent would make it throw
        // ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlRoot.getLayoutParams();
        if (isSmall) {
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            // Small mode is full width and 200dp tall, converted to pixels for this screen.
            lp.height = ScreenUtil.dip2px(this, 200.0F);
        } else {
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        // Setting the params back asks for a new layout at the changed size.
        rlRoot.setLayoutParams(lp);
    }

    @Override
    public void initData(Bundle bundle) {
        roomId = getIntent().getStringExtra("roomId");
        // If the intent has no roomId extra, roomId is null and is passed to connectWs as is.
        msgHelper.connectWs(roomId);

        String info =  DataCache.instance().getDiskCache().getAsString("user_choose_platform_info");

        try {
            // optString gives an empty string when appId is absent; if info is null or not JSON,
            // the exception is caught and appId keeps its initial value.
            appId = new JSONObject(info).optString("appId");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initListener() {
        btn_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null tag means playing: the first tap sets the tag and shows 播放, the next
                // clears it and shows 暂停, so taps alternate.
                if (v.getTag() == null) {
                    v.setTag("暂停状态");
                    btn_pause.setText("播放");
                } else {
                    v.setTag(null);
                    btn_pause.setText("暂停");
                }
            }
        });
        btn_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same tag scheme marks full screen: the first tap goes landscape with a
                // full-height root, the next returns to portrait and the 200dp root.
                if (v.getTag() == null) {
                    v.setTag("全屏状态");
                    btn_full.setText("半屏");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    adjustRootView(false);
                } else {
                    v.setTag(null);
                    btn_full.setText("全屏");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    adjustRootView(true);
                }
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In portrait, back leaves the activity. In landscape it only undoes full screen,
                // clearing btn_full's tag so that the next full tap goes landscape again.
                final int configuration = getResources().getConfiguration().orientation;
                if (configuration == Configuration.ORIENTATION_PORTRAIT) {
                    finish();
                } else {
                    btn_full.setTag(null);
                    btn_full.setText("全屏");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    adjustRootView(true);
                }
            }
        });

        et_send.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action is handled; any other action returns false so the
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Text is trimmed first, so "  hi  " is sent as "hi", while input of only
                    // spaces shows a toast and nothing is sent.
                    String chatMsg = et_send.getText().toString().trim();
                    if (TextUtils.isEmpty(chatMsg)) {
                        ToastUtil.show("请输入发送内容");
                    } else {
                        msgHelper.sendChatMessage(chatMsg, roomId);
                        // After sending, the field is cleared, the keyboard is hidden and true
                        // marks the action as consumed; the empty case falls through to false.
                        et_send.getEditableText().clear();
                        KeyboardUtil.hideSoftInput(et_send);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_liveroom;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen is kept awake only between onResume and onPause, the same span in which the
        // chat list is resumed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (msgListView != null)
            msgListView.resume();
    }
    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (msgListView != null)
            msgListView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (msgListView != null)
            msgListView.clear();
        // Closes the websocket opened in initData, after the chat list has been cleared.
        msgHelper.closeWs();
    }

    @Override
    public void onBackPressed() {
        // Same rule as btn_back: portrait takes the default back action, and landscape only
        // returns to the small portrait layout.
        final int configuration = getResources().getConfiguration().orientation;
        if (configuration == Configuration.ORIENTATION_PORTRAIT) {
            super.onBackPressed();
        } else {
            btn_full.setTag(null);
            btn_full.setText("全屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            adjustRootView(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Window flags follow the new orientation: portrait leaves full screen, and any other
        // orientation enters it and hides the navigation bar.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            FullScreenUtil.quitFullScreen(getWindow());
        } else {
            FullScreenUtil.setFullScreen(getWindow());
            FullScreenUtil.hideNavigationBar((Activity) this);
        }
    }
}
