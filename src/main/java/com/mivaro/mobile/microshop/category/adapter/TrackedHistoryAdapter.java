/*
 * Shows search-history entries as reusable text rows and mirrors each entry's selected flag on its
 * row. It also reports a UnionStatisticsUtil event every time a row is bound, carrying the
 * one-based row position: binding rows 0 through 2 reports "ssc1", "ssc2" and "ssc3". getView runs
 * again when a row scrolls back into view or when setHistories refreshes the list, so the same row
 * can be reported many times.
 */
package com.mivaro.mobile.microshop.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.category.bean.History;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.List;

public class TrackedHistoryAdapter extends BaseAdapter {
    /**
     * Can be null only when the constructor was given null; getCount then reports no rows.
     */
    private List<History> histories;
    private LayoutInflater inflater;

    public TrackedHistoryAdapter(Context context, List<History> histories) {
        this.inflater = LayoutInflater.from(context);
        this.histories = histories;
    }

    public void setHistories(List<History> histories) {
        // Replacing the list makes the AdapterView rebind every visible row, which also sends
        // their events again.
        this.histories = ViewUtils2.nonNullList(histories);
        notifyDataSetChanged();
    }

    public int getCount() {
        return null != this.histories ? this.histories.size() : 0;
    }

    public Object getItem(int position) {
        return this.histories.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TrackedHistoryAdapter.TrackedHistoryViewHolder holder = null;
        // The holder is stored as the inflated row's tag, so reused rows skip the view lookup.
        if (convertView == null) {
            holder = new TrackedHistoryAdapter.TrackedHistoryViewHolder();
            convertView = this.inflater.inflate(R.layout.item_search_history, (ViewGroup) null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_item_search_history);
            convertView.setTag(holder);
        } else {
            holder = (TrackedHistoryAdapter.TrackedHistoryViewHolder) convertView.getTag();
        }

        // Set on every bind so a recycled row shows the selection of its new entry, not its old
        // one.
        convertView.setSelected(this.histories.get(position).isSelect());
        holder.textView.setText(this.histories.get(position).getHistory());
        // Sent on each bind rather than once per entry, with the subtitle numbered from one.
        UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                .withPrimaryKey("An533EaAaA")
                .withTitle("lsss")
                .withSubtitle("ssc" + (position + 1))
                .build(),false);
        return convertView;
    }

    static class TrackedHistoryViewHolder {
        TextView textView;

        TrackedHistoryViewHolder() {
        }
    }
}
