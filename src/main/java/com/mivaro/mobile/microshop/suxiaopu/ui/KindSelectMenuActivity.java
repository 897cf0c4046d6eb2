/*
 * Backs a screen where the shop's group tabs can be reordered by dragging, deleted one by one, and
 * where a switch turns the recommend pool on or off. readIntent loads the tab list and flags from
 * the Intent, initDragFlow hands the tabs to the DragFlowLayout, and each exit path sends the
 * dragged order through sortGroups before the screen closes. Delete, recommend and query requests
 * go through executeNetTask, and onNetResult dispatches them by task type. The sort request uses
 * its own GroupSortListener instead. Each outcome is passed on through EventBus CommonEvents.
 */
package com.mivaro.mobile.microshop.suxiaopu.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.dialog.ConfirmDialog;
import com.mivaro.mobile.microshop.custom.dragtag.DragAdapter;
import com.mivaro.mobile.microshop.custom.dragtag.DragFlowLayout;
import com.mivaro.mobile.microshop.custom.views.ToastHelper;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.suxiaopu.bean.TabItemBean;
import com.mivaro.mobile.microshop.suxiaopu.bean.TabItemListBean;
import com.mivaro.mobile.microshop.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.microshop.suxiaopu.task.DeleteGroupTask;
import com.mivaro.mobile.microshop.suxiaopu.request.QueryShelfGroupsTask;
import com.mivaro.mobile.microshop.suxiaopu.task.SetRecommendPoolTask;
import com.mivaro.mobile.microshop.suxiaopu.task.SortGroupsTask;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类编辑页，包含推荐开关和分类拖拽排序
 */
