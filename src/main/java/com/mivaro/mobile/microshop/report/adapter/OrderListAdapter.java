/*
 * Binds order records to rows of a RecyclerView order list and routes taps on those rows to
 * detail, help, logistics and complaint pages. convert fills every label, price, badge and button
 * of a recycled row from one OrderEntity, with later visibility writes overriding earlier ones.
 * onItemClick runs a chain of early exits before opening a commodity page. onItemChildClick
 * handles the copy, settlement, logistics and complaint buttons that convert registers. Both
 * convert and onItemClick decide behaviour from the same order-channel parse, and the same
 * sourceType and enableLogisticsCheck values given to the constructor.
 */
package com.mivaro.mobile.microshop.report.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.router.MicroshopRouter;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.category.adapter2.BaseRecyclerAdapter;
import com.mivaro.mobile.microshop.category.adapter2.BaseViewHolder;
import com.mivaro.mobile.microshop.category.widget.CommonEmptyView;
import com.mivaro.mobile.microshop.category.widget.CustomImageView;
import com.mivaro.mobile.microshop.custom.span.VerticalCenterImageSpan;
import com.mivaro.mobile.microshop.custom.views.ToastHelper;
import com.mivaro.mobile.microshop.douyin.activity.DyCommodityActivity;
import com.mivaro.mobile.microshop.report.bean.OrderEntity;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.webview.utils.PriceFormatUtil;
import com.mivaro.mobile.pageroute.BasePageRouter;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.text.MessageFormat;
import java.util.List;

public class OrderListAdapter extends BaseRecyclerAdapter<OrderEntity> {
    private static final String helpCenterUrl1 = UrlConfig.sumisUrl + "staticRes/web/helpCenterDetail/index.html?questionId=1";
    private static final String helpCenterUrl2 = UrlConfig.sumisUrl + "staticRes/web/helpCenterDetail/index.html?questionId=2";
    /**
     * Selects the list flavour: "1" turns on the store-only rules in convert and the store click
     * path, "2" the small-shop image and click path, and "3" the third-party channel badges. Any
     * other value, including null or empty, makes loadProductImage fall back to the default image.
     */
    private String sourceType;
    private static final String helpCenterUrl3 = UrlConfig.sumisUrl + "staticRes/web/helpCenterDetail/index.html?questionId=3";
    private final int viewType = 1;
    /**
     * An item whose catalog equals this value gets the package badge, but only when sourceType is
     * "1".
     */
    private final String packageCatalog = "159";
    /**
     * Gates the logistics button and the over-three-days tip for store orders. It does not gate
     * the logistics button for store self-buy orders, which show it either way.
     */
    private boolean enableLogisticsCheck;

    /**
     * Both flags are fixed for the adapter's lifetime. The base adapter is then told to show its
     * empty and no-more-data states, and convertSpecial fills the empty view's title.
     */
    public OrderListAdapter(List<OrderEntity> data, String sourceType, boolean enableLogisticsCheck) {
        super(data, R.layout.item_order);
        this.sourceType = sourceType;
        this.enableLogisticsCheck = enableLogisticsCheck;
        showEmptyView();
        showNoMoreData();
    }

