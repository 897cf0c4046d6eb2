package com.selterel.tga.core.action;

import com.selterel.tga.core.router.RouterRequest;

/**
 * A listener that hears a router event and answers it.
 */
public interface MdSubscriber {

    ActionResult invoke(RouterRequest request);
}
