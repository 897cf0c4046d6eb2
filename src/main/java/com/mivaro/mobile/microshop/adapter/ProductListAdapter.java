package com.mivaro.mobile.microshop.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.imageloader.ImageFetcher;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.entity.ShoppingList;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.view.SharePopupWindow;

import java.util.List;

/**
 * The goods of a store label or of a shopping list: picture, name, price and commission, with a
 * share button that opens the share popup for the row's commodity.
 */
public class ProductListAdapter extends BaseAdapter {

    private final Activity activity;
    private List<StoreInfo.Commodity> commodities;
    private StoreInfo.Label label;
    private ShoppingList shoppingList;
    private final ImageFetcher imageLoader;
    private final ProductDataListener dataListener;
    private Handler handler;
    private SharePopupWindow shareHelper;

    public ProductListAdapter(Activity activity, List<StoreInfo.Commodity> commodities, StoreInfo.Label label,
                              ImageFetcher imageLoader, ProductDataListener dataListener) {
        this.activity = activity;
        this.commodities = commodities;
        this.label = label;
        this.imageLoader = imageLoader;
        this.dataListener = dataListener;
    }

    public ProductListAdapter(Activity activity, List<StoreInfo.Commodity> commodities, ImageFetcher imageLoader,
                              ShoppingList shoppingList, ProductDataListener dataListener) {
        this(activity, commodities, (StoreInfo.Label) null, imageLoader, dataListener);
        this.shoppingList = shoppingList;
    }

    public List<StoreInfo.Commodity> getCommodities() {
        return commodities;
    }

    public void setCommodities(List<StoreInfo.Commodity> commodities) {
        this.commodities = commodities;
    }

    public void setLabel(StoreInfo.Label label) {
        this.label = label;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * The share popup that a row's share button opened last, or null.
     */
    public SharePopupWindow getShareHelper() {
        return shareHelper;
    }

    /**
     * Closes the share popup of the last row, when it is still open.
     */
    public void reset() {
        if (shareHelper != null && shareHelper.isShowing()) {
            shareHelper.dismiss();
        }
    }

    @Override
    public int getCount() {
        return commodities == null ? 0 : commodities.size();
    }

    @Override
    public StoreInfo.Commodity getItem(int position) {
        return commodities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_store_product, parent, false);
        }
        final StoreInfo.Commodity commodity = getItem(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.product_img);
        if (imageLoader != null) {
            imageLoader.load(commodity.imgUrl, image);
        }
        ((TextView) convertView.findViewById(R.id.product_name)).setText(commodity.name);
        ((TextView) convertView.findViewById(R.id.product_price)).setText("¥" + commodity.salePrice);
        ((TextView) convertView.findViewById(R.id.product_commission)).setText(commodity.commission);
        convertView.findViewById(R.id.product_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareHelper = new SharePopupWindow(activity, commodity, null, null, null);
                shareHelper.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });
        return convertView;
    }
}
