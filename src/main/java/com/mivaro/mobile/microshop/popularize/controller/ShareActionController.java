/*
 * Base for share screens that render poster images from views and send them to a chosen channel. A
 * click on a bound button checks the host activity, shows a promotion popup and posts a 0x91
 * message, which ShareHandler handles two seconds later by dismissing the popup and calling
 * startShare with the host's image list. startShare debounces, stores the button id and list, runs
 * the subclass's prepareShareData and, when tracking is enabled, prepareShareImages. That method
 * draws each image into posterView, snapshots posterLayout, saves the snapshot and, once all are
 * counted, calls dispatchShare to route by button id. The view fields are not assigned here, so
 * posterView, posterLayout and the price views must be set before those paths run, and the host
 * activity must implement ShareContollerI.
 */
package com.mivaro.mobile.microshop.popularize.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.popularize.CreateYGShareNewActivity;
import com.mivaro.mobile.microshop.popularize.bean.ActionCreateShareBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.bean.RedPacketsCreateShareBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.popularize.task.ShareLogTask;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享基类
 */
public abstract class ShareActionController implements View.OnClickListener{
    protected View shareRootView;

    protected RelativeLayout shareContainer;

    protected CircleImageView avatarImage;

    protected ImageView qrCodeImage;

    protected TextView nicknameText;

    protected TextView sloganText;

    protected RelativeLayout priceLayout;

    protected TextView countText;

    protected ImageView posterView;

    protected TextView dayText;

    protected TextView dateText;

    protected TextView qrTipText;

    protected TextView titleText;
    protected TextView linkText;
    protected TextView descriptionText;

    protected TextView subtitleText;

    protected TextView validText;

    protected TextView couponPriceText;
    protected TextView originalPriceText;
    protected TextView couponHintText;

    protected ImageView bgImage;

    protected ImageView logoImage;

    protected ImageView iconImage;

    protected TextView nameText;

    protected TextView labelText;

    /**
     * Set by init only from a non-empty argument, so a later empty code never clears an earlier
     * one.
     */
    protected String shareCode;

    protected LinearLayout firstRow;
    protected LinearLayout secondRow;
    protected LinearLayout thirdRow;

    /**
     * The list passed to the last accepted startShare; prepareShareImages and its asynchronous
     * callbacks read it.
     */
    private List<ShareInfoBean> shareInfos;

    /**
     * View tree that createBitmapFromView snapshots after posterView receives each image; its
     * drawn content becomes the shared picture.
     */
    protected ViewGroup posterLayout;

    protected ShareInfoBean shareInfo;

    /**
     * Built once by showPromotionPopup and reused for later clicks; dismissPromotionPopup hides it
     * without discarding it.
     */
    protected PopupWindow promotionPopup;

    /**
     * View id of the clicked share button, stored by startShare; 0, the field default, makes
     * prepareShareImages do nothing.
     */
    private int shareType;

    /**
     * Static, so the 500 ms debounce in isFastClick is shared by all controller instances.
     */
    protected static long lastClickTime;

    protected ImageLoader imageLoader;

    protected SuningActivity activity;

    /**
     * Non-null only when the activity implements ShareContollerI; startShare, prepareShareImages
     * and showPromotionPopup dereference it, so those paths require it to be set.
     */
    protected ShareContollerI shareController = null;

    /**
     * Delivers the delayed 0x91 share message from onClick back to this controller.
     */
    protected ShareHandler shareHandler;

    /**
     * Filled by init only while still null, so the first bean given is kept over later calls.
     */
    protected ProductDetailBean productDetail;

