/*
 * Shows a single tappable image for a custom group tab. onCreateView reads groupId, catalogId,
 * tabType and a parcelled ActivityContent from the arguments and uses only the first ActivityInfo.
 * It sizes the image view from the screen width minus 24 dp, loads the picture with a placeholder
 * and, on tap, opens the activity URL and records a click for tab types "3" and "4". If the
 * arguments, the activity, the content or a non-empty activity list is missing, the inflated
 * layout is returned with no image set up.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.custom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.mobile.router.PageForwarder;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.QueryTabActivityEntity;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

public class OnePicTabFragment extends YunxinBaseFragment {

    /**
     * Argument key under which the caller stores the ActivityContent parcelable.
     */
    public static final String TAB_ONE_PICTURE = "tab_one_pic";
    private ImageView mImageView;
    private String tabType;
    private String groupId;
    private String catalogId;

    public OnePicTabFragment() {
    }

    public OnePicTabFragment(SuningBaseActivity activity) {
        super(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_group_tab_one_pic, container, false);
        mImageView = rootView.findViewById(R.id.tab_pic);
        Bundle bundle = getArguments();
        // Both checks are needed: the arguments carry the data, and mActivity gives the context
        // for sizing, loading and navigation.
        if (null != bundle && null != mActivity) {
            groupId = getArguments().getString("groupId");
            catalogId = getArguments().getString("catalogId");
            tabType = getArguments().getString("tabType");
            QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent content = bundle.getParcelable(TAB_ONE_PICTURE);
            if (content != null) {
                List<QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo> activityInfoList = content.getActivityList();
                if (activityInfoList != null && !activityInfoList.isEmpty()) {
                    QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo activityInfo = activityInfoList.get(0);
                    String path = activityInfo.getActivityImage();
                    final String clickUrl = activityInfo.getActivityUrl();
                    // The screen width less 24 dp is the width the image is shown at; the image's
                    // own width and height are passed with it so the view height can follow the
                    // image's proportions.
                    int imageWidth = DimenUtils.dip2px(mActivity, 24);
                    int showWidth = DimenUtils.getScreenWidth(mActivity) - imageWidth;
                    int width = activityInfo.getActivityImageWidth();
                    int height = activityInfo.getActivityImageHeight();
                    YXImageUtils.changeImageHeightByScale(showWidth, width, height, mImageView);
                    YXImageUtils.loadImageWithDefault(mActivity, mImageView, path, R.drawable.default_background_small);
                    mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Navigation and tracking are independent: an empty URL skips
                            // navigation, but the click is still recorded.
                            if (!TextUtils.isEmpty(clickUrl)) {
                                PageForwarder.forwardToHome(mActivity.that, clickUrl);
                            }
                            // Tab types "3" and "4" go to different tracking calls; any other type
                            // records nothing.
                            if ("3".equals(tabType)) {
                                InterestGroupHidePointUtils.custTab1ClickHidePoints(2, groupId, catalogId);
                            } else if ("4".equals(tabType)) {
                                InterestGroupHidePointUtils.custTab2ClickHidePoints(2, groupId, catalogId);
                            }
                        }
                    });
                }
            }

        }
        return rootView;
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
