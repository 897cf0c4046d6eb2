/*
 * Abstract base activity for commodity detail screens, with a custom title bar and helpers for the
 * requests those screens make. setContentView inflates the subclass layout and wires the title
 * bar: tabs, a search box, back buttons, and two "more" buttons that open one shared popup menu.
 * The title bar starts hidden and is faded in through setTitleAlpha. Subclasses supply the page
 * title and the popup click handling. Other helpers build bracketed request strings from commodity
 * lists and start coupon, union-program, installment and behaviour-report tasks; union-program
 * responses come back through onNetResult under task id 74134 and go to the registered callback.
 * setContentView must run before setTitleAlpha or setMoreVisible, because it assigns the views
 * those methods use.
 */
package com.mivaro.mobile.microshop.popularize;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask.OnResultListener;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.microshop.custom.smarttablayout2.SmartTabLayout;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.microshop.home.bean.ShopInfoBean;
import com.mivaro.mobile.microshop.home.request.CouponInfoTask;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.popularize.bean.SimilarCommodityBean;
import com.mivaro.mobile.microshop.popularize.bean.UnionProgramBean;
import com.mivaro.mobile.microshop.popularize.task.InstallmentSupportTask;
import com.mivaro.mobile.microshop.popularize.task.UnionProgramTask;
import com.mivaro.mobile.microshop.popularize.task.UserBehaviorReportTask;
import com.mivaro.mobile.microshop.popularize.callback.MaterialLoginResult;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情基类
 */
public abstract class CommodityBaseActivity extends SuningActivity implements OnClickListener {
    /**
     * tab标题
     */
    public LinearLayout titleContainer;
    /**
     * Tab strip inside titleContainer, looked up in setContentView.
     */
    protected SmartTabLayout tabLayout;
    protected ShopInfoBean shopInfo = null;
    protected String commodityId;
    private View backButton;
    private ImageView moreButton;
    private RelativeLayout searchLayout;
    protected String sourceUrl;
    protected boolean flagP;
    protected boolean flagO;
    protected boolean flagQ = false;
    protected int titleAlpha = 0;
    /**
     * Receives the first coupon from a successful requestCoupon response.
     */
    private onCouponCallBack couponCallback;
    protected String channelId;
    protected String extraParam;
    /**
     * 登录回调
     */
    protected MaterialLoginResult loginResult;
    /**
     * Receives the parsed bean from a successful union-program response (task id 74134) in
     * onNetResult.
     */
    private IUnionProgramCallback unionProgramCallback;
    /**
     * Chooses which search page the search box opens: the DouYin search when true, the regular
     * search otherwise.
     */
    public boolean searchMode = false;

    /**
     * Statistics use the same title the subclass gives in getPageTitle.
     */
    @Override
    public String getStatisticsTitle() {
        return getPageTitle();
    }

