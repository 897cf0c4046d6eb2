/*
 * Lets the user pick an address: it lists nearby points of interest for the current city in four
 * tabbed lists, offers a keyword search with a cached history, and opens the shop screen once a
 * picked point converts. The activity is the view half of a presenter pair: queries go out through
 * IChooseAddressPresenter, and replies come back through onAddressResult, onSearchResult and
 * onPoiConvertResult. cityName, cityLng, cityLat and poiCategory are shared state that every
 * nearby query reads. onAddressResult routes a reply to a tab by poiCategory, so the category must
 * be set before a query is sent. The search history is a newest-first list of at most ten entries,
 * kept in a local cache under one key.
 */
package com.mivaro.mobile.smallshop.mvp.chooseaddress.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.activity.SmallShopActivity;
import com.mivaro.mobile.smallshop.adapter.AddressListAdapter;
import com.mivaro.mobile.smallshop.adapter.AddressPagerAdapter;
import com.mivaro.mobile.smallshop.adapter.PoiAddressHistoryAdapter;
import com.mivaro.mobile.smallshop.adapter.SearchPoiAdapter;
import com.mivaro.mobile.smallshop.base.ShopBaseActivity;
import com.mivaro.mobile.smallshop.fragment.SmallDeleteDialog;
import com.mivaro.mobile.smallshop.model.AllPoiInfoListBean;
import com.mivaro.mobile.smallshop.model.PoiBean;
import com.mivaro.mobile.smallshop.model.PoiInfoBeanList;
import com.mivaro.mobile.smallshop.model.PoiSearchAddressBean;
import com.mivaro.mobile.smallshop.model.SmallSearchPoiListBean;
import com.mivaro.mobile.smallshop.mvp.chooseaddress.presenter.IChooseAddressPresenter;
import com.mivaro.mobile.smallshop.mvp.chooseaddress.presenter.ChooseAddressPresenter;
import com.mivaro.mobile.smallshop.util.LocalCacheStore;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.smallshop.util.PreferenceUtil;
import com.mivaro.mobile.smallshop.widget.SmallDecoration;
import com.mivaro.mobile.smallshop.widget.smallTblayout.XTabLayout;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择地址
 */
public class ChooseAddressActivity extends ShopBaseActivity implements View.OnClickListener, IChooseAddressView {

    /**
     * Tab titles by position. The index must match the positions checked in onTabSelected (0 all,
     * 1 enterprise, 2 house, 3 education) and the order in which initData adds pages to pageViews.
     */
    private String[] tabTitles = new String[]{"全部", "写字楼", "小区","学校"};
    private TextView cityNameView;
    private TextView quitView;
    private EditText searchInput;
    private ImageView searchDeleteButton;
    /**
     * The tab container and the search result layout take turns on screen: editing or focusing an
     * empty field hides the tabs, and clearing the text shows them again.
     */
    private LinearLayout chooseCityLayout, tabContainer, searchResultLayout, searchNoDataLayout;
    //viewpager
    private ViewPager pager;
    private AddressPagerAdapter pagerAdapter;
    /**
     * The four inflated list pages in tab order, filled in initData and handed to the pager
     * adapter.
     */
    private List<View> pageViews = new ArrayList<>();
    private XTabLayout tabLayout;
    /**
     * All four pages inflate the same layout, so each has its own recycler and empty view under
     * the same ids.
     */
    private RecyclerView allRecycler, enterpriseRecycler, houseRecycler,educationRecycler;
    private View allPage, enterprisePage, housePage,educationPage;
    private LinearLayout allEmptyView, enterpriseEmptyView, houseEmptyView,educationEmptyView;
    //搜索
    private RecyclerView searchResultRecycler;
    private SearchPoiAdapter searchPoiAdapter;
    //搜索历史
    private PoiAddressHistoryAdapter historyAdapter;
    private RecyclerView historyRecycler;
    private ImageView deleteHistoryButton;
    private LinearLayout historyLayout;
    /**
     * Cache holding the search history list under the key "scan_list_name". It is opened in
     * initData and used by the history methods below.
     */
    private LocalCacheStore scanListCache;

