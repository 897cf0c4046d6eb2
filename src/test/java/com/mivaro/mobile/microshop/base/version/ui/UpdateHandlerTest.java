package com.mivaro.mobile.microshop.base.version.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.version.request.ClientPackInfo;
import com.mivaro.mobile.microshop.base.version.utils.UpdateUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The update offer names the version it offers. */
@RunWith(RobolectricTestRunner.class)
public class UpdateHandlerTest {

    @Test
    public void theOfferShowsTheNewVersion() throws Exception {
        UpdateUtils.saveUpdateInfo(new ClientPackInfo(new JSONObject("{\"packid\":\"7\",\"packversion\":\"5.2.0\",\"packnversion\":\"520\","
                + "\"packtype\":\"1\",\"switchtype\":\"1\",\"remark\":\"Faster\",\"resourceaddrall\":\"http://dl.example.test/a.apk\"}")));

        Robolectric.buildActivity(VersionUpdateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VersionUpdateActivity.class).putExtra("is_Manual_Update", true)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog offer = ShadowDialog.getLatestDialog();

        assertEquals("New version: 5.2.0", ((TextView) offer.findViewById(R.id.new_version)).getText().toString());
    }
}
