package com.mivaro.statistics.task;

import com.mivaro.statistics.data.Log2;

/**
 * A unit of work of the monitoring agent: a data store write (execute) or the sending of a queue
 * (sendQueue). A failure is logged and does not leave the thread.
 */
public abstract class Task implements Runnable {

    public final String name;

    public Task() {
        this("");
    }

    public Task(String name) {
        this.name = name;
    }

    @Override
    public void run() {
        try {
            execute();
        } catch (Throwable t) {
            Log2.logException(t);
        }
    }

    public void execute() {
        sendQueue();
    }

    public void sendQueue() {
    }
}
