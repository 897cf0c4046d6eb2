package com.mivaro.cyzt.chatlist.view;

/**
 * A chat row as ChatListPool queues it: a higher priority goes ahead of lower ones, an instant
 * row skips the queue.
 */
public interface PriorityChatItem {

    int getPriority();

    boolean isInstant();
}
