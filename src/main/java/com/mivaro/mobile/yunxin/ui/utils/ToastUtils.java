/*
 * Shows toasts in three looks: a padded text view, and two variants that inflate the same layout
 * at different positions. All three go through the private showToast(Context, Toast). On API 25
 * that method hands off to show(), which wraps the toast's internal handler so exceptions raised
 * while its messages are dispatched are caught and logged. On other API levels, if the app's
 * notifications are disabled, it replaces the Toast class's static notification service with a
 * proxy before showing. Both paths reach hidden Toast members through reflection.
 */
package com.mivaro.mobile.yunxin.ui.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.mivaro.mobile.components.toast.ToasterUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ToastUtils {
    /**
     * 显示通用吐司
     */
    public static void showToast(Context context, int resId){
        // Ids of zero or less count as unset. A failed string lookup or an empty string is ignored
        // without logging.
        if (context == null || resId <= 0){
            return;
        }

        try {
            String message = context.getString(resId);
            if (TextUtils.isEmpty(message)){
                return;
            }
            showToast(context, message);
        } catch (Exception e) {
        }

    }

    /**
     * 显示通用吐司
     */
    public static void showToast(Context context, String message){
        if (TextUtils.isEmpty(message)){
            return;
        }

        showToast(context, createDefaultToast(context, message));
    }

    /**
     * 显示图片吐司
     */
    public static void showImageToast(Context context, String message){
        if (TextUtils.isEmpty(message)){
            return;
        }

        showToast(context, createImageToast(context, message));
    }

    /**
     * 显示弹窗样式吐司
     */
    public static void showDialogToast(Context context, String message){
        if (TextUtils.isEmpty(message)){
            return;
        }

        showToast(context, createDialogToast(context, message));
    }

    /**
     * Toast展示
     */
    private static void showToast(Context context, Toast toast) {
        // Only on API 25 is the handler-wrapping path in show() taken, and the service proxy below
        // is skipped.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1){
            show(context, toast);
            return;
        }


        // The proxy is installed only while notifications are disabled. Because sService is
        // static, it stays in place for every later toast in the process.
        if(!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            try {
                Method getService = Toast.class.getDeclaredMethod("getService");
                getService.setAccessible(true);
                // getService is static, so it is invoked with a null receiver. The object it
                // returns is the real service that the proxy forwards to.
                final Object iNotificationManager = getService.invoke(null);

                Class iNotificationManagerCls = Class.forName("android.app.INotificationManager");

                // Every call on the interface passes through this handler, which logs the method
                // name. For the two enqueue methods it overwrites the first argument with
                // "android", then forwards the call to the real service.
                Object iNotificationManagerProxy = Proxy.newProxyInstance(toast.getClass().getClassLoader(),
                        new Class[]{iNotificationManagerCls}, new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                //替换包名
                                SuningLog.e(this, method.getName());
                                if("enqueueToast".equals(method.getName()) ||
                                        "enqueueToastEx".equals(method.getName())){
                                    args[0] = "android";
                                }
                                return method.invoke(iNotificationManager, args);
                            }
                        });

                Field sService = Toast.class.getDeclaredField("sService");
                sService.setAccessible(true);
                sService.set(null, iNotificationManagerProxy); //替换系统的 sService

            } catch (Exception e) {
                // If any reflective step fails, the error is logged and the toast is still shown
                // by the line below.
                SuningLog.e("SuningToster", e.getMessage());
            }
        }

        toast.show();
    }



    /**
     * 创建弹窗样式吐司
     */
    private static Toast createDialogToast(Context context, String message){
        View rootView = LayoutInflater.from(context).inflate(R.layout.toast_robot_alteration_apply, null);
        TextView message_tv = (TextView) rootView.findViewById(R.id.message);
        ViewUtils.setViewText(message_tv, message);

        // Placed at the bottom centre, raised by dip2px(context, 200) pixels, with a short
        // duration.
        return createToast(context, rootView, Toast.LENGTH_SHORT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DimenUtils.dip2px(context, 200));

    }

    /**
     * 创建图片吐司
     */
    private static Toast createImageToast(Context context, String message){
        // Uses the same layout and text view as the dialog toast; the difference is that it is
        // centred with no offset.
        View rootView = LayoutInflater.from(context).inflate(R.layout.toast_robot_alteration_apply, null);

        TextView message_tv = (TextView) rootView.findViewById(R.id.message);
        ViewUtils.setViewText(message_tv, message);

        return createToast(context, rootView, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
    }


    /**
     * 创建通用吐司
     */
    private static Toast createDefaultToast(Context context, String message){
        TextView toastTextView = new TextView(context);
        toastTextView.setText(message);
        toastTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        toastTextView.setTextColor(Color.WHITE);
        // The padding is a dimension resource converted to pixels and applied equally on all four
        // sides.
        int paddingWidth = (int)toastTextView.getResources().getDimension(R.dimen.yx_android_public_space_36px);
        toastTextView.setPadding(paddingWidth, paddingWidth, paddingWidth, paddingWidth);
        toastTextView.setBackgroundResource(R.drawable.bg_toast_default);

        return createToast(context, toastTextView, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
    }

    /**
     * A Toast built with setView shows that custom view in place of the default text. The gravity
     * offsets are in pixels.
     */
    private static Toast createToast(Context context, View view, int duration, int gravity, int xOffset, int yOffset){
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(gravity, xOffset, yOffset);

        return toast;
    }

    /**
     * Within this class it is reached only from showToast on API 25. The toast's internal mTN
     * object runs its show and hide work through mHandler, and replacing that with a
     * ToasterHandler around the original keeps the same handling while catching exceptions during
     * dispatch. If any reflective step fails, the error is logged and the toast is not shown at
     * all.
     */
    public static void show(Context context, Toast toast) {
        try {
            //获取成员变量mTN
            Field mTNField = Toast.class.getDeclaredField("mTN");
            mTNField.setAccessible(true);
            Object mTNObj = mTNField.get(toast);
            //获取mTN中的mHandler对象
            Field mHandlerField = mTNField.getType().getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
            final Handler mHandler = (Handler) mHandlerField.get(mTNObj);
            //设置mHandler对象，使其指向自定义的Handler对象
            mHandlerField.set(mTNObj, new ToasterHandler(mHandler));

            // With notifications enabled the toast is shown directly; otherwise it is handed to
            // ToasterUtil.showNoPermissionToast.
            if(NotificationManagerCompat.from(context).areNotificationsEnabled()){
                toast.show();
            }else{
                ToasterUtil.showNoPermissionToast(toast);
            }
        } catch (Exception e) {
            SuningLog.e("ToastCompatApi25", e.getMessage());
        }
    }


    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread calling
     * show(). The wrapped handler is kept only as the target that handleMessage forwards to.
     */
    private static class ToasterHandler extends Handler {

        private Handler mHandler;

        public ToasterHandler(Handler handler) {
            mHandler = handler;
        }


        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                SuningLog.e("ToastCompatApi25", "dispatchMessage :: " + e.getMessage());
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // If the wrapped handler is null, messages are silently dropped.
            if (mHandler != null) {
                mHandler.handleMessage(msg);
            }
        }
    }
}
