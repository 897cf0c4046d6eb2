package com.mivaro.oneplayer.commonutils.mediastation;

import com.mivaro.oneplayer.commonutils.control.callback.IPlayerCallBack;
import com.mivaro.oneplayer.commonutils.mediastation.model.CidInfo;

/**
 * The player's side of the video preloader: the player pauses and restarts the preloading
 * around its own loading, follows its events through the preloader's player callback, and asks
 * it for a cid's preloaded stream.
 */
public abstract class PreloadBridgeWrapper {

    public abstract IPlayerCallBack getPlayerCallback();

    public abstract void pausePreload();

    public abstract CidInfo getCidInfo(String cid, int profile);

    public abstract void startPreload();
}