public class KindSelectMenuActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Hook used by the Robust PatchProxy checks: in every method, when PatchProxy reports
     * isSupported the method returns at once, with proxy.result when it has a return value, and
     * the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private RelativeLayout contentLayout;
    private RelativeLayout selectMenuLayout;
    private LinearLayout homeSelectMenuLayout;
    private ImageView arrowView;
    private DragFlowLayout dragFlowLayout;
    private Switch stateSwitch;

    private ConfirmDialog dialog;
    /**
     * originalGroupIds is the comma-joined id list at entry; currentGroupIds is rebuilt in
     * sortGroups from the dragged order, and a sort request is sent only when the two differ.
     */
    private String originalGroupIds, currentGroupIds;

    private List<TabItemBean> tabList;
    /**
     * recommendStatus sets the switch's first state; editMode decides whether tab index 1 is kept
     * on screen and is passed to GroupSortListener.
     */
    private boolean recommendStatus, editMode;

    /**
     * 是否忽略开关状态回调
     */
    private boolean ignoreSwitchChange;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this,
                changeQuickRedirect, false, 15620, new Class[]{Bundle.class},
                Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kind_select_menu);
        StatusBarUtils.setTranslucent(this, true);
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, false);
        }
        // readIntent must run first, because initViews reads recommendStatus and initDragFlow
        // reads tabList and editMode.
        readIntent();
        initViews();
        initDragFlow();
    }

    private void readIntent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15621,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A missing "tabList" extra leaves tabList null; initDragFlow then adds no items and
        // originalGroupIds stays null.
        tabList = (ArrayList<TabItemBean>) getIntent().getSerializableExtra("tabList");
        if (tabList != null) {
            // Built before initDragFlow may drop index 1. Ids of 0 are skipped in the join, so
            // dropping a zero-id tab leaves the two id strings comparable.
            originalGroupIds = joinGroupIds((ArrayList) tabList);
        }
        // Both flags default to false when the Intent does not carry them.
        recommendStatus = getIntent().getBooleanExtra("recommend_status", false);
        editMode = getIntent().getBooleanExtra("is_edit", false);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15622,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        arrowView = findViewById(R.id.iv_home_arrow);
        dragFlowLayout = findViewById(R.id.drag_flowLayout);
        stateSwitch = findViewById(R.id.switch_state);
        contentLayout = findViewById(R.id.rl_content);
        selectMenuLayout = findViewById(R.id.layout_select_menu);
        homeSelectMenuLayout = findViewById(R.id.layout_home_select_menu);

        // Set before bindListeners attaches the change listener, so this first state sends no
        // request.
        stateSwitch.setChecked(recommendStatus);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectMenuLayout.getLayoutParams();
        // On Lollipop and later the status bar is translucent, so the menu is pushed below it. For
        // example, a 72px status bar plus 50dp at density 3 (150px) gives a topMargin of 222px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this) + getResources().getDimensionPixelSize(R.dimen.android_public_space_50dp);
        }
        selectMenuLayout.setLayoutParams(layoutParams);

        bindListeners();
    }

    private void bindListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15623,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        arrowView.setOnClickListener(this);
        stateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, 15639, new Class[]{CompoundButton.class, Boolean.TYPE},
                        Void.TYPE).isSupported) {
                    return;
                }
                // Switching off does not close the pool straight away. It first queries the
                // groups, and handleQueryResult either sends the close request or flips the switch
                // back on.
                if (!isChecked) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AJs6pGAAaA")
                            .withTitle("huojia")
                            .withSubtitle("gbjxc")
                            .build());
                    queryTabs();
                } else {
                    // When handleQueryResult turns the switch back on, it sets ignoreSwitchChange
                    // first, so that change sends no open request. The flag is cleared after every
                    // "on" callback.
                    if (!ignoreSwitchChange) {
                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AJs6pGAAaA")
                                .withTitle("huojia")
                                .withSubtitle("jingxuanchi")
                                .build());
                        setRecommendPool(true);
                    }
                    ignoreSwitchChange = false;
                }
            }
        });
        contentLayout.setOnClickListener(this);
        selectMenuLayout.setOnClickListener(this);
        homeSelectMenuLayout.setOnClickListener(this);
    }

    private void initDragFlow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15624,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dragFlowLayout.setDragAdapter(new DragTabAdapter(this));
        dragFlowLayout.setMaxCount(10);
        if (tabList == null) {
            return;
        }

        // Only the first tab is fixed in place; every other tab can be dragged.
        for (int i = 0; i < tabList.size(); i++) {
            if (i == 0) {
                tabList.get(i).setDraggable(false);
            } else {
                tabList.get(i).setDraggable(true);
            }
        }
        // Outside edit mode the tab at index 1 is left out of the drag list. GroupSortListener
        // puts a create-flagged tab back at index 1 in the same case.
        if (tabList.size() > 1 && !editMode) {
            tabList.remove(1);
        }
        dragFlowLayout.getDragItemManager().addItems(tabList);
        dragFlowLayout.beginDrag();
    }

    /**
     * 删除分组
     *
     * @param group 删除的分组
     */
    private void deleteGroup(TabItemBean group) {
        if (PatchProxy.proxy(new Object[]{group}, this, changeQuickRedirect, false, 15625,
                new Class[]{TabItemBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The group is stored as the task tag so handleDeleteResult can remove that same item from
        // the drag list when the request succeeds.
        DeleteGroupTask homeTask = new DeleteGroupTask(ShopCodeManager.getShopCode2(), group.getGroupId());
        homeTask.setId(3);
        homeTask.setLoadingType(1);
        homeTask.setTag(group);
        executeNetTask(homeTask);
    }

    /**
     * 排序分组
     */
    private void sortGroups(List<TabItemBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 15626,
                new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // If the list holds groups 12 and 34 in the same order as at entry, both strings are
        // "12,34" and no request is sent.
        currentGroupIds = joinGroupIds((ArrayList) list);
        if (currentGroupIds.equals(originalGroupIds)) {
            return;
        }
        // The list is the task tag, and results go to GroupSortListener rather than onNetResult.
        // The listener uses only the tag and EventBus, so it can still run after finish().
        SortGroupsTask sortGroupsTask = new SortGroupsTask(ShopCodeManager.getShopCode2(), list);
        sortGroupsTask.setId(3);
        sortGroupsTask.setLoadingType(1);
        sortGroupsTask.setOnResultListener(new GroupSortListener(editMode));
        sortGroupsTask.setTag(list);
        sortGroupsTask.execute();
    }

    private void setRecommendPool(boolean open) {
        if (PatchProxy.proxy(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 15627, new Class[]{Boolean.TYPE},
                Void.TYPE).isSupported) {
            return;
        }
        // The requested state is carried in the tag so handleRecommendResult knows whether a close
        // or an open succeeded.
        SetRecommendPoolTask recommendPoolTask = new SetRecommendPoolTask(ShopCodeManager.getShopCode2(), open);
        recommendPoolTask.setId(5);
        recommendPoolTask.setLoadingType(1);
        recommendPoolTask.setTag(open);
        executeNetTask(recommendPoolTask);
    }

    /**
     * 查询页首数据
     */
    public void queryTabs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15628,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Called only when the switch is turned off. The result reaches handleQueryResult, which
        // decides whether closing is allowed.
        QueryShelfGroupsTask queryTabsTask = new QueryShelfGroupsTask(ShopCodeManager.getShopCode2());
        queryTabsTask.setLoadingType(1);
        executeNetTask(queryTabsTask);
    }

    /**
     * 判断是否可以关闭推荐，只有一个分组时不能关闭
     *
     * @param tabList 页首集合
     */
    private boolean canCloseRecommend(List<TabItemBean> tabList) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tabList}, this, changeQuickRedirect,
                false, 15629, new Class[]{List.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // With one group or none, closing is refused and a tip is shown.
        if (tabList.size() <= 1) {
            ToastHelper.showIconDialog(this, R.string.dialog_shop_recommend_close_tip_create, 0);
            return false;
        }

        // Closing is allowed only if some group has a nonzero id and a nonzero count. For example,
        // [id 0 count 5, id 7 count 0] gives false, and [id 0, id 7 count 3] gives true.
        boolean canClose = false;
        for (int i = 0; i < tabList.size(); i++) {
            if (tabList.get(i).getGroupId() != 0 && tabList.get(i).getCount() != 0) {
                canClose = true;
            }
        }

        if (!canClose) {
            ToastHelper.showIconDialog(this, R.string.dialog_shop_recommend_close_tip_empty, 0);
        }

        return canClose;
    }

    private String joinGroupIds(List<TabItemBean> list) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect,
                false, 15630, new Class[]{List.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuilder idsBuilder = new StringBuilder();
        // For groups 0, 12 and 34 the builder holds "12,34," before the trailing comma is removed,
        // giving "12,34". An empty list, or one with only id 0, gives "".
        for (TabItemBean tab : list) {
            // ID为0的分组不计入
            if (tab.getGroupId() == 0) {
                continue;
            }
            idsBuilder.append(tab.getGroupId());
            idsBuilder.append(",");
        }
        if (idsBuilder.length() != 0) {
            // delete last comma
            idsBuilder.deleteCharAt(idsBuilder.length() - 1);
        }
        return idsBuilder.toString();
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect,
                false, 15631, new Class[]{SuningJsonTask.class, SuningNetResult.class},
                Void.TYPE).isSupported) {
            return;
        }
        // The base class sees every result first; the page-specific handling below runs only when
        // both task and result are non-null.
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        if (task instanceof DeleteGroupTask) {
            handleDeleteResult(task, result);
        } else if (task instanceof SetRecommendPoolTask) {
            handleRecommendResult(task, result);
        } else if (task instanceof QueryShelfGroupsTask) {
            handleQueryResult(task, result);
        }
    }

    private void handleDeleteResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false,
                15632, new Class[]{SuningJsonTask.class, SuningNetResult.class},
                Void.TYPE).isSupported) {
            return;
        }
        // On success the group leaves the drag list and other screens are notified. On failure the
        // list is left unchanged and an error toast is shown.
        if (result.isSuccess()) {
            TabItemBean deleteItem = (TabItemBean) task.getTag();
            ToastHelper.showIconDialog(this, R.string.dialog_delete_group_tip_success, R.mipmap.icon_toast_tip_success);
            dragFlowLayout.getDragItemManager().removeItem(deleteItem);
            // 通知分组删除成功
            EventBus.getDefault().post(new CommonEvent<>(1048579, deleteItem));
        } else {
            BusiExceptionUtil.reportBusiExceptionForClass(KindSelectMenuActivity.class, task.getUrl(), "tk_sxp_sy_delshopgroup_fail", "苏小铺店铺首页_分类删除_失败");
            ToastHelper.showIconDialog(this, R.string.dialog_delete_group_tip_failure, R.mipmap.error_toast);
        }
    }

    private void handleRecommendResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false,
                15633, new Class[]{SuningJsonTask.class, SuningNetResult.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (result.isSuccess()) {
            // Only a close gets a toast here; both states are posted so listeners can update.
            boolean openRecommend = (Boolean) task.getTag();
            if (!openRecommend) {
                ToastHelper.showIconDialog(this, R.string.dialog_shop_recommend_close_tip, 0);
            }
            EventBus.getDefault().post(new CommonEvent<>(1048578, Boolean.valueOf(openRecommend)));
        } else {
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_sxp_sy_hidecommpool_fail", "苏小铺店铺首页_关闭精选池_失败");
        }
    }

    private void handleQueryResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false,
                15634, new Class[]{SuningJsonTask.class, SuningNetResult.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (result.isSuccess()) {
            // Any failure, a missing payload or an empty group list sets the switch back on, so
            // the switch matches a pool that was never closed.
            if (result.getData() == null) {
                return;
            }
            if (!(result.getData() instanceof TabItemListBean)) {
                return;
            }
            TabItemListBean response = (TabItemListBean) result.getData();
            if (response == null || response.getData().isEmpty()) {
                ignoreSwitchChange = true;
                stateSwitch.setChecked(true);
                return;
            }

            // canCloseRecommend shows its own tip when it refuses, so this branch only restores
            // the switch.
            if (canCloseRecommend(response.getData())) {
                setRecommendPool(false);
            } else {
                ignoreSwitchChange = true;
                stateSwitch.setChecked(true);
            }

        } else {
            ignoreSwitchChange = true;
            stateSwitch.setChecked(true);
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15635,
                new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_home_arrow:
                // The arrow ends dragging before the order is read. The content area saves without
                // calling finishDrag.
                dragFlowLayout.finishDrag();
                saveAndExit();
                break;
            case R.id.rl_content:
                saveAndExit();
                break;
            // The two menu layouts also have this listener, which makes them clickable, but their
            // taps end here and do nothing.
            default:
                break;
        }
    }

    @Override
    public boolean onBackKeyPressed() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                false, 15636, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // The order is saved before the base back handling runs, so going back also submits a
        // changed order.
        sortGroups(dragFlowLayout.getDragItemManager().getItems());
        return super.onBackKeyPressed();
    }

    private void saveAndExit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15637,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The sort request is started before finish(); its result is handled by GroupSortListener
        // after the screen is gone.
        sortGroups(dragFlowLayout.getDragItemManager().getItems());
        finish();
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15638,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.finish();
        // Passing 0 for both animations closes the screen with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public String getStatisticsTitle() {
        return "KindSelectMenuActivity";
    }

    /**
     * Binds each TabItemBean to an item_drag_flow view. It holds the activity through a
     * WeakReference and uses it to show the delete confirmation and to start deleteGroup.
     */
    private static class DragTabAdapter extends DragAdapter<TabItemBean> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getItemLayoutId() {
            return R.layout.item_drag_flow;
        }

        @Override
        public void onBindData(View tabView, int position, TabItemBean item) {
            View closeView;
            if (PatchProxy.proxy(new Object[]{tabView, new Integer(position), item}, this,
                    changeQuickRedirect, false, 15640, new Class[]{View.class, Integer.TYPE,
                            TabItemBean.class}, Void.TYPE).isSupported) {
                return;
            }
            // The bean is stored as the view tag so getData can map a dragged view back to its
            // item.
            tabView.setTag(item);
            TextView textView = tabView.findViewById(R.id.tv_text);
            textView.setText(item.getGroupName());
            closeView = tabView.findViewById(R.id.iv_close);
            // The close icon is hidden for position 1 and for non-draggable tabs, which after
            // initDragFlow means the first tab. INVISIBLE keeps its space, so the tab sizes stay
            // equal.
            closeView.setVisibility((position == 1 || !item.isDraggable()) ? View.INVISIBLE : View.VISIBLE);
            closeView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                            15642, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A selected group cannot be deleted; only a tip is shown.
                    if (item.isSelected()) {
                        ToastHelper.showIconDialog(activityRef.get(), R.string.dialog_shop_toast_cant_delete_select_group, R.mipmap.toast_delete);
                    } else {
                        // The group name is put into the confirm text through String.format.
                        String content = String.format(activityRef.get().getString(R.string.dialog_delete_group_confirm), item.getGroupName());
                        // The dialog is stored in the activity's dialog field so the cancel button
                        // can reach it to dismiss it.
                        activityRef.get().dialog = new ConfirmDialog.ConfirmDialogBuilder()
                                .setTitle((CharSequence) null)
                                .setContent(content)
                                .setLeftButton(activityRef.get().getString(R.string.app_cancel), R.color.color_999999, -1, new View.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(View v) {
                                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect,
                                                false, 15644, new Class[]{View.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        activityRef.get().dialog.dismiss();
                                    }
                                })
                                .setRightButton(activityRef.get().getString(R.string.app_confirm_que_ren), R.color.color_ff4c42, -1, new View.OnClickListener() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(View v) {
                                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect,
                                                false, 15643, new Class[]{View.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AJs6pGAAaA")
                                                .withTitle("huojia")
                                                .withSubtitle("scfz")
                                                .build());
                                        // Sends the delete request; handleDeleteResult removes the
                                        // tab once the server confirms.
                                        activityRef.get().deleteGroup(item);
                                    }
                                })
                                .setCancelable(true)
                                .build();
                        activityRef.get().showDialog(activityRef.get().dialog);
                    }
                }
            });
        }

        /**
         * Returns the bean set as the view tag in onBindData, so it depends on that binding having
         * run.
         */
        @NonNull
        @Override
        public TabItemBean getData(View view) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect,
                    false, 15641, new Class[]{View.class}, TabItemBean.class);
            if (proxy.isSupported) {
                return (TabItemBean) proxy.result;
            }
            return (TabItemBean) view.getTag();
        }

        private WeakReference<KindSelectMenuActivity> activityRef;

        private DragTabAdapter(KindSelectMenuActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Handles the result of the sort request. On success it posts the sorted list, first adding a
     * create tab back when not in edit mode; on failure it posts null under the same event code.
     */
    private static class GroupSortListener implements SuningNetTask.OnResultListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The value passed in is the activity's editMode.
         */
        public GroupSortListener(boolean hasAddTab) {
            this.addCreateTab = hasAddTab;
        }

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false,
                    15645, new Class[]{SuningNetTask.class, SuningNetResult.class},
                    Void.TYPE).isSupported) {
                return;
            }
            if (task == null || result == null) {
                return;
            }
            if (task instanceof SortGroupsTask) {
                if (result.isSuccess()) {
                    ArrayList<TabItemBean> list = (ArrayList<TabItemBean>) task.getTag();
                    // Outside edit mode initDragFlow left out index 1, so a new create-flagged
                    // "新建分类" tab is inserted there before the list is posted.
                    if (!addCreateTab) {
                        TabItemBean createTab = new TabItemBean("新建分类");
                        createTab.setCreate(true);
                        list.add(1, createTab);
                    }
                    // 通知排序后的分组
                    EventBus.getDefault().post(new CommonEvent<>(1048577, list));
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(KindSelectMenuActivity.class, ((SortGroupsTask) task).getUrl(), "tk_sxp_sy_sortgroup_fail", "苏小铺店铺首页_分类排序_失败");
                    // Failure still posts the same event code, with a null list, so listeners get
                    // a reply either way.
                    EventBus.getDefault().post(new CommonEvent<ArrayList<TabItemBean>>(1048577, null));
                }
            }
        }

        private boolean addCreateTab;
    }
}
