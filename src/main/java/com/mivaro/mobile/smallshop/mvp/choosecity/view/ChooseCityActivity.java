/*
 * Lets the user pick a city and hands its name, longitude and latitude back to the calling screen
 * as activity result extras. onCreate binds the views and places the located city, the hot-city
 * grid and their labels in a header of the full city list; initData then wires the adapters and
 * listeners and asks the presenter for the cities. onCityListResult fills the hot-city grid and
 * flattens the grouped cities into cityList, which search and the clear actions reuse as the full
 * list. Typing filters cityList by name or pinyin prefix and hides the header sections, and
 * clearing the text restores them. Taps on the current city, a hot city or a list row lead to
 * returnSelectedCity, which sets the result and finishes.
 */
package com.mivaro.mobile.smallshop.mvp.choosecity.view;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.activity.ChooseAddressActivity;
import com.mivaro.mobile.smallshop.adapter.HotCityAdapter;
import com.mivaro.mobile.smallshop.adapter.CityListAdapter;
import com.mivaro.mobile.smallshop.base.ShopBaseActivity;
import com.mivaro.mobile.smallshop.model.CityInfoBean;
import com.mivaro.mobile.smallshop.model.SmallAllListBean;
import com.mivaro.mobile.smallshop.mvp.choosecity.presenter.IChooseCityPresenter;
import com.mivaro.mobile.smallshop.mvp.choosecity.presenter.ChooseCityPresenter;
import com.mivaro.mobile.smallshop.util.CharacterParser;
import com.mivaro.mobile.smallshop.util.PinyinComparator;
import com.mivaro.mobile.smallshop.util.DisplayUtil;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.smallshop.util.CommonUtil;
import com.mivaro.mobile.smallshop.widget.SideBar;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市
 */
public class ChooseCityActivity extends ShopBaseActivity implements View.OnClickListener, IChooseCityView {
    /**
     * Passed to each PatchProxy.proxy call in this class; a method skips its own body whenever
     * that call reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ListView allCityListView;
    private TextView currentCityView, currentCityLabel, hotCityTitle, dialogTextView;
    /** 搜索框*/
    private EditText searchEditText;
    /** 搜索框后面的删除按钮*/
    private ImageView searchDeleteButton;
    /** 退出搜索*/
    private TextView searchQuitView;
    /** 热门城市Rv*/
    private RecyclerView hotCityRecycler;
    /** 热门城市的布局*/
    private LinearLayout hotCityLayout;
    /** 搜索无结果时的显示*/
    private LinearLayout noDataLayout;
    private RelativeLayout allCityLayout;
    private SideBar sideBar;

    /** 当前城市，经纬度*/
    private String cityName, cityLat, cityLng;

    /** 每行显示热门城市的数量*/
    private static int columnCount = 3;

    /** 城市列表头部View*/
    private View headerView;

    private HotCityAdapter hotCityAdapter;
    private CityListAdapter cityAdapter;

    /** 城市列表*/
    private List<CityInfoBean> cityList = new ArrayList<>();

    /** 汉字拼音*/
    private CharacterParser characterParser;
    /**
     * Only search results are sorted with this; the full list goes to the adapter in the order the
     * server sent it.
     */
    private PinyinComparator pinyinComparator;

    /*---------------MVP格式---------------*/
    IChooseCityPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21744, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call below.
        setContentView(R.layout.activity_small_choose_city);
        /* start presenter */
        presenter = new ChooseCityPresenter(this);

        searchEditText = (EditText) findViewById(R.id.small_search_city_content);
        searchQuitView = (TextView) findViewById(R.id.tv_small_choose_city_search_quit);
        searchDeleteButton = (ImageView) findViewById(R.id.small_search_city_delete);
        noDataLayout = (LinearLayout) findViewById(R.id.small_search_no_data);

