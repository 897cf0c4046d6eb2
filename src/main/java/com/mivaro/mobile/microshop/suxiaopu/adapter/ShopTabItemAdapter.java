/*
 * Binds a list of TabItemBean entries into a RecyclerView of text tabs. Entries flagged as created
 * act as an add button, and the rest are selectable groups. A tap first sends a click-tracking
 * record. It then either opens a CreateKindDialog, while fewer than 12 items exist, or moves the
 * single selection to the tapped tab, scrolls to it and calls the ItemOnClickListener. A confirmed
 * dialog inserts the new TabItemBean at index 2 of the shared list and calls OnAddClickListener,
 * leaving any refresh to the caller. The parent ShopBatchOperateAdapter's edit mode decides the
 * tab index sent to tracking.
 */
package com.mivaro.mobile.microshop.suxiaopu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.dialog.CreateKindDialog;
import com.mivaro.mobile.microshop.home.adapter.ShopBatchOperateAdapter;
import com.mivaro.mobile.microshop.suxiaopu.bean.TabItemBean;
import com.mivaro.mobile.microshop.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.List;

public class ShopTabItemAdapter extends RecyclerView.Adapter {

    /**
     * Read by every PatchProxy.proxy call below. When a redirect reports the call as supported,
     * the method returns the redirected result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;

    /**
     * This is the same list the caller passed in. Selection flags and inserted tabs change it in
     * place, so the caller sees those changes.
     */
    private List<TabItemBean> tabItems;

    private CreateKindDialog createKindDialog;

    private OnAddClickListener addClickListener;

    private ItemOnClickListener itemClickListener;

    /**
     * Read at click time, not bind time, so setParentAdapter also takes effect for tabs already
     * bound. It must be non-null when a non-create tab other than position 0 is tapped.
     */
    private ShopBatchOperateAdapter batchOperateAdapter;

    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface ItemOnClickListener {
        void onItemClick(TabItemBean tabItemBean);
    }

    public ShopTabItemAdapter(Context context, List<TabItemBean> tabItems, OnAddClickListener onAddClickListener, ShopBatchOperateAdapter batchOperateAdapter) {
        this.context = context;
        this.batchOperateAdapter = batchOperateAdapter;
        this.tabItems = tabItems;
        addClickListener = onAddClickListener;
    }

