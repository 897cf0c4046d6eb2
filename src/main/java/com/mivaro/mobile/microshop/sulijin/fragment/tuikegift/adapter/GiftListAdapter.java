/*
 * Binds one cash-gift record into a list row of the floor framework and handles the row's actions.
 * bindViewHolder looks up every view again on each bind. It then attaches click handlers that open
 * the product page, open the gift detail dialog, terminate the promotion through
 * TerminateActivityTask, share the gift and copy the gift id. Last, it fills in prices, counts and
 * a status chosen from the gift's source code. The view fields and tvStatusLabel are shared
 * between bindViewHolder and the terminate callback, which updates them when the request succeeds.
 * When the bound data is not a GiftDetailBean, the row only asks for a refresh and binds nothing.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.adapter;

import android.app.FragmentManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.base.util.ListUtils;
import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityConverter;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.interfaces.IRefreshListener;
import com.mivaro.mobile.microshop.home.share.ShareManager;
import com.mivaro.mobile.microshop.pingou.d.ProductListPresenter;
import com.mivaro.mobile.microshop.sulijin.fragment.CashGiftDetailDialog;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task.TerminateActivityTask;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.GiftDetailBean;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.Locale;

/**
 * Cell of view type 5. The activity field it uses is assigned in the constructor but comes from
 * BaseFloorCell, since it is not declared here.
 */
public class GiftListAdapter extends BaseFloorCell<BaseBean> {

    /**
     * Created once per cell in the constructor and used only to load product details for gifts
     * that have none yet.
     */
    private final ProductListPresenter requestHelper;
    private TextView tvGiftId;
    private TextView tvCopy;
    private TextView tvGiftName;
    private ImageView ivGift;
    private TextView tvGiftDes;
    private TextView tvFirstLine;
    private TextView tvSecondLine;
    private TextView tvThirdLine;
    private TextView tvMoney;
    private TextView tvTotalCount;
    private TextView tvSendCount;
    private TextView tvUsedCount;
    private TextView tvCommission;
    private TextView tvGiftDetail;
    private TextView tvStopShare;
    private TextView tvToShare;
    private ImageView ivGiftStatus;

    private LinearLayout llGiftCenter;
    /**
     * Needed to show the detail dialog. When it is null, the detail click is still tracked but
     * opens nothing.
     */
    private FragmentManager fragmentManager;

    /**
     * 显示状态文字的控件
     */
    private TextView tvStatusLabel;

    private TextView tvCashPrice;

    public GiftListAdapter(BaseBean data, SuningActivity activity, FragmentManager fragmentManager) {
        super(data);
        this.activity = activity;
        requestHelper = new ProductListPresenter(activity);
        this.fragmentManager = fragmentManager;
    }

