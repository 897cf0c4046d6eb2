/*
 * Shows the activities tab of a group chat: a horizontal row of icon activities placed as the
 * header of a vertical list of activity cards. Both are built from a parcelable ActivityContent in
 * the fragment arguments. onCreateView reads the arguments, then builds in a fixed order: the list
 * view, the picture ratio, the icon header, the list whose adapter wraps that header, and finally
 * the height calculation. The resulting height and RightView go to the OnTabChangeListener, and
 * the list asks that listener to expand the tab once it fills the screen. Clicks open the item url
 * and, for group type 3, record a click point.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.router.PageForwarder;
import com.mivaro.mobile.yunxin.activity.adapter.SpaceItemDecoration;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.QueryTabActivityEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities.views.ActivityRecyclerView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities.views.RightView;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

/**
 * TAB - 活动组件
 *
 */
public class ActivitiesTabFragment extends YunxinBaseFragment {
    public static final String TAB_ACTIVITIES = "tab_activities";
    /**
     * Parcelled content from the arguments; when it is absent no views beyond the inflated layout
     * are set up.
     */
    private QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent mActivityContent;
    private RightView mRightView;
    private ActivityRecyclerView mTabRecyclerView;
    private View mIconView;
    private IconActivityAdapter mIconAdapter;
    private ActivityTabAdapterWrapper mAdapter;
    /**
     * Height computed by changeTabHeight and handed to the listener; stays 0 when neither sizing
     * branch applies.
     */
    private int maxHeight;
    private OnTabChangeListener mListener;
    /**
     * Height-to-width ratio of the first activity image, or 0 when it cannot be computed; drives
     * the header and list sizing.
     */
    private float mScale;
    private String mGroupId;
    private String mCatalogId;
    private int mGroupType;

    public ActivitiesTabFragment(SuningBaseActivity suningBaseActivity) {
        super(suningBaseActivity);
    }

