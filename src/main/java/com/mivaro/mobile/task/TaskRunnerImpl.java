package com.mivaro.mobile.task;

/**
 * A task's request number and name.
 */
public class TaskRunnerImpl<T> implements TaskRunner<T> {

    private final int id;

    private final String name;

    public TaskRunnerImpl(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }
}
