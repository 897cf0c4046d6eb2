/*
 * Shows the new information-completion notice by hosting NewAccountFreezeFragment and passing it
 * isPre and tipMsg as arguments. After recreation these values come from the saved state,
 * otherwise from the launch intent; onSaveInstanceState writes them back so a recreated page keeps
 * them. Without isPre the back button is hidden. A system back with no fragment stack reports
 * SUCCESS to SNNewAccountFreezeManager and finishes.
 */
package com.mivaro.mobile.paysdk.kernel.auth;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.SNNewAccountFreezeManager;
import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig.CashierResult;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 新反洗钱补全信息弹框
 */
public class NewAccountFreezeActivity extends BaseActivity {
    private boolean isPre;
    private String tipMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.paysdk_kernel_new_account_freeze_title);
        // Saved state wins over the intent extras, which are used only on first creation. The
        // launch intent must carry extras, because bundle is read without a null check.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        this.isPre = bundle.getBoolean("isPre", false);
        this.tipMsg = bundle.getString("tipMsg");

        if (!isPre) {
            hideBackButton();
        }

        NewAccountFreezeFragment fragment = new NewAccountFreezeFragment();
        fragment.setArguments(bundle);
        replaceFragment(fragment, NewAccountFreezeFragment.class.getSimpleName());
    }

    @Override
    public void onBackPressed() {
        // The tracking event fires on every back press, including one that only pops a fragment.
        AnalyticsHelper.initStatistics(buildTrackParams());
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            SNNewAccountFreezeManager.getInstance().onResult(CashierResult.SUCCESS);
            finish();
        }
    }

    private Map<String, String> buildTrackParams() {
        Map<String, String> params = new HashMap<>();
        params.put("pageid", "JR01010100310009001F");
        params.put("pageName", "SDK收银台-反洗钱补全信息提示页面");
        params.put("modid", "div20210107120251786");
        params.put("eleid", "pit20210107120551207");
        return params;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // tipMsg is saved only when non-empty, so an empty value returns as null after recreation.
        // isPre is saved every time.
        if (!TextUtils.isEmpty(tipMsg)) {
            outState.putString("tipMsg", tipMsg);
        }
        outState.putBoolean("isPre", isPre);
    }
}
