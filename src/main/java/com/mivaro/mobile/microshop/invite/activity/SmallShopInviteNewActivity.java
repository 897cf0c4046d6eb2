/*
 * Hosts the shop invite page: it paints a white status bar, wires the layout's click targets, then
 * sends three requests (rule/poster info, QR code content, invite counts) whose answers come back
 * through onNetResult and are matched by the id set on each request. The invite info answer stores
 * shopData and rules and loads the poster into posterLayout; the QR answer draws the code into
 * qrCodeImage. posterLoaded and qrCodeLoaded are shared flags that the share and save clicks check
 * before capturing posterLayout as a bitmap. initViews must run before any request or dialog
 * because the callbacks and dialogs read context and the view fields it fills.
 */
package com.mivaro.mobile.microshop.invite.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.AppConfig;
import com.mivaro.mobile.microshop.share.util.QrCodeHelper;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.invite.model.InviteQrCodeInfo;
import com.mivaro.mobile.microshop.invite.model.InviteStatisticsInfo;
import com.mivaro.mobile.microshop.invite.model.ShopInviteInfo;
import com.mivaro.mobile.microshop.invite.task.InviteInfoRequest;
import com.mivaro.mobile.microshop.invite.task.InviteQrCodeRequest;
import com.mivaro.mobile.microshop.invite.task.InviteStatisticsRequest;
import com.mivaro.mobile.microshop.popularize.utils.ImageFileManager;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;

