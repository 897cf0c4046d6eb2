package com.mivaro.mobile.im.clerk.ui.messages;

import com.mivaro.mobile.im.clerk.entity.message.Messages;

import java.io.Serializable;
import java.util.List;

/**
 * An index into a message list, paired with that list. Serializing succeeds only if the concrete
 * list and every Messages in it are serializable.
 */
public class ChatAdapter$ImageData implements Serializable {
    private final int mIndex;
    private final List<Messages> mList;

    public ChatAdapter$ImageData(int index, List<Messages> list) {
        mIndex = index;
        mList = list;
    }

    public int getmIndex() {
        return mIndex;
    }

    public List<Messages> getmList() {
        return mList;
    }
}
