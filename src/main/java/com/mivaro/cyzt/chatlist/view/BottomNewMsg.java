/*
 * Decides whether the chat list may follow new messages to the bottom, and counts the messages
 * that arrive while it may not. Touch events passed to onTouchEvent and the scroll listener from
 * initListener drive touchStart and touchEnd, which set isCanScrollToBottom. setShowNewMessage
 * reports the unseen count to showBottomMsgListener and pauses or resumes the linked chatListPool.
 */
package com.mivaro.cyzt.chatlist.view;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.mivaro.cyzt.chatlist.model.ChatMsgItem;

/**
 * 描述：聊天页面最底部实时消息列表
 */
public class BottomNewMsg<T> {

    /**
     * Set when the finger lifts while the list is still flinging, so touchEnd waits until the
     * scroll state turns idle.
     */
    private boolean isWaitingStop = false;
    private boolean isRecyclerViewScroll = false;
    /**
     * Holds the last bottom check; it starts true so an untouched list counts as being at the
     * bottom.
     */
    private boolean isListBottom = true;
    private float startY = 0;
    private RecyclerView recyclerView;

    public BottomNewMsg(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * 初始化底部消息监听
     */
    public void initListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A check put off on finger lift runs here, once the fling has settled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isRecyclerViewScroll = false;
                    if (isWaitingStop) {
                        touchEnd();
                    }
                } else {
                    isRecyclerViewScroll = true;
                }
            }
        });
    }

    /**
     * 是否可以滚动到底部
     */
    public void onTouchEvent(MotionEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Any exact change in Y since ACTION_DOWN turns auto-scroll off, while a tap
                // without movement leaves it as it is.
                if (startY != event.getY()) {
                    touchStart();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isRecyclerViewScroll) {
                    isWaitingStop = true;
                } else {
                    touchEnd();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 列表滑动时，暂停更新列表
     */
    public void touchStart() {
        isCanScrollToBottom = false;
    }

    /**
     * 列表滑动结束后，是否在底部判断
     */
    public void touchEnd() {
        startY = 0;
        isWaitingStop = false;
        // isListBottom runs while the flag is still false from touchStart, so reaching the bottom
        // runs the reset in setShowNewMessage before the flag is set from the result.
        isCanScrollToBottom = isListBottom();
    }

    /**
     * 判断列表是否滑动到了底部
     */
    public boolean isListBottom() {
        if (recyclerView != null) {
            isListBottom = !recyclerView.canScrollVertically(1);
        }

        // Only a user who had scrolled away and is now back at the bottom gets the count cleared
        // and the pool resumed.
        if (!isCanScrollToBottom && isListBottom) {
            setShowNewMessage(false);
        }

        return isListBottom;
    }


    private long num = 0;

    /**
     * 设置实时消息个数
     */
    public void setShowNewMessage(boolean isNew) {
        if (isNew) {
            // The count grows before the branch, so with num at 3 and the list away from the
            // bottom the callback gets 4, while the same call at the bottom resets and reports 0.
            num++;
        }
        if (isNew && (!isListBottom || !isCanScrollToBottom)) {
            //有新消息，且列表不在底部，或者正在滑动
            if (showBottomMsgListener != null) {
                showBottomMsgListener.onShowBottomViewCallback(num);
            }
            if (chatListPool != null) {
                //暂停刷新队列
                chatListPool.pause();
            }
        } else {
            //没有新消息，或列表在底部并且没有滑动，则重置
            num = 0;
            if (showBottomMsgListener != null) {
                showBottomMsgListener.onShowBottomViewCallback(num);
            }
            if (chatListPool != null) {
                //继续刷新队列
                chatListPool.resume();
            }
            //没有滑动，且在底部
            isCanScrollToBottom = true;
        }
    }

    public interface ShowBottomMsgListener {
        void onShowBottomViewCallback(long msgSize);
    }

    public ShowBottomMsgListener showBottomMsgListener = null;
    public boolean isCanScrollToBottom = true;

    /**
     * Reports zero only if auto-scroll was off, and unlike setShowNewMessage(false) it leaves num
     * and the pool untouched.
     */
    public void clear() {
        if (!isCanScrollToBottom) {
            isCanScrollToBottom = true;
            if (showBottomMsgListener != null) {
                showBottomMsgListener.onShowBottomViewCallback(0);
            }
        }
    }

    public ChatListPool<ChatMsgItem<T>> chatListPool = null;


}