    /**
     * Inflates the layout itself, so the title views can be looked up from the returned root
     * before the rest of the setup runs. The setContentView(View) call below is the inherited
     * overload, not a recursive call.
     */
    @Override
    public void setContentView(int layoutId) {
        final View viewGroup = getLayoutInflater().inflate(layoutId, null);
        setContentView(viewGroup);
        // Must be assigned before initMenuItems, which reads string resources through this field.
        activity = this;
        // 初始化菜单选项
        initMenuItems();
        titleContainer = (LinearLayout) viewGroup.findViewById(R.id.layout_commodity_title_contaner);
        tabLayout = (SmartTabLayout) titleContainer.findViewById(R.id.commodity_title_tab);
        // Hides the generic head bar, so only the commodity title bar in this layout is shown.
        findViewById(R.id.rl_head_bar).setVisibility(View.GONE);
        searchLayout = (RelativeLayout) titleContainer.findViewById(R.id.search_layout);
        // The title bar starts fully transparent and GONE until a subclass raises the alpha.
        setTitleAlpha(0);

        searchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchMode) {
                    new IntentNavigator(activity).goToDouYinSearch(new Bundle());
                } else {
                    new IntentNavigator(activity).goToSearch(new Bundle());
                }
            }
        });
        backButton = viewGroup.findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both the title-bar more icon and the floating more button open the same popMenu, each
        // anchored to the view that was tapped.
        viewGroup.findViewById(R.id.iv_title_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(viewGroup.findViewById(R.id.iv_title_more));
            }
        });
        final ImageView backTab = (ImageView) viewGroup.findViewById(R.id.iv_commodity_back);
        moreButton = (ImageView) viewGroup.findViewById(R.id.iv_commodity_more);
        // On API 21 and later the floating back and more buttons get a 7dp top margin and an 8dp
        // side margin. On older versions they keep the layout's own margins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LayoutParams lp1 = (LayoutParams) backTab.getLayoutParams();
            lp1.setMargins(getResources().getDimensionPixelSize(R.dimen.android_public_space_8dp),
                    getResources().getDimensionPixelSize(R.dimen.android_public_space_7dp), 0, 0);
            backTab.setLayoutParams(lp1);
            LayoutParams lp2 = (LayoutParams) moreButton.getLayoutParams();
            lp2.setMargins(0,
                    getResources().getDimensionPixelSize(R.dimen.android_public_space_7dp),
                    getResources().getDimensionPixelSize(R.dimen.android_public_space_8dp), 0);
            moreButton.setLayoutParams(lp2);
        }
        backTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(moreButton);
            }
        });
    }

    /**
     * Built once by initMenuItems and shown by showMoreMenu. It stays null until setContentView
     * has run.
     */
    private MenuPopupWindow popMenu;
    /**
     * Set to this in setContentView; null before that call.
     */
    private SuningActivity activity;

    /**
     * 初始化菜单选项
     */
    private void initMenuItems() {
        // Icons and titles are matched by index, and the loop runs over the titles, so both arrays
        // must have the same length.
        int[] menuIconsMore = {R.mipmap.icon_home, R.mipmap.icon_feedback};
        String[] menuTitlesMore = {activity.getResources().getString(R.string.home_tab),
                activity.getResources().getString(R.string.act_about_score)};
        List<MenuPopwindowBean> menuDatasMore = new ArrayList<MenuPopwindowBean>();
        for (int i = 0; i < menuTitlesMore.length; i++) {
            MenuPopwindowBean data = new MenuPopwindowBean();
            data.setIconId(menuIconsMore[i]);
            data.setName(menuTitlesMore[i]);
            menuDatasMore.add(data);
        }
        popMenu = new MenuPopupWindow(activity, menuDatasMore);
    }


    /**
     * Holds the activity through a WeakReference, so a menu that outlives the activity does not
     * keep it alive. Clicks are forwarded to onPopupItemClick only while the activity is still
     * reachable.
     */
    public static class WeakItemClickListener implements OnItemClickListener {
        private WeakReference<CommodityBaseActivity> activityRef;

        public WeakItemClickListener(CommodityBaseActivity activity) {
            this.activityRef = new WeakReference<CommodityBaseActivity>(activity);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().onPopupItemClick(parent, view, position, id);
            }
        }
    }

    /**
     * 页面标题
     */
    public abstract String getPageTitle();

    /**
     * 点击菜单
     */
    public abstract void onPopupItemClick(AdapterView<?> parent, View view, int position, long id);

    /**
     * 显示更多菜单
     */
    private void showMoreMenu(View view) {
        // Shows the menu under the anchor view, offset by 8dp horizontally and 44dp vertically.
        popMenu.show(activity, view,
                activity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp),
                activity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp));

        // The listener is set again on every show. Items are matched by display name against the
        // same string resources initMenuItems used. An item whose name matches neither is ignored,
        // and the menu stays open.
        popMenu.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String menuName = ((MenuPopwindowBean) parent.getAdapter().getItem(position))
                        .getName();

                if (TextUtils.equals(menuName,
                        activity.getResources().getString(R.string.home_tab))) {
                    new IntentNavigator(activity).goToHome();
                    popMenu.hide();
                } else if (TextUtils.equals(menuName,
                        activity.getResources().getString(R.string.act_about_score))) {
                    new IntentNavigator(activity).goToFeedback();
                    popMenu.hide();
                }
            }
        });
    }

    /**
     * 设置跟单回调.
     *
     * @param callback the callback
     */
    public void setUnionProgramCallback(IUnionProgramCallback callback) {
        unionProgramCallback = callback;
    }

    /**
     * 设置title透明度
     *
     * @param alpha 0~255
     */
    public void setTitleAlpha(int alpha) {
        // Maps 0..255 onto view alpha. For example, 128 gives 128/255f ≈ 0.50 and VISIBLE. Zero or
        // negative values hide the bar (GONE). Values above 255 clamp to fully opaque.
        if (alpha <= 0) {
            this.titleContainer.setAlpha(0);
            this.titleContainer.setVisibility(View.GONE);
        } else if (alpha > 0 && alpha <= 255) {
            this.titleContainer.setAlpha(alpha / 255f);
            this.titleContainer.setVisibility(View.VISIBLE);
        } else if (alpha > 255) {
            this.titleContainer.setAlpha(1);
            this.titleContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 生成新尺寸图片地址
     *
     * @param origin 原链接地址
     * @param size   要设置的尺寸
     * @return 新链接地址
     */
    protected String buildResizedImageUrl(String origin, int size) {

        // Example: "a/b.jpg_400w_400h_q" with size 200 gives the suffix "jpg_400w_400h_q". Its
        // parts 1 and 2 contain "w" and "h", so the first "400w_400h" in the URL becomes
        // "200w_200h". Any URL without that shape returns "".
        if (TextUtils.isEmpty(origin)) {
            return "";
        }
        // Without a dot, lastIndexOf gives -1, so the whole string is treated as the suffix.
        String suffix = origin.substring(origin.lastIndexOf(".") + 1, origin.length());
        String newUrl = "";
        if (suffix.contains("_")) {
            String[] suffixArray = suffix.split("_");
            String suffixSub = "";
            if (suffixArray.length > 2 && suffixArray[1].contains("w") && suffixArray[2].contains("h")) {
                suffixSub = suffixArray[1] + "_" + suffixArray[2]; //w_h的话宽高值相同为方便拼接
                String newSuffix = size + "w_" + size + "h";
                newUrl = origin.substring(0, origin.indexOf(suffixSub))
                        + newSuffix + origin.substring(origin.indexOf(suffixSub) + suffixSub.length(), origin.length());
            }
        }
        return newUrl;
    }

    /**
     * Drops everything from the last dot onward; "a/b.jpg" becomes "a/b". A non-empty origin must
     * contain a dot, because substring with an end index of -1 throws.
     */
    protected String stripUrlExtension(String origin) {

        if (TextUtils.isEmpty(origin)) {
            return "";
        }
        return origin.substring(0, origin.lastIndexOf("."));
    }

    /**
     * 组装商品参数
     */
    protected String buildCommodityParams(List<SimilarCommodityBean> dataList) {

        // Builds a bracketed list in which each accepted bean adds
        // commodityCode_supplierCode_type_price_priceTypeCode. A bean is accepted only when type,
        // price and priceTypeCode are non-empty and the price does not parse to 0. Each rejected
        // non-null bean raises posFlag, so "[" opens at index i only when every earlier entry was
        // counted as skipped. Example: skipped A, then B and C, gives "[B…,C…]".
        int posFlag = 0;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < dataList.size(); i++) {
            SimilarCommodityBean bean = dataList.get(i);
            if (null != bean) {
                String commodityCode = bean.getCommodityCode();
                String supplierCode = bean.getSupplierCode();
                if (!(TextUtils.isEmpty(bean.getCommodityType())
                        || TextUtils.isEmpty(bean.getCommodityPrice())
                        || TextUtils.isEmpty(bean.getPriceTypeCode()))
                        && Utils.parseFloatSafe(bean.getCommodityPrice()) != 0) {
                    if (i == posFlag) {
                        builder.append("[");
                    } else {
                        builder.append(",");
                    }
                    builder.append(commodityCode).append("_").append(supplierCode).append("_")
                            .append(bean.getCommodityType()).append("_").append(bean.getCommodityPrice())
                            .append("_").append(bean.getPriceTypeCode());
                } else {
                    posFlag++;
                }
            }
        }
        // 如果posFlag==list.size()则表示没有符合要求的商品
        if (!(posFlag == dataList.size())) {
            builder.append("]");
        }
        return builder.toString();
    }

    /**
     * 组装商品编码与供应商编码
     */
    protected String buildCommodityCodes(List<SimilarCommodityBean> dataList) {
        // Same bracketing scheme as buildCommodityParams, with each entry written as
        // commodityCode_supplierCode and accepted only when both codes are non-empty. Elements are
        // not null-checked here, so the list must hold no nulls. Example: beans (c1,s1),
        // (empty,s2), (c3,s3) give "[c1_s1,c3_s3]".
        int posFlag = 0;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < dataList.size(); i++) {
            SimilarCommodityBean bean = dataList.get(i);
            String commodityCode = bean.getCommodityCode();
            String supplierCode = bean.getSupplierCode();
            if (!(TextUtils.isEmpty(commodityCode) || TextUtils.isEmpty(supplierCode))) {
                if (i == posFlag) {
                    builder.append("[");
                } else {
                    builder.append(",");
                }
                builder.append(commodityCode).append("_").append(supplierCode);
            } else {
                posFlag++;
            }
        }
        // 如果posFlag==list.size()则表示没有符合要求的商品
        if (!(posFlag == dataList.size())) {
            builder.append("]");
        }

        return builder.toString();
    }

    /**
     * 设置优惠券回调
     */
    protected void setCouponCallback(onCouponCallBack callback) {
        this.couponCallback = callback;
    }

    /**
     * 获取优惠券.
     */
    protected void requestCoupon(String templeteId, String virtualCno, String itemCode, String quantity, String extraInfo) {
        // Sends a single product key templeteId_virtualCno_itemCode_quantity_extraInfo. Null parts
        // after the first are appended as the text "null" by StringBuilder.
        ArrayList<String> productList = new ArrayList<>();
        productList.add(new StringBuilder(templeteId)
                .append("_")
                .append(virtualCno).append("_")
                .append(itemCode).append("_")
                .append(quantity).append("_")
                .append(extraInfo).toString());
        CouponInfoTask couponInfoTask = new CouponInfoTask();
        couponInfoTask.setLoadingType(0);
        couponInfoTask.setProductList(productList);
        // A success whose data is missing or not a HomeCouponInfoBean is reported as a business
        // exception. A success with coupons passes only the first one to couponCallback. An empty
        // coupon list, or no callback set, does nothing. A failure is reported.
        couponInfoTask.setOnResultListener(new OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof HomeCouponInfoBean)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(CommodityBaseActivity.class, "tk_sy_coupon", "tk_sy_coupon_data_space", "首页_首页获取商品优惠券_无数据");
                        return;
                    }
                    HomeCouponInfoBean bean = (HomeCouponInfoBean) result.getData();
                    if (!bean.getCouponInfoBeen().isEmpty() && couponCallback != null) {
                        couponCallback.onCouponSelected(bean.getCouponInfoBeen().get(0));
                    }
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(CommodityBaseActivity.class, "tk_sy_coupon", "tk_sy_coupon_fail", "首页_首页获取商品优惠券_失败");
                }
            }
        });
        couponInfoTask.execute();
    }

    /**
     * 请求跟单参数
     */
    protected void requestUnionProgram(String urlTag, String supplierId, int urlType) {
        // An empty urlTag starts no request. The id 74134 is what routes the response to the
        // matching case in onNetResult.
        if (TextUtils.isEmpty(urlTag)) {
            return;
        }
        String params = extractUrlParam(urlTag, urlType);
        UnionProgramTask task = new UnionProgramTask();
        task.setUnionParams(params, supplierId);
        task.setId(74134);
        task.setLoadingType(1);
        executeNetTask(task);
    }

    /**
     * 提取url参数
     *
     * @param type 1-"/" 2-"="
     * @return 参数
     */
    private String extractUrlParam(String url, int type) {
        // Type 1 takes the text after the last "/", and type 2 the text after the last "=". So
        // "a/b/xyz" with type 1 gives "xyz", and "p?k=v" with type 2 gives "v". Any other type, a
        // missing separator, or a separator as the last character yields "".
        int index = -1; //截取位置
        if (type == 1) {
            index = url.lastIndexOf("/");
        } else if (type == 2) {
            index = url.lastIndexOf("=");
        }
        String urlParam = "";
        if (index != -1) {
            urlParam = url.substring(index + 1, url.length());
        }
        return urlParam;
    }

    protected void sendDeviceData(String deviceData, String urlTag, String urlType) {
        // When the switch sn_tk_DEVICEIDSwitch reads "1", the method returns without reporting.
        // Any other value sends the report.
        boolean isUpload = TextUtils.equals(SwitchManager.getInstance(SuningApplication.getInstance())
                .getSwitchValue("sn_tk_DEVICEIDSwitch", "0"), "1");
        if (isUpload) { //不需要上传
            return;
        }
        UserBehaviorReportTask deviceDataTask = new UserBehaviorReportTask();
        deviceDataTask.setParams(urlTag, urlType, urlType, deviceData);
        executeNetTask(deviceDataTask);
    }

    /**
     * 登录回调
     */
    public void setLoginResult(MaterialLoginResult result) {
        this.loginResult = result;
    }

    /**
     * The superclass sees every result first. Results for other ids, such as 13088 from
     * requestCommodityInfo, get no further handling in this method.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        int id = task.getId();
        switch (id) {
            case 74134:
                // On success the data is cast to UnionProgramBean, so a successful response must
                // carry that type.
                if (result.isSuccess() && null != result.getData()) {
                    UnionProgramBean bean = (UnionProgramBean) result.getData();
                    if (null != unionProgramCallback) {
                        unionProgramCallback.onUnionProgramLoaded(bean);
                    }
                } else {
                    // On failure, String data is handed to PageRouterUtils.homeBtnForward, and the
                    // error is reported under whichever of the two known subclasses this page is.
                    if (result.getData() instanceof String) {
                        PageRouterUtils.homeBtnForward((String) result.getData());
                    }
                    if (this instanceof CommodityActivityNew) {
                        BusiExceptionUtil.reportBusiExceptionForClass(CommodityActivityNew.class, task.getUrl(),
                                "tk_commdotiy_miniprogram_fail", "四级页易购四级页_解析跟单参数_失败");
                    } else if (this instanceof PgCommodityActivityNew) {
                        BusiExceptionUtil.reportBusiExceptionForClass(PgCommodityActivityNew.class, task.getUrl(),
                                "tk_pgcommdotiy_miniprogram_fail", "四级页拼购四级页_解析跟单参数_失败");
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown.
        releaseDialogBackListener();
    }

    /**
     * 跟单结果回调
     */
    public interface IUnionProgramCallback {
        /**
         * Union program loaded.
         */
        void onUnionProgramLoaded(UnionProgramBean unionProgramBean);
    }

    /**
     * User events are ignored here unless a subclass overrides this method.
     */
    @Override
    public void onSuningEvent(UserEvent userEvent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-initialises Meteor with false on every resume, so the true passed in handleShopBean
        // lasts only until the next resume.
        Meteor.get().init(false, R.mipmap.icon_default_img);
    }

    /**
     * 处理店铺信息，进入客服
     *
     * @param bean 商品Bean
     */
    protected void handleShopBean(BaseBean bean) {
        // With isDirectServicesSwitch at "0", the bean goes to the customer-service page. Any
        // other value prepares the chat and launches it 500 ms later through a Handler bound to
        // the calling thread's looper. The posted Runnable holds a reference to this activity
        // until it runs.
        if (bean == null) {
            return;
        }
        String isDirectServices = SwitchManager.getInstance(this).getSwitchValue("isDirectServicesSwitch", "0");
        if (isDirectServices.equals("0")) {
            IntentNavigator navigator = new IntentNavigator(this);
            navigator.goToCustomerService(bean);
        } else {
            Meteor.get().init(true, R.mipmap.icon_default_img);
            Utils.prepareYunXinChat();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    YunXinUtils.launchChatActivityByChannelId(CommodityBaseActivity.this);
                }
            }, 500);
        }

    }

    /**
     * 设置更多图标的显示与隐藏
     *
     * @param visible 是否可见
     */
    public void setMoreVisible(boolean visible) {
        // Affects only the floating more button (iv_commodity_more), not the more icon in the
        // title bar.
        if (visible) {
            this.moreButton.setVisibility(View.VISIBLE);
        } else {
            this.moreButton.setVisibility(View.GONE);
        }
    }


    /**
     * 发起分期请求
     */
    protected void requestCommodityInfo(String orgnizationCode, String cost) {
        // Tagged with id 13088, which this class's onNetResult does not handle.
        InstallmentSupportTask task = new InstallmentSupportTask(orgnizationCode, cost);
        task.setId(13088);
        executeNetTask(task);
    }

    /**
     * 将首页传入的透传参数，放入元素中
     *
     * @param eleid 自己的元素Id
     */
    protected String buildElementParams(String eleid) {
        // Returns JSON only when a cached value exists, for example {"eleid":"x","eleid2":"y"}.
        // Otherwise it returns null. Under org.json, a null eleid is left out of the object.
        String eleid2 = ShareUrlStore.getCachedValue();
        if (!TextUtils.isEmpty(eleid2)) {
            JSONObject json = new JSONObject();
            try {
                json.put("eleid", eleid);
                json.put("eleid2", eleid2);
                return json.toString();
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

}
