package com.mivaro.mobile.microshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.imageloader.ImageFetcher;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.view.SharePopupWindow;

import java.util.List;

/**
 * The goods of a brand sale, columnCount of them a row: picture, name, price and commission, with
 * a share button that opens the share popup for the commodity.
 */
public class BrandCommodityAdapter extends BaseAdapter {

    private final Context context;
    private List<StoreInfo.BrandCommodity> commodities;
    private final ImageFetcher imageLoader;
    private final int columnCount;
    private SharePopupWindow shareHelper;

    public BrandCommodityAdapter(Context context, List<StoreInfo.BrandCommodity> commodities, ImageFetcher imageLoader,
                                 int columnCount) {
        this.context = context;
        this.commodities = commodities;
        this.imageLoader = imageLoader;
        this.columnCount = columnCount < 1 ? 1 : columnCount;
    }

    public void setData(List<StoreInfo.BrandCommodity> commodities) {
        this.commodities = commodities;
    }

    /**
     * The share popup that a share button opened last, or null.
     */
    public SharePopupWindow getShareHelper() {
        return shareHelper;
    }

    @Override
    public int getCount() {
        int size = commodities == null ? 0 : commodities.size();
        return (size + columnCount - 1) / columnCount;
    }

    @Override
    public Object getItem(int position) {
        return commodities.get(position * columnCount);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(context);
        row.removeAllViews();
        row.setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < columnCount; i++) {
            int index = position * columnCount + i;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            if (index >= commodities.size()) {
                row.addView(new View(context), params);
                continue;
            }
            View cell = inflater.inflate(R.layout.item_store_product, row, false);
            bindCell(cell, commodities.get(index));
            row.addView(cell, params);
        }
        return row;
    }

    private void bindCell(View cell, final StoreInfo.BrandCommodity commodity) {
        ImageView image = (ImageView) cell.findViewById(R.id.product_img);
        if (imageLoader != null) {
            imageLoader.load(commodity.imgUrl, image);
        }
        ((TextView) cell.findViewById(R.id.product_name)).setText(commodity.commodityName);
        ((TextView) cell.findViewById(R.id.product_price)).setText(
                TextUtils.isEmpty(commodity.salePrice) ? "" : "¥" + commodity.salePrice);
        ((TextView) cell.findViewById(R.id.product_commission)).setText(commodity.commission);
        cell.findViewById(R.id.product_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    shareHelper = new SharePopupWindow(activity, commodity, null, null, null);
                    shareHelper.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }
}
