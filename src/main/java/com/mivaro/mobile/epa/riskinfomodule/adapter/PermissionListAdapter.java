/*
 * List adapter that shows each permission string in its own row, inflated from
 * risk_info_check_list_item. setItems replaces the backing list with the given entries and
 * notifies the list view. getView reuses recycled rows through an ItemHolder stored as the view
 * tag.
 */
package com.mivaro.mobile.epa.riskinfomodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.epa.riskinfomodule.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionListAdapter extends BaseAdapter {

    /**
     * Entries are copied in, so changes the caller makes to its own list after setItems do not
     * show up here.
     */
    private ArrayList<String> items = new ArrayList<>();

    LayoutInflater inflater;

    public PermissionListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<String> items) {
        this.items.clear();
        // Null or empty input leaves the list cleared, giving zero rows.
        if (null != items && items.size() > 0) {
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position returns null instead of throwing.
        if (items.size() > position && position >= 0) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With 3 items maxPosition is 2, so position 3 or -1 returns convertView unchanged, which
        // may be null.
        int maxPosition = items.size() - 1;
        if (position < 0 || position > maxPosition) {
            return convertView;
        }
        String text = items.get(position);
        ItemHolder holder;
        View mConvertView = convertView;
        if (mConvertView == null) {
            mConvertView = inflater.inflate(R.layout.risk_info_check_list_item, parent, false);
            holder = new ItemHolder();
            mConvertView.setTag(holder);
        } else {
            holder = (ItemHolder) mConvertView.getTag();
        }
        holder.text = text;
        // The holder stores only the text, so the TextView is looked up again on every call.
        TextView permissionTxt = (TextView) mConvertView.findViewById(R.id.tv_check_permission);
        permissionTxt.setText(holder.text);
        return mConvertView;
    }

    public class ItemHolder {
        public String text;
    }
}
