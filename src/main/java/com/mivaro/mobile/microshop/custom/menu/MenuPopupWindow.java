package com.mivaro.mobile.microshop.custom.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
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

import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The title bar's "more" menu: one row (icon and name) per MenuPopwindowBean, shown at the top
 * right of the page. A click goes to the item click listener, which tells the rows apart and
 * hides the menu.
 */
public class MenuPopupWindow extends PopupWindow {

    private static final int MENU_WIDTH_DP = 140;
    private static final int ROW_HEIGHT_DP = 44;

    private final Context context;
    private final List<MenuPopwindowBean> items = new ArrayList<>();
    private final ListView listView;

    public MenuPopupWindow(Context context, List<MenuPopwindowBean> items) {
        super(context);
        this.context = context;
        if (items != null) {
            this.items.addAll(items);
        }
        listView = new ListView(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xEE333333);
        background.setCornerRadius(dp(4));
        listView.setBackground(background);
        listView.setAdapter(new ItemAdapter());
        setContentView(listView);
        setWidth(dp(MENU_WIDTH_DP));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnMenuItemClickListener(AdapterView.OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    /**
     * Shows the menu at the top right of the page, xOffset from the right edge and yOffset from
     * the top.
     */
    public void show(Activity activity, View anchor, int xOffset, int yOffset) {
        if (activity == null || activity.isFinishing() || anchor == null || isShowing()) {
            return;
        }
        showAtLocation(anchor, Gravity.TOP | Gravity.END, xOffset, yOffset);
    }

    public void showMenu(Activity activity, View anchor, int xOffset, int yOffset) {
        show(activity, anchor, xOffset, yOffset);
    }

    public void hide() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void dismissMenu() {
        hide();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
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
            return position;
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
                row.addView(new ImageView(context), new LinearLayout.LayoutParams(dp(18), dp(18)));
                TextView name = new TextView(context);
                name.setTextColor(Color.WHITE);
                name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                name.setPadding(dp(8), 0, 0, 0);
                row.addView(name);
            }
            MenuPopwindowBean item = items.get(position);
            ImageView icon = (ImageView) row.getChildAt(0);
            if (item.getIconId() != 0) {
                icon.setImageResource(item.getIconId());
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
            ((TextView) row.getChildAt(1)).setText(item.getName());
            return row;
        }
    }
}
