/*
 * Holds a list of MenuItem entries and shows them in a PopupWindow whose content is a ListView
 * inflated from a layout. Callers add items, set an OnItemSelectedListener, then call show, which
 * sizes the popup, binds an adapter over the items and anchors the popup to a view or centres it.
 * The adapter draws each row's icon, remote icon, title and either an unread count or a dot
 * marker. A click passes the item at that position to the listener and closes the popup, and
 * updateMsgNum changes the message center item's count and redraws the list.
 */
package com.mivaro.mobile.ucwv.ui.title;

import android.app.Activity;
import android.content.Context;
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

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.R;

import java.util.ArrayList;
import java.util.List;

public class WebViewPopupMenu {
    private Context mContext;
    protected LayoutInflater mInflater;
    private OnItemSelectedListener mListener;
    private ListView mItemsView;
    private List<MenuItem> mItems;
    private PopupWindow mPopupWindow;
    private WindowManager mWindowManager;
    /**
     * Popup width before scaling; preShow multiplies it by mScale, so 150 becomes 300 pixels at a
     * scaled density of 2.
     */
    private int mWidth = 150;
    /**
     * Display scaledDensity, used for the width and for the horizontal drop-down offset.
     */
    private float mScale;

    public WebViewPopupMenu(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScale = metrics.scaledDensity;

        mItems = new ArrayList<MenuItem>();
        mPopupWindow = new PopupWindow(context);
        // A touch outside the popup dismisses it and consumes the event; other touches pass
        // through to the list.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupWindow.dismiss();
                    return true;
                }

