/*
 * Shows the list of suggested words under the search box and turns taps on those words into new
 * searches. The constructor looks up the list and scroll views from the fragment's already-created
 * view. bind stores the latest model and keyword and redraws. The click listener reads the tapped
 * word from the adapter created during that redraw.
 */
package com.mivaro.mobile.microshop.category.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.category.adapter.ReactWordAdapter;
import com.mivaro.mobile.microshop.category.bean.ReactModel;
import com.mivaro.mobile.microshop.category.widget.AllExpandListView;
import com.mivaro.mobile.microshop.douyin.fragment.DouYinSearchFragment;

import java.util.List;

public class DouYinReactWordPanel {

    private DouYinSearchFragment fragment;

    private ScrollView scrollView; // 滚动视图

    private AllExpandListView listView; // 列表视图

    private ReactModel reactModel;

    private String keyword;

    private ReactWordAdapter adapter;

    /**
     * Must be created after the fragment's view exists; otherwise initViews finds nothing and the
     * view fields stay null.
     */
    public DouYinReactWordPanel(DouYinSearchFragment fragment) {
        this.fragment = fragment;
        initViews();
    }

    private void initViews() {
        if (fragment.getView() != null) {
            listView = (AllExpandListView) fragment.getView().findViewById(R.id.list_view_react_word);
            scrollView = (ScrollView) fragment.getView().findViewById(R.id.scroll_view_react_word);
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ReactWordAdapter adapter = (ReactWordAdapter) parent.getAdapter();
            if (adapter != null) {
                // The word is read from the adapter kept by updateView. Only reactType 1 starts a
                // search; other types are ignored.
                ReactModel.ReactWordModel model = DouYinReactWordPanel.this.adapter.getReactWord(position);
                if (1 == model.reactType) {
                    onReactWordClick(model, position);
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
        if (model != null && fragment != null) {
            // The source tag "ds" is passed along with the word to the fragment's search.
            fragment.performSearch(model.keyword, "ds");
        }
    }

    public void bind(ReactModel reactModel, String keyword) {
        this.reactModel = reactModel;
        this.keyword = keyword;

        updateView();
    }

    private void updateView() {
        // Nothing is shown when there is no model or the keyword is null or empty, so clearing the
        // input hides the panel.
        if (reactModel == null || TextUtils.isEmpty(keyword)) {
            scrollView.setVisibility(View.GONE);
            return;
        }

        scrollView.setVisibility(View.VISIBLE);
        List<ReactModel.ReactWordModel> list = reactModel.wordList;

        if (list != null && list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            // A new adapter is created on every bind that has words, so the click handler always
            // reads from the latest list.
            adapter = new ReactWordAdapter(fragment.getActivity(), list, keyword);
            listView.setAdapter(adapter);
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    public void hide() {
        scrollView.setVisibility(View.GONE);
    }
}
