package cn.plu.sdk.react;

import android.app.Activity;

/**
 * Stand-in for the push module's React Native page (the activity that shows a bundle page):
 * React Native is a stand-in in this build with no JS engine, so no such page is started; the
 * class names the pages that the module finishes together.
 */
public class ReactNativeActivity extends Activity {
}
