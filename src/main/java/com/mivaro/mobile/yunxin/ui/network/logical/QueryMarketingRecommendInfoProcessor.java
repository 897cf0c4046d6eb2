package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.MarketingRecommendEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.YXBaseTask;

import java.util.List;

import org.json.JSONObject;

/**
 * 查询营销推荐商品逻辑类：有推荐时回调结果，失败或无结果时不回调
 */
public class QueryMarketingRecommendInfoProcessor {

    private static final String TAG = "QueryMarketingRecommendInfoProcessor";

    public interface OnRecommendInfoQueryListener {
        void onResult(MarketingRecommendEntity marketingRecommendEntity);
    }

    private Context context;
    private SuningBaseActivity activity;
    private OnRecommendInfoQueryListener listener;

    public QueryMarketingRecommendInfoProcessor(Context context, SuningBaseActivity activity, OnRecommendInfoQueryListener listener) {
        this.context = context;
        this.activity = activity;
        this.listener = listener;
    }

    public void post(final String appScene, final String busCode, final String recommendPositionId, final String snGoodsInfo,
                     final String orderNoSKuNoMap) {
        YXBaseTask task = new YXBaseTask() {
            @Override
            public String getUrl() {
                return YunxinChatConfig.getInstance(context).getChatTimelyYunXinGetRecommendUrl();
            }

            @Override
            public int getMethod() {
                return 1;
            }

            @Override
            public List<NameValuePair> getRequestBody() {
                List<NameValuePair> params = super.getRequestBody();
                params.add(new BasicNameValuePair("appScene", appScene));
                params.add(new BasicNameValuePair("busCode", busCode));
                params.add(new BasicNameValuePair("recommendPositionId", recommendPositionId));
                params.add(new BasicNameValuePair("snGoodsInfo", snGoodsInfo));
                params.add(new BasicNameValuePair("orderNoSKuNoMap", orderNoSKuNoMap));
                return params;
            }

            @Override
            public SuningNetResult onNetResponse(JSONObject response) {
                SuningLog.i(TAG, "_fun#onNetResponse:response = " + response);
                if (response == null) {
                    return new CommonNetResult<>(false, null);
                }
                try {
                    return new CommonNetResult<>(true, new Gson().fromJson(response.toString(), MarketingRecommendEntity.class));
                } catch (Exception e) {
                    return new CommonNetResult<>(false, null);
                }
            }

            @Override
            public SuningNetResult onNetErrorResponse(SuningNetError error) {
                return new CommonNetResult<>(false, null);
            }
        };
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (listener == null || activity == null || activity.isFinishing()) {
                    return;
                }
                if (result != null && result.isSuccess() && result.getData() instanceof MarketingRecommendEntity) {
                    listener.onResult((MarketingRecommendEntity) result.getData());
                }
            }
        });
        task.execute();
    }
}
