package com.mivaro.mobile.microshop.popularize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.service.ebuy.service.user.UserService;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Share as a mini program from the commodity page, and from the share page that a recommended commodity opens: the
 * page asks for the commodity's mini-program page and sends WeChat a mini-program card of it. The WeChat SDK is
 * replaced at its interface, where the request leaves the app.
 */
@RunWith(RobolectricTestRunner.class)
public class CommodityMiniProgramShareTest {

    private JsonServer server;
    private UserService userService;
    private final List<BaseReq> sent = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new JsonServer();
        UrlConfig.sucsUrl = server.url() + "sucs";
        UrlConfig.supisUrl = server.url() + "supis";
        userService = SuningApplication.getInstance().getUserService();
        userService.setLoginState(true);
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
        userService.setLoginState(false);
        Field field = ShareUtil.class.getDeclaredField("api");
        field.setAccessible(true);
        field.set(null, null);
        server.stop();
    }

    @Test
    public void aMiniProgramCardIsSent() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"spPageUrl\":\"pages/detail/detail?code=101\"},"
                + "\"cmmdty\":{\"head\":{\"successFlg\":\"1\"},\"data\":{\"commodity\":{\"commodityName\":\"Green Tea\","
                + "\"commodityCode\":\"000000000101\",\"supplierCode\":\"0000000000\",\"commodityPrice\":\"88.00\"}}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityActivityNew.class)
                .putExtra("commodityCode", "000000000101").putExtra("supplierCode", "0000000000");
        CommodityActivityNew page = Robolectric.buildActivity(CommodityActivityNew.class, intent).setup().visible().get();
        for (int i = 0; i < 400 && server.requests.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        page.onWechatShareClick(); // the WeChat button of the page's share floor
        for (int i = 0; i < 400 && sent.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, sent.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        WXMiniProgramObject card = (WXMiniProgramObject) req.message.mediaObject;
        assertEquals("pages/detail/detail?code=101", card.path);
        assertEquals("MINI_PROGRAM_ORIGINAL_ID", card.userName);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene); // a card goes to a chat only
        assertNotNull(req.message.thumbData);
    }

    @Test
    public void theRecommendedCommoditySharePageSendsItsCard() throws Exception {
        com.mivaro.mobile.base.config2.UrlConfig.sumisUrl = server.url() + "sumis";
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        server.answerFile("/tea.jpg_600w_600h_4e", png.toByteArray());
        server.answer("{\"code\":\"1\",\"data\":{\"spShareData\":{\"spPageUrl\":\"pages/detail/detail?code=101\",\"isSupportBySp\":\"1\"},"
                + "\"imgShareData\":{\"imgShareUrl\":\"http://m.shop.example/p/101\",\"shareId\":\"sh1\"}}}");
        Bundle extras = new Bundle();
        extras.putString("commodityCode", "000000000101");
        extras.putString("supplierCode", "0000000000");
        extras.putString("commodityName", "Green Tea");
        extras.putString("commodityPrice", "88.00");
        extras.putStringArrayList("picList", new ArrayList<>(List.of(server.url() + "tea.jpg_800w_800h_4e")));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new IntentNavigator(caller).goToCreateYgShare(extras); // as the commodity page of a home recommendation does
        CreateYGShareNewActivity page = Robolectric.buildActivity(CreateYGShareNewActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        RecyclerView buttons = page.findViewById(R.id.share_rv);
        View mini = null;
        Field link = CreateYGShareNewActivity.class.getDeclaredField("shareLinkBean");
        link.setAccessible(true);
        for (int i = 0; i < 400 && (mini == null || link.get(page) == null); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < buttons.getChildCount(); c++) {
                TextView name = buttons.getChildAt(c).findViewById(R.id.share_tv);
                if (page.getString(R.string.microshop_share_mini).contentEquals(name.getText())) {
                    mini = buttons.getChildAt(c).findViewById(R.id.share_lay);
                }
            }
        }

        Screen.tap(mini);
        for (int i = 0; i < 400 && sent.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, sent.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        WXMiniProgramObject card = (WXMiniProgramObject) req.message.mediaObject;
        assertEquals("pages/detail/detail?code=101", card.path);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
    }
}
