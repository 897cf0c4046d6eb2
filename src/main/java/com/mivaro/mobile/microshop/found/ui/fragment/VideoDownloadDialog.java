/*
 * Shows a progress dialog that, once its view is created, starts three jobs at once: a video
 * download through the system DownloadManager, a share-link request whose result fills an
 * off-screen QR-code poster and the clipboard text, and a background save of the supplied images.
 * It marks each row as spinning, succeeded or failed. Each outcome is written into one of four
 * state ints (0 pending, 1 success, 2 failed), and updateShareButton then reveals the share button
 * only once none is still 0. Network results, the download-complete broadcast and the 30-second
 * timeout reach the dialog through weak references. Inputs come from newInstance, and setMode and
 * setPageTag must be called before the view is created because view setup and the share request
 * read them.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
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
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.BitmapDownloadUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.weex.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 视频触发转发
 */
public class VideoDownloadDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Created in onCreateView, which runs before onViewCreated calls startVideoDownload, so the
     * timeout message always has a handler to go to.
     */
    private DownloadHandler downloadHandler;
    /**
     * Passed back to VideoPlayerActivity.setPlaying when the dialog is cancelled.
     */
    private boolean fromPlayer;
    /**
     * The activity from newInstance is used for system services, receiver registration and share
     * helpers. getActivity() is only checked to see whether the fragment is still attached.
     */
    private Activity activity;
    /**
     * Set only when a download is enqueued. While it stays null, onDestroyView has no receiver to
     * unregister.
     */
    private DownloadReceiver2 downloadReceiver;
    /**
     * Id returned by DownloadManager.enqueue. The receiver query, the timeout and cancelDownload
     * all act on this id, and it stays 0 until a download is enqueued.
     */
    private long downloadId;

    LinearLayout textLayout;

    LinearLayout videoLayout;

    LinearLayout codeLayout;

    LinearLayout picLayout;

    private ImageView processText;
    private ImageView processVideo;
    private ImageView processCode;
    private ImageView processPic;

    private ImageView flagText;
    private ImageView flagVideo;
    private ImageView flagCode;
    private ImageView flagPic;

    private TextView tvText;
    private TextView tvVideo;
    private TextView tvCode;
    private TextView tvPic;

    private Button btnShareToWx;

    private String shareContent;
    private String downloadUrl;
    private ArrayList<String> imageUrls;
    private FloorItemGoodBean goodBean = new FloorItemGoodBean();
    private HomeCouponItemInfoBean couponBean = new HomeCouponItemInfoBean();
    private CommodityCoupon couponInfo;
    private int channelType;
    private long channelId;
    private long extraId;

    /**
     * Row states shared by all jobs: 0 pending, 1 succeeded, 2 failed. Every place that sets one
     * calls updateShareButton afterwards.
     */
    private int textState = 0;
    private int videoState = 0;
    private int codeState = 0;
    private int picState = 0;

    /**
     * Keyed by commodity code + "_" + supplier code, e.g. "100_7". It is filled only by
     * ShareResultListener when a non-empty QR code came back, and it lives as long as this dialog
     * instance.
     */
    private HashMap<String, CreateShareLinkBean> shareLinkCache = new HashMap<>();
    private String pageTag;

    /**
     * Mode 3 hides the video, code and picture rows and reuses the text row to report the video
     * download. Any other value shows all four rows. It is read in bindViews and onViewCreated, so
     * it must be set before the view is created.
     */
    private int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Copies every argument straight into fields; none of them go through the fragment's arguments
     * bundle.
     */
    public static VideoDownloadDialog newInstance(FloorItemGoodBean goodBean, HomeCouponItemInfoBean couponItemInfoBean, CommodityCoupon couponInfo, String shareContent, String downloadUrl, ArrayList<String> imageUrls, boolean fromPlayer, Activity activity, int channelType, long channelId, long extraId) {
        VideoDownloadDialog videoTriggerTransmitDialog = new VideoDownloadDialog();
        videoTriggerTransmitDialog.shareContent = shareContent;
        videoTriggerTransmitDialog.downloadUrl = downloadUrl;
        videoTriggerTransmitDialog.imageUrls = imageUrls;
        videoTriggerTransmitDialog.goodBean = goodBean;
        videoTriggerTransmitDialog.couponBean = couponItemInfoBean;
        videoTriggerTransmitDialog.couponInfo = couponInfo;
        videoTriggerTransmitDialog.fromPlayer = fromPlayer;
        videoTriggerTransmitDialog.activity = activity;
        videoTriggerTransmitDialog.channelType = channelType;
        videoTriggerTransmitDialog.channelId = channelId;
        videoTriggerTransmitDialog.extraId = extraId;
        return videoTriggerTransmitDialog;
    }

    @Override
    public String getTagName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_video_download, container, false);
        // Removes the title bar; the transparent background below lets the inflated layout's own
        // shape show.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        initViews(root);
        // The handler only needs to exist before onViewCreated, which is where the download and
        // its timeout start.
        downloadHandler = new DownloadHandler(this);
        return root;
    }

    private void initViews(View view) {
        bindViews(view);
        bindClickListeners(view);
        startLoadingAnimation();
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    private void bindViews(View view) {
        textLayout = view.findViewById(R.id.text_layout);
        videoLayout = view.findViewById(R.id.video_layout);
        codeLayout = view.findViewById(R.id.code_layout);
        picLayout = view.findViewById(R.id.pic_layout);

        processText = view.findViewById(R.id.process_text);
        processVideo = view.findViewById(R.id.process_video);
        processCode = view.findViewById(R.id.process_code);
        processPic = view.findViewById(R.id.process_pic);

        flagText = view.findViewById(R.id.flag_text);
        flagVideo = view.findViewById(R.id.flag_video);
        flagCode = view.findViewById(R.id.flag_code);
        flagPic = view.findViewById(R.id.flag_pic);

        tvText = view.findViewById(R.id.tv_text);
        tvVideo = view.findViewById(R.id.tv_video);
        tvCode = view.findViewById(R.id.tv_code);
        tvPic = view.findViewById(R.id.tv_pic);

        btnShareToWx = view.findViewById(R.id.btn_share2wx);
        // The rows are hidden or shown here, but all three jobs still run in every mode, so their
        // states still gate the share button.
        if (mode == 3) {
            videoLayout.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
            picLayout.setVisibility(View.GONE);
        } else {
            videoLayout.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);
            picLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindClickListeners(View view) {
        btnShareToWx.setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * One Animation instance drives all four spinners. Each row clears its own spinner when it
     * resolves. Without an attached activity no animation starts, but the rows can still resolve.
     */
    private void startLoadingAnimation() {
        if (getActivity() == null) {
            return;
        }
        Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.video_download);
        rotate.setFillAfter(false);
        processText.startAnimation(rotate);
        processVideo.startAnimation(rotate);
        processCode.startAnimation(rotate);
        processPic.startAnimation(rotate);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every row starts in the pending look: result icon hidden, spinner shown.
        flagText.setVisibility(View.GONE);
        flagVideo.setVisibility(View.GONE);
        flagCode.setVisibility(View.GONE);
        flagPic.setVisibility(View.GONE);

        processText.setVisibility(View.VISIBLE);
        processVideo.setVisibility(View.VISIBLE);
        processCode.setVisibility(View.VISIBLE);
        processPic.setVisibility(View.VISIBLE);

        // In mode 3 the text row shows the video-downloading label because the video outcome is
        // reported on that row.
        if (mode != 3) {
            tvText.setText(getString(R.string.download_text_ing));
        } else {
            tvText.setText(getString(R.string.download_video_ing));
        }

        tvVideo.setText(getString(R.string.download_video_ing));
        tvCode.setText(getString(R.string.download_code_ing));
        tvPic.setText(getString(R.string.download_pic_ing));

        // Hidden until updateShareButton finds all four states resolved.
        btnShareToWx.setVisibility(View.GONE);

        startDownloads();
    }

    /**
     * The text row has no job of its own. It is resolved by copyShareContent, which runs from the
     * share-link path started by prepareShareImage.
     */
    private void startDownloads() {
        startVideoDownload();
        prepareShareImage();
        checkImagesCached();
    }

    /**
     * Builds the clipboard text from shareContent, then the share description for the product and
     * channel, then an optional line carrying the share URL. The text row is marked as succeeded
     * unless the mode is 3.
     */
    private void copyShareContent(String shareUrl) {
        if (getActivity() == null) {
            return;
        }
        // The text row fails only when both the content and the URL are empty outside mode 3. For
        // example, shareContent "" with shareUrl "" in mode 1 marks the row failed. In mode 3 the
        // copy goes ahead and leaves the row to the video result.
        if (TextUtils.isEmpty(shareContent) && TextUtils.isEmpty(shareUrl) && mode != 3) {
            showTextFailed();
            return;
        }
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb == null) {
            return;
        }
        StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append(shareContent);
        // A separately supplied couponInfo replaces whatever coupon the copied product carries
        // before the description is built.
        ProductDetailBean productDetailBean = new ProductDetailBean().copyProduct(goodBean, couponBean);
        if (couponInfo != null) {
            productDetailBean.setCouponInfo(couponInfo);
        }
        String shareDescription = ShareViewHelpter.getShareDescription(activity, productDetailBean, channelType, channelId, extraId);
        contentBuilder.append(shareDescription);
        // The URL line is added only when ShareTextSwitch allows share text for this kind of good
        // and a URL exists. Failure paths pass "", so they never get this line.
        if (ShareTextSwitch.isShareTextEnabled(activity, goodBean.isPgGood()) && !TextUtils.isEmpty(shareUrl)) {
            contentBuilder.append("\n");
            contentBuilder.append(getResources().getString(R.string.share_editecontex, shareUrl));
        }
        // Setting the clipboard replaces whatever the user had copied before.
        cmb.setText(contentBuilder.toString());
        // In mode 3 the text row belongs to the video download, so a clipboard success must not
        // mark it as done.
        if (mode != 3) {
            showTextSuccess();
        }
    }

    private void showTextFailed() {
        // Sets the state before refreshing the button, so updateShareButton already sees this row
        // as resolved.
        textState = 2;
        tvText.setText(getString(R.string.download_text_fail));
        tvText.setTextColor(getResources().getColor(R.color.color_999999));
        processText.clearAnimation();
        processText.setVisibility(View.GONE);
        flagText.setVisibility(View.VISIBLE);
        flagText.setImageResource(R.mipmap.download_failed);
        updateShareButton();
    }

    private void showTextSuccess() {
        textState = 1;
        tvText.setText(getString(R.string.download_text_success));
        tvText.setTextColor(getResources().getColor(R.color.color_999999));
        processText.clearAnimation();
        processText.setVisibility(View.GONE);
        flagText.setVisibility(View.VISIBLE);
        flagText.setImageResource(R.mipmap.download_succeeded);
        updateShareButton();
    }

    /**
     * An empty URL fails the video row at once. Otherwise the video is queued into the public
     * Movies directory under a millisecond timestamp name, hidden from the downloads UI and made
     * visible to the media scanner.
     */
    private void startVideoDownload() {
        if (getActivity() == null) {
            return;
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            onVideoDownloadFailed();
            return;
        }
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            return;
        }
        Uri uri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setVisibleInDownloadsUi(false);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, System.currentTimeMillis() + ".mp4");
        request.allowScanningByMediaScanner();
        downloadId = dm.enqueue(request);

        // Message 1 is the timeout, after 30 * 1000 = 30000 ms. DownloadHandler fails the row if
        // no broadcast has resolved it by then.
        downloadHandler.sendEmptyMessageDelayed(1, 30 * 1000);

        // The receiver listens for every completed download, and DownloadReceiver2 filters the
        // results by downloadId.
        downloadReceiver = new DownloadReceiver2(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        activity.registerReceiver(downloadReceiver, filter);
    }

    /**
     * In mode 3 the text row stands for the video, so its state and look are updated together with
     * a toast. Otherwise only the video row changes.
     */
    private void onVideoDownloadSuccess() {
        videoState = 1;
        if (mode == 3) {
            SuningToaster.showMessage(activity, getString(R.string.download_video_success));
            textState = 1;
            tvText.setText(getString(R.string.download_video_success));
            tvText.setTextColor(getResources().getColor(R.color.color_999999));
            processText.clearAnimation();
            processText.setVisibility(View.GONE);
            flagText.setVisibility(View.VISIBLE);
            flagText.setImageResource(R.mipmap.download_succeeded);
        } else {
            processVideo.clearAnimation();
            processVideo.setVisibility(View.GONE);
            flagVideo.setVisibility(View.VISIBLE);
            flagVideo.setImageResource(R.mipmap.download_succeeded);
            tvVideo.setText(getString(R.string.download_video_success));
            tvVideo.setTextColor(getResources().getColor(R.color.color_999999));
        }
        updateShareButton();
    }

    /**
     * Mirrors onVideoDownloadSuccess with failure icons. It is reached on an empty URL, a failed
     * status or the timeout.
     */
    private void onVideoDownloadFailed() {
        videoState = 2;
        if (mode == 3) {
            SuningToaster.showMessage(activity, getString(R.string.download_video_fail));
            textState = 2;
            tvText.setText(getString(R.string.download_video_fail));
            tvText.setTextColor(getResources().getColor(R.color.color_999999));
            processText.clearAnimation();
            processText.setVisibility(View.GONE);
            flagText.setVisibility(View.VISIBLE);
            flagText.setImageResource(R.mipmap.download_failed);
        } else {
            processVideo.clearAnimation();
            processVideo.setVisibility(View.GONE);
            flagVideo.setVisibility(View.VISIBLE);
            flagVideo.setImageResource(R.mipmap.download_failed);
            tvVideo.setText(getString(R.string.download_video_fail));
            tvVideo.setTextColor(getResources().getColor(R.color.color_999999));
        }
        updateShareButton();
    }

    /**
     * Builds the poster view off screen, then either fills it from a cached share link or requests
     * one. Each path ends in renderShareView and copyShareContent, so the code and text rows are
     * both resolved.
     */
    private void prepareShareImage() {
        if (getActivity() == null) {
            return;
        }
        ProductDetailBean bean = new ProductDetailBean().copyProduct(goodBean, couponBean);
        ShareInfoBean shareBean = ShareViewHelpter.buildShareInfo(bean, goodBean.getImgUrl());
        final ViewGroup graphicView = ShareViewHelpter.createShareGraphicView(activity, bean, null, shareBean, channelType, channelId, extraId);
        // A cache hit skips the network entirely. The key must match the one ShareResultListener
        // writes.
        if (shareLinkCache.containsKey(goodBean.getCommodityCode() + "_" + goodBean.getSupplierCode())) {
            CreateShareLinkBean cacheData = shareLinkCache.get(goodBean.getCommodityCode() + "_" + goodBean.getSupplierCode());
            renderShareView(graphicView, cacheData);
            copyShareContent(cacheData.getShareUrl());
        } else {
            // Goods flagged by isPgGood use the second request type, which also sends a pg action
            // id.
            if (!goodBean.isPgGood()) {
                requestShareQrCode(goodBean, graphicView);
            } else {
                requestPgShareQrCode(goodBean, graphicView);
            }
        }
    }

    /**
     * A null or empty list fails the picture row right away, on the calling thread. Otherwise a
     * worker thread saves each URL in turn.
     */
    private void checkImagesCached() {
        if (imageUrls == null || imageUrls.isEmpty()) {
            onPicFailed();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The first URL that yields an empty saved path stops the loop and fails the whole
                // row. Only when every image saves does the row succeed.
                for (String imageUrl : imageUrls) {
                    String imagePath = BitmapDownloadUtils.saveShareImage(activity, imageUrl);
                    if (TextUtils.isEmpty(imagePath)) {
                        onPicFailed();
                        return;
                    }
                }
                onPicSuccess();
            }
        }).start();
    }

    /**
     * A null link bean fails the code row. Otherwise ShareViewHelpter fills the QR code into the
     * poster, and its completion callback captures the view as a bitmap.
     */
    private void renderShareView(final ViewGroup shareView, CreateShareLinkBean bean) {
        if (bean == null) {
            updateCodeState(false);
            return;
        }
        if (getActivity() == null) {
            return;
        }
        ShareViewHelpter.loadQrCodeAndFill(activity, shareView, goodBean.isPgGood(), bean, new ShareViewHelpter.LoadCompleteResult() {
            @Override
            public void onComplete() {
                // A null capture fails the code row. A non-null capture is handed to a worker
                // thread so that saving does not run on the callback's thread.
                final Bitmap bitmap = captureBitmap(shareView);
                if (bitmap != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The poster is saved to the gallery only when isShareBlocked returns
                            // true. The code row is marked as succeeded either way. For example, a
                            // non-zero price with saleStatus 0 saves the image.
                            if (isShareBlocked(goodBean.getCommodityPrice(), goodBean.getSaleStatus())) {
                                Utils.saveBitmapAndScan(activity, bitmap, System.currentTimeMillis() + "_shareCommodity.jpg");
                            }
                            updateCodeState(true);
                        }
                    }).start();
                } else {
                    updateCodeState(false);
                }
            }
        });
    }

    /**
     * Called from worker threads and callbacks, so the state write and view updates are posted to
     * the UI thread. Once detached, nothing is updated.
     */
    private void updateCodeState(final boolean success) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    codeState = 1;
                    processCode.clearAnimation();
                    processCode.setVisibility(View.GONE);
                    flagCode.setVisibility(View.VISIBLE);
                    flagCode.setImageResource(R.mipmap.download_succeeded);
                    tvCode.setText(getString(R.string.download_code_success));
                    tvCode.setTextColor(getResources().getColor(R.color.color_999999));
                    updateShareButton();
                } else {
                    codeState = 2;
                    processCode.clearAnimation();
                    processCode.setVisibility(View.GONE);
                    flagCode.setVisibility(View.VISIBLE);
                    flagCode.setImageResource(R.mipmap.download_failed);
                    tvCode.setText(getString(R.string.download_code_fail));
                    tvCode.setTextColor(getResources().getColor(R.color.color_999999));
                    updateShareButton();
                }
            }
        });
    }

    private void requestShareQrCode(FloorItemGoodBean bean, ViewGroup shareViewGroup) {
        CreateShareLinkTask task = new CreateShareLinkTask();
        task.setDataFlowId(pageTag);
        // 8585 is the id ShareResultListener checks; results carrying any other id are ignored.
        task.setId(8585);
        // The tag carries the poster view, so the listener can render into it without holding a
        // field.
        task.setTag(shareViewGroup);
        // isActivity is "1" when an activity id exists and "" otherwise.
        String isActivity = "";
        if (!TextUtils.isEmpty(bean.getActivityId())) {
            isActivity = "1";
        }
        // When couponBean is null the coupon show type is sent as "0".
        task.setParams(bean.getCommodityCode(), bean.getSupplierCode(), bean.getActivityId(), isActivity, bean.getCommodityType(), null, bean.getCouponActiveId(), couponBean == null ? "0" : couponBean.getCouponShowType());
        task.setOnResultListener(new ShareResultListener(this));
        task.setLoadingType(0);
        task.execute();
    }

    private void requestPgShareQrCode(FloorItemGoodBean bean, ViewGroup shareViewGroup) {
        CreatePgsShareTask task = new CreatePgsShareTask();
        task.setDataFlowId(pageTag);
        task.setId(8585);
        task.setTag(shareViewGroup);
        String isActivity = "";
        if (!TextUtils.isEmpty(bean.getActivityId())) {
            isActivity = "1";
        }
        // A null coupon active id is sent as "".
        task.setParams(bean.getCommodityCode(), bean.getSupplierCode(), bean.getActivityId(), isActivity, bean.getCommodityType(), bean.getPgActionId(), bean.getCouponActiveId() == null ? "" : bean.getCouponActiveId());
        task.setOnResultListener(new ShareResultListener(this));
        task.setLoadingType(0);
        task.execute();
    }

    /**
     * Handles both share-link tasks. Every failure branch fails the code row and copies text with
     * an empty URL, so the text row still resolves.
     */
    private static class ShareResultListener implements SuningNetTask.OnResultListener {

        /**
         * Weak reference so a late network result does not keep a dismissed dialog alive. A
         * cleared reference makes the result a no-op.
         */
        private WeakReference<VideoDownloadDialog> dialogRef;

        private ShareResultListener(VideoDownloadDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // Null tasks, null results and results with any other task id are ignored.
            if (task != null && result != null && task.getId() == 8585) {
                if (result.isSuccess()) {
                    if (dialogRef.get() == null) {
                        return;
                    }
                    // Success with missing data, or data of another type, counts as a failure.
                    if (result.getData() == null || !(result.getData() instanceof CreateShareLinkBean)) {
                        dialogRef.get().updateCodeState(false);
                        dialogRef.get().copyShareContent("");
                        return;
                    }

                    CreateShareLinkBean data = (CreateShareLinkBean) result.getData();
                    // A bean without a QR code is also a failure, even when it has a share URL.
                    if (data == null || TextUtils.isEmpty(data.getSpQRCode())) {
                        dialogRef.get().updateCodeState(false);

                        dialogRef.get().copyShareContent("");
                        return;
                    }

                    // Text is copied before caching and rendering, so the clipboard is set even if
                    // rendering later fails.
                    dialogRef.get().copyShareContent(data.getShareUrl());

                    // Only links with a QR code are cached, so later cache hits always render a
                    // code.
                    FloorItemGoodBean bean = dialogRef.get().goodBean;
                    if (bean != null && !TextUtils.isEmpty(data.getSpQRCode())) {
                        dialogRef.get().shareLinkCache.put(bean.getCommodityCode() + "_" + bean.getSupplierCode(), data);
                    }

                    // The same view that prepareShareImage passed in through setTag.
                    ViewGroup shareViewGroup = (ViewGroup) task.getTag();
                    dialogRef.get().renderShareView(shareViewGroup, data);
                } else {
                    // Non-success results are handled only while the dialog is still referenced.
                    if (dialogRef.get() == null) {
                        return;
                    }
                    dialogRef.get().updateCodeState(false);

                    dialogRef.get().copyShareContent("");
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // The width is 72% of the screen, truncated. For example, 1080 px gives 777.6 and
            // becomes 777. The height wraps the content.
            window.setLayout(((int) (ScreenUtils.getScreenWidth(activity) * 0.72)), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the spinners before the views go away.
        clearAnimations();
        // Unregisters only when a download was actually started.
        if (downloadReceiver != null && activity != null) {
            activity.unregisterReceiver(downloadReceiver);
        }
        // Any download that did not succeed, whether pending or failed, is removed from
        // DownloadManager so no partial file stays behind.
        if (videoState != 1) {
            cancelDownload();
        }
        // Drops a pending timeout so it cannot fire after the view is destroyed.
        if (downloadHandler != null) {
            downloadHandler.removeCallbacksAndMessages(null);
        }
    }

    private void clearAnimations() {
        processText.clearAnimation();
        processVideo.clearAnimation();
        processCode.clearAnimation();
        processPic.clearAnimation();
    }

    /**
     * Returns true only when Utils.isZeroPrice says the price is not zero and saleStatus is 0. For
     * example, a zero price returns false whatever the status is.
     */
    private boolean isShareBlocked(String amountInfo, int saleStatus) {
        if (!Utils.isZeroPrice(amountInfo) && saleStatus == 0) {
            return true;
        }
        return false;
    }

    /**
     * Renders a detached view to a bitmap. The view must measure non-zero in both dimensions,
     * because createBitmap rejects zero sizes.
     */
    protected static Bitmap captureBitmap(View view) {
        if (view == null) {
            return null;
        }
        // UNSPECIFIED lets the view take its natural size instead of being fitted to a parent.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white fill first, so transparent parts of the poster come out white rather than clear.
        canvas.drawColor(Color.WHITE);
        // Layout must follow measure, or the detached view has no bounds to draw into.
        view.layout(0, 0, measuredWidth, measuredHeight);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Removing a download that is still running stops it, and removing a finished one deletes its
     * file.
     */
    private void cancelDownload() {
        if (activity != null) {
            DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            if (dm != null) {
                dm.remove(downloadId);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both buttons record a click with the same fixed labels, differing only in subtitle, plus
        // the commodity and supplier codes.
        if (id == R.id.btn_share2wx) {
            UnionStatisticsUtil.trackClick(
                    new CommodityDetail2.Builder()
                            .withPrimaryKey("aHfmvRaAAA")
                            .withTitle("xiazaisucai")
                            .withSubtitle("quweixinfenxiang")
                            .withCategory(goodBean.getCommodityCode())
                            .withShopName(goodBean.getSupplierCode())
                            .withShopId(goodBean.getSupplierCode())
                            .build());

            // Hands off to the external share app. The dialog stays open.
            ShareUtils.openWeiXin(activity);

        } else if (id == R.id.btn_cancel) {
            UnionStatisticsUtil.trackClick(
                    new CommodityDetail2.Builder()
                            .withPrimaryKey("aHfmvRaAAA")
                            .withTitle("xiazaisucai")
                            .withSubtitle("quxiao")
                            .withCategory(goodBean.getCommodityCode())
                            .withShopName(goodBean.getSupplierCode())
                            .withShopId(goodBean.getSupplierCode())
                            .build());

            // When opened over the player, playback is restored to the state given in newInstance
            // before dismissing.
            if (activity != null && activity instanceof VideoPlayerActivity) {
                ((VideoPlayerActivity) activity).setPlaying(fromPlayer);
                ((VideoPlayerActivity) activity).resumePlayback();
            }
            dismiss();
        }
    }

    private void updateShareButton() {
        // A failed row counts as resolved. For example, states 1, 2, 1, 0 keep the button hidden,
        // and 1, 2, 1, 2 show it.
        if (textState == 0 || videoState == 0 || codeState == 0 || picState == 0) {
            btnShareToWx.setVisibility(View.GONE);
        } else {
            btnShareToWx.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fires for every completed download in the system. Only the row for this dialog's downloadId
     * is acted on.
     */
    private static class DownloadReceiver2 extends BroadcastReceiver {

        private WeakReference<VideoDownloadDialog> dialogRef;

        private DownloadReceiver2(VideoDownloadDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Other actions are ignored, though the filter registers only this one.
            if (TextUtils.equals(action, DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if (dm == null) {
                    return;
                }
                DownloadManager.Query query = new DownloadManager.Query();
                // The query is limited to this dialog's own download.
                query.setFilterById(dialogRef.get().downloadId);
                Cursor cursor = dm.query(query);
                // Statuses other than successful or failed leave the video row pending, so the
                // timeout can still resolve it.
                if (cursor != null && cursor.moveToFirst()) {
                    final int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = cursor.getInt(columnIndex);
                    int reasonId = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                    int reason = cursor.getInt(reasonId);
                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            if (dialogRef.get() != null) {
                                dialogRef.get().onVideoDownloadSuccess();
                            }
                            break;
                        case DownloadManager.STATUS_FAILED:
                            if (dialogRef.get() != null) {
                                dialogRef.get().onVideoDownloadFailed();
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Called from the image worker thread, so the update is posted to the UI thread.
     */
    public void onPicFailed() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                picState = 2;
                processPic.clearAnimation();
                processPic.setVisibility(View.GONE);
                flagPic.setVisibility(View.VISIBLE);
                flagPic.setImageResource(R.mipmap.download_failed);
                tvPic.setText(getString(R.string.download_pic_fail));
                tvPic.setTextColor(getResources().getColor(R.color.color_999999));
                updateShareButton();
            }
        });
    }

    /**
     * Reached only after every image URL saved with a non-empty path.
     */
    public void onPicSuccess() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                picState = 1;
                processPic.clearAnimation();
                processPic.setVisibility(View.GONE);
                flagPic.setVisibility(View.VISIBLE);
                flagPic.setImageResource(R.mipmap.download_succeeded);
                tvPic.setText(getString(R.string.download_pic_success));
                tvPic.setTextColor(getResources().getColor(R.color.color_999999));
                updateShareButton();
            }
        });
    }

    /**
     * Handles the timeout scheduled by startVideoDownload. It uses a static class with a weak
     * reference so a queued message does not hold the dialog.
     */
    private static class DownloadHandler extends Handler {

        WeakReference<VideoDownloadDialog> dialogRef;

        DownloadHandler(VideoDownloadDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // Acts only on message 1 while the dialog and its activity still exist.
            if (msg.what == 1 && dialogRef != null && dialogRef.get() != null && dialogRef.get().activity != null) {
                // A broadcast that already resolved the video row makes the timeout a no-op.
                if (dialogRef.get().videoState != 0) {
                    return;
                }
                DownloadManager dm = (DownloadManager) dialogRef.get().activity.getSystemService(Context.DOWNLOAD_SERVICE);
                if (dm == null) {
                    return;
                }
                // The queued download is removed before the row is failed, so it cannot later
                // report success.
                dm.remove(dialogRef.get().downloadId);
                dialogRef.get().onVideoDownloadFailed();
            }
        }
    }
}
