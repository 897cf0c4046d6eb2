/*
 * Fills one coupon-activity card in the platform gift list from a CouponActivity and wires its
 * buttons. The base constructor calls bindViews to look up every view once. bind then runs for
 * each item: it writes text with defaults for empty values, picks the status text and button
 * visibility from the status code, and attaches click listeners. Listeners read the item field
 * when clicked, so each new bind points them at the new item, while the list position used in
 * tracking is captured at bind time. The detail button calls the parent fragment to load products;
 * copy, share and preview go to the clipboard, a share screen and a web page.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.platformgift.holder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.statistics.StatisticsEventBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.sulijin.fragment.PlatformGiftFragment;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean.CouponActivity;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.bean.GiftBase;
import com.mivaro.mobile.microshop.sulijin.fragment.platformgift.util.TextCutter;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

public class GiftCardViewHolder extends GiftViewHolder {
    /**
     * 活动名称
     */
    private TextView activityName;
    /**
     * 联盟礼金编号
     */
    private TextView giftId;
    /**
     * 复制联盟礼金ID的按钮
     */
    private TextView copyButton;
    /**
     * 领取有效期
     */
    private TextView receiveValidDate;
    /**
     * 使用有效期
     */
    private TextView useValidDate;
    /**
     * 活动状态
     */
    private TextView activityStatus;
    /**
     * 礼金面值
     */
    private TextView moneyPrice;
    /**
     * 礼金数量
     */
    private TextView giftMoneyCount;
    /**
     * 已发放数量
     */
    private TextView issueCount;
    /**
     * 已使用金额
     */
    private TextView moneyUsed;
    /**
     * 预估佣金
     */
    private TextView estimatedCommission;
    /**
     * 活动详情按钮
     */
    private TextView detailButton;
    /**
     * 立即分享按钮
     */
    private TextView shareButton;
    /**
     * 预览按钮
     */
    private TextView previewButton;

    /**
     * Receives the item's main picture URL through Meteor on each bind.
     */
    private ImageView mainImage;
    /**
     * Shown only when the status resolves to "3"; it is hidden at the start of every bind so a
     * reused holder does not keep it.
     */
    private ImageView statusIcon;

    /**
     * 父Fragment
     */
    private PlatformGiftFragment parentFragment;

    /**
     * parentFragment is assigned only after super returns, and super has already run bindViews, so
     * bindViews must not touch parentFragment.
     */
    public GiftCardViewHolder(View itemView, Context context, PlatformGiftFragment fragment) {
        super(itemView, context);
        parentFragment = fragment;
    }

    @Override
    protected void bindViews(View itemView) {
        // Every id must exist in the inflated layout; findViewById returns null for a missing id,
        // and bind would then fail on the first use of that field.
        activityName = itemView.findViewById(R.id.tv_active_name);
        giftId = itemView.findViewById(R.id.tv_gift_id);
        copyButton = itemView.findViewById(R.id.tv_copy_btn);
        receiveValidDate = itemView.findViewById(R.id.tv_receive_valid_date);
        useValidDate = itemView.findViewById(R.id.tv_use_valid_date);
        activityStatus = itemView.findViewById(R.id.tv_active_status);
        moneyPrice = itemView.findViewById(R.id.tv_money_price);
        giftMoneyCount = itemView.findViewById(R.id.tv_gift_money_count);
        issueCount = itemView.findViewById(R.id.tv_num_has_issue);
        moneyUsed = itemView.findViewById(R.id.tv_money_has_used);
        estimatedCommission = itemView.findViewById(R.id.tv_money_estimated_commission);
        detailButton = itemView.findViewById(R.id.tv_btn_active_detail);
        shareButton = itemView.findViewById(R.id.tv_btn_share_immediate);
        previewButton = itemView.findViewById(R.id.tv_btn_preview);
        mainImage = itemView.findViewById(R.id.iv_main_img);
        statusIcon = itemView.findViewById(R.id.iv_status_active);
    }

    /**
     * Most recently bound card; the click listeners read it at click time, so they always act on
     * the current item, not the one bound when they were created.
     */
    private CouponActivity item;

    @Override
    public void bind(GiftBase giftBase) {
        // Any other GiftBase subtype, or null, leaves every view as the previous bind set it.
        if (giftBase instanceof CouponActivity) {
            item = (CouponActivity) giftBase;
            // Tracking reports sortIndex + 1, so the card at index 0 is reported as position 1.
            final int sortIndex = item.getSortIndex();
            // 设置名称
            activityName.setText(item.getActiveName());
            // 设置编号
            giftId.setText(item.getPtSgmId());

            // Tracks the copy click first, then puts the program id on the clipboard.
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UnionStatisticsUtil.track(new StatisticsEventBean("A4wAZkaaAA",
                            "lmljhd" + (sortIndex + 1), "fz").toEventData(), true);
                    // 得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                    // "ptSgmId" is only the clip label; the copied text is the item's program id,
                    // read when the button is pressed.
                    ClipData clipData = ClipData.newPlainText("ptSgmId", item.getPtSgmId());

                    // The toast appears only when the clipboard service was obtained; otherwise
                    // the click does nothing beyond tracking.
                    if (cmb != null) {
                        cmb.setPrimaryClip(clipData);
                        SuningToast.showMessage(context, R.string.act_shake_cloudbox_copy_toast);
                    }
                }
            });

            // 背景图
            Meteor.with(context)
                    .loadImage(item.getMainPicUrl(), mainImage);

            // 领取有效期
            String receiveStartDate = TextCutter.truncateDate(item.getStartTime(), item.getStartTime().length() - 3);
            String receiveEndDate = TextCutter.truncateDate(item.getEndTime(), item.getStartTime().length() - 3);
            // The start time is cut three characters short of its full length, so 19 characters
            // become 16, with dashes turned into dots. The dash between the parts is always added,
            // so an empty start or end still leaves it, and both empty gives "-".
            String receiveDate = receiveStartDate + "-" + receiveEndDate;
            receiveValidDate.setText(receiveDate);
            // 使用有效期
            String useDateType = item.getCouponRuleTimeType();
            // Rule dates keep at most their first 10 characters, with dashes turned into dots.
            String useStartDate = TextCutter.truncateDate(item.getCouponRulesStartTime(), 10);
            String useEndDate = TextCutter.truncateDate(item.getCouponRulesEndTime(), 10);
            // Type "1" shows a start-end range and "2" shows the dynamic time text. Any other
            // value sets nothing, leaving whatever text this view last held.
            if ("1".equals(useDateType)) {
                String useDate = useStartDate + "-" + useEndDate;
                useValidDate.setText(useDate);
            } else if ("2".equals(useDateType)) {
                // 动态时间
                useValidDate.setText(item.getDynamicTime());
            }


            String status = item.getStatus();
            // An empty or null status is treated as ended, which also hides the share and preview
            // buttons below.
            if (TextUtils.isEmpty(status)) { // 设置默认已结束
                status = "3";
            }
            // Reset first because holders are reused; only status "3" turns the icon back on. A
            // status other than "1", "2" or "3" sets no status text.
            statusIcon.setVisibility(View.GONE);
            // 活动状态
            if ("1".equals(status)) {
                activityStatus.setText("未开始");
            } else if ("2".equals(status)) {
                activityStatus.setText("推广中");
            } else if ("3".equals(status)) {
                activityStatus.setText("已结束");
                statusIcon.setVisibility(View.VISIBLE);
            }
            // 礼金面值
            String value = item.getVoucherValue();
            // The default is applied before formatYuan, which returns "" for empty input, so an
            // empty face value still shows as a zero amount.
            if (TextUtils.isEmpty(value)) {
                value = "0.00";
            }
            moneyPrice.setText(formatYuan(value));
            // 礼金数量
            String count = item.getCouponTotalCount();
            // Counts default to "0" and are shown as plain text without the currency format.
            if (TextUtils.isEmpty(count)) {
                count = "0";
            }
            giftMoneyCount.setText(count);
            // 已发放数量
            String sendCount = item.getCouponGiveOutCount();
            if (TextUtils.isEmpty(sendCount)) {
                sendCount = "0";
            }
            issueCount.setText(sendCount);
            // 已使用金额
            String usedMoney = item.getCouponUsedCount();
            if (TextUtils.isEmpty(usedMoney)) {
                usedMoney = "0";
            }
            moneyUsed.setText(usedMoney);
            // 预估佣金
            String commission = item.getPredictCommission();
            // Defaulted to "0.00" for the same reason as the face value, then formatted.
            if (TextUtils.isEmpty(commission)) {
                commission = "0.00";
            }
            estimatedCommission.setText(formatYuan(commission));


            // 活动详情按钮
            UnionStatisticsUtil.track(new StatisticsEventBean("A4wAZkaaAA",
                    "lmljhd" + (sortIndex + 1), "hdxq").toEventData(), false);

            // The detail exposure event just above is sent on every bind, so scrolling a card back
            // into view sends it again. A click records page stats for the detail page, asks the
            // fragment to load products, then tracks the click.
            detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the bean's title and value are passed on; its other fields are not used
                    // here.
                    StatisticsPageBean bean = new StatisticsPageBean("A4Y6BjAaaa", "联盟礼金详情页", "10009");

                    // pagerOnResume runs before pagerOnPause, so the pause call reports the detail
                    // page title and value.
                    UnionStatisticsUtil.pagerOnResume(context);
                    UnionStatisticsUtil.pagerOnPause(context, bean.getPageTitle(), "", bean.getPageValue(), "");

                    // Passes the raw voucher value from the item. The "0.00" default was applied
                    // only to a local variable, so the value here may be empty or null.
                    parentFragment.loadProducts(item.getCouponRuleId(), item.getVoucherValue());
                    UnionStatisticsUtil.track(new StatisticsEventBean("A4wAZkaaAA",
                            "lmljhd" + (sortIndex + 1), "hdxq").toEventData(), true);
                }
            });
            // "已结束"隐藏分享和预览按钮
            if ("3".equals(status)) {
                // Ended cards hide both buttons; listeners from an earlier bind stay attached but
                // cannot be tapped while the buttons are gone.
                shareButton.setVisibility(View.GONE);
                previewButton.setVisibility(View.GONE);
            } else {
                // The share exposure event is sent on every bind of a card that is not ended.
                UnionStatisticsUtil.track(new StatisticsEventBean("A4wAZkaaAA",
                        "lmljhd" + (sortIndex + 1), "ljfx").toEventData(), false);

                // Visibility is set explicitly because a reused holder may come from an ended card
                // whose buttons were hidden.
                shareButton.setVisibility(View.VISIBLE);
                previewButton.setVisibility(View.VISIBLE);
                // 立即分享按钮
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UnionStatisticsUtil.track(new StatisticsEventBean("A4wAZkaaAA",
                                "lmljhd" + (sortIndex + 1), "ljfx").toEventData(), true);

                        IntentNavigator intent = new IntentNavigator(context);
                        // Share goes by the item's id, while copy and preview use the program id.
                        intent.goToCashGiftShare(item.getId());
                    }
                });
                // 预览按钮
                previewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The program id is appended unencoded as the sgmId value in the query
                        // after the hash route.
                        String url = UrlConfig.sunionUrl +
                                "/union-assets/web/sgmCoupon/index.html#/act?sgmShareType=TK_APP&sgmPlatform=PLATFORM_SGM&sgmId=" +
                                item.getPtSgmId();

                        IntentNavigator intent = new IntentNavigator(context);
                        intent.goToWebView(url);

                        // Tracking runs after the web view is opened, unlike the copy and detail
                        // listeners, which track before doing their work.
                        UnionStatisticsUtil.track(new StatisticsEventBean("A4wAZkaaAA",
                                "lmljhd" + (sortIndex + 1), "yl").toEventData(), true);
                    }
                });

            }

        }
    }

    /**
     * Returns "" when the context is null or num is empty; otherwise num is placed into the yuan
     * string resource.
     */
    public String formatYuan(String num) {
        return context != null && !TextUtils.isEmpty(num) ? context.getString(R.string.fragment_platform_yuan_num, num) : "";
    }
}