        // Inflated without a parent. It becomes a non-selectable ListView header in
        // initData, so list positions count it as row 0.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_small_hot_city, null);
        // Header views are looked up on headerView rather than the activity, because the header is
        // not attached to the window yet.
        currentCityView = (TextView) headerView.findViewById(R.id.tv_small_current_city);
        currentCityLabel = (TextView) headerView.findViewById(R.id.tv_small_choose_city_current);
        hotCityLayout = (LinearLayout) headerView.findViewById(R.id.line_small_city_hot);
        hotCityTitle = (TextView) (headerView).findViewById(R.id.tv_small_city_hot);
        hotCityRecycler = (RecyclerView) headerView.findViewById(R.id.recycle_small_hot_city_list);
        allCityListView = (ListView) findViewById(R.id.small_all_city_list);

        dialogTextView = (TextView) findViewById(R.id.tv_small_city_dialog);
        sideBar = (SideBar) findViewById(R.id.bar_small_city);
        allCityLayout = (RelativeLayout) findViewById(R.id.small_relative_all_city);

        // Only these three views get click handlers here; hot-city and list-row taps are wired in
        // initListeners.
        currentCityView.setOnClickListener(this);
        searchDeleteButton.setOnClickListener(this);
        searchQuitView.setOnClickListener(this);

