/*
 * Supplies the channel grid's cells from a list shared with ChannelNavigationMessageView, capping
 * the visible count at 3 until the view turns expansion on. Each cell shows the channel name,
 * shortened by StringUtils.maxLength with a limit of 5, and its nav logo loaded through Meteor
 * with a default icon in the load options.
 */
package com.mivaro.mobile.yunxin.ui.view.message.selectchannel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.options.LoadOptions;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.ChannelItemEntity;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

import java.util.List;

public class ChannelNavigationViewAdapter extends BaseAdapter {

    private List<ChannelItemEntity> mList;
    private Context mContext;
    /**
     * Starts collapsed; the message view sets it from the mode or from the message's saved flag.
     */
    private boolean isShowMore = false; // 是否展开更多

    public ChannelNavigationViewAdapter(Context context, List<ChannelItemEntity> list) {
        this.mList = list;
        this.mContext = context;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        int count = mList.size();
        // Collapsed cap: 5 channels give 3 cells when collapsed and 5 when expanded, while 2
        // channels give 2 either way.
        if (!isShowMore && count > 3) {
            count = 3;
        }
        return count;
    }

    @Override
    public ChannelItemEntity getItem(int position) {
        // A null list gives null; otherwise get throws for a position outside the list.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view carries its ViewHolder as its tag, so the lookups run once per inflated
        // cell. changeGridViewHeight passes null here and gets a fresh view each time.
        if (convertView == null) {
            holder = new ViewHolder();
            // The cell is inflated with a null parent, so the item root's layout params are not
            // applied here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_after_sale_select_channel, null);
            holder.itemName = (TextView) convertView.findViewById(R.id.tvItemName);
            holder.itemPic = (ImageView) convertView.findViewById(R.id.ivItemPic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChannelItemEntity bean = mList.get(position);
        String channelName = bean.getChannelName();
        channelName = StringUtils.maxLength(channelName, 5);
        holder.itemName.setText(channelName);
        LoadOptions loadOptions = LoadOptions.with(holder.itemPic, R.drawable.icon_channel_item_default);
        Meteor.with(mContext).loadImage(bean.getNavLogo(), loadOptions);
        return convertView;
    }

    static class ViewHolder {
        ImageView itemPic;
        TextView itemName;
    }
}
