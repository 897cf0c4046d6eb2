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
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 推送消息卡片列表：时间、标题、首图、内容与“查看详情”；点击卡片按消息的跳转动作回调
 * OnSubItemClickListener，长按回调 OnSubLongItemClickListener
 */
public class NoticeMsgAdapter extends BaseAdapter {

    public interface OnSubItemClickListener {
        void onClick(String action, String href, String adId, String msgId);
    }

    public interface OnSubLongItemClickListener {
        void onLongClick(String msgId, View view);
    }

    private final Context mContext;
    private final List<PushMsgEntity> mData;
    private OnSubItemClickListener mSubItemClickListener;
    private OnSubLongItemClickListener mSubLongItemClickListener;

    public NoticeMsgAdapter(SuningBaseActivity activity, Context context, List<PushMsgEntity> data) {
        mContext = context;
        mData = data;
    }

    public void setSubItemClickListener(OnSubItemClickListener listener) {
        mSubItemClickListener = listener;
    }

    public void setSubLongItemClickListener(OnSubLongItemClickListener listener) {
        mSubLongItemClickListener = listener;
    }

    /**
     * 从列表中去掉该消息并刷新
     */
    public void notifyDelMsgByMsgId(String msgId) {
        if (mData == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        for (Iterator<PushMsgEntity> iterator = mData.iterator(); iterator.hasNext(); ) {
            PushMsgEntity item = iterator.next();
            if (item != null && msgId.equals(item.getMsgId())) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public PushMsgEntity getItem(int position) {
        return position >= 0 && position < getCount() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.yx_item_notice_msg, parent, false);
            holder = new ViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.detail = (TextView) convertView.findViewById(R.id.tv_check_detail);
            holder.card = convertView.findViewById(R.id.ll_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PushMsgEntity msg = getItem(position);
        if (msg == null) {
            return convertView;
        }
        holder.time.setText(DataUtils.getMsgShowDate(msg.getMsgTime(), true));
        holder.title.setText(msg.getMsgTitle());
        holder.content.setText(msg.getMsgContent());
        String image = getFirstImage(msg.getMsgImgs());
        if (TextUtils.isEmpty(image)) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            YXImageUtils.loadImageWithDefault(mContext, holder.image, image, R.drawable.default_background_small);
        }
        // 已失效（isExpired 为 "0"）的消息显示失效文案，不再跳转
        final boolean expired = "0".equals(msg.getIsExpired());
        String label = expired ? msg.getMsgExpiredLabel() : msg.getMsgDetailLabel();
        holder.detail.setText(label);
        holder.detail.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expired && mSubItemClickListener != null) {
                    mSubItemClickListener.onClick(msg.getMsgAction(), msg.getMsgPath(), msg.getMsgParams(), msg.getMsgId());
                }
            }
        });
        holder.card.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mSubLongItemClickListener != null) {
                    mSubLongItemClickListener.onLongClick(msg.getMsgId(), v);
                    return true;
                }
                return false;
            }
        });
        return convertView;
    }

    private static String getFirstImage(String images) {
        if (TextUtils.isEmpty(images)) {
            return null;
        }
        int comma = images.indexOf(',');
        return comma < 0 ? images : images.substring(0, comma);
    }

    private static class ViewHolder {
        TextView time;
        TextView title;
        ImageView image;
        TextView content;
        TextView detail;
        View card;
    }
}
