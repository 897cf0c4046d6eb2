/*
 * A fragment that turns one share item into a poster image and shows it as a zoomable picture.
 * newInstance packs the image url, the item and optional extra data into the arguments.
 * onCreateView reads them back and, based on the item's and the extra data's runtime types and the
 * share type, picks one of four setup methods. Each setup method inflates a poster template
 * without a parent, fills in text and a QR code, and starts an async ImageLoader load. Each load
 * callback captures the template through createShareBitmap, shows the result in mainImage and
 * keeps it for getBitmap. The loader is created in onCreate, rebuilt in onCreateView if it is
 * missing, and destroyed in onDestroyView.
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

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.share.util.QrCodeHelper;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.custom.photoview.PhotoViewAttacher;
import com.mivaro.mobile.microshop.custom.views.shape.RoundRectImageView;
import com.mivaro.mobile.microshop.home.vi.ViLayoutAdjuster;
import com.mivaro.mobile.microshop.popularize.bean.PgShareBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.Utils;

import java.io.Serializable;

public class ImageDetailFragment extends WidgetBaseFragment {
    /**
     * Patch hook passed to PatchProxy.proxy. Most methods call the proxy first, and when the
     * result reports isSupported, that result replaces the rest of the method body.
     */
    public static ChangeQuickRedirect redirectPatch;
    private Activity activity;
    private String url;
    private ImageLoader imageLoader;
    private PhotoViewAttacher photoAttacher;
    private ViewGroup shareContainer;
    /**
     * Last poster captured by createShareBitmap. It stays null until an image load completes, and
     * the default-image fallback never stores into it.
     */
    private Bitmap bitmap;

    /**
     * mainImage belongs to the inflated page. The other view fields point into the offscreen
     * template of whichever setup method ran last. setupActionShare and setupRedPacketShare set
     * only productImage and qrCodeImage, so the text fields stay null on those paths.
     */
    private RoundRectImageView mainImage;
    private ImageView productImage;
    private ImageView qrCodeImage;
    private TextView nameText;
    private TextView priceText;
    private TextView specialPriceText;
    private TextView specialPriceLabel;

    /**
     * Because item is passed to putSerializable, IImgPagerUri must be a Serializable subtype.
     * serialData is cast to Serializable, so a non-serializable object throws ClassCastException
     * here. A null serialData passes the cast and is read back as null.
     */
    public static ImageDetailFragment newInstance(String imageUrl, Object serialData, IImgPagerUri item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imageUrl, serialData, item}, null, redirectPatch, true, 9303, new Class[]{String.class, Object.class, IImgPagerUri.class}, ImageDetailFragment.class);
        if (proxyResult.isSupported) {
            return (ImageDetailFragment) proxyResult.result;
        }
        final ImageDetailFragment f = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putSerializable("item", item);
        args.putSerializable("serialData", (Serializable) serialData);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, redirectPatch, false, 9304, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        activity = getActivity();
        imageLoader = new ImageLoader(activity);
        imageLoader.setBitmapCacheType(ImageLoader.CacheType.MEMORY_SDCARD);
        // url stays null when the fragment was created without arguments, and every later
        // loadImage call then receives null.
        url = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, redirectPatch, false, 9305, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        View v = inflater.inflate(R.layout.fragment_image_detail, container, false);
        // onDestroyView destroys and nulls the loader, but a fragment can get a new view without
        // onCreate running again. This rebuilds the loader with the same cache setting so the
        // setup methods below have a live loader.
        if (null == imageLoader) {
            imageLoader = new ImageLoader(activity);
            imageLoader.setBitmapCacheType(ImageLoader.CacheType.MEMORY_SDCARD);
        }
        mainImage = (RoundRectImageView) v.findViewById(R.id.image);
        mainImage.setCornerRadius(activity.getResources().getDimension(R.dimen.android_public_space_10dp));
        Serializable serialData = null;
        if (getArguments() != null) {
            serialData = getArguments().getSerializable("serialData");
        }
        IImgPagerUri item = null;
        if (getArguments() != null) {
            item = (IImgPagerUri) getArguments().getSerializable("item");
        }

        // With no item, the view is returned early, so it gets neither the tap-to-close attacher
        // nor the long-press handler.
        if (item == null) {
            return v;
        }
        // Choosing the setup. If serialData is present, its type picks group-buy or product
        // posters, and any other type only resizes mainImage. Without serialData, share type 99
        // picks the red-packet poster and every other type picks the action poster. An item that
        // is not a ShareInfoBean gets no poster, so mainImage stays empty.
        if (item instanceof ShareInfoBean) {
            if (serialData != null) {
                ViLayoutAdjuster.getInstance().adjustView(activity, mainImage, 576.0F, 843.0F);
                if (serialData instanceof PgShareBean) {
                    setupPgShare((ShareInfoBean) item, (PgShareBean) serialData);
                } else if (serialData instanceof ProductDetailBean) {
                    setupProductShare((ShareInfoBean) item, (ProductDetailBean) serialData);
                }
            } else {
                ShareInfoBean shareInfoBean = (ShareInfoBean) item;
                if (99 == shareInfoBean.getShareType()) {
                    ViLayoutAdjuster.getInstance().adjustView(activity, mainImage, 600.0F, 873.0F);
                    setupRedPacketShare(shareInfoBean);
                } else {
                    // The action poster is sized from the screen width. An existing layout uses a
                    // 4:3 box, so a width of 1080 gives a height of 1080 * 3 / 4 = 810. Without
                    // layout params, a width by width square is installed instead.
                    int[] screenWidthHeight = DensityUtils
                            .getScreenSize((Context) getActivity());
                    int pagerWidth = screenWidthHeight[0];
                    if (mainImage.getLayoutParams() != null) {
                        mainImage.getLayoutParams().width = pagerWidth;
                        mainImage.getLayoutParams().height = pagerWidth
                                * 3 / 4;
                    } else {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                pagerWidth, pagerWidth);
                        mainImage.setLayoutParams(layoutParams);
                    }

                    setupActionShare(shareInfoBean);
                }
            }
        }
        // Wraps mainImage so it can be zoomed and panned. A single tap anywhere on the photo
        // finishes the host activity.
        photoAttacher = new PhotoViewAttacher(mainImage);
        photoAttacher
                .setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    public static ChangeQuickRedirect redirectPatch;

                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        if (PatchProxy.proxy(new Object[]{view, new Float(x), new Float(y)}, this, redirectPatch, false, 9313, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        getActivity().finish();
                    }

                });

        mainImage.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect redirectPatch;

            @Override
            public boolean onLongClick(View v) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, redirectPatch, false, 9314, new Class[]{View.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                // The long press goes to the host only if the activity implements
                // View.OnLongClickListener. Returning true consumes the event, and false lets
                // default long-press handling go on.
                Activity hostActivity = getActivity();
                if (null != hostActivity && hostActivity instanceof View.OnLongClickListener) {
                    ((View.OnLongClickListener) hostActivity).onLongClick(v);
                    return true;
                }
                return false;
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, redirectPatch, false, 9306, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Product poster. It has two exclusive paths: the limit-sale layout, which returns early, and
     * the general layout below it. Both end by loading url into productImage and then recapturing
     * the template into mainImage.
     */
    public void setupProductShare(ShareInfoBean item, ProductDetailBean productDetailBean) {
        if (PatchProxy.proxy(new Object[]{item, productDetailBean}, this, redirectPatch, false, 9307, new Class[]{ShareInfoBean.class, ProductDetailBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Inflated with a null parent, and this class never adds it to a visible hierarchy. It
        // only serves as the source that createShareBitmap captures.
        shareContainer = (ViewGroup) LayoutInflater.from(activity).inflate(
                R.layout.share_pic_creator, null);
        productImage = (ImageView) shareContainer
                .findViewById(R.id.iv_product);
        qrCodeImage = (ImageView) shareContainer
                .findViewById(R.id.iv_qr_code);
        nameText = (TextView) shareContainer.findViewById(R.id.tv_name);
        priceText = (TextView) shareContainer
                .findViewById(R.id.tv_price_value);
        specialPriceText = (TextView) shareContainer
                .findViewById(R.id.tv_special_price_value);
        specialPriceLabel = (TextView) shareContainer
                .findViewById(R.id.tv_special_price_text);
        ImageView commodityTypeImg = (ImageView) shareContainer.findViewById(R.id.iv_commodity_type);
        ImageView freeShipImg = (ImageView) shareContainer.findViewById(R.id.iv_free_ship);
        RelativeLayout ticketLayout = (RelativeLayout) shareContainer.findViewById(R.id.rv_ticket_layout);
        TextView ticketTtext = (TextView) shareContainer.findViewById(R.id.tv_ticket_price);
        View viewLine = shareContainer.findViewById(R.id.view_line);
        ImageView priceTypeImg = (ImageView) shareContainer.findViewById(R.id.iv_price_type);
        TextView limitSaleTimeTv = (TextView) shareContainer.findViewById(R.id.tv_limit_sales_time);
        // The QR code is generated locally from the item's linkUrl, so it is ready before the
        // product image arrives.
        Bitmap qrCodeBitmap = QrCodeHelper.createQrCode(item.linkUrl);
        qrCodeImage.setImageBitmap(qrCodeBitmap);
        // Any limit-sale type other than -1 takes this branch. The return at its end keeps the
        // general layout below from overwriting these views.
        if (productDetailBean.getLimitSaleType() != -1) {
            long limitBeginTime = productDetailBean.getLimitSaleStartTime();
            long limitEndTime = productDetailBean.getLimitSaleEndTime();
            if (!TextUtils.isEmpty(productDetailBean.getCommodityName())) {
                nameText.setVisibility(View.VISIBLE);
                nameText.setText(CommodityLabelSpans.buildCommodityNameWithSelfSupport(activity, productDetailBean, false));
            }
            // The time range is shown only when both timestamps are non-zero, and both are
            // formatted as MM/dd HH:mm.
            if (0 != limitBeginTime && 0 != limitEndTime) {
                limitSaleTimeTv.setVisibility(View.VISIBLE);
                limitSaleTimeTv.setText(String.format(activity.getString(R.string.limit_sale_commodity_share_time), Utils.formatTimestamp(limitBeginTime, "MM/dd HH:mm"), Utils.formatTimestamp(limitEndTime, "MM/dd HH:mm")));
            }

            specialPriceLabel.setVisibility(View.VISIBLE);
            specialPriceLabel.setText(activity.getResources().getString(R.string.limit_sale_commodity_share_price));
            specialPriceText.setVisibility(View.VISIBLE);
            specialPriceText.setText(activity.getResources().getString(R.string.home_price, productDetailBean.getCommodityPrice()));
            priceText.setVisibility(View.VISIBLE);
            // The original price is struck through only when snPrice is strictly higher than the
            // commodity price. For example, "99" against "79" shows a struck 99, while "79"
            // against "79" leaves the price text empty.
            if (Utils.parseDoubleSafe(productDetailBean.getSnPrice()) <= Utils.parseDoubleSafe(productDetailBean.getCommodityPrice())) {
                priceText.setText("");
            } else {
                priceText.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG);
                priceText.setText(activity.getResources().getString(R.string.home_price, productDetailBean.getSnPrice()));
            }
            // A limit-sale poster hides the ticket, free-shipping and commodity-type badges and
            // shows the limit-sale price-type tag in their place.
            ticketLayout.setVisibility(View.GONE);
            freeShipImg.setVisibility(View.GONE);
            commodityTypeImg.setVisibility(View.GONE);
            viewLine.setVisibility(View.VISIBLE);
            priceTypeImg.setVisibility(View.VISIBLE);
            priceTypeImg.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_share_tag_limitsale));

            imageLoader.loadImage(url, new ImageLoader.OnLoadCompleteListener() {
                public static ChangeQuickRedirect redirectPatch;

                @Override
                public void onLoadComplete(Bitmap bitmap, View view, String imageUrl, ImageLoadedParams param) {
                    if (PatchProxy.proxy(new Object[]{bitmap, view, imageUrl, param}, this, redirectPatch, false, 9315, new Class[]{Bitmap.class, View.class, String.class, ImageLoadedParams.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Runs once the product image has loaded. productImage must hold the bitmap
                    // before the capture, or the poster would show without the product picture.
                    productImage.setImageBitmap(bitmap);
                    Bitmap shareBitmap = createShareBitmap();
                    mainImage.setImageBitmap(shareBitmap);
                }

            });
            return;
        }

        // General product layout. The name is shown as plain text here, without the labelled spans
        // that the limit-sale path builds.
        if (!TextUtils.isEmpty(productDetailBean.getCommodityName())) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(productDetailBean.getCommodityName());
        } else {
            nameText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(productDetailBean.getCouponSpecialPrice())) {
            specialPriceText.setVisibility(View.VISIBLE);
            specialPriceText.setText(activity.getResources().getString(R.string.home_price, productDetailBean.getCouponSpecialPrice()));
            specialPriceLabel.setVisibility(View.VISIBLE);
        }
        priceText.setVisibility(View.VISIBLE);
        // The commodity price is struck through when there is no coupon price, or when it is
        // strictly greater than the coupon price. For example, 129 against 99 shows a struck 129,
        // and 99 against 99 leaves it empty. Float.parseFloat throws NumberFormatException on
        // non-numeric strings.
        if (!TextUtils.isEmpty(productDetailBean.getCommodityPrice())
                && (TextUtils.isEmpty(productDetailBean
                .getCouponSpecialPrice()) || Float
                .parseFloat(productDetailBean.getCommodityPrice()) > Float
                .parseFloat(productDetailBean.getCouponSpecialPrice()))) {
            priceText.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG);
            priceText.setText(activity.getResources().getString(R.string.home_price, productDetailBean.getCommodityPrice()));
        } else {
            priceText.setText("");
        }
        ticketLayout.setVisibility(View.VISIBLE);
        ticketTtext.setText("" + getResources().getString(R.string.home_global_yuan));
        // Free shipping is read from the ShareInfoBean, not from the ProductDetailBean, and only
        // the exact string "1" shows the badge.
        if ("1".equals(item.getBaoyou())) {
            freeShipImg.setVisibility(View.VISIBLE);
        } else {
            freeShipImg.setVisibility(View.GONE);
        }
        // Commodity-type codes map to badges: "1" and "5" share one icon, "3", "4" and "6" each
        // have their own, and any other value, including null, hides the badge.
        if ("1".equals(productDetailBean.getCommodityType()) || "5".equals(productDetailBean.getCommodityType())) {
            commodityTypeImg.setVisibility(View.VISIBLE);
            commodityTypeImg.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_ziyin));
        } else if ("3".equals(productDetailBean.getCommodityType())) {
            commodityTypeImg.setVisibility(View.VISIBLE);
            commodityTypeImg.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_oversea_ziyin));
        } else if ("4".equals(productDetailBean.getCommodityType())) {
            commodityTypeImg.setVisibility(View.VISIBLE);
            commodityTypeImg.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_oversea));
        } else if ("6".equals(productDetailBean.getCommodityType())) {
            commodityTypeImg.setVisibility(View.VISIBLE);
            commodityTypeImg.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_suningjiwu));
        } else {
            commodityTypeImg.setVisibility(View.GONE);
        }
        // Both branches hide the divider and the price-type tag, so on this path the price type
        // code does not change what is shown.
        if ("1".equals(productDetailBean.getPriceTypeCode())) {
            viewLine.setVisibility(View.GONE);
            priceTypeImg.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.GONE);
            priceTypeImg.setVisibility(View.GONE);
        }

        imageLoader.loadImage(url, new ImageLoader.OnLoadCompleteListener() {
            public static ChangeQuickRedirect redirectPatch;

            @Override
            public void onLoadComplete(Bitmap bitmap, View view, String imageUrl, ImageLoadedParams param) {
                if (PatchProxy.proxy(new Object[]{bitmap, view, imageUrl, param}, this, redirectPatch, false, 9316, new Class[]{Bitmap.class, View.class, String.class, ImageLoadedParams.class}, Void.TYPE).isSupported) {
                    return;
                }
                productImage.setImageBitmap(bitmap);
                Bitmap shareBitmap = createShareBitmap();
                mainImage.setImageBitmap(shareBitmap);
            }
        });

    }

    /**
     * Group-buy poster, built on the same template as the product poster. It fills the name, the
     * price pair, an origin badge, free shipping and the group-buy price-type tag, then loads the
     * product image and captures it.
     */
    public void setupPgShare(ShareInfoBean item, PgShareBean pgShareBean) {
        if (PatchProxy.proxy(new Object[]{item, pgShareBean}, this, redirectPatch, false, 9308, new Class[]{ShareInfoBean.class, PgShareBean.class}, Void.TYPE).isSupported) {
            return;
        }
        shareContainer = (ViewGroup) LayoutInflater.from(activity).inflate(
                R.layout.share_pic_creator, null);
        productImage = (ImageView) shareContainer
                .findViewById(R.id.iv_product);
        qrCodeImage = (ImageView) shareContainer
                .findViewById(R.id.iv_qr_code);
        nameText = (TextView) shareContainer.findViewById(R.id.tv_name);
        priceText = (TextView) shareContainer
                .findViewById(R.id.tv_price_value);
        specialPriceText = (TextView) shareContainer
                .findViewById(R.id.tv_special_price_value);
        ImageView commodityTypeImg = (ImageView) shareContainer.findViewById(R.id.iv_commodity_type);
        ImageView freeShipImg = (ImageView) shareContainer.findViewById(R.id.iv_free_ship);
        View viewLine = shareContainer.findViewById(R.id.view_line);
        ImageView priceTypeImg = (ImageView) shareContainer.findViewById(R.id.iv_price_type);
        Bitmap qrCodeBitmap = QrCodeHelper.createQrCode(item.linkUrl);
        qrCodeImage.setImageBitmap(qrCodeBitmap);
        if (!TextUtils.isEmpty(pgShareBean.getCommodityName())) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(pgShareBean.getCommodityName());
        } else {
            nameText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(pgShareBean.getPgCommodityPrice())) {//拼团价
            specialPriceText.setVisibility(View.VISIBLE);
            specialPriceText.setText(activity.getResources().getString(R.string.home_price, pgShareBean.getPgCommodityPrice()));
            priceText.setVisibility(View.VISIBLE);
            // Inside this branch the group price is non-empty, so only the numeric comparison
            // decides. A commodity price of 59 against a group price of 39 shows a struck 59, and
            // an equal or lower commodity price leaves the text empty.
            if (!TextUtils.isEmpty(pgShareBean.getCommodityPrice())
                    && (TextUtils.isEmpty(pgShareBean.getPgCommodityPrice())
                    || Float.parseFloat(pgShareBean.getCommodityPrice())
                    > Float.parseFloat(pgShareBean.getPgCommodityPrice()))) {
                priceText.getPaint().setFlags(
                        Paint.STRIKE_THRU_TEXT_FLAG);
                priceText.setText(activity.getResources().getString(R.string.home_price, pgShareBean.getCommodityPrice()));
            } else {
                priceText.setText("");
            }
        } else {//售价
            // With no group price, the regular commodity price moves into the special-price slot
            // and the struck-through line is hidden.
            priceText.setVisibility(View.GONE);
            specialPriceText.setVisibility(View.VISIBLE);
            specialPriceText.setText(activity.getResources().getString(R.string.home_price, pgShareBean.getCommodityPrice()));
        }
        // Only the first case goes through SearchTypeMapper. The other cases compare the raw origin
        // value, and unmatched origins hide the badge.
        if ("1".equals(com.mivaro.mobile.microshop.pingou.util.SearchTypeMapper.convertType(pgShareBean.getOrigin()))) {
            commodityTypeImg.setVisibility(View.VISIBLE);
            commodityTypeImg.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_ziyin));
        } else if ("9".equals(pgShareBean.getOrigin())) {
            commodityTypeImg.setVisibility(View.VISIBLE);
            commodityTypeImg.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_oversea_ziyin));
        } else if ("5".equals(pgShareBean.getOrigin())) {
            commodityTypeImg.setVisibility(View.VISIBLE);
            commodityTypeImg.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_oversea));
        } else {
            commodityTypeImg.setVisibility(View.GONE);
        }
        // Free shipping here comes from the group-buy bean, and only the exact string "1" shows
        // the badge.
        if ("1".equals(pgShareBean.getIsFreeShipping())) {
            freeShipImg.setVisibility(View.VISIBLE);
        } else {
            freeShipImg.setVisibility(View.GONE);
        }
        // Every group-buy poster shows the divider and the group-buy price-type tag, whatever the
        // prices are.
        viewLine.setVisibility(View.VISIBLE);
        priceTypeImg.setVisibility(View.VISIBLE);
        priceTypeImg.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_share_tag_lpg));
        imageLoader.loadImage(url, new ImageLoader.OnLoadCompleteListener() {
            public static ChangeQuickRedirect redirectPatch;

            @Override
            public void onLoadComplete(Bitmap bitmap, View view, String imageUrl, ImageLoadedParams param) {
                if (PatchProxy.proxy(new Object[]{bitmap, view, imageUrl, param}, this, redirectPatch, false, 9317, new Class[]{Bitmap.class, View.class, String.class, ImageLoadedParams.class}, Void.TYPE).isSupported) {
                    return;
                }
                productImage.setImageBitmap(bitmap);
                Bitmap shareBitmap = createShareBitmap();
                mainImage.setImageBitmap(shareBitmap);
            }
        });
    }

    /**
     * Action poster, built on a separate template with only a product image and a QR code. Its
     * size is set by the caller in onCreateView, not here.
     */
    public void setupActionShare(ShareInfoBean shareInfoBean) {
        if (PatchProxy.proxy(new Object[]{shareInfoBean}, this, redirectPatch, false, 9309, new Class[]{ShareInfoBean.class}, Void.TYPE).isSupported) {
            return;
        }
        shareContainer = (ViewGroup) LayoutInflater.from(activity).inflate(
                R.layout.share_action_pic_creator, null);
        productImage = (ImageView) shareContainer
                .findViewById(R.id.iv_product);
        qrCodeImage = (ImageView) shareContainer
                .findViewById(R.id.iv_qr_code);
        // When qrFlag is exactly "1", the QR code is a remote image from spQrCode. That load and
        // the product load below run independently, and each completion recaptures the template,
        // so the poster has both images only after the later of the two finishes.
        if (TextUtils.equals("1", shareInfoBean.qrFlag)) {
            String tempUrl = shareInfoBean.spQrCode;
            imageLoader.loadImage(tempUrl, new ImageLoader.OnLoadCompleteListener() {
                public static ChangeQuickRedirect redirectPatch;

                @Override
                public void onLoadComplete(Bitmap bitmap, View view, String imageUrl, ImageLoadedParams param) {
                    if (PatchProxy.proxy(new Object[]{bitmap, view, imageUrl, param}, this, redirectPatch, false, 9318, new Class[]{Bitmap.class, View.class, String.class, ImageLoadedParams.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    qrCodeImage.setImageBitmap(bitmap);
                    Bitmap shareBitmap = createShareBitmap();
                    mainImage.setImageBitmap(shareBitmap);
                }
            });
        } else {
            // Any other qrFlag, including null, generates the QR code locally from linkUrl before
            // the product load starts.
            Bitmap qrCodeBitmap = QrCodeHelper.createQrCode(shareInfoBean.linkUrl);
            qrCodeImage.setImageBitmap(qrCodeBitmap);
        }

        imageLoader.loadImage(url, new ImageLoader.OnLoadCompleteListener() {
            public static ChangeQuickRedirect redirectPatch;

            @Override
            public void onLoadComplete(Bitmap bitmap, View view, String imageUrl, ImageLoadedParams param) {
                if (PatchProxy.proxy(new Object[]{bitmap, view, imageUrl, param}, this, redirectPatch, false, 9319, new Class[]{Bitmap.class, View.class, String.class, ImageLoadedParams.class}, Void.TYPE).isSupported) {
                    return;
                }
                productImage.setImageBitmap(bitmap);
                Bitmap shareBitmap = createShareBitmap();
                mainImage.setImageBitmap(shareBitmap);
            }
        });
    }

    /**
     * Red-packet poster, used for share type 99. It inflates its own template, optionally tints
     * the red-packet panel, draws a local QR code, then loads the product image and captures it.
     */
    public void setupRedPacketShare(ShareInfoBean item) {
        if (PatchProxy.proxy(new Object[]{item}, this, redirectPatch, false, 9310, new Class[]{ShareInfoBean.class}, Void.TYPE).isSupported) {
            return;
        }
        shareContainer = (ViewGroup) LayoutInflater.from(activity).inflate(
                R.layout.layout_share_red_packets, null);
        qrCodeImage = (ImageView) shareContainer
                .findViewById(R.id.iv_qr_code);
        productImage = (ImageView) shareContainer
                .findViewById(R.id.iv_product);
        View layoutRedPacket = shareContainer.findViewById(R.id.layout_red_packet);
        String bgColor = item.getRedpacketPosterBgColor();
        // Only a leading # with a total length of 7 or 9 is applied, such as "#FF5A5A" or
        // "#80FF5A5A". Values like "FF5A5A" or "#F00" are skipped, and the panel keeps the
        // template's background.
        if (!TextUtils.isEmpty(bgColor) && bgColor.startsWith("#") && (bgColor.length() == 7 || bgColor.length() == 9)) {
            layoutRedPacket.setBackgroundColor(Color.parseColor(bgColor));
        }
        Bitmap qrCodeBitmap = QrCodeHelper.createQrCode(item.linkUrl);
        qrCodeImage.setImageBitmap(qrCodeBitmap);
        imageLoader.loadImage(url, new ImageLoader.OnLoadCompleteListener() {
            public static ChangeQuickRedirect redirectPatch;

            @Override
            public void onLoadComplete(Bitmap bitmap, View view, String imageUrl, ImageLoadedParams param) {
                if (PatchProxy.proxy(new Object[]{bitmap, view, imageUrl, param}, this, redirectPatch, false, 9320, new Class[]{Bitmap.class, View.class, String.class, ImageLoadedParams.class}, Void.TYPE).isSupported) {
                    return;
                }
                productImage.setImageBitmap(bitmap);
                Bitmap shareBitmap = createShareBitmap();
                mainImage.setImageBitmap(shareBitmap);
            }
        });
    }

    /**
     * Returns the most recent poster capture, or null if no image load has completed yet.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Returns the image url taken from the arguments in onCreate, or null when the fragment had
     * none.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Captures the current state of the offscreen template, so the result reflects whatever images
     * have arrived by the time of the call. The captured bitmap is also stored for getBitmap. With
     * no template, the default image is decoded and returned without being stored. All the shown
     * callers run after a setup method has assigned shareContainer.
     */
    private Bitmap createShareBitmap() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectPatch, false, 9311, new Class[0], Bitmap.class);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }
        Bitmap bitmap = null;
        if (null != shareContainer) {
            bitmap = Utils.captureViewBitmap(shareContainer);
            setBitmap(bitmap);
        } else {
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon_default_img);
        }
        return bitmap;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, redirectPatch, false, 9312, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();

        // The loader is nulled after destory so that onCreateView knows to build a new one if the
        // view is recreated.
        if (null != imageLoader) {
            imageLoader.destory();
            imageLoader = null;
        }
    }

    public interface IImgLoader { }
}
