package com.mivaro.mobile.microshop.home.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.category.request.UpdateShopProductRequest;
import com.mivaro.mobile.microshop.home.SuWeiShopFragment;
import com.mivaro.mobile.microshop.home.adapter.ShopBatchOperateAdapter;
import com.mivaro.mobile.microshop.home.adapter.ShopGoodsAdapter;
import com.mivaro.mobile.microshop.home.bean.MicroCommodityBean;
import com.mivaro.mobile.microshop.home.bean.MicroCommodityGroupInfoBean;
import com.mivaro.mobile.microshop.home.bean.ShopGuideInfoBean;
import com.mivaro.mobile.microshop.home.bean.ShopInfoBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.manager.ShopDataManager;
import com.mivaro.mobile.microshop.home.request.ShopGoodsListTask;
import com.mivaro.mobile.microshop.home.request.ShopGoodsOperateTask;
import com.mivaro.mobile.microshop.home.request.ShopInfoTask;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.popularize.NewShareActivity;
import com.mivaro.mobile.microshop.suxiaopu.bean.TabItemBean;
import com.mivaro.mobile.microshop.suxiaopu.bean.TabItemListBean;
import com.mivaro.mobile.microshop.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.microshop.suxiaopu.request.QueryShelfGroupsTask;
import com.mivaro.mobile.microshop.suxiaopu.ui.RecommendedReasonActivity;
import com.mivaro.mobile.microshop.popularize.presenter.FragmentPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 店铺页的数据与操作：店铺头部、货架分组、分组商品（分页）以及批量置顶/下架/删除/移入分类。
 * Results of the tasks run through the fragment (coupons, rebates) go to getTaskHandler().
 */
