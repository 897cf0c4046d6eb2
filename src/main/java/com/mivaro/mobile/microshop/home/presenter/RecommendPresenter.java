/*
 * Loads a single, unpaged recommendation list through EveryDayRecommendTask and enriches the items
 * with the inherited coupon, commodity-info and SKU-mark requests, always at page 0 and category
 * index 3. It accepts three fragment types, and branches with instanceof on the held fragment when
 * handling results and refreshes. onJsonResult updates the view only when that fragment is a
 * RecommendFragment. For lists obtained elsewhere, loadRecommendList runs the same enrichment.
 */
package com.mivaro.mobile.microshop.home.presenter;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.CommodityPage2;
import com.mivaro.mobile.microshop.home.RecommendFragment;
import com.mivaro.mobile.microshop.home.activity.RecommendActivity;
import com.mivaro.mobile.microshop.home.activity.RecommendTodayFragment;
import com.mivaro.mobile.microshop.home.activity.RecommendTomorrowFragment;
import com.mivaro.mobile.microshop.home.request.EveryDayRecommendTask;
import com.mivaro.mobile.microshop.popularize.presenter.CouponListPresenter;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;

import java.util.List;

public class RecommendPresenter extends CouponListPresenter {

    public RecommendPresenter(RecommendFragment fragment) {
        super(fragment);
    }

    public RecommendPresenter(RecommendTodayFragment fragment) {
        super(fragment);
    }

    public RecommendPresenter(RecommendTomorrowFragment fragment) {
        super(fragment);
    }

    /**
     * Sends one request with no paging; id 2 routes the reply to the matching branch of
     * onJsonResult.
     */
    public void loadRecommend(String categoryId) {
        EveryDayRecommendTask recommendTask = new EveryDayRecommendTask();
        recommendTask.setId(2);
        recommendTask.setNeedFilter(true);// 设置需要过滤
        recommendTask.setType(categoryId);
        execute(recommendTask);
    }

    @Override
    public void onJsonResult(SuningJsonTask processor, SuningNetResult result){
        super.onJsonResult(processor,result);
        if (fragmentRef.get() instanceof RecommendFragment){
            RecommendFragment fragment = (RecommendFragment) fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (processor.getId() == 2) { // 每日必推接口
                if (result.isSuccess()) {
                    // Data that is missing or is not a CommodityPage2 returns with no view change
                    // and no report.
                    if (null == result.getData() || !(result.getData() instanceof CommodityPage2)) {
                        return;
                    }
                    CommodityPage2 commodityPage = (CommodityPage2) result.getData();
                    List<CommodityItem> commoditys = commodityPage.getCommodities();
                    // An empty list is reported with op 1 and shown as an error; unlike the
                    // ranking presenter, there is no CMS fallback.
                    if (CollectionUtils2.isEmpty(commoditys)) {
                        reportRecommendStatus(1,processor);
                        fragment.showError(true);
                        return;
                    }
                    fragment.showList(commoditys);
                    int index = getCategoryIndex();
                    requestCouponInfo(commoditys, fragment.getActivity(), 0, index);
                    requestCommodityInfo(commoditys, 0, index);
                    requestSkuMarks(commoditys, 0, index);
                    // The whole list arrives in one response, so the end-of-list state follows the
                    // items right away.
                    fragment.showEmptyState();
                } else {
                    reportRecommendStatus(2,processor);
                    fragment.showError(true);
                }
            }
        }else if (fragmentRef.get() instanceof RecommendTodayFragment) {
            RecommendTodayFragment fragment = (RecommendTodayFragment) fragmentRef.get();
            if (fragment == null) {
                return;
            }

        }else if (fragmentRef.get() instanceof RecommendTomorrowFragment){
            RecommendTomorrowFragment fragment = (RecommendTomorrowFragment) fragmentRef.get();
            if (fragment == null) {
                return;
            }
        }
    }

    /**
     * Precondition: fragment must not be null, because its activity is taken for the coupon
     * request. The items are tagged as page 0 with the fixed category index.
     */
    public  void loadRecommendList(List<CommodityItem> commoditys,WidgetBaseFragment fragment) {
        int index = getCategoryIndex();
        requestCouponInfo(commoditys, fragment.getActivity(), 0, index);
        requestCommodityInfo(commoditys, 0, index);
        requestSkuMarks(commoditys, 0, index);
    }

    @Override
    public void refreshListView() {
        super.refreshListView();
        if (fragmentRef.get() instanceof RecommendFragment){
            RecommendFragment fragment = (RecommendFragment) fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.showPrivacyDialogIfNeeded();
        }else if (fragmentRef.get() instanceof RecommendTodayFragment){
            RecommendTodayFragment fragment = (RecommendTodayFragment) fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.showPrivacyDialogIfNeeded();
        }else if (fragmentRef.get() instanceof RecommendTomorrowFragment){
            RecommendTomorrowFragment fragment = (RecommendTomorrowFragment) fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.showPrivacyDialogIfNeeded();
        }

    }

    /**
     * 上报数据
     */
    public void reportRecommendStatus(int op, SuningJsonTask processor) {
        // Op 1 and op 2 each send one fixed key and message with the task URL under
        // RecommendActivity; other ops report nothing.
        if (op == 1) {// 接口无数据
            BusiExceptionUtil.reportBusiExceptionForClass(RecommendActivity.class, processor.getUrl(),
                    "tk_rank_highcommission_commodity_data_space", "\u6bcf\u65e5\u5fc5\u63a8_\u5206\u7c7b\u4e0b\u5546\u54c1\u5217\u8868\u63a5\u53e3_\u65e0\u6570\u636e");
        } else if (op == 2) {// 接口失败
            BusiExceptionUtil.reportBusiExceptionForClass(RecommendActivity.class, processor.getUrl(),
                    "tk_rank_highcommission_commodity_fail", "\u6bcf\u65e5\u5fc5\u63a8_\u5206\u7c7b\u4e0b\u5546\u54c1\u5217\u8868\u63a5\u53e3_\u5931\u8d25");
        }
    }

    /**
     * Fixed at 3, the same index that RankPresenter's getCategoryIndex gives for "4079".
     */
    private int getCategoryIndex() {
       return 3;
    }
}
