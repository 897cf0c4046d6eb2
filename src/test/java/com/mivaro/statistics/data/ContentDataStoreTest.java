package com.mivaro.statistics.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Content provider: the statistics agent keeps its values in the app's provider, where another store (process) reads them. */
@RunWith(RobolectricTestRunner.class)
public class ContentDataStoreTest {

    @Test
    public void aValuePutByOneStoreIsReadByAnotherThroughTheProvider() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Off the main thread, as the agent's own thread writes.
        Thread writer = new Thread(() -> new ContentDataStore(app).putValue("sessionId", "s-77"));
        writer.start();
        writer.join(10000);

        assertEquals("s-77", new ContentDataStore(app).getValueOrDefault("sessionId", "none"));
        assertEquals("none", new ContentDataStore(app).getValueOrDefault("unknownKey", "none"));
    }

    /** APM data: a recorded item is stored in the provider's data table and gets its row id. */
    @Test
    public void aRecordedItemIsStoredWithItsRowId() {
        long id = new ContentDataStore(RuntimeEnvironment.getApplication()).insertData("perf", "{\"fps\":58}");
        assertTrue("id " + id, id > 0);
    }

    /** APM data: an item that was sent is deleted by its row id, and only that one. */
    @Test
    public void aSentItemIsDeletedByItsRowId() throws Exception {
        ContentDataStore store = new ContentDataStore(RuntimeEnvironment.getApplication());
        long sent = store.insertData("sendQueueDel", "a");
        store.insertData("sendQueueDel", "b");
        // Off the main thread the store deletes at once, as on the agent's own thread.
        Thread sender = new Thread(() -> store.deleteDataById(sent));
        sender.start();
        sender.join(10000);

        android.database.Cursor cursor = store.queryByType("sendQueueDel");
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("b", cursor.getString(cursor.getColumnIndex("value")));
        cursor.close();
    }
}
