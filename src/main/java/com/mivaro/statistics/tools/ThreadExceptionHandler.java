package com.mivaro.statistics.tools;

/**
 * Logs what ends one of the agent's own threads, so it never reaches the app's crash handler.
 */
final class ThreadExceptionHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        AgentLogger.error(thread.getName() + " ended: " + throwable);
        AgentLogger.logException(throwable);
    }
}
