package com.mivaro.mmds;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mmds.hook.MotionRecordCreator;
import com.mivaro.mmds.hook.NoOpTouchListener;
import com.mivaro.mmds.hook.RecyclerTouchListener;
import com.mivaro.mmds.hook.ViewClickRecordCreator;
import com.mivaro.mmds.hook.ViewHierarchyWatcher;
import com.mivaro.mmds.reflect.FieldUtils;
import com.mivaro.mmds.viewhook.ChildViewHook;
import com.mivaro.mmds.viewhook.ViewList;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Puts the collecting proxies in front of the touch, item click and child listeners of the app's
 * views: every window's root view (through the window manager's view list) and the views added
 * below it later.
 */
public final class HookLauncher {

    /** Recycler views that already have the item listener. */
    private static final Map<View, Boolean> RECYCLERS = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());

    private HookLauncher() {
    }

    /** Hooks the current windows and every window added from now on. */
    @SuppressWarnings("unchecked")
    public static void launch() {
        try {
            Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
            Object global = globalClass.getDeclaredMethod("getInstance").invoke(null);
            Field viewsField = FieldUtils.getAccessibleField(globalClass, "mViews", true);
            if (viewsField == null) {
                return;
            }
            Object views = viewsField.get(global);
            if (views instanceof ViewList) {
                return;
            }
            ViewList viewList = new ViewList();
            if (views instanceof ArrayList) {
                for (Object view : (ArrayList<Object>) views) {
                    viewList.add(view);
                }
            }
            viewsField.set(global, viewList);
        } catch (Throwable e) {
            // Window hooking is not available on this system.
        }
    }

    /** Hooks the view and every view below it. */
    public static void hookView(View view) {
        if (view == null) {
            return;
        }
        try {
            hookListeners(view);
            if (view instanceof RecyclerView) {
                if (RECYCLERS.put(view, Boolean.TRUE) == null) {
                    ((RecyclerView) view).addOnItemTouchListener(new RecyclerTouchListener((RecyclerView) view));
                }
                return;
            }
            if (view instanceof AdapterView) {
                hookItemClicks((AdapterView<?>) view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                hookHierarchy(group);
                for (int i = 0; i < group.getChildCount(); i++) {
                    hookView(group.getChildAt(i));
                }
            }
        } catch (Throwable e) {
            // A view whose listeners can't be reached is left as it is.
        }
    }

    /** Hooks the views that were added under this one since it was last hooked. */
    public static void releaseView(View view) {
        hookView(view);
    }

    /** Whether the method declares the throwable's type, so that it may pass unwrapped. */
    public static boolean isDeclared(Method method, Throwable throwable) {
        for (Class<?> type : method.getExceptionTypes()) {
            if (type.isInstance(throwable)) {
                return true;
            }
        }
        return false;
    }

    private static void hookListeners(View view) throws Exception {
        Field infoField = FieldUtils.getAccessibleField(View.class, "mListenerInfo", true);
        if (infoField == null) {
            return;
        }
        Object info = infoField.get(view);
        if (info == null) {
            return;
        }
        Field touchField = FieldUtils.getAccessibleField(info.getClass(), "mOnTouchListener", true);
        if (touchField != null) {
            Object touch = touchField.get(info);
            if (touch == null || !Proxy.isProxyClass(touch.getClass())) {
                Object target = touch != null ? touch : new NoOpTouchListener();
                touchField.set(info, Proxy.newProxyInstance(View.class.getClassLoader(),
                        new Class[]{View.OnTouchListener.class}, new MotionRecordCreator(target)));
            }
        }
    }

    /** Item clicks of a list or grid: the item's view and position. */
    private static void hookItemClicks(AdapterView<?> adapterView) throws Exception {
        Field field = FieldUtils.getAccessibleField(AdapterView.class, "mOnItemClickListener", true);
        if (field == null) {
            return;
        }
        Object listener = field.get(adapterView);
        if (listener != null && !Proxy.isProxyClass(listener.getClass())) {
            field.set(adapterView, Proxy.newProxyInstance(View.class.getClassLoader(),
                    new Class[]{AdapterView.OnItemClickListener.class}, new ViewClickRecordCreator(listener)));
        }
    }

    private static void hookHierarchy(ViewGroup group) throws Exception {
        Field field = FieldUtils.getAccessibleField(ViewGroup.class, "mOnHierarchyChangeListener", true);
        if (field == null) {
            return;
        }
        Object listener = field.get(group);
        if (listener instanceof ViewHierarchyWatcher || (listener != null && Proxy.isProxyClass(listener.getClass()))) {
            return;
        }
        if (listener == null) {
            group.setOnHierarchyChangeListener(new ViewHierarchyWatcher());
        } else {
            group.setOnHierarchyChangeListener((ViewGroup.OnHierarchyChangeListener) Proxy.newProxyInstance(
                    View.class.getClassLoader(), new Class[]{ViewGroup.OnHierarchyChangeListener.class},
                    new ChildViewHook(listener)));
        }
    }
}
