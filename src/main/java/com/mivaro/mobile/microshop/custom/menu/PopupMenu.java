package com.mivaro.mobile.microshop.custom.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The header's drop-down menu: a list of items (icon, title and a message mark) under the anchor
 * view. A click reports the item to the OnItemSelectedListener and closes the menu.
 */
public class PopupMenu {

    /**
     * Callback when an item is clicked.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(MenuItem item);
    }

    private static final int MENU_WIDTH_DP = 145;
    private static final int ROW_HEIGHT_DP = 44;

    private final Context context;
    private final List<MenuItem> items = new ArrayList<>();
    private final PopupWindow popupWindow;
    private final ListView listView;
    private final ItemAdapter adapter = new ItemAdapter();
    private OnItemSelectedListener listener;

    public PopupMenu(Context context) {
        this.context = context;
        listView = new ListView(context);
        listView.setBackgroundColor(0xEE333333);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemSelected(items.get(position));
                }
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(listView, dp(MENU_WIDTH_DP), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public MenuItem addItem(int id, int titleResId, int iconResId) {
        return add(new MenuItem(id, context.getString(titleResId), iconResId));
    }

    /**
     * An item given by text: the title, with the description as its message mark.
     */
    public MenuItem addItem(int id, String title, String description) {
        MenuItem item = new MenuItem(id, title, 0);
        item.setMessage(description);
        return add(item);
    }

    private MenuItem add(MenuItem item) {
        items.add(item);
        adapter.notifyDataSetChanged();
        return item;
    }

    public void clearItems() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the message mark of the items with this id; null or empty hides it.
     */
    public void updateItemMessage(int id, String message) {
        for (MenuItem item : items) {
            if (item.getId() == id) {
                item.setMessage(message);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the menu under the anchor, right-aligned with it. An empty menu is not shown.
     */
    public void show(View anchor) {
        if (items.isEmpty() || anchor == null) {
            return;
        }
        popupWindow.showAsDropDown(anchor, anchor.getWidth() - dp(MENU_WIDTH_DP), 0);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(12), 0, dp(12), 0);
                row.setMinimumHeight(dp(ROW_HEIGHT_DP));
                ImageView icon = new ImageView(context);
                row.addView(icon, new LinearLayout.LayoutParams(dp(20), dp(20)));
                TextView title = new TextView(context);
                title.setTextColor(Color.WHITE);
                title.setPadding(dp(8), 0, dp(8), 0);
                row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                TextView mark = new TextView(context);
                mark.setTextColor(Color.WHITE);
                mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                row.addView(mark);
            }
            MenuItem item = items.get(position);
            ImageView icon = (ImageView) row.getChildAt(0);
            if (item.getIconResId() != 0) {
                icon.setImageResource(item.getIconResId());
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
            ((TextView) row.getChildAt(1)).setText(item.getTitle());
            TextView mark = (TextView) row.getChildAt(2);
            mark.setText(item.getMessage());
            mark.setVisibility(TextUtils.isEmpty(item.getMessage()) ? View.GONE : View.VISIBLE);
            return row;
        }
    }
}
