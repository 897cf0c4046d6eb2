package com.mivaro.mmds.hook;

import android.text.TextUtils;

import com.mivaro.mmds.EventManager;
import com.mivaro.mmds.HookLauncher;
import com.mivaro.mmds.PageEvent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base for proxy handlers that report a PageEvent built from the call's arguments and then forward
 * the call to the wrapped target.
 */
public abstract class ReflectiveEventHandler implements InvocationHandler {
    private Object target;

    public ReflectiveEventHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // The record is built and reported before the target runs, so a report is made even when
        // the target then throws.
        PageEvent record = createRecord(args);
        if (record != null) {
            EventManager.getInstance().report(record);
        }

        return invokeTarget(method, args);
    }

    /**
     * 调用目标方法
     * <p>
     * 目标方法声明的异常原样抛出，其余异常包装为 RuntimeException 抛出
     */
    private Object invokeTarget(Method method, Object[] args) {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable targetError = e.getTargetException();
            // Exceptions the proxied method declares are rethrown unwrapped, so callers can catch
            // the same types as without the proxy.
            if (targetError != null && HookLauncher.isDeclared(method, targetError)) {
                throw sneakyThrow(targetError);
            }
            if (targetError != null) {
                // Other failures become a RuntimeException that keeps the message, when there is
                // one, and the original cause.
                RuntimeException exception = TextUtils.isEmpty(targetError.getMessage()) ? new RuntimeException() : new RuntimeException(targetError.getMessage());
                exception.initCause(targetError);
                throw exception;
            }

            RuntimeException e1 = TextUtils.isEmpty(e.getMessage()) ? new RuntimeException() : new RuntimeException(e.getMessage());
            e1.initCause(e);
            throw e1;
        } catch (Throwable e) {
            if (HookLauncher.isDeclared(method, e)) {
                throw sneakyThrow(e);
            }
            RuntimeException e2 = TextUtils.isEmpty(e.getMessage()) ? new RuntimeException() : new RuntimeException(e.getMessage());
            e2.initCause(e);
            throw e2;
        }
    }

    protected abstract PageEvent createRecord(Object[] args);

    /**
     * 不经包装地抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked Throwable passes the compiler unwrapped; the
        // RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }
}
