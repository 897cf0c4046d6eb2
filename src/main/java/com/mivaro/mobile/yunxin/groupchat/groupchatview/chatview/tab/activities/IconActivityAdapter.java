/*
 * Shows up to four shop entries as an icon with a name below it. Fixed image keys for all, new and
 * hot products map to bundled drawables, and any other value goes to the image loader with a
 * default. A tap on the icon reports the position and the entry's URL to an optional listener.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.QueryTabActivityEntity;
import com.mivaro.mobile.yunxin.groupchat.grouputils.ShopGroupIcon;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

/**
 * 图标卡片
 */
public class IconActivityAdapter extends RecyclerView.Adapter<IconActivityAdapter.ViewHolder> {

    /**
     * Caps the number of rows shown, whatever the size of the list.
     */
    private static final int MAX_SIZE = 4;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo> mActivityInfos;

    /**
     * The argument order is context first, then list, which is the reverse of the banner adapter.
     */
    public IconActivityAdapter(Context mContext, List<QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo> activityInfos) {
        this.mContext = mContext;
        this.mActivityInfos = activityInfos;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = mInflater.inflate(R.layout.item_grouptab_iconactivity, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(IconActivityAdapter.ViewHolder hodler, final int position) {
        final QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo entity = mActivityInfos.get(position);
        String name = entity.getActivityName();
        // One image value does two jobs: it is checked against the fixed icon keys, and otherwise
        // it is used as the image to load.
        String icon = entity.getActivityImage();

        hodler.tvName.setText(name);
        if (ShopGroupIcon.IC_GROUP_TYPE_SHOP_ALL_PRODUCTS.equals(icon)) {
            hodler.ivIcon.setImageResource(R.drawable.icon_group_notice_store_all);
        } else if (ShopGroupIcon.IC_GROUP_TYPE_SHOP_NEW_PRODUCTS.equals(icon)) {
            hodler.ivIcon.setImageResource(R.drawable.icon_group_notice_store_new);
        } else if (ShopGroupIcon.IC_GROUP_TYPE_SHOP_HOT_PRODUCTS.equals(icon)) {
            hodler.ivIcon.setImageResource(R.drawable.icon_group_notice_store_hot);
        } else {
            YXImageUtils.loadImageWithDefault(mContext, hodler.ivIcon, icon, R.drawable.default_background_small);
        }

        // The tap target is the icon only, not the name. The listener field is read when tapped,
        // so a listener set after binding still works.
        hodler.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicked(position, entity.getActivityUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives 0, three entries give 3, and six entries give 4. Entries past the
        // fourth are never bound.
        return mActivityInfos == null ? 0 : mActivityInfos.size() < MAX_SIZE ? mActivityInfos.size() : MAX_SIZE;
    }

    /**
     * 定义每个Item布局当中要子控件是什么
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvName;

        public TextView getTvName() {
            return tvName;
        }

        public void setTvName(TextView tvName) {
            this.tvName = tvName;
        }

        public ViewHolder(View itemView) {
            super(itemView);

            // Both views must exist in the item layout under these ids, or binding will fail on a
            // null view.
            ivIcon = (ImageView) itemView.findViewById(R.id.tab_icon);
            tvName = (TextView) itemView.findViewById(R.id.tab_name);
        }
    }


    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClicked(int position, String url);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
