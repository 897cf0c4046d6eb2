package com.mivaro.mobile.microshop.manager;

import com.mivaro.mobile.microshop.request.BaseRequestManager;

/**
 * Opens a clerk account for a mobile number checked by SMS.
 */
public class RegisterManager extends BaseRequestManager {

    private static final RegisterManager INSTANCE = new RegisterManager();

    public static RegisterManager getInstance() {
        return INSTANCE;
    }

    /** Sends the SMS check code to the mobile number (the first register step); 857 sent, 858 failure. */
    public void requestSmsCode(String mobile) {
        // path not in the tree: guessed from the register steps (RegisterStep2Activity takes mobileNum and smsVerifyCode)
        post("sendSmsCode.do", 857, 858).param("mobile", mobile).execute();
    }

    /** 859 registered, 860 failure. */
    public void register(String mobile, String password, String smsVerifyCode) {
        // path not in the tree: guessed from the method name (register by mobile number and SMS code)
        post("register.do", 859, 860).param("mobile", mobile).param("password", password)
                .param("smsVerifyCode", smsVerifyCode).execute();
    }
}
