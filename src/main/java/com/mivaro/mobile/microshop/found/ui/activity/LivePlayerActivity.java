/*
 * Hosts one live-stream room: it plays a live or replay video, or shows a teaser placeholder,
 * chosen by the type string in the room detail fetched for the record id passed in the launching
 * Intent. onCreate reads the extras, binds views, creates the player presenter and shows a loading
 * dialog, then sends the detail request; onNetResult hands a matching result to
 * onQueryLiveDetailResult, which stores the detail in fields, lays out the views and starts
 * playback. The presenter calls back into the ControlContract.View methods here to drive the seek
 * bar, time labels, play button and loading dialog. Lifecycle methods, a network broadcast
 * receiver and PauseEvent then re-drive the presenter using the shared flags mLiveType,
 * mVideoPlaying and mShareDialogPlaying.
 */
package com.mivaro.mobile.microshop.found.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnera.videoplayer.utils.NetworkUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.dialog.LoadingDialog;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.found.bean.LiveDetailBean;
import com.mivaro.mobile.microshop.found.dialog.LiveDialogFragment;
import com.mivaro.mobile.microshop.found.framework.PlayerPresenter2;
import com.mivaro.mobile.microshop.found.framework.contract.ControlContract;
import com.mivaro.mobile.microshop.found.request.LiveDetailTask;
import com.mivaro.mobile.microshop.found.ui.view.LivePlayerView;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.statusbar.TranslucentBarUtil;
import com.mivaro.service.ebuy.service.base.SuningEvent;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;

public class LivePlayerActivity extends SuningActivity implements View.OnClickListener, ControlContract.View {

