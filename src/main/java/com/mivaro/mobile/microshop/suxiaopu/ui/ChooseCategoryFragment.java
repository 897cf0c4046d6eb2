package com.mivaro.mobile.microshop.suxiaopu.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloor;
import com.mivaro.mobile.microshop.suxiaopu.adapter.GroupChooseFloor;
import com.mivaro.mobile.microshop.suxiaopu.bean.ChooseSelectHelper;
import com.mivaro.mobile.microshop.suxiaopu.bean.SelectStatusEvent;
import com.mivaro.mobile.microshop.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.microshop.suxiaopu.task.GroupGoodsListTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品页的一个分类页：列出该货架分组的商品，勾选结果记在页面共用的 ChooseSelectHelper 中，并以 SelectStatusEvent 通知页面
 */
public class ChooseCategoryFragment extends WidgetBaseFragment implements GroupChooseFloor.MicroShopItemSelectListener {
    private String groupId;
    private ChooseSelectHelper selectHelper;
    private final HomeProductController productController = new HomeProductController();
    private final FloorAdapter<BaseFloor> floorAdapter = new FloorAdapter<>();
    private final List<FloorItemGoodBean> goodsList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            groupId = args.getString("choose_category_id");
            selectHelper = (ChooseSelectHelper) args.getSerializable("PRODUCT_CONTROLLER");
        }
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(floorAdapter);
        executeTask(new GroupGoodsListTask(ShopCodeManager.getShopCode2(), groupId));
        return recyclerView;
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        if (!(task instanceof GroupGoodsListTask) || result == null || !result.isSuccess()
                || !(result.getData() instanceof List) || getActivity() == null) {
            return;
        }
        goodsList.clear();
        List<BaseFloor> cells = new ArrayList<>();
        List<?> data = (List<?>) result.getData();
        for (int i = 0; i < data.size(); i++) {
            FloorItemGoodBean goods = (FloorItemGoodBean) data.get(i);
            goodsList.add(goods);
            cells.add(new GroupChooseFloor(this, goods, 1, floorAdapter, productController, this, selectHelper));
        }
        floorAdapter.setData(cells);
    }

    /**
     * Shown again (the category was re-selected, or a good was removed from the selected bar): the check marks
     * follow the shared selection.
     */
    public void refresh() {
        refreshSelectState();
    }

    public void refreshSelectState() {
        floorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(FloorItemGoodBean goodBean, int position) {
        if (selectHelper == null || goodBean == null) {
            return;
        }
        if (goodBean.isSelected()) {
            selectHelper.getGroupMap().put(goodBean.getCommodityCode(), goodBean);
        } else {
            selectHelper.getGroupMap().remove(goodBean.getCommodityCode());
        }
        EventBus.getDefault().post(new SelectStatusEvent(selectHelper.getGroupMap()));
    }
}
