/*
 * Builds and runs a share screen for one commodity with three share modes: a mini program card,
 * copyable text, and a picture card. Three remote switches and the tab clicks choose among them.
 * Commodity data is read from the launching intent into productDetail, either from loose extras or
 * from a serialized group bean; the text builder, the price card and the statistics all read it
 * from there. The network calls chain in a fixed order: the shop-link reply (8707) supplies the
 * short link, the WeChat QR URL and the mini program path, and only its success starts link
 * creation (8585). The link reply then rebuilds the mode, the image grids and the card, while the
 * commission rate (8584) and reason saves (8706) run on their own. The mode flags and loaded-URL
 * lists are shared state that the share controller reads through the ShareContollerI callbacks.
 */
package com.mivaro.mobile.microshop.popularize;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.custom.menu.MenuItem;
import com.mivaro.mobile.microshop.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.microshop.custom.views.ToastHelper;
import com.mivaro.mobile.microshop.home.bean.MicroCommodityGroupInfoBean;
import com.mivaro.mobile.microshop.home.bean.ShopInfoBean;
import com.mivaro.mobile.microshop.html.HtmlImageGetter;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.mine.ui.SwitchButtonView;
import com.mivaro.mobile.microshop.popularize.adapter.ImagesAdapter;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareCommissionBean;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareGetLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.popularize.controller.ShareCommodityPicController;
import com.mivaro.mobile.microshop.popularize.controller.ShareContollerI;
import com.mivaro.mobile.microshop.popularize.task.CreateShareLinkTask;
import com.mivaro.mobile.microshop.popularize.task.CustCommodityRateTask;
import com.mivaro.mobile.microshop.popularize.task.ShareAppletInfoTask;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.popularize.utils.SoftKeyBoardListener;
import com.mivaro.mobile.microshop.share.ClipLinkHelper;
import com.mivaro.mobile.microshop.suxiaopu.bean.ChangeShopReasonBean;
import com.mivaro.mobile.microshop.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.microshop.suxiaopu.request.EditRecommendMessageTask;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联盟创建分享页
 */
