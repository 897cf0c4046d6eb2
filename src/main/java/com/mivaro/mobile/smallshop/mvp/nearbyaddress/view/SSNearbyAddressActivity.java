/*
 * Lets the user pick a place to shop from their located position or from a list of nearby points,
 * then opens the shop screen for it. The presenter runs location and reports back through
 * onPoiDataLoaded, onLocateFail or onLocationServiceUnopened. onPoiDataLoaded stores the located
 * point in fields, and later clicks read those fields. The current point and every list row send
 * the same six extras to SmallShopActivity, which is why both paths share their keys. Views must
 * be looked up before location starts, and the presenter is released in onDestroy.
 */
package com.mivaro.mobile.smallshop.mvp.nearbyaddress.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.activity.ChooseAddressActivity;
import com.mivaro.mobile.smallshop.activity.SmallShopActivity;
import com.mivaro.mobile.smallshop.adapter.PoiAdapter;
import com.mivaro.mobile.smallshop.base.SmallShopBaseActivity;
import com.mivaro.mobile.smallshop.interfaces.ROnItemClickListener;
import com.mivaro.mobile.smallshop.model.PoiBean;
import com.mivaro.mobile.smallshop.model.PoiDataBean;
import com.mivaro.mobile.smallshop.mvp.nearbyaddress.presenter.ISSNearbyAddressPresenter;
import com.mivaro.mobile.smallshop.mvp.nearbyaddress.presenter.NearbyAddressPresenter;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.List;

/**
 * Acts as the presenter's view, so every location result lands in this one screen, which keeps the
 * last located point for its click handlers.
 */
