package cn.plu.sdk.react;

/**
 * Stand-in for the push module's React Native page run in its sub-process 1 (see
 * ReactNativeActivity): no JS engine is in this build, so no such page is started.
 */
public class ReactNative1Activity extends ReactNativeActivity {
}
