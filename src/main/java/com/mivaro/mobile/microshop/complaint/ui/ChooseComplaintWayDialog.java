/*
 * Shows a bottom-anchored dialog that offers several ways to handle a complaint about an order:
 * share or save an image card holding a QR code built from the passed-in URL, or open a complaint
 * web page for the order. onCreateView inflates the dialog layout and a separate share card, wires
 * the clicks and reads the fragment arguments. onViewCreated then widens the window and calls
 * showQrCode, which needs those arguments to have been read already. showQrCode draws the QR
 * bitmap into the card and sets hasQrCode, and the share click checks that flag. For sharing or
 * saving, captureView lays out the card by hand and draws it onto a white bitmap, which is then
 * written to a file.
 */
package com.mivaro.mobile.microshop.complaint.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.dialog.BaseDialog;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.pageroute.BasePageRouter;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择投诉弹窗
 */

public class ChooseComplaintWayDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Both buttons are kept as fields because showQrCode can hide the tuike button and move the
     * save button.
     */
    private TextView tuikeButton, saveButton;
    /**
     * Filled by readArguments; all three stay null when the dialog was created without arguments.
     */
    private String qrCodeUrl, omsOrderId, omsOrderItemId;
    /**
     * Order type from the arguments, 0 when absent. Type 3 hides the tuike button and picks the
     * small card background; types 1 and 2 choose which web page the tuike button opens.
     */
    private int orderType;
    /**
     * The share layout and the two image views below belong to the card inflated in
     * initShareViews, which is never added to the dialog's view tree, so it is only ever seen as a
     * captured image.
     */
    private RelativeLayout shareLayout;
    private ImageView qrImageView, complaintImageView;
    private StatisticsPageBean statisticsPage;
    /**
     * Set only after a QR bitmap was actually rendered into the card; the share click does nothing
     * but show a toast while this is false.
     */
    private boolean hasQrCode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title must be removed before the dialog's content is set, which is why this runs at
        // the very start of onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        }
        // A tap outside does not close the dialog; only the cancel button or a finished action
        // does.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_choose_complaint_way, container, false);
        initShareViews(view, inflater);
        bindClickListeners(view);
        // Arguments are read here so that they are ready when onViewCreated calls showQrCode.
        readArguments();
        // onResume reads this page descriptor for statistics; its constant values are passed on
        // exactly as given.
        statisticsPage = new StatisticsPageBean();
        statisticsPage.setPgcate("10009");
        statisticsPage.setPgtitle("代客投诉弹窗");
        statisticsPage.setPageid("AqhAfkAaaA");
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        UnionStatisticsUtil.pagerOnResume(getActivity());
        UnionStatisticsUtil.pagerOnPause(getActivity(), "代客投诉弹窗", "", statisticsPage.getPageValue(), "");
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted so that the sizing runs after the view is attached to the dialog window, when its
        // parent's layout params are available.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    // Example: at density 3 a 3dp margin is 9px, so on a 1080px-wide screen the
                    // dialog becomes 1062px wide, with a 9px gap on the left, right and bottom.
                    int margin = DensityUtils.dpToPx(getActivity(), 3.0F);
                    layoutParams.width = DensityUtils.getScreenSize(getActivity())[0] - 2 * margin;
                    layoutParams.leftMargin = margin;
                    layoutParams.rightMargin = margin;
                    layoutParams.bottomMargin = margin;
                    view.setLayoutParams(layoutParams);
                }
            }
        });
        // Runs after onCreateView, so the buttons, the card views and the argument fields it uses
        // are all in place.
        showQrCode();
    }

    private void initShareViews(View view, LayoutInflater inflater) {

        // Inflated without a parent, so the card never appears on screen; captureView measures and
        // lays it out itself before drawing it.
        View contentView = inflater.inflate(R.layout.dialog_initiate_complaint_share, null, false);
        shareLayout = contentView.findViewById(R.id.rl_complaint_share);
        qrImageView = contentView.findViewById(R.id.iv_fragment_member_choose_crowd_share);
        complaintImageView = contentView.findViewById(R.id.iv_complaint_pic);

        // Unlike the card views above, the buttons come from the dialog's own inflated view.
        saveButton = view.findViewById(R.id.btn_complaint_save);
        tuikeButton = view.findViewById(R.id.btn_complaint_tuike);
    }

    private void bindClickListeners(View view) {
        View shareView = view.findViewById(R.id.btn_complaint_share);
        View cancelView = view.findViewById(R.id.btn_cancel);
        shareView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        tuikeButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    private void readArguments() {
        if (getArguments() != null) {
            qrCodeUrl = getArguments().getString("qr_code_url");
            orderType = getArguments().getInt("order_type");
            omsOrderId = getArguments().getString("oms_ord_id");
            omsOrderItemId = getArguments().getString("oms_ord_item_id");
        }

    }

    /**
     * Decides whether the tuike button is shown and puts the QR code and background into the share
     * card.
     */
    private void showQrCode() {
        boolean hideTuike;
        String tikeSwitch = SwitchManager.getInstance(getActivity()).getSwitchValue("tuike_complain_switch", "1");
        // The button is hidden for order type 3 or when the remote switch reads "0"; "1" is passed
        // as the fallback value for the switch.
        hideTuike = orderType == 3 || TextUtils.equals(tikeSwitch, "0");
        if (hideTuike) {
            tuikeButton.setVisibility(View.GONE);
            // Posted so that the params are read after layout; with the tuike button gone, the
            // save button gets a 30dp left margin.
            saveButton.post(new Runnable() {
                @Override
                public void run() {
                    if (saveButton.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) saveButton.getLayoutParams();
                        layoutParams.leftMargin = DensityUtils.dpToPx(getActivity(), 30.0F);
                        saveButton.setLayoutParams(layoutParams);
                    }
                }
            });
        }
        // With no URL, no QR is drawn and hasQrCode stays false.
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            Bitmap qrBitmap = createQrBitmap(qrCodeUrl);
            if (qrBitmap != null) {
                qrImageView.setImageBitmap(qrBitmap);
                // Order type 3 gets its own card background; every other type shares one.
                if (orderType == 3) {
                    complaintImageView.setImageResource(R.mipmap.icon_complaint_order_bg_small);
                } else {
                    complaintImageView.setImageResource(R.mipmap.icon_complaint_order_bg_yigou);
                }
                hasQrCode = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complaint_share:
                // Without a rendered QR a toast is shown and the dialog stays open.
                if (!hasQrCode) {
                    Toast.makeText(getActivity(), getString(R.string.qrcode_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                List<String> imageList = buildShareImages();
                // If the card capture failed, an empty list is passed on.
                ShareUtils.shareImagesToWeChat(getActivity(), imageList);
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                        .withPrimaryKey("AqhAfkAaaA")
                        .withTitle("an")
                        .withSubtitle("zxts")
                        .build());
                dismiss();
                break;
            case R.id.btn_complaint_save:
                // Captures and saves the card, then closes the dialog whether the save worked or
                // not.
                saveShareImage();
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                        .withPrimaryKey("AqhAfkAaaA")
                        .withTitle("an")
                        .withSubtitle("bcxc")
                        .build());
                dismiss();
                break;
            case R.id.btn_complaint_tuike:
                // Type 2 needs both order ids and type 1 needs only the item id. A missing id
                // returns early and leaves the dialog open.
                StringBuilder urlBuilder = new StringBuilder();
                if (orderType == 2) {

                    if (TextUtils.isEmpty(omsOrderId) || TextUtils.isEmpty(omsOrderItemId)) {
                        return;
                    }
                    urlBuilder.append(UrlConfig.csfsUrl);
                    urlBuilder.append("/myClaims.html#/complaint?");
                    urlBuilder.append("omsOrderId=");
                    urlBuilder.append(omsOrderId);
                    urlBuilder.append("&omsOrderItemId=");
                    urlBuilder.append(omsOrderItemId);
                    urlBuilder.append("&isPromotionOrder=Y");
                } else if (orderType == 1) {

                    if (TextUtils.isEmpty(omsOrderItemId)) {
                        return;
                    }
                    // Example: for type 1 with item id 42, the URL ends with
                    // toSelfServiceAcceptance.do?omsOrderItemId=42&isPromotionOrder=Y.
                    urlBuilder.append(UrlConfig.assssUrl);
                    urlBuilder.append("/assss-web/wap/regimentalCommanderAPPSelfService/toSelfServiceAcceptance.do?");
                    urlBuilder.append("omsOrderItemId=");
                    urlBuilder.append(omsOrderItemId);
                    urlBuilder.append("&isPromotionOrder=Y");
                } else {
                    // Any other order type, including 0 when no arguments were given, shows a
                    // toast and leaves the dialog open.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "订单类型不支持此服务", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                        .withPrimaryKey("AqhAfkAaaA")
                        .withTitle("an")
                        .withSubtitle("bcxc")
                        .build());
                // The router opens the finished URL, and only after that is the dialog dismissed.
                BasePageRouter.getInstance().homeBtnForward(urlBuilder.toString());
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * 构建要分享的图片
     *
     * @return 分享图片列表
     */
    private List<String> buildShareImages() {
        // Holds at most one path, and none when there is no URL or the capture returns null.
        List<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            Bitmap bitmap = captureView(shareLayout);
            if (bitmap != null) {
                // This image uses a fixed file name, while saveShareImage builds a file name from
                // the current time.
                images.add(ShareImageUtil.getInstance().saveBarcodeImage(getActivity(), bitmap, "complaint.jpg"));
            }
        }
        return images;
    }

    /**
     * 截图
     *
     * @param view 要截图的View
     * @return Bitmap
     */
    private Bitmap captureView(View view) {
        // Returns null only for a null view; otherwise it draws whatever size the view measures
        // to.
        if (view == null) {
            return null;
        }
        // measure(0, 0) passes UNSPECIFIED specs, so the detached card takes its natural size. The
        // layout call below, at that size, is what lets it draw at all.
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //截图到相册时无背景，需设置白色背景
        canvas.drawColor(Color.WHITE);

        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }

    private void saveShareImage() {
        Bitmap bitmap = captureView(shareLayout);
        if (bitmap != null) {
            // The file name is the current time in milliseconds, so saves made at different
            // moments produce separate files.
            String saveFilePath = ShareImageUtil.savePicImage(getActivity(), bitmap, System.currentTimeMillis() + ".jpg");
            // The media-scanner broadcast adds the saved file to the device's media store so that
            // gallery apps can show it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(saveFilePath);
            Uri uri = Uri.fromFile(f);
            intent.setData(uri);
            getActivity().sendBroadcast(intent);
            Toast.makeText(getActivity(), getString(R.string.save_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds a square QR bitmap whose side is the 75dp dimension converted to pixels. It returns
     * null for empty content or when encoding fails.
     */
    protected Bitmap createQrBitmap(String content) {
        int QR_WIDTH = this.getResources().getDimensionPixelSize(R.dimen.android_public_space_75dp);
        int QR_HEIGHT = QR_WIDTH;
        Bitmap bitmap = null;
        try {
            // 判断内容是否为空
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            HashMap<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A margin of 0 drops the quiet border, so the code fills the whole bitmap.
            hints.put(EncodeHintType.MARGIN, 0);
            // 图像数据转换，使用了矩阵转换
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // Pixels are stored row by row. For example, in a 225px-wide image the pixel at x=2,
            // y=1 sits at index 1*225+2 = 227.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules are opaque black and the rest are fully transparent, so in
                        // the saved image the white fill from captureView shows through.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0x00ffffff;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
        } catch (WriterException e) {

        }
        // When the writer throws, bitmap is still null, so null is returned.
        return bitmap;
    }

    @Override
    public String getPageName() {
        // The simple class name serves as the page name.
        return ChooseComplaintWayDialog.class.getSimpleName();
    }
}
