/*
 * Buffers chat items and hands them to a ListView in paced batches. add passes instant items
 * straight through, or queues them by priority and starts the MSG_CHECK loop on the Handler. Each
 * check drains one item, or the whole queue when more than five are waiting, and reschedules
 * itself while items remain. pause and release stop the loop, and after release only reset lets
 * resume start it again.
 */
package com.mivaro.cyzt.chatlist.view;

import android.os.Handler;
import android.os.Message;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ChatListPool<T extends PriorityChatItem> {

    private static final int FPS = 15;
    /**
     * 1000 / 15 is 66 in integer arithmetic, the same delay used between checks.
     */
    private static final long DURATION = 1000 / FPS;
    private static final int MSG_CHECK = 0x1;
    private static final int MAX_POOL_SIZE = 100;

    private List<T> chatQueue = Collections.synchronizedList(new LinkedList<T>());
    private boolean isPause;
    private boolean isRelease;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (isRelease) {
                return;
            }

            if (isPause) {
                return;
            }

            try {

                int qSize = chatQueue.size();

                if (qSize > 0) {

                    // For example, 3 queued items leave one per tick over three ticks, while 8 go
                    // out together.
                    int outQSize = qSize > 5 ? qSize : 1;

                    List<T> tempList = new LinkedList<>();

                    Iterator<T> iter = chatQueue.iterator();

                    for (int i = 0; iter.hasNext() && i < outQSize; ++i) {
                        T t = iter.next();
                        tempList.add(t);
                        iter.remove();
                    }

                    int addItemCount = tempList.size();
                    if (listView != null) {
                        listView.addAll(tempList);
                        listView.scrollToBottom(addItemCount < 20);
                    }

                }

                // With the queue empty no message stays pending, and the next add starts the loop
                // again.
                if (!isRelease && !isPause && chatQueue.size() > 0 && !handler.hasMessages(MSG_CHECK)) {
                    handler.sendEmptyMessageDelayed(MSG_CHECK, 66);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };

    public ChatListPool(ListView<T> listView) {
        this.listView = listView;
    }

    void add(T t) {

        if (t == null) {
            return;
        }

        // While paused, items only go into the queue; resume starts draining them.
        if (isPause) {
            enqueue(t);
            return;
        }


        // Without a ListView, instant items fall through to the queue like any other.
        if (t.isInstant() && listView != null) {
            listView.add(t);
            listView.scrollToBottom(chatQueue.size() < 20);
            return;
        }

        enqueue(t);


        if (!handler.hasMessages(MSG_CHECK)) {
            handler.sendEmptyMessage(MSG_CHECK);
        }

    }

    private void enqueue(T t) {

        // A positive priority goes before the first lower one and after all equal ones: [3, 2, 0]
        // plus a 2 gives [3, 2, 2, 0]. Other priorities are appended.
        if (t.getPriority() > 0) {

            int index = 0;

            Iterator<T> iter = chatQueue.iterator();

            while (iter.hasNext()) {
                T curT = iter.next();

                if (curT.getPriority() < t.getPriority()) {
                    break;
                }

                index++;

            }

            chatQueue.add(index, t);
        } else {
            chatQueue.add(t);
        }

        // Once the queue passes 100 items, the item at its front is dropped.
        if (chatQueue.size() > MAX_POOL_SIZE) {
            chatQueue.remove(0);
        }
    }

    public void pause() {
        isPause = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void resume() {
        if (isRelease) {
            return;
        }
        isPause = false;

        if (!handler.hasMessages(MSG_CHECK)) {
            handler.sendEmptyMessage(MSG_CHECK);
        }
    }

    public void release() {
        isRelease = true;
        chatQueue.clear();
        handler.removeCallbacksAndMessages(null);
    }

    public void reset() {
        // Only clears the flags; draining starts again on the next add or resume.
        isRelease = false;
        isPause = false;
    }

    public interface ListView<T> {
        void add(T t);

        void addAll(List<T> tList);

        void scrollToBottom(boolean isSmooth);
    }

    public ListView<T> listView;

}
