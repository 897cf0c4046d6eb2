/*
 * Lets the user pick a delivery address. It shows nearby points of interest in four tabs, a
 * keyword search with its own result list, and a recent-search history. Every request goes through
 * executeNetTask, and onNetResult routes each reply by task class. The shared fields cityName,
 * cityLat and cityLng set the city for all requests; initData fills them from the intent, saved
 * preferences or a fixed default, and onActivityResult replaces them. searchType is set before
 * each nearby request and read again when the reply arrives, so it decides which tab page is
 * filled. Picking a search result fetches its detail, opens SmallShopActivity with the point's
 * fields and finishes.
 */
package com.mivaro.mobile.smallshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.adapter.AddressListAdapter;
import com.mivaro.mobile.smallshop.adapter.AddressPagerAdapter;
import com.mivaro.mobile.smallshop.adapter.PoiAddressHistoryAdapter;
import com.mivaro.mobile.smallshop.adapter.SearchPoiAdapter;
import com.mivaro.mobile.smallshop.base.ShopBaseActivity;
import com.mivaro.mobile.smallshop.task.NearbyPoiTask;
import com.mivaro.mobile.smallshop.task.PoiDetailTask;
import com.mivaro.mobile.smallshop.task.SearchPoiTask;
import com.mivaro.mobile.smallshop.fragment.SmallDeleteDialog;
import com.mivaro.mobile.smallshop.model.AllPoiInfoListBean;
import com.mivaro.mobile.smallshop.model.PoiBean;
import com.mivaro.mobile.smallshop.model.PoiInfoBeanList;
import com.mivaro.mobile.smallshop.model.PoiSearchAddressBean;
import com.mivaro.mobile.smallshop.model.SmallSearchPoiListBean;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.smallshop.util.LocalCacheStore;
import com.mivaro.mobile.smallshop.util.LocationHelper;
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
public class ChooseAddressActivity extends ShopBaseActivity implements View.OnClickListener {
    private LinearLayout chooseCityLayout;
    private TextView cityNameView;
    private TextView quitView;
    private ImageView deleteSearchView;
    private EditText searchEditText;

    private ViewPager viewPager;
    private XTabLayout tabLayout;
    private AddressPagerAdapter pagerAdapter;
    /**
     * Tab order matters: pages are added to pageViews in this same order, createTabView reads a
     * title by tab position, and onTabSelected maps positions 0 to 3 onto the searchType values
     * "", "enterprise", "house" and "education".
     */
    private String[] tabTitles = {"全部", "写字楼", "小区", "学校"};
    private View allPageView;
    private View enterprisePageView;
    private View housePageView;
    private View educationPageView;
    /**
     * Filled once in initData with the four inflated pages, in tab order, and handed to the pager
     * adapter.
     */
    private List<View> pageViews = new ArrayList<>();
    private RecyclerView allListView;
    private RecyclerView enterpriseListView;
    private RecyclerView houseListView;
    private RecyclerView educationListView;
    private RecyclerView searchResultView;
    /**
     * "" means the All tab. NearbyPoiTask sends it, and handleNearbyResult and showNearbyError
     * read it when the reply comes back to pick which page's list and no-data view to update.
     */
    private String searchType = "";
    /**
     * cityName, cityLng and cityLat go into every nearby, search and detail request; initData and
     * onActivityResult are the only writers.
     */
    private String cityName;
    private String cityLng;
    private String cityLat;
    /**
     * Only set from the "poi_city_poi_id" extra; stays null on the fallback path in initData. It
     * is passed to each new AddressListAdapter.
     */
    private String poiId;

    private RecyclerView historyListView;
    private LinearLayout allNoDataLayout;
    private LinearLayout enterpriseNoDataLayout;
    private LinearLayout houseNoDataLayout;
    private LinearLayout educationNoDataLayout;
    private LinearLayout searchNoDataView;
    private LinearLayout tabViewLayout;
    private LinearLayout searchResultLayout;
    private LinearLayout historyLayout;

