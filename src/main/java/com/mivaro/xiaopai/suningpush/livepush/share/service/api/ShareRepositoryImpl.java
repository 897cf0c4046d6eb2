/*
 * Fetches the share template as a raw response string, through a ShareService built by
 * createService against a fixed base address; GetShareTemplateUseCase does the parsing.
 */
package com.mivaro.xiaopai.suningpush.livepush.share.service.api;

import com.selterel.livenet.repository.BaseRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;

public class ShareRepositoryImpl extends BaseRepository implements ShareRepository {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Observable<String> getTemplate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37733, new Class[0], Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37733, new Class[0], Observable.class);
        }return this.createService("http://slv.example/slv-web/", ShareService.class).getTemplate();
    }

    /**
     * Returns the same literal that getTemplate passes to createService; the two are separate
     * copies, so change both together.
     */
    @Override
    public String baseUrl() {
        return "http://slv.example/slv-web/";
    }
}
