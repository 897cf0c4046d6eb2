/*
 * Static depth-first searches over a view tree, each returning the first match in pre-order (the
 * view itself, then its children in index order) or null. A view matches by the native-id tag read
 * through getNativeId, by a single class, or by any class in a list; findContentView is a separate
 * one-level check.
 */
package com.mivaro.mobile.mp.snmodule.common;

import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.mp.R;

import java.util.List;

import javax.annotation.Nullable;

public class FindViewUtil {
    /**
     * A null id never matches because equals(null) is false, so the search then returns null.
     */
    @Nullable
    public static View findView(View view, String id) {
        String nodeId = getNativeId(view);
        if (nodeId != null && nodeId.equals(id)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View find = findView(viewGroup.getChildAt(i), id);
                if (find != null) {
                    return find;
                }
            }
        }
        return null;
    }

    /**
     * 深度优先查找第一个是该Class实例的View（包括自身）。
     */
    @Nullable
    public static View findView(View view, Class tempClass) {
        if(tempClass.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View find = findView(viewGroup.getChildAt(i), tempClass);
                if (find != null) {
                    return find;
                }
            }
        }
        return null;
    }

    /**
     * 深度优先查找第一个是列表中任一Class实例的View（包括自身）。
     */
    @Nullable
    public static View findView(View view, List<Class> clazz) {
        if(isInstance(view, clazz)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View find = findView(viewGroup.getChildAt(i), clazz);
                if (find != null) {
                    return find;
                }
            }
        }
        return null;
    }

    /**
     * An empty list matches nothing, which makes the list search return null.
     */
    private static boolean isInstance(View view, List<Class> clazz){
        for(Class tempClass : clazz){
            if(tempClass.isInstance(view)){
                return true;
            }
        }
        return false;
    }

    /**
     * 真实内容的View取得方式：ViewGroup只有一个子View时返回该子View。
     */
    @Nullable
    public static View findContentView(View view) {
        // Views with zero or several children, and views that are not groups, give null.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            if(viewGroup.getChildCount() == 1){
                return viewGroup.getChildAt(0);
            }
        }
        return null;
    }

    @Nullable
    public static String getNativeId(View view) {
        // A null view gives an empty string, while a missing tag or one that is not a String gives
        // null.
        if (view == null){
            return "";
        }
        // The id lives in a view tag under the view_tag_native_id key, not in the Android view id.
        Object nativeId = view.getTag(R.id.view_tag_native_id);
        return nativeId instanceof String ? (String) nativeId : null;
    }
    
}
