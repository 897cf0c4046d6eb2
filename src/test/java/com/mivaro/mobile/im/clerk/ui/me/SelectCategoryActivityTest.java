package com.mivaro.mobile.im.clerk.ui.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.control.prototype.PrototypeManager;
import com.mivaro.mobile.im.clerk.entity.AccountBean;
import com.mivaro.mobile.im.clerk.entity.ProductCatagoriesBean.CatagoriesBean;
import com.mivaro.mobile.im.clerk.entity.SettingNotice;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.Screen;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Clerk profile: from his Me page the clerk picks the product categories he serves from the server's list; the choice is sent and becomes his account's. His app's update is kept in its own files and installed only when signed like the app. */
@RunWith(RobolectricTestRunner.class)
public class SelectCategoryActivityTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void theChosenCategoriesAreSentAndBecomeTheAccountsCategories() throws Exception {
        JsonServer server = new JsonServer();
        try {
            AppContext.BASE_URL = server.url();
            AccountBean bean = new AccountBean();
            AccountBean.Account account = new AccountBean.Account();
            CatagoriesBean tv = new CatagoriesBean();
            tv.setCategoryCode("B");
            tv.setCategoryName("TVs");
            List<CatagoriesBean> served = new ArrayList<>();
            served.add(tv);
            account.setCategories(served);
            bean.setAccount(account);
            AccountManager.saveAccountInfo("token", bean);
            server.answer("{\"successFlg\":\"1\",\"categoryList\":[{\"categoryCode\":\"A\",\"categoryName\":\"Phones\"},"
                    + "{\"categoryCode\":\"B\",\"categoryName\":\"TVs\"},{\"categoryCode\":\"C\",\"categoryName\":\"Fridges\"}]}");

            // the clerk's Me page: each row opens its page, the category row the category choice
            MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Screen.tap(me.findViewById(R.id.profileLayout));
            assertEquals(MeProfileActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
            Screen.tap(me.findViewById(R.id.prototypeLayout));
            assertEquals(PrototypeActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
            Screen.tap(me.findViewById(R.id.connectNoticeLayout));
            assertEquals(ConnectNoticeActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
            Screen.tap(me.findViewById(R.id.categoryLayout));
            Activity activity = Robolectric.buildActivity(SelectCategoryActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
            ListView list = activity.findViewById(R.id.list_category);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
            // the category he serves already is checked; he adds phones
            assertTrue(((CheckBox) list.getAdapter().getView(1, null, list)).isChecked());
            ((CheckBox) list.getAdapter().getView(0, null, list)).performClick();

            server.answer("{\"successFlg\":\"1\"}");
            activity.findViewById(R.id.btnConfirm).performClick();
            waitFor(activity::isFinishing);

            int saved = server.requests.indexOf("/suning-web-mobile/shopguide/saveCategories.do");
            assertEquals("categoryCodes=A%2CB", server.bodies.get(saved));
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("Phones,TVs", PrototypeManager.getInstance().getCategoryName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void unTickingOneDayOfAnEveryDayReminderKeepsTheOtherSix() throws Exception {
        SettingNotice notice = new SettingNotice();
        notice.setOpen(true);
        notice.setDayInts(new int[]{1, 1, 1, 1, 1, 1, 1});
        ClientConfig.putObject(32, "connectNotice", notice);
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Screen.tap(me.findViewById(R.id.connectNoticeLayout));
        Activity page = Robolectric.buildActivity(ConnectNoticeActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();

        // the clerk un-ticks the last day with his finger and confirms
        View lastDay = page.findViewById(R.id.day6);
        long t = SystemClock.uptimeMillis();
        lastDay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        lastDay.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Screen.tap(page.findViewById(R.id.menuButton));

        SettingNotice saved = (SettingNotice) ClientConfig.getObject(32, "connectNotice");
        assertArrayEquals(new int[]{1, 1, 1, 1, 1, 1, 0}, saved.getDayInts());
    }

    @Test
    public void anUpdateIsKeptInTheAppsOwnFilesAndOneNotSignedLikeTheAppIsNotInstalled() throws Exception {
        JsonServer server = new JsonServer();
        try {
            AppContext.BASE_URL = server.url();
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            server.answer("{\"successFlg\":\"1\",\"switchValue\":\"99\",\"switchUrl\":\"" + server.url() + "IMClerk.apk\"}");
            server.answerFile("/IMClerk.apk", "apk bytes".getBytes());
            MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
            Screen.tap(me.findViewById(R.id.versionUpgradeLayout));
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "立即更新".contentEquals(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText()));
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> server.requests.contains("/IMClerk.apk") && !ShadowDialog.getLatestDialog().isShowing());

            assertTrue(new File(me.getFilesDir(), "download/IMClerk.apk").exists());
            assertFalse("kept in shared storage", new File(Environment.getExternalStorageDirectory(), "IMClerk.apk").exists());
            assertNull("an unsigned package was installed", shadowOf(me).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }
}