public class SmallShopInviteNewActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Checked by every PatchProxy guard in this class; when PatchProxy reports a call as
     * supported, the method returns at once, or returns proxyResult.result, and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private ImageView inviteDesImage;
    private TextView ruleText;
    private RelativeLayout posterLayout;
    private ImageView qrCodeImage;
    private ImageView questionImage;
    private TextView shareWeixinText;
    private TextView shareWeixinGroupText;
    private TextView shareQqText;
    private TextView shareWeiboText;
    private TextView saveImgText;

    private TextView invitedNumThisMonthText;
    private TextView invitedNumLastMonthText;
    private TextView efficientNumLastMonthText;
    private TextView cpaDetailMoreText;

    /**
     * Stays null until a ShopInviteInfo answer for request 8769 arrives, so every reader checks it
     * before use.
     */
    private ShopInviteInfo shopData;
    /**
     * Starts empty and is only replaced by a non-empty list from the server, so an empty or
     * missing server list keeps the previous rules.
     */
    private List<String> rules = new ArrayList<>();

    /**
     * Set only when the poster image loads with a non-null drawable, and never set back to false;
     * together with qrCodeLoaded it gates every share and save action.
     */
    private boolean posterLoaded = false;
    /**
     * Set only after a non-empty QR code content has been turned into a bitmap and shown.
     */
    private boolean qrCodeLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                false, 12625, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // On Lollipop and later the window draws its own status bar background, so it can be
        // painted white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            // On M and later, the light status bar flag gives dark icons that stay readable on
            // white, and the fullscreen layout flag lets content extend under the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        setContentView(R.layout.activity_small_shop_invite_new, true);
        setSatelliteMenuVisible(false);
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        setHeaderTitle(getResources().getString(R.string.ebuy_invite_new_title));
        // Pushes the header down by the status bar height so it is not hidden under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        }
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        // Views are bound before the requests are sent because the result callbacks write into
        // these views.
        initViews();
        loadInviteInfo();
        loadQrCode();
        loadInviteStatistics();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                12626, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Kept as a field because dialogs, toasts, image loads and resources all go through it
        // later.
        context = this;
        inviteDesImage = (ImageView) findViewById(R.id.iv_small_shop_invite_des);
        ruleText = (TextView) findViewById(R.id.tv_small_shop_invite_rule);
        posterLayout = (RelativeLayout) findViewById(R.id.rv_layout_poster);
        qrCodeImage = (ImageView) findViewById(R.id.iv_small_shop_invite_qrcode);
        questionImage = (ImageView) findViewById(R.id.iv_question);

        shareWeixinText = (TextView) findViewById(R.id.small_shop_invite_share_weixin);
        shareWeixinGroupText = (TextView) findViewById(R.id.small_shop_share_weixin_group);
        shareQqText = (TextView) findViewById(R.id.small_shop_invite_share_qq);
        shareWeiboText = (TextView) findViewById(R.id.small_shop_invite_share_weibo);
        saveImgText = (TextView) findViewById(R.id.small_shop_invite_save_img);

        invitedNumThisMonthText = (TextView) findViewById(R.id.small_shop_invited_num_month_this_value);
        invitedNumLastMonthText = (TextView) findViewById(R.id.small_shop_invited_num_month_last_value);
        efficientNumLastMonthText = (TextView) findViewById(R.id.small_shop_efficient_num_month_last_value);

        cpaDetailMoreText = (TextView) findViewById(R.id.tv_small_shop_cpa_detail_more);


        // Every click target uses this activity as its listener, and onClick tells them apart by
        // view id.
        ruleText.setOnClickListener(this);
        questionImage.setOnClickListener(this);

        shareWeixinText.setOnClickListener(this);
        shareWeixinGroupText.setOnClickListener(this);
        shareQqText.setOnClickListener(this);
        shareWeiboText.setOnClickListener(this);
        saveImgText.setOnClickListener(this);

        cpaDetailMoreText.setOnClickListener(this);

    }

    /**
     * 加载活动规则信息
     */
    private void loadInviteInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                12627, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        InviteInfoRequest request = new InviteInfoRequest();
        // This id is the key onNetResult switches on to treat the answer as ShopInviteInfo.
        request.setId(8769);
        request.setLoadingType(0);
        executeNetTask(request);
    }

    /**
     * 加载微店二位码
     */
    private void loadQrCode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                12628, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        InviteQrCodeRequest request = new InviteQrCodeRequest();
        // Sends the user's customer number together with a fixed second parameter.
        request.setParams(getUserService().getCustNum(), "258000000530");
        // Matched in onNetResult, where the answer must be InviteQrCodeInfo.
        request.setId(8770);
        request.setLoadingType(0);
        executeNetTask(request);
    }

    /**
     * 加载邀请人数统计
     */
    private void loadInviteStatistics() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                12629, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        InviteStatisticsRequest request = new InviteStatisticsRequest();
        request.setParams(getUserService().getCustNum());
        // Matched in onNetResult, where the answer must be InviteStatisticsInfo.
        request.setId(8771);
        request.setLoadingType(0);
        executeNetTask(request);
    }

    /**
     * 三方分享文件路径
     */
    private List<String> buildSharePaths() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                12630, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Always returns one path; each call captures posterLayout again and writes a new file.
        List<String> paths = new ArrayList<>();
        // With a poster URL, the URL is passed to saveBitmap along with the bitmap; without one,
        // the capture is written under the fixed name shareShop.jpg.
        if (shopData != null && !TextUtils.isEmpty(shopData.getPosterImageUrl())) {
            paths.add(ImageFileManager.getInstance().saveBitmap(createPosterBitmap(), shopData.getPosterImageUrl(), true));
        } else {
            paths.add(ImageFileManager.getInstance().saveBitmapFile(createPosterBitmap(), "shareShop.jpg"));
        }
        return paths;
    }

    /**
     * 生成邀请海报图片
     */
    private Bitmap createPosterBitmap() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                12631, new Class[0], Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        // The shared poster is whatever posterLayout shows at that moment, including the loaded
        // poster and the QR code.
        return captureViewBitmap(posterLayout);
    }

    /**
     * 截屏
     */
    private Bitmap captureViewBitmap(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false,
                12632, new Class[]{View.class}, Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        // The drawing cache is built on demand, then copied with createBitmap because disabling
        // the cache right after discards the cached bitmap.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap BM = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return BM;
    }

    /**
     * 显示活动规则弹框
     */
    public void showRuleDialog(String name) {
        if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false,
                12633, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Builds a fresh dialog on each call; the title comes from the caller and the body from
        // the rules list.
        View rootView = View.inflate(context, R.layout.dialog_small_shop_rule, null);
        final Dialog dialog = new Dialog(context, R.style.customdialog);
        dialog.setContentView(rootView);
        // The dialog ignores the back key and touches outside, so only the two buttons below can
        // close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView ruleTitleText = (TextView) rootView.findViewById(R.id.tv_rule_dialog_title);
        ruleTitleText.setText(name);
        ruleTitleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        TextView ruleContentText = (TextView) rootView.findViewById(R.id.tv_rule_dialog_content);
        // Joins the rules with newlines and no trailing newline, e.g. three rules a, b, c give
        // "a\nb\nc"; with no rules the content view keeps its layout text.
        if (rules.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < rules.size() - 1; i++) {
                sb.append(rules.get(i)).append("\n");
            }
            sb.append(rules.get(rules.size() - 1));
            ruleContentText.setText(sb);
        }
        // Both buttons only dismiss the dialog; neither triggers any other action.
        Button konwButton = (Button) rootView.findViewById(R.id.btn_small_shop_rule_know);
        konwButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect,
                        false, 12638, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });
        Button cancleButton = (Button) rootView.findViewById(R.id.btn_small_shop_rule_cancel);
        cancleButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect,
                        false, 12639, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示说明弹框
     */
    public void showExplanationDialog(String name) {
        if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false,
                12634, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same dialog setup as showRuleDialog, but the body text comes from a string resource, not
        // from server data.
        View rootView = View.inflate(context, R.layout.dialog_small_shop_explanation, null);
        final Dialog dialog = new Dialog(context, R.style.customdialog);
        dialog.setContentView(rootView);
        // Not cancelable by back key or outside touch, so the buttons are the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView ruleTitleText = (TextView) rootView.findViewById(R.id.tv_explanation_dialog_title);
        ruleTitleText.setText(name);
        ruleTitleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        TextView explanationContentText = (TextView) rootView.findViewById(R.id.tv_explanation_dialog_content);
        explanationContentText.setText(context.getResources().getString(R.string.small_shop_explanation_text));
        // Both buttons only dismiss.
        Button konwButton = (Button) rootView.findViewById(R.id.btn_small_shop_explanation_know);
        konwButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect,
                        false, 12640, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });
        Button cancleButton = (Button) rootView.findViewById(R.id.btn_small_shop_explanation_cancel);
        cancleButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect,
                        false, 12641, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 构造数字人样式文案
     */
    private SpannableStringBuilder buildCountText(String count) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{count}, this, changeQuickRedirect, false,
                12635, new Class[]{String.class}, SpannableStringBuilder.class);
        if (proxyResult.isSupported) {
            return (SpannableStringBuilder) proxyResult.result;
        }
        // Appends the single suffix character, so the last character is always the unit and
        // everything before it is the number; e.g. "12" becomes a three-character string.
        StringBuilder builder = new StringBuilder(count);
        builder.append("人");
        SpannableStringBuilder style = new SpannableStringBuilder(builder);
        // For "12" plus the suffix (length 3), the digits span 0 to 2 and get the 24sp size and
        // red color, while the suffix spans 2 to 3 and gets 10sp in dark grey.
        style.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.android_public_textsize_24sp)), 0, style.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(context, R.color.color_cf072c)), 0, style.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.android_public_textsize_10sp)), style.length() - 1, style.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(context, R.color.color_333333)), style.length() - 1, style.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return style;
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false,
                12636, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // The superclass is called first, before the null guard and the id dispatch.
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        // Each case checks the data type before casting, so a missing or mismatched payload
        // returns without touching any state.
        switch (task.getId()) {
            case 8769:
                if (result.getData() == null || !(result.getData() instanceof ShopInviteInfo)) {
                    return;
                }
                // Replaces any earlier shop data, so the share path and save URL always come from
                // the latest answer.
                shopData = (ShopInviteInfo) result.getData();
                if (!TextUtils.isEmpty(shopData.getDesImageUrl())) {
                    Meteor.with(context).loadImage(shopData.getDesImageUrl(), inviteDesImage);
                }
                if (!TextUtils.isEmpty(shopData.getPosterImageUrl())) {
                    // The poster is loaded into posterLayout, the same view that is later captured
                    // for sharing, and the listener marks it ready only if a drawable actually
                    // arrived.
                    Meteor.with(context).loadImage(shopData.getPosterImageUrl(), posterLayout, new LoadListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLoadCompleted(View view, ImageInfo imageInfo) {
                            if (PatchProxy.proxy(new Object[]{view, imageInfo},
                                    this, changeQuickRedirect, false,
                                    12642, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // A load that completes without a drawable leaves posterLoaded
                            // unchanged, so sharing stays blocked.
                            if (imageInfo != null && imageInfo.drawable != null) {
                                posterLoaded = true;
                            }
                        }
                    });
                }
                // An empty or null rule list keeps the current rules, so the rule dialog never
                // shows a blank replacement.
                if (shopData.getRules() != null && shopData.getRules().size() > 0) {
                    rules = shopData.getRules();
                }
                break;
            case 8770:
                if (result.getData() == null || !(result.getData() instanceof InviteQrCodeInfo)) {
                    return;
                }
                InviteQrCodeInfo codeData = (InviteQrCodeInfo) result.getData();
                // Empty content leaves the QR image and qrCodeLoaded untouched, so sharing stays
                // blocked.
                if (!TextUtils.isEmpty(codeData.getQrCodeContent())) {
                    Bitmap qrCodeBitmap = QrCodeHelper.createQrCode(codeData.getQrCodeContent());
                    qrCodeImage.setImageBitmap(qrCodeBitmap);
                    // Flag is set only after the bitmap is in the view, so a capture for sharing
                    // includes the code.
                    qrCodeLoaded = true;
                }
                break;
            case 8771:
                if (result.getData() == null || !(result.getData() instanceof InviteStatisticsInfo)) {
                    return;
                }
                InviteStatisticsInfo statisticsData = (InviteStatisticsInfo) result.getData();
                // Each count is turned into text and styled by buildCountText, so the number is
                // large and red and the unit small and grey.
                invitedNumThisMonthText.setText(buildCountText(Integer.toString(statisticsData.getInvitedNumThisMonth())));
                invitedNumLastMonthText.setText(buildCountText(Integer.toString(statisticsData.getInvitedNumLastMonth())));
                efficientNumLastMonthText.setText(buildCountText(Integer.toString(statisticsData.getEfficientNumLastMonth())));
                break;

        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                12637, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The case labels are the view ids registered in initViews; any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_small_shop_invite_rule:
                showRuleDialog(context.getResources().getString(R.string.small_shop_invite_rule));
                break;
            case R.id.iv_question:
                showExplanationDialog(context.getResources().getString(R.string.small_shop_explanation_dialog_know));
                break;
            case R.id.small_shop_invite_share_weixin:
                // WeChat sharing needs both the poster and the QR code loaded; otherwise only the
                // share failure toast is shown.
                if (posterLoaded && qrCodeLoaded) {
                    ShareUtils.shareImagesToWeChat(SmallShopInviteNewActivity.this, buildSharePaths());
                } else {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                }
                break;
            case R.id.small_shop_share_weixin_group:
                // Group sharing passes the captured bitmap directly instead of file paths, and
                // also shows the failure toast when the capture returns null.
                if (posterLoaded && qrCodeLoaded) {
                    Bitmap posterBitmap = createPosterBitmap();
                    if (posterBitmap != null) {
                        ShareUtils.shareBitmap(SmallShopInviteNewActivity.this, posterBitmap);
                    } else {
                        SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                    }
                } else {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                }
                break;
            case R.id.small_shop_invite_share_qq:
                // QQ sharing uses the same file paths and the same readiness check as WeChat.
                if (posterLoaded && qrCodeLoaded) {
                    ShareUtils.shareImagesToQQ(SmallShopInviteNewActivity.this, buildSharePaths());
                } else {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                }
                break;
            case R.id.small_shop_invite_share_weibo:
                if (posterLoaded && qrCodeLoaded) {
                    // Weibo sharing passes an empty text and the saved poster paths.
                    ShareUtils.shareToWeibo(SmallShopInviteNewActivity.this, "", buildSharePaths());
                } else {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                }
                break;
            case R.id.small_shop_invite_save_img:
                // Saving also needs the poster URL because it is passed to Utils with the
                // bitmap. Without shop data or a URL the save-fail message is shown even if both
                // images are loaded.
                if (posterLoaded && qrCodeLoaded && shopData != null && !TextUtils.isEmpty(shopData.getPosterImageUrl())) {
                    ShareImageUtil.savePicImage(context, createPosterBitmap(), shopData.getPosterImageUrl());
                    // The success toast is shown right after the call, without checking any result
                    // from savePicImage.
                    SuningToast.showMessage(context, context.getResources().getString(R.string.save_success));
                } else {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.save_fail));
                }
                break;
            case R.id.tv_small_shop_cpa_detail_more:
                // Opens a page under the configured resource host through the page router.
                PageRouterUtils.homeBtnForward(AppConfig.resHost + "staticRes/web/newcomer/newDetails.html");
                break;
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
