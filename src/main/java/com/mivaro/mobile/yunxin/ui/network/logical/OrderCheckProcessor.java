package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.OrderCheckEntitiy;
import com.mivaro.mobile.yunxin.ui.network.task.OrderCheckTask;

/**
 * 订单核对卡片的修改确认；请求失败时回调 null
 */
public class OrderCheckProcessor {

    private static final String TAG = "OrderCheckProcessor";
    private Context context;
    private OrderCheckListener listener;

    public interface OrderCheckListener {
        void onResult(OrderCheckEntitiy result);
    }

    public OrderCheckProcessor(Context context) {
        this.context = context;
    }

    /**
     * @param modifyDto 卡片里的修改参数
     */
    public void post(String modifyDto, OrderCheckListener listener) {
        this.listener = listener;
        OrderCheckTask task = new OrderCheckTask(context);
        task.setParams(modifyDto);
        task.setOnResultListener(onResultListener);
        SuningLog.i(TAG, "_fun#post:task = " + task);
        task.execute();
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (listener == null) {
                return;
            }
            if (result != null && result.isSuccess() && result.getData() instanceof OrderCheckEntitiy) {
                listener.onResult((OrderCheckEntitiy) result.getData());
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                listener.onResult(null);
            }
        }
    };
}
