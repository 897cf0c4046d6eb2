/*
 * Counting semaphore on one monitor: notifyX adds a permit and wakes a waiter, waitX blocks until
 * it can take one, and tryWaitX takes one only if available.
 */
package com.prirara.utils;

/** 多值条件锁 */
public class Condition {
	private final Object mLock = new Object();
	private int count = 0;

	public boolean tryWaitX() {
		synchronized (mLock) {
			if (count > 0) {
				--count;
				return true;
			}
			return false;
		}
	}

	public void notifyX() {
		synchronized (mLock) {
			++count;
			mLock.notify();
		}
	}

	public void waitX() {
		synchronized (mLock) {
			if (count > 0) {
				--count;
			} else {
				// Loops to absorb spurious wakeups; interrupts are printed and waiting resumes.
				while (count == 0) {
					try {
						mLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				--count;
			}
		}
	}
}
