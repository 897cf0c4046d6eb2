/*
 * RecyclerView that reads a maximum height from its layout attributes and caps its measured height
 * at that value; with no positive value set, it measures like a plain RecyclerView.
 */
package com.mivaro.mobile.microshop.pingou.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;

public class CanSetMaxHeightRecyclerView extends RecyclerView{

    private int maxHeight;

    public CanSetMaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CanSetMaxHeightRecyclerView);
        // Index 0 of the styleable is read as a layout dimension, so it may also yield the
        // negative MATCH_PARENT or WRAP_CONTENT constants, which fail the positive check in
        // onMeasure. The default is the field's initial 0.
        maxHeight = a.getLayoutDimension(0, maxHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            // AT_MOST lets the list be shorter than maxHeight but never taller. The parent's own
            // height spec is replaced, not combined with this one.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
