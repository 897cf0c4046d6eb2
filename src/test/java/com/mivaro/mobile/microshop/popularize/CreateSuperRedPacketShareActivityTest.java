package com.mivaro.mobile.microshop.popularize;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.superredpacket.bean.SuperRedPacketShareBean;
import com.mivaro.mobile.microshop.superredpacket.bean.SuperRedShareData;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The super red-packet share page, opened as the red-packet page opens it, puts the share picture in both share blocks. */
@RunWith(RobolectricTestRunner.class)
public class CreateSuperRedPacketShareActivityTest {

    @Test
    public void theSharePictureFillsBothBlocks() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(caller.getCacheDir(), "red.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SuperRedShareData data = new SuperRedShareData();
        data.setImageUrl(picture.getPath());
        data.setTargetUrl(picture.getPath());
        new IntentNavigator(caller).goToSuperRedPacketShare("SR77", data, new SuperRedPacketShareBean(new JSONObject("{\"shareLink\":\"https://m.shop.example/sr77\"}")));
        Intent started = shadowOf(caller).getNextStartedActivity();

        CreateSuperRedPacketShareActivity page = Robolectric.buildActivity(CreateSuperRedPacketShareActivity.class, started)
                .setup().visible().get();
        ImageView common = page.findViewById(R.id.rv_common_share_layout).findViewById(R.id.top_image);
        ImageView mini = page.findViewById(R.id.small_program_share_layout).findViewById(R.id.mini_image);
        for (int i = 0; i < 400 && (common.getDrawable() == null || mini.getDrawable() == null); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(common.getDrawable());
        assertNotNull(((ImageView) page.findViewById(R.id.small_program_share_layout).findViewById(R.id.top_image)).getDrawable());
        assertNotNull(mini.getDrawable());
    }
}
