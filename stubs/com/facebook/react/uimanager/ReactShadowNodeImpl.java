/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.uimanager;

import com.facebook.yoga.YogaMeasureFunction;

/** Layout node of one view: its context, measure function and default padding. */
public class ReactShadowNodeImpl implements ReactShadowNode<ReactShadowNodeImpl> {
    private ThemedReactContext mThemedContext;
    private YogaMeasureFunction mMeasureFunction;
    private final float[] mDefaultPadding = new float[Spacing.ALL + 1];
    private boolean mDirty = true;

    @Override
    public ThemedReactContext getThemedContext() {
        return mThemedContext;
    }

    @Override
    public void setThemedContext(ThemedReactContext themedContext) {
        mThemedContext = themedContext;
    }

    public void setMeasureFunction(YogaMeasureFunction measureFunction) {
        mMeasureFunction = measureFunction;
    }

    public YogaMeasureFunction getMeasureFunction() {
        return mMeasureFunction;
    }

    public void setDefaultPadding(int spacingType, float padding) {
        mDefaultPadding[spacingType] = padding;
    }

    public float getDefaultPadding(int spacingType) {
        return mDefaultPadding[spacingType];
    }

    public void markUpdated() {
        mDirty = true;
    }

    public void dirty() {
        mDirty = true;
    }

    public boolean isDirty() {
        return mDirty;
    }
}