public class SSNearbyAddressActivity extends SmallShopBaseActivity implements View.OnClickListener, ISSNearbyAddressView {
    private RelativeLayout searchLayout;//搜索附近地址
    private TextView currentLocationView;//定位当前位置
    private TextView relocateView;//重新定位
    private RelativeLayout nearbyLayout;//附近地址
    private TextView nearbyMoreView;//显示更多
    private ImageView backButton;//返回按钮
    private ISSNearbyAddressPresenter presenter;
    /**
     * Together with the fields below, set only when a load carries non-null poi info; before that
     * they stay null and are passed on as null extras.
     */
    private String cityName;//当前定位城市
    private String poiId;
    private String locLng;
    private String locLat;
    private RecyclerView recyclerView;
    private PoiAdapter adapter;
    private String poiName;
    private String cityCode;
    private String districtCode;
    /**
     * Kept only to compare by reference with the next loaded list, not by contents.
     */
    private List<PoiBean> adapterList;//当前适配器使用的列表

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ss_nearby_address);
        // Must run before startLocation so that any callback finds its views already assigned.
        initViews();
        presenter = new NearbyAddressPresenter(this);
        presenter.startLocation();
        bindClickListeners();
        // Page statistics are tagged with the detail page strings and a fixed layer value; the
        // click events below use their own codes.
        getPageStatisticsData().setPageName(getResources().getString(R.string.ss_commodity_detail_page));
        getPageStatisticsData().setLayer1("10010");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.ss_commodity_detail_statistics) +
                getResources().getString(R.string.ss_commodity_detail_page));
    }

    private void initViews() {
        searchLayout = (RelativeLayout) findViewById(R.id.ss_nearby_address_search_rl);
        currentLocationView = (TextView) findViewById(R.id.ss_nearby_address_current_location);
        relocateView = (TextView) findViewById(R.id.ss_nearby_address_re_location);
        nearbyLayout = (RelativeLayout) findViewById(R.id.ss_nearby_address_fujin_rl);
        nearbyMoreView = (TextView) findViewById(R.id.ss_nearby_address_fujin_more);
        backButton = (ImageView) findViewById(R.id.ss_nearby_address_back);
        recyclerView = (RecyclerView) findViewById(R.id.ss_nearby_address_recyclerview);
    }

    private void bindClickListeners() {
        searchLayout.setOnClickListener(this);
        relocateView.setOnClickListener(this);
        nearbyMoreView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        currentLocationView.setOnClickListener(this);
    }

    /**
     * Only the views change; fields from an earlier load stay, so a current-location click still
     * sends the old point.
     */
    public void onLocateFail() {
        nearbyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        currentLocationView.setText(R.string.ss_nearby_address_locate_fail);
    }

    /**
     * An empty poi name shows the failure text, yet the name and other fields are still stored, so
     * the point stays clickable.
     */
    public void onPoiDataLoaded(PoiDataBean data) {
        if (data.getPoiInfo() == null) {
            currentLocationView.setText(R.string.ss_nearby_address_locate_fail);
        } else {
            currentLocationView.setText(!TextUtils.isEmpty(data.getPoiInfo().getPoiName()) ?
                    data.getPoiInfo().getPoiName() : getResources().getString(R.string.ss_nearby_address_locate_fail));
            cityName = data.getPoiInfo().getCityName();
            cityCode = data.getPoiInfo().getCityCode();
            poiId = data.getPoiInfo().getPoiId();
            poiName = data.getPoiInfo().getPoiName();
            locLng = data.getPoiInfo().getLocLng();
            locLat = data.getPoiInfo().getLocLat();
            districtCode = data.getPoiInfo().getDistrictCode();
            final List<PoiBean> poiInfoList = data.getPoiInfoList();
            if (poiInfoList != null && !poiInfoList.isEmpty()) {
                nearbyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                // A new vertical layout manager is set on every load that has a non-empty list.
                LinearLayoutManager manager = new LinearLayoutManager(this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(manager);
                // The adapter and its click listener are built whenever a load brings a new list;
                // a load with the same list reattaches the same adapter.
                if (adapter == null || adapterList != poiInfoList) {
                    // Because the check is by reference, a new list object with equal contents
                    // still builds a new adapter; reloading the same object reuses the old one.
                    adapterList = poiInfoList;
                    adapter = new PoiAdapter(this, poiInfoList);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new ROnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int postion) {
                            Intent mIntent = new Intent(SSNearbyAddressActivity.this, SmallShopActivity.class);
                            mIntent.putExtra("shop_poiId", poiInfoList.get(postion).getPoiId());
                            mIntent.putExtra("shop_poiId_name", poiInfoList.get(postion).getPoiName());
                            mIntent.putExtra("shop_locLng", poiInfoList.get(postion).getLocLng());
                            mIntent.putExtra("shop_locLat", poiInfoList.get(postion).getLocLat());
                            mIntent.putExtra("shop_cityCode", poiInfoList.get(postion).getCityCode());
                            mIntent.putExtra("shop_pg_districtCode", poiInfoList.get(postion).getDistrictCode());
                            SSNearbyAddressActivity.this.startActivity(mIntent);
                            // Closing the picker leaves the shop screen on top, and back from
                            // there does not return here.
                            SSNearbyAddressActivity.this.finish();
                        }
                    });
                } else {
                    recyclerView.setAdapter(adapter);
                }
            } else {
                nearbyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Five views share this listener, so the branch is chosen by view id.
        int id = v.getId();
        if (id == R.id.ss_nearby_address_back) {
            finish();
        } else if (id == R.id.ss_nearby_address_search_rl || id == R.id.ss_nearby_address_fujin_more) {
            // The search box and the more link open the same screen and differ only in the click
            // event they record.
            if (id == R.id.ss_nearby_address_search_rl) {
                StatisticsTools.setClickEvent("130024002");
            } else {
                StatisticsTools.setClickEvent("130024003");
            }
            Intent intent = new Intent(this, ChooseAddressActivity.class);
            // Passes the stored city and point, so the chooser can start near the user; this
            // screen stays open under it.
            intent.putExtra("poi_city_name", cityName);
            intent.putExtra("poi_city_poi_id", poiId);
            intent.putExtra("poi_city_locLng", locLng);
            intent.putExtra("poi_city_locLat", locLat);
            startActivity(intent);
        } else if (id == R.id.ss_nearby_address_re_location) {
            StatisticsTools.setClickEvent("130024001");
            // Relocating runs the same flow as onCreate, and its result replaces the stored fields
            // and list through the same callbacks.
            presenter.startLocation();
        } else if (id == R.id.ss_nearby_address_current_location) {
            // Sends the point from the last successful load under the same keys a list row uses.
            Intent mIntent = new Intent(this, SmallShopActivity.class);
            mIntent.putExtra("shop_poiId", poiId);
            mIntent.putExtra("shop_poiId_name", poiName);
            mIntent.putExtra("shop_locLng", locLng);
            mIntent.putExtra("shop_locLat", locLat);
            mIntent.putExtra("shop_cityCode", cityCode);
            mIntent.putExtra("shop_pg_districtCode", districtCode);
            startActivity(mIntent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the presenter built in onCreate; it runs after the base class has torn down.
        presenter.release();
    }

    public void onLocationServiceUnopened() {
        // Shows a different message from onLocateFail, but hides the nearby section in the same
        // way.
        currentLocationView.setText(R.string.ss_nearby_address_location_service_unopen);
        nearbyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public String getPageName() {
        return null;
    }
}
