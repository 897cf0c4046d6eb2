/*
 * Sends each transaction call on to a sub-service registered under an integer key. Cart and
 * purchase calls go to key 1, delivery calls and getVersion go to key 2, payment calls go to key
 * 3, and coupon calls go to key 4. Services must be added with register before calls reach them;
 * the map is shared by every method. A call whose key has no service does nothing, and
 * value-returning calls give a fixed default instead.
 */
package com.mivaro.service.ebuy.service.transaction;

import android.app.Activity;
import android.os.Bundle;

import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.transaction.modle.AddCartCallback;
import com.mivaro.service.ebuy.service.transaction.modle.GetEbuyCouponCallback;
import com.mivaro.service.ebuy.service.transaction.modle.GetEbuyCouponParams;
import com.mivaro.service.ebuy.service.transaction.modle.MergeCallback;
import com.mivaro.service.ebuy.service.transaction.modle.PayInfo;
import com.mivaro.service.ebuy.service.transaction.modle.ProductParam;
import com.mivaro.service.ebuy.service.transaction.modle.QueryECStatusCallback;
import com.mivaro.service.ebuy.service.transaction.modle.QueryECStatusPage;
import com.mivaro.service.ebuy.service.transaction.modle.QueryPayCallback;
import com.mivaro.service.ebuy.service.transaction.modle.QuickBuyCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 交易模块门面类
 *
 */

public class TransactionServiceImpl implements TransactionService {


    /**
     * 记录TransactionService的接口映射
     * key:int值，用于区分各子模块（1:购物车 2:配送 3:支付 4:券） value:TransactionService实例
     */
    private final Map<Integer, TransactionService> implMap;

    /**
     * 构造
     */
    public TransactionServiceImpl() {
        // The map starts empty, so every forwarding method below does nothing until register is
        // called with the matching key.
        implMap = new HashMap<>();
    }

    @Override
    public final void register(int bid, TransactionService service) {
        // Registering the same key again replaces the earlier service. A null service stored under
        // a key still passes the containsKey checks below, and forwarding to it throws
        // NullPointerException.
        implMap.put(bid, service);
    }

    @Override
    public TransactionService get(int bid) {
        // Gives null for an unregistered key, the same result a plain map get would give.
        return implMap.containsKey(bid) ? implMap.get(bid) : null;
    }


    /**
     * The three lifecycle hooks are empty and are not passed on to any registered service.
     */
    @Override
    public void onApplicationCreate(SNApplication application) {
    }

    @Override
    public void onApplicationDestroy(SNApplication application) {
    }

    @Override
    public void onApplicationExit(SNApplication application) {
    }


    @Override
    public String getVersion() {
        // The version comes from the service under key 2, not key 1. With nothing registered
        // there, the empty string is returned.
        return implMap.containsKey(2)
                ? implMap.get(2).getVersion()
                : "";
    }


    @Override
    public void toCartActivity(Activity fromActivity) {
        // Every forwarding method follows this pattern: check the key, then call the same method
        // on that service with the arguments unchanged. With no service, the call is dropped
        // silently and any callback passed in is never invoked.
        if(implMap.containsKey(1)){
            implMap.get(1).toCartActivity(fromActivity);
        }
    }

    @Override
    public void buy(Activity activity, String commodityCode, QuickBuyCallback callback) {
        if(implMap.containsKey(1)){
            implMap.get(1).buy(activity,commodityCode, callback);
        }
    }

    @Override
    public void add(Activity activity, String commdityCode, String salesPrice, AddCartCallback callback) {
        if(implMap.containsKey(1)){
            implMap.get(1).add(activity,commdityCode,salesPrice, callback);
        }
    }

    @Override
    public int getCartNum() {
        // Gives 0 when key 1 has no service, so callers cannot tell an empty cart from a missing
        // service.
        return implMap.containsKey(1)
                ? implMap.get(1).getCartNum() : 0;
    }

