/*
 * Hosts PoiSearchFragment under a translucent status bar, with page statistics turned off and an
 * empty title. On a fresh start it creates the fragment, gives it this activity and page type 12,
 * and adds it to the container. On recreation it only links the restored fragment back to this
 * activity.
 */
package com.mivaro.mobile.microshop.address.ui;

import android.os.Bundle;

import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.statusbar.TranslucentBarUtil;

public class PoiSearchActivity extends SuningBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentBarUtil.setTranslucentStatus(this, true);
        setContentView(R.layout.pickup_map_activity);
        // On recreation the fragment manager has restored the fragment, so it only gets this
        // activity back and no second fragment is added.
        if (savedInstanceState != null) {
            ((PoiSearchFragment) getFragmentManager().findFragmentById(R.id.fragment_container)).setActivity(this);
            return;
        }
        addMapFragment();
    }

    /**
     * commitAllowingStateLoss does not throw if the activity state is already saved, but the add
     * can then be lost.
     */
    private void addMapFragment() {
        PoiSearchFragment poiSearchFragment = new PoiSearchFragment();
        poiSearchFragment.setActivity(this);
        poiSearchFragment.setPageType(12);
        getFragmentManager().beginTransaction().add(R.id.fragment_container, poiSearchFragment).commitAllowingStateLoss();
    }
    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }


    @Override
    public String getStatisticsTitle() {
        return "";
    }
}
