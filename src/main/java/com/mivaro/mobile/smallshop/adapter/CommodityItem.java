package com.mivaro.mobile.smallshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.activity.SSCommodityDetailActivity;
import com.mivaro.mobile.smallshop.adapter.base.AdapterItem;
import com.mivaro.mobile.smallshop.model.QueryCommodityBean;
import com.mivaro.mobile.smallshop.util.CommonUtil;

/**
 * One commodity of a store's list: picture, name, price and monthly sales. A tap opens its detail
 * page, unless it is not on sale ("0").
 */
public class CommodityItem implements AdapterItem {
    private final Context context;
    private final QueryCommodityBean.Commodity commodity;

    /**
     * @param listType      the list it is shown in (not used by the row)
     */
    public CommodityItem(Context context, QueryCommodityBean.Commodity commodity, int listType) {
        this.context = context;
        this.commodity = commodity;
    }

    /**
     * @param categoryIndex the category of the shop list it belongs to (not used by the row)
     */
    public CommodityItem(Context context, QueryCommodityBean.Commodity commodity, int listType, int categoryIndex) {
        this(context, commodity, listType);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    @Override
    public View createView(ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(dp(12), dp(8), dp(12), dp(8));
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(picture, new LinearLayout.LayoutParams(dp(90), dp(90)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        textsParams.leftMargin = dp(10);
        row.addView(texts, textsParams);
        TextView name = new TextView(context);
        name.setMaxLines(2);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        name.setTextColor(Color.parseColor("#333333"));
        texts.addView(name);
        TextView price = new TextView(context);
        price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        price.setTextColor(Color.parseColor("#FF5500"));
        texts.addView(price);
        TextView sales = new TextView(context);
        sales.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        sales.setTextColor(Color.parseColor("#999999"));
        texts.addView(sales);
        row.setTag(new View[]{picture, name, price, sales});
        return row;
    }

    @Override
    public void bindView(View view, int position) {
        View[] parts = (View[]) view.getTag();
        new ImageLoader(context).loadImage(commodity.getPictureUrl(), (ImageView) parts[0]);
        ((TextView) parts[1]).setText(commodity.getCommodityName());
        ((TextView) parts[2]).setText(TextUtils.isEmpty(commodity.getCommodityPrice()) ? ""
                : Html.fromHtml("&yen") + commodity.getCommodityPrice());
        ((TextView) parts[3]).setText(context.getString(R.string.ss_commodity_detail_yishou)
                + CommonUtil.formatCount(commodity.getMonthlySales(), context) + context.getString(R.string.jianshu));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(commodity.getIsSale()) || "0".equals(commodity.getIsSale())) {
                    return;
                }
                Intent intent = new Intent(context, SSCommodityDetailActivity.class);
                intent.putExtra("detail_shopcode", commodity.getShopCode());
                intent.putExtra("detail_commoditycode", commodity.getCommodityCode());
                intent.putExtra("detail_suppliercode", commodity.getSupplierCode());
                intent.putExtra("detail_pg_commodity", commodity.getCommodityType());
                context.startActivity(intent);
            }
        });
    }
}
