/*
 * Small static view and list helpers for the search screens.
 */
package com.mivaro.mobile.microshop.category.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ViewUtils2 {

    public static View inflate2(ViewGroup container, int layoutId) {
        // attachToRoot is false, so the view gets the container's layout params, but the caller
        // must add it to a parent.
        return LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
    }

    public static <T> List<T> nonNullList(List<T> list) {
        // A null list becomes a new empty ArrayList; a non-null list is returned as the same
        // instance.
        return list == null ? new ArrayList<T>() : list;
    }

    public static <O> boolean isListEmpty(List<O> list) {
        return list == null || list.isEmpty();
    }

    public static void setVisibility(View view, int visibility) {
        view = requireNonNull(view);
        // A null view throws NullPointerException. The setter is skipped when the visibility
        // already matches.
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    private static <T> T requireNonNull(T object) {
        return Objects.requireNonNull(object, "refrence is null");
    }
}
