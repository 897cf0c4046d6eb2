package com.mivaro.mobile.paysdk.pay.cashierpay.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.microshop.host.Screen;
import com.mivaro.mobile.microshop.sulijin.activity.RechargeDrawActivity;
import com.mivaro.mobile.paysdk.kernel.config.KeyboardConfig;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.kernel.view.SecurityPasswordEditText;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.CashierPrepareActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.NewPayEntryActivity;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Pay in the cashier sheet, started from the shop's recharge form: the sheet shows the answer's channel, the six-digit
 * password on the safe keyboard sends the pay, and the recharge page gets the result; the answers that lead elsewhere
 * open their pages.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox: CashierNetRequest keeps the base URL of its first load in a static field.
@Config(instrumentedPackages = "com.mivaro.mobile.paysdk.pay.cashierpay.channel")
public class SheetPayTest {

    private static final String CASHIER = "{\"orderInfo\":{\"payOrderId\":\"P25\",\"totalFee\":\"2500\",\"finalPayAmount\":\"2500\"},"
            + "\"simplePass\":\"1\",\"eppAccountUserInfoList\":[{\"isActivate\":true}],"
            + "\"security\":{\"isReqPaymentPwd\":true,\"isOpenPhonePwd\":true},"
            + "\"payModeStamp\":[{\"payTypeCode\":\"EPP_BALANCE\",\"name\":\"Wallet balance\",\"isUsable\":true},"
            + "{\"payTypeCode\":\"EPP_QUICKPAY\",\"name\":\"Bank card 1234\",\"isUsable\":true}]}";

    private static JsonServer server;
    private static CookieHandler cookies;
    private Activity recharge;
    private Activity entry;

    @BeforeClass
    public static void startServer() throws Exception {
        cookies = CookieHandler.getDefault();
        server = new JsonServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        CookieHandler.setDefault(cookies);
    }

    @Before
    public void logIn() {
        SuningApplication.getInstance().getUserService().setLoginState(true);
        UrlConfig.supisUrl = server.url() + "supis";
        EnvironmentConfig.getInstance2().baseUrl = server.url();
        EnvironmentConfig.getInstance2().serviceBaseUrl = server.url();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        server.requests.clear();
        // A page that a test leaves open keeps the session of this sandbox's SDK started.
        com.mivaro.mobile.paysdk.pay.SNPay.getInstance().setSdkStarted(false);
    }

    /** Answers as the pay server does: the data sealed with the client's key, without the client's signature flag. */
    private static void answer(String code, String data) {
        SymmetricCrypto.createRandomKey();
        PaySdkConfig.setSignatureConfig("0");
        String sealed = SymmetricCrypto.encrypt(data);
        PaySdkConfig.setSignatureConfig("1");
        server.answer("{\"responseCode\":\"" + code + "\",\"responseMsg\":\"msg" + code + "\",\"responseData\":\"" + sealed + "\"}");
    }

    /** Lets the server's answers and the main looper's delayed work run until the condition holds (bounded). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void touch(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The window the safe keyboard added itself in last. */
    private static View keyboard() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            View keys = null;
            for (Object v : (List<?>) views.get(global.getMethod("getInstance").invoke(null))) {
                if (((View) v).findViewById(R.id.keyboard_number_style_layout) != null) {
                    keys = (View) v;
                }
            }
            return keys;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Types the six digits on the safe keyboard of the password box. */
    private static void typePassword(SecurityPasswordEditText box) throws Exception {
        touch(box.getEditText());
        waitFor(() -> keyboard() != null);
        View keys = keyboard();
        for (char digit : "135790".toCharArray()) {
            touch(withText(keys.findViewById(R.id.keyboard_number_style_layout), String.valueOf(digit)));
        }
    }

