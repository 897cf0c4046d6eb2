/*
 * An empty subclass that inherits every behaviour of BaseSystemAdapter.
 */
package com.mivaro.mobile.epa.permission.system.adapter;

public class SystemAdapterE extends BaseSystemAdapter {
}
