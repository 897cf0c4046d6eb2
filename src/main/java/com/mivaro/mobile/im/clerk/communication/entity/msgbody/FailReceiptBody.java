package com.mivaro.mobile.im.clerk.communication.entity.msgbody;

/**
 * The receipt of a message the server did not deliver: its status code (100 delivered after all,
 * 101 and 200-505 failed).
 */
public class FailReceiptBody {

	private int status;

	public int getStatus() {
		return status;
	}
}
