/*
 * Callback type with no methods; implementing it requires no code.
 */
package com.baidu.ar;

public interface ConfigDownloadCallback {

}
