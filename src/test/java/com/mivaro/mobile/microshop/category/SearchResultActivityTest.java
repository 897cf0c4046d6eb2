package com.mivaro.mobile.microshop.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.category.fragment.SearchResultFragmentNew;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.host.RoutedJsonServer;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.UserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** General search results (logged out): goods rows one under the other; nothing found shows the empty view; a page recreated after sign-in shows the new result page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class SearchResultActivityTest {

    private RoutedJsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new RoutedJsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private RecyclerView search(String keyword, String goods, int rows) throws Exception {
        server.route("searchlist", "{\"head\":{\"successFlg\":\"1\"},\"data\":{\"currIndex\":1,\"commodity\":[" + goods + "]}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new IntentNavigator(from).goToSearchResult(keyword, "ds", null, false, false, "");
        SearchResultActivity page = Robolectric.buildActivity(SearchResultActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().visible().get();
        RecyclerView list = (RecyclerView) ((RefreshLoadRecyclerView) page.findViewById(R.id.rv_fragment_search_result)).getContentView();
        for (int i = 0; i < 400 && list.getChildCount() < rows; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    @Test
    public void theGoodsAreRowsOfGoodsHeight() throws Exception {
        String item = "{\"commodityName\":\"Tea\",\"commodityCode\":\"1\",\"supplierCode\":\"0\",\"commodityPrice\":\"9.00\"}";
        RecyclerView list = search("tea", item + "," + item + "," + item, 2);

        // Rows of a stack of every id (451 px) left the second one below the list.
        assertTrue(list.getChildAt(1).getBottom() <= list.getHeight());
    }

    @Test
    public void anEmptyKeywordShowsTheEmptyView() throws Exception {
        RecyclerView list = search("", "", 1);

        assertEquals(1, list.getChildCount());
        assertTrue(list.getChildAt(0).findViewById(R.id.layout_search_empty).isShown());
    }

    @Test
    public void aPageRecreatedAfterSignInShowsTheNewResultPage() throws Exception {
        server.route("searchlist", "{\"head\":{\"successFlg\":\"1\"},\"data\":{\"currIndex\":1,\"commodity\":[]}}");
        SwitchManager.getInstance(RuntimeEnvironment.getApplication()).putString("sn_tk_NoCommisionTabSwitch", "1");
        UserService userService = SuningApplication.getInstance().getUserService();
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            new IntentNavigator(from).goToSearchResult("tea", "ds", null, false, false, "3");
            ActivityController<SearchResultActivity> page = Robolectric.buildActivity(SearchResultActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup();
            userService.setLoginState(true);
            page.recreate();

            assertTrue(page.get().getFragmentManager().findFragmentByTag(SearchResultActivity.searchResultTag)
                    instanceof SearchResultFragmentNew);
        } finally {
            userService.setLoginState(false);
            SwitchManager.getInstance(RuntimeEnvironment.getApplication()).putString("sn_tk_NoCommisionTabSwitch", "0");
        }
    }

    @Test
    public void typingAfterASearchFromTheResultsAsksForSuggestions() throws Exception {
        UrlConfig.dsUrl = server.url();
        String item = "{\"commodityName\":\"Tea\",\"commodityCode\":\"1\",\"supplierCode\":\"0\",\"commodityPrice\":\"9.00\"}";
        View root = search("tea", item, 1).getRootView();
        Screen.tap(root.findViewById(R.id.tv_fragment_search_result_tag));
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = root.findViewById(R.id.et_search);
        input.setText("rice");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        Screen.tap(root.findViewById(R.id.tv_fragment_search_result_tag));
        shadowOf(Looper.getMainLooper()).idle();
        input.append(" cooker");
        for (int i = 0; i < 400 && server.find("rice+cooker") == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(server.requests.toString(), server.find("mobileAssociate/rice+cooker"));
    }
}
