package com.mivaro.snlive.login_core.service.repository;

import com.mivaro.snlive.login_core.service.bean.IarVerifyTicket;
import com.mivaro.snlive.login_core.service.bean.NeedVerifyCodeBean;

import java.net.URL;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The sign-in service of the module's login, as its use cases call it (looked up in
 * RepositoryMgr by this interface). Each call answers the service's raw JSON reply unless
 * noted; the values are passed in the order the use cases give them.
 */
public interface UserRepository {

    Observable<String> login(String username, String password, String loginTheme, String appVersion,
                             String rememberMe, String client, String terminal, String service, String channel,
                             String iarVerifyCode, String commonVerifyCode, String verifyCode, String uuid,
                             String slideVerifyCode, String sceneId, String deviceId, String dfpToken,
                             String sceneToken, String loginChannel, String loginType, String version,
                             String sourceId, String extra);

    Observable<String> autoLogin(String userId, String token);

    Observable<String> logout();

    Observable<NeedVerifyCodeBean> checkNeedVerifyCode(String loginTheme, String version, String username,
                                                       String loginChannel, String detect, String appVersion,
                                                       String dfpToken);

    Observable<IarVerifyTicket> getIarVerifyCodeTicket();

    Observable<String> requestOdin(String appId, String token, String mobile, String code, String sign);

    Observable<String> urlLogin(URL url, Map<String, String> params);

    Observable<String> authLogin(String appId, String account, String password, String deviceId, String clientId,
                                 String scope, String timestamp, String nonce, String signature);

    Observable<String> mobileScan(String scanCode, String userId, String appId, String token, String sign);

    Observable<String> mobileAuthorize(String scanCode, String userId);

    Observable<String> sendSms(String value1, String value2, String value3, String value4, String value5,
                               String value6, String value7, String value8, String value9, String value10,
                               String value11, String value12, String value13, String value14, String value15,
                               String value16);

    Observable<String> checkLoginAccount(String value1, String value2, String value3, String value4, String value5,
                                         String value6, String value7, String value8, String value9,
                                         String value10, String value11, String value12, String value13,
                                         String value14, String value15, String value16);

    Observable<String> checkTokenRegAndLogin(String value1, String value2, String value3, String value4,
                                             String value5, String value6, String value7);
}
