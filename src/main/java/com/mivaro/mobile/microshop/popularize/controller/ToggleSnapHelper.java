/*
 * PagerSnapHelper with a public switch: while disableSnap is true, calculateDistanceToFinalSnap
 * reports zero on both axes instead of the distance the parent computes.
 */
package com.mivaro.mobile.microshop.popularize.controller;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ToggleSnapHelper extends androidx.recyclerview.widget.PagerSnapHelper {

    public boolean disableSnap = false;

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        if (disableSnap) {
            return new int[]{0, 0};
        }
        return super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }
}
