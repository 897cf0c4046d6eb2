/*
 * Keeps a search input fragment and a results fragment stacked in the content area and toggles
 * which one is visible. The screen opens on the results for the intent's keyword and channel, with
 * the channel falling back to "douyin". The fragments call back through the two listener
 * interfaces: onSearchPanelToggled brings the input forward, onSearchKeyword returns to the
 * results and starts a search when the keyword is non-empty, and onSearchKeywordApplied writes a
 * keyword into the input box. Back while the input is visible returns to the results instead of
 * leaving.
 */
package com.mivaro.mobile.microshop.douyin.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.douyin.fragment.DouYinSearchFragment;
import com.mivaro.mobile.microshop.douyin.fragment.DouYinSearchResultFragment;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

public class DouYinSearchResultActivity extends SuningActivity implements DouYinSearchFragment.SearchListener
        , DouYinSearchResultFragment.SearchResultListener {
    public static final String SEARCH_TAG = DouYinSearchFragment.class.getSimpleName();
    public static final String SEARCH_RESULT_TAG = DouYinSearchResultFragment.class.getSimpleName();
    private DouYinSearchFragment searchFragment;
    private DouYinSearchResultFragment resultFragment;
    private StatisticsPageBean statisticsPage;
    private String channel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String keyword = "";
        if (getIntent() != null) {
            // getStringExtra gives null when the extra is missing, so keyword may end up null and
            // is passed on to both fragments as such.
            keyword = getIntent().getStringExtra("search_key");
            channel = getIntent().getStringExtra("channel");
        }
        // A missing or empty channel falls back to "douyin".
        if (TextUtils.isEmpty(channel)) {
            channel = "douyin";
        }

        // One transaction adds only the fragments not found by tag, which after recreation may be
        // none, then hides the input and shows the results in the same commit.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        searchFragment = (DouYinSearchFragment) getFragmentManager().findFragmentByTag(SEARCH_TAG);
        if (searchFragment == null) {
            searchFragment = DouYinSearchFragment.newInstance("FROM_SEARCH_RESULT", keyword);
            transaction.add(android.R.id.content, searchFragment, SEARCH_TAG);
        }
        resultFragment = (DouYinSearchResultFragment) getFragmentManager().findFragmentByTag(SEARCH_RESULT_TAG);
        if (resultFragment == null) {
            resultFragment = DouYinSearchResultFragment.newInstance(keyword, channel);
            transaction.add(android.R.id.content, resultFragment, SEARCH_RESULT_TAG);
        }
        transaction.hide(searchFragment)
                .show(resultFragment)
                .commitAllowingStateLoss();

        statisticsPage = new StatisticsPageBean();
        statisticsPage.setPgtitle("抖音搜索结果");
        statisticsPage.setPgcate("10009");
        statisticsPage.setPageid("bcP8emAAaA");
    }

    @Override
    protected boolean onBackKeyPressed() {
        // With the input panel in front, back returns to the results without searching, since a
        // null keyword skips the search.
        if (searchFragment != null && searchFragment.isVisible()) {
            onSearchKeyword(null);
            return true;
        }
        return super.onBackKeyPressed();
    }

    @Override
    public String getStatisticsTitle() {
        return this.getClass().getSimpleName();
    }


    @Override
    public void onSearchPanelToggled(boolean isShowInputMethod) {
        getFragmentManager().beginTransaction()
                .hide(resultFragment)
                .show(searchFragment)
                .commitAllowingStateLoss();

        // Before the input fragment has a view, only the visibility switch happens.
        if (searchFragment.getView() == null) return;
        EditText searchEditText = (EditText) searchFragment.getView().findViewById(R.id.et_search);
        // The delete icon is shown when the box already holds text; it is never hidden here.
        if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
            searchFragment.getView().findViewById(R.id.iv_search_delete).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSearchKeywordApplied(String keyword) {
        if (searchFragment.getView() == null) {
            return;
        }
        EditText searchEditText = (EditText) searchFragment.getView().findViewById(R.id.et_search);
        // The fragment's watcher is detached during setText so the programmatic change does not
        // reach it, then attached again; keyword must not be null because its length is read.
        searchEditText.removeTextChangedListener(searchFragment.getTextWatcher());
        searchEditText.setText(keyword);
        searchEditText.requestFocus();
        searchEditText.setSelection(keyword.length());
        searchEditText.addTextChangedListener(searchFragment.getTextWatcher());
    }

    @Override
    public void onSearchKeyword(String keyword) {
        if (searchFragment == null) {
            return;
        }
        if (resultFragment == null) return;
        getFragmentManager().beginTransaction()
                .hide(searchFragment)
                .show(resultFragment)
                .commitAllowingStateLoss();
        // The privacy dialog check runs each time the results come forward, with or without a
        // keyword.
        resultFragment.showPrivacyDialogIfNeeded();
        // A non-empty keyword clears the old result view before the new search starts.
        if (!TextUtils.isEmpty(keyword)) {
            resultFragment.hideResultContainer();
            resultFragment.searchByKeyword(keyword);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (statisticsPage != null) {
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, "抖音搜索结果页", "", statisticsPage.getPageValue(), "");
        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }
}
