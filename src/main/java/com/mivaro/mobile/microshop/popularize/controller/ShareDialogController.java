package com.mivaro.mobile.microshop.popularize.controller;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.popularize.bean.CreateSmallShopShareLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;

/**
 * 小店商品分享控制器：分享按钮交给 ShareActionController，海报为小店商品图（商品图、名称、价格、小店二维码）
 */
public class ShareDialogController extends ShareActionController {
    private boolean pgCommodity;
    private boolean tenTypeCommodity;

    public ShareDialogController(SuningActivity activity, ImageLoader imageLoader) {
        super(activity, imageLoader);
        posterLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.small_shop_share_pic, null);
        posterView = posterLayout.findViewById(R.id.iv_product);
        qrCodeImage = posterLayout.findViewById(R.id.iv_qr_code);
        nameText = posterLayout.findViewById(R.id.tv_name);
        originalPriceText = posterLayout.findViewById(R.id.tv_special_price_value);
        bindShareButtons();
    }

    public void setShareController(ShareContollerI shareController) {
        this.shareController = shareController;
    }

    /**
     * 初始化分享页面：页面、商品与分享码（见 ShareActionController.init）
     */
    public void initShare(SuningActivity activity, ProductDetailBean productDetailBean, String shareCode) {
        init(activity, productDetailBean, shareCode);
    }

    /**
     * 拼购商品的海报显示拼购价
     */
    public void setPgCommodity(boolean pgCommodity) {
        this.pgCommodity = pgCommodity;
    }

    public void setTenTypeCommodity(boolean tenTypeCommodity) {
        this.tenTypeCommodity = tenTypeCommodity;
    }

    @Override
    public ProductDetailBean getProductDetail() {
        return productDetail;
    }

    @Override
    public void prepareShareData() {
        if (shareController == null || productDetail == null) {
            return;
        }
        nameText.setText(productDetail.getCommodityName());
        String price = pgCommodity ? productDetail.getPgPrice() : productDetail.getCommodityPrice();
        originalPriceText.setText(TextUtils.isEmpty(price) ? "" : Html.fromHtml("&yen") + price);
        Object linkBean = shareController.getShareLinkBean();
        if (linkBean instanceof CreateSmallShopShareLinkBean) {
            // 小店二维码（太阳码）已下载到本地
            imageLoader.loadDiskImage(((CreateSmallShopShareLinkBean) linkBean).getSpQrFileInSdcard(), new ImageLoader.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(Bitmap bitmap, View view, String url, ImageLoadedParams params) {
                    if (bitmap != null) {
                        qrCodeImage.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }
}
