package com.mivaro.xiaopai.suningpush.service.factory;

/**
 * Marks a service that ServiceFactory hands out: one the module offers, or one the host app
 * registers for the module.
 */
public interface IBizService {
}
