/*
 * Shows a horizontally swiping gallery of shop share cards and lets the user share or save the
 * card that is fully in view. onCreate reads the user's head image, nickname and grade from the
 * intent, sets up the RecyclerView with a GalleryScaleHelper and an adapter, then requests the
 * card list. Only when that list arrives with cards does updateSharePics refill the shared
 * floorItems list and request the share info, whose result is handed to the adapter. Each share
 * button checks the share info, a fully visible card and ShareBlockChecker in turn, then captures
 * that card as a bitmap for ShareUtils or ShareImageUtil.
 */
package com.mivaro.mobile.microshop.microshop.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.AppConfig;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.views.ToastHelper;
import com.mivaro.mobile.microshop.home.bean.FloorItemBean;
import com.mivaro.mobile.microshop.microshop.bean.MicroshopShareBean;
import com.mivaro.mobile.microshop.microshop.task.MicroshopShareTask;
import com.mivaro.mobile.microshop.popularize.adapter.ShopShareAdapter;
import com.mivaro.mobile.microshop.popularize.bean.ShopShareCMSBean;
import com.mivaro.mobile.microshop.popularize.task.ShopShareCMSTask;
import com.mivaro.mobile.microshop.popularize.controller.GalleryScaleHelper;
import com.mivaro.mobile.microshop.popularize.utils.ImageFileManager;
import com.mivaro.mobile.microshop.popularize.utils.ShareBlockChecker;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.popularize.widget.SpeedRecyclerView;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.smallshop.custom.IndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺分享活动页面
 */
