package com.mivaro.mobile.paysdk.pay.qpayfirst;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.view.ProtocolPopWindow;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.DealInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The add-card form's protocol link: a row of the protocol popup opens the protocol page on that row's address. */
@RunWith(RobolectricTestRunner.class)
public class QPayProtocolTest {

    @Test
    public void protocolRowOpensItsPage() {
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        DealInfo deal = new DealInfo();
        deal.setDealName("Quick pay agreement");
        deal.setDealURL("http://127.0.0.1/protocol.html");
        ArrayList<DealInfo> deals = new ArrayList<>();
        deals.add(deal);
        ProtocolPopWindow popWindow = new ProtocolPopWindow(form, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.loadProtocols(form, deals);
        ListView list = (ListView) popWindow.getContentView().findViewById(R.id.protocols);
        list.performItemClick(null, 0, 0);

        Intent next = shadowOf(form).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(QPayProtocolActivity.class, next).setup().get();
        assertEquals("Quick pay agreement", ((TextView) page.findViewById(R.id.title)).getText().toString());
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.layout_fragment)).getChildAt(0);
        assertEquals("http://127.0.0.1/protocol.html", shadowOf(web).getLastLoadedUrl());
    }
}
