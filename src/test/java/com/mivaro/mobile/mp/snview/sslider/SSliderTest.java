package com.mivaro.mobile.mp.snview.sslider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mini-program slider: a value set by the page puts the thumb on its step. */
@RunWith(RobolectricTestRunner.class)
public class SSliderTest {

    @Test
    public void aValueOnAStepThatDoesNotDivideTheRangeKeepsItsPosition() {
        SSlider slider = new SSlider(RuntimeEnvironment.getApplication(), null, 0);
        slider.setMaxValue(10);
        slider.setStep(3);

        slider.setValue(9);

        assertEquals(3, slider.getSeekBar().getProgress());
        assertEquals(4, slider.getSeekBar().getMax());
    }

    @Test
    public void aDisabledSliderCannotBeDragged() {
        SSlider slider = new SSlider(RuntimeEnvironment.getApplication(), null, 0);

        new SSliderManager().setDisable(slider, true);

        assertFalse(slider.getSeekBar().isEnabled());
    }
}
