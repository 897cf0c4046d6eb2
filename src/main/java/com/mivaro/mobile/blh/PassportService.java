package com.mivaro.mobile.blh;

import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 用户中心的rpc服务
 */
public interface PassportService {
    /**
     * 登录接口
     */
    @FormUrlEncoded
    @POST("/ids/login")
    public Response login(@Field("jsonViewType") boolean jsonViewType,
                          @Field("username") String username,
                          @Field("password") String password,
                          @Field("uuid") String deviceId,
                          @Field("verifyCode") String verifyCode,
                          @Field("extendtgt") boolean extendtgt,
                          @Field("service") String service);

    /**
     * 登出接口
     */
    @FormUrlEncoded
    @POST("/ids/logout")
    public Response logout(@Field("jsonViewType") boolean jsonViewType);
}
