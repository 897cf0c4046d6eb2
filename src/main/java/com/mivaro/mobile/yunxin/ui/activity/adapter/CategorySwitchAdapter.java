/*
 * Fills a ListView-style list of message categories; each row shows the category name, an on/off
 * switch image and a short tip. getView reuses rows through a ViewHolder stored in the view tag
 * and reads the switch state from the entity. A tap on the switch only reports the row position to
 * OnSwitchClickListener, so the listener has to change the entity and refresh the list before the
 * image changes.
 */
package com.mivaro.mobile.yunxin.ui.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.CategorySwitchEntity;

import java.util.List;

public class CategorySwitchAdapter extends BaseAdapter {
    private Context mContext;
    private List<CategorySwitchEntity> mCategorySwitchList;

    public CategorySwitchAdapter(Context context, List<CategorySwitchEntity> categorySwitchList) {
        this.mContext = context;
        this.mCategorySwitchList = categorySwitchList;
    }

    @Override
    public int getCount() {
        return mCategorySwitchList == null ? 0 : mCategorySwitchList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCategorySwitchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an entity when the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            // Inflated with a null parent, so the layout parameters on the item layout's root are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_category_switch, null);
            holder = new ViewHolder();
            holder.switchView = (ImageView) convertView.findViewById(R.id.categorySwitch);
            holder.nameView = (TextView) convertView.findViewById(R.id.categorySwitchName);
            holder.tipView = (TextView) convertView.findViewById(R.id.categorySwitchTip);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CategorySwitchEntity entity = mCategorySwitchList.get(position);
        holder.nameView.setText(entity.getCategoryName());
        holder.switchView.setBackgroundResource(entity.isCategorySwitch() ?
                R.drawable.yunxin_switch_open : R.drawable.yunxin_switch_off);
        // The listener is set again on every bind, so a recycled row reports its current position
        // rather than the one it was created for.
        holder.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSwitchClickListener != null) {
                    mSwitchClickListener.onClick(position);
                }
            }
        });
        // The category code M001 gets a fixed tip listing customer service and group chat
        // messages. Other categories show their description in parentheses, or an empty tip, which
        // clears text left over in a recycled row.
        if (entity.getCategoryCode().equals("M001")) {
            holder.tipView.setText("（包含客服消息、群聊天消息）");
        } else if (!TextUtils.isEmpty(entity.getCatalogDesc())) {
            holder.tipView.setText("(" + entity.getCatalogDesc() + ")");
        } else {
           holder.tipView.setText("");
        }

        return convertView;
    }

    private OnSwitchClickListener mSwitchClickListener;

    public void setOnSwitchClickListener(OnSwitchClickListener clickListener) {
        this.mSwitchClickListener = clickListener;
    }

    public interface OnSwitchClickListener {
        void onClick(int position);
    }

    private static class ViewHolder {
        private ImageView switchView;
        private TextView nameView;
        private TextView tipView;;
    }
}
