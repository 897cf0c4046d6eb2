/*
 * Sorts conversations newest first. Each side's time comes from its last message entity when that
 * exists, and otherwise from the conversation's own last message time, so mixed cases still
 * compare one time against another.
 */
package com.mivaro.mobile.yunxin.ui.helper.comparator;

import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;

import java.io.Serializable;
import java.util.Comparator;

/**
 * function : 会话时间降序排序，从大到小,从晚到早
 */
public class ConversationEntityComparator implements Serializable, Comparator<ConversationEntity> {

    @Override
    public int compare(ConversationEntity first, ConversationEntity second) {
        if (first.getLastMsgEntity() != null && second.getLastMsgEntity() != null) {
            return first.getLastMsgEntity() != null && second.getLastMsgEntity() != null
                    ? compare(first.getLastMsgEntity().getMsgTime(), second.getLastMsgEntity().getMsgTime()) : 0;
        }

        // Only the first side lacks an entity, so its stored last message time stands in for the
        // entity time.
        if (first.getLastMsgEntity() == null && second.getLastMsgEntity() != null) {
            return compare(first.getLastMsgTime(), second.getLastMsgEntity().getMsgTime());
        }

        if (first.getLastMsgEntity() != null && second.getLastMsgEntity() == null) {
            return compare(first.getLastMsgEntity().getMsgTime(), second.getLastMsgTime());
        }

        return compare(first.getLastMsgTime(), second.getLastMsgTime());
    }

    /**
     * The order is reversed: 200 against 100 returns -1, so the later entry sorts first, and equal
     * times give 0.
     */
    int compare(long firstTime, long secondTime) {
        return firstTime == secondTime ? 0 : (firstTime > secondTime ? -1 : 1);
    }
}
