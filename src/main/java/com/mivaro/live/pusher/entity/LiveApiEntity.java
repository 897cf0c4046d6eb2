package com.mivaro.live.pusher.entity;

/**
 * What the start / stop live calls send about the room: its id and, for the V2 server, the scene
 * and display mode.
 */
public class LiveApiEntity {

    public String roomId;

    public String sceneId;

    public String displayMode;
}
