/*
 * Shows a material's images as a grid of square thumbnails in a RecyclerView and opens a
 * full-screen preview when one is tapped. createHolder sizes each cell, and bindHolder loads the
 * small image URL and attaches a click handler. On a tap, the handler collects the large image URL
 * of every material in the same list and passes that list, with the tapped position, to the
 * preview activity. It then records a click statistic whose primary key depends on trackVariant.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.microshop.custom.picbrowser.ImgPagerUriImpl;
import com.mivaro.mobile.microshop.found.ui.activity.FoundGraphicPreviewActivity;
import com.mivaro.mobile.microshop.home.bean.MaterialContentComponsBean;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class FoundGraphicPicAdapter extends RecyclerView.Adapter<FoundGraphicPicAdapter.PicViewHolder> {
    private LayoutInflater inflater;
    private List<MaterialContentComponsBean> materials;
    private Context context;
    /**
     * Created lazily on the first thumbnail tap and then reused for later taps.
     */
    private IntentNavigator dialog = null;
    private int spanCount;
    /**
     * Appended to the click statistic as text, so a null id becomes the string "null".
     */
    private Long materialId;
    private String contentId;
    private String contentType;
    /**
     * Chooses which of the two primary keys the click statistic is sent under; all other fields
     * match in both branches.
     */
    private boolean trackVariant;
    private String sourceTag;


    @Override
    public void onBindViewHolder(@NonNull PicViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FoundGraphicPicAdapter(Context context, List<MaterialContentComponsBean> materials, int spanCount,Long materialId,String contentId,String contentType,boolean trackVariant,String sourceTag) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.materials = materials;
        this.spanCount = spanCount;
        this.materialId = materialId;
        this.contentId = contentId;
        this.contentType = contentType;
        this.trackVariant = trackVariant;
        this.sourceTag = sourceTag;
    }

    /**
     * Forces each cell square: the width is the screen width minus two fixed dp amounts, split in
     * three, and the height copies it. If the screen is 1080px and the two amounts convert to 72px
     * and 54px, each side is (1080 - 72 - 54) / 3 = 318px, and integer division drops any
     * remainder.
     */
    public PicViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_found_graphic_pic, parent, false);
        PicViewHolder holder = new PicViewHolder(itemView);
        ViewGroup.LayoutParams params1 = holder.itemView.getLayoutParams();
        params1.width = (DensityUtils.getScreenSize(context)[0] - DensityUtils.dipToPx(context, 24.0F) - DensityUtils.dipToPx(context, 18.0F)) / 3;
        params1.height = params1.width;
        return holder;
    }

    /**
     * The tap handler captures position at bind time, so the preview opens at the index the cell
     * had when it was last bound.
     */
    public void bindHolder(final PicViewHolder holder, final int position) {
        final MaterialContentComponsBean bean = materials.get(position);
        Meteor.with(context).loadImage(bean.getSmallImageUrl(), holder.picImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog == null) {
                    dialog = new IntentNavigator(context);
                }
                // An emptied list stops the tap here, after the navigator above has already been
                // created.
                if (materials.size() <= 0) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(context, FoundGraphicPreviewActivity.class);
                intent.putExtra("image_index", position);
                // Every material's large image goes into the list, not just the tapped one, so the
                // preview can page through all of them starting at image_index.
                ArrayList<IImgPagerUri> mPagerUriList = new ArrayList<>();
                for (int i = 0; i < materials.size(); i++) {
                    IImgPagerUri mPagerUri = new ImgPagerUriImpl();
                    mPagerUri.setImgUrl(materials.get(i).getImageUrl());
                    mPagerUriList.add(mPagerUri);
                }
                intent.putExtra("image_urls", mPagerUriList);
                context.startActivity(intent);
                // Sent only after startActivity returns, so a failure to launch the preview means
                // no click is recorded.
                UnionStatisticsUtil.trackClick(trackVariant ? new CommodityDetail2.Builder()
                        .withPrimaryKey("AUayzjAAAa")
                        .withTitle("sucai")
                        .withSubtitle("ck")
                        .withBonusText(materialId+"")
                        .withPriceText("article").build() : new CommodityDetail2.Builder()
                        .withPrimaryKey("AhF0TrAaaa").withTitle("sucai").withSubtitle("ck")
                        .withBonusText(materialId+"")
                        .withPriceText("article").build());
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so bindHolder is never asked to read from it.
        return materials == null ? 0 : materials.size();
    }

    /**
     * Holds only the image view; the cell size is set once in createHolder, not per bind.
     */
    static class PicViewHolder extends RecyclerView.ViewHolder {

        ImageView picImage;

        public PicViewHolder(View itemView) {
            super(itemView);
            picImage = itemView.findViewById(R.id.img_pic);
        }
    }

}
