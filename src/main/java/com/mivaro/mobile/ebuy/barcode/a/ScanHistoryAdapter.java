/*
 * Binds scan history records to list rows. Each row shows a title, the record's URL, a relative
 * age and an icon, plus a checkbox when select mode is on. The owner supplies the list through
 * setItems and a Handler. The adapter keeps that list reference rather than a copy, so clearItems
 * empties the caller's list too. Ticking a row's checkbox writes the flag back into its item and
 * posts a message to that Handler, with what set to 123 and the new checked state as obj.
 */
package com.mivaro.mobile.ebuy.barcode.a;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.barcode.R;
import com.mivaro.mobile.ebuy.barcode.model.ScanHistoryItem;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;

import java.util.List;

public class ScanHistoryAdapter extends BaseAdapter {

    private List<ScanHistoryItem> items;
    private LayoutInflater inflater;
    private Handler handler;
    private Context context;
    /**
     * When true, getView shows each row's checkbox. setSelectMode only changes this field, so rows
     * pick it up as they are next bound, for example after notifyDataSetChanged.
     */
    private boolean mode = false;

    /**
     * Constructor of scan history item adapter
     */
    public ScanHistoryAdapter(Context context, Handler handler) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.handler = handler;
    }

    public List<ScanHistoryItem> getItems() {
        return items;
    }

    public void setItems(List<ScanHistoryItem> items) {
        this.items = items;
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the list shows no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View v;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent drops the root's layout_ attributes, so the row's full
            // width and fixed height are set explicitly below.
            v = inflater.inflate(R.layout.layout_barcode_scan_history_item,
                    null);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(
                            R.dimen.android_public_space_75dp));
            v.setLayoutParams(params);
            holder.title = (TextView) v.findViewById(R.id.scan_history_item_title);
            holder.icon = (ImageView) v.findViewById(R.id.scan_history_item_image);
            holder.feature = (TextView) v.findViewById(R.id.scan_history_item_feature);
            holder.timeView = (TextView) v.findViewById(R.id.scan_history_time);
            holder.checkBox = (CheckBox) v.findViewById(R.id.check_item_scan);
            // The holder is stored as the view's tag so a recycled convertView reuses its
            // looked-up children instead of searching again.
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        final ScanHistoryItem historyItem = (ScanHistoryItem) getItem(position);
        if (historyItem != null) {
            String url = historyItem.getUrl();
            // With no name, the title falls back to one of two strings, chosen by whether the
            // lowercased URL contains a fixed keyword; the same test picks the default icon below.
            if (!TextUtils.isEmpty(historyItem.getName())) {
                holder.title.setText(historyItem.getName());
            } else {
                if (url.toLowerCase().contains("suning")) {
                    holder.title.setText(context.getString(R.string.act_barcode_history_suning_name));
                } else {
                    holder.title.setText(context.getString(R.string.act_barcode_history_other_name));
                }
            }
            holder.feature.setText(url);
            // Stored times are whole seconds parsed from the item's string, so the current time is
            // also taken in seconds before subtracting.
            int recordTime = (int) (System.currentTimeMillis() / 1000);
            if (!TextUtils.isEmpty(historyItem.getTime())) {
                int storeTime = Integer.parseInt(historyItem.getTime());
                String time = formatElapsedTime(recordTime - storeTime);
                holder.timeView.setText(time);
                holder.timeView.setVisibility(View.VISIBLE);
            } else {
                holder.timeView.setText("");
                // INVISIBLE rather than GONE keeps the row's space for the time. The text is also
                // cleared because the view may be recycled from a row that had one.
                holder.timeView.setVisibility(View.INVISIBLE);
            }
            String imageUrl = historyItem.getImg();
            if (!TextUtils.isEmpty(imageUrl)) {
                Meteor.with(context).loadImage(imageUrl, holder.icon);
            } else {
                if (url.toLowerCase().contains("suning")) {
                    holder.icon.setImageResource(R.mipmap.default_head);
                } else {
                    holder.icon.setImageResource(R.mipmap.browser);
                }
            }
            if (mode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            // The listener is replaced before setChecked restores this item's state. If the
            // recycled checkbox differs from the item's flag, the change fires this row's
            // listener, rewriting the same flag and posting a message, rather than the previous
            // row's listener.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    historyItem.setFlag(isChecked);
                    // notify the handler that an item's check state changed
                    Message msg = handler.obtainMessage();
                    msg.obj = isChecked;
                    msg.what = 123;
                    handler.sendMessage(msg);
                }
            });
            holder.checkBox.setChecked(historyItem.isFlag());
        }
        return v;
    }

    /**
     * 格式化扫码时间
     *
     * @param elapsedTime 距保存条目时经过的秒数
     */
    private String formatElapsedTime(int elapsedTime) {
        String elapsedStr;
        // The result uses the largest whole unit. For 7,500 seconds, minutes is 125, hours 2 and
        // days 0, giving 2 followed by the hour and "after" strings. Under a minute, and any
        // negative value, gives the "now" string, because integer division rounds toward zero and
        // no unit is above zero.
        int minutesTime = elapsedTime / 60;
        int hoursTime = minutesTime / 60;
        int daysTime = hoursTime / 24;

        if (daysTime > 0) {
            elapsedStr = daysTime + context.getString(R.string.app_date_day) + context.getString(R.string.act_barcode_history_after);
        } else if (hoursTime > 0) {
            elapsedStr = hoursTime + context.getString(R.string.act_barcode_history_hour) + context.getString(R.string.act_barcode_history_after);
        } else if (minutesTime > 0) {
            elapsedStr = minutesTime + context.getString(R.string.act_barcode_history_minute) + context.getString(R.string.act_barcode_history_after);
        } else {
            elapsedStr = context.getString(R.string.act_barcode_history_now);
        }
        return elapsedStr;
    }

    public void setSelectMode(boolean bool) {
        this.mode = bool;
    }

    /**
     * inner class of view holder
     */
    static class ViewHolder {
        TextView title;
        TextView feature;
        ImageView icon;
        TextView timeView;
        CheckBox checkBox;
    }

}
