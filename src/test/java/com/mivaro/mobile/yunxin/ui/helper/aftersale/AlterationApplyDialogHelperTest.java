package com.mivaro.mobile.yunxin.ui.helper.aftersale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Chat: a return card opens the apply dialog, whose reason panel lists that card's reasons. */
@RunWith(RobolectricTestRunner.class)
public class AlterationApplyDialogHelperTest {

    private static MsgEntity card(String id, String reason) {
        MsgEntity msg = new MsgEntity();
        msg.setMsgId(id);
        msg.setMsgContent("{\"dialog\":{\"eventCardObj\":{\"returnAmount\":\"12.5\",\"quantity\":\"1\","
                + "\"returnReasons\":[{\"retReasonCode\":\"" + id + "\",\"returnDesc\":\"" + reason + "\"}]}}}");
        return msg;
    }

    private static List<String> reasonsShown(AlterationApplyDialogHelper helper, MsgEntity msg) {
        helper.showView(msg);
        shadowOf(Looper.getMainLooper()).idle();
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.refund_product_cause_layout));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog panel = ShadowDialog.getLatestDialog();
        List<String> shown = new ArrayList<>();
        Screen.shownTexts(panel.findViewById(R.id.cause_recycler_view), shown);
        // the panel's close icon, which closes the apply dialog too
        panel.findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shown;
    }

    @Test
    public void theReasonPanelListsTheReasonsOfTheCardOpened() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlterationApplyDialogHelper helper = new AlterationApplyDialogHelper(activity, null);
        assertEquals(Collections.singletonList("Too big"), reasonsShown(helper, card("r1", "Too big")));
        assertEquals(Collections.singletonList("Arrived broken"), reasonsShown(helper, card("r2", "Arrived broken")));
    }
}
