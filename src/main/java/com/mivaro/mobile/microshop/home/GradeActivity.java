/*
 * Hosts GradeRightsFragment as the whole screen. onCreate applies status bar settings and then
 * places a new fragment, tagged with its simple class name, in the window's content container.
 * Statistics take their title from the grade_text string.
 */
package com.mivaro.mobile.microshop.home;

import android.app.FragmentManager;
import android.os.Bundle;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;

public class GradeActivity extends SuningActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarStyle(this, true);
        // setDarkStatusBar(false) is applied only when the helper reports that dark mode is
        // supported.
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, false);
        }
        String tag = GradeRightsFragment.class.getSimpleName();
        GradeRightsFragment fragment = new GradeRightsFragment();
        FragmentManager fragmentManager = getFragmentManager();
        // Placing the fragment in android.R.id.content means no layout is inflated. Because
        // replace is used, a recreated activity swaps any restored fragment in that container for
        // the new one.
        fragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment, tag)
                .commit();
    }

    @Override
    public String getStatisticsTitle() {
        return getResources().getString(R.string.grade_text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }
}
