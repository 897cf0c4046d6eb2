package com.mivaro.mobile.yunxin.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心会话列表：头像、名称、最后一条消息、时间与未读数（免打扰的会话只显示红点）
 */
public class NewsListAdapter extends BaseAdapter {

    private final Context mContext;
    private List<ConversationEntity> mItems;

    public NewsListAdapter(Context context, List<ConversationEntity> items, String custNo) {
        mContext = context;
        mItems = items != null ? items : new ArrayList<ConversationEntity>();
    }

    public void setItems(List<ConversationEntity> items) {
        mItems = items != null ? items : new ArrayList<ConversationEntity>();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public ConversationEntity getItem(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.yx_item_news_list, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.unread = (TextView) convertView.findViewById(R.id.tv_num);
            holder.mute = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ConversationEntity conversation = getItem(position);
        if (conversation == null) {
            return convertView;
        }
        YXImageUtils.loadImage(mContext, holder.avatar, conversation.getContactUrl(), R.drawable.ic_conversation_default);
        holder.name.setText(conversation.getContactName());
        MsgEntity last = conversation.getLastMsgEntity();
        String draft = conversation.getDraftContent();
        if (!TextUtils.isEmpty(draft)) {
            holder.content.setText("[草稿]" + draft);
        } else {
            holder.content.setText(getShowContent(last));
        }
        holder.time.setText(last == null ? "" : DataUtils.getMsgShowDate(last.getMsgTime(), true));
        boolean isMute = conversation.getIsMute() == 1;
        holder.mute.setVisibility(isMute ? View.VISIBLE : View.GONE);
        int unread = conversation.getUnreadMsgCount();
        if (unread <= 0) {
            holder.unread.setVisibility(View.GONE);
        } else {
            holder.unread.setVisibility(View.VISIBLE);
            holder.unread.setText(isMute ? "" : (unread > 99 ? "99+" : String.valueOf(unread)));
        }
        return convertView;
    }

    /**
     * 列表中显示的消息摘要：推送取标题，图片与小视频显示类型
     */
    private static String getShowContent(MsgEntity msg) {
        if (msg == null) {
            return "";
        }
        if (msg instanceof PushMsgEntity) {
            return ((PushMsgEntity) msg).getMsgTitle();
        }
        if ("101".equals(msg.getMsgType())) {
            return "[图片]";
        }
        if ("122".equals(msg.getMsgType())) {
            return "[小视频]";
        }
        return msg.getMsgContent();
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView content;
        TextView time;
        TextView unread;
        ImageView mute;
    }
}
