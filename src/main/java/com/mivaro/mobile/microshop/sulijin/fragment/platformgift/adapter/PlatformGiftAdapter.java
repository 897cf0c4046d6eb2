/*
 * Drives the platform gift page as one RecyclerView of mixed rows. Each GiftBase item carries a
 * type code, which getItemViewType returns. createHolder turns that code into the matching
 * GiftViewHolder subtype and layout, and bindHolder hands the item to that holder's bind. The
 * fragment passed in goes only to the gift card holders, for calls back from those rows. Missing
 * items and unknown types fall back to a placeholder holder on a bare View.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.platformgift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.sulijin.fragment.PlatformGiftFragment;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean.GiftBase;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.holder.BlankViewHolder;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.holder.EmptyViewHolder;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.holder.GiftCardViewHolder;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.holder.GiftTabHolder;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.holder.GiftViewHolder;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.holder.HeaderImageViewHolder;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.holder.PlaceholderViewHolder;

import java.util.List;

public class PlatformGiftAdapter extends RecyclerView.Adapter{

    /**
     * Held by reference; setItems replaces it and refreshes every row.
     */
    private List<GiftBase> items;
    private Context context;
    /**
     * Given only to GiftCardViewHolder; the other holders get the context alone.
     */
    private PlatformGiftFragment callback;

    public PlatformGiftAdapter(Context context, PlatformGiftFragment callback){
        this.context = context;
        this.callback = callback;
    }

    public void setItems(List<GiftBase> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Codes come from ConstantPlatformGift; any other value, including the 0 that getItemViewType
     * returns for a missing or untyped item, builds a PlaceholderViewHolder around an empty View.
     */
    public GiftViewHolder createHolder(ViewGroup parent, int viewType){
        View v;
        GiftViewHolder holder;

        if (viewType == ConstantPlatformGift.TYPE_HEADER_IMAGE){// 顶部图片
            v = LayoutInflater.from(context).inflate(R.layout.fragment_layout_platform_gift_header_image, parent, false);
            holder = new HeaderImageViewHolder(v,context);
        }else if (viewType == ConstantPlatformGift.TYPE_ACTIVE){ // 活动区域数据
            v = LayoutInflater.from(context).inflate(R.layout.fragment_layout_platform_gift_content_info_active, parent, false);
            holder = new GiftCardViewHolder(v,context, callback);
        }else if (viewType == ConstantPlatformGift.TYPE_TAB){
            v = LayoutInflater.from(context).inflate(R.layout.fragment_layout_platform_report_item, parent, false);
            holder = new GiftTabHolder(v, context);
        }else if (viewType == ConstantPlatformGift.TYPE_BOTTOM){ // 页面底部提示语
            v = LayoutInflater.from(context).inflate(R.layout.fragment_layout_platform_gift_bottom, parent, false);
            holder = new EmptyViewHolder(v, context);
        }else if (viewType == ConstantPlatformGift.TYPE_BLANK){ // 文字标题
            v = LayoutInflater.from(context).inflate(R.layout.fragment_layout_platform_gift_text_title, parent, false);
            holder = new BlankViewHolder(v, context);
        }else { // 占位类型
            holder = new PlaceholderViewHolder(new View(context), context);
        }
        return holder;
    }


    /**
     * Holder and item match because both come from the same position through getItemViewType; a
     * null entry reaches here with a placeholder holder and is passed to its bind as null.
     */
    public void bindHolder(GiftViewHolder holder, int pos) {
        GiftBase item = items.get(pos);
        holder.bind(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // A null list, an index past the end or a null entry all give 0, which matches no
        // ConstantPlatformGift code.
        if (items == null || items.size() <= position || items.get(position) == null){
            return 0;
        }
        // Items whose type was never set return GiftBase's default 0 and so also become
        // placeholders.
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder returns only GiftViewHolder subtypes.
        bindHolder((GiftViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows.
        return (items == null || items.size() == 0) ? 0 : items.size();
    }
}
