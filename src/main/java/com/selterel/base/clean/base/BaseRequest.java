package com.selterel.base.clean.base;

/**
 * The parameters of one use-case run; each use case adds the fields it sends.
 */
public class BaseRequest {
}
