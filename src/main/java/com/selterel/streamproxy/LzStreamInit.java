package com.selterel.streamproxy;

/**
 * Holds the stream factory that the host installs at start (StreamPusherLogic).
 */
public class LzStreamInit {

    private static final LzStreamInit INSTANCE = new LzStreamInit();

    private IStreamFactory streamFactory;

    public static LzStreamInit getInstance() {
        return INSTANCE;
    }

    public void initIStreamFactory(IStreamFactory factory) {
        this.streamFactory = factory;
    }

    public IStreamFactory getIStreamFactory() {
        return streamFactory;
    }
}
