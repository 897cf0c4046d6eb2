/*
 * Builds a share poster for one pager item and shows it in a rounded, zoomable image view.
 * onCreate reads the image URL argument and creates an image loader with memory and sdcard
 * caching. onCreateView reads the item, payload and activity type arguments, then picks a setup
 * method by the payload's class or, with no payload, by the item's share type. Each setup method
 * inflates an off-screen layout into shareLayout, fills its text and QR code, and starts
 * asynchronous image loads. Each load callback captures that layout through createShareBitmap,
 * which also stores the capture for getShareBitmap; onDestroyView releases the loader.
 */
package com.mivaro.mobile.microshop.custom.picbrowser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.custom.photoview.PhotoViewAttacher;
import com.mivaro.mobile.microshop.custom.views.shape.RoundRectImageView;
import com.mivaro.mobile.microshop.home.vi.ViLayoutAdjuster;
import com.mivaro.mobile.microshop.pingou.util.SearchTypeMapper;
import com.mivaro.mobile.microshop.popularize.bean.PgShareBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.share.util.QrCodeHelper;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;

import java.io.Serializable;

/**
 * Fragment that renders a share poster image.
 */
public class ShareImageFragment extends WidgetBaseFragment {
    /**
     * Off-screen poster layout, inflated with no parent by whichever setup method ran.
     * createShareBitmap renders it, and it stays null until a setup method has run.
     */
    private ViewGroup shareLayout;
    private ImageView productImage;
    private ImageView qrCodeImage;
    private TextView nameText;
    private TextView priceText;
    private TextView specialPriceText;
    private TextView specialPriceLabel;
    private RoundRectImageView roundImageView;
    /**
     * Holds the last poster captured by createShareBitmap. It stays null until an image load has
     * completed and the fragment was still attached.
     */
    private Bitmap shareBitmap;
    /**
     * Created in onCreate, rebuilt in onCreateView if it is null, and destroyed and cleared in
     * onDestroyView.
     */
    private ImageLoader imageLoader;
    private Activity activity;
    private String imageUrl;
    private PhotoViewAttacher photoAttacher;
    private TextView promotingText;
    /**
     * Read from the arguments in onCreateView. setupActionShare compares it with "2" to choose one
     * of two fixed prompt texts.
     */
    private String activityType;

    /**
     * Create fragment.
     *
     */
    public static ShareImageFragment newInstance(String imageUrl, Object data, IImgPagerUri item, String activityType) {

        // Instantiate a new fragment.
        ShareImageFragment fragment = new ShareImageFragment();

        // Create a new Bundle and add initial data.
        Bundle args = new Bundle();
        // The keys used here must match those read back in onCreate and onCreateView. The cast
        // means a payload that is not Serializable throws ClassCastException here, while a null
        // payload passes through as null.
        args.putString("url", imageUrl);
        args.putSerializable("item", item);
        args.putString("activityType", activityType);
        args.putSerializable("serialData", (java.io.Serializable) data);

        // Set the arguments on the fragment.
        fragment.setArguments(args);

        // Return the fragment.
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This cached activity is used by every setup method and by createShareBitmap for
        // inflating layouts, reading resources and checking lifecycle state.
        activity = getActivity();
        imageLoader = new ImageLoader(activity);
        imageLoader.setBitmapCacheType(ImageLoader.CacheType.MEMORY_SDCARD);
        // A missing argument bundle leaves imageUrl null, and that null is then handed to every
        // product image load.
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_detail, container, false);
        // After onDestroyView the loader is null, so if the view is created again for the same
        // instance a fresh loader is built before any setup method uses it.
        if (imageLoader == null) {
            imageLoader = new ImageLoader(activity);
            imageLoader.setBitmapCacheType(ImageLoader.CacheType.MEMORY_SDCARD);
        }
        roundImageView = (RoundRectImageView) view.findViewById(R.id.image);
        // The corner radius is set before any bitmap arrives, so every poster or fallback image
        // shown later is drawn with rounded corners.
        roundImageView.setCornerRadius(activity.getResources().getDimension(R.dimen.android_public_space_10dp));
        activityType = getArguments() != null ? getArguments().getString("activityType") : null;
        Serializable data = getArguments() != null ? getArguments().getSerializable("serialData") : null;
        IImgPagerUri item = getArguments() != null ? (IImgPagerUri)getArguments().getSerializable("item") : null;
        // Without an item the view is returned early, with no poster and no tap or long-press
        // listeners attached.
        if (item == null) {
            return view;
        }

