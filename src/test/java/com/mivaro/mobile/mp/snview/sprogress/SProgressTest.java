package com.mivaro.mobile.mp.snview.sprogress;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.snview.sprogress.view.SProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mini-program progress bar: it shows the percent the page sets. */
@RunWith(RobolectricTestRunner.class)
public class SProgressTest {

    @Test
    public void anAnimatedBarWhoseModeIsRemovedStillRefreshes() {
        SProgress progress = new SProgress(RuntimeEnvironment.getApplication());
        progress.setShowInfo(true);
        progress.setPercent(40);
        progress.setActive(true);
        progress.setActiveMode(null);

        progress.refresh();

        assertEquals("40.0%", ((TextView) progress.findViewById(R.id.tv_persend)).getText().toString());
    }
}
