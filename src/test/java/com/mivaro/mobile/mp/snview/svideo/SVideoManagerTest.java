package com.mivaro.mobile.mp.snview.svideo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.zalnera.sdk.PPTVSdkMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mini-program video: the page's player configs reach the player SDK. */
@RunWith(RobolectricTestRunner.class)
public class SVideoManagerTest {

    @Test
    public void theStatisticsPlatformOfThePlayerConfigsReachesThePlayer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ThemedReactContext context = new ThemedReactContext(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()), host);
        SVideoManager manager = new SVideoManager();
        SVideoController video = manager.createView(context);
        JavaOnlyMap configs = new JavaOnlyMap();
        configs.putString("appid", "a");
        configs.putString("tunnel", "1");
        configs.putString("statisticsPlatForm", "p");

        manager.setPlayerConfigs(video, configs);
        manager.onAfterUpdateTransaction(video);

        assertEquals("p", PPTVSdkMgr.getInstance().getInitParam("sports"));
    }
}
