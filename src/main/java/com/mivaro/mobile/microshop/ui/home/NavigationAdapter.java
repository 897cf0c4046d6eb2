package com.mivaro.mobile.microshop.ui.home;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The dashboard's entries, in the order its item click expects: my store, distribution market, ads,
 * chosen goods, messages, statistics.
 */
class NavigationAdapter extends BaseAdapter {

    private static final String[] TITLES = {"我的店铺", "分销市场", "广告", "精选", "消息", "统计"};

    private final MainActivity activity;

    NavigationAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return Math.min(TITLES.length, activity.menuIcons.length);
    }

    @Override
    public Object getItem(int position) {
        return TITLES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(activity);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 20, 0, 20);
        }
        cell.setText(TITLES[position]);
        cell.setCompoundDrawablesWithIntrinsicBounds(0, activity.menuIcons[position], 0, 0);
        return cell;
    }
}
