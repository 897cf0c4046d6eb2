/*
 * Loads the platform list for the logged-in account and hands the result to a Callback.
 * buildObservable reads the user name and token from the account cache and passes them to the
 * repository's queryPlatformList, and buildSubscriber turns the stream's next and error events
 * into onLoadPlatformList and onFail.
 */
package com.mivaro.xiaopai.suningpush.platform.service.usecase;

import android.support.annotation.Nullable;

import com.selterel.base.clean.base.BaseRequest;
import com.selterel.base.clean.subscriber.SafeSubscriber;
import com.selterel.base.clean.base.BaseCallback;
import com.selterel.base.clean.base.BaseUseCase;
import com.selterel.tga.data.DataManager;
import com.selterel.tga.res.ResControlOwner;
import com.selterel.utils.android.Logger;
import com.mivaro.xiaopai.suningpush.platform.service.api.PlatformRepository;
import com.mivaro.xiaopai.suningpush.platform.service.bean.PlatformList;

import io.reactivex.Observable;

public class QueryPlatformListUseCase extends BaseUseCase<PlatformRepository,
    BaseRequest,
    QueryPlatformListUseCase.Callback,
    PlatformList> {

  public interface Callback extends BaseCallback {
    void onLoadPlatformList(PlatformList platformList);

    void onFail(Throwable throwable);
  }

  public QueryPlatformListUseCase(@Nullable ResControlOwner<Object> resControlOwner) {
    super(resControlOwner);
  }

  @Override
  public Observable<PlatformList> buildObservable(BaseRequest params, Callback baseCallback) {
    // Both values are read from the account cache each time the observable is built; when both are
    // empty, the repository switches to its "snsdk" request form.
    String userName = DataManager.instance().getAccountCache().getUserAccount().getUsername();
    String token = DataManager.instance().getAccountCache().getUserAccount().getToken();
    return dataRepository.queryPlatformList(userName, token);
  }

  @Override
  public SafeSubscriber<PlatformList> buildSubscriber(BaseRequest params, final Callback baseCallback) {
    return new SafeSubscriber<PlatformList>() {
      @Override
      public void onSafeNext(PlatformList data) {
        super.onSafeNext(data);
        Logger.debug("platformList=" + data);
        // A null callback is allowed; the result is then logged but not delivered.
        if (baseCallback != null) {
          baseCallback.onLoadPlatformList(data);
        }
      }

      @Override
      public void onSafeError(Throwable e) {
        super.onSafeError(e);
        e.printStackTrace();
        if (baseCallback != null) {
          baseCallback.onFail(e);
        }
      }
    };
  }
}
