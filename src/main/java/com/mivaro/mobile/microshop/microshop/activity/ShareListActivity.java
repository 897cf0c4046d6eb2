/*
 * Builds a poster of two to six goods with a QR code, lets the user draw on it, and then shares
 * the result through several channels or saves it to the gallery. onCreate reads the intent extras
 * into goodsList and shareBean, inflates a goods layout and binds each goods slot. It then stacks
 * a rounded preview image and a PaintView inside shareViewLayout. Each goods image load snapshots
 * the off-screen poster view again into shareBitmap, so the preview follows the loads, and
 * loadedImageUrls counts the successful loads that sharing waits for. Share and save clicks
 * capture shareViewLayout (preview plus strokes) into contentBitmap, which is recycled and cleared
 * a second later so the next capture is drawn again; onResume shows an animated guide overlay at
 * most once per calendar day.
 */
package com.mivaro.mobile.microshop.microshop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.share.util.QrCodeHelper;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.category.util.ConfigUtils;
import com.mivaro.mobile.microshop.custom.dialog.ConfirmDialog;
import com.mivaro.mobile.microshop.custom.views.shape.RoundRectImageView;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.microshop.bean.GoodsWrapper;
import com.mivaro.mobile.microshop.microshop.bean.MicroshopShareBean;
import com.mivaro.mobile.microshop.microshop.widget.PaintView;
import com.mivaro.mobile.microshop.popularize.utils.ImageFileManager;
import com.mivaro.mobile.microshop.popularize.utils.MyScrollView;
import com.mivaro.mobile.microshop.utils.FrameAnimation;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Registers itself as the click listener for all eight views wired in initViews, and onClick tells
 * them apart by view id.
 */
