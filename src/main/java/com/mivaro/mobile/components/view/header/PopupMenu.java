/*
 * Builds and shows a dropdown menu in a PopupWindow. Callers add MenuItem entries with a title and
 * an optional icon, given as a drawable or a URL, then call show. show sizes the window, copies
 * the visible items into a new MenuItemAdapter bound to the ListView inflated in the constructor,
 * and places the window under an anchor view or at the centre of the Activity window. Item ids are
 * matched by a linear search, and mark text or visibility changes act on the shared MenuItem
 * objects. A row click passes the MenuItem to the OnItemSelectedListener, if one is set, and then
 * always dismisses the popup.
 */
package com.mivaro.mobile.components.view.header;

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

import com.mivaro.mobile.components.R;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu {

    private Context mContext;

    private PopupWindow mPopupWindow;

    private ListView mItemsView;

    /**
     * Screen scaledDensity, read in the constructor. It multiplies mWidth and mXoff at show time;
     * for example, a density of 3 turns the default width 145 into 435 pixels.
     */
    private float mScale;

    /**
     * Every added item in insertion order, hidden ones included. show filters this list, and ids
     * are not required to be unique.
     */
    private List<MenuItem> mItems;

    /**
     * Width in unscaled units. preShow multiplies it by mScale on every show, so setWidth takes
     * effect at the next show.
     */
    private int mWidth = 145;

    /**
     * mXoff is multiplied by mScale before use, while mYoff is passed to showAsDropDown unchanged
     * as pixels. With a density of 3 the default x offset becomes -318.
     */
    private int mXoff = -106;
    private int mYoff = 9;
    private OnItemSelectedListener mListener;

    /**
     * Groups the three row views looked up in getView. It is created on each call and is not kept
     * as a view tag.
     */
    static class ViewHolder {
        ImageView icon;

        TextView title;

        TextView mark;
    }

    /**
     * Must run before show, which sets the adapter and click listener on the ListView found here
     * under R.id.items. The constructor calls it with the inflated menu layout.
     */
    protected void setContentView(View contentView) {
        this.mItemsView = (ListView) contentView.findViewById(R.id.items);
        this.mPopupWindow.setContentView(contentView);
    }

    public PopupMenu(Context context) {
        this.mContext = context;

        // scaledDensity includes the user's font scale on top of the screen density.
        final DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        mScale = dm.scaledDensity;

        this.mItems = new ArrayList<>();
        this.mPopupWindow = new PopupWindow(context);
        // Touches outside the window dismiss it and are consumed; all other touches go on to the
        // content.
        this.mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        View rootView = LayoutInflater.from(this.mContext).inflate(R.layout.cpt_layout_satellite_menu, null);
        setContentView(rootView);
    }

    public MenuItem add(int itemId, int stringId) {
        return this.add(itemId, mContext.getString(stringId));
    }

    public MenuItem add(int itemId, String title) {
        // Delegates with an empty URL, which getView treats as no icon, so the row shows text
        // only.
        return this.add(itemId, title, "");
    }

    // 添加menu item, 使用resource 中的drawable
    public MenuItem add(int itemId, int stringId, int drawbleId) {
        // Both resources are resolved here, so the stored item holds the string and the drawable
        // rather than their ids.
        return this.add(itemId, mContext.getString(stringId), mContext.getResources().getDrawable(drawbleId));
    }

    // 添加menu item
    public MenuItem add(int itemId, String title, Drawable drawable) {
        MenuItem item = new MenuItem();
        item.setItemId(itemId);
        item.setTitle(title);
        item.setIcon(drawable);
        mItems.add(item);
        return item;
    }

    // 添加menu item，使用drawable url.
    public MenuItem add(int itemId, String title, String drawableUrl) {
        MenuItem item = new MenuItem();
        item.setItemId(itemId);
        item.setTitle(title);
        item.setIconUrl(drawableUrl);
        mItems.add(item);
        return item;
    }

    /**
     * Clears only the backing list. An open popup keeps the copy made by its last show.
     */
    public void removeAllMenuItems() {
        mItems.clear();
    }

    /**
     * Sets the mark text on the first item with a matching id, then refreshes the current adapter.
     * The adapter's rows share the same MenuItem objects, so an open popup shows the change. A
     * null msg makes getView hide the mark.
     */
    public void updateMessageItem(int itemId, String msg) {
        if (mItems == null || mItems.isEmpty()) {
            return;
        }
        for (MenuItem item : mItems) {
            if (item.getItemId() == itemId) {
                item.setMarkText(msg);
                break;
            }
        }
        if (mItemsView != null && mItemsView.getAdapter() != null) {
            ((ArrayAdapter) mItemsView.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Changes only the first matching item and does not refresh the adapter. The new visibility
     * applies when show next filters the list.
     */
    public void setMenuItemVisible(int itemId, boolean visible) {
        if (mItems == null || mItems.isEmpty()) {
            return;
        }
        for (MenuItem item : mItems) {
            if (item.getItemId() == itemId) {
                item.setVisible(visible);
                break;
            }
        }
    }

    public void show(View over) {
        // This check counts all items, hidden ones included.
        if (mItems.size() == 0) {
            SuningLog.e("PopupMenu", "No menu to display.");
            return;
        }
        // Window size and behaviour are reapplied on each show, which picks up changes made
        // through setWidth.
        preShow();

        // A new filtered copy: hidden items get no row, and click positions refer to visible items
        // only.
        List<MenuItem> items = new ArrayList<>();
        for (MenuItem item : mItems) {
            if (item.isVisible()) {
                items.add(item);
            }
        }

        MenuItemAdapter adapter = new MenuItemAdapter(mContext, items);
        this.mItemsView.setAdapter(adapter);
        this.mItemsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked object is read through the adapter, not from mItems, because the
                // adapter holds the filtered list.
                if (mListener != null && mItemsView.getAdapter() != null) {
                    Object itemObj = mItemsView.getAdapter().getItem(position);
                    if (itemObj != null && itemObj instanceof MenuItem) {
                        MenuItem itemSelected = (MenuItem) itemObj;
                        mListener.onItemSelected(itemSelected);
                    }
                }
                mPopupWindow.dismiss();
            }
        });

        // With no anchor, the context must be an Activity, because its window's decor view is the
        // parent; the cast fails for any other context.
        if (over == null) {
            // 在Ac的Window上显示
            View rootView = ((Activity) mContext).getWindow().getDecorView();
            this.mPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        } else {
            // 在View下方显示popupwindow.
            this.mPopupWindow.showAsDropDown(over, (int) (mXoff * mScale), mYoff);
        }

    }

    private void preShow() {

        int width = (int) (mWidth * mScale);
        // Focusable together with outside-touchable lets the window take key events and receive
        // ACTION_OUTSIDE, which the touch interceptor uses to dismiss it.
        this.mPopupWindow.setWidth(width);
        this.mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mPopupWindow.setTouchable(true);
        this.mPopupWindow.setFocusable(true);
        this.mPopupWindow.setOutsideTouchable(true);
        this.mPopupWindow.setAnimationStyle(android.R.style.Widget_PopupWindow);
        this.mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.cpt_transparent));
    }

    public void dismiss() {
        // Does nothing unless the window is currently showing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            this.mPopupWindow.dismiss();
        }
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    /**
     * xoff uses the same unscaled units as the width and is scaled at show time; yoff is used as
     * pixels.
     */
    public void setDropDownOff(int xoff, int yoff) {
        this.mXoff = xoff;
        this.mYoff = yoff;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemSelectedListener {
        public abstract void onItemSelected(MenuItem item);
    }

    private class MenuItemAdapter extends ArrayAdapter<MenuItem> {

        public MenuItemAdapter(Context context, List<MenuItem> items) {
            super(context, 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused; every call inflates a new row from
            // cpt_list_item_satellite_menu.
            View item = LayoutInflater.from(mContext).inflate(R.layout.cpt_list_item_satellite_menu, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.icon = (ImageView) item.findViewById(R.id.icon);
            holder.mark = (TextView) item.findViewById(R.id.mark);
            holder.title = (TextView) item.findViewById(R.id.title);

            MenuItem menuItem = getItem(position);
            // A null item yields a row with all three views hidden.
            if (menuItem == null) {
                holder.icon.setVisibility(View.GONE);
                holder.mark.setVisibility(View.GONE);
                holder.title.setVisibility(View.GONE);
                return item;
            }

            // A drawable icon takes priority over a URL. With neither, the icon view is removed
            // from the layout.
            if (menuItem.getIcon() != null) {
                holder.icon.setImageDrawable(menuItem.getIcon());
                holder.icon.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(menuItem.getIconUrl())) {
                Meteor.with(mContext).loadImage(menuItem.getIconUrl(), holder.icon);
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }

            // A null mark hides the badge but keeps its space (INVISIBLE, not GONE). Any non-null
            // text, even an empty one, makes the badge visible.
            if (menuItem.getMarkText() == null) {
                holder.mark.setVisibility(View.INVISIBLE);
            } else {
                holder.mark.setVisibility(View.VISIBLE);
                if (menuItem.getMarkText() == "") {
                    holder.mark.setText("");
                } else {
                    holder.mark.setText(menuItem.getMarkText());
                }
            }

            holder.title.setText(menuItem.getTitle());

            return item;
        }
    }
}
