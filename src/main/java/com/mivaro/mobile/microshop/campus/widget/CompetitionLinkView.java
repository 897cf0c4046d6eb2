/*
 * Shows three competition stages, each with a name and a date range, and can style one of them as
 * selected. Callers set the ranges with the three setters, choose a stage with setSelectedIndex
 * and then call refreshTabs. Selection alone changes no view, and every style change is applied by
 * refreshTabs.
 */
package com.mivaro.mobile.microshop.campus.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.base.util.DisplayUtils;
import com.mivaro.mobile.microshop.R;

public class CompetitionLinkView extends LinearLayout {
    private TextView timeView1;
    private TextView timeView2;
    private TextView timeView3;
    private TextView nameView1;
    private TextView nameView2;
    private TextView nameView3;
    private int selectedIndex = 0;// 0:未选中 1~3:选中的标签

    public CompetitionLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.campus_competition_link_view, this);
        timeView1 = findViewById(R.id.time1);
        timeView2 = findViewById(R.id.time2);
        timeView3 = findViewById(R.id.time3);
        nameView1 = findViewById(R.id.name1);
        nameView2 = findViewById(R.id.name2);
        nameView3 = findViewById(R.id.name3);
    }

    /**
     * Setters and tabs pair by number: time1 with name1 and index 1, and so on.
     */
    public void setTime1Range(String start, String end) {
        timeView1.setText(formatRange(start, end));
    }

    public void setTime2Range(String start, String end) {
        timeView2.setText(formatRange(start, end));
    }

    public void setTime3Range(String start, String end) {
        timeView3.setText(formatRange(start, end));
    }

    /**
     * Needs both strings to start with a yyyy-MM-dd date: "yyyy-MM-dd..." and "yyyy-MM-dd..." give
     * "yyyy.MM.dd-MM.dd", the end keeping only month and day. Null or shorter input gives an empty
     * text.
     */
    private String formatRange(String start, String end) {
        if (start == null || end == null || start.length() < 10 || end.length() < 10) {
            return "";
        }
        return start.substring(0, 10).replace('-', '.') + "-" + end.substring(5, 10).replace('-', '.');
    }

    public void setSelectedIndex(int selectedIndex) {
        // Only stores the index; refreshTabs must be called for the tabs to change.
        if (selectedIndex == this.selectedIndex) {
            return;
        }
        // Any value outside 1 to 3, negatives included, clears the selection to 0, so no tab is
        // drawn as selected.
        if (selectedIndex == 1 || selectedIndex == 2 || selectedIndex == 3) {
            this.selectedIndex = selectedIndex;
            return;
        }
        this.selectedIndex = 0;
    }

    public void refreshTabs() {
        // Each tab is restyled on every call, so a tab that lost the selection returns to the
        // plain style.
        updateTabStyle(nameView1, timeView1, 1);
        updateTabStyle(nameView2, timeView2, 2);
        updateTabStyle(nameView3, timeView3, 3);
    }

    private void updateTabStyle(TextView nameView, TextView timeView, int i) {
        // With selectedIndex 0 this is false for all three tabs.
        boolean selected = i == selectedIndex;
        nameView.setTextColor(Color.parseColor(selected ? "#ffffff" : "#b685db"));
        nameView.setTextSize(selected ? 18 : 16);
        nameView.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
        timeView.setTextColor(Color.parseColor(selected ? "#ffffff" : "#b685db"));
        timeView.setTextSize(selected ? 12 : 11);
        if (nameView.getParent() instanceof LinearLayout) {
            LinearLayout tabLayout = (LinearLayout) nameView.getParent();
            // The selected tab's parent gets 2 dp of top padding instead of 3; left, right and
            // bottom padding stay unchanged.
            int paddingTop = DisplayUtils.dip2px(getContext(), selected ? 2.0f : 3.0f);
            tabLayout.setPadding(tabLayout.getPaddingLeft(), paddingTop,
                    tabLayout.getPaddingRight(), tabLayout.getPaddingBottom());
        }
        if (timeView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            // A more negative top margin, -3 dp instead of -2, pulls the selected time text closer
            // to its larger bold name.
            int topMargin = DisplayUtils.dip2px(getContext(), selected ? -3.0f : -2.0f);
            ((LinearLayout.LayoutParams) timeView.getLayoutParams()).topMargin = topMargin;
        }
    }
}