public class ShareShopActivity extends SuningActivity implements View.OnClickListener {
    private Context context;
    private SpeedRecyclerView shopRecyclerView;
    private GalleryScaleHelper cardScaleHelper = null;
    /**
     * The same list instance is given to the adapter, so it is always cleared and refilled in
     * place rather than replaced; click handling indexes into it by visible position.
     */
    private ArrayList<FloorItemBean> floorItems;
    private RelativeLayout shareLayout;
    private IndicatorView indicatorView;
    private ShopShareAdapter shareAdapter;
    /**
     * Stays null until MicroshopShareTask succeeds with a non-empty share URL, and the share
     * buttons refuse to act while it is null.
     */
    private MicroshopShareBean shareBean;
    /**
     * These three extras are null if the intent lacks them; they go to the adapter, and gradeLevel
     * also decides which cards may be shared.
     */
    private String headImg;
    private String nickName;
    private String gradeLevel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.microshop_share_shop);
        StatusBarUtils.setStatusBarMode(this, true);
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        // Created before initViews because the adapter keeps a reference to this list.
        floorItems = new ArrayList<>();
        readIntentExtras();
        initViews();
        requestShareCms();
    }

    private void readIntentExtras() {
        if (this.getIntent() == null) {
            return;
        }
        headImg = this.getIntent().getStringExtra("headImg");
        nickName = this.getIntent().getStringExtra("nickName");
        gradeLevel = this.getIntent().getStringExtra("gradeLevel");
    }

    /**
     * Must run after readIntentExtras so the adapter is built with the user's head image, nickname
     * and grade.
     */
    private void initViews() {
        context = this;
        //recycleView初始化
        shopRecyclerView = (SpeedRecyclerView) findViewById(R.id.speedrecyclerView);
        shareLayout = (RelativeLayout) findViewById(R.id.microshop_share);
        //indicator初始化
        indicatorView = (IndicatorView) findViewById(R.id.layout_indicator);

        RelativeLayout headTitleLayout = (RelativeLayout) findViewById(R.id.rl_heand_title_layout);
        // Pushes the header down by the status bar height so it sits below the status bar; this
        // only applies when the layout params support margins.
        if (headTitleLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) headTitleLayout.getLayoutParams()).setMargins(0, DensityUtils.getStatusBarHeight(this), 0, 0);
            headTitleLayout.requestLayout();
        }
        ((TextView) shareLayout.findViewById(R.id.ll_share_template_title)).setText(getString(R.string.microshop_share_shop));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        shopRecyclerView.setLayoutManager(layoutManager);
        cardScaleHelper = new GalleryScaleHelper();
        // The helper starts at card 0, and updateSharePics later reads its position to choose the
        // first selected dot.
        cardScaleHelper.setCurrentPosition(0);
        cardScaleHelper.attachToRecyclerView(shopRecyclerView);
        // The shareBean field is still null at this point; the real share info reaches the adapter
        // later through setShareBean.
        shareAdapter = new ShopShareAdapter(context, floorItems, shareBean, headImg, nickName, gradeLevel);
        shopRecyclerView.setAdapter(shareAdapter);

        indicatorView.setNormalImageRes(R.mipmap.popularize_icon_share_shop_unselected);
        indicatorView.setSelectedImageRes(R.mipmap.popularize_icon_share_shop_selected);
        // Dot spacing is 3dp, converted to pixels for the current screen density.
        indicatorView.setMargin(DensityUtils.dip2px(this, 3.0f));

        initListeners();
    }

    private void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Both callbacks skip work while there are no cards, so no dot is selected before any
        // exist. onScrolled tracks the swipe as it moves, and the idle callback updates again once
        // the card settles.
        shopRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (floorItems == null || floorItems.isEmpty()) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateIndicator();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (floorItems == null || floorItems.isEmpty()) {
                    return;
                }
                updateIndicator();
            }
        });
        shareLayout.findViewById(R.id.microshop_share_weixin).setOnClickListener(this);
        shareLayout.findViewById(R.id.microshop_share_qq).setOnClickListener(this);
        shareLayout.findViewById(R.id.microshop_share_weixin_group).setOnClickListener(this);
        shareLayout.findViewById(R.id.microshop_share_weibo).setOnClickListener(this);
        shareLayout.findViewById(R.id.microshop_save_img).setOnClickListener(this);
    }

    private void requestShareCms() {
        executeNetTask(new ShopShareCMSTask());
    }

    private void requestShareBean() {
        executeNetTask(new MicroshopShareTask());
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // Results are routed by task type, and any other task is ignored here.
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        if (task instanceof ShopShareCMSTask) {
            handleShareCmsResult(task, result);
        } else if (task instanceof MicroshopShareTask) {
            handleShareBeanResult(task, result);
        }
    }

    /**
     * A failed or empty card list is dropped silently, and the share info is then never requested,
     * so every share button keeps showing the failure toast.
     */
    private void handleShareCmsResult(SuningJsonTask task, SuningNetResult result) {
        if (!result.isSuccess()) {
            return;
        }
        ShopShareCMSBean data = (ShopShareCMSBean) result.getData();
        if (data.getSharePicList() == null || data.getSharePicList().isEmpty()) {
            return;
        }
        updateSharePics(data.getSharePicList());
    }

    /**
     * 店铺分享信息结果处理
     */
    private void handleShareBeanResult(SuningJsonTask task, SuningNetResult result) {
        // A successful reply with an empty share URL is treated like a failure, leaving shareBean
        // null.
        if (result.isSuccess()) {
            MicroshopShareBean shareBean = (MicroshopShareBean) result.getData();
            if (!TextUtils.isEmpty(shareBean.getShareUrl())) {
                this.shareBean = shareBean;
            } else {
                this.shareBean = null;
            }
        } else {
            // On failure the endpoint path and error code are sent to BusiExceptionUtil.
            BusiExceptionUtil.reportBusiExceptionForClass(ShareShopActivity.class, AppConfig.baseUrl + "/myselected"
                    + "/oneKeyShare.json", "tkapp-0407-2001", "调用分享店铺接口失败");
            this.shareBean = null;
        }
        // The adapter is updated in every case, including with null, so the cards always match the
        // current share info.
        shareAdapter.setShareBean(shareBean);
    }

    private void updateSharePics(ArrayList<FloorItemBean> sharePicList) {
        // Replaces the contents of the list the adapter already holds, then tells the adapter to
        // redraw.
        floorItems.clear();
        floorItems.addAll(sharePicList);
        shareAdapter.notifyDataSetChanged();
        // Rebuilds one dot per card; with 3 cards, 3 dots are created and the helper's current
        // position, 0 at first, is selected.
        indicatorView.setImageCount(sharePicList.size());
        indicatorView.initIndicators(indicatorView);
        if (sharePicList.size() == 0) {
            //do nothing
        } else if (sharePicList.size() == 1) {
            indicatorView.getIndicatorImages()[0].setVisibility(View.GONE);
        } else {
            indicatorView.selectIndicator(cardScaleHelper.findCurrentPosition());
        }
        // The share info is requested only after the cards are in place.
        requestShareBean();
    }

    /**
     * 更新 轮播点指示指示器
     */
    private void updateIndicator() {
        // Selects the dot of the first fully visible card, so the dots follow whichever card is
        // fully on screen.
        int pos = ((LinearLayoutManager) shopRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        if (indicatorView != null) {
            indicatorView.selectIndicator(pos);
        }
    }

    /**
     * Captures the visible card on every call and saves it under the share info's image name, or
     * as "shareShop.jpg" when that name is empty, returning a one-element list. Callers must first
     * ensure shareBean is non-null.
     */
    private List<String> buildShareImagePaths() {
        List<String> mShareImageUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(shareBean.getImageName())) {
            String path = ImageFileManager.getInstance().saveBitmapWithName(captureCurrentItem(), shareBean.getImageName(), true);
            mShareImageUrls.add(path);
        } else {
            String path = ImageFileManager.getInstance().saveBitmap(captureCurrentItem(), "shareShop.jpg");
            mShareImageUrls.add(path);
        }
        return mShareImageUrls;
    }

    /**
     * Returns null when the first fully visible position has no laid-out view. Only the inner shop
     * layout is captured, not the whole list item.
     */
    private Bitmap captureCurrentItem() {
        int position = ((LinearLayoutManager) shopRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        View item = shopRecyclerView.getLayoutManager().findViewByPosition(position);
        if (item == null) {
            return null;
        }
        RelativeLayout shopLayout = (RelativeLayout) item.findViewById(R.id.rl_share_shop_layout);
        Bitmap bitmap = captureView(shopLayout);
        return bitmap;
    }

    /**
     * 将一个View控件转换为bitmap图片对象
     *
     * @param v
     * @return
     */
    public Bitmap captureView(View v) {
        // Measuring with EXACTLY at the current size keeps the measured size equal to the
        // on-screen size. For example, a 300x500 px card yields a 300x500 ARGB_8888 bitmap of
        // 600,000 bytes.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY);
        v.measure(widthMeasureSpec, heightMeasureSpec);
        int width = v.getMeasuredWidth();
        int height = v.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        int color = Color.WHITE;
        // The canvas is filled white first, so transparent parts of the card come out white in the
        // saved image.
        c.drawColor(color);
        // The card is laid out again at its current position inside its item before drawing, so
        // it stays where it is shown.
        int parentX = v.getLeft();
        int parentY = v.getTop();
        v.layout(parentX, parentY, width + parentX, height + parentY);
        v.draw(c);
        return bitmap;
    }

    /**
     * 拦截屏蔽的分享
     *
     * @return 分享显示Toast 并且 返回true 拦截分享； 返回fale 不拦截分享
     */
    private boolean interceptBlockedShare() {
        // The helper is created in initViews before any click listener is attached, so this only
        // fires if that order changes.
        if (cardScaleHelper == null) {
            throw new RuntimeException("mCardScaleHelper must not be null!"
                    + "system must error!");
        }
        int pos = ((LinearLayoutManager) shopRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        // Callers run hasVisibleItem first, so pos is a real index into floorItems here.
        FloorItemBean item = floorItems.get(pos);
        String blockLname = item.getBlock();
        // Whether the card may be shared is decided from the user's grade and the card's block
        // name. When it is blocked, a toast is shown and true stops the share.
        boolean is2Share = ShareBlockChecker.canShare(gradeLevel, blockLname);
        if (is2Share) {
            return false;
        }
        showShareErrorToast();
        return true;
    }

    /**
     * 拦截了分享的Toast提示
     */
    private void showShareErrorToast() {
        ToastHelper.showToast(context, context.getString(R.string.shop_share_toast_error_result),
                context.getString(R.string.shop_share_toast_error_action), R.mipmap.popularize_icon_share_shop_important);
    }

    /**
     * Returns false while no card is fully visible, for example mid-swipe or with an empty list,
     * and the click then does nothing.
     */
    private boolean hasVisibleItem() {
        int pos = ((LinearLayoutManager) shopRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        return pos != RecyclerView.NO_POSITION;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Every share case applies the same gates in order: share info present, a fully visible
        // card, then the block check. The visible-card check must come before the block check,
        // which indexes floorItems by that position.
        int id = v.getId();
        switch (id) {
            case R.id.microshop_share_weixin: {
                //分享微信好友
                if (shareBean == null || TextUtils.isEmpty(shareBean.getShareUrl())) {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                    return;
                }
                if (!hasVisibleItem()) {
                    return;
                }
                if (interceptBlockedShare()) {
                    return;
                }
                ShareUtils.shareImagesToWeChat(this, buildShareImagePaths());
                break;
            }
            case R.id.microshop_share_qq: {
                //分享QQ
                if (shareBean == null || TextUtils.isEmpty(shareBean.getShareUrl())) {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                    return;
                }
                if (!hasVisibleItem()) {
                    return;
                }
                if (interceptBlockedShare()) {
                    return;
                }
                ShareUtils.shareImagesToQQ(this, buildShareImagePaths());
                break;
            }
            case R.id.microshop_share_weixin_group: {
                //微信朋友圈
                if (shareBean == null || TextUtils.isEmpty(shareBean.getShareUrl())) {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                    return;
                }
                if (!hasVisibleItem()) {
                    return;
                }
                if (interceptBlockedShare()) {
                    return;
                }
                // Moments shares the bitmap directly instead of a saved file, so a failed capture
                // is caught here with the failure toast.
                Bitmap bitmap = captureCurrentItem();
                if (bitmap == null) {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                    return;
                }
                ShareUtils.shareBitmap(this, bitmap);
                break;
            }
            case R.id.microshop_share_weibo: {
                //微博
                if (shareBean == null || TextUtils.isEmpty(shareBean.getShareUrl())) {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                    return;
                }
                if (!hasVisibleItem()) {
                    return;
                }
                if (interceptBlockedShare()) {
                    return;
                }
                // Weibo also receives the share title from the share info.
                ShareUtils.shareToWeibo(this, shareBean.getShareTitle(), buildShareImagePaths());
                break;
            }
            case R.id.microshop_save_img: {
                // Saving checks only for missing share info and reports it with the save-failed
                // message instead of the share-failed one.
                if (shareBean == null) {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.save_fail));
                    return;
                }
                if (!hasVisibleItem()) {
                    return;
                }
                if (interceptBlockedShare()) {
                    return;
                }
                ShareImageUtil.savePicImage(this, captureCurrentItem(), shareBean.getImageName());
                SuningToast.showMessage(context, context.getResources().getString(R.string.save_success));
                break;
            }
            case R.id.iv_back: {
                finish();
                break;
            }
        }
    }

    @Override
    public String getStatisticsTitle() {
        // This page supplies no statistics title.
        return null;
    }
}
