/*
 * Interface with no methods that only nests an IOException subtype for persistent store failures,
 * whose type code its one constructor fixes at 0.
 */
package com.mivaro.mobile.http;

import java.io.IOException;

public interface IPersistentStore {
	/**
	 * 文件存储异常处理
	 */
	public static class PersistentStoreException extends IOException{

		private static final long serialVersionUID = -9117014394101743387L;
		private final int type;
		/**
		 * 构造
		 */
		public PersistentStoreException() {
			type = 0;
		}
		
		/**
		 * 获取异常类型 目前只有一种 默认为0
		 * @return 类型
		 */
		public int getType() {
			return type;
		}
	}
}
