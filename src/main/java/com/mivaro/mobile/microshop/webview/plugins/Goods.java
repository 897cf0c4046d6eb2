/*
 * Turns page requests into native navigation: four product-detail actions and one payment-return
 * action. Each product action reads positional arguments and forwards them to a method. The Src or
 * TreatySrc variant of that method does the work, and the action is then acknowledged with an
 * empty success string. Every product variant ends with the same bundle of commodityCode and
 * supplierCode, handed to IntentNavigator.goToCommodityNew.
 */
package com.mivaro.mobile.microshop.webview.plugins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.ucwv.plugin.CallbackContext;
import com.mivaro.mobile.ucwv.plugin.Plugin;

import org.json.JSONArray;
import org.json.JSONException;

public class Goods extends Plugin {
    protected static final String TAG = "SnappApp";
    /**
     * Host activity captured in pluginInitialize. It is used to build the navigator and, for the
     * payment return, to set a result and close.
     */
    Activity activity;
    /**
     * Read and written only through getClearTop and setClearTop.
     */
    private boolean isNeedClearTop;

    @Override
    protected void pluginInitialize() {
        activity = mWebviewInterface.getActivity();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if ("goToProductDetail".equals(action)) {
            // optString yields an empty string for a missing index, so a short array passes empty
            // codes rather than failing.
            if (args != null) {
                String commodityCode = args.optString(0);
                String supplierCode = args.optString(1);
                String flow = args.optString(2);
                goToProductDetail(commodityCode, supplierCode, flow);
                // Acknowledges with an empty payload after navigation has been started.
                callbackContext.success("");
            }
        } else if ("goBackFreeNessPay".equals(action)) {
            if (args != null) {
                String status = args.optString(0);
                goBackFreeNessPay(status);
                callbackContext.success("");
            }
        } else if("goToProductDetailTreaty".equals(action)){
            // Same as goToProductDetail, plus an activity code and a promotion id in positions 3
            // and 4.
            if(args!=null){
                String itemCode= args.optString(0);
                String storeCode = args.optString(1);
                String flow = args.optString(2);
                String activityCode = args.optString(3);
                String promotionId = args.optString(4);
                goToProductDetailTreaty(itemCode,storeCode,flow,activityCode,promotionId);
                callbackContext.success("");
            }
        } else if("goToProductDetailSrc".equals(action)){
            if(args!=null){
                String itemCode= args.optString(0);
                String storeCode = args.optString(1);
                String flow = args.optString(2);
                String src = args.optString(3);
                goToProductDetailSrc(itemCode,storeCode,flow,src);
                callbackContext.success("");
            }
        } else if("goToProductDetailTreatySrc".equals(action)){
            // Six positional arguments: item, store, flow, activity code, promotion id and src.
            if(args!=null){
                String itemCode= args.optString(0);
                String storeCode = args.optString(1);
                String flow = args.optString(2);
                String activityCode = args.optString(3);
                String promotionId = args.optString(4);
                String src = args.optString(5);
                goToProductDetailTreatySrc(itemCode,storeCode,flow,activityCode,promotionId,src);
                callbackContext.success("");
            }
        }
        return false;
    }

    /**
     * Delegates with an empty src, so both entry points share one implementation.
     */
    public void goToProductDetail(String commodityCode, String supplierCode, String flow) {
        goToProductDetailSrc(commodityCode,supplierCode,flow,"");
    }

    public void goToProductDetailSrc(String commodityCode, String supplierCode, String flow,String src) {
        SuningApplication.getInstance().getSaleService();
        // An empty or null supplier code reaches the bundle as a null extra rather than an empty
        // string.
        String supplier = TextUtils.isEmpty(supplierCode) ? null : supplierCode;
        IntentNavigator intentNavigator = new IntentNavigator(activity);
        Bundle data = new Bundle();
        data.putString("commodityCode", commodityCode);
        data.putString("supplierCode", supplier);

        intentNavigator.goToCommodityNew(data);
    }

    /**
     * Only status "1" acts: the activity finishes with result code 100 and the status as an extra.
     * Any other status, such as "0", leaves the activity open, though execute still acknowledges
     * success.
     */
    public void goBackFreeNessPay(String status) {
        if ("1".equals(status)) {
            Intent intent = new Intent();
            intent.putExtra("status", status);
            activity.setResult(100, intent);
            activity.finish();
        }
    }

    /**
     * Delegates with an empty src to goToProductDetailTreatySrc.
     */
    public void goToProductDetailTreaty(String itemCode, String storeCode, String flow, String activityCode, String promotionId) {
        goToProductDetailTreatySrc(itemCode,storeCode,flow,activityCode,promotionId,"");
    }

    public void goToProductDetailTreatySrc(String itemCode, String storeCode, String flow, String activityCode, String promotionId,String src) {
        SuningApplication.getInstance().getSaleService();
        // Mirrors goToProductDetailSrc: storeCode plays the supplier role and becomes null when
        // empty.
        String supplier = TextUtils.isEmpty(storeCode) ? null : storeCode;
        IntentNavigator intentNavigator = new IntentNavigator(activity);
        Bundle data = new Bundle();
        data.putString("commodityCode", itemCode);
        data.putString("supplierCode", supplier);

        intentNavigator.goToCommodityNew(data);

    }

    /**
     * Returns false until setClearTop has been called.
     */
    public boolean getClearTop() {
        return isNeedClearTop;
    }

    public void setClearTop(boolean isNeedClearTop) {
        this.isNeedClearTop = isNeedClearTop;
    }
}
