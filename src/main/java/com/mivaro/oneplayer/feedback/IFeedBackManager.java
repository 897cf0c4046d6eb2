package com.mivaro.oneplayer.feedback;

/**
 * The player's feedback: sends the user's report and uploads the player logs with it.
 */
public interface IFeedBackManager {
}
