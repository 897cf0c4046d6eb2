package com.mivaro.oneplayer.control.bridge;

/**
 * The app's side of what the player may ask about the app; handed on to the control.
 */
public interface IAppInfoProvider {
}
