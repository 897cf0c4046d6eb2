package com.mivaro.mobile.task;

/**
 * Who a task runs for: the number of the request (its "what") and its name, as the task tracker
 * records them.
 */
public interface TaskRunner<T> {

    int getId();

    String getName();
}
