package com.selterel.base.clean.base;

import android.support.annotation.Nullable;

import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.selterel.tga.net.RepositoryMgr;
import com.selterel.tga.res.ResControlOwner;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A use case that reads its data through the repository registered in RepositoryMgr for its
 * first type argument. execute builds the request's observable, runs it on the io scheduler and
 * delivers the result to the subscriber on the main thread.
 *
 * @param <R> the repository interface
 * @param <Q> the request type
 * @param <C> the callback type
 * @param <T> the result type
 */
public abstract class BaseUseCase<R, Q, C extends BaseCallback, T> extends UseCase<Q, C> {

    protected R dataRepository;

    public BaseUseCase(@Nullable ResControlOwner<Object> resControlOwner) {
        super(resControlOwner);
        dataRepository = RepositoryMgr.instance().getRepository(repositoryType());
    }

    public abstract Observable<T> buildObservable(Q request, C callback);

    public abstract SafeSubscriber<T> buildSubscriber(Q request, C callback);

    public void execute(Q request, C callback) {
        SafeSubscriber<T> subscriber = buildSubscriber(request, callback);
        buildObservable(request, callback)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addResource(subscriber);
    }

    /** The class of R, as the subclass declares it. */
    @SuppressWarnings("unchecked")
    private Class<R> repositoryType() {
        for (Class<?> type = getClass(); type != null && type != BaseUseCase.class; type = type.getSuperclass()) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == BaseUseCase.class) {
                Type repository = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (repository instanceof Class) {
                    return (Class<R>) repository;
                }
                if (repository instanceof ParameterizedType) {
                    return (Class<R>) ((ParameterizedType) repository).getRawType();
                }
                return null;
            }
        }
        return null;
    }
}
