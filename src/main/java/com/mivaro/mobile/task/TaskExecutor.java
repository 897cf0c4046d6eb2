/*
 * Executor that creates its ThreadPoolExecutor lazily on the first execute, and again after
 * shutdown, in one of two modes chosen at construction. schedule filters tasks by RunState and
 * shouldRun before execute submits them; shutdown discards the pool so the next execute builds a
 * fresh one. getInstance shares one executor in the concurrent mode.
 */
package com.mivaro.mobile.task;

import android.text.TextUtils;

import com.mivaro.mobile.util.Logger;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 具体来说：
 * 
 * 使用下列方法或私有类来创建Executor有优势：
 * 
 * newCachedThreadPool:创建一个可缓存的线程池，如果线程池长度超过处理需要那么可灵活回收空闲线程，若无可回收，则新建现场。 
 * newFixedThreadPool:创建一个定长的线程池，可控制线程最大并发数，超过的线程将暂时等待。
 * newSingleThreadExecutor:创建一个单线程化的Executor。 
 * newScheduledThreadPool:创建一个线程可控制的线程池，该池根据需函奸线程，并让指定的延迟。 
 * ThreadPoolExecutor:创建一个灵活地调节池线程数的线程池。
 * 还可以创建一个ScheduledThreadPoolExecutor，用于调整池线程来管理被延迟和被周期执行的任务。也可以创建一个SingleThreadExecutor用于在一个线程中管理新的任务。
 * 
 * 
 */
public class TaskExecutor implements Executor {

	public enum ExecutorType {
		/** 单一队列*/
		SINGLE_QUEUE,
		/** 多任务执行，并发*/
		MUTIPLE_TASK
	};
	/**
	 * 线程池用来执行线程
	 */
	private ThreadPoolExecutor threadPool;
	private int corePoolSize = 16;
	private int maxQueueSize = 64;// 单一队列模式下等待队列的容量。
	private ExecutorType executorType = ExecutorType.MUTIPLE_TASK;
	private String name = "TaskLoaderExecutor";

	private static TaskExecutor sDefault;

	public TaskExecutor() {
		super();
	}

	/**
	 * The executor shared by the app's tasks (many at once).
	 */
	public static synchronized TaskExecutor getInstance() {
		if (sDefault == null) {
			sDefault = new TaskExecutor();
		}
		return sDefault;
	}

	public TaskExecutor(String name) {
		this();
		// Null or empty names fall back to the default.
		this.name = (TextUtils.isEmpty(name) ? "TaskLoaderExecutor" : name);
	}
	
	public TaskExecutor(String name, ExecutorType type) {
		this(name);
		this.executorType = type;
	}

	private synchronized void ensurePool() {
		if(threadPool == null || threadPool.isShutdown()){
			switch (executorType) {
			// Core size 0 and at most one thread: tasks run one at a time in FIFO order, the
			// thread exits after 60 s idle, and with one task running and 64 waiting the next
			// submit is rejected with RejectedExecutionException.
			case SINGLE_QUEUE:
				// 单线程执行，等待队列已满时将会抛出拒绝异常。
				threadPool = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(maxQueueSize),
						new NamedThreadFactory(getName()));
				break;
			case MUTIPLE_TASK:
				// Cached pool: a new thread whenever none is idle, with no upper bound on threads.
				threadPool = (ThreadPoolExecutor) Executors.newCachedThreadPool(new NamedThreadFactory(getName()));
				break;
			}
		}
	}
	
	public final String getName() {
    	return name;
    }

	/**
	 * 根据任务是否可执行，执行或取消未停止的任务
	 * 
	 * @param task
	 */
	public void schedule(Task<?> task) {
		// shouldRun is asked even for a STOP task; a stopped task is then neither run nor
		// cancelled again.
		boolean run = task.shouldRun();
		if(task.getRunState() != BaseTask.RunState.STOP){
			if (run) {
				execute(task);
			} else {
				/** 任务终止，并同时发送统计命令*/
				task.cancel();
			}
		}
	}
	
	/**
	 * shutdown: 当线程池调用该方法时,线程池的状态立刻变成SHUTDOWN状态。
	 * 此时，则不能再往线程池中添加任何任务，否则将会抛出RejectedExecutionException异常。
	 * 但是，此时线程池不会立刻退出，直到添加到线程池中的任务都已经处理完成，
	 * 才会退出。 
	 * shutdownNow: 执行该方法，线程池的状态立刻变成STOP状态，并试图停止所有正在执行的线程，
	 * 不再处理还在池队列中等待的任务，当然，它会返回那些未执行的任务。
	 * 它试图终止线程的方法是通过调用Thread.interrupt()方法来实现的，但是大家知道，这种方法的作用有限，
	 * 如果线程中没有sleep 、wait、Condition、定时锁等应用, interrupt()方法是无法中断当前的线程的。
	 * 所以，ShutdownNow()并不代表线程池就一定立即就能退出，它可能必须要等待所有正在执行的任务都执行完成了才能退出。
	 * 但是大多数时候是可以立即退出的。
	 */
	public void shutdown() {
		if(threadPool!=null && !threadPool.isShutdown()){
			// shutdownNow interrupts running tasks and returns the queued ones unrun; here they
			// are only counted in the log.
			List<Runnable> runables = threadPool.shutdownNow();
			Logger.debug("TaskLoaderExecutor", " shutdownNow reject runnable list size : " +(runables!=null?runables.size():0));
			threadPool = null;
		}
	}
	
	@Override
	public void execute(Runnable command) {
		ensurePool();
		// submit wraps the command in a Future that is not kept, so an exception thrown by the
		// task is captured there and never reaches this caller.
		threadPool.submit(command);
        Logger.debug("TaskLoaderExecutor", getName() + " Execute task : " + command.getClass() +
        		"Finished Task num : " + threadPool.getTaskCount() + " Wait Queue num: " + threadPool.getQueue().size());
	}

}
