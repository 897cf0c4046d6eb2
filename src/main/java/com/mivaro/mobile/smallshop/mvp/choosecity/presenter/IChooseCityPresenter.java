package com.mivaro.mobile.smallshop.mvp.choosecity.presenter;

/**
 * 选择城市页面: 请求城市列表
 */
public interface IChooseCityPresenter {

    void requestCityList();
}
