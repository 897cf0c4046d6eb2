/*
 * Drives the suggested-word list shown while typing a search and logs taps on it. It supports two
 * host fragments, chosen by the isCarrefour flag. The constructor receives the ordinary search
 * fragment, and initViews finds the list and scroll views in the chosen host's view. bind stores a
 * model and keyword and rebuilds the adapter that the click listener later reads from. Each tap is
 * logged with its one-based position before being routed by the word's reactType.
 */
package com.mivaro.mobile.microshop.category.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.carrefour.fragment.CarrefourSearchFragment;
import com.mivaro.mobile.microshop.category.adapter.ReactWordAdapter;
import com.mivaro.mobile.microshop.category.bean.ReactModel;
import com.mivaro.mobile.microshop.category.fragment.SearchFragment;
import com.mivaro.mobile.microshop.category.widget.AllExpandListView;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.List;

public class ReactWordPanel {

    private SearchFragment searchFragment;

    private ScrollView scrollView; // 滚动视图

    private AllExpandListView listView; // 列表视图

    private ReactModel reactModel;

    private String keyword;

    private ReactWordAdapter adapter;
    private CarrefourSearchFragment carrefourFragment; // 家乐福
    /**
     * Starts false, so the constructor path works with searchFragment.
     */
    private boolean isCarrefour;

    public ReactWordPanel(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
        initViews();
    }

    /**
     * Runs from the constructor, so the host view must already exist; if getView is null, the view
     * fields stay null.
     */
    private void initViews() {
        if (isCarrefour) {
            if (carrefourFragment.getView() != null) {
                listView = (AllExpandListView) carrefourFragment.getView().findViewById(R.id.list_view_react_word);
                scrollView = (ScrollView) carrefourFragment.getView().findViewById(R.id.scroll_view_react_word);
                listView.setOnItemClickListener(itemClickListener);
            }
        } else {
            if (searchFragment.getView() != null) {
                listView = (AllExpandListView) searchFragment.getView().findViewById(R.id.list_view_react_word);
                scrollView = (ScrollView) searchFragment.getView().findViewById(R.id.scroll_view_react_word);
                listView.setOnItemClickListener(itemClickListener);
            }
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ReactWordAdapter adapter = (ReactWordAdapter) parent.getAdapter();
            if (adapter != null) {
                ReactModel.ReactWordModel model = ReactWordPanel.this.adapter.getReactWord(position);
                // Position is zero-based, so the first row is reported as "1".
                UnionStatisticsUtil.commClickWithText("tkinputPage", "recword", "" + (position + 1), "", model.keyword);
                // Type 1 runs a search for the word, and types 2 and 3 go to their own handlers.
                // Any other value only gets the click log.
                if (1 == model.reactType) {
                    onReactWordClick(model, position);
                } else if (3 == model.reactType) {
                    onReactType3Click();
                } else if (2 == model.reactType) {
                    onReactType2Click(model);
                }
            }
        }
    };

    /**
     * 点击 关键词 事件
     *
     * @param model    关键词
     * @param position 关键词在列表中的位置
     */
    private void onReactWordClick(ReactModel.ReactWordModel model, int position) {
        if (!isCarrefour) {

            if (model != null && searchFragment != null) {
                searchFragment.search(model.keyword, "ds");
                // The event code appends the one-based position as two digits: position 0 gives
                // "500004001" and position 11 gives "500004012".
                StatisticsTools.setClickEvent(String.format("5000040%02d", position + 1));
            }
        } else {
            if (model != null && carrefourFragment != null) {
                carrefourFragment.performSearch(model.keyword, "ds");
                StatisticsTools.setClickEvent(String.format("5000040%02d", position + 1));
            }
        }
    }

    private void onReactType2Click(ReactModel.ReactWordModel model) {
    }

    private void onReactType3Click() {
    }

    private void clearWordList() {
    }

    /**
     * Each call replaces the stored model and keyword and redraws immediately.
     */
    public void bind(ReactModel reactModel, String keyword) {
        this.reactModel = reactModel;
        this.keyword = keyword;

        updateView();
    }

    private void updateView() {
        // A missing model or an empty keyword hides the whole panel and leaves the old adapter in
        // place.
        if (reactModel == null || TextUtils.isEmpty(keyword)) {
            scrollView.setVisibility(View.GONE);
            return;
        }

        scrollView.setVisibility(View.VISIBLE);
        clearWordList();
        List<ReactModel.ReactWordModel> list = reactModel.wordList;

        if (list != null && list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            if (!isCarrefour) {
                // The adapter's context comes from whichever host fragment is active.
                adapter = new ReactWordAdapter(searchFragment.getActivity(), list, keyword);
            } else {
                adapter = new ReactWordAdapter(carrefourFragment.getActivity(), list, keyword);
            }
            listView.setAdapter(adapter);
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    public void hide() {
        scrollView.setVisibility(View.GONE);
    }
}
