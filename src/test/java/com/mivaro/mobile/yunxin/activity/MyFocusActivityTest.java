package com.mivaro.mobile.yunxin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinEnvConfig;
import com.mivaro.service.ebuy.service.user.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** My follows: the address book's row opens it; the talent tab and the shop tab each show every followed account of the page served. */
@RunWith(RobolectricTestRunner.class)
public class MyFocusActivityTest {

    @Test
    public void bothTabsShowEveryFollowedAccount() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"code\":\"0\",\"data\":{\"totalPage\":1,\"dataList\":[{\"name\":\"First follow\",\"shopId\":\"s1\"},"
                + "{\"name\":\"Second follow\",\"shopId\":\"s2\"}]}}");
        Context context = RuntimeEnvironment.getApplication();
        YXUserInfo user = new YXUserInfo();
        user.custNum = "7302";
        YunxinChatConfig.getInstance(context).setUserInfo(user);
        Field url = YunxinEnvConfig.class.getDeclaredField("chatTimelyYunXinFollowsQueryUrl");
        url.setAccessible(true);
        Object before = url.get(null);
        url.set(null, server.url() + "getCustNoFollows.do");
        UserService userService = SuningApplication.getInstance().getUserService();
        userService.setLoginState(true);
        try {
            AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
            Screen.tap(book.findViewById(R.id.ll_foucs));
            MyFocusActivity page = Robolectric.buildActivity(MyFocusActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
            ViewPager pager = page.findViewById(R.id.view_focus);
            for (int tab = 0; tab < 2; tab++) {
                pager.setCurrentItem(tab);
                List<String> shown = new ArrayList<>();
                for (int i = 0; i < 400 && shown.size() < 2; i++) {
                    Thread.sleep(25);
                    shadowOf(Looper.getMainLooper()).idle();
                    shown.clear();
                    View list = pager.getChildAt(tab) == null ? null : pager.getChildAt(tab).findViewById(R.id.xlistview);
                    if (list != null) {
                        collectNames((ViewGroup) list, shown);
                    }
                }
                assertEquals("tab " + tab, List.of("First follow", "Second follow"), shown);
            }
        } finally {
            userService.setLoginState(false);
            url.set(null, before);
            server.stop();
        }
    }

    private static void collectNames(ViewGroup group, List<String> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().endsWith("follow") && child.getHeight() > 0) {
                out.add(((TextView) child).getText().toString());
            } else if (child instanceof ViewGroup) {
                collectNames((ViewGroup) child, out);
            }
        }
    }
}
