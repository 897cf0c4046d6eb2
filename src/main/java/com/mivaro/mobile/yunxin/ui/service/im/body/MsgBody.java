package com.mivaro.mobile.yunxin.ui.service.im.body;

import java.util.HashMap;

/**
 * IM 消息体：字段名到值
 */
public class MsgBody extends HashMap<String, Object> {
}
