package com.baidu.ar;

/**
 * Result marker that holds only a reference to the TrackerSession it was given.
 */
class account implements ResultMarker {
    final TrackerSession session;

    account(TrackerSession session) {
        this.session = session;
    }
}
