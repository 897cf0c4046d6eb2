/*
 * Single share entry view: a LinearLayout that inflates item_share_gridview as a 70 dp wide child,
 * shows a ShareItem's title and icon, and passes the item's id to a listener when tapped. Both
 * constructors build the same child and wire the click before any item is set, so setShareItem
 * must be called before a tap can reach a listener.
 */
package com.mivaro.mobile.microshop.base.share.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.share.main.ShareItem;
import com.mivaro.service.ebuy.utils.DimenUtils;

public class ShareItemView extends LinearLayout implements View.OnClickListener {

    private ItemViewHolder itemViews;
    private ShareItem shareItem;
    private OnClickListener clickListener;

    public interface OnClickListener {
        void onItemClick(int action);
    }

    private class ItemViewHolder {
        private LinearLayout parentLayout;
        private TextView titleView;
        private ImageView iconView;
    }

    public ShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The child is 70 dp wide, converted to pixels for this context's density, and its height
        // fits its content.
        LinearLayout.LayoutParams itemParams = new LayoutParams(DimenUtils.dip2px(context, 70), LayoutParams.WRAP_CONTENT);
        addView(View.inflate(context, R.layout.item_share_gridview, null), itemParams);
        initViews();
    }

    public ShareItemView(Context context) {
        super(context);
        LinearLayout.LayoutParams itemParams = new LayoutParams(DimenUtils.dip2px(context, 70), LayoutParams.WRAP_CONTENT);
        addView(View.inflate(context, R.layout.item_share_gridview, null), itemParams);
        initViews();
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void initViews() {
        itemViews = new ItemViewHolder();
        itemViews.parentLayout = findViewById(R.id.item_parent_share_layout);
        itemViews.titleView = findViewById(R.id.item_share_text);
        itemViews.iconView = findViewById(R.id.item_share_image);
        // The click is taken on the inflated child layout, and this view itself handles it in
        // onClick.
        itemViews.parentLayout.setOnClickListener(this);
    }

    public void setShareItem(ShareItem shareItem) {
        this.shareItem = shareItem;
        itemViews.titleView.setText(shareItem.getTitle());
        itemViews.iconView.setImageResource(shareItem.getIconResId());
    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap does nothing; with one, shareItem must already be set, since
        // its id is read here.
        if (clickListener != null) {
            clickListener.onItemClick(shareItem.getId());
        }
    }
}
