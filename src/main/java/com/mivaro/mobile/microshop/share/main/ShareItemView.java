/*
 * Stand-alone view for one share option. Each constructor inflates item_share_gridview into a
 * child 70 dp wide that wraps its content height, then caches that child's title, icon and root
 * and listens for clicks on the root. setItem fills in the title and icon, and a click reports the
 * item's id to the listener.
 */
package com.mivaro.mobile.microshop.share.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.service.ebuy.utils.DimenUtils;

public class ShareItemView extends LinearLayout implements View.OnClickListener {
    private ShareItem item;
    private ItemHolder holder;
    private OnClickListener clickListener;

    public void setOnItemClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public ShareItemView(Context context) {
        super(context);
        // dip2px turns the fixed 70 dp width into pixels for the current screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtils.dip2px(context, 70.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(View.inflate(context, R.layout.item_share_gridview, null), params);
        initViews();
    }

    public ShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtils.dip2px(context, 70.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(View.inflate(context, R.layout.item_share_gridview, null), params);
        initViews();
    }

    private void initViews() {
        holder = new ItemHolder();
        holder.parentLayout = (LinearLayout) findViewById(R.id.item_parent_share_layout);
        holder.titleView = (TextView) findViewById(R.id.item_share_text);
        holder.iconView = (ImageView) findViewById(R.id.item_share_image);

        // Only the inflated root takes clicks; this outer layout has no listener of its own.
        holder.parentLayout.setOnClickListener(this);
    }

    /**
     * Must be called before a click can arrive while a listener is set, because onClick reads the
     * id from this field.
     */
    public void setItem(ShareItem item) {
        this.item = item;
        holder.titleView.setText(item.getTitle());
        holder.iconView.setImageResource(item.getIconResId());
    }

    @Override
    public void onClick(View view) {
        // With no listener the click is ignored.
        if (clickListener != null) {
            clickListener.onItemClick(item.getId());
        }
    }

    private class ItemHolder {
        private LinearLayout parentLayout;
        private TextView titleView;
        private ImageView iconView;
    }

    public interface OnClickListener {
        void onItemClick(int id);
    }
}
