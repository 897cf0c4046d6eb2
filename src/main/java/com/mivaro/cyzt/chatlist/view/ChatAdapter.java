/*
 * Holds up to MAX_ITEM_NUM chat rows, dropping the oldest, and binds each row through a binder
 * from ChatItemProvider. A row's message type picks its binder, and RecyclerView passes that
 * binder's view type back to onCreateViewHolder, which looks the binder up again from it.
 */
package com.mivaro.cyzt.chatlist.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.cyzt.chatlist.model.ChatMsgItem;
import com.mivaro.cyzt.chatlist.viewbinder.base.ChatItemViewBinder;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter<T> extends RecyclerView.Adapter<AdapterViewHolder> {

    private static final int MAX_ITEM_NUM = 100;
    private ChatItemProvider chatItemProvider;
    private List<ChatMsgItem<T>> data = new ArrayList<>();

    public ChatAdapter(ChatItemProvider chatItemProvider) {
        this.chatItemProvider = chatItemProvider;
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatItemViewBinder viewBinder = chatItemProvider.getViewBinderFromItemType(viewType);
        View view = viewBinder.onCreateView(parent);
        return new AdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        ChatItemViewBinder itemViewBinder = getChatViewBinder(position);
        itemViewBinder.onBindView(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        ChatItemViewBinder itemViewBinder = getChatViewBinder(position);
        return itemViewBinder.getViewType();

    }

    /**
     * The result is used directly, so every stored item needs a type the provider knows;
     * ChatListView.addItem drops unknown types before they get here.
     */
    private ChatItemViewBinder getChatViewBinder(int position) {
        return chatItemProvider.getViewBinderFromMsgType(data.get(position).type);
    }

    public void add(ChatMsgItem<T> chatMsgItem) {
        data.add(chatMsgItem);
        notifyItemInserted(getItemCount() - 1);
        // The insertion is reported before the trim: with 100 rows the new row is inserted at 100,
        // then row 0 is removed, leaving 100.
        if (getItemCount() > MAX_ITEM_NUM) {
            data.remove(0);
            notifyItemRemoved(0);
        }

    }

    public void addAll(List<ChatMsgItem<T>> chatMsgList) {
        int positionStart = data.size();
        int itemCount = chatMsgList.size();
        int allItem = positionStart + itemCount;
        // With 90 rows and 30 incoming, removeItem is 20: rows 0 to 19 are reported removed and
        // the 30 new rows inserted at 70, leaving 100.
        if (allItem > MAX_ITEM_NUM) {
            // 超出上限时，移除最早的消息，只保留最后 MAX_ITEM_NUM 条
            int removeItem = allItem - MAX_ITEM_NUM;
            data.addAll(chatMsgList);
            // Copying the sublist keeps data from being a view of the longer list.
            data = new ArrayList<>(data.subList(removeItem, allItem));
            notifyItemRangeRemoved(0, removeItem);
            notifyItemRangeInserted(positionStart - removeItem, itemCount);
        } else {
            data.addAll(chatMsgList);
            notifyItemRangeInserted(positionStart, itemCount);
        }


    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

}
