package com.mivaro.mobile.ucwv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ucwv.ExposedJsApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An H5 page calls the app's plugins through the injected bridge and gets each answer back under its callback id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BusyWebViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final BusyWebView webView = new BusyWebView(activity);

    private String call(String service, String action, String callbackId) {
        ExposedJsApi api = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_snappNative");
        api.exec(service, action, callbackId, "[]");
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void aPluginActionAnswersThePageByItsCallbackId() {
        assertEquals("snapp.callbackFromNative(\"cb1\",true,1,[\"\"],false);", call("App", "clearHistory", "cb1"));
    }

    @Test
    public void aDownloadThatNoAppCanViewLeavesThePageOpen() {
        shadowOf(activity.getApplication()).checkActivities(true);
        try {
            shadowOf(webView).getDownloadListener().onDownloadStart("blob:https://m.example/1", "", "", "application/pdf", 10);
        } finally {
            shadowOf(activity.getApplication()).checkActivities(false);
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unknownServicesAndActionsAreAnsweredAsFailures() {
        String unknownService = call("NoSuchPlugin", "run", "cb2");
        assertEquals("snapp.callbackFromNative(\"cb2\",false,2,[\"CLASS_NOT_FOUND_EXCEPTION\"],false);", unknownService);
        String unknownAction = call("App", "noSuchAction", "cb3");
        assertEquals("snapp.callbackFromNative(\"cb3\",false,7,[\"INVALID_ACTION\"],false);", unknownAction);
    }

    @Test
    public void aPageFinishesWithNoPluginInterfaceSet() {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://m.example/a.html");
        assertEquals("javascript:snapp.fireDocumentEvent('deviceready');", shadowOf(webView).getLastLoadedUrl());
    }
}
