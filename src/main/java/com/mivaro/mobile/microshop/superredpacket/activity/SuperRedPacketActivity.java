/*
 * Drives the super red packet activity page: onCreate styles the status bar, binds the statistics
 * views, reads the "adId" extra and starts three network tasks tagged 9000, 9001 and 9008.
 * onNetResult routes each reply by that id: 9000 fills shareData and the page colours, 9001 fills
 * the achievement counters, and 9008 stores the share bean and may start a further
 * ShareMaterialTask. The replies arrive asynchronously, so the popularize click hands on whatever
 * shareData and shareBean hold at that moment. Tapping a statistic label opens a rule dialog with
 * its explanation.
 */
package com.mivaro.mobile.microshop.superredpacket.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.util.ResourceUtils;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.popularize.task.ShareMaterialTask;
import com.mivaro.mobile.microshop.superredpacket.bean.PosterResources;
import com.mivaro.mobile.microshop.superredpacket.bean.RedPacketStats;
import com.mivaro.mobile.microshop.superredpacket.bean.SuperRedPacketShareBean;
import com.mivaro.mobile.microshop.superredpacket.bean.SuperRedShareData;
import com.mivaro.mobile.microshop.superredpacket.request.AchievementsTask;
import com.mivaro.mobile.microshop.superredpacket.request.PromotePageTask;
import com.mivaro.mobile.microshop.superredpacket.request.RedSharingTask;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * function:超级红包活动页
 */
public class SuperRedPacketActivity extends SuningActivity implements View.OnClickListener {
    private TextView popularizeButton;
    /**
     * When this is non-empty, tapping the popularize button shows it as a toast instead of opening
     * the share page. It is set only from a 9008 reply.
     */
    private String popularizeTip;
    private String activityId;
    /**
     * Null until the 9008 reply arrives, and passed as-is to the share page.
     */
    private SuperRedPacketShareBean shareBean;
    private TextView giveOutTotal;
    private TextView orderCountTotal;
    private TextView orderPayAmountTotal;
    private TextView predictIncomeTotal;
    private TextView giveOutToday;
    private TextView orderCountToday;
    private TextView orderPayAmountToday;
    private TextView predictIncomeToday;
    /**
     * Taken from the top poster of the 9000 reply. The share rule link does nothing while this is
     * empty.
     */
    private String shareRuleUrl;
    private ImageView bgImage;
    private RelativeLayout shareLayout;
    /**
     * Filled field by field from the 9000 reply and handed to the share page on click.
     */
    private SuperRedShareData shareData = new SuperRedShareData();
    /**
     * Its fields are set in onCreate and read in onPause through getPageValue. It stays unset when
     * the activity id is missing.
     */
    private StatisticsPageBean pageBean = new StatisticsPageBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is white on Lollipop and later. On M and later the light status bar flag
        // makes the icons dark, and the layout-fullscreen flag lets content draw under the bar,
        // which is why initViews pushes the header down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.super_red_package_layout, true);
        initViews();
        // The activity code from the intent is sent to AchievementsTask and RedSharingTask and
        // forwarded to the share page.
        activityId = getIntent().getStringExtra("adId");
        // With no code, the method returns before the statistics bean and the network tasks are
        // set up. The views stay at their layout defaults.
        if (TextUtils.isEmpty(activityId)) {
            displayToast(R.string.promotion_does_not_exist);
            return;
        }
        pageBean.setPageid("Axy0kIaAAa");
        pageBean.setPgtitle("\u82cf\u798f\u7ea2\u5305\u6d3b\u52a8\u9875");
        pageBean.setPgcate("10002");
        pageBean.setAbMainId(AbTestManager.getInstance().getCached("XFXYtest"));

