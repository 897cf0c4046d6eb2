/*
 * Shows a list of poster templates, loading each template image from its URL and showing it in two
 * image views of a card. A tap on a card hands the chosen template to the hosting
 * CreatePosterShareActivity. One SpaceItemDecoration2 instance serves every row: it sets each new
 * card's width when the view is created and its spacing on each bind, from the row position and
 * item count.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.popularize.CreatePosterShareActivity;
import com.mivaro.mobile.microshop.popularize.bean.PosterShareListBean;
import com.mivaro.mobile.microshop.popularize.controller.SpaceItemDecoration2;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;

public class PosterShareAdapter extends RecyclerView.Adapter<PosterShareAdapter.PosterViewHolder> {

    private ArrayList<PosterShareListBean.PosterShareItemBean> posters;
    private String shareKey;

    private Context context;
    private SpaceItemDecoration2 posterController = new SpaceItemDecoration2();
    public PosterShareAdapter(Context context, ArrayList<PosterShareListBean.PosterShareItemBean> posters, String shareKey) {
        this.shareKey = shareKey;
        this.context = context;
        this.posters = posters;


    }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_card_item, viewGroup, false);
        // Width is set once per inflated view and kept when the holder is recycled, while spacing
        // is redone on every bind because it depends on the position.
        posterController.setItemWidth(viewGroup, view);
        return new PosterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PosterViewHolder holder, final int position) {

        posterController.applyItemSpacing(holder.itemView, position, getItemCount());
        // An item whose URL is empty after prefixing returns here, so that bind sets neither an
        // image load nor a click listener.
        final String imageUrl = Utils.ensureHttpPrefix(posters.get(position).getTemplateImgUrl());

        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        Meteor.with(context).loadImage(imageUrl, new LoadListener() {
            @Override
            public void onLoadCompleted(View view, ImageInfo imageInfo) {


                // The bitmap arrives asynchronously; a null result leaves both views unchanged,
                // and on success the same bitmap fills both the template and poster views.
                if (imageInfo != null && imageInfo.getBitmap() != null) {
                    holder.templateImage.setImageBitmap(imageInfo.getBitmap());
                    holder.posterImage.setImageBitmap(imageInfo.getBitmap());
                }
            }
        });



        holder.templateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The item is read again at click time using the position captured at bind; a null
                // entry, or a context that is not a CreatePosterShareActivity, makes the tap do
                // nothing.
                PosterShareListBean.PosterShareItemBean entity = posters.get(position);
                if (entity == null)
                    return;

                if (context instanceof CreatePosterShareActivity) {
                    ((CreatePosterShareActivity)context).openPosterItem(entity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return posters.size();
    }

    public class PosterViewHolder extends RecyclerView.ViewHolder {
        public final ImageView templateImage;
        public final ImageView posterImage;

        public PosterViewHolder(View view) {
            super(view);
            templateImage = (ImageView) view.findViewById(R.id.imageView);
            posterImage = (ImageView) view.findViewById(R.id.imageView_poster);
        }
    }
}
