/*
 * Compound view for one goods card on a share poster. initView inflates shop_share_goods_item
 * directly into this LinearLayout and keeps references to its child views. bindData then fills
 * those views from a MicroCommodityGroupInfoBean: the image through Meteor, a recommendation line,
 * a price chosen from three candidate fields, a label-decorated name and a coupon badge shown or
 * hidden. Every text and visibility is set on each call, so rebinding the same view replaces all
 * of them.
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
public class ShopShareBatchGoodsView extends LinearLayout {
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
     * Both constructors call initView, so a view made in code and one inflated from XML get the
     * same children.
     */
    public ShopShareBatchGoodsView(Context context) {
        super(context);
        initView(context);
    }

    public ShopShareBatchGoodsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 15283, new Class[]{Context.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 15283, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.context = context;
        // With a non-null root and no attach flag, inflate attaches the layout to this view and
        // returns this. itemView is therefore the view itself, and the lookups below search its
        // new children.
        itemView = LayoutInflater.from(context).inflate(R.layout.shop_share_goods_item, this);
        goodsImage = (CustomRoundAngleImageView) itemView.findViewById(R.id.goods_img);
        shopDetailsText = (TextView) itemView.findViewById(R.id.tv_shop_details);
        quanText = (TextView) itemView.findViewById(R.id.tv_quan);
        priceText = (TextView) itemView.findViewById(R.id.tv_price);
        reasonText = (TextView) itemView.findViewById(R.id.tv_reason);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.root);
    }

    public void bindData(MicroCommodityGroupInfoBean groupInfoBean) {
        if(PatchProxy.isSupport(new Object[]{groupInfoBean}, this, changeQuickRedirect, false, 15284, new Class[]{MicroCommodityGroupInfoBean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{groupInfoBean}, this, changeQuickRedirect, false, 15284, new Class[]{MicroCommodityGroupInfoBean.class}, Void.TYPE);
            return;
        }
        Meteor.with(context).loadImage(groupInfoBean.getCmmdtyUrl(), goodsImage);
        // This text is overwritten further down by the commodity labels, and the later setText is
        // what shows.
        shopDetailsText.setText(groupInfoBean.getCommodityName());
        // Only null falls back to the stock recommendation text. An empty string is set as it is
        // and shows a blank line.
        reasonText.setText((groupInfoBean.getRecommendMessage() == null) ? "热销爆款，店主推荐" : groupInfoBean.getRecommendMessage());
        // Price priority: afterPrice wins when non-empty; otherwise pgPrice is used, but only if
        // pgActionId is also non-empty; otherwise commodityPrice. With afterPrice "", pgActionId
        // "A1", pgPrice "39" and commodityPrice "49", "39" is shown. If none apply, "" goes to
        // formatPrice.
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
            // INVISIBLE rather than GONE keeps the badge's space, so the rest of the card does not
            // shift when there is no coupon.
            quanText.setVisibility(View.INVISIBLE);
        }
    }
}
