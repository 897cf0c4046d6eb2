package com.selterel.livenet;

import com.selterel.tga.core.BaseApplicationLogic;

/**
 * The module's network part in the application's start-up: the client's cookie jar and
 * interceptors are set by AppApplicationLogic and the settings by NetConfig, so it has nothing more
 * to prepare.
 */
public class LiveNetLogic extends BaseApplicationLogic {
}
