/*
 * Stand-in for the map vendor's location SDK (com.baidu.location): the fix callback.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
