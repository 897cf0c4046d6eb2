/*
 * Shows a live-stream tab: a cover picture that gets an overlay with the anchor's avatar, name,
 * title and a state line once a live query answers. onCreateView reads groupId, catalogId and a
 * parcelled ActivityContent and takes the first ActivityInfo. It starts the query with that item's
 * activity name as the live id, then sizes and loads the picture. The query callback stores the
 * room link and calls handleLiveView, which picks the replay, preview or live display from
 * onlineFlag and formats the viewer count or start time. Tapping the picture always records a
 * click, and it opens the link only after the query has supplied one.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.live;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.router.PageForwarder;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.QueryTabActivityEntity;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.math.BigDecimal;
import java.util.List;

public class LiveTabFragment extends YunxinBaseFragment {

    public static final String TAB_LIVE = "tab_live";

    private static final String TAG = "LiveTabFragment";

    private ImageView mImageView;

    private RelativeLayout mRvLiveAlpha;    //直播信息覆盖层
    private ImageView mIvAvatar;            //主播头像
    private TextView mTvName;               //主播名称
    private TextView mTvDesc;               //直播描述
    private TextView mLiveState;            //直播状态
    private TextView mLiveStateInfo;        //直播信息，如观看人数或预告开播时间

    /**
     * Set only by a successful query; until then a tap records the click but navigates nowhere.
     */
    private String liveLinkUrl;               //直播间Url
    private String groupId;
    private String catalogId;

    public LiveTabFragment() {
    }

    public LiveTabFragment(SuningBaseActivity activity) {
        super(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.item_group_tab_live, container, false);

        mImageView = rootView.findViewById(R.id.tab_live_pic);

        mRvLiveAlpha = rootView.findViewById(R.id.tab_live_alpha);
        mIvAvatar = rootView.findViewById(R.id.live_avatar);
        mTvName = rootView.findViewById(R.id.live_name);
        mTvDesc = rootView.findViewById(R.id.live_desc);
        mLiveState = rootView.findViewById(R.id.live_state);
        mLiveStateInfo = rootView.findViewById(R.id.live_state_info);

        Bundle bundle = getArguments();

        if (null != bundle && null != mActivity) {
            groupId = getArguments().getString("groupId");
            catalogId = getArguments().getString("catalogId");
            QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent content = bundle.getParcelable(TAB_LIVE);

            if (content != null) {
                List<QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo> activityInfoList = content.getActivityList();

                if (activityInfoList != null && !activityInfoList.isEmpty()) {
                    QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo activityInfo = activityInfoList.get(0);
                    String path = activityInfo.getActivityImage();
                    // The activity name is sent as the live id; when it is empty, handleLiveInfo
                    // returns at once and the tab keeps its plain picture.
                    handleLiveInfo(activityInfo.getActivityName());

                    int imageWidth = DimenUtils.dip2px(mActivity, 24);

                    int showWidth = DimenUtils.getScreenWidth(mActivity) - imageWidth;

                    int width = activityInfo.getActivityImageWidth();
                    int height = activityInfo.getActivityImageHeight();
                    // A missing dimension falls back to 702 × 384. These values are written back
                    // into activityInfo, so later readers of the same object see the same size.
                    if (width == 0 || height == 0) {
                        width = 702;
                        height = 384;
                        activityInfo.setActivityImageWidth(width);
                        activityInfo.setActivityImageHeight(height);
                    }
                    YXImageUtils.changeImageHeightByScale(showWidth, width, height, mImageView);
                    YXImageUtils.loadImageWithDefault(mActivity, mImageView, path, R.drawable.default_background_small);
                    mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InterestGroupHidePointUtils.liveTabClickHidePoints(2, groupId, catalogId);
                            if (!TextUtils.isEmpty(liveLinkUrl)) {
                                PageForwarder.forwardToHome(mActivity.that, liveLinkUrl);
                            }
                        }
                    });
                }
            }
        }
        return rootView;
    }

    private void handleLiveInfo(String identity) {
        if (TextUtils.isEmpty(identity)) {
            SuningLog.e(TAG, "直播id为空");
            return;
        }
        // Results arrive through the listener below. A success without live info is ignored and a
        // failure is only logged, so in both cases the tab keeps its plain picture.
        final YXQueryLiveProcessor queryLiveProcessor = new YXQueryLiveProcessor(mActivity.that);
        queryLiveProcessor.post(ConnectionManager.getInstance().getSessionId(), identity, groupId);
        queryLiveProcessor.setListener(new YXQueryLiveProcessor.OnYXQueryLiveTabListener() {
            @Override
            public void succeed(LiveTabEntity liveTabEntity) {
                if (liveTabEntity != null && liveTabEntity.getActivityLiveInfo() != null) {
                    liveLinkUrl = liveTabEntity.getActivityLiveInfo().getLinkUrl();
                    handleLiveView(liveTabEntity.getActivityLiveInfo());
                }
            }

            @Override
            public void failed(String failedStr) {
                SuningLog.e(TAG, failedStr);
            }
        });
    }

    /**
     * 处理直播view
     * 直播状态onlineFlag：0 回放状态；4、5 预告状态；其余为直播状态，不同状态显示不同的viewstate.
     *
     * @param mActivityLiveEntity item数据源
     */
    private void handleLiveView(LiveTabEntity.ActivityLiveInfo mActivityLiveEntity) {
        // Reveals the info overlay; this runs only from a successful query.
        mRvLiveAlpha.setVisibility(View.VISIBLE);
        //直播背景图
        String liveCoverUrl = mActivityLiveEntity.getHeadPicUrl();
        // headPicUrl, not liveCoverUrl, replaces the tab picture, and only when it is non-empty;
        // otherwise the activity image stays.
        if (!TextUtils.isEmpty(liveCoverUrl)) {
            YXImageUtils.loadImageWithDefault(mActivity, mImageView, liveCoverUrl, R.drawable.default_background_small);

        }
        //主播头像
        YXImageUtils.loadImageWithDefault(mActivity, mIvAvatar, mActivityLiveEntity.getAnchorHeadPic(), R.drawable.default_background_small);
        //主播名称
        mTvName.setText(mActivityLiveEntity.getNickName());
        //直播描述
        mTvDesc.setText(mActivityLiveEntity.getTitle());
        //状态图标display
        Rect rect = new Rect(0, 0, DimenUtils.dip2px(mActivity.that, 11), DimenUtils.dip2px(mActivity.that, 11));
        // Every icon gets the 11 dp square from rect because setCompoundDrawables draws with the
        // drawable's own bounds. Only "0" counts as replay and "4" or "5" as preview; every other
        // flag, null included, goes to the live branch.
        if (LiveTabEntity.ActivityLiveInfo.LIVE_REPLAY.equals(mActivityLiveEntity.getOnlineFlag())) {
            mLiveState.setText("回放");
            Drawable drawableLiveReplay = ContextCompat.getDrawable(mActivity.that, R.drawable.ic_live_replay);
            drawableLiveReplay.setBounds(rect);
            mLiveState.setCompoundDrawables(drawableLiveReplay, null, null, null);

            //观看人数或预告时间display
            String count = mActivityLiveEntity.getMockCount();
            // An empty count leaves the state-info text unchanged.
            if (!TextUtils.isEmpty(count)) {
                count = getPersonNumber(count);
                mLiveStateInfo.setText(count + "观看");
            }
        } else if (LiveTabEntity.ActivityLiveInfo.LIVE_PRE_1.equals(mActivityLiveEntity.getOnlineFlag())
                || LiveTabEntity.ActivityLiveInfo.LIVE_PRE_2.equals(mActivityLiveEntity.getOnlineFlag())) {
            mLiveState.setText("预告");
            Drawable drawableLivePre = ContextCompat.getDrawable(mActivity.that, R.drawable.ic_live_play_pre);
            drawableLivePre.setBounds(rect);
            mLiveState.setCompoundDrawables(drawableLivePre, null, null, null);

            //观看人数或预告时间display
            String time = mActivityLiveEntity.getBeginTime();
            // A preview shows the shortened start time instead of a count; a time that cannot be
            // cut gives an empty string.
            time = handleDate(time);
            mLiveStateInfo.setText(time);
        } else {
            mLiveState.setText("直播中");
            Drawable drawableLiving = ContextCompat.getDrawable(mActivity.that, R.drawable.ic_on_live);
            drawableLiving.setBounds(rect);
            mLiveState.setCompoundDrawables(drawableLiving, null, null, null);

            //观看人数或预告时间display
            String count = mActivityLiveEntity.getMockCount();
            if (!TextUtils.isEmpty(count)) {
                count = getPersonNumber(count);
                mLiveStateInfo.setText(count + "观看");
            }
        }
    }

    /**
     * Keeps the text between the first '-' and the last ':' and turns '-' into '/', so yyyy-MM-dd
     * HH:mm:ss becomes MM/dd HH:mm. With no ':', substring gets -1 as its end and throws; that is
     * caught and gives "". Null or empty input also gives "".
     */
    private String handleDate(String time) {
        if (!TextUtils.isEmpty(time)) {
            try {
                int start = time.indexOf('-') + 1;
                int end = time.lastIndexOf(':');
                time = time.substring(start, end).replace('-', '/');
                return time;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * 观看人数处理
     *
     * @param count
     * @return
     */
    private String getPersonNumber(String count) {
        // count must hold a decimal integer; otherwise Integer.valueOf throws
        // NumberFormatException, and this method does not catch it. Values up to and including
        // 10000 are returned unchanged.
        int number = Integer.valueOf(count);
        if (number > 10000) {
            // Divides by 10000, rounds half-up to two decimals, then rounds up to one decimal. For
            // example, 12345 gives 1.2345, then 1.23, then ceil(12.3) / 10 = 1.3, shown as "1.3万";
            // 20000 gives "2.0万".
            float numberFloat = (float) number / 10000;
            BigDecimal a = new BigDecimal(numberFloat);
            BigDecimal b = a.setScale(2, BigDecimal.ROUND_HALF_UP);
            double cUp = Math.ceil(b.doubleValue() * 10) / 10;
            String countInversion = cUp + "万";
            return countInversion;
        } else {
            return count;
        }
    }

    /**
     * No page statistics are reported, and returning false leaves key and back events unhandled by
     * this fragment.
     */
    @Override
    public String getPagerStatistics() {
        return null;
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
