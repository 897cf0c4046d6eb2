/*
 * Lets the user pick a city and returns it to the caller as the activity result. onCreate binds
 * the views and starts a city-list network task, and onNetResult passes that task's data to
 * showCityList, which stores the cities and provinces, builds the list adapter and fills the
 * letter index bar. Each edit in the search box runs filterCities, which switches between the full
 * list, search results and an empty-search view. Every way of picking a city ends in selectCity,
 * while the cancel button closes the screen with no result.
 */
package com.mivaro.mobile.microshop.address.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.address.adapter.PoiCityListAdapter;
import com.mivaro.mobile.microshop.address.adapter.PoiCitySearchAdapter;
import com.mivaro.mobile.microshop.address.helper.PoiCityFilter;
import com.mivaro.mobile.microshop.address.helper.PoiCityHistoryHelper;
import com.mivaro.mobile.microshop.address.model.PoiCityData;
import com.mivaro.mobile.microshop.address.model.PoiCityModel;
import com.mivaro.mobile.microshop.address.model.PoiProvinceModel;
import com.mivaro.mobile.microshop.address.model.PoiSearchResult;
import com.mivaro.mobile.microshop.address.task.CityListTask;
import com.mivaro.mobile.microshop.address.util.PoiAddressUtil;
import com.mivaro.mobile.microshop.address.util.PoiCityDataUtil;
import com.mivaro.mobile.microshop.address.widget.ClearEditText;
import com.mivaro.mobile.microshop.address.widget.LetterIndexBar;
import com.mivaro.service.ebuy.service.location.localization.EBuyLocation;
import com.mivaro.service.ebuy.service.statistics.StatisticsData;

import java.util.List;

public class PoiCitySelectActivity extends SuningBaseActivity {

    private RelativeLayout cityListLayout;
    private RelativeLayout searchListLayout;
    private ListView cityListView;
    private ExpandableListView searchResultView;
    private LetterIndexBar letterIndexBar;
    private ClearEditText searchInput;
    private TextView searchCancel;
    private RelativeLayout searchEmptyLayout;
    private LinearLayout cityListEmptyLayout;

    private PoiCityListAdapter cityListAdapter;
    private PoiCitySearchAdapter searchAdapter;
    /**
     * Set only when a non-empty city list arrives and null until then. It feeds both the search
     * filter and location matching.
     */
    private List<PoiCityModel> cities;
    private List<PoiProvinceModel> provinces;

    /**
     * Only responses for the task id set in requestCityList are handled. A failed request takes
     * the same path as an empty result and shows the empty layout.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (task.getId() == 20200210) {
            if (result.isSuccess()) {
                showCityList((PoiCityData) result.getData());
            } else {
                showCityList(null);
            }
        }
    }

    /**
     * Filtering runs on every text change, deletions included, so clearing the field brings back
     * the full list.
     */
    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            filterCities(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Switches between three states. An empty keyword shows only the full list. Matches show the
     * search list with a fresh adapter that is given the keyword. No matches hide the search list
     * and show the empty-search layout with the full list.
     */
    private void filterCities(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            searchEmptyLayout.setVisibility(View.GONE);
            searchListLayout.setVisibility(View.GONE);
            cityListLayout.setVisibility(View.VISIBLE);
            return;
        }
        PoiSearchResult result = PoiCityFilter.filter(keyword, cities, provinces);
        if (PoiCityDataUtil.hasAnyCity(result)) {
            searchEmptyLayout.setVisibility(View.GONE);
            searchListLayout.setVisibility(View.VISIBLE);

            // A new adapter is built on every change rather than updated, and the click listeners
            // read the searchAdapter field at click time, so they always use the current results.
            searchAdapter = new PoiCitySearchAdapter(this, result);
            searchAdapter.setKeyword(keyword);
            searchResultView.setAdapter(searchAdapter);
        } else {
            searchListLayout.setVisibility(View.GONE);
            searchEmptyLayout.setVisibility(View.VISIBLE);
            cityListLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poiaddress_city_index_select);
        initViews();
        requestCityList();
    }