        // Only ShareInfoBean items get a poster; any other item type skips straight to attaching
        // the listeners.
        if (item instanceof ShareInfoBean) {
            if (data != null) {
                // With a payload, the view is sized by the adjuster using 576 by 843. A payload of
                // any class other than the two handled here gets this sizing but no poster.
                ViLayoutAdjuster.getInstance().adjustView(activity, roundImageView, 576.0F, 843.0F);
                if (data instanceof PgShareBean) {
                    setupPgShare((ShareInfoBean) item, (PgShareBean) data);
                } else if (data instanceof ProductDetailBean) {
                    setupProductShare((ShareInfoBean) item, (ProductDetailBean) data);
                }
            } else {
                // Share type 99 takes the red-packet poster sized with 600 by 873. Every other
                // share type without a payload takes the activity poster.
                if (99 == ((ShareInfoBean) item).getShareType()) {
                    ViLayoutAdjuster.getInstance().adjustView(activity, roundImageView, 600.0F, 873.0F);
                    setupRedPacketShare((ShareInfoBean) item);
                } else {
                    // Example: on a 1080 px wide screen, existing layout params become 1080 by 810
                    // (3/4 of the width). Without layout params, a new 1080 by 1080 RelativeLayout
                    // params is set instead.
                    int screenWidth = DensityUtils.getScreenSize((Context) getActivity())[0];
                    if (roundImageView.getLayoutParams() != null) {
                        roundImageView.getLayoutParams().width = screenWidth;
                        roundImageView.getLayoutParams().height = screenWidth * 3 / 4;
                    } else {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
                        roundImageView.setLayoutParams(params);
                    }
                    setupActionShare((ShareInfoBean) item);
                }
            }
        }

