/*
 * Goods-card view like the batch version, but inflated from shop_share_single_goods_item. Its
 * bindData differs in two ways. A bean whose getBaoyou() is -1 hides the whole root layout and
 * binds nothing. The recommendation text is replaced only when the bean has one. Otherwise the
 * image, the price choice, the label text and the coupon badge are bound the same way. The price
 * is taken from the first usable field among afterPrice, pgPrice and commodityPrice.
 */
package com.mivaro.mobile.microshop.popularize.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.home.bean.MicroCommodityGroupInfoBean;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.Utils;

/**
 * @Descroption:分享海报商品View
 */
public class ShopShareSingleGoodsView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View itemView;
    private Context context;
    private CustomRoundAngleImageView goodsImage;
    private TextView shopDetailsText;
    private TextView quanText;
    private TextView priceText;
    private TextView reasonText;
    private LinearLayout rootLayout;

    /**
     * Both constructors go through initView, so the child references are set however the view is
     * created.
     */
    public ShopShareSingleGoodsView(Context context) {
        super(context);
        initView(context);
    }

    public ShopShareSingleGoodsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 15285, new Class[]{Context.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 15285, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.context = context;
        // inflate with this as root attaches the layout and returns this view, so the findViewById
        // calls search the freshly added children.
        itemView = LayoutInflater.from(context).inflate(R.layout.shop_share_single_goods_item, this);
        goodsImage = (CustomRoundAngleImageView) itemView.findViewById(R.id.goods_img);
        shopDetailsText = (TextView) itemView.findViewById(R.id.tv_shop_details);
        quanText = (TextView) itemView.findViewById(R.id.tv_quan);
        priceText = (TextView) itemView.findViewById(R.id.tv_price);
        reasonText = (TextView) itemView.findViewById(R.id.tv_reason);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.root);
    }

    public void bindData(MicroCommodityGroupInfoBean groupInfoBean) {
        if(PatchProxy.isSupport(new Object[]{groupInfoBean}, this, changeQuickRedirect, false, 15286, new Class[]{MicroCommodityGroupInfoBean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{groupInfoBean}, this, changeQuickRedirect, false, 15286, new Class[]{MicroCommodityGroupInfoBean.class}, Void.TYPE);
            return;
        }
        //isBaoyou == -1特殊标(自定义),不显示子View
        if (groupInfoBean.getBaoyou() == -1) {
            // INVISIBLE keeps the card's space in its parent, so neighbouring cards hold their
            // positions. The early return skips all binding, which leaves every child view as it
            // was.
            rootLayout.setVisibility(INVISIBLE);
            return;
        }

        Meteor.with(context).loadImage(groupInfoBean.getCmmdtyUrl(), goodsImage);
        // This text is overwritten further down by the commodity labels, and the later setText is
        // what shows.
        shopDetailsText.setText(groupInfoBean.getCommodityName());
        // A null or empty message leaves reasonText untouched, so it keeps the layout's own text
        // or the text from an earlier bind.
        if (!TextUtils.isEmpty(groupInfoBean.getRecommendMessage())) {
            reasonText.setText(groupInfoBean.getRecommendMessage());
        }
        // Example: with afterPrice "", pgActionId "" and commodityPrice "25", the first two
        // branches are skipped and "25" is shown. A pgPrice without a pgActionId is never chosen.
        String str = "";
        if (!TextUtils.isEmpty(groupInfoBean.getAfterPrice())) {
            str = groupInfoBean.getAfterPrice();
        } else if (!TextUtils.isEmpty(groupInfoBean.getPgActionId()) && !TextUtils.isEmpty(groupInfoBean.getPgPrice())) {
            str = groupInfoBean.getPgPrice();
        } else if (!TextUtils.isEmpty(groupInfoBean.getCommodityPrice())) {
            str = groupInfoBean.getCommodityPrice();
        }
        priceText.setText(Utils.formatPrice(context, str));
        shopDetailsText.setText(CommodityLabelSpans.buildCommodityLabels(context, groupInfoBean, false, false, false));
        if (groupInfoBean.isHaveQuan()) {
            quanText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space, so the card layout stays the same with or without
            // a coupon.
            quanText.setVisibility(View.INVISIBLE);
        }
    }
}
