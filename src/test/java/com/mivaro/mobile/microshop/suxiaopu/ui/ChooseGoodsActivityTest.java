package com.mivaro.mobile.microshop.suxiaopu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.suxiaopu.bean.SelectStatusEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;

/** Own shop window (other version): goods ticked on a category page reach the page's selected bar, and three of them enable saving. */
@RunWith(RobolectricTestRunner.class)
public class ChooseGoodsActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        server.answer("{\"code\":\"0\"}");
        UrlConfig.xiaopuUrl = server.url();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theTickedGoodsFillTheSelectedBar() {
        ActivityController<ChooseGoodsActivity> controller = Robolectric.buildActivity(ChooseGoodsActivity.class).setup();
        ChooseGoodsActivity page = controller.get();
        LinkedHashMap<String, FloorItemGoodBean> ticked = new LinkedHashMap<>();
        for (String code : new String[]{"000000000101", "000000000102", "000000000103"}) {
            FloorItemGoodBean goods = new FloorItemGoodBean();
            goods.setCommodityCode(code);
            ticked.put(code, goods);
        }

        try {
            EventBus.getDefault().post(new SelectStatusEvent(ticked));

            RecyclerView selectedBar = (RecyclerView) page.findViewById(R.id.choose_goods_select_list);
            assertEquals(3, selectedBar.getAdapter().getItemCount());
            assertTrue(((Button) page.findViewById(R.id.choose_goods_btn_has_select)).isSelected());
        } finally {
            controller.destroy();
        }
    }
}
