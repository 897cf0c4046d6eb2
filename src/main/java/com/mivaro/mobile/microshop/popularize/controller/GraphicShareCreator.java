/*
 * Builds a share poster from a product layout and turns button clicks into shares, saves and
 * downloads, relying on state held by ShareActionController. attachActivity inflates the poster
 * layout, stores its views in inherited fields and wires the buttons. Before acting, onClick
 * checks that shareController has a root view, share info and, where required, a link bean, and
 * that productDetail is set. Image channels render shareController's root view to a new bitmap on
 * each click and text channels send buildShareTitle. The mini-program channel downloads the first
 * product image on a background thread. recycleBitmap releases the kept bitmap before each click
 * is handled.
 */
package com.mivaro.mobile.microshop.popularize.controller;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.popularize.CreateFoundGraphicShareActivity;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class GraphicShareCreator extends ShareActionController {
    /**
     * Holds the poster rendered for the tv_activity_share_weixin button so the next click can
     * release it.
     */
    private Bitmap shareBitmap;
    /**
     * Compared with "1" to choose which mini-program id shareImageFromUrl passes on.
     */
    private String shareChannelType;

    public GraphicShareCreator(SuningActivity activity, ImageLoader imageLoader) {
        super(activity,imageLoader);
        this.activity = activity;
        this.imageLoader = imageLoader;
        // The handler is given this controller, so delayed messages such as the one sent by the
        // tv_activity_share_qqzone button come back to it.
        shareHandler = new ShareHandler(this);
    }

    public void attachActivity(SuningActivity activity) {
        // An activity already set by the constructor is kept; the argument is used only when none
        // is set.
        if (this.activity == null) {
            this.activity = activity;
        }
        // The views must be inflated before bindShareButtons runs.
        initShareView();
        bindShareButtons();
    }

    @Override
    public void prepareShareData() {

    }

    private void initShareView() {
        // Inflated with no parent, so the poster stays outside the activity's window; its views go
        // into inherited fields where they can be filled and drawn later.
        posterLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.share_graphic_commodity_pic_creator, null);
        posterView = posterLayout.findViewById(R.id.iv_product);
        qrCodeImage = posterLayout.findViewById(R.id.iv_qr_code);
        nameText = posterLayout.findViewById(R.id.tv_name);
        originalPriceText = posterLayout.findViewById(R.id.tv_price_value);
        couponPriceText = posterLayout.findViewById(R.id.tv_special_price_value);
        logoImage = posterLayout.findViewById(R.id.iv_free_ship);
        shareRootView= posterLayout.findViewById(R.id.view_line);
        iconImage= posterLayout.findViewById(R.id.iv_price_type);
        shareContainer=posterLayout.findViewById(R.id.rv_ticket_layout);
        titleText=posterLayout.findViewById(R.id.tv_ticket_price);
        couponHintText=posterLayout.findViewById(R.id.tv_special_price_text);
        subtitleText=posterLayout.findViewById(R.id.tv_limit_sales_time);

        // These two buttons belong to the activity's own layout, so its content view must already
        // be set.
        activity.findViewById(R.id.tv_download_graphic).setOnClickListener(this);
        activity.findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    @Override
    public ProductDetailBean getProductDetail() {
        return productDetail;
    }

    @Override
    public void onClick(View view) {
        int viewId= view.getId();
        // A missing root view closes the screen for every button, cancel included; the checks that
        // follow let cancel through.
        if(shareController.getShareRootView()==null){
            SuningToast.showMessage(activity,activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return ;
        }
        if (shareController.getShareInfo() == null&&viewId!=R.id.tv_share_cancel) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }
        // Only the CreateFoundGraphicShareActivity screen requires a link bean before any button
        // other than cancel is handled.
        if (activity instanceof CreateFoundGraphicShareActivity&&shareController.getShareLinkBean()==null&&viewId!=R.id.tv_share_cancel) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }
        if (productDetail == null && viewId != R.id.tv_share_cancel) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }
        // Frees the bitmap kept from the previous click before a new one is rendered.
        recycleBitmap();
        switch (view.getId()) {
            case R.id.tv_activity_share_weixin:
                // Without a link bean holding a non-empty spQRCode nothing is shared, but unlike
                // the checks above the screen stays open.
                if (shareController.getShareLinkBean() == null || TextUtils.isEmpty(((CreateShareLinkBean) shareController.getShareLinkBean()).getSpQRCode())) {
                    SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
                    return;
                }
                // The link bean is known to be non-null here, which the cast inside copyShareText
                // relies on.
                copyShareText();
                activity.showLoadingView();
                List<String> imageUris = new ArrayList<>();
                // The poster is rendered and saved to a file keyed by the first image URL, and its
                // path is passed on as a one-item list.
                shareBitmap = createBitmapFromView(shareController.getShareRootView());
                String imagePath = ShareImageUtil.getInstance().saveShareImage(activity, shareBitmap, shareController.getFirstImageUrl(), true);
                imageUris.add(imagePath);
                ShareUtils.shareImagesToWeChat(activity, imageUris);
                activity.hideLoadingView();
                // recordShareAction gets a distinct code for each channel button: "1" here and
                // "2", "0", "3" and "4" below; the save, mini-program and download buttons record
                // none.
                recordShareAction("1");
                UnionStatisticsUtil.commClickWithShop("AhF0TrAaaa", "tuwen", "weixinhaoyou", productDetail.getCommodityCode(), productDetail.getSupplierCode());
                break;
            case R.id.tv_activity_share_weixin_group:
                if (shareController.getShareLinkBean() == null || TextUtils.isEmpty(((CreateShareLinkBean) shareController.getShareLinkBean()).getSpQRCode())) {
                    SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
                    return;
                }
                copyShareText();
                UnionStatisticsUtil.commClickWithShop("AhF0TrAaaa", "tuwen", "pengyouquan", productDetail.getCommodityCode(), productDetail.getSupplierCode());
                activity.showLoadingView();
                // This local variable hides the field, so this bitmap is not the one recycleBitmap
                // frees.
                Bitmap shareBitmap = createBitmapFromView(shareController.getShareRootView());
                if (shareBitmap != null) {
                    ShareUtils.shareBitmap(activity, shareBitmap);
                }
                activity.hideLoadingView();
                recordShareAction("2");
                break;
            case R.id.tv_activity_share_qq:
                // Sends only the title text and renders no poster.
                ShareUtils.shareTextToQQ(activity, shareController.buildShareTitle());
                recordShareAction("0");
                break;
            case R.id.tv_activity_share_qqzone:
                showPromotionPopup();
                // Message 145 carries the clicked button's id and reaches shareHandler after 2000
                // ms.
                Message msg = new Message();
                msg.what = 145;
                msg.arg1 = view.getId();
                shareHandler.sendMessageDelayed(msg, 2000);
                recordShareAction("3");
                break;
            case R.id.tv_activity_share_weibo:
                ShareUtils.shareTextToWeibo((Activity) activity, shareController.buildShareTitle());
                recordShareAction("4");
                break;
            case R.id.tv_activity_save_img:
                Bitmap bmp = createBitmapFromView(shareController.getShareRootView());
                if (bmp != null) {
                    // A name built from the current milliseconds gives each save its own file.
                    Utils.saveBitmapAndScan(activity, bmp, System.currentTimeMillis() + "_shareCommodity.jpg");
                    SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_success));
                }else {
                    SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_fail));
                }
                break;
            case R.id.tv_activity_share_mini:
                // Its return value is not used; the share itself happens in shareImageFromUrl.
                ShareUtil.getWXapi(activity);
                shareImageFromUrl(shareController.getFirstImageUrl());
                break;
            case R.id.tv_download_graphic:
                // The same link-bean check as the share buttons, but failure shows a centred toast
                // and the screen stays open.
                if (shareController.getShareLinkBean() == null || TextUtils.isEmpty(((CreateShareLinkBean) shareController.getShareLinkBean()).getSpQRCode())) {
                    Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.found_download_fail), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // Null product codes are passed, so this statistic does not depend on
                // productDetail.
                UnionStatisticsUtil.commClickWithShop("AhF1TrAaaa", "tuwen", "xiazaitaiyangma", null, null);
                Bitmap shareGraphic = createBitmapFromView(shareController.getShareRootView());
                if (shareGraphic != null) {
                    Utils.saveBitmapAndScan(activity, shareGraphic, System.currentTimeMillis() + "_shareCommodity.jpg");
                    Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.found_download_success), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.found_download_fail), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            case R.id.tv_share_cancel:
                activity.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 复制分享文本到剪切板
     */
    private void copyShareText() {
        // Does nothing when shareController is null or the title is empty.
        if (shareController != null && !TextUtils.isEmpty(shareController.buildShareTitle())) {
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb == null) return;

            // The clipboard text is the title, a newline, then share_editecontex formatted with
            // the link bean's share URL.
            String editTextContent = shareController.buildShareTitle() + "\n" + activity.getString
                    (R.string.share_editecontex, ((CreateShareLinkBean) shareController.getShareLinkBean()).getShareUrl());
            cmb.setText(editTextContent);
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.download_text_success));
        }
    }

    /**
     * 分享网络图，用于小程序
     */
    public void shareImageFromUrl(final String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            return;
        }
        // Read on the calling thread before the download starts; the worker uses this captured
        // bean.
        final CreateShareLinkBean linkBean = (CreateShareLinkBean) shareController.getShareLinkBean();
        // One-element array so the anonymous Runnable can assign the decoded bitmap.
        final Bitmap[] bitmaps = new Bitmap[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(imageUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode, which leads to the
                    // failure message below.
                    bitmaps[0] = BitmapFactory.decodeStream(is);
                    if (bitmaps[0] != null && productDetail != null) {
                        // A shareChannelType of "1" selects the first id, and anything else,
                        // including null, selects the second.
                        ShareUtils.shareMiniProgramRecycle(activity, TextUtils.equals(shareChannelType, "1") ? "YOUR_MINI_PROGRAM_ID_A" : "YOUR_MINI_PROGRAM_ID_B",
                                linkBean.getSpPageUrl(),shareCode, productDetail.getCommodityName(), shareController.buildShareTitle(), bitmaps[0], false);
                    } else {
                        SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
                    }
                    is.close();
                } catch (MalformedURLException e) {
                    // URL and network errors are only logged, so the user sees no message on this
                    // path.
                    SuningLog.e("NewShareActivity", e.getMessage());
                } catch (IOException e) {
                    SuningLog.e(activity, e);
                }
            }
        }).start();
    }

    public void recycleBitmap() {
        // The field is cleared after recycling, so a second call finds null and does nothing.
        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled())
                shareBitmap.recycle();
            shareBitmap = null;
        }
    }

}
