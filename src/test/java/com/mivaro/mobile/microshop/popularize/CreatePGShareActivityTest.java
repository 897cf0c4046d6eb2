package com.mivaro.mobile.microshop.popularize;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.mobile.microshop.popularize.bean.PgShareBean;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Group-buy share page with text and picture sharing on: its text tab copies the share text with the text link. */
@RunWith(RobolectricTestRunner.class)
public class CreatePGShareActivityTest {

    @Test
    public void theTextTabCopiesTheShareText() throws Exception {
        SwitchManager.getInstance(RuntimeEnvironment.getApplication()).putString("PinGouShareTextSwitch", "1");
        SwitchManager.getInstance(RuntimeEnvironment.getApplication()).putString("PinGouShareImageSwitch", "1");
        PgShareBean bean = new PgShareBean();
        bean.setCommodityName("Green Tea");
        bean.setCommodityPrice("88.00");
        bean.setPgCommodityPrice("66.00");
        bean.setFromType(1); // the links come with the bean, as a web page's share hands them over
        bean.setTargetUrl("http://m.shop.example/pg/1");
        bean.setTextShareUrl("http://m.shop.example/t/1");
        bean.setImgList("[]");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new IntentNavigator(caller).goToPgShare(bean, false);
        CreatePGShareActivity page = Robolectric.buildActivity(CreatePGShareActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        Screen.tap(page.findViewById(R.id.btn_create_share_textshare));
        Screen.tap(page.findViewById(R.id.tv_clipboard_promotion));

        String copied = ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        assertTrue(copied, copied.contains("Green Tea") && copied.contains("http://m.shop.example/t/1"));
    }

    @Test
    public void aPageWhoseImageListIsNotJsonStillOpens() throws Exception {
        PgShareBean bean = new PgShareBean();
        bean.setCommodityName("Green Tea");
        bean.setCommodityPrice("88.00");
        bean.setPgCommodityPrice("66.00");
        bean.setFromType(1);
        bean.setTargetUrl("http://m.shop.example/pg/1");
        bean.setImgList(""); // no images sent: the list is empty text, not a JSON array
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new IntentNavigator(caller).goToPgShare(bean, false);
        CreatePGShareActivity page = Robolectric.buildActivity(CreatePGShareActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.isFinishing());
    }
}
