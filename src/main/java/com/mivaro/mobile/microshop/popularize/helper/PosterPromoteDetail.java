/*
 * Fetches a commodity promotion link for a poster item through a PromoteUrlTask and hands it to a
 * PosterCallback. fetchPosterUrl stores the callback first and then starts the request, so the
 * field is set before onResult can run. onResult returns quietly on a failed result, on missing
 * data or on an empty promote URL, and in those cases the callback is never called.
 */
package com.mivaro.mobile.microshop.popularize.helper;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.popularize.bean.PosterShareListBean;
import com.mivaro.mobile.microshop.popularize.task.PromoteUrlTask;

public class PosterPromoteDetail implements SuningNetTask.OnResultListener, PosterDetail {

    /**
     * Shared by fetchPosterUrl and onResult, and a second fetch on the same instance replaces it.
     */
    PosterCallback callback;

    @Override
    public void fetchPosterUrl(PosterShareListBean.PosterShareItemBean item, String commodityUrl, PosterCallback callback) {
        this.callback = callback;
        requestPromoteUrl(item, commodityUrl);
    }

    /**
     * 调用商品分佣推广链接接口
     */
    private void requestPromoteUrl(PosterShareListBean.PosterShareItemBean item, String commodityUrl) {
        // The data flow id is SuningApplication.getUniqueId() followed by the current time in
        // milliseconds.
        String dataFlowId = SuningApplication.getUniqueId() + System.currentTimeMillis();
        PromoteUrlTask task = new PromoteUrlTask();
        task.setId(8723);
        task.setLoadingType(1);
        // The commodity URL, the item's activity URL and its pro activity id are sent along with
        // fixed values.
        task.setParams(commodityUrl, "1", "111", item.getActivityUrl(), item.getProActivityId());
        task.setDataFlowId(dataFlowId);
        // Registering this object as listener is what routes the response into onResult.
        task.setOnResultListener(this);
        task.execute();
    }

    @Override
    public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult result) {
        if (!result.isSuccess()) {
            return;
        }
        // The data is cast to PosterShareListBean, so a different data type throws
        // ClassCastException.
        PosterShareListBean posterShareListBean = (PosterShareListBean) result.getData();
        if (posterShareListBean == null) {
            return;
        }
        if (TextUtils.isEmpty(posterShareListBean.getPromoteUrl())) {
            return;
        }
        if(callback != null){
            callback.onPosterUrl(posterShareListBean.getPromoteUrl());
        }
    }


}
