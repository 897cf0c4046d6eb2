/*
 * Dialog that reports the progress of saving a topic text and downloading pictures, and can also
 * download one file through the system DownloadManager. The state moves from SAVING to PROCESSING
 * to COMPLETE; the host drives it with showDownloadingState, updateProgress, showSuccessState and
 * showDownloadResult, after the dialog asks it to begin through onSaveStart. startDownload
 * enqueues a job that is saved as an .mp4 file, and a registered receiver records whether that job
 * succeeded or failed. When the view is destroyed the job is removed unless it succeeded. The
 * context must be set before the views are created and before startDownload; both factory methods
 * set it.
 */
package com.mivaro.mobile.microshop.found.ui.fragment;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.dialog.BaseDialog;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.weex.ScreenUtils;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;

/**
 * 下载弹框 图文
 */

public class DownloadGraphicDialog extends BaseDialog implements View.OnClickListener {


    /**
     * Uses the simple class name as the tag for this dialog.
     */
    @Override
    public String getDialogTag() {
        return this.getClass().getSimpleName();
    }

    /**
     * 保存话题
     */
    private static final int STATE_SAVING = 1;
    /**
     * 下载中
     */
    private static final int STATE_PROCESSING = 2;
    /**
     * 完成
     */
    private static final int STATE_COMPLETE = 3;


    /**
     * picCount of 0 hides the picture row in the downloading and result states, and serves as the
     * upper bound in the progress text.
     */
    private String topic;
    private int picCount;
    /**
     * 自定义标题
     */
    private String title;
    /**
     * Set by the factory methods; used for the fallback title, span colors, the DownloadManager
     * lookup and receiver registration.
     */
    private Context context;
    /**
     * Set to SAVING by showSavingState, PROCESSING by showDownloadingState and COMPLETE by
     * showDownloadResult; confirm acts only in COMPLETE, and the delayed onSaveStart fires only in
     * SAVING.
     */
    private int state;
    private ImageView processGraphicTextImage;
    private ImageView processPicImage;
    private ImageView flagGraphicTextImage;
    private ImageView flagPicImage;
    private TextView titleTextView;
    private TextView graphicTextView;
    private TextView picTextView;
    private TextView topicTextView;
    private Button cancelButton;
    private Button confirmButton;

    /**
     * 商品id
     */
    private long productId = 0;
    /**
     * Only picks the click-tracking title when productId is not positive; it defaults to false
     * unless setYigou is called.
     */
    private boolean isYigou;
    /**
     * 渠道
     */
    private boolean isAlternateChannel;

    private DialogEventListener eventListener;

    /**
     * The host gets onSaveStart about 100 ms after the view appears, onCancel from the cancel
     * button and onConfirm from confirm once the state is COMPLETE.
     */
    public interface DialogEventListener {

        void onSaveStart();

        void onConfirm();

        void onCancel();
    }

    /**
     * 创建图文下载弹框实例
     */
    public static DownloadGraphicDialog newInstance(Context context, String topic, int picCount) {
        // Leaves productId at 0, so clicks use the non-product tracking keys.
        DownloadGraphicDialog dialog = new DownloadGraphicDialog();
        dialog.setContext(context);
        dialog.setTopic(topic);
        dialog.setPicCount(picCount);
        return dialog;
    }

