/*
 * Hosts a CategoryFragment that fills the activity's content area and passes it the launching
 * intent's extras as its arguments. It also fills in the page statistics name and layers 1 and 4
 * from the category tab string, which doubles as the statistics title.
 */
package com.mivaro.mobile.microshop.category;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.CategoryFragment;

public class CategoryActivity extends SuningActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String tag = CategoryFragment.class.getSimpleName();
        CategoryFragment fragment = new CategoryFragment();
        // Arguments are set only when the intent carries extras, so a bare launch gives the
        // fragment no argument bundle at all.
        if (intent != null && intent.getExtras() != null) {
            fragment.setArguments(intent.getExtras());
        }
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment, tag).commit();

        //统计
        getPageStatisticsData().setPageName(getResources().getString(R.string.category_tab));
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.category_tab));
    }

    @Override
    public String getStatisticsTitle() {
        return getResources().getString(R.string.category_tab);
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
