package com.mivaro.live.pusher.controller;

/**
 * Hears the switches of the live control dialog. Answers true when it has handled the switch
 * itself, so the dialog skips its own handling.
 */
public interface LiveControlListener {

    boolean doLiveControl(ControlSets controlSets);
}
