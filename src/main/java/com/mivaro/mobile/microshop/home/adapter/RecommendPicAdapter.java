/*
 * Shows a commodity's pictures as a grid of square cells, three across, and lets the user select
 * pictures or tap one to open a video player or an image preview. Selection is kept in two places
 * that must agree: each item's picIsSelect flag and the selectedPics list, whose order gives each
 * picture's rank. The constructor seeds that list from the flags, the select button's listener
 * updates both, and every rebind redraws the check state from the list. The mode value decides two
 * things: whether the select button shows, and whether clicks are sent to UnionStatisticsUtil.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.microshop.custom.picbrowser.ImgPagerUriImpl;
import com.mivaro.mobile.microshop.found.ui.activity.FoundGraphicPreviewActivity;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.RecommendPicItemBean;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendPicAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Mode 3 preselects every picture and hides the select button; only modes 1 and 2 send click
     * tracking events.
     */
    private int mode;
    private List<RecommendPicItemBean> picList;
    private CommodityItem commodity;
    private int floorIndex;


    private CommodityDetail2 trackEvent;
    private String pageCode = "";
    private String moduleCode = "";
    /**
     * Holds the selected pictures in the order they were picked, and that order is the rank that
     * getSelectIndex reports; callers read it through getSelectedPics.
     */
    public ArrayList<RecommendPicItemBean> selectedPics = new ArrayList<>();

    private IntentNavigator navigator = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPicViewHolder((PicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPicViewHolder(parent, viewType);
    }

    /**
     * The selection list is built here, so picList must already carry each item's picIsSelect flag
     * when the adapter is created.
     */
    public RecommendPicAdapter(Context context, List<RecommendPicItemBean> picList, CommodityItem commodity, int mode, String pageCode, String moduleCode, int floorIndex) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.picList = picList;
        this.mode = mode;
        this.pageCode = pageCode;
        this.moduleCode = moduleCode;
        this.floorIndex = floorIndex;
        // Goes through picList in order, so pictures that start out selected are ranked by their
        // list position; in mode 3 every flag is set first, so every item is added.
        for (RecommendPicItemBean item : picList) {
            if (this.mode == 3) {
                item.setPicIsSelect(true);
            }
            if (item.isPicIsSelect()) {
                this.selectedPics.add(item);
            }
        }
        this.commodity = commodity;
    }

    public ArrayList<RecommendPicItemBean> getSelectedPics() {
        return selectedPics;
    }

    /**
     * Copies the commodity fields into a new FloorItemGoodBean, which the video branch of the item
     * click puts into the player Bundle; when commodity is null it returns an empty bean.
     */
    public FloorItemGoodBean getCommodityBean() {
        FloorItemGoodBean goodBean = new FloorItemGoodBean();
        if (commodity != null) {
            goodBean.setCommodityName(commodity.getCommodityName());
            goodBean.setSupplierCode(commodity.getSupplierCode());
            goodBean.setCommodityCode(commodity.getCommodityCode());
            goodBean.setCommodityPrice(commodity.getCommodityPrice());
            goodBean.setCouponSpecialPrice(commodity.getCouponSpecialPrice());
            goodBean.setOwnCommodity(commodity.getIsOwnCommodity());
            goodBean.setImgVersion(commodity.getImageVersion());
            // An empty commodityType or priceTypeCode becomes "0", and an empty pgActionId becomes
            // "" below, so these fields hold a value whenever commodity is present.
            goodBean.setCommodityType(!TextUtils.isEmpty(commodity.getCommodityType()) ? commodity.getCommodityType() : "0");
            goodBean.setPriceTypeCode(!TextUtils.isEmpty(commodity.getPriceTypeCode()) ? commodity.getPriceTypeCode() : "0");
            goodBean.setSnPrice(commodity.getSnPrice());
            goodBean.setCouponSpecialPrice(commodity.getCouponSpecialPrice());
            goodBean.setPgActionId(TextUtils.isEmpty(commodity.getPgActionId()) ? "" : commodity.getPgActionId());
            goodBean.setActivityId(commodity.getActivityId());
            goodBean.setSellingPoint(commodity.getSellingPoint());
            goodBean.setCommissionPrice(commodity.getCommissionPrice());
            goodBean.setRebateCommissionRate(commodity.getRebateCommissionRate());
        }
        return goodBean;
    }

    public PicViewHolder createPicViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = inflater.inflate(R.layout.item_recommend_pic, viewGroup, false);
        PicViewHolder holder = new PicViewHolder(itemView);
        // One third of the screen width after 24dp and 18dp are taken off; for example, on a
        // 1080px screen at density 3 that is (1080 - 72 - 54) / 3 = 318px.
        holder.itemView.getLayoutParams().width = (DensityUtils.getScreenSize(context)[0] - DensityUtils.dp2px(context, 24.0F) - DensityUtils.dp2px(context, 18.0F)) / 3;
        // Height is set equal to width, which keeps each cell square.
        holder.itemView.getLayoutParams().height = holder.itemView.getLayoutParams().width;
        return holder;
    }

    public void bindPicViewHolder(PicViewHolder holder, final int position) {
        final RecommendPicItemBean item = picList.get(position);
        // Every picture shows its image URL, video items included; a non-empty video URL only
        // makes the time label visible.
        Meteor.with(context).loadImage(item.getImgUrl(), holder.picImage);
        if (!TextUtils.isEmpty(item.getVideoUrl())) {
            holder.timeText.setVisibility(View.VISIBLE);
        } else {
            holder.timeText.setVisibility(View.GONE);
        }

        if (mode == 3) {
            holder.selectText.setVisibility(View.GONE);
        } else {
            holder.selectText.setVisibility(View.VISIBLE);
        }

        // A picture's rank is its 1-based position in selectedPics. Only ranks "1" to "3" get the
        // checked drawable; any other rank, and the empty string for a picture that is not
        // selected, get the unselect drawable.
        String selectIndex = getSelectIndex(item);
        if (TextUtils.equals("1", selectIndex)) {
            holder.selectText.setBackgroundResource(R.drawable.ic_check_agreement_checked);
        } else if (TextUtils.equals("2", selectIndex)) {
            holder.selectText.setBackgroundResource(R.drawable.ic_check_agreement_checked);
        } else if (TextUtils.equals("3", selectIndex)) {
            holder.selectText.setBackgroundResource(R.drawable.ic_check_agreement_checked);
        } else {
            holder.selectText.setBackgroundResource(R.mipmap.item_pic_unselect);
        }

        holder.selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the item's flag and its list membership together. Removing an item moves
                // every later pick up one rank.
                if (item.isPicIsSelect()) {
                    item.setPicIsSelect(false);
                    selectedPics.remove(item);
                } else {
                    item.setPicIsSelect(true);
                    // The contains check keeps selectedPics free of duplicates when an item is
                    // selected again.
                    if (!selectedPics.contains(item)) {
                        selectedPics.add(item);
                    }
                    if (mode == 1 || mode == 2) {
                        CommodityDetail2.Builder builder = new CommodityDetail2.Builder();
                        // The subtitle is plain string concatenation of the 1-based floor and
                        // position, so floorIndex 0 and position 2 give "xzsc13".
                        trackEvent = builder.withPrimaryKey(pageCode).withTitle(moduleCode).withSubtitle("xzsc" + (floorIndex + 1) + (position + 1)).build();
                        UnionStatisticsUtil.trackClick(trackEvent);
                    }
                }
                // A full refresh is needed because one toggle can change the rank, and so the
                // drawable, of other cells as well as this one.
                notifyDataSetChanged();
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1 || mode == 2) {
                    CommodityDetail2.Builder builder = new CommodityDetail2.Builder();
                    trackEvent = builder.withPrimaryKey(pageCode).withTitle(moduleCode).withSubtitle("cksc" + (floorIndex + 1) + (position + 1)).build();
                    UnionStatisticsUtil.trackClick(trackEvent);
                }

                if (navigator == null) {
                    navigator = new IntentNavigator(context);
                }
                // A picture with a video URL opens the video player with this commodity's bean and
                // empty author fields, and the image preview below is skipped.
                if (!TextUtils.isEmpty(item.getVideoUrl())) {
                    FloorItemGoodBean bean = getCommodityBean();
                    Bundle b = new Bundle();
                    b.putInt("from_type", 3);
                    b.putString("video_url", item.getVideoUrl());
                    b.putSerializable("commodity", bean);
                    b.putString("commodity_des", "");
                    b.putString("author_head_url", "");
                    b.putString("author_nickname", "");
                    new IntentNavigator(context).goToVideoPlayer(b);
                } else {
                    // This check stops the preview from being opened with an empty list.
                    if (picList.size() <= 0)
                        return;
                    Intent intent = new Intent(context, FoundGraphicPreviewActivity.class);
                    ArrayList<IImgPagerUri> imgUrls = new ArrayList<>();
                    boolean isHasVideo = false;
                    // Only pictures without a video URL go into the preview list, so its indices
                    // can differ from adapter positions.
                    for (int i = 0; i < picList.size(); i++) {
                        RecommendPicItemBean bean = picList.get(i);
                        if (TextUtils.isEmpty(bean.getVideoUrl())) {
                            IImgPagerUri imgPagerUri = new ImgPagerUriImpl();
                            imgPagerUri.setImgUrl(bean.getImgUrl());
                            imgUrls.add(imgPagerUri);
                        } else {
                            isHasVideo = true;
                        }
                    }
                    // video items are left out of the preview list, so the index shifts by one
                    if (!isHasVideo) {
                        intent.putExtra("image_index", position);
                    } else {
                        intent.putExtra("image_index", position - 1);
                    }
                    intent.putExtra("image_urls", imgUrls);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns the 1-based rank as a string, or "" when the bean is not selected.
     */
    private String getSelectIndex(RecommendPicItemBean bean) {
        if (selectedPics != null && selectedPics.contains(bean)) {
            return "" + (selectedPics.indexOf(bean) + 1);
        }
        return "";
    }

    @Override
    public int getItemCount() {
        // A null picList is treated as empty.
        return picList == null ? 0 : picList.size();
    }


    /**
     * Looks up the image, select button and time label once per inflated cell, so binding does not
     * search the view tree again.
     */
    static class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView picImage;
        TextView selectText;
        TextView timeText;

        public PicViewHolder(View itemView) {
            super(itemView);
            picImage = itemView.findViewById(R.id.img_pic);
            selectText = itemView.findViewById(R.id.img_select_txt);
            timeText = itemView.findViewById(R.id.pic_time);
        }
    }
}
