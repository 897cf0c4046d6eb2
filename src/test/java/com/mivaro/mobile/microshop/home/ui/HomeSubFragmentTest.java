package com.mivaro.mobile.microshop.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.host.RoutedJsonServer;
import com.mivaro.mobile.microshop.host.Screen;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A category tab of the home page: picked, it asks for its category's goods and its list has room to show them below its sort bar; a last page ends with one end-of-list row. */
@RunWith(RobolectricTestRunner.class)
public class HomeSubFragmentTest {

    private RoutedJsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new RoutedJsonServer();
        UrlConfig.libUrl = server.url() + "lib";
        UrlConfig.sucsUrl = server.url() + "sucs";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static TextView tabOf(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = tabOf(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aCategoryTabShowsItsGoods() throws Exception {
        server.route("firstCategoryCode=c2&", "{\"recommendCategoryCommodity\":{\"data\":{\"isLastPage\":1,\"commodities\":["
                + "{\"commodityName\":\"Digital Camera\",\"commodityCode\":\"000011\",\"supplierCode\":\"s1\",\"commodityPrice\":\"99\",\"noConponCommision\":\"3.50\"},"
                + "{\"commodityName\":\"Digital Watch\",\"commodityCode\":\"000012\",\"supplierCode\":\"s2\",\"commodityPrice\":\"59\"}]}}}");
        server.route("/", "{\"category\":{\"code\":\"1\",\"data\":{\"categories\":[{\"id\":\"c1\",\"name\":\"Food\"},"
                + "{\"id\":\"c2\",\"name\":\"Digital\"}]}}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = main.getWindow().getDecorView();
        TextView tab = null;
        for (int i = 0; i < 400 && tab == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            tab = tabOf(root, "Digital");
        }
        assertTrue("no category tab", tab != null);
        tab.performClick();

        // The list lays out only the rows that fit in it: squeezed under the header, it shows none.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 400 && !shown.contains("Digital Watch"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            Screen.shownTexts(root, shown);
        }
        assertTrue(shown.toString(), shown.contains("Digital Camera") && shown.contains("Digital Watch"));

        // A goods row is as high as its picture and few lines (not a stack of every text the cell may
        // fill), and the tab's sort bar shows below the home header.
        View row = rowOf(root);
        assertTrue(row.getWidth() + "x" + row.getHeight(), row.getHeight() < 3 * row.getWidth());
        View page = row;
        while (page.findViewById(R.id.layout_home_sort) == null) {
            page = (View) page.getParent();
        }
        View header = main.findViewById(R.id.layout_home_tab_testb);
        int[] bar = new int[2];
        int[] head = new int[2];
        page.findViewById(R.id.layout_home_sort).getLocationOnScreen(bar);
        header.getLocationOnScreen(head);
        assertTrue(bar[1] + " under " + head[1] + "+" + header.getHeight(), bar[1] >= head[1] + header.getHeight());

        // One column (the sort icon, as the served switch 0neRowAndTwoColumns gives): a goods row is
        // the list's width, its picture beside title, price and share button.
        Screen.tap(page.findViewById(R.id.iv_home_sort));
        for (int i = 0; i < 100 && rowOf(root).getWidth() < 2 * row.getWidth(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        row = rowOf(root);
        View share = row.findViewById(R.id.lay_share);
        assertTrue(row.getWidth() + "x" + row.getHeight(), row.getWidth() > 2 * row.getHeight());
        assertTrue(share.getWidth() + "x" + share.getHeight(), share.isShown() && share.getHeight() > 0);
    }

    @Test
    public void aLastPageEndsOnceBelowItsGoods() throws Exception {
        server.route("firstCategoryCode=c2&", "{\"recommendCategoryCommodity\":{\"data\":{\"isLastPage\":1,\"commodities\":["
                + "{\"commodityName\":\"Digital Camera\",\"commodityCode\":\"000011\",\"supplierCode\":\"s1\",\"commodityPrice\":\"99\"}]}}}");
        server.route("/", "{\"category\":{\"code\":\"1\",\"data\":{\"categories\":[{\"id\":\"c1\",\"name\":\"Food\"},"
                + "{\"id\":\"c2\",\"name\":\"Digital\"}]}}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = main.getWindow().getDecorView();
        TextView tab = null;
        for (int i = 0; i < 400 && tab == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            tab = tabOf(root, "Digital");
        }
        tab.performClick();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 400 && !shown.contains("Digital Camera"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            Screen.shownTexts(root, shown);
        }

        // The goods, then one end-of-list row.
        List<?> cells = ((FloorAdapter<?>) ((RecyclerView) rowOf(root).getParent()).getAdapter()).getData();
        int ends = 0;
        for (Object cell : cells) {
            ends += cell instanceof NoMoreDataCell ? 1 : 0;
        }
        assertEquals(cells.toString(), 1, ends);
        assertTrue(cells.toString(), cells.get(cells.size() - 1) instanceof NoMoreDataCell);
    }

    private static View rowOf(View root) {
        View row = tabOf(root, "Digital Camera");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
