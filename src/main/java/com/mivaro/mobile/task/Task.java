package com.mivaro.mobile.task;

/**
 * A unit of background work that the TaskManager runs once.
 */
public interface Task<T> extends Runnable {

    /**
     * False makes the executor cancel the task instead of running it.
     */
    boolean shouldRun();

    TaskRunner<?> getTaskRunner();

    void cancel();

    String getTaskId();

    BaseTask.RunState getRunState();
}
