package com.mivaro.service.ebuy.service.transaction;

import android.app.Activity;
import android.os.Bundle;

import com.mivaro.service.ebuy.service.base.SuningService;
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

import java.util.List;

/**
 * The trade module: cart (1), delivery (2), payment (3) and coupons (4), each a TransactionService
 * registered under its number with the facade TransactionServiceImpl.
 */
public interface TransactionService extends SuningService {

    void register(int bid, TransactionService service);

    TransactionService get(int bid);

    String getVersion();

    void toCartActivity(Activity fromActivity);

    void buy(Activity activity, String commodityCode, QuickBuyCallback callback);

    void add(Activity activity, String commdityCode, String salesPrice, AddCartCallback callback);

    int getCartNum();

    void buyV2(Activity activity, ProductParam param, QuickBuyCallback callback);

    void addCartV2(Activity activity, ProductParam param, AddCartCallback callback);

    void buyV2(Activity activity, List<ProductParam> productParams, QuickBuyCallback callback);

    void addCartV2(Activity activity, List<ProductParam> productParams, AddCartCallback callback);

    void updateTempCartId(String cartId);

    void updateProductTotalNum(String num);

    void merge(MergeCallback callback);

    void setNeedRefreshCart(boolean needRefresh);

    void queryDeliveryList(Activity activity, QueryDeliveryListCallback callback);

    void selectDelivery(Activity activity, int requestCode, Bundle args);

    String getDeviceIdWithSNPay();

    void toEppSDKPay(Activity activity, String orderID, String orderPrice, PayCallback callback);

    void pay(Activity activity, PayInfo payInfo, PayCallback callback);

    void queryPay(Activity activity, String orderId, QueryPayCallback payCallback);

    void changeCod(Activity activity, PayInfo payInfo);

    void getEbuyCoupon(Activity activity, GetEbuyCouponParams couponParams, GetEbuyCouponCallback couponCallback);

    void queryEbuyCouponStatus(QueryECStatusPage requestPage, String orderCode, QueryECStatusCallback statusCallback);
}