        // The attacher wraps the view after the setup call has sized it. A single tap anywhere on
        // the photo finishes the host activity.
        photoAttacher = new PhotoViewAttacher(roundImageView);
        photoAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                getActivity().finish();
            }
        });
        // A long press is forwarded only when the host activity implements
        // View.OnLongClickListener. Returning false otherwise leaves the event unconsumed.
        roundImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                Activity act = getActivity();
                if (act != null && act instanceof View.OnLongClickListener) {
                    ((View.OnLongClickListener)act).onLongClick(v);
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Fills share_pic_creator from a product detail bean, with the QR code always encoding
     * item.linkUrl. A limit-sale type other than -1 takes its own branch and returns early;
     * otherwise the coupon-price presentation below is used.
     */
    protected void setupProductShare(ShareInfoBean item, ProductDetailBean bean) {
        shareLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.share_pic_creator, null);
        productImage = (ImageView) shareLayout.findViewById(R.id.iv_product);
        qrCodeImage = (ImageView) shareLayout.findViewById(R.id.iv_qr_code);
        nameText = (TextView) shareLayout.findViewById(R.id.tv_name);
        priceText = (TextView) shareLayout.findViewById(R.id.tv_price_value);
        specialPriceText = (TextView) shareLayout.findViewById(R.id.tv_special_price_value);
        specialPriceLabel = (TextView) shareLayout.findViewById(R.id.tv_special_price_text);
        ImageView typeImage = (ImageView) shareLayout.findViewById(R.id.iv_commodity_type);
        ImageView iv_free_ship = (ImageView) shareLayout.findViewById(R.id.iv_free_ship);
        RelativeLayout rv_ticket_layout = (RelativeLayout) shareLayout.findViewById(R.id.rv_ticket_layout);
        TextView tv_ticket_price = (TextView) shareLayout.findViewById(R.id.tv_ticket_price);
        View view_line = shareLayout.findViewById(R.id.view_line);
        ImageView iv_price_type = (ImageView) shareLayout.findViewById(R.id.iv_price_type);
        TextView tv_limit_sales_time = (TextView) shareLayout.findViewById(R.id.tv_limit_sales_time);
        Bitmap qrBitmap = QrCodeHelper.createQrCode(item.linkUrl);
        qrCodeImage.setImageBitmap(qrBitmap);

        if(bean.getLimitSaleType() != -1){
            long limitSaleStartTime = bean.getLimitSaleStartTime();
            long limitSaleEndTime = bean.getLimitSaleEndTime();
            if (!TextUtils.isEmpty(bean.getCommodityName())) {
                nameText.setVisibility(View.VISIBLE);
                nameText.setText(CommodityLabelSpans.buildCommodityNameWithSelfSupport(activity, bean, false));
            }
            // The time line appears only when both timestamps are nonzero. Each timestamp is
            // formatted as MM/dd HH:mm into the limit_sale_commodity_share_time template.
            if (0 != limitSaleStartTime && 0 != limitSaleEndTime) {
                tv_limit_sales_time.setVisibility(View.VISIBLE);
                tv_limit_sales_time.setText(String.format(activity.getString(R.string.limit_sale_commodity_share_time),Utils.formatTimestamp(limitSaleStartTime, "MM/dd HH:mm"),Utils.formatTimestamp(limitSaleEndTime, "MM/dd HH:mm")));
            }
            specialPriceLabel.setVisibility(View.VISIBLE);
            specialPriceLabel.setText(activity.getResources().getString(R.string.limit_sale_commodity_share_price));
            specialPriceText.setVisibility(View.VISIBLE);
            specialPriceText.setText(activity.getResources().getString(R.string.home_price, bean.getCommodityPrice()));
            priceText.setVisibility(View.VISIBLE);
            // Example: snPrice "99" against commodity price "79" strikes through 99 as the old
            // price next to 79. If snPrice is not higher, the old-price text is blanked.
            if(Utils.parseFloatSafe(bean.getSnPrice()) <= Utils.parseFloatSafe(bean.getCommodityPrice())){
                priceText.setText("");
            }else{
                priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceText.setText(activity.getResources().getString(R.string.home_price, bean.getSnPrice()));
            }
            // The limit-sale poster hides the ticket, free-shipping and commodity-type badges and
            // shows the divider with the limit-sale price tag instead.
            rv_ticket_layout.setVisibility(View.GONE);
            iv_free_ship.setVisibility(View.GONE);
            typeImage.setVisibility(View.GONE);
            view_line.setVisibility(View.VISIBLE);
            iv_price_type.setVisibility(View.VISIBLE);
            iv_price_type.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_share_tag_limitsale));
            // When the product image arrives and the fragment is still attached, the bitmap is
            // placed into the off-screen layout first, then the whole layout is captured as the
            // poster.
            imageLoader.loadImage(imageUrl, new ImageLoader.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(Bitmap bitmap, View view, String url, ImageLoadedParams params) {
                    if (null != getActivity() && !getActivity().isFinishing() && isAdded()) {
                        productImage.setImageBitmap(bitmap);
                        roundImageView.setImageBitmap(createShareBitmap());
                    }
                }
            });
            // Returning here keeps the coupon-price code below from overwriting the limit-sale
            // fields and from starting a second image load.
            return;
        }
        if (!TextUtils.isEmpty(bean.getCommodityName())) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(bean.getCommodityName());
        } else {
            nameText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getCouponSpecialPrice())) {
            specialPriceText.setVisibility(View.VISIBLE);
            specialPriceText.setText(activity.getResources().getString(R.string.home_price, bean.getCouponSpecialPrice()));
            specialPriceLabel.setVisibility(View.VISIBLE);
        }
        priceText.setVisibility(View.VISIBLE);
        // Example: commodity price 100 with coupon price 80 strikes through 100. A coupon price of
        // 100 or more blanks it, and an empty coupon price strikes through the commodity price.
        // Float.parseFloat throws NumberFormatException on non-numeric text in either field.
        if (!TextUtils.isEmpty(bean.getCommodityPrice()) && (TextUtils.isEmpty(bean.getCouponSpecialPrice()) || Float.parseFloat(bean.getCommodityPrice()) > Float.parseFloat(bean.getCouponSpecialPrice()))) {
            priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceText.setText(activity.getResources().getString(R.string.home_price, bean.getCommodityPrice()));
        } else {
            priceText.setText("");
        }

        // The ticket block is always shown on this path, holding only the currency unit string.
        rv_ticket_layout.setVisibility(View.VISIBLE);
        tv_ticket_price.setText("" + getResources().getString(R.string.home_global_yuan));

        // Free shipping comes from the item rather than the bean and shows only for the exact
        // string "1".
        if ("1".equals(item.getBaoyou())) {
            iv_free_ship.setVisibility(View.VISIBLE);
        } else {
            iv_free_ship.setVisibility(View.GONE);
        }

        // Each commodity type code maps to its own badge, with "1" and "5" sharing one drawable.
        // Any other code, including null, hides the badge.
        if ("1".equals(bean.getCommodityType()) || "5".equals(bean.getCommodityType())) {
            typeImage.setVisibility(View.VISIBLE);
            typeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_ziyin));
        } else if ("3".equals(bean.getCommodityType())) {
            typeImage.setVisibility(View.VISIBLE);
            typeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_oversea_ziyin));
        } else if ("4".equals(bean.getCommodityType())) {
            typeImage.setVisibility(View.VISIBLE);
            typeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_oversea));
        } else if ("6".equals(bean.getCommodityType())) {
            typeImage.setVisibility(View.VISIBLE);
            typeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_suningjiwu));
        }else {
            typeImage.setVisibility(View.GONE);
        }

        // Whatever the price type code, the divider and the price-type tag both end up hidden on
        // this path.
        if ("1".equals(bean.getPriceTypeCode())) {
            view_line.setVisibility(View.GONE);
            iv_price_type.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.GONE);
            iv_price_type.setVisibility(View.GONE);
        }

        // The capture waits for the product image so the poster includes it. The QR bitmap was
        // already set synchronously above.
        imageLoader.loadImage(imageUrl, new ImageLoader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(Bitmap bitmap, View view, String url, ImageLoadedParams params) {
                if (null != getActivity() && !getActivity().isFinishing() && isAdded()) {
                    productImage.setImageBitmap(bitmap);
                    roundImageView.setImageBitmap(createShareBitmap());
                }
            }
        });

    }

    /**
     * Fills the same share_pic_creator layout from a PgShareBean, again with a locally generated
     * QR code. Unlike setupProductShare, it never touches the special-price label and always ends
     * with the divider and the ic_share_tag_lpg tag visible.
     */
    protected void setupPgShare(ShareInfoBean item, PgShareBean bean) {
        shareLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.share_pic_creator, null);
        productImage = (ImageView) shareLayout.findViewById(R.id.iv_product);
        qrCodeImage = (ImageView) shareLayout.findViewById(R.id.iv_qr_code);
        nameText = (TextView) shareLayout.findViewById(R.id.tv_name);
        priceText = (TextView) shareLayout.findViewById(R.id.tv_price_value);
        specialPriceText = (TextView) shareLayout.findViewById(R.id.tv_special_price_value);
        ImageView typeImage = (ImageView) shareLayout.findViewById(R.id.iv_commodity_type);
        ImageView iv_free_ship = (ImageView) shareLayout.findViewById(R.id.iv_free_ship);
        View view_line = shareLayout.findViewById(R.id.view_line);
        ImageView iv_price_type = (ImageView) shareLayout.findViewById(R.id.iv_price_type);
        Bitmap qrBitmap = QrCodeHelper.createQrCode(item.linkUrl);
        qrCodeImage.setImageBitmap(qrBitmap);
        if (!TextUtils.isEmpty(bean.getCommodityName())) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(bean.getCommodityName());
        } else {
            nameText.setVisibility(View.GONE);
        }

        // With a Pg price, that price is the main one, and the commodity price is struck through
        // only if it is strictly higher (e.g. 59 versus 49 shows 49 and a struck-through 59).
        // Without a Pg price, the old-price view is hidden and the commodity price becomes the
        // main price.
        if (!TextUtils.isEmpty(bean.getPgCommodityPrice())) {
            specialPriceText.setVisibility(View.VISIBLE);
            specialPriceText.setText(activity.getResources().getString(R.string.home_price, bean.getPgCommodityPrice()));
            priceText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getCommodityPrice()) && (TextUtils.isEmpty(bean.getPgCommodityPrice()) || Float.parseFloat(bean.getCommodityPrice()) > Float.parseFloat(bean.getPgCommodityPrice()))) {
                priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceText.setText(activity.getResources().getString(R.string.home_price, bean.getCommodityPrice()));
            } else {
                priceText.setText("");
            }
        } else {
            priceText.setVisibility(View.GONE);
            specialPriceText.setVisibility(View.VISIBLE);
            specialPriceText.setText(activity.getResources().getString(R.string.home_price, bean.getCommodityPrice()));
        }

        // Only the first check uses the mapped type; the next two compare the raw origin. An
        // origin that maps to "1" therefore takes the first badge before "9" or "5" are tested.
        String originType = SearchTypeMapper.convertType(bean.getOrigin());
        if ("1".equals(originType)) {
            typeImage.setVisibility(View.VISIBLE);
            typeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_ziyin));
        } else if ("9".equals(bean.getOrigin())) {
            typeImage.setVisibility(View.VISIBLE);
            typeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_oversea_ziyin));
        } else if ("5".equals(bean.getOrigin())) {
            typeImage.setVisibility(View.VISIBLE);
            typeImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_oversea));
        } else {
            typeImage.setVisibility(View.GONE);
        }

        // The free-shipping badge shows only for the exact string "1" from the bean.
        if ("1".equals(bean.getIsFreeShipping())) {
            iv_free_ship.setVisibility(View.VISIBLE);
        } else {
            iv_free_ship.setVisibility(View.GONE);
        }

        view_line.setVisibility(View.VISIBLE);
        iv_price_type.setVisibility(View.VISIBLE);
        iv_price_type.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_share_tag_lpg));
        imageLoader.loadImage(imageUrl, new ImageLoader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(Bitmap bitmap, View view, String url, ImageLoadedParams params) {
                if (null != getActivity() && !getActivity().isFinishing() && isAdded()) {
                    productImage.setImageBitmap(bitmap);
                    roundImageView.setImageBitmap(createShareBitmap());
                }
            }
        });

    }

    /**
     * Builds the activity poster from share_action_pic_creator, which has only the product image,
     * the QR code and a prompt text. The poster may be captured up to twice, once per image load.
     */
    public void setupActionShare(ShareInfoBean item) {
        shareLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.share_action_pic_creator, null);
        productImage = (ImageView) shareLayout.findViewById(R.id.iv_product);
        qrCodeImage = (ImageView) shareLayout.findViewById(R.id.iv_qr_code);
        promotingText= (TextView) shareLayout.findViewById(R.id.tv_promoting);

        if(TextUtils.equals(activityType,"2")){
            promotingText.setText("保存去抖音扫码");
        }else{
            promotingText.setText("长按或者扫码");
        }
        // With qrFlag "1", the QR image is downloaded from spQrCode, and its arrival also triggers
        // a capture. Otherwise the code is generated from linkUrl at once. When both loads run,
        // the first capture may lack the other image, but the second capture contains both.
        if (TextUtils.equals("1", item.qrFlag)) {
            imageLoader.loadImage(item.spQrCode, new ImageLoader.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(Bitmap bitmap, View view, String url, ImageLoadedParams params) {
                    if (null != getActivity() && !getActivity().isFinishing() && isAdded()) {
                        qrCodeImage.setImageBitmap(bitmap);
                        roundImageView.setImageBitmap(createShareBitmap());
                    }
                }
            });
        } else {
            Bitmap qrBitmap = QrCodeHelper.createQrCode(item.linkUrl);
            qrCodeImage.setImageBitmap(qrBitmap);
        }
        // The product image load runs in both cases, and its callback recaptures the whole layout
        // with whatever QR bitmap is present by then.
        imageLoader.loadImage(imageUrl, new ImageLoader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(Bitmap bitmap, View view, String url, ImageLoadedParams params) {
                if (null != getActivity() && !getActivity().isFinishing() && isAdded()) {
                    productImage.setImageBitmap(bitmap);
                    roundImageView.setImageBitmap(createShareBitmap());
                }
            }
        });
    }

    /**
     * 生成普通分享红包海报
     */
    public void setupRedPacketShare(ShareInfoBean bean) {
        // Red-packet poster: the QR code encodes bean.linkUrl, and the product image load triggers
        // the single capture.
        shareLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_share_red_packets, null);
        qrCodeImage = (ImageView) shareLayout.findViewById(R.id.iv_qr_code);
        productImage = (ImageView) shareLayout.findViewById(R.id.iv_product);
        View packetBg = shareLayout.findViewById(R.id.layout_red_packet);

        String red_packet_color = bean.getRedpacketPosterBgColor();
        // Only a string that starts with "#" and is 7 or 9 characters long, such as #FF3300 or
        // #80FF3300, reaches Color.parseColor. Anything else keeps the layout's own background.
        if (!TextUtils.isEmpty(red_packet_color) && red_packet_color.startsWith("#") && (red_packet_color.length() == 7 || red_packet_color.length() == 9)) {
            packetBg.setBackgroundColor(Color.parseColor(red_packet_color));
        }
        Bitmap qrBitmap = QrCodeHelper.createQrCode(bean.linkUrl);
        qrCodeImage.setImageBitmap(qrBitmap);
        imageLoader.loadImage(imageUrl, new ImageLoader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(Bitmap bitmap, View view, String url, ImageLoadedParams params) {
                if (null != getActivity() && !getActivity().isFinishing() && isAdded()) {
                    productImage.setImageBitmap(bitmap);
                    roundImageView.setImageBitmap(createShareBitmap());
                }
            }
        });
    }

    /**
     * Returns the latest capture, or null before any capture. The default image that
     * createShareBitmap falls back to is never stored here.
     */
    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 创建分享图片，无法生成时返回默认图
     */
    private Bitmap createShareBitmap() {
        // If the activity is missing or finishing, the fragment is detached, or no setup method
        // inflated a layout, the bundled default image is decoded instead and the stored bitmap is
        // left unchanged.
        if (null != activity && !activity.isFinishing() && isAdded()) {
            if (shareLayout != null) {
                // Utils.captureViewBitmap renders the unattached layout, so the result reflects
                // whatever images and texts the setup method and load callbacks have set so far.
                Bitmap shareBitmap = Utils.captureViewBitmap(shareLayout);
                setShareBitmap(shareBitmap);
                return shareBitmap;
            }
        }
        return BitmapFactory.decodeResource(getResources(), R.mipmap.icon_default_img);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the loader makes onCreateView rebuild it if the view is created again. A load
        // callback that still runs afterwards is screened by its own isAdded check.
        if(imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }
}
