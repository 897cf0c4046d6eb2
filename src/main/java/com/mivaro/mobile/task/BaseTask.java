/*
 * Base for one-shot background tasks moving through RunState INIT, START, then FINISH, or STOP
 * when cancelled. start hands the task to TaskManager; run, on whatever thread executes it, calls
 * execute and, unless cancelled meanwhile, posts the result to a handler on the main looper;
 * handleResult passes it to onResult and records it with ActionTracker when onResult returns true.
 * runState is volatile so a cancel from another thread is seen by run.
 */
package com.mivaro.mobile.task;

import android.os.Looper;
import android.os.Message;

import com.mivaro.mobile.im.clerk.tracker.ActionTracker;

public abstract class BaseTask<T> implements Task<T>
{
	public enum RunState {
    	/** 初始状态 */
        INIT, 
        /** 执行中状态 */
        START,
        /** 停止执行状态 */
        STOP,
        /** 执行任务结束状态 */
        FINISH
    }
	
	@Override
	public boolean shouldRun() {
		return true;
	}
	
    private static final MainHandler mainHandler = new MainHandler(Looper.getMainLooper());
	protected String taskId;
    protected String taskName;
    protected TaskRunner<?> taskRunner;
    protected volatile RunState runState = RunState.INIT;
    /**
     * Leaves taskRunner and taskId null.
     */
    public BaseTask() {
    }

    public BaseTask(int what, String taskName) {
        taskRunner = new TaskRunnerImpl<T>(what, taskName);
        // E.g. runner id 7 in a subclass FooTask gives "id: 7-FooTask".
        taskId = "id: " + taskRunner.getId() + "-" + getClass().getSimpleName();
    }

    public abstract T execute();

    public boolean onResult(T result) {
        return true;
    }

    public String getTaskName() {
        return taskName;
    }

    @Override
    public TaskRunner<?> getTaskRunner() {
        return taskRunner;
    }
    
    /**
     * 任务是否已被主动中止
     * @return true 任务已主动中止
     */
    public boolean isStopped() {
    	return runState == RunState.STOP;
    }
    
    void handleResult(TaskResult taskResult) {
        boolean process = onResult((T) taskResult.data);
        if(process){
        	ActionTracker.recordResult(taskResult.data, taskResult.runner.getTaskRunner(), taskResult.runner.getTaskName());
        }
        runState = RunState.FINISH;
    }
    
    private void postResult(T result, int what) {
        Message msg = mainHandler.obtainMessage();
        msg.obj = new TaskResult<T>(this, result);
        msg.what = what;
        mainHandler.sendMessage(msg);
    }

	@Override
	public final synchronized void cancel() {
		// Repeated cancels record only once.
		if(!isStopped()){
			runState = RunState.STOP;
			ActionTracker.recordCancel(null,	this.taskRunner);
		}
	}
	
	/**
	 * 启动任务，任务只能启动一次
	 */
	public final synchronized void start(){
		if(runState != RunState.INIT){
			throw new IllegalThreadStateException("Task already started.");
		}
		TaskManager.getInstance().schedule(this);
	}
	
	/**
	 * 
	 * @return 返回任务的ID
	 */
	@Override
	public final String getTaskId() {
		return taskId;
	}

	/**
	 * 得到当前任务的执行状态
	 */
	@Override
	public RunState getRunState() {
		return runState;
	}

	@Override
	public void run() {
		if(!isStopped()){
			runState = RunState.START;
			T result = execute();
			// Checked again after execute: a task cancelled while executing drops its result and
			// stays STOP instead of reaching FINISH.
			if(!isStopped()){
				postResult(result, 1);
			}
		}
	}
}
