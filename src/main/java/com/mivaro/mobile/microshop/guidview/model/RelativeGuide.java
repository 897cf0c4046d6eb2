/*
 * Places a tip layout beside a highlight. createView inflates layoutId into the parent and runs
 * the two inflate hooks. It then computes margins from the highlight's rect and the chosen side,
 * lets adjustMargins alter them, and adds them to the view's FrameLayout params. gravity picks the
 * side and offset sets the gap. highLight and layoutId must be set before createView is called.
 */
package com.mivaro.mobile.microshop.guidview.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.guidview.core.GuideManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RelativeGuide {
    @LimitGravity
    public int gravity;
    public int offset;
    public HighLight highLight;
    public int layoutId;

    /**
     * The cast assumes the parent generates FrameLayout.LayoutParams; any other params type throws
     * ClassCastException. The hooks run before margins are computed, so they see the view without
     * positioning.
     */
    public final View createView(ViewGroup parent, GuideManager controller) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        onViewInflated(view);
        onGuideInflated(view, controller);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();

        MarginInfo marginInfo = computeMargins(gravity, parent, view);
        SuningLog.e(marginInfo.toString());
        // adjustMargins runs between computing and applying, so a subclass can change marginInfo
        // in place and its changes are what gets applied.
        adjustMargins(marginInfo, parent, view);

        // Gravity replaces the layout's own value, but margins are added, so margins declared in
        // the layout XML stay as an extra shift.
        params.gravity = marginInfo.gravity;
        params.leftMargin += marginInfo.leftMargin;
        params.topMargin += marginInfo.topMargin;
        params.rightMargin += marginInfo.rightMargin;
        params.bottomMargin += marginInfo.bottomMargin;
        view.setLayoutParams(params);

        return view;
    }

    /**
     * The rect is taken relative to the parent. For LEFT the view is anchored to the parent's
     * right edge: with parent width 1080, rect.left 600 and offset 20, rightMargin = 1080 - 600 +
     * 20 = 500, so the view's right edge lands at 580, 20px left of the highlight. TOP does the
     * same vertically from the bottom edge. NO_GRAVITY, or any other value, leaves every margin
     * and the gravity at 0.
     */
    private MarginInfo computeMargins(int gravity, ViewGroup parent, View view) {
        MarginInfo marginInfo = new MarginInfo();
        RectF rectF = highLight.getRect(parent);
        switch (gravity) {
            case Gravity.LEFT:
                marginInfo.gravity = Gravity.RIGHT;
                marginInfo.rightMargin = (int) (parent.getWidth() - rectF.left + offset);
                marginInfo.topMargin = (int) rectF.top;
                break;
            case Gravity.TOP:
                marginInfo.gravity = Gravity.BOTTOM;
                marginInfo.bottomMargin = (int) (parent.getHeight() - rectF.top + offset);
                marginInfo.leftMargin = (int) rectF.left;
                break;
            case Gravity.RIGHT:
                // RIGHT and BOTTOM keep gravity 0 and push from the left or top edge; for example,
                // rect.right 400 and offset 20 give leftMargin 420.
                marginInfo.leftMargin = (int) (rectF.right + offset);
                marginInfo.topMargin = (int) rectF.top;
                break;
            case Gravity.BOTTOM:
                marginInfo.topMargin = (int) (rectF.bottom + offset);
                marginInfo.leftMargin = (int) rectF.left;
                break;
            default:
                break;
        }

        return marginInfo;
    }

    /**
     * Empty hook called right after inflation and before onGuideInflated.
     */
    @Deprecated
    protected void onViewInflated(View view) {

    }

    /**
     * Empty hook that also receives the controller, for wiring views such as buttons to the guide.
     */
    protected void onGuideInflated(View view, GuideManager controller) {

    }

    /**
     * Empty hook; whatever it writes into marginInfo is applied by createView.
     */
    protected void adjustMargins(MarginInfo marginInfo, ViewGroup parent, View view) {

    }

    /**
     * Restricts gravity to the four sides or NO_GRAVITY for lint checks only; source retention
     * means nothing is checked at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Gravity.LEFT, Gravity.TOP, Gravity.RIGHT, Gravity.BOTTOM, Gravity.NO_GRAVITY})
    @interface LimitGravity {
    }

    /**
     * Result of computeMargins. Its margins are added to the view's params, while its gravity
     * overwrites theirs.
     */
    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
        public int gravity;

        @Override
        public String toString() {
            return "MarginInfo{" +
                    "leftMargin=" + leftMargin +
                    ", topMargin=" + topMargin +
                    ", rightMargin=" + rightMargin +
                    ", bottomMargin=" + bottomMargin +
                    ", gravity=" + gravity +
                    '}';
        }
    }
}
