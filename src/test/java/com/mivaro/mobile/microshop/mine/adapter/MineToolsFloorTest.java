package com.mivaro.mobile.microshop.mine.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.custom.bottomtabbar.BottomTabBar;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.host.RoutedJsonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mine tab, logged in: the tools floor of the served page shows every tool it is given. */
@RunWith(RobolectricTestRunner.class)
public class MineToolsFloorTest {

    private RoutedJsonServer server;
    private String libUrl;
    private String sumisUrl;

    @Before
    public void startServer() throws Exception {
        server = new RoutedJsonServer();
        libUrl = UrlConfig.libUrl;
        sumisUrl = UrlConfig.sumisUrl;
        UrlConfig.libUrl = server.url() + "lib";
        UrlConfig.sumisUrl = server.url() + "sumis/";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        SuningSP.getInstance().putPreferencesVal("logonCustnum", "7001");
        SuningApplication.getInstance().getUserService().setLoginState(true);
    }

    @After
    public void stopServer() {
        SuningApplication.getInstance().getUserService().setLoginState(false);
        UrlConfig.libUrl = libUrl;
        UrlConfig.sumisUrl = sumisUrl;
        server.stop();
    }

    @Test
    public void bothToolsShow() throws Exception {
        // The tools come with icons, as served pages give them.
        server.route("Btuikewode428", "{\"data\":[{\"modelFullCode\":\"tk_wdgj\",\"tag\":["
                + "{\"elementName\":\"My orders\",\"picUrl\":\"http://127.0.0.1:1/o.png\",\"linkUrl\":\"https://m.example/a.html?adTypeCode=1\"},"
                + "{\"elementName\":\"My fans\",\"picUrl\":\"http://127.0.0.1:1/f.png\",\"linkUrl\":\"https://m.example/b.html?adTypeCode=2\"}]}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabHost tabs = ((BottomTabBar) main.findViewById(R.id.bottom_bar)).getTabHost();
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView floors = (RecyclerView) ((RefreshLoadRecyclerView) main.findViewById(R.id.rrv_home_mine)).getContentView();
        GridView tools = null;
        for (int i = 0; i < 400 && tools == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            if (floors.getAdapter() != null && floors.getAdapter().getItemCount() > 1) {
                floors.scrollToPosition(1);
                shadowOf(Looper.getMainLooper()).idle();
                tools = main.findViewById(R.id.gv_mine_tool_menu);
            }
        }
        for (int i = 0; i < 10; i++) { // the icons' loads end
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, tools.getChildCount());
        String[] titles = {"My orders", "My fans"};
        for (int i = 0; i < 2; i++) {
            View tool = tools.getChildAt(i);
            assertEquals(titles[i], ((TextView) tool.findViewById(R.id.tv_mine_tools_title)).getText().toString());
            assertTrue(tool.getWidth() > 0 && tool.getBottom() <= tools.getHeight() && tool.getRight() <= tools.getWidth());
        }
    }
}
