/*
 * Search result page that stacks an input SearchFragment and one of two kinds of result fragment
 * in the same content area, keeping exactly one of them shown. onCreate picks the result kind once
 * and records it in useNewResultFragment. Every later switch, whether from the back key, a click
 * on the search box or a chosen keyword, reads that flag to decide which result fragment to hide
 * or show. The activity implements the fragments' listener interfaces and routes their callbacks:
 * onSearchClicked brings the input back, onKeywordSelected returns to the results and starts a
 * search, and onRelatedWordSelected writes a word into the input box.
 */
package com.mivaro.mobile.microshop.category;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.category.fragment.SearchFragment;
import com.mivaro.mobile.microshop.category.fragment.SearchResultFragment;
import com.mivaro.mobile.microshop.category.fragment.SearchResultFragmentNew;
import com.mivaro.mobile.microshop.category.fragment.TabSearchResultFragment;
import com.mivaro.mobile.microshop.home.bean.CmsDefaultWord;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

/**
 * 搜索结果页
 */
public class SearchResultActivity extends SuningActivity implements SearchFragment.SearchListener,
        SearchResultFragment.SearchResultListener,SearchResultFragmentNew.SearchResultListener, TabSearchResultFragment.SearchResultListener {
    /**
     * Both result fragment kinds are added under this one tag, so a lookup by it may return either
     * kind.
     */
    public static final String searchResultTag = SearchResultFragment.class.getSimpleName();

    public static final String searchFragmentTag = SearchFragment.class.getSimpleName();

    /**
     * Only the field that matches useNewResultFragment is set in onCreate; the other stays null
     * for the life of the activity.
     */
    private SearchResultFragment searchResultFragment;

    private SearchResultFragmentNew searchResultFragmentNew;

    private SearchFragment searchFragment;

    /**
     * Set once in onCreate and read by every later show and hide switch, so it must agree with
     * whichever result field was filled.
     */
    private boolean useNewResultFragment = false;

    /**
     * Built at the end of onCreate; onPause reports page statistics only once it exists.
     */
    private StatisticsPageBean pageBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These empty defaults hold only when there is no intent at all; with an intent,
        // getStringExtra returns null for any missing key.
        String searchKey = "";
        String searchType = "";
        Intent intent = getIntent();
        CmsDefaultWord cmsDefaultWord = null;
        boolean fromPg = false;
        String entityType = "";
        boolean isFromMicroshop=false;
        if (intent != null) {
            searchKey = getIntent().getStringExtra("search_key");
            searchType = getIntent().getStringExtra("search_type");
            cmsDefaultWord = (CmsDefaultWord) getIntent().getSerializableExtra("defaultWordBean");
            fromPg = getIntent().getBooleanExtra("isFromPg", false);
            isFromMicroshop=getIntent().getBooleanExtra("isFromMicroshop",false);
            entityType = getIntent().getStringExtra("entityType");
        }
        // A single transaction carries every add, remove, hide and show below, and whichever
        // branch runs commits it once.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // A SearchFragment restored under its tag is reused as it is; only a newly created one
        // receives the FROM_SEARCH_RESULT mode, the current key and the isFromMicroshop flag.
        searchFragment = (SearchFragment) getFragmentManager().findFragmentByTag(searchFragmentTag);
        if (searchFragment == null) {
            // Unlike the search page, this bundle carries only isFromMicroshop and not the
            // intent's full extras.
            Bundle bundle=new Bundle();
            bundle.putBoolean("isFromMicroshop",isFromMicroshop);
            searchFragment = SearchFragment.newInstance("FROM_SEARCH_RESULT", searchKey, cmsDefaultWord,fromPg,bundle);
            transaction.add(android.R.id.content, searchFragment, searchFragmentTag);
        }
        //isFromPg 为 false、已登录、entityType 为 3 或 7 且开关打开时用新的结果页，否则用老的结果页

        if (fromPg || !getUserService().isLogin()
                || !(TextUtils.equals("3", entityType) || TextUtils.equals("7", entityType))
                ||! TextUtils.equals("1",  SwitchManager.getInstance(this).getSwitchValue("sn_tk_NoCommisionTabSwitch", "0"))) {
            //老的结果页
            Fragment restoredResult = getFragmentManager().findFragmentByTag(searchResultTag);
            // Any pg launch lands in this branch whatever its entity type. A restored fragment of
            // the new kind is removed first, so the cast below sees either null or a
            // SearchResultFragment and a new old-style fragment is added when needed.
            if (restoredResult != null && !(restoredResult instanceof SearchResultFragment)) {
                transaction.remove(restoredResult);
                restoredResult = null;
            }
            searchResultFragment = (SearchResultFragment) restoredResult;
            if (searchResultFragment == null) {
                searchResultFragment = SearchResultFragment.newInstance(searchKey,
                        fromPg, isFromMicroshop);
                transaction.add(android.R.id.content, searchResultFragment, searchResultTag);
            }
            // commitAllowingStateLoss lets the commit go through even after state has been saved,
            // at the cost of losing this change if the activity is later restored from that state.
            transaction.hide(searchFragment).show(searchResultFragment).commitAllowingStateLoss();
            useNewResultFragment = false;
        } else {
            // Both result fragment kinds share searchResultTag, so a restored fragment of the other
            // kind is removed and replaced.
            Fragment restoredResult = getFragmentManager().findFragmentByTag(searchResultTag);
            // This branch is reached only for a non-pg launch by a logged-in user with entityType
            // "3" or "7" and the switch value "1"; a missing switch reads as "0" and falls back to
            // the old page.
            if (restoredResult != null && !(restoredResult instanceof SearchResultFragmentNew)) {
                transaction.remove(restoredResult);
                restoredResult = null;
            }
            searchResultFragmentNew = (SearchResultFragmentNew) restoredResult;
            if (searchResultFragmentNew == null) {
                searchResultFragmentNew = SearchResultFragmentNew.newInstance(searchKey,
                        fromPg, isFromMicroshop);
                transaction.add(android.R.id.content, searchResultFragmentNew, searchResultTag);
            }
            transaction.hide(searchFragment).show(searchResultFragmentNew).commitAllowingStateLoss();
            useNewResultFragment = true;
        }
        //统计
        String pageName = getResources().getString(R.string.act_search_bomp_result);
        getPageStatisticsData().setPageName(pageName);
        getPageStatisticsData().setLayer1("10007");
        getPageStatisticsData().setLayer2("类目");
        // Layer 3 is set only for pg launches and is left untouched here otherwise.
        if (fromPg) {
            getPageStatisticsData().setLayer3("100038/null");
        }
        // The key is embedded in layer 4: a key of "shoes" gives "搜索结果/自然搜索/shoes", while a null
        // key becomes the text "null" through string concatenation.
        getPageStatisticsData().setLayer4("搜索结果/自然搜索/" + searchKey);
        // The search event is reported only when a search type was passed in, with every other
        // argument left empty.
        if (!TextUtils.isEmpty(searchType)) {
            StatisticsProcessor.setSearch(searchKey, "", searchType, "", "", "", "", "", null);
        }
        // The page value of this bean is passed to the statistics report made in onPause.
        pageBean = new StatisticsPageBean();
        pageBean.setPgtitle("搜索结果页");
        pageBean.setPgcate("10009");
        pageBean.setPageid("tksearchPage");
    }

    @Override
    protected boolean onBackKeyPressed() {
        // Back first leaves the visible search input: onKeywordSelected(null) switches back to the
        // results without starting a new search, and returning true consumes the key.
        if (searchFragment != null && searchFragment.isVisible()) {
            onKeywordSelected(null);
            return true;
        }
        // Next, if the visible result fragment has its filter drawer open, its onLazyLoad is
        // called and the key is consumed; only after that does the default back handling run.
        if (useNewResultFragment) {
            if (searchResultFragmentNew != null && searchResultFragmentNew.isVisible() && searchResultFragmentNew.isFilterDrawerOpen()) {
                searchResultFragmentNew.onLazyLoad();
                return true;
            }
        } else {
            if (searchResultFragment != null && searchResultFragment.isVisible() && searchResultFragment.isFilterDrawerOpen()) {
                searchResultFragment.onLazyLoad();
                return true;
            }
        }
        return super.onBackKeyPressed();
    }

    @Override
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }

    @Override
    public void onSearchClicked(boolean isFromSearchResult) {
        // Hides whichever result kind onCreate chose and shows the input again; the
        // isFromSearchResult argument is not read.
        if (useNewResultFragment) {
            getFragmentManager().beginTransaction().hide(searchResultFragmentNew).show(searchFragment).commitAllowingStateLoss();
        } else {
            getFragmentManager().beginTransaction().hide(searchResultFragment).show(searchFragment).commitAllowingStateLoss();
        }
        // The show and hide swap is already committed; the view lookup below is skipped while the
        // fragment has no view yet.
        if (searchFragment.getView() == null) {
            return;
        }
        EditText editText = (EditText) searchFragment.getView().findViewById(R.id.et_search);
        String editTextStr = editText.getText().toString();
        // The delete icon is made visible only for a non-empty box; an empty box leaves the icon
        // as it was.
        if (!TextUtils.isEmpty(editTextStr)) {
            searchFragment.getView().findViewById(R.id.iv_search_delete).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRelatedWordSelected(String key) {
        if (searchFragment.getView() == null) {
            return;
        }
        EditText editText = (EditText) searchFragment.getView().findViewById(R.id.et_search);
        // The fragment's own watcher is detached while the text is set so this programmatic change
        // never reaches it, then attached again afterwards.
        editText.removeTextChangedListener(searchFragment.getTextWatcher());
        editText.setText(key);
        editText.requestFocus();
        // The cursor goes to the end of the text, so a key of "tv" puts it at index 2. A null key
        // would make length() throw.
        editText.setSelection(key.length());
        editText.addTextChangedListener(searchFragment.getTextWatcher());
    }

    @Override
    public void onKeywordSelected(String key) {
        // Returns quietly when the input fragment or the chosen result fragment is missing, so
        // back handling never fails here.
        if (searchFragment == null) {
            return;
        }
        if (useNewResultFragment) {
            if(searchResultFragmentNew == null) {
                return;
            }
            getFragmentManager().beginTransaction().hide(searchFragment).
                    show(searchResultFragmentNew).commitAllowingStateLoss();
            // On the new page the results are shown, the privacy dialog may be shown, and a search
            // runs only for a non-empty key.
            searchResultFragmentNew.showPrivacyDialogIfNeeded();
            if (!TextUtils.isEmpty(key)) {
                searchResultFragmentNew.onSearchKeyword(key);
            }
        } else {
            if(searchResultFragment == null) {
                return;
            }
            getFragmentManager().beginTransaction().hide(searchFragment).
                    show(searchResultFragment).commitAllowingStateLoss();
            // On the old page, sort and scroll are reset on every return, even for the null key
            // sent by the back key; the filter layout is hidden and the keyword passed on only for
            // a non-empty key.
            searchResultFragment.resetSortAndScroll();
            if (!TextUtils.isEmpty(key)) {
                searchResultFragment.hideFilterLayout();
                searchResultFragment.onKeywordChanged(key);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both pagerOnResume and pagerOnPause are called from onPause, with the page value taken
        // from pageBean.
        if(pageBean != null) {
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this,"搜索结果页","",pageBean.getPageValue(),"");
        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

}
