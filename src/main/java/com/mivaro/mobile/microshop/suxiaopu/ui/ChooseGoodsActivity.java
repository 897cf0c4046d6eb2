/*
 * Screen where the user picks goods for a shop-window slot and submits them. It asks for the
 * category list, which becomes a tab row over a pager of ChooseCategoryFragment pages. It also
 * asks for the goods already stored, which become the starting selection. All three network tasks
 * answer in onNetResult, which dispatches on task id. A ChooseSelectHelper map keyed by commodity
 * code goes into every page's Bundle. Pages report selection changes as SelectStatusEvent on the
 * event bus, and the selected row, the "(n/9)" counter and the confirm button follow. Confirm
 * takes effect only with at least three goods.
 */
package com.mivaro.mobile.microshop.suxiaopu.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.category.widget.FixViewPager;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.microshop.home.adapter.PagerItemCreator;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.suxiaopu.callback.GoodsItemTouchCallback;
import com.mivaro.mobile.microshop.suxiaopu.adapter.ChooseCategoryAdapter;
import com.mivaro.mobile.microshop.suxiaopu.adapter.SelectGoodsAdapter;
import com.mivaro.mobile.microshop.suxiaopu.task.ChooseCategoryListTask;
import com.mivaro.mobile.microshop.suxiaopu.task.FloorEditTask;
import com.mivaro.mobile.microshop.suxiaopu.task.StorageGoodsListTask;
import com.mivaro.mobile.microshop.suxiaopu.bean.ChooseCategoryBean;
import com.mivaro.mobile.microshop.suxiaopu.bean.ChooseCategoryListBean;
import com.mivaro.mobile.microshop.suxiaopu.bean.ChooseSelectHelper;
import com.mivaro.mobile.microshop.suxiaopu.bean.SelectStatusEvent;
import com.mivaro.mobile.microshop.suxiaopu.bean.StorageGoodsBean;
import com.mivaro.mobile.microshop.suxiaopu.bean.StorageGoodsBeanList;
import com.mivaro.mobile.microshop.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.microshop.suxiaopu.util.StorageRequestParams;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 橱窗页_添加橱窗页商品
 *
 */
