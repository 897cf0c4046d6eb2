package com.mivaro.service.ebuy.service.statistics;

import android.app.Fragment;

import com.mivaro.sastatistics.StatisticsProcessor;

/**
 * Base of the app's fragment pages: reports the page shown and left to the page statistics under
 * getPagerStatistics().
 */
public class StatisticsFragment extends Fragment implements IPagerStatistics {

    @Override
    public void onResume() {
        super.onResume();
        StatisticsProcessor.onResume(this, getPagerStatistics());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsProcessor.onPause(this, getPagerStatistics(), null, null, null);
    }

    @Override
    public String getPagerStatistics() {
        return getClass().getSimpleName();
    }
}
