/*
 * Sets up the stream-pusher module when the application logic is created: it registers the server
 * API repository with RepositoryMgr, then hands an LzStreamerFactory to LzStreamInit so later
 * stream creation uses it.
 */
package com.mivaro.live.pusher;

import com.selterel.streamproxy.IStreamFactory;
import com.selterel.streamproxy.LzStreamInit;
import com.selterel.tga.core.BaseApplicationLogic;
import com.selterel.tga.net.RepositoryMgr;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.live.pusher.server_api.repository.SulspApiRepository;
import com.mivaro.live.pusher.server_api.repository.impl.SulspApiRepositoryImpl;

public class StreamPusherLogic extends BaseApplicationLogic {
    public static ChangeQuickRedirect changeQuickRedirect;
    private IStreamFactory streamFactory = new LzStreamerFactory();

    @Override
    public void onCreate() {
        // If a Robust patch handles onCreate, the superclass call, repository registration and
        // factory hookup below are all skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 934, new Class[0], void.class).isSupported) {
            return;
        }
        super.onCreate();
        initRepository();

        if (streamFactory != null) {
            LzStreamInit.getInstance().initIStreamFactory(streamFactory);
        }
    }

    private void initRepository() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 935, new Class[0], void.class).isSupported) {
            return;
        }
        // Registers the implementation under the interface class, so lookups by
        // SulspApiRepository.class get this instance.
        RepositoryMgr.instance().addRepository(SulspApiRepository.class, new SulspApiRepositoryImpl());
    }
}
