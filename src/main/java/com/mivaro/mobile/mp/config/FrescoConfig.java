/*
 * Builds a Fresco image pipeline configuration that fetches images over an OkHttp client from
 * React Native's provider, with a Systrace request listener attached and downsampling turned off.
 * getDefaultConfig only calls build() on the builder that getDefaultConfigBuilder assembles.
 */
package com.mivaro.mobile.mp.config;

import android.content.Context;
import android.util.DisplayMetrics;

import com.facebook.common.logging.FLog;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.react.modules.fresco.SystraceRequestListener;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;

public class FrescoConfig {

    public static ImagePipelineConfig getDefaultConfig(Context pContext){
        return getDefaultConfigBuilder(pContext).build();
    }

    /**
     *  配置Fresco的图片加载库
     * @param pContext
     * @return
     */
    private static ImagePipelineConfig.Builder getDefaultConfigBuilder(Context pContext){

        // A set is used because setRequestListeners takes one. Only the Systrace listener is
        // registered.
        Set<RequestListener> requestListeners = new HashSet<>();
        requestListeners.add(new SystraceRequestListener());

        // One client instance is shared by the factory builder and the network fetcher, so both
        // use the same connection settings. createClient consults any factory set on the provider,
        // such as the one OkHttpConfig.config installs.
        OkHttpClient okHttpClient = OkHttpClientProvider.createClient();

        // Fresco logs verbosely only when the app's own log flag is on; otherwise Fresco's level
        // is left as it was.
        if(SMPLog.logEnabled){
            FLog.setMinimumLoggingLevel(FLog.VERBOSE);
        }

        DisplayMetrics displayMetrics = getDisplayMetrics(pContext);

        // The application context is passed so the pipeline does not keep the caller's context.
        // setNetworkFetcher replaces the fetcher the OkHttp factory would otherwise set.
        return OkHttpImagePipelineConfigFactory
                .newBuilder(pContext.getApplicationContext(), okHttpClient)
                .setNetworkFetcher(new ReactOkHttpNetworkFetcher(okHttpClient))
                .setDownsampleEnabled(false)
                .setRequestListeners(requestListeners);
    }

    private static DisplayMetrics getDisplayMetrics(Context pContext) {
        return pContext.getResources().getDisplayMetrics();
    }
}
