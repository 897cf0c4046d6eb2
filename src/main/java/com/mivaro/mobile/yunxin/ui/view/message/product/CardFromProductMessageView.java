/*
 * Product card row. showMessage binds the base, sets the top margin by position, and shows the
 * product name, the price split across symbol, integer and decimal views, and an image. The image
 * URL comes from products info only when a switch allows it. Otherwise a URL is built from the
 * product number and a code chosen by product type. Tapping the card calls onBackPressed, while
 * the button sends the product link through the presenter using the products info kept from the
 * last full binding.
 */
package com.mivaro.mobile.yunxin.ui.view.message.product;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseMessageView;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardFromProductMessageView extends BaseMessageView implements View.OnClickListener {

    private ImageView mGoodsImage;
    private TextView mProductName;
    private TextView mProductPrice;//价格整数部分
    private TextView mProductPriceDot;//价格小数部分
    private TextView mProductPriceRMB;//货币符号
    private View mContentView;
    /**
     * Assigned only when a binding gets past the null check. An early return leaves the previous
     * value, which the button click still uses.
     */
    private ProductsInfoEntity mProductsInfo;

    public CardFromProductMessageView(Context context) {
        this(context, null);
    }

    public CardFromProductMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_from_goods_view;
    }

    @Override
    protected void findView() {
        super.findView();
        mGoodsImage = (ImageView) findViewById(R.id.goods_image);
        mProductName = (TextView) findViewById(R.id.product_name);
        mProductPrice = (TextView) findViewById(R.id.product_price);
        mProductPriceDot = (TextView) findViewById(R.id.product_price_dot);
        mProductPriceRMB = (TextView) findViewById(R.id.product_price_Y);
        mContentView = findViewById(R.id.goods_info);
        mContentView.setOnClickListener(this);
        findViewById(R.id.product_bt).setOnClickListener(this);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msg, ConversationEntity entity,
                            List<MsgEntity> chatRecords, int unReadMsgCount) {
        super.showMessage(activity, msg, entity, chatRecords, unReadMsgCount);
        // Runs before the null checks. Position 0 gets 10dp and others 20dp, as in resetTopMargin.
        resetTopMargin(mPosition == 0);
        if (mMessage == null || msg.getProductsInfo() == null) {
            return;
        }
        mProductsInfo = msg.getProductsInfo();
        mProductName.setText(mProductsInfo.getGoodsName());
        // An empty formatted price blanks the integer view and hides both the symbol and the
        // decimal view.
        String goodPrice = ChatUtils.getGoodsPrice(mProductsInfo.getGoodsPrice());
        if (TextUtils.isEmpty(goodPrice)) {
            mProductPrice.setText("");
            ViewUtils.setViewVisibility(mProductPriceRMB, View.GONE);
            ViewUtils.setViewVisibility(mProductPriceDot, View.GONE);
        } else {
            // A value that fails isPrice is shown whole in the integer view, with the symbol and
            // decimals hidden.
            if (!isPrice(goodPrice)) {
                mProductPrice.setText(goodPrice);
                ViewUtils.setViewVisibility(mProductPriceRMB, View.GONE);
                ViewUtils.setViewVisibility(mProductPriceDot, View.GONE);
            } else {
                ViewUtils.setViewVisibility(mProductPriceRMB, View.VISIBLE);
                ViewUtils.setViewVisibility(mProductPriceDot, View.VISIBLE);
                mProductPriceRMB.setText("¥ ");
                // Trace: "¥12.5" loses its symbol to become "12.5", splits into "12" and "5", and
                // shows "¥ ", "12", ".5". "30" has no fraction and shows ".00".
                String priceReplace = goodPrice;
                if (goodPrice.indexOf("¥") != -1) {
                    priceReplace = priceReplace.replace("¥", "");
                }
                // split takes a regex, so the dot is escaped; an unescaped "." would match every
                // character.
                String[] priceSplit = priceReplace.split("\\.");
                mProductPrice.setText(priceSplit[0]);
                String dot = "00";
                if (priceSplit.length > 1) {
                    dot = priceSplit[1];
                }
                mProductPriceDot.setText("." + dot);
            }
        }

        String sc = mProductsInfo.getSc();
        // The switch decides whether the products info image URL may be used. When it is off,
        // imgUrl starts empty and the built URL below is used.
        boolean showPLimit = YxSwitchManager.getInstance().getNeedProductUrlSwitch(context);
        String imgUrl = showPLimit ? mProductsInfo.getGoodsImage() : "";
        if (TextUtils.isEmpty(imgUrl)) {
            // For product types "temai", "HWG" and "LY" the code comes from the group member
            // field, otherwise from sc. Either one falls back to the fixed default code when
            // empty.
            if ("temai".equals(mProductsInfo.getProductType())
                    || "HWG".equals(mProductsInfo.getProductType())
                    || "LY".equals(mProductsInfo.getProductType())) {
                imgUrl = ImageUrlBuilder.buildImgMoreURI(mProductsInfo.getPno(), !TextUtils.isEmpty(mProductsInfo.getGroupmember()) ? mProductsInfo.getGroupmember() : "0000000000", 1, 100);
            } else {
                imgUrl = ImageUrlBuilder.buildImgMoreURI(mProductsInfo.getPno(), TextUtils.isEmpty(sc) ? "0000000000" : sc, 1, 100);
            }
        }
        // A null context skips loading, leaving the previous image in place.
        if (null != context) {
            Meteor.with(context).loadImage(imgUrl, mGoodsImage, R.drawable.default_background_band_edge_small);
        }
    }

    private void resetTopMargin(boolean isTop) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
        if (isTop) {
            layoutParams.topMargin = DimenUtils.dip2px(getContext(), 10);
        } else {
            layoutParams.topMargin = DimenUtils.dip2px(getContext(), 20);
        }
    }

    @Override
    protected boolean isServerMsg() {
        return mMessage != null && mMessage.isReceiveMsg();
    }

    @Override
    public void onClick(View v) {
        // The button sends the goods URL only when both the presenter and the products info exist.
        // Every other click routed here, such as the goods_info container, goes back.
        if (v.getId() == R.id.product_bt) {
            if (mPresenter != null && mProductsInfo != null) {
                mPresenter.sendGoodsLinkMsg(mProductsInfo.getGoodsUrl());
            }
        } else {
            if (mActivity != null) {
                mActivity.onBackPressed();
            }
        }
    }

    private boolean isPrice(String price) {
        try {
            // Accepts an optional leading "¥", then an integer with no leading zero or a lone 0,
            // then up to two decimals after a point. For example, "¥12.50" and "0.5" pass, while
            // "012" and "1.234" fail.
            String regex = "^(¥)?(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?$"; // 最多两位小数 整数部分不能以0开头
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(price);
            return m.matches();
        } catch (Exception e) {
            // Any exception is treated as not a price, so the price is shown unsplit.
            return false;
        }
    }

}
