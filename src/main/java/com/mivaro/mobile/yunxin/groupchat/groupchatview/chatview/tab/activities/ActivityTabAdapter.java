/*
 * Shows a list of activity banners, one image per entry, each sized to the overlay width and
 * keeping its image's proportions. A few fixed image keys map to bundled drawables, and any other
 * value is loaded through the image loader. Taps go to an optional listener, with the row position
 * and the entry's URL.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.QueryTabActivityEntity;
import com.mivaro.mobile.yunxin.groupchat.grouputils.ShopGroupIcon;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

public class ActivityTabAdapter extends RecyclerView.Adapter<ActivityTabAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The list is kept as the caller passed it. It may be null, which getItemCount turns into zero
     * rows.
     */
    private List<QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo> mActivityInfos;

    public ActivityTabAdapter(List<QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo> mActivityInfos, Context context) {
        this.mActivityInfos = mActivityInfos;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_grouptab_activity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        final QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo entity = mActivityInfos.get(pos);

        //浮层宽度为屏幕宽度-左右边距总和
        int mContentWidth =DimenUtils.getScreenWidth(mContext)
                - DimenUtils.dip2px(mContext,24.0f);

        // The content width is the screen width minus 24dp of side margins; on a 1080px screen at
        // density 3 that is 1080 - 72 = 1008px. It goes to the helper with the entry's own image
        // width and height, so the view's height follows the image's ratio.
        YXImageUtils.changeImageHeightByScale(mContentWidth,entity.getActivityImageWidth(),
                entity.getActivityImageHeight(),holder.mImage);

        // The three known keys get local drawables. Any other value goes to the image loader, with
        // a small default background shown until it loads or if it fails.
        if (ShopGroupIcon.IC_GROUP_TYPE_SHOP_SIGN_IN.equals(entity.getActivityImage())){
            holder.mImage.setImageResource(R.drawable.icon_group_notice_sign_in);
        } else if (ShopGroupIcon.IC_GROUP_TYPE_SHOP_LoTTERY.equals(entity.getActivityImage())){
            holder.mImage.setImageResource(R.drawable.icon_group_notice_store_lottery);
        } else if (ShopGroupIcon.IC_GROUP_TYPE_SHOP_BARGAIN.equals(entity.getActivityImage())){
            holder.mImage.setImageResource(R.drawable.icon_group_notice_bargain);
        } else {
            YXImageUtils.loadImageWithDefault(mContext,holder.mImage,entity.getActivityImage(),R.drawable.default_background_small);
        }

        // A new click listener is set on every bind. It captures this bind's position and entity,
        // but it reads the listener field only when tapped, so a listener set after binding still
        // gets clicks.
        holder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicked(pos, entity.getActivityUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mActivityInfos == null ? 0 : mActivityInfos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImage;

        public ViewHolder(View itemView) {
            super(itemView);

            mImage = (ImageView) itemView.findViewById(R.id.tab_activity);
        }
    }

    /**
     * Stays null until setOnItemClickListener is called; clicks are dropped while it is null.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClicked(int position, String url);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
