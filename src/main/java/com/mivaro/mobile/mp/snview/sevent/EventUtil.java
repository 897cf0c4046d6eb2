package com.mivaro.mobile.mp.snview.sevent;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

/**
 * Helpers for the payloads of view events.
 */
public class EventUtil {

    /**
     * Puts "currentTarget" {id, tagName, dataset} of the view into the event data; the id is the
     * view's native id and the rest comes from its SBaseViewTag, when it has one.
     */
    public static void putCurrentTarget(View view, WritableMap eventData) {
        WritableMap target = Arguments.createMap();
        WritableMap dataSet = Arguments.createMap();
        target.putString("id", (String) view.getTag(R.id.view_tag_native_id));
        Object tag = view.getTag();
        if (tag instanceof SBaseViewTag) {
            SBaseViewTag baseViewTag = (SBaseViewTag) tag;
            if (baseViewTag.getDataSet() != null) {
                dataSet.merge(baseViewTag.getDataSet());
            }
            target.putString("tagName", baseViewTag.getTagName());
        }
        target.putMap("dataset", dataSet);
        eventData.putMap("currentTarget", target);
    }
}
