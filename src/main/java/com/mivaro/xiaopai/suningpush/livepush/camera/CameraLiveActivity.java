/*
 * Runs a camera live-push screen: initData reads the stream builder and the live record from the
 * intent, binds a StreamSource to the streamer view, inflates the top bar for the current
 * orientation, opens the chat socket and hands the source to CameraPusher. Streaming then starts
 * at once, after a presenter server call, or after the begin button is tapped. CameraPusher
 * reports back through onStateChanged and notifyStreamAVStatus, and chat messages arrive in
 * getMsg, which feeds watcher and praise counts into SteadyGrowthHelper for display. A started or
 * pending push is stopped through stopStreamingApi and then showLiveEnd, whether the request comes
 * from the close confirmation, a camera failure, the weak-network dialog or a CloseLive message.
 * initView must run before initData, and initData before initListener, because each uses fields
 * the previous one sets.
 */
package com.mivaro.xiaopai.suningpush.livepush.camera;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selterel.base.androidcomponent.base.BaseActivity;
import com.selterel.utils.android.ScreenUtil;
import com.selterel.coreviews.dialog.ToastUtil;
import com.selterel.image.ImageLoadUtils;
import com.selterel.image.SimpleImageView;
import com.selterel.streamproxy.config.FilterConfig;
import com.selterel.streamproxy.config.StreamState;
import com.selterel.streamproxy.data.StreamAVOptions;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.stream.ComStreamListener;
import com.selterel.streamproxy.stream.LzStreamProxy;
import com.selterel.streamproxy.stream.api.IStreamPushApi;
import com.selterel.streamproxy.stream.preLoad.IPreLoadManager;
import com.selterel.streamproxy.stream.reconnect.IReconnectManager;
import com.selterel.streamproxy.stream.weaknet.IWeakNetManager;
import com.selterel.streamproxy.util.StreamUtil;
import com.selterel.streamproxy.widget.LzStreamerLayout;
import com.selterel.tga.core.ProcessUtil;
import com.selterel.tga.data.DataCache;
import com.selterel.utils.click.ClickUtil;
import com.selterel.utils.android.Logger;
import com.selterel.utils.android.NumberFormatUtil;
import com.selterel.utils.android.DialogUtil;
import com.mivaro.cyzt.chatlist.model.ChatRoomInfo;
import com.mivaro.cyzt.chatlist.view.BottomNewMsg;
import com.mivaro.cyzt.chatlist.view.ChatListView;
import com.mivaro.live.pusher.camera_pusher.CameraPusher;
import com.mivaro.live.pusher.constant.PusherConstant;
import com.mivaro.live.pusher.manager.LzPreLoadManager;
import com.mivaro.live.pusher.manager.LzWeakNetManager;
import com.mivaro.live.pusher.server_api.LiveException;
import com.mivaro.live.pusher.utils.PusherUtil;
import com.mivaro.snlive.chat.parse.MsgCallBack;
import com.mivaro.snlive.chat.parse.ChatMessage;
import com.mivaro.xiaopai.suningpush.R;
import com.mivaro.xiaopai.suningpush.chatlist.ChatProvider;
import com.mivaro.xiaopai.suningpush.chatlist.msg.MsgHelper;
import com.mivaro.xiaopai.suningpush.init.LzSdkApp;
import com.mivaro.xiaopai.suningpush.livepush.SuningLiveInfo;
import com.mivaro.xiaopai.suningpush.livepush.controller.CameraController;
import com.mivaro.xiaopai.suningpush.livepush.coupon.CouponDialogHelper;
import com.mivaro.live.pusher.camera_pusher.endpage.EndLiveFragment;
import com.mivaro.xiaopai.suningpush.livepush.log.UploadLogDialog;
import com.mivaro.xiaopai.suningpush.livepush.manager.PushApiManager;
import com.mivaro.xiaopai.suningpush.livepush.number.SteadyGrowthHelper;
import com.mivaro.xiaopai.suningpush.livepush.share.LiveShareDialog;
import com.mivaro.xiaopai.suningpush.livepush.shop.GoodsRecommendView;
import com.mivaro.xiaopai.suningpush.livepush.shop.ShopHelper;
import com.mivaro.xiaopai.suningpush.splash.service.usecase.StartLiveUseCase;
import com.mivaro.xiaopai.suningpush.splash.service.usecase.StopLiveUseCase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the pusher's stream listener, as a chat message callback and as the presenter's view.
 * Most fields below stay null until initData succeeds, which is why lifecycle callbacks check them
 * for null.
 */
