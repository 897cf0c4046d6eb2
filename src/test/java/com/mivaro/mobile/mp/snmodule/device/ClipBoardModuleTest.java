package com.mivaro.mobile.mp.snmodule.device;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.mp.SMPConfig;
import com.mivaro.mobile.mp.SMPPackage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A mini program copies text to the clipboard and reads it back through its clipboard module. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ClipBoardModuleTest {

    private final List<Object> answers = new ArrayList<>();
    private final Callback answer = args -> answers.add(args[0]);

    private ClipBoardModule module() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        for (NativeModule module : new SMPPackage(new SMPConfig.Builder().build()).createNativeModules(context)) {
            if ("SClipBoardModule".equals(module.getName())) {
                return (ClipBoardModule) module;
            }
        }
        throw new AssertionError("no clipboard module");
    }

    @Test
    public void copiedTextIsReadBack() {
        ClipBoardModule clipboard = module();
        JavaOnlyMap param = new JavaOnlyMap();
        param.putString("data", "invite code 8861");

        clipboard.setClipboardData(param, answer, answer);
        clipboard.getClipboardData(answer, answer);

        assertEquals("success set ClipData", answers.get(0));
        assertEquals("invite code 8861", ((WritableMap) answers.get(1)).getString("data"));
    }

    @Test
    public void nothingToCopyIsRefused() {
        module().setClipboardData(new JavaOnlyMap(), answer, answer);

        assertEquals("failed no data", answers.get(0));
    }
}
