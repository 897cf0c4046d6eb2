/*
 * Binds a shared product card in a group chat: image, a shop-type label, the product name,
 * promotion tags or a group-buy member count, and a price. The factory claims
 * CardMessageEntity.Product items and inflates item_information_content_card. Each ContentCardItem
 * finds its views once, keeps the Context from onConfigViews, and rebinds every view in onSetData.
 * Every visibility is set explicitly on each bind, so a recycled view carries no state from the
 * product it showed before. Taps open the product URL and report an event; long presses forward
 * the position to the shared listener.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.factory;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.CardMessageEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.OnChatViewLongClickListener;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.groupchat.grouputils.recyclerview.AssemblyRecyclerItem;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.YXImageView;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 群聊分享商品卡
 */
public class GroupContentCardItemFactory extends BaseGroupRecyclerItemFactory<GroupContentCardItemFactory.ContentCardItem> {
    /**
     * Shop-type codes compared against product.getShopType(); any other value, including null, is
     * treated as an ordinary product with no label.
     */
    private static final String SELF_SUPPORT = "1";
    private static final String PIN_BUY = "2";
    private static final String OVERSEAS = "3";

    public GroupContentCardItemFactory(OnChatViewLongClickListener longClickListener) {
        super(longClickListener);
    }

    @Override
    public boolean isTarget(Object o) {
        // Routes only Product entries to this factory; the adapter picks a factory per item
        // through this check.
        return o instanceof CardMessageEntity.Product;
    }

    @Override
    public ContentCardItem createAssemblyItem(ViewGroup parent) {
        return new ContentCardItem(R.layout.item_information_content_card, parent);
    }

    public class ContentCardItem extends AssemblyRecyclerItem<CardMessageEntity.Product> {
        private RelativeLayout mLayout;
        private YXImageView mRoundImageView;
        private TextView mInformationCardDecorate;
        private TextView mInformationCardDiscount;
        private TextView mInformationCardGift;
        private TextView mInformationCardPrice;
        private TextView mPinBuyNum;
        private TextView mPinBuyNumDesc;
        private TextView mTvCardLabel;
        private Context mContext;

        ContentCardItem(int res, ViewGroup parent) {
            super(res, parent);
        }

        @Override
        protected void onFindViews() {
            super.onFindViews();
            mLayout = (RelativeLayout) itemView.findViewById(R.id.rl_layout_information_card);
            mRoundImageView = (YXImageView) itemView.findViewById(R.id.iv_information_card);
            mTvCardLabel = (TextView) itemView.findViewById(R.id.tv_card_label);
            mInformationCardDecorate = (TextView) itemView.findViewById(R.id.information_card_decorate);
            mInformationCardDiscount = (TextView) itemView.findViewById(R.id.information_card_discount);
            mInformationCardGift = (TextView) itemView.findViewById(R.id.information_card_gift);
            mInformationCardPrice = (TextView) itemView.findViewById(R.id.information_card_price);
            mPinBuyNum = (TextView) itemView.findViewById(R.id.pin_buy_num);
            mPinBuyNumDesc = (TextView) itemView.findViewById(R.id.pin_buy_num_desc);
        }

        @Override
        protected void onConfigViews(Context context) {
            // The stored Context is used for image loading, drawables, strings and the Activity
            // cast in the click handler, so it must be set before onSetData runs.
            mContext = context;
        }

        @Override
        protected void onSetData(final int position, final CardMessageEntity.Product product) {
            // An empty or null URL shows the default drawable directly instead of starting a load.
            String imgUrl = product.getProductImageUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                YXImageUtils.loadImageWithDefault(mContext, mRoundImageView, imgUrl, R.drawable.default_background_small);
            } else {
                mRoundImageView.setImageResource(R.drawable.default_background_small);
            }
            // equals is called on the constants, so a null shopType falls through to the
            // plain-product branch without an exception.
            final String shopType = product.getShopType();//商品类型:1自营,2拼购,3海外,其他类型都显示为一般商品
            String content = product.getProductName();
            if (OVERSEAS.equals(shopType)) {
                mTvCardLabel.setVisibility(View.VISIBLE);
                mTvCardLabel.setText("海外购");
                ViewUtils.setBackgroundDrawable(mTvCardLabel, ContextCompat.getDrawable(mContext, R.drawable.bg_over_sea_shape));
                if (!TextUtils.isEmpty(content)) {
                    // Leading spaces pad the name according to label length: 16 for the
                    // four-character overseas label, 10 for the two-character labels below. An
                    // empty or null name is set unpadded.
                    content = "                " + content;
                    mInformationCardDecorate.setText(content);
                } else {
                    mInformationCardDecorate.setText(content);
                }
            } else if (SELF_SUPPORT.equals(shopType)) {
                mTvCardLabel.setVisibility(View.VISIBLE);
                mTvCardLabel.setText("自营");
                ViewUtils.setBackgroundDrawable(mTvCardLabel, ContextCompat.getDrawable(mContext, R.drawable.bg_self_support_shape));
                if (!TextUtils.isEmpty(content)) {
                    content = "          " + content;
                    mInformationCardDecorate.setText(content);
                } else {
                    mInformationCardDecorate.setText(content);
                }
            } else if (PIN_BUY.equals(shopType)) {
                mTvCardLabel.setVisibility(View.VISIBLE);
                mTvCardLabel.setText("拼购");
                ViewUtils.setBackgroundDrawable(mTvCardLabel, ContextCompat.getDrawable(mContext, R.drawable.bg_self_support_shape));
                if (!TextUtils.isEmpty(content)) {
                    content = "          " + content;
                    mInformationCardDecorate.setText(content);
                } else {
                    mInformationCardDecorate.setText(content);
                }
            } else {
                // Ordinary products hide the label and show the name without any padding.
                mTvCardLabel.setVisibility(View.GONE);
                mInformationCardDecorate.setText(content);
            }

