package com.mivaro.mobile.base;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.host.JsonServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** A page's network task shows the loading dialog while it runs and hands its result to onJsonResult. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SuningActivityTest {

    public static class Page extends SuningActivity {
        SuningNetResult result;

        @Override
        public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
            this.result = result;
        }
    }

    @Test
    public void aTaskShowsTheLoadingDialogAndItsResultReachesOnJsonResult() throws Exception {
        JsonServer server = new JsonServer();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        page.executeNetTask(new SuningJsonTask() {
            public int getMethod() { return METHOD_GET; }
            public String getUrl() { return server.url() + "q"; }
            public List<NameValuePair> getRequestBody() { return null; }
            public SuningNetResult onNetResponse(JSONObject response) { return new BasicNetResult(true); }
            public SuningNetResult onNetErrorResponse(SuningNetError error) { return new BasicNetResult(false); }
        });
        page.getFragmentManager().executePendingTransactions();
        assertNotNull(page.getFragmentManager().findFragmentByTag("LoadingDialog"));

        for (int i = 0; i < 400 && page.result == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
        assertTrue(page.result.isSuccess());
        assertNull(page.getFragmentManager().findFragmentByTag("LoadingDialog"));
    }
}