public class ShopPresenter extends FragmentPresenter<SuWeiShopFragment> implements ShopGoodsAdapter.GoodsItemClickListener,
        ShopBatchOperateAdapter.BatManagerClickListener, ShopBatchOperateAdapter.ItemOnClickListener {

    /** Goods of the selected group, in list order; the goods adapter shows this list. */
    public List<MicroCommodityGroupInfoBean> commodityList = new ArrayList<>();
    /** Goods ticked in multi-select mode. */
    public List<MicroCommodityGroupInfoBean> selectedList = new ArrayList<>();

    private final HomeProductController productController = new HomeProductController();
    private final ShopDataManager shopDataManager = new ShopDataManager();
    private ShopBatchOperateAdapter batchAdapter;
    private ShopGoodsAdapter goodsAdapter;
    private ArrayList<TabItemBean> groups;
    private ShopInfoBean shopInfo;
    private ShopGuideInfoBean guideInfo;
    private int groupId;
    private boolean firstGroup = true;
    private boolean multiSelect;
    private int pageIndex = 1;
    private boolean hasMore;
    private int pendingMoves;
    private boolean moveFailed;

    public ShopPresenter(SuWeiShopFragment fragment) {
        super(fragment);
        productController.setUpdateItem(new HomeProductController.IUpdateItem() {
            @Override
            public void onItemUpdated() {
                notifyGoods();
            }
        });
    }

    public HomeProductController getTaskHandler() {
        return productController;
    }

    public ShopGuideInfoBean getGuideInfo() {
        return guideInfo;
    }

    private SuWeiShopFragment fragment() {
        return fragmentRef == null ? null : fragmentRef.get();
    }

    /**
     * Loads the shop head and its shelf groups; the goods of the selected group follow the groups.
     * Without a shop code the code is requested first, and its event (1048580) loads again.
     */
    public void loadShopData() {
        SuWeiShopFragment fragment = fragment();
        if (fragment == null) {
            return;
        }
        String shopCode = ShopCodeManager.getShopCode2();
        if (TextUtils.isEmpty(shopCode)) {
            fragment.finishRefreshLoad();
            ShopCodeManager.requestShopCode();
            return;
        }
        // The page's own pull indicator shows these loads (loading type 0: no dialog); the dialog
        // of FragmentPresenter can be shown for one task at a time only.
        ShopInfoTask infoTask = new ShopInfoTask(shopCode);
        infoTask.setLoadingType(0);
        execute(infoTask);
        QueryShelfGroupsTask groupsTask = new QueryShelfGroupsTask(shopCode);
        groupsTask.setLoadingType(0);
        execute(groupsTask);
    }

    public void refreshAfterLogin() {
        loadShopData();
    }

    /** Reloads the selected group from its first page. */
    public void refreshGoods() {
        requestGoods(1);
    }

    public void loadMoreGoods() {
        if (!hasMore) {
            SuWeiShopFragment fragment = fragment();
            if (fragment != null) {
                fragment.finishRefreshLoad();
                fragment.setLoadEnabled(false);
            }
            return;
        }
        requestGoods(pageIndex + 1);
    }

    private void requestGoods(int page) {
        ShopGoodsListTask task = new ShopGoodsListTask(ShopCodeManager.getShopCode2(), groupId, page);
        task.setLoadingType(0);
        execute(task);
    }

    public void onSuningEvent(CommonEvent<Object> event) {
        // A deleted group that was the selected one falls back to the first group.
        if (event.getStatus() == 1048579 && event.getValue() instanceof TabItemBean
                && ((TabItemBean) event.getValue()).getGroupId() == groupId) {
            groupId = 0;
            firstGroup = true;
            refreshGoods();
        }
    }

    /** The recommend reason edited on the reason page, for the goods at position. */
    public void updateRecommendReason(int position, String reason) {
        if (position >= 0 && position < commodityList.size()) {
            commodityList.get(position).setRecommendMessage(reason);
            notifyGoods();
        }
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        SuWeiShopFragment fragment = fragment();
        if (fragment == null || result == null) {
            return;
        }
        if (task instanceof ShopInfoTask) {
            if (result.isSuccess() && result.getData() instanceof ShopInfoBean) {
                shopInfo = (ShopInfoBean) result.getData();
                guideInfo = ((ShopInfoTask) task).getGuideInfo();
                fragment.showShopInfo(shopInfo);
            }
        } else if (task instanceof QueryShelfGroupsTask) {
            if (result.isSuccess() && result.getData() instanceof TabItemListBean) {
                showGroups(fragment, ((TabItemListBean) result.getData()).getData());
            } else {
                fragment.finishRefreshLoad();
                showError(fragment, result);
            }
        } else if (task instanceof ShopGoodsListTask) {
            onGoodsResult(fragment, (ShopGoodsListTask) task, result);
        } else if (task instanceof ShopGoodsOperateTask) {
            if (result.isSuccess()) {
                int type = ((ShopGoodsOperateTask) task).getType();
                fragment.showToast(type == ShopGoodsOperateTask.TYPE_TOP ? "置顶成功"
                        : type == ShopGoodsOperateTask.TYPE_OFF_SHELF ? "下架成功" : "删除成功", true);
                clearSelection(fragment);
                refreshGoods();
            } else {
                showError(fragment, result);
            }
        } else if (task instanceof UpdateShopProductRequest) {
            moveFailed |= !result.isSuccess();
            if (--pendingMoves == 0) {
                fragment.showToast(moveFailed ? "移入分类失败" : "移入分类成功", !moveFailed);
                clearSelection(fragment);
                refreshGoods();
            }
        }
    }

    private void showError(SuWeiShopFragment fragment, SuningNetResult result) {
        if (!TextUtils.isEmpty(result.getErrorMessage())) {
            fragment.showMessage(result.getErrorMessage());
        }
    }

    private void showGroups(SuWeiShopFragment fragment, ArrayList<TabItemBean> tabs) {
        if (tabs == null || tabs.isEmpty()) {
            fragment.finishRefreshLoad();
            return;
        }
        if (batchAdapter == null) {
            groups = tabs;
            batchAdapter = new ShopBatchOperateAdapter(fragment.getActivity(), shopDataManager, groups, tabs.size());
            batchAdapter.setBatClickListener(this);
            batchAdapter.setItemClickListener(this);
            goodsAdapter = new ShopGoodsAdapter(fragment.getActivity(), commodityList, productController, this);
            List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
            adapters.add(batchAdapter);
            adapters.add(goodsAdapter);
            fragment.getDelegateAdapter().setAdapters(adapters);
        } else {
            batchAdapter.replaceTabsWithCount(tabs, tabs.size());
            batchAdapter.notifyDataSetChanged();
        }
        TabItemBean selected = groups.get(0);
        for (TabItemBean tab : groups) {
            if (tab.isSelected() && !tab.isCreated()) {
                selected = tab;
                break;
            }
        }
        groupId = selected.getGroupId();
        firstGroup = isFirstGroup(fragment.getActivity(), selected);
        refreshGoods();
    }

    private static boolean isFirstGroup(Activity activity, TabItemBean tab) {
        // The same rule as the batch bar: group id 0 under the first tab's name.
        return tab.getGroupId() == 0 && activity != null
                && activity.getString(R.string.sxp_first_tab_name).equals(tab.getGroupName());
    }

    private void onGoodsResult(SuWeiShopFragment fragment, ShopGoodsListTask task, SuningNetResult result) {
        fragment.finishRefreshLoad();
        if (!result.isSuccess() || !(result.getData() instanceof MicroCommodityBean)) {
            showError(fragment, result);
            return;
        }
        MicroCommodityBean bean = (MicroCommodityBean) result.getData();
        if (task.getPageIndex() == 1) {
            commodityList.clear();
            selectedList.clear();
        }
        pageIndex = task.getPageIndex();
        List<MicroCommodityGroupInfoBean> page = bean.getCommodityList() == null
                ? new ArrayList<MicroCommodityGroupInfoBean>() : bean.getCommodityList();
        for (MicroCommodityGroupInfoBean goods : page) {
            goods.setShowCheckBoxFlag(multiSelect);
            // The first group moves goods to a category; the others delete them from the group.
            goods.setRevisionClassificationOrDeleteFlag(firstGroup);
        }
        commodityList.addAll(page);
        hasMore = bean.getIsDone() != 1;
        fragment.setLoadEnabled(hasMore);
        fragment.showGoodsList(commodityList, !hasMore);
        notifyGoods();
        productController.requestCommodityCoupon(fragment, page);
    }

    private void notifyGoods() {
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    private void clearSelection(SuWeiShopFragment fragment) {
        unselectAll();
        fragment.getBatchOperateView().setAllSelected(false);
        fragment.getBatchOperateView().disableButtons();
    }

    // ---- batch bar (ShopBatchOperateAdapter) ----

    @Override
    public void onBatClick(View v, boolean isFirstTab, int editMode) {
        SuWeiShopFragment fragment = fragment();
        if (fragment == null) {
            return;
        }
        multiSelect = editMode == 2;
        fragment.setBatchViewVisible(multiSelect, isFirstTab);
        fragment.setBatchOperateState(multiSelect);
        for (MicroCommodityGroupInfoBean goods : commodityList) {
            goods.setShowCheckBoxFlag(multiSelect);
            goods.setSelectFlag(false);
        }
        selectedList.clear();
        notifyGoods();
    }

    @Override
    public void onItemClick(TabItemBean item) {
        SuWeiShopFragment fragment = fragment();
        if (fragment == null || item == null || item.isCreated()) {
            return;
        }
        groupId = item.getGroupId();
        firstGroup = isFirstGroup(fragment.getActivity(), item);
        fragment.setBatchOperateLoading(firstGroup);
        clearSelection(fragment);
        refreshGoods();
    }

    public void selectAll() {
        selectedList.clear();
        for (MicroCommodityGroupInfoBean goods : commodityList) {
            goods.setSelectFlag(true);
        }
        selectedList.addAll(commodityList);
        notifyGoods();
    }

    public void unselectAll() {
        for (MicroCommodityGroupInfoBean goods : commodityList) {
            goods.setSelectFlag(false);
        }
        selectedList.clear();
        notifyGoods();
    }

    public void topCommodities(List<MicroCommodityGroupInfoBean> list) {
        operate(ShopGoodsOperateTask.TYPE_TOP, list);
    }

    /** Takes goods off the shelf; null goods means the ticked ones. */
    public void offShelf(MicroCommodityGroupInfoBean goods, int position) {
        operate(ShopGoodsOperateTask.TYPE_OFF_SHELF, goods == null ? selectedList : Collections.singletonList(goods));
    }

    public void deleteCommodities(List<MicroCommodityGroupInfoBean> list) {
        operate(ShopGoodsOperateTask.TYPE_DELETE, list);
    }

    private void operate(int type, List<MicroCommodityGroupInfoBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        execute(new ShopGoodsOperateTask(ShopCodeManager.getShopCode2(), groupId, type,
                new ArrayList<MicroCommodityGroupInfoBean>(list)));
    }

    /** Moves the ticked goods into one group that the owner picks. */
    public void moveToCategory() {
        moveToCategory(new ArrayList<MicroCommodityGroupInfoBean>(selectedList));
    }

    private void moveToCategory(final List<MicroCommodityGroupInfoBean> list) {
        SuWeiShopFragment fragment = fragment();
        if (fragment == null || fragment.getActivity() == null || list.isEmpty() || groups == null) {
            return;
        }
        final List<TabItemBean> targets = new ArrayList<>();
        for (TabItemBean tab : groups) {
            if (!tab.isCreated() && !isFirstGroup(fragment.getActivity(), tab)) {
                targets.add(tab);
            }
        }
        if (targets.isEmpty()) {
            fragment.showMessage("请先创建分类");
            return;
        }
        String[] names = new String[targets.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = targets.get(i).getGroupName();
        }
        new AlertDialog.Builder(fragment.getActivity()).setTitle("移入分类").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pendingMoves = list.size();
                moveFailed = false;
                for (MicroCommodityGroupInfoBean goods : list) {
                    UpdateShopProductRequest request = new UpdateShopProductRequest(ShopCodeManager.getShopCode2(),
                            goods.getCommodityCode(), goods.getSupplierCode(), Collections.singletonList(targets.get(which)));
                    // One request a goods, run together: no dialog each.
                    request.setLoadingType(0);
                    execute(request);
                }
            }
        }).show();
    }

    /** Opens the share page of one goods of the shop. */
    public void shareCommodity(MicroCommodityGroupInfoBean goods) {
        shareCommodity(goods, null);
    }

    private void shareCommodity(MicroCommodityGroupInfoBean goods, CommodityCoupon coupon) {
        SuWeiShopFragment fragment = fragment();
        if (fragment == null || fragment.getActivity() == null || goods == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), NewShareActivity.class);
        intent.putExtra("shop_info", shopInfo);
        intent.putExtra("commodityCode", goods.getCommodityCode());
        intent.putExtra("supplierCode", goods.getSupplierCode());
        intent.putExtra("commodityName", goods.getCommodityName());
        intent.putExtra("commodityPrice", goods.getCommodityPrice());
        intent.putExtra("share_reason", goods.getRecommendMessage());
        intent.putExtra("rebateCommissionRate", goods.getRebateCommissionRate());
        intent.putExtra("position", commodityList.indexOf(goods));
        if (coupon != null) {
            intent.putExtra("new_coupon_bean", coupon);
        }
        fragment.getActivity().startActivity(intent);
    }

    // ---- goods cards (ShopGoodsAdapter) ----

    @Override
    public void onGoodsClick(MicroCommodityGroupInfoBean goods, int position) {
        shareCommodity(goods);
    }

    @Override
    public void onRoofClick(MicroCommodityGroupInfoBean goods, int position) {
        topCommodities(Collections.singletonList(goods));
    }

    @Override
    public void onRevisionClick(MicroCommodityGroupInfoBean goods, int position) {
        if (goods.isRevisionClassificationOrDeleteFlag()) {
            moveToCategory(Collections.singletonList(goods));
        } else {
            deleteCommodities(Collections.singletonList(goods));
        }
    }

    @Override
    public void onPosterClick(MicroCommodityGroupInfoBean goods, CommodityCoupon couponDetailBean, int position) {
        shareCommodity(goods, couponDetailBean);
    }

    @Override
    public void onCommentClick(MicroCommodityGroupInfoBean goods, int position) {
        SuWeiShopFragment fragment = fragment();
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), RecommendedReasonActivity.class);
        intent.putExtra("commodityCode", goods.getCommodityCode());
        intent.putExtra("supplierCode", goods.getSupplierCode());
        intent.putExtra("sellingPoint", goods.getRecommendMessage());
        intent.putExtra("position", position);
        fragment.getActivity().startActivity(intent);
    }

    @Override
    public void onSelectClick(MicroCommodityGroupInfoBean goods, int position) {
        SuWeiShopFragment fragment = fragment();
        if (goods.getSelectFlag()) {
            if (!selectedList.contains(goods)) {
                selectedList.add(goods);
            }
        } else {
            selectedList.remove(goods);
        }
        if (fragment == null) {
            return;
        }
        boolean supportShare = true;
        for (MicroCommodityGroupInfoBean item : selectedList) {
            if ("false".equals(item.getIsLocalSales())) {
                supportShare = false;
                break;
            }
        }
        fragment.getBatchOperateView().setAllSelected(!commodityList.isEmpty() && selectedList.size() == commodityList.size());
        fragment.getBatchOperateView().updateButtonsForList(selectedList, supportShare);
    }

    @Override
    public void onDeleteClick(MicroCommodityGroupInfoBean goods, int position) {
        // The card's delete mark ticks the goods like its check box.
        onSelectClick(goods, position);
    }
}
