package com.mivaro.mobile.im.clerk.ui.messages;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.entity.QuickInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the quick reply panel: one reply text a row.
 */
public class QuickInfoAdapter extends BaseAdapter {

    private final Context context;
    private List<QuickInfo> quickInfos = new ArrayList<QuickInfo>();

    public QuickInfoAdapter(Context context) {
        this.context = context;
    }

    /** The panel's list: the adapter shows this list, also as it changes later. */
    public void setQuickInfos(List<QuickInfo> quickInfos) {
        this.quickInfos = quickInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return quickInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return quickInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
        }
        row.setText(quickInfos.get(position).getmInfoString());
        return row;
    }
}
