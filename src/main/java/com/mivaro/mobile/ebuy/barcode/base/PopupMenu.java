/*
 * Builds a dropdown menu in a PopupWindow. Callers add items by id with a title and either a
 * drawable icon or an icon URL, then show() lists the visible ones and reports a tapped item to a
 * listener. Items live in one list that persists between shows. Each show builds a fresh adapter
 * over a filtered copy holding the same item objects, so updateMark can change a mark and refresh
 * the list in place. Tapping an item or touching outside dismisses the window.
 */
package com.mivaro.mobile.ebuy.barcode.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.barcode.R;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu {

    /**
     * Scaled by density in configureWindow: at a density of 2.0 the window is 290 px wide.
     */
    private int menuWidth = 145; // 卫星菜单宽度，/dp：

    private Context      context;
    /**
     * Uses scaledDensity, which includes the user's font scale, so the window width and the anchor
     * offset grow with larger text settings.
     */
    private float        density;
    private PopupWindow  popupWindow;
    private List<MenuItem2> items;
    private ListView     listView;
    private ImageLoader  imageLoader;

    private OnItemSelectedListener  itemSelectedListener;

    public PopupMenu(Context context) {
        this.context = context;
        imageLoader = new ImageLoader(context);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return;
        }
        wm.getDefaultDisplay().getMetrics(dm);
        density = dm.scaledDensity;

        items = new ArrayList<MenuItem2>();
        popupWindow = new PopupWindow(context);
        // An ACTION_OUTSIDE touch dismisses the window and is consumed, while other touches pass
        // on to the content. Outside touches arrive only because configureWindow sets the window
        // outside-touchable.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_satellite_menu, null);
        initView(rootView);
    }

    protected void initView(View rootView) {
        listView = (ListView)rootView.findViewById(R.id.items);
        popupWindow.setContentView(rootView);
    }

    public MenuItem2 addItemByResId(int id, int titleResId, int drawableResId) {
        return addItem(id, this.context.getString(titleResId), context.getResources().getDrawable(drawableResId));
    }

    public MenuItem2 addItem(int id, String title, Drawable icon) {
        MenuItem2 item = new MenuItem2();
        item.setId(id);
        item.setTitle(title);
        item.setIcon(icon);

        items.add(item);
        return item;
    }

    /**
     * The mark argument is stored as the icon URL, so the adapter loads it as an image. This
     * method does not set the item's mark; that is done only by updateMark.
     */
    public MenuItem2 addMarkedItem(int id, String title, String mark) {
        MenuItem2 item = new MenuItem2();
        item.setId(id);
        item.setTitle(title);
        item.setIconUrl(mark);

        items.add(item);
        return item;
    }

    /**
     * Clears only the stored items; a list already on screen keeps its own copy until the next
     * show().
     */
    public void clear() {
        items.clear();
    }

    /**
     * Updates the mark of the first item with this id, then refreshes any list already shown.
     */
    public void updateMark(int itemId, String mark) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // Only the first item with a matching id is changed. An id that is not present changes
        // nothing, but the adapter is still notified.
        for (MenuItem2 item : items) {
            if (item.getId() == itemId) {
                item.setMark(mark);
                break;
            }
        }
        // The shown adapter holds the same MenuItem2 objects, so notifying it redraws the new mark
        // without rebuilding the list.
        if (listView != null && listView.getAdapter() != null) {
            ((ArrayAdapter<?>)listView.getAdapter()).notifyDataSetChanged();
        }
    }

    public void show(View anchor) {
        if (items.size() == 0) {
            SuningLog.e("PopupMenu", "No menu to display.");
            return;
        }
        // Size, focus and outside-touch settings are applied again on every show, before the
        // content is set.
        configureWindow();

        // Hidden items are left out here, so list positions count only visible items; clicks map
        // back through the adapter, not through the items list.
        List<MenuItem2> menuItems = new ArrayList<MenuItem2>();
        for (MenuItem2 item : items) {
            if (item.isVisible()) {
                menuItems.add(item);
            }
        }
        MenuAdapter adapter = new MenuAdapter(context, menuItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemSelectedListener != null && listView.getAdapter() != null) {
                    Object object = listView.getAdapter().getItem(position);
                    if (object != null && object instanceof MenuItem2) {
                        itemSelectedListener.onItemSelected((MenuItem2)object);
                    }
                }

                popupWindow.dismiss();
            }
        });

        // With no anchor, the context must be an Activity, whose decor view is used to center the
        // window on screen.
        if (anchor == null) {
            View decorView = ((Activity)context).getWindow().getDecorView();
            popupWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);

        } else {
            // Shifts the window left of the anchor's left edge by 91 scaled dp, e.g. -182 px at a
            // density of 2.0.
            int x = (int)(density * -91.0F);
            popupWindow.showAsDropDown(anchor, x, 0);
        }
    }

    private void configureWindow() {
        int windowWidth = (int)(menuWidth * density);
        popupWindow.setWidth(windowWidth);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setAnimationStyle(android.R.style.Widget_PopupWindow);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent_00000000));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(MenuItem2 menuItem);
    }

    private class MenuAdapter extends ArrayAdapter<MenuItem2> {

        public MenuAdapter(Context context, List<MenuItem2> items) {
            super(context, 0, items);
        }

        /**
         * A new row is inflated on every call, and convertView is not reused. A drawable icon wins
         * over an icon URL, and with neither the icon is GONE. A null mark makes the badge
         * INVISIBLE so the row keeps its space, while an empty mark shows the badge with no text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View convertView_temp = LayoutInflater.from(context).inflate(R.layout.view_item_satellite_menu, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.icon = (ImageView)convertView_temp.findViewById(R.id.icon);
            holder.mark = (TextView)convertView_temp.findViewById(R.id.mark);
            holder.title = (TextView)convertView_temp.findViewById(R.id.title);

            MenuItem2 item = getItem(position);
            if (item == null) {
                holder.icon.setVisibility(View.GONE);
                holder.mark.setVisibility(View.GONE);
                holder.title.setVisibility(View.GONE);
                return convertView_temp;
            }

            if (item.getIcon() != null) {
                holder.icon.setImageDrawable(item.getIcon());
                holder.icon.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(item.getIconUrl())) {
                imageLoader.loadImage(item.getIconUrl(), holder.icon);
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }

            if (item.getMark() == null) {
                holder.mark.setVisibility(View.INVISIBLE);
            } else {
                holder.mark.setVisibility(View.VISIBLE);
                if(TextUtils.equals(item.getMark(), "")){
                    holder.mark.setText("");
                }else{
                    holder.mark.setText(item.getMark());
                }
            }
            holder.title.setText(item.getTitle());

            return convertView_temp;
        }
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView mark;
    }
}
