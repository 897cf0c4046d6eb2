package com.mivaro.xiaopai.suningpush.livepush.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mivaro.snlive.chat.parse.DefaultParseBody;
import com.mivaro.snlive.chat.parse.ParseManager;
import com.mivaro.xiaopai.suningpush.R;
import com.mivaro.xiaopai.suningpush.chatlist.msg.MsgParseSuppliers;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Explain goods live: a goods message of the live room shows the explained goods' card, a cancel message hides it. */
@RunWith(RobolectricTestRunner.class)
public class GoodsRecommendViewTest {

    private static String frame(String operation) throws Exception {
        JSONObject goods = new JSONObject().put("productCode", "p1").put("productName", "Green tea").put("salePrice", "12.9");
        JSONObject content = new JSONObject().put("operation", operation).put("data", goods.toString());
        JSONObject msg = new JSONObject().put("type", operation).put("content", content.toString());
        return new JSONObject().put("msg", msg).toString();
    }

    @Test
    public void aGoodsMessageShowsTheCardAndACancelHidesIt() throws Exception {
        // the card's picture is drawn by Fresco, which the module's start (its image logic) sets up
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
        GoodsRecommendView view = new GoodsRecommendView(RuntimeEnvironment.getApplication());
        view.setVisibility(View.GONE);
        ParseManager manager = new ParseManager(new DefaultParseBody(), new MsgParseSuppliers().getParseSuppliers());
        manager.addMsgCallBack(view.getGoodsRecommendMsgCallback());

        manager.parse(frame("PushExplainGoods"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("Green tea", ((TextView) view.findViewById(R.id.goodsName)).getText().toString());
        assertEquals("\uffe512.9", ((TextView) view.findViewById(R.id.goodsPrice)).getText().toString());

        manager.parse(frame("CancelPushExplainGoods"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, view.getVisibility());
    }
}
