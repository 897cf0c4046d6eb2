/*
 * Feeds a RecyclerView with group members: each row is inflated from item_group_manager and shows
 * the member name plus either the member portrait loaded by URL or a fixed placeholder, depending
 * on the user's show-picture preference. The adapter holds the list by reference, so setData,
 * getData and getItemCount all work on that same list.
 */
package com.mivaro.mobile.yunxin.groupchat.groupmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.view.common.image.ProRoundImageView;

import java.util.List;

/**
 * description: 群其他成员adapter
 */
public class GroupManagerAdapter extends RecyclerView.Adapter<GroupManagerAdapter.MyViewHolder> {
    /**
     * 数据源
     */
    public List<GroupMemberEntity> groupMemberEntityList;
    /**
     * 上下文
     */
    private Context context;
    /**
     * inflater实例
     */
    private LayoutInflater inflater;

    /**
     * 构造方法
     *
     * @param context               上下文
     * @param groupMemberEntityList 群成员集合
     */
    public GroupManagerAdapter(Context context, List<GroupMemberEntity> groupMemberEntityList) {
        // The list is kept as passed, not copied, so later changes to it appear once the adapter
        // is notified.
        this.groupMemberEntityList = groupMemberEntityList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 构建ViewHolder
     *
     * @param parent   根布局view
     * @param viewType type类型
     * @return 返回MyViewHolder实例
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = null;
        // attachToRoot is false so RecyclerView can add the row itself; the two child views are
        // looked up once here and cached on the holder, so binding does not search for them again.
        View itemView = inflater.inflate(R.layout.item_group_manager, parent, false);
        holder = new MyViewHolder(itemView);
        holder.mGroupMemberIcon = itemView.findViewById(R.id.group_member_icon_im);
        holder.mGroupMemberName = itemView.findViewById(R.id.group_member_name_tv);
        return holder;
    }

    /**
     * 绑定数据
     *
     * @param holder   holder实例
     * @param position 当前view索引
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.mGroupMemberName.setText(groupMemberEntityList.get(position).getName());
        // The preference is read on every bind, so toggling it takes effect as rows are rebound;
        // when it is on, the portrait URL is loaded with the default contact head as placeholder.
        boolean showFriendHead = YunxinPreferenceUtil.getShowUserPicSwitch(context);
        if (showFriendHead) {
            Meteor.with(context).loadImage(groupMemberEntityList.get(position).getGroupMemberPortraitUrl(),
                holder.mGroupMemberIcon, R.drawable.icon_default_contact_head);
        } else {
            holder.mGroupMemberIcon.setImageResource(com.mivaro.mobile.yunxin.R.drawable.couhe_h);
        }
    }

    /**
     * 获取群其他成员数量
     *
     * @return 群其他成员数量
     */
    @Override
    public int getItemCount() {
        return groupMemberEntityList.size();
    }

    /**
     * 群成员列表项的视图持有者
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ProRoundImageView mGroupMemberIcon;
        TextView mGroupMemberName;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Only swaps the list reference; the caller must still notify the adapter for the visible rows
     * and getItemCount to reflect the new list.
     */
    public void setData(List<GroupMemberEntity> groupMemberEntityList) {
        this.groupMemberEntityList = groupMemberEntityList;
    }

    public List<GroupMemberEntity> getData() {
        return groupMemberEntityList;
    }
}
