/*
 * A RecyclerView that shows a chat stream. New messages go from addItem into a ChatListPool, whose
 * ListView callbacks add them to the ChatAdapter and scroll to the end only while BottomNewMsg
 * says the user has not scrolled away. BottomNewMsg learns this from this view's touch events.
 * setChatItemProvider must come first, because until then no adapter exists and addItem drops
 * every message.
 */
package com.mivaro.cyzt.chatlist.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mivaro.cyzt.chatlist.model.ChatMsgItem;
import com.mivaro.cyzt.chatlist.model.ChatRoomInfo;

import java.util.List;

public class ChatListView<T> extends RecyclerView implements ChatView {
    private ChatAdapter<T> adapter;
    private ChatItemProvider chatItemProvider;
    public BottomNewMsg<T> bottomNewMsg;
    private ChatListPool<ChatMsgItem<T>> chatListPool;

    public ChatListView(Context context) {
        this(context, null);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setItemAnimator(null);
        setLayoutManager(new LinearLayoutManager(context));
        bottomNewMsg = new BottomNewMsg<>(this);
        // The callbacks read the adapter field when they run, so anything drained before
        // setChatItemProvider is discarded.
        chatListPool = new ChatListPool<>(new ChatListPool.ListView<ChatMsgItem<T>>() {

            @Override
            public void add(ChatMsgItem<T> chatMsgItem) {
                if (adapter != null) {
                    adapter.add(chatMsgItem);
                }
            }

            @Override
            public void addAll(List<ChatMsgItem<T>> tList) {
                if (adapter != null) {
                    adapter.addAll(tList);
                }
            }

            @Override
            public void scrollToBottom(boolean isSmooth) {

                if (adapter == null) {
                    return;
                }

                // The rows are already added by now; if the user has scrolled away, the pool is
                // paused instead of moving the list, and the queue waits until BottomNewMsg
                // resumes it.
                if (!bottomNewMsg.isCanScrollToBottom) {
                    if (chatListPool != null) {
                        chatListPool.pause();
                    }
                    return;
                }

                if (isSmooth) {
                    smoothScrollToPosition(adapter.getItemCount() - 1);
                } else {
                    scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        });
        // Lets BottomNewMsg pause the pool while older messages are being read and resume it once
        // the list is back at the bottom.
        bottomNewMsg.chatListPool = chatListPool;
        bottomNewMsg.initListener();
    }

    @Override
    public void setChatItemProvider(ChatItemProvider chatItemProvider) {
        // Each call builds a fresh adapter, which drops any rows already shown.
        adapter = new ChatAdapter<>(chatItemProvider);
        this.chatItemProvider = chatItemProvider;
        setAdapter(adapter);
    }

    @Override
    public void addItem(ChatMsgItem chatMsg) {
        //不支持此消息类型
        if (chatItemProvider == null || chatItemProvider.getViewBinderFromMsgType(chatMsg.type) == null) {
            return;
        }
        // With auto-scroll off the unseen count grows and the pool is paused, so the add below
        // only queues the message.
        if (bottomNewMsg != null && !bottomNewMsg.isCanScrollToBottom) {
            bottomNewMsg.setShowNewMessage(true);
        }
        if (chatListPool != null) {
            chatListPool.add(chatMsg);
        }
    }

    @Override
    public void resume() {
        if (chatListPool != null) {
            chatListPool.resume();
        }
    }

    @Override
    public void pause() {
        if (chatListPool != null) {
            chatListPool.pause();
        }
    }

    @Override
    public void clear() {
        if (chatListPool != null) {
            // release empties the queue and cancels pending checks; reset then lets the same pool
            // accept new items.
            chatListPool.release();
            chatListPool.reset();
        }
        if (adapter != null) {
            adapter.clear();
        }
        if (bottomNewMsg != null) {
            // Sets the unseen count to 0, reports it, resumes the pool and turns auto-scroll back
            // on.
            bottomNewMsg.setShowNewMessage(false);
            bottomNewMsg.clear();
        }
        clearChatRoomInfo();
    }

    @Override
    public void setShowBottomMsgListener(BottomNewMsg.ShowBottomMsgListener listener) {
        if (bottomNewMsg != null) {
            bottomNewMsg.showBottomMsgListener = listener;
        }

    }

    private ChatRoomInfo chatRoomInfo;

    @Override
    public void setChatRoomInfo(ChatRoomInfo chatRoomInfo) {
        this.chatRoomInfo = chatRoomInfo;
        // Only a provider that is already set gets the room info; a provider set later does not
        // receive the stored value.
        if (chatItemProvider != null) {
            chatItemProvider.setChatRoomInfo(chatRoomInfo);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (bottomNewMsg != null) {
            bottomNewMsg.onTouchEvent(motionEvent);
        }
        return super.onTouchEvent(motionEvent);
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            smoothScrollToPosition(adapter.getItemCount());
        }
    }

    private void clearChatRoomInfo() {
        if (chatRoomInfo == null) {
            return;
        }
        // Clears the extras on the room info object passed to setChatRoomInfo itself.
        chatRoomInfo.getExtras().clear();
    }

    private int mMaxHeight;

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // A positive maximum replaces the parent's height spec with AT_MOST mMaxHeight, so 600
        // lets the list wrap its content up to 600 px; 0 or less keeps the parent's spec.
        heightSpec = (mMaxHeight > 0) ? MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST) : heightSpec;
        super.onMeasure(widthSpec, heightSpec);
    }
}
