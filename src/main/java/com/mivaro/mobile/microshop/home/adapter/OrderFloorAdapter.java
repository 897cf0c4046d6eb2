/*
 * Binds one order record into a row of a floor-based list and routes taps on that row and its
 * buttons to clipboard copy, toasts or navigation. The constructor reads a logistics switch once,
 * and bindViewHolder then stores the position, order and holder in fields. bindOrderData, its
 * helpers and the later onClick handler all read those fields, so a click acts on the most
 * recently bound order. Views are shown and hidden in layers: applyActionVisibility sets a
 * baseline, and later steps in bindOrderData override it. Changing the order of those steps
 * changes what the user sees.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.router.MicroshopRouter;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.category.widget.CustomImageView;
import com.mivaro.mobile.microshop.custom.span.VerticalCenterImageSpan;
import com.mivaro.mobile.microshop.custom.views.ToastHelper;
import com.mivaro.mobile.microshop.douyin.activity.DyCommodityActivity;
import com.mivaro.mobile.microshop.home.ProceedFragmentNew;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.report.bean.OrderEntity;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.pageroute.BasePageRouter;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.text.MessageFormat;

/**
 * One list cell per order. It acts as its own click listener for the row, copy, share-again,
 * logistics, settlement-type and complaint views, and dispatches on the view id in onClick.
 */
public class OrderFloorAdapter extends BaseFloorCell<BaseBean> implements View.OnClickListener {
    /**
     * Fixed at construction time. It is one of the conditions that show the over-three tip in
     * bindOrderData.
     */
    private boolean logisticsSwitchOn;
    /**
     * Its activity hosts the toasts in onClick and opens the help-center web view.
     */
    private ProceedFragmentNew proceedFragment;
    /**
     * Built from the configured base URL when the class loads. It is opened when the
     * settlement-type text is tapped.
     */
    private static final String HELP_CENTER_URL = UrlConfig.sumisUrl + "staticRes/web/helpCenterDetail/index.html?questionId=2";
    /**
     * Only used to derive the view type.
     */
    private int floorIndex;
    /**
     * Holder from the last bindViewHolder call. It is null until the first bind, and every bind
     * helper, isMysteriousOrder and the complaint case of onClick depend on it.
     */
    private OrderViewHolder holder;
    /**
     * Compared with order.getCatalog() in updateCatalogTag. It only matters when channelType is
     * "1".
     */
    private final String catalogId = "159";
    /**
     * "1" and "2" select the image source, the navigation target and the logistics route. Any
     * other value falls through to default images and no navigation.
     */
    private String channelType;
    /**
     * Replaced on each successful bind. Only the copy case of onClick checks it for null; the
     * other cases assume a bind has already happened.
     */
    private  OrderEntity order;
    /**
     * Compared with the adapter's item count to decide the corner background.
     */
    private int position;
    private final int itemType = 1;

    /**
     * Assigns the activity and adapter fields that this cell inherits, alongside its own fields.
     */
    public OrderFloorAdapter(Activity activity, ProceedFragmentNew fragment, BaseBean data, FloorAdapter<BaseFloorCell> adapter ,
                             int floorIndex, String channelType) {
        super(data);
        this.activity = activity;
        this.proceedFragment = fragment;
        this.floorIndex = floorIndex;
        this.adapter = adapter;
        this.channelType = channelType;
        // The switch defaults to "1", so a missing switch value counts as on. It is read only
        // here, so later changes apply only to cells built afterwards.
        logisticsSwitchOn = TextUtils.equals(SwitchManager.getInstance(this.activity).getSwitchValue("TK_LogisticsDetail_Switch", "1"), "1");
    }

    /**
     * Multiplies the floor index by 1000. For example, floor 3 gives view type 3000, so each floor
     * index gets its own type.
     */
    @Override
    public int getViewType() {
        return floorIndex * 1000;
    }

