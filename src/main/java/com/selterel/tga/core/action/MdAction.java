package com.selterel.tga.core.action;

import android.content.Context;

import com.selterel.tga.core.router.RouterRequest;

/**
 * One action a provider offers through the router.
 */
public abstract class MdAction {

    public abstract ActionResult invoke(Context context, RouterRequest request) throws Exception;
}
