package com.mivaro.mobile.yunxin.view.orderview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.OrderInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderItemInfoEntity;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

/**
 * 聊天里选订单时订单中的一件商品：顶部分隔线、供应商栏、商品图与编码、右侧箭头
 */
public class ChatOrderItemView extends LinearLayout {

    private final View mTopLine;
    private final TextView mSupplierTV;
    private final ImageView mProductIV;
    private final TextView mProductTV;
    private final ImageView mRightIV;

    public ChatOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = dp(10);

        mTopLine = new View(context);
        mTopLine.setBackgroundColor(ContextCompat.getColor(context, R.color.yx_color_CCCCCC));
        addView(mTopLine, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        mSupplierTV = new TextView(context);
        mSupplierTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mSupplierTV.setTextColor(ContextCompat.getColor(context, R.color.yx_color_666666));
        mSupplierTV.setPadding(padding, padding, padding, 0);
        mSupplierTV.setVisibility(GONE);
        addView(mSupplierTV, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout productRow = new LinearLayout(context);
        productRow.setOrientation(HORIZONTAL);
        productRow.setGravity(Gravity.CENTER_VERTICAL);
        productRow.setPadding(padding, padding, padding, padding);
        mProductIV = new ImageView(context);
        mProductIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
        productRow.addView(mProductIV, new LayoutParams(dp(70), dp(70)));
        mProductTV = new TextView(context);
        mProductTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mProductTV.setTextColor(ContextCompat.getColor(context, R.color.yx_color_222222));
        mProductTV.setPadding(padding, 0, padding, 0);
        productRow.addView(mProductTV, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mRightIV = new ImageView(context);
        mRightIV.setImageResource(R.drawable.arrow_right);
        productRow.addView(mRightIV, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(productRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 商品图取 imgUrl，没有时由商品编码与供应商编码拼出（与订单缩略图同一规则）
     */
    public void setOrderItemProduct(OrderInfoEntity order, OrderItemInfoEntity item) {
        if (item == null) {
            mSupplierTV.setText("");
            mProductTV.setText("");
            mProductIV.setImageResource(R.drawable.default_background_band_edge_small);
            return;
        }
        mSupplierTV.setText(TextUtils.isEmpty(item.getVendorCode()) ? "" : item.getVendorCode());
        mProductTV.setText(TextUtils.isEmpty(item.getPartNumber()) ? "" : item.getPartNumber());
        String imageUrl = item.getImgUrl();
        if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(item.getPartNumber())) {
            String vendorCode = TextUtils.isEmpty(item.getVendorCode()) ? "0000000000" : item.getVendorCode();
            imageUrl = ImageUrlBuilder.buildImgMoreURI(item.getPartNumber(), vendorCode, 1,
                    ChatUtils.isGetHighQuality(getContext()) ? 160 : 100);
        }
        mProductIV.setImageResource(R.drawable.default_background_band_edge_small);
        if (!TextUtils.isEmpty(imageUrl)) {
            Meteor.with(getContext()).loadImage(imageUrl, mProductIV, R.drawable.default_background_band_edge_small);
        }
    }

    public void setRightVisible(boolean visible) {
        mRightIV.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSupplierLayoutVisible(boolean visible) {
        mSupplierTV.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setProductTopLineVisible(boolean visible) {
        mTopLine.setVisibility(visible ? VISIBLE : GONE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
