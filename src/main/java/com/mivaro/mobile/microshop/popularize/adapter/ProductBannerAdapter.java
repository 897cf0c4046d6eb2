/*
 * Feeds a product banner carousel of video and image pages, each 375 dp tall. setItems loads the
 * pages and collects their image URLs. getItemViewType marks a page as video when it has a video
 * URL and as image otherwise, and the two holder types are built and bound to match. Video pages
 * are driven by a VideoAndImageVideoView kept as the item view's tag, and tapping an image page
 * opens a full-screen preview of all collected image URLs.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.microshop.custom.picbrowser.ImgPagerUriImpl;
import com.mivaro.mobile.microshop.found.ui.activity.CommodityFoundGraphicPreviewActivity;
import com.mivaro.mobile.microshop.home.holder.EmptyHolder;
import com.mivaro.mobile.microshop.popularize.bean.ImageItem;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.widget.VideoAndImageVideoView;
import com.mivaro.mobile.microshop.base.router.MicroshopRouter;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductBannerAdapter extends RecyclerView.Adapter<EmptyHolder> {

    private Context context;
    /**
     * Replaced each time a video holder is created, so it refers to the newest video page's view
     * object.
     */
    public VideoAndImageVideoView videoView;
    private boolean showLabel;
    private int labelPosition;

    // 列表数据
    private List<ImageItem> items = new ArrayList<>();
    /**
     * Holds only items with a non-empty image URL, in item order, so its indices can differ from
     * adapter positions.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    private ProductDetailBean productDetail;
    private boolean showBadge;
    private boolean showCounter;

    public ProductBannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public EmptyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 2){
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 375));
            View view = LayoutInflater.from(context).inflate(R.layout.banner_video_img_item, parent, false);
            view.setLayoutParams(params);
            return new ImageHolder(view);
        }

        // The wrapper is stored as the item view's tag so that onBindViewHolder fetches the same
        // instance for this holder.
        videoView = new VideoAndImageVideoView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 375));
        VideoHolder holder = new VideoHolder(videoView.inflateView(parent));
        holder.itemView.setTag(videoView);
        holder.itemView.setLayoutParams(params);
        return holder;
    }

    @Override
    public void onBindViewHolder(EmptyHolder viewHolder, final int position) {
        final ImageItem ii = items.get(position);
        if(getItemViewType(position) == 2){
            ImageHolder holder = (ImageHolder) viewHolder;
            Meteor.with(context).loadImage(ii.getImgUrl(), holder.image);

            // The label shows only when showLabel is set and this page is at labelPosition; every
            // other case hides it, which also clears it on recycled holders.
            if (showLabel) {
                if(position == labelPosition) {
                    holder.label.setVisibility(View.VISIBLE);
                } else {
                    holder.label.setVisibility(View.GONE);
                }

            } else {
                holder.label.setVisibility(View.GONE);
            }

            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MicroshopRouter.getInstance().homeBtnForward("https://cuxiao.m.mivaro.com/scms/zpbzym.html");
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Always opens the preview at index 0, whichever image page was tapped.
                    openPreview(0);
                }
            });
        } else if(getItemViewType(position) == 1){
            VideoHolder aud = (VideoHolder) viewHolder;
            VideoAndImageVideoView vv = (VideoAndImageVideoView)aud.itemView.getTag();
            // These values are pushed on every bind, so a change to productDetail or the two flags
            // only shows once the video page is bound again.
            vv.setProductDetail(productDetail);
            vv.setPgTrack(showCounter);
            vv.setCommodityTrack(showBadge);
            vv.setVideoSource(ii.getVideoUrl(),aud.itemView);
            vv.setVideoData(ii.getTime(), ii.getVideoBGUrl());
        }
    }

    public void openPreview(final int position) {
        // Without any image URL the preview is not opened.
        if (imageUrls.size() <= 0) {
            return;
        }
        Intent intent = new Intent(context, CommodityFoundGraphicPreviewActivity.class);
        intent.putExtra("image_index", position);
        ArrayList<IImgPagerUri> images = new ArrayList<IImgPagerUri>();
        for (int i = 0; i < imageUrls.size(); i ++) {
            IImgPagerUri iImgPagerUri = new ImgPagerUriImpl();
            iImgPagerUri.setImgUrl(imageUrls.get(i));
            images.add(iImgPagerUri);
        }
        intent.putExtra("image_urls", images);
        context.startActivity(intent);
    }

    // 1：视频，2：图片
    @Override
    public int getItemViewType(int position) {
        // Any non-empty video URL makes the page a video, even if it also has an image URL.
        if(!TextUtils.isEmpty(items.get(position).getVideoUrl())){
            return 1;
        }

        return 2;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ImageHolder extends EmptyHolder {

        public ImageView image;
        public View label;

        public ImageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.img);
            label = view.findViewById(R.id.iv_label_sn_international);
        }
    }

    class VideoHolder extends EmptyHolder{

        public VideoHolder(View view) {
            super(view);
        }
    }
    public void setProductDetail(ProductDetailBean pb){
        this.productDetail = pb;
    }

    public void setShowBadge(boolean showBadge){
        this.showBadge = showBadge;
    }

    public void setShowCounter(boolean showCounter){
        this.showCounter = showCounter;
    }

    /**
     * Null or empty input is ignored and the previous pages stay. Otherwise the list is held by
     * reference, the image URL list is rebuilt and the whole adapter is refreshed.
     */
    public void setItems(List<ImageItem> items) {
        if(CollectionUtils2.isEmpty(items)){
            return;
        }
        this.items = items;
        imageUrls.clear();
        for (ImageItem imageItem : items) {
            if (!TextUtils.isEmpty(imageItem.getImgUrl())) {
                imageUrls.add(imageItem.getImgUrl());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter; the new label state takes effect from the next bind.
     */
    public void setLabelState(boolean showLabel, int labelPosition) {
        this.showLabel = showLabel;
        this.labelPosition = labelPosition;
    }
}