                return false;
            }
        });

        // The layout must contain a ListView with id items, which setContentView keeps for show
        // and updateMsgNum.
        View contentView = mInflater.inflate(R.layout.ucwv_webview_popup_menu, null);
        setContentView(contentView);
    }

    /**
     * 更新消息数
     */
    public void updateMsgNum(boolean isShowNum, String numText) {
        SuningLog.e("---message---", "WebViewPopupMenu updateMsgNum into");
        SuningLog.e("---message---", "WebViewPopupMenu mItems = " + mItems);
        SuningLog.e("---message---", "WebViewPopupMenu isShowNum = " + isShowNum);
        SuningLog.e("---message---", "WebViewPopupMenu numText = " + numText);
        // Matches the message center item by its title text and updates only the first match.
        if (mItems != null) {
            for (int i = 0; i < mItems.size(); i++) {
                MenuItem menuItem = mItems.get(i);
                if (mContext.getString(R.string.msg_center_tab).equals(menuItem.getTitle())) {
                    SuningLog.e("---message---", "WebViewPopupMenu find item");
                    menuItem.setShowMsgNum(isShowNum, numText);
                    break;
                }
            }
            // The adapter exists only after show, so before that the new count is just stored on
            // the item and drawn when the menu is shown.
            if (mItemsView != null && mItemsView.getAdapter() != null) {
                SuningLog.e("---message---", "list and adapter not null");
                ((MenuItemAdapter) mItemsView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    protected void setContentView(View contentView) {
        mItemsView = (ListView) contentView.findViewById(R.id.items);
        mPopupWindow.setContentView(contentView);
    }

    public MenuItem add(int itemId, String title) {
        MenuItem item = new MenuItem();
        item.setItemId(itemId);
        item.setTitle(title);
        mItems.add(item);
        return item;
    }

    public int size() {
        return mItems != null ? mItems.size() : 0;
    }

    /**
     * The boolean is passed to setShowMsgNum as the flag for showing numText, not as a dot marker.
     */
    public MenuItem add(int itemId, int titleId, boolean isShowCircle, String numText) {
        MenuItem item = new MenuItem();
        item.setItemId(itemId);
        item.setTitle(mContext.getString(titleId));
        item.setShowMsgNum(isShowCircle, numText);
        mItems.add(item);
        return item;
    }

    public MenuItem add(int itemId, int titleId, boolean isShowCircle) {
        MenuItem item = new MenuItem();
        item.setItemId(itemId);
        item.setTitle(mContext.getString(titleId));
        item.setShowCircle(isShowCircle);
        mItems.add(item);
        return item;
    }

    /**
     * Same as the three-argument add with the dot marker off.
     */
    public MenuItem add(int itemId, int titleId) {
        return add(itemId, titleId, false);
    }

    /**
     * Adds an item with only an id; the caller sets its title and icon on the returned item.
     */
    public MenuItem add(int itemId) {
        MenuItem item = new MenuItem();
        item.setItemId(itemId);
        mItems.add(item);
        return item;
    }

    public void show(View target) {
        // Items must be added before show; an empty menu throws rather than showing nothing.
        if (mItems.size() == 0) {
            throw new IllegalStateException("PopupMenu#add was not called with a menu item to display.");
        }

        // Popup size and behaviour are applied on every show, so setWidth takes effect at the next
        // show.
        preShow();

        MenuItemAdapter adapter = new MenuItemAdapter(mContext, mItems);
        mItemsView.setAdapter(adapter);
        mItemsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mItems directly, since the adapter was built over the same
                // items; the popup is dismissed after any click, even without a listener.
                if (mListener != null && mItems != null && position < mItems.size()) {
                    mListener.onItemSelected(mItems.get(position));
                }

                mPopupWindow.dismiss();
            }
        });

        // The context must be an Activity; a finishing activity shows nothing.
        Activity activity = (Activity) mContext;
        if (activity != null && !activity.isFinishing()) {
            // Without an anchor the popup is centred on the window; with one it drops below it,
            // shifted left by 91 scaled units, e.g. -182 pixels at a density of 2.
            if (target == null) {
                View parent = activity.getWindow().getDecorView();
                mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            } else {
                int xOff = (int) (-91 * mScale);
                mPopupWindow.showAsDropDown(target, xOff, 0);
            }
        }
    }

    private void preShow() {
        int width = (int) (mWidth * mScale);
        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Widget_PopupWindow);
        mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ucwv_translucent_background2));
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mListener = listener;
    }

    private class MenuItemAdapter extends ArrayAdapter<MenuItem> {
        public MenuItemAdapter(Context context, List<MenuItem> items) {
            super(context, 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every position, so convertView is not reused.
            View view = mInflater.inflate(R.layout.ucwv_webview_menu_list_item, null);

            ViewHolder holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.unread_reminder = (ImageView) view.findViewById(R.id.unread_reminder);
            holder.unreadMsgNum = (TextView) view.findViewById(R.id.txt_ucwv_msg_num);

            MenuItem item = getItem(position);
            if (item.getIcon() != null) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageDrawable(item.getIcon());
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            // A remote icon URL is loaded into the same ImageView with Meteor and makes it visible
            // even when no drawable is set.
            if (!TextUtils.isEmpty(item.getIconStr())) {
                holder.icon.setVisibility(View.VISIBLE);
                Meteor.with(mContext).loadImage(item.getIconStr(), holder.icon);
            }

            if (!TextUtils.isEmpty(item.getTitle())) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(item.getTitle());
            } else {
                holder.title.setVisibility(View.GONE);
            }

            // A count text takes priority: it is shown and the dot hidden; only without count text
            // does isShowCircle decide the dot.
            if (item.isShowNumText() && !TextUtils.isEmpty(item.getNumText())) {
                SuningLog.e("---message---", "WebViewPopupMenu showNumText");
                holder.unreadMsgNum.setText(item.getNumText());
                holder.unreadMsgNum.setVisibility(View.VISIBLE);
                holder.unread_reminder.setVisibility(View.GONE);
            } else {
                SuningLog.e("---message---", "WebViewPopupMenu hide NumText");
                holder.unreadMsgNum.setVisibility(View.GONE);
                if (item.isShowCircle()) {
                    SuningLog.e("---message---", "WebViewPopupMenu showCircle");
                    holder.unread_reminder.setVisibility(View.VISIBLE);
                } else {
                    SuningLog.e("---message---", "WebViewPopupMenu hideCirce");
                    holder.unread_reminder.setVisibility(View.GONE);
                }
            }
            return view;
        }
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
        ImageView unread_reminder;
        TextView unreadMsgNum;
    }

    /**
     * Receives the clicked MenuItem; its getItemId is whatever id was passed to add.
     */
    public static interface OnItemSelectedListener {
        public void onItemSelected(MenuItem menuItem);
    }
}
