package com.mivaro.mobile.mp.snmodule.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.mp.SMPConfig;
import com.mivaro.mobile.mp.SMPPackage;
import com.mivaro.mobile.mp.albumselect.SNAlbumSelectActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** A mini program lets the user pick pictures from the album: the album page opens, and the copies it keeps come back as file paths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ImageModuleTest {

    @Test
    public void aPickedPictureComesBackAsAKeptCopy() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        ImageModule module = null;
        for (NativeModule m : new SMPPackage(new SMPConfig.Builder().build()).createNativeModules(context)) {
            if (m instanceof ImageModule) {
                module = (ImageModule) m;
            }
        }
        List<Object> picked = new ArrayList<>();
        JavaOnlyArray album = new JavaOnlyArray();
        album.pushString("album");
        JavaOnlyMap options = new JavaOnlyMap();
        options.putArray("sourceType", album);
        options.putInt("count", 2);

        module.chooseImage(options, args -> picked.add(args[0]), args -> picked.add("fail"));
        ShadowActivity.IntentForResult albumPage = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SNAlbumSelectActivity.class.getName(), albumPage.intent.getComponent().getClassName());

        // the album page asks the system picker; the user picks one picture
        SNAlbumSelectActivity page = Robolectric.buildActivity(SNAlbumSelectActivity.class, albumPage.intent).setup().get();
        Intent systemPicker = shadowOf(page).getNextStartedActivity();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shelf.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(page).receiveResult(systemPicker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        for (int i = 0; i < 400 && !page.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        context.onActivityResult(host, albumPage.requestCode, Activity.RESULT_OK, shadowOf(page).getResultIntent());

        String path = ((ReadableMap) picked.get(0)).getArray("tempFilePaths").getString(0);
        assertTrue(path, path.startsWith("file://") && path.endsWith(".jpg"));
        assertTrue(new File(path.substring("file://".length())).isFile());
    }

    @Test
    public void aRemotePictureThatDoesNotLoadFails() throws Exception {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        ImageModule module = null;
        for (NativeModule m : new SMPPackage(new SMPConfig.Builder().build()).createNativeModules(context)) {
            if (m instanceof ImageModule) {
                module = (ImageModule) m;
            }
        }
        // a port that nothing listens on: the picture cannot be fetched
        ServerSocket closed = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        closed.close();
        List<Object> answers = new ArrayList<>();
        module.getImageInfo("http://127.0.0.1:" + closed.getLocalPort() + "/shelf.png",
                args -> answers.add("success"), args -> answers.add("fail"));
        for (int i = 0; i < 400 && answers.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(List.of("fail"), answers);
    }
}
