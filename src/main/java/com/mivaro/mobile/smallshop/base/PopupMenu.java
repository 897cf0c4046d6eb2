/*
 * Shows a popup list menu backed by a PopupWindow whose content is the layout_satellite_menu
 * layout with a ListView. Callers add MenuItem entries through the addItem overloads, optionally
 * update marks, then call show. show sizes the window, copies the visible items into a fresh
 * MenuAdapter and opens the popup either below an anchor or centred on the activity. Selecting a
 * row passes the MenuItem to OnItemSelectedListener and dismisses the window. The constructor has
 * to finish normally for the other methods to work, since it creates the item list and the window.
 */
package com.mivaro.mobile.smallshop.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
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

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.smallshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 满天星菜单
 */

public class PopupMenu {

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Menu item
     */
    private List<MenuItem> items;
    /**
     * Context
     */
    private Context context;
    /**
     * List view
     */
    private ListView listView;
    /**
     * Menu width
     */
    private int menuWidth = 145;
    /**
     * Screen density
     */
    private float density;
    /**
     * Popup window
     */
    private PopupWindow popupWindow;
    /**
     * Item selected listener
     */
    private OnItemSelectedListener selectedListener;
    /**
     * Image loader
     */
    private ImageLoader imageLoader;

    /**
     * Constructor
     *
     * @param context Context
     */
    @SuppressLint("InflateParams")
    public PopupMenu(Context context) {
        this.context = context;
        imageLoader = new ImageLoader(context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Without a window manager or default display, the constructor returns here, leaving
        // density, items and popupWindow unset.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null || windowManager.getDefaultDisplay() == null) {
            return;
        }
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Scaled density converts the menu width and drop-down offset to pixels. For example, at
        // 3.0 the 145-unit width becomes 435 px.
        density = displayMetrics.scaledDensity;
        items = new ArrayList<>();
        popupWindow = new PopupWindow(context);

        // Dismisses the window on ACTION_OUTSIDE and consumes that event. Other touches return
        // false and are handled normally.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public static ChangeQuickRedirect quickRedirect;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, quickRedirect, false, 21443, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        // The inflated default layout has to contain a ListView with id items, which setView looks
        // up.
        setView(LayoutInflater.from(context).inflate(R.layout.layout_satellite_menu, null));

    }

