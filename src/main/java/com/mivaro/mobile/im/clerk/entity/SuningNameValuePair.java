/*
 * HTTP request parameter implementing NameValuePair. The constructor re-decodes the value's bytes
 * with a chosen charset, equals and hashCode both use name and value, and toString renders
 * name=value.
 */
package com.mivaro.mobile.im.clerk.entity;

import com.mivaro.mobile.util.Logger;

import java.io.UnsupportedEncodingException;

import org.apache.http.NameValuePair;
import org.apache.http.util.CharArrayBuffer;
import org.apache.http.util.LangUtils;

/**
 * Http请求参数bean
 */
public class SuningNameValuePair implements Cloneable, NameValuePair {

	private final String name;
	private String value;

	public SuningNameValuePair(String name, String value) {
		this(name, value, "iso-8859-1");// iso-8859-1兼容ascii字符集
	}

	public SuningNameValuePair(String name, String value, String encode) {
		super();
		// A null name or a null encode throws here; a null value passes this check and then throws
		// NullPointerException at getBytes.
		if (name == null || encode == null) {
			throw new IllegalArgumentException("Name may not be null");
		}
		this.name = name;
		try {
			// getBytes uses the platform default charset (UTF-8 on Android), and the bytes are
			// then read as encode, so a character encoded as two bytes becomes two ISO-8859-1
			// characters while ASCII is unchanged.
			this.value = new String(value.getBytes(), encode);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset is only logged, which leaves value null.
			Logger.error("WD", "异常", e);
		}
	}

	/**
	 * Shallow copy from Object.clone; both fields are immutable Strings.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(); // we implement Cloneable
		}
	}

	public boolean equals(final Object object) {
		boolean result = false;
		if (object != null) {
			if (this == object) {
				result = true;
			} else {
				if (object instanceof SuningNameValuePair) {
					SuningNameValuePair that = (SuningNameValuePair) object;
					if (this.name.equals(that.name)
							&& LangUtils.equals(this.value, that.value)) {
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 获取name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * 获取value
	 */
	public String getValue() {
		return this.value;
	}

	/**
	 * 获取散列码
	 */
	public int hashCode() {
		int hash = 17;
		hash = LangUtils.hashCode(hash, this.name);
		hash = LangUtils.hashCode(hash, this.value);
		return hash;
	}

	/**
	 * 格式化输出请求参数
	 *
	 * @return name=value
	 */
	public String toString() {
		// Sizes the buffer exactly: name id with value 42 gives 2 + 1 + 2 = 5 chars, and a null
		// value yields just the name.
		int len = this.name.length();
		if (this.value != null) {
			len += 1 + this.value.length();
		}
		CharArrayBuffer buffer = new CharArrayBuffer(len);
		buffer.append(this.name);
		if (this.value != null) {
			buffer.append("=");
			buffer.append(this.value);
		}
		return buffer.toString();
	}
}
