package com.sensetime.liveness.silent.util;

/**
 * 无感活体
 * 业务相关属性
 */
public interface STLiveExtraParam {
}
