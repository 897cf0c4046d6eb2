/*
 * Stand-in for the map vendor's location SDK (com.baidu.location): the abstract fix callback.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
