package com.selterel.streamproxy.stream;

import com.selterel.streamproxy.data.CustomVideoSource;

/**
 * The engine's listener: a ComStreamListener that may also process each camera frame.
 */
public interface LzStreamListener extends ComStreamListener {

    CustomVideoSource onTextureCustomProcess(CustomVideoSource customVideoSource);
}
