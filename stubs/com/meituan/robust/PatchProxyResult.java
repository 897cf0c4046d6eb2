/*
 * Stand-in for the hot-fix library's PatchProxyResult: tells the caller whether a patch took the call
 * (isSupported) and what it returned (result).
 */
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
