/*
 * Shows the chat's extra-actions panel as a grid and turns a tapped cell into a call on the
 * hosting chat screen. The grid is filled only by bindSessions, which builds the action list and
 * hands it to a new ActionAdapter. onItemClick then reads that same list by position, so
 * bindSessions must run before the first tap.
 */
package com.mivaro.mobile.im.clerk.view.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.mivaro.mobile.im.clerk.entity.Sessions;
import com.mivaro.mobile.im.clerk.ui.messages.ChatActivity;
import com.mivaro.mobile.microshop.R;

import java.util.ArrayList;
import java.util.List;

public class ChatPanelView extends LinearLayout implements AdapterView.OnItemClickListener {

    private Context context;
    private GridView gridView;
    /**
     * Kept so that a grid position maps back to the item the adapter shows at that position; null
     * until bindSessions runs.
     */
    private List<ActionItem> actionItems;

    public ChatPanelView(Context context) {
        super(context);
        initView(context);
    }

    public ChatPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with attachToRoot true makes the layout's views children of this panel, which
        // is why findViewById on this panel finds the grid.
        LayoutInflater.from(context).inflate(R.layout.layout_chat_actions, this, true);
        gridView = (GridView) findViewById(R.id.other_gridview);
        gridView.setOnItemClickListener(this);
    }

    private ActionItem createItem(int resId, String label) {
        ActionItem item = new ActionItem();
        item.setAction(resId);
        item.setLabel(label);
        return item;
    }

    /**
     * Always returns the same three items in this order. isOutgoing and session are not read. Each
     * item's drawable id doubles as the action code that onMenuAction receives.
     */
    private List<ActionItem> buildActions(boolean isOutgoing, Sessions session) {
        List<ActionItem> items = new ArrayList<ActionItem>();
        items.add(createItem(com.mivaro.mobile.microshop.R.drawable.im_pic_selector, "图片"));
        items.add(createItem(com.mivaro.mobile.microshop.R.drawable.im_quick_input_selector, "快捷回复"));
        items.add(createItem(com.mivaro.mobile.microshop.R.drawable.im_send_product_selector, "我的商品"));//发送商品
        return items;
    }

    /**
     * Replaces both the list and the adapter on each call, so calling it again rebuilds the grid
     * from scratch.
     */
    public void bindSessions(boolean isOutgoing, Sessions session) {
        actionItems = buildActions(isOutgoing, session);
        ActionAdapter adapter = new ActionAdapter(context, actionItems);
        gridView.setAdapter(adapter);
    }

    /**
     * The context is cast to ChatActivity, so the panel must be inflated from that activity; a tap
     * on the first cell, for example, passes the picture selector's drawable id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((ChatActivity) context).onMenuAction(actionItems.get(position).getAction());
    }
}