        //获取推广页资源
        loadPromotePage();
        //获取个人成就
        loadAchievements();
        //获取分享信息+推广配置
        loadShareInfo();
    }


    private void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Offsets the header by the status bar height to match the fullscreen layout flag set
            // in onCreate.
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        setHeaderTitle(R.string.super_red_envelopes);
        popularizeButton = (TextView) findViewById(R.id.tv_to_popularize);
        popularizeButton.setOnClickListener(this);
        findViewById(R.id.tv_activity_share_rule).setOnClickListener(this);
        giveOutTotal = (TextView) findViewById(R.id.give_out_total);
        orderCountTotal = (TextView) findViewById(R.id.order_count_total);
        orderPayAmountTotal = (TextView) findViewById(R.id.order_payamount_total);
        predictIncomeTotal = (TextView) findViewById(R.id.predict_income_total);
        giveOutToday = (TextView) findViewById(R.id.give_out_today);
        orderCountToday = (TextView) findViewById(R.id.order_count_today);
        orderPayAmountToday = (TextView) findViewById(R.id.order_payamount_today);
        predictIncomeToday = (TextView) findViewById(R.id.predict_income_today);
        bgImage = (ImageView) findViewById(R.id.bg_lay);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_create_share1);
        View promotion = findViewById(R.id.promotion);
        // The promotion block starts at 58% of the screen width. For example, a 1080 px wide
        // screen gives (int) 626.4, which is 626 px. The margin is changed only when the parent
        // uses margin layout params.
        ViewGroup.LayoutParams layoutParams = promotion.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
            params.topMargin = (int) ((Utils.getScreenWidth(this)) * 0.58);
        }
        TextView giveOut = (TextView) findViewById(R.id.give_out);
        TextView orderCount = (TextView) findViewById(R.id.order_count);
        TextView orderPayamount = (TextView) findViewById(R.id.order_pay_amount);
        TextView predictIncome = (TextView) findViewById(R.id.predict_income);
        // Each of the four statistic labels gets the same icon and click handler. onClick maps the
        // label's id to its explanation dialog.
        addExplanationIcon(giveOut);
        addExplanationIcon(orderCount);
        addExplanationIcon(orderPayamount);
        addExplanationIcon(predictIncome);
        giveOut.setOnClickListener(this);
        orderCount.setOnClickListener(this);
        orderPayamount.setOnClickListener(this);
        predictIncome.setOnClickListener(this);
    }

    /**
     * Used for all four statistic labels, not only give-out.
     */
    private void addExplanationIcon(TextView giveOut) {
        Drawable drawable = getResources().getDrawable(R.drawable.icon_explanation);
        // setCompoundDrawables uses the bounds already set on the drawable, so the bounds must be
        // set first. Here they form a square whose side is the cpt_text_size_22px dimension.
        drawable.setBounds(0, 0,
                0 + (int) getResources().getDimension(R.dimen.cpt_text_size_22px),
                0 + (int) getResources().getDimension(R.dimen.cpt_text_size_22px));
        giveOut.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.android_public_space_3dp));
        giveOut.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_to_popularize) {
            // A server-provided tip takes priority over navigation and over the login check.
            if (!TextUtils.isEmpty(popularizeTip)) {
                displayToast(popularizeTip);
            } else {
                if (isLogin()) {
                    //跳转到推广页
                    new IntentNavigator(this).goToSuperRedPacketShare(activityId, shareData, shareBean);
                    // The click is tracked only when navigation actually happens, not when a tip
                    // is shown or login is required.
                    UnionStatisticsUtil.trackClick(
                            new CommodityDetail2.Builder()
                                    .withPrimaryKey("Axy0kIaAAa")
                                    .withTitle("ljfx")
                                    .withSubtitle("ljfx")
                                    .withPriceText("share")
                                    .withLinkUrl("2").build());
                } else {
                    gotoLogin();
                }
            }
        } else if (i == R.id.tv_activity_share_rule) {
            // The link is ignored until a 9000 reply supplies a non-empty target URL.
            if (!TextUtils.isEmpty(shareRuleUrl)) {
                new IntentNavigator(this).goToWebView(shareRuleUrl);
            }
        } else if (i == R.id.give_out) {
            showRuleDialog(getString(R.string.give_out_volume), getString(R.string.give_out_volume_explanation));
        } else if (i == R.id.order_count) {
            showRuleDialog(getString(R.string.order_count_volume), getString(R.string.order_count_volume_explanation));
        } else if (i == R.id.order_pay_amount) {
            showRuleDialog(getString(R.string.order_payment_amount), getString(R.string.order_payment_amount_explanation));
        } else if (i == R.id.predict_income) {
            showRuleDialog(getString(R.string.predict_income), getString(R.string.predict_income_explanation));
        }
    }

    @Override
    protected boolean onBackKeyPressed() {
        // The click is recorded before the base class handles the back key.
        UnionStatisticsUtil.trackClick(
                new CommodityDetail2.Builder()
                        .withPrimaryKey("Axy0kIaAAa")
                        .withTitle("cz")
                        .withSubtitle("fh").build());
        return super.onBackKeyPressed();
    }

    @Override
    public String getStatisticsTitle() {
        // Returns null and disables the base pager statistics. The page reports its own statistics
        // from onPause with pageBean.
        return null;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calls the resume reporter and then the pause reporter, passing the page value built in
        // onCreate.
        UnionStatisticsUtil.pagerOnResume(this);
        UnionStatisticsUtil.pagerOnPause(this, "\u82cf\u798f\u7ea2\u5305\u6d3b\u52a8\u9875", "", pageBean.getPageValue(), "");
    }

    //红包规则提示弹窗
    public void showRuleDialog(String title, String ruleContent) {
        // Each call inflates and shows a new dialog. Because it cannot be cancelled by the back
        // key or an outside touch, only its buttons close it.
        final View rulePopView = View.inflate(this, R.layout.dialog_small_shop_rule, null);
        final Dialog ruleDialog = new Dialog(this, R.style.customdialog);
        ruleDialog.setContentView(rulePopView);
        ruleDialog.setCancelable(false);
        ruleDialog.setCanceledOnTouchOutside(false);
        TextView ruleTitle = (TextView) rulePopView.findViewById(R.id.tv_rule_dialog_title);
        ruleTitle.setText(title);
        ruleTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        TextView ruleDialogTv = (TextView) rulePopView.findViewById(R.id.tv_rule_dialog_content);
        ruleDialogTv.setText(ruleContent);
        ((Button) rulePopView.findViewById(R.id.btn_small_shop_rule_know)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ruleDialog.dismiss();
            }
        });
        // The cancel button is hidden, so in practice only the confirm button is available.
        Button ruleCancel = ((Button) rulePopView.findViewById(R.id.btn_small_shop_rule_cancel));
        ruleCancel.setVisibility(View.GONE);
        ruleCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ruleDialog.dismiss();
            }
        });
        ruleDialog.show();
    }


    /**
     * 加载推广页资源
     */
    private void loadPromotePage() {
        // The id 9000 must match the branch in onNetResult that parses PosterResources.
        PromotePageTask task = new PromotePageTask();
        task.setId(9000);
        executeNetTask(task);
    }

    /**
     * 加载个人成就
     */
    private void loadAchievements() {
        // The id 9001 routes the reply to the achievement counters in onNetResult.
        AchievementsTask task = new AchievementsTask(activityId);
        task.setId(9001);
        executeNetTask(task);
    }

    /**
     * 加载分享信息
     */
    private void loadShareInfo() {
        // The id 9008 routes the reply to applyShareBean.
        RedSharingTask task = new RedSharingTask(activityId);
        task.setId(9008);
        // buildShareParams can return null. RedSharingTask then leaves dataFlowId out of the
        // request because it only adds non-empty values.
        task.setDataFlowId(buildShareParams());
        executeNetTask(task);
    }

    /**
     * Produces a JSON string such as {"eleid":"eYv.AGe15jAAaA.hdtab.hdfx","eleid2":<cached
     * value>}. Putting a null value removes the key in org.json, so eleid2 is absent when nothing
     * is cached.
     */
    private String buildShareParams() {
        JSONObject queryParams = new JSONObject();
        try {
            queryParams.put("eleid", "eYv.AGe15jAAaA.hdtab.hdfx");
            queryParams.put("eleid2", ShareUrlStore.getCachedValue());
        } catch (JSONException e) {
            return null;
        }
        return queryParams.toString();
    }

    /**
     * The bean is stored even when it has no tip. A tip is only replaced by a new non-empty one,
     * so an earlier tip remains.
     */
    private void applyShareBean(SuperRedPacketShareBean shareInfoResult) {
        shareBean = shareInfoResult;
        if (shareBean != null && !TextUtils.isEmpty(shareInfoResult.getPopularizeTip())) {
            popularizeTip = shareInfoResult.getPopularizeTip();
        }
        // A non-empty active id starts one more request for the share material configuration.
        String popularizeStr = shareInfoResult.getActiveId();
        if (!TextUtils.isEmpty(popularizeStr)) {
            loadPopularizeConfig(popularizeStr);
        }
    }


    /**
     * 加载推广配置
     */
    private void loadPopularizeConfig(String popularizeStr) {
        // No task id is set here, unlike the three tasks started in onCreate.
        ShareMaterialTask task = new ShareMaterialTask();
        task.setActiveId(popularizeStr);
        executeNetTask(task);
    }


    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);

        // Null tasks or results are ignored after the base class has seen them.
        if (task == null || result == null) {
            return;
        }
        int id = task.getId();

        // The poster reply fills shareData: the top poster gives the rule URL and title, the share
        // poster gives the image and, from its description, the target URL, and the QR poster's
        // image URL becomes the content. The background poster sets the page image and colours.
        if (id == 9000) {
            if (result.isSuccess()) {
                Object data = result.getData();
                if (data instanceof PosterResources) {
                    PosterResources posterResources = (PosterResources) data;

                    //顶部提示图片
                    PosterResources.PosterResource topPoster = posterResources.getTopImage();
                    if (topPoster != null) {
                        // The URL and title are replaced only when the new values are non-empty,
                        // so existing values are kept otherwise.
                        if (!TextUtils.isEmpty(topPoster.getTargetUrl())) {
                            shareRuleUrl = topPoster.getTargetUrl();
                        }
                        if (!TextUtils.isEmpty(topPoster.getDescription())) {
                            shareData.setTitle(topPoster.getDescription());
                        }
                    }

                    //分享图片
                    PosterResources.PosterResource sharePoster = posterResources.getShareImage();
                    if (sharePoster != null) {
                        // Unlike the top poster, these values are copied without an emptiness
                        // check and may overwrite earlier ones with empty values.
                        shareData.setImageUrl(sharePoster.getImgUrl());
                        shareData.setTargetUrl(sharePoster.getDescription());
                    }
                    //二维码
                    PosterResources.PosterResource qrCode = posterResources.getQrCode();
                    if (qrCode != null) {
                        shareData.setContent(qrCode.getImgUrl());
                    }
                    //背景图片
                    PosterResources.PosterResource bgPoster = posterResources.getBackgroundImage();
                    if (bgPoster != null) {
                        if (!TextUtils.isEmpty(bgPoster.getImgUrl())) {
                            // Once the image has loaded, the callback resizes bgImage to match the
                            // image's aspect ratio.
                            Meteor.with(this).loadImage(bgPoster.getImgUrl(), bgImage, (view, imageInfo) -> adjustBgImageHeight(view, imageInfo));
                        }
                        if (!TextUtils.isEmpty(bgPoster.getDescription())) {
                            String description = bgPoster.getDescription();
                            // The description is read as "colour1,colour2": the first colours
                            // shareLayout and the second the popularize button. A description
                            // without a comma, even a single valid colour, is ignored.
                            // String.split drops trailing empty parts, so "#FFE5B4," yields one
                            // element and only the layout colour applies.
                            if (description.contains(",")) {
                                String[] split = description.split(",");
                                if (split == null) {
                                    return;
                                }
                                // Color.parseColor is reached only after Utils.isHexColor accepts
                                // the part.
                                if (split.length > 0 && !TextUtils.isEmpty(split[0]) && Utils.isHexColor(split[0])) {
                                    shareLayout.setBackgroundColor(Color.parseColor(split[0]));
                                }
                                if (split.length > 1 && !TextUtils.isEmpty(split[1]) && Utils.isHexColor(split[1])) {
                                    GradientDrawable gd = new GradientDrawable();
                                    gd.setShape(GradientDrawable.RECTANGLE);  //图形
                                    // GradientDrawable takes the radius in pixels, giving the
                                    // popularize button rounded corners of 18 px.
                                    gd.setCornerRadius(18);  //弧度
                                    gd.setColor(Color.parseColor(split[1]));  //颜色
                                    popularizeButton.setBackground(gd);
                                }
                            }
                        }
                    }
                }
            } else {
                // Only the poster request shows a failure toast. Failures of the 9001 and 9008
                // requests are silent.
                displayToast(getResources().getString(R.string.act_not_network));
            }
        } else if (id == 9001) {
            if (result.isSuccess()) {
                //加载个人成就
                Object data = result.getData();
                if (data instanceof RedPacketStats) {
                    RedPacketStats resourcesResult = (RedPacketStats) data;
                    // Counts are shown as raw numbers, while both money amounts go through
                    // ResourceUtils.formatAmount on their string form.
                    giveOutTotal.setText(String.valueOf(resourcesResult.getTotalGiveOut()));
                    orderCountTotal.setText(String.valueOf(resourcesResult.getTotalOrderCount()));
                    orderPayAmountTotal.setText(ResourceUtils.formatAmount(String.valueOf(resourcesResult.getTotalOrderPayAmount())));
                    predictIncomeTotal.setText(ResourceUtils.formatAmount(String.valueOf(resourcesResult.getTotalPredictIncome())));
                    giveOutToday.setText(String.valueOf(resourcesResult.getTodayGiveOut()));
                    orderCountToday.setText(String.valueOf(resourcesResult.getTodayOrderCount()));
                    orderPayAmountToday.setText(ResourceUtils.formatAmount(String.valueOf(resourcesResult.getTodayOrderPayAmount())));
                    predictIncomeToday.setText(ResourceUtils.formatAmount(String.valueOf(resourcesResult.getTodayPredictIncome())));
                }
            }
        } else if (id == 9008) {
            // The type check both filters out unexpected payloads and guarantees that
            // applyShareBean receives a non-null bean.
            if (result.isSuccess() && result.getData() instanceof SuperRedPacketShareBean) {
                applyShareBean((SuperRedPacketShareBean) result.getData());
            }
        }
    }

    private void adjustBgImageHeight(View view, ImageInfo imageInfo) {
        // Nothing changes when loading failed or no image info is given.
        if (imageInfo != null && imageInfo.isLoadSuccess()) {
            //跟图片宽使view的宽相等，图片的view高度根据图片比例缩放
            if (bgImage != null) {
                ViewGroup.LayoutParams layoutParams = bgImage.getLayoutParams();
                // Keeps the current width and scales the height by the image ratio. Multiplying
                // before dividing keeps integer precision. For example, width 1080 with a 750×1334
                // image gives 1080*1334/750 = 1920.96, truncated to 1920.
                layoutParams.height = layoutParams.width * imageInfo.imageHeight / imageInfo.imageWidth;
                bgImage.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected List<SatelliteMenuActor> getSatelliteMenuActorList() {
        // The satellite menu offers only the home entry.
        ArrayList<SatelliteMenuActor> actors = new ArrayList<>();
        actors.add(getHomeMenu());
        return actors;
    }
}