    //地址标识
    private String poiCategory = "";
    //城市名称
    private String cityName;
    //城市经纬度
    private String cityLng;
    private String cityLat;
    //选中的地址Id
    private String poiId;
    //历史记录
    private List<PoiSearchAddressBean> recentPoiList = new ArrayList();
    IChooseAddressPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_choose_address);
        // The presenter must exist before initData, which calls presenter.start() and
        // queryNearbyAddresses.
        presenter = new ChooseAddressPresenter(this);
        // Views must be bound before initData, which sets adapters on them and writes the city
        // label.
        initViews();
        initData();
        setPageStatistics(getString(R.string.page_point_address));
    }

    /**
     * The four list pages are inflated without a parent and get attached only through the pager
     * adapter. Their recyclers and empty views are looked up inside each page, because the pages
     * share ids.
     */
    private void initViews() {
        chooseCityLayout = (LinearLayout) findViewById(R.id.small_line_choose_city);
        cityNameView = (TextView) findViewById(R.id.small_tv_city_name);
        quitView = (TextView) findViewById(R.id.small_tv_quit_address);
        searchInput = (EditText) findViewById(R.id.small_search_address_content);
        searchDeleteButton = (ImageView) findViewById(R.id.small_search_address_delete);
        pager = (ViewPager) findViewById(R.id.small_address_view_pager);
        tabLayout = (XTabLayout) findViewById(R.id.tabLayout_small);
        allPage = LayoutInflater.from(this).inflate(R.layout.layout_address_list, null);
        enterprisePage = LayoutInflater.from(this).inflate(R.layout.layout_address_list, null);
        housePage = LayoutInflater.from(this).inflate(R.layout.layout_address_list, null);
        educationPage=LayoutInflater.from(this).inflate(R.layout.layout_address_list, null);
        tabContainer = (LinearLayout) findViewById(R.id.line_small_tab_view);
        searchResultLayout = (LinearLayout) findViewById(R.id.line_small_search_poi_result);
        searchNoDataLayout = (LinearLayout) findViewById(R.id.small_search_no_data);
        allRecycler = (RecyclerView) allPage.findViewById(R.id.recyclerView_small_address_view);
        enterpriseRecycler = (RecyclerView) enterprisePage.findViewById(R.id.recyclerView_small_address_view);
        houseRecycler = (RecyclerView) housePage.findViewById(R.id.recyclerView_small_address_view);
        educationRecycler= (RecyclerView) educationPage.findViewById(R.id.recyclerView_small_address_view);
        allEmptyView = (LinearLayout) allPage.findViewById(R.id.small_search_no_data);
        enterpriseEmptyView = (LinearLayout) enterprisePage.findViewById(R.id.small_search_no_data);
        houseEmptyView = (LinearLayout) housePage.findViewById(R.id.small_search_no_data);
        educationEmptyView= (LinearLayout) educationPage.findViewById(R.id.small_search_no_data);
        //搜索结果
        searchResultRecycler = (RecyclerView) findViewById(R.id.recycle_small_search_poi_result);
        //搜索历史
        historyRecycler = (RecyclerView) findViewById(R.id.recycle_small_search_poi_history);
        deleteHistoryButton = (ImageView) findViewById(R.id.img_small_delete_history);
        historyLayout = (LinearLayout) findViewById(R.id.line_small_search_poi_history);
        chooseCityLayout.setOnClickListener(this);
        quitView.setOnClickListener(this);
        deleteHistoryButton.setOnClickListener(this);
        searchDeleteButton.setOnClickListener(this);
    }

    /**
     * Wires the pager, tabs and both search lists, then sends the first nearby query. poiCategory
     * is still empty here, so that first reply fills the all tab.
     */
    private void initData() {
        presenter.start();
        pageViews.add(allPage);
        pageViews.add(enterprisePage);
        pageViews.add(housePage);
        pageViews.add(educationPage);
        scanListCache = LocalCacheStore.get(this,  "scan_list_name");
        pagerAdapter = new AddressPagerAdapter(pageViews, Arrays.asList(tabTitles));
        pager.setAdapter(pagerAdapter);
        // With four pages, a limit of 4 keeps every page created, so a filled list is not
        // destroyed and rebuilt when the user swipes between tabs.
        pager.setOffscreenPageLimit(4);
        tabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(pager);
        searchPoiAdapter = new SearchPoiAdapter(this);
        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(this);
        searchLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        searchResultRecycler.setLayoutManager(searchLayoutManager);
        searchResultRecycler.setAdapter(searchPoiAdapter);
        Drawable divide1 = getResources().getDrawable(R.drawable.shape_divider_bg);
        // The callback returns 0 for the group id and view type at every position, so the divider
        // treats the list as one uniform group.
        searchResultRecycler.addItemDecoration(new SmallDecoration(this, divide1, new SmallDecoration.DecorationCallback() {
            @Override
            public int getGroupId(int position) {
                return 0;//不使用
            }

            @Override
            public int getItemViewType(int position) {
                return 0;//不使用
            }
        }, false));//设置分割线探测器
        //历史
        historyAdapter = new PoiAddressHistoryAdapter(this);
        LinearLayoutManager historyLayoutManager = new LinearLayoutManager(this);
        historyLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        historyRecycler.setLayoutManager(historyLayoutManager);
        historyRecycler.setAdapter(historyAdapter);
        historyRecycler.addItemDecoration(new SmallDecoration(this, divide1, new SmallDecoration.DecorationCallback() {
            @Override
            public int getGroupId(int position) {
                return 0;//不使用
            }

            @Override
            public int getItemViewType(int position) {
                return 0;//不使用
            }
        }, false));
        // Must come after setupWithViewPager, because setListeners walks the tabs that call
        // creates.
        setListeners();
        // The intent is used only when name, latitude and longitude are all non-empty. If any is
        // missing, the saved location is used instead.
        if (TextUtils.isEmpty(getIntent().getStringExtra("poi_city_name"))
                || TextUtils.isEmpty(getIntent().getStringExtra("poi_city_locLat"))
                || TextUtils.isEmpty(getIntent().getStringExtra("poi_city_locLng"))) {
            cityNameView.setText("定位失败");
            //读取本地保存的定位
            cityName = PreferenceUtil.getString("sn_poiId_name");
            cityLat = PreferenceUtil.getString("sn_locLat");
            cityLng = PreferenceUtil.getString("sn_locLng");
            // Only an empty saved name brings in the fixed default city and coordinates. Otherwise
            // the saved coordinates are used as read.
            if (TextUtils.isEmpty(cityName)) {//默认南京
                cityName = "南京市";
                cityLng = "118.892763";
                cityLat = "32.084973";
            }
            presenter.queryNearbyAddresses(cityName, poiCategory, cityLng, cityLat);
        } else {
            cityName = getIntent().getStringExtra("poi_city_name");
            cityLng = getIntent().getStringExtra("poi_city_locLng");
            cityLat = getIntent().getStringExtra("poi_city_locLat");
            poiId = getIntent().getStringExtra("poi_city_poi_id");
            cityNameView.setText(cityName);
            presenter.queryNearbyAddresses(cityName, poiCategory, cityLng, cityLat);
        }
    }

    /**
     * Page name and layer 4 are the same fixed prefix string plus the given page label. Layer 1 is
     * a fixed code.
     */
    private void setPageStatistics(String currentPage) {
        getPageStatisticsData().setPageName(getString(R.string.small_poi_address_statistics) + currentPage);
        getPageStatisticsData().setLayer1("10010");
        getPageStatisticsData().setLayer4(getString(R.string.small_poi_address_statistics) + currentPage);
    }

    @Override
    public void onClick(View view) {
        // Only the four views registered in initViews reach this handler.
        int id = view.getId();
        if (id == R.id.small_line_choose_city) {
            //切换城市
            presenter.chooseCity();
            StatisticsTools.setClickEvent("130025001");
        } else if (id == R.id.small_search_address_delete) {
            //清空搜索内容
            searchInput.setText("");
            searchDeleteButton.setVisibility(View.GONE);
            searchResultLayout.setVisibility(View.GONE);
        } else if (id == R.id.small_tv_quit_address) {
            StatisticsTools.setClickEvent("130025003");
            finish();
        } else if (id == R.id.img_small_delete_history) {
            //清空搜索历史
            Bundle arg = new Bundle();
            // "delete_all" tells the dialog to offer a clear-all, so only onDeleteAll does work
            // here.
            arg.putString("delete_word", "delete_all");
            SmallDeleteDialog deleteDialog = SmallDeleteDialog.show(getFragmentManager(), arg);
            deleteDialog.setOnDeleteHistoryListener(new SmallDeleteDialog.OnDeleteHistoryListener() {
                @Override
                public void onDeleteAll() {
                    // Removes the cache entry. recentPoiList and the adapter keep their old data
                    // until showSearchHistory rebuilds them.
                    clearSearchHistory();
                    historyLayout.setVisibility(View.GONE);
                }

                @Override
                public void onDeleteItem(int position) {

                }
            });
        }
    }

    /**
     * Replaces each tab's view with a custom title view, styles the selected tab, and registers
     * listeners for tabs, the search field and both lists. Each tab selection sets poiCategory
     * before it queries, so onAddressResult can route the reply. Reselecting a tab sends no query.
     */
    private void setListeners() {
        //tablayout创建
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            XTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) tab.setCustomView(createTabView(i));
        }
        // The listener is added below, so the initially selected tab gets no onTabSelected call
        // and is styled by hand here.
        updateTabStyle(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()), true);
        // Logs the all tab's click code once, matching the tab shown at start.
        StatisticsTools.setClickEvent("130025004");
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                updateTabStyle(tab, true);
                if (tab.getPosition() == 0) {
                    //全部
                    poiCategory = "";
                    presenter.queryNearbyAddresses(cityName, poiCategory, cityLng, cityLat);
                    StatisticsTools.setClickEvent("130025004");
                } else if (tab.getPosition() == 1) {
                    //写字楼
                    poiCategory = "enterprise";
                    presenter.queryNearbyAddresses(cityName, poiCategory, cityLng, cityLat);
                    StatisticsTools.setClickEvent("130025005");
                } else if (tab.getPosition() == 2) {
                    //小区
                    poiCategory = "house";
                    presenter.queryNearbyAddresses(cityName, poiCategory, cityLng, cityLat);
                    StatisticsTools.setClickEvent("130025006");
                } else if (tab.getPosition() == 3) {
                    //学校
                    poiCategory = "education";
                    presenter.queryNearbyAddresses(cityName, poiCategory, cityLng, cityLat);
                    StatisticsTools.setClickEvent("130025007");
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit hides the tab container. afterTextChanged shows it again once the text
                // is empty.
                tabContainer.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only text counts as empty. It sends no search and shows the tabs
                // again.
                String content = editable.toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    // Every non-empty edit sends a search, one per keystroke. Setting the
                    // selection does not change the text, so it does not fire this watcher again.
                    searchInput.setSelection(content.length());//光标移动到最后
                    searchDeleteButton.setVisibility(View.VISIBLE);
                    //搜索
                    presenter.searchPoi(content, cityLng, cityLat, cityName);
                } else {
                    searchDeleteButton.setVisibility(View.GONE);
                    searchResultLayout.setVisibility(View.GONE);
                    tabContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // History shows only when the field gains focus while empty. With text present,
                // the current results stay in place.
                if (focus && TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                    searchResultLayout.setVisibility(View.GONE);
                    tabContainer.setVisibility(View.GONE);
                    StatisticsTools.setClickEvent("130025002");
                    //显示 历史记录
                    showSearchHistory();
                }
            }

        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int keyCode, KeyEvent event) {
                if (keyCode == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Returning false leaves the editor's default handling of the action in place
                // after the keyboard is toggled.
                return false;
            }
        });
        searchPoiAdapter.setOnItemSelectListener(new SearchPoiAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position, PoiSearchAddressBean addressBean) {
                //进行地址转换
                presenter.convertPoi(addressBean.getBaiduPoiId(), cityName);
                saveSearchHistory(addressBean);
            }
        });
        historyAdapter.setItemClickListener(new PoiAddressHistoryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, PoiSearchAddressBean addressBean) {
                // Setting the text fires the TextWatcher, which runs a new search for the stored
                // name.
                searchInput.setText(addressBean.getOutPoiName());
            }
        });
        historyAdapter.setItemLongClickListener(new PoiAddressHistoryAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(final int position, PoiSearchAddressBean addressBean) {
                // The dialog receives the position. The inner onDeleteItem uses the position the
                // dialog passes back, not the captured one.
                Bundle arg = new Bundle();
                arg.putString("delete_word", "delete_item");
                arg.putInt("delete_position", position);
                SmallDeleteDialog deleteDialog = SmallDeleteDialog.show(getFragmentManager(), arg);
                deleteDialog.setOnDeleteHistoryListener(new SmallDeleteDialog.OnDeleteHistoryListener() {
                    @Override
                    public void onDeleteAll() {
                    }

                    @Override
                    public void onDeleteItem(int position) {
                        removeHistoryItem(position);
                    }
                });
            }
        });
    }

    /**
     * Handles a nearby-query reply. The first chain only reports failures. The second chain
     * renders: a non-empty list fills the tab matching poiCategory, and failure, null data or an
     * empty list shows that tab's empty view. The tab is chosen from poiCategory when the reply
     * arrives, not when the request was sent.
     */
    public void onAddressResult(SuningJsonTask task, SuningNetResult result) {
        if (!result.isSuccess()) {
            BusiExceptionUtil.reportBusiExceptionForClass(ChooseAddressActivity.class,task.getUrl(),"tk_small_getcitynearby_fail","首页星河超市_全部-写字楼-小区-学校_失败");
        } else if (result.getData() == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(ChooseAddressActivity.class,task.getUrl(),"tk_small_getcitynearby_data_space","首页星河超市_全部-写字楼-小区-学校_无数据");
        }
        if (result.isSuccess() && result.getData() != null) {
            AllPoiInfoListBean poiInfoList = (AllPoiInfoListBean) result.getData();
            if (poiInfoList.poiInfoAddressBeanList != null && !poiInfoList.poiInfoAddressBeanList.isEmpty()) {
                if (TextUtils.equals(poiCategory, "")) {
                    //全部
                    AddressListAdapter allAdapter = new AddressListAdapter(this, poiId);
                    allEmptyView.setVisibility(View.GONE);
                    fillAddressList(allRecycler, allAdapter, poiInfoList.poiInfoAddressBeanList);
                    allRecycler.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(poiCategory, "enterprise")) {
                    //写字楼
                    AddressListAdapter adapter = new AddressListAdapter(this, poiId);
                    enterpriseEmptyView.setVisibility(View.GONE);
                    fillAddressList(enterpriseRecycler, adapter, poiInfoList.poiInfoAddressBeanList);
                    enterpriseRecycler.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(poiCategory, "house")) {
                    AddressListAdapter adapter = new AddressListAdapter(this, poiId);
                    houseEmptyView.setVisibility(View.GONE);
                    fillAddressList(houseRecycler, adapter, poiInfoList.poiInfoAddressBeanList);
                    houseRecycler.setVisibility(View.VISIBLE);
                }else if (TextUtils.equals(poiCategory, "education")) {
                    AddressListAdapter adapter = new AddressListAdapter(this, poiId);
                    educationEmptyView.setVisibility(View.GONE);
                    fillAddressList(educationRecycler, adapter, poiInfoList.poiInfoAddressBeanList);
                    educationRecycler.setVisibility(View.VISIBLE);
                }
            } else {
                showAddressError(task);
            }
        } else {
            showAddressError(task);
        }
    }

    /**
     * Swaps the current category's list for its empty view and reports an error with a code for
     * that category. A poiCategory outside the four known values changes nothing.
     */
    private void showAddressError(SuningJsonTask task) {
        if (TextUtils.equals(poiCategory, "")) {
            allEmptyView.setVisibility(View.VISIBLE);
            allRecycler.setVisibility(View.GONE);
            BusiExceptionUtil.reportBusiExceptionForClass(ChooseAddressActivity.class,task.getUrl(),"tuike-getAddress-1002","选择地址-搜索全部兴趣点失败");
        } else if (TextUtils.equals(poiCategory, "enterprise")) {
            enterpriseEmptyView.setVisibility(View.VISIBLE);
            enterpriseRecycler.setVisibility(View.GONE);
            BusiExceptionUtil.reportBusiExceptionForClass(ChooseAddressActivity.class,task.getUrl(),"tuike-getAddress-1003","选择地址-搜索写字楼兴趣点失败");
        } else if (TextUtils.equals(poiCategory, "house")) {
            houseEmptyView.setVisibility(View.VISIBLE);
            houseRecycler.setVisibility(View.GONE);
            BusiExceptionUtil.reportBusiExceptionForClass(ChooseAddressActivity.class,task.getUrl(),"tuike-getAddress-1004","选择地址-搜索小区兴趣点失败");
        }else if (TextUtils.equals(poiCategory, "education")){
            educationEmptyView.setVisibility(View.VISIBLE);
            educationRecycler.setVisibility(View.GONE);
            BusiExceptionUtil.reportBusiExceptionForClass(ChooseAddressActivity.class,task.getUrl(),"tuike-getAddress-1005","选择地址-搜索学校兴趣点失败");
        }
    }

    /**
     * 填充地址列表
     */
    private void fillAddressList(RecyclerView recyclerView, AddressListAdapter adapter, List<PoiBean> addresses) {
        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(this);
        recyclerLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(recyclerLayoutManager);
        // Checked before setAdapter. A recycler with no adapter yet is on its first fill, so the
        // divider is added only once. Without this check, every reply would stack another
        // decoration on the list.
        boolean firstFill = recyclerView.getAdapter() == null;
        recyclerView.setAdapter(adapter);
        Drawable divide1 = getResources().getDrawable(R.drawable.shape_divider_bg);
        if (firstFill) {
            recyclerView.addItemDecoration(new SmallDecoration(this, divide1, new SmallDecoration.DecorationCallback() {
                @Override
                public int getGroupId(int position) {
                    return 0;//不使用
                }

                @Override
                public int getItemViewType(int position) {
                    return 0;//不使用
                }
            }, false));//设置分割线探测器
        }
        // Data goes in after the adapter is attached.
        adapter.setAddresses(addresses);
    }

    /**
     * 地址转换 信息返回
     */
    public void onPoiConvertResult(SuningJsonTask task, SuningNetResult result) {
        // On success with a point present, passes its id, name, city code, coordinates and
        // district code to the shop screen, then finishes this one so Back does not return here.
        // Both failure paths report under the same code and leave the screen as it is.
        if (result.isSuccess() && result.getData() != null) {
            PoiInfoBeanList infoBean = (PoiInfoBeanList) result.getData();
            if (infoBean.poiInfoBeanList != null) {
                PoiBean poiInfoBeanList = infoBean.poiInfoBeanList;
                //地址可用,跳转至小店页面
                Intent intent = new Intent(ChooseAddressActivity.this, SmallShopActivity.class);
                intent.putExtra("shop_poiId", poiInfoBeanList.getPoiId());
                intent.putExtra("shop_poiId_name", poiInfoBeanList.getPoiName());
                intent.putExtra("shop_cityCode", poiInfoBeanList.getCityCode());
                intent.putExtra("shop_locLat", poiInfoBeanList.getLocLat());
                intent.putExtra("shop_locLng", poiInfoBeanList.getLocLng());
                intent.putExtra("shop_pg_districtCode", poiInfoBeanList.getDistrictCode());
                startActivity(intent);
                finish();
            } else {
                BusiExceptionUtil.reportBusiExceptionForClass(ChooseAddressActivity.class,task.getUrl(),"tuike-getAddress-1006","选择地址-高德转小店兴趣点失败");
            }
        } else {
            BusiExceptionUtil.reportBusiExceptionForClass(ChooseAddressActivity.class,task.getUrl(),"tuike-getAddress-1006","选择地址-高德转小店兴趣点失败");
        }
    }

    /**
     * 搜索结果
     */
    public void onSearchResult(SuningNetResult result) {
        // A failed reply or null data changes nothing. Results go into the adapter even if the
        // field has since been cleared, but the panel shows only while text is present, so a late
        // reply cannot cover the tabs after clearing. An empty list shows the no-data view and
        // hides both results and history.
        if (result.isSuccess() && result.getData() != null) {
            SmallSearchPoiListBean smallSearchPoiListBean = (SmallSearchPoiListBean) result.getData();
            if (smallSearchPoiListBean.poiInfoBeanList != null && !smallSearchPoiListBean.poiInfoBeanList.isEmpty()) {
                searchPoiAdapter.setAddresses(smallSearchPoiListBean.poiInfoBeanList);
                searchNoDataLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(searchInput.getText().toString().trim())) return;
                searchResultLayout.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.GONE);
            } else {
                searchNoDataLayout.setVisibility(View.VISIBLE);
                searchResultLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 历史记录
     */
    private void showSearchHistory() {
        // Reloads from the cache every time instead of reusing recentPoiList, so saves and
        // deletions made since the last showing are picked up.
        recentPoiList.clear();
        Object cacheObj = scanListCache.getAsObject("scan_list_name");
        // Anything that is not an ArrayList, including a missing entry, falls through to hiding
        // the panel.
        if (cacheObj instanceof ArrayList) {
            ArrayList arrayList = (ArrayList) cacheObj;
            if (!arrayList.isEmpty()) {
                recentPoiList.addAll(arrayList);
                historyAdapter.setAddresses(recentPoiList);
                historyLayout.setVisibility(View.VISIBLE);
                historyAdapter.notifyDataSetChanged();
                return;
            }
        }
        historyLayout.setVisibility(View.GONE);
    }

    /**
     * 保存历史记录
     */
    private void saveSearchHistory(PoiSearchAddressBean addressBean) {
        // Keeps history newest first, at most ten entries, unique by POI id. Example: with ten
        // stored entries and the pick at index 4, that entry is removed (nine left), no trim runs,
        // and it is reinserted at index 0. With ten stored and a new pick, the last entry is
        // dropped, then the pick goes in front.
        Object cacheObj = scanListCache.getAsObject("scan_list_name");
        List<PoiSearchAddressBean> recentList;
        if (cacheObj instanceof List) {
            recentList = (ArrayList) cacheObj;
        } else {
            recentList = new ArrayList<>();
        }
        PoiSearchAddressBean findBean = null;
        for (PoiSearchAddressBean poiSearchAddressBean : recentList) {
            // The picked bean's id is the receiver of equals, so it must be non-null. Stored
            // entries may have null ids.
            if (addressBean.getBaiduPoiId().equals(poiSearchAddressBean.getBaiduPoiId())) {
                findBean = poiSearchAddressBean;
                break;
            }
        }
        if (findBean != null) recentList.remove(findBean);
        if (recentList.size() >= 10) {
            recentList.remove(recentList.size() - 1);
        }
        recentList.add(0, addressBean);
        // The whole list is written back. recentPoiList is not touched, so the panel shows the
        // change the next time showSearchHistory runs.
        scanListCache.put( "scan_list_name", (ArrayList) recentList);
    }

    /**
     * 清除全部历史记录
     */
    private void clearSearchHistory() {
        scanListCache.remove( "scan_list_name");
    }

    /**
     * 清除某条历史记录
     */
    private void removeHistoryItem(int position) {
        // Indexes into the cached list, not recentPoiList. Both are in the same order after
        // showSearchHistory, so an adapter position matches. The cache is rewritten, then the
        // adapter gets the refreshed copy.
        Object cacheObj = scanListCache.getAsObject("scan_list_name");
        if (cacheObj instanceof ArrayList) {
            ArrayList arrayList = (ArrayList) cacheObj;
            if (!arrayList.isEmpty()) {
                arrayList.remove(position);
                scanListCache.put( "scan_list_name", arrayList);
                recentPoiList.clear();
                recentPoiList.addAll(arrayList);
                historyAdapter.setAddresses(recentPoiList);
            }
        }
    }

    private View createTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_layout_tab_title_text_view, null);
        TextView titleView = (TextView) view.findViewById(R.id.tab_item_textview);
        // The position must be within tabTitles, which has four entries, one per pager page.
        titleView.setText(tabTitles[position]);
        return view;
    }

    /**
     * Bold when selected, normal otherwise. The title is set again from the tab's own text each
     * time. Tabs without a custom view are left untouched.
     */
    private void updateTabStyle(XTabLayout.Tab tab, boolean selected) {
        if (selected) {
            if (tab.getCustomView() != null) {
                TextView titleView = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                titleView.setText(tab.getText());
            }
        } else {
            if (tab.getCustomView() != null) {
                TextView titleView = (TextView) tab.getCustomView().findViewById(R.id.tab_item_textview);
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                titleView.setText(tab.getText());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 696593 && data != null && !TextUtils.isEmpty(data.getStringExtra("city_name"))) {
            String city_name = data.getStringExtra("city_name");
            cityLat = data.getStringExtra("city_locLat");
            cityLng = data.getStringExtra("city_locLng");
            cityNameView.setText(city_name);
            // A name equal to the failure text means the picker had no location. The same
            // saved-location fallback as initData is used, and the label keeps showing the failure
            // text.
            if (TextUtils.equals(city_name, "定位失败")) {
                //读取本地保存的定位
                cityName = PreferenceUtil.getString("sn_poiId_name");
                cityLat = PreferenceUtil.getString("sn_locLat");
                cityLng = PreferenceUtil.getString("sn_locLng");
                if (TextUtils.isEmpty(cityName)) {//默认南京
                    cityName = "南京市";
                    cityLng = "118.892763";
                    cityLat = "32.084973";
                }
            } else {
                cityName = city_name;
            }
            poiCategory = "";
            // Sent before selecting tab 0. If another tab was selected, select() fires
            // onTabSelected, which clears poiCategory again and sends a second, identical query.
            // If tab 0 was already selected, only onTabReselected runs, so this is the only query.
            presenter.queryNearbyAddresses(cityName, poiCategory, cityLng, cityLat);
            XTabLayout.Tab firstTab = tabLayout.getTabAt(0);
            if (firstTab != null) firstTab.select();//选中全部——tab
            StatisticsTools.setClickEvent("130025004");
        }
    }
}
