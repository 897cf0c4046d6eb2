/*
 * Runs a red-packet campaign page: it splits the incoming activity id, then requests the page
 * template (8773) and the user's totals (8774) together. A successful template reply chains two
 * more requests, the off-shelf check (8776) and the receiver list (8775); the off-shelf check,
 * when the status is "0", chains the remaining-stock check (8851). Every reply comes back through
 * onNetResult, which routes by task id. The template reply fills the shared fields (activityData,
 * share URLs, rules, link map) that the button images, rule dialog, records adapter and share
 * click read later. The share button has no click listener until 8851 reports stock left.
 */
package com.mivaro.mobile.microshop.redpacket.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.microshop.redpacket.model.CountChannelResult;
import com.mivaro.mobile.microshop.redpacket.model.CouponInfo;
import com.mivaro.mobile.microshop.redpacket.model.RecordQueryResult;
import com.mivaro.mobile.microshop.redpacket.model.RedPacketReceiverList;
import com.mivaro.mobile.microshop.redpacket.model.RedPacketTemplate;
import com.mivaro.mobile.microshop.redpacket.records.RedPacketRecordsAdapter;
import com.mivaro.mobile.microshop.redpacket.request.AppInfoTask;
import com.mivaro.mobile.microshop.redpacket.request.CouponCountTask;
import com.mivaro.mobile.microshop.redpacket.request.CouponInfoTask;
import com.mivaro.mobile.microshop.redpacket.request.RedPacketRecordDetailTask;
import com.mivaro.mobile.microshop.redpacket.request.RedPacketRecordTask;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 红包活动
 */
public class RedPacketActivity extends SuningActivity implements View.OnClickListener {

    /**
     * Created in initViews, handed to each records adapter, and released in onDestroy.
     */
    private ImageLoader imageLoader;

    private RelativeLayout rootLayout;
    private NestedScrollView scrollView;

    private TextView rulesText;

    private ImageView titleImage;
    private TextView redPacketButton;

    private TextView clickNumberText;
    private TextView grantNumberText;
    private TextView applyNumberText;
    private TextView estimateCommissionText;

    private TextView noRecordsText;
    private ImageView noRecordsImage;
    private TextView moreRecordsText;
    private RecyclerView recordsRecyclerView;

    private String activityId;//红包活动ID
    /**
     * Stays null when the extra has no underscore, and is then passed as the app name of the
     * template request.
     */
    private String subActivityId;//红包活动二级代码
    private SuningActivity activityContext;

    /**
     * Kept as one instance across showRecords calls; it holds at most five receivers and is the
     * list the current adapter reads.
     */
    private List<RedPacketReceiverList.RedPacketReceiver> records;

    /**
     * The empty default is replaced only by a non-empty template list, so with no template rules
     * the dialog keeps its layout text.
     */
    private List<String> rules = new ArrayList<>();//活动规则
    /**
     * Replaced only by a non-empty template map, so it is never null; it is passed to the records
     * adapter and to the full-records page.
     */
    private Map<String, String> linkUrlMap = new LinkedHashMap<>();//跳转链接