public class ChooseGoodsActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Hook consulted by PatchProxy.proxy. Each method passes it together with its own number, and
     * when the returned result isSupported, a patch has handled the call and the original body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView categoryRecyclerView;
    private RecyclerView selectedGoodsRecyclerView;
    private LinearLayout selectLineLayout;
    private TextView selectCountText;
    private ImageView backImageView;
    private FixViewPager goodsViewPager;
    private Button confirmButton;
    private ChooseCategoryAdapter categoryAdapter;
    /**
     * Created in initListeners, which runs before showCategories hands it to the category adapter.
     */
    private ChooseCategoryAdapter.MenuSelectListener menuSelectListener;
    /**
     * The highlighted tab. showCategories sets it to the first category, and its position indexes
     * categoryList in the select listener.
     */
    private ChooseCategoryBean selectedCategory;
    /**
     * The same list the category adapter shows, so flags flipped on its items appear after
     * notifyDataSetChanged.
     */
    private List<ChooseCategoryBean> categoryList;
    private FragmentStatePagerItemAdapter pagerAdapter;
    private SelectGoodsAdapter selectGoodsAdapter;
    /**
     * Created lazily by getSelectHelper. Its group map, keyed by commodity code, is what the
     * confirm check, the delete path and the preselect path read and change.
     */
    private ChooseSelectHelper selectHelper;
    /**
     * Must exist before initRecyclerViews, because SelectGoodsAdapter receives it in its
     * constructor.
     */
    private SelectGoodsAdapter.SelectDeleteListener selectDeleteListener;
    /**
     * Read from the launching intent's "choose_goods_name" extra and sent as the mode argument of
     * the edit submission.
     */
    private String chooseGoodsName;
    /**
     * Filled from the storage goods reply and shown as the starting selection. It stays null when
     * that reply fails or has no goods.
     */
    private ArrayList<FloorItemGoodBean> preselectedGoods;
    /**
     * 当前位置
     */
    private int currentPosition = 0;
    /**
     * 统计的bean
     */
    StatisticsPageBean pageBean = new StatisticsPageBean();

    /**
     * Ids matched in onNetResult. The storage goods task uses the literal id 6 instead.
     */
    private static final int REQ_CATEGORIES = 8966;
    private static final int REQ_EDITFLOOR = 7;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch handles the call, the whole lifecycle body, including super.onCreate, is
        // skipped.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15577, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarStyle(this, true);
        StatusBarUtil2.setDarkStatusBar(this, true);
        setContentView(R.layout.activity_choose_goods);
        // The category pages report each selection as a SelectStatusEvent (onSuningEvent); onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Runs after bus registration, so an event that arrives before the adapter exists is
        // dropped by the null check in onSuningEvent.
        initViews();
        // These values are read through getPageValue in onPause.
        pageBean.setPgcate("10009");
        pageBean.setPgtitle("橱窗位管理页");
        pageBean.setPageid("AJ8cnKAAAa");
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15578, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        categoryRecyclerView = (RecyclerView) findViewById(R.id.choose_goods_category);
        selectedGoodsRecyclerView = (RecyclerView) findViewById(R.id.choose_goods_select_list);
        selectLineLayout = (LinearLayout) findViewById(R.id.choose_goods_line_select);
        selectCountText = (TextView) findViewById(R.id.choose_goods_tv_choose);
        backImageView = (ImageView) findViewById(R.id.choose_goods_iv_back);
        goodsViewPager = (FixViewPager) findViewById(R.id.choose_goods_viewpager);
        confirmButton = (Button) findViewById(R.id.choose_goods_btn_has_select);

        // Both views route to onClick, which tells them apart by view id.
        confirmButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);

        // initListeners must come first, because initRecyclerViews builds SelectGoodsAdapter with
        // selectDeleteListener.
        initListeners();
        initRecyclerViews();
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15579, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //配置分类数据的recyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryRecyclerView.setLayoutManager(linearLayoutManager);
        // Gives the first category 12dp of left space and each later one 9dp, converted to pixels
        // for this screen.
        categoryRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (PatchProxy.proxy(new Object[]{outRect, new Integer(itemPosition), parent}, this, changeQuickRedirect, false, 15594, new Class[]{Rect.class, Integer.TYPE, RecyclerView.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.getItemOffsets(outRect, itemPosition, parent);
                if (itemPosition == 0) {
                    outRect.left = DensityUtils.dip2px(ChooseGoodsActivity.this, 12.0F);
                } else {
                    outRect.left = DensityUtils.dip2px(ChooseGoodsActivity.this, 9.0F);
                }
            }
        });

        //配置已选商品数据的recyclerView
        selectGoodsAdapter = new SelectGoodsAdapter(this, selectDeleteListener);
        LinearLayoutManager selectLayoutManager = new LinearLayoutManager(this);
        selectLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedGoodsRecyclerView.setLayoutManager(selectLayoutManager);
        selectedGoodsRecyclerView.setAdapter(selectGoodsAdapter);
        ((SimpleItemAnimator) selectedGoodsRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // 已选商品列表的触摸处理
        ItemTouchHelper.Callback callback = new GoodsItemTouchCallback(selectGoodsAdapter);
        // The helper passes touch gestures on the selected row to the callback, which holds the
        // adapter.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(selectedGoodsRecyclerView);

        // Pages are changed through tab taps, which call setCurrentItem.
        goodsViewPager.setScrollable(false);

        // The storage goods request is sent only when an intent exists. The category request is
        // sent in every case.
        Intent chooseIntent = getIntent();
        if (null != chooseIntent) {
            Bundle bundle = chooseIntent.getExtras();
            if (null != bundle) {
                chooseGoodsName = bundle.getString("choose_goods_name");
            }
            requestStorageGoods();
        }
        requestCategories();
    }

    private void initListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15580, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //选中分类回调
        menuSelectListener = new ChooseCategoryAdapter.MenuSelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCategorySelected(ChooseCategoryBean category) {
                if (PatchProxy.proxy(new Object[]{category}, this, changeQuickRedirect, false, 15595, new Class[]{ChooseCategoryBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AJ8cnKAAAa").withTitle("tab")
                        .withSubtitle("tab" + (category.getPosition() + 1)).build(), true);

                // Relies on selectedCategory, which showCategories sets. A tap on the current tab
                // does nothing beyond the tracking call.
                if (category.getPosition() == selectedCategory.getPosition()) {
                    return;
                }
                ChooseCategoryBean oldCategory = categoryList.get(selectedCategory.getPosition());
                oldCategory.setSelect(false);

                selectedCategory = category;
                ChooseCategoryBean newCategory = categoryList.get(category.getPosition());
                newCategory.setSelect(true);
                categoryAdapter.notifyDataSetChanged();
                goodsViewPager.setCurrentItem(category.getPosition());
                currentPosition = category.getPosition();
                if (null != pagerAdapter) {
                    // When no fragment is cached for that position, nothing is refreshed.
                    ChooseCategoryFragment fragment = (ChooseCategoryFragment) pagerAdapter.getCachedFragment(category.getPosition());
                    if (null != fragment) {
                        fragment.refresh();
                    }
                }
            }
        };
        //查看删除已选商品回调
        selectDeleteListener = new SelectGoodsAdapter.SelectDeleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDelete(int position, FloorItemGoodBean itemGoodBean) {
                if (PatchProxy.proxy(new Object[]{new Integer(position), itemGoodBean}, this, changeQuickRedirect, false, 15596, new Class[]{Integer.TYPE, FloorItemGoodBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                selectGoodsAdapter.notifyItemRemoved(position);
                selectGoodsAdapter.getGoods().remove(position);
                selectGoodsAdapter.notifyDataSetChanged();

                // The counter reads "(count/9)". For example, deleting one of four goods gives
                // "(3/9)", and the button stays selected because 3 is at least 3.
                String sizeContent = "(" + selectGoodsAdapter.getItemCount() + "/9)";
                String format = MessageFormat.format(getResources().getString(R.string.already_check_goods), sizeContent);
                selectCountText.setText(format);

                if (selectGoodsAdapter.getItemCount() >= 3) {
                    confirmButton.setSelected(true);
                } else {
                    confirmButton.setSelected(false);
                }

                if (null != itemGoodBean) {
                    // Only this map removal affects the size check in onClick. A null itemGoodBean
                    // leaves the map unchanged.
                    getSelectHelper().getGroupMap().remove(itemGoodBean.getCommodityCode());
                    if (null != pagerAdapter) {
                        ChooseCategoryFragment fragment = (ChooseCategoryFragment) pagerAdapter.getCachedFragment(currentPosition);
                        if (null != fragment) {
                            fragment.refresh();
                        }
                    }
                }
            }
        };

    }

    @Override
    public String getStatisticsTitle() {
        // A patch's returned value is used when there is one; otherwise the class's simple name is
        // returned.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15581, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return this.getClass().getSimpleName();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15582, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Back closes without setResult, so the caller gets the default canceled result and no
        // choose_goods_status extra.
        if (v.getId() == R.id.choose_goods_iv_back) {
            finish();
        } else if (v.getId() == R.id.choose_goods_btn_has_select) {
            // The tap is ignored unless the selection map holds at least three entries and the
            // adapter list is not empty. This matches the button being shown unselected below
            // three.
            if (null == getSelectHelper().getGroupMap() ||
                    getSelectHelper().getGroupMap().size() < 3 ||
                    selectGoodsAdapter.getGoods().isEmpty()) {
                return;
            }
            // 拼装提交数据的json
            JSONArray jsonArray = new JSONArray();
            // Entries follow the adapter's list order, and each one carries only commodityCode and
            // supplierCode.
            for (int i = 0; i < selectGoodsAdapter.getGoods().size(); i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("commodityCode", selectGoodsAdapter.getGoods().get(i).getCommodityCode());
                    jsonObject.put("supplierCode", selectGoodsAdapter.getGoods().get(i).getSupplierCode());
                    jsonArray.put(jsonObject);
                } catch (Exception e) {
                    // An exception drops only that one good from the array, and the submission
                    // still goes ahead.
                    e.printStackTrace();
                }

            }
            //提交修改
            submitSelectedGoods(chooseGoodsName, jsonArray);
            // Tracked as soon as the request is sent, before its reply arrives in onNetResult.
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AJ8cnKAAAa").withTitle("gongneng")
                    .withSubtitle("wancheng").build(), true);
        }
    }

    /**
     * 显示预选的商品
     */
    private void showPreselectedGoods() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15583, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs only when stored goods arrived. The adapter gets the preselected list itself. Each
        // good with a commodity code is put in the shared map, so goods without a code show in the
        // row but are missing from the map.
        if (null != preselectedGoods && !preselectedGoods.isEmpty()) {
            selectGoodsAdapter.setGoods(preselectedGoods);
            for (int i = 0; i < preselectedGoods.size(); i++) {
                FloorItemGoodBean goodBean = preselectedGoods.get(i);
                if (null != goodBean && !TextUtils.isEmpty(goodBean.getCommodityCode())) {
                    getSelectHelper().getGroupMap().put(goodBean.getCommodityCode(), goodBean);
                }
            }
            // With five preselected goods the counter reads "(5/9)".
            String sizeContent = "(" + selectGoodsAdapter.getItemCount() + "/9)";
            String format = MessageFormat.format(getResources().getString(R.string.already_check_goods), sizeContent);
            selectCountText.setText(format);

            // The button is selected at three or more; for example two preselected goods leave it
            // unselected.
            if (selectGoodsAdapter.getItemCount() >= 3) {
                confirmButton.setSelected(true);
            } else {
                confirmButton.setSelected(false);
            }

        }
    }

    /**
     * 请求所有分类
     */
    private void requestCategories() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15584, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sends "v3" and the shop code. The reply is handled under REQ_CATEGORIES.
        ChooseCategoryListTask chooseCategoryListTask = new ChooseCategoryListTask("v3", ShopCodeManager.getShopCode2());
        chooseCategoryListTask.setId(REQ_CATEGORIES);
        chooseCategoryListTask.setLoadingType(1);
        executeNetTask(chooseCategoryListTask);
    }

    /**
     * mode is the name from the launching intent, and businessData is the array built in onClick.
     * The reply closes the screen in onNetResult.
     */
    private void submitSelectedGoods(String mode, JSONArray businessData) {
        if (PatchProxy.proxy(new Object[]{mode, businessData}, this, changeQuickRedirect, false, 15585, new Class[]{String.class, JSONArray.class}, Void.TYPE).isSupported) {
            return;
        }
        FloorEditTask floorEditTask = new FloorEditTask();

        floorEditTask.setParams(mode, businessData);
        floorEditTask.setLoadingType(1);
        floorEditTask.setId(REQ_EDITFLOOR);
        executeNetTask(floorEditTask);
    }

    /**
     * 请求库存商品列表
     */
    public void requestStorageGoods() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15586, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Parameters come from StorageRequestParams.create(). The id 6 is the case onNetResult
        // matches for this reply.
        StorageGoodsListTask storageGoodsListTask = new StorageGoodsListTask();
        storageGoodsListTask.setParams(StorageRequestParams.create());
        storageGoodsListTask.setId(6);
        storageGoodsListTask.setLoadingType(0);
        executeNetTask(storageGoodsListTask);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 15587, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class sees every result first. A null task or result stops here.
        super.onNetResult(task, result);
        if (null == result || null == task) {
            return;
        }
        switch (task.getId()) {
            // Stored goods are appended to preselectedGoods, skipping null entries and those
            // without itemGoodBean. A failed or empty reply shows nothing and leaves the selection
            // empty.
            case 6:
                if (result.isSuccess()) {
                    StorageGoodsBeanList storageGoodsBeanList = (StorageGoodsBeanList) result.getData();
                    if (null != storageGoodsBeanList &&
                            CollectionUtils2.isNotEmpty(storageGoodsBeanList.getStorageGoodsBeans())) {
                        if (null == preselectedGoods) {
                            preselectedGoods = new ArrayList<>();
                        }
                        for (StorageGoodsBean storageGoodsBean : storageGoodsBeanList.getStorageGoodsBeans()) {
                            if (null != storageGoodsBean && null != storageGoodsBean.itemGoodBean) {
                                preselectedGoods.add(storageGoodsBean.itemGoodBean);
                            }
                        }
                        showPreselectedGoods();
                    }

                }
                break;
            // The screen closes with RESULT_OK whatever the outcome. The choose_goods_status extra
            // carries whether the edit succeeded, and a failure is also reported together with the
            // task URL.
            case REQ_EDITFLOOR:

                if (!result.isSuccess()) {
                    BusiExceptionUtil.reportBusiExceptionForClass(ChooseGoodsActivity.class, task.getUrl(), "tk_sxp_cc_editfloor_fail", "苏小铺店铺首页_添加橱窗商品_失败");
                }
                Intent intent = new Intent();
                intent.putExtra("choose_goods_status", result.isSuccess());
                setResult(RESULT_OK, intent);
                finish();
                break;

            case REQ_CATEGORIES:
                if (result.isSuccess()) {
                    // A missing or wrongly typed payload returns from the method. This has the
                    // same effect as break, since this is the last case.
                    if (null == result.getData() || !(result.getData() instanceof ChooseCategoryListBean)) {
                        return;
                    }
                    ChooseCategoryListBean chooseCategoryListBean = (ChooseCategoryListBean) result.getData();
                    showCategories(chooseCategoryListBean);
                }
                break;
        }
    }


    private void showCategories(ChooseCategoryListBean chooseCategoryListBean) {
        if (PatchProxy.proxy(new Object[]{chooseCategoryListBean}, this, changeQuickRedirect, false, 15588, new Class[]{ChooseCategoryListBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing or empty list returns before any adapter is set, leaving the pager and tab row
        // empty and selectedCategory null.
        if (null == chooseCategoryListBean || null == chooseCategoryListBean.getCategoryBeanList() ||
                chooseCategoryListBean.getCategoryBeanList().isEmpty()) {
            return;
        }
        // The pager gets its adapter first. The page creators are handed to it through setItems
        // after the loop.
        pagerAdapter = new FragmentStatePagerItemAdapter(
                getFragmentManager(), null);
        goodsViewPager.setAdapter(pagerAdapter);

        categoryAdapter = new ChooseCategoryAdapter(
                chooseCategoryListBean.getCategoryBeanList(),
                menuSelectListener);

        List<PagerItemCreator> _fragments = new ArrayList<>();

        // The same list the tab adapter shows, which lets the select listener flip flags in place.
        categoryList = chooseCategoryListBean.getCategoryBeanList();

        int len = chooseCategoryListBean.getCategoryBeanList().size();
        // Each category becomes one page whose Bundle carries its group id and the selection
        // helper, and the page is titled by group name. The first category is marked selected and
        // set to position 0, matching the pager's start at item 0.
        for (int i = 0; i < len; i++) {
            ChooseCategoryBean category = chooseCategoryListBean.getCategoryBeanList().get(i);
            Bundle bundle = new Bundle();
            bundle.putString("choose_category_id", category.getGroupId());
            bundle.putSerializable("PRODUCT_CONTROLLER", getSelectHelper());
            PagerItemCreator creator = PagerItemCreator.create(this,
                    category.getGroupName(),
                    ChooseCategoryFragment.class,
                    bundle, 0);
            _fragments.add(creator);
            if (i == 0) {
                category.setSelect(true);
                selectedCategory = category;
                selectedCategory.setPosition(0);
            }
        }

        // Pages are set, the pager moves to page 0, and only then is the tab adapter attached, so
        // tabs appear once every page has a creator.
        pagerAdapter.setItems(_fragments);
        goodsViewPager.setCurrentItem(0);
        categoryRecyclerView.setAdapter(categoryAdapter);
    }


    private ChooseSelectHelper getSelectHelper() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15589, new Class[0], ChooseSelectHelper.class);
        if (result.isSupported) {
            return (ChooseSelectHelper) result.result;
        }

        // Created on first use, so the delete, preselect, confirm and page-building paths within
        // this activity all reach the same instance.
        if (null == selectHelper) {
            selectHelper = new ChooseSelectHelper();
        }
        return selectHelper;
    }

    /************************
     * 事件区域
     ***********************/
    public void onSuningEvent(SelectStatusEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 15590, new Class[]{SelectStatusEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // selectGoodsAdapter is null until initRecyclerViews runs, so events that arrive earlier
        // are dropped.
        if (null == event || null == event.getmSelectMap() || null == selectGoodsAdapter) {
            return;
        }
        // The event's map values replace the whole adapter list, in the map's iteration order.
        // Copying them into a new list keeps the adapter list apart from later changes to the map.
        List<FloorItemGoodBean> goodBeanList = new ArrayList<>(event.getmSelectMap().values());
        selectGoodsAdapter.setGoods(goodBeanList);

        // The counter always updates. The confirm state changes only for a non-empty list, so an
        // empty map leaves the button as it was.
        String sizeContent = "(" + selectGoodsAdapter.getItemCount() + "/9)";
        String format = MessageFormat.format(getResources().getString(R.string.already_check_goods), sizeContent);
        selectCountText.setText(format);

        if (!goodBeanList.isEmpty()) {
            if (goodBeanList.size() >= 3) {
                confirmButton.setSelected(true);
            } else {
                confirmButton.setSelected(false);
            }
        }
    }


    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15591, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        UnionStatisticsUtil.pagerOnResume(this);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15592, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // Reports the page title and pageBean's value when the page leaves the foreground.
        UnionStatisticsUtil.pagerOnPause(this, "橱窗位管理页", "", pageBean.getPageValue(), "");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15593, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The base pager statistics are off. This page reports itself through UnionStatisticsUtil in onResume
     * and onPause.
     */
    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }
}
