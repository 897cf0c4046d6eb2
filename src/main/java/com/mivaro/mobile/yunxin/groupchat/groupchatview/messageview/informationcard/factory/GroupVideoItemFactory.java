/*
 * Builds recycler items for video cards in the group chat information-card list. The factory
 * accepts any CardMessageEntity.Video through isTarget and creates a GroupVideoItem on the video
 * layout. The item finds its views and keeps the context it is configured with. On each bind it
 * loads a cropped cover image, shows the duration and title, and wires a tap that opens the card's
 * route and a long press that reports the item position.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.factory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.CardMessageEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.OnChatViewLongClickListener;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview.AssemblyRecyclerItem;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.BitmapUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.YXImageView;

/**
 * @Description:视频卡
 */
public class GroupVideoItemFactory extends BaseGroupRecyclerItemFactory<GroupVideoItemFactory.GroupVideoItem> {

    /**
     * Passes the long-press listener on to the base factory.
     */
    public GroupVideoItemFactory(OnChatViewLongClickListener longClickListener) {
        super(longClickListener);
    }

    @Override
    public boolean isTarget(Object o) {
        // Any other object, including null, fails the instanceof check and is not handled by this
        // factory.
        return o instanceof CardMessageEntity.Video;
    }

    @Override
    public GroupVideoItem createAssemblyItem(ViewGroup parent) {
        return new GroupVideoItem(R.layout.item_information_video, parent);
    }

    public class GroupVideoItem extends AssemblyRecyclerItem<CardMessageEntity.Video> {
        private RelativeLayout mLayout;
        private YXImageView mYxImageView;
        private TextView mTvTime, mTvDesc;
        /**
         * Set in onConfigViews; onSetData relies on it for image loading, pixel conversion and the
         * Activity cast on click.
         */
        private Context mContext;

        GroupVideoItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }


        @Override
        protected void onFindViews() {
            super.onFindViews();
            mLayout = itemView.findViewById(R.id.rl_video_layout);
            mYxImageView = itemView.findViewById(R.id.iv_group_video_title);
            mTvTime = itemView.findViewById(R.id.tv_group_video_time);
            mTvDesc = itemView.findViewById(R.id.tv_group_video_desc);

        }

        @Override
        protected void onConfigViews(Context context) {
            this.mContext = context;
        }

        @Override
        protected void onSetData(int position, CardMessageEntity.Video entity) {
            String imgUrl = entity.getImageUrls();
            // The placeholder drawable shows until loading finishes, and the callback then
            // replaces it with a cropped copy.
            YXImageUtils.loadImageWithCallback(mContext, mYxImageView, imgUrl, R.drawable.default_background_small, new YXImageUtils.LoadCallback() {
                @Override
                public void onLoadCompleted(ImageView imageView, ImageInfo imageInfo) {
                    if (imageInfo != null && imageView != null) {
                        Bitmap bitmap = imageInfo.getBitmap();
                        // Crops the loaded bitmap to the pixel sizes DimenUtils derives from 175
                        // and 225; a null or recycled result leaves the image as the loader set
                        // it.
                        Bitmap bitmap2 = BitmapUtils.cropBitmap(bitmap, DimenUtils.dip2px(mContext, 175), DimenUtils.dip2px(mContext, 225));
                        if (bitmap2 != null && !bitmap2.isRecycled()) {
                            imageView.setImageBitmap(bitmap2);
                        }
                    }
                }
            });
            String duration = entity.getVideoDuration();
            mTvTime.setText(duration);
            mTvDesc.setText(entity.getTitle());
            // Read once per bind, and each bind installs a new listener, so a reused item always
            // routes to the card it currently shows.
            String routeUrl = entity.getRouteUrl();
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty route makes the tap do nothing: no navigation and no
                    // statistic.
                    if (!TextUtils.isEmpty(routeUrl)) {
                        // Throws ClassCastException unless the context captured in onConfigViews
                        // is an Activity.
                        ActivityJumpUtils.jumpPageRouter((Activity) mContext, routeUrl);
                        InterestGroupHidePointUtils.shareProductCardClickHidePoints(12, groupId, catalogId, routeUrl);
                    }
                }
            });
            mLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mLongClickListener != null) {
                        mLongClickListener.onLongClicked(position);
                    }
                    // Returns true even when no listener is set, so the long press is always
                    // consumed and no click follows it.
                    return true;
                }
            });
        }
    }
}
