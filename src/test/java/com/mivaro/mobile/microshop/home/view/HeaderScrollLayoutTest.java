package com.mivaro.mobile.microshop.home.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;

import com.mivaro.mobile.microshop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The header layouts of the rank pages take from a drag only the part that they scroll themselves. */
@RunWith(RobolectricTestRunner.class)
public class HeaderScrollLayoutTest {

    @Test
    public void hotSaleHeaderTakesOnlyTheRestOfItsRange() {
        assertEquals(5, consumedNearTheEnd(R.layout.activity_home_hot_sale_list, R.id.recommend_relay));
    }

    @Test
    public void rankHeaderTakesOnlyTheRestOfItsRange() {
        assertEquals(5, consumedNearTheEnd(R.layout.activity_recommended_list, R.id.recommededLayout));
    }

    /** With the header 5 px short of its limit, a 20 px upward drag: what the header takes. */
    private static int consumedNearTheEnd(int layout, int id) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(layout, null);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        ViewGroup header = root.findViewById(id);
        header.scrollTo(0, Integer.MAX_VALUE);
        header.scrollTo(0, header.getScrollY() - 5);
        int[] consumed = new int[2];
        ((NestedScrollingParent2) header).onNestedPreScroll(header.getChildAt(header.getChildCount() - 1),
                0, 20, consumed, ViewCompat.TYPE_TOUCH);
        return consumed[1];
    }
}
