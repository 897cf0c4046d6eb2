package com.mivaro.mobile.paysdk.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.paysdk.kernel.businessdelegate.PayBankSigningActivity;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Delegate signing: the merchant's signed field is posted to the signing address and its answer comes back as success. */
@RunWith(RobolectricTestRunner.class)
public class SNBusinessSignManagerTest {

    @Test
    public void theSignedFieldIsPostedAndTheAnswerIsASuccess() throws Exception {
        JsonServer server = new JsonServer();
        server.answer("{\"signResult\":\"done\"}");
        Bundle bundle = new Bundle();
        bundle.putString("url", server.url() + "entrust/sign.do");
        bundle.putString("secFieldName", "signData");
        bundle.putString("secFieldValue", "abc123");
        Object[] heard = new Object[2];
        try {
            SNBusinessSignManager.getInstance().requestDelegate(bundle, (result, body) -> {
                heard[0] = result;
                heard[1] = body;
            });
            for (int i = 0; i < 400 && heard[0] == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("/entrust/sign.do", server.requests.get(0));
            assertEquals("signData=abc123&", server.bodies.get(0));
            assertEquals(KernelConfig.CashierResult.SUCCESS, heard[0]);
            assertEquals("{\"signResult\":\"done\"}", heard[1]);
        } finally {
            server.stop();
        }
    }

    /** The bank signing page keeps its device-fingerprint bridge on the signing site only. */
    @Test
    public void theFingerprintBridgeStaysOnTheSigningSite() {
        Intent intent = new Intent().putExtra("url", "https://sign.example/entrust/form.htm")
                .putExtra("htmlData", "<html><body>sign</body></html>").putExtra("payOrderId", "P1");
        PayBankSigningActivity activity = Robolectric.buildActivity(PayBankSigningActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = findWebView(activity.getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(webView);
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://sign.example/entrust/next.htm");
        assertNotNull(shadow.getJavascriptInterface("nativeProto"));
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://elsewhere.example/page");
        assertNull(shadow.getJavascriptInterface("nativeProto"));
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
