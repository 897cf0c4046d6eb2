/*
 * Hosts two fragments in the activity's content area: a search-result list and a search-input
 * panel. It switches between them by hiding one and showing the other. onCreate reads the keyword,
 * default word and hot-word list from the launching intent, then reuses any fragment the
 * FragmentManager already holds under its tag, so a recreated activity does not add a second copy.
 * The screen opens on the result list. The result fragment asks for the search panel through
 * setFilterVisible, the panel returns through onSearchSubmit and onKeywordChanged, and the back
 * key closes the panel or the result filter before it leaves the screen.
 */
package com.mivaro.mobile.microshop.carrefour.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.carrefour.fragment.CarreFourSearchResultFragment;
import com.mivaro.mobile.microshop.carrefour.fragment.CarrefourSearchFragment;
import com.mivaro.mobile.microshop.home.bean.CmsDefaultWord;

import java.util.ArrayList;

public class CarreFourSearchResultActivity extends SuningActivity
        implements CarreFourSearchResultFragment.SearchResultListener, CarrefourSearchFragment.SearchListener {
    /**
     * Both fragments are assigned in onCreate, and the listener callbacks below rely on them being
     * set by then.
     */
    private CarreFourSearchResultFragment resultFragment;
    private CarrefourSearchFragment searchFragment;

    /**
     * These tags are the keys passed to findFragmentByTag, so they must match the tags used in
     * ft.add, or restored fragments would be added again.
     */
    public static final String searchFragmentTag = CarrefourSearchFragment.class.getSimpleName();
    public static final String resultFragmentTag = CarreFourSearchResultFragment.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These defaults apply when there is no intent; getStringExtra returns null if the extra
        // is absent, so keyword may still end up null.
        String keyword="";
        CmsDefaultWord defaultWordBean=null;
        ArrayList hotWordsModel=null;
        if(getIntent()!=null){
            keyword = getIntent().getStringExtra("search_key");
            defaultWordBean=(CmsDefaultWord)(getIntent().getSerializableExtra("defaultWordBean"));
            hotWordsModel=((ArrayList)(getIntent().getSerializableExtra("hot_words_model")));
        }

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        /* Create search result fragment */
        resultFragment = (CarreFourSearchResultFragment) getFragmentManager().findFragmentByTag(resultFragmentTag);
        // A fragment is created and added only when none was restored under its tag.
        if (resultFragment == null) {
            resultFragment = CarreFourSearchResultFragment.newInstance(keyword);
            ft.add(android.R.id.content, resultFragment, resultFragmentTag);
        }
        /* Create search fragment */
        searchFragment = (CarrefourSearchFragment) getFragmentManager().findFragmentByTag(searchFragmentTag);
        if (searchFragment == null) {
            Bundle bundle=new Bundle();
            bundle.putSerializable("hot_words_model",hotWordsModel);
            searchFragment = CarrefourSearchFragment.newInstance("FROM_SEARCH_RESULT", keyword,defaultWordBean,bundle);
            ft.add(android.R.id.content, searchFragment, searchFragmentTag);
        }
        // The hide and show run whether the fragments are new or restored, so the result list is
        // always the visible one after creation.
        ft.hide(searchFragment).show(resultFragment).commit();
    }

    @Override
    protected boolean onBackKeyPressed() {
        // While the search panel is visible, back behaves like submitting a null keyword:
        // onSearchSubmit returns to the results without starting a new search.
        if (searchFragment != null && searchFragment.isVisible()) {
            onSearchSubmit(null);
            return true;
        } else if (resultFragment != null && resultFragment.isVisible() && resultFragment.isFilterEnabled()) {
            // A second back press is needed to leave once the filter is closed, because this
            // branch consumes the key.
            resultFragment.dismissFilter();
            return true;
        }
        return super.onBackKeyPressed();
    }

    @Override
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }

    @Override
    public void setFilterVisible(boolean visible) {
        // Whatever the flag, the search panel is brought forward; the flag only decides whether
        // the input is cleared (true) or kept (false).
        getFragmentManager().beginTransaction().hide(resultFragment).show(searchFragment).commit();
        // Before the panel's view exists, the switch still happens but the input and hot words are
        // left untouched.
        if (searchFragment.getView() != null) {
            if (visible) {
                ((EditText) searchFragment.getView().findViewById(R.id.et_search)).setText(null);
            } else {
                if (!TextUtils.isEmpty(((EditText) searchFragment.getView().findViewById(R.id.et_search)).getText().toString())) {
                    // The delete icon is shown only when kept text is non-empty, so the user can
                    // clear it.
                    searchFragment.getView().findViewById(R.id.iv_search_delete).setVisibility(View.VISIBLE);
                }
            }
            searchFragment.refreshHotWords();
            searchFragment.refreshHistory();
            searchFragment.reportPageStatistics();
        }
    }

    @Override
    public void onKeywordChanged(String keyword) {
        // The keyword must be non-null here whenever the view exists, since its length sets the
        // caret position at the end of the text.
        if (searchFragment.getView() != null) {
            EditText etSearch = ((EditText) searchFragment.getView().findViewById(R.id.et_search));
            etSearch.setText(keyword);
            etSearch.requestFocus();
            etSearch.setSelection(keyword.length());
        }
    }

    @Override
    public void onSearchSubmit(String keyword) {
        // The switch is skipped if either fragment has not been created yet.
        if (searchFragment != null && resultFragment != null) {
            getFragmentManager().beginTransaction().hide(searchFragment).show(resultFragment).commit();
            resultFragment.showPrivacyDialogIfNeeded();
            // A null or empty keyword, as sent by the back key, only swaps the panels back without
            // a new search.
            if (!TextUtils.isEmpty(keyword)) {
                resultFragment.hideResultLayout();
                resultFragment.searchByKeyword(keyword);
            }
        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }
}