    /**
     * Rebinds a recycled row, so each view whose state depends on the item must be written on
     * every call. Many views are written several times, and only the last write in this method
     * counts. For example, share_again can be set visible, then invisible for an mB order, then
     * invisible again for the "16021" channel.
     */
    @Override
    protected void convert(BaseViewHolder holder, final OrderEntity item) {
        CustomImageView imageView = (CustomImageView) holder.findView(R.id.biv_item_order);
        loadProductImage(holder, item, imageView);
        // The order channel is parsed to an int only for the mB range check. A null or non-numeric
        // channel throws, the exception is swallowed, and the value stays 0, which is out of
        // range.
        int budScalar =  0;
        try {
            budScalar = Integer.parseInt(item.getOrderChannel());
        } catch (Exception e) {

        }
        // mB is true only for sale type "160" with a channel from 16000 to 16020 inclusive.
        // "16019" gives true, while "16021" falls just outside and is handled by the isKuaiShou
        // flag instead. onItemClick repeats this same test.
        boolean mB;
        if (TextUtils.equals(item.getSaleType(),"160")&&budScalar>=16000&&budScalar<16021){
            mB=true;
        }else{
            mB=false;
        }
        // statusStr stays null when no status branch below matches, and that null is what reaches
        // the status label later.
        String statusStr = null;
        // daFu is set only by the "D" branch. It later decides whether the pay-time label is shown
        // when a settlement date exists.
        boolean daFu = false;
        // Each branch first compares exactly and then compares the case-folded status, so "d" also
        // selects this branch. A null status reaches the case-fold call.
        if ("D".equals(item.getOrderStatus()) || "D".equals(item.getOrderStatus().toUpperCase())) {
            daFu = true;
            if("15502".equals(item.getOrderChannel())){
                statusStr = holder.getResources2().getString(R.string.act_report_order_pay_settled);
            }else {
                statusStr = holder.getResources2().getString(R.string.act_report_order_take_delivery);
            }
        } else if ("C".equals(item.getOrderStatus()) || "C".equals(item.getOrderStatus().toUpperCase())) {
            statusStr = holder.getResources2().getString(R.string.act_report_order_pay_complete);
        } else if ("X".equals(item.getOrderStatus()) || "X".equals(item.getOrderStatus().toUpperCase())) {
            statusStr = holder.getResources2().getString(R.string.act_report_order_return_of_goods);
        } else if ("M".equals(item.getOrderStatus()) || "M".equals(item.getOrderStatus().toUpperCase())) {
            statusStr = holder.getResources2().getString(R.string.act_report_order_wait_pay);
        }else if ("r".equals(item.getOrderStatus()) || "r".equals(item.getOrderStatus().toLowerCase())) {
            statusStr = holder.getResources2().getString(R.string.act_report_order_exit_pay);
        }else if("O".equals(item.getOrderStatus()) || "O".equals(item.getOrderStatus().toUpperCase())){
            statusStr = holder.getResources2().getString(R.string.act_report_order_refund_only);
        }else if ("WB".equals(item.getOrderStatus()) || "WB".equals(item.getOrderStatus().toUpperCase())) {
            statusStr = "已预定";
        }else if ("RD".equals(item.getOrderStatus()) || "RD".equals(item.getOrderStatus().toUpperCase())){
            statusStr="订单退款";
        }else if ("D1".equals(item.getOrderStatus())||"D1".equals(item.getOrderStatus().toUpperCase())){
            statusStr = holder.getResources2().getString(R.string.act_report_order_take_delivery);
        }
        // The order matters here. The three-character literal is appended first so that the image
        // span over indices 0 to 3 replaces exactly those characters. The placeholder string then
        // separates the badge from the commodity name.
        if ("1".equals(item.getIsYZM())){
            String placeHolder = holder.itemView.getContext().getResources().getString(R.string.act_search_empty_space);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("易直买").append(placeHolder);
            VerticalCenterImageSpan imageSpan = new VerticalCenterImageSpan(holder.itemView.getContext(), R.mipmap.tk_easy_buy_label);
            // SPAN_INCLUSIVE_EXCLUSIVE over [0,3) covers only the leading literal, so the appended
            // name is not drawn as part of the image.
            builder.setSpan(imageSpan, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(item.getCommodityName());

            holder.setText2(R.id.tv_item_order_title, builder);

        }else if(TextUtils.equals(item.getOriginPromotionType(),"172")) {
            // The leading spaces leave room in the title for the badge view that is made visible
            // for origin promotion type "172" later in this method.
            holder.setText2(R.id.tv_item_order_title, "              "+item.getCommodityName());

        }else{
            holder.setText2(R.id.tv_item_order_title, item.getCommodityName());
        }
        holder.setText2(R.id.tv_item_order_des, item.getSupplierName());
        // The allowance line shows only for a non-empty subsidy income. The amount is prefixed
        // with the currency string before being formatted into the template.
        if (!TextUtils.isEmpty(item.getSubsidyIncome())) {
            holder.setVisible(R.id.tv_item_order_allowance, true);
            SpannableString spannableString = new SpannableString(String.format(holder.getResources2().getString(R.string.act_report_order_allowance), holder.getResources2().getString(R.string.home_global_yuan) + item.getSubsidyIncome()));
            //从第 3 个字符起高亮补贴金额
            int customLength = 3;
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(holder.getResources2().getColor(R.color.color_ff9135));
            // The colour span runs from index 3 to the end of the formatted text. For a
            // 10-character result it covers indices 3 to 9. A formatted text shorter than 3
            // characters would give an invalid span range.
            spannableString.setSpan(colorSpan, customLength, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.setText2(R.id.tv_item_order_allowance, spannableString);

        } else {
            holder.setVisible(R.id.tv_item_order_allowance, false);
        }
        holder.setText2(R.id.tv_item_order_number, MessageFormat.format(holder.getResources2().getString(R.string.act_report_order_number), item.getB2cOrdId()));
        // 超级红人
        if ("3".equals(item.getPromotionType())) {
            holder.setVisible(R.id.img_item_order_super_flag, true);
        } else {
            holder.setVisible(R.id.img_item_order_super_flag, false);
        }
        if ("1".equals(item.getNoCommossion())?true:false){
            holder.setVisible(R.id.tv_item_no_commison,true);
        }else{
            holder.setVisible(R.id.tv_item_no_commison,false);
        }
        // Each two-line cell (pay money, estimate, rate, team commission) is built by
        // CommodityLabelSpans.buildTwoLineText from a caption and a value string.
        holder.setText2(R.id.tv_item_order_pay_money, CommodityLabelSpans.buildTwoLineText(holder.itemView.getContext(), holder.getResources2().getString(R.string.act_report_order_pay_money),
                holder.getResources2().getString(R.string.home_global_yuan) + item.getPaymentPrice()));
        // 判断是否是预售的单子
        if(item.getIsPreSale() == 1 ){
            holder.setVisible(R.id.tv_item_order_book_type,true);
            holder.setText2(R.id.tv_item_order_book_type,"预售");
        }else{
            holder.setVisible(R.id.tv_item_order_book_type,false);// 设置为不可见
        }
        // The estimated-earnings cell is hidden for "RD" and "WB" statuses, using the same
        // case-folding test as the status mapping above.
        if ("RD".equals(item.getOrderStatus()) || "RD".equals(item.getOrderStatus().toUpperCase())){
            holder.setVisible(R.id.tv_item_order_estimate_earn, false);
        }else if ("WB".equals(item.getOrderStatus()) || "WB".equals(item.getOrderStatus().toUpperCase())){
            holder.setVisible(R.id.tv_item_order_estimate_earn, false);
        }else {
            holder.setVisible(R.id.tv_item_order_estimate_earn, true);
            holder.setText2(R.id.tv_item_order_estimate_earn, CommodityLabelSpans.buildTwoLineText(holder.itemView.getContext(),
                    holder.getResources2().getString(R.string.act_report_order_transaction_income), holder.getResources2().getString(R.string.home_global_yuan)
                            + item.getTransactionIncome()));
            // This overwrites the text set just above. For an mB order with no income, the
            // calculating text replaces the currency prefix followed by an empty amount.
            if(mB&&TextUtils.isEmpty(item.getTransactionIncome())){
                holder.setText2(R.id.tv_item_order_estimate_earn, CommodityLabelSpans.buildTwoLineText(holder.itemView.getContext(),
                        holder.getResources2().getString(R.string.act_report_order_transaction_income), holder.getResources2().getString(R.string.commission_calculating)));

            }
        }
        holder.setText2(R.id.tv_item_order_rate, CommodityLabelSpans.buildTwoLineText(holder.itemView.getContext(), holder.getResources2().getString(R.string.act_report_order_commission_rate),
               item.getCommissionRate()+ holder.getResources2().getString(R.string.commodity_percent)));
        // The rate cell is reset to left gravity and visible on every bind, because a later
        // third-party branch can switch it to centred text with "--".
        TextView tvRate=(TextView) holder.findView(R.id.tv_item_order_rate);
        tvRate.setGravity(Gravity.LEFT);
        tvRate.setVisibility(View.VISIBLE);
        Context context = holder.itemView.getContext();
        //离线推广数据添加
        if (mB){
            holder.findView(R.id.tv_item_order_rate).setVisibility(View.VISIBLE);
            // The current visibilities are captured after the rate cell has been forced visible.
            // An income that is empty or exactly "0.00" hides both cells. Any other income
            // re-applies the captured values, so both cells keep the state set earlier in this
            // method.
            int orderRate = holder.findView(R.id.tv_item_order_rate).getVisibility();
            int orderTransaction = holder.findView(R.id.tv_item_order_estimate_earn).getVisibility();
            if (TextUtils.isEmpty(item.getTransactionIncome())||TextUtils.equals("0.00",item.getTransactionIncome())){
                holder.findView(R.id.tv_item_order_rate).setVisibility(View.GONE);
                holder.findView(R.id.tv_item_order_estimate_earn).setVisibility(View.GONE);

            }else {
                holder.findView(R.id.tv_item_order_rate).setVisibility(orderRate);
                holder.findView(R.id.tv_item_order_estimate_earn).setVisibility(orderTransaction);

            }
            // The team commission is shown only when has-flag is "1". An empty amount shows the
            // calculating text, and any other flag blanks the cell.
            if (TextUtils.equals("1", item.getHasTcCommission())) {
                if (!TextUtils.isEmpty(item.getTcCommission())) {
                    holder.setText2(R.id.tv_item_order_tc_commistion, CommodityLabelSpans.buildTwoLineText(
                            context, context.getResources().getString(R.string.act_report_order_tc_commistion),
                    context.getResources().getString(R.string.home_global_yuan) + item.getTcCommission()));

                } else {
                    holder.setText2(R.id.tv_item_order_tc_commistion, CommodityLabelSpans.buildTwoLineText(
                            context, context.getResources().getString(R.string.act_report_order_tc_commistion),
                            context.getResources().getString(R.string.commission_calculating)
                    ));

                }
            } else {
                holder.setText2(R.id.tv_item_order_tc_commistion, "");
            }
        }

        // Create date and settlement date are shown with a fixed suffix string appended after the
        // value.
        holder.setText2(R.id.tv_item_order_time, item.getCreateDate() + holder.getResources2().getString(R.string.act_report_order_create_time));
        holder.setText2(R.id.tv_item_order_status, statusStr);
        // With a settlement date, the pay-time label is filled but visible only when daFu is true.
        // Without one it is INVISIBLE rather than GONE, so the row keeps its space.
        if (!TextUtils.isEmpty(item.getSettlementDate())) {
            holder.setText2(R.id.tv_item_order_pay_time, item.getSettlementDate() + holder.getResources2().getString(R.string.act_report_order_pay_time)).setVisible(R.id.tv_item_order_pay_time, daFu);
        } else {
            holder.findView(R.id.tv_item_order_pay_time).setVisibility(View.INVISIBLE);
        }
       // Both branches register the settlement label for child clicks, which opens the help page
       // in onItemChildClick. The red-packet text takes priority over the settlement-type mapping.
       if (item.hasRedPacket()){
            holder.setText2(R.id.tv_item_order_settlement_type, PriceFormatUtil.getStringResource(R.string.red_packet));
            holder.setVisible(R.id.tv_item_order_settlement_type, true);
           holder.setChildClickListener(R.id.tv_item_order_settlement_type);

        } else {
            // Settlement type "2" maps to indirect and "3" to multi-shop. "1", null or any other
            // value keeps the default direct text.
            int settleTypeInt = R.string.act_report_order_settlement_direct;

            if (item.getSettlementType() != null){
                switch (item.getSettlementType()){
                    case "2":
                        settleTypeInt = R.string.act_report_order_settlement_indirect;
                        break;
                    case "3":
                        settleTypeInt = R.string.act_report_order_settlement_multi_shop;
                        break;
                    case "1":
                    default:
                        break;
                }
            }
            holder.setText2(R.id.tv_item_order_settlement_type, holder.getResources2().getString(settleTypeInt));
            holder.setChildClickListener(R.id.tv_item_order_settlement_type);
        }

        // An empty flag hides the activity label, and both visibility calls here use the holder's
        // helpers.
        if (!TextUtils.isEmpty(item.getFlag())) {
            holder.setVisible(R.id.tv_item_order_active_type, true);
            holder.setText2(R.id.tv_item_order_active_type, item.getFlag());
        } else {
            holder.setVisibility2(R.id.tv_item_order_active_type, false,true);
        }

        if (TextUtils.equals(item.getIsPartReturn(), "1")) {
            holder.setVisible(R.id.tv_item_order_part_return, true);
        } else {
            //部分退货显示
            holder.setVisibility2(R.id.tv_item_order_part_return, false,true);
        }

        //设置复制监听
        holder.setChildClickListener(R.id.img_item_order_copy);
        holder.setChildClickListener(R.id.tv_daike_tou_su);
        // The flags computed below feed both the logistics-button rule and the over-three-days
        // tip, so a change to any of them affects both.
        boolean isCarrefour = item.isCarrefour();
        //是否是预售类订单
        boolean isPresale = TextUtils.equals(item.getSaleType(), "109")||TextUtils.equals(item.getSaleType(), "120")||TextUtils.equals(item.getSaleType(), "4");
        //是否是快手订单
        boolean isKuaiShou = TextUtils.equals("16021", item.getOrderChannel());
        //是否是星店订单
        boolean isStore = TextUtils.equals(sourceType, "1");
        // 是否是自购订单
        // 自购标识 1为自购
        boolean isRuSelfBuy = 1 == item.getSelfBuyFlag() ? true : false;
        // showStatus 为 r 或为空时视为订单失效
        boolean orderInvalid = false;
        // An order counts as invalid when showstatus is "r" in any case, or when it is null or
        // empty.
        if ("r".equalsIgnoreCase(item.getShowstatus())||TextUtils.isEmpty(item.getShowstatus())){
            orderInvalid = true;
        }

        // For mB orders the offline label reads channel 16019 as the first text and every other
        // channel in range as the second.
        if (mB){
            holder.findView(R.id.tv_item_order_offLinePopularize).setVisibility(View.VISIBLE);
            if (budScalar==16019){
                holder.setText2(R.id.tv_item_order_offLinePopularize,"设计师推广");
            }else {
                holder.setText2(R.id.tv_item_order_offLinePopularize,"门店推广");
            }
        } else {
            holder.findView(R.id.tv_item_order_offLinePopularize).setVisibility(View.GONE);
        }
        //星店-查看物流按钮显示条件
        boolean available = (isStore && isRuSelfBuy && !mB)
                || (enableLogisticsCheck && isStore && !isCarrefour && !isPresale && !orderInvalid &&  !mB && !isKuaiShou);
        // The button shows for a store self-buy order that is not mB, whatever
        // enableLogisticsCheck says. Otherwise it needs the flag, a store list, and an order that
        // is not Carrefour, not presale, not invalid, not mB and not "16021". For example, a store
        // order that is not self-buy, with enableLogisticsCheck false, hides the button. Later
        // rules for "166", mB and third-party channels can still hide it.
        if (available){
            holder.setVisible(R.id.tv_item_order_check_logistics, true);
            holder.setChildClickListener(R.id.tv_item_order_check_logistics);
        } else {
            holder.findView(R.id.tv_item_order_check_logistics).setVisibility(View.GONE);
        }

        // A mysterious or mB order hides the copy button, the settlement label and share-again.
        // Every other order shows all three.
        if (!isMysteriousOrder(item,holder)&&!mB) {
            holder.setVisible(R.id.tv_item_order_settlement_type, true);
            //显示复制按钮和分享再赚
            holder.setVisible(R.id.img_item_order_copy, true);
            holder.setVisible(R.id.tv_item_order_share_again, true);
            holder.setVisibility2(R.id.tv_item_order_settlement_type, true, true);
        } else {
            holder.setVisibility2(R.id.tv_item_order_settlement_type, false,true);
            holder.setVisible(R.id.img_item_order_copy, false);

            holder.setVisibility2(R.id.tv_item_order_settlement_type, false, true);
            holder.findView(R.id.tv_item_order_share_again).setVisibility(View.GONE);
        }

        // This pass overrides the share-again state just set. Carrefour or mB makes it INVISIBLE,
        // keeping its space, a mysterious order makes it GONE, and any other order makes it
        // VISIBLE.
        if (isCarrefour||mB) {
            holder.findView(R.id.tv_item_order_share_again).setVisibility(View.INVISIBLE);
        } else {
            if (isMysteriousOrder(item, holder)){
                holder.findView(R.id.tv_item_order_share_again).setVisibility(View.GONE);
            }else {
                holder.findView(R.id.tv_item_order_share_again).setVisibility(View.VISIBLE);
            }
        }
        // Origin promotion type "166" or mB hides logistics and blanks share-again, whatever was
        // decided above.
        if (TextUtils.equals(item.getOriginPromotionType(),"166")||mB){
            holder.findView(R.id.tv_item_order_check_logistics).setVisibility(View.GONE);
            holder.findView(R.id.tv_item_order_share_again).setVisibility(View.INVISIBLE);
        }

        // These three badges are reset before the sourceType branches, because those branches only
        // ever turn them on. Without the reset, a recycled row would keep a stale badge.
        holder.setVisible(R.id.tv_item_order_activity, false);
        holder.findView(R.id.iv_douyin_icon).setVisibility(View.GONE);
        holder.findView(R.id.tv_home_sub_goods_carrefour).setVisibility(View.GONE);
        // Package badge, "172" badge and markup label are evaluated only for sourceType "1". In
        // other list flavours they keep whatever earlier code or a previous bind left.
        if (TextUtils.equals(sourceType, "1")){
            // The catalog is compared with packageCatalog, and a null or empty catalog hides the
            // badge.
            if (!TextUtils.isEmpty(item.getCatalog())&&item.getCatalog().equals(packageCatalog)){
                holder.setVisible(R.id.tv_item_has_package, true);
            }else {
                holder.setVisibility2(R.id.tv_item_has_package, false,true);
            }
            if (TextUtils.equals(item.getOriginPromotionType(),"172")){
                holder.findView(R.id.tv_home_sub_goods_carrefour).setVisibility(View.VISIBLE);
            }
            if (TextUtils.equals("15701",item.getOrderChannel())) {
                holder.findView(R.id.tv_item_order_markup).setVisibility(View.VISIBLE);
            } else {
                holder.findView(R.id.tv_item_order_markup).setVisibility(View.GONE);
            }
        }else if (TextUtils.equals(sourceType, "3")){
            // For sourceType "3" the channel is grouped: "15501", "15504" and "15505" form one
            // group, and "15502", "15503" and "15506" each stand alone. Any of them switches the
            // row to the compact third-party layout below.
            boolean isDouyin =    TextUtils.equals("15501", item.getOrderChannel())
                    || TextUtils.equals("15504", item.getOrderChannel()) ||  TextUtils.equals("15505", item.getOrderChannel());
            boolean isKuaishou = TextUtils.equals("15502", item.getOrderChannel());
            boolean isMeituan = TextUtils.equals("15503", item.getOrderChannel());
            boolean isRestaurant = TextUtils.equals("15506", item.getOrderChannel());
            // The compact layout hides logistics, share-again, settlement, return, activity,
            // package, presale and both risk and third-party labels. It shows the channel icon
            // instead. The risk and third-party labels are set again after this block, so those
            // later writes decide their final state.
            if (isDouyin || isKuaishou || isMeituan || isRestaurant) {
                holder.findView(R.id.tv_item_order_check_logistics).setVisibility(View.GONE);
                holder.findView(R.id.tv_item_order_share_again).setVisibility(View.INVISIBLE);
                holder.findView(R.id.iv_douyin_icon).setVisibility(View.VISIBLE);
                holder.setVisibility2(R.id.tv_item_order_settlement_type, false, true);
                holder.findView(R.id.tv_item_order_part_return).setVisibility(View.GONE);
                holder.findView(R.id.tv_item_order_active_type).setVisibility(View.GONE);
                holder.findView(R.id.tv_item_has_package).setVisibility(View.GONE);
                holder.findView(R.id.tv_item_order_book_type).setVisibility(View.GONE);
                holder.findView(R.id.fengkong).setVisibility(View.GONE);
                holder.findView(R.id.sffc).setVisibility(View.GONE);
                // For "15504" and "15505" the rate cell shows "--" centred, and the activity badge
                // shows a channel-specific background.
                if (TextUtils.equals("15504", item.getOrderChannel()) || TextUtils.equals("15505", item.getOrderChannel())){
                    holder.setText2(R.id.tv_item_order_rate, CommodityLabelSpans.buildTwoLineText(holder.itemView.getContext(), holder.getResources2().getString(R.string.act_report_order_commission_rate),
                            "--"));
                    ((TextView) holder.findView(R.id.tv_item_order_rate)).setGravity(Gravity.CENTER);
                        holder.setVisible(R.id.tv_item_order_activity, true);
                        if (TextUtils.equals("15504", item.getOrderChannel())){
                            holder.findView(R.id.tv_item_order_activity).setBackgroundResource(R.mipmap.icon_douyin_bybt);
                        }else {
                            holder.findView(R.id.tv_item_order_activity).setBackgroundResource(R.mipmap.icon_douyin_djms);
                        }
                }
                // The icon choice follows the group order. Any channel that is in the set but not
                // in the first three groups, which here means only "15506", gets the last icon.
                if (isDouyin) {
                    holder.findView(R.id.iv_douyin_icon).setBackgroundResource(R.mipmap.icon_douyin_douyin);
                } else if (isKuaishou) {
                    holder.findView(R.id.iv_douyin_icon).setBackgroundResource(R.mipmap.icon_kuaishou_small);
                } else if(isMeituan) {
                    holder.findView(R.id.iv_douyin_icon).setBackgroundResource(R.mipmap.icon_meituan_small);
                } else {
                    holder.findView(R.id.iv_douyin_icon).setBackgroundResource(R.mipmap.icon_elm_small);
                }
            } else {
                if (TextUtils.equals(item.getOriginPromotionType(),"172")) {
                    holder.findView(R.id.tv_home_sub_goods_carrefour).setVisibility(View.VISIBLE);
                } else {
                    holder.findView(R.id.iv_douyin_icon).setVisibility(View.GONE);
                }
            }
        }

        // These badges are driven by the item alone and are written for every sourceType. Their
        // writes come after the compact layout, so they can show again on a third-party row.
        if (TextUtils.equals(item.getPromotionType(), "177")) {
            holder.findView(R.id.tv_item_order_newshop).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.tv_item_order_newshop).setVisibility(View.GONE);
        }
        //风控标签
        if (TextUtils.equals(item.getPromotion(),"1")) {
            holder.findView(R.id.fengkong).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.fengkong).setVisibility(View.GONE);
        }
        //三方标签
        if (TextUtils.equals(item.getIsTripartite(),"1")) {
            holder.findView(R.id.sffc).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.sffc).setVisibility(View.GONE);
        }
        //快手订单标签
        if (isKuaiShou) {
            holder.findView(R.id.tv_item_order_store).setVisibility(View.VISIBLE);
            holder.findView(R.id.tv_item_order_share_again).setVisibility(View.INVISIBLE);
        } else {
            holder.findView(R.id.tv_item_order_store).setVisibility(View.GONE);
        }