    /**
     * 创建图文下载弹框实例(带商品)
     */
    public static DownloadGraphicDialog newInstanceWithProduct(Context context, String topic, int picCount, long productId, boolean isAlternateChannel) {
        // A positive productId selects the product tracking keys, and isAlternateChannel chooses
        // between its two key sets.
        DownloadGraphicDialog dialog = new DownloadGraphicDialog();
        dialog.setContext(context);
        dialog.setTopic(topic);
        dialog.setPicCount(picCount);
        dialog.setProductId(productId);
        dialog.setAlternateChannel(isAlternateChannel);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_graphic_download, container, false);
        // Removes the default title bar and makes the window background transparent, so only the
        // inflated layout draws a background.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setupViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views already exist here because onCreateView bound them through setupViews.
        showSavingState(topic, picCount);
        //延迟100ms，报保存启动
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the host has already moved to another state within the 100 ms delay,
                // onSaveStart is skipped.
                if (state == STATE_SAVING && eventListener != null) {
                    eventListener.onSaveStart();
                }
            }
        }, 100);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog().getWindow() != null) {
            // Width is 72% of the screen, truncated to an int; for example, 1080 px × 0.72 =
            // 777.6, which becomes 777 px. Height wraps the content.
            getDialog().getWindow().setLayout((int) (ScreenUtils.getScreenWidth(getActivity()) * 0.72), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private void setupViews(View view) {
        findViews(view);
        setListener();
    }

    private void findViews(View view) {
        titleTextView = (TextView) view.findViewById(R.id.tv_dialog_title);
        // A title from setDialogTitle wins; without one, the string resource is used, and the
        // literal is used only when no context was set.
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        } else {
            titleTextView.setText(
                    context != null ? context.getText(R.string.found_graphic_share_one) : "一键分享");
        }
        processGraphicTextImage = (ImageView) view.findViewById(R.id.process_graphic_text);
        processPicImage = (ImageView) view.findViewById(R.id.process_pic);
        flagGraphicTextImage = (ImageView) view.findViewById(R.id.flag_graphic_text);
        flagPicImage = (ImageView) view.findViewById(R.id.flag_pic);
        graphicTextView = (TextView) view.findViewById(R.id.tv_graphic_text);
        picTextView = (TextView) view.findViewById(R.id.tv_pic);
        topicTextView = (TextView) view.findViewById(R.id.tv_download_topic_text);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
    }

    private void setListener() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 开始下载动画加载
     */
    private void showLoadingAnimation() {
        if (getActivity() == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.video_download);
        // One Animation instance runs on both spinner images; with fill-after off, the views
        // return to their start pose when it ends.
        animation.setFillAfter(false);
        processGraphicTextImage.startAnimation(animation);
        processPicImage.startAnimation(animation);
    }

    private void clearAnimations() {
        processGraphicTextImage.clearAnimation();
        processPicImage.clearAnimation();
    }


    public void setContext(Context context) {
        this.context = context;
    }

    private void setTopic(String topic) {
        this.topic = topic;
    }

    private void setPicCount(int picCount) {
        this.picCount = picCount;
    }


    /**
     * 显示正在保存协议
     */
    private void showSavingState(String topic, int picCount) {
        // Shows both flags with their default icon, hides both spinners, shows the picture line as
        // 0 of picCount, and hides confirm until a result exists.
        state = STATE_SAVING;
        flagGraphicTextImage.setImageResource(R.mipmap.found_icon_download_default);
        flagPicImage.setImageResource(R.mipmap.found_icon_download_default);
        clearAnimations();
        processGraphicTextImage.setVisibility(View.GONE);
        processPicImage.setVisibility(View.GONE);
        graphicTextView.setText(R.string.found_graphic_save_txt);
        picTextView.setText(MessageFormat.format(getString(R.string.found_graphic_save_pic_to_aldm), 0, picCount));
        topicTextView.setText(topic);
        confirmButton.setVisibility(View.GONE);
    }

    /**
     * 保存协议勾选，开始下载进行中
     */
    public void showDownloadingState() {
        state = STATE_PROCESSING;
        flagGraphicTextImage.setVisibility(View.GONE);
        flagPicImage.setVisibility(View.GONE);
        processGraphicTextImage.setVisibility(View.VISIBLE);
        // With no pictures, the picture text and its spinner stay hidden, so only the text row
        // animates.
        if (picCount == 0) {
            picTextView.setVisibility(View.GONE);
            processPicImage.setVisibility(View.GONE);
        } else {
            processPicImage.setVisibility(View.VISIBLE);
            picTextView.setVisibility(View.VISIBLE);
        }
        showLoadingAnimation();
    }

    /**
     * 保存协议完成态
     */
    public void showSuccessState() {
        // Updates only the text row and leaves state unchanged.
        processGraphicTextImage.clearAnimation();
        processGraphicTextImage.setVisibility(View.GONE);
        flagGraphicTextImage.setVisibility(View.VISIBLE);
        flagGraphicTextImage.setImageResource(R.mipmap.download_succeeded);
        graphicTextView.setText(R.string.found_graphic_topic_save_success);
    }

    /**
     * 更新图片下载进度
     *
     * @param progress 当前进度
     */
    public void updateProgress(int progress) {
        // A value above picCount is ignored; for example, with picCount 5, progress 6 changes
        // nothing while progress 3 shows 3 of 5. Values below zero are not checked.
        if (progress > picCount) {
            return;
        }
        picTextView.setText(MessageFormat.format(getString(R.string.found_graphic_save_pic_to_aldm_on), progress, picCount));
    }


    /**
     * 显示下载结果
     */
    public void showDownloadResult(int completeCount) {
        // Stops the picture spinner, shows confirm, and picks the icon and color. For example,
        // with picCount 4: 0 gives the failed icon with the highlight color, 2 gives the success
        // icon with the highlight color, and 4 gives the success icon with the normal color.
        state = STATE_COMPLETE;
        processPicImage.clearAnimation();
        processPicImage.setVisibility(View.GONE);
        if (picCount == 0) {
            flagPicImage.setVisibility(View.GONE);
        } else {
            flagPicImage.setVisibility(View.VISIBLE);
        }

        confirmButton.setVisibility(View.VISIBLE);


        if (completeCount == 0) {
            flagPicImage.setImageResource(R.mipmap.download_failed);
            picTextView.setText(colorizePicText(MessageFormat.format(getString(R.string.found_graphic_save_pic_to_aldm_complete), completeCount, picCount), R.color.color_ff0837));
        } else if (completeCount < picCount) {
            flagPicImage.setImageResource(R.mipmap.download_succeeded);
            picTextView.setText(colorizePicText(MessageFormat.format(getString(R.string.found_graphic_save_pic_to_aldm_complete), completeCount, picCount), R.color.color_ff0837));
        } else {
            flagPicImage.setImageResource(R.mipmap.download_succeeded);
            picTextView.setText(colorizePicText(MessageFormat.format(getString(R.string.found_graphic_save_pic_to_aldm_complete), completeCount, picCount), R.color.color_333333));
        }


    }

    /**
     * 为前缀与后缀之间的图片数量部分着色
     */
    private CharSequence colorizePicText(String s, int colorId) {
        // Colors the text from the prefix length up to the string length minus the suffix length;
        // this assumes the formatted string starts and ends with those resource strings. Example:
        // a 3-char prefix, a 2-char suffix and a 10-char string color the range [3, 8).
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        String pre = context.getString(R.string.found_graphic_save_pic_prefix);
        String end = context.getString(R.string.found_graphic_save_pic_suffix);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(s);
        stringBuilder.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(context, colorId))
                , pre.length()
                , stringBuilder.length() - end.length()
                , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    private long downloadId;
    private DownloadCompleteReceiver receiver;

    public void startDownload(String url) {
        // An empty URL is recorded as a failure without enqueuing anything.
        if (TextUtils.isEmpty(url)) {
            markDownloadFailed();
            return;
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            return;
        }
        // The job is hidden from the downloads UI, written to the public Movies folder as
        // "<current millis>.mp4", and made visible to the media scanner.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setVisibleInDownloadsUi(false);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, System.currentTimeMillis() + ".mp4");
        request.allowScanningByMediaScanner();
        downloadId = downloadManager.enqueue(request);
        // The receiver is registered only once; a later call replaces downloadId, so only the
        // newest job is tracked.
        if (receiver == null) {
            receiver = new DownloadCompleteReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Holds the dialog through a weak reference so the registered receiver does not keep it alive.
     */
    private static class DownloadCompleteReceiver extends BroadcastReceiver {

        private WeakReference<DownloadGraphicDialog> dialogRef;

        private DownloadCompleteReceiver(DownloadGraphicDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if (downloadManager == null) {
                    return;
                }
                // Queries the tracked job by id; only the successful and failed statuses update
                // the dialog, and other statuses leave it as it is.
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(dialogRef.get().downloadId);
                Cursor cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            if (dialogRef.get() != null) {
                                dialogRef.get().markDownloadSucceeded();
                            }
                            break;
                        case DownloadManager.STATUS_FAILED:
                            if (dialogRef.get() != null) {
                                dialogRef.get().markDownloadFailed();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    private static final int DOWNLOAD_RESULT_SUCCEED = 1;
    private static final int DOWNLOAD_RESULT_FAILED = 2;
    /**
     * 0 means no result yet; only DOWNLOAD_RESULT_SUCCEED stops removal of the job in
     * onDestroyView.
     */
    private int downloadResult = 0;

    private void markDownloadSucceeded() {
        downloadResult = DOWNLOAD_RESULT_SUCCEED;
    }

    private void markDownloadFailed() {
        downloadResult = DOWNLOAD_RESULT_FAILED;
    }

    /**
     * DownloadManager.remove cancels the job and deletes any file it has written, whether partial
     * or complete.
     */
    private void cancelDownload() {
        if (context != null) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadManager != null) {
                downloadManager.remove(downloadId);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearAnimations();
        // Pairs with the registration in startDownload, so this runs only if a download was
        // started.
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
        }
        // An unfinished or failed job is removed when the view goes away.
        if (downloadResult != DOWNLOAD_RESULT_SUCCEED) {
            cancelDownload();
        }
    }

    @Override
    public void onClick(View v) {
        CommodityDetail2 commodityDetail2;
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (eventListener != null) {
                    eventListener.onCancel();
                }
                // Both buttons choose their tracking data the same way: a positive productId uses
                // a key that depends on isAlternateChannel, with the id as bonus text; otherwise
                // the alternate key is used, with a title chosen by isYigou.
                if (productId > 0) {
                    if (isAlternateChannel) {
                        commodityDetail2 = new CommodityDetail2.Builder()
                                .withPrimaryKey("AUayzjAAAa")
                                .withTitle("sucai")
                                .withSubtitle("qx")
                                .withBonusText(productId + "")
                                .withPriceText("article").build();
                    } else {
                        commodityDetail2 = new CommodityDetail2.Builder()
                                .withPrimaryKey("AhF0TrAaaa")
                                .withTitle("sucai")
                                .withSubtitle("qx")
                                .withBonusText(productId + "")
                                .withPriceText("article").build();
                    }
                } else {
                    commodityDetail2 = new CommodityDetail2.Builder().build();
                    commodityDetail2.setPrimaryKeyAlt("hH7K");
                    if (isYigou)
                        commodityDetail2.setTitle("yigou");
                    else
                        commodityDetail2.setTitle("pingou");
                    commodityDetail2.setSubtitle("qx");
                }
                UnionStatisticsUtil.trackClick(commodityDetail2);
                dismiss();
                break;
            case R.id.btn_confirm:
                // Before the result is shown, confirm does nothing; it is hidden then anyway.
                if (state == STATE_COMPLETE) {
                    if (eventListener != null) {
                        eventListener.onConfirm();
                    }
                    if (productId > 0) {
                        if (isAlternateChannel) {
                            commodityDetail2 = new CommodityDetail2.Builder()
                                    .withPrimaryKey("AUayzjAAAa")
                                    .withTitle("sucai")
                                    .withSubtitle("qwxfx")
                                    .withBonusText(productId + "")
                                    .withPriceText("article").build();
                        } else {
                            commodityDetail2 = new CommodityDetail2.Builder()
                                    .withPrimaryKey("AhF0TrAaaa")
                                    .withTitle("sucai")
                                    .withSubtitle("qwxfx")
                                    .withBonusText(productId + "")
                                    .withPriceText("article").build();
                        }
                    } else {
                        commodityDetail2 = new CommodityDetail2.Builder().build();
                        commodityDetail2.setPrimaryKeyAlt("hH7K");
                        if (isYigou)
                            commodityDetail2.setTitle("yigou");
                        else
                            commodityDetail2.setTitle("pingou");
                        commodityDetail2.setSubtitle("qwxfx");

                    }

                    UnionStatisticsUtil.trackClick(commodityDetail2);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    public void setEventListener(DialogEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 自定义标题
     */
    public void setDialogTitle(String title) {
        this.title = title;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }


    public void setYigou(boolean yigou) {
        isYigou = yigou;
    }

    public void setAlternateChannel(boolean alternateChannel) {
        isAlternateChannel = alternateChannel;
    }
}
