package com.mivaro.mobile.mp.snmodule.exception;

/**
 * Host hook on business errors of a mini program (set in SMPConfig).
 */
public interface BizExceptionInterface {
}
