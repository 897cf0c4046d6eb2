/*
 * Sorts messages newest first by message time; the long overload returns -1 when the first time is
 * later, 1 when it is earlier and 0 when they are equal.
 */
package com.mivaro.mobile.yunxin.ui.helper.comparator;

import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.io.Serializable;
import java.util.Comparator;

/**
 * function : 消息时间降序排序，从大到小,从晚到早
 */
public class MsgDescComparator implements Serializable, Comparator<MsgEntity> {

    @Override
    public int compare(MsgEntity first, MsgEntity second) {
        return compare(first.getMsgTime(), second.getMsgTime());
    }

    int compare(long firstTime, long secondTime) {
        return firstTime == secondTime ? 0 : (firstTime > secondTime ? -1 : 1);
    }
}