    /**
     * Set menu view
     *
     * @param view Menu view to display
     */
    public void setView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 21431, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Replaces the list view used by show and updateMark, so a custom view also needs a
        // ListView with id items.
        listView = (ListView) view.findViewById(R.id.items);
        popupWindow.setContentView(view);
    }

    /**
     * Add a menu item
     *
     * @param id        Menu item id
     * @param titleId   Menu item title resource id
     * @param iconResId Menu item icon resource id
     * @return Menu item
     */
    public MenuItem addItem(int id, int titleId, int iconResId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id, titleId, iconResId}, this, quickRedirect, false, 21434, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, MenuItem.class);
        if (result.isSupported) {
            return (MenuItem) result.result;
        }
        // Resolves the title string and icon drawable from resources, then delegates to the
        // Drawable overload.
        return addItem(id, context.getString(titleId), context.getResources().getDrawable(iconResId));
    }

    /**
     * Add a menu item
     *
     * @param id       Menu item id
     * @param title    Menu item title
     * @param iconDraw Menu item icon drawable
     * @return Menu item
     */
    public MenuItem addItem(int id, String title, Drawable iconDraw) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id, title, iconDraw}, this, quickRedirect, false, 21435, new Class[]{Integer.TYPE, String.class, Drawable.class}, MenuItem.class);
        if (result.isSupported) {
            return (MenuItem) result.result;
        }
        MenuItem item = new MenuItem();
        item.setId(id);
        item.setTitle(title);
        item.setIcon(iconDraw);
        // Items are kept in insertion order, and ids are not checked for duplicates.
        items.add(item);
        return item;
    }

    /**
     * Add a menu item
     *
     * @param id       Menu item id
     * @param title    Menu item title
     * @param iconUrl  Menu item icon Url
     * @return Menu item
     */
    public MenuItem addItem(int id, String title, String iconUrl) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id, title, iconUrl}, this, quickRedirect, false, 21436, new Class[]{Integer.TYPE, String.class, String.class}, MenuItem.class);
        if (result.isSupported) {
            return (MenuItem) result.result;
        }
        MenuItem item = new MenuItem();
        item.setId(id);
        item.setTitle(title);
        // Stores only the URL. The adapter fetches the icon when the row is drawn, and only if the
        // item has no drawable icon.
        item.setImageUrl(iconUrl);
        items.add(item);
        return item;
    }

    /**
     * Clean the menu item
     */
    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 21437, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the item list is emptied. An adapter already set on the list view keeps its own
        // list of the visible items until the next show.
        items.clear();
    }

    /**
     * Update the mark of a menu item
     */
    public void updateMark(int id, String mark) {
        if (PatchProxy.proxy(new Object[]{id, mark}, this, quickRedirect, false, 21438, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the first item with a matching id gets the mark. An unknown id changes nothing.
        if (items == null || items.isEmpty()) {
            return;
        }
        for (MenuItem item : items) {
            if (item.getId() == id) {
                item.setMark(mark);
                break;
            }
        }
        // The displayed adapter holds the same MenuItem objects, so notifying it redraws the new
        // mark while the popup is open. Before the first show there is no adapter, and only the
        // item is updated.
        if (listView == null || listView.getAdapter() == null) {
            return;
        }
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Show menu
     *
     * @param parent Anchor view
     */
    public void show(View parent) {
        if (PatchProxy.proxy(new Object[]{parent}, this, quickRedirect, false, 21440, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty menu only logs an error, and the window is not shown.
        if (items.size() == 0) {
            SuningLog.e("PopupMenu", "No menu to display.");
            return;
        }
        // Window size and behaviour are reapplied on every show.
        applyLayout();
        // Only items whose isVisible is true are listed, so hidden items keep their place in items
        // but get no row. A new adapter is built on every show, so it picks up items added since
        // the last one.
        List<MenuItem> displayItems = new ArrayList<>();
        for (MenuItem item : items) {
            if (item.isVisible()) {
                displayItems.add(item);
            }
        }
        MenuAdapter adapter = new MenuAdapter(context, displayItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, quickRedirect, false, 21444, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The clicked MenuItem is taken from the adapter's filtered list, so the position
                // maps to visible items only.
                if (selectedListener != null && listView.getAdapter() != null) {
                    Object item = listView.getAdapter().getItem(position);
                    if (item != null && item instanceof MenuItem) {
                        selectedListener.onItemSelected((MenuItem) item);
                    }
                }
                // The window closes after any row click, even when no listener is set.
                popupWindow.dismiss();
            }
        });
        // With no anchor, the popup is centred on the activity's decor view, which requires the
        // constructor's context to be an Activity.
        if (parent == null) {
            View contenView = ((Activity) context).getWindow().getDecorView();
            popupWindow.showAtLocation(contenView, Gravity.CENTER, 0, 0);
        } else {
            // Drops below the anchor, shifted left by 91 scaled units, which is 273 px at density
            // 3.0.
            popupWindow.showAsDropDown(parent, (int) (-91 * density), 0);
        }
    }

    /**
     * Apply layout
     */
    private void applyLayout() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 21441, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Width in pixels is menuWidth scaled by density, and the height wraps the list content.
        int width = (int) (menuWidth * density);
        popupWindow.setWidth(width);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touchable, focusable and outside-touchable are all enabled, so rows accept clicks and
        // the window is informed of touches outside its bounds.
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Widget_PopupWindow);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.translucent_00000000));
    }

    /**
     * Set list item selected listener
     *
     * @param listener Item Selected Listener
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * Item selected listener
     */
    public interface OnItemSelectedListener {
        /**
         * Item selected
         *
         * @param item MenuItem
         */
        void onItemSelected(MenuItem item);
    }

    /**
     * List view adapter
     */
    private class MenuAdapter extends ArrayAdapter<MenuItem> {
        public static ChangeQuickRedirect quickRedirect;

        /**
         * Resource id 0 is passed because getView inflates its own row layout instead of using
         * ArrayAdapter's default.
         */
        public MenuAdapter(Context context, List<MenuItem> items) {
            super(context, 0, items);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(position), convertView, parent}, this, quickRedirect, false, 21445, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            // A new row is inflated on every call, and convertView is not reused.
            View view = LayoutInflater.from(context).inflate(R.layout.view_item_satellite_menu, parent, false);

            ViewHolder2 holder = new ViewHolder2();
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.mark = (TextView) view.findViewById(R.id.mark);
            holder.title = (TextView) view.findViewById(R.id.title);

            MenuItem item = getItem(position);
            // A null item leaves an empty row with all three views hidden.
            if (item == null) {
                holder.icon.setVisibility(View.GONE);
                holder.mark.setVisibility(View.GONE);
                holder.title.setVisibility(View.GONE);
            } else {
                // A drawable icon takes priority. Failing that, a non-empty image URL is loaded
                // through imageLoader; otherwise the icon is hidden.
                if (item.getIcon() != null) {
                    holder.icon.setImageDrawable(item.getIcon());
                    holder.icon.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(item.getImageUrl())) {
                    imageLoader.loadImage(item.getImageUrl(), holder.icon);
                    holder.icon.setVisibility(View.VISIBLE);
                } else {
                    holder.icon.setVisibility(View.GONE);
                }

                // A null mark hides the badge but keeps its space (INVISIBLE). An empty mark shows
                // the badge with no text, and any other mark is shown as its text.
                if (item.getMark() == null) {
                    holder.mark.setVisibility(View.INVISIBLE);
                } else {
                    holder.mark.setVisibility(View.VISIBLE);
                    if (TextUtils.equals(item.getMark(), "")) {
                        holder.mark.setText("");
                    } else {
                        holder.mark.setText(item.getMark());
                    }
                }

                holder.title.setText(item.getTitle());
            }

            return view;
        }
    }
    /**
     * Groups the icon, mark and title views found for one row in getView. It is not attached to
     * the row.
     */
    static class ViewHolder2 {
        ImageView icon;
        TextView mark;
        TextView title;
    }


}
