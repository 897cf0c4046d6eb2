/*
 * Lets the user pick local pictures, find a QR code in each, and swap it for a newly generated QR
 * code of a code returned by a network task. The user can then save full-size copies to the
 * gallery. Picked paths are decoded into downsampled previews on a worker thread, and each image
 * is later scanned for a QR code on another worker thread. Worker threads report back through
 * UiHandler, whose messages drive the UI steps. The recognized texts are sent in one
 * PictureLinkValidTask, and onJsonResult hands the reply to handleTransformResult, which
 * composites the new codes into the previews. linkImages is the one list shared by the adapter,
 * the worker threads and the handler. The single button either transforms or saves, chosen by the
 * adapter's delete mode.
 */
package com.mivaro.mobile.microshop.home.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.barcode.decode.QrCodeImageDecoder;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.activity.TransformLinksActivity;
import com.mivaro.mobile.microshop.home.adapter.LinkPicSelectorAdapter;
import com.mivaro.mobile.microshop.home.bean.LinkImageBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.bean.TransformPicListBean;
import com.mivaro.mobile.microshop.home.request.PictureLinkValidTask;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.ModuleCodeMessages;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.webview.ui.PicFromFolders1Activity;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class TurnLinkPicFragment extends WidgetBaseFragment implements View.OnClickListener {

    private final String TAG = "TurnLinkPicFragment";
    private TextView tipView;
    private RecyclerView picsView;
    private TextView submitButton;

    private LinkPicSelectorAdapter adapter;

    /**
     * Message codes handled by UiHandler; only their distinctness matters.
     */
    private static final int UPDATE_PIC = 10211;
    private static final int ONE_KEY_RECOGNIZE = 10212;
    private static final int COMMODITY_TRANSFORM_FAILURE = 10214;
    private static final int COMMODITY_SAVE_SUCCESS = 10215;
    /**
     * Same list instance the adapter displays, so changes here show after notifyDataSetChanged.
     * Worker threads read it, while additions and removals happen on the handler's thread.
     */
    private ArrayList<LinkImageBean> linkImages = new ArrayList<>();
    private StatisticsPageBean statisticsPage = new StatisticsPageBean();
    private String pageParams;
    /**
     * Holds the fragment only weakly, so messages still queued from worker threads do not keep a
     * destroyed fragment reachable. Messages arriving after the fragment is detached or removed
     * are dropped.
     */
    private final Handler handler = new UiHandler(this);
    private static class UiHandler extends Handler {
        private final WeakReference<TurnLinkPicFragment> fragmentRef;

        public UiHandler(TurnLinkPicFragment fragment){
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef.get() == null) {
                return;
            }
            if (!fragmentRef.get().isAdded() || fragmentRef.get().isDetached()) {
                return;
            }
            switch (msg.what) {
                case UPDATE_PIC:
                    @SuppressWarnings("unchecked")
                    List<LinkImageBean> loaded = (List<LinkImageBean>) msg.obj;
                    fragmentRef.get().linkImages.addAll(loaded);
                    fragmentRef.get().onPicsLoaded();
                    break;
                case ONE_KEY_RECOGNIZE:
                    fragmentRef.get().onRecognized();
                    break;
                case COMMODITY_TRANSFORM_FAILURE:
                    fragmentRef.get().onTransformFailed();
                    break;
                case COMMODITY_SAVE_SUCCESS:
                    // Sent once the save loop ends, whether or not any picture was written.
                    fragmentRef.get().submitButton.setEnabled(true);
                    fragmentRef.get().showToast(fragmentRef.get().getString(R.string.save_success));
                    fragmentRef.get().hideLoading();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_turn_link_pic, container, false);
        initViews(v);
        bindListeners();
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews(View v) {
        tipView = v.findViewById(R.id.tv_transform_tip);
        picsView = v.findViewById(R.id.rcy_pics);
        submitButton = v.findViewById(R.id.tv_one_key_transform_link_btn);
        // Stays disabled until onPicsLoaded finds at least one picture.
        submitButton.setEnabled(false);
        // Three columns, with the grid's own vertical scrolling turned off.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        picsView.setLayoutManager(layoutManager);
        adapter = new LinkPicSelectorAdapter(getActivity(), linkImages);
        picsView.invalidateItemDecorations();
        picsView.setAdapter(adapter);
    }

    private void bindListeners(){
        submitButton.setOnClickListener(this);
        adapter.setItemEventListener(new LinkPicSelectorAdapter.OnItemItemEventListener() {
            @Override
            public void onAddClick() {
                UnionStatisticsUtil.commClick("APpbfMAaaa", "tpzl", "tjtp");
                pickPicsFromStorage();
            }

            @Override
            public void onItemClick(int position, LinkImageBean bitmap) {
                if (linkImages.get(position) != null) {
                    Bitmap b = linkImages.get(position).getBitmap();
                    if (b != null) {
                        b.recycle();
                        linkImages.get(position).setBitmap(null);
                    }
                } else {
                    return;
                }
                linkImages.remove(position);
                adapter.notifyDataSetChanged();
                if (linkImages.size() == 0) {
                    updateActionButton(false, false);
                }
            }
        });
    }

    private void pickPicsFromStorage() {
        try {
            PermissionRequester permissionRequester = new PermissionRequester(getSuningActivity());
            PermissionRequester.setModuleCodeConverter(new ModuleCodeMessages());
            // The picker opens once for each granted result in the callback; a denied result opens
            // nothing.
            permissionRequester.requestPermissionsWithCode(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 10, 2, new SNPermissionCallBack() {
                @Override
                public void onPermissionResult(List<PermissionResult> list) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) != null && list.get(i).isGranted()) {
                            showPrivacyDialogIfNeeded();
                        }
                    }
                }

                @Override
                public void onDialogAgreeResult(boolean isAgreed) {

                }
            });
        } catch (Exception e) {
            SuningLog.e(TAG, "btn_picture_selectfrom_storage:" + e.toString());
        }
    }

    /**
     * 呼起相册
     */
    public void showPrivacyDialogIfNeeded() {
        // Opens the picture picker under request code 1. onActivityResult reads the chosen paths
        // from the "pics_path" extra.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), PicFromFolders1Activity.class);
            intent.putExtra("serverUrl", "");
            intent.putExtra("type", 1);
            // Caps the picker's selection to the free slots out of 9; for example, with 3 pictures
            // already loaded the picker may return 6.
            intent.putExtra("pic_max_num_can_choose", 9 - linkImages.size());
            startActivityForResult(intent, 1);
        } else {
            SuningLog.e(TAG, "getActivity()为null");
        }
    }

    //一键批量转链
    private void submitTransform() {
        // Joins the recognized QR texts with spaces. For example, texts A and B on images 0 and 1
        // give "A B". Images without text add nothing.
        StringBuilder transformCodes = new StringBuilder();
        for (int i = 0; i < linkImages.size(); i++) {
            LinkImageBean image = linkImages.get(i);
            if (image.getResult() != null && !TextUtils.isEmpty(image.getResult().getText())) {
                if (i != 0) {
//                    转链的参数需要按照空格分割
                    transformCodes.append(" ");
                }
                transformCodes.append(image.getResult().getText());
            }
        }

        // Statistics element ids sent as the task's data-flow id. The replaceAll below turns any
        // single quotes into double quotes, and this literal has none.
        pageParams = "{\"eleid2\":\"eYv.AGe15jAAaA.icon.icon8\", \"eleid\":\"eYv.AGe15jAAaA.yjzltab.yjzl\"}";
        PictureLinkValidTask transformPicValidTask = new PictureLinkValidTask(transformCodes.toString());

        // When the switch has no value, "1" is used, so internal mode is set unless the switch
        // holds something else.
        String internalCodeState = SwitchManager.getInstance(getActivity()).getSwitchValue("internal_c_switch", "1");
        if (TextUtils.equals("1", internalCodeState)) {
            transformPicValidTask.setInternalC(internalCodeState);
        }
        transformPicValidTask.setDataFlowId(pageParams.replaceAll("'", "\""));
        // The reply comes back through onJsonResult.
        executeTask(transformPicValidTask);
    }

    //本地图片解码

    private void loadSelectedPics(final HashSet<String> selectedPics) {
        // A null or empty selection returns before the loading indicator is shown, so there is
        // nothing to hide later.
        if (selectedPics == null || selectedPics.size() <= 0) {
            return;
        }
        showLoading();
        //解码
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<LinkImageBean> loaded = new ArrayList<>();
                for (String path : selectedPics) {
                    LinkImageBean image = new LinkImageBean();
                    image.setOriginPic(path);
                    // May be null for an unreadable file; the bean is still added, and such images
                    // are later skipped when composing and saving.
                    Bitmap bitmap = decodeSampledBitmap(path);
                    image.setBitmap(bitmap);
                    loaded.add(image);
                }
                handler.obtainMessage(UPDATE_PIC, loaded).sendToTarget();
            }
        }).start();
    }

    private Bitmap decodeSampledBitmap(String picPath) {
        if (TextUtils.isEmpty(picPath)) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picPath, options);
        options.inJustDecodeBounds = false;
        // Targets a height of about 400 px. A 2000 px tall picture gives 5, which the platform may
        // round down to a power of two (4). A 600 px one gives 1.5, truncated to 1, and a failed
        // bounds read (height 0) gives 0. Both of the latter decode at full size.
        int sampleSize = (int) (options.outHeight / (float) 400);
        options.inSampleSize = sampleSize > 1 ? sampleSize : 1;
        return BitmapFactory.decodeFile(picPath, options);
    }

    private void onPicsLoaded() {
        adapter.notifyDataSetChanged();
        // An empty result leaves the button as it was.
        if (linkImages.size() != 0) {
            updateActionButton(true, false);
        }
        hideLoading();
    }

    /**
     * 二维码识别
     */
    private void recognizeQrCodes() {
        showLoading();
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int i = 0;
                    //识别
                    for (LinkImageBean image : linkImages) {
                        QrCodeImageDecoder reader = new QrCodeImageDecoder();
                        if (image == null) {
                            return;
                        }
                        Result rawResult = reader.decode(image.getOriginPic());
                        if (rawResult != null && !TextUtils.isEmpty(rawResult.getText())) {
                            i++;
                        }
                        image.setResult(rawResult);
                    }
                    if (i > 0) {
                        handler.sendEmptyMessage(ONE_KEY_RECOGNIZE);
                    } else {
                        handler.sendEmptyMessage(COMMODITY_TRANSFORM_FAILURE);
                    }
                }
            }).start();
        } catch (Exception e) {
            submitButton.setEnabled(true);
            hideLoading();
            SuningLog.e(this, e);
            SuningToaster.showMessage(getActivity(), R.string.do_not_get_SDCard);
        }
    }

    private void onRecognized() {
        submitTransform();
    }

    private void onTransformFailed() {
        showFailure(true);
    }

    /**
     * Common failure exit. It re-enables the button, resets it to the transform label, and leaves
     * delete mode so the next tap transforms again. Passing false skips the generic toast when the
     * server's own message was already shown.
     */
    private void showFailure(boolean showToast) {
        submitButton.setEnabled(true);
        hideLoading();

        if (showToast) {
            showToast(getString(R.string.transform_links_failure));
        }

        updateActionButton(true, false);
        adapter.setDeleteMode(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Full success needs a code on every picture, counting those with no QR code. For example, 3
     * pictures with 2 codes show the partial-success toast. Afterwards the button saves, because
     * delete mode is switched on.
     */
    private void onTransformSuccess() {
        hideLoading();
        submitButton.setEnabled(true);

        boolean allSuccess = true;
        for (LinkImageBean image : linkImages) {
            if (TextUtils.isEmpty(image.getSerceCode())) {
                allSuccess = false;
                break;
            }
        }
        if (allSuccess) {
            showToast(getString(R.string.transform_links_success));
        } else {
            showToast(getString(R.string.transform_links_success_part));
        }

        updateActionButton(true, true);
        tipView.setText(getText(R.string.transform_picks_pic_tips));
        adapter.setDeleteMode(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds each composite from the original file at full resolution, since the stored bitmap
     * is only a sampled composite. Pictures without a bitmap or a code are skipped.
     */
    private void saveSharePics() {
        showLoading();
        final Activity activity = getActivity();

        //保存图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (LinkImageBean image : linkImages) {
                    if (image.getBitmap() == null || TextUtils.isEmpty(image.getSerceCode())) {
                        continue;
                    }
                    Bitmap origin = BitmapFactory.decodeFile(image.getOriginPic());
                    if (origin == null) {
                        continue;
                    }
                    //缩放
                    float s = computeScale(image.getBitmap(), origin);
                    Bitmap sharePpic = composeSharePic(activity, origin, image.getResult(), image.getSerceCode(), s);
                    if (sharePpic != null) {
                        ShareImageUtil shareImage = ShareImageUtil.getInstance();
                        String picTitle = System.currentTimeMillis() + ".jpg";
                        String imgPath = shareImage.saveImage(activity, sharePpic, picTitle, true, false);
                        // Asks the media scanner to index the new file so it shows up in the
                        // gallery.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File f = new File(imgPath);
                        Uri contentUri = Uri.fromFile(f);
                        mediaScanIntent.setData(contentUri);
                        activity.sendBroadcast(mediaScanIntent);
                        if (sharePpic != null && !sharePpic.isRecycled()) {
                            sharePpic.recycle();
                        }
                    }
                    // Recycled on every pass so that only one full-size picture is held at a time.
                    origin.recycle();
                }
                handler.sendEmptyMessage(COMMODITY_SAVE_SUCCESS);
            }
        }).start();
    }

    /**
     * Returns 1 when either bitmap is missing, which leaves the coordinates unscaled.
     */
    private float computeScale(Bitmap b1, Bitmap b2) {
        if (b1 == null || b2 == null) {
            return 1;
        }
        float s1 = b2.getWidth();
        float s2 = b1.getWidth();
        return s1 / s2;
    }

    /**
     * When disabling, the label is left as is; saveAction matters only when enabling.
     */
    private void updateActionButton(boolean enable, boolean saveAction) {
        if (!enable) {
            submitButton.setBackgroundResource(R.drawable.bg_transform_links_btn_grey);
            submitButton.setEnabled(false);
        } else {
            submitButton.setBackgroundResource(R.drawable.bg_transform_links_btn_red);
            submitButton.setEnabled(true);
            if (saveAction) {
                submitButton.setText(getText(R.string.one_key_save_my_transform_pics));
            } else {
                submitButton.setText(getText(R.string.one_key_transform_my_pics));
            }
        }
    }

    /**
     * On success, each recognized text is looked up in the returned code map, keyed by that text.
     * For example, text "X" with map {"X": "c1"} gives the picture code c1. No match at all counts
     * as failure. On a non-success result, a non-empty server message is shown instead of the
     * generic toast, and the failure is reported.
     */
    private void handleTransformResult(SuningJsonTask task, SuningNetResult result) {
        if (result.isSuccess()) {
            TransformPicListBean responseBean = (TransformPicListBean) result.getData();
            if (responseBean == null) {
                onTransformFailed();
                BusiExceptionUtil.reportBusiExceptionForClass(TransformLinksActivity.class, task.getUrl(), "tk_sy_picturecustomlink_data_space", "首页一键转链_一键转链-图片转链_无数据");
                return;
            }

            HashMap<String, String> codeMap = responseBean.getCodeMap();
            int SuccessCount = 0;
            if(codeMap != null&&codeMap.size()!=0) {

                for (LinkImageBean item : linkImages) {
                    if (item.getResult() != null && !TextUtils.isEmpty(item.getResult().getText())) {
                        String code = codeMap.get(item.getResult().getText());
                        if (!TextUtils.isEmpty(code)) {
                            item.setSerceCode(code);
                            SuccessCount++;
                        }
                    }
                }
                if (SuccessCount > 0) {
                    applySharePicCodes();
                } else {
                    onTransformFailed();
                }
            }
            else {
                onTransformFailed();
            }
            return;
        }

        Object obj = result.getData();
        if (obj instanceof CharSequence) {
            CharSequence errorMsg = (CharSequence) obj;
            if (!TextUtils.isEmpty(errorMsg)) {
                showToast(errorMsg);
                showFailure(false);
            } else {
                showFailure(true);
            }
        } else {
            showFailure(true);
        }
        BusiExceptionUtil.reportBusiExceptionForClass(TransformLinksActivity.class, task.getUrl(), "tk_sy_picturecustomlink_fail", "首页一键转链_一键转链-图片转链_失败");
    }

    /**
     * Runs on the main thread and composites each coded preview at scale 1. If a composite cannot
     * be made, the result and code are cleared, which removes that picture from the success count
     * and from saving. The old preview is recycled only after the new bitmap exists.
     */
    private void applySharePicCodes() {
        for (LinkImageBean image : linkImages) {
            if (image.getBitmap() == null || TextUtils.isEmpty(image.getSerceCode())) {
                continue;
            }
            Bitmap sharePic = composeSharePic(getActivity(), image.getBitmap(), image.getResult(), image.getSerceCode(), 1);
            if (sharePic == null) {
                image.setResult(null);
                image.setSerceCode(null);
                continue;
            }
            Bitmap old = image.getBitmap();
            old.recycle();
            image.setBitmap(sharePic);
        }

        if (hasRecognizedText()) {
            onTransformSuccess();
        } else {
            onTransformFailed();
        }
    }

    /**
     * True as soon as any picture still has a recognized text.
     */
    private boolean hasRecognizedText() {
        boolean hasCode = false;
        for (LinkImageBean image : linkImages) {
            if (image.getResult() != null && !TextUtils.isEmpty(image.getResult().getText())) {
                hasCode = true;
                break;
            }
        }
        return hasCode;
    }

    /**
     * Lays the product picture and a fresh QR code of the given code into an inflated layout, then
     * renders the layout to a bitmap. At least four result points are needed; otherwise it returns
     * null.
     */
    private Bitmap composeSharePic(Activity activity, Bitmap bitmap, Result rawResult, String code, float scale) {
        ViewGroup vg = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.transform_link_share_pic, null);
        ImageView ivProduct = vg.findViewById(R.id.iv_product);
        ImageView ivCode = vg.findViewById(R.id.iv_qr_code);

        ivProduct.setImageBitmap(bitmap);

        ResultPoint[] points = rawResult.getResultPoints();
        if (points.length >= 4) {
            Bitmap qrBitmap = createQrBitmap(code, activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_75dp), activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_75dp));
            ivCode.setImageBitmap(qrBitmap);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivCode.getLayoutParams();

            // The overlay is grown on each side by a pad derived from the points. With
            // p0=(100,200), p1=(100,100), p2=(200,100), p3=(180,180) and scale 1: the x pad is
            // 200-180+3=23 and the y pad is 200-180+3=23. The left margin is 100-23=77 and the top
            // margin is 100-23=77. Width is 100+46=146 and height is 100+46=146.
            params.setMargins((int) ((points[0].getX() - (points[2].getX() - points[3].getX() + 3)) * scale), (int) ((points[1].getY() - (points[0].getY() - points[3].getY() + 3)) * scale), 0, 0);
            params.width = (int) ((Math.abs(points[2].getX() - points[0].getX()) + (points[2].getX() - points[3].getX() + 3) * 2) * scale);
            params.height = (int) ((Math.abs(points[0].getY() - points[1].getY()) + (points[0].getY() - points[3].getY() + 3) * 2) * scale);

            ivCode.setLayoutParams(params);
            return viewToBitmap(vg);
        }
        return null;
    }

    /**
     * Measures with UNSPECIFIED so the layout takes its natural size. It then fills white and
     * draws, so areas no child covers come out white rather than transparent.
     */
    private Bitmap viewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int widthSize = view.getMeasuredWidth();
        int heightSize = view.getMeasuredHeight();
        Bitmap bmp = Bitmap.createBitmap(widthSize, heightSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        view.layout(0, 0, widthSize, heightSize);
        view.draw(canvas);
        return bmp;
    }

    /**
     * Returns null for empty text or an encoding error. A margin of 0 makes the code fill the
     * requested size. Dark modules are opaque black and light modules fully transparent (alpha 0).
     */
    private Bitmap createQrBitmap(String text, int width, int heigth) {
        Bitmap createdBitmap = null;
        try {
            if (text == null || "".equals(text) || text.length() < 1) {
                return null;
            }
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, heigth, hints);
            int[] pixels = new int[width * heigth];
            for (int y = 0; y < heigth; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0x00ffffff;
                    }
                }
            }
            createdBitmap = Bitmap.createBitmap(width, heigth, Bitmap.Config.ARGB_8888);
            createdBitmap.setPixels(pixels, 0, width, 0, 0, width, heigth);
        } catch (WriterException e) {
            SuningLog.e(this, e);
        }
        return createdBitmap;
    }

    /**
     * Only PictureLinkValidTask replies are handled; other tasks and null arguments fall through
     * to the superclass only.
     */
    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        if (task != null && result != null) {
            if (task instanceof PictureLinkValidTask) {
                handleTransformResult(task, result);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result carrying "pics_path" loads pictures.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            @SuppressWarnings("unchecked")
            HashSet<String> selects = (HashSet<String>) data.getSerializableExtra("pics_path");
            loadSelectedPics(selects);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycles every bitmap the grid still shows, because the adapter shares these same beans.
        for (LinkImageBean image : linkImages) {
            if (image != null) {
                Bitmap b = image.getBitmap();
                if (b != null) {
                    b.recycle();
                    image.setBitmap(null);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_one_key_transform_link_btn) {
            // Disabled at once to block repeat taps. showFailure, onTransformSuccess or the
            // save-done message enables it again.
            submitButton.setEnabled(false);
            if (!adapter.isDeleteMode()) {
                //APpbfMAaaa(二级频道)-tpzl(图片转链)
                UnionStatisticsUtil.commClick("APpbfMAaaa", "tpzl", "yjzl");
                recognizeQrCodes();
            } else {
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withExtraInfo("eYv.AGe15jAAaA.icon.icon8").withFooter("eYv.AGe15jAAaA.yjzltab.yjzl").build());
                //APpbfMAaaa(二级频道)-tpzl(图片转链)
                UnionStatisticsUtil.commClick("APpbfMAaaa", "tpzl", "bctp");
                saveSharePics();
            }
        }
    }
}
