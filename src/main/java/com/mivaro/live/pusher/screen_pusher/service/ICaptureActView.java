package com.mivaro.live.pusher.screen_pusher.service;

import com.selterel.streamproxy.stream.ComStreamListener;

/**
 * The page bound to the capture service: it gets the push's state changes and figures.
 */
public interface ICaptureActView extends ComStreamListener {
}
