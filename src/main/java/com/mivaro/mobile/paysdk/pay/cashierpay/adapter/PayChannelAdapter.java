/*
 * Renders the payment channel rows of a cashier list. Each row is inflated once, its child views
 * are cached in a ViewHolder stored as the row's tag, and recycled rows reuse that holder. getView
 * then runs fixed bind steps in this order: limit tips, selected icon, usability colours and
 * promotion labels, stamp (card) info, then arrow, red dot, the add-card row and the balance text.
 * Later steps overwrite visibility and text set by earlier ones, so the order matters. The
 * selected row, hidden-icon and loading flags are adapter state; public methods change them and
 * call notifyDataSetChanged to redraw every row. Sale infos given to the constructor appear only
 * on the add-card row, whose type code is "2007".
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayAddCardSaleInfos;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.StringUtil2;
import com.mivaro.mobile.paysdk.pay.common.view.SdkSalseLayout;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;
import com.mivaro.mobile.paysdk.pay.wapview.WapViewActivity;

import java.util.ArrayList;

public class PayChannelAdapter extends GenericListAdapter<PayChannelInfoBean> {

    /**
     * Format strings are read once when the adapter is built. balanceConsumeFormat takes two
     * amounts; each of the others takes one value.
     */
    private String balanceFormat = PayResourceUtils.getString3(R.string.paysdk2_str_format_brace);
    private String balanceConsumeFormat = PayResourceUtils.getString3(R.string.paysdk2_xfj_str_format_brace);
    private String eppLimitFormat = PayResourceUtils.getString3(R.string.paysdk2_str_limit_epp);
    private String stampTimeLimitFormat = PayResourceUtils.getString3(R.string.paysdk2_str_limit_stamp_time);
    private String addCardTipFormat = PayResourceUtils.getString3(R.string.paysdk_pay_addcard_tip);
    /**
     * Promotions shown only on the add-card row. When this is null or empty, that row's sales
     * container is emptied and hidden.
     */
    private ArrayList<PayAddCardSaleInfos> saleInfos;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Row that shows the selected icon. It defaults to 0, so the first row looks selected until
     * setSelection is called, unless hideIcon is set.
     */
    private int selectedPosition;
    /**
     * When true, no row shows the selected icon, whatever selectedPosition holds.
     */
    private boolean hideIcon;
    /**
     * While true, the add-card row shows the progress bar in place of its arrow.
     */
    private boolean loading;
    /**
     * Click handler shared by the balance highlight bar. It opens WapViewActivity with a url
     * chosen from the cached app id value and sets the shift extra to true.
     */
    private View.OnClickListener portalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent shiftIntent = new Intent(context, WapViewActivity.class);
            EpaLog.debug("EppPortalclickListener", "appId: " + StringUtil2.getCachedValue());
            // For the cached value "120001" the shift url is loaded directly. Any other value,
            // including null, loads the passport login url with the shift url passed as its
            // targetUrl query parameter.
            if ("120001".equals(StringUtil2.getCachedValue())) {
                shiftIntent.putExtra("url", EnvironmentConfig.getInstance2().shiftUrl);
            } else {
                shiftIntent.putExtra("url", EnvironmentConfig.getInstance2().passportLoginUrl + "?mode=restrict&sysCode=epp&targetUrl=" + EnvironmentConfig.getInstance2().shiftUrl);
            }
            shiftIntent.putExtra("shift", true);
            context.startActivity(shiftIntent);
        }
    };

    /**
     * Child views of one row, looked up once when the row is inflated and kept as the row's tag.
     * Recycled rows skip findViewById this way, and clearRedPoint reads the holder back from the
     * tag.
     */
    class ViewHolder {
        TextView bankType;
        TextView bankName;
        TextView bankTail;
        TextView balanceText;
        LinearLayout bankContainer;
        LinearLayout salesContainer;
        ImageView selectedIcon;
        ImageView redDot;
        RelativeLayout rxfSaleItem;
        TextView bottomBalanceText;
        ImageView arrow;
        ProgressBar loadingBar;
        TextView highlightText;
    }

    /**
     * Starts with an empty item list, which GenericListAdapter needs before addItem or addItems
     * can be called. The context is used to inflate rows, build sale labels and start activities.
     * For the unavailable-reason dialog it must also be a FragmentActivity.
     */
    public PayChannelAdapter(Context context, ArrayList<PayAddCardSaleInfos> saleInfos) {
        items = new ArrayList<>();
        this.context = context;
        this.saleInfos = saleInfos;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 展示项整体
     */
    private void bindItemView(int position, View convertView, ViewHolder viewHolder) {

        // Hiding the container first makes the first addSaleLabel call in this bind clear labels
        // left over from a recycled row. Later labels in the same bind are then appended.
        viewHolder.salesContainer.setVisibility(View.GONE);
        // Unusable channels get grey text and the row stops taking clicks. No promotion labels are
        // added for them.
        if (!getItem(position).isIsUsable()) {
            applyTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_CACACA), viewHolder.bankName);
            applyTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_CACACA), viewHolder.bankTail);
            applyTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_CACACA), viewHolder.bankType);
            convertView.setClickable(false);
            viewHolder.balanceText.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_CACACA));
        } else {
            applyTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_333333), viewHolder.bankName);
            applyTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_909090), viewHolder.bankTail);
            applyTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_333333), viewHolder.bankType);
            viewHolder.balanceText.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_909090));
            // 分期营销活动
            boolean isExistEppSaleNoPeriods = false;
            if (getItem(position).getPromotion() != null) {
                if (getItem(position).getPromotion().getEppSalesInfoV2() != null) {// 分期营销信息
                    // 没有分期活动时，再判断单笔营销活动
                    SalesModeBean channelSaleWithPeriods = FunctionUtils2.findInstalmentSale(getItem(position)
                            .getPromotion().getEppSalesInfoV2());// 分期活动
                    // An instalment sale takes precedence. When one is found, no single-payment
                    // label is added, but the random discount label may still appear.
                    if (channelSaleWithPeriods == null) {
                        // 单笔营销活动
                        SalesModeBean channelSaleWithoutPeriods = FunctionUtils2.findChannelSaleWithoutPeriods(getItem(position)
                                .getPromotion().getEppSalesInfoV2());// 单笔营销活动
                        if (channelSaleWithoutPeriods != null) {
                            isExistEppSaleNoPeriods = true;
                            addSaleLabel(context, 1, channelSaleWithoutPeriods.getActivityName(), viewHolder, "");
                        }
                    }
                }
                // 随机立减活动
                if (!isExistEppSaleNoPeriods) {
                    if (getItem(position).getPromotion().getChannelRandomSales() != null
                            && getItem(position).getPromotion().getChannelRandomSales().isIsChannelRandomSales()) { // 随机立减活动
                        addSaleLabel(context, 1, getItem(position).getPromotion().getChannelRandomSales().getActivityName(), viewHolder, "");
                    }
                }
                // Coupon labels need a non-empty coupon list. For credit or loan channels, and for
                // channels that support quick-pay instalments, labels appear only when the channel
                // cannot currently be paid in instalments.
                if (getItem(position).getPromotion().getEppCouponsInfo() != null
                        && getItem(position).getPromotion().getEppCouponsInfo().getCouponsInfo() != null
                        && getItem(position).getPromotion().getEppCouponsInfo().getCouponsInfo().size() > 0) {
                    // 可分期时不显示优惠券标签
                    if (FunctionUtils2.isCreditOrLoanPayment(getItem(position).getPayTypeCode()) || getItem(position).isSupportQuickPayInstallment()) {
                        if (!getItem(position).isCanInstallment()) {
                            bindCouponLabels(position, viewHolder);
                        }
                    } else {
                        bindCouponLabels(position, viewHolder);
                    }
                }
            }
        }
    }

    private void applyTextColor(int color, TextView textview) {
        textview.setTextColor(color);
    }

    /**
     * 显示选中支付图标
     */
    private void bindSelectIcon(int position, ViewHolder viewHolder) {
        // When not selected or when hidden, the icon is cleared by setting a null drawable. Its
        // visibility is only ever set to VISIBLE here.
        if (hideIcon) {
            viewHolder.selectedIcon.setImageDrawable(null);
        } else {
            if (selectedPosition == position) {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                viewHolder.selectedIcon.setImageResource(R.drawable.paysdk2_sel_icon);
            } else {
                viewHolder.selectedIcon.setImageDrawable(null);
            }
        }
    }

    /**
     * 营销标签
     */
    private void addSaleLabel(Context context, int saleType, String saleName, ViewHolder viewHolder, String electState) {
        // saleType 1 builds a discount label and saleType 2 a coupon label carrying electState.
        // Any other value adds a label whose content is never set.
        SdkSalseLayout saleView = new SdkSalseLayout(context);
        switch (saleType) {
            case 1:
                saleView.setItemContent(R.drawable.paysdk_channel_new_lj, saleName, 1, "");// 立减
                break;
            case 2:
                saleView.setItemContent(R.drawable.paysdk_virtual_ticket_bg, saleName, 2, electState);// 电子券
                break;
            default:
                break;
        }
        // A hidden container marks the first label of a new bind, so stale children are removed
        // before it is added. Example: after bindItemView hides the container, label A makes it
        // visible, clears it and is added; label B is then simply appended.
        if (viewHolder.salesContainer.getVisibility() != View.VISIBLE) {
            viewHolder.salesContainer.setVisibility(View.VISIBLE);
            if (viewHolder.salesContainer.getChildCount() > 0) {
                viewHolder.salesContainer.removeAllViews();
            }
        }
        viewHolder.salesContainer.addView(saleView);
    }

    /**
     * Maps each sale info by activity type. "01" gives a discount label. "02" gives a coupon label
     * with its own coupon label text, or "电子券" when that text is empty. Any other type gives a
     * coupon-style label tagged "支付返".
     */
    private void bindSaleInfos(ViewHolder viewHolder) {
        if (saleInfos != null && saleInfos.size() > 0) {
            for (PayAddCardSaleInfos saleInfo : saleInfos) {
                if ("01".equals(saleInfo.getActivityType())) { // 立减
                    addSaleLabel(context, 1, saleInfo.getActivityName(), viewHolder, "");
                } else if ("02".equals(saleInfo.getActivityType())) { // 电子券
                    if (TextUtils.isEmpty(saleInfo.getCouponLable())) {
                        addSaleLabel(context, 2, saleInfo.getActivityName(), viewHolder, "电子券");
                    } else {
                        addSaleLabel(context, 2, saleInfo.getActivityName(), viewHolder, saleInfo.getCouponLable());
                    }
                } else {
                    addSaleLabel(context, 2, saleInfo.getActivityName(), viewHolder, "支付返");
                }
            }
        } else {
            // With no sale infos the container is emptied and hidden, so the add-card row keeps no
            // labels from earlier binds.
            if (viewHolder.salesContainer.getChildCount() > 0) {
                viewHolder.salesContainer.removeAllViews();
            }
            viewHolder.salesContainer.setVisibility(View.GONE);
        }
    }

    /**
     * false maps to GONE, so a hidden view takes no layout space.
     */
    private void setViewVisible(boolean visible, View view) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * With stamp data the row shows the bank container (stamp bank name, card type and tail) and
     * hides the balance text. Without stamp data it does the reverse. Steps later in getView can
     * still change the balance text's visibility.
     */
    private void bindQpayStamp(int position, ViewHolder viewHolder) {
        if (getItem(position).getQpayStamp() != null) {
            viewHolder.bankType.setText(getItem(position).getQpayStamp().getBankName());
            setViewVisible(true, viewHolder.bankContainer);
            setViewVisible(false, viewHolder.balanceText);
            String tail_format = context.getResources().getString(R.string.paysdk2_str_format_tail);
            viewHolder.bankName.setText(getItem(position).getQpayStamp().getTypecn());
            String endNum = getItem(position).getQpayStamp().getEndNum();
            // The tail is the part of endNum after its last asterisk. "****1234" gives "1234", and
            // with no asterisk lastIndexOf returns -1, so the whole string is used.
            String tail = String.format(tail_format, endNum.substring(endNum.lastIndexOf("*") + 1));
            viewHolder.bankTail.setText(tail);
        } else {
            setViewVisible(false, viewHolder.bankContainer);
            setViewVisible(true, viewHolder.balanceText);
        }
    }

    /**
     * Only coupons flagged as channel coupons get a label, and the label text falls back to "电子券"
     * when the coupon has none. Both callers have already checked that the coupon list is non-null
     * and non-empty.
     */
    private void bindCouponLabels(int position, ViewHolder viewHolder) {
        for (VirtualTicketBean virtualItem : getItem(position).getPromotion().getEppCouponsInfo().getCouponsInfo()) {
            if (!virtualItem.isIsChannelCoupon()) {
                continue;
            }
            if (!TextUtils.isEmpty(virtualItem.getCouponLable())) {
                addSaleLabel(context, 2, virtualItem.getCouponName(), viewHolder, virtualItem.getCouponLable());
            } else {
                addSaleLabel(context, 2, virtualItem.getCouponName(), viewHolder, "电子券");
            }
        }
    }

    /**
     * Sets the bottom line from tips or limits and then the row title. Visibility starts from
     * whether tips exist, and the branches below may hide it again.
     */
    private void bindLimitTips(int position, ViewHolder viewHolder) {
        if (!TextUtils.isEmpty(getItem(position).getTips())) {
            viewHolder.bottomBalanceText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bottomBalanceText.setVisibility(View.GONE);
        }
        // Limits are converted from fen to yuan text, and a result of "0" is treated as no limit.
        String dayLimitText = StringUtil2.fenToYuanForChannel(getItem(position).getDayLimit());
        String singleLimitText = StringUtil2.fenToYuanForChannel(getItem(position).getSingleLimit());
        // For an unusable channel, its tips take priority over any limit text.
        if (!getItem(position).isIsUsable() && !TextUtils.isEmpty(getItem(position).getTips())) {
            viewHolder.bottomBalanceText.setText(getItem(position).getTips());
        } else {
            // With neither limit set, only credit or loan channels show their tips. Every other
            // channel hides the line.
            if ("0".equals(singleLimitText) && "0".equals(dayLimitText)) {
                if (FunctionUtils2.isCreditOrLoanPayment(getItem(position).getPayTypeCode())) {
                    if (!TextUtils.isEmpty(getItem(position).getTips())) {
                        viewHolder.bottomBalanceText.setText(getItem(position).getTips());
                    }else{
                        viewHolder.bottomBalanceText.setVisibility(View.GONE);
                    }
                }else {
                    viewHolder.bottomBalanceText.setVisibility(View.GONE);
                }
            } else {
                viewHolder.bottomBalanceText.setVisibility(View.VISIBLE);
                // Limit text is built only for channels with stamp data. Example: single-limit
                // text "500" and day-limit text "0" give the limit prefix plus the single-limit
                // format for "500", with no comma because the day part is skipped.
                if (getItem(position).getQpayStamp() != null) {
                    String eppLimitText = "";
                    if (!"0".equals(singleLimitText)) {
                        eppLimitText += String.format(eppLimitFormat, singleLimitText);
                    }
                    if (!"0".equals(dayLimitText)) {
                        if (!TextUtils.isEmpty(eppLimitText)) {
                            eppLimitText += ",";
                        }
                        eppLimitText += String.format(stampTimeLimitFormat, dayLimitText);
                    }
                    viewHolder.bottomBalanceText.setText(PayResourceUtils.getString3(R.string.paysdk2_str_limit_trip) + eppLimitText);
                } else {
                    viewHolder.bottomBalanceText.setVisibility(View.GONE);
                }
            }
        }
        // The title is the stamp's bank name when stamp data exists, otherwise the channel name.
        // bindQpayStamp later writes the same stamp bank name again.
        String payName = "";
        if (getItem(position).getQpayStamp() != null) {
            payName = getItem(position).getQpayStamp().getBankName();
        } else {
            payName = getItem(position).getName();
        }
        viewHolder.bankType.setText(payName);
    }

    /**
     * Redraws all rows; only the add-card row reads the loading flag.
     */
    public void showLoading() {
        loading = true;
        notifyDataSetChanged();
    }

    /**
     * Stores the selected row and whether icons are hidden, then redraws every row so the icon
     * moves.
     */
    public void setSelection(int position, boolean hideSelect) {
        selectedPosition = position;
        hideIcon = hideSelect;
        this.notifyDataSetChanged();
    }

    /**
     * Clears the shared sdkAvailable flag, so later redraws show no red dot while it stays false,
     * then hides this row's dot at once. The view must be a row built by getView, since its tag is
     * cast to ViewHolder.
     */
    public void clearRedPoint(View view) {
        SDKUtils.sdkAvailable = false;
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.redDot.setVisibility(View.INVISIBLE);
    }

    /**
     * Redraws all rows so the add-card row shows its arrow again instead of the progress bar.
     */
    public void hideLoading() {
        loading = false;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views cached once. A recycled row reuses the ViewHolder
        // stored in its tag, so every view below must be set explicitly to avoid keeping the
        // previous row's state.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.paysdk2_channel_checked_msg_item, null);
            viewHolder = new ViewHolder();
            viewHolder.salesContainer = convertView.findViewById(R.id.sdk_channel_salse_container);
            viewHolder.bankType = convertView.findViewById(R.id.sdk2_channel_msg_checked_type2);
            viewHolder.balanceText = convertView.findViewById(R.id.sdk2_channel_msg_checked_balance2);
            viewHolder.bottomBalanceText = convertView.findViewById(R.id.sdk2_channel_msg__bottom_checked_balance2);
            viewHolder.selectedIcon = convertView.findViewById(R.id.sdk2_channel_msg_checked_icon2);
            viewHolder.bankContainer = convertView.findViewById(R.id.sdk2_channel_msg_checked_bank_);
            viewHolder.bankName = convertView.findViewById(R.id.sdk2_channel_msg_checked_bank_name);
            viewHolder.bankTail = convertView.findViewById(R.id.sdk2_channel_msg_checked_bank_tail);
            viewHolder.redDot = convertView.findViewById(R.id.paysdk2_channel_red_dot);
            viewHolder.rxfSaleItem = convertView.findViewById(R.id.paysdk2_channel_item_rxf_sale);
            viewHolder.arrow = convertView.findViewById(R.id.paysdk2_channel_arrow);
            viewHolder.highlightText = convertView.findViewById(R.id.sdk2_channel_msg_bottom_checked_balance3);
            viewHolder.loadingBar = convertView.findViewById(R.id.paysdk2_channel_addCard_load);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //EPP余额高亮条
        if (!TextUtils.isEmpty(getItem(position).getHighlightTips()) && "EPP_BALANCE".equals(getItem(position).getPayTypeCode())) {
            viewHolder.highlightText.setVisibility(View.VISIBLE);
            viewHolder.highlightText.setText(getItem(position).getHighlightTips());
            viewHolder.highlightText.setOnClickListener(portalClickListener);
        } else {
            viewHolder.highlightText.setVisibility(View.GONE);
        }

        // A non-empty unavailable reason reuses the same highlight bar and overwrites the text and
        // listener set above. A tap shows a dialog with the reason, and its left button dismisses
        // it. The tap casts the context to FragmentActivity.
        if (!TextUtils.isEmpty(getItem(position).getBofNoUseReason())) {
            // Captured at bind time, so the dialog shows this row's data even if the list changes
            // before the tap.
            final PayChannelInfoBean info = getItem(position);
            viewHolder.highlightText.setVisibility(View.VISIBLE);
            viewHolder.highlightText.setText(info.getBofNoUseButton());
            viewHolder.highlightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle params = new Bundle();
                    CustomDialog2.setTitle(params, R.string.paysdk_channel_bof_dialog_title);
                    CustomDialog2.setTitleColor(params, R.color.paysdk_color_333333);
                    CustomDialog2.setTitleBold(params, true);
                    CustomDialog2.setLeftBtnText(params, R.string.paysdk_channel_bof_dialog_text);
                    CustomDialog2.setContent(params, info.getBofNoUseReason());
                    CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog2.dismissDialog();
                        }
                    });
                    CustomDialog2.showDialog(((FragmentActivity) context).getSupportFragmentManager(), params);
                }
            });
        }

        //银行卡支付方式的单笔限额和日限额文言
        bindLimitTips(position, viewHolder);
        //支付选中icon
        bindSelectIcon(position, viewHolder);
        // 展示项整体
        bindItemView(position, convertView, viewHolder);
        // 绑定印花数据，印花数据不为空则展示印花数据，否则隐藏银行信息。
        bindQpayStamp(position, viewHolder);
        // These three are reset before the checks below, so a recycled row does not keep them.
        // Each later check can only turn one back on.
        viewHolder.arrow.setVisibility(View.INVISIBLE);
        viewHolder.redDot.setVisibility(View.INVISIBLE);
        viewHolder.loadingBar.setVisibility(View.GONE);

        //红点icon
        if (getItem(position).isIsUsable() && FunctionUtils2.isTrueFlag(getItem(position).getPayModeRedPointFlag()) && SDKUtils.sdkAvailable) {
            viewHolder.redDot.setVisibility(View.VISIBLE);
        }
        //信用卡分期三角
        if (FunctionUtils2.isCreditOrLoanPayment(getItem(position).getPayTypeCode()) && getItem(position).isIsUsable() && getItem(position).isCanInstallment()) {
            viewHolder.arrow.setVisibility(View.VISIBLE);
        }
        //支持快捷分期时显示小三角
        if (getItem(position).isSupportQuickPayInstallment() && getItem(position).isIsUsable()) {
            viewHolder.arrow.setVisibility(View.VISIBLE);
        }
        //补充支付方式
        if ("2007".equals(getItem(position).getPayTypeCode())) {//添加一张卡
            if (loading) {
                viewHolder.arrow.setVisibility(View.GONE);
                viewHolder.loadingBar.setVisibility(View.VISIBLE);
            } else {
                viewHolder.arrow.setVisibility(View.VISIBLE);
                viewHolder.loadingBar.setVisibility(View.GONE);
            }
            bindSaleInfos(viewHolder);
            // Cleared even when this row equals selectedPosition, so the add-card row never shows
            // the selected icon.
            viewHolder.selectedIcon.setImageDrawable(null);
            // The bank notice is shown in the balance text through the add-card tip format.
            // Without a notice, the balance text is hidden.
            if (!TextUtils.isEmpty(getItem(position).getBankNotice())) {
                viewHolder.balanceText.setVisibility(View.VISIBLE);
                viewHolder.balanceText.setGravity(Gravity.FILL_VERTICAL);
                viewHolder.balanceText.setText(String.format(addCardTipFormat, getItem(position).getBankNotice()));
            } else {
                viewHolder.balanceText.setVisibility(View.GONE);
            }
        }

        // The balance is shown only when it is non-empty and not the literal "null" in any letter
        // case. When a consume amount is present, both amounts are converted from fen and fill the
        // two-argument format. Any exception is logged and the row is returned as already bound.
        try {//避免返回的balance为null出现崩溃
            String balance = getItem(position).getBalance();
            boolean shouldDisplay = !TextUtils.isEmpty(balance);
            if (shouldDisplay && null != balance && balance.toLowerCase().equals("null")) {
                shouldDisplay = false;
            }
            if (shouldDisplay) {
                viewHolder.balanceText.setVisibility(View.VISIBLE);
                String consumeAmount = getItem(position).getConsumeAmount();
                if (TextUtils.isEmpty(consumeAmount)) {
                    viewHolder.balanceText.setText(String.format(balanceFormat, StringUtil2.fenToYuan(balance)));
                } else {
                    viewHolder.balanceText.setText(String.format(balanceConsumeFormat, StringUtil2.fenToYuan(balance), StringUtil2.fenToYuan(consumeAmount)));
                }
            } else {
                // With no balance to show, the add-card row keeps the notice text set above
                // instead of being hidden.
                if (!"2007".equals(getItem(position).getPayTypeCode())) {//添加新卡也可显示提示
                    viewHolder.balanceText.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            EpaLog.error2(e);
        }

        return convertView;
    }
}
