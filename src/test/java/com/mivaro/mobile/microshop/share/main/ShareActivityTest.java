package com.mivaro.mobile.microshop.share.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The share panel, opened with the share ways its callers pass, offers one entry for each way. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void thePanelShowsEachShareWayItWasGiven() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new IntentNavigator(from).goToShareWithDefaults("Spring sale", " starts today", "http://link.example/s1", 0);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView ways = share.findViewById(R.id.share_item_container);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < ways.getChildCount(); i++) {
            shown.add(((TextView) ways.getChildAt(i).findViewById(R.id.item_share_text)).getText().toString());
        }
        String[] names = share.getResources().getStringArray(R.array.share_texts);
        assertEquals(Arrays.asList(names[0], names[1], names[2], names[3], names[5]), shown);
    }
}
