/*
 * Handles the stop-explaining action for a product by passing the product code, provider code and
 * explain status to UpdateExplainStatusUseCase. On success it calls onStopGoodsExplain on the
 * attached MView, and on error it shows the message as a toast. The use case is built once in the
 * constructor and reused for every call.
 */
package com.mivaro.xiaopai.suningpush.livepush.shop;

import android.arch.lifecycle.Lifecycle;
import android.support.annotation.NonNull;

import com.selterel.base.mvp.BasePresenter;
import com.selterel.base.mvp.base.MvpView;
import com.selterel.coreviews.dialog.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.xiaopai.suningpush.splash.service.usecase.UpdateExplainStatusUseCase;

public class GoodsRecommendPresenter extends BasePresenter<GoodsRecommendPresenter.MView> {
    /**
     * When this is non-null, PatchProxy.proxy can report a call as supported, and the method then
     * returns at once instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private UpdateExplainStatusUseCase updateExplainStatusUseCase;

    public interface MView extends MvpView {
        void onStopGoodsExplain();
    }

    public GoodsRecommendPresenter(@NonNull Lifecycle lifecycle, @NonNull MView view) {
        super(lifecycle, view);
        // The use case is created once per presenter and receives the presenter, so every
        // stopGoodsExplain call goes through this same instance.
        updateExplainStatusUseCase = new UpdateExplainStatusUseCase(this);
    }

    /***
     * 停止讲解
     */
    public void stopGoodsExplain(String productCode, String providerCode, String explainStatus) {
        if (PatchProxy.proxy(new Object[]{productCode, providerCode, explainStatus}, this, changeQuickRedirect, false, 37738, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The three strings are wrapped unchanged in a Req, so the status that is sent is whatever
        // the caller supplies.
        updateExplainStatusUseCase.execute(new UpdateExplainStatusUseCase.Req(productCode, providerCode, explainStatus), new UpdateExplainStatusUseCase.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37739, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The callback may arrive after the view has detached, and these checks keep the
                // result from reaching a view that is gone.
                if (getView() != null && isViewAttached()) {
                    getView().onStopGoodsExplain();
                }
            }

            @Override
            public void onError(String msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 37740, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On failure only the message is shown, so the view keeps its current product and
                // the host can tap again.
                ToastUtil.show(msg);
            }
        });
    }

}
