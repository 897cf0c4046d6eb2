/*
 * Fetches an IAR verify ticket. buildObservable asks the user repository for it with no inputs.
 * buildSubscriber forwards the ticket or the error to an IarVerifyCodeTicketCallback after the
 * base SafeSubscriber has handled it. Only the callback is cast, so any BaseRequest can be passed
 * as the request, since it is never read.
 */
package com.mivaro.snlive.login_core.service.usecase;

import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.mivaro.snlive.login_core.service.bean.IarVerifyTicket;
import com.mivaro.snlive.login_core.service.repository.UserRepository;

import io.reactivex.Observable;

/**
 * 获取IarVerifyTicket
 */

public class IarVerifyCodeTicketUseCase extends BaseUseCase<UserRepository, BaseRequest, BaseCallback, IarVerifyTicket> {

    protected IarVerifyCodeTicketUseCase() {
        super(null);
    }

    @Override
    public Observable buildObservable(BaseRequest usecaseParam, BaseCallback usecaseCallback) {
        return fetchTicket(usecaseParam, (IarVerifyCodeTicketCallback) usecaseCallback);
    }

    @Override
    public SafeSubscriber buildSubscriber(BaseRequest usecaseParam, BaseCallback usecaseCallback) {

        return buildTicketSubscriber(usecaseParam, (IarVerifyCodeTicketCallback) usecaseCallback);
    }

    /**
     * param and callback are unused here; the repository call takes no arguments.
     */
    public Observable<IarVerifyTicket> fetchTicket(BaseRequest param, IarVerifyCodeTicketUseCase.IarVerifyCodeTicketCallback callback) {
        return dataRepository.getIarVerifyCodeTicket();
    }

    public SafeSubscriber<IarVerifyTicket> buildTicketSubscriber(BaseRequest param, final IarVerifyCodeTicketUseCase.IarVerifyCodeTicketCallback callback) {
        // onSafeNext routes through onSuccess so the base class sees the ticket before the
        // callback does.
        return new SafeSubscriber<IarVerifyTicket>() {
            @Override
            public void onSafeNext(IarVerifyTicket ticket) {
                onSuccess(ticket);
            }

            @Override
            public void onSafeError(Throwable e) {
                super.onSafeError(e);
                // The callback is called without a null check, so callers must supply one.
                callback.onTicketError(e);
            }

            public void onSuccess(IarVerifyTicket ticket) {
                super.onSafeNext(ticket);
                callback.onTicketSuccess(ticket);
            }

            @Override
            public void onSafeComplete() {
                super.onSafeComplete();
            }
        };
    }


    /**
     * Implemented by callers to receive either the fetched ticket or the failure that stopped the
     * request.
     */
    public interface IarVerifyCodeTicketCallback extends BaseCallback {

        void onTicketSuccess(IarVerifyTicket ticket);

        void onTicketError(Throwable e);
    }
}
