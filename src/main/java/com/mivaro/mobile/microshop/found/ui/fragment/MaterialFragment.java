/*
 * Shows a pull-to-refresh, paged list of material entries inside a tab fragment, and adds coupon
 * prices and share view counts to the items shown. Loading starts in onViewCreated, where
 * requestMaterials sends a page request. Every network reply comes back through onJsonResult,
 * which routes it by task type to one handler. The list handler turns each page into floor cells,
 * collects them in pendingItems, and appends them to allItems and the adapter. It then fires a
 * coupon query and a share-count query whose tasks carry that page's bean list as their tag, so
 * those handlers edit the same bean objects the cells were built from and redraw the adapter.
 */
package com.mivaro.mobile.microshop.found.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.util.ListUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.bean.coupon.CouponResponse;
import com.mivaro.mobile.microshop.category.request.SpotPriceRequest;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.found.adapter.FoundGraphicAdapter;
import com.mivaro.mobile.microshop.found.bean.FoundGraphicItemBean;
import com.mivaro.mobile.microshop.found.bean.ShareCntBean;
import com.mivaro.mobile.microshop.found.bean.ShareCntlistBean;
import com.mivaro.mobile.microshop.found.request.MaterialListTask;
import com.mivaro.mobile.microshop.found.request.ShareContentTask;
import com.mivaro.mobile.microshop.home.FoundFragment;
import com.mivaro.mobile.microshop.home.adapter.MaterialContentFloor;
import com.mivaro.mobile.microshop.home.adapter.MaterialVideoAdapter;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.bean.MaterialBean;
import com.mivaro.mobile.microshop.home.bean.MaterialListBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.request.CouponInfoTask;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoDataFloorCell;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.popularize.widget.MaterialActivity;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 图文
 */

