package com.mivaro.mobile.smallshop.mvp.choosecity.view;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;

/**
 * 选择城市页面: 城市列表的展示
 */
public interface IChooseCityView {

    /** 城市列表请求的结果(SmallAllListBean) */
    void onCityListResult(SuningJsonTask suningJsonTask, SuningNetResult result);
}
