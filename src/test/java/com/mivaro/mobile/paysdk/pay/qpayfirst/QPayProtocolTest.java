package com.mivaro.mobile.paysdk.pay.qpayfirst;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.view.ProtocolPopWindow;
import com.mivaro.mobile.paysdk.pay.qpayfirst.netsunion.QPayQuickAddCardWapActivity;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.DealInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

/** The add-card form's protocol link: a row of the protocol popup opens the protocol page on that row's address; the quick-sign page's title bar and its bank page's answer. */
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

    /** A bare pay page, so that no add-card form (and its card requests) is made beneath the sign page. */
    public static class Host extends BaseActivity {
    }

    /** The quick-sign page of a default card hides the title bar; back to the page beneath shows it again. */
    @Test
    public void theSignPageHidesTheTitleBarUntilItCloses() {
        Bundle args = new Bundle();
        args.putParcelable("cashierBean", JSON.parseObject("{\"orderInfo\":{},\"eppAccountUserInfoList\":[{}]}", CashierResponseInfoBean.class));
        args.putBoolean("isDefaultCard", true);
        QPayQuickAddCardSignFragment sign = new QPayQuickAddCardSignFragment();
        sign.setArguments(args);
        Host first = Robolectric.buildActivity(Host.class).setup().get();
        first.addFragment(sign, "QPayQuickAddCardSignFragment", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, first.findViewById(R.id.paysdk_title).getVisibility());
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, first.findViewById(R.id.paysdk_title).getVisibility());
    }

    /** The bank page's add-card answer 802 comes back to the sign page as 802, not as 801. */
    @Test
    @SuppressWarnings("unchecked")
    public void aBankPageAnswer802ComesBackAs802() throws Exception {
        Activity wap = Robolectric.buildActivity(QPayQuickAddCardWapActivity.class,
                new Intent().putExtra("backUrl", "http://127.0.0.1/back")).setup().get();
        Object page = ((QPayQuickAddCardWapActivity) wap).getSupportFragmentManager().getFragments().get(0);
        Constructor<?> make = Class.forName(page.getClass().getName() + "$AddCardResponseListener").getDeclaredConstructor(page.getClass());
        make.setAccessible(true);
        SignedResponse answer = new SignedResponse();
        answer.setResponseCode("802");
        ((NetDataListener<SignedResponse>) make.newInstance(page)).onResponse2(answer);
        assertEquals("802", shadowOf(wap).getResultIntent().getStringExtra("errorCode"));
    }
}
