package com.mivaro.mobile.microshop.manager;

import android.os.Bundle;

import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.microshop.request.BaseRequestManager;
import com.mivaro.mobile.microshop.request.ClerkTask;

import org.json.JSONObject;

/**
 * The clerk's earnings: this month's and yesterday's, kept in ClientConfig 32
 * ("currentmonth_earning", "yesterday_earning") for the next start.
 */
public class EarningsRepository extends BaseRequestManager {

    private static final EarningsRepository INSTANCE = new EarningsRepository();

    public static EarningsRepository getInstance() {
        return INSTANCE;
    }

    /** 815 Bundle(instantProfit, yestedayProfit: double), 816 failure. */
    public void requestEarnings() {
        // path not in the tree: guessed from the method name and the answer's keys (the clerk's earnings)
        get("queryProfit.do", 815, 816).parser(new ClerkTask.Parser() {
            @Override
            public Object parse(Object data) {
                JSONObject json = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
                double month = json.optDouble("instantProfit", 0);
                double yesterday = json.optDouble("yestedayProfit", 0);
                ClientConfig.putString(32, "currentmonth_earning", String.valueOf(month));
                ClientConfig.putString(32, "yesterday_earning", String.valueOf(yesterday));
                Bundle bundle = new Bundle();
                bundle.putDouble("instantProfit", month);
                bundle.putDouble("yestedayProfit", yesterday);
                return bundle;
            }
        }).execute();
    }
}
