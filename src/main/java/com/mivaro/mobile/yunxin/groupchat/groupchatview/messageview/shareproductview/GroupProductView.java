/*
 * Builds the product card shown inside a share message and fills it from a GroupProductInfo. The
 * constructor chain inflates the card layout into this LinearLayout and sizes the image from the
 * screen width; updateView then sets image, name, description, prices, countdown times and sale
 * progress. getProducType drives most choices: type 1 shows the on-sale countdown, type 2 the
 * flash-sale times and progress bar, and any other type neither. Price visibility is worked out
 * from the parsed price and struck-through price, and that result, read back from the views,
 * decides between the price row and the cover view.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.shareproductview;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.groupshareproduct.GroupProductInfo;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.YXImageView;

public class GroupProductView extends LinearLayout {

    private YXImageView mProductImg;//商品图片
    private TextView mProductPrice;//商品价格
    private TextView mProductSNPrice;//商品划线价
    private TextView mProductName;//商品name
    private TextView mProductDesc;//商品描述
    private LinearLayout mLLProductProgress;//商品进度条Ll
    private ProgressBar mPbProductProgress;//商品进度
    private TextView mTvProductProgress;//商品进度文案
    private LinearLayout mLLProductPrice;//商品价格ll

    private LinearLayout mLLProdcutOnSale;//在售倒计时ll
    private TextView mProductOnSaleEndtime;//倒计时 时间
    private TextView mProductOnSaleDesc;//在售倒计时desc

    private LinearLayout mLLProdcutFlashSale;//闪购倒计时ll
    private TextView mProductFlashSaleStarttime;//闪购倒计时 开始数据
    private TextView mProductFlashSaleEndtime;//闪购倒计时 结束数据
    private TextView mTvFlash;
    private View mCover;

    public GroupProductView(Context context) {
        this(context, null);
    }

    public GroupProductView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        // Inflated with no parent, so the XML root's layout_ attributes are not applied; addView
        // below attaches it with default parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.group_share_product_view, null);
        mProductImg = (YXImageView) view.findViewById(R.id.product_img);//商品图片
        //在售
        mLLProdcutOnSale = (LinearLayout) view.findViewById(R.id.ll_product_on_sale);//在售倒计时ll
        mProductOnSaleEndtime = (TextView) view.findViewById(R.id.tv_product_on_sale_endtime);//倒计时 时间
        mProductOnSaleDesc = (TextView) view.findViewById(R.id.tv_product_on_sale_desc);
        //闪购
        mLLProdcutFlashSale = (LinearLayout) view.findViewById(R.id.ll_product_flash_sale);//闪购倒计时ll
        mProductFlashSaleStarttime = (TextView) view.findViewById(R.id.tv_product_flash_sale_starttime);//倒计时 开始数据
        mProductFlashSaleEndtime = (TextView) view.findViewById(R.id.tv_product_flash_sale_endtime);//倒计时数据

        mProductName = (TextView) view.findViewById(R.id.product_name);
        mProductDesc = (TextView) view.findViewById(R.id.product_desc);
        //进度
        mLLProductProgress = (LinearLayout) view.findViewById(R.id.ll_product_progress);//商品进度条Ll
        mPbProductProgress = (ProgressBar) view.findViewById(R.id.pb_product_progress);//商品进度
        mTvProductProgress = (TextView) view.findViewById(R.id.tv_product_progress);//商品进度文案
        //价格
        mLLProductPrice = (LinearLayout) view.findViewById(R.id.ll_product_price);//商品价格ll
        mProductPrice = (TextView) view.findViewById(R.id.product_price);//商品价格
        mProductSNPrice = (TextView) view.findViewById(R.id.product_sn_price);//商品划线价
        mTvFlash = (TextView) view.findViewById(R.id.tv_flash);
        mCover = view.findViewById(R.id.ll_cover);
        // The newline splits the label over two lines.
        mTvFlash.setText("抢购\n时间");
        this.addView(view);
        // The cast assumes the image sits in a LinearLayout in the inflated layout. Only the
        // height is changed: screen width minus 142dp, so a 1080px-wide screen at density 3 gives
        // 1080 - 426 = 654px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mProductImg.getLayoutParams();
        int wSize = DimenUtils.getScreenWidth(context) - DimenUtils.dip2px(context, 142);
        layoutParams.height = wSize;
    }

    /**
     * Radii are in the order top-left, top-right, bottom-right, bottom-left; callers pass pixel
     * values from dip2px.
     */
    public void resetProductImgRadius(int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
        mProductImg.setAllRadius(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
    }

    public void updateView(GroupProductInfo info) {
        // info must be non-null; the base view only calls this after a successful decode.
        YXImageUtils.loadImageWithDefault(getContext(), mProductImg, info.getProductImageUrl(), R.drawable.default_background_small);
        mProductName.setText(info.getProductName());
        mProductDesc.setText(info.getProductDesc());
        // The description shows only when it is non-empty and the type is neither 1 nor 2.
        if (TextUtils.isEmpty(info.getProductDesc())) {
            mProductDesc.setVisibility(GONE);
        } else {
            if (info.getProducType() == 1 || info.getProducType() == 2) {
                mProductDesc.setVisibility(GONE);
            } else {
                mProductDesc.setVisibility(VISIBLE);
            }
        }
        if (info.getProducType() == 1) {
            //在售商品
            ViewUtils.setViewVisibility(mLLProdcutOnSale, VISIBLE);
            ViewUtils.setViewVisibility(mLLProdcutFlashSale, GONE);
            ViewUtils.setViewVisibility(mLLProductProgress, GONE);
        } else if (info.getProducType() == 2) {
            //闪购商品
            ViewUtils.setViewVisibility(mLLProdcutOnSale, GONE);
            ViewUtils.setViewVisibility(mLLProdcutFlashSale, VISIBLE);
            ViewUtils.setViewVisibility(mLLProductProgress, VISIBLE);
        } else {
            ViewUtils.setViewVisibility(mLLProdcutOnSale, GONE);
            ViewUtils.setViewVisibility(mLLProdcutFlashSale, GONE);
            ViewUtils.setViewVisibility(mLLProductProgress, GONE);
        }

        // A missing price becomes "0", and the price symbol is prefixed only when absent, so a
        // value already carrying it is not doubled; the struck-through price below gets the same
        // treatment.
        String tempPrice = TextUtils.isEmpty(info.getProductPrice()) ? "0" : info.getProductPrice();
        String prcie_symbol = getContext().getString(R.string.prcie_symbol);
        if (!tempPrice.startsWith(prcie_symbol)) {
            tempPrice = prcie_symbol + tempPrice;
        }
        StringUtils.setPriceTextView(getContext(), mProductPrice, 18, tempPrice);
        String price = info.getProductSNPrice();
        if (TextUtils.isEmpty(price)) {
            price = "0";
        }
        if (!price.startsWith(prcie_symbol)) {
            price = prcie_symbol + price;
        }
        SpannableString spannableString = new SpannableString(price);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        // The strike-through spans the whole string, symbol included.
        spannableString.setSpan(strikethroughSpan, 0, spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        mProductSNPrice.setText(spannableString);
        String productOnSaleEndTime = DataUtils.formatDate(info.getProductEndTime(), "MM月dd日 HH:mm");
        // When the formatted end time is empty, the on-sale row shows a details label instead and
        // hides its description text.
        if (!TextUtils.isEmpty(productOnSaleEndTime)) {
            mProductOnSaleEndtime.setText(productOnSaleEndTime);
            mProductOnSaleDesc.setVisibility(View.VISIBLE);
        } else {
            mProductOnSaleEndtime.setText("    查看详情");
            mProductOnSaleDesc.setVisibility(View.GONE);
        }
        // Flash-sale times use a two-line pattern with seconds, unlike the single-line on-sale end
        // time.
        String productFlashSaleStarttime = DataUtils.formatDate(info.getProductStartTime(), "MM月dd日\nHH:mm:ss");
        mProductFlashSaleStarttime.setText(productFlashSaleStarttime);
        String productFlashSaleEndtime = DataUtils.formatDate(info.getProductEndTime(), "MM月dd日\nHH:mm:ss");
        mProductFlashSaleEndtime.setText(productFlashSaleEndtime);
        // An empty or unreadable progress counts as 0%.
        int sale;
        try {
            // The float cast truncates, so "12.7" gives 12; ProgressBar.setProgress clamps values
            // outside its range, but the text shows the number as parsed.
            sale = TextUtils.isEmpty(info.getProductProgress()) ? 0 : (int) Float.parseFloat(info.getProductProgress());
        } catch (NumberFormatException e) {
            sale = 0;
        }
        mTvProductProgress.setText(getContext().getString(R.string.share_product_progress, sale) + "%");
        mPbProductProgress.setProgress(sale);

        //以下情况不显示划线价:
        //a.没有标准售价
        //b.没有团购,闪购价
        //c.标准售价<=团购,闪购价
        try {
            // Drops the first character of each string, the start of the symbol prefixed above,
            // and parses the rest; any parse failure goes to the catch block.
            tempPrice = tempPrice.substring(1, tempPrice.length());
            price = price.substring(1, price.length());
            float priceFloat = Float.valueOf(tempPrice).floatValue();
            float snPriceFloat = Float.valueOf(price).floatValue();
            // INVISIBLE rather than GONE keeps the price's space in the row.
            if (priceFloat == 0) {
                mProductPrice.setVisibility(INVISIBLE);
            } else {
                mProductPrice.setVisibility(VISIBLE);
            }
            // E.g. price 59.9 with struck price 79 shows both; price 79 with struck price 59.9, or
            // a struck price of 0, hides the struck price.
            if (snPriceFloat == 0 || priceFloat >= snPriceFloat || priceFloat == 0) {
                mProductSNPrice.setVisibility(INVISIBLE);
            } else {
                mProductSNPrice.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            // If either value cannot be parsed, the price stays visible and the struck price is
            // hidden.
            mProductPrice.setVisibility(VISIBLE);
            mProductSNPrice.setVisibility(INVISIBLE);
        }

        // These branches read the visibilities set just above, so they must follow the parse
        // block; type 1 swaps the price row for the cover when the price is hidden, type 2 only
        // when both prices are hidden.
        if (info.getProducType() == 1) {
            //在售商品
            if (mProductPrice.getVisibility() == INVISIBLE) {
                mLLProductPrice.setVisibility(GONE);
                mCover.setVisibility(VISIBLE);
            } else {
                mLLProductPrice.setVisibility(VISIBLE);
                mCover.setVisibility(GONE);
            }
        } else if (info.getProducType() == 2) {
            //闪购商品
            if (mProductPrice.getVisibility() == INVISIBLE && mProductSNPrice.getVisibility() == INVISIBLE) {
                mLLProductPrice.setVisibility(GONE);
                mCover.setVisibility(VISIBLE);
            } else {
                mLLProductPrice.setVisibility(VISIBLE);
                mCover.setVisibility(GONE);
            }
        } else {
            mLLProductPrice.setVisibility(VISIBLE);
            mCover.setVisibility(GONE);
        }

    }
}
