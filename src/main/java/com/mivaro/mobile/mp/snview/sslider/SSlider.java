/*
 * Wraps a seek bar and a text label so that a double range from min to max, cut into steps, maps
 * onto the seek bar's integer progress. Setting min, max or step recomputes the step count and the
 * seek bar maximum, then moves the thumb to the stored value; setting the value only moves the
 * thumb. toRealProgress converts a progress position back into a value, and updateShowValue
 * refreshes the label and the value that getValue returns.
 */
package com.mivaro.mobile.mp.snview.sslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.mivaro.mobile.mp.R;

import javax.annotation.Nullable;

public class SSlider extends RelativeLayout {

    private static int DEFAULT_TOTAL_STEPS = 128;

    private double mMinValue = 0;
    private double mMaxValue = 0;
    private double mValue = 0;
    /**
     * Last value written to the label and returned by getValue, so it follows drags as well as
     * setValue.
     */
    private double mShowValue = 0;
    private double mStep = 0;
    /**
     * Fallback step that getStepValue uses whenever mStep is not positive; updateAll recomputes it
     * only while mStep is exactly 0.
     */
    private double mStepCalculated = 0;
    private AppCompatSeekBar seekBar;
    private TextView seekBarValue;

    public SSlider(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this layout lets the findViewById calls below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.smp_view_sslider, this, true);
        seekBar = (AppCompatSeekBar) findViewById(R.id.seek_bar);
        seekBarValue = (TextView) findViewById(R.id.seek_bar_value);
    }

    public void setShowValue(boolean showValue) {
        seekBarValue.setVisibility(showValue ? View.VISIBLE : View.GONE);
    }

    public void setMaxValue(double maxValue) {
        mMaxValue = maxValue;
        updateAll();
    }

    public void setMinValue(double minValue) {
        mMinValue = minValue;
        updateAll();
    }

    public void setValue(double value) {
        mValue = value;
        updateValue();
    }

    public void setStep(double step) {
        mStep = step;
        updateAll();
    }

    /**
     * The last position returns max exactly because getTotalSteps rounds up. With min 0, max 10
     * and step 3 there are 4 positions, and position 4 gives 10 rather than 12.
     */
    public double toRealProgress(int progress) {
        if (progress == seekBar.getMax()) {
            return mMaxValue;
        }
        return (progress * getStepValue()) + mMinValue;
    }

    private void updateAll() {
        // Without an explicit step, split the range into DEFAULT_TOTAL_STEPS steps.
        if (mStep == 0) {
            mStepCalculated = (mMaxValue - mMinValue) / DEFAULT_TOTAL_STEPS;
        }
        // The maximum is set before updateValue so that setProgress is clamped against the new
        // step count.
        seekBar.setMax(getTotalSteps());
        updateValue();
    }

    private void updateValue() {
        // Maps the value onto the nearest step position, and max onto the last position. With
        // min 0, max 100, value 50 and step 1 this gives progress 50.
        seekBar.setProgress(mValue >= mMaxValue ? getTotalSteps() : (int) Math.round((mValue - mMinValue) / getStepValue()));
        // This runs after setProgress, so the label shows the raw requested value even if a
        // progress listener has just written the snapped value.
        updateShowValue(mValue);
    }

    public void updateShowValue(double value) {
        mShowValue = value;
        // This shows a whole number. Math.rint rounds half-even, so 2.5 shows "2" and 3.7
        // shows "4".
        seekBarValue.setText(String.valueOf((long) Math.rint(value)));
    }

    /**
     * With min equal to max and no step, the division is 0/0, which is NaN, and the int cast
     * yields 0 steps.
     */
    public int getTotalSteps() {
        return (int) Math.ceil((mMaxValue - mMinValue) / getStepValue());
    }

    public double getStepValue() {
        return mStep > 0 ? mStep : mStepCalculated;
    }

    public AppCompatSeekBar getSeekBar() {
        return seekBar;
    }

    public double getValue() {
        return mShowValue;
    }
}
