package com.mivaro.mobile.microshop.mine.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Work tags: all five served tags show, and picking four of them lets the member save them; the saved
 * labels end with the last picked tag, not with a separator.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalTagsActivityTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        UrlConfig.sumisUrl = server.url() + "sumis-web/";
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void fourOfTheFiveTagsArePickedAndSaved() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"labelList\":[{\"labelId\":\"1\",\"labelName\":\"Designer\",\"isWorked\":\"1\"},"
                + "{\"labelId\":\"2\",\"labelName\":\"Writer\",\"isWorked\":\"1\"},"
                + "{\"labelId\":\"3\",\"labelName\":\"Cook\",\"isWorked\":\"1\"},"
                + "{\"labelId\":\"4\",\"labelName\":\"Driver\",\"isWorked\":\"1\"},"
                + "{\"labelId\":\"5\",\"labelName\":\"Nurse\",\"isWorked\":\"1\"}]}}");
        PersonalTagsActivity page = Robolectric.buildActivity(PersonalTagsActivity.class).setup().get();

        View root = page.getWindow().getDecorView();
        String[] names = {"Designer", "Writer", "Cook", "Driver", "Nurse"};
        for (int i = 0; i < 400 && !shows(root, "Nurse"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (String name : names) {
            assertTrue(name, shows(root, name));
        }
        TextView save = page.findViewById(R.id.tv_enter_home);
        for (int i = 0; i < 4; i++) {
            Screen.tap((View) find(root, names[i]).getParent());
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(save.isEnabled());
        Screen.tap(save);
        for (int i = 0; i < 400 && server.requests.size() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests.get(1), server.requests.get(1).startsWith("/sumis-web/newHomePage/saveLabels.do?labels=1_2_3_4"));
    }

    @Test
    public void theSavedLabelsEndWithTheLastPickedTag() throws Exception {
        server.answer("{\"code\":\"1\",\"data\":{\"labelList\":[{\"labelId\":\"1\",\"labelName\":\"Designer\",\"isWorked\":\"1\"},"
                + "{\"labelId\":\"2\",\"labelName\":\"Writer\",\"isWorked\":\"1\"},"
                + "{\"labelId\":\"3\",\"labelName\":\"Cook\",\"isWorked\":\"1\"},"
                + "{\"labelId\":\"4\",\"labelName\":\"Driver\",\"isWorked\":\"1\"},"
                + "{\"labelId\":\"5\",\"labelName\":\"Nurse\",\"isWorked\":\"1\"},"
                + "{\"labelId\":\"6\",\"labelName\":\"Pilot\",\"isWorked\":\"1\"}]}}");
        PersonalTagsActivity page = Robolectric.buildActivity(PersonalTagsActivity.class).setup().get();

        View root = page.getWindow().getDecorView();
        for (int i = 0; i < 400 && !shows(root, "Pilot"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (String name : new String[]{"Designer", "Cook", "Driver", "Nurse"}) {
            Screen.tap((View) find(root, name).getParent());
            shadowOf(Looper.getMainLooper()).idle();
        }
        Screen.tap(page.findViewById(R.id.tv_enter_home));
        for (int i = 0; i < 400 && server.requests.size() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests.get(1), server.requests.get(1).matches(".*[?&]labels=1_3_4_5(&.*)?"));
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().trim().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        return find(view, text) != null;
    }
}