    /**
     * Zero-based tab position, which stays 0 until setTabIndex is called. Tracking keys append
     * tabIndex + 1, so tab 0 reports as tkljhd1.
     */
    private int tabIndex;

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {

        return new FloorViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_tuike_gift_list_item, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // Non-gift data leaves the row untouched and only requests a refresh of this cell through
        // postRefresh.
        if (!(data instanceof GiftDetailBean)) {
            postRefresh(this);
            return;
        }
        final GiftDetailBean gift = (GiftDetailBean) data;
        tvGiftName = holder.itemView.findViewById(R.id.tv_gift_name);
        tvGiftId = holder.itemView.findViewById(R.id.tv_gift_id);
        tvCopy = holder.itemView.findViewById(R.id.tv_copy);
        ivGift = holder.itemView.findViewById(R.id.iv_gift);
        tvGiftDes = holder.itemView.findViewById(R.id.tv_gift_des);

        tvCashPrice = holder.itemView.findViewById(R.id.tv_cash_price);
        tvFirstLine = holder.itemView.findViewById(R.id.text1);
        tvSecondLine = holder.itemView.findViewById(R.id.text2);
        tvThirdLine = holder.itemView.findViewById(R.id.text3);
        tvMoney = holder.itemView.findViewById(R.id.tv_money);
        tvTotalCount = holder.itemView.findViewById(R.id.tv_total_count);
        tvSendCount = holder.itemView.findViewById(R.id.tv_send_count);
        tvUsedCount = holder.itemView.findViewById(R.id.tv_used_count);
        tvCommission = holder.itemView.findViewById(R.id.tv_comission);
        tvGiftDetail = holder.itemView.findViewById(R.id.tv_gift_detail);
        tvStopShare = holder.itemView.findViewById(R.id.tv_stop_share);
        tvToShare = holder.itemView.findViewById(R.id.tv_to_share);
        ivGiftStatus = holder.itemView.findViewById(R.id.iv_gift_status);

        llGiftCenter = holder.itemView.findViewById(R.id.ll_gift_center);

        // Reset to visible on every bind because later branches hide the description and both
        // buttons. This way, a gift that does not meet those conditions shows them again.
        tvFirstLine.setVisibility(View.VISIBLE);
        tvSecondLine.setVisibility(View.VISIBLE);
        tvGiftDes.setVisibility(View.VISIBLE);
        tvStopShare.setVisibility(View.VISIBLE);
        tvToShare.setVisibility(View.VISIBLE);
        llGiftCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty sourceType opens the detail page that also takes sourceType;
                // otherwise the commodity page is opened. Both calls pass position 0 and no guide.
                if (!TextUtils.isEmpty(gift.getSourceType())) {
                    startCashGiftShare(0, gift, false);
                } else {
                    startCashGiftActivity(0, gift, false);
                }
            }
        });
        tvGiftDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same key is tracked with false at the end of bindViewHolder and with true
                // here on click.
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4wAZkaaAA", "tkljhd" + (tabIndex + 1), "ljxq").build(), true);

                Bundle bundle = new Bundle();
                // The dialog receives the gift id from getDesc under platformSgmId.
                bundle.putString("platformSgmId", gift.getDesc());
                CashGiftDetailDialog cashGiftDetailDialog = new CashGiftDetailDialog();
                cashGiftDetailDialog.setArguments(bundle);
                if (fragmentManager != null) {
                    cashGiftDetailDialog.showDialog(fragmentManager, cashGiftDetailDialog.getClass().getSimpleName());
                }
            }
        });
        tvStopShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4wAZkaaAA", "tkljhd" + (tabIndex + 1), "zztg").build(), true);

                // Sources 1, 4 and 5 (terminated, ended, sold out) turn the button into a no-op
                // after tracking. The check runs at click time, so a successful termination
                // disables the button without rebinding.
                if (TextUtils.equals(gift.getSource(), "1")
                        || TextUtils.equals(gift.getSource(), "4")
                        || TextUtils.equals(gift.getSource(), "5")
                        ) {
                    return;
                }

                String displayTitle = "确定终止推广吗？";
                SpannableStringBuilder spannableString = new SpannableStringBuilder(displayTitle);
                // The title is bolded over its whole length. The message warns that termination
                // cannot be undone.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((SuningActivity) activity).displayDialog(spannableString, "停发后不可恢复，未被买家领取的礼金将在券效期结束后到账。",
                        "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UnionStatisticsUtil.track(new CommodityDetail2("A4wAZkaaAA", "zztgqrtk", "qx"), true);
                            }
                        }, "确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UnionStatisticsUtil.track(new CommodityDetail2("A4wAZkaaAA", "zztgqrtk", "qr"), true);

                                // The request is keyed by the gift id from getDesc.
                                TerminateActivityTask terminateActivityTask = new TerminateActivityTask(gift.getDesc());
                                terminateActivityTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                                    @Override
                                    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                                        // The callback can arrive after the screen has closed, so
                                        // the views are left alone once the activity is finishing
                                        // or destroyed.
                                        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                                            return;
                                        }
                                        if (result != null && result.isSuccess()) {
                                            // Marking the local record as source 1 makes the stop
                                            // and share handlers return early from now on. Only
                                            // the status text, the stop icon and the share
                                            // background change here; the buttons stay visible
                                            // until the row is bound again.
                                            gift.setSource("1");
                                            if (tvStatusLabel != null) {
                                                tvStatusLabel.setText("状态：已终止");
                                            }
                                            ivGiftStatus.setBackgroundResource(R.drawable.icon_gift_state_stop);
                                            ivGiftStatus.setVisibility(View.VISIBLE);
                                            tvToShare.setBackgroundResource(R.drawable.bg_tuike_gift_gray_btn);
                                        }
                                    }
                                });
                                terminateActivityTask.execute();
                            }
                        });
            }
        });
        //没有商品详情时，用礼金数据生成并请求加载
        if (gift.getDetail() == null) {
            // The item built from the gift is stored on it before loading, so later binds skip
            // this block and the share click reuses the same item. Because the listener is null,
            // this cell is not told when loading ends.
            final CommodityItem item = CommodityConverter.fromRefundGift(gift);
            gift.setDetail(item);
            requestHelper.loadProducts(ListUtils.asList(item), (IRefreshListener) null);
        }
        tvToShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4wAZkaaAA", "tkljhd" + (tabIndex + 1), "ljfx").build(), true);
                // Same terminal-source check as the stop button, applied at click time.
                if (TextUtils.equals(gift.getSource(), "1")
                        || TextUtils.equals(gift.getSource(), "4")
                        || TextUtils.equals(gift.getSource(), "5")
                        ) {
                    return;
                }

                // Falls back to a freshly converted item when no detail is stored.
                CommodityItem item = gift.getDetail();
                if (null == item) {
                    item = CommodityConverter.fromRefundGift(gift);
                }
                ShareManager.getInstance().share(activity, item);
            }
        });
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4wAZkaaAA", "tkljhd" + (tabIndex + 1), "fz").build(), true);
                String val = gift.getDesc();
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    // An empty id clears the clipboard without a toast. Otherwise the id is copied
                    // and a toast confirms it.
                    if (TextUtils.isEmpty(val)) {
                        clipboardManager.setText("");
                    } else {
                        clipboardManager.setText(val);
                        SuningToast.showMessage(activity, R.string.act_shake_cloudbox_copy_toast);
                    }
                }
            }
        });
        tvGiftName.setText(gift.getRemark());
        tvGiftId.setText(gift.getDesc());
        Meteor.with(activity).loadImage(gift.getImage(), ivGift);
        tvGiftDes.setText(gift.getTag());
        // The tag is set before this check, so an empty tag both clears the text and hides the
        // view.
        if (TextUtils.isEmpty(gift.getTag())) {
            tvGiftDes.setVisibility(View.GONE);
        }


        // Locale.CHINA keeps a dot as the decimal separator in these strings. incomeStr and
        // rewardStr are later passed to the numeric helpers in Utils.
        String incomeStr = String.format(Locale.CHINA, "%.2f", gift.getIncome());
        // getPrice() is multiplied by 100 for display, so 0.05 becomes 5.00, which is then shown
        // with a percent sign.
        String comissionRate = String.format(Locale.CHINA, "%.2f", gift.getPrice().doubleValue() * 100);
        String rewardStr = String.format(Locale.CHINA, "%.2f", gift.getRewardAmount());


        // Stays null for source codes other than 1 to 5, which leaves the status line empty.
        String giftStatus = null;
        if (TextUtils.equals(gift.getSource(), "1")) {//已终止
            ivGiftStatus.setBackgroundResource(R.drawable.icon_gift_state_stop);
            ivGiftStatus.setVisibility(View.VISIBLE);
            giftStatus = "状态：已终止";
        } else if (TextUtils.equals(gift.getSource(), "2")) {//未开始
            ivGiftStatus.setVisibility(View.GONE);
            giftStatus = "状态：未开始";
        } else if (TextUtils.equals(gift.getSource(), "3")) {//推广中
            ivGiftStatus.setVisibility(View.GONE);
            giftStatus = "状态：推广中";
        } else if (TextUtils.equals(gift.getSource(), "4")) {//已结束
            ivGiftStatus.setBackgroundResource(R.drawable.icon_gift_state_over);
            ivGiftStatus.setVisibility(View.VISIBLE);
            giftStatus = "状态：已结束";
        } else if (TextUtils.equals(gift.getSource(), "5")) {//已抢光
            ivGiftStatus.setBackgroundResource(R.drawable.icon_gift_state_lootall);
            ivGiftStatus.setVisibility(View.VISIBLE);
            giftStatus = "状态：已抢光";
        }

        tvCashPrice.setVisibility(View.VISIBLE);
        // A zero getPrice() takes the not-in-promotion layout. The first line shows that text in
        // red, the status moves to the second line, and the third line and cash price are hidden.
        // Share is grayed out and its listener removed, which only works because this runs after
        // the listener was set above.
        if (gift.getPrice().doubleValue() == 0) {
            tvFirstLine.setVisibility(View.VISIBLE);
            tvSecondLine.setVisibility(View.VISIBLE);
            tvThirdLine.setVisibility(View.INVISIBLE);
            tvCashPrice.setVisibility(View.INVISIBLE);
            tvFirstLine.setText(colorText(ResourceUtils.getString(R.string.the_goods_is_not_in_promotion), ResourceUtils.getColor(R.color.color_ff4157)));
            tvSecondLine.setText(giftStatus);
            // tvStatusLabel follows whichever line holds the status, so the terminate callback
            // rewrites the correct one.
            tvStatusLabel = tvSecondLine;
            tvToShare.setBackgroundResource(R.drawable.bg_tuike_gift_gray_btn);
            tvToShare.setOnClickListener(null);
        } else {
            tvFirstLine.setVisibility(View.VISIBLE);
            tvSecondLine.setVisibility(View.VISIBLE);
            tvThirdLine.setVisibility(View.VISIBLE);
            tvFirstLine.setText("预估到手价：¥" + incomeStr);
            tvSecondLine.setText("佣金比例：" + comissionRate + "%  预估佣金金额：¥" + gift.getIncomeText());
            tvThirdLine.setText(giftStatus);
            tvStatusLabel = tvThirdLine;

            // leftPrice comes from Utils.subtractScaled on the two-decimal income and the reward
            // at scale 2. An empty result hides the cash price. Zero or below shows the
            // above_available text with rewardStr and 0.01 passed to Utils.addScaled; for a reward
            // of 5.00 the arguments are 5.00 and 0.01. A positive result is shown as the cash
            // price at 11sp.
            String leftPrice = Utils.subtractScaled(incomeStr, String.valueOf(gift.getRewardAmount()), 2);
            if (TextUtils.isEmpty(leftPrice)) {
                tvCashPrice.setVisibility(View.INVISIBLE);
            } else if (Utils.compareNumericStrings(leftPrice, "0") <= 0) {
                String needMorePrice = ResourceUtils.formatString(R.string.above_available, Utils.addScaled(rewardStr, "0.01", 2));
                tvCashPrice.setText(needMorePrice);
            } else {
                tvCashPrice.setText(CommodityLabelSpans.buildYuanSpanWithSize(
                        ResourceUtils.getString(R.string.cash_price), leftPrice, R.dimen.public_text_size_11sp));
            }
            tvToShare.setBackgroundResource(R.drawable.bg_tuike_gift_share_btn);
        }
        // Terminal sources hide both buttons. Otherwise, exposure of the stop and share actions is
        // tracked with false.
        if (TextUtils.equals(gift.getSource(), "1")
                || TextUtils.equals(gift.getSource(), "4")
                || TextUtils.equals(gift.getSource(), "5")
                ) {
            tvStopShare.setVisibility(View.GONE);
            tvToShare.setVisibility(View.GONE);
        } else {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4wAZkaaAA", "tkljhd" + (tabIndex + 1), "zztg").build(), false);
            UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4wAZkaaAA", "tkljhd" + (tabIndex + 1), "ljfx").build(), false);

        }
        tvMoney.setText("¥" + rewardStr);
        // Concatenating with an empty string turns each value into text. An int passed straight to
        // setText would be read as a string resource id.
        tvTotalCount.setText("" + gift.getEndTime());
        tvSendCount.setText("" + gift.getStatus());
        tvUsedCount.setText("" + gift.getCount());
        String commission = String.format("%.2f", gift.getBalance());
        tvCommission.setText("¥" + commission);

        // Exposure of the copy and detail actions is tracked on every bind, whatever the status.
        UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4wAZkaaAA", "tkljhd" + (tabIndex + 1), "fz").build(), false);
        UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4wAZkaaAA", "tkljhd" + (tabIndex + 1), "ljxq").build(), false);

    }

    /**
     * The int parameter is stored under position, and the gift id from getDesc goes under both
     * activityId and cash_gift_id. getAmountText and getPayment fill commodityCode and
     * supplierCode.
     */
    public void startCashGiftActivity(int supplierCode, GiftDetailBean gift, boolean show) {
        IntentNavigator navigator = new IntentNavigator(activity);
        Bundle bundle = new Bundle();
        bundle.putString("commodityCode", gift.getAmountText());
        bundle.putString("supplierCode", gift.getPayment());
        bundle.putInt("position", supplierCode);
        bundle.putString("activityId", gift.getDesc());
        bundle.putBoolean("show_guide", show);
        bundle.putString("cash_gift_id", gift.getDesc());
        bundle.putString("cash_gift_price", gift.getRewardText());
        bundle.putString("cash_gift_coupon_price", String.valueOf(gift.getRewardAmount()));
        navigator.goToCommodityNew(bundle);
    }

    /**
     * Used when the gift has a sourceType. The codes are passed as arguments to
     * goToPgCommodityDetail, and the bundle carries only position, the guide flag and the
     * cash-gift fields.
     */
    public void startCashGiftShare(int supplierCode, GiftDetailBean gift, boolean show) {
        IntentNavigator navigator = new IntentNavigator(activity);
        Bundle bundle = new Bundle();
        bundle.putInt("position", supplierCode);
        bundle.putBoolean("show_guide", show);
        bundle.putString("cash_gift_id", gift.getDesc());
        bundle.putString("cash_gift_price", gift.getRewardText());
        bundle.putString("cash_gift_coupon_price", String.valueOf(gift.getRewardAmount()));
        navigator.goToPgCommodityDetail(gift.getAmountText(), gift.getPayment(), gift.getSourceType(), gift.getDesc(), bundle);
    }

    /**
     * Returns null or empty text unchanged. An incoming SpannableStringBuilder is colored in place
     * rather than copied, and the span always covers the whole text.
     */
    private CharSequence colorText(CharSequence text, int color) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableStringBuilder builder;
        if (text instanceof SpannableStringBuilder) {
            builder = (SpannableStringBuilder) text;
        } else {
            builder = new SpannableStringBuilder(text);
        }
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        builder.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public int getViewType() {
        // Differs from the 4 and 3 returned by the title and promotion-effect cells in this
        // package.
        return 5;
    }

    @Override
    public void release() {

    }
}