public class CameraLiveActivity extends BaseActivity implements ComStreamListener, MsgCallBack, CameraLivePresenter.MView {
    private StreamSource streamSource;
    private CameraPusher cameraPusher;
    private LzStreamerLayout streamerLayout;
    private CameraController controlDialog;
    private CouponDialogHelper couponDialogHelper;
    private ShopHelper shopHelper;
    /**
     * One instance is kept for the whole screen; changeChatRoomInfo replaces its extras map and
     * hands it to the chat list again on each font change.
     */
    private ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
    private MsgHelper msgHelper;
    private CameraLivePresenter presenter;

    private SuningLiveInfo liveInfo;
    /**
     * Copied from the pusher's AV status and stays 0 until the first status arrives. showLiveEnd
     * passes this begin value, not a duration, to the end page, which formats it.
     */
    private long liveBeginTime = 0;
    /**
     * Running watcher target, seeded from liveInfo.mockCount and raised by JoinChatRoom and
     * WateringLive messages.
     */
    private long liveWatchers = 0;
    /**
     * Holds the praise count already scaled by waterRatio, so the header shows the scaled value.
     */
    private long livePraises = 0;
    /**
     * The largest number the growth helper has displayed, not the raw target. It is reported in
     * the end log and on the end page.
     */
    private long maxLiveWatchers = 0;
    /**
     * Set when the push waits for a manual begin tap. It makes closeConfirm and stopStreamingApi
     * take the stop path even though the pusher has not started yet, and it is cleared once the
     * server stop call returns.
     */
    private boolean needStop = false;
    /**
     * Last font key applied to the chat list. It starts at medium and is updated by
     * changeChatRoomInfo.
     */
    private String defFontSize = "FONT_MEDIUM";
    // click timestamps used to ignore repeated end-page requests
    private final long[] DClick = new long[2];

    private TextView liveTimeTv;
    private TextView liveBytesTv;
    private SimpleImageView headImage;
    private TextView hostName;
    private TextView roomInfo;
    private TextView titleTv;
    private ChatListView msgListView;
    private TextView tvNewMsg;
    private View lyNewMsg;
    private ImageView couponBtn;
    private ImageView beginBtn;
    private ImageView copyLiveUrlBtn;
    private TextView beginTips;
    private GoodsRecommendView goodRecommendView;

    private SteadyGrowthHelper growthHelper;

    /**
     * Only one progress dialog is kept; stopStreamingApi dismisses any visible one before creating
     * a new one.
     */
    private ProgressDialog stopDialog;

    private TextView tvWeakNetworkReconnect;
    /**
     * Created on the first RECONNECT state and reused for later ones, so its listener is attached
     * only once.
     */
    private WeakNetworkDialog weakNetworkDialog;

