package com.selterel.livenet.interceptor;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Base of the module's request interceptors; interceptBuilder is where a subclass's request
 * changes go (the base changes nothing).
 */
public abstract class BaseInterceptor implements Interceptor {

    protected Request.Builder interceptBuilder(Request.Builder builder) {
        return builder;
    }
}
