/*
 * Reports the final slider value to React Native JavaScript as a 'topSlidingComplete' event. The
 * event is built from a view id and a value, and dispatch sends it under the view tag as {detail:
 * {value}} through RCTEventEmitter.receiveEvent. Both dispatch and serializeEventData defer to the
 * PatchProxy hook first and skip their own body when it reports isSupported.
 */
package com.mivaro.mobile.mp.snview.sslider;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SSlidingCompleteEvent extends Event<SSlidingCompleteEvent> {

  public static final String EVENT_NAME = "topSlidingComplete";
  public static ChangeQuickRedirect changeQuickRedirect;

  private final double mValue;

  public SSlidingCompleteEvent(int viewId, double value) {
    super(viewId);
    mValue = value;
  }

  @Override
  public String getEventName() {
    return EVENT_NAME;
  }

  public double getValue() {
    return mValue;
  }

  @Override
  public boolean canCoalesce() {
    // Returning false keeps every completion event, so the dispatcher does not merge it into a
    // later one and the key of 0 is not used for merging.
    return false;
  }

  @Override
  public short getCoalescingKey() {
    return 0;
  }

  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    if (PatchProxy.proxy(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, 19539, new Class[]{RCTEventEmitter.class}, Void.TYPE).isSupported) {
      return;
    }
    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
  }

  private WritableMap serializeEventData() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19540, new Class[0], WritableMap.class);
    if (result.isSupported) {
      return (WritableMap) result.result;
    }
    // A new outer map and nested detail map are created per call; the value goes in as a double
    // under 'value'.
    WritableMap eventData = Arguments.createMap();
    WritableMap detailEventData = Arguments.createMap();
    detailEventData.putDouble("value", getValue());
    eventData.putMap("detail", detailEventData);
    return eventData;
  }

}
