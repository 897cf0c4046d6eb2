package com.selterel.streamproxy.stream.api;

/**
 * The live platform's api around a push: start and stop the live, and the call that answers
 * the push address.
 *
 * @param <E> what describes the live to the api
 * @param <O> the push-address call
 * @param <S> the start callback
 * @param <T> the stop callback
 */
public interface IStreamPushApi<E, O, S, T> {

    boolean isApiStarted();

    void startApi(E entity, S callback);

    void stopApi(int streamType, E entity, T callback);

    O getUpStreamApi();

    void release();
}
