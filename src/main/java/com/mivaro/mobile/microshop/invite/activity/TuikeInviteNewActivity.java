/*
 * Shows an invitation screen. On create it lays out the page, builds an off-screen poster view and
 * sends three network requests, whose replies come back through onNetResult and are routed by task
 * id. The shop reply fills the ad image, the rule texts and the poster's description image. The QR
 * reply renders a QR bitmap into both the on-screen image and the poster, and the stats reply
 * fills three count labels. Two flags record when the poster parts are in place, and every share
 * or save click checks both before rendering the poster view to a bitmap.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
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
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.share.util.QrCodeHelper;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.invite.model.InviteQrCodeData;
import com.mivaro.mobile.microshop.invite.model.InviteShopData;
import com.mivaro.mobile.microshop.invite.model.InviteStatsData;
import com.mivaro.mobile.microshop.invite.task.InviteQrCodeRequest;
import com.mivaro.mobile.microshop.invite.task.ShopInfoTask;
import com.mivaro.mobile.microshop.invite.task.StatsTask;
import com.mivaro.mobile.microshop.popularize.utils.ImageFileManager;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;

import java.util.ArrayList;
import java.util.List;

public class TuikeInviteNewActivity extends SuningActivity implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Last successful shop reply. It stays null until that reply arrives, and the save and
     * multi-image share paths fall back or refuse while it is null.
     */
    private InviteShopData inviteShopData;
    /**
     * Lines shown in the rule dialog. It is replaced only by a non-empty list from the shop reply,
     * so it is never null and may be empty.
     */
    private List<String> shareTexts = new ArrayList();
    /**
     * Set only when the poster description image finishes loading with a drawable. Share and save
     * stay blocked until it is true.
     */
    private boolean posterDesLoaded = false;
    /**
     * Set once a QR bitmap has been placed into the poster view. Share and save also require it.
     */
    private boolean qrCodeLoaded = false;

    /**
     * Assigned in initViews and used by every later handler, so initViews must run before any
     * reply or click is handled.
     */
    private Context context;

    private TextView ruleText;
    private ImageView adImage;
    private ImageView qrCodeImage;
    private TextView weixinShareButton;
    private TextView weixinGroupButton;
    private TextView qqShareButton;
    private TextView weiboShareButton;
    private TextView saveImageButton;
    private TextView thisMonthNumText;
    private TextView lastMonthNumText;
    private TextView lastMonthEffectiveNumText;
    /**
     * Poster template inflated without a parent and never shown. It exists only to be measured,
     * laid out and drawn into a bitmap for sharing or saving.
     */
    private ViewGroup posterView;
    private ImageView posterDesImage;
    private ImageView posterQrCodeImage;
    private ImageView questionIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the patch redirect reports the call as supported, the method returns at once and
        // its own body is skipped. Every guarded method here follows this same pattern.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 12643, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // Setting the status bar colour on API 21+ only takes effect once the window is
            // flagged to draw the system bar backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= 23) {
                // On API 23+ the content is laid out under the status bar, and the bar's icons are
                // drawn dark to suit the white background.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_tuike_invite_new, true);
        setSatelliteMenuVisible(false);
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        setHeaderTitle(getResources().getString(R.string.ebuy_invite_new_title));
        if (Build.VERSION.SDK_INT >= 21) {
            // Pushes the header down by the status bar height so the header is not hidden under
            // the bar.
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        }
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        // Views must be bound and the poster inflated before the requests go out, because each
        // reply writes straight into these fields.
        initViews();
        initPosterViews();
        requestShopInfo();
        requestQrCode();
        requestStats();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12644, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This assignment must stay first, because the dialogs, image loads and text spans below
        // all read context.
        context = this;
        ruleText = findViewById(R.id.tv_tuike_invite_rule);
        adImage = findViewById(R.id.iv_tuike_invite_ad);
        qrCodeImage = findViewById(R.id.iv_tuike_invite_qrcode);
        weixinShareButton = findViewById(R.id.tuike_invite_share_weixin);
        weixinGroupButton = findViewById(R.id.tuike_share_weixin_group);
        qqShareButton = findViewById(R.id.tuike_invite_share_qq);
        weiboShareButton = findViewById(R.id.tuike_invite_share_weibo);
        saveImageButton = findViewById(R.id.tuike_invite_save_img);
        thisMonthNumText = findViewById(R.id.tuike_invite_num_this_month_value);
        lastMonthNumText = findViewById(R.id.tuike_invite_num_last_month_value);
        lastMonthEffectiveNumText = findViewById(R.id.tuike_invite_efficient_num_last_month_value);
        questionIcon = findViewById(R.id.iv_question);
        // All seven clickable views share this activity as listener; onClick tells them apart by
        // view id.
        ruleText.setOnClickListener(this);
        weixinShareButton.setOnClickListener(this);
        weixinGroupButton.setOnClickListener(this);
        qqShareButton.setOnClickListener(this);
        weiboShareButton.setOnClickListener(this);
        saveImageButton.setOnClickListener(this);
        questionIcon.setOnClickListener(this);
    }

    private void initPosterViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12645, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflating with a null parent means layout params from the XML root are not applied. The
        // view gets its size later in drawViewToBitmap.
        posterView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_tuike_invite_poster, null);
        posterDesImage = posterView.findViewById(R.id.iv_tuike_invite_des);
        posterQrCodeImage = posterView.findViewById(R.id.iv_tuike_invite_qrcode);
    }

    private void requestShopInfo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12646, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ShopInfoTask task = new ShopInfoTask();
        // The id 8838 is what onNetResult switches on to recognise the shop reply. The other two
        // requests use 8839 and 8840 the same way.
        task.setId(8838);
        task.setLoadingType(0);
        executeNetTask(task);
    }

    private void requestQrCode() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12647, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        InviteQrCodeRequest task = new InviteQrCodeRequest();
        // The QR request is keyed to the signed-in user's customer number, taken from the user
        // service, plus a fixed code.
        task.setParams(getUserService().getCustNum(), "258000000660");
        task.setId(8839);
        task.setLoadingType(0);
        executeNetTask(task);
    }

    private void requestStats() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12648, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StatsTask task = new StatsTask();
        task.setId(8840);
        task.setLoadingType(0);
        executeNetTask(task);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 12649, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // The parent handler runs first. A null task or result is then ignored entirely.
        super.onNetResult(task, result);
        if (task != null && result != null) {
            switch (task.getId()) {
                case 8838:
                    // The result must be successful and carry the expected model type; otherwise
                    // nothing on the page changes.
                    if (result.isSuccess() && result.getData() != null && (result.getData() instanceof InviteShopData)) {
                        InviteShopData data = (InviteShopData) result.getData();
                        inviteShopData = data;
                        if (!TextUtils.isEmpty(data.getAdImageUrl())) {
                            Meteor.with(context).loadImage(data.getAdImageUrl(), adImage);
                        }
                        // An empty or null rule list keeps the previous texts instead of clearing
                        // them.
                        if (data.getRuleTexts() != null && data.getRuleTexts().size() > 0) {
                            shareTexts = data.getRuleTexts();
                        }
                        if (data == null || TextUtils.isEmpty(data.getPosterUrl())) {
                            return;
                        }
                        // The poster image loads asynchronously into the off-screen view.
                        // posterDesLoaded flips only in the callback, so share buttons fail with a
                        // toast until the image has actually arrived.
                        Meteor.with(context).loadImage(data.getPosterUrl(), posterDesImage, new LoadListener() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            public void onLoadCompleted(View view, ImageInfo imageInfo) {
                                if (PatchProxy.proxy(new Object[]{view, imageInfo}, this, patchRedirect, false, 12657, new Class[]{View.class, ImageInfo.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // A completed load with no drawable leaves the flag false, so
                                // sharing keeps being refused.
                                if (imageInfo != null && imageInfo.drawable != null) {
                                    posterDesLoaded = true;
                                }
                            }
                        });
                        return;
                    }
                    return;
                case 8839:
                    // Unlike the other two replies, this branch does not check isSuccess; it
                    // relies only on the data type. An empty QR URL leaves both images blank and
                    // qrCodeLoaded false.
                    if (result.getData() != null && (result.getData() instanceof InviteQrCodeData)) {
                        InviteQrCodeData data = (InviteQrCodeData) result.getData();
                        if (!TextUtils.isEmpty(data.getQrCodeUrl())) {
                            Bitmap qrCodeBitemp = QrCodeHelper.createQrCode(data.getQrCodeUrl());
                            qrCodeImage.setImageBitmap(qrCodeBitemp);
                        }
                        if (data == null || TextUtils.isEmpty(data.getQrCodeUrl())) {
                            return;
                        }
                        // A separate bitmap is built for the poster's own QR image. Once it is
                        // set, the QR half of the share precondition is met.
                        Bitmap qrCodeBitemp = QrCodeHelper.createQrCode(data.getQrCodeUrl());
                        posterQrCodeImage.setImageBitmap(qrCodeBitemp);
                        qrCodeLoaded = true;
                        return;
                    }
                    return;
                case 8840:
                    if (result.isSuccess() && result.getData() != null && (result.getData() instanceof InviteStatsData)) {
                        InviteStatsData data = (InviteStatsData) result.getData();
                        // Each count is turned into text and styled. For example, 5 becomes "5"
                        // plus the unit suffix, with the digit large and red.
                        thisMonthNumText.setText(buildStatsText(Integer.toString(data.getThisMonthNum())));
                        lastMonthNumText.setText(buildStatsText(Integer.toString(data.getLastMonthNum())));
                        lastMonthEffectiveNumText.setText(buildStatsText(Integer.toString(data.getLastMonthEffectiveNum())));
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Builds and shows a modal rule dialog each time it is called. Because cancel-on-back and
     * cancel-on-outside-touch are both off, only the two buttons close it.
     */
    public void showRuleDialog(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, patchRedirect, false, 12650, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        View view = View.inflate(context, R.layout.dialog_small_shop_rule, null);
        Dialog dialog = new Dialog(context, R.style.customdialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView titleTextView = view.findViewById(R.id.tv_rule_dialog_title);
        titleTextView.setText(title);
        titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        TextView contentTextView = view.findViewById(R.id.tv_rule_dialog_content);
        // With an empty list the content view keeps whatever the layout supplies.
        if (shareTexts.size() > 0) {
            StringBuilder rule = new StringBuilder();
            int i = 0;
            // Joins the texts with newlines without a trailing newline. For ["a","b","c"] the loop
            // appends "a\n" and "b\n", then the last line appends "c", giving "a\nb\nc". A single
            // entry skips the loop.
            while (i < shareTexts.size() - 1) {
                rule.append(shareTexts.get(i));
                rule.append("\n");
                i++;
            }
            rule.append(shareTexts.get(shareTexts.size() - 1));
            contentTextView.setText(rule);
        }
        Button knowButton = view.findViewById(R.id.btn_small_shop_rule_know);
        knowButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 12658, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });
        Button cancelButton = (Button) view.findViewById(R.id.btn_small_shop_rule_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 12659, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same modal pattern as the rule dialog, but the body is a fixed string resource instead of
     * the shop's rule texts.
     */
    public void showExplanationDialog(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, patchRedirect, false, 12651, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        View view = View.inflate(context, R.layout.dialog_small_shop_explanation, null);
        Dialog dialog = new Dialog(context, R.style.customdialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView titleTextView = view.findViewById(R.id.tv_explanation_dialog_title);
        titleTextView.setText(title);
        titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        TextView contentTextView = view.findViewById(R.id.tv_explanation_dialog_content);
        contentTextView.setText(context.getResources().getString(R.string.tuike_explanation_text));
        Button knowButton = view.findViewById(R.id.btn_small_shop_explanation_know);
        knowButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 12660, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });
        Button cancelButton = (Button) view.findViewById(R.id.btn_small_shop_explanation_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 12661, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Appends a one-character unit suffix and styles the two parts differently. For "12" the
     * builder holds 3 characters: span 0 to 2 gets the 24sp size and red colour, and span 2 to 3
     * gets the 10sp size and dark grey.
     */
    private SpannableStringBuilder buildStatsText(String stats) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{stats}, this, patchRedirect, false, 12652, new Class[]{String.class}, SpannableStringBuilder.class);
        if (proxy.isSupported) {
            return (SpannableStringBuilder) proxy.result;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(new StringBuilder(stats).append("人"));
        // Because builder.length() - 1 excludes only the suffix, an empty count string gives a
        // zero-length number span.
        builder.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.android_public_textsize_24sp)), 0, builder.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(context, R.color.color_cf072c)), 0, builder.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.android_public_textsize_10sp)), builder.length() - 1, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(context, R.color.color_333333)), builder.length() - 1, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Renders the poster once, saves it through ImageFileManager and returns a one-element list
     * holding whatever path saveBitmap returns, which is the form the multi-image share calls
     * take.
     */
    private List<String> buildShareImages(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12653, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List<String>) proxy.result;
        }
        List<String> shareImageList = new ArrayList<String>();
        // When a poster URL is known it is passed as the save name with the extra flag; otherwise
        // a fixed file name is used.
        if(inviteShopData != null && !TextUtils.isEmpty(inviteShopData.getPosterUrl())){
            shareImageList.add(ImageFileManager.getInstance().saveBitmap(getPosterBitmap(), inviteShopData.getPosterUrl(), true));
        } else {
            shareImageList.add(ImageFileManager.getInstance().saveBitmap(getPosterBitmap(), "shareShop.jpg"));
        }
        return shareImageList;
    }
    /**
     * Each call re-renders the current state of the off-screen poster, so its images must already
     * be set, as the loaded flags ensure.
     */
    private Bitmap getPosterBitmap(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 12654, new Class[0], Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        return drawViewToBitmap(posterView);
    }

    // Lays out the off-screen view at its natural size and returns its drawing cache.
    private Bitmap drawViewToBitmap(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 12655, new Class[]{View.class}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        // The view is never attached to a window. Without this measure and layout pass it would
        // have zero size and nothing could be drawn.
        view.setDrawingCacheEnabled(true);
        // UNSPECIFIED in both directions lets the poster take the size its content asks for, not
        // the screen size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // The returned bitmap is the view's drawing cache; it is not copied, and the group-share
        // path treats a null result as failure.
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 12656, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each share button needs both loaded flags. Saving also needs a shop reply with a poster
        // URL, and every refusal is shown as a toast.
        switch (v.getId()){
            case R.id.tv_tuike_invite_rule:
                showRuleDialog(context.getResources().getString(R.string.small_shop_invite_rule));
                break;
            case R.id.iv_question:
                showExplanationDialog(context.getResources().getString(R.string.small_shop_explanation_dialog_know));
                break;
            case R.id.tuike_invite_share_weixin:
                if(posterDesLoaded && qrCodeLoaded){
                    // The poster is saved to a file first, and the resulting path list is what
                    // gets shared.
                    ShareUtils.shareImagesToWeChat(this, buildShareImages());
                } else {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                }
                break;
            case R.id.tuike_share_weixin_group:
                if(posterDesLoaded && qrCodeLoaded){
                    // This path shares the rendered bitmap directly, without saving a file, and
                    // checks it for null first.
                    Bitmap posterBitmap = getPosterBitmap();
                    if (posterBitmap != null) {
                        ShareUtils.shareBitmap(this, posterBitmap);
                    } else {
                        SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                    }
                } else {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                }
                break;
            case R.id.tuike_invite_share_qq:
                if(posterDesLoaded && qrCodeLoaded){
                    ShareUtils.shareImagesToQQ(this, buildShareImages());
                } else {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                }
                break;
            case R.id.tuike_invite_share_weibo:
                if (posterDesLoaded && qrCodeLoaded) {
                    // Weibo gets an empty caption together with the saved poster image.
                    ShareUtils.shareToWeibo(this, "", buildShareImages());
                } else {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                }
                break;
            case R.id.tuike_invite_save_img:
                if(posterDesLoaded && qrCodeLoaded && inviteShopData != null && !TextUtils.isEmpty(inviteShopData.getPosterUrl())) {
                    // The success toast is shown right after the call, without checking what
                    // savePicImage did.
                    ShareImageUtil.savePicImage(context, getPosterBitmap(), inviteShopData.getPosterUrl());
                    SuningToast.showMessage(context, context.getResources().getString(R.string.save_success));
                } else {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.save_fail));
                }
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
