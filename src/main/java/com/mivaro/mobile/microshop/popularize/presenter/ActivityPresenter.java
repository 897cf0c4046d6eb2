/*
 * Base presenter for an activity that runs network tasks and manages one loading dialog. execute
 * gives each task a ResultDispatcher, which forwards JSON object and JSON array results to the
 * overridable onJsonResult and onJsonArrayResult hooks, plus shared lifecycle callbacks that show
 * and dismiss the dialog according to each task's loading type. The activity is held weakly, and
 * showLoading does nothing when it is gone or finishing. The static resolvePriceText picks a
 * display price from three sources in turn, and later sources override earlier ones.
 */
package com.mivaro.mobile.microshop.popularize.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonArrayTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.custom.dialog.LoadingDialog;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.Utils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityPresenter<T extends SuningActivity> {
    /**
     * Weak, so a presenter still referenced by a running task does not keep the activity
     * reachable.
     */
    protected WeakReference<T> activityRef = null;
    /**
     * Created lazily on the first showLoading and reused afterwards. The back-press listener
     * passed on that first call is therefore the only one ever installed.
     */
    private LoadingDialog.LoadingController loadingDialog;

    /**
     * A new instance is made for each execute call and dispatches by task type. Tasks that are
     * neither kind produce no hook call.
     */
    private static class ResultDispatcher implements SuningNetTask.OnResultListener {

        public ActivityPresenter presenter;
        public ResultDispatcher(ActivityPresenter fragmentPresenter) {
            this.presenter = fragmentPresenter;
        }

        @Override
        public  <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (task instanceof SuningJsonTask) {
                presenter.onJsonResult((SuningJsonTask) task, result);
            } else if (task instanceof SuningJsonArrayTask) {
                presenter.onJsonArrayResult((SuningJsonArrayTask) task, result);
            }
        }
    }

    /**
     * Loading type 0 shows no dialog on start. Type 2 leaves the dialog up when the task finishes,
     * so something else must dismiss it. A cancel dismisses it for every type.
     */
    private SuningNetTask.LifecycleCallbacks lifecycleCallbacks = new SuningNetTask.LifecycleCallbacks() {
        @Override
        public <T> void onStart(SuningNetTask<T> task) {
            if (task.getLoadingType() == 0) {
                return;
            }
            showLoading(task.isLoadingCancelable());
        }

        @Override
        public <T> void onCanceled(SuningNetTask<T> task) {
            dismissLoading();
        }

        @Override
        public <T> void onFinished(SuningNetTask<T> task) {
            if (task.getLoadingType() == 2) {
                return;
            }
            dismissLoading();
        }
    };

    public ActivityPresenter(T fragment) {
        activityRef = new WeakReference<>(fragment);
    }

    /**
     * The default back-press handling logs and dismisses the dialog. It takes effect only if this
     * call is the one that creates the dialog.
     */
    public void showLoading(boolean cancelable) {
        showLoading(cancelable, new LoadingDialog.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                SuningLog.i("BaseFragmentPresenter", "onBackPressed");
                dismissLoading();
            }
        });
    }

    /**
     * Returns without showing anything when the activity has been collected or is finishing.
     * Cancelability is reapplied on every call, even when the dialog already exists.
     */
    public void showLoading(boolean cancelable, LoadingDialog.OnBackPressedListener listener) {
        T t = activityRef.get();
        if (t == null || t.isFinishing()) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingController();
            loadingDialog.setOnBackPressedListener(listener);
        }
        loadingDialog.getDialog().setCancelable(cancelable);
        loadingDialog.show(t.getFragmentManager());
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A null task is ignored. Every task shares the single lifecycleCallbacks instance and so
     * drives the same dialog, so overlapping tasks can close each other's loading display.
     */
    public final <T> void execute(SuningNetTask<T> task) {
        if (task != null) {
            task.setOnResultListener(new ResultDispatcher(this));
            task.setLifecycleCallbacks(lifecycleCallbacks);
            task.execute();
        }
    }

    /**
     * Empty hooks that subclasses override to handle results; by default responses are dropped.
     */
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {

    }

    public void onJsonArrayResult(SuningJsonArrayTask task, SuningNetResult result) {

    }

    /**
     * Example: a price of "99" with a type "1" coupon text of "10" becomes 89, built into styled
     * text. A batch after-coupon price then replaces that, and a third-party price replaces both.
     * productController.getCouponItems() must return a non-null map.
     */
    public static CharSequence resolvePriceText(Context context, String priceText, String supplierCode, String commodityCode,
                                                HomeProductController productController){
        CharSequence finalPrice = priceText;
        HomeCouponItemInfoBean itemInfoBean = productController.getCouponItems().get(commodityCode);
        if (itemInfoBean != null) {
            String couponShowType = itemInfoBean.getCouponShowType();
            if (TextUtils.equals("1", couponShowType)
                    || TextUtils.equals("2", couponShowType)) {
                // Subtracts only when the price is strictly greater than the coupon amount. A
                // coupon equal to or above the price leaves the original text.
                if (!TextUtils.isEmpty(itemInfoBean.getCouponText())
                        && !TextUtils.isEmpty(priceText)
                        && Utils.parseFloatSafe(priceText) > Utils.parseFloatSafe(itemInfoBean.getCouponText())) {
                    BigDecimal discountedPrice = Utils.toBigDecimalSafe(priceText)
                            .subtract(Utils.toBigDecimalSafe(itemInfoBean.getCouponText()));
                    finalPrice = CommodityLabelSpans.buildStatusPriceTextB(context, String.valueOf(discountedPrice), 6);
                }
            }
        }
        //优惠券批量查询价
        ConcurrentHashMap summaryCouponsMap = productController.getSummaryCouponMap();
        // Both lookup maps are keyed by commodity code plus the supplier code padded by
        // Utils.padTo10Digits. This source needs show type "1" or "2" and a positive after-coupon
        // price that differs from priceText. It yields a plain string, replacing any styled text
        // built above.
        if (summaryCouponsMap != null && summaryCouponsMap.size() != 0) {
            CommodityCoupon commodityCoupon = (CommodityCoupon) summaryCouponsMap.get(commodityCode + Utils.padTo10Digits(supplierCode));
            if (commodityCoupon != null
                    && commodityCoupon.getCouponData() != null
                    && !TextUtils.isEmpty(commodityCoupon.getCouponData().getCouponShowType())
                    && (TextUtils.equals(commodityCoupon.getCouponData().getCouponShowType(), "1")
                    || TextUtils.equals(commodityCoupon.getCouponData().getCouponShowType(), "2"))
                    && !TextUtils.isEmpty(commodityCoupon.getCouponData().getAfterCouponPrice())
                    && Utils.parseFloatSafe(commodityCoupon.getCouponData().getAfterCouponPrice()) > 0.0f
                    && !Utils.isFloatEqual(priceText, commodityCoupon.getCouponData().getAfterCouponPrice())
            ) {
                finalPrice = Utils.toBigDecimalSafe(commodityCoupon.getCouponData().getAfterCouponPrice()).toString();
            }
        }
        //第三方券查询价格
        ConcurrentHashMap priceInfoMap = productController.getThirdCouponMap();
        // Checked last, so a non-empty third-party price overrides both earlier results.
        if (priceInfoMap != null && priceInfoMap.size() != 0) {
            PriceInfoBean priceInfoBean = (PriceInfoBean) priceInfoMap.get(commodityCode + Utils.padTo10Digits(supplierCode));
            if (priceInfoBean != null && !TextUtils.isEmpty(priceInfoBean.getPrice())) {
                finalPrice = priceInfoBean.getPrice();
            }
        }
        return finalPrice;
    }
}
