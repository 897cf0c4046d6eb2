package com.mivaro.mobile.ebuy.barcode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.zxing.Result;
import com.mivaro.mobile.ebuy.barcode.model.ScanHistoryItem;
import com.mivaro.mobile.ebuy.barcode.util.ScanHistoryDao;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/** A scanned shop link is looked up, and the product found is kept in the scan history. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void aScannedShopLinkIsLookedUpAndItsProductSaved() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"head\":{\"successFlg\":\"1\"},\"data\":{\"commodity\":"
                + "{\"commodityCode\":\"000000012\",\"supplierCode\":\"0070001\",\"commodityName\":\"Kettle\"}}}");
        SuningUrl.SUMFS_SUNING_COM = server.url();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        try {
            CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
            String link = "https://m.shopmall.example/p/12.html";
            activity.handleDecodeResult(new Result(link, null, null, null), null);
            List<ScanHistoryItem> saved = ScanHistoryDao.getInstance(activity.getApplication()).loadAll();
            for (int i = 0; i < 200 && saved.isEmpty(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                saved = ScanHistoryDao.getInstance(activity.getApplication()).loadAll();
            }
            String sent = server.requests.get(0);
            assertTrue(sent, sent.startsWith("/sumis-web/conversion/queryALLCommodity.json?")
                    && sent.contains("picWidth=200"));
            assertEquals("Kettle", saved.get(0).getName());
            assertEquals("000000012", saved.get(0).getCommodityCode());
            assertEquals(link, saved.get(0).getUrl());
        } finally {
            server.stop();
        }
    }
}
