/*
 * Presenter for the camera live-push screen, built on BasePresenter with an attached MView. It
 * chooses a beauty filter configuration for the active streamer type. It reports the start and end
 * of a live room to the server through two use cases, and it copies a watch link to the clipboard.
 * Every method first calls PatchProxy.proxy and returns early, with the proxy's result where one
 * is expected, when that result is supported.
 */
package com.mivaro.xiaopai.suningpush.livepush.camera;

import android.arch.lifecycle.Lifecycle;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;

import com.selterel.base.mvp.BasePresenter;
import com.selterel.base.mvp.base.MvpView;
import com.selterel.coreviews.dialog.ToastUtil;
import com.selterel.streamproxy.config.BeautyType;
import com.selterel.streamproxy.config.FilterConfig;
import com.selterel.streamproxy.config.StreamerType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.xiaopai.suningpush.splash.service.usecase.StartLiveUseCase;
import com.mivaro.xiaopai.suningpush.splash.service.usecase.StopLiveUseCase;

import java.util.ArrayList;
import java.util.List;

public class CameraLivePresenter  extends BasePresenter<CameraLivePresenter.MView> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /*************************************************************************************************************
     *
     *    实例化UseCase，只需要声明即可
     *
     **********************************************************************************************************/
    private StopLiveUseCase stopLiveUseCase = new StopLiveUseCase(this);  // 修改房间状态为结束
    /**
     * Both use cases receive this presenter in their constructors and are created together with
     * it. startLive and stopLive can therefore call them without any setup step.
     */
    private StartLiveUseCase startLiveUseCase = new StartLiveUseCase(this);  // 修改房间状态为开始直播


    /**
     * The lifecycle and view go to BasePresenter, which supplies the getView and isViewAttached
     * used by copyLiveUrl.
     */
    public CameraLivePresenter(@NonNull Lifecycle lifecycle, @NonNull MView mView) {
        super(lifecycle, mView);
    }


    /**
     * 获取美颜效果
     * @param isBeauty  是否需要美颜
     * @param type 推流器类型
     */
    public FilterConfig getBeautyConfig(boolean isBeauty, StreamerType type){
        // The boolean is boxed as a Byte holding 1 or 0 for the proxy's argument array, while the
        // parameter type list still declares boolean.class.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isBeauty ? (byte) 1 : (byte) 0), type}, this, changeQuickRedirect, false, 37624, new Class[]{boolean.class,StreamerType.class}, FilterConfig.class);
        if (result.isSupported) {
            return (FilterConfig) result.result;
        }
        // With beauty off, the result is a closed filter with null name, path and adjusters,
        // whatever the streamer type.
        if(!isBeauty) return new FilterConfig(BeautyType.TYPE_FILTER_CLOSE, null, null, null);
        FilterConfig filterConfig = null;
        // The SUNING streamer gets a named filter tuned by five adjusters. For example, isBeauty
        // true with SUNING yields TYPE_FILTER_1 with Beauty Level 2, Luminance 60, Power 45, Mixed
        // SoftLight 90 and Mixed Saturate 75.
        if(type == StreamerType.SUNING) {
            List<FilterConfig.Adjuster> adjuster = new ArrayList<>();
            adjuster.add(new FilterConfig.Adjuster("Beauty Level", 2));
            adjuster.add(new FilterConfig.Adjuster("Luminance", 60));
            adjuster.add(new FilterConfig.Adjuster("Power", 45));
            adjuster.add(new FilterConfig.Adjuster("Mixed SoftLight", 90));
            adjuster.add(new FilterConfig.Adjuster("Mixed Saturate", 75));
            filterConfig = new FilterConfig(BeautyType.TYPE_FILTER_1, "Skin Beauty Simple", "", adjuster);
        }else if(type == StreamerType.TXC){
            // TXC uses the three-number constructor instead of adjusters. Any other streamer type
            // leaves filterConfig null, so callers receive null when beauty is on.
            filterConfig = new FilterConfig(BeautyType.TYPE_FILTER_1, 5, 5,5);
        }
        return filterConfig;
    }


    /**
     * 通知服务器，房间状态修改为 开始直播
     */
    public void startLive(String recordId, StartLiveUseCase.Callback callback){
        if (PatchProxy.proxy(new Object[]{recordId,callback}, this, changeQuickRedirect, false, 37625, new Class[]{String.class,StartLiveUseCase.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The request wraps only recordId. The outcome reaches the caller through the callback,
        // not through a return value.
        startLiveUseCase.execute(new StartLiveUseCase.Req(recordId), callback);
    }

    /**
     * 推流结束时，服务器接口通知房间状态修改成 结束
     */
    public void stopLive(String recordId, StopLiveUseCase.Callback callback){
        if (PatchProxy.proxy(new Object[]{recordId,callback}, this, changeQuickRedirect, false, 37626, new Class[]{String.class,StopLiveUseCase.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same pattern as startLive, but through the stop use case and its own Req and Callback
        // types.
        stopLiveUseCase.execute(new StopLiveUseCase.Req(recordId), callback);
    }

    /**
     * 复制直播地址
     */
    public void copyLiveUrl(String url){
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 37627, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The clipboard service is reached through the view's Context, so with no attached view
        // nothing is copied and no toast is shown.
        if (getView() == null || !isViewAttached()) return;
        ClipboardManager myClipboard = (ClipboardManager) getView().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // If the service lookup yields null, the method returns without copying or showing the
        // toast.
        if(myClipboard == null) return;
        ClipData myClip = ClipData.newPlainText("Label", url);
        // The plain-text clip replaces whatever the primary clip held before. The success toast
        // follows only after this call.
        myClipboard.setPrimaryClip(myClip);
        ToastUtil.show("观看链接复制成功！");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37628, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // All teardown is delegated to BasePresenter; the use cases get no separate release here.
        super.onDestroy();
    }

    /**
     * View contract for this presenter. On top of MvpView it adds onForceStop, which takes a
     * message string.
     */
    public interface MView extends MvpView {
        /**
         * 强行停止直播
         */
        void onForceStop(String msg);
    }

}
