/*
 * Searches points of interest within one city as the user types, and returns the chosen one to the
 * caller. Each edit reaches afterTextChanged, which either clears the list for empty input or
 * starts a city search through startQueryPoi. Results arrive through the onGetPoiResult callback,
 * which rebuilds addressList, the list shared with the adapter, from the returned POIs. Tapping a
 * row puts that Location into the result intent under "location" and finishes the activity.
 */
package com.mivaro.mobile.mp.map.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.map.model.Location;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.ArrayList;
import java.util.List;

public class SearchLocationActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener, OnGetPoiSearchResultListener {
    private static final String TAG = "SearchLocationActivity";
    //输入框
    private EditText mEditText;
    //返回按钮
    private View mBackView;
    //清空按钮
    private View mDeleteView;
    //搜索结果列表
    private ListView mListView;
    private AddressAdapter mAdapter;
    /**
     * Owned here and given to AddressAdapter by reference, so every change to it is followed by
     * notifyDataSetChanged to redraw the rows.
     */
    private List<Location> addressList = new ArrayList<>();

    /**
     * At most one search instance is held. Each new query destroys the previous one, and onDestroy
     * releases the last.
     */
    private PoiSearch mPoiSearch;

    /**
     * City name from the "city" extra, passed to every search as its area.
     */
    private String mCity;
    private LatLng mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smp_activity_search_location);
        mListView = (ListView) findViewById(R.id.search_location_listview);
        mBackView = findViewById(R.id.search_location_back);
        mBackView.setOnClickListener(this);
        mDeleteView = findViewById(R.id.search_location_delete);
        // Hidden until there is text; afterTextChanged shows or hides it on each edit.
        mDeleteView.setVisibility(View.GONE);
        mDeleteView.setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.search_location_edittext);
        mEditText.addTextChangedListener(this);
        //city
        mCity = getIntent().getStringExtra("city");
        mLocation = getIntent().getParcelableExtra("location");
        if (SMPLog.logEnabled) {
            SMPLog.d(TAG, " mCity = " + mCity);
            SMPLog.d(TAG, " mLocation = " + mLocation.toString());
        }
        //listview
        mAdapter = new AddressAdapter(this, addressList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_location_back) {
            finish();
        } else if (id == R.id.search_location_delete) {
            // Clearing the field fires afterTextChanged with empty text, which hides this button
            // and empties the list.
            mEditText.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String searchKey = s.toString();
        //通过百度地图查询
        if (TextUtils.isEmpty(searchKey)) {
            mDeleteView.setVisibility(View.GONE);
            addressList.clear();
            mAdapter.notifyDataSetChanged();
        } else {
            mDeleteView.setVisibility(View.VISIBLE);
            // A search starts on every edit, so typing three characters issues three searches;
            // only the newest instance is kept.
            startQueryPoi(searchKey);
        }
    }

    /**
     * 在城市内查询POI的方法
     */
    private void startQueryPoi(String searchKey) {
        try {
            PoiCitySearchOption option = new PoiCitySearchOption();
            option.keyword(searchKey);
            option.city(mCity);
            // Page 0 with capacity 10 asks for the first page of at most ten POIs; later pages are
            // never requested.
            option.pageNum(0);
            option.pageCapacity(10);
            // Poi查询实例
            if (mPoiSearch != null) {
                // The old instance is destroyed before it is replaced, so no earlier instance is
                // left undestroyed when the field keeps changing.
                mPoiSearch.destroy();
                mPoiSearch = null;
            }
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(this);
            mPoiSearch.searchInCity(option);
        } catch (Exception e) {
            SMPLog.e(TAG, e.getMessage());
        }
    }


    @Override
    protected void onDestroy() {
        //销毁Poi查询实例
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // position is used as an index into addressList, the same list handed to the adapter.
        data.putExtra("location", addressList.get(position));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        SMPLog.d(TAG, " onGetPoiResult = ");
        // A null result, or one without a POI list, leaves the previous rows on screen; only a
        // result with a list replaces them.
        if (poiResult != null && poiResult.getAllPoi() != null) {
            SMPLog.d(TAG, " onGetPoiResult has poiInfo list ");
            //有结果
            addressList.clear();
            List<PoiInfo> poiInfoList = poiResult.getAllPoi();
            for (PoiInfo poiInfo : poiInfoList) {
                Location location = new Location();
                location.name = poiInfo.getName();
                location.address = poiInfo.getAddress();
                location.uId = poiInfo.getUid();
                // A POI without a coordinate keeps a null latlng; otherwise a new LatLng is built
                // from its two values.
                LatLng latLng = poiInfo.getLocation();
                if (latLng != null) {
                    location.latlng = new LatLng(latLng.latitude, latLng.longitude);
                }
                addressList.add(location);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only searchInCity is ever issued here, so the detail and indoor callbacks are left empty.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }
    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }
}
