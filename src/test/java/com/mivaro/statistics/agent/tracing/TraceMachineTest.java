package com.mivaro.statistics.agent.tracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FPS monitor: a stall is queued as a record of its length, frame count and the pages (trace "time@page") it fell between. */
@RunWith(RobolectricTestRunner.class)
public class TraceMachineTest {

    @Test
    public void aStallIsQueuedWithThePageNamesOfItsTrace() {
        synchronized (TraceMachine.mAdrList) {
            TraceMachine.mAdrList.clear();
        }

        TraceMachine.syncAdrData(1200L, "2026-12-15 02:00:00@HomeActivity", "2026-12-15 02:00:05@DetailActivity", 30L);

        assertEquals(1, TraceMachine.mAdrList.size());
        String record = TraceMachine.mAdrList.get(0).toString();
        assertTrue(record, record.endsWith("|1200|30|2026-12-15 02:00:00@HomeActivity|DetailActivity"));
    }
}
