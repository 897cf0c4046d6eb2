package com.mivaro.mmds.observer;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mivaro.mmds.CollectUtil;
import com.mivaro.mmds.EventManager;
import com.mivaro.mmds.PageEvent;
import com.mivaro.mmds.callback.TouchCallbackHandler;
import com.mivaro.mmds.callback.TouchEventListener;
import com.mivaro.mmds.reflect.FieldUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Swaps each activity's Window.Callback for a proxy and reports down and up touches with pressure,
 * size, move count and the id of the view under the finger.
 */
public class ActivityEventMonitor extends ActivityObserver implements TouchEventListener {
    /**
     * key分隔符
     */
    private static String keySeparator = "%";

    /**
     * 活动窗口列表
     */
    private Map<String, Activity> activities = new HashMap<>();
    /**
     * Move事件计数器
     */
    private int moveCount = 0;

    /**
     * 定义构造函数
     *
     * @param type 类型
     */
    public ActivityEventMonitor(int type) {
        super(type);
    }

    /**
     * 将浮点数转换为整数，占用12位
     *
     * @param value 浮点值
     * @return 整数
     */
    private int toScaledInt(float value) {
        // 放大一千倍
        int valueInt = (int) (value * 1000);
        // 转换为整数，占用12位
        return valueInt > 4095 ? 4095 : valueInt;
    }

    /**
     * 按照坐标查找子视图
     *
     * @param rootView 根视图
     * @param xPos     屏幕横坐标
     * @param yPos     屏幕纵坐标
     * @return 坐标所在的最上层可见视图，未找到时为null
     */
    private View findViewAt(View rootView, int xPos, int yPos) {
        // 递归查找子视图
        if (rootView instanceof ViewGroup) {
            // 获取根节点
            ViewGroup viewGroup = (ViewGroup) rootView;
            // Children are searched last to first and depth first, so the topmost, deepest visible
            // view under the point wins.
            for (int i = viewGroup.getChildCount() - 1; i >= 0; --i) {
                // 获取子视图
                View view = viewGroup.getChildAt(i);
                // 查找视图
                View result = findViewAt(view, xPos, yPos);
                if (result != null) {
                    return result;
                }
            }
        }
        if (rootView != null && rootView.isShown()) {
            // 获取视图坐标
            int[] location = new int[2];
            rootView.getLocationOnScreen(location);
            // 获取视图范围
            Rect rect = new Rect();
            // The visible rect is in the root view's coordinates, so xPos and yPos must be
            // window-relative, as from MotionEvent.getX/getY.
            rootView.getGlobalVisibleRect(rect);
            if (rect.contains(xPos, yPos)) {
                // 坐标落在视图内
                return rootView;
            }
        }
        return null;
    }

    /**
     * 创建关键字
     *
     * @param view 对话框窗口
     * @param key  活动窗口关键字
     */
    private String buildKey(View view, String key) {
        // Window keys have the form "<activity key>%<root view hashCode>"; dispatchRecord splits
        // on the separator to find the activity.
        return key + keySeparator + view.hashCode();
    }

