/*
 * Runs a dialog that gathers four pieces of share material for one product (copy text, a video, a
 * QR-code share image and product pictures) and shows a spinner, then a success or failure mark,
 * for each. onViewCreated starts all of them at once. The video goes through the system
 * DownloadManager with a 30-second timeout. The share link is read from a per-dialog cache or
 * fetched, then used both to fill and capture the QR-code view and to build the clipboard text.
 * Pictures are saved on a worker thread, each finished step sets its status field to 1 or 2, and
 * updateShareButton shows the share button only once none of the four is still 0. Callbacks reach
 * the dialog through weak references, and onDestroyView unregisters the receiver, drops pending
 * timeouts and removes an unfinished download.
 */
package com.mivaro.mobile.microshop.found.ui.fragment;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.custom.dialog.BaseDialog;
import com.mivaro.mobile.microshop.found.ui.activity.VideoPlayerActivity;
import com.mivaro.mobile.microshop.found.utils.ShareTextSwitch;
import com.mivaro.mobile.microshop.found.utils.ShareViewHelpter;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.popularize.task.CreatePgsShareTask;
import com.mivaro.mobile.microshop.popularize.task.CreateShareLinkTask;
import com.mivaro.mobile.microshop.utils.BitmapDownloadUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.weex.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class DownloadMaterialDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Hook read by the PatchProxy.proxy call at the top of most methods; when that call reports
     * isSupported, the method returns at once, with the proxied result where it has one, and its
     * own body is skipped.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Spinner icons animated while each step runs; when that step settles, its spinner is hidden
     * and its flag icon shown in its place.
     */
    private ImageView textProgressIcon, videoProgressIcon, codeProgressIcon, picProgressIcon, // 进度
                      textFlagIcon, videoFlagIcon, codeFlagIcon, picFlagIcon;
    /**
     * Labels showing the loading, success or failure string for each row, switched to color_999999
     * once the row settles.
     */
    private TextView textStatusView, videoStatusView, codeStatusView, picStatusView;
    /**
     * Kept hidden until updateShareButton sees all four rows settled.
     */
    private Button shareButton;
    /**
     * Id returned by DownloadManager.enqueue; the receiver filters completion broadcasts by it,
     * and the timeout and onDestroyView remove the download by it. It stays 0 when no video was
     * queued.
     */
    private long downloadId;
    /**
     * Non-null only after a download was queued, which is how onDestroyView decides whether to
     * unregister.
     */
    private VideoDownloadReceiver downloadReceiver;
    private String shareText; // 分享文本
    private String videoUrl; // 视频链接
    /**
     * Saved one by one on a worker thread; a null or empty list counts as a picture failure.
     */
    private ArrayList<String> picUrls; // 图片链接
    /**
     * Defaults replaced by whatever newInstance receives; used for the share view, the clipboard
     * text, the cache key and the share-link request parameters.
     */
    private FloorItemGoodBean goodBean = new FloorItemGoodBean();
    private HomeCouponItemInfoBean couponBean = new HomeCouponItemInfoBean();
    /**
     * Activity given to newInstance; it is used for system services, receiver registration and the
     * share helpers, while the getActivity() checks guard UI work.
     */
    private Activity activity;
    /**
     * Passed to VideoPlayerActivity.setPlaying when the cancel button closes the dialog.
     */
    private boolean pausePlayerOnClose;
    /**
     * shareMode and the two long params are only passed through to ShareViewHelpter when building
     * the share description and graphic view.
     */
    private int shareMode;
    private long shareParamA, shareParamB;
    private String sourcePage;
    /**
     * Created in onCreateView, which runs before onViewCreated starts the video download that
     * posts the timeout to it.
     */
    private DownloadTimeoutHandler timeoutHandler;
    /**
     * Optional; when non-null it is set only on the product bean used for the clipboard
     * description, not on the one used for the share image.
     */
    private CommodityCoupon couponInfo;

    /**
     * Builds the dialog by setting fields directly; no view or download work starts until the
     * fragment creates its view. The boolean and numbers are boxed only for the PatchProxy
     * argument array.
     */
    public static DownloadMaterialDialog newInstance(FloorItemGoodBean goodBean, HomeCouponItemInfoBean couponBean, CommodityCoupon couponInfo,
                                                     String shareText, String videoUrl, ArrayList<String> picUrls,
                                                     boolean pausePlayerOnClose, Activity activity,
                                                     int shareMode, long shareParamA, long shareParamB) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{goodBean, couponBean, couponInfo, shareText, videoUrl, picUrls, new Byte(pausePlayerOnClose ? (byte) 1 : (byte) 0), activity, new Integer(shareMode), new Long(shareParamA), new Long(shareParamB)}, null, redirect, true, 10064, new Class[]{FloorItemGoodBean.class, HomeCouponItemInfoBean.class, CommodityCoupon.class, String.class, String.class, ArrayList.class, boolean.class, Activity.class, int.class, long.class, long.class}, DownloadMaterialDialog.class);
        if (result.isSupported) {
            return (DownloadMaterialDialog) result.result;
        }
        DownloadMaterialDialog dialog = new DownloadMaterialDialog();
        dialog.shareText = shareText;
        dialog.videoUrl = videoUrl;
        dialog.picUrls = picUrls;
        dialog.goodBean = goodBean;
        dialog.couponBean = couponBean;
        dialog.couponInfo = couponInfo;
        dialog.pausePlayerOnClose = pausePlayerOnClose;
        dialog.activity = activity;
        dialog.shareMode = shareMode;
        dialog.shareParamA = shareParamA;
        dialog.shareParamB = shareParamB;
        return dialog;
    }

    @Override
    public String getDialogName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 10065, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns the simple class name, here DownloadMaterialDialog.
        return getClass().getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, redirect, false, 10066, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Inflates without attaching; the dialog window then gets no title and a transparent
        // background, so only the layout's own drawing shows.
        View v = inflater.inflate(R.layout.dialog_video_download, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (null != getDialog().getWindow()) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setupViews(v);
        // Must exist before onViewCreated, because startVideoDownload posts the timeout message to
        // it.
        timeoutHandler = new DownloadTimeoutHandler(this);
        return v;
    }

    private void setupViews(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, redirect, false, 10067, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Views must be bound before the listeners and animations use them.
        bindViews(v);
        bindClickListeners(v);
        startLoadingAnimations();
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    private void bindViews(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, redirect, false, 10068, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        textProgressIcon = (ImageView) v.findViewById(R.id.process_text);
        videoProgressIcon = (ImageView) v.findViewById(R.id.process_video);
        codeProgressIcon = (ImageView) v.findViewById(R.id.process_code);
        picProgressIcon = (ImageView) v.findViewById(R.id.process_pic);
        textFlagIcon = (ImageView) v.findViewById(R.id.flag_text);
        videoFlagIcon = (ImageView) v.findViewById(R.id.flag_video);
        codeFlagIcon = (ImageView) v.findViewById(R.id.flag_code);
        picFlagIcon = (ImageView) v.findViewById(R.id.flag_pic);
        textStatusView = (TextView) v.findViewById(R.id.tv_text);
        videoStatusView = (TextView) v.findViewById(R.id.tv_video);
        codeStatusView = (TextView) v.findViewById(R.id.tv_code);
        picStatusView = (TextView) v.findViewById(R.id.tv_pic);
        // The share button is the only clickable view kept in a field; the cancel button is looked
        // up only to attach the listener.
        shareButton = (Button) v.findViewById(R.id.btn_share2wx);
    }

    private void bindClickListeners(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, redirect, false, 10069, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        shareButton.setOnClickListener(this);
        v.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    private void startLoadingAnimations() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 10070, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without an attached activity the animation resource is not loaded and the spinners stay
        // still.
        if (null == getActivity()) {
            return;
        }
        // One Animation instance drives all four spinners; setFillAfter(false) keeps the
        // transformation from persisting after the animation ends or is cleared.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.video_download);
        animation.setFillAfter(false);
        textProgressIcon.startAnimation(animation);
        videoProgressIcon.startAnimation(animation);
        codeProgressIcon.startAnimation(animation);
        picProgressIcon.startAnimation(animation);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, redirect, false, 10071, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // Resets every row to the loading state and hides the share button before the work begins,
        // so updateShareButton starts from all statuses at 0.
        textFlagIcon.setVisibility(View.GONE);
        videoFlagIcon.setVisibility(View.GONE);
        codeFlagIcon.setVisibility(View.GONE);
        picFlagIcon.setVisibility(View.GONE);

        textProgressIcon.setVisibility(View.VISIBLE);
        videoProgressIcon.setVisibility(View.VISIBLE);
        codeProgressIcon.setVisibility(View.VISIBLE);
        picProgressIcon.setVisibility(View.VISIBLE);

        textStatusView.setText(getString(R.string.download_text_ing));
        videoStatusView.setText(getString(R.string.download_video_ing));
        codeStatusView.setText(getString(R.string.download_code_ing));
        picStatusView.setText(getString(R.string.download_pic_ing));

        shareButton.setVisibility(View.GONE);

        // Runs after the reset because early failures, such as an empty video URL or picture list,
        // update their rows synchronously.
        startDownloads();
    }

    private void startDownloads() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 10072, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Video, share link (which settles both the code and text rows) and pictures run
        // independently; this order only decides which synchronous failures are drawn first.
        startVideoDownload();
        prepareShare();
        checkPicturesCached();
    }

    /**
     * Builds the clipboard text from shareText, then the share description for the product. When
     * the share-text switch is on for this product and a link exists, it then adds a newline and
     * the link formatted with share_editecontex. An empty shareUrl is passed after a link failure,
     * so the text row can still succeed on shareText alone.
     */
    private void copyShareContent(String shareUrl) {
        if (PatchProxy.proxy(new Object[]{shareUrl}, this, redirect, false, 10073, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null == getActivity()) {
            return;
        }
        // The text row fails only when both are empty; for example, shareText "Buy" with shareUrl
        // "" still reaches the clipboard.
        if (TextUtils.isEmpty(shareText) && TextUtils.isEmpty(shareUrl)) {
            showTextFailure();
            return;
        }
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService
                (Context.CLIPBOARD_SERVICE);
        // Returns without changing the text row when no clipboard service is available.
        if (null == cmb) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(shareText);
        // couponInfo is added only to this copy of the product.
        ProductDetailBean productDetailBean = new ProductDetailBean().copyProduct(goodBean, couponBean);
        if (null != couponInfo) {
            productDetailBean.setCouponInfo(couponInfo);
        }
        sb.append(ShareViewHelpter.getShareDescription(activity, productDetailBean, shareMode, shareParamA, shareParamB));
        if (ShareTextSwitch.isShareTextEnabled(activity, goodBean.isPgGood()) && !TextUtils.isEmpty(shareUrl)) {
            sb.append("\n");
            sb.append(getResources().getString(R.string.share_editecontex, shareUrl));
        }
        cmb.setText(sb.toString());
        showTextSuccess();
    }

    /**
     * Failure and success differ only in status value, label string and flag icon; both stop the
     * spinner and recheck the share button.
     */
    private void showTextFailure() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 10074, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 2 marks failure, 1 success and 0 pending; updateShareButton, onDestroyView and the
        // timeout all read these values.
        textStatus = 2;
        textStatusView.setText(getString(R.string.download_text_fail));
        textStatusView.setTextColor(getResources().getColor(R.color.color_999999));
        textProgressIcon.clearAnimation();
        textProgressIcon.setVisibility(View.GONE);
        textFlagIcon.setVisibility(View.VISIBLE);
        textFlagIcon.setImageResource(R.mipmap.download_failed);
        updateShareButton();
    }

    private void showTextSuccess() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 10075, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        textStatus = 1;
        textStatusView.setText(getString(R.string.download_text_success));
        textStatusView.setTextColor(getResources().getColor(R.color.color_999999));
        textProgressIcon.clearAnimation();
        textProgressIcon.setVisibility(View.GONE);
        textFlagIcon.setVisibility(View.VISIBLE);
        textFlagIcon.setImageResource(R.mipmap.download_succeeded);
        updateShareButton();
    }

    /**
     * Queues the video with DownloadManager into the public Movies directory, named with the
     * current time in milliseconds plus ".mp4". The download is hidden from the Downloads UI and
     * open to the media scanner. Completion is reported by the registered receiver, and a 30 000
     * ms delayed message covers the case where it never comes.
     */
    private void startVideoDownload() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 10076, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null == getActivity()) {
            return;
        }
        // An empty URL fails the video row at once and queues nothing, so downloadReceiver stays
        // null.
        if (TextUtils.isEmpty(videoUrl)) {
            showVideoFailure();
            return;
        }
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Without the service the method returns with the video row still pending and no timeout
        // posted.
        if (null == downloadManager) {
            return;
        }
        Uri uri = Uri.parse(videoUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setVisibleInDownloadsUi(false);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, System.currentTimeMillis() + ".mp4");
        request.allowScanningByMediaScanner();
        downloadId = downloadManager.enqueue(request);
        // 30秒内未完成则视为下载失败
        timeoutHandler.sendEmptyMessageDelayed(1, 30 * 1000);
        // Registered after enqueue on the activity given to newInstance; onDestroyView unregisters
        // it on that same activity.
        downloadReceiver = new VideoDownloadReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        activity.registerReceiver(downloadReceiver, filter);
    }

    /**
     * Called by the completion receiver; status 1 also tells onDestroyView to keep the finished
     * file rather than remove it.
     */
    private void showVideoSuccess() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 10077, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        videoStatus = 1;
        videoProgressIcon.clearAnimation();
        videoProgressIcon.setVisibility(View.GONE);
        videoFlagIcon.setVisibility(View.VISIBLE);
        videoFlagIcon.setImageResource(R.mipmap.download_succeeded);
        videoStatusView.setText(getString(R.string.download_video_success));
        videoStatusView.setTextColor(getResources().getColor(R.color.color_999999));
        updateShareButton();
    }

    /**
     * Reached from an empty URL, a failed-download broadcast or the timeout; the timeout checks
     * videoStatus first, so a settled row is not turned into a failure.
     */
    private void showVideoFailure() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 10078, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        videoStatus = 2;
        videoProgressIcon.clearAnimation();
        videoProgressIcon.setVisibility(View.GONE);
        videoFlagIcon.setVisibility(View.VISIBLE);
        videoFlagIcon.setImageResource(R.mipmap.download_failed);
        videoStatusView.setText(getString(R.string.download_video_fail));
        videoStatusView.setTextColor(getResources().getColor(R.color.color_999999));
        updateShareButton();
    }

    /**
     * Builds the share graphic view, then either fills it from a cached link for this commodity
     * and supplier or requests a new link. It uses CreatePgsShareTask when goodBean.isPgGood() is
     * true and CreateShareLinkTask otherwise. Both paths go on to settle the code row and the text
     * row.
     */
    private void prepareShare() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 10079, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null == getActivity()) {
            return;
        }
        ProductDetailBean productDetailBean = new ProductDetailBean().copyProduct(goodBean, couponBean);
        ShareInfoBean shareInfo = ShareViewHelpter.buildShareInfo(productDetailBean, goodBean.getImgUrl());
        // Built before the cache lookup, so the cached and requested paths fill the same
        // container.
        final ViewGroup container = ShareViewHelpter.createShareGraphicView(activity, productDetailBean, null, shareInfo, shareMode, shareParamA, shareParamB);
        // 分享链接按 商品编码_供应商编码 缓存
        if (shareLinkCache.containsKey(goodBean.getCommodityCode() + "_" + goodBean.getSupplierCode())) {
            // Key example: commodity code "100" and supplier code "200" give "100_200". The map is
            // a field of this dialog, so only links stored by this instance are found.
            CreateShareLinkBean shareLink = shareLinkCache.get(goodBean.getCommodityCode() + "_" + goodBean.getSupplierCode());
            loadShareView(container, shareLink);
            copyShareContent(shareLink.getShareUrl());
            return;
        }
        if (goodBean.isPgGood()) {
            requestShareLinkPg(goodBean, container);
        } else {
            requestShareLinkNonPg(goodBean, container);
        }
    }

    /**
     * Saves every picture URL through BitmapDownloadUtils.saveShareImage on a new thread. The
     * first URL that returns an empty path fails the whole row and stops the loop; only when every
     * URL succeeds is the row marked done. Both results are posted back to the UI thread by
     * showPicFailure and showPicSuccess.
     */
    private void checkPicturesCached() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 10080, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null or empty list fails at once on the calling thread.
        if (null == picUrls || picUrls.isEmpty()) {
            showPicFailure();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, redirect, false, 10095, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                for (String url : picUrls) {
                    if (TextUtils.isEmpty(BitmapDownloadUtils.saveShareImage(activity, url))) {
                        showPicFailure();
                        return;
                    }
                }
                showPicSuccess();
            }
        }).start();
    }

    /**
     * Asks ShareViewHelpter to fill the container with the QR code for the link, and on completion
     * draws the container to a bitmap. The bitmap goes to Utils.saveBitmapAndScan on a worker
     * thread only when canSaveImage allows it. The code row is marked successful whether or not
     * that save ran, and fails only when the link or the bitmap is null.
     */
    private void loadShareView(final ViewGroup container, CreateShareLinkBean shareLink) {
        if (PatchProxy.proxy(new Object[]{container, shareLink}, this, redirect, false, 10081, new Class[]{ViewGroup.class, CreateShareLinkBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null == shareLink) {
            showCodeResult(false);
            return;
        }
        // A dialog with no activity returns here without settling the code row.
        if (null == getActivity()) {
            return;
        }
        ShareViewHelpter.loadQrCodeAndFill(activity, container, goodBean.isPgGood(), shareLink, new ShareViewHelpter.LoadCompleteResult() {
            @Override
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, redirect, false, 10096, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Capture runs on the thread that delivers onComplete, before the worker thread
                // starts.
                final Bitmap bitmap = captureView(container);
                if (null != bitmap) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, redirect, false, 10097, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            if (canSaveImage(goodBean.getCommodityPrice(), goodBean.getSaleStatus())) {
                                // Named with the current time in milliseconds plus
                                // "_shareCommodity.jpg".
                                Utils.saveBitmapAndScan(activity, bitmap, System.currentTimeMillis() + "_shareCommodity.jpg");
                            }
                            showCodeResult(true);
                        }
                    }).start();
                } else {
                    showCodeResult(false);
                }
            }
        });
    }

    /**
     * Posts through runOnUiThread because it is called from the worker thread in loadShareView as
     * well as from the main thread; it does nothing once the dialog has no activity.
     */
    private void showCodeResult(final boolean success) {
        if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, redirect, false, 10082, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null == getActivity()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, redirect, false, 10098, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (success) {
                    codeStatus = 1;
                    codeProgressIcon.clearAnimation();
                    codeProgressIcon.setVisibility(View.GONE);
                    codeFlagIcon.setVisibility(View.VISIBLE);
                    codeFlagIcon.setImageResource(R.mipmap.download_succeeded);
                    codeStatusView.setText(getString(R.string.download_code_success));
                    codeStatusView.setTextColor(getResources().getColor(R.color.color_999999));
                    updateShareButton();
                } else {
                    codeStatus = 2;
                    codeProgressIcon.clearAnimation();
                    codeProgressIcon.setVisibility(View.GONE);
                    codeFlagIcon.setVisibility(View.VISIBLE);
                    codeFlagIcon.setImageResource(R.mipmap.download_failed);
                    codeStatusView.setText(getString(R.string.download_code_fail));
                    codeStatusView.setTextColor(getResources().getColor(R.color.color_999999));
                    updateShareButton();
                }
            }
        });
    }

    /**
     * Sends the share-link request for a product where isPgGood() is false. The container rides
     * along as the task tag so ShareLinkResultListener can fill it, and id 8585 is what the
     * listener checks. isActivity is "1" when an activity id exists and "" otherwise. The last
     * parameter is "0" when couponBean is null and its coupon show type otherwise.
     */
    private void requestShareLinkNonPg(FloorItemGoodBean goodBean, ViewGroup container) {
        if (PatchProxy.proxy(new Object[]{goodBean, container}, this, redirect, false, 10083, new Class[]{FloorItemGoodBean.class, ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        CreateShareLinkTask request = new CreateShareLinkTask();
        request.setDataFlowId(sourcePage);
        request.setId(8585);
        request.setTag(container);
        String isActivity = "";
        if (!TextUtils.isEmpty(goodBean.getActivityId())) {
            isActivity = "1";
        }
        request.setParams(goodBean.getCommodityCode(), goodBean.getSupplierCode(), goodBean.getActivityId(), isActivity, goodBean.getCommodityType(), null, goodBean.getCouponActiveId(), null == couponBean ? "0" : couponBean.getCouponShowType());
        request.setOnResultListener(new ShareLinkResultListener(this));
        request.setLoadingType(0);
        request.execute();
    }

    /**
     * Same flow as requestShareLinkNonPg, but it also sends the pg action id and turns a null
     * coupon active id into "".
     */
    private void requestShareLinkPg(FloorItemGoodBean goodBean, ViewGroup container) {
        if (PatchProxy.proxy(new Object[]{goodBean, container}, this, redirect, false, 10084, new Class[]{FloorItemGoodBean.class, ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        CreatePgsShareTask request = new CreatePgsShareTask();
        request.setDataFlowId(sourcePage);
        request.setId(8585);
        request.setTag(container);
        String isActivity = "";
        if (!TextUtils.isEmpty(goodBean.getActivityId())) {
            isActivity = "1";
        }
        request.setParams(goodBean.getCommodityCode(), goodBean.getSupplierCode(), goodBean.getActivityId(), isActivity, goodBean.getCommodityType(),
                goodBean.getPgActionId(), goodBean.getCouponActiveId() != null ? goodBean.getCouponActiveId() : "");
        request.setOnResultListener(new ShareLinkResultListener(this));
        request.setLoadingType(0);
        request.execute();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 10085, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        // Width is 72% of the screen width, truncated to int: a 1080 px screen gives 777 px.
        // Height wraps the content.
        if (null != getDialog().getWindow()) {
            getDialog().getWindow().setLayout((int) (ScreenUtils.getScreenWidth(activity) * 0.72), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 10086, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        clearAnimations();
        // Unregisters only when a download was queued, since only then was the receiver
        // registered.
        if (null != downloadReceiver && null != activity) {
            activity.unregisterReceiver(downloadReceiver);
        }
        // Any video not yet successful, whether pending or failed, is removed from
        // DownloadManager; a successful one is kept.
        if (videoStatus != 1) {
            cancelVideoDownload();
        }
        // Dropping the pending timeout message keeps it from acting on a dialog whose view is
        // gone.
        if (null != timeoutHandler) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    private void clearAnimations() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 10087, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        textProgressIcon.clearAnimation();
        videoProgressIcon.clearAnimation();
        codeProgressIcon.clearAnimation();
        picProgressIcon.clearAnimation();
    }

    /**
     * Listens for DownloadManager completion broadcasts, which arrive for any download. It queries
     * the status of this dialog's downloadId to settle the video row, and holds the dialog only
     * through a weak reference.
     */
    private static class VideoDownloadReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect redirect;
        private WeakReference<DownloadMaterialDialog> dialogRef;

        private VideoDownloadReceiver(DownloadMaterialDialog context) {
            super();
            dialogRef = new WeakReference<>(context);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, redirect, false, 10103, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService
                        (Context.DOWNLOAD_SERVICE);
                if (null == downloadManager) {
                    return;
                }
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(dialogRef.get().downloadId);
                Cursor cursor = downloadManager.query(query);
                // Only the first row is read because the query filters by one id. Running, pending
                // and paused states leave the row pending, for the timeout to settle.
                if (null != cursor && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = cursor.getInt(columnIndex);
                    int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                    int reason = cursor.getInt(columnReason);
                    switch (status) {
                        case DownloadManager.STATUS_RUNNING:
                        case DownloadManager.STATUS_PENDING:
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            break;
                        case DownloadManager.STATUS_FAILED:
                            if (null != dialogRef.get()) {
                                dialogRef.get().showVideoFailure();
                            }
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            if (null != dialogRef.get()) {
                                dialogRef.get().showVideoSuccess();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Receives the result of either share-link task. A response is accepted only when it carries a
     * CreateShareLinkBean with a non-empty SpQRCode; the link is then copied, cached and loaded
     * into the container from the task tag. Any other outcome fails the code row and copies the
     * text without a link.
     */
    private static class ShareLinkResultListener implements SuningNetTask.OnResultListener {
        public static ChangeQuickRedirect redirect;
        private WeakReference<DownloadMaterialDialog> dialogRef;

        private ShareLinkResultListener(DownloadMaterialDialog context) {
            super();
            dialogRef = new WeakReference<>(context);
        }

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (PatchProxy.proxy(new Object[]{task, result}, this, redirect, false, 10102, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                return;
            }
            if (null == task || null == result) {
                return;
            }
            // 8585 is the id both request methods set.
            if (task.getId() == 8585) {
                if (result.isSuccess()) {
                    if (null == dialogRef.get()) {
                        return;
                    }
                    if (null == result.getData() || !(result.getData() instanceof CreateShareLinkBean)) {
                        dialogRef.get().showCodeResult(false);
                        // An empty link still lets copyShareContent succeed when shareText is
                        // non-empty.
                        dialogRef.get().copyShareContent("");
                        return;
                    }
                    CreateShareLinkBean shareLinkBean = (CreateShareLinkBean) result.getData();
                    if (shareLinkBean == null || TextUtils.isEmpty(shareLinkBean.getSpQRCode())) {
                        dialogRef.get().showCodeResult(false);
                        dialogRef.get().copyShareContent("");
                        return;
                    }
                    dialogRef.get().copyShareContent(shareLinkBean.getShareUrl());
                    FloorItemGoodBean goodBean = dialogRef.get().goodBean;
                    // Only links that carry a QR code reach the cache.
                    if (null != goodBean && !TextUtils.isEmpty(shareLinkBean.getSpQRCode())) {
                        dialogRef.get().shareLinkCache.put(goodBean.getCommodityCode() + "_" + goodBean.getSupplierCode(), shareLinkBean);
                    }
                    // The tag is the container set by requestShareLinkNonPg or requestShareLinkPg.
                    ViewGroup container = (ViewGroup) task.getTag();
                    dialogRef.get().loadShareView(container, shareLinkBean);
                } else {
                    DownloadMaterialDialog dialog = dialogRef.get();
                    if (null == dialog) {
                        return;
                    }
                    dialog.showCodeResult(false);
                    dialog.copyShareContent("");
                }
            }
        }
    }

    /**
     * Handles the delayed what == 1 message posted by startVideoDownload. It is created in
     * onCreateView, so it uses that thread's looper, and it holds the dialog only through a weak
     * reference.
     */
    private static class DownloadTimeoutHandler extends Handler {
        public static ChangeQuickRedirect redirect;
        WeakReference<DownloadMaterialDialog> dialogRef;

        DownloadTimeoutHandler(DownloadMaterialDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, redirect, false, 10101, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (null != dialogRef && null != dialogRef.get() && null != dialogRef.get().activity) {
                        // A settled video row (1 or 2) ends the check, so a download that finished
                        // within 30 seconds is left alone.
                        if (dialogRef.get().videoStatus != 0) {
                            return;
                        }
                        DownloadManager downloadManager = (DownloadManager) dialogRef.get().activity.getSystemService
                                (Context.DOWNLOAD_SERVICE);
                        if (null == downloadManager) {
                            return;
                        }
                        // The download is removed before the row is marked failed, so the
                        // receiver's query for that id no longer finds it.
                        downloadManager.remove(dialogRef.get().downloadId);
                        dialogRef.get().showVideoFailure();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Removes the queued download by id through the activity's DownloadManager; it does nothing
     * when the activity or the service is missing.
     */
    private void cancelVideoDownload() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 10090, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != activity) {
            DownloadManager manager = (DownloadManager) activity.getSystemService
                    (Context.DOWNLOAD_SERVICE);
            if (null != manager) {
                manager.remove(downloadId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, redirect, false, 10091, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both buttons first record a click statistic with fixed keys plus the commodity and
        // supplier codes.
        switch (v.getId()) {
            case R.id.btn_share2wx:
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aHfmvRaAAA").withTitle("xiazaisucai").withSubtitle("quweixinfenxiang").withCategory(
                        goodBean.getCommodityCode()).withShopName(goodBean.getSupplierCode()).withShopId(goodBean.getSupplierCode())
                        .build());
                // Leaves the dialog open and hands off to ShareUtils.openWeiXin.
                ShareUtils.openWeiXin(activity);
                break;
            case R.id.btn_cancel:
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aHfmvRaAAA").withTitle("xiazaisucai").withSubtitle("quxiao").withCategory(
                        goodBean.getCommodityCode()).withShopName(goodBean.getSupplierCode()).withShopId(goodBean.getSupplierCode()).build());
                // When the dialog sits over VideoPlayerActivity, the player gets
                // pausePlayerOnClose through setPlaying and is told to resume before the dialog
                // closes.
                if (null != activity && activity instanceof VideoPlayerActivity) {
                    ((VideoPlayerActivity) activity).setPlaying(pausePlayerOnClose);
                    ((VideoPlayerActivity) activity).resumePlayback();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Failures count as settled: text 1, video 2, code 1 and pic 2 shows the button, while any 0
     * hides it.
     */
    private void updateShareButton() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 10092, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (textStatus != 0 && videoStatus != 0 && codeStatus != 0 && picStatus != 0) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Public and posted to the UI thread because the picture thread calls it; it is skipped when
     * the dialog has no activity.
     */
    public void showPicFailure() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 10093, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null == getActivity()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, redirect, false, 10099, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                picStatus = 2;
                picProgressIcon.clearAnimation();
                picProgressIcon.setVisibility(View.GONE);
                picFlagIcon.setVisibility(View.VISIBLE);
                picFlagIcon.setImageResource(R.mipmap.download_failed);
                picStatusView.setText(getString(R.string.download_pic_fail));
                picStatusView.setTextColor(getResources().getColor(R.color.color_999999));
                updateShareButton();
            }
        });
    }

    /**
     * Counterpart of showPicFailure, reached only after every picture URL saved successfully.
     */
    public void showPicSuccess() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 10094, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null == getActivity()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, redirect, false, 10100, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                picStatus = 1;
                picProgressIcon.clearAnimation();
                picProgressIcon.setVisibility(View.GONE);
                picFlagIcon.setVisibility(View.VISIBLE);
                picFlagIcon.setImageResource(R.mipmap.download_succeeded);
                picStatusView.setText(getString(R.string.download_pic_success));
                picStatusView.setTextColor(getResources().getColor(R.color.color_999999));
                updateShareButton();
            }
        });
    }

    /**
     * Allows saving the captured share image only for a non-zero price and a sale state of 0. A
     * price that Utils.isZeroPrice accepts, or any other sale state, returns false.
     */
    private boolean canSaveImage(String price, int saleState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{price, new Integer(saleState)}, this, redirect, false, 10088, new Class[]{String.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (Utils.isZeroPrice(price)) {
            // 不保存商品图
            return false;
        }
        if (saleState != 0) {
            return false;
        }
        return true;
    }

    // 截图(绘制到bitmap)
    public static Bitmap captureView(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, redirect, true, 10089, new Class[]{View.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        if (null == view) {
            return null;
        }
        // Both measure specs are 0, which is MeasureSpec.UNSPECIFIED, so the view takes its wanted
        // size. It is then laid out at that size and drawn into an ARGB_8888 bitmap of the same
        // size. A zero measured width or height makes Bitmap.createBitmap throw.
        view.measure(0, 0);
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is filled first because a new ARGB_8888 bitmap starts fully transparent.
        canvas.drawColor(Color.WHITE);
        view.layout(0, 0, w, h);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Per-row state: 0 pending, 1 succeeded, 2 failed. Text and video are set on the main thread,
     * while code and pic are set inside runOnUiThread.
     */
    private int textStatus = 0;
    private int videoStatus = 0;
    private int codeStatus = 0;
    private int picStatus = 0;

    /**
     * Share links keyed by commodity code and supplier code joined with "_"; filled only by
     * ShareLinkResultListener and read by prepareShare.
     */
    private HashMap<String, CreateShareLinkBean> shareLinkCache = new HashMap<>();
}