    @Override
    public void buyV2(Activity activity, ProductParam param, QuickBuyCallback callback) {
        if(implMap.containsKey(1)){
            implMap.get(1).buyV2(activity,param,callback);
        }
    }

    @Override
    public void addCartV2(Activity activity, ProductParam param, AddCartCallback callback) {
        if(implMap.containsKey(1)){
            implMap.get(1).addCartV2(activity,param,callback);
        }
    }

    @Override
    public void buyV2(Activity activity, List<ProductParam> mProductPamrams, QuickBuyCallback callback) {
        if(implMap.containsKey(1)){
            // This list overload hands the whole list to the service in one call instead of
            // looping over the items here.
            implMap.get(1).buyV2(activity,mProductPamrams,callback);
        }
    }

    @Override
    public void addCartV2(Activity activity, List<ProductParam> mProductParams, AddCartCallback callback) {
        if(implMap.containsKey(1)){
            implMap.get(1).addCartV2(activity,mProductParams,callback);
        }
    }

    @Override
    public void updateTempCartId(String cartId) {
        if(implMap.containsKey(1)){
            implMap.get(1).updateTempCartId(cartId);
        }
    }

    @Override
    public void updateProductTotalNum(String num) {
        if(implMap.containsKey(1)){
            implMap.get(1).updateProductTotalNum(num);
        }
    }

    @Override
    public void merge(MergeCallback callback) {
        if(implMap.containsKey(1)){
            implMap.get(1).merge(callback);
        }
    }

    @Override
    public void setNeedRefreshCart(boolean b) {
        if(implMap.containsKey(1)){
            implMap.get(1).setNeedRefreshCart(b);
        }
    }

    @Override
    public void queryDeliveryList(Activity activity, QueryDeliveryListCallback callback) {
        // Delivery queries and selection go to key 2, the same key that supplies getVersion.
        if(implMap.containsKey(2)){
            implMap.get(2).queryDeliveryList(activity, callback);
        }
    }

    @Override
    public void selectDelivery(Activity activity, int requestCode, Bundle args) {
        if(implMap.containsKey(2)){
            implMap.get(2).selectDelivery(activity,requestCode,args);
        }
    }

    @Override
    public String getDeviceIdWithSNPay() {
        // Always returns the empty string and consults no registered service.
        return "";
    }

    @Override
    public void toEppSDKPay(Activity activity, String orderID, String orderPrice, PayCallback callback) {
        // Payment calls, including queryPay and changeCod, all route to key 3.
        if(implMap.containsKey(3)){
            implMap.get(3).toEppSDKPay(activity,orderID,orderPrice ,callback);
        }
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, PayCallback callback) {
        if(implMap.containsKey(3)){
            implMap.get(3).pay(activity,payInfo, callback);
        }
    }

    @Override
    public void queryPay(Activity activity, String orderId, QueryPayCallback payCallback) {
        if(implMap.containsKey(3)){
            implMap.get(3).queryPay(activity,orderId,payCallback);
        }
    }

    @Override
    public void changeCod(Activity activity, PayInfo payInfo) {
        if(implMap.containsKey(3)){
            implMap.get(3).changeCod(activity,payInfo);
        }
    }

    @Override
    public void getEbuyCoupon(Activity activity, GetEbuyCouponParams couponParams, GetEbuyCouponCallback couponCallback) {
        // Coupon calls route to key 4; with none registered, couponCallback never fires.
        if(implMap.containsKey(4)){
            implMap.get(4).getEbuyCoupon(activity,couponParams,couponCallback);
        }
    }

    @Override
    public void queryEbuyCouponStatus(QueryECStatusPage requestPage, String orderCode, QueryECStatusCallback statusCallback) {
        if(implMap.containsKey(4)){
            implMap.get(4).queryEbuyCouponStatus(requestPage,orderCode,statusCallback);
        }
    }
}
