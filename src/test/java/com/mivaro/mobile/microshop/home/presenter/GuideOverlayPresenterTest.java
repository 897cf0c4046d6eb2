package com.mivaro.mobile.microshop.home.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** First-use guide: the overlay lies over the page with its hint, and a tap on it goes away and opens the pointed-at commodity. */
@RunWith(RobolectricTestRunner.class)
public class GuideOverlayPresenterTest {

    @Test
    public void tappingTheGuideRemovesItAndOpensTheCommodityItPointsAt() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        View commodity = new View(page);
        page.setContentView(commodity);
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        int before = decor.getChildCount();
        List<View> opened = new ArrayList<>();

        GuideOverlayPresenter.showCommodityGuide(page, commodity, opened::add);

        assertEquals(before + 1, decor.getChildCount());
        ViewGroup guide = (ViewGroup) decor.getChildAt(before);
        assertEquals("1.点击您想分享的商品", ((TextView) guide.getChildAt(guide.getChildCount() - 1)).getText().toString());
        guide.performClick();
        assertEquals(before, decor.getChildCount());
        assertEquals(1, opened.size());
        assertSame(commodity, opened.get(0));
    }
}