    public ShareActionController(SuningActivity activity, ImageLoader imageLoader) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        if (activity instanceof ShareContollerI) {
            this.shareController = (ShareContollerI) activity;
        }
        // A Handler built with no explicit looper binds to the constructing thread's looper, so
        // the controller must be created on a thread that has one, normally the main thread.
        shareHandler = new ShareHandler(this);
    }

    /**
     * Looks up eight share buttons in the activity's layout and routes all of them to onClick;
     * each id must be present in the current layout, since every lookup result is dereferenced.
     */
    protected void bindShareButtons() {
        TextView weixinTextView = (TextView) activity.findViewById(R.id.tv_activity_share_weixin);
        TextView qqTextView = (TextView) activity.findViewById(R.id.tv_activity_share_qq);
        TextView weixinGroupTextView = (TextView) activity.findViewById(R.id.tv_activity_share_weixin_group);
        TextView weiboTextView = (TextView) activity.findViewById(R.id.tv_activity_share_weibo);
        TextView qqZoneTextView = (TextView) activity.findViewById(R.id.tv_activity_share_qqzone);
        TextView saveImgTextView = (TextView) activity.findViewById(R.id.tv_activity_save_img);
        TextView shareMiniTextView = (TextView) activity.findViewById(R.id.tv_activity_share_mini);
        TextView commandShareTextView = (TextView) activity.findViewById(R.id.tv_activity_command_share);
        weiboTextView.setOnClickListener(this);
        qqZoneTextView.setOnClickListener(this);
        weixinGroupTextView.setOnClickListener(this);
        weixinTextView.setOnClickListener(this);
        qqTextView.setOnClickListener(this);
        saveImgTextView.setOnClickListener(this);
        shareMiniTextView.setOnClickListener(this);
        commandShareTextView.setOnClickListener(this);
    }

    /**
     * startShare and recordShareAction stop silently when this returns null, so what a subclass
     * returns decides whether sharing proceeds.
     */
    public abstract ProductDetailBean getProductDetail();

    /**
     * Called by startShare after the loading view is shown and before prepareShareImages, so a
     * subclass can fill the poster views first.
     */
    public abstract void prepareShareData();

    /**
     * Fills only what is missing: activity and productDetail are kept if already set, so a second
     * init with other values changes only shareCode, and only when that code is non-empty.
     */
    public void init(SuningActivity activity, ProductDetailBean productDetailBean, String shareCode) {
        if (null == this.activity) {
            this.activity = activity;
            if (activity instanceof ShareContollerI) {
                this.shareController = (ShareContollerI) activity;
            }
        }
        if (null == this.productDetail) {
            productDetail = productDetailBean;
        }
        if (!TextUtils.isEmpty(shareCode)) {
            this.shareCode = shareCode;
        }
    }

    protected void startShare(int shareType, List<ShareInfoBean> shareInfos) {
        // The debounce runs first, so a rejected fast call returns before any other check and
        // leaves the loading view untouched.
        if (isFastClick()) {
            return;
        }
        if (null == shareInfos) {
            return;
        }
        if (getProductDetail() == null) {
            return;
        }
        // An empty list is the only rejection that hides the loading view and asks the user to
        // choose; a null list or null product detail returns silently.
        if (shareInfos.size() == 0) {
            activity.hideLoadingView();
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.share_choose_notice));
            return;
        }

        // Kept in fields because prepareShareImages reads them from load callbacks that finish
        // after this method returns.
        this.shareType = shareType;
        this.shareInfos = shareInfos;
        activity.showLoadingView();
        prepareShareData();
        // When tracking is disabled no poster is rendered here, and nothing in this class hides
        // the loading view shown above.
        if (shareController.isTrackingEnabled()) {
            prepareShareImages();
        }
    }

    //准备分享图片，生成海报
    public void prepareShareImages() {
        // Returns while no share type has been stored, since the field starts at 0.
        if (shareType == 0) {
            return;
        }

        if (CollectionUtils2.isEmpty(shareInfos)) {
            return;
        }
        // imagePath has one slot per entry, so each saved file keeps its list position in whatever
        // order the loads finish; the counter is an object because the listener can capture only
        // final locals.
        int size = shareInfos.size();
        final List<String> shareList = new ArrayList<>();
        final String[] imagePath = new String[size];
        final ShareCounter shareCounter = new ShareCounter();
        for (int i = 0; i < size; i++) {
            ShareInfoBean shareInfo = shareInfos.get(i);
            final int index = i;
            // Every load completes into the same posterView and posterLayout, so each callback
            // must snapshot the layout before another callback redraws it.
            imageLoader.loadDiskImage(shareInfo.fileInSDCard, new ImageLoader.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(Bitmap bitmap, View container, String url, ImageLoadedParams params) {
                    if (null != bitmap) {
                        posterView.setImageBitmap(bitmap);
                    } else {
                        // A missing disk image still yields a poster, drawn over the default
                        // background drawable instead.
                        posterView.setImageResource(R.drawable.default_background_small);
                    }
                    Bitmap viewBitmap = createBitmapFromView(posterLayout);
                    if (null != viewBitmap) {
                        // The snapshot is saved with the image URL and a true flag; only the
                        // returned file name is kept, at this entry's index.
                        String fileName = ShareImageUtil.getInstance().saveShareImage(activity, viewBitmap, shareInfo.getImageUrl(), true);
                        imagePath[index] = fileName;
                        // Counts only successful snapshots: with three images and one null
                        // snapshot the count stops at 2, and the dispatch below never runs.
                        shareCounter.count++;
                    }
                    // Whichever callback brings the count up to the list size dispatches; with
                    // three images, the third successful snapshot does.
                    if (shareInfos.size() == shareCounter.count) {

                        String shareText = null;
                        // Share text comes from the host controller while an activity is set;
                        // otherwise empty text is sent.
                        if (ShareActionController.this.activity != null) {
                            shareText = shareController.getShareText();
                        } else {
                            shareText = "";
                        }
                        // Copies the saved file names in the original list order.
                        for (String url0 : imagePath) {
                            shareList.add(url0);
                        }
                        activity.hideLoadingView();
                        // viewBitmap is the snapshot made in this final callback, and it is what
                        // the weixin_group and save cases use.
                        dispatchShare(shareText, shareList, shareType, viewBitmap);
                    }
                }
            });
        }
    }

    /**
     * Mutable counter shared by the listeners of one prepareShareImages call; a new instance per
     * call keeps the counts of separate shares apart.
     */
    public static class ShareCounter {
        int count = 0;
    }

    /**
     * The weak reference lets the controller be collected while a delayed message is pending; if
     * it is gone, or has no host controller, messages are dropped.
     */
    public static class ShareHandler extends Handler {
        protected WeakReference<ShareActionController> controllerRef;

        public ShareHandler(ShareActionController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            ShareActionController controller = controllerRef.get();
            if (null == controller) {
                return;
            }
            if (null == controller.shareController) {
                return;
            }
            // 0x91 is the only message handled: onClick posts it two seconds after a click, with
            // the clicked button's id in arg1.
            switch (msg.what) {
                case 0x91:
                    // The popup shown by onClick is closed first, even when the activity is gone
                    // and no share starts.
                    controller.dismissPromotionPopup();
                    if (null == controller.activity) {
                        break;
                    }
                    List<ShareInfoBean> share = new ArrayList<>();
                    List<ShareInfoBean> shareInfoBeanList = controller.shareController.getImageList();
                    // The weixin_group button takes only the first image, matching dispatchShare's
                    // single bitmap for it; every other channel takes the full list, which must
                    // then be non-null for addAll.
                    if (msg.arg1 == R.id.tv_activity_share_weixin_group) {
                        if (null != shareInfoBeanList && !shareInfoBeanList.isEmpty()) {
                            share.add(shareInfoBeanList.get(0));
                        }
                    } else {
                        share.addAll(shareInfoBeanList);
                    }
                    // The button id becomes the share type that dispatchShare switches on later.
                    controller.startShare(msg.arg1, share);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Routes the rendered result by the button id stored as the share type; unknown ids share
     * nothing, and the loading view is hidden in every case.
     */
    protected void dispatchShare(String shareText, List<String> share, int shareType, Bitmap shareBitmap) {
        switch (shareType) {

            case R.id.tv_activity_share_weixin_group:
                // This case sends the in-memory bitmap rather than the saved paths, so a null
                // snapshot sends nothing.
                if (null != shareBitmap) {
                    ShareUtils.shareBitmap(activity, shareBitmap);
                }
                break;
            case R.id.tv_activity_share_weixin:
                ShareUtils.shareImagesToWeChat(activity, share);
                break;
            case R.id.tv_activity_share_qq:
                ShareUtils.shareImagesToQQ(activity, share);
                break;
            case R.id.tv_activity_share_weibo:
                ShareUtils.shareToWeibo(activity, shareText, share);
                break;
            case R.id.tv_activity_share_qqzone:
                ShareUtils.shareImagesToQZone(activity, shareText, share);
                break;
            case R.id.tv_activity_save_img:
                // The file name uses the current time in milliseconds, giving each save a distinct
                // name unless two fall in the same millisecond.
                Utils.saveBitmapAndScan(activity, shareBitmap, System.currentTimeMillis() + "_shareaction.jpg");
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_success));
                break;
            default:
                break;
        }
        activity.hideLoadingView();
    }

    /**
     * Renders a view that need not be attached: measure with 0 specs, which equal
     * MeasureSpec.UNSPECIFIED, gives its natural size, then layout and draw fill a bitmap of that
     * size; only a null view returns null.
     */
    protected Bitmap createBitmapFromView(View v) {
        if (v == null) {
            return null;
        }
        v.measure(0, 0);
        int width = v.getMeasuredWidth();
        int height = v.getMeasuredHeight();

        // Both measured sizes must be above zero, since Bitmap.createBitmap rejects zero; at
        // ARGB_8888 a 750 by 1334 view takes 750*1334*4 = 4,002,000 bytes.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // White fill, so transparent areas of the view come out white instead of transparent.
        c.drawColor(Color.WHITE);
        v.layout(0, 0, width, height);
        v.draw(c);
        return bmp;
    }

    /**
     * Returns a square QR bitmap for url, or null when url is null or empty or encoding throws.
     */
    protected Bitmap createQrCode(String url) {
        int width = activity.getScreenWidth();
        // The side length used comes from the 75dp dimension; at a density of 3 that is 225 px, so
        // the pixel array holds 225*225 = 50,625 entries.
        width = activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_75dp);
        Bitmap bitmap = null;
        if (null != url && !"".equals(url) && url.length() >= 1) {
            try {
                HashMap<EncodeHintType, Object> hints = new HashMap<>();
                // The UTF-8 charset lets non-ASCII text be encoded, and margin 0 drops the quiet
                // border so the code fills the whole square.
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                hints.put(EncodeHintType.MARGIN, 0);
                BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, width, hints);
                // Pixels are stored row by row at y*width + x; with width 225 the point (2,1) sits
                // at index 227, and setPixels reads them with stride width.
                int[] pixels = new int[width * width];
                for (int y = 0; y < width; y++) {
                    for (int x = 0; x < width; x++) {
                        // Set modules become opaque black; the rest get alpha 0, so whatever lies
                        // behind the image shows through.
                        if (bitMatrix.get(x, y)) {
                            pixels[y * width + x] = 0xff000000;
                        } else {
                            pixels[y * width + x] = 0x00ffffff;
                        }
                    }
                }
                bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
            } catch (WriterException e) {
                SuningLog.e(this, e);
            }

        }
        return bitmap;
    }

    /**
     * Accepts a call when 500 ms or more have passed since the last accepted one, and only
     * accepted calls update lastClickTime; for calls at 0, 300 and 600 ms, 300 is rejected and 600
     * is accepted because it is measured from 0.
     */
    protected boolean isFastClick() {
        boolean isFast = true;
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A zero or negative gap, such as two calls in the same millisecond or a clock set back,
        // counts as not fast.
        if (0 < timeD && timeD < 500) {
            return isFast;
        }
        isFast = false;
        lastClickTime = time;
        return isFast;
    }

    /**
     * Lazily builds a full-screen popup from the promotion layout and shows it over the host's
     * scroll layout; nothing is shown while that anchor is null.
     */
    protected void showPromotionPopup() {
        if (null == activity) {
            return;
        }
        if (null == promotionPopup) {
            View contentView = activity.getLayoutInflater().inflate(R.layout.activity_create_share_promotion, null);
            promotionPopup = new PopupWindow(contentView, DensityUtils.getScreenSize(activity)[0], DensityUtils.getScreenSize(activity)[1]);
            // The popup gets a semi-transparent black backdrop and is focusable and
            // outside-touchable, so it takes key events and touches outside its content can
            // dismiss it.
            promotionPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#55000000")));
            promotionPopup.setFocusable(true);
            promotionPopup.setOutsideTouchable(true);
            promotionPopup.update();

            TextView clipboardTV = (TextView) contentView.findViewById(R.id.tv_clipboard);
            // The link text is set only when the popup is first built, so a link that changes
            // later is not shown; this cast needs the activity to implement ShareContollerI.
            if (null != clipboardTV && ((ShareContollerI) activity).getShareInfo() != null) {
                clipboardTV.setText(((ShareContollerI) activity).getShareInfo().linkUrl);
            }
        }
        if (!promotionPopup.isShowing() && null != activity) {
            if (shareController.getScrollLayout() != null) {
                // NO_GRAVITY at offset 0,0 places the popup at the top-left corner of the window.
                promotionPopup.showAtLocation(shareController.getScrollLayout(), Gravity.NO_GRAVITY, 0, 0);
            }
        }
    }

    //取消显示口令窗口
    protected void dismissPromotionPopup() {
        // Skipped once the activity is finishing; the popup object is kept so showPromotionPopup
        // can show it again.
        if (null != activity && !activity.isFinishing() && null != promotionPopup) {
            if (promotionPopup != null && promotionPopup.isShowing()) {
                promotionPopup.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: host present, all images complete, then a share link; the popup and
        // the delayed share start only after all of them pass.
        if (null == activity) {
            return;
        }
        // The cast has no instanceof check, so the host activity must implement ShareContollerI.
        if (!((ShareContollerI) activity).isAllImagesCompleted()) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.image_not_complete));
            return;
        }
        // Only a CreateYGShareNewActivity host copies the share text on each click, before the
        // link check.
        if (null != activity && activity instanceof CreateYGShareNewActivity) {
            ((ShareContollerI) activity).copyShareText();
        }

        ShareInfoBean shareInfoBean = ((ShareContollerI) activity).getShareInfo();
        if (null == shareInfoBean || TextUtils.isEmpty(shareInfoBean.linkUrl)) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            // A missing link ends the whole activity, not just this click.
            activity.finish();
            return;
        }

        // The popup is shown for any button id, including ids with no case below.
        showPromotionPopup();
        // Each channel logs its own click-event code and posts message 0x91 with the button id in
        // arg1, delivered after 2000 ms; ShareHandler then closes the popup and starts the share.
        switch (v.getId()) {
            case R.id.tv_activity_share_weixin:
                StatisticsTools.setClickEvent("300004001");
                Message msgWX = new Message();
                msgWX.what = 0x91;
                msgWX.arg1 = v.getId();
                shareHandler.sendMessageDelayed(msgWX, 2 * 1000);
                break;
            case R.id.tv_activity_share_weixin_group:
                StatisticsTools.setClickEvent("300004002");
                Message msgWXGroup = new Message();
                msgWXGroup.what = 0x91;
                msgWXGroup.arg1 = v.getId();
                shareHandler.sendMessageDelayed(msgWXGroup, 2 * 1000);
                break;
            case R.id.tv_activity_share_qq:
                StatisticsTools.setClickEvent("300004003");
                Message msgQQ = new Message();
                msgQQ.what = 0x91;
                msgQQ.arg1 = v.getId();
                shareHandler.sendMessageDelayed(msgQQ, 2 * 1000);
                break;
            case R.id.tv_activity_share_weibo:
                StatisticsTools.setClickEvent("300004004");
                Message msgWB = new Message();
                msgWB.what = 0x91;
                msgWB.arg1 = v.getId();
                shareHandler.sendMessageDelayed(msgWB, 2 * 1000);
                break;
            case R.id.tv_activity_share_qqzone:
                StatisticsTools.setClickEvent("300004005");
                Message msgQQZone = new Message();
                msgQQZone.what = 0x91;
                msgQQZone.arg1 = v.getId();
                shareHandler.sendMessageDelayed(msgQQZone, 2 * 1000);
                break;
            // The save, mini and command buttons bound in bindShareButtons land here, so they get
            // the checks and the popup but no delayed share.
            default:
                break;
        }
    }

    /**
     * Gets the customer number asynchronously and logs the channel with the product's codes;
     * nothing is logged without a customer number, or without product detail when the callback
     * runs.
     */
    protected void recordShareAction(final String shareChannel) {
        MemberIDController.getInstance().getCustNo(activity, new MemberIDController.CustNoCallback() {
            @Override
            public void onBack(String custNo) {
                if (TextUtils.isEmpty(custNo) || getProductDetail() == null) {
                    return;
                }
                ShareLogTask task = new ShareLogTask();
                // Seen as an Object: the share sources are no product details in this version.
                Object shareSource = getProductDetail();
                // The log type is 1 with the activity id for ActionCreateShareBean, 3 with the red
                // packet id for RedPacketsCreateShareBean, and 0 with an empty id otherwise.
                if (shareSource instanceof ActionCreateShareBean) {
                    task.setParams(custNo, "1", getProductDetail().getCommodityCode(), getProductDetail().getSupplierCode(), shareChannel, ((ActionCreateShareBean) shareSource).getActivityId());
                    task.execute();
                } else if (shareSource instanceof RedPacketsCreateShareBean) {
                    task.setParams(custNo, "3", getProductDetail().getCommodityCode(), getProductDetail().getSupplierCode(), shareChannel, ((RedPacketsCreateShareBean) shareSource).getRedPacketsID());
                    task.execute();
                } else {
                    task.setParams(custNo, "0", getProductDetail().getCommodityCode(), getProductDetail().getSupplierCode(), shareChannel, "");
                    task.execute();
                }
            }
        });
    }

    /**
     * Renders one image into the poster and saves it; shareInfoBean must be non-null, and
     * shareBitmap only acts as a gate, since its pixels are never used.
     */
    protected void saveShareImage(final ShareInfoBean shareInfoBean, final boolean isAllShow, final Bitmap shareBitmap, final boolean showToast) {
        if (TextUtils.isEmpty(shareInfoBean.fileInSDCard)) {
            if (showToast) {
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_fail));
            }
            return;
        }
        imageLoader.loadDiskImage(shareInfoBean.fileInSDCard, new ImageLoader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(Bitmap bitmap, View container, String url, ImageLoadedParams params) {
                // Proceeds only when the disk image loads and, if isAllShow is true, shareBitmap
                // is non-null; isAllShow true with a null shareBitmap gives the fail toast.
                if (null != bitmap && (!isAllShow || null != shareBitmap)) {
                    posterView.setImageBitmap(bitmap);
                    Bitmap viewBitmap = createBitmapFromView(posterLayout);
                    if (null != viewBitmap) {
                        // Saved with the image URL as its name argument; every success and failure
                        // toast appears only when showToast is true.
                        Utils.saveBitmapAndScan(activity, viewBitmap, shareInfoBean.getImageUrl());
                        if (showToast) {
                            SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_success));
                        }
                    } else {
                        if (showToast) {
                            SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_fail));
                        }
                    }
                } else {
                    if (showToast) {
                        SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_fail));
                    }
                }
            }
        });
    }

    /**
     * Changes the views only when the parsed coupon price is below the original: coupon 59.9
     * against original 79 shows the hint, the coupon price and the struck original, while 80
     * against 79 leaves every view as it was.
     */
    protected void showPrice(String couponPrice, String originalPrice) {
        if (Utils.parseFloatSafe(couponPrice) < Utils.parseFloatSafe(originalPrice)) {
            couponHintText.setVisibility(View.VISIBLE);
            couponHintText.setTextColor(activity.getResources().getColor(R.color.color_333333));
            couponHintText.setText(activity.getResources().getString(R.string.price_after_coupon));
            couponPriceText.setVisibility(View.VISIBLE);
            couponPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity, couponPrice, R.dimen.android_public_textsize_12sp));
            if (Utils.parseFloatSafe(originalPrice) <= Utils.parseFloatSafe(couponPrice)) {
                originalPriceText.setText("");
            } else {
                originalPriceText.setVisibility(View.VISIBLE);
                // setFlags replaces the paint's existing flags with the strike-through flag alone.
                originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceText.setText(activity.getResources().getString(R.string.home_price, originalPrice));
            }
        }
    }


}
