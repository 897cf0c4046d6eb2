/*
 * Supplies one sticky header block to a vlayout page: a horizontal strip of group tabs, a title
 * that switches between edit mode 1 and batch mode 2, an arrow that opens a group-selection
 * screen, and a closable tip. The caller's tabList is shared by reference with the inner
 * ShopTabItemAdapter and changed in place. Outside mode 2 a "create new kind" placeholder sits at
 * index 1; entering mode 2 removes it. A status query started in the constructor, plus event-bus
 * events, update recommendStatus or the tab list and then notify, so bindHolder redraws. Detaching
 * unregisters from the bus and drops the context and the data manager.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.manager.ShopDataManager;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.suxiaopu.adapter.ShopTabItemAdapter;
import com.mivaro.mobile.microshop.suxiaopu.bean.TabItemBean;
import com.mivaro.mobile.microshop.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.microshop.suxiaopu.task.RecommendStatusTask;
import com.mivaro.mobile.microshop.suxiaopu.ui.KindSelectMenuActivity;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.ExitAppEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * 批量管理布局adapter
 */

public class ShopBatchOperateAdapter extends DelegateAdapter.Adapter implements ShopTabItemAdapter.ItemOnClickListener, ShopTabItemAdapter.OnAddClickListener, EventBusSubscriber {
    /**
     * Robust patch hook passed to every PatchProxy.proxy call; when a loaded patch reports
     * isSupported, the method returns the patch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Built once in the constructor, with its offset set there, and returned by
     * onCreateLayoutHelper.
     */
    private final StickyLayoutHelper layoutHelper;
    private Context context;
    private ShopDataManager shopDataManager;
    /**
     * Value returned by getItemCount, independent of tabList size. replaceTabsWithCount updates
     * it; replaceTabs leaves it unchanged.
     */
    private int tabCount;
    /**
     * Same list object the inner tab adapter renders. It is only mutated with clear, addAll, add
     * and remove, never reassigned, so both adapters keep seeing the same data.
     */
    private ArrayList<TabItemBean> tabList;
    private BatManagerClickListener batClickListener;
    private ItemOnClickListener itemClickListener;
    private DownPopOnClickListener downPopListener;
    private ShopTabItemAdapter tabAdapter;
    /**
     * Becomes true after the first bind attaches tabAdapter; later binds only refresh it.
     */
    private boolean recyclerBound;
    /**
     * Measured by a runnable posted from bindHolder; stays 0 until that runnable has run after
     * layout.
     */
    private int itemHeight;
    /**
     * When true, bindHolder hides the tip layout.
     */
    private boolean recommendStatus;
    /**
     * Last offsetTotal received in bindHolderWithOffset, exposed through getScrollOffset.
     */
    private int scrollOffset;
    private VirtualLayoutManager.LayoutParams layoutParams;
    /**
     * This class only writes 1 and 2. bindHolder treats any value other than 1 like batch mode,
     * while the replace methods treat any value other than 2 like mode 1 and insert the
     * placeholder.
     */
    private int editMode = 1;
    /**
     * Placeholder tab kept so the title toggle can put the same object back at index 1 when
     * leaving batch mode.
     */
    private TabItemBean newKindItem;

