package com.mivaro.live.pusher.entity;

/**
 * The "data" of a room status poll, handed to RoomStatusUseCase.Callback.updateRoomStatus.
 */
public class RoomStatusBean {
}
