/*
 * Wraps an Apache HTTP Cookie so that it can pass through Java serialization. writeObject writes
 * name, value, comment, domain, expiry date, path, version and the secure flag, and readObject
 * reads them back in that same order into a new BasicClientCookie. Because the wrapped cookie is
 * transient, a deserialized instance has no original cookie, and getCookie returns the rebuilt one
 * instead.
 */
package com.mivaro.mobile.blh;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * 可以序列化的cookie定义
 */
public class SerializableCookie implements Serializable {

	private static final long serialVersionUID = 6374381828722046732L;
	private transient final Cookie cookie;
	private transient BasicClientCookie clientCookie;

	public SerializableCookie(Cookie cookie) {
		this.cookie = cookie;
	}

	private void writeObject(ObjectOutputStream out) {
		try {
			out.writeObject(cookie.getName());
			out.writeObject(cookie.getValue());
			out.writeObject(cookie.getComment());
			out.writeObject(cookie.getDomain());
			out.writeObject(cookie.getExpiryDate());
			out.writeObject(cookie.getPath());
			out.writeInt(cookie.getVersion());
			out.writeBoolean(cookie.isSecure());

		} catch (Throwable t) {
			// sneakyThrow lets IOException and other checked exceptions leave these methods
			// without a throws clause; the throw keyword only satisfies flow analysis, since the
			// call never returns.
			throw sneakyThrow(t);
		}
	}

	private void readObject(ObjectInputStream in) {
		try {
			String n = (String) in.readObject();
			String v = (String) in.readObject();
			// Name and value go to the constructor, so they must be the first two objects read.
			clientCookie = new BasicClientCookie(n, v);
			clientCookie.setComment((String) in.readObject());
			clientCookie.setDomain((String) in.readObject());
			clientCookie.setExpiryDate((Date) in.readObject());
			clientCookie.setPath((String) in.readObject());
			clientCookie.setVersion(in.readInt());
			clientCookie.setSecure(in.readBoolean());
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public Cookie getCookie() {
		Cookie c = this.cookie;
		if (clientCookie != null) {
			c = clientCookie;
		}
		return c;
	}

	/**
	 * Rethrows the given throwable unchanged, without declaring checked exceptions.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
