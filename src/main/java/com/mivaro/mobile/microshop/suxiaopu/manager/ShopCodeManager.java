/*
 * Keeps a process-wide shop code obtained from a CreateShopTask request. requestShopCode sends the
 * request; on a successful ShopCreateBean result it stores the code and posts a CommonEvent so
 * listeners know to read getShopCode2.
 */
package com.mivaro.mobile.microshop.suxiaopu.manager;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.suxiaopu.bean.ShopCreateBean;
import com.mivaro.mobile.microshop.suxiaopu.request.CreateShopTask;

public class ShopCodeManager {
    /**
     * Null until the first successful response. A failed request keeps the previous value, and
     * with overlapping requests the last successful response wins.
     */
    private static String shopCode;

    public static void requestShopCode() {
        CreateShopTask createShopTask = new CreateShopTask();
        createShopTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                if (suningNetTask != null && suningNetResult != null && suningNetResult.isSuccess()
                        && suningNetResult.getData() instanceof ShopCreateBean) {
                    shopCode = ((ShopCreateBean) suningNetResult.getData()).getShopCode();
                    EventBus.getDefault().post(new CommonEvent<>(1048580, null));
                }
            }
        });
        createShopTask.execute();
    }

    public static String getShopCode2() {
        return shopCode;
    }
}
