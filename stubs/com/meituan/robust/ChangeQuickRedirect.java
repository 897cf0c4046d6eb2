/*
 * Stand-in for the hot-fix library's ChangeQuickRedirect (com.meituan.robust, not served on Maven Central).
 * A loaded patch would set this field in a patched class; the stand-in loads no patch, so the fields stay null.
 */
package com.meituan.robust;

public interface ChangeQuickRedirect {

    boolean isSupport(String methodName, Object[] params);

    Object accessDispatch(String methodName, Object[] params);
}