public class MaterialFragment extends VisibleTabFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    private LoginResult loginResult;//登录监听
    /**
     * Product code copied from a hosting MaterialActivity in onViewCreated; it is sent with the
     * list request only when isFromShare is set.
     */
    public String sourceTag;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    private FloorAdapter<BaseFloorCell> floorAdapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<BaseFloorCell> allItems = new ArrayList<>();/*所有数据*/
    private List<BaseFloorCell> pendingItems = new ArrayList<>();/*加载过程中用于处理的数据，添加到allItems显示在界面上，然后置空*/
    private HomeProductController productController;
    private int pageNo = 1;/*加载的页数*/
    private LinearLayout netErrorLayout;
    /**
     * Set through setLoginInfo. A non-empty value makes the next onPause report page statistics
     * once, after which it is cleared.
     */
    private String shareId;
    /**
     * To affect the first page it must be set through setFromShare before onViewCreated, because
     * that is when the first request is sent. It is also passed into every cell that is built.
     */
    boolean isFromShare;
    /**
     * One instance is reused across pauses; onPause overwrites its share id, page id and title
     * before each report.
     */
    private StatisticsPageBean pageStatistics = new StatisticsPageBean();

    public void setFromShare(boolean fromShare) {
        isFromShare = fromShare;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_found_graphic, container, false);
    }

    /**
     * The order matters: views and the layout manager are set up first, then initAdapter attaches
     * the adapter and requests page 1, so floorAdapter is already set when the first reply
     * arrives.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When the host is not a MaterialActivity, sourceTag stays null.
        if (getActivity() != null && (getActivity() instanceof MaterialActivity)) {
            sourceTag = ((MaterialActivity) getActivity()).productCode;
        }
        initRecyclerView(view);
        initAdapter();
    }

    /**
     * Reports only while a share id is pending, sending the resume and pause reports back to back
     * with the share id in the page value. It then empties shareId, so later pauses report nothing
     * until setLoginInfo supplies a new one.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(shareId)) {
            pageStatistics.setShareid(shareId);
            pageStatistics.setPageid("AhF0TrAaaa");
            pageStatistics.setPgtitle("发现");
            UnionStatisticsUtil.pagerOnResume(getActivity());
            UnionStatisticsUtil.pagerOnPause(getActivity(), getResources().getString(R.string.found_tab), "", pageStatistics.getPageValue(), "");
            shareId = "";
        }
    }

    /**
     * Pull-to-refresh is on, while pull-to-load and auto-load are off. This class itself never
     * turns pull loading on, so onLoad depends on the view enabling it.
     */
    private void initRecyclerView(View view) {
        findViews(view);
        recyclerView = refreshRecyclerView.getContentView();

        refreshRecyclerView.setPullRefreshEnabled(true);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(false);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setOnLoadListener(this);

        refreshRecyclerView.getContentView().setFocusable(false);
        // Adds a 12 dp inset, converted to pixels, on the left and right of every item, and none
        // on the top or bottom.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, int position, RecyclerView parent) {
                rect.left = DimenUtils.dip2px(getActivity(),
                        12);
                rect.right = DimenUtils.dip2px(getActivity(),
                        12);
            }
        };
        recyclerView.invalidateItemDecorations();
        recyclerView.addItemDecoration(itemDecoration);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        bindRetryButton(view);
    }

    /**
     * Both views come from the fragment_found_graphic layout; updateErrorState swaps between the
     * list and the error layout.
     */
    private void findViews(View view) {
        refreshRecyclerView = (RefreshLoadRecyclerView) view.findViewById(R.id.refresh_view);
        netErrorLayout = (LinearLayout) view.findViewById(R.id.layout_net_error);
    }

    private void bindRetryButton(View view) {
        view.findViewById(R.id.tv_network_error_refresh).setOnClickListener(this);
    }

    /**
     * The adapter starts empty, and refreshAdapterItems later picks setItems or addItems from its
     * item count.
     */
    private void initAdapter() {
        floorAdapter = new FloorAdapter<>();
        recyclerView.setAdapter(floorAdapter);
        requestMaterials();
    }

    /**
     * Uses the current pageNo, so callers set it first: onRefresh resets it to 1, onLoad
     * increments it, and the retry button reuses whatever page pageNo holds. A loading indicator
     * is requested only for page 1. In share mode the request also carries the flag and the
     * product code from sourceTag.
     */
    private void requestMaterials() {
        MaterialListTask materialListTask = new MaterialListTask(pageNo);
        if (isFromShare) {
            materialListTask.setAppointHg(isFromShare);
            materialListTask.setProductCode(sourceTag);
        }
        executeTaskWithLoading(materialListTask, pageNo == 1);
    }

    /**
     * A null task or result is ignored. Every reply is first handed to the lazily created
     * HomeProductController and then dispatched by task type; other task types get no further
     * handling here.
     */
    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        if (null == task || null == result) {
            return;
        }
        showPrivacyDialogIfNeeded().onTaskResult(task, result, this);
        if (task instanceof MaterialListTask) {
            handleMaterialResult(task, result);
        } else if (task instanceof ShareContentTask) {
            handleShareCountResult(result, task);
        } else if (task instanceof SpotPriceRequest) {
            handleCouponResult(result, task);
        }else if (task instanceof CouponInfoTask) {
            handleCouponInfoResult(result, task);
        }
    }

    /**
     * 素材图文列表
     */
    private void handleMaterialResult(SuningJsonTask task, SuningNetResult result) {
        // The refresh and load indicators are stopped on every reply, success or not, before the
        // data is examined.
        stopRefreshing();
        if (result.isSuccess()) {
            if (result.getData() != null && (result.getData() instanceof MaterialListBean)) {
                // A first-page reply replaces the list. Both the adapter and allItems are emptied,
                // so refreshAdapterItems starts from zero and calls setItems.
                if (pageNo == 1) {
                    floorAdapter.clearItems();
                    allItems.clear();
                }
                // A successful reply hides the error layout and shows the list again, which
                // matters after a retry from the error screen.
                updateErrorState(false, true);
                MaterialListBean materialListBean = (MaterialListBean) result.getData();
                if (materialListBean != null) {
                    showMaterialList(materialListBean, task);
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class,
                            task.getUrl(), "tk_sc_queryfortkfind__data_space",
                            "素材_素材图文列表数据_无数据");
                }
            } else {
                // A successful reply whose data is not a MaterialListBean is reported as empty
                // data and leaves the current list untouched.
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class,
                        task.getUrl(), "tk_sc_queryfortkfind__data_space",
                        "素材_素材图文列表数据_无数据");
            }
        } else {
            // A failed reply is reported and swaps the list for the error layout, whether or not
            // the network is reachable. pageNo is not changed, so the retry button asks for the
            // same page again.
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class,
                    task.getUrl(), "tk_sc_queryfortkfind_fail",
                    "素材_素材图文列表数据_失败");
            if (!isNetworkAvailable3()) {
                updateErrorState(true, false);
            } else {
                updateErrorState(true, true);
            }
        }
    }

    /**
     * Fills in view counts for the beans that were sent with the share query, which travel in the
     * task tag. Each bean takes the count of the first entry whose content id equals its id
     * written as text: id 1024 matches content id "1024". Beans without a match keep their old
     * count, and the whole adapter is redrawn after the scan.
     */
    private void handleShareCountResult(SuningNetResult result, SuningJsonTask task) {
        if (!result.isSuccess()) {
            return;
        }
        if (result.getData() != null && (result.getData() instanceof ShareCntlistBean)) {
            ShareCntlistBean mContentList = (ShareCntlistBean) result.getData();
            if (mContentList == null) {
                return;
            }
            List<ShareCntBean> shareCntBeanList = mContentList.getShareCntList();

            List<MaterialBean> materialBeanList = (List<MaterialBean>) task.getTag();
            for (int i = 0; i < materialBeanList.size(); i++) {
                MaterialBean materialBean = materialBeanList.get(i);
                for (int j = 0; j < shareCntBeanList.size(); j++) {
                    ShareCntBean cntBean = shareCntBeanList.get(j);
                    if (TextUtils.equals(cntBean.getContentId(), materialBean.getId() + "")) {
                        materialBean.setViewCnt(cntBean.getViewCnt());
                        break;
                    }
                }
            }
            floorAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Handles the spot-price coupon reply. For each coupon it looks for the first tagged bean
     * whose first commodity has the same commodity and supplier code; beans without a commodity
     * are skipped. A match with coupon data and a positive after-coupon price replaces the
     * commodity price and stores the coupon on the bean. A match that fails those checks ends the
     * search for that coupon and changes nothing. The adapter is redrawn only if at least one bean
     * changed.
     */
    private void handleCouponResult(SuningNetResult result, SuningJsonTask task) {
        if (!result.isSuccess()) {
            return;
        }
        if (!(result.getData() instanceof CouponResponse)) {
            return;
        }
        boolean refreshFlag = false;
        List<MaterialBean> crmGoodsList = (List<MaterialBean>) task.getTag();
        List<CommodityCoupon> couponList = ((CouponResponse) result.getData()).getCouponList();
        if (ListUtils.isEmpty(couponList)) {
            return;
        }

        for (CommodityCoupon coupon : couponList) {
            for (MaterialBean crmGoodsBean : crmGoodsList) {
                if (crmGoodsBean == null || crmGoodsBean.getMaterialCommodityBean() == null ||
                        CollectionUtils2.isEmpty(crmGoodsBean.getMaterialCommodityBean().getMaterialCommodityBean())) {
                    continue;
                }
                FloorItemGoodBean goodBean = crmGoodsBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0);
                if (TextUtils.equals(coupon.getCommodityCode(), goodBean.getCommodityCode())
                        && TextUtils.equals(coupon.getSupplierCode(), goodBean.getSupplierCode())) {

                    if (coupon.getCouponData() == null) {
                        break;
                    }
                    String itemResult = coupon.getCouponData().getAfterCouponPrice();
                    // Only a positive parsed price is applied; the same string is parsed again as
                    // a BigDecimal below.
                    if (!(Utils.parseDoubleSafe(itemResult) > 0)) {
                        break;
                    }
                    crmGoodsBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).setCommodityPrice(itemResult);
                    // The commission is the new price times the rebate rate, truncated rather than
                    // rounded to two decimals: 19.99 × 0.05 = 0.9995 becomes 0.99. Without a rate,
                    // the old commission stays.
                    if (!TextUtils.isEmpty(goodBean.getRebateCommissionRate())) {
                        //有佣金比例则更新佣金
                        BigDecimal commissionPrice = new BigDecimal(itemResult).multiply(new BigDecimal(goodBean.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                        crmGoodsBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).setCommissionPrice(commissionPrice + "");
                    }
                    crmGoodsBean.setHasCoupon(true);
                    crmGoodsBean.setCoupon(coupon);
                    refreshFlag = true;
                    break;
                }
            }
        }
        if (refreshFlag) {
            floorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the coupon-info reply with the same matching as handleCouponResult. It applies only
     * coupons whose show type is "1", and only when the current price is strictly above the amount
     * in couponText. The amount is subtracted from whatever price the bean holds at that moment.
     */
    private void handleCouponInfoResult(SuningNetResult result, SuningJsonTask task) {
        if (!result.isSuccess()) {
            return;
        }
        if (!(result.getData() instanceof HomeCouponInfoBean)) {
            return;
        }
        boolean refreshFlag = false;
        List<MaterialBean> crmGoodsList = (List<MaterialBean>) task.getTag();
        List<HomeCouponItemInfoBean> couponList = ((HomeCouponInfoBean) result.getData()).getCouponInfoBeen();
        if (ListUtils.isEmpty(couponList)) {
            return;
        }
        for (HomeCouponItemInfoBean coupon : couponList) {
            for (MaterialBean crmGoodsBean : crmGoodsList) {
                if (crmGoodsBean == null || crmGoodsBean.getMaterialCommodityBean() == null ||
                        CollectionUtils2.isEmpty(crmGoodsBean.getMaterialCommodityBean().getMaterialCommodityBean())) {
                    continue;
                }
                FloorItemGoodBean goodBean = crmGoodsBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0);
                if (TextUtils.equals(coupon.getCommodityCode(), goodBean.getCommodityCode())
                        && TextUtils.equals(coupon.getSupplierCode(), goodBean.getSupplierCode())) {

                    if (!TextUtils.equals("1", coupon.getCouponShowType())) {
                        break;
                    }
                    if (TextUtils.isEmpty(goodBean.getCommodityPrice()) || TextUtils.isEmpty(coupon.getCouponText()) ||
                            !(Utils.parseDoubleSafe(goodBean.getCommodityPrice()) > Utils.parseDoubleSafe(coupon.getCouponText()))) {
                        break;
                    }

                    // Example: a price of "100.00" and coupon text "20" give 80.00. With a rebate
                    // rate of "0.1", the commission 8.000 is truncated to 8.00.
                    BigDecimal newPrice = (new BigDecimal(goodBean.getCommodityPrice())).subtract(new BigDecimal(coupon.getCouponText()));
                    crmGoodsBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).setCommodityPrice(String.valueOf(newPrice));
                    if (!TextUtils.isEmpty(goodBean.getRebateCommissionRate())) {
                        //有佣金比例则更新佣金
                        BigDecimal commissionPrice = newPrice.multiply(new BigDecimal(goodBean.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                        crmGoodsBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).setCommissionPrice(commissionPrice + "");
                    }
                    crmGoodsBean.setHasCoupon(true);
                    crmGoodsBean.setOldCoupon(coupon);
                    refreshFlag = true;
                    break;
                }
            }
        }
        if (refreshFlag) {
            floorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示素材图文列表
     *
     * @param materialListBean
     */
    private void showMaterialList(MaterialListBean materialListBean, SuningJsonTask task) {
        // pendingItems holds only the cells of the latest page, because it is emptied here before
        // that page's cells are built.
        List<MaterialBean> list = materialListBean.getMaterialList();
        if (pendingItems == null) {
            pendingItems = new ArrayList<>();
        } else {
            pendingItems.clear();
        }

        // An empty page turns pull loading off and adds a single cell: a no-more cell after the
        // first page, or an empty-state placeholder when page 1 itself is empty. No coupon or
        // share query is sent in this case.
        if (CollectionUtils2.isEmpty(list)) {
            enablePullLoad(false);
            if (pageNo != 1) {
                pendingItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
            } else {
                pendingItems.add(new NoDataFloorCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all, "暂无图文数据", "赶紧去推广其他商品吧～"), 6));
            }
            refreshAdapterItems();

            return;
        }

        // An entry with a content bean becomes a MaterialContentFloor; otherwise, one with a video
        // bean becomes a MaterialVideoAdapter. Entries with neither are not displayed but stay in
        // the list passed to the coupon and share queries.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getMaterialContentBean() != null) {
                pendingItems.add(new MaterialContentFloor(getSuningActivity(), this, list.get(i), floorAdapter, isFromShare, 2));
            } else if (list.get(i).getMaterialVideoBean() != null) {
                pendingItems.add(new MaterialVideoAdapter(getSuningActivity(), list.get(i),
                        floorAdapter, isFromShare, 3));
            }
        }
        // Cells are shown first. The two follow-up queries then run with the full page list as
        // their tag, so their handlers update these same bean objects.
        refreshAdapterItems();
        queryCoupons(list);
        queryShareCounts("1", list);
    }

    /**
     * Chooses the query by the switch "new_coupon_switch", which counts as on when its value is
     * "1" and defaults to "1". On sends commodity_supplier pairs in a SpotPriceRequest; off sends
     * the five-field form in a CouponInfoTask. Either way the bean list goes in the tag for the
     * matching handler.
     */
    private void queryCoupons(List<MaterialBean> materialBeans) {
        if (CollectionUtils2.isEmpty(materialBeans)) {
            return;
        }
        String formatProducts;
        boolean isNewCouponSwitch = TextUtils.equals(SwitchManager.getInstance(getActivity()).getSwitchValue("new_coupon_switch", "1"), "1");
        if (isNewCouponSwitch) {
            formatProducts = buildCouponParam(materialBeans);
        } else {
            formatProducts = buildFullCouponParam(materialBeans);
        }
        if (TextUtils.isEmpty(formatProducts)) {
            return;
        }

        if (isNewCouponSwitch){
            SpotPriceRequest request = new SpotPriceRequest();
            request.setLoadingType(0);
            request.setProducts(formatProducts);
            request.setTag(materialBeans);
            executeTask(request);
        }else {
            CouponInfoTask couponInfoTask = new CouponInfoTask();
            couponInfoTask.setLoadingType(0);
            couponInfoTask.setProductIdsString(formatProducts);
            couponInfoTask.setTag(materialBeans);
            executeTask(couponInfoTask);
        }
    }


    /**
     * Builds a bracketed, comma-separated list of
     * commodityCode_supplierCode_commodityType_price_priceTypeCode entries from each bean's first
     * commodity, skipping beans that lack any of these fields. Two beans give, for example,
     * "[A1_S1_T1_9.90_P1,A2_S2_T2_5.00_P2]", because the trailing comma is cut before the brackets
     * are added. An empty input returns "", while input with no usable bean returns "[]".
     */
    public String buildFullCouponParam(List<MaterialBean> productBeans) {
        boolean isEmpty = ListUtils.isEmpty(productBeans);
        if (isEmpty) {
            return "";
        }
        StringBuilder productIdsBuilder = new StringBuilder();
        for (MaterialBean tmpBean : productBeans) {
            if (tmpBean == null
                    || tmpBean.getMaterialCommodityBean() == null
                    || CollectionUtils2.isEmpty(tmpBean.getMaterialCommodityBean().getMaterialCommodityBean())
                    || TextUtils.isEmpty(tmpBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).getCommodityCode())
                    || TextUtils.isEmpty(tmpBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).getSupplierCode())
                    || TextUtils.isEmpty(tmpBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).getCommodityType())
                    || TextUtils.isEmpty(tmpBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).getCommodityPrice())
                    || TextUtils.isEmpty("" + tmpBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).getPriceTypeCode())
) {
                continue;
            }
            productIdsBuilder.append(tmpBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).getCommodityCode());
            productIdsBuilder.append('_');
            productIdsBuilder.append(tmpBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).getSupplierCode());
            productIdsBuilder.append('_');
            productIdsBuilder.append(tmpBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).getCommodityType());
            productIdsBuilder.append('_');
            productIdsBuilder.append(tmpBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).getCommodityPrice());
            productIdsBuilder.append('_');
            productIdsBuilder.append(tmpBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).getPriceTypeCode()+ "");
            productIdsBuilder.append(',');
        }
        String formatProducts = "";
        if (productIdsBuilder.length() > 0) {
            formatProducts = productIdsBuilder.substring(0, productIdsBuilder.length() - 1);
        }
        Log.d(TAG, "format string for query coupon: " + formatProducts);
        return "[" + formatProducts + "]";
    }
    /**
     * Follows the same scheme as buildFullCouponParam, but each entry is just
     * commodityCode_supplierCode and only those two codes are required, e.g. "[A1_S1,A2_S2]".
     */
    public String buildCouponParam(List<MaterialBean> productBeans) {
        boolean isEmpty = ListUtils.isEmpty(productBeans);
        if (isEmpty) {
            return "";
        }
        StringBuilder productIdsBuilder = new StringBuilder();
        for (MaterialBean tmpBean : productBeans) {
            if (tmpBean == null
                    || tmpBean.getMaterialCommodityBean() == null
                    || CollectionUtils2.isEmpty(tmpBean.getMaterialCommodityBean().getMaterialCommodityBean())
                    || TextUtils.isEmpty(tmpBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).getCommodityCode())
                    || TextUtils.isEmpty(tmpBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).getSupplierCode())) {
                continue;
            }
            productIdsBuilder.append(tmpBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).getCommodityCode());
            productIdsBuilder.append('_');
            productIdsBuilder.append(tmpBean.getMaterialCommodityBean().getMaterialCommodityBean().get(0).getSupplierCode());
            productIdsBuilder.append(',');
        }
        String formatProducts = "";
        if (productIdsBuilder.length() > 0) {
            formatProducts = productIdsBuilder.substring(0, productIdsBuilder.length() - 1);
        }
        Log.d(TAG, "format string for query coupon: " + formatProducts);
        return "[" + formatProducts + "]";
    }

    /**
     * 查询分享数量
     */
    private void queryShareCounts(String brandPageType, List<MaterialBean> materialBeans) {
        // Share counts are requested for every bean on the page by id. The bean list goes in the
        // tag so handleShareCountResult can match the counts back; the caller passes "1" as the
        // page type.
        ShareContentTask shareContentTask = new ShareContentTask();
        shareContentTask.setLoadingType(1);
        shareContentTask.setId(8217);
        shareContentTask.setShareParams(brandPageType, joinMaterialIds(materialBeans));
        shareContentTask.setTag(materialBeans);
        executeTask(shareContentTask);
    }

    /**
     * Joins bean ids with commas and no trailing comma: ids 11, 12 and 13 give "11,12,13", and an
     * empty list gives "". Every element's id is read, so the list must not contain null beans.
     */
    private String joinMaterialIds(List<MaterialBean> materialBeans) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < materialBeans.size(); i++) {
            if (i == materialBeans.size() - 1) {
                sb.append(materialBeans.get(i).getId());
            } else {
                sb.append(materialBeans.get(i).getId());
                sb.append(",");
            }
        }
        return sb.toString();
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    /**
     * allItems always receives the new cells. An empty adapter (first load, or after
     * handleMaterialResult cleared it for page 1) is given allItems; otherwise only the new cells
     * are appended, so earlier pages stay in place.
     */
    private void refreshAdapterItems() {
        allItems.addAll(pendingItems);
        if (floorAdapter.getItemCount() == 0) {
            floorAdapter.setItems(allItems);
        } else {
            floorAdapter.addItems(pendingItems);
        }
    }

    /**
     * Creates one HomeProductController on the first call and returns that same instance
     * afterwards; onJsonResult passes each reply to it.
     */
    public HomeProductController showPrivacyDialogIfNeeded() {
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    /**
     * Ends both the load and refresh animations and turns pull-to-refresh back on; pull loading is
     * left as it is.
     */
    private void stopRefreshing() {
        refreshRecyclerView.completeLoad(true);
        refreshRecyclerView.completeRefresh(true);
        enablePullRefresh(true);
    }

    private void enablePullRefresh(boolean canPullRefresh) {
        refreshRecyclerView.setPullRefreshEnabled(canPullRefresh);
    }

    private void enablePullLoad(boolean canPullLoad) {
        refreshRecyclerView.setPullLoadEnabled(canPullLoad);
    }

    /**
     * Without a network, only the refresh animation is closed, and the list and pageNo stay
     * unchanged. With a network, the list restarts at page 1, and handleMaterialResult clears the
     * old items when that reply arrives.
     */
    @Override
    public void onRefresh(Object pullAction) {
        if (isNetworkAvailable3()) {
            pageNo = 1;
            requestMaterials();
        } else {
            refreshRecyclerView.completeRefresh(true);
        }
    }

    /**
     * pageNo is advanced before the request and is not stepped back if the request fails.
     */
    @Override
    public void onLoad(Object pullAction) {
        pageNo++;
        requestMaterials();
    }

    /**
     * Only isError decides what shows: true hides the list and shows the error layout, and false
     * does the opposite.
     */
    private void updateErrorState(boolean isError, boolean setListView) {
        refreshRecyclerView.setVisibility(isError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(netErrorLayout, isError ? View.VISIBLE : View.GONE);
    }

    /**
     * The retry button re-sends the list request for the current pageNo. Its reply runs through
     * handleMaterialResult, which restores the list view on success.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_network_error_refresh) {
            requestMaterials();
        }
    }

    /**
     * Stores the callback that onSuningEvent uses after login, and the share id that the next
     * onPause reports.
     */
    public void setLoginInfo(LoginResult loginResult, String shareId) {
        this.loginResult = loginResult;
        this.shareId = shareId;
    }

    /**
     * On a login or auto-login event, asks MemberIDController for the customer number. The
     * callback calls onLoggedIn only when the number is non-empty, a LoginResult was set, and the
     * host is a MainActivity whose current fragment is a FoundFragment. Other user events are only
     * logged.
     */
    @Override
    public void onSuningEvent(UserEvent event) {
        SuningLog.i(TAG, "--- onSuningEvent UserEvent in SuningActivity " + event.getEventType());
        if (event.getEventType() == UserEvent.TYPE_AUTO_LOGIN
                || event.getEventType() == UserEvent.TYPE_LOGIN) {
            MemberIDController.getInstance().getCustNo(getSuningActivity(), new MemberIDController.CustNoCallback() {
                @Override
                public void onBack(String custNo) {
                    if (!TextUtils.isEmpty(custNo) && loginResult != null && getActivity() instanceof MainActivity
                            && ((MainActivity) getActivity()).currentFragment() instanceof FoundFragment) {
                        loginResult.onLoggedIn();
                    }
                }
            });

        }

    }

    /**
     * Implemented by whoever passes itself to setLoginInfo, and called from the customer-number
     * callback above.
     */
    public interface LoginResult {
        void onLoggedIn();
    }

    /**
     * The status a CommonEvent must carry for the handler below to hide the guide.
     */
    public final int eventStatus = 6688;

    /**
     * Hides the guide on the second cell of the latest page when that cell is a
     * FoundGraphicAdapter. It clears showGuide, redraws adapter position 1, and stores false under
     * "FOUNDGRAPHIC_FIRST" so the choice persists. With fewer than two pending cells, nothing
     * happens.
     */
    public void onSuningEvent(CommonEvent event) {
        if (event.getStatus() == eventStatus) {
            //移除引导
            if (pendingItems.size() < 2) {
                return;
            }
            BaseFloorCell floorCell = pendingItems.get(1);
            if(floorCell instanceof FoundGraphicAdapter){
                ((FoundGraphicAdapter)floorCell).showGuide = false;
                floorAdapter.notifyItemChanged(1);
                SearchPrefsUtils.putBoolean2("FOUNDGRAPHIC_FIRST", false);
            }
        }
    }

    ArrayList<FoundGraphicItemBean> graphicItems = new ArrayList<>();
}
