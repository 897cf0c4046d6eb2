/*
 * Shows a product's description images in a list, one cell per URL, each as tall as the screen is
 * wide. Each image is requested at a fixed 750 width through the query suffix built by buildUrl.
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
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.utils.DensityUtils;

import java.util.List;

/**
 * 商品描述适配器
 */

public class ItemDescPicAdapter extends RecyclerView.Adapter<ItemDescPicAdapter.PicHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<String> imageUrls;

    public ItemDescPicAdapter(Context context, List<String> imageUrls) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_commodity_des_info_pic, parent, false);
        PicHolder bgeHolder = new PicHolder(view);
        bgeHolder.itemView.getLayoutParams().height = DensityUtils.getScreenSize(context)[0];
        return bgeHolder;
    }

    @Override
    public void onBindViewHolder(PicHolder viewHolder, int position) {
        bindPic(viewHolder, position);
    }

    public void bindPic(PicHolder holder, int position) {
        String url = imageUrls.get(position);
        Meteor.with(context).loadImage(buildUrl(url, 750), holder.image);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cells.
        if (imageUrls == null)
            return 0;
        return imageUrls.size();
    }

    static class PicHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public PicHolder(View view) {
            super(view);
            image = view.findViewById(R.id.img_pic);
        }
    }

    /**
     * Returns empty text for a null or empty URL, or when the part after the last dot contains an
     * underscore. For "a/b.jpg" the suffix "jpg" passes and the result is
     * "a/b.jpg?format=750w_750h_0e". When there is no dot, lastIndexOf gives -1, so the whole URL
     * is checked for an underscore.
     */
    private static String buildUrl(String url, int width) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String subStr = url.substring(url.lastIndexOf(".") + 1, url.length());
        if (subStr.contains("_")) {
            return "";
        }
        return new StringBuilder(url).append("?format=").append(width).append("w_").append(width).append("h_0e").toString();
    }
}