    private void initViews() {
        cityListLayout = findViewById(R.id.layout_poiaddress_city_list);
        searchListLayout = findViewById(R.id.layout_poiaddress_city_search_list);
        cityListView = findViewById(R.id.list_view_poiaddress_citylist);
        searchResultView = findViewById(R.id.recycler_view_poiaddress_city_searchresult);
        letterIndexBar = findViewById(R.id.view_poiaddress_letterindex_bar);
        searchInput = findViewById(R.id.edit_poiaddress_search_city_input);
        searchCancel = findViewById(R.id.tv_poiaddress_city_search_cancel);
        searchEmptyLayout = findViewById(R.id.layout_poiaddress_citysearch_empty);
        cityListEmptyLayout = findViewById(R.id.layout_city_list_empty);
        searchInput.setExternalWatcher(searchTextWatcher);

        // A group whose city has no sub-cities is picked at once, and a group with sub-cities is
        // left to expand. Returning false lets ExpandableListView still apply its default expand
        // or collapse.
        searchResultView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (searchAdapter != null) {
                    PoiCityModel cityModel = searchAdapter.getCityGroup(groupPosition);
                    if (cityModel != null && !searchAdapter.hasSubCities(cityModel)) {
                        selectCity(cityModel);
                    }
                }
                return false;
            }
        });
        searchResultView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (searchAdapter != null && searchAdapter.getCityChild(groupPosition, childPosition) != null) {
                    selectCity(searchAdapter.getCityChild(groupPosition, childPosition));
                }
                return false;
            }
        });

        letterIndexBar.setOnTouchLetterListener(letterTouchListener);
        // Cancel closes the screen without setting a result, so the caller sees no selection.
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Does nothing until showCityList has built cityListAdapter. A single capital letter jumps to
     * the position the adapter gives for it, while a letter the adapter does not have (-1) is
     * ignored, and any other label scrolls to the top.
     */
    LetterIndexBar.OnTouchLetterListener letterTouchListener = new LetterIndexBar.OnTouchLetterListener() {
        @Override
        public void onLetterTouched(String letter) {
            if (cityListAdapter == null || TextUtils.isEmpty(letter)) {
                return;
            }
            if (letter.matches("[A-Z]")) {
                int position = cityListAdapter.indexOfLetter(letter);
                if (position != -1) {
                    if (SuningLog.logEnabled) {
                        SuningLog.e("PoiAddress", " letter = " + letter + " position = " + position);
                    }
                    // The selection is placed two rows after the adapter's index. For example, if
                    // indexOfLetter("B") returns 5, row 7 is selected.
                    cityListView.setSelection(position + 2);
                }
            } else {
                cityListView.setSelection(0);
            }
        }
    };

    /**
     * The id set here is the one onNetResult checks, and the response data is read there as
     * PoiCityData.
     */
    private void requestCityList() {
        CityListTask cityListTask = new CityListTask();
        cityListTask.setLoadingType(1);
        cityListTask.setId(20200210);
        executeNetTask(cityListTask);
    }

    /**
     * On a null or empty city list only the empty layout is shown and every field keeps its old
     * value. After a failed first load, search therefore has no cities and the letter bar does
     * nothing. Otherwise the lists are stored, the adapter is built and the views are reset to
     * show the full list.
     */
    private void showCityList(PoiCityData cityData) {
        if (cityData == null || cityData.getCityList() == null || cityData.getCityList().isEmpty()) {
            cityListEmptyLayout.setVisibility(View.VISIBLE);
            return;
        }

        cities = cityData.getCityList();
        provinces = cityData.getProvinceList();
        cityListAdapter = new PoiCityListAdapter(this);
        cityListView.setAdapter(cityListAdapter);
        cityListAdapter.setCityLists(cityData.getCityList(), cityData.getHotCityList());
        cityListAdapter.setItemClickListener(new PoiCityListAdapter.OnPoiCityItemClickListener() {
            @Override
            public void onCityClick(PoiCityModel cityModel) {
                selectCity(cityModel);
            }

            @Override
            public void onLocationSelected(EBuyLocation location) {
                // A location that matches none of the loaded cities is ignored, and the screen
                // stays open.
                PoiCityModel cityModel = PoiAddressUtil.matchCityModel(location, cities);
                if (cityModel != null) {
                    selectCity(cityModel);
                }
            }
        });

        cityListEmptyLayout.setVisibility(View.GONE);
        cityListLayout.setVisibility(View.VISIBLE);
        searchListLayout.setVisibility(View.GONE);
        searchEmptyLayout.setVisibility(View.GONE);

        // The letter bar is hidden when no letters come back, so it never shows an empty index.
        List<String> letters = PoiAddressUtil.getSortedLetters(cityData.getCityList());
        if (letters != null && !letters.isEmpty()) {
            letterIndexBar.setVisibility(View.VISIBLE);
            letterIndexBar.setLetters(letters);
        } else {
            letterIndexBar.setVisibility(View.GONE);
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    /**
     * Starts from the base class's data and replaces only the layer page name with this page's
     * fixed value.
     */
    @Override
    public StatisticsData getPageStatisticsData() {
        StatisticsData statisticsData = super.getPageStatisticsData();
        statisticsData.setLayerPageName("10009-null-null/null-\u5730\u5740\u7ec4\u4ef6\u57ce\u5e02\u9009\u62e9\u9875\u9762/aNLM4pAAAa/APP-null-null-null");
        return statisticsData;
    }

    /**
     * The city is saved to history, returned under "poiaddress_city" with RESULT_OK, and the
     * screen closes. Only the nine parcelled string fields reach the caller.
     */
    private void selectCity(PoiCityModel cityModel) {
        PoiCityHistoryHelper.saveHistory(cityModel);
        Intent intent = new Intent();
        intent.putExtra("poiaddress_city", cityModel);
        setResult(RESULT_OK, intent);
        finish();
    }
}