    /** From the recharge form with 25 to the start of the page that the cashier's answer opens. */
    private Intent startPay(String code, String cashier) throws Exception {
        recharge = Robolectric.buildActivity(RechargeDrawActivity.class).setup().get();
        waitFor(() -> !server.requests.isEmpty());
        server.answer("{\"code\":\"1\",\"data\":{\"orders\":\"o1\",\"merchantNo\":\"m1\",\"signature\":\"s1\"}}");
        ((EditText) recharge.findViewById(com.mivaro.mobile.microshop.R.id.ready_recharge_num)).setText("25");
        recharge.findViewById(com.mivaro.mobile.microshop.R.id.iv_agreement_slj).performClick();
        recharge.findViewById(com.mivaro.mobile.microshop.R.id.ready_next).performClick();
        waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        Intent prepare = shadowOf(recharge).getNextStartedActivity();
        assertEquals(CashierPrepareActivity.class.getName(), prepare.getComponent().getClassName());
        answer(code, cashier);
        Activity prepared = Robolectric.buildActivity(CashierPrepareActivity.class, prepare).setup().get();
        waitFor(() -> shadowOf(prepared).peekNextStartedActivity() != null);
        return shadowOf(prepared).getNextStartedActivity();
    }

    private static Activity open(Intent page) throws Exception {
        return Robolectric.buildActivity(Class.forName(page.getComponent().getClassName()).asSubclass(Activity.class), page)
                .setup().visible().get();
    }

    /** The sheet, the password typed on the safe keyboard, the pay request with the answer given. */
    private void payWithPassword(String payCode, String payData) throws Exception {
        entry = open(startPay("0000", CASHIER));
        assertTrue(entry instanceof NewPayEntryActivity);
        assertEquals("Wallet balance", ((TextView) entry.findViewById(R.id.sheet_pay_main_changeChannel_name_tv)).getText().toString());
        Screen.tap(entry.findViewById(R.id.sheet_pay_main_btn));
        waitFor(() -> entry.findViewById(R.id.sheet_pay_simple_edit) != null);
        answer(payCode, payData);
        typePassword((SecurityPasswordEditText) entry.findViewById(R.id.sheet_pay_simple_edit));
        waitFor(() -> server.requests.contains("/pays/submitPays.do"));
    }