    private SearchPoiAdapter searchPoiAdapter;
    private PoiAddressHistoryAdapter poiHistoryAdapter;
    private ImageView deleteHistoryView;
    /**
     * Opened in initData; the history list is stored in it as one object under the key
     * "scan_list_name".
     */
    private LocalCacheStore scanCache;
    /**
     * In-memory copy of the cached history that poiHistoryAdapter displays; loadHistory and
     * removeHistory rebuild it from the cache, while saveHistory writes only to the cache.
     */
    private List<PoiSearchAddressBean> historyList = new ArrayList<>();

    /**
     * Set only by the location callback, and read only as extras for the city chooser; null until
     * a successful fix arrives.
     */
    private String locatedCity;
    private String locatedLat;
    private String locatedLng;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run first; initData uses the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_choose_address);
        initViews();
        initData();
        setPageStatistics(getString(R.string.page_point_address));
    }

    private void initViews() {
        chooseCityLayout = findViewById(R.id.small_line_choose_city);
        cityNameView = findViewById(R.id.small_tv_city_name);
        quitView = findViewById(R.id.small_tv_quit_address);
        searchEditText = findViewById(R.id.small_search_address_content);
        deleteSearchView = findViewById(R.id.small_search_address_delete);
        viewPager = findViewById(R.id.small_address_view_pager);
        tabLayout = findViewById(R.id.tabLayout_small);
        // The four pages are inflated separately from one layout, so each has its own recycler and
        // no-data view with the same ids. That is why the lookups below go through each page view
        // and not through the activity.
        allPageView = LayoutInflater.from(this).inflate(R.layout.layout_address_list,null);
        enterprisePageView = LayoutInflater.from(this).inflate(R.layout.layout_address_list,null);
        housePageView = LayoutInflater.from(this).inflate(R.layout.layout_address_list,null);
        educationPageView = LayoutInflater.from(this).inflate(R.layout.layout_address_list,null);
        tabViewLayout = findViewById(R.id.line_small_tab_view);
        searchResultLayout = findViewById(R.id.line_small_search_poi_result);
        searchNoDataView = findViewById(R.id.small_search_no_data);
        allListView = allPageView.findViewById(R.id.recyclerView_small_address_view);
        enterpriseListView = enterprisePageView.findViewById(R.id.recyclerView_small_address_view);
        houseListView = housePageView.findViewById(R.id.recyclerView_small_address_view);
        educationListView = educationPageView.findViewById(R.id.recyclerView_small_address_view);
        allNoDataLayout = allPageView.findViewById(R.id.small_search_no_data);
        enterpriseNoDataLayout = enterprisePageView.findViewById(R.id.small_search_no_data);
        houseNoDataLayout = housePageView.findViewById(R.id.small_search_no_data);
        educationNoDataLayout = educationPageView.findViewById(R.id.small_search_no_data);
        searchResultView = findViewById(R.id.recycle_small_search_poi_result);
        historyListView = findViewById(R.id.recycle_small_search_poi_history);
        deleteHistoryView = findViewById(R.id.img_small_delete_history);
        historyLayout = findViewById(R.id.line_small_search_poi_history);

        chooseCityLayout.setOnClickListener(this);
        quitView.setOnClickListener(this);
        deleteHistoryView.setOnClickListener(this);
        deleteSearchView.setOnClickListener(this);
    }

    private void initData() {
        // Location starts before anything else, so a fix may already be stored when the user opens
        // the city chooser.
        initLocation();
        pageViews.add(allPageView);
        pageViews.add(enterprisePageView);
        pageViews.add(housePageView);
        pageViews.add(educationPageView);
        scanCache = LocalCacheStore.get(ChooseAddressActivity.this,
                "scan_list_name");
        pagerAdapter = new AddressPagerAdapter(pageViews, Arrays.asList(tabTitles));
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 keeps all four pages alive, so a page that was filled keeps its list when
        // the user switches away and back.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
        // Builds the tabs from the adapter's titles; initListeners walks these tabs, so it must
        // run after this call.
        tabLayout.setupWithViewPager(viewPager);

        searchPoiAdapter = new SearchPoiAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchResultView.setLayoutManager(layoutManager);
        searchResultView.setAdapter(searchPoiAdapter);
        // One divider drawable is shared by both decorations below.
        Drawable drawable = this.getResources().getDrawable(R.drawable.shape_divider_bg);
        // Both callbacks return 0 for every position, so every row reports the same group and view
        // type to the decoration.
        SmallDecoration decoration = new SmallDecoration(ChooseAddressActivity.this, drawable, new SmallDecoration.DecorationCallback() {
            @Override
            public int getGroupId(int position) {
                return 0;
            }

            @Override
            public int getItemViewType(int position) {
                return 0;
            }
        }, false);
        searchResultView.addItemDecoration(decoration);

        poiHistoryAdapter = new PoiAddressHistoryAdapter(this);
        LinearLayoutManager historyLayoutManager = new LinearLayoutManager(this);
        historyLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyListView.setLayoutManager(historyLayoutManager);
        historyListView.setAdapter(poiHistoryAdapter);
        historyListView.addItemDecoration(new SmallDecoration(ChooseAddressActivity.this, drawable, new SmallDecoration.DecorationCallback() {
            @Override
            public int getGroupId(int position) {
                return 0;
            }

            @Override
            public int getItemViewType(int position) {
                return 0;
            }
        }, false));

        // Must come after both adapters are created and the tabs exist, because it attaches
        // listeners to searchPoiAdapter and poiHistoryAdapter and sets custom views on each tab.
        initListeners();

        // If any of the three city extras is empty, the label shows "定位失败" and the city comes from
        // saved preferences. If no saved name exists, a fixed default city and coordinates are
        // used. For example, an intent with a name but an empty latitude takes this fallback path.
        if (TextUtils.isEmpty(getIntent().getStringExtra("poi_city_name"))
                || TextUtils.isEmpty(getIntent().getStringExtra("poi_city_locLat"))
                || TextUtils.isEmpty(getIntent().getStringExtra("poi_city_locLng"))) {
            cityNameView.setText("定位失败");
            cityName = PreferenceUtil.getString("sn_poiId_name");
            cityLat = PreferenceUtil.getString("sn_locLat");
            cityLng = PreferenceUtil.getString("sn_locLng");
            if (TextUtils.isEmpty(cityName)) {
                cityName = "南京市";
                cityLng = "118.892763";
                cityLat = "32.084973";
            }
        } else {
            cityName = getIntent().getStringExtra("poi_city_name");
            cityLng = getIntent().getStringExtra("poi_city_locLng");
            cityLat = getIntent().getStringExtra("poi_city_locLat");
            poiId = getIntent().getStringExtra("poi_city_poi_id");
            cityNameView.setText(cityName);
            requestNearbyPois();
        }
        // searchType is still "" here, so this fills the All page for whichever city was chosen
        // above.
        requestNearbyPois();
    }

    /**
     * The page name and layer 4 both get the same prefix plus title; layer 1 is a fixed value.
     */
    private void setPageStatistics(String title) {
        getPageStatisticsData().setPageName(getString(R.string.small_poi_address_statistics) + title);
        getPageStatisticsData().setLayer1("10010");
        getPageStatisticsData().setLayer4(getString(R.string.small_poi_address_statistics) + title);
    }

    private void initLocation() {
        // The helper is a shared instance. Stopping it before setting a new listener and starting
        // again makes sure this screen's listener gets the next fix.
        LocationHelper.getInstance(this).stop();
        LocationHelper mLocationHelper = LocationHelper.getInstance(this);
        mLocationHelper.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Only fixes with error code 0 are stored; a null or failed fix leaves the
                // previous located values unchanged.
                if (location != null) {
                    if (location.getErrorCode() == 0) {
                        locatedCity = location.getCity();
                        locatedLat = String.valueOf(location.getLatitude());
                        locatedLng = String.valueOf(location.getLongitude());
                    }
                }
            }
        });
        mLocationHelper.startLocation();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.small_line_choose_city) {
            // The chooser gets the last located city and coordinates, which may still be null. Its
            // reply is handled in onActivityResult under the same request code.
            Intent intent = new Intent(ChooseAddressActivity.this, ChooseCityActivity.class);
            // 定位城市
            intent.putExtra("city_name", locatedCity);
            // 城市经纬度
            intent.putExtra("city_locLng", locatedLng);
            intent.putExtra("city_locLat", locatedLat);
            startActivityForResult(intent, 696593);
            StatisticsTools.setClickEvent("130025001");
        } else if (viewId == R.id.small_search_address_delete) {
            // Clearing the text also fires afterTextChanged with an empty keyword, which shows the
            // tab view again.
            searchEditText.setText("");
            deleteSearchView.setVisibility(View.GONE);
            searchResultLayout.setVisibility(View.GONE);
        } else if (viewId == R.id.small_tv_quit_address) {
            StatisticsTools.setClickEvent("130025003");
            finish();
        } else if (viewId == R.id.img_small_delete_history) {
            // Asks to delete the whole history. On confirm, the cached list is removed and the
            // history panel is hidden.
            Bundle bundle = new Bundle();
            bundle.putString("delete_word",
                    "delete_all");
            SmallDeleteDialog deleteDialog = SmallDeleteDialog.show(
                    getFragmentManager(), bundle);
            deleteDialog
                    .setOnDeleteHistoryListener(new SmallDeleteDialog.OnDeleteHistoryListener() {
                        @Override
                        public void onDeleteAll() {
                            clearHistory();
                            historyLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onDeleteItem(int position) {

                        }
                    });
        }
    }

    private void initListeners() {
        int tabCount = tabLayout.getTabCount();
        // Each tab gets a custom text view so setTabSelected can switch its typeface.
        for (int i = 0; i < tabCount; i++) {
            XTabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(createTabView(i));
            }
        }
        // The listener is added below, so the tab that starts selected gets no callback; it is
        // made bold here and its click event is logged by hand.
        setTabSelected(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()), true);
        StatisticsTools.setClickEvent("130025004");
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // searchType must be set before requestNearbyPois, because the task sends it and
                // the reply handler reads it again to find the page to fill.
                setTabSelected(tab, true);
                if (tab.getPosition() == 0) {
                    searchType = "";
                    requestNearbyPois();
                    StatisticsTools.setClickEvent("130025004");
                } else if (tab.getPosition() == 1) {
                    searchType = "enterprise";
                    requestNearbyPois();
                    StatisticsTools.setClickEvent("130025005");
                } else if (tab.getPosition() == 2) {
                    searchType = "house";
                    requestNearbyPois();
                    StatisticsTools.setClickEvent("130025006");
                } else if (tab.getPosition() == 3) {
                    searchType = "education";
                    requestNearbyPois();
                    StatisticsTools.setClickEvent("130025007");
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                setTabSelected(tab, false);
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit hides the tabs. afterTextChanged brings them back only when the box
                // becomes blank.
                tabViewLayout.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change with non-blank text sends a new search, so typing "ab" sends one
                // search for "a" and then another for "ab".
                String keyword = s.toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    // Moves the cursor to the end, which matters when the text is set from code,
                    // as when a history row is tapped.
                    searchEditText.setSelection(s.length());
                    deleteSearchView.setVisibility(View.VISIBLE);
                    searchPois(keyword);
                } else {
                    deleteSearchView.setVisibility(View.GONE);
                    searchResultLayout.setVisibility(View.GONE);
                    tabViewLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing an empty box hides both the tabs and the search results and shows the
                // history in their place.
                if (hasFocus && TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                    searchResultLayout.setVisibility(View.GONE);
                    tabViewLayout.setVisibility(View.GONE);
                    StatisticsTools.setClickEvent("130025002");
                    loadHistory();
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // Only the Done action hides the keyboard. Returning false lets the
                        // default editor handling still run.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });

        searchPoiAdapter.setOnItemSelectListener(new SearchPoiAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position, PoiSearchAddressBean bean) {
                // Selecting a result does not navigate at once: the detail reply in
                // handlePoiDetailResult opens the shop screen. The entry is saved to history
                // first.
                requestPoiDetail(bean.getBaiduPoiId());
                saveHistory(bean);
            }
        });

        poiHistoryAdapter.setItemClickListener(new PoiAddressHistoryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, PoiSearchAddressBean bean) {
                // Filling the box fires the TextWatcher, which runs a search for the saved name.
                searchEditText.setText(bean.getOutPoiName());
            }
        });

        poiHistoryAdapter.setItemLongClickListener(new PoiAddressHistoryAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, PoiSearchAddressBean bean) {
                Bundle bundle = new Bundle();
                bundle.putString("delete_word",
                        "delete_item");
                // The row position goes into the dialog arguments, and the dialog hands it back to
                // onDeleteItem, which removes that index from the cache.
                bundle.putInt("delete_position", position);
                SmallDeleteDialog deleteDialog = SmallDeleteDialog.show(
                        getFragmentManager(), bundle);
                deleteDialog
                        .setOnDeleteHistoryListener(new SmallDeleteDialog.OnDeleteHistoryListener() {
                            @Override
                            public void onDeleteAll() {

                            }

                            @Override
                            public void onDeleteItem(int position) {
                                removeHistory(position);
                            }
                        });
            }
        });
    }

    private void requestNearbyPois() {
        executeNetTask(new NearbyPoiTask(cityName, searchType, cityLng, cityLat));
    }

    private void searchPois(String keyword) {
        SearchPoiTask task = new SearchPoiTask(keyword, cityLng, cityLat, cityName);
        // The loading type is set only for keyword searches; the nearby and detail tasks keep
        // their default.
        task.setLoadingType(0);
        executeNetTask(task);
    }

    private void requestPoiDetail(String gdPoiId) {
        executeNetTask(new PoiDetailTask(cityName, gdPoiId));
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // The base handler runs first. Replies that arrive while the activity is finishing are
        // then dropped, so no views are touched or screens started.
        super.onNetResult(task, result);
        if (isFinishing()) {
            return;
        }

        if (task instanceof NearbyPoiTask) {
            handleNearbyResult(task, result);
        } else if (task instanceof SearchPoiTask) {
            handleSearchResult(result);
        } else if (task instanceof PoiDetailTask) {
            handlePoiDetailResult(task, result);
        }
    }

    private void handleNearbyResult(SuningJsonTask task, SuningNetResult result) {
        // A failed or empty reply is reported here under a general tag, then reported again by
        // showNearbyError under a tag for the tab. A successful reply with an empty list skips
        // these first reports and only reaches showNearbyError.
        if (!result.isSuccess()) {
            BusiExceptionUtil.reportBusiExceptionForClass(ChooseAddressActivity.class, task.getUrl(),
                    "tk_small_getcitynearby_fail",
                    "首页便民商店_全部-写字楼-小区-学校_失败");
        } else if (result.getData() == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(ChooseAddressActivity.class, task.getUrl(),
                    "tk_small_getcitynearby_data_space",
                    "首页便民商店_全部-写字楼-小区-学校_无数据");
        }

        if (result.isSuccess() && result.getData() != null) {
            AllPoiInfoListBean allPoiInfoListBean = (AllPoiInfoListBean) result.getData();
            if (allPoiInfoListBean.poiInfoAddressBeanList != null && !allPoiInfoListBean.poiInfoAddressBeanList.isEmpty()) {
                if (TextUtils.equals(searchType, "")) {
                    // Each reply builds a new adapter for the page, carrying poiId; showPoiList
                    // swaps it in.
                    AddressListAdapter allListAdapter = new AddressListAdapter(ChooseAddressActivity.this, poiId);
                    allNoDataLayout.setVisibility(View.GONE);
                    showPoiList(allListView, allListAdapter, allPoiInfoListBean.poiInfoAddressBeanList);
                    allListView.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(searchType, "enterprise")) {
                    AddressListAdapter enterpriseListAdapter = new AddressListAdapter(ChooseAddressActivity.this, poiId);
                    enterpriseNoDataLayout.setVisibility(View.GONE);
                    showPoiList(enterpriseListView, enterpriseListAdapter, allPoiInfoListBean.poiInfoAddressBeanList);
                    enterpriseListView.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(searchType, "house")) {
                    AddressListAdapter houseListAdapter = new AddressListAdapter(ChooseAddressActivity.this, poiId);
                    houseNoDataLayout.setVisibility(View.GONE);
                    showPoiList(houseListView, houseListAdapter, allPoiInfoListBean.poiInfoAddressBeanList);
                    houseListView.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(searchType, "education")) {
                    AddressListAdapter educationListAdapter = new AddressListAdapter(ChooseAddressActivity.this, poiId);
                    educationNoDataLayout.setVisibility(View.GONE);
                    showPoiList(educationListView, educationListAdapter, allPoiInfoListBean.poiInfoAddressBeanList);
                    educationListView.setVisibility(View.VISIBLE);
                }
            } else {
                showNearbyError(task);
            }
        } else {
            showNearbyError(task);
        }
    }

    /**
     * Shows the no-data view and hides the list, only for the page that matches the current
     * searchType.
     */
    private void showNearbyError(SuningJsonTask task) {
        if (TextUtils.equals(searchType, "")) {
            allNoDataLayout.setVisibility(View.VISIBLE);
            allListView.setVisibility(View.GONE);
            BusiExceptionUtil.reportBusiExceptionForClass(ChooseAddressActivity.class, task.getUrl(), "tuike-getAddress-1002",
                    "选择地址-搜索全部兴趣点失败");
        } else if (TextUtils.equals(searchType, "enterprise")) {
            enterpriseNoDataLayout.setVisibility(View.VISIBLE);
            enterpriseListView.setVisibility(View.GONE);
            BusiExceptionUtil.reportBusiExceptionForClass(ChooseAddressActivity.class, task.getUrl(), "tuike-getAddress-1003",
                    "选择地址-搜索写字楼兴趣点失败");
        } else if (TextUtils.equals(searchType, "house")) {
            houseNoDataLayout.setVisibility(View.VISIBLE);
            houseListView.setVisibility(View.GONE);
            BusiExceptionUtil.reportBusiExceptionForClass(ChooseAddressActivity.class, task.getUrl(), "tuike-getAddress-1004",
                    "选择地址-搜索小区兴趣点失败");
        } else if (TextUtils.equals(searchType, "education")) {
            educationNoDataLayout.setVisibility(View.VISIBLE);
            educationListView.setVisibility(View.GONE);
            BusiExceptionUtil.reportBusiExceptionForClass(ChooseAddressActivity.class, task.getUrl(), "tuike-getAddress-1005",
                    "选择地址-搜索学校兴趣点失败");
        }
    }

    private void showPoiList(RecyclerView recyclerView, AddressListAdapter listAdapter, List<PoiBean> dataList) {
        // Must be read before setAdapter below. Decorations pile up on a RecyclerView, so the
        // divider is added only on the first fill, and later refills reuse it.
        boolean firstFill = recyclerView.getAdapter() == null;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(listAdapter);
        Drawable drawable = ChooseAddressActivity.this.getResources().getDrawable(R.drawable.shape_divider_bg);
        SmallDecoration decoration = new SmallDecoration(ChooseAddressActivity.this, drawable, new SmallDecoration.DecorationCallback() {
            @Override
            public int getGroupId(int position) {
                return 0;
            }

            @Override
            public int getItemViewType(int position) {
                return 0;
            }
        }, false);
        if (firstFill) {
            recyclerView.addItemDecoration(decoration);
        }
        // The data goes in after the adapter is attached, so the list draws from the new adapter.
        listAdapter.setAddresses(dataList);
    }

    private void handlePoiDetailResult(SuningJsonTask task, SuningNetResult result) {
        if (result.isSuccess() && result.getData() != null) {
            PoiInfoBeanList poiInfoBeanList = (PoiInfoBeanList) result.getData();
            // The detail field holds one PoiBean, not a list. Its six values go to
            // SmallShopActivity, and this screen then finishes so back does not return here.
            if (poiInfoBeanList.poiInfoBeanList != null) {
                PoiBean poiInfoBean = poiInfoBeanList.poiInfoBeanList;
                Intent intent = new Intent(ChooseAddressActivity.this, SmallShopActivity.class);
                intent.putExtra("shop_poiId", poiInfoBean.getPoiId());
                intent.putExtra("shop_poiId_name", poiInfoBean.getPoiName());
                intent.putExtra("shop_cityCode", poiInfoBean.getCityCode());
                intent.putExtra("shop_locLat", poiInfoBean.getLocLat());
                intent.putExtra("shop_locLng", poiInfoBean.getLocLng());
                intent.putExtra("shop_pg_districtCode", poiInfoBean.getDistrictCode());
                startActivity(intent);
                ChooseAddressActivity.this.finish();
            } else {
                // Both failure branches report the same tag, and the user stays on this screen
                // with no visible change.
                BusiExceptionUtil.reportBusiExceptionForClass(ChooseAddressActivity.class, task.getUrl(), "tuike-getAddress-1006",
                        "选择地址-高德转小店兴趣点失败");
            }
        } else {
            BusiExceptionUtil.reportBusiExceptionForClass(ChooseAddressActivity.class, task.getUrl(), "tuike-getAddress-1006",
                    "选择地址-高德转小店兴趣点失败");
        }
    }

    private void handleSearchResult(SuningNetResult result) {
        // A failed or null reply changes nothing on screen.
        if (result.isSuccess() && result.getData() != null) {
            SmallSearchPoiListBean listAddressBean = (SmallSearchPoiListBean) result.getData();
            if (listAddressBean.poiInfoBeanList != null && !listAddressBean.poiInfoBeanList.isEmpty()) {
                searchPoiAdapter.setAddresses(listAddressBean.poiInfoBeanList);
                searchNoDataView.setVisibility(View.GONE);
                // Replies can arrive after the user has cleared the box. The adapter still gets
                // the data, but the results panel is not reopened over the tabs.
                if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                    return;
                }
                searchResultLayout.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.GONE);
            } else {
                searchNoDataView.setVisibility(View.VISIBLE);
                searchResultLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
            }
        }
    }

    private void loadHistory() {
        // Clearing first keeps repeated focus events from appending the same entries again.
        historyList.clear();
        Object historyObject = scanCache.getAsObject("scan_list_name");
        // The cache returns a plain Object, so the type is checked before the unchecked cast;
        // anything else is treated as no history.
        if (historyObject instanceof ArrayList<?>) {
            ArrayList<PoiSearchAddressBean> history = (ArrayList<PoiSearchAddressBean>) historyObject;
            if (!history.isEmpty()) {
                historyList.addAll(history);
                poiHistoryAdapter.setAddresses(historyList);
                historyLayout.setVisibility(View.VISIBLE);
                poiHistoryAdapter.notifyDataSetChanged();
                return;
            }
        }
        historyLayout.setVisibility(View.GONE);
    }

    private void saveHistory(PoiSearchAddressBean bean) {
        // historyList here is a local that shadows the field, so the displayed list is not updated
        // until the next loadHistory.
        Object historyObject = scanCache.getAsObject("scan_list_name");
        ArrayList<PoiSearchAddressBean> historyList = null;
        if (historyObject instanceof List<?>) {
            historyList = (ArrayList<PoiSearchAddressBean>) historyObject;
        } else {
            historyList = new ArrayList<>();
        }
        PoiSearchAddressBean searchAddressBean = null;
        // Entries are matched by getBaiduPoiId. A match is removed so that re-adding it moves it
        // to the front instead of duplicating it.
        for (PoiSearchAddressBean addressBean : historyList) {
            if (bean.getBaiduPoiId().equals(addressBean.getBaiduPoiId())) {
                searchAddressBean = addressBean;
                break;
            }
        }
        if (searchAddressBean != null) {
            historyList.remove(searchAddressBean);
        }
        // Caps the list at 10, newest first. With 10 entries and a new id, the oldest (last) one
        // is dropped and the new one goes to index 0, leaving 10. If the id was already present,
        // its removal leaves 9, so nothing more is dropped.
        if (historyList.size() >= 10) {
            historyList.remove(historyList.size() - 1);
        }
        historyList.add(0, bean);
        scanCache.put("scan_list_name", historyList);
    }

    private void clearHistory() {
        // Only the cache entry is removed; the in-memory historyList and the adapter keep their
        // rows until the next loadHistory.
        scanCache.remove("scan_list_name");
    }

    private void removeHistory(int index) {
        Object historyObject = scanCache.getAsObject("scan_list_name");
        // The index is a position in the displayed list. That list mirrors the cached order from
        // loadHistory, so the same index removes the same entry here.
        if (historyObject instanceof ArrayList<?>) {
            ArrayList<PoiSearchAddressBean> history = (ArrayList<PoiSearchAddressBean>) historyObject;
            if (!history.isEmpty()) {
                history.remove(index);
                scanCache.put("scan_list_name", history);
                // After the cache is rewritten, the displayed list is rebuilt from it so both stay
                // in the same order.
                historyList.clear();
                historyList.addAll(history);
                poiHistoryAdapter.setAddresses(historyList);
            }
        }
    }

    private View createTabView(int position) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.item_layout_tab_title_text_view, null);
        TextView tabTextView = tabView.findViewById(R.id.tab_item_textview);
        // position indexes tabTitles, so it must be between 0 and 3.
        tabTextView.setText(tabTitles[position]);
        return tabView;
    }

    /**
     * Only the typeface changes, bold for selected and normal otherwise; the text is reset from
     * the tab's own title. Tabs without a custom view are left alone.
     */
    private void setTabSelected(XTabLayout.Tab tab, boolean isSelected) {
        if (isSelected) {
            if (tab.getCustomView() != null) {
                TextView textView = tab.getCustomView().findViewById(R.id.tab_item_textview);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setText(tab.getText());
            }
        } else {
            if (tab.getCustomView() != null) {
                TextView textView = tab.getCustomView().findViewById(R.id.tab_item_textview);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView.setText(tab.getText());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to the request code sent from onClick that carry a non-empty city_name are
        // accepted. The chooser may return "定位失败", which falls back exactly as in
        // initData.
        if (requestCode == 696593 && data != null && !TextUtils.isEmpty(data.getStringExtra("city_name"))) {
            String locCity = data.getStringExtra("city_name");
            // Latitude and longitude are taken from the reply first; the fallback branch below
            // replaces them when the chooser returns "定位失败".
            cityLat = data.getStringExtra("city_locLat");
            cityLng = data.getStringExtra("city_locLng");
            cityNameView.setText(locCity);
            if (TextUtils.equals(locCity, "定位失败")) {
                cityName = PreferenceUtil.getString("sn_poiId_name");
                cityLat = PreferenceUtil.getString("sn_locLat");
                cityLng = PreferenceUtil.getString("sn_locLng");
                if (TextUtils.isEmpty(cityName)) {
                    cityName = "南京市";
                    cityLng = "118.892763";
                    cityLat = "32.084973";
                }
            } else {
                cityName = locCity;
            }
            // Returns to the All tab. searchType is cleared before the request so the reply fills
            // the All page, and tab 0 is then selected so the tab strip matches that page.
            searchType = "";
            requestNearbyPois();
            XTabLayout.Tab tabAt = tabLayout.getTabAt(0);
            if (tabAt != null) {
                tabAt.select();
            }
            StatisticsTools.setClickEvent("130025004");
        }
    }
}
