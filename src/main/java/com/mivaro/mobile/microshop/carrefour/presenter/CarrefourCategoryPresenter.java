/*
 * Drives the category screen by issuing three network tasks told apart by id: 0 loads categories
 * with a first goods page, 1 loads CMS modules, and 2 searches goods by keyword. onJsonResult
 * routes each result back to the activity, which is held weakly and skipped once gone. Category
 * and search loads share one page counter. It starts at 1, is sent with each request and advances
 * only after a page is appended.
 */
package com.mivaro.mobile.microshop.carrefour.presenter;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.carrefour.activity.CarrefourCategoryActivity;
import com.mivaro.mobile.microshop.carrefour.bean.CarrefourCategoryBean;
import com.mivaro.mobile.microshop.carrefour.bean.CarrefourGoodBean;
import com.mivaro.mobile.microshop.carrefour.bean.CarrefourGoodListBean;
import com.mivaro.mobile.microshop.carrefour.bean.CmsBean;
import com.mivaro.mobile.microshop.carrefour.bean.CmsChildBean;
import com.mivaro.mobile.microshop.carrefour.task.CarrefourCategoryTask;
import com.mivaro.mobile.microshop.carrefour.task.CarrefourSearchTask;
import com.mivaro.mobile.microshop.carrefour.task.CmsListTask;
import com.mivaro.mobile.microshop.popularize.presenter.ActivityPresenter;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public class CarrefourCategoryPresenter extends ActivityPresenter<CarrefourCategoryActivity> {
    //翻页页码
    private int page = 1;
    private String keyword;
    /**
     * Entries gathered from "search_rsc" modules; each CMS result appends to this list, so it
     * grows across repeated loadCms calls.
     */
    private ArrayList<CmsChildBean> banners;
    /**
     * First entry of the "search_mrc" module; null until a CMS result supplies one.
     */
    private CmsChildBean searchBanner;

    public CarrefourCategoryPresenter(CarrefourCategoryActivity activity) {
        super(activity);
        banners = new ArrayList<>();
        searchBanner = null;
    }

    public void loadCategory() {
        CarrefourCategoryTask task = new CarrefourCategoryTask();
        task.setId(0);

        // The shared page counter is the first parameter, so this request continues from wherever
        // earlier results left it.
        task.setParams(page + "", "20", "200", "200");
        execute(task);
    }

    public void loadCms() {
        CmsListTask task = new CmsListTask();
        task.setId(1);
        execute(task);
    }

    public void loadGoodList(String keyword) {
        // Saved so the automatic follow-up request in onJsonResult searches the same keyword.
        this.keyword = keyword;
        CarrefourSearchTask task = new CarrefourSearchTask();
        task.setId(2);
        task.setParams("", "", page + "", "200", "200", keyword);
        task.setSize("20");
        task.setLoadingType(1);
        task.setResultType(1);
        execute(task);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        // The activity is referenced weakly; if it has been collected, the result is dropped after
        // the base handling.
        if (activityRef.get() == null) {
            return;
        }
        CarrefourCategoryActivity activity = activityRef.get();
        int type = task.getId();
        if (type == 0) {
            if (!result.isSuccess()) {
                return;
            }
            CarrefourCategoryBean carrefourCategoryBean = (CarrefourCategoryBean) result.getData();
            List<CarrefourGoodBean> jxData = carrefourCategoryBean.getJxData();
            // Only the first page fills the category view and may show the empty state; an empty
            // first page returns before page is incremented, so the next request asks for page 1
            // again.
            if (page == 1) {
                activity.showCategories(carrefourCategoryBean);
                if (CollectionUtils2.isEmpty(jxData)) {
                    activity.showEmptyGoods(true);
                    return;
                }
            }
            activity.appendGoods(jxData);
            page++;
            // An isLastPage of 1 ends paging through showDefaultGoods; any other value leaves page
            // pointing at the next page.
            if (carrefourCategoryBean.getIsLastPage() == 1) {
                activity.showDefaultGoods();
            }
        } else if (type == 1) {
            if (!result.isSuccess()) {
                return;
            }
            List<CmsBean> cmsBeans = (List<CmsBean>) result.getData();
            // Beans that are null or have an empty code are skipped, and codes other than these
            // three are ignored.
            for (CmsBean cmsBean : cmsBeans) {
                if (cmsBean != null && !TextUtils.isEmpty(cmsBean.getModelFullCode())) {
                    //轮播配置
                    if (cmsBean.getModelFullCode().equals("tuike_lbpz")) {
                        activity.showBanners(cmsBean.getTag());
                    } else if (cmsBean.getModelFullCode().equals("search_mrc")) {
                        if (CollectionUtils2.isNotEmpty(cmsBean.getTag())) {
                            searchBanner = cmsBean.getTag().get(0);
                            activity.showSearchHint(searchBanner.getElementName());
                        }
                    } else if (cmsBean.getModelFullCode().equals("search_rsc")) {
                        banners.addAll(cmsBean.getTag());
                    }
                }
            }
        } else if (type == 2) {
            if (!result.isSuccess()) {
                // A failure shows the empty state only on the first page; a failed later page
                // leaves both the list and page unchanged.
                if (page == 1) {
                    activity.showEmptyGoods(true);
                }
                return;
            }
            CarrefourGoodListBean goodListBean = (CarrefourGoodListBean) result.getData();
            if (page == 1) {
                if (CollectionUtils2.isEmpty(goodListBean.getGoodBeanList()) && page == 1) {
                    activity.showEmptyGoods(true);
                    return;
                }
            }
            activity.appendGoods(goodListBean.getGoodBeanList());
            page++;
            if (goodListBean.getIsLastPage() == 1) {
                activity.showDefaultGoods();
            } else {
                //如果一页返回的数据很少，自动加载下一页
                if (CollectionUtils2.isNotEmpty(goodListBean.getGoodBeanList()) && goodListBean.getGoodBeanList().size() <= 10) {
                    // A non-final page with 1 to 10 items requests the next page at once: page 2
                    // returning 8 items asks for page 3 with the same keyword. An empty non-final
                    // page still advances page but starts no request.
                    loadGoodList(this.keyword);
                }
            }
        }
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        // The only way to move page backward, since results only ever advance it; a new list
        // starts from whatever value is set here.
        this.page = page;
    }

    public ArrayList<CmsChildBean> getBanners() {
        return banners;
    }

    public CmsChildBean getSearchBanner() {
        return searchBanner;
    }
}
