package com.selterel.livenet.repository;

import com.selterel.livenet.client.NetClientManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Base of the module's server repositories: builds a Retrofit service on the module's one HTTP
 * client (NetClientManager: its cookie jar and interceptors), against baseUrl() or a given base
 * url. A service answers io.reactivex Observables of the body as a String, or of a bean parsed
 * from its JSON.
 */
public abstract class BaseRepository {

    public abstract String baseUrl();

    protected <T> T createService(Class<T> service) {
        return createService(baseUrl(), service);
    }

    protected <T> T createService(String baseUrl, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(NetClientManager.instance().getOkHttpClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