    /**
     * 过去直播
     **/
    public static final String TYPE_REPLAY = "0";
    /**
     * 直播
     **/
    public static final String TYPE_LIVE = "1";
    /**
     * 显示的placeholder
     **/
    public static final String TYPE_TEASER_1 = "4";
    /**
     * 显示的placeholder
     **/
    public static final String TYPE_TEASER_2 = "5";
    private ConstraintLayout mHeadLayout;
    private ConstraintLayout mFootLayout;
    private LivePlayerView mPlayerView;
    private ImageView mBtnPlayStop;
    private CircleImageView mImgAvatar;
    private TextView mTvNickname;
    private TextView mTvAudienceNumber;
    private TextView mTvGoodsNumber;
    private ConstraintLayout mTeaserLayout;
    private TextView mTvTeaserDescription;
    private TextView mTvTeaserStartTime;
    private ImageView mImgTeaser;
    private SeekBar mSeekBar;
    private TextView mTvCurrentTime;
    private TextView mTvTotalTime;
    private String mGoodsNumber;
    private String mRecordId;
    private String mReplayUrl;
    /**
     * Holds the detail's onlineFlag as a string, compared against the TYPE_ constants; it stays
     * null until the detail arrives, so every type branch before then does nothing.
     */
    private String mLiveType;
    private String mTeaserStartTime;
    private String mTeaserImageUrl;
    private String mFlvUrl;
    private ControlContract.Presenter mPresenter;
    private String mAvatarUrl;
    private String mNickname;
    private String mAudienceNumber;
    private TextView mTipReplayUrlNone;
    /**
     * Starts true so the first replay playback in showLivePlayView is allowed; cleared by
     * complete() and on close, and flipped by taps on the player view for replays.
     */
    private boolean mVideoPlaying = true;
    /**
     * Created in initData and shown at once; it is set to null in onDestroy, so
     * showVideoLoadingView rebuilds it whenever it is null.
     */
    private LoadingDialog.LoadingController mLoadingController;
    /**
     * Stays null until the detail request succeeds; the shopping-bag click returns early until
     * then.
     */
    private LiveDetailBean mLiveDetailBean;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Last network type seen, used by the receiver to ignore broadcasts that report no change.
     */
    private int mCurrentNetworkType;
    private String mShareTitle;
    private String mShareContent;
    private String mRecordShareUrl;
    private String mRecordShareQRCode;
    private String mTeaserDescription;
    private String mAnchorHeadPic;
    private String mRecordShareUrlForWechat;
    private String mAnchorNickName;
    private StatisticsPageBean mPageBean;
    private String mCoverUrl;
    /**
     * Set when the share screen is launched so that onPause skips the presenter's resume call;
     * cleared again in onResume and by PauseEvent.
     */
    private boolean mShareDialogPlaying = false;

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentBarUtil.setTranslucentStatus(this, true);
        setContentView(R.layout.activity_live_player);
        // Extras are read before initData, because initData copies mRecordId into the statistics
        // page bean.
        getIntentData();
        // Views must be bound before initData, which reads the player view's container to
        // initialise the presenter.
        initView();
        initData();
        registerNetworkChange();
        // The status-bar offset is applied only when the head layout sits in a RelativeLayout;
        // with any other parent its margins are left unchanged.
        if (mHeadLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHeadLayout.getLayoutParams();
            // Top margin is the status-bar height plus 10dp, so the header clears the translucent
            // status bar set above.
            layoutParams.topMargin = DensityUtils.getStatusBarHeight(this) + DensityUtils.dip2px(this, 10.0F);
            mHeadLayout.setLayoutParams(layoutParams);
        }
        // Sent last, so the result callback can rely on all views, the presenter and the receiver
        // already being set up.
        sendQueryLiveDetailTask();
    }

    private void getIntentData() {
        // Every extra may be absent, leaving its field null; avatar and nickname are later
        // replaced by the detail response, while the audience and goods counts keep these Intent
        // values.
        if (getIntent() == null) {
            return;
        }
        mAvatarUrl = getIntent().getStringExtra("avatar_url");
        mNickname = getIntent().getStringExtra("nickname");
        mAudienceNumber = getIntent().getStringExtra("mockCount");
        mGoodsNumber = getIntent().getStringExtra("productCount");
        mRecordId = getIntent().getStringExtra("recordId");
        mCoverUrl = getIntent().getStringExtra("coverUrl");
    }

    private void initView() {
        mHeadLayout = findViewById(R.id.live_head);
        mTeaserLayout = findViewById(R.id.live_teaser);
        mFootLayout = findViewById(R.id.live_foot);
        mPlayerView = findViewById(R.id.player_view);
        mBtnPlayStop = findViewById(R.id.btn_play_stop);
        mImgAvatar = findViewById(R.id.avatar);
        mTvNickname = findViewById(R.id.nickname);
        mTvAudienceNumber = findViewById(R.id.audience_number);
        mTvTeaserDescription = findViewById(R.id.title);
        mImgTeaser = findViewById(R.id.image);
        mTvTeaserStartTime = findViewById(R.id.start_time);
        mTvGoodsNumber = findViewById(R.id.goods_number);
        mSeekBar = findViewById(R.id.seek_bar);
        mTvCurrentTime = findViewById(R.id.current_time);
        mTvTotalTime = findViewById(R.id.total_time);
        mTipReplayUrlNone = findViewById(R.id.tip_replay_url_none);
        findViewById(R.id.shopping_bag).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        mPlayerView.setOnClickListener(this);

        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
    }

    private void initData() {
        // The presenter is attached to this activity, which receives its ControlContract.View
        // callbacks, and it renders into the container returned by getPlayerView.
        mPresenter = new PlayerPresenter2();
        mPresenter.attachView(this);
        ViewGroup parent = (ViewGroup) mPlayerView.getPlayerView();

        mPresenter.initialize(this, null, null, parent, null);


        mLoadingController = new LoadingDialog.LoadingController();
        mLoadingController.setCancelable(true);
        // The dialog appears before any video is requested; it is dismissed by
        // hideVideoLoadingView, or directly in showLivePlayView when the room is a teaser.
        mLoadingController.show(getFragmentManager());

        mPageBean = new StatisticsPageBean();
        mPageBean.setPgcate("10005");
        mPageBean.setPgtitle("直播间");
        mPageBean.setPageid("AMRjeIaaaa");
        // Concatenation turns a missing record id into the text "null" instead of throwing.
        mPageBean.setLiveId(mRecordId + "");
    }

    private void registerNetworkChange() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The type is cached at registration so the first broadcast, which reports the current
        // state, does not count as a change.
        mCurrentNetworkType = NetworkUtils.getNetworkType(this);
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int networkType = NetworkUtils.getNetworkType(LivePlayerActivity.this);
                // One network change can fire several of the three registered actions; comparing
                // with the cached type keeps the toast from repeating.
                if (mCurrentNetworkType == networkType) {
                    return;
                }
                mCurrentNetworkType = networkType;
                // The toast appears only when a network is up but is not Wi-Fi and the room plays
                // video; teaser rooms, and any broadcast before the detail arrives, stay silent.
                if (NetworkUtils.isNetworkAvailable(LivePlayerActivity.this) && !NetworkUtils.isWifiNetwork(LivePlayerActivity.this) && (TextUtils.equals(mLiveType, TYPE_LIVE) || TextUtils.equals(mLiveType, TYPE_REPLAY))) {
                    Toast toast = Toast.makeText(LivePlayerActivity.this, getString(R.string.found_not_wifi), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        };
        registerReceiver(mBroadcastReceiver, filter);
    }

    private void showViews() {
        mHeadLayout.setVisibility(View.VISIBLE);
        mFootLayout.setVisibility(View.VISIBLE);
        // Each branch sets visibility and the footer margin for one room type; an unknown type
        // changes neither, and the avatar, nickname and counts are filled in for every type.
        if (TextUtils.equals(TYPE_REPLAY, mLiveType)) {
            mTeaserLayout.setVisibility(View.GONE);
            // A replay without a replay URL shows the no-replay tip and lifts the footer to 20.5dp
            // instead of showing the player controls.
            if (TextUtils.isEmpty(mReplayUrl)) {
                mTipReplayUrlNone.setVisibility(View.VISIBLE);
                if (mFootLayout.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mFootLayout.getLayoutParams();
                    layoutParams.bottomMargin = DensityUtils.dip2px(this, 20.5f);
                    mFootLayout.setLayoutParams(layoutParams);
                }
            } else {
                mPlayerView.showControls();
            }
        } else if (TextUtils.equals(TYPE_LIVE, mLiveType)) {
            mTeaserLayout.setVisibility(View.GONE);
            if (mFootLayout.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mFootLayout.getLayoutParams();
                layoutParams.bottomMargin = DensityUtils.dip2px(this, 20.5f);
                mFootLayout.setLayoutParams(layoutParams);
            }
        } else if (TextUtils.equals(TYPE_TEASER_1, mLiveType) || TextUtils.equals(TYPE_TEASER_2, mLiveType)) {
            mPlayerView.setVisibility(View.GONE);
            mTeaserLayout.setVisibility(View.VISIBLE);
            if (mFootLayout.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mFootLayout.getLayoutParams();
                layoutParams.bottomMargin = DensityUtils.dip2px(this, 20.5f);
                mFootLayout.setLayoutParams(layoutParams);
            }
            mTvTeaserDescription.setText(mTeaserDescription);
            ImageView imgTeaser = mTeaserLayout.findViewById(R.id.image);
            ViewGroup.LayoutParams layoutParams = imgTeaser.getLayoutParams();
            int screenWidth = Utils.getScreenWidth(this);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The teaser image keeps a 375:210 ratio against the screen width; for a 1080px
            // screen, 210 * 1080 / 375 is 604.8, truncated to 604px by integer division.
            layoutParams.height = 210 * screenWidth / 375;
            imgTeaser.setLayoutParams(layoutParams);
            Meteor.with(this).loadImage(mTeaserImageUrl, mImgTeaser);
            mTvTeaserStartTime.setText(mTeaserStartTime);
        }
        Meteor.with(this).loadImage(mAvatarUrl, mImgAvatar);
        mTvNickname.setText(mNickname);
        // The audience count comes from the mockCount extra and is inserted into the
        // audience_number format string.
        mTvAudienceNumber.setText(String.format(getString(R.string.audience_number), mAudienceNumber));
        // Concatenation shows "null" if the productCount extra was missing.
        mTvGoodsNumber.setText(mGoodsNumber + "");
    }

    private void sendQueryLiveDetailTask() {
        LiveDetailTask task = new LiveDetailTask();
        // The id 8216 is what onNetResult checks to recognise this response; both places must use
        // the same value.
        task.setId(8216);
        task.setRecordId(mRecordId);
        task.setLoadingType(0);
        executeNetTask(task);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //关闭
            case R.id.close:
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                        .withPrimaryKey("AMRjeIaaaa")
                        .withTitle("gban")
                        .withSubtitle("gban")
                        .withTagText(mRecordId + "")
                        .build());
                // For replays mVideoPlaying is cleared before stopping, so no later
                // showLivePlayView call restarts the video while the activity finishes.
                if (mPresenter != null) {
                    if (TextUtils.equals(mLiveType, TYPE_REPLAY)) {
                        mVideoPlaying = false;
                    }
                    mPresenter.stop();
                }
                finish();
                break;
            //购物袋
            case R.id.shopping_bag:
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                        .withPrimaryKey("AMRjeIaaaa")
                        .withTitle("gwd")
                        .withSubtitle("gwd")
                        .withTagText(mRecordId + "")
                        .build());
                // Tracking fires on every click, but the dialog opens only after the detail has
                // loaded.
                if (mLiveDetailBean == null) {
                    return;
                }
                LiveDialogFragment.newInstance(mLiveDetailBean).showDialog(getFragmentManager());
                break;
            case R.id.player_view:
                // Tapping the video toggles playback only for replays; live and teaser rooms
                // ignore it.
                if (!TextUtils.equals(mLiveType, TYPE_REPLAY)) {
                    return;
                }
                if (mPresenter == null) {
                    return;
                }
                // When mVideoPlaying is true the presenter's suspend is called and the play button
                // is shown; otherwise the button is hidden and forcePause is called, and the flag
                // is flipped in both cases.
                if (mVideoPlaying) {
                    mVideoPlaying = false;
                    mPresenter.suspend();
                    mBtnPlayStop.setVisibility(View.VISIBLE);
                } else {
                    mVideoPlaying = true;
                    mBtnPlayStop.setVisibility(View.GONE);
                    mPresenter.forcePause();
                }
                break;
            case R.id.share:
                // All three values come from the detail response, so sharing does nothing until it
                // has loaded.
                if (TextUtils.isEmpty(mShareTitle) || TextUtils.isEmpty(mShareContent) || TextUtils.isEmpty(mRecordShareUrl)) {
                    return;
                }
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                        .withPrimaryKey("AMRjeIaaaa")
                        .withTitle("fxan")
                        .withSubtitle("ljfx")
                        .withTagText(mRecordId + "")
                        .build());
                // Marks that the share screen is about to cover this one, so the onPause that
                // follows skips the presenter's resume call.
                mShareDialogPlaying = true;
                Bundle bundle = new Bundle();
                bundle.putString("title", mShareTitle);
                bundle.putString("content", mShareContent);
                bundle.putString("specialTitle", "");
                bundle.putString("wxCircleTitleForWap", mShareTitle + "," + mShareContent);
                bundle.putString("webpageUrl", mRecordShareUrl);
                bundle.putString("recordShareQRCode", mRecordShareQRCode);
                bundle.putString("teaserDescription", mTeaserDescription);
                bundle.putString("recordShareUrlForWechat", mRecordShareUrlForWechat);
                bundle.putString("anchorNickName", mAnchorNickName);
                bundle.putString("coverUrl", mCoverUrl);
                // The image URL is added only when the anchor has a head picture, leaving the key
                // absent otherwise.
                if (!TextUtils.isEmpty(mAnchorHeadPic)) {
                    bundle.putString("imgUrl", mAnchorHeadPic);
                }

                // Each of the three switches counts as on only when its value equals "1"; the
                // second argument passed for each is also "1".
                boolean shareWx = TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("liveBroadcastShareWx", "1"), "1");
                boolean sharePyq = TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("liveBroadcastSharePyq", "1"), "1");
                boolean shareXc = TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("liveBroadcastShareXc", "1"), "1");
                StringBuilder shareWaysBuilder = new StringBuilder();
                if (shareWx) {
                    shareWaysBuilder.append("1,");
                }
                if (sharePyq) {
                    shareWaysBuilder.append("2,");
                }
                if (shareXc) {
                    shareWaysBuilder.append("10,");
                }
                String shareWaysStr = shareWaysBuilder.toString();
                // The trailing comma is removed: all three switches on give "1,2,10," and then
                // "1,2,10"; with none on the builder is empty and "999" is sent instead.
                if (!TextUtils.isEmpty(shareWaysStr) && shareWaysStr.endsWith(",")) {
                    bundle.putString("shareWays", shareWaysStr.substring(0, shareWaysStr.length() - 1));
                } else {
                    bundle.putString("shareWays", "999");
                }

                bundle.putInt("shareFrom", ShareUtil.SHARE_FROM_LIVE);
                bundle.putString("liveId", mRecordId + "");
                new IntentNavigator(this).goToShareActivity(bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the share screen clears the flag, so a later onPause will reach the
        // presenter again.
        mShareDialogPlaying = false;
        // The click listener is re-attached here because onPause removes it.
        mPlayerView.setOnClickListener(this);
        // Passing true calls pause or forcePause instead of playUrl, so the stream is not
        // reloaded; before the detail arrives mLiveType is null and nothing happens.
        showLivePlayView(true);
        // Exposure events for the share, shopping-bag and close buttons, logged with the same keys
        // their click events use.
        UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                .withPrimaryKey("AMRjeIaaaa")
                .withTitle("fxan")
                .withSubtitle("ljfx")
                .withTagText(mRecordId + "")
                .build(), false);
        UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                .withPrimaryKey("AMRjeIaaaa")
                .withTitle("gwd")
                .withSubtitle("gwd")
                .withTagText(mRecordId + "")
                .build(), false);
        UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                .withPrimaryKey("AMRjeIaaaa")
                .withTitle("gban")
                .withSubtitle("gban")
                .withTagText(mRecordId + "")
                .build(), false);
        UnionStatisticsUtil.pagerOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the listener stops taps on the video while the screen is in the background.
        mPlayerView.setOnClickListener(null);
        if (TextUtils.equals(mLiveType, TYPE_REPLAY)) {
            // The presenter's resume call is skipped only when the pause came from opening the
            // share screen; live and replay rooms are handled the same way.
            if (!mShareDialogPlaying) {
                if (mPresenter != null) {
                    mPresenter.resume();
                }
            }
        } else if (TextUtils.equals(mLiveType, TYPE_LIVE)) {
            if (!mShareDialogPlaying) {
                if (mPresenter != null) {
                    mPresenter.resume();
                }
            }
        }
        UnionStatisticsUtil.pagerOnPause(this, "直播间", "", mPageBean.getPageValue(), "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // The presenter is released before it is detached from this view.
            mPresenter.release();
            mPresenter.detachView();
        }
        if (mBroadcastReceiver != null) {
            // The receiver is registered in every onCreate, so it is always unregistered here.
            unregisterReceiver(mBroadcastReceiver);
        }
        if (mLoadingController != null) {
            mLoadingController = null;
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Results from other tasks, failures, and any payload that is not a LiveDetailBean are
        // ignored.
        if (task.getId() != 8216 || !result.isSuccess() || result.getData() == null || !(result.getData() instanceof LiveDetailBean)) {
            return;
        }
        onQueryLiveDetailResult((LiveDetailBean) result.getData());
    }

    private void onQueryLiveDetailResult(LiveDetailBean bean) {
        mReplayUrl = bean.getReplayUrl();
        // The numeric flag becomes a string for the TYPE_ comparisons; an onlineFlag of 1 gives
        // "1", which is TYPE_LIVE.
        mLiveType = bean.getOnlineFlag() + "";
        mTeaserImageUrl = bean.getHeadPicUrl();
        mTeaserStartTime = bean.getBeginTime();
        mFlvUrl = bean.getFlvUrl();
        // The response's anchor picture and nickname replace the values from the launching Intent.
        mAvatarUrl = bean.getAnchorHeadPic();
        mNickname = bean.getAnchorNickName();
        mShareTitle = bean.getShareTitle();
        mShareContent = bean.getShareContent();
        mRecordShareQRCode = bean.getRecordShareQRCode();
        mTeaserDescription = bean.getTitle();
        mAnchorHeadPic = bean.getAnchorHeadPic();
        mRecordShareUrl = bean.getRecordShareUrl();
        mRecordShareUrlForWechat = bean.getRecordShareUrlForWechat();
        mAnchorNickName = bean.getAnchorNickName();
        mLiveDetailBean = bean;
        // Views are laid out for the type first; showLivePlayView(false) then starts playback with
        // playUrl.
        showViews();
        showLivePlayView(false);
        // This toast depends only on the current connection not being Wi-Fi; it does not compare
        // with mCurrentNetworkType.
        if (!NetworkUtils.isWifiNetwork(this) && (TextUtils.equals(mLiveType, TYPE_LIVE) || TextUtils.equals(mLiveType, TYPE_REPLAY))) {
            Toast toast = Toast.makeText(this, getString(R.string.found_not_wifi), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * onlyRefresh is true from onResume and false from the detail result; only false calls
     * playUrl.
     */
    private void showLivePlayView(boolean onlyRefresh) {
        if (TextUtils.equals(mLiveType, TYPE_LIVE)) {
            if (mPresenter != null) {
                if (onlyRefresh) {
                    mPresenter.pause();
                } else {
                    mPresenter.playUrl(mFlvUrl);
                }
                mBtnPlayStop.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(mLiveType, TYPE_REPLAY)) {
            // Replays play only while mVideoPlaying is set; the replay URL is preferred, the flv
            // URL is the fallback, and with neither the method returns leaving the play button as
            // it was.
            if (mPresenter != null && mVideoPlaying) {
                if (!TextUtils.isEmpty(mReplayUrl)) {
                    if (onlyRefresh) {
                        mPresenter.pause();
                    } else {
                        mPresenter.playUrl(mReplayUrl);
                    }
                } else if (!TextUtils.isEmpty(mFlvUrl)) {
                    if (onlyRefresh) {
                        mPresenter.forcePause();
                    } else {
                        mPresenter.playUrl(mFlvUrl);
                    }
                } else {
                    return;
                }
                mBtnPlayStop.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(mLiveType, TYPE_TEASER_1) || TextUtils.equals(mLiveType, TYPE_TEASER_2)) {
            if (mLoadingController != null) {
                // A teaser has no video, so the loading dialog shown in initData is closed here.
                mLoadingController.dismiss();
            }
            mBtnPlayStop.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPlayView() {
        mBtnPlayStop.setVisibility(View.VISIBLE);
        mBtnPlayStop.setImageResource(R.mipmap.video_play);
    }

    @Override
    public void showPauseView() {
    }

    @Override
    public void updateProgress(int progress, String displayCurrentTime) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The animated setProgress overload exists only from API 24 (N); older devices jump to
            // the new value.
            mSeekBar.setProgress(progress, true);
        } else {
            mSeekBar.setProgress(progress);
        }
        // An empty time string leaves the previous label in place.
        if (!TextUtils.isEmpty(displayCurrentTime)) {
            mTvCurrentTime.setText(displayCurrentTime);
        }
    }

    @Override
    public void initializeSeekBarData() {
        mSeekBar.setProgress(0);
        // The seek bar works in whole seconds: the position is divided by 1000, so 95500 becomes a
        // max of 95, matching the times-1000 conversion when seeking.
        int durationSecond = mPresenter.getCurrentPosition() / 1000;
        mSeekBar.setMax(durationSecond);
    }

    @Override
    public void showVideoLoadingView() {
        // The dialog is only for video rooms; teaser rooms never show it.
        if (!TextUtils.equals(mLiveType, TYPE_LIVE) && !TextUtils.equals(mLiveType, TYPE_REPLAY)) {
            return;
        }
        // The controller may have been nulled in onDestroy, so a new cancelable one is built on
        // demand.
        if (mLoadingController == null) {
            mLoadingController = new LoadingDialog.LoadingController();
            mLoadingController.setCancelable(true);
        }
        mLoadingController.show(getFragmentManager());
    }

    @Override
    public void hideVideoLoadingView() {
        if (mLoadingController != null) {
            mLoadingController.dismiss();
        }
    }

    @Override
    public void showControlView(String duration) {
        mTvTotalTime.setText(duration);
    }

    @Override
    public void complete() {
        // After playback ends, showLivePlayView no longer restarts a replay, and the next tap on
        // the video takes the forcePause branch.
        mVideoPlaying = false;
    }

    /**
     * Carries no data; receiving it is the signal handled by onSuningEvent below.
     */
    public static class PauseEvent extends SuningEvent {

    }

    public void onSuningEvent(PauseEvent event) {
        // Clears the share flag and then calls the presenter's resume for live and replay rooms,
        // the same calls onPause makes.
        mShareDialogPlaying = false;
        if (TextUtils.equals(mLiveType, TYPE_REPLAY)) {
            if (!mShareDialogPlaying) {
                if (mPresenter != null) {
                    mPresenter.resume();
                }
            }
        } else if (TextUtils.equals(mLiveType, TYPE_LIVE)) {
            if (!mShareDialogPlaying) {
                if (mPresenter != null) {
                    mPresenter.resume();
                }
            }
        }
    }

    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Progress is in seconds, so it is converted back to milliseconds.
            int seekMS = seekBar.getProgress() * 1000;
            // For example, progress 30 gives a target of 30000ms; with the presenter at 30400ms
            // the difference is 400, so the seek goes to 30400ms.
            int differenceMS = mPresenter.getCurrentPosition() - seekMS;
            // snap to the end when the seek target lies within a second of it
            if (differenceMS < 1000) {
                seekMS += differenceMS;
            }
            mPresenter.seekTo(seekMS);
            // The play button is hidden once the seek is sent.
            ViewUtils2.setVisibility(mBtnPlayStop, View.GONE);
        }
    };

}
