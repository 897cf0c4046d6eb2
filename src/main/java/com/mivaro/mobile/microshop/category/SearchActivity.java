/*
 * Search page that reads the default word and the isFromPg and IS_HOME flags from the launching
 * intent. It places a SearchFragment over the content area unless the FragmentManager already
 * holds one under the same tag, then names the page for statistics from the search page string.
 */
package com.mivaro.mobile.microshop.category;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.category.fragment.SearchFragment;
import com.mivaro.mobile.microshop.home.bean.CmsDefaultWord;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

/**
 * 搜索页
 */
public class SearchActivity extends SuningActivity {

    /**
     * Both flags stay false when the intent or its extras are missing, and the values read here
     * are handed to the fragment only when a new one is created.
     */
    private boolean isHome;
    private boolean fromPg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarMode(this, true);
        Intent intent = getIntent();
        CmsDefaultWord cmsDefaultWord = null;
        Bundle bundle= null;
        if (intent != null && intent.getExtras() != null) {
            cmsDefaultWord = (CmsDefaultWord) intent.getSerializableExtra("defaultWordBean");
            fromPg = intent.getBooleanExtra("isFromPg", false);
            isHome = intent.getBooleanExtra("IS_HOME", false);
        }
        String tag = SearchFragment.class.getSimpleName();
        // Looking up by tag reuses a fragment the FragmentManager already holds, for example after
        // the activity is recreated, so no second copy is added and the reused one keeps its
        // earlier arguments.
        SearchFragment fragment = (SearchFragment) getFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            // The whole extras bundle is forwarded as well, so the fragment can read keys beyond
            // the three taken out above.
            bundle = intent != null ? intent.getExtras() : null;
            fragment = SearchFragment.newInstance("FROM_SEARCH", null, cmsDefaultWord, fromPg, bundle,isHome);
            getFragmentManager().beginTransaction().replace(android.R.id.content,
                    fragment, tag).commit();
        }

        //统计
        String pgTitle = getResources().getString(R.string.fragment_search_page_name);
        getPageStatisticsData().setPageName(pgTitle);
        getPageStatisticsData().setLayer1("10007");
        getPageStatisticsData().setLayer4(pgTitle);
    }

    @Override
    public String getStatisticsTitle() {
        // The statistics title is the class name, not the localized page name used for the page
        // statistics in onCreate.
        return getClass().getSimpleName();
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

}
