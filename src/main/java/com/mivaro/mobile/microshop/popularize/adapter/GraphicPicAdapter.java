/*
 * Shows article images in a grid of square cells; a tap records a click event and opens a
 * full-screen preview. items drives what the grid shows, while previewItems supplies the URLs
 * handed to the preview. The tapped position is passed as the start index into that second list.
 * setSourceInfo supplies the flag and id that the click event carries.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.microshop.custom.picbrowser.ImgPagerUriImpl;
import com.mivaro.mobile.microshop.found.bean.FoundPicItemBean;
import com.mivaro.mobile.microshop.found.ui.activity.FoundGraphicPreviewActivity;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class GraphicPicAdapter extends RecyclerView.Adapter<GraphicPicAdapter.GraphicHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<FoundPicItemBean> items;
    private List<FoundPicItemBean> previewItems;
    private long articleId;

    /**
     * Defaults to false, so without setSourceInfo the event title is pingou and the article id is
     * 0.
     */
    private boolean yigou;
    public GraphicPicAdapter(Context context, List<FoundPicItemBean> previewItems, List<FoundPicItemBean> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.previewItems = previewItems;
        this.items = items;
    }

    @Override
    public GraphicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_commodity_graphic_pic, parent, false);
        GraphicHolder bgeHolder = new GraphicHolder(view);
        // Three cells fill the screen width minus 18 dp. If 18 dp comes to 54 px, a 1080 px screen
        // gives (1080-54)/3 = 342 px, and the height is then set equal to make a square.
        int width = (DensityUtils.getScreenSize(context)[0] - DensityUtils.dip2px(context, 18)) / 3;
        bgeHolder.itemView.getLayoutParams().width = width;
        bgeHolder.itemView.getLayoutParams().height = bgeHolder.itemView.getLayoutParams().width;
        return bgeHolder;
    }

    @Override
    public void onBindViewHolder(GraphicHolder viewHolder, int position) {
        bindPic(viewHolder, position);
    }

    public void bindPic(GraphicHolder holder, final int position) {
        FoundPicItemBean item = items.get(position);
        Meteor.with(context).loadImage(item.getImgUrl(), holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no preview images, a tap does nothing, not even the tracking event.
                if (previewItems.size() <= 0) {
                    return;
                }
                Intent intent = new Intent(context, FoundGraphicPreviewActivity.class);
                intent.putExtra("image_index", position);
                ArrayList<IImgPagerUri> images = new ArrayList<IImgPagerUri>();
                for (int i = 0; i < previewItems.size(); i ++) {
                    FoundPicItemBean bean = previewItems.get(i);
                    IImgPagerUri iImgPagerUri = new ImgPagerUriImpl();
                    iImgPagerUri.setImgUrl(bean.getImgUrl());
                    images.add(iImgPagerUri);
                }
                // The detail record is built only to carry tracking fields: the yigou or pingou
                // title, the article id as text and fixed strings. trackClick runs before the
                // preview activity starts.
                CommodityDetail2 commodityDetail = new CommodityDetail2.Builder().build();
                commodityDetail.setPrimaryKeyAlt("hH7K");
                if(yigou) {
                    commodityDetail.setTitle("yigou");
                }else {
                    commodityDetail.setTitle("pingou");
                }
                commodityDetail.setBonusText(articleId + "");
                commodityDetail.setPriceText("article");
                commodityDetail.setSubtitle("ck");
                UnionStatisticsUtil.trackClick(commodityDetail);
                intent.putExtra("image_urls", images);
                context.startActivity(intent);
            }
        });
    }

    /**
     * These values are read at click time, so a call made after binding still affects later taps.
     */
    public void setSourceInfo(boolean isYigou, long id){
        this.yigou = isYigou;
        this.articleId = id;
    }

    /**
     * A null list counts as zero cells.
     */
    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    static class GraphicHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public GraphicHolder(View view) {
            super(view);
            image = view.findViewById(R.id.img_pic);
        }
    }
}
