/*
 * Checked exception, with or without a message; it adds no state or behaviour.
 */
package com.mivaro.mobile.push.ex;

public class NoInitialiseException extends Exception {
	private static final long serialVersionUID = 3144376257590195292L;

	public NoInitialiseException(){
		super();
	}
	
	public NoInitialiseException(String msg){
		super(msg);
	}
}
