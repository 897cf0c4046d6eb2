package com.mivaro.mobile.smallshop.item;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.microshop.home.bean.TagCMSBean;
import com.mivaro.mobile.smallshop.activity.SSCommodityDetailActivity;
import com.mivaro.mobile.smallshop.adapter.base.AdapterItem;
import com.mivaro.mobile.smallshop.model.ShopCMSBean;

import java.util.List;

/**
 * The head of the shop's choice feed (精选头部, the CMS floor "home_choice"): its pictures side by
 * side. A picture names a commodity (elementDesc); once the shop's store is known (setStoreInfo)
 * a tap opens that commodity in the store.
 */
public class ChoiceHeaderItem implements AdapterItem {
    private final Context context;
    private final ImageLoader imageLoader;
    private final ShopCMSBean floor;
    private String storeCode;
    private String supplierCode;

    /**
     * @param listType the list it is shown in (not used by the row)
     */
    public ChoiceHeaderItem(Context context, ImageLoader imageLoader, ShopCMSBean floor, int listType) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.floor = floor;
    }

    public void setStoreInfo(String storeCode, String supplierCode) {
        this.storeCode = storeCode;
        this.supplierCode = supplierCode;
    }

    @Override
    public View createView(ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    public void bindView(View view, int position) {
        LinearLayout row = (LinearLayout) view;
        row.removeAllViews();
        List<TagCMSBean> tags = floor == null ? null : floor.getTag();
        if (tags == null || tags.isEmpty()) {
            return;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels / tags.size();
        for (final TagCMSBean tag : tags) {
            ImageView picture = new ImageView(context);
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            picture.setAdjustViewBounds(true);
            row.addView(picture, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (tag == null) {
                continue;
            }
            imageLoader.loadImage(tag.getPicUrl(), picture);
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(tag.getElementDesc()) || TextUtils.isEmpty(storeCode)) {
                        return;
                    }
                    Intent intent = new Intent(context, SSCommodityDetailActivity.class);
                    intent.putExtra("detail_shopcode", storeCode);
                    intent.putExtra("detail_commoditycode", tag.getElementDesc());
                    intent.putExtra("detail_suppliercode", supplierCode);
                    context.startActivity(intent);
                }
            });
        }
    }
}
