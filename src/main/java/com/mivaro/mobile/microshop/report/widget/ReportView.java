/*
 * Shows a two-tab "today / yesterday" switch. Each tab's view id is its index, and the first tab
 * starts selected. A click logs a statistics event for that tab, marks only the clicked child as
 * selected, and passes its id to the optional listener. Each tab is a text view that draws a
 * centred rounded indicator behind its text: an outline in the highlight color when selected and a
 * light filled shape otherwise.
 */
package com.mivaro.mobile.microshop.report.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import com.mivaro.mobile.microshop.R;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

public class ReportView extends LinearLayout implements View.OnClickListener {

    private OnReportClickListener reportClickListener;
    /**
     * The order of this array sets the tab ids and indexes: 0 is today and 1 is yesterday.
     */
    private static final int[] tabTitles = new int[]{R.string.act_today, R.string.act_yesterday};

    public ReportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTabs(context);
    }

    public interface OnReportClickListener {
        void onTabClick(int position);
    }

    private void initTabs(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        // A zero width with weight 1 gives every tab an equal share of the row width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        for (int i = 0; i < tabTitles.length; i++) {
            ReportTabView textView = new ReportTabView(context);
            textView.setText(context.getResources().getString(tabTitles[i]));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setSelected(i == 0);
            // The id equals the child index, which onClick relies on when it compares checkedId
            // with the loop index.
            textView.setId(i);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(this);
            addView(textView, params);
        }
    }

    @Override
    public void onClick(View v) {
        int checkedId = v.getId();
        switch (checkedId) {
            case 0:
                StatisticsTools.setClickEvent(String.valueOf(700001001));
                break;
            case 1:
                StatisticsTools.setClickEvent(String.valueOf(700001002));
                break;
            default:
                break;
        }
        // Selection is set by child index against the clicked id, so exactly one tab ends up
        // selected.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(checkedId == i);
        }
        if (reportClickListener != null) {
            reportClickListener.onTabClick(checkedId);
        }
    }

    /**
     * Shows a tab label over a rounded indicator whose look follows the selected state. Text color
     * and indicator style are both derived from isSelected.
     */
    private static final class ReportTabView extends AppCompatTextView {
        private final Paint paint;
        private final int borderWidth;
        private float indicatorWidth;
        private float cornerRadius;
        private final RectF indicatorRect;

        public ReportTabView(Context context) {
            super(context);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The border width is used both as the stroke width and as the top and bottom inset of
            // the indicator, so the stroke is not clipped at the view edges.
            borderWidth = getContext().getResources().getDimensionPixelSize(R.dimen.android_public_space_0_5dp);
            paint.setStrokeWidth(borderWidth);
            indicatorWidth = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_59dp);
            cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_15dp);
            indicatorRect = new RectF();
        }

        @Override
        public void setSelected(boolean selected) {
            // The text color follows the selected state. initTabs calls this too, so colors are
            // correct from the start.
            super.setSelected(selected);
            if (selected) {
                setTextColor(ActivityCompat.getColor(getContext(), R.color.color_fa163d));
            } else {
                setTextColor(ActivityCompat.getColor(getContext(), R.color.color_444444));
            }
        }


        @Override
        protected void onDraw(Canvas canvas) {
            // The indicator is centred horizontally. For a tab 300px wide and an indicator 177px
            // wide, left is (300 - 177) * 0.5 = 61.5. A tab narrower than the indicator gives a
            // negative left, and the shape runs past both edges.
            float left = (getMeasuredWidth() - indicatorWidth) * 0.5f;
            indicatorRect.set(left, borderWidth, left + indicatorWidth,
                    getMeasuredHeight() - borderWidth);

            if (isSelected()) {
                paint.setColor(ActivityCompat.getColor(getContext(), R.color.color_fa163d));
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRoundRect(indicatorRect, cornerRadius, cornerRadius, paint);
            } else {
                paint.setColor(ActivityCompat.getColor(getContext(), R.color.color_f9f9f9));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(indicatorRect, cornerRadius, cornerRadius, paint);
            }
            // The superclass draws last so the text is painted on top of the indicator.
            super.onDraw(canvas);
        }
    }
}