public class ShareListActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Set to the activity itself in initViews, before anything reads it, and used for resources,
     * toasts and image loading.
     */
    private Context context;
    private ImageView closeButton;
    private RelativeLayout shareLayout;
    /**
     * Inflated by inflateGoodsLayout and never added to the window, so it is only rendered through
     * snapshotView; it stays null when bindShareBean returns early.
     */
    private ViewGroup shareContentView;   // 用户分享的内容
    /**
     * Replaced by every new snapshot rather than drawn into again; the preview ImageView shows the
     * latest one.
     */
    private Bitmap shareBitmap;      // 用户分享内容的bitmap
    /**
     * Cached by captureShareBitmap until recycleContentBitmapDelayed or onDestroy recycles it and
     * sets it to null.
     */
    private Bitmap contentBitmap;    // 包含画笔轨迹的bitmap
    private RoundRectImageView shareImageView;   // 用于显示分享内容的imageView
    private LinearLayout undoLayout;   // 撤销按钮
    /**
     * Gets at most one entry per goods slot, and only for loads that returned a drawable; onClick
     * compares its size with goodsList size before any share or save.
     */
    private List<String> loadedImageUrls = new ArrayList<>();  // 保存已加载的图片链接
    /**
     * Filled in the wrapper map's iteration order, so index i fills slot i of the layout; its size
     * picks which layout inflateGoodsLayout inflates.
     */
    private List<FloorItemGoodBean> goodsList = new ArrayList<>();
    private FrameLayout shareViewLayout;
    /**
     * Assigned only in bindShareBean after the QR link check passes, so a non-null value means a
     * non-empty QR link.
     */
    private MicroshopShareBean shareBean;
    /**
     * Passed together with the image paths in the microshop_share_weibo branch of onClick.
     */
    private String shareUrl;
    /**
     * Natural size of shareViewLayout as measured in setupPaintView, used to size the PaintView.
     */
    private int viewWidth, viewHeight;
    private PaintView paintView;
    private ConfirmDialog dialog = new ConfirmDialog();
    private RelativeLayout guideLayout;
    private ImageView guideImage;
    /**
     * Created lazily by startGuideAnimation, so it is null until the guide has been shown once in
     * this activity; onClick checks for null before stopping it.
     */
    private FrameAnimation guideAnimation;
    private String headImage, nickName;
    private MyScrollView scrollView;

    /**
     * Order matters: handleIntent writes into shareImageView, which initViews creates, and
     * handleIntent must run before setupPaintView so the preview bitmap is already set when
     * shareViewLayout is measured to size the PaintView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_share);
        initViews();
        handleIntent(getIntent());
        setupPaintView();
    }

    /**
     * The guide check runs on every resume, so the guide can also appear when the activity comes
     * back to the foreground on a later day.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 控制每日首次引导显示
        long lastGuideMills = ConfigUtils.getLong("lastGuideTime", 0L);
        Calendar previousCalendar = Calendar.getInstance();
        previousCalendar.setTimeInMillis(lastGuideMills);
        Calendar nowCalendar = Calendar.getInstance();
        if (previousCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)
                && previousCalendar.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH)
                && previousCalendar.get(Calendar.DAY_OF_MONTH) == nowCalendar.get(Calendar.DAY_OF_MONTH)) {
            // Same calendar day: keep the overlay hidden and let the page scroll.
            guideLayout.setVisibility(View.GONE);
            scrollView.setScrollEnabled(true);
        } else {// 设置已显示
            // New day: show the overlay and lock scrolling until the overlay is tapped in onClick,
            // and store the current time so later resumes on the same day take the branch above.
            guideLayout.setVisibility(View.VISIBLE);
            scrollView.setScrollEnabled(false);
            ConfigUtils.putLong("lastGuideTime", System.currentTimeMillis());
            startGuideAnimation();
        }
    }

    /**
     * 查找View
     */
    private void initViews() {
        // Must be the first assignment, because the getDimension call a few lines down already
        // goes through context.
        context = this;
        closeButton = (ImageView) findViewById(R.id.iv_close);
        scrollView = (MyScrollView) findViewById(R.id.micro_shop_share_scrollview);
        undoLayout = (LinearLayout) findViewById(R.id.ll_paint_undo);
        guideLayout = (RelativeLayout) findViewById(R.id.layout_guide);
        guideImage = (ImageView) findViewById(R.id.img_guide);
        // The preview view is created in code rather than found in the layout; setupPaintView
        // later adds it to shareViewLayout beneath the PaintView.
        shareImageView = new RoundRectImageView(this);
        shareImageView.setRadius(context.getResources().getDimension(R.dimen.android_public_space_10dp));
        // 底部图片分享表情布局
        shareLayout = (RelativeLayout) findViewById(R.id.layout_share);
        // The share buttons are looked up inside shareLayout, not in the whole window.
        TextView weixinShareTxt = (TextView) shareLayout.findViewById(R.id.microshop_share_weixin);
        TextView qqShareTxt = (TextView) shareLayout.findViewById(R.id.microshop_share_qq);
        TextView weiXinCircleTxt = (TextView) shareLayout.findViewById(R.id.microshop_share_weixin_group);
        TextView sinaTxt = (TextView) shareLayout.findViewById(R.id.microshop_share_weibo);
        TextView saveImgTxt = (TextView) shareLayout.findViewById(R.id.microshop_save_img);
        TextView txtTemplate = (TextView) shareLayout.findViewById(R.id.ll_share_template_title);
        txtTemplate.setText(getString(R.string.activity_share_and_earn));
        shareViewLayout = (FrameLayout) findViewById(R.id.micro_share_view_layout);
        // 微信分享
        weixinShareTxt.setOnClickListener(this);
        qqShareTxt.setOnClickListener(this);
        weiXinCircleTxt.setOnClickListener(this);
        sinaTxt.setOnClickListener(this);
        saveImgTxt.setOnClickListener(this);
        undoLayout.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * 处理传递过来的信息
     */
    private void handleIntent(Intent intent) {
        // With no extras, wrapper stays null and the method returns with goodsList empty and
        // nothing bound.
        Bundle bundle = intent.getExtras();
        MicroshopShareBean shareBean = null;
        GoodsWrapper wrapper = null;
        if (bundle != null) {
            // The poster data comes under "bean" and the goods under "wraper"; these keys must
            // match the spelling the caller uses when it fills the intent.
            shareBean = bundle.getParcelable("bean");
            wrapper = (GoodsWrapper) bundle.get("wraper");
            headImage = bundle.getString("headImg");
            nickName = bundle.getString("nickName");
        }
        // Without goods nothing is bound even when a share bean exists, so shareBean stays null
        // and every share shows the failure toast.
        if (wrapper == null) {
            return;
        }
        LinkedHashMap goods = wrapper.getGoodsMap();
        // Clearing first keeps the list from growing if this runs more than once.
        if (goodsList.size() > 0) {
            goodsList.clear();
        }
        // Each map value is cast to FloorItemGoodBean. The map's insertion order becomes the slot
        // order on the poster.
        for (Object value : goods.values()) {
            goodsList.add((FloorItemGoodBean)value);
        }
        // Bound only after goodsList is filled, because inflateGoodsLayout picks its layout from
        // goodsList size.
        bindShareBean(shareBean);
    }

    /**
     * 绑定分享内容
     */
    private void bindShareBean(MicroshopShareBean shareBean) {
        // A missing bean or an empty QR link leaves shareBean, shareContentView and the preview
        // untouched.
        if (shareBean == null || TextUtils.isEmpty(shareBean.getQrCodeUrl())) {
            return;
        }
        this.shareBean = shareBean;
        fillShareView(shareBean);
        // The preview gets its first snapshot here; each goods image load later replaces it
        // through refreshShareBitmap.
        shareImageView.setImageBitmap(getShareBitmap());
    }

    /**
     * 创建分享所需要的多个图片存储地址
     */
    private List<String> buildSharePicPaths() {
        // Always returns a one-element list holding the saved path of the current capture, as the
        // share helpers expect a list.
        List<String> paths = new ArrayList<>();
        // A bean-supplied image name is used together with the extra true flag; otherwise the
        // fixed name shareShop.jpg is used.
        if (!TextUtils.isEmpty(shareBean.getImageName())) {
            paths.add(ImageFileManager.getInstance().saveBitmap(captureShareBitmap(), shareBean.getImageName(), true));
        } else {
            paths.add(ImageFileManager.getInstance().saveBitmap(captureShareBitmap(), "shareShop.jpg"));
        }
        return paths;
    }

    /**
     * 填充分享的bitmap
     */
    private void fillShareView(MicroshopShareBean shareBean) {
        // Order matters: inflateGoodsLayout assigns shareContentView, which resizeQrCode and the
        // QR lookup below both read.
        inflateGoodsLayout();
        resizeQrCode();
        ImageView qrImg = (ImageView) (shareContentView.findViewById(R.id.iv_qr_code));
        // The QR bitmap is generated locally from the link text by QrCodeHelper and placed in the
        // poster's QR slot.
        qrImg.setImageBitmap(QrCodeHelper.createQrCode(shareBean.getQrCodeUrl()));
    }

    /**
     * 设置画笔视图
     */
    private void setupPaintView() {
        // The preview fills the frame and is stretched to it with FIT_XY.
        shareImageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shareImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        shareViewLayout.addView(shareImageView);

        // Both specs are UNSPECIFIED, so the frame reports its natural size, which depends on the
        // preview bitmap that handleIntent has already set.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        shareViewLayout.measure(w, h);
        viewHeight = shareViewLayout.getMeasuredHeight();
        viewWidth = shareViewLayout.getMeasuredWidth();
        // The PaintView gets that measured size and is added after the preview, so in the
        // FrameLayout it draws on top and is offered touches first.
        paintView = new PaintView(ShareListActivity.this, viewWidth, viewHeight);
        shareViewLayout.addView(paintView);
        paintView.requestFocus();
        paintView.setStrokeWidth((int) context.getResources().getDimension(R.dimen.android_public_space_6dp));
        // ARGB color with alpha 0xB3, so strokes are partly see-through over the poster.
        paintView.setPaintColor(0xB3FF4C42);
    }

    /**
     * 调整二维码ImageView的大小
     */
    private void resizeQrCode() {
        // Forces the QR view to a square whose side is the 90dp dimension in pixels; the cast
        // requires its parent in every goods layout to be a RelativeLayout.
        ImageView qrCodeImage = (ImageView) shareContentView.findViewById(R.id.iv_qr_code);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) qrCodeImage.getLayoutParams();
        params.width = context.getResources().getDimensionPixelOffset(R.dimen.android_public_space_90dp);
        params.height = params.width;
        qrCodeImage.setLayoutParams(params);
    }

    // 获取分享图片的Bitmap
    private Bitmap getShareBitmap() {
        // The bundled default image is used only when no bitmap exists yet and there is no content
        // view; otherwise a fresh snapshot of shareContentView replaces shareBitmap.
        if (shareBitmap == null) {
            if (shareContentView == null) {
                shareBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_default_img);
            } else {
                // 生成分享图片的bitmap
                shareBitmap = snapshotView(shareContentView);
            }
        } else {
            // 生成分享图片的bitmap
            shareBitmap = snapshotView(shareContentView);
        }
        return shareBitmap;
    }

    // 截取包含画笔轨迹的bitmap
    private Bitmap captureShareBitmap() {
        // 含画笔轨迹的bitmap
        if (contentBitmap == null) {
            // Without a frame, the default image is returned and not cached. Otherwise a cached
            // capture is reused, so strokes drawn after a capture only appear once
            // recycleContentBitmapDelayed has cleared it.
            if (shareViewLayout == null) {
                return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_default_img);
            }
            // Uses the frame's current on-screen size, so this must run after layout; a zero width
            // or height would make createBitmap throw.
            contentBitmap = Bitmap.createBitmap(shareViewLayout.getWidth(), shareViewLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(contentBitmap);
            // getX and getY exist from Honeycomb on, so there the frame is measured and laid out
            // again at its current size and position. Older versions measure it without limits and
            // lay it out at the origin.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                shareViewLayout.measure(View.MeasureSpec.makeMeasureSpec(shareViewLayout.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(shareViewLayout.getHeight(), View.MeasureSpec.EXACTLY));
                shareViewLayout.layout((int) shareViewLayout.getX(), (int) shareViewLayout.getY(),
                        (int) shareViewLayout.getX() + shareViewLayout.getMeasuredWidth(),
                        (int) shareViewLayout.getY() + shareViewLayout.getMeasuredHeight());
            } else {
                shareViewLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                shareViewLayout.layout(0, 0, shareViewLayout.getMeasuredWidth(), shareViewLayout.getMeasuredHeight());
            }
            // Draws the preview and the PaintView strokes together into the cached bitmap.
            shareViewLayout.draw(canvas);
            return contentBitmap;
        }

        return contentBitmap;
    }

    // 更新shareBitmap
    private Bitmap refreshShareBitmap() {
        // Called from each goods image load callback, so images that land in the off-screen view
        // show up in the preview as they arrive.
        shareBitmap = snapshotView(shareContentView);
        return shareBitmap;
    }

    /**
     * 获取指定View的Bitmap快照
     */
    private Bitmap snapshotView(final View view) {
        // The raw UNSPECIFIED constant is the same as a spec of size 0 in UNSPECIFIED mode, so the
        // view measures to its natural content size. This and the layout call are needed because
        // the view is never attached, so nothing else measures or lays it out.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int width = view.getMeasuredWidth();
        final int height = view.getMeasuredHeight();
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill under the view keeps transparent regions white in the bitmap.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting contentBitmap to null here also turns any pending delayed recycle into a no-op.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        if (contentBitmap != null && !contentBitmap.isRecycled()) {
            contentBitmap.recycle();
            contentBitmap = null;
        }
    }

    /**
     * 设置商品内容
     */
    private void bindGoodItem(FloorItemGoodBean bean, final ImageView goodImage, TextView goodName, TextView goodPrice, ImageView goodType, TextView goodCoupon) {
        /******************************** 商品信息 ************************************/
        final String url;
        // Prefers the bean's own image URL; otherwise one is built from the commodity code,
        // supplier code and image version.
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            url = bean.getImgUrl();
        } else {
            url = ImageUrlBuilder.buildImgMoreURI(bean.getCommodityCode(), bean.getSupplierCode(), 1, 200, bean.getImgVersion());
        }
        // Each call creates its own listener, so the counted flag limits each goods slot to a
        // single entry in loadedImageUrls.
        Meteor.with(context).loadImage(url.toString(), goodImage, R.mipmap.icon_default_img, new LoadListener() {
            private boolean counted;

            @Override
            public void onLoadCompleted(View view, ImageInfo imageInfo) {
                // The preview is refreshed on every completion, including one without a drawable,
                // before the success check below.
                shareImageView.setImageBitmap(refreshShareBitmap());
                if (imageInfo == null || imageInfo.drawable == null) {
                    return;
                }
                if (!counted) {
                    counted = true;
                    loadedImageUrls.add(url);
                }
            }
        });
        goodName.setText(bean.getCommodityName());
        // Any nonzero sale status shows the not-for-sale text and returns early, leaving the type
        // badge and the coupon view as inflated.
        if (bean.getSaleStatus() != 0) {
            goodPrice.setText(context.getString(R.string.no_sale));
            return;
        } else {
            goodPrice.setText(Utils.formatPrice(context, bean.getCommodityPrice()));
            // Type codes 1 and 5 share a badge, and 3, 4 and 6 each have their own; an empty or
            // other code leaves the badge as inflated.
            String commodityType = bean.getCommodityType();
            if (!TextUtils.isEmpty(commodityType)) {
                if ("1".equals(commodityType) || "5".equals(commodityType)) {
                    goodType.setImageResource(R.mipmap.icon_ziyin);
                } else if ("3".equals(commodityType)) {
                    goodType.setImageResource(R.mipmap.ic_oversea_ziyin);
                } else if ("4".equals(commodityType)) {
                    goodType.setImageResource(R.mipmap.ic_oversea);
                } else if ("6".equals(commodityType)) {
                    goodType.setImageResource(R.mipmap.icon_suningjiwu);
                }
            }
        }
        /*********************** 优惠券设置 **************************/
        if (!TextUtils.isEmpty(bean.getCouponShowType())
                && !TextUtils.equals("3", bean.getCouponShowType())) {
            //卡券
            goodCoupon.setVisibility(View.VISIBLE);
            // The coupon view is shown for any non-empty show type other than "3". Only "1" and
            // "2" set its style and text; other values leave the inflated style and text.
            if (TextUtils.equals("1", bean.getCouponShowType())) {
                //满减
                goodCoupon.setBackground(context.getResources().getDrawable(R.drawable.create_share_coupon_bg));
                goodCoupon.setTextColor(context.getResources().getColor(R.color.color_eb272a));
                goodCoupon.setText(getString(R.string.home_price, bean.getCouponText()));
                if (!TextUtils.isEmpty(bean.getCommodityPrice()) && !TextUtils.isEmpty(bean.getCouponText())) {
                    // Example: price "99.00" and coupon "10" give 99.0 > 10.0, so the price shows
                    // 99.00 − 10 = 89.00. When the coupon is not below the price, the full price
                    // stays.
                    double commodityPrice = Utils.parseDoubleSafe(bean.getCommodityPrice());
                    double couponPrice = Utils.parseDoubleSafe(bean.getCouponText());
                    if (commodityPrice > couponPrice) {
                        // BigDecimal built from the original strings gives an exact decimal
                        // difference; the parsed doubles are used only for the comparison above.
                        BigDecimal minusCommodityPrice = new BigDecimal(bean.getCommodityPrice()).subtract(new BigDecimal(bean.getCouponText()));
                        goodPrice.setText(Utils.formatPrice(context, String.valueOf(minusCommodityPrice)));
                    }
                }
            } else if (TextUtils.equals("2", bean.getCouponShowType())) {
                //折扣
                goodCoupon.setBackground(context.getResources().getDrawable(R.drawable.icon_discount_red_bg));
                goodCoupon.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                // Discount text is shown exactly as supplied.
                goodCoupon.setText(bean.getCouponText());
            }
        } else {
            goodCoupon.setVisibility(View.GONE);
        }
    }

    private void inflateGoodsLayout() {
        // The layout is chosen by goods count, and only counts 2 to 6 have a case. Each case binds
        // slot i to goodsList.get(i).
        switch (goodsList.size()) {
            case 2:
                shareContentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_micro_shop_share_two, null);
                // 商品1
                RelativeLayout goodLayout = (RelativeLayout) shareContentView.findViewById(R.id.micro_shop_two_good_include_one);
                // Every slot include reuses the same item ids, so each lookup must go through its
                // slot container rather than shareContentView, or every lookup would hit the first
                // slot.
                ImageView goodImg = (ImageView) goodLayout.findViewById(R.id.micro_share_item_good_two_img);
                TextView goodTitle = (TextView) goodLayout.findViewById(R.id.micro_share_item_good_two_title);
                TextView goodPrice = (TextView) goodLayout.findViewById(R.id.micro_share_item_good_two_price);
                ImageView goodType = (ImageView) goodLayout.findViewById(R.id.micro_share_item_good_two_commodityType);
                TextView goodCoupon = (TextView) goodLayout.findViewById(R.id.micro_share_item_good_two_coupon);
                bindGoodItem(goodsList.get(0), goodImg, goodTitle, goodPrice, goodType, goodCoupon);
                // 商品2
                RelativeLayout goodLayout1 = (RelativeLayout) shareContentView.findViewById(R.id.micro_shop_two_good_include_two);
                ImageView goodImg1 = (ImageView) goodLayout1.findViewById(R.id.micro_share_item_good_two_img);
                TextView goodTitle1 = (TextView) goodLayout1.findViewById(R.id.micro_share_item_good_two_title);
                TextView goodPrice1 = (TextView) goodLayout1.findViewById(R.id.micro_share_item_good_two_price);
                ImageView goodType1 = (ImageView) goodLayout1.findViewById(R.id.micro_share_item_good_two_commodityType);
                TextView goodCoupon1 = (TextView) goodLayout1.findViewById(R.id.micro_share_item_good_two_coupon);
                bindGoodItem(goodsList.get(1), goodImg1, goodTitle1, goodPrice1, goodType1, goodCoupon1);
                break;
            case 3:
                shareContentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_micro_shop_share_three, null);
                // 商品1
                RelativeLayout goodLayout3 = (RelativeLayout) shareContentView.findViewById(R.id.micro_shop_three_good_include_one);
                ImageView goodImg3 = (ImageView) goodLayout3.findViewById(R.id.micro_share_item_good_two_img);
                TextView goodTitle3 = (TextView) goodLayout3.findViewById(R.id.micro_share_item_good_two_title);
                TextView goodPrice3 = (TextView) goodLayout3.findViewById(R.id.micro_share_item_good_two_price);
                ImageView goodType3 = (ImageView) goodLayout3.findViewById(R.id.micro_share_item_good_two_commodityType);
                TextView goodCoupon3 = (TextView) goodLayout3.findViewById(R.id.micro_share_item_good_two_coupon);
                bindGoodItem(goodsList.get(0), goodImg3, goodTitle3, goodPrice3, goodType3, goodCoupon3);
                // 商品2
                RelativeLayout goodLayout4 = (RelativeLayout) shareContentView.findViewById(R.id.micro_shop_three_good_include_two);
                ImageView goodImg4 = (ImageView) goodLayout4.findViewById(R.id.micro_share_item_good_two_img);
                TextView goodTitle4 = (TextView) goodLayout4.findViewById(R.id.micro_share_item_good_two_title);
                TextView goodPrice4 = (TextView) goodLayout4.findViewById(R.id.micro_share_item_good_two_price);
                ImageView goodType4 = (ImageView) goodLayout4.findViewById(R.id.micro_share_item_good_two_commodityType);
                TextView goodCoupon4 = (TextView) goodLayout4.findViewById(R.id.micro_share_item_good_two_coupon);
                bindGoodItem(goodsList.get(1), goodImg4, goodTitle4, goodPrice4, goodType4, goodCoupon4);
                // 商品3
                RelativeLayout goodLayout5 = (RelativeLayout) shareContentView.findViewById(R.id.micro_shop_three_good_include_three);
                ImageView goodImg5 = (ImageView) goodLayout5.findViewById(R.id.micro_share_item_good_two_img);
                TextView goodTitle5 = (TextView) goodLayout5.findViewById(R.id.micro_share_item_good_two_title);
                TextView goodPrice5 = (TextView) goodLayout5.findViewById(R.id.micro_share_item_good_two_price);
                ImageView goodType5 = (ImageView) goodLayout5.findViewById(R.id.micro_share_item_good_two_commodityType);
                TextView goodCoupon5 = (TextView) goodLayout5.findViewById(R.id.micro_share_item_good_two_coupon);
                bindGoodItem(goodsList.get(2), goodImg5, goodTitle5, goodPrice5, goodType5, goodCoupon5);
                break;
            case 4:
                shareContentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_micro_shop_share_four, null);
                // 商品1
                RelativeLayout goodLayout6 = (RelativeLayout) shareContentView.findViewById(R.id.micro_shop_four_good_include_one);
                ImageView goodImg6 = (ImageView) goodLayout6.findViewById(R.id.micro_share_item_good_two_img);
                TextView goodTitle6 = (TextView) goodLayout6.findViewById(R.id.micro_share_item_good_two_title);
                TextView goodPrice6 = (TextView) goodLayout6.findViewById(R.id.micro_share_item_good_two_price);
                ImageView goodType6 = (ImageView) goodLayout6.findViewById(R.id.micro_share_item_good_two_commodityType);
                TextView goodCoupon6 = (TextView) goodLayout6.findViewById(R.id.micro_share_item_good_two_coupon);
                bindGoodItem(goodsList.get(0), goodImg6, goodTitle6, goodPrice6, goodType6, goodCoupon6);
                // 商品2
                RelativeLayout goodLayout7 = (RelativeLayout) shareContentView.findViewById(R.id.micro_shop_four_good_include_two);
                ImageView goodImg7 = (ImageView) goodLayout7.findViewById(R.id.micro_share_item_good_two_img);
                TextView goodTitle7 = (TextView) goodLayout7.findViewById(R.id.micro_share_item_good_two_title);
                TextView goodPrice7 = (TextView) goodLayout7.findViewById(R.id.micro_share_item_good_two_price);
                ImageView goodType7 = (ImageView) goodLayout7.findViewById(R.id.micro_share_item_good_two_commodityType);
                TextView goodCoupon7 = (TextView) goodLayout7.findViewById(R.id.micro_share_item_good_two_coupon);
                bindGoodItem(goodsList.get(1), goodImg7, goodTitle7, goodPrice7, goodType7, goodCoupon7);
                // 商品3
                RelativeLayout goodLayout8 = (RelativeLayout) shareContentView.findViewById(R.id.micro_shop_four_good_include_three);
                ImageView goodImg8 = (ImageView) goodLayout8.findViewById(R.id.micro_share_item_good_two_img);
                TextView goodTitle8 = (TextView) goodLayout8.findViewById(R.id.micro_share_item_good_two_title);
                TextView goodPrice8 = (TextView) goodLayout8.findViewById(R.id.micro_share_item_good_two_price);
                ImageView goodType8 = (ImageView) goodLayout8.findViewById(R.id.micro_share_item_good_two_commodityType);
                TextView goodCoupon8 = (TextView) goodLayout8.findViewById(R.id.micro_share_item_good_two_coupon);
                bindGoodItem(goodsList.get(2), goodImg8, goodTitle8, goodPrice8, goodType8, goodCoupon8);
                // 商品4
                RelativeLayout goodLayout9 = (RelativeLayout) shareContentView.findViewById(R.id.micro_shop_four_good_include_four);
                ImageView goodImg9 = (ImageView) goodLayout9.findViewById(R.id.micro_share_item_good_two_img);
                TextView goodTitle9 = (TextView) goodLayout9.findViewById(R.id.micro_share_item_good_two_title);
                TextView goodPrice9 = (TextView) goodLayout9.findViewById(R.id.micro_share_item_good_two_price);
                ImageView goodType9 = (ImageView) goodLayout9.findViewById(R.id.micro_share_item_good_two_commodityType);
                TextView goodCoupon9 = (TextView) goodLayout9.findViewById(R.id.micro_share_item_good_two_coupon);
                bindGoodItem(goodsList.get(3), goodImg9, goodTitle9, goodPrice9, goodType9, goodCoupon9);
                break;
            case 5:
                shareContentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_micro_shop_share_five, null);
                // 商品1
                RelativeLayout goodLayout10 = (RelativeLayout) shareContentView.findViewById(R.id.micro_shop_five_good_include_one);
                ImageView goodImg10 = (ImageView) goodLayout10.findViewById(R.id.micro_share_item_good_two_img);
                TextView goodTitle10 = (TextView) goodLayout10.findViewById(R.id.micro_share_item_good_two_title);
                TextView goodPrice10 = (TextView) goodLayout10.findViewById(R.id.micro_share_item_good_two_price);
                ImageView goodType10 = (ImageView) goodLayout10.findViewById(R.id.micro_share_item_good_two_commodityType);
                TextView goodCoupon10 = (TextView) goodLayout10.findViewById(R.id.micro_share_item_good_two_coupon);
                bindGoodItem(goodsList.get(0), goodImg10, goodTitle10, goodPrice10, goodType10, goodCoupon10);
                // 商品2
                RelativeLayout goodLayout11 = (RelativeLayout) shareContentView.findViewById(R.id.micro_shop_five_good_include_two);
                ImageView goodImg11 = (ImageView) goodLayout11.findViewById(R.id.micro_share_item_good_two_img);
                TextView goodTitle11 = (TextView) goodLayout11.findViewById(R.id.micro_share_item_good_two_title);
                TextView goodPrice11 = (TextView) goodLayout11.findViewById(R.id.micro_share_item_good_two_price);
                ImageView goodType11 = (ImageView) goodLayout11.findViewById(R.id.micro_share_item_good_two_commodityType);
                TextView goodCoupon11 = (TextView) goodLayout11.findViewById(R.id.micro_share_item_good_two_coupon);
                bindGoodItem(goodsList.get(1), goodImg11, goodTitle11, goodPrice11, goodType11, goodCoupon11);
                // 商品3
                RelativeLayout goodLayout12 = (RelativeLayout) shareContentView.findViewById(R.id.micro_shop_five_good_include_three);
                ImageView goodImg12 = (ImageView) goodLayout12.findViewById(R.id.micro_share_item_good_two_img);
                TextView goodTitle12 = (TextView) goodLayout12.findViewById(R.id.micro_share_item_good_two_title);
                TextView goodPrice12 = (TextView) goodLayout12.findViewById(R.id.micro_share_item_good_two_price);
                ImageView goodType12 = (ImageView) goodLayout12.findViewById(R.id.micro_share_item_good_two_commodityType);
                TextView goodCoupon12 = (TextView) goodLayout12.findViewById(R.id.micro_share_item_good_two_coupon);
                bindGoodItem(goodsList.get(2), goodImg12, goodTitle12, goodPrice12, goodType12, goodCoupon12);
                // 商品4
                RelativeLayout goodLayout13 = (RelativeLayout) shareContentView.findViewById(R.id.micro_shop_five_good_include_four);
                ImageView goodImg13 = (ImageView) goodLayout13.findViewById(R.id.micro_share_item_good_two_img);
                TextView goodTitle13 = (TextView) goodLayout13.findViewById(R.id.micro_share_item_good_two_title);
                TextView goodPrice13 = (TextView) goodLayout13.findViewById(R.id.micro_share_item_good_two_price);
                ImageView goodType13 = (ImageView) goodLayout13.findViewById(R.id.micro_share_item_good_two_commodityType);
                TextView goodCoupon13 = (TextView) goodLayout13.findViewById(R.id.micro_share_item_good_two_coupon);
                bindGoodItem(goodsList.get(3), goodImg13, goodTitle13, goodPrice13, goodType13, goodCoupon13);
                // 商品5
                RelativeLayout goodLayout14 = (RelativeLayout) shareContentView.findViewById(R.id.micro_shop_five_good_include_five);
                ImageView goodImg14 = (ImageView) goodLayout14.findViewById(R.id.micro_share_item_good_two_img);
                TextView goodTitle14 = (TextView) goodLayout14.findViewById(R.id.micro_share_item_good_two_title);
                TextView goodPrice14 = (TextView) goodLayout14.findViewById(R.id.micro_share_item_good_two_price);
                ImageView goodType14 = (ImageView) goodLayout14.findViewById(R.id.micro_share_item_good_two_commodityType);
                TextView goodCoupon14 = (TextView) goodLayout14.findViewById(R.id.micro_share_item_good_two_coupon);
                bindGoodItem(goodsList.get(4), goodImg14, goodTitle14, goodPrice14, goodType14, goodCoupon14);
                break;
            case 6:
                shareContentView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_micro_shop_share_six, null);
                // 商品1
                RelativeLayout goodLayout15 = (RelativeLayout) shareContentView.findViewById(R.id.micro_shop_six_good_include_one);
                ImageView goodImg15 = (ImageView) goodLayout15.findViewById(R.id.micro_share_item_good_two_img);
                TextView goodTitle15 = (TextView) goodLayout15.findViewById(R.id.micro_share_item_good_two_title);
                TextView goodPrice15 = (TextView) goodLayout15.findViewById(R.id.micro_share_item_good_two_price);
                ImageView goodType15 = (ImageView) goodLayout15.findViewById(R.id.micro_share_item_good_two_commodityType);
                TextView goodCoupon15 = (TextView) goodLayout15.findViewById(R.id.micro_share_item_good_two_coupon);
                bindGoodItem(goodsList.get(0), goodImg15, goodTitle15, goodPrice15, goodType15, goodCoupon15);
                // 商品2
                RelativeLayout goodLayout16 = (RelativeLayout) shareContentView.findViewById(R.id.micro_shop_six_good_include_two);
                ImageView goodImg16 = (ImageView) goodLayout16.findViewById(R.id.micro_share_item_good_two_img);
                TextView goodTitle16 = (TextView) goodLayout16.findViewById(R.id.micro_share_item_good_two_title);
                TextView goodPrice16 = (TextView) goodLayout16.findViewById(R.id.micro_share_item_good_two_price);
                ImageView goodType16 = (ImageView) goodLayout16.findViewById(R.id.micro_share_item_good_two_commodityType);
                TextView goodCoupon16 = (TextView) goodLayout16.findViewById(R.id.micro_share_item_good_two_coupon);
                bindGoodItem(goodsList.get(1), goodImg16, goodTitle16, goodPrice16, goodType16, goodCoupon16);
                // 商品3
                RelativeLayout goodLayout17 = (RelativeLayout) shareContentView.findViewById(R.id.micro_shop_six_good_include_three);
                ImageView goodImg17 = (ImageView) goodLayout17.findViewById(R.id.micro_share_item_good_two_img);
                TextView goodTitle17 = (TextView) goodLayout17.findViewById(R.id.micro_share_item_good_two_title);
                TextView goodPrice17 = (TextView) goodLayout17.findViewById(R.id.micro_share_item_good_two_price);
                ImageView goodType17 = (ImageView) goodLayout17.findViewById(R.id.micro_share_item_good_two_commodityType);
                TextView goodCoupon17 = (TextView) goodLayout17.findViewById(R.id.micro_share_item_good_two_coupon);
                bindGoodItem(goodsList.get(2), goodImg17, goodTitle17, goodPrice17, goodType17, goodCoupon17);
                // 商品4
                RelativeLayout goodLayout18 = (RelativeLayout) shareContentView.findViewById(R.id.micro_shop_six_good_include_four);
                ImageView goodImg18 = (ImageView) goodLayout18.findViewById(R.id.micro_share_item_good_two_img);
                TextView goodTitle18 = (TextView) goodLayout18.findViewById(R.id.micro_share_item_good_two_title);
                TextView goodPrice18 = (TextView) goodLayout18.findViewById(R.id.micro_share_item_good_two_price);
                ImageView goodType18 = (ImageView) goodLayout18.findViewById(R.id.micro_share_item_good_two_commodityType);
                TextView goodCoupon18 = (TextView) goodLayout18.findViewById(R.id.micro_share_item_good_two_coupon);
                bindGoodItem(goodsList.get(3), goodImg18, goodTitle18, goodPrice18, goodType18, goodCoupon18);
                // 商品5
                RelativeLayout goodLayout19 = (RelativeLayout) shareContentView.findViewById(R.id.micro_shop_six_good_include_five);
                ImageView goodImg19 = (ImageView) goodLayout19.findViewById(R.id.micro_share_item_good_two_img);
                TextView goodTitle19 = (TextView) goodLayout19.findViewById(R.id.micro_share_item_good_two_title);
                TextView goodPrice19 = (TextView) goodLayout19.findViewById(R.id.micro_share_item_good_two_price);
                ImageView goodType19 = (ImageView) goodLayout19.findViewById(R.id.micro_share_item_good_two_commodityType);
                TextView goodCoupon19 = (TextView) goodLayout19.findViewById(R.id.micro_share_item_good_two_coupon);
                bindGoodItem(goodsList.get(4), goodImg19, goodTitle19, goodPrice19, goodType19, goodCoupon19);
                // 商品6
                RelativeLayout goodLayout20 = (RelativeLayout) shareContentView.findViewById(R.id.micro_shop_six_good_include_six);
                ImageView goodImg20 = (ImageView) goodLayout20.findViewById(R.id.micro_share_item_good_two_img);
                TextView goodTitle20 = (TextView) goodLayout20.findViewById(R.id.micro_share_item_good_two_title);
                TextView goodPrice20 = (TextView) goodLayout20.findViewById(R.id.micro_share_item_good_two_price);
                ImageView goodType20 = (ImageView) goodLayout20.findViewById(R.id.micro_share_item_good_two_commodityType);
                TextView goodCoupon20 = (TextView) goodLayout20.findViewById(R.id.micro_share_item_good_two_coupon);
                bindGoodItem(goodsList.get(5), goodImg20, goodTitle20, goodPrice20, goodType20, goodCoupon20);
                break;
        }
    }

    /**
     * 分享的图片保存至本地
     */
    private void saveShareImage() {
        // A null shareBean means bindShareBean never accepted data, so there is nothing to save.
        if (shareBean == null) {
            SuningToast.showMessage(context, context.getResources().getString(R.string.save_fail));
            return;
        }
        // 分享图片内容存储至本地
        String path = ImageFileManager.getInstance().saveBitmap(captureShareBitmap(), System.currentTimeMillis() + "_shareShop.jpg", true, false);
        // 通知相册更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The current-millis prefix gives each save its own file name. The returned path is turned
        // into a file URI, and the media scanner broadcast asks the gallery to index the new file.
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        // 通知图库更新
        intent.setData(contentUri);
        ShareListActivity.this.sendBroadcast(intent);
        // The success toast follows the broadcast without waiting for any scan result.
        SuningToast.showMessage(context, context.getResources().getString(R.string.save_success));
    }

    /**
     * 延迟回收contentBitmap
     */
    private void recycleContentBitmapDelayed() {
        // 延迟1秒回收contentBitmap
        Handler handler = new Handler();
        // Posted to a Handler on the calling thread (the main thread for clicks) and run after
        // 1000 ms. The null check covers onDestroy having cleared the bitmap first. Clearing it
        // makes the next captureShareBitmap draw again with any newer strokes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (contentBitmap != null) {
                    contentBitmap.recycle();
                    contentBitmap = null;
                }
            }
        }, 1000);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        if (!(result.getData() instanceof MicroshopShareBean)) {
            return;
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.microshop_share_weixin:
                // Sharing waits until every goods image has loaded once. Only successful loads are
                // counted, and each goods slot is counted once, even when goods share one URL.
                if (loadedImageUrls.size() < goodsList.size()) {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.image_not_complete));
                    return;
                }
                // A non-null shareBean already implies a non-empty QR link; otherwise the failure
                // toast is shown.
                if (shareBean != null && !TextUtils.isEmpty(shareBean.getQrCodeUrl())) {
                    ShareUtils.shareImagesToWeChat(this, buildSharePicPaths());
                    recycleContentBitmapDelayed();
                } else {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                }
                break;
            case R.id.microshop_share_qq:
                if (loadedImageUrls.size() < goodsList.size()) {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.image_not_complete));
                    return;
                }
                if (shareBean != null && !TextUtils.isEmpty(shareBean.getQrCodeUrl())) {
                    ShareUtils.shareImagesToQQ(this, buildSharePicPaths());
                    recycleContentBitmapDelayed();
                } else {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                }
                break;
            case R.id.microshop_share_weixin_group:
                if (loadedImageUrls.size() < goodsList.size()) {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.image_not_complete));
                    return;
                }
                if (shareBean != null && !TextUtils.isEmpty(shareBean.getQrCodeUrl())) {
                    // This channel passes the captured bitmap object directly instead of saved
                    // file paths; recycling is still scheduled afterwards.
                    Bitmap bitmap = captureShareBitmap();
                    if (bitmap != null) {
                        ShareUtils.shareBitmap(this, bitmap);
                    } else {
                        SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                    }
                    recycleContentBitmapDelayed();
                } else {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                }
                break;
            case R.id.microshop_share_weibo:
                if (loadedImageUrls.size() < goodsList.size()) {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.image_not_complete));
                    return;
                }
                if (shareBean != null && !TextUtils.isEmpty(shareBean.getQrCodeUrl())) {
                    // Also passes shareUrl along with the one-element path list.
                    ShareUtils.shareToWeibo(this, shareUrl, buildSharePicPaths());
                    recycleContentBitmapDelayed();
                } else {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.activity_share_create_fial));
                }
                break;
            case R.id.microshop_save_img:
                // Save only checks the image count here; saveShareImage checks shareBean itself.
                if (loadedImageUrls.size() < goodsList.size()) {
                    SuningToast.showMessage(context, context.getResources().getString(R.string.image_not_complete));
                    return;
                }
                saveShareImage();
                recycleContentBitmapDelayed();
                break;
            case R.id.ll_paint_undo:
                // Removing the last stroke is left to PaintView.
                paintView.undo();
                break;
            case R.id.layout_guide:
                // Tapping the overlay hides it, re-enables scrolling and stops the animation if
                // one was created.
                guideLayout.setVisibility(View.GONE);
                scrollView.setScrollEnabled(true);
                if (guideAnimation != null) {
                    guideAnimation.stop();
                }
                break;
        }
    }

    private void startGuideAnimation() {
        // Created only once per activity, so repeated resumes reuse the same animation with frames
        // from getFrameResIds and the arguments 200 and true as given.
        if (guideAnimation == null) {
            guideAnimation = new FrameAnimation(guideImage, getFrameResIds(), 200, true);
        }

        // The listener is set again on every call.
        guideAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {

            }

            @Override
            public void onAnimationRepeat() {

            }
        });
    }

    /**
     * 获取动画帧序列
     */
    private int[] getFrameResIds() {
        // Frames are read in array order, and an entry without a resource becomes -1 through the
        // default argument. The TypedArray is recycled before returning and must not be read after
        // that.
        TypedArray ta = getResources().obtainTypedArray(R.array.animation_frames);
        int ids[] = new int[ta.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ta.getResourceId(i, -1);
        }
        ta.recycle();
        return ids;
    }
}
