/*
 * Shows a grid of square picture cells for one commodity, each a third of the screen width less
 * 42dp of margins. The cell at position 0 also shows the commodity's price and logs an exposure
 * event. Tapping it opens the commodity detail page, taking the Pg detail route when
 * goodsBean.isPgGood() is true. Tapping any other cell opens FoundGraphicPreviewActivity with the
 * preview list minus its first entry. items drives the cells and their images, while previewItems
 * only feeds the preview, and the navigator is created on the first tap and reused after that.
 */
package com.mivaro.mobile.microshop.found.adapter;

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
import com.mivaro.mobile.microshop.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.microshop.custom.picbrowser.ImgPagerUriImpl;
import com.mivaro.mobile.microshop.found.bean.FoundPicItemBean;
import com.mivaro.mobile.microshop.found.ui.activity.FoundGraphicPreviewActivity;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.popularize.presenter.ActivityPresenter;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GraphicPicAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Pictures shown in the cells; a null list makes getItemCount return 0.
     */
    private List<FoundPicItemBean> items;
    private FloorItemGoodBean goodsBean;
    private HomeProductController productController;
    /**
     * Built lazily in the click handler, then shared by every cell of this adapter.
     */
    private IntentNavigator purchaseDialog = null;
    /**
     * Zero-based; the tracking label adds one, so 0 gives "xiangqing1".
     */
    private int sectionIndex;
    /**
     * Source of the preview URLs; its entry 0 is always left out of the preview.
     */
    private List<FoundPicItemBean> previewItems;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only createPicHolder builds holders here, so the cast always holds.
        bindPicHolder((PicViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPicHolder(parent, viewType);
    }

    public GraphicPicAdapter(Context context, List<FoundPicItemBean> previewItems, List<FoundPicItemBean> items, FloorItemGoodBean goodsBean, HomeProductController productController, int sectionIndex) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.previewItems = previewItems;
        this.items = items;
        this.goodsBean = goodsBean;
        this.productController = productController;
        this.sectionIndex = sectionIndex;
    }

    public PicViewHolder createPicHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.item_found_graphic_pic, parent, false);
        PicViewHolder holder = new PicViewHolder(view);
        // Integer division of the remaining width into three columns. For example, a 1080px screen
        // at 3px per dp leaves 1080 - 72 - 54 = 954, so each cell is 318px.
        holder.itemView.getLayoutParams().width = (DensityUtils.getScreenSize(context)[0] - DensityUtils.dpToPx(context, 24f) - DensityUtils.dpToPx(context, 18f)) / 3;
        // Copying the width into the height keeps every cell square.
        holder.itemView.getLayoutParams().height = holder.itemView.getLayoutParams().width;
        return holder;
    }

    public void bindPicHolder(PicViewHolder viewHolder, int position) {
        String imgUrl = items.get(position).getImgUrl();
        Meteor.with(this.context).loadImage(imgUrl, viewHolder.picView);

        // Runs on every bind of the first cell, so scrolling it back into view logs the exposure
        // again.
        if (position == 0) {
            UnionStatisticsUtil.exposureWithShop("AhF0TrAaaa", "tuwen", "xiangqing" + (sectionIndex + 1),
                    goodsBean.getCommodityCode(), goodsBean.getSupplierCode());
            CharSequence priceText = ActivityPresenter.resolvePriceText(this.context, goodsBean.getCommodityPrice(), goodsBean.getSupplierCode(), goodsBean.getCommodityCode(), productController);
            if (!TextUtils.isEmpty(priceText)) {
                bindPriceText(priceText.toString(), viewHolder, 3,
                        goodsBean.getIsLocalSales());
            }
            viewHolder.priceView.setVisibility(View.VISIBLE);
        } else {
            // A recycled holder may have shown the price before, so non-first cells hide it
            // explicitly.
            viewHolder.priceView.setVisibility(View.GONE);
        }
        // The listener captures this bind's position, and each rebind replaces it with a new one.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (purchaseDialog == null) {
                    purchaseDialog = new IntentNavigator(context);
                }
                if (position == 0) {
                    UnionStatisticsUtil.commClickWithShop("AhF0TrAaaa", "tuwen", "xiangqing" + (sectionIndex + 1),
                            goodsBean.getCommodityCode(), goodsBean.getSupplierCode());
                    if (!goodsBean.isPgGood()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("commodityCode", goodsBean.getCommodityCode());
                        bundle.putString("supplierCode", goodsBean.getSupplierCode());
                        bundle.putLong("isIndepent", goodsBean.getIsIndepent());
                        purchaseDialog.goToCommodityNew(bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        purchaseDialog.goToPgCommodityDetail(goodsBean.getCommodityCode(), goodsBean.getSupplierCode(), goodsBean.getPgActionId(), "", bundle);
                    }
                } else {
                    // With an empty preview list the tap does nothing.
                    if (previewItems.size() <= 0) return;
                    Intent intent = new Intent(context, FoundGraphicPreviewActivity.class);
                    // The first cell is not in the preview, so tapping cell 3 opens at index 2,
                    // which holds previewItems.get(3) because the loop below skips entry 0.
                    intent.putExtra("image_index", position - 1);
                    ArrayList<IImgPagerUri> uris = new ArrayList<>();
                    for (int i = 0; i < previewItems.size(); i++) {
                        if (i == 0) continue;
                        FoundPicItemBean item = previewItems.get(i);
                        IImgPagerUri pagerUri = new ImgPagerUriImpl();
                        pagerUri.setImgUrl(item.getImgUrl());
                        uris.add(pagerUri);
                    }
                    intent.putExtra("image_urls", uris);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * A zero price, or a commodity not sold locally, shows the no_sale string instead of a price.
     * Otherwise the price is styled with the given type, which its only caller passes as 3.
     */
    private void bindPriceText(String priceText, PicViewHolder viewHolder, int type, boolean islocalSales) {
        if (Utils.isZeroPrice(priceText) || !islocalSales) {
            viewHolder.priceView.setText(context.getString(R.string.no_sale));
        } else {
            viewHolder.priceView.setText(CommodityLabelSpans.buildStatusPriceText(context, priceText, type));
            Utils.setPriceTypeface(context, viewHolder.priceView);
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    static class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView picView;
        TextView priceView;

        public PicViewHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.img_pic);
            priceView = itemView.findViewById(R.id.tv_price);
        }
    }
}
