package com.mivaro.mobile.microshop.membershipmarkup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.membershipmarkup.bean.ShareResultBean;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Member-markup share, opened as the commodity page opens it with its share answer: the WeChat button sends WeChat a
 * mini-program card drawn with the commodity's picture. The WeChat SDK is replaced at its interface.
 */
@RunWith(RobolectricTestRunner.class)
public class MuCommodityShareActivityTest {

    private JsonServer server;
    private final List<BaseReq> sent = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new JsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis/";
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.versionCode = 2000;
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        IWXAPI api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        Field field = ShareUtil.class.getDeclaredField("api");
        field.setAccessible(true);
        field.set(null, api);
    }

    @After
    public void tearDown() throws Exception {
        Field field = ShareUtil.class.getDeclaredField("api");
        field.setAccessible(true);
        field.set(null, null);
        server.stop();
    }

    @Test
    public void theWeChatButtonSendsTheCard() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        server.answerFile("/tea.png", png.toByteArray());
        server.answer("{\"data\":{\"commodityName\":\"Green Tea\",\"commodityCode\":\"000000000101\","
                + "\"supplierCode\":\"0000000000\",\"picList\":[\"" + server.url() + "tea.png\",\"" + server.url() + "tea.png\"]}}");
        // What the commodity page hands on from the markup share answer.
        ShareResultBean share = new ShareResultBean(new JSONObject(
                "{\"shareUrl\":\"pages/markup/detail?code=101\",\"price\":\"66\",\"rate\":\"0.05\",\"commission\":\"3.30\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MuCommodityShareActivity.class)
                .putExtra("commodityCode", "000000000101").putExtra("supplierCode", "0000000000")
                .putExtra("markup_share_bean", share).putExtra("is_from_markup", true);
        MuCommodityShareActivity page = Robolectric.buildActivity(MuCommodityShareActivity.class, intent).setup().visible().get();
        TextView name = page.findViewById(R.id.tv_name);
        for (int i = 0; i < 400 && !"Green Tea".contentEquals(name.getText()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        page.findViewById(R.id.tv_activity_share_weixin).performClick();
        for (int i = 0; i < 400 && sent.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, sent.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        WXMiniProgramObject card = (WXMiniProgramObject) req.message.mediaObject;
        String custNum = SuningApplication.getInstance().getUserService().getCustNum();
        assertEquals("pages/markup/detail?code=101&promoter=" + custNum, card.path);
        assertEquals("Green Tea", req.message.title);
        assertNotNull(req.message.thumbData);
    }
}
