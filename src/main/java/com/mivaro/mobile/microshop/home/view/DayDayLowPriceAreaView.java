/*
 * Home-page floor view that shows a titled low-price area with two product images, their
 * commissions and a countdown to the first product's end time. bindFloor stores the CMS floor node
 * and sets the title. bindWithData shows the supplied promotion commodities, or, when the request
 * failed or returned none, builds items from the floor's tag entries and fetches them over the
 * network. Both paths end in bindGoods, which fills the views and restarts a one-second countdown.
 */
package com.mivaro.mobile.microshop.home.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.MergedCommodityList;
import com.mivaro.mobile.microshop.bean.PromotionCommodityList;
import com.mivaro.mobile.microshop.home.bean.HomeCmsChildNodeBean;
import com.mivaro.mobile.microshop.home.bean.HomeCmsChildNodeTAGBean;
import com.mivaro.mobile.microshop.home.bean.HomeCmsNodeBean;
import com.mivaro.mobile.microshop.home.request.FavoriteCommodityPicTask;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DayDayLowPriceAreaView extends ConstraintLayout implements View.OnClickListener {

    private TextView titleView;
    private ImageView firstImage;
    private ImageView secondImage;
    private TextView commission1View;
    private TextView commission2View;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private Context context;
    /**
     * Kept from bindFloor and read again by collectGoods, so bindFloor must be called with a
     * non-null node before the fallback path can run.
     */
    private HomeCmsNodeBean floorNode;

    /**
     * Replaced on each non-empty bindGoods call; the previous timer is cancelled first, so only
     * one counts down.
     */
    public CountDownTimer countDownTimer = null;

    public DayDayLowPriceAreaView(Context context) {
        super(context);
        initViews(context);
    }

    public DayDayLowPriceAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.home_floor_marketing_day_low_price_layout, this);
        titleView = root.findViewById(R.id.tv_name);
        firstImage = root.findViewById(R.id.img1);
        secondImage = root.findViewById(R.id.img2);
        hourView = root.findViewById(R.id.tv_hour);
        minuteView = root.findViewById(R.id.tv_minute);
        secondView = root.findViewById(R.id.tv_second);
        commission1View = root.findViewById(R.id.tv_commission1);
        commission2View = root.findViewById(R.id.tv_commission2);

        setOnClickListener(this);
    }

    public void bindFloor(HomeCmsNodeBean floorNode) {
        this.floorNode = floorNode;
        if (floorNode == null) {
            return;
        }
        // getNodes() must be non-null; only entries with code tk_ttdjtitle and a non-empty tag
        // list set the title, and a later match overwrites an earlier one.
        List<HomeCmsChildNodeBean> list = floorNode.getNodes();
        for (HomeCmsChildNodeBean bean : list) {
            if (bean == null) {
                continue;
            }
            if ("tk_ttdjtitle".equals(bean.getModelFullCode()) && CollectionUtils2.isNotEmpty(bean.getTag())) {
                titleView.setText(bean.getTag().get(0).getElementName());
            }
        }
    }

    /**
     * @param isRequestOk 是否正常发起请求
     */
    public void bindWithData(PromotionCommodityList data, boolean isRequestOk) {
        // A failed request goes straight to the floor-node fallback without looking at data.
        if (!isRequestOk) {
            collectGoods();
            return;
        }
        if (data != null && !CollectionUtils2.isEmpty(data.getCommodities())) {
            bindGoods(data.getCommodities());
        } else {
            collectGoods();
        }
    }

    /**
     * Builds commodity items from every non-null tag of each tk_ttdjdd node, using its partnumber
     * and vendor code.
     */
    private void collectGoods() {
        List<CommodityItem> goodsList = new ArrayList<>();
        for (HomeCmsChildNodeBean bean : floorNode.getNodes()) {
            if (bean == null) {
                continue;
            }
            if ("tk_ttdjdd".equals(bean.getModelFullCode()) && bean.getTag() != null) {
                for (HomeCmsChildNodeTAGBean tag : bean.getTag()) {
                    if (tag == null) {
                        continue;
                    }

                    goodsList.add(new CommodityItem.CommodityBuilder()
                            .setCommodityCode(tag.getPartnumber())
                            .setSupplierCode(tag.getVendorCode()).build());
                }
                // Runs once per matching node with the list built so far, so each request also
                // includes the goods of earlier matching nodes.
                requestGoods(goodsList);
            }
        }
    }

    private void requestGoods(List<CommodityItem> goodsList) {
        FavoriteCommodityPicTask task = new FavoriteCommodityPicTask();
        task.setRequestParams(Utils.getDefaultCityCode(),
                CommodityKeyUtils.joinCommodityCodeSupplier(goodsList), "200", "200");
        task.setLoadingType(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (!result.isSuccess()) {
                    return;
                }
                // The result data is cast to MergedCommodityList, and its commodities take the
                // same bindGoods path as the promotion data.
                MergedCommodityList data = (MergedCommodityList) result.getData();
                bindGoods(data.getCommodities());
            }
        });
        task.execute();
    }

    /**
     * A null or empty list changes nothing and leaves any running timer in place; only the first
     * two items are shown, and the second slot is filled only when there are at least two.
     */
    public void bindGoods(List<CommodityItem> goods) {
        if (CollectionUtils2.isNotEmpty(goods)) {
            CommodityItem first = goods.get(0);
            commission1View.setText(CommodityLabelSpans.buildYuanSizedText(getContext(), first.getCommission(), R.dimen.android_public_textsize_12sp));
            Meteor.with(context).loadImage(first.getImageUrl(), firstImage);
            if (goods.size() > 1) {
                commission2View.setText(CommodityLabelSpans.buildYuanSizedText(getContext(), goods.get(1).getCommission(), R.dimen.android_public_textsize_12sp));
                Meteor.with(context).loadImage(goods.get(1).getImageUrl(), secondImage);
            }

            // Milliseconds left until the first item's end time, which PriceUtils parses from a
            // string; e.g. an end time 90,000 ms from now gives 90,000.
            long timestamp = PriceUtils.parseLong(first.getEndTime()) - System.currentTimeMillis();
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Ticks every 1000 ms for timestamp milliseconds; onFinish does nothing, so the last
            // values shown stay on screen.
            countDownTimer = new CountDownTimer(timestamp, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // The context must be a SuningActivity; once that activity is finishing, the
                    // timer cancels itself instead of updating the views.
                    if (((SuningActivity) context).isFinishing()) {
                        countDownTimer.cancel();
                    } else {
                        // 计算小时
                        long hoursTemp = 1000 * 60 * 60;
                        // Splits the remaining time into parts: e.g. 3,725,000 ms gives 1 hour,
                        // the remaining 125,000 ms gives 2 minutes, then 5,000 ms gives 5 seconds,
                        // shown as 01:02:05. Hours are not capped at 24.
                        long pageHour = millisUntilFinished / hoursTemp;
                        // 计算分钟
                        long minuteTemp = 1000 * 60;
                        long pageMinute = (millisUntilFinished - pageHour * hoursTemp) / minuteTemp;
                        // 计算秒
                        long secondTemp = 1000;
                        long pageSecond = (millisUntilFinished - pageHour * hoursTemp
                                - pageMinute * minuteTemp) / secondTemp;
                        hourView.setText(formatTwoDigits(pageHour));
                        minuteView.setText(formatTwoDigits(pageMinute));
                        secondView.setText(formatTwoDigits(pageSecond));
                    }

                }

                @Override
                public void onFinish() {


                }
            };
            countDownTimer.start();
        }
    }

    private String formatTwoDigits(long time) {
        // Single digits get a leading zero; values of 10 or more, e.g. 125 hours, are returned
        // unchanged.
        if (time < 10) {
            return "0" + time;
        }
        return time + "";
    }

    @Override
    public void onClick(View v) {
        // Statistics use fixed key, title and subtitle strings, and the cached share value repeats
        // them dot-separated; the event is tracked before navigation starts.
        CommodityDetail2 statis = new CommodityDetail2.Builder().withPrimaryKey("AGe15jAAaA")
                .withTitle("yxpdq").withSubtitle("yxpd2").build();
        UnionStatisticsUtil.track(statis, true);
        ShareUrlStore.setCachedValue("eYv.AGe15jAAaA.yxpdq.yxpd2");
        new IntentNavigator(context).goToLimitSale();
    }
}
