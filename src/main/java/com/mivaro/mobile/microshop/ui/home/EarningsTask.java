package com.mivaro.mobile.microshop.ui.home;

import android.os.AsyncTask;

import com.mivaro.mobile.microshop.manager.EarningsRepository;
import com.mivaro.mobile.util.NetworkUtils;

/**
 * Reloads the dashboard's earnings when a pushed order message arrives (the answer, 815, reaches
 * the dashboard's handler).
 */
class EarningsTask extends AsyncTask<Void, Void, Boolean> {

    private final MainActivity activity;

    EarningsTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return NetworkUtils.isNetworkAvailable(activity);
    }

    @Override
    protected void onPostExecute(Boolean online) {
        if (online && !activity.isFinishing()) {
            EarningsRepository.getInstance().requestEarnings();
        }
    }
}
