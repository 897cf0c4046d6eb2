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
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoEntity;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

/**
 * 我的群聊列表：群头像、群名与人数；最后一页时不画最后一项的分隔线
 */
public class MyGroupListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<GroupInfoEntity> mDataArray;
    private final LayoutInflater mInflater;
    private boolean hideDvider;

    public MyGroupListAdapter(SuningBaseActivity activity, Context context, List<GroupInfoEntity> dataArray) {
        this.mContext = context;
        this.mDataArray = dataArray;
        this.mInflater = LayoutInflater.from(activity);
    }

    public void setHideDvider(boolean hideDvider) {
        this.hideDvider = hideDvider;
    }

    @Override
    public int getCount() {
        return mDataArray == null ? 0 : mDataArray.size();
    }

    @Override
    public GroupInfoEntity getItem(int position) {
        return mDataArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.yx_item_my_group, parent, false);
            holder = new ViewHolder();
            holder.avatar = convertView.findViewById(R.id.group_avatar);
            holder.name = convertView.findViewById(R.id.group_name);
            holder.desc = convertView.findViewById(R.id.group_desc);
            holder.divider = convertView.findViewById(R.id.divider_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupInfoEntity entity = getItem(position);
        holder.name.setText(entity.getGroupName());
        holder.desc.setText(TextUtils.isEmpty(entity.getGroupMemberNum()) ? "" : entity.getGroupMemberNum() + "人");
        YXImageUtils.loadImage(mContext, holder.avatar, entity.getGroupImage());
        holder.divider.setVisibility(hideDvider && position == getCount() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView desc;
        View divider;
    }
}
