package com.mivaro.mobile.task;

/**
 * A task's result on its way to the main thread.
 */
public class TaskResult<T> {

    public final BaseTask<T> runner;

    public final T data;

    public TaskResult(BaseTask<T> runner, T data) {
        this.runner = runner;
        this.data = data;
    }
}
