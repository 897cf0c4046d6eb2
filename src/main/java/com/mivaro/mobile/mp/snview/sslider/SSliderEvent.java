/*
 * Carries a slider's current value from native code to React Native JavaScript as a 'topChange'
 * event. The constructor captures the view id, the value and a from-user flag. When the event
 * dispatcher calls dispatch, it sends the view tag, the event name and a map shaped {detail:
 * {value}} through RCTEventEmitter.receiveEvent. Both dispatch and serializeEventData first
 * consult PatchProxy and skip their own body when the hook reports isSupported.
 */
package com.mivaro.mobile.mp.snview.sslider;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Event emitted by SSlider native view.
 */
public class SSliderEvent extends Event<SSliderEvent> {

  public static final String EVENT_NAME = "topChange";
  public static ChangeQuickRedirect changeQuickRedirect;

  private final double mValue;
  /**
   * Stored and exposed through isFromUser, but the serialized payload holds only the value.
   */
  private final boolean mFromUser;

  public SSliderEvent(int viewId, double value, boolean fromUser) {
    super(viewId);
    mValue = value;
    mFromUser = fromUser;
  }

  @Override
  public String getEventName() {
    return EVENT_NAME;
  }

  public double getValue() {
    return mValue;
  }

  public boolean isFromUser() {
    return mFromUser;
  }

  /**
   * canCoalesce is not overridden here, so the React Native default applies; with key 0, pending
   * change events for the same view can be merged into the latest one.
   */
  @Override
  public short getCoalescingKey() {
    return 0;
  }

  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    if (PatchProxy.proxy(new Object[]{rctEventEmitter}, this, changeQuickRedirect, false, 19521, new Class[]{RCTEventEmitter.class}, Void.TYPE).isSupported) {
      return;
    }
    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
  }

  private WritableMap serializeEventData() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19522, new Class[0], WritableMap.class);
    if (result.isSupported) {
      return (WritableMap) result.result;
    }
    // A fresh outer map and nested detail map are built on each call, with the value written as a
    // double under 'value'.
    WritableMap eventData = Arguments.createMap();
    WritableMap detailEventData = Arguments.createMap();
    detailEventData.putDouble("value", getValue());
    eventData.putMap("detail", detailEventData);
    return eventData;
  }
}