    public ActivitiesTabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_group_tab_activities, container, false);
        if (getArguments() != null) {
            mActivityContent = getArguments().getParcelable(TAB_ACTIVITIES);
            mGroupId = getArguments().getString("groupId");
            mCatalogId = getArguments().getString("catalogId");
            mGroupType = getArguments().getInt("groupType");
        }
        // Without content or a live host activity the bare layout is returned, and the listener
        // never receives a height.
        if (mActivityContent != null && mActivity != null && mActivity.that != null) {
            initView(view);
            //获取图片比率
            mScale = getPictureScale(mActivityContent);
            // mScale must be set before the icon header is sized, and the header must exist before
            // initItemActivityInfo adds it to the list adapter.
            initIconActivityInfo();
            initItemActivityInfo();

        }
        return view;
    }

    /**
     * 获取图片比率
     */
    private float getPictureScale(QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent activityContent) {
        // Only the first activity's size is used; for example 750 wide and 300 high gives 0.4. An
        // empty list, a null first entry or a zero width yields 0, which the sizing code treats as
        // unknown.
        if (activityContent.getActivityList() != null && !activityContent.getActivityList().isEmpty()) {
            QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo info = activityContent.getActivityList().get(0);
            if (info != null) {
                int activityImageWidth = info.getActivityImageWidth();
                int activityImageHeight = info.getActivityImageHeight();
                if (activityImageWidth != 0) {
                    return (float) activityImageHeight / activityImageWidth;
                }
            }
        }
        return 0;
    }

    /**
     * 初始化view
     */
    private void initView(View view) {
        mRightView = view.findViewById(R.id.right_view);
        mTabRecyclerView = view.findViewById(R.id.tab_recyclerview);
       /*列表铺满全屏时展开*/
        mTabRecyclerView.setOnFullScreenListener(() -> {
            // Expands only when the list holds more than one real item, so a single card never
            // triggers onTabChange.
            if (mAdapter != null && mTabRecyclerView != null && (mAdapter.getRealItemCount() > 1)) {
                ViewGroup.LayoutParams layoutParams = mTabRecyclerView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mTabRecyclerView.setLayoutParams(layoutParams);
                if (mListener != null) {
                    mListener.onTabChange(true);
                }
            }
        });
    }

    private void initIconActivityInfo() {
        // Inflated without a parent because it is attached later as a header of the activity list
        // adapter.
        mIconView = LayoutInflater.from(mActivity.that).inflate(R.layout.item_group_tab_icon_activities, null);
        RecyclerView iconRecyclerView = mIconView.findViewById(R.id.icon_recyclerview);
        LinearLayout recycler_parent = mIconView.findViewById(R.id.recycler_parent);
        LinearLayoutManager linearLayout = new LinearLayoutManager(mActivity.that);
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        iconRecyclerView.setLayoutManager(linearLayout);
        int size = 0;
        if (mActivityContent.getIconActivityList() != null) {
            size = mActivityContent.getIconActivityList().size();
        }
        //一行最多四个，图标宽50dp，最小间距12dp
        int itemSpace = ViewUtils.getItemSpace(getActivity(), size, 4, DimenUtils.dip2px(mActivity.that, 50), DimenUtils.dip2px(mActivity.that, 12));
        // A decoration is added only for a positive spacing; otherwise icons get no extra gap.
        if (itemSpace > 0) {
            iconRecyclerView.addItemDecoration(new SpaceItemDecoration(itemSpace));
        }
        mIconAdapter = new IconActivityAdapter(mActivity.that, mActivityContent.getIconActivityList());
        mIconAdapter.setOnItemClickListener((position, url) -> {
            // An empty url skips navigation, but the click point is still recorded for group type
            // 3.
            if (!TextUtils.isEmpty(url))
                PageForwarder.forwardToHome(mActivity.that, url);
            if (mGroupType == 3) {
                // Icon positions are reported with an offset of 2, so the first icon is sent as 2.
                InterestGroupHidePointUtils.activityTabClickHidePoints(position + 2, mGroupId, mCatalogId);
            }
        });
        iconRecyclerView.setAdapter(mIconAdapter);
        if (mIconAdapter.getItemCount() > 0) {
            //屏幕宽度减去左右边距共24dp
            int contentWidth = DimenUtils.getScreenWidth(mActivity.that) - DimenUtils.dip2px(mActivity.that, 24);
            // The header height follows the first activity image ratio when known, otherwise a
            // fixed fallback ratio.
            if (mScale > 0) {
                YXImageUtils.changeViewHeightByScale(contentWidth, mScale, recycler_parent);
            } else {
                YXImageUtils.changeViewHeightByScale(contentWidth, 0.25641027F, recycler_parent);
            }
        }
    }

    private void initItemActivityInfo() {
        ActivityTabAdapter adapter = new ActivityTabAdapter(mActivityContent.getActivityList(), mActivity.that);
        adapter.setOnItemClickListener((position, url) -> {
            if (!TextUtils.isEmpty(url))
                PageForwarder.forwardToHome(mActivity.that, url);
            if (mGroupType == 3) {
                // Card positions are reported with an offset of 6, so the first card is sent as 6.
                InterestGroupHidePointUtils.activityTabClickHidePoints(position + 6, mGroupId, mCatalogId);
            }
        });
        mAdapter = new ActivityTabAdapterWrapper(adapter);
        mAdapter.addHeaderView(mIconView);
        mTabRecyclerView.setAdapter(mAdapter);
        mTabRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity.that));
        changeTabHeight();
    }

    /**
     * 改变view 的高度
     */
    private void changeTabHeight() {
        //屏幕宽度减去左右边距共24dp
        int contentWidth = DimenUtils.getScreenWidth(mActivity.that) - DimenUtils.dip2px(mActivity.that, 24);
        int iconItemCount = mIconAdapter.getItemCount();
        int itemCount = mAdapter.getRealItemCount();
        // With both icons and cards, the list is sized to two card lines with a 30dp value as the
        // last argument, and RightView is shown.
        if (iconItemCount > 0 && itemCount > 0 && mScale > 0) {
            maxHeight = YXImageUtils.changeViewHeightByScale(contentWidth, mScale, mTabRecyclerView, 2, DimenUtils.dip2px(mActivity.that, 30));
            mRightView.init(mAdapter.getRealItemCount(), true);
        } else if (mAdapter.getRealItemCount() > 0 && mScale > 0) {
            int line = mAdapter.getRealItemCount() > 1 ? 2 : 1;
            boolean showRightView = mAdapter.getRealItemCount() <= 1 ? false : true;
            maxHeight = YXImageUtils.changeViewHeightByScale(contentWidth, mScale, mTabRecyclerView, line, DimenUtils.dip2px(mActivity.that, 30));
            mRightView.init(mAdapter.getRealItemCount(), showRightView);
        }
        // The listener is called even when no branch applied, in which case RightView was not
        // initialized here; setmListener must be called before onCreateView for this call to reach
        // it.
        if (mListener != null) {
            mListener.onObtainHeightAndRightView(maxHeight, mRightView);
        }
    }

    public void setmListener(OnTabChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public String getPagerStatistics() {
        return null;
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key events and back presses are left unconsumed by this fragment.
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public interface OnTabChangeListener {
        void onTabChange(boolean isChange);

        void onObtainHeightAndRightView(int obtainHeight, RightView rightView);
    }
}