    @Test
    public void aSixDigitPasswordPaysAndTheRechargePageShowsSuccess() throws Exception {
        payWithPassword("0000", CASHIER);
        View succeeded = recharge.findViewById(com.mivaro.mobile.microshop.R.id.recharge_result_succ_group);
        waitFor(() -> succeeded.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theSheetListsTheChannelsOfTheAnswer() throws Exception {
        entry = open(startPay("0000", CASHIER));
        Screen.tap(entry.findViewById(R.id.sheet_pay_main_changeChannel_ll));
        waitFor(() -> entry.findViewById(R.id.sheet_pay_channel_listView) != null);
        View list = entry.findViewById(R.id.sheet_pay_channel_listView);
        waitFor(() -> withText(list, "Bank card 1234") != null);
        assertNotNull(withText(list, "Wallet balance"));
    }

    /** A cashier answer without channels: the sheet opens the channel list, which offers to add a card. */
    @Test
    public void aCashierWithoutChannelsOffersToAddACard() throws Exception {
        entry = open(startPay("0000", CASHIER.replaceAll(",\"payModeStamp\".*\\]", "")));
        waitFor(() -> entry.findViewById(R.id.sheet_pay_channel_listView) != null);
        View list = entry.findViewById(R.id.sheet_pay_channel_listView);
        waitFor(() -> withText(list, "+添加新卡") != null);
    }

    @Test
    public void aRefusedPayIsExplainedAndTheRechargePageShowsFailure() throws Exception {
        payWithPassword("A9001", CASHIER);
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "msgA9001") != null);
        Screen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dd_left));
        View failed = recharge.findViewById(com.mivaro.mobile.microshop.R.id.recharge_result_fail_group);
        waitFor(() -> failed.getVisibility() == View.VISIBLE);
    }

    /** Face check: the pay answer asks for it, "start" on the risk notice sends the device's risk check and opens its page. */
    @Test
    public void aPayAnswerThatAsksForTheFaceStartsTheFaceCheckPage() throws Exception {
        payWithPassword("0000", "{\"validateFaceElement\":{\"serialNo\":\"F1\",\"userNo\":\"U1\"},\"payOrderId\":\"P25\"}");
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dd_right) != null);
        Screen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.dd_right));
        waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        Activity page = open(shadowOf(entry).getNextStartedActivity());
        assertEquals(com.sensetime.liveness.activity.STLivePreCheckActivity.class, page.getClass());
    }

    /** The page that a kernel answer opens shows its fragment in the page's fragment container. */
    private void answerOpensPage(String code, Class<?> page, Class<?> fragment) throws Exception {
        Activity opened = open(startPay(code, "{\"nineElementGuideUrl\":\"" + server.url() + "guide\"}"));
        assertEquals(page, opened.getClass());
        androidx.fragment.app.Fragment shown = ((androidx.fragment.app.FragmentActivity) opened).getSupportFragmentManager()
                .findFragmentById(com.mivaro.mobile.paysdk.kernel.R.id.layout_frament);
        assertNotNull(shown);
        assertEquals(fragment, shown.getClass());
    }

    @Test
    public void answer1760OpensTheRealNameGuide() throws Exception {
        answerOpensPage("1760", com.mivaro.mobile.paysdk.kernel.auth.AuthGuideActivity.class,
                com.mivaro.mobile.paysdk.kernel.auth.AuthGuideFragment.class);
    }

    @Test
    public void answer1751OpensTheFrozenAccountPage() throws Exception {
        answerOpensPage("1751", com.mivaro.mobile.paysdk.kernel.auth.AccountFreezeActivity.class,
                com.mivaro.mobile.paysdk.kernel.auth.AccountFreezeFragment.class);
    }

    @Test
    public void aPayAnswerThatAsksForAnSmsCodeOpensTheSmsPayPage() throws Exception {
        payWithPassword("0000", "{\"payFailGoSms\":true,\"payOrderId\":\"P25\"}");
        waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        Activity page = open(shadowOf(entry).getNextStartedActivity());
        assertEquals(com.mivaro.mobile.paysdk.pay.cashierpay.SMSCheckActivity.class, page.getClass());
        assertNotNull(page.findViewById(R.id.epp_sms_code));
    }

    @Test
    public void aCashierAnswerThatWantsACardOpensAddCard() throws Exception {
        Activity page = open(startPay("0000", CASHIER.replace("\"simplePass\"", "\"needJumpToAddCard\":\"1\",\"simplePass\"")));
        assertEquals(com.mivaro.mobile.paysdk.pay.qpayfirst.QPayFirstActivity.class, page.getClass());
        assertNotNull(page.findViewById(R.id.scroll_view_list));
    }

    /** SDK login: only its start is checked; the page itself hashes a request id with a digest name the tree leaves empty. */
    @Test
    public void answer0405StartsTheSdkLogin() throws Exception {
        Intent login = startPay("0405", "{}");
        assertEquals(com.mivaro.mobile.paysdk.pay.sdklogin.view.SdkLoginTabActivity.class.getName(), login.getComponent().getClassName());
    }

    /** One-tap pay, opened by the cashier's answer: its password page sends the typed digits MD5-hashed. */
    @Test
    public void oneTapPaySendsTheHashedPassword() throws Exception {
        // The pay switch's answer "keyboardSupport":"0" (this flow does not ask for it): the page's own keyboard, whose
        // digits reach the page (the safe keyboard's payload is empty, README).
        KeyboardConfig.getInstance().setServerSupportsKeyboard(false);
        Activity fastPay = open(startPay("0000", "{\"singleClickPayInfo\":{\"singleClickPayScene\":\"2\","
                + "\"singleClickPayValidateType\":\"1\",\"singleClickPaySerialNo\":\"S1\"}}"));
        // The session's key, which seals the request; the SDK drops it when the answer ends the pay.
        String key = SymmetricCrypto.randomKey;
        Screen.tap(fastPay.findViewById(R.id.paysdk_fastpay_btn));
        waitFor(() -> fastPay.findViewById(R.id.sheet_pay_simple_edit) != null);
        typePassword((SecurityPasswordEditText) fastPay.findViewById(R.id.sheet_pay_simple_edit));
        waitFor(() -> server.requests.contains("/singleClickPay/openAndPay.do?"));
        String body = server.bodies.get(server.requests.indexOf("/singleClickPay/openAndPay.do?"));
        SymmetricCrypto.randomKey = key;
        String sent = SymmetricCrypto.decryptWithType(body.replaceAll(".*data=([0-9A-F]*).*", "$1"), 0, "AES");
        KeyboardConfig.getInstance().setServerSupportsKeyboard(true);
        assertTrue(sent, sent.contains("\"payPwd\":\"" + com.mivaro.mobile.paysdk.kernel.utils.FunctionUtils2.md5("135790") + "\""));
    }
}
