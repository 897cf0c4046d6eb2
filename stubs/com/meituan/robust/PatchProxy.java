/*
 * Stand-in for the hot-fix library's PatchProxy (com.meituan.robust). Instrumented methods ask it first whether a
 * loaded patch replaces them. Without a patch (redirect null, the only case here: the stand-in loads none) every
 * call answers "not supported" and the original code runs on.
 */
package com.meituan.robust;

public class PatchProxy {

    public static PatchProxyResult proxy(Object[] params, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (isSupport(params, current, redirect, isStatic, methodNumber, paramTypes, returnType)) {
            result.isSupported = true;
            result.result = accessDispatch(params, current, redirect, isStatic, methodNumber, paramTypes, returnType);
        }
        return result;
    }

    public static boolean isSupport(Object[] params, Object current, ChangeQuickRedirect redirect,
                                    boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        if (redirect == null) {
            return false;
        }
        return redirect.isSupport(methodName(isStatic, methodNumber), withCurrent(params, current, isStatic));
    }

    public static Object accessDispatch(Object[] params, Object current, ChangeQuickRedirect redirect,
                                        boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        if (redirect == null) {
            return null;
        }
        return redirect.accessDispatch(methodName(isStatic, methodNumber), withCurrent(params, current, isStatic));
    }

    public static void accessDispatchVoid(Object[] params, Object current, ChangeQuickRedirect redirect,
                                          boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        accessDispatch(params, current, redirect, isStatic, methodNumber, paramTypes, returnType);
    }

    private static String methodName(boolean isStatic, int methodNumber) {
        return (isStatic ? "static:" : "") + methodNumber;
    }

    private static Object[] withCurrent(Object[] params, Object current, boolean isStatic) {
        if (isStatic || current == null) {
            return params;
        }
        Object[] all = new Object[(params == null ? 0 : params.length) + 1];
        if (params != null) {
            System.arraycopy(params, 0, all, 0, params.length);
        }
        all[all.length - 1] = current;
        return all;
    }
}
