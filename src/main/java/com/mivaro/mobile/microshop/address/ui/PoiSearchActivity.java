package com.mivaro.mobile.microshop.address.ui;

import android.os.Bundle;

import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.statusbar.TranslucentBarUtil;

public class PoiSearchActivity extends SuningBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the method returns before the status bar, layout and fragment setup, so
        // none of it runs a second time.
        if (savedInstanceState != null) {
            return;
        }
        TranslucentBarUtil.setTranslucentStatus(this, true);
        setContentView(R.layout.pickup_map_activity);
        addMapFragment();
    }

    private void addMapFragment() {
        PoiSearchFragment poiSearchFragment = new PoiSearchFragment();
        poiSearchFragment.setActivity(this);
        poiSearchFragment.setPageType(12);
        // commitAllowingStateLoss does not throw if state has already been saved, but then the
        // transaction can be lost.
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
