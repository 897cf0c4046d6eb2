/*
 * A single shared registry of FreshSchedule entries: schedule adds and starts one entry per task,
 * unschedule removes the first matching entry, and the Handler offers each message to the
 * schedules in list order until one handles it.
 */
package com.obnonia.commonlibs.net;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public enum TaskFreshLoop {

	INSTANCE;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			for (FreshSchedule tk : mShedules) {
				if (tk.handle(msg)) {
					break;
				}
			}
		}
	};

	int current_max = 0;
	ArrayList<FreshSchedule> mShedules = new ArrayList<FreshSchedule>();

	public void schedule(FreshTask task, long time) {
		FreshSchedule s = new FreshSchedule(this, task, time);
		mShedules.add(s);
		s.start();
	}

	public void unschedule(FreshTask task) {
		for (FreshSchedule s : mShedules) {
			if (s.matches(task)) {
				// Stopping right after the removal avoids going on iterating over the list that
				// was just changed.
				mShedules.remove(s);
				break;
			}
		}
	}

}
