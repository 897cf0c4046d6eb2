package com.mivaro.mobile.ebuy.barcode.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.barcode.model.ScanHistoryItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Scan history: each scan is kept, newest first, at most 100; one can be removed or all cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ScanHistoryDaoTest {

    private final ScanHistoryDao dao = new ScanHistoryDao(RuntimeEnvironment.getApplication());

    private static ScanHistoryItem scan(int n) {
        ScanHistoryItem item = new ScanHistoryItem();
        item.setName("goods " + n);
        item.setUrl("https://m.example.test/p/" + n);
        item.setCommodityCode("code" + n);
        return item;
    }

    @Test
    public void scansComeBackNewestFirstAndCanBeRemoved() {
        dao.save(scan(1));
        dao.save(scan(2));
        ArrayList<ScanHistoryItem> list = dao.loadAll();
        assertEquals("goods 2", list.get(0).getName());
        assertEquals("code1", list.get(1).getCommodityCode());

        list = dao.removeByUrl("https://m.example.test/p/2");
        assertEquals(1, list.size());
        assertEquals("goods 1", list.get(0).getName());
        assertTrue(dao.clearAll().isEmpty());
    }

    @Test
    public void onlyTheNewestHundredAreKept() {
        for (int i = 1; i <= 103; i++) {
            dao.save(scan(i));
        }
        ArrayList<ScanHistoryItem> list = dao.loadAll();
        assertEquals(100, list.size());
        assertEquals("goods 103", list.get(0).getName());
        assertEquals("goods 4", list.get(99).getName());
        assertEquals(100, dao.loadAll().size());
    }
}
