/*
 * Abstract IOException subtype carrying three untyped slots, tag, arg1 and arg2; each subclass
 * defines in onOccur what it does with a NetErrorListener.
 */
package com.mivaro.mobile.push.ex;

import java.io.IOException;

public abstract class NetException extends IOException {

	private static final long serialVersionUID = 1L;

	public Object tag;
    public Object arg1;
    public Object arg2;

    public NetException() {
    }

    public NetException(String message) {
        super(message);
    }

    public abstract void onOccur(NetErrorListener listener);
}
