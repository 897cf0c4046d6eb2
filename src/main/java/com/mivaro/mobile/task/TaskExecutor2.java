package com.mivaro.mobile.task;

/**
 * One queue that runs background jobs one after the other, in the order given.
 */
public class TaskExecutor2 extends TaskExecutor {

    private static final TaskExecutor2 INSTANCE = new TaskExecutor2();

    private TaskExecutor2() {
        super("TaskExecutor2", ExecutorType.SINGLE_QUEUE);
    }

    public static TaskExecutor2 getInstance() {
        return INSTANCE;
    }
}
