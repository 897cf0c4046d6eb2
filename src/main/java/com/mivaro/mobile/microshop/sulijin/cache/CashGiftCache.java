/*
 * Keeps the cash gift menu config and the query standard in memory, loading both from saved
 * preference strings as JSON when the single instance is built. The query standard is a static
 * volatile field, so the instance constructor and setter, the static loader and the network
 * callback all read and write the same value. loadQueryStandard answers from memory first, then
 * from preferences, and only then calls fetchQueryStandard. That call runs a network task and
 * writes a successful result back to preferences before handing it to the listener.
 */
package com.mivaro.mobile.microshop.sulijin.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.home.interfaces.IResultListener;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.GiftMenuBean;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.SgmConfigBean;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task.SgmLimitTask;

public class CashGiftCache {
    /**
     * Created lazily by getInstance; the constructor is public, so other instances can also be
     * made, and each of them reloads the shared static query standard from preferences.
     */
    private static CashGiftCache instance = null;
    private GiftMenuBean config;
    private volatile static SgmConfigBean queryStandard;

    /**
     * An empty or missing preference string leaves the field null; any other string is parsed by
     * Gson.
     */
    public CashGiftCache(){
        String configStr = SearchPrefsUtils.getString2("cash_gift_config","");
        if(!TextUtils.isEmpty(configStr)){
            Gson gson = new Gson();
            config = gson.fromJson(configStr,GiftMenuBean.class);
        }
        String queryStandardStr = SearchPrefsUtils.getString2("cash_gift_query_standard","");
        if(!TextUtils.isEmpty(queryStandardStr)){
            Gson gson = new Gson();
            queryStandard = gson.fromJson(queryStandardStr, SgmConfigBean.class);
        }
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls build only one
     * cached instance.
     */
    public static CashGiftCache getInstance() {
        if(null==instance){
            synchronized (CashGiftCache.class){
                if(null==instance){
                    instance = new CashGiftCache();
                }
            }
        }
        return instance;
    }

    public GiftMenuBean getConfig() {
        return config;
    }

    public SgmConfigBean getQueryStandard() {
        return queryStandard;
    }


    /**
     * Order of lookup is memory, then preferences, then network, and the listener is called on
     * whichever answers first. When the memory value is set, nothing is read or fetched.
     */
    public static void loadQueryStandard(IResultListener<SgmConfigBean> listener) {
        if(null!=queryStandard){
            if(null!=listener){
                listener.onResult(queryStandard);
            }
            return;
        }
        String queryStandardStr = SearchPrefsUtils.getString2("cash_gift_query_standard","");
        SgmConfigBean result = null;
        if(!TextUtils.isEmpty(queryStandardStr)){
            Gson gson = new Gson();
            result = gson.fromJson(queryStandardStr, SgmConfigBean.class);
        }
        //直接归还本地数据
        if(null!=result){
            // The parsed value is stored in the static field only inside this listener check, so a
            // call with a null listener and saved data leaves the field unchanged.
            if(null!=listener){
                queryStandard = result;
                listener.onResult(result);
            }
        }else{//本地数据为空
            fetchQueryStandard(listener);
        }
    }

    /**
     * Asynchronous: the listener is called later from the task callback, and never if the request
     * fails or returns data of another type.
     */
    public static void fetchQueryStandard(IResultListener<SgmConfigBean> listener) {
        SgmLimitTask task = new SgmLimitTask();
        task.setId(9010);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (null!= result && result.isSuccess() && result.getData() instanceof SgmConfigBean) {
                    SgmConfigBean sgmConfigBean = (SgmConfigBean) result.getData();
                    Gson gson = new Gson();
                    // The fresh value is saved as JSON, so later loads can find it in preferences
                    // without a network call.
                    SearchPrefsUtils.putString2("cash_gift_query_standard",gson.toJson(sgmConfigBean));
                    if(null!=listener){
                        queryStandard = sgmConfigBean;
                        listener.onResult(sgmConfigBean);
                    }

                }
            }
        });
        task.execute();
    }

    /**
     * Null is ignored, so a value once set can be replaced but not cleared through this setter.
     */
    public void setQueryStandard(SgmConfigBean sgm) {
        if(null!=sgm){
            queryStandard = sgm;
        }
    }

    public void setConfig(GiftMenuBean config) {
        if(null!=config){
            this.config = config;
        }
    }
}
