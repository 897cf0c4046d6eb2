/*
 * Shows a list of poster images, each with a shared QR code bitmap laid over it at a position and
 * size scaled to the poster's drawn width. Poster image sources arrive through setPosters, the QR
 * bitmap through setQrBitmap and the overlay position through setOffsets. Binding reads all three,
 * so they should be set before items bind, or the list refreshed afterwards. The spacing helper
 * passed to the constructor sizes each item when it is created and sets its spacing each time it
 * is bound.
 */
package com.mivaro.mobile.microshop.campus.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.ViewTypeItem;
import com.mivaro.mobile.microshop.custom.views.shape.RoundImageView;
import com.mivaro.mobile.microshop.home.adapter.AbsBaseAdapter;
import com.mivaro.mobile.microshop.popularize.controller.SpaceItemDecoration2;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.List;

public class PosterAdapter extends AbsBaseAdapter<ViewTypeItem<String>> {

    private final float posterWidth = 640f;
    /**
     * Reference poster width that the offsets and qrSize are measured against; the poster's real
     * width divided by this gives the scale.
     */
    private final float referenceWidth = 440f;
    /**
     * QR side length at the reference width.
     */
    private final float qrSize = 180f;
    /**
     * Offsets are in reference-width units and stay 0 until setOffsets receives a valid pair.
     */
    private int leftOffset;
    private int topOffset;
    /**
     * One bitmap is shared by every poster item; while it is null, binding leaves the QR view's
     * current image untouched.
     */
    private Bitmap qrBitmap;
    private final SpaceItemDecoration2 popularizeController;

    public PosterAdapter(Context context, SpaceItemDecoration2 controller) {
        super(context);
        popularizeController = controller;
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Only view type 1 gets a holder; any other type returns null.
        if (viewType == 1) {
            View view = inflateLayout(R.layout.layout_campus_poster_item, parent, false);
            // Item width is set once here from the parent; binding only adjusts spacing.
            popularizeController.setItemWidth(parent, view);
            return new PosterViewHolder(view);
        }
        return null;
    }

    @Override
    public boolean canBindClick(BaseViewHolder holder, final int position) {
        if (holder instanceof PosterViewHolder) {

            final PosterViewHolder posterHolder = (PosterViewHolder) holder;
            // Spacing depends on the position and the total count, so it is applied again on every
            // bind.
            popularizeController.applyItemSpacing(holder.itemView, position, getItemCount());

            String poster = getItem(position).getData();
            if (TextUtils.isEmpty(poster))
                return false;
            Meteor.with(context).loadImage(poster, posterHolder.poster);
            if (qrBitmap != null)
                posterHolder.qrCode.setImageBitmap(qrBitmap);
            // Posted so it runs after layout, when the poster ImageView has a real width; read
            // earlier, getWidth gives 0 and the QR would shrink to size 0.
            posterHolder.qrCode.post(new Runnable() {
                @Override
                public void run() {
                    if (posterHolder.qrCode.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) posterHolder.qrCode.getLayoutParams();
                        // Example: a poster drawn 880 px wide gives a ratio of 2, so offsets
                        // "30|50" become leftMargin 60 and topMargin 100, and the QR side becomes
                        // 360 px.
                        final float ratio = posterHolder.poster.getWidth() / referenceWidth;
                        params.topMargin = (int) (topOffset * ratio);
                        params.leftMargin = (int) (leftOffset * ratio);
                        params.height = params.width = (int) (qrSize * ratio);
                        posterHolder.qrCode.setLayoutParams(params);//赋值并立即刷新
                    }
                }
            });
            return true;
        }
        return false;
    }

    public void setPosters(List<String> posters) {
        setItems(ViewTypeItem.wrapAll(posters));
    }

    public void setQrBitmap(Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
    }

    // expects "left|top" offsets of the QR code on the poster
    public void setOffsets(String value) {
        if (TextUtils.isEmpty(value))
            return;
        // The pipe is escaped because split takes a regex. "30|50" sets left 30 and top 50. A null
        // or empty value, "30", "30|" (split drops the trailing empty piece) or "1|2|3" leave the
        // previous offsets unchanged.
        String[] arr = value.split("\\|");
        if (arr.length == 2) {
            leftOffset = Utils.parseIntSafe(arr[0]);
            topOffset = Utils.parseIntSafe(arr[1]);
        }
    }

    public Bitmap getQrBitmap() {
        return qrBitmap;
    }

    private static class PosterViewHolder extends BaseViewHolder {

        private final ImageView poster;
        private final RoundImageView qrCode;

        public PosterViewHolder(View view) {
            super(view);
            this.poster = view.findViewById(R.id.poster);
            this.qrCode = view.findViewById(R.id.qr_code);
            this.qrCode.setCornerRadius(ResourceUtils.getDimension(R.dimen.android_public_space_12dp));
        }

    }

}
