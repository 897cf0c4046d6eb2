package com.selterel.tga.core;

import android.content.Context;

import com.selterel.tga.core.action.ActionResult;
import com.selterel.tga.core.action.MdAction;
import com.selterel.tga.core.router.RouterRequest;
import com.selterel.tga.core.router.RouterResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The module router of the process: providers register their actions under a name, and a request
 * runs the action it names and answers its result.
 */
public class MdRouter {

    private static final MdRouter INSTANCE = new MdRouter();

    private final Map<String, MdProvide> providers = new HashMap<>();

    public static MdRouter instance() {
        return INSTANCE;
    }

    public synchronized void registerProvider(String name, MdProvide provide) {
        if (name == null || provide == null) {
            return;
        }
        provide.registerActions();
        providers.put(name, provide);
    }

    public RouterResponse route(RouterRequest request) {
        return route(null, request);
    }

    public RouterResponse route(Context context, RouterRequest request) {
        MdProvide provide;
        synchronized (this) {
            provide = request == null ? null : providers.get(request.getProvider());
        }
        MdAction action = provide == null ? null : provide.findAction(request.getAction());
        if (action == null) {
            return new RouterResponse(RouterResponse.CODE_NOT_FOUND,
                    "no action " + (request == null ? null : request.getProvider() + "/" + request.getAction()), null);
        }
        try {
            ActionResult result = action.invoke(context, request);
            return result == null ? new RouterResponse(RouterResponse.CODE_ERROR, "no result", null) : RouterResponse.of(result);
        } catch (Exception e) {
            return new RouterResponse(RouterResponse.CODE_ERROR, e.toString(), null);
        }
    }

    /** Drops every provider, as when the module's process ends. */
    public synchronized void stopSelf() {
        providers.clear();
    }
}
