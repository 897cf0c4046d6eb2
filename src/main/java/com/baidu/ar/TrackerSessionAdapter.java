/*
 * Holds a TrackerSession for a tracker-session callback; it defines no callback methods itself.
 */
package com.baidu.ar;

import com.baidu.ar.marker.OnTrackerSessionCallback;

class TrackerSessionAdapter implements OnTrackerSessionCallback {

    final TrackerSession tracker;

    TrackerSessionAdapter(TrackerSession session) {
        super();
        this.tracker = session;
    }
}
