package com.mivaro.mobile.newlogin.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivaro.mobile.base.BaseApplication;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.microshop.host.JsonServer;
import com.mivaro.mobile.newlogin.module.VerifyCodeModel;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** SMS login, second step: the code sent to the phone is checked; known and new users both get a token to log in with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class VerifyCodeTaskTest {

    private JsonServer server;

    @Before
    public void startServer() throws Exception {
        server = new JsonServer();
        SuningUrl.REG_SUNING_COM = server.url();
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        SuningSP.init(app);
        LoginManager.setApplication(app);
        SuningCaller.getInstance().init(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private SuningNetResult check(String answer) throws InterruptedException {
        server.answer(answer);
        VerifyCodeTask task = new VerifyCodeTask("13800000000", "iarVerifyCode", "482193");
        task.setTicket("t-7");
        return JsonServer.run(task);
    }

    @Test
    public void aNewUsersCodeIsAcceptedWithItsToken() throws Exception {
        SuningNetResult result = check("{\"code\":\"SLR_ERR_0006\",\"acessToken\":\"tok-1\"}");

        assertEquals("/smsLogin/checkLoginAccount.do", server.requests.get(0));
        String body = server.bodies.get(0);
        assertTrue(body, body.startsWith("phoneNumber=13800000000&type=2&rememberMe=true&sceneId=logonImg&smsCode=482193&smsCodeVersion=1.0&ticket=t-7&iarVerifyCode=&"));
        assertTrue(result.isSuccess());
        assertEquals("tok-1", ((VerifyCodeModel) result.getData()).getAcessToken());
    }

    @Test
    public void anyOtherCodeIsAWrongSmsCode() throws Exception {
        assertTrue(check("{\"code\":\"SLR_ERR_0005\",\"acessToken\":\"tok-2\"}").isSuccess());
        SuningNetResult wrong = check("{\"code\":\"SLR_ERR_0002\",\"msg\":\"wrong code\"}");

        assertFalse(wrong.isSuccess());
        assertEquals("wrong code", ((VerifyCodeModel) wrong.getData()).getMsg());
    }
}
