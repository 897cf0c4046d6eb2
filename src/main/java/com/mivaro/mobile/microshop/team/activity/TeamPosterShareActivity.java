/*
 * Shows a horizontal, snapping gallery of invitation posters behind a blurred copy of the current
 * poster's picture, and shares or saves a snapshot of the visible poster with a QR code drawn on
 * it. onCreate asks for the posters (task 8788); on success, onNetResult at once asks for the
 * share link (task 8789), stores the poster items in posters and builds the adapter. The link
 * result fills shareUrl, picking one of two URLs by a remote switch. When a scroll settles, the
 * caption, counter and backdrop follow GalleryScaleHelper's current position. The popularize area
 * opens a share popup, and a pick there draws the QR code into the visible card, captures it and
 * sends or saves it, so shareUrl must have arrived first.
 */
package com.mivaro.mobile.microshop.team.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.bean.QueryShareBean;
import com.mivaro.mobile.microshop.popularize.controller.GalleryScaleHelper;
import com.mivaro.mobile.microshop.popularize.utils.BlurHelper;
import com.mivaro.mobile.microshop.popularize.utils.CustomPopupWindow;
import com.mivaro.mobile.microshop.popularize.utils.ImageCrossFadeUtil;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.popularize.widget.SpeedRecyclerView;
import com.mivaro.mobile.microshop.share.util.QrCodeHelper;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.team.adapter.TeamCardAdapter;
import com.mivaro.mobile.microshop.team.bean.HomeCms;
import com.mivaro.mobile.microshop.team.request.QuerySharingUrlTask;
import com.mivaro.mobile.microshop.team.request.TuikeInviteTask;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TeamPosterShareActivity extends SuningActivity implements View.OnClickListener, CustomPopupWindow.OnItemClickListener {
    private SpeedRecyclerView posterList;
    private Context context;
    /**
     * Poster items shown by the gallery; replaced by the list from the poster response before the
     * adapter is built, and indexed everywhere by the helper's current position.
     */
    private ArrayList<HomeCms.HomeCmsItem> posters = new ArrayList<>();
    private ImageLoader imageLoader = new ImageLoader(context);
    /**
     * Last captured snapshot; recycled in onDestroy.
     */
    private Bitmap posterBitmap;
    private TextView topicText;
    private TextView sellingPointText;
    private TextView titleText;
    private TextView percentText;
    private ImageView blurView;
    /**
     * Last posted backdrop job, kept so that a newer selection can cancel it before it runs.
     */
    private Runnable pendingBlurTask;
    /**
     * Index whose backdrop was last requested; starting at -1 means the first showPoster(0) is not
     * skipped as a repeat.
     */
    private int currentIndex = -1;
    /**
     * Position read from the helper when a scroll settles, then passed to showPoster.
     */
    private int selectedIndex = 0;
    private GalleryScaleHelper pageHelper = null;
    private CustomPopupWindow sharePopup;
    private SuningActivity activity;
    /**
     * Link from the share-info response; until it arrives it is empty, and every share target
     * refuses to run.
     */
    private String shareUrl;
    /**
     * QR container of the card most recently prepared by showQrCode; hidden again after a
     * successful share.
     */
    private LinearLayout qrCodeLayout;
    private LinearLayout popularizeLayout;
    private ImageView backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_poster_share);
        initViews();
        requestPosters();
        StatusBarUtils.setTranslucentStatusBar(this,true);
    }


    private void initViews() {
        context = this;
        activity = this;
        sharePopup = new CustomPopupWindow(activity, 1);
        topicText = (TextView) findViewById(R.id.tv_poster_topic);
        blurView = (ImageView) findViewById(R.id.team_blurView);
        backView = (ImageView) findViewById(R.id.iv_team_back);
        percentText = (TextView) findViewById(R.id.team_poster_percent);
        posterList = (SpeedRecyclerView) findViewById(R.id.team_speedrecyclerView);
        titleText = (TextView) findViewById(R.id.team_poster_title);
        sellingPointText = (TextView) findViewById(R.id.team_poster_sellingPoint);
        popularizeLayout = (LinearLayout) findViewById(R.id.ll_team_to_popularize);
        sharePopup.setOnItemClickListener(this);
        backView.setOnClickListener(this);
        popularizeLayout.setOnClickListener(this);
        // A horizontal list with the helper attached from position 0, so findCurrentPosition gives
        // the page index used by the captions, the capture and the sharing.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        posterList.setLayoutManager(linearLayoutManager);
        pageHelper = new GalleryScaleHelper();
        pageHelper.setCurrentPosition(0);
        pageHelper.attachToRecyclerView(posterList);
        addScrollListener();
    }

    /**
     * Fills the counter and captions from the first item, then loads its backdrop. posters already
     * holds data.getItems() at this point, so 6 items give "1/6". Empty names or descriptions
     * leave the layout's text in place.
     */
    private void bindPosterData(HomeCms data) {
        percentText.setText("1/" + posters.size());
        if (!TextUtils.isEmpty(data.getElementName())) {
            topicText.setText(data.getElementName());
        }
        ArrayList<HomeCms.HomeCmsItem> items = data.getItems();
        if (items.isEmpty()) {
            return;
        }
        if (!TextUtils.isEmpty(items.get(0).getElementName())) {
            titleText.setText(items.get(0).getElementName());
        }
        if (!(TextUtils.isEmpty(items.get(0).getElementDesc()))) {
            sellingPointText.setText(items.get(0).getElementDesc());
        }
        showPoster(0);
    }

    /**
     * Looks up the card view at the helper's current position and snapshots its main poster
     * layout. The card must already be laid out on screen.
     */
    private Bitmap captureCurrentPoster() {
        View view = posterList.getLayoutManager()
                .findViewByPosition(pageHelper.findCurrentPosition());
        RelativeLayout posterLayout = (RelativeLayout) view.findViewById(R.id.team_poster_main_view);
        posterBitmap = captureView(posterLayout);
        return posterBitmap;
    }

    /**
     * Re-measures the view exactly at its current size, lays it out at the origin and draws it
     * onto a white ARGB_8888 bitmap, so transparent areas come out white. An unsized view returns
     * null. At 4 bytes per pixel, a 1080×1920 card takes about 8.3 MB.
     */
    public Bitmap captureView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(),
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.layout(0, 0, w, h);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Runs before any capture so the snapshot includes the QR code. If no card is found,
     * qrCodeLayout keeps its earlier value; an empty url leaves the container's visibility
     * unchanged.
     */
    private void showQrCode(String url) {
        View view = posterList.getLayoutManager().findViewByPosition(pageHelper.findCurrentPosition());
        if (view == null) {
            return;
        }
        qrCodeLayout = (LinearLayout) view.findViewById(R.id.ll_team_qr_code);
        ImageView qrCode = (ImageView) qrCodeLayout.findViewById(R.id.iv_team_poster_qr_code);

        if (!TextUtils.isEmpty(url)) {
            Bitmap qrBitmap = QrCodeHelper.createQrCode(url);
            qrCode.setImageBitmap(qrBitmap);
            qrCodeLayout.setVisibility(View.VISIBLE);
        }

    }

    private void requestPosters() {
        TuikeInviteTask task = new TuikeInviteTask();
        // onNetResult uses this id to route the poster response.
        task.setId(8788);
        executeNetTask(task);
    }

    private void requestShareInfo() {
        QuerySharingUrlTask task = new QuerySharingUrlTask();
        // onNetResult uses this id to route the share-link response.
        task.setId(8789);
        executeNetTask(task);
    }

    /**
     * The adapter is only built when the response has items; an empty response leaves the gallery
     * without an adapter and the captions untouched.
     */
    private void setupPosters(HomeCms data) {
        ArrayList<HomeCms.HomeCmsItem> items = data.getItems();
        if (items == null || items.isEmpty()) {
            return;
        }
        posterList.setAdapter(new TeamCardAdapter(context, posters));
        bindPosterData(data);
    }

    private void addScrollListener() {
        posterList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (null == posters || posters.isEmpty()) {
                    return;
                }
                // Only the idle state acts, so the captions and backdrop change once per settled
                // swipe, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateCurrentPoster();
                    showPoster(selectedIndex);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Returns early for an empty list, a repeat of the current position or an out-of-range
     * position. currentIndex is set before the URL check, so a poster without a picture still
     * counts as shown and is not retried.
     */
    private void showPoster(int position) {
        if (null == posters || posters.isEmpty()) {
            return;
        }
        if (currentIndex == position) {
            return;
        }
        if (position >= posters.size() || position < 0) {
            return;
        }
        currentIndex = position;
        final String imageUrl = Utils.ensureHttpPrefix(posters.get(position).getPicUrl());
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // If a newer selection arrives before the previous job has run, the older job is removed
        // and only the latest poster is blurred.
        blurView.removeCallbacks(pendingBlurTask);
        pendingBlurTask = new Runnable() {
            @Override
            public void run() {
                imageLoader.loadImage(imageUrl, new ImageLoader.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(Bitmap bitmap, View view, String url, ImageLoadedParams params) {
                        Bitmap sameSizeBitmap;
                        final Bitmap decodeBitmap;
                        // When the picture fails to load, the default image is blurred instead, so
                        // the backdrop always changes.
                        if (bitmap == null) {
                            decodeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_default_img);
                            sameSizeBitmap = decodeBitmap;
                        } else {
                            sameSizeBitmap = bitmap;
                        }
                        final Bitmap blueBitmap = BlurHelper.blurBitmap(blurView.getContext(), sameSizeBitmap, 15);
                        ImageCrossFadeUtil.crossFadeBitmap(blurView, blueBitmap);
                    }
                });
            }
        };
        // A zero delay still queues the job on the view's message loop instead of running it
        // inline.
        blurView.postDelayed(pendingBlurTask, 0);
    }

    /**
     * A poster with a picture URL is saved under a name derived from that URL; one without is
     * saved under a fixed file name. The list holds one path, or none when the capture failed, and
     * callers treat none as failure.
     */
    private List<String> buildShareImages() {
        List<String> paths = new ArrayList<>();
        if (!TextUtils.isEmpty(posters.get(pageHelper.findCurrentPosition()).getPicUrl())) {
            Bitmap bitmap = captureCurrentPoster();
            if (bitmap != null) {
                String path = ShareImageUtil.getInstance().saveShareImage(this, bitmap, posters.get(pageHelper.findCurrentPosition()).getPicUrl(), true);
                paths.add(path);
            }
        } else {
            Bitmap bitmap = captureCurrentPoster();
            if (bitmap != null) {
                String path = ShareImageUtil.getInstance().saveBarcodeImage(this, bitmap, "teamPosterShare.jpg");
                paths.add(path);
            }
        }
        return paths;
    }

    /**
     * Captions are only overwritten with non-empty text, and the counter is one-based, so position
     * 2 of 6 shows "3/6".
     */
    private void updateCurrentPoster() {
        if (pageHelper.findCurrentPosition() < 0 || pageHelper.findCurrentPosition() > posters.size()) {
            return;
        }
        selectedIndex = pageHelper.findCurrentPosition();
        HomeCms.HomeCmsItem cms = posters.get(pageHelper.findCurrentPosition());
        if (!TextUtils.isEmpty(cms.getElementName())) {
            titleText.setText(cms.getElementName());
        }
        if (!TextUtils.isEmpty(cms.getElementDesc())) {
            sellingPointText.setText(cms.getElementDesc());
        }
        percentText.setText((pageHelper.findCurrentPosition() + 1) + "/" + posters.size());
    }

    private void copyToClipboard(String content) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb == null) {
            return;
        }
        // An empty caption still overwrites the clipboard, so older copied text is replaced.
        if (TextUtils.isEmpty(content)) {
            cmb.setText("");
        } else {
            cmb.setText(content);
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        int id = task.getId();
        switch (id) {
            case 8788:
                if (result.isSuccess()) {
                    // The share link is requested as soon as the poster call succeeds, even if the
                    // data that follows turns out unusable.
                    requestShareInfo();
                    if (result.getData() == null || (!(result.getData() instanceof HomeCms))) {
                        return;
                    }
                    HomeCms data = (HomeCms) result.getData();
                    posters = data.getItems();
                    setupPosters(data);
                } else {
                    Toast.makeText(context, context.getString(R.string.poster_share_failed), Toast.LENGTH_SHORT).show();
                }
                break;
            case 8789:
                if (result.isSuccess()) {
                    if (result.getData() == null) {
                        return;
                    }
                    QueryShareBean analysis = (QueryShareBean) result.getData();
                    // The switch value "1" selects the promotion QR URL; any other value,
                    // including the default "0" when the switch is unset, selects the plain URL.
                    boolean isShow = "1".equals(SwitchManager.getInstance(this)
                            .getSwitchValue("invite_switch", "0"));
                    if (isShow) {
                        shareUrl = analysis.getSpQrCodePromotionUrl();
                    } else {
                        shareUrl = analysis.getUrl();
                    }
                } else {
                    Toast.makeText(this.context, context.getString(R.string.poster_share_failed), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_team_back:
                // Records the back tap before closing the screen.
                UnionStatisticsUtil.commClickWithShop("X6srX","caozuo","fanhui","","");
                TeamPosterShareActivity.this.finish();
                break;
            case R.id.ll_team_to_popularize:
                // Sharing needs a logged-in user, so others are sent to login and the popup is not
                // opened.
                if (!SuningApplication.getInstance().getUserService().isLogin()) {
                    new IntentNavigator(this.context).goToLogin();
                    return;
                }
                if (posters == null || posters.isEmpty()) {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                    return;
                }
                StatisticsTools.setClickEvent("127002001");
                // The reported position is one-based, matching the on-screen counter.
                UnionStatisticsUtil.commClickWithShop("X6srX","" + (pageHelper.findCurrentPosition() + 1),"yqhy","","");

                sharePopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Halving the window alpha dims the screen behind the share popup.
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.alpha = 0.5f;
                activity.getWindow().setAttributes(layoutParams);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the last snapshot's pixels and releases the image loader when the screen goes
        // away.
        if (posterBitmap != null && (!posterBitmap.isRecycled())) {
            posterBitmap.recycle();
            posterBitmap = null;
        }
        if (imageLoader != null) {
            imageLoader.destory();
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    /**
     * Order matters: the QR code is drawn first so the capture includes it, the clipboard gets
     * "title\ndescription" of the current poster, and the share images are captured before the
     * target is known. Each target checks shareUrl and the captured images; on success it hides
     * the QR code and dismisses the popup, and on failure it shows a toast and leaves both in
     * place.
     */
    @Override
    public void setOnItemClick(View v) {
        showQrCode(shareUrl);
        String shareTitle = "";
        String content = "";
        if (posters != null || (pageHelper != null)) {
            if (posters != null && (!posters.isEmpty())) {
                shareTitle = posters.get(pageHelper.findCurrentPosition()).getElementName();
                content = shareTitle + "\n" + posters.get(pageHelper.findCurrentPosition()).getElementDesc();
            }
        }
        copyToClipboard(content);
        List<String> shareImages = buildShareImages();
        switch (v.getId()) {
            case R.id.microshop_share_weixin:
                if (TextUtils.isEmpty(shareUrl) || shareImages.isEmpty()) {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                    return;
                }
                StatisticsTools.setClickEvent("127002002");
                ShareUtils.shareImagesToWeChat(this, shareImages);
                qrCodeLayout.setVisibility(View.GONE);
                sharePopup.dismiss();
                break;

            case R.id.microshop_share_qq:
                if (TextUtils.isEmpty(shareUrl) || shareImages.isEmpty()) {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                    return;
                }
                ShareUtils.shareImagesToQQ(this, shareImages);
                qrCodeLayout.setVisibility(View.GONE);
                sharePopup.dismiss();
                break;

            case R.id.microshop_share_weixin_group:
                if (TextUtils.isEmpty(shareUrl) || shareImages.isEmpty()) {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                    return;
                }
                StatisticsTools.setClickEvent("127002003");
                // This target captures the card again and shares the bitmap itself instead of the
                // saved file paths.
                Bitmap posterBitmap = captureCurrentPoster();
                if (posterBitmap != null) {
                    ShareUtils.shareBitmap(this, posterBitmap);
                } else {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                }

                qrCodeLayout.setVisibility(View.GONE);
                sharePopup.dismiss();
                break;

            case R.id.microshop_share_weibo:
                if (!TextUtils.isEmpty(shareUrl) && (!shareImages.isEmpty())) {
                    // Weibo receives the caption text along with the image paths.
                    ShareUtils.shareToWeibo(this, content, shareImages);
                    qrCodeLayout.setVisibility(View.GONE);
                    sharePopup.dismiss();
                } else {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                    return;
                }
                break;

            case R.id.microshop_save_img:
                if (!TextUtils.isEmpty(shareUrl)) {
                    Bitmap bitmap = captureCurrentPoster();
                    if (bitmap != null) {
                        // Saves the snapshot, then broadcasts a media scan for the file so gallery
                        // apps can find it.
                        String path = ShareImageUtil.getInstance().saveImage(this, bitmap, posters.get(pageHelper.findCurrentPosition()).getPicUrl(), true, false);
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File file = new File(path);
                        Uri contentUri = Uri.fromFile(file);
                        mediaScanIntent.setData(contentUri);
                        this.sendBroadcast(mediaScanIntent);
                        SuningToast.showMessage(context, context.getResources().getString(R.string.save_success));
                        qrCodeLayout.setVisibility(View.GONE);
                        sharePopup.dismiss();
                    } else {
                        SuningToast.showMessage(context, context.getResources().getString(R.string.save_fail));
                        return;
                    }
                } else {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.save_fail));
                    return;
                }
                break;

        }
    }
}
