package com.mivaro.mobile.smallshop.mvp.chooseaddress.view;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;

/**
 * 选择地址页面: 附近地址、搜索结果和地址转换的展示
 */
public interface IChooseAddressView {

    /** 附近地址(AllPoiInfoListBean) */
    void onAddressResult(SuningJsonTask task, SuningNetResult result);

    /** 地址转换为小店兴趣点(PoiInfoBeanList) */
    void onPoiConvertResult(SuningJsonTask task, SuningNetResult result);

    /** 搜索结果(SmallSearchPoiListBean) */
    void onSearchResult(SuningNetResult result);
}