    /**
     * Built lazily from liveInfo the first time share is chosen, then reused.
     */
    LiveShareDialog liveShareDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content view is set, so this block comes
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);//保持屏幕常亮
        PusherConstant.SERVER_TYPE = 3;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_live_push;
    }

    @Override
    public void initView() {
        // initData builds the StreamSource against this layout's stream view, so the layout has to
        // exist before initData runs.
        streamerLayout = new LzStreamerLayout<>(this);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameContainer);
        frameLayout.addView(streamerLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created before the intent is checked, so onDestroy still has a pusher to destroy when
        // initData finishes early below.
        cameraPusher = new CameraPusher(this);

        StreamSource.Builder builder = null;
        // Both extras are read as Serializable. Any exception here, such as a failed cast, leaves
        // the value null and falls into the completeness check that follows.
        try {
            if (getIntent().hasExtra("STREAM_DATA")) {
                builder = (StreamSource.Builder) getIntent().getSerializableExtra("STREAM_DATA");
                // The front camera is forced on whatever the incoming builder said, so
                // createCameraController below starts in front-camera mode.
                builder.setFrontCamera(true);
            }
            if (getIntent().hasExtra("LIVE_INFO")) {
                liveInfo = (SuningLiveInfo) getIntent().getSerializableExtra("LIVE_INFO");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Missing either extra ends the screen with a toast, because the rest of setup
        // dereferences both.
        if (builder == null || liveInfo == null) {
            ToastUtil.show("直播信息不完整，请重新开播");
            finish();
            return;
        }

        if (streamerLayout != null) {
            this.streamSource = builder.build(streamerLayout.getLzStreamView());
        }

        // An empty push URL also aborts setup before any pusher or UI work is done.
        if (TextUtils.isEmpty(streamSource.getStreamUrl())) {
            ToastUtil.show("直播信息异常，请重新开播");
            finish();
            return;
        }
        // Only the host part of the push URL is cached; the path and query are not stored.
        // putApply writes it without waiting.
        Uri parse = Uri.parse(streamSource.getStreamUrl());
        String host = parse.getHost();
        Logger.log(">>>PushStreamUrl---host:" + host);
        DataCache.instance().getSpCache().putApply("PushStreamUrl", host);

        setRequestedOrientation(streamSource.isLandSpace() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Writes liveInfo as JSON into liveInfo.txt under the stream's log directory, then writes
        // the begin log, so both exist before streaming starts.
        UploadLogDialog.saveTempLog(streamSource.getLogFilePath(), "liveInfo.txt", new Gson().toJson(liveInfo));
        PusherUtil.createBeginLog(streamSource, null);
        createCameraController(streamSource.isFrontCamera());

        couponDialogHelper = new CouponDialogHelper(builder.isLandSpace(), liveInfo);
        shopHelper = new ShopHelper(builder.isLandSpace(), null, liveInfo.recordId, liveInfo.businessLiveType);
        // The presenter is bound to this activity's lifecycle and serves as the gateway for the
        // start and stop server calls, the beauty config and URL copying.
        presenter = new CameraLivePresenter(getLifecycle(), this);

        // The order matters. initTopLayout finds the views that initLiveInfo fills, and
        // initStreamer may start streaming and toggles the begin button found there.
        initTopLayout(streamSource.isLandSpace());
        initLiveInfo();
        initStreamer();
    }

    private void initTopLayout(boolean isLandSpace) {
        // Only one of the two stubs is inflated, so both layouts must carry the same view ids for
        // the shared lookups below.
        ViewStub vsTop = isLandSpace ? (ViewStub) findViewById(R.id.vs_top_l) : (ViewStub) findViewById(R.id.vs_top_p);
        vsTop.inflate();

        liveTimeTv = (TextView) findViewById(R.id.liveTimeTv);
        liveBytesTv = (TextView) findViewById(R.id.liveBytesTv);
        headImage = (SimpleImageView) findViewById(R.id.headImage);
        hostName = (TextView) findViewById(R.id.hostName);
        roomInfo = (TextView) findViewById(R.id.roomInfo);
        titleTv = (TextView) findViewById(R.id.titleTv);
        msgListView = (ChatListView) findViewById(R.id.msgListView);
        tvNewMsg = (TextView) findViewById(R.id.tv_newMsg);
        lyNewMsg = findViewById(R.id.ly_newMsg);
        couponBtn = (ImageView) findViewById(R.id.couponBtn);
        beginBtn = (ImageView) findViewById(R.id.beginBtn);
        beginTips = (TextView) findViewById(R.id.beginTips);
        copyLiveUrlBtn = (ImageView) findViewById(R.id.copyLiveUrlBtn);
        tvWeakNetworkReconnect = (TextView) findViewById(R.id.tv_dialog_weak_network_reconnection);
        goodRecommendView = (GoodsRecommendView) findViewById(R.id.goodRecommendView);
        goodRecommendView.registryObserver(getLifecycle());
    }

    private void initLiveInfo() {
        // Fills the header from liveInfo and starts the watcher animation at mockCount.
        ImageLoadUtils.showImage(liveInfo.anchorHeadPic, headImage);
        hostName.setText(liveInfo.anchorNickName);
        titleTv.setText(liveInfo.title);
        initWatchers(liveInfo.mockCount);

        // The chat list gets its provider and room info, and the helper gets the anchor name and
        // member code, before the socket is opened for recordId. The goods callback is registered
        // ahead of this activity's own.
        msgHelper = new MsgHelper();
        msgListView.setChatItemProvider(new ChatProvider(this));
        changeChatRoomInfo(defFontSize);
        msgHelper.setAnchorNickName(liveInfo.anchorNickName);
        msgHelper.setMemberCode(liveInfo.anchorCustNo);

        msgHelper.bindChatListView(msgListView);
        msgHelper.connectWs(liveInfo.recordId);
        msgHelper.addMsgCallBack(goodRecommendView.getGoodsRecommendMsgCallback());
        msgHelper.addMsgCallBack(this);
    }

    /**
     * Creates the growth helper once and reuses it on later calls. Each call resets both the
     * running target and the maximum to watchNum and restarts the animation from there.
     */
    private void initWatchers(long watchNum) {
        if (growthHelper == null) {
            growthHelper = new SteadyGrowthHelper(1000, 2000);
            growthHelper.setCallback(new SteadyGrowthHelper.Callback() {
                @Override
                public void updateNumber(long num) {
                    // Tracks the peak displayed value. For example, if the animation shows 120 and
                    // the target later drops to 100, the end page still reports 120.
                    if (num > maxLiveWatchers) {
                        maxLiveWatchers = num;
                    }
                    // The helper can tick before the top layout is inflated or after it is gone;
                    // in that case only the maximum is recorded.
                    if (roomInfo == null) {
                        return;
                    }
                    String watchersText = NumberFormatUtil.format(num);
                    String praisesText = NumberFormatUtil.format(livePraises);
                    // The header text is rebuilt from both counts, so a praise update in getMsg
                    // and a watcher tick here each redraw the full string.
                    roomInfo.setText(getString(R.string.roomInfoStr, watchersText, praisesText));
                }
            });
        }
        this.liveWatchers = watchNum;
        this.maxLiveWatchers = watchNum;
        growthHelper.setInterpolator(new DecelerateInterpolator());
        growthHelper.beginWork(watchNum);
    }

    /**
     * Rebuilds the chat room extras for the given font key and caps the list height by font: small
     * gives 130 dp, medium 140 dp and large 150 dp. Any other key keeps 140 dp; for example
     * "FONT_LARGE" ends in setMaxHeight(dip2px(150)).
     */
    private void changeChatRoomInfo(String font_type) {
        defFontSize = font_type;
        Map<String, Object> params = new HashMap<>();
        params.put("STYLE", "STYLE_DARK");
        params.put("FONT", font_type);
        params.put("ROOMID", liveInfo.recordId);
        params.put("MEMBER_CODE", liveInfo.anchorCustNo);
        chatRoomInfo.setExtras(params);
        msgListView.setChatRoomInfo(chatRoomInfo);

        int maxHeight = 140;
        switch (font_type) {
            case "FONT_SMALL":
                maxHeight = 130;
                break;
            case "FONT_MEDIUM":
                maxHeight = 140;
                break;
            case "FONT_LARGE":
                maxHeight = 150;
                break;
        }
        msgListView.setMaxHeight(ScreenUtil.dip2px(getContext(), maxHeight));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover an early finish in initData, where the pusher exists but
        // msgListView was never looked up.
        if (cameraPusher != null) {
            cameraPusher.resume();
        }
        if (msgListView != null) {
            msgListView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cameraPusher != null) {
            cameraPusher.pause();
        }
        if (msgListView != null) {
            msgListView.pause();
        }
    }

    /**
     * The pusher is destroyed here even if showLiveEnd already destroyed it. The chat socket is
     * closed last, after the list is cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (growthHelper != null) {
            growthHelper.release();
        }
        if (cameraPusher != null) {
            cameraPusher.destroy();
        }
        if (msgListView != null) {
            msgListView.clear();
        }
        if (msgHelper != null) {
            msgHelper.closeWs();
        }
    }

    /**
     * Every handler drops taps that come within 400 ms of the previous one by checking
     * ClickUtil.isFastClick first. The views used here come from initTopLayout, so this must run
     * after initData.
     */
    @Override
    public void initListener() {
        lyNewMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick(400)) {
                    return;
                }
                // Tapping the badge switches off the list's new-message state; the badge is hidden
                // again through the listener below.
                msgListView.bottomNewMsg.setShowNewMessage(false);
            }
        });

        // A count of 0 or less hides the badge. Counts from 1 to 99 are shown as they are, and 100
        // or more shows "99+"; for example 7 shows "7" and 150 shows "99+", each followed by the
        // message suffix.
        msgListView.setShowBottomMsgListener(new BottomNewMsg.ShowBottomMsgListener() {
            @Override
            public void onShowBottomViewCallback(long newCount) {
                String msgCount = newCount + "";
                if (newCount <= 0) {
                    lyNewMsg.setVisibility(View.INVISIBLE);
                } else {
                    lyNewMsg.setVisibility(View.VISIBLE);
                    if (newCount >= 100) {
                        msgCount = "99+";
                    }
                    tvNewMsg.setText(msgCount + "条消息");
                }
            }
        });
        findViewById(R.id.shopBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick(400)) {
                    return;
                }
                shopHelper.show(ShopHelper.SHOW_SEARCH, getSupportFragmentManager(), getContext());
            }
        });
        findViewById(R.id.beginBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick(400)) {
                    return;
                }
                // A tap on the begin button always goes through the server start call before
                // streaming.
                startLiveApi(true);
            }
        });
        findViewById(R.id.moreBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick(400)) {
                    return;
                }
                controlDialog.show();
            }
        });
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick(400)) {
                    return;
                }
                // closeConfirm returns true only when nothing needs stopping, so the screen closes
                // directly. Otherwise a confirmation dialog handles the stop and the screen stays
                // open for the end page.
                if (closeConfirm()) {
                    finish();
                }
            }
        });
        couponBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick(400)) {
                    return;
                }
                if (couponDialogHelper != null) {
                    couponDialogHelper.showCouponDialog(getContext(), getSupportFragmentManager());
                }
            }
        });
        copyLiveUrlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastClick(400)) {
                    return;
                }
                if (presenter != null) {
                    // Copies the record's flv playback URL, not the push URL.
                    presenter.copyLiveUrl(liveInfo.flvUrl);
                }
            }
        });
    }

    /**
     * The listener's boolean result is passed back to the controller. Switches return what the
     * pusher reported, and actions without a pusher result, including unknown ids, return true.
     */
    private void createCameraController(boolean isFrontCamera) {
        controlDialog = CameraController.createDialog(this);
        controlDialog.initCamera(isFrontCamera);
        controlDialog.setSelectListener(new CameraController.SelectListener() {
            @Override
            public boolean onSelect(int actionId, boolean isSelect, int value) {
                // After switching, mirroring is set to match the new facing: on for the front
                // camera and off for the rear. The controller's mirror toggle is synced only when
                // the pusher accepts the change.
                if (actionId == R.id.cameraSwitch) {
                    cameraPusher.switchCamera();
                    boolean frontCamera = cameraPusher.isFrontCamera();
                    if (cameraPusher.mirror(frontCamera) && controlDialog != null) {
                        controlDialog.switchMirror(frontCamera);
                    }
                    return true;
                } else if (actionId == R.id.microSwitch) {
                    return cameraPusher.mute(isSelect);
                } else if (actionId == R.id.msgSizeSwitch) {
                    // The controller index maps 0 to small, 1 to medium and 2 to large; any other
                    // value falls back to medium.
                    String fontSize = "FONT_MEDIUM";
                    switch (value) {
                        case 0:
                            fontSize = "FONT_SMALL";
                            break;
                        case 1:
                            fontSize = "FONT_MEDIUM";
                            break;
                        case 2:
                            fontSize = "FONT_LARGE";
                            break;
                    }
                    // The new room info alone doesn't redraw existing items, so notifyDataChanged
                    // makes them re-render at the new font size.
                    changeChatRoomInfo(fontSize);
                    if (msgListView != null) {
                        msgListView.notifyDataChanged();
                    }
                    return true;
                } else if (actionId == R.id.beautySwitch) {
                    // The presenter builds the filter config from the toggle state and the
                    // stream's streamer type. The pusher's result becomes the toggle result.
                    FilterConfig beautyConfig = presenter.getBeautyConfig(isSelect, streamSource.getStreamerType());
                    return cameraPusher.switchFilterType(beautyConfig, false);
                } else if (actionId == R.id.lightSwitch) {
                    return cameraPusher.turnLight(isSelect);
                } else if (actionId == R.id.shareSwitch) {
                    if (liveShareDialog == null) {
                        // The dialog captures title, name, record id and head picture on first
                        // use, so later calls reuse those values.
                        liveShareDialog = LiveShareDialog.getInstance(liveInfo.title, liveInfo.anchorNickName, liveInfo.recordId, liveInfo.anchorHeadPic);
                    }
                    liveShareDialog.show(getSupportFragmentManager(), LiveShareDialog.class.getSimpleName());

                    if (controlDialog != null) {
                        controlDialog.dismiss();
                    }
                    return true;
                } else if (actionId == R.id.mirrorSwitch) {
                    // Mirroring applies only to the front camera. With the rear camera it shows a
                    // hint toast and returns false. With the front camera, the on or off toast
                    // appears only when the pusher accepted the change.
                    if (cameraPusher.isFrontCamera()) {
                        boolean mirror = cameraPusher.mirror(isSelect);
                        if (mirror) {
                            if (isSelect)
                                ToastUtil.showWithContext(getContext(), getString(R.string.live_room_mirror_on));
                            else
                                ToastUtil.showWithContext(getContext(), getString(R.string.live_room_mirror_off));
                        }
                        return mirror;
                    } else {
                        ToastUtil.showWithContext(getContext(), getString(R.string.live_room_no_need_mirror));
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * The listener is set before the preview config so that state callbacks reach this activity.
     * The proxy supplies the push API, weak-network and preload managers, and no reconnect
     * manager. How streaming starts then depends on liveInfo.state and videoUseType.
     */
    private void initStreamer() {
        cameraPusher.setStreamListener(this);
        cameraPusher.initPreviewConfig(streamSource);
        cameraPusher.streamProxy(new LzStreamProxy() {
            @Override
            public IStreamPushApi createStreamPushApi() {
                return new PushApiManager();
            }

            @Override
            public IWeakNetManager createWeakNetManager() {
                return new LzWeakNetManager();
            }


            @Override
            public IPreLoadManager createPreLoadManager() {
                return new LzPreLoadManager();
            }

            @Override
            public IReconnectManager createReconnectManager() {
                return null;
            }
        });

        // With state 1, streaming starts without a server call. With any other state and
        // videoUseType 1, the begin button waits for a tap and needStop is set. Otherwise the
        // server start call is made at once.
        if (liveInfo.state != 1) {
            if (liveInfo.videoUseType == 1) {
                beginBtn.setVisibility(View.VISIBLE);
                beginTips.setVisibility(View.VISIBLE);
                needStop = true;
            } else {
                beginBtn.setVisibility(View.GONE);
                beginTips.setVisibility(View.GONE);
                startLiveApi(true);
            }
        } else {
            beginBtn.setVisibility(View.GONE);
            beginTips.setVisibility(View.GONE);
            startLiveApi(false);
        }
    }

    /**
     * Without a server call, the pusher API and streaming start immediately. With one, they start
     * only in the success callback, and a failure goes straight to the end page with the
     * exception's display text or a default message. Nothing happens when the pusher or the
     * presenter is null.
     */
    private void startLiveApi(boolean callServer) {
        if (cameraPusher == null) {
            return;
        }
        if (!callServer) {
            ToastUtil.show("开启直播");
            cameraPusher.startLiveApi(null, null);
            cameraPusher.startStreaming(null);
        } else {
            if (presenter != null) {
                presenter.startLive(liveInfo.recordId, new StartLiveUseCase.Callback() {
                    @Override
                    public void startStreamSuccess() {
                        beginBtn.setVisibility(View.GONE);
                        beginTips.setVisibility(View.GONE);
                        cameraPusher.startLiveApi(null, null);
                        cameraPusher.startStreaming(null);
                        ToastUtil.show("开启直播");
                    }

                    @Override
                    public void startStreamFail(LiveException e) {
                        showLiveEnd(e != null ? e.getDisplayMsg() : "开启直播失败，请稍候再试");
                    }
                });
            }
        }
    }

    /**
     * The full stop path runs when the pusher is null, a manual start is pending, or the pusher's
     * API or recording has started; otherwise it goes straight to the end page. The pusher is
     * stopped locally before any server call. The progress dialog is dismissed on every outcome
     * before showLiveEnd.
     */
    public void stopStreamingApi(boolean callServer) {
        if (cameraPusher == null || needStop || (cameraPusher.isApiStarted() || cameraPusher.isRecordStarted())) {
            if (stopDialog != null && stopDialog.isShowing()) {
                stopDialog.dismiss();
            }

            stopDialog = DialogUtil.createProgressDialog(this, "正在关闭直播...");
            stopDialog.show();
            if (cameraPusher != null) {
                cameraPusher.stopLiveApi(0, null, null);
                cameraPusher.stopStreaming();
            }
            // This is the path used by onForceStop, where the server is not contacted.
            if (!callServer) {
                if (stopDialog != null && stopDialog.isShowing()) {
                    stopDialog.dismiss();
                }
                showLiveEnd("");
            } else {
                if (presenter != null) {
                    // Success and error both clear needStop and end the page; the error path
                    // passes the exception's display text as the end message.
                    presenter.stopLive(liveInfo.recordId, new StopLiveUseCase.Callback() {
                        @Override
                        public void stopStreamSuccess() {
                            if (stopDialog != null && stopDialog.isShowing()) {
                                stopDialog.dismiss();
                            }
                            needStop = false;
                            showLiveEnd("");
                        }

                        @Override
                        public void stopStreamError(LiveException e) {
                            if (stopDialog != null && stopDialog.isShowing()) {
                                stopDialog.dismiss();
                            }
                            needStop = false;
                            showLiveEnd(e != null ? e.getDisplayMsg() : "");
                        }
                    });
                }
            }
        } else {
            showLiveEnd("");
        }
    }

    /**
     * ClickUtil.isRepeatClick with DClick drops calls that come within 200 ms of the previous one.
     * A later call still destroys the pusher and closes the dialogs, but returns before adding a
     * second fragment once one tagged "end" exists.
     */
    private void showLiveEnd(String msg) {
        if (ClickUtil.isRepeatClick(DClick, 200L)) {
            return;
        }
        if (cameraPusher != null) {
            cameraPusher.destroy();
        }
        if (controlDialog != null) {
            controlDialog.dismiss();
        }
        if (couponDialogHelper != null) {
            couponDialogHelper.dismiss();
        }
        if (shopHelper != null) {
            shopHelper.dismissAll();
        }

        if (getSupportFragmentManager().findFragmentByTag("end") instanceof EndLiveFragment) {
            return;
        }

        String liveTime = EndLiveFragment.formatLiveTime(liveBeginTime);
        List<String> errorInfos = new ArrayList<>();
        // The end log gets one line holding the current time, the formatted live duration and the
        // peak watcher count.
        errorInfos.add(StreamUtil.getFormatTime() + "\t直播总时长：" + liveTime + "； 观看人数：" + maxLiveWatchers + "； " + "\n");
        PusherUtil.createEndLog(streamSource, msg, errorInfos);

        EndLiveFragment endLiveFragment = new EndLiveFragment();
        Bundle args = new Bundle();
        args.putLong("totalWatcher", maxLiveWatchers);
        args.putLong("totalTime", liveBeginTime);
        args.putString("message", msg);
        args.putString("logFilePath", streamSource.getLogFilePath());
        endLiveFragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.rl_content, endLiveFragment, "end");
        // commitAllowingStateLoss lets the end page be added even when a callback arrives after
        // the activity state was saved, at the risk of that transaction not being restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * UI changes for RECONNECT, OPEN_CAMERA_FAIL, STREAMING and OPEN_CAMERA_SUCCESS are posted
     * with runOnUiThread. WEAK_NETWORK_BEGIN shows its toast from the calling thread.
     */
    @Override
    public void onStateChanged(StreamState state, StreamAVOptions streamAVOptions) {
        if (state == StreamState.RECONNECT) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The reconnect hint is hidden before the dialog is shown, and shown again
                    // only after the user chooses reconnect.
                    if (tvWeakNetworkReconnect != null && tvWeakNetworkReconnect.getVisibility() == View.VISIBLE) {
                        tvWeakNetworkReconnect.setVisibility(View.GONE);
                    }

                    if (weakNetworkDialog == null) {
                        weakNetworkDialog = new WeakNetworkDialog();
                        weakNetworkDialog.setListener(new WeakNetworkDialog.Listener() {
                            @Override
                            public void onReconnect() {
                                if (cameraPusher != null) {
                                    if (tvWeakNetworkReconnect != null && tvWeakNetworkReconnect.getVisibility() != View.VISIBLE) {
                                        tvWeakNetworkReconnect.setVisibility(View.VISIBLE);
                                    }
                                    // Reconnecting restarts streaming on the existing pusher
                                    // without a server call. Closing from the dialog goes through
                                    // the server stop.
                                    cameraPusher.startStreaming(null);
                                }
                            }

                            @Override
                            public void onClose() {
                                stopStreamingApi(true);
                            }
                        });
                    }
                    // The dialog is shown again on every RECONNECT state.
                    weakNetworkDialog.show(getSupportFragmentManager(), WeakNetworkDialog.class.getSimpleName());
                }
            });
        } else if (state == StreamState.RECONNECT_FAIL) {
            // no action on reconnect failure
        } else if (state == StreamState.OPEN_CAMERA_FAIL) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("摄像头打开失败，直播结束");
                    stopStreamingApi(true);
                }
            });
        } else if (state == StreamState.WEAK_NETWORK_BEGIN) {
            // Any non-negative weak-network count shows the warning, so it appears on every
            // WEAK_NETWORK_BEGIN that carries a count of zero or more.
            if (streamAVOptions.netWeakTimes >= 0) {
                ToastUtil.show("您的网络状态不佳，请移动到信号强一些的位置或关播后降低清晰度重新开播");
            }
        } else if (state == StreamState.STREAMING) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tvWeakNetworkReconnect != null && tvWeakNetworkReconnect.getVisibility() == View.VISIBLE) {
                        tvWeakNetworkReconnect.setVisibility(View.GONE);
                    }
                    if (controlDialog != null) {
                        // Once streaming is confirmed, the controller's beauty toggle is shown as
                        // on.
                        controlDialog.switchBeauty(true);
                    }
                }
            });
        } else if (state == StreamState.OPEN_CAMERA_SUCCESS) {
            // When the camera opens, mirroring is applied to match the facing before the
            // controller's mirror toggle is synced.
            if (cameraPusher != null && cameraPusher.mirror(cameraPusher.isFrontCamera())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (controlDialog != null) {
                            controlDialog.switchMirror(cameraPusher.isFrontCamera());
                        }
                    }
                });
            }
        }
    }

    /**
     * The elapsed time is formatted on the calling thread from the latest begin time. Only the
     * text updates run on the UI thread, and each checks for missing views.
     */
    @Override
    public void notifyStreamAVStatus(StreamAVOptions streamAVOptions) {
        if (liveBeginTime != streamAVOptions.beginTime) {
            liveBeginTime = streamAVOptions.beginTime;
        }
        final String time = PusherUtil.getFormatTime(liveBeginTime, true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (liveTimeTv != null)
                    liveTimeTv.setText(time);
                if (liveBytesTv != null)
                    liveBytesTv.setText(getBytesStr(streamAVOptions.avBytesPs));
            }
        });
    }

    /**
     * Joins a two-part rate such as "12.5 KB" into "12.5kb/s". Any other input is lower-cased
     * whole and suffixed, so "800B" becomes "800b/s".
     */
    private String getBytesStr(String flux) {
        StringBuilder sb = new StringBuilder();
        if (flux.contains(" ")) {
            String[] split = flux.split(" ");
            if (split.length == 2) {
                sb.append(split[0]).append(split[1].toLowerCase());
            } else {
                sb.append(flux.toLowerCase());
            }
        } else {
            sb.append(flux.toLowerCase());
        }
        sb.append("/s");
        return sb.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press that is being tracked and not canceled goes to default handling. Otherwise,
        // if closeConfirm says nothing needs stopping, this screen and the app's React Native
        // activity are both finished. When a confirmation dialog is shown instead, super's result
        // is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.isTracking() && !event.isCanceled()) {
                return super.onKeyDown(keyCode, event);
            } else {
                if (closeConfirm()) {
                    finish();
                    LzSdkApp.getInstance().finishReactNativeActivity();
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shows the copy-URL button only when running in the main process, which is detected by the
     * process name equalling the package name.
     */
    public void initTestView() {
        String packName = getPackageName();
        String myProcessName = ProcessUtil.getProcessName(ProcessUtil.getMyProcessId());
        boolean isMainProcess = packName != null && packName.equals(myProcessName);
        if (!isMainProcess) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                copyLiveUrlBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public Context getContext() {
        // The activity serves as the context for the presenter, toasts and the dialog helpers.
        return this;
    }

    /**
     * Returns true only when no stop is needed: the pusher is null, or it hasn't started and no
     * manual start is pending. Otherwise it shows a confirmation whose text depends on
     * videoUseType 1 and returns false, leaving the confirm button to call stopStreamingApi with a
     * server call.
     */
    private boolean closeConfirm() {
        if (cameraPusher != null && (needStop || (cameraPusher.isApiStarted() || cameraPusher.isRecordStarted()))) {
            boolean showMsg = liveInfo != null && liveInfo.videoUseType == 1;

            PusherUtil.showDialog(this, R.layout.layout_dialog_close, showMsg ? "关播后无法恢复，请确认是否结束当前直播" : "是否确认关闭当前直播", "确认", "取消", true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (ClickUtil.isFastClick(400)) {
                        return;
                    }

                    stopStreamingApi(true);
                }
            }, null);
            return false;
        }
        return true;
    }

    @Override
    public String[] requiredPermissions() {
        return null;
    }

    /**
     * Ends the live without a server stop call, then shows the message as a toast only if it is
     * non-empty. A CloseLive chat message reaches here with an empty message.
     */
    @Override
    public void onForceStop(String msg) {
        stopStreamingApi(false);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        }
    }

    /**
     * Messages without a type are ignored; unknown types fall through with no effect.
     */
    @Override
    public void getMsg(ChatMessage message) {
        String msgType = message.getType();
        if (TextUtils.isEmpty(msgType)) {
            return;
        }
        if ("PushPraise".equals(msgType)) {
            if (message.getData() instanceof Long) {
                long praiseNum = (Long) message.getData();
                if (roomInfo != null && praiseNum > 0) {
                    // Praise is scaled by waterRatio, or by 5 when the ratio is zero or less. For
                    // example, 12 praises with ratio 0 gives 60, and with ratio 3 gives 36. The
                    // watcher part shows the helper's current animated value.
                    livePraises = (long) (praiseNum * (liveInfo.waterRatio > 0 ? liveInfo.waterRatio : 5));
                    roomInfo.setText(getString(R.string.roomInfoStr, NumberFormatUtil.format(growthHelper.getCurNum()), NumberFormatUtil.format(livePraises)));
                }
            }
        } else if ("JoinChatRoom".equals(msgType)) {
            // Each JoinChatRoom adds one to the target, and the helper animates toward it.
            liveWatchers++;
            if (growthHelper != null) growthHelper.updateNumber(liveWatchers);
        } else if ("WateringLive".equals(msgType)) {
            if (message.getData() instanceof Long) {
                long increaseNum = (Long) message.getData();
                // WateringLive adds its Long amount to the target. Data that is not a Long is
                // ignored.
                liveWatchers += increaseNum;
                if (growthHelper != null) growthHelper.updateNumber(liveWatchers);
            }
        } else if ("CloseLive".equals(msgType)) {
            onForceStop("");
        }
    }
}
