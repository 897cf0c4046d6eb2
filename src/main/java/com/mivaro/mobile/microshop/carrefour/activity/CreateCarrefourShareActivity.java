/*
 * Builds the share page for one Carrefour commodity. onCreate sets the layout and reads the
 * command-guide preference, then initViews binds the views and runs initData. initData reads the
 * commodity bean from the intent, formats the commission line, builds up to four share image
 * entries and fills in the mini-program icon and name, the title and the preview image. As a
 * ShareContollerI, the activity answers the CarrefourShareController's callbacks with the title,
 * text and images, and copies text to the clipboard. The command-share guide is shown only while
 * the stored preference allows it; once it has been shown, onDestroy stores false so later pages
 * skip it. Resume and pause report page statistics, and destroy clears the clipboard, the image
 * loader and the controller's callbacks.
 */
package com.mivaro.mobile.microshop.carrefour.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.carrefour.bean.CarrefourCommodityInfoBean;
import com.mivaro.mobile.microshop.carrefour.share.CarrefourShareController;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.custom.menu.MenuItem;
import com.mivaro.mobile.microshop.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.presenter.GuideOverlayPresenter;
import com.mivaro.mobile.microshop.html.HtmlImageGetter;
import com.mivaro.mobile.microshop.popularize.bean.CreateSmallShopShareLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.popularize.controller.ShareContollerI;
import com.mivaro.mobile.microshop.share.ClipLinkHelper;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CreateCarrefourShareActivity extends SuningActivity implements OnClickListener,ShareContollerI{

    /**
     * Wrapped in a one-element list by getImageList; while it is null, getImageList returns null
     * instead of an empty list.
     */
    private ShareInfoBean shareInfo;

    /**
     * Commodity fields copied from the intent bean in readIntentData; they stay null when the
     * intent carries no bean.
     */
    public String commodityCode;

    public String commodityName;
    public String commodityPrice;
    private String commissionPrice;
    private String commissionRate;
    public String supplierCode;

	private ImageView commodityImage;
    private ImageView miniProgramImage;
	private TextView miniProgramNameText;
    private TextView titleText;
    private ImageLoader imageLoader;
	/**
	 * Handed to the share controller through getShareLinkBean.
	 */
	private CreateSmallShopShareLinkBean shareLinkBean;
	private ProductDetailBean productDetail;
    /**
     * Holds at most the single picture URL from the intent; buildShareInfoList turns the first
     * four entries into share items.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * isAllImagesCompleted reports true only when this holds more than one URL.
     */
    private List<String> multipleImageUrls = new ArrayList<>();

    private ImageView loadImage;
    private ImageView qrImage;

	public RelativeLayout mainLayout;
	private TextView rateText;
    private TextView weixinGroupText;
    private TextView weixinText;
    private TextView weiboText;
    private TextView qqText;
    private TextView qqZoneText;
    private TextView saveImageText;
    private TextView commandText;
    private View commandLayout;
	/**
	 * Share image items built from imageUrls; the first one is the preview image and
	 * getFirstImageUrl's result.
	 */
	private ArrayList<ShareInfoBean> shareInfoList = new ArrayList<ShareInfoBean>();
    /**
     * Filled by copyShareText and returned by getShareText, so it stays null until the share text
     * is first copied.
     */
    String shareText;
    /**
     * Command URL from the intent; when it is empty the command entry is hidden and
     * copyCommandText copies nothing.
     */
    private String commandUrl;

    /**
     * Created lazily by getSharePresenter; use that method instead of reading this field directly.
     */
    private CarrefourShareController sharePresenter;
    private String miniProgramPath;
    private String miniProgramUserName;
    private String shareLink;

    //默认商品类型
    private final String typeDefault="0";
    //拼购商品类型
    private final String typePgPrice="2";
    private final String typeYsPrice="9";
    private final String typeOther="8";
    //商品类型
    private String shareType;
    // 页面统计
    private StatisticsPageBean statisticsPage = new StatisticsPageBean();
    /**
     * Starts from the stored preference (default true) and is cleared when no command URL exists
     * or when the command text is copied.
     */
    private boolean showCommandGuide = false;
    /**
     * Set once the guide is made visible; onDestroy checks it to store that the guide should not
     * appear again.
     */
    protected boolean guideShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_carrefour_share, true);
        setHeaderBackActionImageResource(R.mipmap.icon_back);

        imageLoader = new ImageLoader(this);
        // A missing preference counts as true, so the guide shows on the first visit.
        showCommandGuide = SearchPrefsUtils.getBoolean2("command_share_guide", true);

        initViews();
    }

    @Override
    protected List<SatelliteMenuActor> getSatelliteMenuActorList() {
        List<SatelliteMenuActor> satelliteMenuActorList = new ArrayList<SatelliteMenuActor>();
        satelliteMenuActorList.add(getHomeMenu());
        return satelliteMenuActorList;
    }

    private void initViews(){
    	mainLayout = (RelativeLayout) findViewById(R.id.sv_main);
    	rateText = (TextView) findViewById(R.id.tv_activity_create_share_rate);
        TextView shareRuleBtn =  (TextView) findViewById(R.id.tv_activity_share_rule);
        setHeaderTitle(getResources().getString(R.string.commodity_create_share_title));
        //分享按钮
        RelativeLayout shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        weixinGroupText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weixin_group);
        weixinText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weixin);
        weiboText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weibo);
        qqText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_qq);
        qqZoneText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_qqzone);
        saveImageText = (TextView) shareLayout.findViewById(R.id.tv_activity_save_img);
        //分享图片
        titleText = (TextView) findViewById(R.id.tv_small_program_title);
        commodityImage = (ImageView) findViewById(R.id.iv_commodity_img);
        miniProgramNameText = (TextView) findViewById(R.id.tv_small_program_name);
        miniProgramImage = (ImageView) findViewById(R.id.iv_small_program_img);

        loadImage = (ImageView) findViewById(R.id.iv_load_img);
        qrImage = (ImageView) findViewById(R.id.iv_load_wx_qr);
        commandText = (TextView) findViewById(R.id.tv_activity_command_share);
        commandLayout = findViewById(R.id.command_layout);

        shareRuleBtn.setOnClickListener(this);
        findViewById(R.id.rl_create_share1).setOnClickListener(this);

        // initData must run before updateShareButtons, because readIntentData may clear
        // showCommandGuide; attach comes last so the controller sees a fully populated page.
        initData();
        updateShareButtons();

        getSharePresenter().attach(this);
    }

    /**
     * The WeChat group and save-image buttons depend on shareLink being non-empty. The WeChat
     * button is always shown, and Weibo, QQ and QQ zone are always hidden.
     */
    private void updateShareButtons(){
        if (TextUtils.isEmpty(shareLink)) {
            weixinGroupText.setVisibility(View.GONE);
            saveImageText.setVisibility(View.GONE);
        } else {
            weixinGroupText.setVisibility(View.VISIBLE);
            saveImageText.setVisibility(View.VISIBLE);
        }
        weixinText.setVisibility(View.VISIBLE);
        weiboText.setVisibility(View.GONE);
        qqText.setVisibility(View.GONE);
        qqZoneText.setVisibility(View.GONE);
        // The guide is anchored above the command text, offset by the 48dp dimension plus the
        // status bar height.
        if (showCommandGuide) {
            showCommandGuide(commandLayout, commandText, R.dimen.android_public_space_48dp);
        }
    }

    /**
     * Creates the controller once. Its constructor captures miniProgramPath and
     * miniProgramUserName, so they must already be set; readIntentData calls this only after
     * reading both. When the intent has no bean, the first call is the attach in initViews and
     * both values are null.
     */
    private synchronized CarrefourShareController getSharePresenter() {
        if (sharePresenter == null) {
            sharePresenter = new CarrefourShareController(this, imageLoader, miniProgramPath, miniProgramUserName);
        }
        return sharePresenter;
    }

    private void initData(){
    	readIntentData();
    	bindRateText();
    	shareInfoList = buildShareInfoList();
        bindMiniProgramInfo();

        // 页面统计
        statisticsPage.setPgcate("10009");
        statisticsPage.setPgtitle("家乐福分享页");
        statisticsPage.setPageid("ANIRSTaAaA");
        statisticsPage.setPrdid(productDetail.getCommodityCode());

    }

	/**
	 * Example: one picture URL gives a one-item list whose single entry is checked; an empty
	 * imageUrls gives an empty list.
	 */
	private ArrayList<ShareInfoBean> buildShareInfoList() {
		ArrayList<ShareInfoBean> shareInfoList = new ArrayList<ShareInfoBean>();
    	if(!imageUrls.isEmpty()){
    		for(int i = 0;i < imageUrls.size();i++){
        		// Caps the list at four items, indices 0 to 3.
        		if(i == 4){
        			break;
        		}else{
        			ShareInfoBean shareInfo = new ShareInfoBean();
        			if(i == 0){//默认选中第一张
        				shareInfo.setChecked(true);
        			}
        			shareInfo.setImageUrl(imageUrls.get(i));
					shareInfoList.add(shareInfo);
        		}
        	}
    	}
		return shareInfoList;
	}

    /**
     * The mini-program user name picks the icon and name shown, and any value that matches neither
     * ID falls back to the ebuy branding. The preview image is loaded only when at least one share
     * item exists.
     */
    private void bindMiniProgramInfo() {
        if (TextUtils.equals(miniProgramUserName, "YOUR_CARREFOUR_MINI_PROGRAM_ID")) {
            miniProgramImage.setImageResource(R.mipmap.icon_carrefour);
            miniProgramNameText.setText(getString(R.string.carrefour));
        } else if (TextUtils.equals(miniProgramUserName, "YOUR_EBUY_MINI_PROGRAM_ID")) {
            miniProgramImage.setImageResource(R.mipmap.icon_ebuy);
            miniProgramNameText.setText(getString(R.string.sn_ebuy));
        } else {
            miniProgramImage.setImageResource(R.mipmap.icon_ebuy);
            miniProgramNameText.setText(getString(R.string.sn_ebuy));
        }
        titleText.setText(buildShareTitle());
        if (!shareInfoList.isEmpty()){
            Meteor.with(this).loadImage(shareInfoList.get(0).getImageUrl(), commodityImage);
        }
    }
    
    /**
     * Does nothing when the intent has no commodity bean, leaving every commodity field null.
     */
    private void readIntentData() {
    	if(getIntent() != null && getIntent().getSerializableExtra("smallShopCreateShareBean")!=null){
    		CarrefourCommodityInfoBean smallShopCreateShareBean = (CarrefourCommodityInfoBean) getIntent().getSerializableExtra("smallShopCreateShareBean");
    		commodityCode = smallShopCreateShareBean.getCommodityCode();
    		commodityName = smallShopCreateShareBean.getCommodityName();
    		commodityPrice = smallShopCreateShareBean.getCommodityPrice();
    		commissionPrice = smallShopCreateShareBean.getCommissionPrice();
    		commissionRate = smallShopCreateShareBean.getCommissionRate();
            commandUrl = smallShopCreateShareBean.getCommandUrl();

            String pic = smallShopCreateShareBean.getCommodityPicUrl();
    		// An empty picture URL is skipped, so imageUrls, and with it the preview image, can
    		// end up empty.
    		if (!TextUtils.isEmpty(pic)) {
				imageUrls.add(pic);
			}
            miniProgramPath = smallShopCreateShareBean.getWxMiniProgramPath();
            miniProgramUserName = smallShopCreateShareBean.getWxMiniProgramUserName();
			// Rebuilds a product detail from the bean's fields for the share controller and for
			// the title and text builders, which read their price and name from it.
			productDetail = new ProductDetailBean();
			productDetail.setCommodityName(commodityName);
			productDetail.setSupplierCode(supplierCode);
			productDetail.setCommodityCode(commodityCode);
			productDetail.setCommodityPrice(commodityPrice);
			getSharePresenter().setShareData(this, productDetail, "");

            // Without a command URL the command entry is hidden and the guide is suppressed;
            // otherwise a command-share exposure event is tracked.
            if (TextUtils.isEmpty(commandUrl)) {
                commandText.setVisibility(View.GONE);
                showCommandGuide = false;
            } else {
                commandText.setVisibility(View.VISIBLE);
                UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                        .withPrimaryKey("ANIRSTaAaA")
                        .withTitle("klfx")
                        .withSubtitle("klfx")
                        .build(),false);
            }
    	}
	}

	/**
	 * Empty rate or price values default to "0.00", and an unparsable rate falls back to zero. The
	 * rate is shown as a percentage cut to two decimals: "0.125" becomes 12.50 and "0.12345"
	 * becomes 12.34, since ROUND_DOWN drops the extra digit. The img tag carries a drawable
	 * resource ID that HtmlImageGetter resolves.
	 */
	private void bindRateText() {
		if (TextUtils.isEmpty(commissionRate)){
			commissionRate="0.00";
		}
		if (TextUtils.isEmpty(commissionPrice)){
			commissionPrice="0.00";
		}
		StringBuffer commissionRateWithPercent=new StringBuffer();
		BigDecimal commissionRateDecimal;

		try {
			commissionRateDecimal = new BigDecimal(commissionRate);
		} catch (NumberFormatException e) {
			commissionRateDecimal=new BigDecimal("0.00");
		}

		Spanned commissionRateText = Html.fromHtml(
								commissionRateWithPercent
								.append("<img src=" + R.mipmap.img_commodity_yuan + "> ")
								.append("<font size='22'>")
								.append(String.format(getResources().getString(R.string.act_activity_create_share_rate),commissionRateDecimal.multiply(new BigDecimal("100")).setScale(2,BigDecimal.ROUND_DOWN)))
				                .append(getResources().getString(R.string.commodity_percent))
								.append("</font>")
								.append("<font size='30'>")
								.append(getResources().getString(R.string.commodity_bracket_left))
                                .append(String.format(getResources().getString(R.string.commodity_create_commssition_no_yuan), Utils.formatPriceSpan(this, commissionPrice, 1.0f, 0.7f)))
								.append("</font>")
				                .append(getResources().getString(R.string.commodity_bracket_right)).toString(),new HtmlImageGetter(this), null);
		rateText.setText(commissionRateText);
	}

    @Override
    public ShareInfoBean getShareInfo() {
        return new ShareInfoBean();
    }

    @Override
    public Object getShareLinkBean() {
        return shareLinkBean;
    }

    /**
     * True only when more than one URL has been collected in multipleImageUrls.
     */
    @Override
    public boolean isAllImagesCompleted() {
        return multipleImageUrls.size() > 1;
    }

    @Override
    public List<ShareInfoBean> getImageList() {
        List<ShareInfoBean> list = new ArrayList<>();
        if (shareInfo == null){
            return null;
        }
        list.add(shareInfo);
        return list;
    }

    @Override
    public void copyShareText() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // With no product detail the clipboard is overwritten with an empty string, so earlier
        // content is not left to be pasted.
        if (null == productDetail) {
            if (null != cmb) {
                cmb.setText("");
            }
            return;
        }
        // Kept in the field so getShareText later returns exactly what was copied.
        shareText = buildShareText();
        if (null != cmb) {
            cmb.setText(shareText);
        }
    }

    /**
     * The price follows shareType: "2" uses the group price, "9" uses the ys price, and any other
     * value, including null, uses the regular price. Example: name "Milk" with regular price
     * "5.00" gives "Milk", a newline, the formatted price line and a trailing newline. An empty
     * price drops its line.
     */
    private String buildShareText() {
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(commodityName)) {
            stringBuffer.append(commodityName);
        }
        String price;
        if (typePgPrice.equals(shareType)) {
            price = productDetail.getPgPrice();
        } else if (typeYsPrice.equals(shareType)) {
            price = productDetail.getYsPrice();
        } else {
            price = productDetail.getCommodityPrice();
        }
        if (!TextUtils.isEmpty(price)) {
            stringBuffer.append("\n");
            stringBuffer.append(String.format(getResources().getString(R.string.commodity_create_content_price), price));
        }
        stringBuffer.append("\n");

        return stringBuffer.toString();
    }

    @Override
    public View getShareRootView() {
        return null;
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
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Both the share-rule text and the rl_create_share1 area record the same click event and
        // open the same rule dialog.
        switch (v.getId()) {
            case R.id.rl_create_share1:
            case R.id.tv_activity_share_rule:
                StatisticsTools.setClickEvent("130022001");
                String no_op = getString(R.string.commodity_iknow);
                displayDialog(getResources().getString(R.string.activity_share_rule_title),
                        getString(R.string.activity_share_rule_content), null, null,
                        no_op, noOpClickListener);
                break;
        }
    }

    //not action click listener;do nothing.
    final OnClickListener noOpClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
    }

    @Override
    protected boolean onBackKeyPressed() {
        return super.onBackKeyPressed();
    }

    @Override
    protected boolean onSatelliteHomeClick(MenuItem item) {
        return super.onSatelliteHomeClick(item);
    }

    @Override
    protected boolean onSatelliteFeedbackClick(MenuItem item) {
        return super.onSatelliteFeedbackClick(item);
    }

    @Override
    public boolean isTrackingEnabled() {
        return true;
    }

    /**
     * Returns an empty string instead of null when there are no share items.
     */
    @Override
    public String getFirstImageUrl() {
        if (!shareInfoList.isEmpty()) {
            return shareInfoList.get(0).getImageUrl();
        }
        return "";
    }

    @Override
    public String buildShareTitle() {
        // Example: type "2" with group price "9.9" gives "[9.9元] name". Type "9" with ys price
        // "12.5" gives "[到手价¥12.5] name", where Html.fromHtml turns "&yen" into the yen sign. The
        // bracket prefix is dropped when the relevant price is empty.
        if (typePgPrice.equals(shareType)) {
            StringBuffer stringBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(productDetail.getPgPrice())) {
                stringBuffer.append("[");
                stringBuffer.append(productDetail.getPgPrice());
                stringBuffer.append("元] ");
            }
            stringBuffer.append(productDetail.getCommodityName());
            return stringBuffer.toString();
        } else if (typeYsPrice.equals(shareType)) {
            StringBuffer stringBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(productDetail.getYsPrice())) {
                stringBuffer.append("[");
                stringBuffer.append("到手价");
                stringBuffer.append(Html.fromHtml("&yen"));
                stringBuffer.append(productDetail.getYsPrice());
                stringBuffer.append("] ");
            }
            stringBuffer.append(productDetail.getCommodityName());
            return stringBuffer.toString();
        } else {
            return "" + productDetail.getCommodityName();
        }
    }

    /**
     * The guide is hidden and its flag cleared before the URL check, so the guide goes away even
     * when nothing is copied. The copied text has the form "name", a newline, "【在售价】price元", a
     * newline, then the URL, and the toast appears only after the text is placed on the clipboard.
     */
    @Override
    public void copyCommandText() {
        showCommandGuide = false;
        commandLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(commandUrl)) {
            Log.i(TAG, "commandUrl is null");
            return;
        }
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (null == cmb) {
            return;
        }
        StringBuilder shareText = new StringBuilder();
        shareText.append(commodityName)
                .append("\n")
                .append("【在售价】")
                .append(commodityPrice)
                .append("元")
                .append("\n")
                .append(commandUrl);
        cmb.setText(shareText.toString());
        Toast.makeText(this,getResources().getString(R.string.tk_command_share_success_tips),Toast.LENGTH_SHORT).show();
    }

    public String getCommandUrl() {
        return commandUrl;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnionStatisticsUtil.pagerOnResume(this);
        // Tracks the page view, using the commodity code as the category.
        UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                .withPrimaryKey("ANIRSTaAaA")
                .withTitle("wxhy")
                .withSubtitle("wxhy")
                .withCategory(productDetail.getCommodityCode())
                .build(),false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the page leave using the page value built from statisticsPage in initData.
        UnionStatisticsUtil.pagerOnPause(this, "家乐福分享页", "", statisticsPage.getPageValue(), "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the clipboard when the page is destroyed, and releases the controller's callbacks
        // so it stops calling back into this activity.
        new ClipLinkHelper(this).clearClipboard();
        if (imageLoader != null) {
            imageLoader.destory();
        }
        if (null != sharePresenter) {
            sharePresenter.releaseCallbacks();
        }
        // The preference is only written once the guide has actually been shown, so a page that
        // never showed the guide leaves it enabled.
        if (guideShown) {
            SearchPrefsUtils.putBoolean2("command_share_guide", false);
        }
    }

    /**
     * Returns without showing anything if either view is null. The vertical offset is the status
     * bar height plus the given dimension plus 1dp; for example, a 72px status bar with 48dp and
     * 1dp at density 3 gives 72 + 144 + 3 = 219px. Positioning is posted to the anchor so it runs
     * after layout, once the anchor has been measured.
     */
    private void showCommandGuide(final View guideView, final View anchorView, int offsetTopDimen) {
        if (guideView == null || anchorView == null) {
            return;
        }
        guideView.setVisibility(View.VISIBLE);
        guideShown = true;
        final int offsetTop = DensityUtils.getStatusBarHeight(this) + getResources().getDimensionPixelSize(offsetTopDimen);
        final int spacing = getResources().getDimensionPixelOffset(R.dimen.android_public_space_1dp);
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                GuideOverlayPresenter.positionAbove(anchorView, guideView, offsetTop + spacing);
            }
        });
    }
}