public class NewShareActivity extends NewShareBaseActivity implements View.OnClickListener,
												OnCreateShareTabClickListener,
												ShareContollerI {
    /**
     * Order matters here: initViews goes on to read the intent and send the network requests, so
     * the content view and the tab listener must be set first. The international badge switch read
     * afterwards is consulted by refreshViews, which runs once the network replies arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShareContentView(R.layout.activity_new_share, true);
        setTabClickListener(this);
        this.imageLoader = new ImageLoader(this);
        initViews();

        // The switch value defaults to "0"; refreshViews shows the international badge views on
        // both cards only when it equals "1".
        if (internationalSignSwitch == null) {
            internationalSignSwitch = SwitchManager.getInstance(this).getSwitchValue("suningInternationalSign", "0");
        }
    }

    /**
     * Looks up every view, shrinks both card previews, wires the click listeners and ends with
     * loadSwitches. The views must exist before that call, because the intent readers write into
     * reasonEdit and the mode logic toggles these layouts.
     */
    private void initViews() {
        // selectedPosition is static and so is shared by every ImagesAdapter; resetting it here
        // stops a selection made on an earlier share screen from carrying into this one.
        ImagesAdapter.selectedPosition = 0;
        this.reasonEdit = (EditText) findViewById(R.id.et_edit_reason);
        this.mainLayout = (RelativeLayout) findViewById(R.id.sv_main);
        this.reasonsLayout = (LinearLayout) findViewById(R.id.ll_editorial_reasons);
        this.rateText = (TextView) findViewById(R.id.tv_activity_create_share_rate);
        TextView rule = (TextView) findViewById(R.id.tv_activity_share_rule);
        // 分享区域
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_share);
        this.weixinGroupText = (TextView) layout.findViewById(R.id.tv_activity_share_weixin_group);
        this.weixinText = (TextView) layout.findViewById(R.id.tv_activity_share_weixin);
        this.weiboText = (TextView) layout.findViewById(R.id.tv_activity_share_weibo);
        this.qqText = (TextView) layout.findViewById(R.id.tv_activity_share_qq);
        this.qqZoneText = (TextView) layout.findViewById(R.id.tv_activity_share_qqzone);
        this.saveImgText = (TextView) layout.findViewById(R.id.tv_activity_save_img);
        this.miniText = (TextView) layout.findViewById(R.id.tv_activity_share_mini);

        textLayout = (LinearLayout) findViewById(R.id.layout_create_share_text);
        contentEdit = (EditText) findViewById(R.id.edt_content);
        clipboardButton = (Button) findViewById(R.id.tv_clipboard_promotion);

        commonLayout = (LinearLayout) findViewById(R.id.rv_common_share_layout);
        commonImagesGrid = (GridView) commonLayout.findViewById(R.id.gv_images);
        commonCheckedCountText = (TextView) commonLayout.findViewById(R.id.txt_already_check_pic_num);
        commonCommodityPicView = commonLayout.findViewById(R.id.share_comodity_pic);
        commonInternationalView = commonLayout.findViewById(R.id.sn_international);
        View picTabLayout = commonLayout.findViewById(R.id.layout_create_share_pic);
        // A zero-duration ScaleAnimation with fillAfter acts as a permanent transform. The preview
        // is drawn at 85% width and height, pivoting on its horizontal centre and its top edge
        // (ABSOLUTE 0), so it shrinks toward the top middle while its layout bounds stay
        // unchanged.
        ScaleAnimation anim = new ScaleAnimation(1.0f, 0.85f, 1.0f, 0.85f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.ABSOLUTE, 0);
        anim.setDuration(0);
        anim.setFillAfter(true);
        picTabLayout.setAnimation(anim);
        anim.startNow();

        // The QR-code switch starts checked; applyShareMode shows it only in picture mode (2).
        this.switchButton = (SwitchButtonView) commonLayout.findViewById(R.id.create_share_barcode_switch);
        this.switchButton.setChecked(true);

        this.qrcodeTipImage = (ImageView) commonLayout.findViewById(R.id.iv_qrcode_tip);

        smallProgramLayout = (LinearLayout) findViewById(R.id.small_program_share_layout);
        smallProgramImagesGrid = (GridView) smallProgramLayout.findViewById(R.id.gv_images);
        smallProgramCheckedCountText = (TextView) smallProgramLayout.findViewById(R.id.txt_already_check_pic_num);
        smallProgramCommodityPicView = smallProgramLayout.findViewById(R.id.share_comodity_pic);
        smallProgramInternationalView = smallProgramLayout.findViewById(R.id.sn_international);
        View smallProgramTabLayout = smallProgramLayout.findViewById(R.id.layout_create_share_pic);
        // The same zero-duration 85% shrink, applied to the mini program copy of the card.
        ScaleAnimation smallAnim = new ScaleAnimation(1.0f, 0.85f, 1.0f, 0.85f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.ABSOLUTE, 0);
        smallAnim.setDuration(0);
        smallAnim.setFillAfter(true);
        smallProgramTabLayout.setAnimation(smallAnim);
        smallAnim.startNow();

        // The mini program card has no QR-code switch row, and its image grid gets an 8dp bottom
        // margin in its place.
        smallProgramLayout.findViewById(R.id.layout_qrcode_switch).setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) smallProgramImagesGrid.getLayoutParams();
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_8dp);
        smallProgramImagesGrid.setLayoutParams(params);

        rule.setOnClickListener(this);
        reasonEdit.setOnClickListener(this);
        findViewById(R.id.rl_create_share1).setOnClickListener(this);
        this.clipboardButton.setOnClickListener(this);
        this.qrcodeTipImage.setOnClickListener(this);

        bindCouponSwitch();

        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Must stay last, because it reads the intent, resolves the share mode and starts the
        // requests, all of which touch the views found above.
        loadSwitches();
    }

    /**
     * 切换分享模式：0 小程序，1 文案，其他 图文
     */
    private void applyShareMode(int mode) {
        // Mode 0 shows the reason box and the mini program card, mode 1 shows only the text
        // editor, and any other value shows the reason box and the picture card. After the
        // layouts, the controller is told the mode, the link's spType is passed once a link
        // exists, the channel buttons are updated and the card views are rebound. The card chosen
        // depends on isSmallProgramMode rather than on mode, so callers set the flags before
        // calling.
        final int type = 0;
        final int text = 1;
        final int pic = 2;

        if (type == mode) {
            reasonsLayout.setVisibility(View.VISIBLE);
            smallProgramLayout.setVisibility(View.VISIBLE);
            textLayout.setVisibility(View.GONE);
            commonLayout.setVisibility(View.GONE);
        } else if (text == mode) {
            textLayout.setVisibility(View.VISIBLE);
            commonLayout.setVisibility(View.GONE);
            reasonsLayout.setVisibility(View.GONE);
            smallProgramLayout.setVisibility(View.GONE);
        } else {
            reasonsLayout.setVisibility(View.VISIBLE);
            commonLayout.setVisibility(View.VISIBLE);
            textLayout.setVisibility(View.GONE);
            smallProgramLayout.setVisibility(View.GONE);
        }
        // setShareText receives the link's spType only after link creation has succeeded; before
        // that the call is skipped.
        getShareController().setShareType(mode);
        if (null != shareLinkBean) {
            getShareController().setShareText(shareLinkBean.getSpType());
        }
        updateChannelButtons(mode);

        bindShareViews(isSmallProgramMode ? smallProgramCommodityPicView : commonCommodityPicView);
        if (null != switchButton) {
            switchButton.setVisibility(pic == mode ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Mini program mode always shows the mini channel and hides Weibo, QQ and QQ Zone. In that
     * mode the WeChat group, WeChat and save-image buttons appear only when the shop-link reply
     * gave a WeChat QR URL and the tk_sxp_SpQRSwitch switch is "1". Text mode offers WeChat and
     * QQ, and picture mode adds WeChat group and save image. QQ Zone is hidden in each of the
     * three branches.
     */
    private void updateChannelButtons(int mode) {
        if (0 == mode) {
            String smallProgramSWitch = SwitchManager.getInstance(this).getSwitchValue("tk_sxp_SpQRSwitch", "0");
            if (!TextUtils.isEmpty(wechatQrCodeUrl) && TextUtils.equals(smallProgramSWitch, "1")) {
                weixinGroupText.setVisibility(View.VISIBLE);
                saveImgText.setVisibility(View.VISIBLE);
                weixinText.setVisibility(View.VISIBLE);
            } else {
                weixinGroupText.setVisibility(View.GONE);
                saveImgText.setVisibility(View.GONE);
                weixinText.setVisibility(View.GONE);
            }
            miniText.setVisibility(View.VISIBLE);
            weiboText.setVisibility(View.GONE);
            qqText.setVisibility(View.GONE);
            qqZoneText.setVisibility(View.GONE);
        } else if (1 == mode) {
            weixinGroupText.setVisibility(View.GONE);
            weixinText.setVisibility(View.VISIBLE);
            qqText.setVisibility(View.VISIBLE);
            qqZoneText.setVisibility(View.GONE);
            saveImgText.setVisibility(View.GONE);
            miniText.setVisibility(View.GONE);
        } else {
            weixinGroupText.setVisibility(View.VISIBLE);
            weixinText.setVisibility(View.VISIBLE);
            qqText.setVisibility(View.VISIBLE);
            qqZoneText.setVisibility(View.GONE);
            saveImgText.setVisibility(View.VISIBLE);
            miniText.setVisibility(View.GONE);
        }
    }

    /**
     * Lazily creates one controller per activity and reuses it afterwards. The method is
     * synchronized so that two concurrent callers cannot create two controllers.
     */
    private synchronized ShareCommodityPicController getShareController() {
        if (null == shareController) {
            this.shareController = new ShareCommodityPicController(this, this.imageLoader);
        }
        return shareController;
    }

    /**
     * 根据小程序、文案、图文开关切换分享模式，并返回开关组合的编号
     */
    private int resolveShareMode() {
        // Returns a code from 0 to 7 for the switch combination and applies a matching mode. The
        // tests run in order, so later ones leave out conditions already ruled out: code 3 (mini
        // and text) is reached only with pictures off, code 5 (text) only with mini and pictures
        // off, and code 6 only when mini alone is on. Code 7 (all off) applies no mode. Example:
        // mini on, text off, pictures on gives code 2 and applies mini program mode 0.
        int[] a = { 0, 1, 2, 3, 4, 5, 6, 7 };
        int r;
        if (miniShareEnabled && textShareEnabled && picShareEnabled) {
            r = a[0];
            applyShareMode(r);
        } else if (!miniShareEnabled && textShareEnabled && picShareEnabled) {
            // Without mini, text takes precedence over pictures: code 1 opens in text mode even
            // though pictures are also enabled.
            r = a[1];
            applyShareMode(r);
        } else if (miniShareEnabled && !textShareEnabled && picShareEnabled) {
            r = a[2];
            applyShareMode(0);
        } else if (miniShareEnabled && textShareEnabled) {
            r = a[3];
            applyShareMode(0);
        } else if (!miniShareEnabled && !textShareEnabled && picShareEnabled) {
            r = a[4];
            applyShareMode(2);
        } else if (!miniShareEnabled && textShareEnabled) {
            r = a[5];
            applyShareMode(1);
        } else if (miniShareEnabled) {
            r = a[6];
            applyShareMode(0);
        } else {
            r = a[7];
        }
        return r;
    }

    private void loadSwitches() {
        // Each of the three switches defaults to "0", and only the exact value "1" enables its
        // mode.
        String xcxSwitch = SwitchManager.getInstance(this).getSwitchValue("tk_sxp_ebuy_xcx", "0");//0关，1开
        String textSwitch = SwitchManager.getInstance(this).getSwitchValue("tk_sxp_ebuy_text", "0");
        String picSwitch = SwitchManager.getInstance(this).getSwitchValue("tk_sxp_ebuy_pic", "0");
        miniShareEnabled = TextUtils.equals(xcxSwitch, "1");
        textShareEnabled = TextUtils.equals(textSwitch, "1");
        picShareEnabled = TextUtils.equals(picSwitch, "1");

        // The code goes to setShareMode and is mapped to at most one flag. Codes 0, 2, 3 and 6
        // (mini enabled) select mini mode, codes 1 and 5 select text, and code 4 selects pictures.
        // Code 7 leaves all three flags false.
        int mode = resolveShareMode();
        setShareMode(mode);
        switch (mode) {
            case 0:
            case 2:
            case 3:
            case 6:
                isSmallProgramMode = true;
                break;
            case 1:
            case 5:
                isTextOnlyMode = true;
                break;
            case 4:
                isPicMode = true;
                break;
        }

        // The shop info feeds the shop name, description and icon on the card; refreshViews skips
        // those fields when it is absent.
        this.shopInfo = (ShopInfoBean) getIntent().getSerializableExtra("shop_info");

        // An intent with a commodityCode extra carries the commodity as loose extras. Without one,
        // it must carry a serialized group bean under "commodity".
        if (TextUtils.isEmpty(getIntent().getStringExtra("commodityCode"))) {
            readCommodityFromGroup();
        } else {
            readCommodityFromIntent();
        }

        // Both requests need productDetail, so they follow the read. The shop-link reply (8707) is
        // what starts link creation (8585), because it supplies the short link and the mini
        // program path.
        requestCommissionRate();
        requestShopLink();

        // Builds the editable share text from the prices just read. The statistics layers below
        // also read productDetail's codes, so they too must follow the read.
        buildShareContent();

        this.getPageStatisticsData().setPageName(getResources().getString(R.string.commodity_create_share));
        this.getPageStatisticsData().setLayer1("10009");
        this.getPageStatisticsData().setLayer4(getResources().getString(R.string.commodity_create_share));
        this.getPageStatisticsData().setLayer5(this.productDetail.getCommodityCode());
        this.getPageStatisticsData().setLayer7(this.productDetail.getSupplierCode());

        // Each time the keyboard hides with a non-blank reason, the reason is saved remotely as
        // task 8706. onNetResult then copies it to the card on success or clears it on failure. A
        // blank reason sends nothing.
        new SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShow(int keyBoardHeight) {
                SuningLog.e("键盘显示--->");
            }

            @Override
            public void onKeyboardHide(int keyBoardHeight) {
                SuningLog.e("键盘隐藏--->");
                String editContent = reasonEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(editContent)) {
                    EditRecommendMessageTask task = new EditRecommendMessageTask();
                    task.setId(8706);
                    task.setParams(ShopCodeManager.getShopCode2(), productDetail.getCommodityCode(), productDetail.getSupplierCode(), editContent);
                    task.setLoadingType(1);
                    executeNetTask(task);
                }
            }
        });

        // Sends a statistics click each time the share-text editor gains focus. The key and title
        // values are passed exactly as written.
        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    CommodityDetail2 detail = new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA").withTitle("wenanfenxiang").withSubtitle("bianji").withCategory(productDetail.getCommodityCode()).withShopName(productDetail.getSupplierCode()).withShopId(productDetail.getSupplierCode()).build();
                    UnionStatisticsUtil.trackClick(detail);
                }
            }
        });
    }

    /**
     * The text starts with a string resource and then depends on the commodity kind: pre-sale
     * books, limit-sale items, or everything else. decimal holds the price already written into
     * the text, so a coupon line with the same value is not written twice. Some branches store a
     * derived coupon price back into productDetail, and refreshViews reads it later.
     */
    private void buildShareContent() {
        final boolean hasCoupon = hasCouponDiscount();
        String decimal = null;
        StringBuffer sb = new StringBuffer(ResourceUtils.getString(R.string.suning));
        if (productDetail.isBookCommodity()) {
            if (!TextUtils.isEmpty(productDetail.getCommodityName())) {
                sb.append(productDetail.getCommodityName());
            }
            sb.append("\n");
            sb.append("【预售价】");
            sb.append(productDetail.getBookOriginalPrice());
            // Pre-sale type 4 omits the yuan suffix after the price.
            if (productDetail.getIsBookCommodity() != 4) {
                sb.append("元");
            }
            // With the coupon switch on and coupon data present, the saving is the commodity price
            // minus the after-coupon price, scaled to 2 decimals and rounded down. Otherwise it is
            // the book saving plus the coupon text, added by PriceUtils.add2.
            if (!TextUtils.isEmpty(productDetail.getBookSaveAmount()) || hasCoupon) { // 普通预定商品或券后价预定商品都要显示立减
                decimal = couponSwitchOn ? (couponBean != null && couponBean.getCouponData() != null ?
                        PriceUtils.subtractScaled(productDetail.getCommodityPrice(), couponBean.getCouponData().getAfterCouponPrice(), 2, BigDecimal.ROUND_DOWN).toString() :
                        PriceUtils.add2(productDetail.getBookSaveAmount(), productDetail.getCouponText())) :
                        PriceUtils.add2(productDetail.getBookSaveAmount(), productDetail.getCouponText());
                sb.append("\n");
                sb.append("【立省】" + decimal + "元");
            }
            sb.append("\n");
        } else {
            // The limit-sale path applies when limitSaleFlag is anything but -1 or the price type
            // is "6".
            if (limitSaleFlag != -1 || "6".equals(productDetail.getPriceTypeCode())) {
                if (!TextUtils.isEmpty(productDetail.getCommodityName())) {
                    sb.append(String.format(getString(R.string.limit_sale_commodity_create_share_title), productDetail.getCommodityName()));
                }
                // The sale-window line appears only when both timestamps are non-zero.
                if (0 != limitSaleStartTime && 0 != limitSaleEndTime) {
                    sb.append("\n");
                    sb.append(String.format(getString(R.string.limit_sale_commodity_create_share_time), Utils.formatTimestamp(limitSaleStartTime, "yyyy/MM/dd HH:mm"), Utils.formatTimestamp(limitSaleEndTime, "yyyy/MM/dd HH:mm")));
                }
                // Without a coupon, the sn price line is shown only when the sn price is above the
                // limit price, followed by the limit price itself.
                if (!hasCoupon) {
                    if (!TextUtils.isEmpty(productDetail.getSnPrice()) && Utils.parseDoubleSafe(productDetail.getSnPrice()) > Utils.parseDoubleSafe(productDetail.getCommodityPrice())) {
                        sb.append("\n");
                        sb.append(String.format(getString(R.string.limit_sale_commodity_create_share_snprice), productDetail.getSnPrice()));
                    }
                    if (!TextUtils.isEmpty(productDetail.getCommodityPrice())) {
                        sb.append("\n");
                        sb.append(String.format(getString(R.string.limit_sale_commodity_create_share_limitprice), productDetail.getCommodityPrice()));
                    }
                } else {
                    // With a coupon, the limit price is shown only when it is above the coupon
                    // price, and the coupon price only when it differs from the commodity price.
                    if (!TextUtils.isEmpty(productDetail.getCommodityPrice()) && Utils.parseDoubleSafe(productDetail.getCommodityPrice()) > Utils.parseDoubleSafe(productDetail.getCouponSpecialPrice())) {
                        sb.append("\n");
                        sb.append(String.format(getString(R.string.limit_sale_commodity_create_share_limitprice), productDetail.getCommodityPrice()));
                    }
                    if (!TextUtils.isEmpty(productDetail.getCouponSpecialPrice())) {
                        if (Utils.parseDoubleSafe(productDetail.getCommodityPrice()) != Utils.parseDoubleSafe(productDetail.getCouponSpecialPrice())) {
                            sb.append("\n");
                            sb.append(String.format(getResources().getString(R.string.commodity_create_content_s_price), productDetail.getCouponSpecialPrice()));
                        }
                    } else {
                        // When no coupon price was supplied, it is derived as the sn price minus
                        // the coupon value, provided the coupon is smaller. The result is rounded
                        // up to 2 decimals and stored in productDetail; for example, sn price 59.5
                        // and coupon 10 give 49.50. Float.valueOf throws NumberFormatException if
                        // either text is not numeric.
                        if (!TextUtils.isEmpty(productDetail.getCouponText()) && !TextUtils.isEmpty(productDetail.getSnPrice())) {
                            Float couponPrice = Float.valueOf(productDetail.getCouponText());
                            Float snPrice = Float.valueOf(productDetail.getSnPrice());
                            if (couponPrice < snPrice) {
                                BigDecimal couponSpecialPrice = new BigDecimal(snPrice - couponPrice);
                                productDetail.setCouponSpecialPrice(couponSpecialPrice.setScale(2, BigDecimal.ROUND_UP).toString());
                                if (Utils.parseDoubleSafe(productDetail.getCommodityPrice()) != Utils.parseDoubleSafe(couponSpecialPrice.setScale(2, BigDecimal.ROUND_UP).toString())) {
                                    sb.append("\n");
                                    sb.append(String.format(getResources().getString(R.string.limit_sale_commodity_create_share_couponprice), couponSpecialPrice.setScale(2, BigDecimal.ROUND_UP).toString()));
                                }
                            }
                        }
                    }
                }
            } else {
                if (!TextUtils.isEmpty(productDetail.getCommodityName())) {
                    sb.append(productDetail.getCommodityName());
                }
                // For price type "99" outside limit sale, pg goods write either the pg price or
                // the sn price. The pg price is used when there is a coupon price that differs
                // from the commodity price. The sn line is skipped when a pg price exists and the
                // sn price does not exceed it. Other goods write the commodity price.
                if (limitSaleFlag == -1 && "99".equals(productDetail.getPriceTypeCode())) {
                    if (!TextUtils.isEmpty(productDetail.getCommodityPrice())) {
                        if (productDetail.isPgGood()) {
                            if (hasCoupon && Utils.parseDoubleSafe(productDetail.getCommodityPrice()) != Utils.parseDoubleSafe(productDetail.getCouponSpecialPrice())) {
                                sb.append("\n");
                                sb.append(String.format(getResources().getString(R.string.commodity_create_content_pg_s_price), productDetail.getPgPrice()));
                                decimal = productDetail.getPgPrice();
                            } else {
                                if (!TextUtils.isEmpty(productDetail.getCommodityPrice())) {
                                    if (!TextUtils.isEmpty(productDetail.getPgPrice())
                                            && Utils.parseDoubleSafe(productDetail.getSnPrice()) <= Utils.parseDoubleSafe(productDetail.getPgPrice())) {
                                    } else {
                                        sb.append("\n");
                                        sb.append(String.format(getResources().getString(R.string.pg_commodity_create_content_price), productDetail.getSnPrice()));
                                        decimal = productDetail.getSnPrice();
                                    }
                                }
                            }
                        } else {
                            sb.append("\n");
                            sb.append(String.format(getResources().getString(R.string.commodity_create_content_price), productDetail.getCommodityPrice()));
                            decimal = productDetail.getCommodityPrice();
                        }
                    }
                } else {
                    // All other price types write the sn price for pg goods and the commodity
                    // price otherwise, and remember it in decimal for the coupon comparison below.
                    if (!TextUtils.isEmpty(productDetail.getCommodityPrice())) {
                        sb.append("\n");
                        sb.append(String.format(productDetail.isPgGood() ? getResources().getString(R.string.pg_commodity_create_content_price) : getResources()
                                .getString(R.string.commodity_create_content_price), productDetail.isPgGood() ? productDetail.getSnPrice() : productDetail.getCommodityPrice()));
                        if (productDetail.isPgGood()) {
                            decimal = productDetail.getSnPrice();
                        } else {
                            decimal = productDetail.getCommodityPrice();
                        }
                    }
                }
                // For the coupon line, pg goods add the pg price only when the commodity and
                // coupon prices are equal. Other goods add the coupon price unless it equals the
                // price already written.
                if (hasCoupon && !TextUtils.isEmpty(productDetail.getCouponSpecialPrice())) {
                    if (productDetail.isPgGood()) {
                        if (Utils.parseDoubleSafe(productDetail.getCommodityPrice()) == Utils.parseDoubleSafe(productDetail.getCouponSpecialPrice())) {
                            sb.append("\n");
                            sb.append(String.format(getResources().getString(R.string.commodity_create_content_pg_s_price), productDetail.getPgPrice()));
                        }
                    } else {
                        if (Utils.parseDoubleSafe(decimal) != Utils.parseDoubleSafe(productDetail.getCouponSpecialPrice())) {
                            sb.append("\n");
                            sb.append(String.format(getResources().getString(R.string.commodity_create_content_s_price), productDetail.getCouponSpecialPrice()));
                        }
                    }
                } else {
                    // When there is no stored coupon price but there is a coupon value, the code
                    // derives the sn price minus the coupon, rounded up to 2 decimals. That value
                    // is printed and stored only when it differs from the price already written.
                    if (hasCoupon && !TextUtils.isEmpty(productDetail.getCouponText()) && !TextUtils.isEmpty(productDetail.getSnPrice())) {
                        Float couponPrice = Float.valueOf(productDetail.getCouponText());
                        Float snPrice = Float.valueOf(productDetail.getSnPrice());
                        if (couponPrice < snPrice) {
                            BigDecimal couponSpecialPrice = new BigDecimal(snPrice - couponPrice);
                            if (Utils.parseDoubleSafe(decimal) != Utils.parseDoubleSafe(couponSpecialPrice.setScale(2, BigDecimal.ROUND_UP).toString())) {
                                productDetail.setCouponSpecialPrice(couponSpecialPrice.setScale(2, BigDecimal.ROUND_UP).toString());
                                sb.append("\n");
                                sb.append(String.format(getResources().getString(R.string.commodity_create_content_s_price), couponSpecialPrice.setScale(2, BigDecimal.ROUND_UP).toString()));
                            }
                        }
                    }
                }
                // pg goods without a coupon get a separate pg price line.
                if (!TextUtils.isEmpty(productDetail.getPgPrice()) && productDetail.isPgGood() && !hasCoupon) {
                    sb.append("\n");
                    sb.append(String.format(getResources().getString(R.string.commodity_create_content_pg_s_price), productDetail.getPgPrice()));
                }
            }
        }
        // The length watcher is attached only after the initial setText, so filling the box
        // neither fires its statistics event nor truncates the generated text.
        contentEdit.setText(sb);
        contentEdit.addTextChangedListener(new ContentLengthWatcher());
    }


    private void requestCommissionRate() {
        // Sends task 8584 with the customer number, commodity, supplier, price and an after-coupon
        // price. For book types 1 and 3, that price is the coupon price, or else the original
        // price minus the saving (99 and 20 give "79"); a missing or non-numeric amount leaves it
        // empty. Other book types send it empty. Non-book goods use the coupon data's after-coupon
        // price when the switch is on (empty if there is no data), and otherwise the stored coupon
        // price.
        String couponPrice = "";
        if (productDetail.isBookCommodity()) {
            if (productDetail.getIsBookCommodity() == 1 || productDetail.getIsBookCommodity() == 3) {
                if (hasCouponDiscount()) {
                    couponPrice = productDetail.getCouponSpecialPrice();
                } else {
                    try {
                        BigDecimal bookPrice = new BigDecimal(productDetail.getBookOriginalPrice());
                        BigDecimal saveAmount = new BigDecimal(productDetail.getBookSaveAmount());
                        couponPrice = bookPrice.subtract(saveAmount).toString();
                    } catch (NumberFormatException | NullPointerException e) {
                    }
                }
            }
        } else {
            couponPrice = couponSwitchOn ? (couponBean != null && couponBean.getCouponData() != null ? couponBean.getCouponData().getAfterCouponPrice() : "") : productDetail.getCouponSpecialPrice();
        }
        CustCommodityRateTask task8 = new CustCommodityRateTask();
        task8.setId(8584);
        task8.setParams(getUserService().getCustNum(), productDetail.getCommodityCode(), productDetail.getSupplierCode(),
                productDetail.getCommodityPrice(), couponPrice);
        executeNetTask(task8);
    }

    private void requestCreateShareLink() {
        // Requests the tracked share link as task 8585 with link type 3. The coupon activity id
        // and type come from the coupon data when the switch is on (empty strings if there is
        // none), and otherwise from productDetail. Only the 8707 success branch calls this, after
        // shortShopUrl and miniProgramPath have been set.
        String couponActiveId;
        String couponType;
        if (couponSwitchOn) {
            if (couponBean == null || couponBean.getCouponData() == null) {
                couponActiveId = "";
                couponType = "";
            } else {
                couponActiveId = couponBean.getCouponData().getActivityId();
                couponType = couponBean.getCouponData().getCouponShowType();
            }
        } else {
            couponActiveId = productDetail.getCouponActiveId();
            couponType = productDetail.getCouponShowType();
        }
        CreateShareLinkTask task3 = new CreateShareLinkTask();
        task3.setId(8585);
        task3.setParams(productDetail.getCommodityCode(), productDetail.getSupplierCode(),
                activityId, activityType, productDetail.getCommodityType(),
                unencodedSearchKey,
                couponActiveId, couponType);
        task3.setDataFlowId(dataFlowId);
        task3.setLinkType(3);
        executeNetTask(task3);
    }

    private void requestShopLink() {
        // Asks for shop link data (task 8707) for a one-element JSON array holding the supplier
        // and commodity codes. shareType goes in the hot-data field and stays 0 unless
        // readCommodityFromGroup set it.
        JSONArray commoditys = new JSONArray();
        JSONObject commodity = new JSONObject();
        try {
            commodity.put("supplierCode", productDetail.getSupplierCode());
            commodity.put("commodityCode", productDetail.getCommodityCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commoditys.put(commodity);
        ShareAppletInfoTask task = new ShareAppletInfoTask();
        task.setId(8707);
        task.setCommodityList(commoditys.toString());

        task.setHotData(String.valueOf(shareType));

        executeNetTask(task);
    }

    private ArrayList<ShareInfoBean> buildShareInfoList(CreateShareLinkBean shareLinkBean) {
        // Turns up to four picture URLs into share beans and checks the first. Each URL is
        // rewritten to a 600 by 600 size. When that yields "", the image URL is rebuilt from the
        // commodity codes with the 1-based index i + 1. Each bean gets the current shareLinkUrl
        // and the free-shipping value as text. With no URLs, an empty list is returned, which
        // makes isAllImagesCompleted false in picture mode. For example, six URLs give four beans.
        ShareInfoBean shareInfo;
        ArrayList<ShareInfoBean> shareInfoList = new ArrayList<>();

        int imagesNum = picUrls == null ? 0 : picUrls.size();
        if (imagesNum <= 0) {
            return shareInfoList;
        }
        // 赋值
        if (!picUrls.isEmpty()) {
            for (int i = 0; i < picUrls.size(); i++) {
                if (i == 4) {
                    break;
                }
                shareInfo = new ShareInfoBean();
                if (i == 0) {
                    shareInfo.setChecked(true);
                }
                String url = resizeImageUrl(picUrls.get(i), 600);
                if (!TextUtils.isEmpty(url)) {
                    shareInfo.setImageUrl(url);
                } else {
                    shareInfo.setImageUrl(ImageUrlBuilder.buildImgMoreURI(productDetail.getCommodityCode(),
                            productDetail.getSupplierCode(),
                            i + 1, 600, productDetail.getImgVersion()));
                }
                shareInfo.linkUrl = shareLinkUrl;
                shareInfo.setBaoyou(productDetail.getBaoyou() + "");
                shareInfoList.add(shareInfo);
            }
        } else {
            if (imagesNum > 4) {
                imagesNum = 4;
            }
            for (int i = 1; i <= imagesNum; i++) {
                shareInfo = new ShareInfoBean();
                if (1 == i) {
                    shareInfo.setChecked(true);
                }
                shareInfo.setImageUrl(ImageUrlBuilder.buildImgMoreURI(productDetail.getCommodityCode(), productDetail.getSupplierCode(), i, 600, productDetail.getImgVersion()));
                shareInfo.linkUrl = shareLinkUrl;
                shareInfo.setBaoyou(productDetail.getBaoyou() + "");
                shareInfoList.add(shareInfo);
            }
        }
        return shareInfoList;
    }

    private void handleShareLinkCreated(CreateShareLinkBean result) {
        // Runs on a successful link reply. Unless isSupportBySp is a non-empty value other than
        // "0", mini program sharing is turned off and the opening mode falls back to text if text
        // is enabled, or else to pictures. The mode is then resolved again, the controller
        // receives the commodity, coupon and short link, the picture list is rebuilt and the card
        // refreshed. The mini grid is built only while mini sharing is still enabled.
        this.shareLinkBean = result;

        if (!TextUtils.isEmpty(shareLinkBean.getIsSupportBySp()) && !TextUtils.equals(shareLinkBean.getIsSupportBySp(), "0")) {
        } else {
            miniShareEnabled = false;
            isSmallProgramMode = false;
            isTextOnlyMode = textShareEnabled;
            isPicMode = !textShareEnabled && picShareEnabled;
        }
        int mode = resolveShareMode();
        setShareMode(mode);

        getShareController().initActivity(this);
        getShareController().setData(this, productDetail, couponBean, this.couponSwitchOn, shortShopUrl);
        // commonShareInfos must be filled before refreshViews, which loads its first image onto
        // the card, and before initSmallProgramImages copies it.
        commonShareInfos = buildShareInfoList(shareLinkBean);
        refreshViews(false);

        if (miniShareEnabled) {
            initSmallProgramImages();
        }

        // A new adapter replaces any earlier one. Each loaded URL it reports is added once to
        // commonLoadedUrls, which isAllImagesCompleted checks.
        commonImagesAdapter = new ImagesAdapter(NewShareActivity.this, imageLoader, commonShareInfos);
        commonImagesAdapter.setRoundStyle(true);
        commonImagesAdapter.setMode(4);
        commonImagesAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {
            @Override
            public void onImageComplete(String url) {
                if (!commonLoadedUrls.contains(url)) {
                    commonLoadedUrls.add(url);
                }
            }
        });
        commonImagesAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
            @Override
            public void onElementClick(int position, View view, ShareInfoBean bean) {
                // The event code is the fixed prefix followed by the 1-based position, so position
                // 0 sends "300007001".
                StatisticsTools.setClickEvent("30000700" + (position + 1));
                loadProductImages(commonImagesAdapter);
            }
        });
        commonImagesGrid.setAdapter(commonImagesAdapter);
    }

    // 复制图文分享的图片给小程序区域使用
    private void initSmallProgramImages() {
        // Copies each bean field by field, so checking an image in the mini grid leaves the
        // picture grid's beans untouched; both lists start with the same selection. The card is
        // then refreshed in mini mode, which starts loading the QR image.
        ArrayList<ShareInfoBean> checkedObjects = new ArrayList<ShareInfoBean>();
        for (ShareInfoBean obj : commonShareInfos) {
            ShareInfoBean clonedObj = new ShareInfoBean();
            clonedObj.setChecked(obj.isChecked());//是否被选中
            clonedObj.setImageUrl(obj.getImageUrl());//图片地址
            clonedObj.linkUrl = obj.linkUrl;//短链地址
            clonedObj.setBaoyou(obj.getBaoyou());//是否包邮
            checkedObjects.add(clonedObj);
        }
        smallProgramImagesAdapter = new ImagesAdapter(NewShareActivity.this, imageLoader, checkedObjects);
        smallProgramImagesAdapter.setRoundStyle(true);
        smallProgramImagesAdapter.setMode(4);
        smallProgramImagesAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {
            @Override
            public void onImageComplete(String url) {
                if (!smallProgramLoadedUrls.contains(url)) {
                    smallProgramLoadedUrls.add(url);
                }
            }
        });
        smallProgramImagesAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
            @Override
            public void onElementClick(int position, View view, ShareInfoBean bean) {
                loadProductImages(smallProgramImagesAdapter);
            }
        });
        smallProgramImagesGrid.setAdapter(smallProgramImagesAdapter);
        refreshViews(true);
    }

    private void readCommodityFromIntent() {
        // Fills productDetail from loose intent extras. A missing commodity type or price type
        // becomes "0". The activity id, activity type and search key default to "". limitSaleFlag
        // defaults to -1 (no limit-sale handling) and the sale times default to 0. With the coupon
        // switch on and coupon data present, the after-coupon price replaces the
        // couponSpecialPrice extra.
        if (getIntent() == null) {
            return;
        }
        String commodityCode = getIntent().getStringExtra("commodityCode");
        String supplierCode = getIntent().getStringExtra("supplierCode");
        String commodityName = getIntent().getStringExtra("commodityName");
        String commodityPrice = getIntent().getStringExtra("commodityPrice");
        String couponSpecialPrice = getIntent().getStringExtra("couponSpecialPrice");
        String imgVersion = getIntent().getStringExtra("IMG_VERSION");
        String commodityType = getIntent().getStringExtra("commodityType");
        String mark = getIntent().getStringExtra("mark");
        String priceTypeCode = getIntent().getStringExtra("priceTypeCode");
        String snPrice = getIntent().getStringExtra("snPrice");
        String shareReason = getIntent().getStringExtra("share_reason");
        int isBookCommodity = getIntent().getIntExtra("isBookCommodity", 0);
        String bookOriginalPrice = getIntent().getStringExtra("bookOriginalPrice");
        String bookSaveAmount = getIntent().getStringExtra("bookSaveAmount");
        String rebateCommissionRate = getIntent().getStringExtra("rebateCommissionRate");
        boolean isPgGood = getIntent().getBooleanExtra("ISPGGOOD", false);
        picUrls = getIntent().getStringArrayListExtra("picList");
        activityId = getIntent().hasExtra("activityId") ? getIntent().getStringExtra("activityId") : "";
        activityType = getIntent().hasExtra("activityType") ? getIntent().getStringExtra("activityType") : "";
        this.commodityType = getIntent().hasExtra("commodityType") ? getIntent().getStringExtra("commodityType") : "";
        if (getIntent().getSerializableExtra("new_coupon_bean") instanceof CommodityCoupon) {
            couponBean = (CommodityCoupon) getIntent().getSerializableExtra("new_coupon_bean");
        }

        String couponPrice = couponSpecialPrice;
        if (couponSwitchOn && couponBean != null && couponBean.getCouponData() != null) {
            couponPrice = couponBean.getCouponData().getAfterCouponPrice();
        }

        limitSaleFlag = getIntent().getIntExtra("limitSaleFlag", -1);
        limitSaleStartTime = getIntent().getLongExtra("limitSaleStartTime", 0L);
        limitSaleEndTime = getIntent().getLongExtra("limitSaleEndTime", 0L);
        unencodedSearchKey = getIntent().hasExtra("unencodeSearchKey") ? getIntent().getStringExtra("unencodeSearchKey") : "";
        createShareFromType = getIntent().getIntExtra("createShareFromType", 0);
        String isOwnCommodity = getIntent().getStringExtra("isOwnCommodity");
        dataFlowId = getIntent().getStringExtra("dataFlowId");

        String couponShowType = getIntent().getStringExtra("couponType");
        String couponText = getIntent().getStringExtra("couponText");
        String couponActiveId = getIntent().getStringExtra("couponId");

        // A preset reason goes both to the editor and to the card's reason text.
        if (!TextUtils.isEmpty(shareReason)) {
            reasonEdit.setText(shareReason);
            recommendReason.setText(shareReason);
        }
        productDetail = new ProductDetailBean();
        productDetail.setCommodityName(commodityName);
        productDetail.setSupplierCode(supplierCode);
        productDetail.setCommodityCode(commodityCode);
        productDetail.setCommodityPrice(commodityPrice);
        productDetail.setCouponSpecialPrice(couponPrice);
        productDetail.setIsOwnCommodity(isOwnCommodity);
        productDetail.setImgVersion(imgVersion);
        productDetail.setCommodityType(TextUtils.isEmpty(commodityType) ? "0" : commodityType);
        productDetail.setPriceTypeCode(TextUtils.isEmpty(priceTypeCode) ? "0" : priceTypeCode);
        productDetail.setMark(mark);
        productDetail.setSnPrice(snPrice);
        productDetail.setLimitSaleType(limitSaleFlag);
        productDetail.setLimitSaleStartTime(limitSaleStartTime);
        productDetail.setLimitSaleEndTime(limitSaleEndTime);
        productDetail.setCouponShowType(couponShowType);
        productDetail.setCouponText(couponText);
        productDetail.setCouponActiveId(couponActiveId);
        productDetail.setPgGood(isPgGood);
        productDetail.setIsBookCommodity(isBookCommodity);
        productDetail.setBookOriginalPrice(bookOriginalPrice);
        productDetail.setBookSaveAmount(bookSaveAmount);
        productDetail.setRebateCommissionRate(rebateCommissionRate);
    }

    private void readCommodityFromGroup() {
        // Fills productDetail from the serialized group bean, which is dereferenced directly, so
        // the intent must carry it under "commodity". The list position (default -1) is kept for
        // the reason-change event sent after a successful save.
        commodityPosition = getIntent().getIntExtra("position", -1);
        MicroCommodityGroupInfoBean commodityGroupInfo = (MicroCommodityGroupInfoBean) getIntent().getSerializableExtra("commodity");
        shareType = commodityGroupInfo.getShareType();
        picUrls = getIntent().getStringArrayListExtra("picList");
        productDetail = new ProductDetailBean();
        productDetail.setCommodityName(commodityGroupInfo.getCommodityName());
        productDetail.setSupplierCode(commodityGroupInfo.getSupplierCode());
        productDetail.setCommodityCode(commodityGroupInfo.getCommodityCode());
        productDetail.setCommodityPrice(commodityGroupInfo.getCommodityPrice());
        // For price type "99" with a coupon value, the coupon price is the pg price minus the
        // coupon, rounded up to 2 decimals; for example, pg price 39.5 and coupon 5 give 34.50.
        // The price is left unset when the coupon is not smaller. Without a coupon value, and for
        // other price types, the bean's own coupon price is used.
        if ("99".equals(commodityGroupInfo.getPriceTypeCode())) {
            if (commodityGroupInfo.getCouponInfo() != null
                    && !TextUtils.isEmpty(commodityGroupInfo.getCouponInfo().getCouponValue())) {
                Float couponPrice = Float.valueOf(commodityGroupInfo.getCouponInfo().getCouponValue());
                Float snPrice = Float.valueOf(commodityGroupInfo.getPgPrice());
                if (couponPrice < snPrice) {
                    BigDecimal couponSpecialPrice = new BigDecimal(snPrice - couponPrice);
                    productDetail.setCouponSpecialPrice(couponSpecialPrice.setScale(2, BigDecimal.ROUND_UP).toString());
                }
            } else {
                productDetail.setCouponSpecialPrice(commodityGroupInfo.getCouponSpecialPrice());
            }
        } else {
            productDetail.setCouponSpecialPrice(commodityGroupInfo.getCouponSpecialPrice());
        }
        if (getIntent().getSerializableExtra("new_coupon_bean") instanceof CommodityCoupon) {
            couponBean = (CommodityCoupon) getIntent().getSerializableExtra("new_coupon_bean");
        }
        // While the coupon switch is on, a positive after-coupon price from the coupon data
        // overrides whatever was set above.
        if (couponSwitchOn && couponBean != null && couponBean.getCouponData() != null) {
            if (!TextUtils.isEmpty(couponBean.getCouponData().getAfterCouponPrice()) && Utils.parseDoubleSafe(couponBean.getCouponData().getAfterCouponPrice()) > 0) {
                productDetail.setCouponSpecialPrice(couponBean.getCouponData().getAfterCouponPrice());
            }
        }
        productDetail.setCommodityType(commodityGroupInfo.getCommodityType());
        productDetail.setMark(commodityGroupInfo.getMark());
        productDetail.setImgVersion(commodityGroupInfo.getImgVersion());
        productDetail.setCommodityType(TextUtils.isEmpty(commodityGroupInfo.getCommodityType()) ? "0" : commodityGroupInfo.getCommodityType());
        productDetail.setPriceTypeCode(TextUtils.isEmpty(commodityGroupInfo.getPriceTypeCode()) ? "0" : commodityGroupInfo.getPriceTypeCode());
        productDetail.setSnPrice(commodityGroupInfo.getSnPrice());
        productDetail.setBaoyou(commodityGroupInfo.getBaoyou()); // 是否包邮 1包邮 0 不包邮

        // Only the times are copied here; limitSaleFlag keeps its current value, which is -1 by
        // default.
        limitSaleStartTime = commodityGroupInfo.getStartTime();
        limitSaleEndTime = commodityGroupInfo.getEndTime();

        productDetail.setLimitSaleType(limitSaleFlag);
        productDetail.setLimitSaleStartTime(limitSaleStartTime);
        productDetail.setLimitSaleEndTime(limitSaleEndTime);
        productDetail.setPgGood(commodityGroupInfo.isPinGouCommodity());
        productDetail.setSnPrice(commodityGroupInfo.getSnPrice());
        productDetail.setPgPrice(commodityGroupInfo.getPgPrice());
        if (commodityGroupInfo.getCouponInfo() != null) {
            productDetail.setCouponShowType(commodityGroupInfo.getCouponInfo().getCouponShowType());
            productDetail.setCouponText(commodityGroupInfo.getCouponInfo().getCouponValue());
        }
        productDetail.setCouponActiveId(commodityGroupInfo.getCouponActiveId());

        if (!TextUtils.isEmpty(commodityGroupInfo.getRecommendMessage())) {
            reasonEdit.setText(commodityGroupInfo.getRecommendMessage());
            recommendReason.setText(commodityGroupInfo.getRecommendMessage());
        }
    }

    private void showCommissionRate(CreateShareCommissionBean data) {
        // Renders the rate and amount as HTML. The img src is a drawable resource id handed to
        // HtmlImageGetter, followed by the percent rate and then, in brackets, the formatted
        // commission price.
        Spanned sp = Html.fromHtml(
                new StringBuffer().append("<img src=").append(R.mipmap.img_commodity_yuan).append("> ")
                        .append("<font size='22'>")
                        .append(String.format(getResources().getString(R.string.act_activity_create_share_rate), data.getMyCommissionRate()))
                        .append(getResources().getString(R.string.commodity_percent))
                        .append("</font>")
                        .append("<font size='30'>")
                        .append(getResources().getString(R.string.commodity_bracket_left))
                        .append(String.format(getResources().getString(R.string.commodity_create_commssition_no_yuan),
                                Utils.formatPriceSpan(this, data.getMyCommissionPrice(), 1.0f, 0.7f)))
                        .append("</font>")
                        .append(getResources().getString(R.string.commodity_bracket_right)).toString(),
                new HtmlImageGetter(this), null);
        rateText.setText(sp);
    }

    /**
     * 以百分比的形式展示佣金比例
     *
     * @param myCommissionPrice 佣金金额
     * @param valueText 佣金比例
     * @param showGif 是否展示佣金金额
     */
    private void showRateText(String myCommissionPrice, String valueText, boolean showGif) {
        // Uses the same layout as showCommissionRate, but the rate text is formatted by PriceUtils
        // and the bracketed amount is added only when showGif is true.
        StringBuffer sb = new StringBuffer()
                .append("<img src=").append(R.mipmap.img_commodity_yuan).append("> ")
                .append("<font size='22'>")
                .append(String.format(getResources().getString(R.string.act_activity_create_share_rate), PriceUtils.formatPrice(valueText)))
                .append(getResources().getString(R.string.commodity_percent))
                .append("</font>");
        if (showGif) {
            sb.append("<font size='30'>")
                    .append(getResources().getString(R.string.commodity_bracket_left))
                    .append(String.format(getResources().getString(R.string.commodity_create_commssition_no_yuan),
                            Utils.formatPriceSpan(this, myCommissionPrice, 1.0f, 0.7f)))
                    .append("</font>")
                    .append(getResources().getString(R.string.commodity_bracket_right));
        }
        Spanned sp = Html.fromHtml(sb.toString()
                , new HtmlImageGetter(this), null);
        rateText.setText(sp);
    }

    @Override
    public ShareInfoBean getShareInfo() {
        // In mini mode an empty bean is returned, carrying only the free-shipping value once
        // pictures exist. Otherwise the picture grid's selected bean is returned with its link
        // refreshed to shareLinkUrl and cached in shareInfo. Without an adapter or a selection,
        // the last cached bean is returned, which is null before any selection.
        if (isSmallProgramMode) {//小程序模式返回空实体
            ShareInfoBean bean = new ShareInfoBean();
            if (!commonShareInfos.isEmpty()) {
                bean.setBaoyou(productDetail.getBaoyou() + "");
            }
            return bean;
        } else {
            if (null == commonImagesAdapter) {
                return shareInfo;
            } else {
                if (null == commonImagesAdapter.getSelectedItem()) {
                    return shareInfo;
                } else {
                    shareInfo = commonImagesAdapter.getSelectedItem();
                    shareInfo.linkUrl = shareLinkUrl;
                    return shareInfo;
                }
            }
        }
    }

    @Override
    public Object getShareLinkBean() {
        return this.shareLinkBean;
    }

    @Override
    public boolean isTrackingEnabled() {
        return true;
    }

    /**
     * An image set counts as ready when every checked image in the active grid has reported
     * loading. A grid without an adapter counts as complete. Picture mode also needs a non-empty
     * picture list.
     */
    @Override
    public boolean isAllImagesCompleted() {
        if (isSmallProgramMode) {
            // The mini program card counts as ready only after the sun code image has loaded, or
            // the fallback QR bitmap has been drawn in its place.
            if (loadedQrUrls.size() == 0) {
                return false;
            }
            boolean ret = true;
            if (smallProgramImagesAdapter != null && smallProgramImagesAdapter.getCheckedItems() != null) {
                for (ShareInfoBean obj : smallProgramImagesAdapter.getCheckedItems()) {
                    if (!smallProgramLoadedUrls.contains(obj.getImageUrl())) {
                        ret = false;
                        break;
                    }
                }
            }
            return ret;
        } else {
            if (commonShareInfos == null || commonShareInfos.isEmpty()) {
                return false;
            }
            boolean ret = true;
            if (commonImagesAdapter != null && commonImagesAdapter.getCheckedItems() != null) {
                for (ShareInfoBean obj : commonImagesAdapter.getCheckedItems()) {
                    if (!commonLoadedUrls.contains(obj.getImageUrl())) {
                        ret = false;
                        break;
                    }
                }
            }
            return ret;
        }
    }

    @Override
    public List<ShareInfoBean> getImageList() {
        // Returns the picture grid's checked items; that adapter is created in
        // handleShareLinkCreated.
        return commonImagesAdapter.getCheckedItems();
    }

    @Override
    public void copyShareText() {
        // Without a link, the clipboard is emptied. Otherwise the editor text, plus the short-link
        // sentence when text sharing is enabled, is stored in shareText and copied; getShareText
        // returns that last copied text.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (null == shareLinkBean) {
            if (null != cm) {
                cm.setText("");
            }
            return;
        }
        shareText = contentEdit.getText().toString();
        if (textShareEnabled) {
            shareText += getResources().getString(R.string.share_editecontex, shortShopUrl);
        }
        if (null != cm) {
            cm.setText(shareText);
        }
    }

    @Override
    public String getShareText() {
        return shareText;
    }

    @Override
    public RelativeLayout getScrollLayout() {
        return mainLayout;
    }

    @Override
    public String getPageTitle() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String getStatisticsTitle() {
        return this.getClass().getSimpleName();
    }

    /**
     * 验证txt长度是否合格
     */
    class ContentLengthWatcher implements TextWatcher {
        private final int limit = 10;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Sent before every change, including the truncating setText in afterTextChanged.
            StatisticsTools.setClickEvent("300003001");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Truncates the text to maxContentLength (200) characters and keeps the cursor in
            // range. Pasting up to 230 characters with the cursor at 230 leaves 200 characters and
            // the cursor at 200. The setText call re-enters this method, but the new length is no
            // longer over the limit, so it stops.
            Editable editable = contentEdit.getText();
            int len = editable.length();

            if (len > maxContentLength) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                String newStr = str.substring(0, maxContentLength);
                contentEdit.setText(newStr);
                editable = contentEdit.getText();
                int newLen = editable.length();
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                Selection.setSelection(editable, selEndIndex);
            }
        }
    }

    @Override
    protected boolean onBackKeyPressed() {
        // Logs the back-key statistics event before the base class handles back.
        StatisticsTools.setClickEvent("300005001");
        return super.onBackKeyPressed();
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Clicks on the reason box are only tracked, and only in mini or picture mode. The rule
        // link and its row open the same dialog with a single OK button. Copying needs a created
        // link: without one, a failure toast is shown and the activity closes.
        switch (v.getId()) {
            case R.id.et_edit_reason:
                if (isSmallProgramMode) {
                    CommodityDetail2 detail = new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA").withTitle("xiaochengxufenxiang").withSubtitle("tuijianliyou").withCategory(productDetail.getCommodityCode()).withShopName(productDetail.getSupplierCode()).withShopId(productDetail.getSupplierCode()).build();
                    UnionStatisticsUtil.trackClick(detail);
                } else if (isPicMode) {
                    CommodityDetail2 detail = new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA").withTitle("tupianfenxiang").withSubtitle("tuijianliyou").withCategory(productDetail.getCommodityCode()).withShopName(productDetail.getSupplierCode()).withShopId(productDetail.getSupplierCode()).build();
                    UnionStatisticsUtil.trackClick(detail);
                }
                break;
            case R.id.rl_create_share1: // 分享规则
            case R.id.tv_activity_share_rule:
                StatisticsTools.setClickEvent("300002001");
                String okText = getString(R.string.commodity_iknow);
                String cancelText = getString(R.string.app_cancel);
                String title = getResources().getString(R.string.activity_share_rule_title);
                String msg = getString(R.string.activity_share_rule_content);
                displayDialog(title, msg, null, null, okText, this.statsClickListener);
                break;
            case R.id.tv_clipboard_promotion: // 复制文案
                StatisticsTools.setClickEvent("300004006");
                CommodityDetail2 detail = new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA").withTitle("wenanfenxiang").withSubtitle("fuzhiwenan").withCategory(productDetail.getCommodityCode()).withShopName(productDetail.getSupplierCode()).withShopId(productDetail.getSupplierCode()).build();
                UnionStatisticsUtil.trackClick(detail);
                if (this.shareLinkBean == null) {
                    SuningToast.showMessage(this, getResources().getString(R.string.activity_share_create_fial));
                    this.finish();
                    return;
                }
                this.copyShareText();
                this.displayToast(getString(R.string.activity_share_content_has_copy));
                break;
            case R.id.iv_qrcode_tip:
                showSmallShopExplanation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // The base handler runs first, and a null task or result ends handling. Replies are
        // dispatched by the ids set on the tasks: 8584 commission rate, 8585 link creation, 8706
        // reason save, 8707 shop link.
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 8584:
                if (result.isSuccess()) {
                    // Missing or wrongly typed data is reported as a business exception, and the
                    // rate text stays as it was.
                    if (result.getData() == null || !(result.getData() instanceof CreateShareCommissionBean)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(NewShareActivity.class, task.getUrl(), "tk_create_queryCustCommodityRate_data_space", "创建分享易购_获取佣金比例_无数据");
                        return;
                    }
                    CreateShareCommissionBean data = (CreateShareCommissionBean) result.getData();
                    if (data == null) {
                        return;
                    }
                    // Book types 1 and 3, and non-book goods, show the server rate and amount.
                    // Types 2 and 4 show the intent's rebate rate as a percentage with 2 decimals
                    // rounded down, without an amount; for example, 0.12345 gives 12.34. A missing
                    // or non-numeric rate shows 0.00.
                    if (productDetail.isBookCommodity()) {
                        if (productDetail.getIsBookCommodity() == 1 || productDetail.getIsBookCommodity() == 3) {
                            showCommissionRate(data);
                        } else if (productDetail.getIsBookCommodity() == 2 || productDetail.getIsBookCommodity() == 4) {
                            String rebateCommissionRate = "0.00";
                            try {
                                rebateCommissionRate = new BigDecimal(productDetail.getRebateCommissionRate())
                                        .multiply(new BigDecimal(100)) // 百分比
                                        .setScale(2, BigDecimal.ROUND_DOWN).toString(); // 两位小数
                            } catch (NumberFormatException | NullPointerException e) {
                            }
                            showRateText("", rebateCommissionRate, false);
                        }
                    } else {
                        showCommissionRate(data);
                    }
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(NewShareActivity.class, task.getUrl(), "tuike-share-1001", "分享页-分享商品信息获取失败");
                }
                break;
            case 8585:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof CreateShareLinkBean)) {
                        return;
                    }
                    CreateShareLinkBean bean = (CreateShareLinkBean) result.getData();
                    if (bean == null) {
                        return;
                    }

                    // The mini program path from the shop-link reply is stored on the bean before
                    // handling, and getCardLabels reads it from there. An empty QR code is
                    // reported but does not stop the handling.
                    spQrCode = bean.getSpQRCode();
                    bean.setSpPageUrl(miniProgramPath);
                    handleShareLinkCreated(bean);

                    if (TextUtils.isEmpty(spQrCode)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(NewShareActivity.class, task.getUrl(), "tuike-share-1003", "联盟分享页-小程序太阳码链接为空");
                    }
                } else {
                    // When link creation fails, the mini program button is hidden, text mode is
                    // shown and the mini program tab is dropped.
                    setMiniShareVisible(false);
                    applyShareMode(1);
                    miniShareEnabled = false;
                    // Re-resolving with mini off can replace the text mode applied above: with
                    // text off and pictures on, the code becomes 4 and picture mode is applied
                    // instead.
                    int mode = resolveShareMode();
                    setShareMode(mode);
                    BusiExceptionUtil.reportBusiExceptionForClass(NewShareActivity.class,
                            task.getUrl(), "tk_commdotiy_promotionlink_fail",
                            "四级页易购四级页_自买反获取跟单参数_失败");
                }
                break;
            case 8706:
                if (result.isSuccess()) {
                    // On success, the card reason takes the editor text, and an event with code
                    // 886886 carries the list position and the new reason.
                    String resultEntry = reasonEdit.getText().toString();
                    recommendReason.setText(resultEntry);
                    EventBus.getDefault().post(new CommonEvent<>(886886, new ChangeShopReasonBean(commodityPosition, recommendReason.getText().toString())));
                } else {
                    // On failure, a String payload is shown as a toast, with the success icon if
                    // it contains 成功; other payloads show no toast. Both reason fields are cleared
                    // in every failure case.
                    if(result.getData() instanceof String) {
                        String tip = (String)result.getData();
                        if(!TextUtils.isEmpty(tip)) {
                            if(tip.contains("成功")) {
                                ToastHelper.showIconTextToast(this, tip, R.mipmap.icon_toast_tip_success);
                            } else {
                                ToastHelper.showIconTextToast(this, tip, R.mipmap.error_toast);
                            }
                        } else {
                            ToastHelper.showIconDialog(this, R.string.edit_reason_fail, R.mipmap.error_toast);
                        }

                    }
                    reasonEdit.setText("");
                    recommendReason.setText("");
                }
                break;
            case 8707:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof ShareGetLinkBean)) {
                        return;
                    }
                    ShareGetLinkBean bean = (ShareGetLinkBean) result.getData();
                    // The query of the shop URL (the text after the first ?) is URL-encoded into
                    // the mini program path. "a/b?x=1&y=2" gives
                    // "/pages/webView/index?webViewSrc=x%3D1%26y%3D2". With no ?, indexOf returns
                    // -1 and the whole "/"-prefixed URL is encoded.
                    String shareUrl = "/" + bean.getShopUrl();
                    wechatQrCodeUrl = bean.getWehChatSunCodeUrl();
                    shortShopUrl = bean.getShortShopUrl();
                    try {
                        String urlStr = shareUrl.substring(shareUrl.indexOf("?") + 1, shareUrl.length());
                        String encodedStr = URLEncoder.encode(urlStr, "utf-8");
                        miniProgramPath = "/pages/webView/index?webViewSrc=" + encodedStr;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The short shop URL becomes the link for the share beans and the tabs, and
                    // only now does link creation start. A failed shop-link reply does nothing
                    // further.
                    shareLinkUrl = shortShopUrl;

                    requestCreateShareLink();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean onSatelliteHomeClick(MenuItem item) {
        // Logs the home-menu statistics event before the base class handles the click.
        StatisticsTools.setClickEvent("300001001");
        return super.onSatelliteHomeClick(item);
    }

    @Override
    protected boolean onSatelliteFeedbackClick(MenuItem item) {
        // Logs the feedback-menu statistics event before the base class handles the click.
        StatisticsTools.setClickEvent("300001003");
        return super.onSatelliteFeedbackClick(item);
    }

    @Override
    public void copyCommandText() {

    }

    @Override
    public void onTabClick(int i) {
        // All three flags are cleared, then one is set before applyShareMode, which picks the card
        // by isSmallProgramMode. Each tab also resets shareLinkUrl to the short shop URL. Only the
        // mini and picture tabs log a click event, and any other index just leaves all flags
        // false.
        isSmallProgramMode = false;
        isTextOnlyMode = false;
        isPicMode = false;
        switch (i) {
            case 0://小程序
                shareLinkUrl = shortShopUrl;
                StatisticsTools.setClickEvent("300010002");
                isSmallProgramMode = true;
                isTextOnlyMode = false;
                isPicMode = false;
                applyShareMode(0);
                break;
            case 1://文案
                shareLinkUrl = shortShopUrl;
                isSmallProgramMode = false;
                isTextOnlyMode = true;
                isPicMode = false;
                applyShareMode(1);
                break;
            case 2://图文
                shareLinkUrl = shortShopUrl;
                StatisticsTools.setClickEvent("300010001");
                isSmallProgramMode = false;
                isTextOnlyMode = false;
                isPicMode = true;
                applyShareMode(2);
                break;
        }
    }

    /**
     * Sends a statistics event; it is passed as the OK listener of the share-rule dialog.
     */
    final View.OnClickListener statsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StatisticsTools.setClickEvent("1301807");
        }
    };

    final View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with RESULT_OK is handled. The returned checked images replace the
        // picture grid's selection by matching image URLs, and then the adapter's checked list and
        // the count text are refreshed.
        if (requestCode != 101 || Activity.RESULT_OK != resultCode) {
            return;
        }
        if (null != data && null != data.getSerializableExtra("intent_extra_checked_img")) {
            ArrayList<IImgPagerUri> checkedObjects = (ArrayList<IImgPagerUri>) data.getSerializableExtra("intent_extra_checked_img");
            // Every bean is unchecked first, so images deselected in the pager end up unchecked.
            for (IImgPagerUri obj : commonShareInfos) {
                obj.setChecked(false);
            }
            for (IImgPagerUri obj : checkedObjects) {
                for (IImgPagerUri obj2 : commonShareInfos) {
                    if (obj.getImgUrl().equals(obj2.getImgUrl())) {
                        obj2.setChecked(true);
                    }
                }
            }
            commonImagesAdapter.refreshCheckedItems();
            commonImagesAdapter.notifyDataSetChanged();
            String check_count = MessageFormat.format(getResources().getString(R.string.already_check_pic), commonImagesAdapter.getCheckedItems().size());
            commonCheckedCountText.setText(check_count);
        }
    }

    private String resizeImageUrl(String source, int width) {
        // Rewrites a size segment of the form _<w>w_<h>h after the last dot to the given width on
        // both sides; "x.jpg_800w_800h_4e" with 600 gives "x.jpg_600w_600h_4e". Returns "" for
        // empty input or when that segment is absent, which happens with fewer than three _ parts
        // or when the second and third parts lack w and h. Callers then build their own URL.
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        String result = "";
        String suffix = source.substring(source.lastIndexOf(".") + 1, source.length());
        if (suffix.contains("_")) {
            String[] parts = suffix.split("_");
            if (parts.length > 2 && parts[1].contains("w") && parts[2].contains("h")) { // 标准写法
                String biaozhun = parts[1] + "_" + parts[2]; // 600w_600h
                result = source.substring(0, source.indexOf(biaozhun))
                        + width
                        + "w_" + width
                        + "h"
                        + source.substring(source.indexOf(biaozhun) + biaozhun.length(), source.length());
            }
        }
        return result;
    }

    @Override
    public String getFirstImageUrl() {
        // Returns "" until the picture list is filled.
        if(!commonShareInfos.isEmpty()){
            return this.commonShareInfos.get(0).getImageUrl();
        }
        return "";
    }

    @Override
    public String buildShareTitle() {
        // Builds the title as 【<price>元<type label><free shipping>】<name>. Type codes 1 and 5
        // share one label, unknown codes add nothing, and free shipping is added only once a link
        // exists and baoyou is 1. For example, price 59 with an unknown type and no link gives
        // 【59元】 followed by the name.
        StringBuffer sb = new StringBuffer("【");
        sb.append(productDetail.getCommodityPrice() + "元");

        if ("1".equals(productDetail.getCommodityType()) || "5".equals(productDetail.getCommodityType())) {
            sb.append(getResources().getString(R.string.act_search_ziyin));
        } else if ("3".equals(productDetail.getCommodityType())) {
            sb.append(getResources().getString(R.string.commodity_oversea_ziyin));
        } else if ("4".equals(productDetail.getCommodityType())) {
            sb.append(getResources().getString(R.string.commodity_oversea));
        } else if ("6".equals(productDetail.getCommodityType())) {
            sb.append(getResources().getString(R.string.pricetype_jiwu));
        } else if ("14".equals(productDetail.getCommodityType())) {
            sb.append(getResources().getString(R.string.pricetype_laox));
        } else if ("15".equals(productDetail.getCommodityType())) {
            sb.append(getResources().getString(R.string.pricetype_supishi));
        } else {
            sb.append("");
        }

        if (shareLinkBean != null) {
            if (productDetail.getBaoyou() == 1) {
                sb.append(getResources().getString(R.string.commodity_baoyou));
            } else {
                sb.append("");
            }
        }

        sb.append("】" + productDetail.getCommodityName());

        return sb.toString();
    }

    @Override
    public View getShareRootView() {
        return isSmallProgramMode ? smallProgramCommodityPicView : commonCommodityPicView;
    }

    public int getLimitSaleFlag() {
        return limitSaleFlag;
    }

    public long getLimitSaleStartTime() {
        return limitSaleStartTime;
    }

    public long getLimitSaleEndTime() {
        return limitSaleEndTime;
    }

    @Override
    protected void onDestroy() {
        // After the base teardown, the clipboard is cleared through ClipLinkHelper, the share
        // images are recycled and the image loader is destroyed.
        super.onDestroy();
        new ClipLinkHelper(this).clearClipboard();
        getShareController().recycleShareImage();
        ImageLoader loader = imageLoader;
        if (loader != null) {
            loader.destory();
        }
        getShareController().recycleShareImage();
    }

    /**
     * 刷新分享卡片上的商品图片、二维码、店铺信息、价格及角标
     */
    private void refreshViews(boolean isSmallProgram) {
        // Calls bindShareViews with the mini or picture card, then fills the product image, QR
        // code, name, shop, reason, prices and tags. In mini mode with a WeChat QR URL, that image
        // is loaded. Success or failure each add an entry to loadedQrUrls, which
        // isAllImagesCompleted waits for in mini mode. Otherwise the short-link bitmap is drawn at
        // once and nothing is recorded.
        bindShareViews(isSmallProgram ? smallProgramCommodityPicView : commonCommodityPicView);
        if (!commonShareInfos.isEmpty()) {
            Meteor.with(this).loadImage(commonShareInfos.get(0).getImageUrl(), productImage);
        }
        if (isSmallProgram && !TextUtils.isEmpty(wechatQrCodeUrl)) {
            Meteor.with(this).loadImage(wechatQrCodeUrl, qrCodeImage, R.drawable.default_background_small,
                    new LoadListener() {
                        @Override
                        public void onLoadCompleted(View view, ImageInfo info) {
                            if (info != null && info.isLoadSuccess()) {
                                loadedQrUrls.add(wechatQrCodeUrl);
                            } else {
                                // 太阳码加载失败时用短链生成二维码
                                Bitmap bitmap = createQrBitmap(shortShopUrl);
                                qrCodeImage.setImageBitmap(bitmap);
                                loadedQrUrls.add(shortShopUrl);
                            }
                        }
                    });
        } else {
            Bitmap bitmap = createQrBitmap(shortShopUrl);
            qrCodeImage.setImageBitmap(bitmap);
        }
        if (!TextUtils.isEmpty(productDetail.getCommodityName())) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(CommodityLabelSpans.buildPresaleLabels(this, productDetail, false, false, 1.0f));
        } else {
            nameText.setVisibility(View.GONE);
        }
        if (shopInfo != null) {
            if (!TextUtils.isEmpty(shopInfo.shopName)) {
                shopName.setText(shopInfo.shopName);
            }
            if (!TextUtils.isEmpty(shopInfo.shopDesc)) {
                shopDetails.setText(shopInfo.shopDesc);
            }
            if (!TextUtils.isEmpty(shopInfo.shopPic)) {
                Meteor.with(this).loadImage(shopInfo.shopPic, shopIcon);
            }
        }
        // A blank reason leaves the card's reason text unchanged.
        String reason = reasonEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(reason)) {
            recommendReason.setText(reason);
        }
        Utils.setPriceTypeface(this, specialPriceText);
        String couponPrice = "";
        // pg goods show the pg price, with the sn price struck through when a commodity price
        // exists and the sn price is higher or there is no pg price. Book types 2 and 4 show the
        // pre-sale price. Types 1 and 3 show the coupon price, or else the original price minus
        // the saving at 2 decimals rounded up (99 and 20 give 79.00), falling back to the
        // commodity price on bad input. Other goods show the commodity price.
        if (productDetail.isPgGood()) {
            specialPriceText.setVisibility(View.VISIBLE);
            specialPriceText.setText(CommodityLabelSpans.buildYuanSizedText(this, productDetail.getPgPrice(), R.dimen.android_public_textsize_12sp));
            specialPriceLabel.setVisibility(View.VISIBLE);
            specialPriceLabel.setText(getResources().getString(R.string.pg_tab_price));
            priceText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(productDetail.getCommodityPrice())
                    && (TextUtils.isEmpty(productDetail.getPgPrice()) || Utils.parseDoubleSafe(productDetail.getSnPrice()) > Utils.parseDoubleSafe(productDetail.getPgPrice()))) {
                priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceText.setText(getResources().getString(R.string.home_price, productDetail.getSnPrice()));
            } else {
                priceText.setText("");
            }
        } else if (productDetail.isBookCommodity()) {
            if (productDetail.getIsBookCommodity() != 1 && productDetail.getIsBookCommodity() != 3) {
                if (productDetail.getIsBookCommodity() == 2 || productDetail.getIsBookCommodity() == 4) {
                    priceText.setVisibility(View.GONE);
                    specialPriceLabel.setVisibility(View.VISIBLE);
                    specialPriceLabel.setText("预售价:");
                    specialPriceText.setText(CommodityLabelSpans.buildYuanSizedText(this, productDetail.getBookOriginalPrice(), R.dimen.android_public_textsize_12sp));
                }
            } else {
                priceText.setVisibility(View.GONE);
                specialPriceLabel.setVisibility(View.GONE);
                specialPriceText.setVisibility(View.VISIBLE);
                if (hasCouponDiscount()) {
                    specialPriceText.setText(productDetail.getCouponSpecialPrice());
                } else {
                    String bookPrice;
                    try {
                        bookPrice = new BigDecimal(productDetail.getBookOriginalPrice())
                                .subtract(new BigDecimal(productDetail.getBookSaveAmount()))
                                .setScale(2, BigDecimal.ROUND_UP).toString();
                    } catch (NumberFormatException | NullPointerException e) {
                        bookPrice = productDetail.getCommodityPrice();
                    }
                    specialPriceText.setText(bookPrice);
                }
            }
        } else {
            priceText.setVisibility(View.GONE);
            specialPriceText.setVisibility(View.VISIBLE);
            specialPriceLabel.setVisibility(View.GONE);
            specialPriceText.setText(CommodityLabelSpans.buildYuanSizedText(this, productDetail.getCommodityPrice(), R.dimen.android_public_textsize_12sp));
        }
        priceTipView.setVisibility(View.GONE);
        // The coupon row shows when there is an after-coupon price or activity data. The coupon
        // amount comes from the coupon data when the switch is on, and otherwise from the coupon
        // text with 元 appended.
        if (!hasCouponDiscount() && (couponBean == null || couponBean.getActivityData() == null)) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
        }
        if (hasCouponDiscount()) {
            newCouponLayout.setVisibility(View.VISIBLE);
            if (couponSwitchOn) {
                if (couponBean != null && couponBean.getCouponData() != null) {
                    tabCouponPrice.setText(couponBean.getCouponData().getPreferentialDistinct());
                }
            } else {
                tabCouponPrice.setText(productDetail.getCouponText() + "元");
            }
        } else {
            newCouponLayout.setVisibility(View.GONE);
        }
        if (couponBean != null && couponBean.getActivityData() != null) {
            activityText.setVisibility(View.VISIBLE);
            activityText.setText(getResources().getString(R.string.grade_coupon_full_reduction));
        } else {
            activityText.setVisibility(View.GONE);
        }
        if (TextUtils.equals("1", Integer.toString(productDetail.getBaoyou()))) {
            freeShipImage.setVisibility(View.VISIBLE);
        } else {
            freeShipImage.setVisibility(View.GONE);
        }
        // The type badge uses mark when it is set, and the commodity type otherwise. Codes 1 and 5
        // share an icon, and code 3 also toggles the international badge on both cards according
        // to the remote switch.
        if (TextUtils.isEmpty(productDetail.getMark())) {
            if ("1".equals(productDetail.getCommodityType()) || "5".equals(productDetail.getCommodityType())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_ziyin));
            } else if ("3".equals(productDetail.getCommodityType())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea_ziyin));
                if (TextUtils.equals("1", internationalSignSwitch)) {
                    smallProgramInternationalView.setVisibility(View.VISIBLE);
                    commonInternationalView.setVisibility(View.VISIBLE);
                } else {
                    smallProgramInternationalView.setVisibility(View.GONE);
                    commonInternationalView.setVisibility(View.GONE);
                }
            } else if ("4".equals(productDetail.getCommodityType())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea));
            } else if ("6".equals(productDetail.getCommodityType())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_suningjiwu));
            } else if ("14".equals(productDetail.getCommodityType())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.laox_ic_oversea));
            } else if ("15".equals(productDetail.getCommodityType())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.supishi_ic_oversea));
            } else {
                commodityTypeImage.setVisibility(View.GONE);
            }
        } else if ("1".equals(productDetail.getMark()) || "5".equals(productDetail.getMark())) {
            commodityTypeImage.setVisibility(View.VISIBLE);
            commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_ziyin));
        } else if ("3".equals(productDetail.getMark())) {
            commodityTypeImage.setVisibility(View.VISIBLE);
            commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea_ziyin));
            if (TextUtils.equals("1", internationalSignSwitch)) {
                smallProgramInternationalView.setVisibility(View.VISIBLE);
                commonInternationalView.setVisibility(View.VISIBLE);
            } else {
                smallProgramInternationalView.setVisibility(View.GONE);
                commonInternationalView.setVisibility(View.GONE);
            }
        } else if ("4".equals(productDetail.getMark())) {
            commodityTypeImage.setVisibility(View.VISIBLE);
            commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea));
        } else if ("6".equals(productDetail.getMark())) {
            commodityTypeImage.setVisibility(View.VISIBLE);
            commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_suningjiwu));
        } else if ("14".equals(productDetail.getMark())) {
            commodityTypeImage.setVisibility(View.VISIBLE);
            commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.laox_ic_oversea));
        } else if ("15".equals(productDetail.getMark())) {
            commodityTypeImage.setVisibility(View.VISIBLE);
            commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.supishi_ic_oversea));
        } else {
            commodityTypeImage.setVisibility(View.GONE);
        }
        if ("1".equals(productDetail.getPriceTypeCode())) {
            tagLayout.setVisibility(View.VISIBLE);
            priceTypeImage.setVisibility(View.VISIBLE);
            priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_tag_dajuhui_red));
        } else {
            tagLayout.setVisibility(View.GONE);
            priceTypeImage.setVisibility(View.GONE);
        }
        commodityTypeImage.setVisibility(View.GONE);
        freeShipImage.setVisibility(View.GONE);
        if (productDetail.isPgGood()) {
            tagLayout.setVisibility(View.VISIBLE);
            priceTypeImage.setVisibility(View.VISIBLE);
            priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_tag_lpg_red));
        } else {
            tagLayout.setVisibility(View.GONE);
            priceTypeImage.setVisibility(View.GONE);
        }
        // Limit-sale items (price type "6", or any flag other than -1) overwrite the price area
        // and tag set above.
        if (TextUtils.equals(productDetail.getPriceTypeCode(), "6") || -1 != limitSaleFlag) {
            showLimitSaleInfo();
        }
        // Non-book items with a coupon price pass it, along with the commodity price, to
        // showCouponPrice. With the switch off, the stored coupon price is used only when the
        // coupon value is below the commodity price; otherwise "" is passed.
        if (hasCouponDiscount() && !productDetail.isBookCommodity()) {
            if (couponSwitchOn) {
                if (couponBean != null && couponBean.getCouponData() != null) {
                    couponPrice = couponBean.getCouponData().getAfterCouponPrice();
                }
            } else if (Utils.parseDoubleSafe(productDetail.getCouponText()) < Utils.parseDoubleSafe(productDetail.getCommodityPrice())) {
                couponPrice = productDetail.getCouponSpecialPrice();
            }
            showCouponPrice(couponPrice, productDetail.getCommodityPrice());
        }
    }

    // 限时购商品的时间、价格及角标
    private void showLimitSaleInfo() {
        // Shows the sale window when both times are non-zero, the limit price under a limit-sale
        // label, the sn price struck through when it is above the limit price, and a limit-sale
        // tag widened to the 57hdp dimension.
        if (0 != limitSaleStartTime && 0 != limitSaleEndTime) {
            limitTimeText.setVisibility(View.VISIBLE);
            String time = String.format(getString(R.string.limit_sale_commodity_share_time),
                    Utils.formatTimestamp(limitSaleStartTime, "MM/dd HH:mm"), Utils.formatTimestamp(limitSaleEndTime, "MM/dd HH:mm"));
            limitTimeText.setText(time);
        }
        specialPriceLabel.setVisibility(View.VISIBLE);
        specialPriceLabel.setTextColor(getResources().getColor(R.color.color_333333));
        specialPriceLabel.setText(getResources().getString(R.string.price_limit_sale));
        specialPriceText.setVisibility(View.VISIBLE);
        specialPriceText.setText(CommodityLabelSpans.buildYuanSizedText(this, productDetail.getCommodityPrice(), R.dimen.android_public_textsize_12sp));
        Utils.setPriceTypeface(this, priceText);
        // When the sn price does not exceed the limit price, the struck-through text is emptied
        // and the view's visibility is left as it was.
        if (Utils.parseDoubleSafe(productDetail.getSnPrice()) <= Utils.parseDoubleSafe(productDetail.getCommodityPrice())) {
            priceText.setText("");
        } else {
            priceText.setVisibility(View.VISIBLE);
            priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceText.setText(getResources().getString(R.string.home_price, productDetail.getSnPrice()));
        }
        tagLayout.setVisibility(View.VISIBLE);
        priceTypeImage.setVisibility(View.VISIBLE);
        priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_tag_limitsale_red));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) priceTypeImage.getLayoutParams();
        params.width = getResources().getDimensionPixelSize(R.dimen.android_public_space_57hdp);
        priceTypeImage.setLayoutParams(params);
    }

    // 是否有券后价：券类型为 1 或 2，券模式下还需券价大于 0
    private boolean hasCouponDiscount() {
        // In coupon mode, missing coupon data or an empty after-coupon price gives false, and
        // productDetail is ignored. Outside coupon mode, the coupon data is ignored and no price
        // is checked.
        if (couponSwitchOn) {
            if (couponBean != null && couponBean.getCouponData() != null) {
                if (!TextUtils.equals(couponBean.getCouponData().getCouponShowType(), "1")
                        && !TextUtils.equals(couponBean.getCouponData().getCouponShowType(), "2")) {
                    return false;
                }
                if (TextUtils.isEmpty(couponBean.getCouponData().getAfterCouponPrice())) {
                    return false;
                }
                return !(Utils.parseDoubleSafe(couponBean.getCouponData().getAfterCouponPrice()) <= 0.0);
            }
            return false;
        }
        if (productDetail == null) {
            return false;
        }
        return TextUtils.equals(productDetail.getCouponShowType(), "1")
                || TextUtils.equals(productDetail.getCouponShowType(), "2");
    }

    /**
     * 返回海报所需信息：首图、价格标签、价格、券文案、是否满减
     */
    @Override
    protected String[] getCardInfo() {
        // The label is read from the special-price label when it is visible. A label containing
        // 预计到手价 becomes 到手价, one containing 到手价, 拼购价 or 预售价 is kept, and anything else becomes
        // 全新价. With a coupon, the label becomes 到手价, or keeps the price label when the switch is
        // on and the after-coupon price equals the base price (the pg price for types 99 and 98).
        // Coupon text ending in 元 gets 券 appended, so 10元 becomes 10元券, and a leading ¥ is
        // stripped from the price.
        String[] info = new String[5];
        info[0] = getFirstImageUrl();
        String priceLabel = "全新价";
        String labelText;
        if (specialPriceLabel.getVisibility() != View.GONE && specialPriceLabel.getVisibility() != View.INVISIBLE) {
            labelText = specialPriceLabel.getText().toString().trim();
        } else {
            labelText = "全新价";
        }
        String couponLabel = "到手价";
        if (labelText.contains("预计到手价")) {
            priceLabel = "到手价";
        } else if (labelText.contains("到手价") || labelText.contains("拼购价") || labelText.contains("预售价")) {
            priceLabel = labelText;
        }
        String couponText = "";
        if (hasCouponDiscount()) {
            String basePrice = ("99".equals(productDetail.getPriceTypeCode()) || "98".equals(productDetail.getPriceTypeCode()))
                    ? productDetail.getPgPrice() : productDetail.getCommodityPrice();
            boolean samePrice = couponBean != null && couponBean.getCouponData() != null
                    && Utils.parseDoubleSafe(couponBean.getCouponData().getAfterCouponPrice()) == Utils.parseDoubleSafe(basePrice);
            if (couponSwitchOn && samePrice) {
                couponLabel = priceLabel;
            }
            if (tabCouponPrice.getVisibility() == View.VISIBLE) {
                couponText = tabCouponPrice.getText().toString().trim();
                if (couponText.endsWith("元")) {
                    couponText = couponText + "券";
                }
            }
            priceLabel = couponLabel;
        }
        info[1] = priceLabel;
        info[3] = couponText;
        String price = specialPriceText.getText().toString().trim();
        info[2] = price.startsWith("¥") ? price.substring(1) : price;
        info[4] = activityText.getVisibility() == View.VISIBLE ? "true" : "false";
        return info;
    }

    /**
     * 返回小程序分享信息：小程序 id、页面路径、标题、描述
     */
    @Override
    protected String[] getCardLabels() {
        // Returns the mini program id, page path, title and description, or null before a link
        // exists. An spType of "2" selects the second id. The title and description are both the
        // commodity name, and the page path is the one stored from the 8707 reply.
        CreateShareLinkBean linkBean = this.shareLinkBean;
        if (linkBean != null && productDetail != null) {
            return new String[]{"2".equals(linkBean.getSpType()) ? "YOUR_MINI_PROGRAM_ID_2" : "YOUR_MINI_PROGRAM_ID",
                    this.shareLinkBean.getSpPageUrl(), productDetail.getCommodityName(), productDetail.getCommodityName()};
        }
        return null;
    }

    /**
     * Replaced by the intent readers; it starts as an empty bean so that reads before then do not
     * hit null.
     */
    private ProductDetailBean productDetail = new ProductDetailBean();
    /**
     * Set only by a successful link reply. While it is null, copying fails and getCardLabels
     * returns null.
     */
    private CreateShareLinkBean shareLinkBean;

    public RelativeLayout mainLayout;

    /**
     * The text most recently placed on the clipboard by copyShareText; null until then.
     */
    String shareText;

    private ShareInfoBean shareInfo;
    private View commonCommodityPicView;
    private View smallProgramCommodityPicView;
    private ImageView qrcodeTipImage;//二维码提示图标
    /**
     * Sent with the shop-link request; stays 0 unless the group bean sets it.
     */
    private int shareType;//商品分享类型
    private View smallProgramInternationalView;
    private View commonInternationalView;
    private EditText contentEdit;
    private ShopInfoBean shopInfo;
    private Button clipboardButton;
    TextView commonCheckedCountText;
    private EditText reasonEdit;
    protected LinearLayout reasonsLayout;
    private TextView weixinGroupText;
    private TextView weixinText;
    private TextView weiboText;
    private TextView qqText;
    private TextView qqZoneText;
    private TextView saveImgText;
    private TextView miniText;
    private TextView rateText;
    private ImagesAdapter commonImagesAdapter;
    private ImagesAdapter smallProgramImagesAdapter;
    private ImageLoader imageLoader;
    /**
     * Maximum editor text length enforced by ContentLengthWatcher.
     */
    private int maxContentLength = 200;
    private LinearLayout textLayout; // 推荐文案模式
    private LinearLayout commonLayout; // 分享图文模式
    private GridView commonImagesGrid;
    private GridView smallProgramImagesGrid;
    private TextView smallProgramCheckedCountText;
    /**
     * Picture beans built by buildShareInfoList; the mini grid holds copies of them.
     */
    private ArrayList<ShareInfoBean> commonShareInfos = new ArrayList<ShareInfoBean>();
    /**
     * URLs the picture grid has reported as loaded, each stored once; checked by
     * isAllImagesCompleted.
     */
    private List<String> commonLoadedUrls = new ArrayList<String>();
    private LinearLayout smallProgramLayout; // 分享小程序区域
    private List<String> picUrls = new ArrayList<>();
    private boolean isSmallProgramMode = false;//true证明目前是小程序模式
    private boolean isTextOnlyMode = false;//true证明目前是文案模式
    private boolean isPicMode = false;//true证明目前是图文模式
    private ShareCommodityPicController shareController;
    /**
     * Short shop URL set from the 8707 reply and reset on each tab click; copied into each share
     * bean.
     */
    public String shareLinkUrl;//短链地址
    private String wechatQrCodeUrl;//小程序二维码
    private String spQrCode;//太阳码
    /**
     * Receives the QR URL, or the short link, once the mini card's QR image has been set.
     */
    private List<String> loadedQrUrls = new ArrayList<String>();
    /**
     * -1 means no limit-sale handling; only the intent path sets other values.
     */
    private int limitSaleFlag = -1;
    private long limitSaleStartTime;
    private long limitSaleEndTime;
    private String unencodedSearchKey;
    private String commodityType;
    private String activityId;
    private String activityType;
    private String dataFlowId;
    private String shortShopUrl; // 短链地址
    /**
     * Page path holding the encoded shop URL query; it is stored on the link bean.
     */
    private String miniProgramPath;
    // 国际角标显示开关
    private String internationalSignSwitch;

    /**
     * URLs the mini grid has reported as loaded, each stored once.
     */
    private List<String> smallProgramLoadedUrls = new ArrayList<String>();

    private int createShareFromType; // 创建分享的入口类型
    private int commodityPosition; // 商品在列表中的位置

}
