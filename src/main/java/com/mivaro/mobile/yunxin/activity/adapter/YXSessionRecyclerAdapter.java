package com.mivaro.mobile.yunxin.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心顶部横排的会话（楼层类型 0）：图标、名称与未读红点
 */
public class YXSessionRecyclerAdapter extends RecyclerView.Adapter<YXSessionRecyclerAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private List<ConversationEntity> mItems;
    private OnItemClickListener mOnItemClickListener;

    public YXSessionRecyclerAdapter(List<ConversationEntity> items) {
        mItems = items != null ? items : new ArrayList<ConversationEntity>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void notifyData(List<ConversationEntity> items) {
        mItems = items != null ? items : new ArrayList<ConversationEntity>();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yx_item_session_converge, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ConversationEntity conversation = mItems.get(position);
        YXImageUtils.loadImage(holder.itemView.getContext(), holder.icon, conversation.getContactUrl(), R.drawable.ic_conversation_default);
        holder.name.setText(conversation.getContactName());
        holder.dot.setVisibility(conversation.getUnreadMsgCount() > 0 || conversation.getShowUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final View dot;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            dot = itemView.findViewById(R.id.tv_num);
        }
    }
}