    /**
     * The batch-operate adapter that holds this tab row.
     */
    public void setParentAdapter(ShopBatchOperateAdapter batchOperateAdapter) {
        this.batchOperateAdapter = batchOperateAdapter;
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 15469, new Class[]{ViewGroup.class, int.class}, TabViewHolder.class);
        if (result.isSupported) {
            return (TabViewHolder) result.result;
        }
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        return new TabViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_shop_tab_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates TabViewHolder instances.
        bindTabItem((TabViewHolder) holder, position);
    }

    /**
     * Styles the tab in two passes: first by isCreated, then, for normal tabs only, by isSelected,
     * whose text color replaces the one set in the first pass. It then installs a click listener
     * that captures this tab and this position.
     */
    public void bindTabItem(final TabViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 15470, new Class[]{TabViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final TabItemBean tabItem = tabItems.get(position);
        holder.textView.setText(tabItem.getGroupName());
        if (tabItem.isCreated()) {
            // The add tab looks active only while the list holds fewer than 12 items. For example,
            // with 11 items it gets the normal background and icon, and with 12 it gets the greyed
            // ones, matching the click guard below.
            if (getItemCount() < 12) {
                holder.textView.setBackground(context.getResources().getDrawable(R.drawable.bg_shape_dialog_create_bg));
                holder.textView.setTextColor(context.getResources().getColor(R.color.color_888888));
                Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_dialog_kind_add_small);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first or the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // The gap between icon and text is 3.0F passed through DensityUtils.dip2px.
                holder.textView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 3.0F));
                holder.textView.setCompoundDrawables(drawable, null, null, null);
            } else {
                holder.textView.setBackground(context.getResources().getDrawable(R.drawable.bg_shape_dialog_create_bg_nor));
                holder.textView.setTextColor(context.getResources().getColor(R.color.color_dddddd));
                Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_dialog_kind_add_small_nor);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.textView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 3.0F));
                holder.textView.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            holder.textView.setBackground(context.getResources().getDrawable(R.drawable.dialog_selector_kind_bg));
            holder.textView.setTextColor(context.getResources().getColor(R.color.color_666666));
            // Clears any add icon left on a recycled holder that last showed a create tab.
            holder.textView.setCompoundDrawables(null, null, null, null);
        }

        if (!tabItem.isCreated()) {
            if (tabItem.isSelected()) {
                holder.textView.setSelected(true);
                holder.textView.setTextColor(context.getResources().getColor(R.color.color_ff0837));
            } else {
                holder.textView.setSelected(false);
                holder.textView.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
        }

        holder.textView.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15474, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Tracking happens before any action, even for an already selected tab or a full
                // list, so every tap is recorded.
                if (tabItem.isCreated()) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                            .withPrimaryKey("AJs6pGAAaA")
                            .withTitle("huojia")
                            .withSubtitle("xinjianfenlei")
                            .build());
                } else {
                    if (position == 0) {
                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                                .withPrimaryKey("AJs6pGAAaA")
                                .withTitle("huojia")
                                .withSubtitle("jingxuanchi")
                                .build());
                    } else {
                        // The index is reported as "tab" plus a number. Edit mode 2 keeps the
                        // position and any other mode subtracts one, so position 3 gives tab3 in
                        // mode 2 and tab2 otherwise.
                        int tabLocation = position;
                        if (batchOperateAdapter.getEditMode() == 1) {
                            tabLocation = position - 1;
                        } else if (batchOperateAdapter.getEditMode() == 2) {
                            tabLocation = position;
                        } else {
                            tabLocation = position - 1;
                        }
                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                                .withPrimaryKey("AJs6pGAAaA")
                                .withTitle("huojia")
                                .withSubtitle("tab" + tabLocation)
                                .build());
                    }
                }

                if (tabItem.isCreated()) {
                    if (getItemCount() < 12) {
                        showCreateKindDialog();
                    }
                } else {
                    // Tapping the already selected tab stops here, so the listener is not called
                    // again.
                    if (tabItem.isSelected()) {
                        return;
                    }
                    // Clears every selected flag before setting this one, leaving the tapped tab
                    // as the only selected entry.
                    for (int i = 0; i < tabItems.size(); i++) {
                        TabItemBean tab = tabItems.get(i);
                        if (tab.isSelected()) {
                            tab.setSelected(false);
                        }
                    }
                    tabItem.setSelected(true);
                    // Assumes the item's parent is a RecyclerView with a LinearLayoutManager, or
                    // the cast fails. scrollToPositionWithOffset places the tapped tab 50 pixels
                    // from the start edge.
                    LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) ((RecyclerView) holder.itemView.getParent()).getLayoutManager());
                    linearLayoutManager.scrollToPositionWithOffset(position, 50);
                    // The listener is optional; without setItemOnClickListener only the flags and
                    // the scroll change.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(tabItem);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15471, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A null list counts as empty, so the add-tab checks against 12 see 0.
        return tabItems == null ? 0 : tabItems.size();
    }

    class TabViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public TabViewHolder(View itemView) {
            super(itemView);
            // Every tab layout must contain R.id.tv_text, because bindTabItem uses this view for
            // all styling and clicks.
            textView = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }

    /**
     * Builds a fresh dialog on each call and stores it so the button callbacks can dismiss it.
     * Context must be a SuningActivity because showDialog is called through that cast.
     */
    private void showCreateKindDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15472, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        createKindDialog = new CreateKindDialog.CreateKindDialogBuilder()
                .title(context.getString(R.string.tab_create_new_kind))
                .leftButton(context.getString(R.string.app_cancel), R.color.color_999999, -1
                        , new View.OnClickListener() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15476, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                createKindDialog.dismiss();
                            }
                        })
                .rightButton(context.getString(R.string.app_confirm_que_ren), R.color.color_ff4c42, -1
                        , new CreateKindDialog.ConfirmClick() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onConfirm(final TabItemBean name) {
                                if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 15475, new Class[]{TabItemBean.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                createKindDialog.dismiss();
                                // Inserting at index 2 requires at least two items already in the
                                // list. This adapter does not notify itself, so OnAddClickListener
                                // is the caller's hook to refresh.
                                tabItems.add(2, name);
                                addClickListener.onAddClick();
                            }
                        })
                .shopId(ShopCodeManager.getShopCode2())
                .cancelable(true)
                .build();
        ((SuningActivity) context).showDialog(createKindDialog);
    }

    public void setItemOnClickListener(ItemOnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Returns the first item flagged selected, in list order. If none is selected it falls back to
     * the first item, and it returns null only for a null or empty list.
     */
    public TabItemBean getSelectedItem() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15473, new Class[0], TabItemBean.class);
        if (result.isSupported) {
            return (TabItemBean) result.result;
        }
        if (tabItems != null) {
            for (TabItemBean item : tabItems) {
                if (item.isSelected()) {
                    return item;
                }
            }
        }
        if (tabItems != null && tabItems.size() != 0) {
            return tabItems.get(0);
        } else {
            return null;
        }
    }
}
