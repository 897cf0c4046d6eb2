package com.mivaro.mobile.paysdk.pay.cashierpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.PaymentResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** The certificate install page of the front cashier: its pay answer and the dialogs that answer opens. */
@RunWith(RobolectricTestRunner.class)
public class ScapInstallFragmentTest {

    /** The server asks to pay another way; back on its notice hands the order id of the pay, not the pay-mode tips. */
    @Test
    public void backOnTheSwitchPayModeNoticeKeepsTheOrderId() {
        Map<String, Object> result = new HashMap<>();
        SNPay.getInstance().setCashierInterface((code, params) -> result.putAll(params));
        SNPay.getInstance().setPayOrderId("P25");
        Intent page = new Intent().putExtra("cashierBean", JSON.parseObject("{\"payModeKey\":\"K1\","
                + "\"eppAccountUserInfoList\":[{\"nickName\":\"Ann\"}]}", CashierResponseInfoBean.class));
        FragmentActivity scap = Robolectric.buildActivity(ScapInstallActivity.class, page).setup().get();
        ScapInstallFragment fragment = (ScapInstallFragment) scap.getSupportFragmentManager().getFragments().get(0);
        SignedResponse answer = new SignedResponse();
        answer.setResponseCode("0000");
        answer.setPayload(JSON.parseObject("{\"switchPayModeNoPwd\":true,\"payModeTips\":\"EPP_QUICKPAY\"}", PaymentResponse.class));
        fragment.paymentListener.onResponse2(answer);
        shadowOf(Looper.getMainLooper()).idle();
        Screen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dd_left));
        assertEquals("P25", result.get("payOrderId"));
    }
}