    /**
     * The context is cast to Activity on API 21 and above, and to the activity type used by the
     * arrow click, so it must be an activity. addCreateTab runs before tabAdapter is built, so the
     * inner adapter starts with the placeholder already in the list.
     */
    public ShopBatchOperateAdapter(Context context, ShopDataManager shopDataManager, ArrayList<TabItemBean> tabList, int tabcount) {
        this.context = context;
        this.shopDataManager = shopDataManager;
        this.tabList = tabList;
        this.tabCount = tabcount;
        layoutHelper = new StickyLayoutHelper(true);
        // From API 21 the sticky offset adds the status bar height to the 50dp toolbar height. For
        // example, if 50dp converts to 150px and the status bar is 72px, the offset is 222px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layoutHelper.setOffset(DensityUtils.dip2px(this.context, 50.0f) + DensityUtils.getStatusBarHeight((Activity) this.context));
        } else {
            layoutHelper.setOffset(DensityUtils.dip2px(this.context, 50.0f));
        }
        // Paired with the unregister in onDetachedFromRecyclerView.
        EventBusProvider.register(this);
        addCreateTab();
        tabAdapter = new ShopTabItemAdapter(this.context, this.tabList, this, this);
        tabAdapter.setParentAdapter(this);
        loadRecommendStatus();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses the same fixed type, and createHolder ignores viewType.
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the view itself.
     */
    public BatchViewHolder createHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeRedirect, false, 11114, new Class[]{ViewGroup.class, Integer.TYPE}, BatchViewHolder.class);
        if (result.isSupported) {
            return (BatchViewHolder) result.result;
        }
        View batchView = LayoutInflater.from(context).inflate(R.layout.shop_batch_operate_item, parent, false);
        return new BatchViewHolder(batchView);
    }

    /**
     * Runs on every notifyDataSetChanged from this adapter. It refreshes the tab strip, tip
     * visibility and mode texts, measures the height, and installs new click listeners each time.
     */
    public void bindHolder(final BatchViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeRedirect, false, 11115, new Class[]{BatchViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Setting the adapter again would reset the strip, so only the first bind attaches it.
        // Later binds just redraw the tabs, for example after the placeholder is removed or
        // reinserted.
        if (!recyclerBound) {
            holder.tabRecycler.setAdapter(tabAdapter);
            recyclerBound = true;
        } else {
            tabAdapter.notifyDataSetChanged();
        }

        if (recommendStatus) {//隐藏精选池
            holder.closeTipLayout.setVisibility(View.GONE);
        } else {
            // If the tip was closed and the status is false, visibility is left as the recycled
            // view already had it.
            if (!shopDataManager.isRecommendTipClosed()) {
                holder.closeTipLayout.setVisibility(View.VISIBLE);
            }
        }

        if (editMode == 1) { //非批量管理模式
            holder.titleText.setText(this.context.getString(R.string.sxp_group_manger_bat));
            holder.tipText.setText(this.context.getString(R.string.sxp_group_share_jx_tip));
            holder.arrowImage.setVisibility(View.VISIBLE);
        } else {
            holder.titleText.setText(this.context.getString(R.string.edit_reason_over));
            holder.tipText.setText(this.context.getString(R.string.sxp_group_share_jx_bat_tip));
            holder.arrowImage.setVisibility(View.GONE);
        }
        // Full width with wrap-content height. The item view gets its own copy of these params.
        layoutParams = new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(layoutParams));
        // getHeight is 0 before layout, so reading it is deferred through a Handler on the binding
        // thread's looper until after the current layout pass.
        new Handler().post(new Runnable() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 11126, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                itemHeight = holder.itemView.getHeight();
            }
        });
        // Notifies the drop-down listener, records a click statistic, then opens
        // KindSelectMenuActivity with the tab list, the recommend status, and whether batch mode
        // is on. The transition animation is disabled.
        holder.arrowImage.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 11127, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (downPopListener != null) {
                    downPopListener.onDownPopClick();
                }
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AJs6pGAAaA").withTitle("huojia").withSubtitle("xiala").build());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // In mode 1 the serialized list still contains the placeholder at index 1.
                bundle.putSerializable("tabList", tabList);
                bundle.putBoolean("recommend_status", recommendStatus);
                bundle.putBoolean("is_edit", editMode == 2);
                intent.putExtras(bundle);
                intent.setClass(context, KindSelectMenuActivity.class);
                context.startActivity(intent);
                ((SuningActivity) context).overridePendingTransition(0, 0);
            }
        });

        // Toggles between mode 1 and mode 2, adding or removing the placeholder, then tells the
        // batch listener the new mode and whether the selected tab is the first default group.
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 11128, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // With no tabs the toggle does nothing, and no statistic is recorded.
                if (tabList == null || tabList.size() == 0) {
                    return;
                }
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AJs6pGAAaA").withTitle("huojia").withSubtitle("piliangguanli").build());
                if (editMode == 1) {//非批量管理模式
                    editMode = 2;
                    TabItemBean selectItem = tabAdapter.getSelectedItem();
                    // Index 1 is where the placeholder lives in mode 1. For example, [All, +New,
                    // A] becomes [All, A]. The size check protects a list holding only the first
                    // tab.
                    if (tabList.size() > 1) {
                        tabList.remove(1);
                    }
                    notifyDataSetChanged();
                    if (selectItem != null) {
                        if (batClickListener != null) {
                            // isShow is true only when the selected tab has group id 0 and its
                            // name equals the first-tab string. Any other selection sends false.
                            if (selectItem.getGroupId() == 0 && context.getString(R.string.sxp_first_tab_name).equals(selectItem.getGroupName())) {
                                batClickListener.onBatClick(v, true, editMode);
                            } else {
                                batClickListener.onBatClick(v, false, editMode);
                            }
                        }
                    }
                } else {
                    editMode = 1;
                    // Restores the placeholder at the same position, so [All, A] becomes [All,
                    // +New, A] again.
                    tabList.add(1, newKindItem);
                    TabItemBean selectItem = tabAdapter.getSelectedItem();
                    notifyDataSetChanged();
                    if (selectItem != null) {
                        if (batClickListener != null) {
                            if (selectItem.getGroupId() == 0 && context.getString(R.string.sxp_first_tab_name).equals(selectItem.getGroupName())) {
                                batClickListener.onBatClick(v, true, editMode);
                            } else {
                                batClickListener.onBatClick(v, false, editMode);
                            }
                        }
                    }
                }
            }
        });

        // The closed flag is stored in shopDataManager, so later binds do not show the tip again
        // while recommendStatus is false.
        holder.closeImage.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeRedirect, false, 11129, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                shopDataManager.setRecommendTipClosed(true);
                holder.closeTipLayout.setVisibility(View.GONE);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Records offsetTotal after the default offset binding so callers can read how far the block
     * is laid out.
     */
    public void bindHolderWithOffset(BatchViewHolder holder, final int position, int offsetTotal) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), new Integer(offsetTotal)}, this, changeRedirect, false, 11116, new Class[]{BatchViewHolder.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onBindViewHolderWithOffset(holder, position, offsetTotal);
        scrollOffset = offsetTotal;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because createHolder only produces BatchViewHolder instances.
        bindHolder((BatchViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindHolderWithOffset((BatchViewHolder) holder, position, offsetTotal);
    }

    @Override
    public int getItemCount() {
        return tabCount;
    }

    /**
     * 为非编辑模式添加创建分组 tab
     */
    private void addCreateTab() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 11117, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Marks the first tab selected and inserts the placeholder after it. With a null or empty
        // list, nothing is added and newKindItem stays null.
        if (tabList != null && tabList.size() > 0) {
            tabList.get(0).setSelected(true);
            newKindItem = new TabItemBean(this.context.getString(R.string.tab_create_new_kind));
            newKindItem.setCreate(true);
            tabList.add(1, newKindItem);
        }
    }

    /**
     * Holds the views of the inflated batch layout and configures the tab strip once per holder,
     * since the constructor runs only when a holder is created.
     */
    class BatchViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView tabRecycler;
        private TextView titleText;
        private ImageView arrowImage;
        private TextView tipText;
        private ImageView closeImage;
        private RelativeLayout closeTipLayout;

        public BatchViewHolder(View itemView) {
            super(itemView);
            tabRecycler = (RecyclerView) itemView.findViewById(R.id.recycle_tab);
            titleText = (TextView) itemView.findViewById(R.id.tv_group_bat);
            arrowImage = (ImageView) itemView.findViewById(R.id.iv_group_arrow);
            tipText = (TextView) itemView.findViewById(R.id.tv_goup_tip);
            closeImage = (ImageView) itemView.findViewById(R.id.img_recommend_close);
            closeTipLayout = (RelativeLayout) itemView.findViewById(R.id.rl_group_close_tip);
            tabRecycler.invalidateItemDecorations();
            // Gives the first tab a 12dp left margin and every tab a 12dp right margin, so
            // neighbouring tabs are separated by 12dp rather than 24dp.
            tabRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                public static ChangeQuickRedirect changeRedirect;

                @Override
                public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                    if (PatchProxy.proxy(new Object[]{outRect, new Integer(position), parent}, this, changeRedirect, false, 11130, new Class[]{Rect.class, Integer.TYPE, RecyclerView.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (position == 0) {
                        outRect.left = DensityUtils.dip2px(context, 12.0F);
                    }
                    outRect.right = DensityUtils.dip2px(context, 12.0F);
                }
            });

            // Horizontal layout makes the tabs scroll sideways inside the vertical page.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            tabRecycler.setLayoutManager(layoutManager);
        }

    }

    public void setBatClickListener(BatManagerClickListener batClickListener) {
        this.batClickListener = batClickListener;
    }

    public void setItemClickListener(ItemOnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDownPopListener(DownPopOnClickListener downPopListener) {
        this.downPopListener = downPopListener;
    }

    /**
     * Returns 0 until the posted measurement in bindHolder has run.
     */
    public int getItemHeight() {
        return itemHeight;
    }

    /**
     * 设置edit mode
     */
    public void setEditMode(int mode) {
        // Only changes the mode and rebinds. Unlike the title toggle, it neither removes nor
        // reinserts the placeholder.
        if (PatchProxy.proxy(new Object[]{new Integer(mode)}, this, changeRedirect, false, 11118, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.editMode = mode;
        notifyDataSetChanged();
    }

    /**
     * 获取edit mode
     */
    public int getEditMode() {
        return editMode;
    }

    /**
     * 替换列表数据，并更新tabcount
     */
    public void replaceTabsWithCount(@NotNull ArrayList<TabItemBean> tabs, int tabCount) {
        // Keeps the current selection across the replacement and adds the placeholder unless in
        // mode 2. It does not notify, so the view changes on the next bind or notify.
        if (PatchProxy.proxy(new Object[]{tabs, new Integer(tabCount)}, this, changeRedirect, false, 11119, new Class[]{ArrayList.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Defaults to 0 when no tab is selected. For example, if group 7 was selected, the first
        // new tab with id 7 is selected; if none was selected, the first tab with id 0 is
        // selected.
        int groupID = 0;
        for (TabItemBean temp : tabList) {
            if (temp.isSelected()) {
                groupID = temp.getGroupId();
                break;
            }
        }
        boolean isManger = false;
        // The mode is read before the list is cleared, and decides whether the placeholder goes
        // back in.
        if (this.editMode != 2) {
            isManger = true;
        }
        tabList.clear();
        tabList.addAll(tabs);
        for (TabItemBean temp : tabList) {
            if (temp.getGroupId() == groupID) {
                temp.setSelected(true);
                break;
            }
        }
        this.tabCount = tabCount;
        if (tabList != null && tabList.size() > 0 && isManger) {
            newKindItem = new TabItemBean(this.context.getString(R.string.tab_create_new_kind));
            newKindItem.setCreate(true);
            tabList.add(1, newKindItem);
        }
    }

    /**
     * 替换列表数据，tabcount不变
     */
    public void replaceTabs(@NotNull ArrayList<TabItemBean> tabs) {
        // Same steps as replaceTabsWithCount, but tabCount and the item count are left unchanged.
        if (PatchProxy.proxy(new Object[]{tabs}, this, changeRedirect, false, 11120, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        int groupID = 0;
        for (TabItemBean temp : tabList) {
            if (temp.isSelected()) {
                groupID = temp.getGroupId();
                break;
            }
        }
        boolean isManger = false;
        if (this.editMode != 2) {
            isManger = true;
        }
        tabList.clear();
        tabList.addAll(tabs);
        for (TabItemBean temp : tabList) {
            if (temp.getGroupId() == groupID) {
                temp.setSelected(true);
                break;
            }
        }
        if (tabList != null && tabList.size() > 0 && isManger) {
            newKindItem = new TabItemBean(this.context.getString(R.string.tab_create_new_kind));
            newKindItem.setCreate(true);
            tabList.add(1, newKindItem);
        }
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    @Override
    public void onItemClick(TabItemBean item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeRedirect, false, 11121, new Class[]{TabItemBean.class}, Void.TYPE).isSupported) {
            return;
        }
        notifyDataSetChanged();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(item);
        }
    }

    @Override
    public void onAddClick() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 11122, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Once detached, context and shopDataManager are null, so binding again would fail. The
        // event bus is unregistered so no further events reach this adapter.
        if (PatchProxy.proxy(new Object[]{recyclerView}, this, changeRedirect, false, 11123, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromRecyclerView(recyclerView);
        EventBusProvider.unregister(this);
        shopDataManager = null;
        context = null;
    }

    /**
     * 获取隐藏精选池状态
     */
    private void loadRecommendStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 11124, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The query runs asynchronously for the current shop code, and its result comes back
        // through PoolQueryListener.
        final RecommendStatusTask recmloadTask = new RecommendStatusTask(ShopCodeManager.getShopCode2());
        recmloadTask.setId(4);
        recmloadTask.setLoadingType(1);
        recmloadTask.setOnResultListener(new PoolQueryListener(this));
        recmloadTask.execute();
    }

    /**
     * Static class holding only a WeakReference, so a pending request does not keep the adapter
     * alive. Results arriving after collection are ignored.
     */
    private static class PoolQueryListener implements SuningNetTask.OnResultListener {
        public static ChangeQuickRedirect changeRedirect;
        private WeakReference<ShopBatchOperateAdapter> adapterRef;

        private PoolQueryListener(ShopBatchOperateAdapter adapter) {
            adapterRef = new WeakReference<ShopBatchOperateAdapter>(adapter);
        }

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult data) {
            if (PatchProxy.proxy(new Object[]{task, data}, this, changeRedirect, false, 11131, new Class[]{SuningNetTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
                return;
            }
            // Null task or data, or an adapter that has been collected, ends the callback
            // silently.
            if (task == null || data == null || adapterRef.get() == null) {
                return;
            }
            if (task instanceof RecommendStatusTask) {
                if (data.isSuccess()) {
                    // On success, the payload is unboxed as the recommend status and the block is
                    // rebound. On failure, the request URL is reported under a fixed key and the
                    // status is left unchanged.
                    adapterRef.get().recommendStatus = (boolean) data.getData();
                    adapterRef.get().notifyDataSetChanged();
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class,
                            ((RecommendStatusTask) task).getUrl(), "tk_sxp_sy_commpooldisplay_fail",
                            "苏小铺店铺首页_查询精选池是否隐藏_失败");
                }
            }

        }
    }

    /**
     * Handles events by status code: a list value replaces the tabs, a Boolean sets
     * recommendStatus, and a TabItemBean removes the matching group. Values of any other type are
     * ignored.
     */
    public void onSuningEvent(CommonEvent<Object> event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeRedirect, false, 11125, new Class[]{CommonEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }
        if (event.getStatus() == 1048577) { //更新分组列表数据
            if (event.getValue() == null) {
                return;
            }
            // Unlike the replace methods, this replacement neither restores the previous selection
            // nor reinserts the placeholder.
            if (event.getValue() instanceof ArrayList) {
                ArrayList list = (ArrayList) event.getValue();
                tabList.clear();
                tabList.addAll(list);
                notifyDataSetChanged();
            }
        } else if (event.getStatus() == 1048578) { //精选池隐藏状态
            if (event.getValue() instanceof Boolean) {
                recommendStatus = (boolean) event.getValue();
                notifyDataSetChanged();
            }
        } else if (event.getStatus() == 1048579) { //删除分组
            if (event.getValue() instanceof TabItemBean) {
                TabItemBean value = (TabItemBean) event.getValue();
                TabItemBean target = null;
                // Matches by group id and removes only the first match. If no tab matches, nothing
                // is removed and no rebind happens.
                for (TabItemBean temp : tabList) {
                    if (temp.getGroupId() == value.getGroupId()) {
                        target = temp;
                        break;
                    }
                }
                if (target != null) {
                    tabList.remove(target);
                    notifyDataSetChanged();
                }
            } else {
                return;
            }
        }
    }

    /**
     * Required by EventBusSubscriber; exit events need no handling here.
     */
    @Override
    public void onSuningEvent(ExitAppEvent event) {
    }

    /**
     * Required by EventBusSubscriber; user events are ignored.
     */
    @Override
    public void onSuningEvent(UserEvent event) {
    }

    public interface BatManagerClickListener {
        /**
         * isShow is true when the selected tab is the first default group; editMode is the mode
         * after the toggle.
         */
        void onBatClick(View v, boolean isShow, int editMode);
    }

    public interface ItemOnClickListener {
        /**
         * Receives the tab forwarded from onItemClick after this block has been rebound.
         */
        void onItemClick(TabItemBean item);
    }

    public interface DownPopOnClickListener {
        /**
         * Fired from the arrow click before the selection screen is opened.
         */
        void onDownPopClick();
    }
}
