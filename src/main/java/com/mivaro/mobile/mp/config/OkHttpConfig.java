/*
 * Installs a factory on React Native's OkHttpClientProvider that builds one OkHttpClient on first
 * demand and returns that same instance on later calls. When the host's NetworkingInterface is
 * present, it may supply both the builder and the finished client. A null from it falls back to a
 * builder with 20-second timeouts and to builder.build(). The React cookie jar and the
 * pre-Lollipop TLS 1.2 setup are applied to whichever builder is chosen.
 */
package com.mivaro.mobile.mp.config;

import com.facebook.react.modules.network.OkHttpClientFactory;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.modules.network.ReactCookieJarContainer;
import com.mivaro.mobile.mp.SMPConfig;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpConfig {

    /**
     * Cached client shared across factory calls. Once it is set, the factory returns it without
     * rebuilding.
     */
    private static OkHttpClient okHttpClient = null;

    public static void config(final SMPConfig pSMPConfig){

        OkHttpClientProvider.setOkHttpClientFactory(new OkHttpClientFactory() {

            @Override
            public OkHttpClient createNewNetworkModuleClient() {
                if(okHttpClient != null){
                    return okHttpClient;
                }
                SMPLog.i("开始创建OkHttpClient...");
                OkHttpClient.Builder builder = null;
                if(pSMPConfig.getNetworkingInterface() != null){
                    builder = pSMPConfig.getNetworkingInterface().createOk3Builder();
                }
                if(builder == null){
                    builder = createClientBuilder();
                }

                builder.cookieJar(new ReactCookieJarContainer());

                OkHttpClientProvider.enableTls12OnPreLollipop(builder);

               // A non-null client from the interface wins, and a null return falls through to
               // building the configured builder.
               if(pSMPConfig.getNetworkingInterface() != null){
                   okHttpClient = pSMPConfig.getNetworkingInterface().createOkClient(builder);
               }

                if(okHttpClient == null){
                    okHttpClient = builder.build();
                }

                return okHttpClient;
            }
        });
    }

    private static OkHttpClient.Builder createClientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS);
    }
}
