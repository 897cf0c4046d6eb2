/*
 * Shows one product row (image, name, price, count) filled from either of two entity types. All
 * three constructors lead into initView, which inflates the row layout into this view and keeps
 * its four child views. The setData overloads then bind an entity to those views. The price text
 * size lives in a field that is read only while binding, so it must be set before setData to
 * affect the shown price.
 */
package com.mivaro.mobile.yunxin.ui.view.template;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;

/**
 * 单个商品item控件
 *
 */
public class ProductItemView extends LinearLayout {
    private static final String TAG = ProductItemView.class.getSimpleName();

    private RoundImageView mProductIcon;
    private TextView mProductName;
    private TextView mProductPrice;
    private TextView mProductNum;
    /**
     * Passed to StringUtils.setPriceTextView on every bind. Changing it later does not restyle a
     * price that is already shown.
     */
    private int prrceTextSize = 27;

    public ProductItemView(Context context) {
        this(context, null);
    }

    public ProductItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater from = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so findViewById on the returned view finds them.
        View view = from.inflate(R.layout.view_product_item, this);
        mProductIcon = (RoundImageView) view.findViewById(R.id.product_icon);
        mProductName = (TextView) view.findViewById(R.id.product_name);
        mProductPrice = (TextView) view.findViewById(R.id.product_price);
        mProductNum = (TextView) view.findViewById(R.id.product_num);
    }


    public void setPrrceTextSize(int prrceTextSize){
        this.prrceTextSize = prrceTextSize;
    }


    /**
     * A null entity returns early and leaves the previous content on screen.
     */
    public void setData(Template2MsgEntity.ProductObj dataBean) {
        if (dataBean == null) {
            return;
        }
        YXImageUtils.loadImageWithDefault(getContext(), this.mProductIcon, dataBean.getImgUrl(), R.drawable.default_background_band_edge_small);
        ViewUtils.setViewText(mProductName, dataBean.getTitle());
        // The price text is the currency symbol resource followed by the formatted price, drawn at
        // prrceTextSize.
        StringUtils.setPriceTextView(getContext(), mProductPrice,prrceTextSize, getContext().getString(R.string.prcie_symbol) + StringUtils.formateNormalPrice(dataBean.getPrice(), true));
        // Clears the count, so a row that earlier showed an event card does not keep its old "xN"
        // text.
        ViewUtils.setViewText(mProductNum, "");
    }

    public void setData(Template2MsgEntity.EventCardObj dataBean) {
        if (dataBean == null) {
            return;
        }
        YXImageUtils.loadImageWithDefault(getContext(), this.mProductIcon, dataBean.getCommodityPicUrl(),
                R.drawable.default_background_band_edge_small);
        ViewUtils.setViewText(mProductName, dataBean.getCommodityName());
        // Event cards put the return amount in the price slot and also fill the count.
        StringUtils.setPriceTextView(getContext(), mProductPrice,prrceTextSize, getContext().getString(R.string.prcie_symbol) + StringUtils.formateNormalPrice(dataBean.getReturnAmount(), true));
        ViewUtils.setViewText(mProductNum, getQuantity(dataBean.getQuantity()));
    }

    /**
     * Cuts everything from the first dot onward and prefixes "x": "12.00" gives "x12", "3" gives
     * "x3", "1.5" gives "x1", and null or empty gives just "x".
     */
    private String getQuantity(String quantity){
        String str = "";
        if(!TextUtils.isEmpty(quantity)){
            str = quantity.contains(".") ? quantity.substring(0,quantity.indexOf(".")) : quantity;
        }
        str = "x" + str;
        return str;
    }

}
