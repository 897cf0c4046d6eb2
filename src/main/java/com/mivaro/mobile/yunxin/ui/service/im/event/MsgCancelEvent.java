package com.mivaro.mobile.yunxin.ui.service.im.event;


public class MsgCancelEvent extends MessageEvent {
}
