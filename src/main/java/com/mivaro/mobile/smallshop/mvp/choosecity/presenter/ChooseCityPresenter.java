package com.mivaro.mobile.smallshop.mvp.choosecity.presenter;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.smallshop.base.ShopBaseActivity;
import com.mivaro.mobile.smallshop.mvp.choosecity.view.IChooseCityView;
import com.mivaro.mobile.smallshop.task.CityListTask;

/**
 * 选择城市页面: 城市列表(CityListTask)经页面的公共请求发出, 结果交给页面
 */
public class ChooseCityPresenter implements IChooseCityPresenter {

    private final IChooseCityView view;
    private final ShopBaseActivity activity;

    public <V extends ShopBaseActivity & IChooseCityView> ChooseCityPresenter(V view) {
        this.view = view;
        this.activity = view;
    }

    @Override
    public void requestCityList() {
        activity.executeTask(new CityListTask(), new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Results that arrive after the page has started finishing are dropped.
                if (activity.isFinishing()) {
                    return;
                }
                view.onCityListResult((SuningJsonTask) task, result);
            }
        });
    }
}
