package com.mivaro.mobile.microshop.mine.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * Mine模块消息总线事件
 */
public class LogoffEvent extends SuningEvent {

}
