/*
 * Compound view that shows a level icon, name and range taken only from XML attributes. The
 * constructor reads the attributes, inflates its layout into itself, finds the child views and
 * binds the values once.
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

public class GradeLevelView extends LinearLayout{
    private ImageView levelIconView;
    private TextView levelTextView;
    private TextView levelRangeView;

    private Drawable levelDrawable;
    private String levelText;
    private String levelRange;

    public GradeLevelView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GradeLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(
                attrs,
                R.styleable.GradeLevelView,
                defStyleAttr,
                0);
        // Values are read by raw position in the styleable array, so adding or renaming attributes
        // in that styleable can shift what each index returns.
        levelDrawable = array.getDrawable(0);
        levelText = array.getString(2);
        levelRange = array.getString(1);
        array.recycle();

        // Passing this as root attaches the layout to this view; findViews must run before
        // bindData, which uses its fields.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_grade_level, this);
        findViews(v);
        bindData();
    }

    private void findViews(View v) {
        levelIconView = (ImageView)v.findViewById(R.id.iv_level_icon);

        levelTextView = (TextView)v.findViewById(R.id.iv_level_text);

        levelRangeView = (TextView)v.findViewById(R.id.iv_level_range);
    }

    private void bindData(){
        // Without a drawable attribute the icon keeps the layout's image, and null text shows as
        // empty.
        if(levelDrawable != null){
            levelIconView.setImageDrawable(levelDrawable);
        }

        levelTextView.setText(levelText);

        levelRangeView.setText(levelRange);
    }
}
