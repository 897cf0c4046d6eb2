/*
 * Binds a three-image shared article card in a group chat. The factory claims MaterialMuchPicBean
 * items, unwraps their Advertorial, and inflates item_information_material_much_pic.
 * MaterialMuchPicItem caches its views and the Context once, then on each bind sets title,
 * description and up to three images. A tap opens the route URL and reports the same event code as
 * the single-image article; a long press forwards the position to the shared listener. The wrapper
 * type is what separates these cards from single-image Advertorial items in the adapter.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.factory;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.CardMessageEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.OnChatViewLongClickListener;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.bean.MaterialMuchPicBean;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview.AssemblyRecyclerItem;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;

/**
 * 群聊分享多图文章
 */
public class GroupMaterialMuchPicItemFactory extends BaseGroupRecyclerItemFactory<GroupMaterialMuchPicItemFactory.MaterialMuchPicItem> {
    public GroupMaterialMuchPicItemFactory(OnChatViewLongClickListener longClickListener) {
        super(longClickListener);
    }

    @Override
    public boolean isTarget(Object o) {
        // Matching the wrapper instead of Advertorial keeps these cards apart from the
        // single-image factory, which matches the raw Advertorial.
        return o instanceof MaterialMuchPicBean;
    }

    @Override
    public MaterialMuchPicItem createAssemblyItem(ViewGroup parent) {
        return new MaterialMuchPicItem(R.layout.item_information_material_much_pic, parent);
    }

    public class MaterialMuchPicItem extends AssemblyRecyclerItem<MaterialMuchPicBean> {
        private LinearLayout mLayout;
        private RoundImageView mImageView1;
        private RoundImageView mImageView2;
        private RoundImageView mImageView3;
        private TextView mTitle;
        private TextView mContent;
        private Context mContext;

        MaterialMuchPicItem(int res, ViewGroup parent) {
            super(res, parent);
        }

        @Override
        protected void onFindViews() {
            super.onFindViews();
            mLayout = (LinearLayout) itemView.findViewById(R.id.ll_material_much_layout);
            mTitle = (TextView) itemView.findViewById(R.id.tv_material_much_title);
            mContent = (TextView) itemView.findViewById(R.id.tv_material_much_desc);
            mImageView1 = (RoundImageView) itemView.findViewById(R.id.material_much_iv1);
            mImageView2 = (RoundImageView) itemView.findViewById(R.id.material_much_iv2);
            mImageView3 = (RoundImageView) itemView.findViewById(R.id.material_much_iv3);
        }

        @Override
        protected void onConfigViews(Context context) {
            this.mContext = context;
        }

        @Override
        protected void onSetData(final int position, MaterialMuchPicBean materialMuchPicBean) {
            // getAdvertorial() must return non-null, because title, description and route URL are
            // read from it unchecked.
            CardMessageEntity.Advertorial advertorial1 = materialMuchPicBean.getAdvertorial();
            String title = advertorial1.getTitle();
            mTitle.setText(title);
            String desc = advertorial1.getDesc();
            mContent.setText(desc);
            // The three image views are set only when the list holds at least three URLs. With
            // null or fewer URLs none of them is touched, so a recycled view keeps its earlier
            // images. URLs after index 2 are ignored.
            if (advertorial1.getImageUrls() != null && advertorial1.getImageUrls().size() >= 3) {
                String imageUrl = advertorial1.getImageUrls().get(0);
                // Each slot falls back to the default drawable on its own, so an empty second URL
                // does not affect the first or third image.
                if (!TextUtils.isEmpty(imageUrl)) {
                    YXImageUtils.loadImageWithDefault(mContext,mImageView1, imageUrl, R.drawable.default_background_small);
                } else {
                    mImageView1.setImageResource(R.drawable.default_background_small);
                }
                String imageUrl2 = advertorial1.getImageUrls().get(1);
                if (!TextUtils.isEmpty(imageUrl2)) {
                    YXImageUtils.loadImageWithDefault(mContext,mImageView2, imageUrl2, R.drawable.default_background_small);
                } else {
                    mImageView2.setImageResource(R.drawable.default_background_small);
                }
                String imageUrl3 = advertorial1.getImageUrls().get(2);
                if (!TextUtils.isEmpty(imageUrl3)) {
                    YXImageUtils.loadImageWithDefault(mContext,mImageView3, imageUrl3, R.drawable.default_background_small);
                } else {
                    mImageView3.setImageResource(R.drawable.default_background_small);
                }
            }

            final String routeUrl = advertorial1.getRouteUrl();
            // Replaced on each bind so it captures this article's route. An empty route does
            // nothing; a non-empty one opens the page, which needs mContext to be an Activity.
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(routeUrl)) {
                        ActivityJumpUtils.jumpPageRouter((Activity) mContext, routeUrl);
                        // Reports code 11, the same code as the single-image article card, with
                        // the ids read from the factory when the tap happens.
                        InterestGroupHidePointUtils.shareProductCardClickHidePoints(11, groupId, catalogId, routeUrl);
                    }
                }
            });

            mLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A null listener is skipped, but the press is still consumed by returning
                    // true.
                    if (mLongClickListener != null) {
                        mLongClickListener.onLongClicked(position);
                    }
                    return true;
                }
            });
        }
    }
}