        // Runs after every view is bound, because it fills those views and then starts the request
        // whose callback uses the adapters.
        initData();
        // 页面统计
        setPageStatistics(getString(R.string.page_point_city));
    }

    /** 页面统计*/
    private void setPageStatistics(String childTitle) {
        if (PatchProxy.proxy(new Object[]{childTitle}, this, changeQuickRedirect, false, 21745, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Page name and layer4 get the same string: the choose-city prefix followed by childTitle.
        getPageStatisticsData().setPageName(getString(R.string.small_choose_city_statistics) + childTitle);
        getPageStatisticsData().setLayer1("10010");
        getPageStatisticsData().setLayer4(getString(R.string.small_choose_city_statistics) + childTitle);
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21746, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Read with the same extra keys that returnSelectedCity writes, so the result of one pick
        // can be passed straight back in.
        cityName = getIntent().getStringExtra("city_name");
        cityLng = getIntent().getStringExtra("city_locLng");
        cityLat = getIntent().getStringExtra("city_locLat");
        // A missing or empty name shows the failure text, and onClick compares against that text
        // to ignore taps on the current city.
        if(!TextUtils.isEmpty(cityName)) {
            currentCityView.setText(cityName);
        }else {
            // 城市定位失败
            currentCityView.setText(getString(R.string.smallshop_seek_failed));
        }

        // 构造适配器
        hotCityAdapter = new HotCityAdapter();
        // GridLayoutManager，指定3列
        GridLayoutManager layoutManager=new GridLayoutManager(this, columnCount);
        // With 3 columns, 7 hot cities are laid out in rows of 3, 3 and 1.
        hotCityRecycler.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (PatchProxy.proxy(new Object[]{outRect, new Integer(itemPosition), parent}, this, changeQuickRedirect, false, 21753, new Class[]{Rect.class, int.class, RecyclerView.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Every item gets a 10dp gap above and to its left; no right or bottom offset is
                // added.
                outRect.top = DisplayUtil.dip2px(ChooseCityActivity.this, 10.0F);
                outRect.left = DisplayUtil.dip2px(ChooseCityActivity.this, 10.0F);
            }
        };
        hotCityRecycler.addItemDecoration(itemDecoration);
        hotCityRecycler.setAdapter(hotCityAdapter);

        pinyinComparator = new PinyinComparator();
        characterParser = CharacterParser.getInstance();
        // 城市列表
        cityAdapter = new CityListAdapter(this);
        allCityListView.setAdapter(cityAdapter);
        allCityListView.addHeaderView(headerView, null, false);
        initListeners();

        // Sent last, once both adapters exist, because onCityListResult writes into them.
        presenter.requestCityList();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21747, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_small_choose_city_search_quit) {
            // 埋点
            StatisticsTools.setClickEvent("130026002");
            // 退出选择City页面
            finish();
        } else if (id == R.id.tv_small_current_city) {
            // Tapping only returns the city when the displayed text, trimmed, differs from the
            // location-failure text, so a failed lookup cannot be sent back as a city.
            if (!TextUtils.equals(currentCityView.getText().toString().trim(), getString(R.string.smallshop_seek_failed))) {
                // 选择当前市后，退出选择City页面
                returnSelectedCity(cityName, cityLng, cityLat);
            }
        } else if (id == R.id.small_search_city_delete) {
            // 删除搜索框中的文本，并显示所有的城市
            searchEditText.setText("");
            // setText("") above already fires afterTextChanged with empty text, which restores the
            // header sections and the full list; these lines repeat part of that work.
            searchDeleteButton.setVisibility(View.GONE);
            // The list is null after onDestroy and empty until the first city result arrives; in
            // both cases the list view is left as it is.
            if (cityList != null && !cityList.isEmpty()) {
                cityAdapter.setCities(cityList);
                noDataLayout.setVisibility(View.GONE);
                allCityLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /** 设置侧边栏、搜索框及列表的监听*/
    private void initListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21748, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetter(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 21754, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 字母在城市列表上的位置
                int position = cityAdapter.getPositionForSection(s.charAt(0));
                // getPositionForSection returns -1 when no city starts with that letter, and the
                // list is not moved then.
                if (position != -1) {
                    allCityListView.setSelection(position);
                }

            }
        });
        // 触摸字母时显示提示的TextView
        sideBar.setLetterHint(dialogTextView);

        // 添加搜索框文本变化的监听器
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 21755, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Trimming makes whitespace-only text count as empty, so it restores the full list
                // instead of searching.
                String filterStr = s.toString().trim();
                if (!TextUtils.isEmpty(filterStr)) {
                    // 搜索框中有内容
                    // 调用filterCities方法过滤城市
                    filterCities(filterStr);
                    // 搜索结果隐藏当前城市、热门城市
                    searchDeleteButton.setVisibility(View.VISIBLE); // 删除按钮显示
                } else {
                    // 显示热门城市、当前城市
                    currentCityLabel.setVisibility(View.VISIBLE);
                    hotCityLayout.setVisibility(View.VISIBLE);
                    hotCityTitle.setVisibility(View.VISIBLE);
                    hotCityRecycler.setVisibility(View.VISIBLE);
                    // 隐藏删除按钮
                    searchDeleteButton.setVisibility(View.GONE);

                    // Before the city result arrives, only the header sections come back and the
                    // list view is left unchanged.
                    if (cityList != null && !cityList.isEmpty()) {
                        cityAdapter.setCities(cityList);
                        noDataLayout.setVisibility(View.GONE);
                        allCityLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // soft input focus change event
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21756, new Class[]{View.class, boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only gaining focus is recorded; losing focus does nothing.
                if (hasFocus) {
                    // 获得搜索焦点
                    StatisticsTools.setClickEvent("130026001");
                }
            }
        });

        // addListener
        hotCityAdapter.setOnItemClickListener(new HotCityAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, CityInfoBean cityInfoBean) {
                if (PatchProxy.proxy(new Object[]{new Integer(position), cityInfoBean}, this, changeQuickRedirect, false, 21757, new Class[]{int.class, CityInfoBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                returnSelectedCity(cityInfoBean.getArsName(), cityInfoBean.getArsLng(), cityInfoBean.getArsLat());
                // The statistics index is the grid position plus 3, so the first hot city sends 3.
                StatisticsTools.setClickEvent(CommonUtil.buildStatisticsCode("130026", position + 3));
            }
        });
        allCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 21758, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The item is read through the list's own adapter rather than cityAdapter, so the
                // list resolves a position that counts the header row.
                CityInfoBean cityInfo = (CityInfoBean) adapterView.getAdapter().getItem(position);
                returnSelectedCity(cityInfo.getArsName(), cityInfo.getArsLng(), cityInfo.getArsLat());
            }
        });
    }

    /**
     * 请求获取城市列表, 数据回调
     * @param suningJsonTask
     * @param result
     */
    @Override
    public void onCityListResult(SuningJsonTask suningJsonTask, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{suningJsonTask, result}, this, changeQuickRedirect, false, 21749, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both a failed request and a successful one without data go to the error report in the
        // else branch.
        if (result.isSuccess() && result.getData() != null) {
            SmallAllListBean listBean = (SmallAllListBean) result.getData();

            // Hot cities are replaced only by a non-empty list, so an empty one keeps whatever the
            // grid showed before.
            if (listBean.hotCityList != null && !listBean.hotCityList.isEmpty()) {
                hotCityAdapter.setCities(listBean.hotCityList);
            }

            if (listBean.cityList != null && !listBean.cityList.isEmpty()) {
                // Each group holds its own cityList; for example, groups of 3 and 2 cities give 5
                // entries in one flat list, in group order.
                int group = listBean.cityList.size();
                List<CityInfoBean> groupList = new ArrayList();
                for (int j = 0; j < group; j ++) {
                    groupList.addAll(listBean.cityList.get(j).cityList);
                }
                // Clearing before adding means a repeated callback replaces the list rather than
                // appending, and the same list object stays shared with search and the clear
                // actions.
                cityList.clear();
                cityList.addAll(groupList);
                cityAdapter.setCities(cityList);
            } else {
                // An empty city list is reported with the same code and message as a failed
                // request.
                BusiExceptionUtil.reportBusiExceptionForClass(ChooseCityActivity.class, suningJsonTask.getUrl(), "tuike-getAddress-1007", "\u9009\u62e9\u5730\u5740-\u83b7\u53d6\u57ce\u5e02\u5217\u8868\u5931\u8d25");
            }
        } else {
            BusiExceptionUtil.reportBusiExceptionForClass(ChooseCityActivity.class, suningJsonTask.getUrl(), "tuike-getAddress-1007", "\u9009\u62e9\u5730\u5740-\u83b7\u53d6\u57ce\u5e02\u5217\u8868\u5931\u8d25");
        }
    }

    /**
     * 根据输入框中的值来过滤城市(匹配城市名或城市的拼音)
     * @param filterStr 搜索框的string
     */
    private void filterCities(String filterStr) {
        if (PatchProxy.proxy(new Object[]{filterStr}, this, changeQuickRedirect, false, 21750, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A fresh list on each call, so cityList itself is never changed by searching.
        List<CityInfoBean> filterCityList = new ArrayList<>();
        for (CityInfoBean cityInfo : cityList) {
            // Null entries and cities with no name are skipped.
            String name = cityInfo==null?"":cityInfo.getArsName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            // 拼音与小写的搜索内容比较
            if (name.contains(filterStr) || characterParser.getSpelling(name).startsWith(filterStr.toLowerCase())) {
                filterCityList.add(cityInfo);
            }
        }
        // 按照名字首字母排序
        Collections.sort(filterCityList, pinyinComparator);
        // With no match the adapter keeps its previous cities, but that list is hidden behind the
        // no-data layout.
        if (filterCityList.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            allCityLayout.setVisibility(View.GONE);
        } else {
            cityAdapter.setCities(filterCityList);
            noDataLayout.setVisibility(View.GONE);
            allCityLayout.setVisibility(View.VISIBLE);
        }
        // 隐藏'当前城市'、'热门城市'
        currentCityLabel.setVisibility(View.GONE);
        hotCityLayout.setVisibility(View.GONE);
        hotCityTitle.setVisibility(View.GONE);
        hotCityRecycler.setVisibility(View.GONE);
    }

    /**
     * 返回选择的城市，然后退出窗口
     * @param name 城市名字
     * @param lng 城市经度
     * @param lat 城市纬度
     */
    private void returnSelectedCity(String name, String lng, String lat) {
        if (PatchProxy.proxy(new Object[]{name, lng, lat}, this, changeQuickRedirect, false, 21751, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The extras use the same keys initData reads, so the caller gets name, latitude and
        // longitude under its own input names.
        Intent intent = new Intent(this, ChooseAddressActivity.class);
        intent.putExtra("city_name", name);
        intent.putExtra("city_locLat", lat);
        intent.putExtra("city_locLng", lng);
        // The caller recognises a pick by this result code rather than by RESULT_OK, so both sides
        // have to use the same value.
        setResult(696593, intent);

        finish();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21752, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Cleared and set to null; the click and text handlers check for null before using the
        // list again.
        if (cityList != null) {
            cityList.clear();
            cityList = null;
        }
    }
}