    /**
     * 钩取窗口事件
     *
     * @param window 活动窗口
     * @param key    活动窗口关键字
     */
    private void hookWindowCallback(Window window, String key) throws IllegalAccessException {
        if (window == null) {
            return;
        }
        Field mCallBackField = FieldUtils.getAccessibleField(Window.class, "mCallback", true);
        mCallBackField.setAccessible(true);
        Object callback = mCallBackField.get(window);
        // A callback that is already a proxy class is left alone, so a window is never wrapped
        // twice.
        if (callback != null && !Proxy.isProxyClass(callback.getClass())) {
            Object callbackProxy = Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(), new Class[]{Window.Callback.class}, new TouchCallbackHandler(callback, this, key));
            mCallBackField.set(window, callbackProxy);
        }
    }

    /**
     * 钩取窗口事件
     */
    private void hookWindows(String key) {
        try {
            for (View view : getRootViews()) {
                try {
                    // The field name that links a root view to its Window depends on SDK level;
                    // on 23 and below it is the synthetic outer-instance field.
                    Field ownerField = view.getClass().getDeclaredField((Build.VERSION.SDK_INT > 23 ? "mWindow" : "this$0"));
                    ownerField.setAccessible(true);
                    Object owner = ownerField.get(view);
                    if (owner instanceof Window) {
                        String dialogKey = buildKey(view, key);
                        hookWindowCallback((Window) owner, dialogKey);
                    }
                } catch (NoSuchFieldException ex) {
                    // 非窗口根视图，跳过
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 上报事件到事件中心
     *
     * @param key     关键字
     * @param eventIn 窗口事件
     * @param eventId 事件ID
     */
    private void reportEvent(String key, MotionEvent eventIn, int eventId) {
        // 创建记录
        long eventTime = eventIn.getEventTime();
        // The id starts at -1 and is filled in by dispatchRecord when a view is found. The event
        // id carries the number of moves in the gesture.
        PageEvent record = new PageEvent(eventTime, 1, eventIn.getAction(), -1, (int) eventIn.getRawX(), (int) eventIn.getRawY(), eventId);
        record.setPageKey(key);
        // 按压大小
        int size = toScaledInt(eventIn.getSize());
        record.setSize(size);
        // 按压压力度
        int pressure = toScaledInt(eventIn.getPressure());
        record.setPressure(pressure);
        // 按压坐标
        record.setX((int) eventIn.getX());
        record.setY((int) eventIn.getY());
        dispatchRecord(key, record);
    }

    /**
     * 上报事件记录
     *
     * @param key    关键字
     * @param record 事件记录
     */
    private void dispatchRecord(String key, PageEvent record) {
        // 提取事件所属页面对象
        String pageKey = key;
        // Splitting on "%" is safe as a regex, because "%" has no special meaning there.
        if (key.contains(keySeparator)) {
            pageKey = key.split(keySeparator)[0];
        }
        // 获取活动窗口
        Activity activity = activities.get(pageKey);
        // Events from unknown or finishing activities are dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // 提取事件所属视图对象
        View view = null;
        if (CollectUtil.isEnabled(32)) {
            // 按压视图ID
            if (key.contains(keySeparator)) {
                ArrayList<View> viewList = getRootViews();
                for (View rootView : viewList) {
                    // 获取窗口关键字
                    String viewKey = buildKey(rootView, pageKey);
                    // The window's root view is found by rebuilding each candidate key. If the
                    // window is gone, view stays null and the id stays -1.
                    if (key.equals(viewKey)) {
                        view = rootView;
                    }
                }
            } else {
                view = activity.getWindow().getDecorView();
            }
            // 查找视图
            view = findViewAt(view, record.getX(), record.getY());
            if (view != null) {
                record.setId(view.getId());
            }
        }
        // 是否上报记录
        if (record.getId() < 0 && record.getRawX() == 0 && record.getRawY() == 0) {
            return;
        }
        EventManager.getInstance().report(record);
    }

    /**
     * 获取所有窗口的根视图
     *
     * @return 视图列表
     */
    private ArrayList<View> getRootViews() {
        // 获取窗口管理器
        try {
            Class viewManagerClass = Class.forName("android.view.WindowManagerGlobal");
            Method getInstanceMethod = viewManagerClass.getDeclaredMethod("getInstance");
            Object viewManager = getInstanceMethod.invoke(null);
            Field viewField = viewManagerClass.getDeclaredField("mViews");
            viewField.setAccessible(true);
            Object views = viewField.get(viewManager);
            // Returns the framework's live list of root views, one per window in the process, or
            // null if reflection fails.
            return (ArrayList<View>) views;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 提取活动窗口关键字
     *
     * @param activity 活动窗口
     */
    private String activityKey(Activity activity) {
        return activity.toString();
    }

    @Override
    public void onActivityAttached(Activity activity) {
        try {
            String key = activityKey(activity);
            // The key is activity.toString(), so each activity instance is recorded and hooked
            // only once.
            if (activities.containsKey(key)) {
                return;
            }
            // 记录活动窗口
            activities.put(key, activity);
            // 钩取窗口事件
            hookWindowCallback(activity.getWindow(), key);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityDetached(Activity activity) {
        try {
            String key = activityKey(activity);

            if (activities.containsKey(key)) {
                activities.remove(key);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onMotionEvent(String key, MotionEvent event) {
        int eventId = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down starts a gesture and resets the move count. Moves are only counted, and up
                // reports the count; for example, down, five moves, up gives an up record with
                // event id 5.
                moveCount = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                ++moveCount;
                return;
            case MotionEvent.ACTION_UP:
                eventId = moveCount;
                break;
            // Cancel and pointer actions are ignored, and they do not reset the count.
            default:
                return;
        }
        // 上报事件
        reportEvent(key, event, eventId);
    }

    @Override
    public void onFocusChanged(String key, boolean hasFocus) {
        // Losing focus usually means another window, such as a dialog, has opened, so all root
        // windows are scanned and hooked under keys derived from this one.
        if (!hasFocus) {
            hookWindows(key);
        }
    }
}
