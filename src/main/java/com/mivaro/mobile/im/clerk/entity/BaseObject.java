/*
 * Common Serializable base that entity classes extend for Java serialization.
 */
package com.mivaro.mobile.im.clerk.entity;

import java.io.Serializable;

public class BaseObject implements Serializable{

	private static final long serialVersionUID = 1L;

}
