/*
 * Shows a list of HomeCms items in a RecyclerView as image cards. Each card view is inflated and
 * sized once through a shared SpaceItemDecoration2. On every bind the card gets its spacing from
 * its position and the item count, then loads its picture asynchronously through a single
 * ImageLoader. The URL is stored as a tag on the card image, so a late load result is applied only
 * to a holder still showing that URL.
 */
package com.mivaro.mobile.microshop.team.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.popularize.controller.SpaceItemDecoration2;
import com.mivaro.mobile.microshop.team.bean.HomeCms;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;

public class TeamCardAdapter extends RecyclerView.Adapter {
    /**
     * One instance serves every card: it sets the width on create and the spacing on bind.
     */
    private SpaceItemDecoration2 cardController = new SpaceItemDecoration2();
    private Context context;
    /**
     * Held by reference, so getItemCount always reads the list's current size; a change to the
     * list needs the usual adapter notify call to be shown.
     */
    private ArrayList<HomeCms.HomeCmsItem> cards;
    private ImageLoader imageLoader;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createCard is the only factory here, and it always returns a
        // CardViewHolder.
        CardViewHolder hOlder = (CardViewHolder) holder;
        bindCard(hOlder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCard(parent, viewType);
    }

    public TeamCardAdapter(Context context, ArrayList<HomeCms.HomeCmsItem> cards) {
        this.context = context;
        this.cards = cards;
        imageLoader = new ImageLoader(context);
    }

    public CardViewHolder createCard(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_team_card_item, parent, false);
        // Width is fixed once from the parent at creation. Spacing depends on position, so it is
        // applied in bindCard instead.
        cardController.setItemWidth(parent, view);
        return new CardViewHolder(view);
    }

    public void bindCard(final CardViewHolder holder, final int position) {
        cardController.applyItemSpacing(holder.itemView, position, getItemCount());
        final String url = Utils.ensureHttpPrefix(cards.get(position).getPicUrl());
        // The tag is set before the empty check. A recycled holder given an empty URL then no
        // longer matches the URL of any load still pending for it.
        holder.cardImage.setTag(R.id.imageView, url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The cache type is set on the shared loader on every bind, before each load.
        imageLoader.setBitmapCacheType(ImageLoader.CacheType.MEMORY_SDCARD);
        // Bitmaps are cached in memory and on the SD card. The result goes to the holder captured
        // at bind time, only while that holder is still bound to the same URL.
        imageLoader.loadImage(url, new ImageLoader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(Bitmap bitmap, View view, String str, ImageLoadedParams imageLoadedParams) {
                if (url.equals(holder.cardImage.getTag(R.id.imageView))) {
                    holder.cardImage.setImageBitmap(bitmap);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        public final ImageView cardImage;

        public CardViewHolder(View itemView) {
            super(itemView);
            cardImage = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }


}
