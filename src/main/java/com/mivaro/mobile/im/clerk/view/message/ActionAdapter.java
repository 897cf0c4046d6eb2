package com.mivaro.mobile.im.clerk.view.message;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The cells of the chat's action panel: the action's picture above its label.
 */
public class ActionAdapter extends BaseAdapter {

    private final Context context;
    private final List<ActionItem> items;

    public ActionAdapter(Context context, List<ActionItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ActionItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.addView(new ImageView(context));
            cell.addView(new TextView(context));
        }
        ActionItem item = items.get(position);
        ((ImageView) cell.getChildAt(0)).setImageResource(item.getAction());
        ((TextView) cell.getChildAt(1)).setText(item.getLabel());
        return cell;
    }
}
