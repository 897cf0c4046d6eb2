/*
 * Fetches a page URL for a poster item through a ChannelSpPromotionLinkTask, built from the item's
 * commodity, supplier, pro activity and page activity codes, and hands it to a PosterCallback.
 * Like PosterPromoteDetail, it stores the callback, starts the task with itself as result listener
 * and reports only a successful, non-empty URL. The commodityUrl argument is not used by this
 * path.
 */
package com.mivaro.mobile.microshop.popularize.helper;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.popularize.bean.CreatePosterSunCodeBean;
import com.mivaro.mobile.microshop.popularize.bean.PosterShareListBean;
import com.mivaro.mobile.microshop.popularize.task.ChannelSpPromotionLinkTask;

public class PosterSunCodeDetail implements SuningNetTask.OnResultListener, PosterDetail {

    PosterCallback callback;

    @Override
    public void fetchPosterUrl(PosterShareListBean.PosterShareItemBean item, String commodityUrl, PosterCallback callback) {
        this.callback = callback;
        requestSunCode(item);
    }

    private void requestSunCode(PosterShareListBean.PosterShareItemBean item) {
        // The commodity code, supplier code and both activity ids of the item are the only inputs
        // to the request.
        String proActivityId = item.getProActivityId();
        String pgActiveId = item.getPgActiveId();
        //获取sp链接
        String dataFlowId = SuningApplication.getUniqueId() + System.currentTimeMillis();
        ChannelSpPromotionLinkTask task = new ChannelSpPromotionLinkTask();
        task.setParams(item.getCommodityCode(), item.getSupplierCode(), proActivityId, pgActiveId);
        task.setId(8852);
        task.setDataFlowId(dataFlowId);
        task.setLoadingType(1);
        // Registering this object as listener is what routes the response into onResult.
        task.setOnResultListener(this);
        task.execute();
    }

    @Override
    public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult result) {
        if (!result.isSuccess()) {
            return;
        }
        // The data is cast to CreatePosterSunCodeBean, and its getSpPageUrl is called directly.
        CreatePosterSunCodeBean sunCodeBean = (CreatePosterSunCodeBean) result.getData();
        if (TextUtils.isEmpty(sunCodeBean.getSpPageUrl())) {
            return;
        }
        // With no callback set, the URL is dropped.
        if (callback != null) {
            callback.onPosterUrl(sunCodeBean.getSpPageUrl());
        }
    }
}
