package com.mivaro.xiaopai.suningpush.livetrailer;

import cn.plu.sdk.react.ReactNativeActivity;

/**
 * The live trailer list that the router action "NoticeListAction" opens. Neither its layout
 * nor its request is in the tree; like the module's other pages of its React Native bundle it
 * has no engine in this build, so it opens empty.
 */
public class LiveTrailerActivity extends ReactNativeActivity {
}
