package com.mivaro.oneplayer.control.bridge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.mivaro.oneplayer.control.bridge.model.UrlPlayRequest;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Play a video by its url: the url the app hands the player is played, and the app is told that playing began. */
@RunWith(RobolectricTestRunner.class)
public class PlayerSDKBridgeTest {

    private static final String URL = "http://localhost/video/v1.mp4";

    @Test
    public void theUrlIsPlayedAndTheAppToldItStarted() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        List<String> told = new CopyOnWriteArrayList<>();
        IPlayingCallback callback = (IPlayingCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IPlayingCallback.class}, (proxy, method, args) -> {
                    told.add(method.getName());
                    return null;
                });
        // built as the found page's PlayerPresenter2 builds it
        PlayerParam playerParam = new PlayerParam.Builder().setAppPlt("com.zalnera.androidphone")
                .setPlayerType(1).setPlayerConfigData(1).setBufferData(0).setCacheData(1)
                .setServiceName("default.oneplayer").setPlayerCallBack(callback).build();
        PlayerSDKBridge bridge = new PlayerSDKBridge(new FrameLayout(RuntimeEnvironment.getApplication()), playerParam);
        UrlPlayRequest request = new UrlPlayRequest();
        request.url = URL;

        bridge.play(request);
        long end = System.currentTimeMillis() + 10_000;
        while (!bridge.isPlaying() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(bridge.isPlaying());
        assertTrue(told.toString(), told.contains("onStartPlay"));
    }
}
