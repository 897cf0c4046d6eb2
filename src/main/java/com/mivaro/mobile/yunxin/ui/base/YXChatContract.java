package com.mivaro.mobile.yunxin.ui.base;

public interface YXChatContract {

    interface BaseChatView {
    }

    interface ChatView extends BaseChatView {
    }
}