    /**
     * Null until an 8773 reply carries a RedPacketTemplate; every reader checks for null before
     * using it.
     */
    private RedPacketTemplate activityData;
    private String shareUrl;
    private String picShareImgUrl;
    private String miniShareImgUrl;
    /**
     * Set from the template background colour, but only when a background picture URL is also
     * present.
     */
    private String bgColorShareImgUrl;
    /**
     * Overwritten by the 8851 reply's mini type, which may set it to null.
     */
    private String redPacketMiniType = "0";//小程序通道分享标识，默认"0"

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21 the window draws a white status bar. The light-icon and layout-fullscreen
        // flags are set only from API 23, so the content runs under the status bar there.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // 白色状态栏，深色图标
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_red_packet, true);
        setSatelliteMenuVisible(true);
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        setHeaderTitle(getResources().getString(R.string.red_packet_activities_title));
        if (Build.VERSION.SDK_INT >= 21) {
            // Pushes the header down by the status bar height so it does not sit under the bar
            // drawn above.
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        }
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }

        // activityId 形如 "活动ID_二级代码"
        String actId;
        // The intent must carry this extra, because indexOf would throw on null. The split is at
        // the first underscore: "12345_ab_c" gives activityId "12345" and subActivityId "ab_c",
        // while "12345" gives activityId "12345" and a null subActivityId.
        String allActivityId = getIntent().getStringExtra("activityId");
        int index = allActivityId.indexOf("_");
        if (index != -1) {
            actId = allActivityId.substring(0, index);
            subActivityId = allActivityId.substring(index + 1, allActivityId.length());
        } else {
            actId = allActivityId;
        }
        this.activityId = actId;
        initViews();

        // Only these two requests start here; the off-shelf, stock and receiver-list requests are
        // issued from the 8773 reply.
        requestActivityDetail();
        requestRecordQuery();

        String pageName = getResources().getString(R.string.red_packet_page);
        getPageStatisticsData().setPageName(pageName);
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(pageName);
    }

    private void initViews() {
        activityContext = this;
        imageLoader = new ImageLoader(activityContext);
        rootLayout = (RelativeLayout) findViewById(R.id.rv_red_packet_bg);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_red_packet);
        rulesText = (TextView) findViewById(R.id.tv_red_packet_records_rules);
        titleImage = (ImageView) findViewById(R.id.red_packet_title);
        redPacketButton = (TextView) findViewById(R.id.red_packet_btn);

        clickNumberText = (TextView) findViewById(R.id.redpacket_click_number_value);
        grantNumberText = (TextView) findViewById(R.id.redpacket_grant_number_value);
        applyNumberText = (TextView) findViewById(R.id.redpacket_apply_number_value);
        estimateCommissionText = (TextView) findViewById(R.id.redpacket_estimate_commission_value);
        moreRecordsText = (TextView) findViewById(R.id.red_packet_more_records);
        noRecordsText = (TextView) findViewById(R.id.red_packet_none_records);
        noRecordsImage = (ImageView) findViewById(R.id.iv_red_packet_none_records);
        recordsRecyclerView = (RecyclerView) findViewById(R.id.rrv_records);
        recordsRecyclerView.setLayoutManager(new LinearLayoutManager(activityContext));

        // The share button starts without a listener and gains one only through
        // updateActionButton(true, ...).
        redPacketButton.setOnClickListener(null);//初始不可点击
        rulesText.setOnClickListener(this);
        moreRecordsText.setOnClickListener(this);
    }

    /**
     * 获取活动信息
     */
    private void requestActivityDetail() {
        AppInfoTask infoTask = new AppInfoTask();
        // This id is how onNetResult recognises the reply; the same pattern holds for 8774, 8775,
        // 8776 and 8851 below.
        infoTask.setId(8773);
        infoTask.setAppName(subActivityId);
        infoTask.setLoadingType(1);
        executeNetTask(infoTask);
    }

    /**
     * 判断活动是否下架
     */
    private void requestCouponInfo() {
        CouponInfoTask infoTask = new CouponInfoTask();
        infoTask.setRedPacketCode(this.activityId);
        infoTask.setId(8776);
        infoTask.setLoadingType(1);
        executeNetTask(infoTask);
    }

    /**
     * 判断红包是否还有剩余
     */
    private void requestCountChannel() {
        CouponCountTask countTask = new CouponCountTask();
        countTask.setRedPacketCode(this.activityId);
        countTask.setId(8851);
        countTask.setLoadingType(1);
        executeNetTask(countTask);
    }

    /**
     * 获取红包领取信息
     */
    private void requestRecordQuery() {
        RedPacketRecordTask recordTask = new RedPacketRecordTask();
        // Queries totals for this activity and the signed-in customer number; the reply fills the
        // four counters.
        recordTask.setQueryParams(this.activityId, getUserService().getCustNum());
        recordTask.setId(8774);
        executeNetTask(recordTask);
    }

    /**
     * 获取红包领取详情
     */
    private void requestRecordDetail() {
        RedPacketRecordDetailTask recordDetailTask = new RedPacketRecordDetailTask();
        // The list shown is trimmed in showRecords to five rows, whatever this request returns.
        recordDetailTask.setDetailParams(this.activityId, getUserService().getCustNum(), "0", "10");
        recordDetailTask.setId(8775);
        executeNetTask(recordDetailTask);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // A missing task or result is ignored entirely, so no request chain continues from it.
        if (task == null || result == null) {
            return;
        }
        // Ids other than the five request ids fall through with no action.
        switch (task.getId()) {
            case 8773://获取活动信息
                if (result.isSuccess()) {
                    // Both follow-ups go out before the body is checked, so they run even when the
                    // template data is missing and activityData stays null.
                    requestCouponInfo();
                    requestRecordDetail();
                    if (result.getData() == null || ((result.getData() instanceof RedPacketTemplate) == false)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(RedPacketActivity.class, task.getUrl(),
                                "tk_hb_pageid_data_space", "首页活动红包_pageId为动态配置_无数据");
                        return;
                    }
                    // Only a successful, correctly typed reply reaches here, so the assignment
                    // below is the single place activityData is set.
                    RedPacketTemplate redPacketTemplate = (RedPacketTemplate) result.getData();
                    activityData = redPacketTemplate;
                    if (!TextUtils.isEmpty(redPacketTemplate.getBgPicUrl())) {
                        bgColorShareImgUrl = redPacketTemplate.getBgColor();
                        Meteor.with(activityContext).loadImage(redPacketTemplate.getBgPicUrl(), rootLayout);
                    }
                    if (!TextUtils.isEmpty(redPacketTemplate.getPicUrl())) {
                        Meteor.with(activityContext).loadImage(redPacketTemplate.getPicUrl(), titleImage);
                    }
                    //仅支持 #RRGGBB 和 #AARRGGBB
                    if (!TextUtils.isEmpty(redPacketTemplate.getBgColor()) && redPacketTemplate.getBgColor().startsWith("#")
                            && (redPacketTemplate.getBgColor().length() == 7 || redPacketTemplate.getBgColor().length() == 9)) {
                        // The guard lets through "#RRGGBB" (length 7) and "#AARRGGBB" (length 9)
                        // and rejects "#F00", so shorthand values never reach Color.parseColor,
                        // which throws on a string it cannot parse.
                        scrollView.setBackgroundColor(Color.parseColor(redPacketTemplate.getBgColor()));
                    }
                    if (!TextUtils.isEmpty(redPacketTemplate.getPosUrl())) {
                        shareUrl = redPacketTemplate.getPosUrl();
                    }
                    if (!TextUtils.isEmpty(redPacketTemplate.getPshUrl())) {
                        picShareImgUrl = redPacketTemplate.getPshUrl();
                    }
                    if (!TextUtils.isEmpty(redPacketTemplate.getMshUrl())) {
                        miniShareImgUrl = redPacketTemplate.getMshUrl();
                    }
                    if (redPacketTemplate.getTextElements() != null && redPacketTemplate.getTextElements().size() > 0) {
                        // Each template value replaces a field only when it is present, so an
                        // absent value keeps the previous one or the default.
                        rules = redPacketTemplate.getTextElements();
                    }
                    if (redPacketTemplate.getLinkMap() != null && redPacketTemplate.getLinkMap().size() > 0) {
                        linkUrlMap = redPacketTemplate.getLinkMap();
                    }
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(RedPacketActivity.class, task.getUrl(),
                            "tk_hb_pageid_fail", "首页活动红包_pageId为动态配置_失败");
                }
                break;
            case 8774://红包领取信息
                if (result.isSuccess()) {
                    // A successful reply without a RecordQueryResult is reported and leaves the
                    // counters as laid out.
                    if (result.getData() == null || ((result.getData() instanceof RecordQueryResult) == false)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(RedPacketActivity.class, task.getUrl(),
                                "tk_hb_recordquery_data_space", "首页活动红包_红包领取信息_无数据");
                        return;
                    }
                    RecordQueryResult recordQueryResult = (RecordQueryResult) result.getData();
                    // Each counter is written only when its string is non-empty, so empty values
                    // keep the layout text.
                    if (!TextUtils.isEmpty(recordQueryResult.getClickNumber())) {
                        clickNumberText.setText(recordQueryResult.getClickNumber());
                    }
                    if (!TextUtils.isEmpty(recordQueryResult.getGrantNumber())) {
                        grantNumberText.setText(recordQueryResult.getGrantNumber());
                    }
                    if (!TextUtils.isEmpty(recordQueryResult.getApplyNumber())) {
                        applyNumberText.setText(recordQueryResult.getApplyNumber());
                    }
                    if (!TextUtils.isEmpty(recordQueryResult.getEstimateCommission())) {
                        // The commission goes through buildYuanSizedText with the 18sp dimension
                        // rather than as plain text.
                        estimateCommissionText.setText(CommodityLabelSpans.buildYuanSizedText(activityContext, recordQueryResult.getEstimateCommission(), R.dimen.android_public_textsize_18sp));
                    }
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(RedPacketActivity.class, task.getUrl(),
                            "tk_hb_recordquery_fail", "首页活动红包_红包领取信息_失败");
                }
                break;
            case 8775://红包领取记录
                if (result.isSuccess()) {
                    if (result.getData() == null || ((result.getData() instanceof RedPacketReceiverList) == false)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(RedPacketActivity.class, task.getUrl(),
                                "tk_hb_recorddetail_data_space", "首页活动红包_红包领取记录_无数据");
                        return;
                    }
                    RedPacketReceiverList receiverList = (RedPacketReceiverList) result.getData();
                    // A null or empty receiver list shows the no-record image and text directly,
                    // so showRecords is only called with at least one entry.
                    if (receiverList.getReceivers() != null && receiverList.getReceivers().size() > 0) {
                        showRecords(receiverList.getReceivers());
                    } else {
                        noRecordsImage.setVisibility(View.VISIBLE);
                        noRecordsText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed list request shows the no-record views as well as reporting the
                    // failure.
                    noRecordsImage.setVisibility(View.VISIBLE);
                    noRecordsText.setVisibility(View.VISIBLE);
                    BusiExceptionUtil.reportBusiExceptionForClass(RedPacketActivity.class, task.getUrl(),
                            "tk_hb_recorddetail_fail", "首页活动红包_红包领取记录_失败");
                }
                break;
            case 8776://判断活动是否下架
                if (result.isSuccess()) {
                    // A missing body returns without touching the button, which then stays without
                    // a listener and keeps its layout image.
                    if (result.getData() == null || ((result.getData() instanceof CouponInfo) == false)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(RedPacketActivity.class, task.getUrl(),
                                "tk_hb_couponinfo_data_space", "首页活动红包_判断是否下架_无数据");
                        return;
                    }
                    CouponInfo couponInfo = (CouponInfo) result.getData();
                    if (!TextUtils.isEmpty(couponInfo.getOffShelfStatus())) {
                        // Only "0" continues to the stock check; any other value, an empty status,
                        // or a failed request shows the off-shelf image with type 0.
                        if (TextUtils.equals(couponInfo.getOffShelfStatus(), "0")) {//0：未下架
                            requestCountChannel();
                        } else {
                            updateActionButton(false, 0);
                        }
                    } else {
                        updateActionButton(false, 0);
                    }
                } else {
                    updateActionButton(false, 0);
                    BusiExceptionUtil.reportBusiExceptionForClass(RedPacketActivity.class, task.getUrl(),
                            "tk_hb_couponinfo_fail", "首页活动红包_判断是否下架_失败");
                }
                break;
            case 8851://判断红包是否有剩余
                if (result.isSuccess()) {
                    if (result.getData() == null || ((result.getData() instanceof CountChannelResult) == false)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(RedPacketActivity.class, task.getUrl(),
                                "tk_hb_countchannel_data_space", "首页活动红包_判断红包是否还有剩余_无数据");
                        return;
                    }
                    CountChannelResult countChannelResult = (CountChannelResult) result.getData();
                    // Stored before the flag is read, so the share bundle carries this value even
                    // when the button ends up disabled.
                    redPacketMiniType = countChannelResult.getMiniType();
                    if (!TextUtils.isEmpty(countChannelResult.getRemainFlag())) {
                        // Only "1" enables sharing; any other flag, an empty flag, or a failed
                        // request shows the none-left image with type 1.
                        if (TextUtils.equals(countChannelResult.getRemainFlag(), "1")) {//1：有剩余
                            updateActionButton(true, 1);
                        } else {
                            updateActionButton(false, 1);
                        }
                    } else {
                        updateActionButton(false, 1);
                    }
                } else {
                    updateActionButton(false, 1);
                    BusiExceptionUtil.reportBusiExceptionForClass(RedPacketActivity.class, task.getUrl(),
                            "tk_hb_countchannel_fail", "首页活动红包_判断红包是否还有剩余_失败");
                }
                break;
        }
    }

    /**
     * 刷新红包中间按钮
     * @param isCanClick 是否可点击分享
     * @param updateTpe 0：活动已下架，1：红包无剩余
     */
    private void updateActionButton(boolean isCanClick, int updateTpe) {
        // The button image is chosen from the template: fxUrl when sharing is enabled, jsUrl for
        // type 0 (off shelf), lwUrl for any other type. With activityData null only the listener
        // changes.
        if (isCanClick) {
            if (activityData != null && !TextUtils.isEmpty(activityData.getFxUrl())) {
                Meteor.with(activityContext).loadImage(activityData.getFxUrl(), redPacketButton);
            }
            redPacketButton.setOnClickListener(this);
        } else {
            // Clearing the listener makes a disabled button inert even if it was enabled earlier.
            redPacketButton.setOnClickListener(null);
            if (updateTpe == 0) {
                if (activityData != null && !TextUtils.isEmpty(activityData.getJsUrl())) {
                    Meteor.with(activityContext).loadImage(activityData.getJsUrl(), redPacketButton);
                }
            } else {
                if (activityData != null && !TextUtils.isEmpty(activityData.getLwUrl())) {
                    Meteor.with(activityContext).loadImage(activityData.getLwUrl(), redPacketButton);
                }
            }
        }
    }

    private void showRecords(List<RedPacketReceiverList.RedPacketReceiver> recordList) {
        // The same list object is reused so earlier rows are dropped before the new ones are
        // added.
        if (records != null) {
            records.clear();
        } else {
            records = new ArrayList<>();
        }
        if (recordList.isEmpty()) {
            noRecordsImage.setVisibility(View.VISIBLE);
            noRecordsText.setVisibility(View.VISIBLE);
            recordsRecyclerView.setVisibility(View.GONE);
            moreRecordsText.setVisibility(View.GONE);
        } else {
            noRecordsImage.setVisibility(View.GONE);
            noRecordsText.setVisibility(View.GONE);
            recordsRecyclerView.setVisibility(View.VISIBLE);
            // "More" is hidden first and shown again only in the six-or-more branch.
            moreRecordsText.setVisibility(View.GONE);
            // 最多展示5条，其余通过"更多"查看
            if (recordList.size() < 6) {
                records.addAll(recordList);
                moreRecordsText.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < 5; i++) {
                    records.add(recordList.get(i));
                }
                moreRecordsText.setVisibility(View.VISIBLE);
            }
            // A new adapter is set on each call, so the view always reads the freshly filled
            // records list.
            recordsRecyclerView.setAdapter(new RedPacketRecordsAdapter(activityContext,
                    imageLoader, records, linkUrlMap, activityId));
        }
    }

    public void showRuleDialog(String rulesTitle) {
        View dailogView = View.inflate(activityContext, R.layout.dialog_small_shop_rule, null);
        final Dialog mDialog = new Dialog(activityContext, R.style.customdialog);
        mDialog.setContentView(dailogView);
        // The dialog ignores back and outside taps, so only its two buttons close it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        TextView title = (TextView) dailogView.findViewById(R.id.tv_rule_dialog_title);
        title.setText(rulesTitle);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        TextView info = (TextView) dailogView.findViewById(R.id.tv_rule_dialog_content);
        // The rules are joined with newlines and no trailing one: ["a","b","c"] becomes "a\nb\nc".
        // An empty list leaves the layout text in place.
        if (rules.size() > 0) {
            StringBuilder rulesInfo = new StringBuilder();
            for (int i = 0; i < rules.size() - 1; i++) {
                rulesInfo.append(rules.get(i));
                rulesInfo.append("\n");
            }
            info.setText(rulesInfo.append(rules.get(rules.size() - 1)));
        }
        Button cancel = (Button) dailogView.findViewById(R.id.btn_small_shop_rule_know);
        // Both buttons only dismiss the dialog; neither records a choice.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        Button ruleCancel = (Button) dailogView.findViewById(R.id.btn_small_shop_rule_cancel);
        ruleCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    @Override
    protected List<SatelliteMenuActor> getSatelliteMenuActorList() {
        // The floating menu offers only the home entry on this page.
        List<SatelliteMenuActor> actionItems = new ArrayList<SatelliteMenuActor>();
        actionItems.add(getHomeMenu());
        return actionItems;
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This branch is reachable only after an 8851 reply sets the listener with remaining
        // stock.
        if (id == R.id.red_packet_btn) {
            // Both click statistics are sent before the id check, so they fire even when no
            // navigation follows.
            StatisticsTools.setClickEvent("123001001");
            UnionStatisticsUtil.redPacketClick("WRB", "hbfx", "ljfx", activityId);
            Bundle bundle = new Bundle();
            // An empty activityId sends no share page; otherwise the bundle carries the template
            // share fields, each of which may be null.
            if (!TextUtils.isEmpty(activityId)) {
                bundle.putString("activityId", activityId);
                bundle.putInt("intent_data_type", 99);//红包分享
                bundle.putString("shareUrl", shareUrl);
                bundle.putString("picShareImgUrl", picShareImgUrl);
                bundle.putString("miniShareImgUrl", miniShareImgUrl);
                bundle.putString("bgColorShareImgUrl", bgColorShareImgUrl);
                // activityData is filled by the 8773 reply; when it is missing these values stay
                // null.
                bundle.putString("redPacketTopic", activityData != null ? activityData.getWaName() : null);
                bundle.putString("redPacketMiniType", redPacketMiniType);//小程序通道分享标识
                bundle.putString("redPacketCmsPage", activityData != null ? activityData.getPcodeName() : null);//分享出去小程序页面
                bundle.putString("redPacketH5Page", activityData != null ? activityData.getLdyName() : null);//分享出去H5页面
                new IntentNavigator(activityContext).goToCreateActionShare(bundle);
            }
        } else if (id == R.id.red_packet_more_records) {
            // The click is recorded for every tap; the bundle below carries the map and id only
            // when the map has entries.
            UnionStatisticsUtil.redPacketClick("WRB", "hblqjl", "ckqbjl", activityId);
            IntentNavigator navigator = new IntentNavigator(activityContext);
            Bundle bundle = new Bundle();
            if (linkUrlMap != null && linkUrlMap.size() > 0) {
                bundle.putSerializable("linkUrlMap", (Serializable) linkUrlMap);
                bundle.putString("activityId", activityId);
            }
            // Navigation happens even with an empty bundle, when no link map arrived from the
            // template.
            navigator.goToRedPacketRecords(bundle);
        } else if (id == R.id.tv_red_packet_records_rules) {
            //活动规则
            showRuleDialog(activityContext.getString(R.string.red_packet_rule));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate stopped before initViews created the
        // loader.
        if (imageLoader != null) {
            imageLoader.destory();
        }
    }
}
