package com.mivaro.mobile.paysdk.kernel.wap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.mivaro.mobile.paysdk.kernel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pay SDK's H5 page: the page's bridge calls come in as JavaScript prompts. */
@RunWith(RobolectricTestRunner.class)
public class PaySdkWapActivityTest {

    @Test
    public void aCheckJsApiCallWithoutAnApiListIsAnswered() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySdkWapActivity.class)
                .putExtra("url", "https://pay.example/h5/page.htm")
                .putExtra("isNeedTrustLogin", false);
        PaySdkWapActivity page = Robolectric.buildActivity(PaySdkWapActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.wapview);
        boolean[] answered = {false};
        JsPromptResult result = new JsPromptResult(r -> answered[0] = true);

        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "https://pay.example/h5/page.htm",
                "{\"methodName\":\"checkJsApi\",\"jsonValue\":{\"cbFunc\":\"onChecked\"}}", "", result);

        assertTrue(answered[0]);
    }
}