    /**
     * Ignores itemType and always inflates the same order row. It passes false so the list, not
     * the inflater, attaches the view to the parent.
     */
    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int itemType) {
        return new OrderViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_order_new, parent,false));
    }

    /**
     * Returns without any change for holders of another type. When the data is not an OrderEntity,
     * which includes null, it hands the cell to postRefresh and leaves the views untouched.
     */
    @Override
    public void bindViewHolder(FloorViewHolder holderView, int position) {
         if(!(holderView instanceof  OrderViewHolder)){
             return;
         }
        if (data == null || !(data instanceof OrderEntity)) {
            postRefresh(this);
            return;
        }
        // These three fields must be set before bindOrderData, because every helper it calls reads
        // them instead of taking parameters.
        this.position = position;
        order = (OrderEntity)data;
        holder = (OrderViewHolder)holderView;

        bindOrderData();
    }

    /**
     * Computes every order flag once, then binds in a fixed sequence. Several later blocks re-hide
     * views that earlier steps made visible, such as share-again, the tags and the icons. Moving a
     * block can therefore leak a view from one order type into another.
     */
    private void bindOrderData() {
        boolean isCarrefour = order.isCarrefour();
        // Sale types "109", "120" and "4" all count as ticket orders. These orders lose the
        // logistics button unless the self-buy flag is 1.
        boolean isTicket = TextUtils.equals("109", order.getSaleType())||
                TextUtils.equals("120", order.getSaleType()) || TextUtils.equals("4", order.getSaleType());
        boolean isOwnAccount = TextUtils.equals(channelType, "1");
        // Stays 0 when the order channel is null or not numeric, so such orders are never treated
        // as fans orders. For example, "16005" gives 16005, while "abc" gives 0.
        int parseInt = 0;
        try {
            parseInt = Integer.parseInt(order.getOrderChannel());
        } catch (Exception e) {
        }
        // Needs sale type "160" and a channel from 16000 to 16020 inclusive. Channel 16021 is
        // deliberately excluded and handled as edit mode instead.
        boolean isFansCommodity = TextUtils.equals(order.getSaleType(), "160") && parseInt >= 16000 && parseInt < 16021;
        // True for a show status of "r" in either case, and also for an empty or null status.
        boolean isFuturePrice = "r".equalsIgnoreCase(order.getShowstatus()) || TextUtils.isEmpty(order.getShowstatus());
        // Three channel codes share one flag. Of those three, 15504 and 15505 also get the
        // activity icon and the "--" rate later on.
        boolean isDouyinOrder = TextUtils.equals("15501", order.getOrderChannel()) || TextUtils.equals("15504", order.getOrderChannel()) || TextUtils.equals("15505", order.getOrderChannel());
        boolean isKuaiShouOrder = TextUtils.equals("15502", order.getOrderChannel());
        boolean isMeiTuanOrder = TextUtils.equals("15503", order.getOrderChannel());
        boolean isElmOrder = TextUtils.equals("15506", order.getOrderChannel());
        boolean isSpecialCommodity = TextUtils.equals("15701", order.getOrderChannel());
        boolean isEditMode = TextUtils.equals("16021", order.getOrderChannel());

        // Depends on the position field set in bindViewHolder.
        updateCornerBackground();

        loadGoodsImage(order, holder.orderImage);
        bindOrderStatus();

        // Channel 16019 gets one fixed label and the other fans channels get another. The label is
        // hidden for non-fans orders, so recycled rows do not keep it.
        if(isFansCommodity){
            holder.offlinePopularizeText.setVisibility(View.VISIBLE);
            if(parseInt == 16019){
                holder.offlinePopularizeText.setText("设计师推广");
            }else {
                holder.offlinePopularizeText.setText("门店推广");
            }
        }else {
            holder.offlinePopularizeText.setVisibility(View.GONE);
        }

        // Sets the baseline visibility of the buttons and tags. Much of what it sets is overridden
        // further down in this method.
        applyActionVisibility(order, isOwnAccount, isCarrefour, isTicket,
                isFuturePrice, isDouyinOrder, isKuaiShouOrder, isMeiTuanOrder, isElmOrder, isFansCommodity);

        // Puts a fixed three-character prefix in front of the title, followed by a spacer string
        // and the commodity name. The image span covers indices 0 to 3, so exactly the three
        // prefix characters are drawn as the label image.
        if ("1".equals(order.getIsYZM())) {
            String str = holder.itemView.getContext().getResources().getString(R.string.act_search_empty_space);
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            spannable.append("易直买").append(str);
            spannable.setSpan(new VerticalCenterImageSpan(holder.itemView.getContext(), R.mipmap.tk_easy_buy_label), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable.append(order.getCommodityName());
            holder.setText(R.id.tv_item_order_title, spannable);
        }
        else  if(TextUtils.equals(order.getOriginPromotionType(),"172")){
            // Type "172" pads the title with leading spaces. The same type makes carrefourView
            // visible near the end of this method.
            holder.setText(R.id.tv_item_order_title, "              "+order.getCommodityName());
        }
        else {
            holder.setText(R.id.tv_item_order_title, order.getCommodityName());
        }
        holder.supplierNameText.setText(order.getSupplierName());

        bindSubsidyText();

        // The copy listener is attached on every order. Whether the button can be seen was already
        // decided by applyActionVisibility.
        holder.copyButton.setOnClickListener(this);

        // INVISIBLE keeps the button's space in the layout. For every other order, this re-shows
        // share-again even where applyActionVisibility hid it, which is why later blocks hide it
        // again.
        if (isCarrefour || isFansCommodity) {
            holder.shareAgainButton.setVisibility(View.INVISIBLE);
        }
        else {
            holder.shareAgainButton.setVisibility(View.VISIBLE);
            holder.shareAgainButton.setOnClickListener(this);
        }
        holder.checkLogisticsButton.setOnClickListener(this);

        // MessageFormat fills the placeholder in the string resource with the order id.
        String f = MessageFormat.format(activity.getResources().getString(R.string.act_report_order_number), order.getB2cOrdId());
        holder.numberText.setText(f);

        bindPromotionTag();

        if ("1".equals(order.getNoCommossion())) {
            holder.noCommissionText.setVisibility(View.VISIBLE);
        } else {
            holder.noCommissionText.setVisibility(View.GONE);
        }

        String commistionRate = activity.getResources().getString(R.string.act_report_order_commission_rate);
        // Two-line text made of a label and the rate followed by the percent resource. For
        // example, a rate of "5" shows as "5" plus that percent string.
        holder.rateText.setText(CommodityLabelSpans.buildTwoLineText(holder.itemView.getContext(), commistionRate, order.getCommissionRate() + activity.getResources().getString(R.string.commodity_percent)));
        // Resets gravity on every bind, because channels 15504 and 15505 switch this view to
        // CENTER. Without the reset, recycled rows would keep that setting.
        holder.rateText.setGravity(Gravity.LEFT);

        bindPaymentInfo(isFansCommodity);

        holder.timeText.setText(order.getCreateDate() + activity.getResources().getString(R.string.act_report_order_create_time));

        bindSettlementType();

        // Overrides the activeTypeText visibility that applyActionVisibility set, based only on
        // whether the order has a flag.
        updateFlagText();

        updateCatalogTag();

        if (TextUtils.equals(order.getIsPartReturn(), "1")) {
            holder.partReturnText.setVisibility(View.VISIBLE);
        } else {
            holder.partReturnText.setVisibility(View.GONE);
        }
        // Rows where isCarrefour is true get no row click at all. Every other row routes to the
        // rl_order_item case of onClick.
        if(isCarrefour) {
            holder.rootLayout.setOnClickListener(null);
        }
        else {
            holder.rootLayout.setOnClickListener(this);
        }

        // “新店推广” tag 显示
        if (TextUtils.equals(order.getPromotionType(), "177")) {
            holder.itemView.findViewById(R.id.tv_item_order_newshop).setVisibility(View.VISIBLE);
        } else {
            holder.itemView.findViewById(R.id.tv_item_order_newshop).setVisibility(View.GONE);
        }

        // “风控” tag 显示
        if (TextUtils.equals("1", order.getPromotion())) {
            holder.itemView.findViewById(R.id.fengkong).setVisibility(View.VISIBLE);
        } else {
            holder.itemView.findViewById(R.id.fengkong).setVisibility(View.GONE);
        }

        if (TextUtils.equals("1", order.getIsTripartite())) {
            holder.itemView.findViewById(R.id.sffc).setVisibility(View.VISIBLE);
        } else {
            holder.itemView.findViewById(R.id.sffc).setVisibility(View.GONE);
        }


        // The tip needs every condition to hold. For example, an own-account order with over-three
        // "1" and show status "C", switch on, not a ticket, fans or edit order, shows it. Change
        // the status to "r" and the tip is hidden, because that order counts as future price.
        boolean isMatchOverThreeBase = isOwnAccount && !isTicket && !isCarrefour;
        boolean isMatchOverThreeTime = TextUtils.equals(order.getOverThree(), "1");
        boolean isMatchOverThreeStatus = TextUtils.equals(order.getShowstatus(), "C");
        if(logisticsSwitchOn
                && isMatchOverThreeBase
                && isMatchOverThreeTime
                && !isFuturePrice
                && isMatchOverThreeStatus
                && !isFansCommodity && !isEditMode){
            holder.itemView.findViewById(R.id.tip_over_three).setVisibility(View.VISIBLE);
        }else{
            holder.itemView.findViewById(R.id.tip_over_three).setVisibility(View.GONE);
        }

        // Runs after the share-again block, so it wins over the VISIBLE set there.
        if(TextUtils.equals(order.getOriginPromotionType(),"166")) { //粉丝内部C订单不能查看物流
            holder.checkLogisticsButton.setVisibility(View.GONE);
            holder.shareAgainButton.setVisibility(View.GONE);
        }

        if (isFansCommodity){
            holder.checkLogisticsButton.setVisibility(View.GONE);
            holder.shareAgainButton.setVisibility(View.GONE);
        }

        // Needed because the share-again block can re-show the button after applyActionVisibility
        // hid it for mysterious orders.
        if(isMysteriousOrder(order)){
            holder.shareAgainButton.setVisibility(View.GONE);
        }

        // Channel 16021 shows the store label and drops both action buttons.
        if(isEditMode){
            holder.storeText.setVisibility(View.VISIBLE);
            holder.shareAgainButton.setVisibility(View.GONE);
            holder.checkLogisticsButton.setVisibility(View.GONE);
        }else{
            holder.storeText.setVisibility(View.GONE);
        }

        // Clears all three icons before the channel checks, so a recycled row cannot keep an icon
        // from a different order type.
        holder.douyinIcon.setVisibility(View.GONE);
        holder.carrefourView.setVisibility(View.GONE);
        holder.activityIcon.setVisibility(View.GONE);

        // Repeats the external-channel hiding from applyActionVisibility. The steps in between may
        // have re-shown these views: share-again, part return, the two tags and activeTypeText via
        // updateFlagText.
        if(isDouyinOrder || isKuaiShouOrder || isMeiTuanOrder || isElmOrder) {
            holder.checkLogisticsButton.setVisibility(View.GONE);
            holder.shareAgainButton.setVisibility(View.GONE);

            holder.douyinIcon.setVisibility(View.VISIBLE);
            holder.settlementTypeText.setVisibility(View.GONE);
            holder.partReturnText.setVisibility(View.GONE);
            holder.activeTypeText.setVisibility(View.GONE);
            holder.packageText.setVisibility(View.GONE);
            holder.bookTypeText.setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.fengkong).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.sffc).setVisibility(View.GONE);
            // These two channels have no commission rate. The rate shows "--" centred, and the
            // activity icon picks one of two drawables by channel.
            if (TextUtils.equals("15504", order.getOrderChannel()) || TextUtils.equals("15505", order.getOrderChannel())) {
                String str1 = activity.getResources().getString(R.string.act_report_order_commission_rate);
                String fillZero = "--";
                holder.rateText.setText(CommodityLabelSpans.buildTwoLineText(holder.itemView.getContext(), str1, fillZero));
                holder.rateText.setGravity(Gravity.CENTER);
                holder.activityIcon.setVisibility(View.VISIBLE);
                if (TextUtils.equals("15504", order.getOrderChannel())) {
                    holder.activityIcon.setBackgroundResource(R.mipmap.icon_douyin_bybt);
                } else {
                    holder.activityIcon.setBackgroundResource(R.mipmap.icon_douyin_djms);
                }
            }

            // Exactly one of the four flags is true here, so the final else branch covers channel
            // 15506.
            if (isDouyinOrder) {
                holder.douyinIcon.setBackgroundResource(R.mipmap.icon_douyin_douyin);
            } else if (isKuaiShouOrder) {
                holder.douyinIcon.setBackgroundResource(R.mipmap.icon_kuaishou_small);
            } else if (isMeiTuanOrder) {
                holder.douyinIcon.setBackgroundResource(R.mipmap.icon_meituan_small);
            } else {
                holder.douyinIcon.setBackgroundResource(R.mipmap.icon_elm_small);
            }
        } else if(TextUtils.equals(order.getOriginPromotionType(), "172")){
            holder.carrefourView.setVisibility(View.VISIBLE);
        }else{
            holder.douyinIcon.setVisibility(View.GONE);
        }

        // Channel 15701 is the only one that shows the markup view.
        if (isSpecialCommodity){
            holder.markupView.setVisibility(View.VISIBLE);
        }else{
            holder.markupView.setVisibility(View.GONE);
        }
    }

    /**
     * Called only with the order field, so entity and order are the same object here even though
     * the method reads both.
     */
    private void applyActionVisibility(OrderEntity entity, boolean isMyAccount, boolean isCarrefour, boolean isTicket,
                                       boolean isFuturePrice, boolean isDouyinOrder, boolean isKuaiShouOrder,
                                       boolean isMeiTuanOrder, boolean isElmOrder, boolean isFansOrder) {

        // Maps any self-buy value other than 1 to 0.
        final int selfBuyFlag = (1 == entity.getSelfBuyFlag()) ?  1 : 0;

        // && binds tighter than ||, so the button needs an own account and a non-fans order, plus
        // either the self-buy flag or no isCarrefour, ticket or future-price flag. For example,
        // own account, self-buy 1 and a ticket gives VISIBLE; own account, self-buy 0 and future
        // price gives GONE.
        if ((isMyAccount && 1 == selfBuyFlag)&& !isFansOrder || (isMyAccount && !isCarrefour && !isTicket && !isFuturePrice && !isFansOrder)) {
            holder.checkLogisticsButton.setVisibility(View.VISIBLE);
        } else {
            holder.checkLogisticsButton.setVisibility(View.GONE);
        }

        // INVISIBLE for activeTypeText and copy keeps their layout space. Share-again and
        // settlement type are removed with GONE instead.
        if(isMysteriousOrder(entity)){
            holder.activeTypeText.setVisibility(View.INVISIBLE);
            holder.copyButton.setVisibility(View.INVISIBLE);
            holder.shareAgainButton.setVisibility(View.GONE);
            holder.settlementTypeText.setVisibility(View.GONE);
        }else{
            holder.activeTypeText.setVisibility(View.VISIBLE);
            holder.copyButton.setVisibility(View.VISIBLE);
            holder.shareAgainButton.setVisibility(View.VISIBLE);
            holder.settlementTypeText.setVisibility(View.VISIBLE);

        }
        // Resets the icons so that only the branch below decides them for this order.
        holder.activityIcon.setVisibility(View.GONE);
        holder.carrefourView.setVisibility(View.GONE);
        holder.douyinIcon.setVisibility(View.GONE);
        // Unlike the similar block in bindOrderData, this also covers fans orders. Those reach the
        // last else below, which hides the channel icon again.
        if(isDouyinOrder || isKuaiShouOrder || isMeiTuanOrder || isElmOrder || isFansOrder ) {
            holder.checkLogisticsButton.setVisibility(View.GONE);
            holder.shareAgainButton.setVisibility(View.GONE);

            holder.douyinIcon.setVisibility(View.VISIBLE);
            holder.settlementTypeText.setVisibility(View.GONE);
            holder.partReturnText.setVisibility(View.GONE);
            holder.activeTypeText.setVisibility(View.GONE);
            holder.packageText.setVisibility(View.GONE);
            holder.bookTypeText.setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.fengkong).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.sffc).setVisibility(View.GONE);
            // Same "--" rate and activity-icon rule as in bindOrderData.
            if (TextUtils.equals("15504", order.getOrderChannel()) || TextUtils.equals("15505", order.getOrderChannel())) {
                String str1 = activity.getResources().getString(R.string.act_report_order_commission_rate);
                String fillZero = "--";
                holder.rateText.setText(CommodityLabelSpans.buildTwoLineText(holder.itemView.getContext(), str1, fillZero));
                holder.rateText.setGravity(Gravity.CENTER);
                holder.activityIcon.setVisibility(View.VISIBLE);
                if (TextUtils.equals("15504", order.getOrderChannel())) {
                    holder.activityIcon.setBackgroundResource(R.mipmap.icon_douyin_bybt);
                } else {
                    holder.activityIcon.setBackgroundResource(R.mipmap.icon_douyin_djms);
                }

            }
            if (isDouyinOrder) {
                holder.douyinIcon.setBackgroundResource(R.mipmap.icon_douyin_douyin);
            } else if (isKuaiShouOrder) {
                holder.douyinIcon.setBackgroundResource(R.mipmap.icon_kuaishou_small);
            } else if (isMeiTuanOrder) {
                holder.douyinIcon.setBackgroundResource(R.mipmap.icon_meituan_small);
            } else if(isElmOrder) {
                holder.douyinIcon.setBackgroundResource(R.mipmap.icon_elm_small);
            } else{
                holder.douyinIcon.setVisibility(View.GONE);
            }
        } else if(TextUtils.equals(order.getOriginPromotionType(), "172")){
            holder.carrefourView.setVisibility(View.VISIBLE);
        }else{
            holder.douyinIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputed on every bind, because a recycled row may move into or out of the last position.
     * Only the last item, at item count minus 1, gets bottom corners.
     */
    private void updateCornerBackground() {
        if (position == adapter.getItemCount() - 1) {
            holder.rootLayout.setBackground(activity.getResources().getDrawable(R.drawable.bottom_corner));
        } else {
            holder.rootLayout.setBackground(activity.getResources().getDrawable(R.drawable.no_corner));
        }
    }

    /**
     * For channels other than "1", packageText keeps whatever visibility it had before. For
     * own-account orders it is shown only when the catalog equals catalogId, and otherwise made
     * INVISIBLE so it keeps its space.
     */
    private void updateCatalogTag() {
        if (TextUtils.equals(channelType, "1")) {
            if (!TextUtils.isEmpty(order.getCatalog()) && order.getCatalog().equals(catalogId)) {
                holder.packageText.setVisibility(View.VISIBLE);
            } else {
                holder.packageText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Clears the text as well, so a recycled row does not hold the previous order's flag.
     */
    private void updateFlagText() {
        if (!TextUtils.isEmpty(order.getFlag())) {
            holder.activeTypeText.setVisibility(View.VISIBLE);
            holder.activeTypeText.setText(order.getFlag());
        } else {
            holder.activeTypeText.setVisibility(View.GONE);
            holder.activeTypeText.setText("");
        }
    }

    /**
     * Starts from the direct label. A red packet overrides everything; otherwise type "2" or "3"
     * picks its own label, while "1", null and unknown values keep the direct label. For example,
     * "3" shows the multi-shop label. The text becomes a link to the help center through onClick.
     */
    private void bindSettlementType() {
        int show = R.string.act_report_order_settlement_direct;
        if (order.hasRedPacket()){
            show = R.string.red_packet;
        } else{
            if(order.getSettlementType()!=null){
                switch (order.getSettlementType()) {
                    case "1":
                        break;
                    case "2":
                        show = R.string.act_report_order_settlement_indirect;
                        break;
                    case "3":
                        show = R.string.act_report_order_settlement_multi_shop;
                        break;
                }
            }
        }
        holder.settlementTypeText.setText(activity.getResources().getString(show));
        holder.settlementTypeText.setOnClickListener(this);
    }

    /**
     * Prefixes the paid amount with the currency resource. For example, a payment price of "19.90"
     * becomes the currency string followed by "19.90".
     */
    private void bindPaymentInfo(boolean isFansCommodity) {

        String payMoneyLabel = activity.getResources().getString(R.string.act_report_order_pay_money);
        holder.payMoneyText.setText(CommodityLabelSpans.buildTwoLineText(holder.itemView.getContext(),payMoneyLabel, activity.getResources().getString(R.string.home_global_yuan) + order.getPaymentPrice()));
        if (order.getIsPreSale() == 1) {
            holder.bookTypeText.setVisibility(View.VISIBLE);
            holder.bookTypeText.setText("预售");
        } else {
            holder.bookTypeText.setVisibility(View.GONE);
        }
        // Statuses "RD" and "WB" hide the estimated income; every other status shows it with the
        // currency-prefixed transaction income.
        if ("RD".equals(order.getOrderStatus()) || "RD".equals(order.getOrderStatus().toUpperCase())) {
            holder.estimateEarnText.setVisibility(View.GONE);
        } else if("WB".equals(order.getOrderStatus()) || "wb".equals(order.getOrderStatus().toUpperCase())){
            holder.estimateEarnText.setVisibility(View.GONE);
        }else {
            holder.estimateEarnText.setVisibility(View.VISIBLE);
            String str1 = activity.getResources().getString(R.string.act_report_order_transaction_income);
            holder.estimateEarnText.setText(CommodityLabelSpans.buildTwoLineText(holder.itemView.getContext(),str1,activity.getResources().getString(R.string.home_global_yuan)+order.getTransactionIncome()));
        }

        // For fans orders, it saves the visibility of both views and then hides both when the
        // income text is empty or exactly "0.00". Otherwise it restores the saved values. The
        // comparison is an exact text match, so "12.50" keeps both views as they were.
        if(isFansCommodity){
            holder.rateText.setVisibility(View.VISIBLE);
            int vi = holder.rateText.getVisibility();
            int vj = holder.estimateEarnText.getVisibility();
            if(TextUtils.isEmpty(order.getTransactionIncome())|| TextUtils.equals("0.00",order.getTransactionIncome())){
                holder.rateText.setVisibility(View.GONE);
                holder.estimateEarnText.setVisibility(View.GONE);
            }else {
                holder.rateText.setVisibility(vi);
                holder.estimateEarnText.setVisibility(vj);
            }
            // With the flag "1", it shows the amount, or a calculating label when no amount is
            // given. Without the flag, the text is cleared so that a recycled row shows nothing.
            if(TextUtils.equals("1",order.getHasTcCommission())){
                if(!TextUtils.isEmpty(order.getTcCommission())){
                    String commission = activity.getResources().getString(R.string.act_report_order_tc_commistion);
                    holder.tcCommissionText.setText(CommodityLabelSpans.buildTwoLineText(holder.itemView.getContext(),commission,activity.getResources().getString(R.string.home_global_yuan)+order.getTcCommission()));
                }else{
                    String commission = activity.getResources().getString(R.string.act_report_order_tc_commistion);
                    holder.tcCommissionText.setText(CommodityLabelSpans.buildTwoLineText(holder.itemView.getContext(),commission, activity.getResources().getString(R.string.commission_calculating)));
                }
            }else {
                holder.tcCommissionText.setText("");
            }

        }else {
            // Non-fans orders always show the rate and clear the extra commission text.
            holder.rateText.setVisibility(View.VISIBLE);
            holder.tcCommissionText.setText("");
        }
    }

    /**
     * Only promotion type "3" shows the flag image.
     */
    private void bindPromotionTag() {
        if("3".equals(order.getPromotionType())){
            holder.superFlagImage.setVisibility(View.VISIBLE);
        }else{
            holder.superFlagImage.setVisibility(View.GONE);
        }
    }

    /**
     * An empty or null subsidy hides the text. Otherwise the currency-prefixed amount goes into
     * the format resource.
     */
    private void bindSubsidyText() {
        if (TextUtils.isEmpty(order.getSubsidyIncome())) {
            holder.allowanceText.setVisibility(View.GONE);

        } else {
            holder.allowanceText.setVisibility(View.VISIBLE);
            String amount = String.format(activity.getResources().getString(R.string.act_report_order_allowance), activity.getResources().getString(R.string.home_global_yuan) + order.getSubsidyIncome());
            SpannableString spannableString = new SpannableString(amount);
            // Colours from index 3 to the end, so the first three characters keep the default
            // colour. For example, a 12-character result colours characters 3 to 11. The formatted
            // text must be at least three characters long.
            spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_ff9135)), 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.allowanceText.setText(spannableString);
        }
    }

    /**
     * Maps the status code to a label by checking in a fixed order, with the first match winning.
     * An unmatched code sets null, which a TextView shows as empty. Only "D" turns on the pay-time
     * line; "D1" shares its label but does not show the time.
     */
    private void bindOrderStatus() {
        String orderStatus = null;
        boolean showTime = false;
        // Each check also compares the upper-cased status, so "d" matches the same as "D".
        if ("D".equals(order.getOrderStatus()) || "D".equals(order.getOrderStatus().toUpperCase())) {
            orderStatus = activity.getResources().getString(R.string.act_report_order_take_delivery);
            showTime = true;
        } else if ("C".equals(order.getOrderStatus()) || "C".equals(order.getOrderStatus().toUpperCase())) {
            orderStatus = activity.getResources().getString(R.string.act_report_order_pay_complete);
        } else if ("X".equals(order.getOrderStatus()) || "X".equals(order.getOrderStatus().toUpperCase())) {
            orderStatus = activity.getResources().getString(R.string.act_report_order_return_of_goods);
        } else if ("M".equals(order.getOrderStatus()) || "M".equals(order.getOrderStatus().toUpperCase())) {
            orderStatus = activity.getResources().getString(R.string.act_report_order_wait_pay);
        } else if ("r".equals(order.getOrderStatus()) || "r".equals(order.getOrderStatus().toLowerCase())) {
            orderStatus = activity.getResources().getString(R.string.act_report_order_exit_pay);
        } else if ("O".equals(order.getOrderStatus()) || "O".equals(order.getOrderStatus().toUpperCase())) {
            orderStatus = activity.getResources().getString(R.string.act_report_order_refund_only);
        } else if("WB".equals(order.getOrderStatus()) || "wb".equals(order.getOrderStatus().toUpperCase())){
            orderStatus = "已预定";
        } else if ("RD".equals(order.getOrderStatus()) || "RD".equals(order.getOrderStatus().toUpperCase())) {
            orderStatus = "订单退款";
        } else if("D1".equals(order.getOrderStatus()) || "D1".equals(order.getOrderStatus().toUpperCase())){
            orderStatus = activity.getResources().getString(R.string.act_report_order_take_delivery);
        }
        holder.statusText.setText(orderStatus);

        if (showTime) {
            if (!TextUtils.isEmpty(order.getSettlementDate())) {
                String str = order.getSettlementDate() + activity.getResources().getString(R.string.act_report_order_pay_time);
                holder.payTimeText.setText(str);
                holder.payTimeText.setVisibility(View.VISIBLE);
            } else {
                holder.payTimeText.setVisibility(View.GONE);
                holder.payTimeText.setText("");
            }
        } else {
            holder.payTimeText.setVisibility(View.GONE);
            holder.payTimeText.setText("");
        }
    }

    /**
     * All cases read the order and holder fields from the most recent bind, not from the clicked
     * view.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_item_order_copy:
                // An empty order id empties the clipboard and shows no toast. A toast failure is
                // swallowed, so the copy itself still stands.
                ClipboardManager cmb = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (order == null) {
                    return;
                }
                if (TextUtils.isEmpty(order.getB2cOrdId())) {
                    if (null != cmb) {
                        cmb.setText("");
                    }
                    return;
                }
                if (null != cmb) {
                    cmb.setText(this.order.getB2cOrdId());
                }

                try {
                    SuningToast.showMessage(view.getContext(), view.getContext().getText(R.string.act_report_order_copy));
                } catch (Exception e) {
                }
                break;
            // Share-again and the row tap share one navigation path. It passes through a chain of
            // early returns before any page is opened.
            case R.id.tv_item_order_share_again:
            case R.id.rl_order_item:
                // Channels 15503, 15506, 15504 and 15505, and promotion type "177", return
                // silently. Type "166" shows a toast and returns.
                boolean isMeiTuanOrder = TextUtils.equals("15503", order.getOrderChannel());
                boolean isElmOrder = TextUtils.equals("15506", order.getOrderChannel());
                if(isMeiTuanOrder || isElmOrder || TextUtils.equals("15504", order.getOrderChannel()) || TextUtils.equals("15505", order.getOrderChannel())
                        || TextUtils.equals(order.getPromotionType(), "177")) {
                    return;
                }else if(TextUtils.equals(order.getOriginPromotionType(),"166") ){ //粉丝内部C订单没有商品详情
                    ToastHelper.showToast(proceedFragment.getActivity(), proceedFragment.getActivity().getString(R.string.proceed_can_not_look), proceedFragment.getActivity().getString(R.string.proceed_can_not_look_internal_c_order),R.mipmap.icon_toast_info);
                    return;
                }
                IntentNavigator navigator = new IntentNavigator(activity);
                // The switch defaults to "1", so navigation is blocked only when the order is
                // internal C and the switch holds some other value.
                String switchValue = SwitchManager.getInstance(activity).getSwitchValue("internal_c_switch", "1");
                if(TextUtils.equals(order.getInternalC(),"1") && !TextUtils.equals("1",switchValue)){//内部C订单判断未打开开关的情况下不能外跳
                    ToastHelper.showToast(proceedFragment.getActivity(), proceedFragment.getActivity().getString(R.string.proceed_can_not_look), proceedFragment.getActivity().getString(R.string.proceed_can_not_look_internal_c_order),R.mipmap.icon_toast_info);
                    return;
                }

                if(isMysteriousOrder(order)){
                    ToastHelper.showToast(proceedFragment.getActivity(), proceedFragment.getActivity().getString(R.string.proceed_can_not_look), proceedFragment.getActivity().getString(R.string.proceed_can_not_look_fans_order),R.mipmap.icon_toast_info);
                    return;
                }

                // An unparseable channel stays 0 and passes the check below. For example, 16010
                // returns here, while 16021 passes but returns at the next check.
                int parseInt = 0;
                try {
                    parseInt = Integer.parseInt(order.getOrderChannel());
                } catch (Exception e) {
                }
                boolean canOpen = parseInt < 16000 || parseInt >= 16021;
                if(!canOpen){ //粉丝商品不能点击跳转商品详情
                    return;
                }

                if(TextUtils.equals("16021", order.getOrderChannel())){
                    return;
                }

                // Channels 15501 and 15502 open the same activity with a different channel-type
                // string.
                if(TextUtils.equals("15501", order.getOrderChannel())){  //抖音商品跳转
                    DyCommodityActivity.start(activity, order.getCommodityCode(), "douyin_channel_type");
                    return;
                }
                else if(TextUtils.equals("15502", order.getOrderChannel())){  //快手商品跳转
                    DyCommodityActivity.start(activity, order.getCommodityCode(), "kuanshou_channel_type");
                    return;
                }

                // Type "172" passes the commodity code first and the supplier code second, unlike
                // the channelType "2" call further down.
                if(TextUtils.equals(order.getOriginPromotionType(),"172") ){
                    IntentNavigator carrefourNavigator = new IntentNavigator(activity);
                    carrefourNavigator.goToCarrefourCcCommodity(order.getCommodityCode(), order.getSupplierCode(), "");
                    return;
                }

                // 跳转到新页面购买页面
                if ("1".equals(order.getIsYZM())) {
                    // Orders with the isYZM flag go to a fixed web page keyed by commodity and
                    // supplier code.
                    String merchantCode = order.getCommodityCode();
                    String merSupCode = order.getSupplierCode();
                    String url = "http://m.mall.example/?adTypeCode=3038&commodityCode=" + merchantCode + "&supplierCode=" + merSupCode + "&treasureflag";
                    MicroshopRouter.getInstance().homeBtnForward(url);
                } else if (TextUtils.equals(channelType, "1")) {
                    String pgActionId = order.getPgActionId();
                    String promotionType = order.getPromotionType();
                    if (!TextUtils.isEmpty(pgActionId) && ("1".equals(promotionType) || "2".equals(promotionType))) {
                        navigator.goToPgCommodity(order.getCommodityCode(),
                                order.getSupplierCode(), order.getPgActionId(), "");
                    } else if (TextUtils.equals("161", promotionType)) {
                        // 161 类型不跳转
                    } else {
                        Bundle data = new Bundle();
                        data.putString("commodityCode", order.getCommodityCode());
                        // Platform merchant and shop codes replace the supplier code only when the
                        // order is internal C and both codes are non-empty.
                        if (TextUtils.equals(order.getInternalC(), "1") && !TextUtils.isEmpty(order.getPlatformMerchantCode()) && !TextUtils.isEmpty(order.getPlatformShopCode())) {
                            data.putString("internal_C", "1");
                            data.putString("supplierCode", order.getPlatformMerchantCode());
                            data.putString("store_code", order.getPlatformShopCode());
                        } else {
                            data.putString("supplierCode", order.getSupplierCode());
                        }

                        navigator.goToCommodityNew(data);
                    }
                } else if (TextUtils.equals(channelType, "2")) {
                    // Passes the store code first, then the commodity code and supplier code.
                    navigator.goToCarrefourCcCommodity(order.getSmallShopStorecode(), order.getCommodityCode(), order.getSupplierCode());
                }
                break;
            case R.id.tv_item_order_check_logistics:
                // Own-account self-buy orders open an order logistics page with the order id and a
                // vendor code. The vendor code is the merchant code passed through
                // Utils.padTo10Digits, or the supplier code for internal C orders. All other
                // orders go through AdRouter to a trace page keyed by the order item id.
                if(TextUtils.equals(channelType, "1")  && 1 == order.getSelfBuyFlag()) {
                    String merchantCode = Utils.padTo10Digits(order.getMerchantCode());
                    if(TextUtils.equals(order.getInternalC(),"1")){
                        merchantCode=order.getSupplierCode();
                    }
                    StringBuilder toggleProvider = new StringBuilder(UrlConfig.resUrl)
                            .append("project/orderOnline/build/orderLogistics.html?orderId=").append(order.getB2cOrdId()).append("&vendorCode=").append(merchantCode);
                    MicroshopRouter.getInstance().homeBtnForward(toggleProvider.toString());
                }else{
                    String url = UrlConfig.loginRootUrl + "union-assets/web/trace/?orderItemId="+ order.getB2cOrdItemId();

                    AdRouter.getInstance().route(url);
                }
                break;
            case R.id.tv_item_order_settlement_type:
                new IntentNavigator(proceedFragment.getActivity()).goToWebView(HELP_CENTER_URL);
                break;
            case  R.id.tv_daike_tou_su:
                StringBuilder url = new StringBuilder();
                // The target depends on the order type and on the text currently on the complaint
                // button. That text must equal one of the two literals exactly; if it matches
                // neither, the URL stays empty and nothing opens.
                if(order.getOrderType() == 2){
                    if (TextUtils.equals("代客投诉", holder.complaintButton.getText())) {//进代客投诉页
                        // Order type 2 needs both ids to file a complaint, but only the item id to
                        // view details.
                        if (TextUtils.isEmpty(order.getB2cOrdId()) || TextUtils.isEmpty(order.getB2cOrdItemId())) {
                            return;
                        }
                        url.append(UrlConfig.csfsUrl);
                        url.append("/myClaims.html#/complaint?");
                        url.append("isStrollAround=&");
                        url.append("omsOrderId=");
                        url.append(order.getB2cOrdId());
                        url.append("&omsOrderItemId=");
                        url.append(order.getB2cOrdItemId());
                        url.append("&isPromotionOrder=Y");
                    } else if (TextUtils.equals("查看投诉详情", holder.complaintButton.getText())) {//进投诉列表页
                        if (TextUtils.isEmpty(order.getB2cOrdItemId())) {
                            return;
                        }
                        url.append(UrlConfig.csfsBackupUrl);
                        url.append("/myClaims.html#/list?serviceId=3000013765&");
                        url.append("omsOrderItemId="+order.getB2cOrdItemId());
                        url.append("&isPromotionOrder=Y");
                    }

                }else if(order.getOrderType() == 1){
                    if (TextUtils.equals("代客投诉", holder.complaintButton.getText())) {//进代客投诉页
                        // Order type 1 needs the item id only to file a complaint. Viewing details
                        // opens a fixed list page.
                        if (TextUtils.isEmpty(order.getB2cOrdItemId())) {
                            return;
                        }
                        url.append(UrlConfig.assssUrl);
                        url.append("/assss-web/wap/regimentalCommanderAPPSelfService/toSelfServiceAcceptance.do?");
                        url.append("omsOrderItemId=");
                        url.append(order.getB2cOrdItemId());
                        url.append("&isPromotionOrder=Y");
                    } else if (TextUtils.equals("查看投诉详情", holder.complaintButton.getText())) {//进投诉列表页
                        url.append(UrlConfig.csfsBackupUrl);
                        url.append("/myClaims.html#/selfsupport?service=1589341421553782&isPromotionOrder=Y");
                    }

                }else{
                    // Any order type other than 1 or 2 gets a toast and no page.
                    Toast.makeText(activity,"订单类型不支持此服务",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Guards the case where the button text matched neither literal, or matched
                // nothing usable.
                if(!TextUtils.isEmpty(url.toString())){
                    BasePageRouter.getInstance().homeBtnForward(url.toString());
                }



                break;
            default:
                break;
        }
    }

    /**
     * Mysterious orders always get the fixed secret-goods icon. For channels "1" and "2", the
     * channel-specific URL is used when present, and otherwise a URL is built with ImageUrlBuilder
     * from the commodity code, supplier code, index 1, size 200 and the image version. Meteor
     * shows the default image while loading. An empty or unknown channel gets the default image
     * directly.
     */
    private void loadGoodsImage(OrderEntity order, ImageView img) {
        if (isMysteriousOrder(order)){
            img.setImageResource(R.mipmap.icon_fans_secret_goods);
            return;
        }
        if (TextUtils.isEmpty(channelType)) {
            img.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_default_img));
        } else {
            if (TextUtils.equals(channelType, "1")) {
                String url;
                if (!TextUtils.isEmpty(order.getImgEBuyUrl())) {
                    url = order.getImgEBuyUrl();
                } else {
                    url = ImageUrlBuilder.buildImgMoreURI(order.getCommodityCode(), order.getSupplierCode(), 1, 200, order.getImgVersion());
                }
                Meteor.with(holder.itemView.getContext()).loadImage(url, img, R.mipmap.icon_default_img);
            } else if (TextUtils.equals(channelType, "2")) {
                String url;
                if (!TextUtils.isEmpty(order.getImgSmallShopUrl())) {
                    url = order.getImgSmallShopUrl();
                } else {
                    url = ImageUrlBuilder.buildImgMoreURI(order.getCommodityCode(), order.getSupplierCode(), 1, 200, order.getImgVersion());
                }
                Meteor.with(holder.itemView.getContext()).loadImage(url, img, R.mipmap.icon_default_img);
            } else {
                img.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_default_img));
            }
        }
    }

    /**
     * True only when both the commodity and supplier codes are empty and the name equals one of
     * three string resources. It reads resources through the holder field, so it needs a prior
     * bind.
     */
    private boolean isMysteriousOrder(OrderEntity orderEntity){
        String commodityName = orderEntity.getCommodityName();
        return TextUtils.isEmpty(orderEntity.getCommodityCode()) && TextUtils.isEmpty(orderEntity.getSupplierCode())
                && (TextUtils.equals(commodityName, holder.itemView.getContext().getResources().getString(R.string.proceed_fans_mysterious_order))
                ||TextUtils.equals(commodityName, holder.itemView.getContext().getResources().getString(R.string.proceed_eBuy_fans_mysterious_order))
                ||TextUtils.equals(commodityName, holder.itemView.getContext().getResources().getString(R.string.proceed_super_fans_mysterious_order)));

    }

    /**
     * Holds nothing that needs releasing, so this is a no-op.
     */
    @Override
    public void release() {

    }

    /**
     * Looks up every view of the row once, when it is inflated. As an inner class, each holder
     * keeps a reference to the cell that created it, and the cell reads its private fields
     * directly.
     */
    public class OrderViewHolder extends FloorViewHolder {
        private final CustomImageView orderImage;
        private final TextView statusText;
        private final TextView payTimeText;
        private final TextView settlementTypeText;
        private final TextView offlinePopularizeText;
        private final TextView storeText;
        private final TextView activeTypeText;
        private final TextView packageText;
        private final TextView partReturnText;
        private final TextView timeText;
        private final TextView supplierNameText;
        private final TextView titleText;
        private final TextView allowanceText;
        private final TextView numberText;
        private final ImageView superFlagImage;
        private final TextView payMoneyText;
        private final TextView estimateEarnText;
        private final TextView rateText;
        private final TextView bookTypeText;
        private final RelativeLayout rootLayout;//订单背景
        private final View copyButton; //复制按钮
        private final View checkLogisticsButton;//查看物流
        private final View shareAgainButton;//再次分享
        private final TextView complaintButton;//投诉按钮
        private final View labelOrderView;
        private final View douyinIcon;
        private final ImageView activityIcon;
        private View carrefourView;
        private TextView noCommissionText;
        private View markupView;
        private final View estimateEarnLayout;
        private final TextView tcCommissionText;
         /**
          * findViewById returns null for any id that is not in the inflated layout, and the bind
          * helpers would then fail on that view.
          */
         public OrderViewHolder(View itemView) {
            super(itemView);
            orderImage = (CustomImageView) itemView.findViewById(R.id.biv_item_order);
            statusText = (TextView) itemView.findViewById(R.id.tv_item_order_status);
            payTimeText = (TextView) itemView.findViewById(R.id.tv_item_order_pay_time);
            settlementTypeText = (TextView) itemView.findViewById(R.id.tv_item_order_settlement_type);
            offlinePopularizeText  = (TextView) itemView.findViewById(R.id.tv_item_order_offLinePopularize);
            storeText = (TextView) itemView.findViewById(R.id.tv_item_order_store);
            activeTypeText = (TextView) itemView.findViewById(R.id.tv_item_order_active_type);
            packageText = (TextView) itemView.findViewById(R.id.tv_item_has_package);
            partReturnText = (TextView) itemView.findViewById(R.id.tv_item_order_part_return);
            timeText = (TextView) itemView.findViewById(R.id.tv_item_order_time);
            supplierNameText = (TextView) itemView.findViewById(R.id.tv_item_order_des);
            titleText = (TextView) itemView.findViewById(R.id.tv_item_order_title);
            allowanceText = (TextView) itemView.findViewById(R.id.tv_item_order_allowance);
            numberText = (TextView) itemView.findViewById(R.id.tv_item_order_number);
            superFlagImage = (ImageView) itemView.findViewById(R.id.img_item_order_super_flag);
            payMoneyText = (TextView) itemView.findViewById(R.id.tv_item_order_pay_money);
            estimateEarnText = (TextView) itemView.findViewById(R.id.tv_item_order_estimate_earn);
            rateText = (TextView) itemView.findViewById(R.id.tv_item_order_rate);
            bookTypeText = (TextView) itemView.findViewById(R.id.tv_item_order_book_type);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_order_item);
            copyButton = itemView.findViewById(R.id.img_item_order_copy);
            checkLogisticsButton = itemView.findViewById(R.id.tv_item_order_check_logistics);
            shareAgainButton = itemView.findViewById(R.id.tv_item_order_share_again);
            complaintButton = (TextView)itemView.findViewById(R.id.tv_daike_tou_su);
            labelOrderView = itemView.findViewById(R.id.label_order);
            douyinIcon = itemView.findViewById(R.id.iv_douyin_icon);
            activityIcon = (ImageView) itemView.findViewById(R.id.tv_item_order_activity);
            carrefourView = itemView.findViewById(R.id.tv_home_sub_goods_carrefour);
            noCommissionText = (TextView)itemView.findViewById(R.id.tv_item_no_commison);
            markupView = itemView.findViewById(R.id.tv_item_order_markup);
            estimateEarnLayout = itemView.findViewById(R.id.ll_order_estimate_earn);
            tcCommissionText = (TextView) itemView.findViewById(R.id.tv_item_order_tc_commistion);
         }
    }
}
