package com.obnonia.commonlibs.net;

import android.os.Message;

/**
 * One task in TaskFreshLoop: a message with its own id goes to the loop's handler every interval,
 * and each time it comes back the task runs and the next one is sent, until the task is
 * unscheduled.
 */
class FreshSchedule {
	private final TaskFreshLoop loop;
	private final FreshTask task;
	private final long time;
	private final int id;

	FreshSchedule(TaskFreshLoop loop, FreshTask task, long time) {
		this.loop = loop;
		this.task = task;
		this.time = time;
		this.id = ++loop.current_max;
	}

	void start() {
		loop.mHandler.sendEmptyMessageDelayed(id, time);
	}

	boolean handle(Message msg) {
		if (msg.what != id) {
			return false;
		}
		if (loop.mShedules.contains(this)) {
			task.onFresh();
			start();
		}
		return true;
	}

	boolean matches(FreshTask task) {
		return this.task == task;
	}
}