            // Group-buy cards show a member count in place of the discount and gift tags, so both
            // tags are hidden here.
            if (PIN_BUY.equals(shopType)) {
                mInformationCardDiscount.setVisibility(View.GONE);
                mInformationCardGift.setVisibility(View.GONE);

                // A count that is null, empty or exactly "0" hides both count views. Something
                // like "00" still shows.
                if (TextUtils.isEmpty(product.getMemberNum()) || "0".equals(product.getMemberNum())) {
                    mPinBuyNum.setVisibility(View.GONE);
                    mPinBuyNumDesc.setVisibility(View.GONE);
                } else {
                    mPinBuyNum.setVisibility(View.VISIBLE);
                    mPinBuyNumDesc.setVisibility(View.VISIBLE);
                    mPinBuyNum.setText(product.getMemberNum());
                }
            } else {
                mPinBuyNum.setVisibility(View.GONE);
                mPinBuyNumDesc.setVisibility(View.GONE);
                // Each discount entry is a map, and only its first value is used. Entry 0 drives
                // the discount tag, entry 1 drives the gift tag, and any entries after index 1 are
                // ignored.
                List<Map<String, String>> discount = product.getProductDiscount();
                if (discount != null && discount.size() > 0) {
                    if (discount.size() >= 2) {
                        // 有满减和赠送
                        String giftProm = getDiscount(discount.get(1));
                        // Text longer than 9 characters is swapped for the fixed "满减" label. For
                        // example, a 12-character promotion string shows as "满减". A null or empty
                        // value hides the gift tag on the next line.
                        if (giftProm != null && giftProm.length() > 9) {
                            giftProm = "满减";
                        }
                        mInformationCardGift.setText(giftProm);
                        mInformationCardGift.setVisibility(TextUtils.isEmpty(giftProm) ? View.GONE : View.VISIBLE);
                    } else {
                        // 无满减和赠送
                        mInformationCardGift.setVisibility(View.GONE);
                    }
                    // The first entry's value decides the discount tag. The same 9-character cap
                    // applies, and an empty value hides the tag.
                    String code = getDiscount(discount.get(0));
                    if (!TextUtils.isEmpty(code)) {
                        // 有满减
                        if (!TextUtils.isEmpty(code)) {
                            if (code.length() > 9) {
                                code = "满减";
                            }
                            mInformationCardDiscount.setText(code);
                            mInformationCardDiscount.setVisibility(View.VISIBLE);
                        } else {
                            // 无满减
                            mInformationCardDiscount.setVisibility(View.GONE);
                        }
                    } else {
                        // 无满减
                        mInformationCardDiscount.setVisibility(View.GONE);
                    }
                } else {
                    // 无标签
                    mInformationCardDiscount.setVisibility(View.GONE);
                    mInformationCardGift.setVisibility(View.GONE);
                }
            }

            // For a price range only the lower bound is shown. For "12.50-18.00", indexOf('-') is
            // 5 and substring(0, 5) gives "12.50".
            String price = product.getProductPrice();
            if (!TextUtils.isEmpty(price)) {
                int priceQuotaion = price.indexOf('-');
                if (priceQuotaion != -1) {
                    price = price.substring(0, price.indexOf('-'));
                }
                mInformationCardPrice.setTextSize(12);
                // The currency-symbol string from the base app's resources is prefixed before
                // StringUtils.setPriceTextView formats the text with the value 18.
                StringUtils.setPriceTextView(mContext, mInformationCardPrice, 18, mContext.getString(com.mivaro.mobile.yunxin.R.string.prcie_symbol) + price);
            } else {
                mInformationCardPrice.setTextSize(12);
                // With no price, the card shows the "see details" string instead of an amount.
                mInformationCardPrice.setText(mContext.getResources().getString(R.string.chat_see_details));
            }
            final String productUrl = product.getProductUrl();
            // The listener is replaced on every bind so it captures this product's URL. An empty
            // URL makes the tap do nothing. The cast requires mContext to be an Activity. groupId
            // and catalogId are read when the tap happens, not when the card is bound.
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(productUrl)) {
                        ActivityJumpUtils.jumpPageRouter((Activity) mContext, productUrl);
                        InterestGroupHidePointUtils.shareProductCardClickHidePoints(8, groupId, catalogId, productUrl);
                    }
                }
            });

            // Returning true consumes the long press, so the click listener does not also fire.
            // The position forwarded is the one given to this bind.
            mLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mLongClickListener != null) {
                        mLongClickListener.onLongClicked(position);
                    }
                    return true;
                }
            });
        }

        /**
         * Returns the first value in the map's iteration order, or null for an empty map. For a
         * map with several entries, which value comes first depends on the map implementation.
         */
        private String getDiscount(Map<String, String> map) {
            String value = null;
            Collection<String> v = map.values();
            Iterator<String> it = v.iterator();
            if (it.hasNext()) {
                value = it.next();
            }
            return value;
        }
    }
}
