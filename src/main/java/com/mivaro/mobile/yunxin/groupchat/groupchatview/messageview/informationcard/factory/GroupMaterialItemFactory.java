/*
 * Binds a single-image shared article card in a group chat. The factory claims
 * CardMessageEntity.Advertorial items and inflates item_information_material. MaterialItem finds
 * its views once, stores the Context, and on each bind sets title, description and the first
 * image. It then attaches handlers: a tap opens the route URL and reports an event, and a long
 * press forwards the position to the shared listener.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.factory;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.CardMessageEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.OnChatViewLongClickListener;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview.AssemblyRecyclerItem;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;

/**
 * 群聊分享好货文章
 */
public class GroupMaterialItemFactory extends BaseGroupRecyclerItemFactory<GroupMaterialItemFactory.MaterialItem> {
    public GroupMaterialItemFactory(OnChatViewLongClickListener longClickListener) {
        super(longClickListener);
    }

    @Override
    public boolean isTarget(Object o) {
        // Advertorials wrapped in MaterialMuchPicBean go to the multi-image factory instead; this
        // check matches the raw Advertorial type.
        return o instanceof CardMessageEntity.Advertorial;
    }

    @Override
    public MaterialItem createAssemblyItem(ViewGroup parent) {
        return new MaterialItem(R.layout.item_information_material, parent);
    }

    public class MaterialItem extends AssemblyRecyclerItem<CardMessageEntity.Advertorial> {
        private RelativeLayout mLayout;
        private RoundImageView mImageView;
        private TextView mTitle;
        private TextView mContent;
        private Context mContext;

        MaterialItem(int res, ViewGroup parent) {
            super(res, parent);
        }

        @Override
        protected void onFindViews() {
            super.onFindViews();
            mLayout = (RelativeLayout) itemView.findViewById(R.id.rl_material);
            mImageView = (RoundImageView) itemView.findViewById(R.id.iv_material_pic);
            mTitle = (TextView) itemView.findViewById(R.id.item_material_title);
            mContent = (TextView) itemView.findViewById(R.id.item_material_content);
        }

        @Override
        protected void onConfigViews(Context context) {
            // The stored Context is used for image loading and must be an Activity for the click
            // handler's cast.
            this.mContext = context;
        }

        @Override
        protected void onSetData(final int position, CardMessageEntity.Advertorial advertorial) {
            final CardMessageEntity.Advertorial advertorial1 = advertorial;
            String title = advertorial1.getTitle();
            mTitle.setText(title);
            String desc = advertorial1.getDesc();
            mContent.setText(desc);

            // This line requires getImageUrls() to be non-null with at least one entry, or it
            // throws. Only the first URL is shown; an empty one shows the default drawable.
            String imageUrl = advertorial1.getImageUrls().get(0);
            if (!TextUtils.isEmpty(imageUrl)) {
                YXImageUtils.loadImageWithDefault(mContext,mImageView, imageUrl, R.drawable.default_background_small);
            } else {
                mImageView.setImageResource(R.drawable.default_background_small);
            }
            final String routeUrl = advertorial1.getRouteUrl();
            // An empty route URL makes the tap do nothing. A non-empty one opens the page and then
            // reports event code 11 with the group and catalog ids read at tap time.
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(routeUrl)) {
                        ActivityJumpUtils.jumpPageRouter((Activity) mContext, routeUrl);
                        InterestGroupHidePointUtils.shareProductCardClickHidePoints(11, groupId, catalogId, routeUrl);
                    }
                }
            });

            mLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the tap handler does not also
                    // run.
                    if (mLongClickListener != null) {
                        mLongClickListener.onLongClicked(position);
                    }
                    return true;
                }
            });
        }
    }
}
