package com.mivaro.xiaopai.suningpush.livepush.log;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.mivaro.center.datareport.DataReportManager;
import com.mivaro.xiaopai.suningpush.R;
import com.mivaro.xiaopai.suningpush.PushApplication;
import com.selterel.streamproxy.config.Constant;
import com.selterel.streamproxy.util.StreamUtil;
import com.selterel.tga.core.MdRouter;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.data.DataCache;
import com.selterel.utils.android.FileUtil;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log upload: a live session's log folder, confirmed without the network check, is packed and handed on for upload. */
@RunWith(RobolectricTestRunner.class)
public class UploadLogActivityTest {

    @After
    public void dropTheUploader() {
        DataReportManager.removeInstance();
    }

    @Test
    public void aConfirmedUploadWithoutTheNetworkCheckEndsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new PushApplication(app).onCreate();
        // the push host that the last live left (the page diagnoses it on opening)
        DataCache.instance().getSpCache().putApply("PushStreamUrl", "localhost");
        File live = new File(FileUtil.getDirPath(app, "") + Constant.LOG_DIR_PATH, StreamUtil.getFormatTime());
        live.mkdirs();
        try (FileWriter log = new FileWriter(new File(live, UploadLogDialog.FILE_SDK_LOG))) {
            log.write("push started\n");
        }
        // opened as the module's router action "UploadLogAction" opens it
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MdRouter.instance().route(from, new RouterRequest.Builder().provider("SuningPushProvider").action("UploadLogAction").build());
        UploadLogActivity page = Robolectric.buildActivity(UploadLogActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // the diagnosis that the page starts on opening is over before the user confirms
        ((Thread) field(field(field(page, "uploadLogDialog"), "detectionHelper"), "mThread")).join(10_000);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = page.findViewById(R.id.recyclerView);
        list.getChildAt(0).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 200 && !"上报成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
