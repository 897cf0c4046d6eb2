/*
 * Stand-in for the vendor's media prefetch SDK (android.mediastation): the events of one prefetch.
 */
package android.mediastation;

public interface MediaStationListener {

    /** extra is the state: 1 preparing, 2 prepared, 3 downloading, 4 paused, 5 stopped, 6 done, 7 error. */
    void onInfo(int what, int extra);

    void onError(int what, int extra);
}
