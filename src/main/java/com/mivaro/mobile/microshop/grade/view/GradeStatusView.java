/*
 * Compound view showing a status label, icon and range that come only from XML attributes and are
 * bound once when the view is built.
 */
package com.mivaro.mobile.microshop.grade.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;

public class GradeStatusView extends LinearLayout{
    private TextView statusTextView;
    private ImageView statusIconView;
    private TextView statusRangeView;

    private Drawable statusDrawable;
    private String statusText;
    private String statusRange;

    public GradeStatusView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GradeStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(
                attrs,
                R.styleable.GradeStatusView,
                defStyleAttr,
                0);
        // Attributes are fetched by raw position in the GradeStatusView styleable, in a different
        // order from GradeLevelView, so each index must match that styleable's attribute order.
        statusDrawable = array.getDrawable(1);
        statusText = array.getString(0);
        statusRange = array.getString(2);
        // Recycling comes only after all three values are copied out, since the TypedArray may be
        // reused once recycled.
        array.recycle();

        View v = LayoutInflater.from(context).inflate(R.layout.layout_grade_status, this);
        // findViews has to run before bindData, which uses the three view fields.
        findViews(v);
        bindData();
    }

    private void findViews(View v) {
        statusTextView = (TextView)v.findViewById(R.id.iv_level_status);
        statusIconView = (ImageView)v.findViewById(R.id.iv_level_status_icon);
        statusRangeView = (TextView)v.findViewById(R.id.iv_level_status_range);
    }

    private void bindData(){
        // A missing drawable leaves the layout's own icon, and null text shows as empty.
        if(statusDrawable != null){
            statusIconView.setImageDrawable(statusDrawable);
        }

        statusTextView.setText(statusText);

        statusRangeView.setText(statusRange);
    }
}
