/*
 * Feeds a list of search-history entries to an AdapterView, one text row per History item. Rows
 * are inflated once and reused through a holder kept in the view tag. Each bind copies the entry's
 * text and its selected flag into the row. setHistories replaces the whole list and triggers a
 * redraw.
 */
package com.mivaro.mobile.microshop.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.category.bean.History;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {
    /**
     * May be null when the constructor was given null; getCount treats that as zero rows.
     */
    private List<History> histories;
    private LayoutInflater inflater;

    public HistoryAdapter(Context context, List<History> histories) {
        this.inflater = LayoutInflater.from(context);
        this.histories = histories;
    }

    public void setHistories(List<History> histories) {
        // getCount, getItem and getView all read whatever nonNullList returns, and
        // notifyDataSetChanged makes the AdapterView query them again.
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
        // The id is only the position, so an entry's id changes when the list changes.
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryAdapter.HistoryViewHolder holder = null;
        // A null convertView means no row is free for reuse. The holder is then created once per
        // inflated row and stored as its tag, so later binds skip findViewById.
        if (convertView == null) {
            holder = new HistoryAdapter.HistoryViewHolder();
            convertView = this.inflater.inflate(R.layout.item_search_history, (ViewGroup) null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_item_search_history);
            convertView.setTag(holder);
        } else {
            holder = (HistoryAdapter.HistoryViewHolder) convertView.getTag();
        }

        // The row's selected state follows History.isSelect on every bind, so a recycled row drops
        // any selection left from its previous entry.
        convertView.setSelected(this.histories.get(position).isSelect());
        holder.textView.setText(this.histories.get(position).getHistory());
        return convertView;
    }

    static class HistoryViewHolder {
        TextView textView;

        HistoryViewHolder() {
        }
    }
}
