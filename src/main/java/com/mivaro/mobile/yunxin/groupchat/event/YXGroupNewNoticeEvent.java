package com.mivaro.mobile.yunxin.groupchat.event;

import java.io.Serializable;

public class YXGroupNewNoticeEvent extends YXGroupMessageEvent {

}
