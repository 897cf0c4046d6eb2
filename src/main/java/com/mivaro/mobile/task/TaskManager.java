package com.mivaro.mobile.task;

/**
 * Runs the started tasks on the shared task executor.
 */
public class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void schedule(Task<?> task) {
        TaskExecutor.getInstance().schedule(task);
    }
}
