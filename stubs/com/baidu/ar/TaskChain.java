/*
 * Stand-in for the map vendor's AR engine (com.baidu.ar): a small working replacement of its
 * content and HTTP part, written from the embedded callers (ContentPlatformImpl, HttpClientImpl,
 * DeviceInfo2, the resource and feature classes). Only the members they call.
 */
package com.baidu.ar;

import android.os.Handler;
import android.os.Looper;

import com.baidu.ar.callback.ICancellable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs tasks one after another on a worker thread, each fed the result of the one before, and
 * hands the last result (or the first failure) to the subscriber on the main thread. Nothing is
 * handed on after cancel().
 */
public class TaskChain<T> {

    /** One step of a chain. */
    public interface Task<I, O> {
        O run(I input) throws Exception;
    }

    /** Hears how a chain ended. */
    public interface Subscriber<T> {
        void onResult(T result);

        void onError(Exception e);
    }

    private final List<Task<Object, Object>> tasks;
    private final Object input;

    private TaskChain(List<Task<Object, Object>> tasks, Object input) {
        this.tasks = tasks;
        this.input = input;
    }

    @SuppressWarnings("unchecked")
    public static <I, O> TaskChain<O> start(Task<I, O> task, I input) {
        List<Task<Object, Object>> tasks = new ArrayList<>();
        tasks.add((Task<Object, Object>) (Task<?, ?>) task);
        return new TaskChain<>(tasks, input);
    }

    @SuppressWarnings("unchecked")
    public <R> TaskChain<R> then(Task<? super T, R> task) {
        List<Task<Object, Object>> next = new ArrayList<>(tasks);
        next.add((Task<Object, Object>) (Task<?, ?>) task);
        return new TaskChain<>(next, input);
    }

    public ICancellable subscribe(final Subscriber<? super T> subscriber) {
        final Handler main = new Handler(Looper.getMainLooper());
        final AtomicBoolean cancelled = new AtomicBoolean();
        final Thread worker = new Thread(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                Object value = input;
                try {
                    for (Task<Object, Object> task : tasks) {
                        if (cancelled.get()) {
                            return;
                        }
                        value = task.run(value);
                    }
                    final T result = (T) value;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!cancelled.get()) {
                                subscriber.onResult(result);
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!cancelled.get()) {
                                subscriber.onError(e);
                            }
                        }
                    });
                }
            }
        }, "ar-task-chain");
        worker.start();
        return new ICancellable() {
            @Override
            public void cancel() {
                cancelled.set(true);
                worker.interrupt();
            }
        };
    }
}