        //订单超过三天标签
        boolean canShowThree = TextUtils.equals(item.getOverThree(),"1");
        //订单当前状态
        boolean statusNotillegal = TextUtils.equals(item.getShowstatus(),"C");
        // Every condition must hold. For example, a store order with over-three "1", showstatus
        // exactly "C", enableLogisticsCheck true, and none of presale, Carrefour, mB or the
        // "16021" channel shows the tip. A lowercase "c" does not count, because this check is
        // case-sensitive.
        boolean showThreeTips = enableLogisticsCheck && isStore && !isPresale && !isCarrefour && canShowThree && !orderInvalid && statusNotillegal && !mB && !isKuaiShou;
        if (showThreeTips){
            holder.findView(R.id.tip_over_three).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.tip_over_three).setVisibility(View.GONE);
        }
    }

    /**
     * The click event is recorded and the base handler called before any check, so even the rows
     * that exit early below are counted.
     */
    @Override
    protected void onItemClick(RecyclerView.ViewHolder holder) {
        StatisticsTools.setClickEvent("800001005");
        super.onItemClick(holder);
        IntentNavigator intentNavigator = new IntentNavigator(holder.itemView.getContext());
        // Only a non-empty list reaches the item lookup, which uses the holder's current adapter
        // position.
        if (null != getData() && !getData().isEmpty()) {
            OrderEntity entity = getData().get(holder.getAdapterPosition());
            boolean ismarrott = TextUtils.equals("15503", entity.getOrderChannel());
            boolean isRestaurant = TextUtils.equals("15506", entity.getOrderChannel());
            // This repeats convert's parse and mB test so that clicks agree with what the row
            // displays.
            int budScalar =  0;
            try {
                budScalar = Integer.parseInt(entity.getOrderChannel());
            } catch (Exception e) {
            }
            boolean mB;
            if (TextUtils.equals(entity.getSaleType(),"160")&&budScalar>=16000&&budScalar<16021){
                mB=true;
            }else{
                mB=false;
            }
            // mB orders and the "16021" channel never open anything.
            if (mB){
                return;
            }
            if ("16021".equals(entity.getOrderChannel())){
                return;
            }
            // 美团订单和饿了么订单无法点击查看详情
            if (!ismarrott && !isRestaurant && !TextUtils.equals("15504", entity.getOrderChannel()) && !TextUtils.equals("15505", entity.getOrderChannel()) && !TextUtils.equals(entity.getPromotionType(), "177")) {
                // Only orders outside channels "15503", "15506", "15504" and "15505", and outside
                // promotion type "177", get this far. The rest end silently. From here each
                // blocked case shows an info toast and returns, checked in this order: origin type
                // "166", then the internal flag, then a mysterious order.
                if (TextUtils.equals(entity.getOriginPromotionType(),"166")){
                    ToastHelper.showToast(holder.itemView.getContext(), holder.itemView.getContext().getString(R.string.proceed_can_not_look)
                            , holder.itemView.getContext().getString(R.string.proceed_can_not_look_internal_c_order), R.mipmap.icon_toast_info);
                    return;
                }

                // "1" is passed as the default switch value. An item with internal flag "1" is
                // blocked only when the switch reads something other than "1".
                String internalC = SwitchManager.getInstance(holder.itemView.getContext()).getSwitchValue("internal_c_switch", "1");
                if (TextUtils.equals(getData().get(holder.getAdapterPosition()).getInternalC(),"1")
                        && !TextUtils.equals("1",internalC)) {
                    ToastHelper.showToast(holder.itemView.getContext(), holder.itemView.getContext().getString(R.string.proceed_can_not_look)
                            , holder.itemView.getContext().getString(R.string.proceed_can_not_look_internal_c_order), R.mipmap.icon_toast_info);
                    return;
                }
                // isMysteriousOrder is the same test convert uses to hide the copy and share
                // controls for these rows.
                if (isMysteriousOrder(getData().get(holder.getAdapterPosition()), holder)) {
                    ToastHelper.showToast(holder.itemView.getContext(), holder.itemView.getContext().getString(R.string.proceed_can_not_look)
                            , holder.itemView.getContext().getString(R.string.proceed_can_not_look_fans_order), R.mipmap.icon_toast_info);
                    return;
                }
                // The first matching rule decides the destination: channel "15501", then "15502",
                // then origin type "172", then the YZM flag. Only when none match is the
                // sourceType-specific navigation used below.
                if (TextUtils.equals("15501", entity.getOrderChannel())) {
                    DyCommodityActivity.start(holder.itemView.getContext(), entity.getCommodityCode(), "douyin_channel_type");
                } else if (TextUtils.equals("15502", entity.getOrderChannel())) {
                    DyCommodityActivity.start(holder.itemView.getContext(), entity.getCommodityCode(), "kuanshou_channel_type");
                } else if (TextUtils.equals(entity.getOriginPromotionType(),"172")) {
                    IntentNavigator navigator=new IntentNavigator(holder.itemView.getContext());
                    navigator.goToCarrefourCcCommodity(entity.getCommodityCode(),entity.getSupplierCode(),"");
                }else if("1".equals(entity.getIsYZM())) {
                    String commodityCode = entity.getCommodityCode();
                    String supplierCode = entity.getSupplierCode();
                    MicroshopRouter.getRouter().homeBtnForward("http://m.mall.example/?adTypeCode=3038&commodityCode=" + commodityCode + "&supplierCode=" + supplierCode + "&treasureflag");
                } else {
                    // For sourceType "1" a non-empty PG action id with promotion type "1" or "2"
                    // opens the PG page. Promotion type "161" opens nothing. Any other item opens
                    // the commodity page. sourceType "3" and others do nothing at this level.
                    if (TextUtils.equals(sourceType, "1")) {
                        String actionId = getData().get(holder.getAdapterPosition()).getPgActionId();
                        String pgType = getData().get(holder.getAdapterPosition()).getPromotionType();
                        if (!TextUtils.isEmpty(actionId) && ("1".equals(pgType) || "2".equals(pgType))) {
                            intentNavigator.goToPgCommodity(getData().get(holder.getAdapterPosition()).getCommodityCode(),
                                    getData().get(holder.getAdapterPosition()).getSupplierCode(), getData().get(holder.getAdapterPosition()).getPgActionId(), "");
                        } else {
                            if (TextUtils.equals("161", pgType)){
                                //161 类型的订单不跳商品详情
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("commodityCode", getData().get(holder.getAdapterPosition()).getCommodityCode());
                            // An internal order with both platform merchant and shop codes is
                            // opened with those codes and the internal marker. Otherwise the
                            // supplier code is used.
                            if (TextUtils.equals(getData().get(holder.getAdapterPosition()).getInternalC(),"1") && !TextUtils.isEmpty(getData().get(holder.getAdapterPosition()).getPlatformMerchantCode()) && !TextUtils.isEmpty(getData().get(holder.getAdapterPosition()).getPlatformShopCode())){
                                bundle.putString("internal_C", "1");
                                bundle.putString("supplierCode", getData().get(holder.getAdapterPosition()).getPlatformMerchantCode());
                                bundle.putString("store_code", getData().get(holder.getAdapterPosition()).getPlatformShopCode());
                            } else {
                                bundle.putString("supplierCode", getData().get(holder.getAdapterPosition()).getSupplierCode());
                            }
                            intentNavigator.goToCommodityNew(bundle);
                        }

                    } else if (TextUtils.equals(sourceType, "2")) {
                        // For sourceType "2" the arguments are passed as store code, commodity
                        // code and supplier code. This order differs from the two-code call made
                        // for origin type "172" above.
                        intentNavigator.goToCarrefourCcCommodity(getData().get(holder.getAdapterPosition()).getSmallShopStorecode(),
                                getData().get(holder.getAdapterPosition()).getCommodityCode(), getData().get(holder.getAdapterPosition()).getSupplierCode());
                    }
                }

            }

        }

    }

    /**
     * Only the four view ids that convert registers for child clicks are handled here, and any
     * other id falls through to the default case.
     */
    @Override
    protected void onItemChildClick(RecyclerView.ViewHolder holder, View view) {
        super.onItemChildClick(holder, view);
        switch (view.getId()) {
            // The order id goes to the system clipboard. An empty id clears the clipboard instead
            // and returns without the confirmation toast.
            case R.id.img_item_order_copy:
                ClipboardManager cmb = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (getData().get(holder.getAdapterPosition()) == null) {
                    return;
                }
                if (TextUtils.isEmpty(getData().get(holder.getAdapterPosition()).getB2cOrdId())) {
                    if (cmb != null) {
                        cmb.setText("");
                    }
                    return;
                }
                if (cmb != null) {
                    cmb.setText(getData().get(holder.getAdapterPosition()).getB2cOrdId());
                }
                // The confirmation toast is wrapped so that an exception there cannot break the
                // click after the copy has already happened.
                try {

                    SuningToast.showMessage(view.getContext(), view.getContext().getText(R.string.act_report_order_copy));
                } catch (Exception e) {

                }
                break;
            // Both the red-packet text and the settlement-type text lead to the same help-centre
            // page.
            case R.id.tv_item_order_settlement_type:
                StatisticsTools.setClickEvent("800001006");
                IntentNavigator intentNavigator = new IntentNavigator(view.getContext());
                intentNavigator.goToWebView(helpCenterUrl2);
                break;
            // isStore and self-buy are recomputed here the same way convert computes them for the
            // button rule.
            case R.id.tv_item_order_check_logistics:
                boolean isStore = TextUtils.equals(sourceType, "1");
                // 是否是自购订单
                // 自购标识 1为自购
                boolean isSelfBuy = 1 == getData().get(holder.getAdapterPosition()).getSelfBuyFlag() ? true : false;

                // A store self-buy order opens the order-logistics page with the order id and a
                // vendor code. The vendor code starts as the merchant code passed through
                // Utils.padTo10Digits. Every other order opens the trace page keyed by the order
                // item id.
                if (isStore && isSelfBuy) {
                    String vendorCode = Utils.padTo10Digits(getData().get(holder.getAdapterPosition()).getMerchantCode());
                    // For internal orders the supplier code replaces the padded merchant code as
                    // the vendor code.
                    if (TextUtils.equals(getData().get(holder.getAdapterPosition()).getInternalC(),"1")){
                        vendorCode = getData().get(holder.getAdapterPosition()).getSupplierCode();
                    }
                    StringBuilder sb = new StringBuilder(UrlConfig.resUrl).append("project/orderOnline/build/orderLogistics.html?orderId=")
                            .append(getData().get(holder.getAdapterPosition()).getB2cOrdId())
                            .append("&vendorCode=").append(vendorCode);

                    AdRouter.getRouter().route(sb.toString());


                } else {
                    StringBuilder sb = new StringBuilder(UrlConfig.loginRootUrl + "union-assets/web/trace/?");
                    sb.append("orderItemId=").append(getData().get(holder.getAdapterPosition()).getB2cOrdItemId());
                    AdRouter.getRouter().route(sb.toString());
                }

                break;

            // The destination depends on the order type and on the button's current displayed
            // text. Text matching neither literal leaves the builder empty, so nothing is routed.
            case R.id.tv_daike_tou_su:
                StringBuilder builder = new StringBuilder();
                // Order type 2 needs both the order id and the item id for a new complaint, but
                // only the item id for viewing details.
                if (getData().get(holder.getAdapterPosition()).getOrderType() == 2){

                    TextView tvTouSu = (TextView) view;
                    if (TextUtils.equals("代客投诉",tvTouSu.getText())){
                            if (TextUtils.isEmpty(getData().get(holder.getAdapterPosition()).getB2cOrdId()) ||
                                    TextUtils.isEmpty(getData().get(holder.getAdapterPosition()).getB2cOrdItemId())){
                                return;
                            }

                        builder.append(UrlConfig.csfsUrl);
                        builder.append("/myClaims.html#/complaint?");
                        builder.append("omsOrderId=");
                        builder.append(getData().get(holder.getAdapterPosition()).getB2cOrdId())
                                .append("&omsOrderItemId=")
                                .append(getData().get(holder.getAdapterPosition()).getB2cOrdItemId())
                                .append("&isPromotionOrder=Y");
                    } else if (TextUtils.equals("查看投诉详情",tvTouSu.getText())){
                        if (TextUtils.isEmpty(getData().get(holder.getAdapterPosition()).getB2cOrdItemId())){
                            return;
                        }
                        builder.append(UrlConfig.csfsBackupUrl);
                        builder.append("/myClaims.html#/list?serviceId=3000013765&");
                        builder.append("omsOrderItemId=" + getData().get(holder.getAdapterPosition()).getB2cOrdItemId())
                                .append("&isPromotionOrder=Y");
                    }
                } else if (getData().get(holder.getAdapterPosition()).getOrderType() == 1){
                    // Order type 1 needs the item id for a new complaint. Its view-details URL
                    // carries no order data, so it has no id check.
                    TextView tvTouSu = (TextView) view;
                    if (TextUtils.equals("代客投诉",tvTouSu.getText())){
                        if (TextUtils.isEmpty(getData().get(holder.getAdapterPosition()).getB2cOrdItemId())){
                            return;
                        }
                        builder.append(UrlConfig.assssUrl);
                        builder.append("/assss-web/wap/regimentalCommanderAPPSelfService/toSelfServiceAcceptance.do?");
                        builder.append("omsOrderItemId=").append(getData().get(holder.getAdapterPosition()).getB2cOrdItemId())
                                .append("&isPromotionOrder=Y");
                    } else if (TextUtils.equals("查看投诉详情",tvTouSu.getText())){
                        builder.append(UrlConfig.csfsBackupUrl);
                        builder.append("/myClaims.html#/selfsupport?service=1589341421553782&isPromotionOrder=Y");
                    }
                } else {
                    // Order types other than 1 and 2 show a literal toast and return before any
                    // routing.
                    Toast.makeText(view.getContext(),"订单类型不支持此服务",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The builder is empty whenever the text matched neither branch, so this check
                // stops an empty route from being sent.
                if (!TextUtils.isEmpty(builder.toString())){
                    BasePageRouter.getInstance().homeBtnForward(builder.toString());
                }

                break;
            default:
                break;
        }
    }

    /**
     * Binds the special empty-state row by setting the no-data title on its CommonEmptyView.
     */
    @Override
    protected void convertSpecial(BaseViewHolder holder) {
        super.convertSpecial(holder);
        CommonEmptyView emptyView = (CommonEmptyView) holder.findView(R.id.cev_empty);
        emptyView.setTitleRes(R.string.act_report_order_no_data);
    }

    /**
     * A mysterious order always shows the secret-goods icon, whatever the sourceType. Otherwise
     * lists "1" and "3" prefer the eBuy image URL, and list "2" prefers the small-shop URL. Both
     * fall back to a URL built from commodity code, supplier code and image version.
     */
    private void loadProductImage(BaseViewHolder holder, OrderEntity orderEntity, ImageView imageView) {
        if (isMysteriousOrder(orderEntity,holder)){
            imageView.setImageResource( R.mipmap.icon_fans_secret_goods);
            return;
        }
        // A null, empty or unknown sourceType shows the default drawable without loading anything.
        if (!TextUtils.isEmpty(sourceType)) {
            if (TextUtils.equals(sourceType, "1") || TextUtils.equals(sourceType, "3")) {
                String url = !TextUtils.isEmpty(orderEntity.getImgEBuyUrl()) ? orderEntity.getImgEBuyUrl()
                        : ImageUrlBuilder.buildImgMoreURI(orderEntity.getCommodityCode(), orderEntity.getSupplierCode(), 1, 200, orderEntity.getImgVersion());
                Meteor.with(holder.itemView.getContext()).loadImage(url, imageView, R.mipmap.icon_default_img);
            } else if (TextUtils.equals(sourceType, "2")) {
                String url = !TextUtils.isEmpty(orderEntity.getImgSmallShopUrl()) ? orderEntity.getImgSmallShopUrl()
                        : ImageUrlBuilder.buildImgMoreURI(orderEntity.getCommodityCode(), orderEntity.getSupplierCode(), 1, 200,orderEntity.getImgVersion());
                Meteor.with(holder.itemView.getContext()).loadImage(url, imageView, R.mipmap.icon_default_img);
            } else {
                imageView.setImageDrawable(holder.getResources2().getDrawable(R.mipmap.icon_default_img));
            }
        }else {
            imageView.setImageDrawable(holder.getResources2().getDrawable(R.mipmap.icon_default_img));
        }
    }


    /**
     * An order counts as mysterious only when both the commodity and supplier codes are empty and
     * its name equals one of three resource strings. A name alone, with codes present, returns
     * false.
     */
    private boolean isMysteriousOrder(OrderEntity orderEntity,RecyclerView.ViewHolder holder){
        String commodityName = orderEntity.getCommodityName();
        if (TextUtils.isEmpty(orderEntity.getCommodityCode())&&TextUtils.isEmpty(orderEntity.getSupplierCode())&&
                (TextUtils.equals(commodityName,holder.itemView.getContext().getResources().getString(R.string.proceed_fans_mysterious_order))
                ||TextUtils.equals(commodityName,holder.itemView.getContext().getResources().getString(R.string.proceed_eBuy_fans_mysterious_order))
                ||TextUtils.equals(commodityName,holder.itemView.getContext().getResources().getString(R.string.proceed_super_fans_mysterious_order)))){
            return true;
        }
        return false;
    }

}
