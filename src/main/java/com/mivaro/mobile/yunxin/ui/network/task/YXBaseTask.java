package com.mivaro.mobile.yunxin.ui.network.task;

import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;

/**
 * 表单参数、JSON 响应的云信接口
 */
public abstract class YXBaseTask extends SuningJsonTask {
}
