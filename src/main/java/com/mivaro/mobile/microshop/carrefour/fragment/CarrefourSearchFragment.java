/*
 * Runs a search screen where the user types a keyword or taps a hot word or history entry, then
 * either hands the keyword to the hosting result activity through SearchListener or opens the
 * result page itself. Which of the two happens depends on the FROM_WHERE_TO_SEARCH argument, read
 * in onAttach and again in onCreate along with the preset keyword, default word and hot words.
 * onViewCreated binds the views and picks the first panel: hot words, history or the empty view.
 * History lives in search preferences under carrefour_search_history; the fragment listens for
 * changes to it between onResume and onPause and reloads it while visible. A text watcher swaps
 * the panels and the delete button as the text changes.
 */
package com.mivaro.mobile.microshop.carrefour.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.carrefour.activity.CarreFourSearchResultActivity;
import com.mivaro.mobile.microshop.carrefour.bean.CmsChildBean;
import com.mivaro.mobile.microshop.category.adapter.HotWordListAdapter;
import com.mivaro.mobile.microshop.category.adapter.TrackedHistoryAdapter;
import com.mivaro.mobile.microshop.category.bean.History;
import com.mivaro.mobile.microshop.category.bean.HotWordModel;
import com.mivaro.mobile.microshop.category.view.KeyboardUtils;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.category.widget.CommonEmptyView;
import com.mivaro.mobile.microshop.custom.views.ReactAttrFlowView;
import com.mivaro.mobile.microshop.home.bean.CmsDefaultWord;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description : 家乐福搜索页面
 */
public class CarrefourSearchFragment extends WidgetBaseFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {
    /**
     * Panel that holds the history flow; showResults makes it visible and hideResults and
     * showEmptyView hide it.
     */
    private LinearLayout resultLayout;
    private CommonEmptyView emptyView;
    private LinearLayout toolbar;
    private EditText searchEditText;
    private ImageView deleteButton;
    /**
     * Hot-word panel; several history and empty-view decisions check whether it is currently
     * visible.
     */
    private View hotLayout;
    private ReactAttrFlowView hotWordsFlow;
    private ReactAttrFlowView historyFlow;
    /**
     * Set only by loadHistory, so it is still null the first time onViewCreated runs and the
     * history panel is decided from hotWords alone.
     */
    private List<History> historyList;
    private StatisticsPageBean pageBean;
    // 后台设置的热词
    private ArrayList<HotWordModel> hotWords = new ArrayList<>();
    // 后台设置的默认提示文字
    private String defaultHint;
    /**
     * Keyword passed in by newInstance; it is placed in the search box when the view is created.
     */
    private String searchKey;
    private CmsDefaultWord defaultWord;
    // 是否触发了search
    private boolean searchTriggered;
    /**
     * Mirrors the last value given to setUserVisibleHint; it decides whether onResume refreshes
     * history and whether preference changes reload it.
     */
    private boolean userVisible;
    // 该fragment是否在serach_result页面
    private boolean fromSearchResult;
    private HotWordListAdapter hotWordAdapter;
    private TrackedHistoryAdapter historyAdapter;
    /**
     * Set in onAttach only when the fragment is in result-page mode and hosted by the result
     * activity; it stays null otherwise.
     */
    private SearchListener searchListener;
    /**
     * Created lazily and reused, so the same instance is added and later removed from the search
     * box.
     */
    private SearchTextWatcher textWatcher;

    /**
     * Implemented by the host in result-page mode; a null key is passed when the back button is
     * pressed there.
     */
    public interface SearchListener {
        /**
         * 搜索词提交
         * @param searchKey 搜索词
         */
        void onSearchSubmit(String searchKey);
    }

    /**
     * Copies extras into a new Bundle and adds the caller's keyword and source; passing
     * FROM_SEARCH_RESULT as from switches the fragment into result-page mode.
     */
    public static CarrefourSearchFragment newInstance(
            String from, String searchKey, CmsDefaultWord defaultWord, Bundle extras) {
        CarrefourSearchFragment fragment = new CarrefourSearchFragment();
        Bundle bundle = new Bundle(extras);
        bundle.putString("FROM_WHERE_TO_SEARCH", from);
        bundle.putString("search_key", searchKey);
        bundle.putSerializable("defaultWordBean", defaultWord);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Carries no source value, so the fragment stays out of result-page mode; the CmsChildBean
     * list is turned into HotWordModel objects in onCreate.
     */
    public static CarrefourSearchFragment newHotWordsInstance(
            CmsDefaultWord defaultWord, ArrayList<CmsChildBean> hotWords) {
        CarrefourSearchFragment fragment = new CarrefourSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("defaultWordBean", defaultWord);
        bundle.putParcelableArrayList("hot_words", hotWords);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (null != getArguments()) {
            fromSearchResult = "FROM_SEARCH_RESULT"
                    .equals(getArguments().getString("FROM_WHERE_TO_SEARCH"));
        }
        if (fromSearchResult && activity instanceof CarreFourSearchResultActivity) {
            // The cast assumes the result activity implements SearchListener; if it does not, a
            // ClassCastException is thrown here.
            searchListener = (SearchListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            fromSearchResult = TextUtils.equals("FROM_SEARCH_RESULT",
                    getArguments().getString("FROM_WHERE_TO_SEARCH"));
            searchKey = getArguments().getString("search_key");
            defaultWord = (CmsDefaultWord) getArguments().getSerializable("defaultWordBean");
            // Each CmsChildBean is turned into a HotWordModel holding just its name and link.
            ArrayList<CmsChildBean> hotWordArrayList =
                    getArguments().getParcelableArrayList("hot_words");
            if (!CollectionUtils2.isEmpty(hotWordArrayList)) {
                for (CmsChildBean hotWord : hotWordArrayList) {
                    HotWordModel hotWordModel = new HotWordModel();
                    hotWordModel.elementName = hotWord.getElementName();
                    hotWordModel.linkUrl = hotWord.getLinkUrl();
                    hotWords.add(hotWordModel);
                }
            }
            // A non-empty hot_words_model list replaces whatever was built from hot_words. If both
            // arguments hold entries, only the model list is kept.
            ArrayList<HotWordModel> hotWordModels =
                    (ArrayList<HotWordModel>) getArguments().getSerializable("hot_words_model");
            if (!CollectionUtils2.isEmpty(hotWordModels)) {
                hotWords = hotWordModels;
            }
        }
        // Page identifiers used by reportPageStatistics when the fragment pauses.
        pageBean = new StatisticsPageBean();
        pageBean.setPageid("An533EaAaA");
        pageBean.setPgcate("10009");
        pageBean.setPgtitle("家乐福搜索页");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        bindClickListeners(view);
        hotLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        // Toolbar height is the status-bar height plus 44dp, with 20dp of top padding so its
        // contents sit below the status bar.
        layoutParams.height = DensityUtils.getStatusBarHeight(getActivity()) + DensityUtils.dip2px(getActivity(), 44.0F);
        toolbar.setPadding(0, DensityUtils.dip2px(getActivity(), 20.0F), 0, 0);
        toolbar.setLayoutParams(layoutParams);
        toolbar.setBackgroundColor(0xffffffff);
        searchEditText.requestFocus();
        searchEditText.setBackgroundResource(R.mipmap.shape_fragment_search_bg);
        // The watcher is attached before the preset keyword is set, so setting a non-empty keyword
        // hides both panels and shows the delete button; the checks that follow can show the
        // panels again.
        searchEditText.addTextChangedListener(getSearchTextWatcher());
        searchEditText.setOnEditorActionListener(editorActionListener);
        if (!TextUtils.isEmpty(searchKey)) {
            searchEditText.setText(searchKey);
            searchEditText.setSelection(searchKey.length());
        }
        // A default word with an empty name falls back to the built-in hint and leaves defaultHint
        // null.
        if (null != defaultWord && !TextUtils.isEmpty(defaultWord.getName())) {
            setSearchHint(defaultWord.getName());
        } else {
            setSearchHint("");
        }
        // With hot words and history both present, both panels are shown. With neither, the empty
        // view is shown by each branch.
        if (!CollectionUtils2.isEmpty(hotWords)) {
            showHotWordsView();
        } else if (CollectionUtils2.isEmpty(historyList)) {
            showEmptyView();
        }
        if (!CollectionUtils2.isEmpty(historyList)) {
            showResults();
        } else if (CollectionUtils2.isEmpty(hotWords)) {
            showEmptyView();
        }
    }

    private void bindViews(View view) {
        resultLayout = (LinearLayout) view.findViewById(R.id.ll_fragment_search_result);
        emptyView = (CommonEmptyView) view.findViewById(R.id.cev_fragment_search);
        toolbar = (LinearLayout) view.findViewById(R.id.search_toolbar);
        searchEditText = (EditText) view.findViewById(R.id.et_search);
        deleteButton = (ImageView) view.findViewById(R.id.iv_search_delete);
        hotWordsFlow = (ReactAttrFlowView) view.findViewById(R.id.view_hot_words_flow);
        hotLayout = view.findViewById(R.id.layout_hot);
        historyFlow = (ReactAttrFlowView) view.findViewById(R.id.rv_fragment_search_history);
    }

    private void bindClickListeners(View view) {
        view.findViewById(R.id.tv_fragment_search_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_search_cancel).setOnClickListener(this);
        view.findViewById(R.id.img_search_back).setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    public SearchTextWatcher getSearchTextWatcher() {
        if (null == textWatcher) {
            textWatcher = new SearchTextWatcher(this);
        }
        return textWatcher;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Returns true when it handles the submit itself, with a toast or a link, and false after
     * starting a search. Text over 50 characters after trimming is rejected. Empty text with a
     * default hint follows the default word's link if it has one, otherwise it searches for the
     * hint text. Example: empty box, hint "milk", no link: performSearch("milk", searchBy) runs
     * and false is returned.
     */
    private boolean submitSearch(String searchBy) {
        String result = searchEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(result) && result.length() > 50) {
            SuningToast.showMessage(getActivity().getApplicationContext(), R.string.act_search_error_hint);
            return true;
        }
        if (TextUtils.isEmpty(result)) {
            if (TextUtils.isEmpty(defaultHint)) {
                SuningToast.showMessage(getActivity().getApplicationContext(), R.string.act_search_error_hint);
                return true;
            } else if (null != defaultWord && !TextUtils.isEmpty(defaultWord.getLinkUrl())) {
                PageRouterUtils.homeBtnForward(defaultWord.getLinkUrl());
                return true;
            } else {
                result = defaultHint;
            }
        }
        performSearch(result, searchBy);
        return false;
    }

    /**
     * In result-page mode the text is set with the watcher still attached and the host is told
     * about the keyword. Nothing happens if the view is not bound yet. Otherwise the keyboard is
     * hidden and the result page is opened with the current default word and hot words. The
     * keyword must not be null, because its length is read.
     */
    public void performSearch(String searchKey, String searchBy) {
        if (fromSearchResult) {
            if (null != this.searchEditText) {
                // Set just before setText; setText runs the watcher at once, and afterTextChanged
                // sets it back to false whenever the new text is not blank.
                searchTriggered = true;
                this.searchEditText.setText(searchKey);
                this.searchEditText.setSelection(searchKey.length());
                if (null != searchListener) {
                    searchListener.onSearchSubmit(searchKey);
                }
            }
        } else {
            if (null != this.searchEditText) {
                // The watcher is removed first so that setting the text does not run its non-empty
                // branch, which hides the hot-word and history panels. It is re-added once the
                // text has been set.
                this.searchEditText.removeTextChangedListener(getSearchTextWatcher());
                this.searchEditText.setText(searchKey);
                this.searchEditText.setSelection(searchKey.length());
                this.searchEditText.addTextChangedListener(getSearchTextWatcher());
            }
            hideKeyboard();
            new IntentNavigator(getActivity(), true)
                    .goToCarreFourSearchResult(searchKey, searchBy, defaultWord, hotWords);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so history updates arrive only while the
        // fragment is resumed.
        SearchPrefsUtils.getSearchPrefs().registerOnSharedPreferenceChangeListener(this);
        // When userVisible is already true, setUserVisibleHint(true) has already refreshed the
        // history, so the refresh here covers only the other case.
        if (!userVisible) {
            refreshHistoryView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards show and hide changes to setUserVisibleHint, so showing the fragment again
        // refreshes the history.
        setUserVisibleHint(!hidden);
        if (null == searchEditText) {
            // 尚未初始化
            return;
        }
        if (hidden) {
            KeyboardUtils.hideKeyboard(searchEditText);
        } else {
            KeyboardUtils.showKeyboard(searchEditText);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != searchEditText) {
            // getSearchTextWatcher returns the same instance that was added, so this removal
            // matches it.
            searchEditText.removeTextChangedListener(getSearchTextWatcher());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SearchPrefsUtils.getSearchPrefs().unregisterOnSharedPreferenceChangeListener(this);
        // Statistics are sent on every pause, using the pageBean built in onCreate.
        reportPageStatistics();
    }

    public void reportPageStatistics() {
        if (null != getActivity()) {
            // Calls the resume and pause reports one after the other, with the page title and
            // pageBean's value.
            UnionStatisticsUtil.pagerOnResume(getActivity());
            UnionStatisticsUtil.pagerOnPause(getActivity(), "家乐福搜索页", "", pageBean.getPageValue(), "");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            refreshHistoryView();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // In result-page mode with a listener, the host gets a null keyword. Otherwise the
            // activity is finished.
            case R.id.img_search_back:
                if (fromSearchResult && null != searchListener) {
                    searchListener.onSearchSubmit(null);
                } else {
                    if (null != getActivity()) {
                        getActivity().finish();
                    }
                }
                break;
            case R.id.iv_search_delete:
                // Clearing the text runs the watcher's empty-text branch, which shows hot words
                // and history again.
                searchEditText.setText(null);
                searchEditText.clearFocus();
                break;
            case R.id.tv_fragment_search_delete:
                String delete = getString(R.string.app_confirm);
                String cancel = getString(R.string.app_cancel);
                String content = getString(R.string.activity_search_history_del_all_prompt);
                // clickListener is passed to showDialog next to the confirm label; it clears all
                // stored history.
                showDialog(null, content, cancel, null, delete, clickListener);
                break;
            // This view submits the current text as a search. The source is df only when the typed
            // text equals the default hint exactly, and ds otherwise, including for an empty box.
            case R.id.tv_search_cancel:
                String searchBy = TextUtils.equals(searchEditText.getText().toString(), defaultHint) ? "df" : "ds";
                submitSearch(searchBy);
                break;
            default:
                break;
        }
    }

    /**
     * Stored history present shows the history panel and parses it. With none, the empty view
     * appears only if the hot-word panel is not visible, so hot words are never covered.
     */
    private void refreshHistoryView() {
        String history = SearchPrefsUtils.getStringOrNull("carrefour_search_history");
        if (TextUtils.isEmpty(history)) {
            if (hotLayout.getVisibility() != View.VISIBLE) {
                showEmptyView();
            }
        } else {
            showResults();
            loadHistory();
        }
    }

    /**
     * A new adapter is attached only when parsing yields entries. With no entries, the old adapter
     * and its click listener stay in place.
     */
    private void loadHistory() {
        historyList = History.parseCarrefourHistory();
        if (!CollectionUtils2.isEmpty(historyList)) {
            historyAdapter = new TrackedHistoryAdapter(getSuningActivity(), historyList);
            historyFlow.setAdapter(historyAdapter);
            historyFlow.setOnFlowItemClickListener(historyItemClickListener);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Reloads only for the history key and only while the fragment is visible; onResume and
        // setUserVisibleHint refresh later in other cases.
        if (userVisible && "carrefour_search_history".equals(key)) {
            loadHistory();
        }
    }

    /**
     * Clears the box, removes the stored history and empties the adapter, then hides the history
     * panel. The empty view is shown only if hot words are not on screen.
     */
    final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            StatisticsTools.setClickEvent("500002101");
            searchEditText.setText(null);
            searchEditText.clearFocus();
            History.removeCarrefourHistory();
            historyAdapter.setHistories(null);
            resultLayout.setVisibility(View.GONE);
            if (hotLayout.getVisibility() != View.VISIBLE)
                emptyView.setVisibility(View.VISIBLE);
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            String searchBy = TextUtils.equals(searchEditText.getText().toString(), defaultHint) ? "df" : "ds";
            // submitSearch runs only for the search IME action. The action counts as handled only
            // when submitSearch returns true (toast or link); after a normal search false is
            // returned.
            return actionId == EditorInfo.IME_ACTION_SEARCH && submitSearch(searchBy);
        }
    };

    private ReactAttrFlowView.OnFlowItemClickListener historyItemClickListener = new ReactAttrFlowView.OnFlowItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The click is tracked with its 1-based position, so the first entry (position 0)
            // reports ssc1.
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                    .withPrimaryKey("An533EaAaA")
                    .withTitle("lsss")
                    .withSubtitle("ssc" + (position + 1))
                    .build());
            // The position indexes historyList, which must match the adapter built from it in
            // loadHistory.
            String searchKey = historyList.get(position).getHistory();
            performSearch(searchKey, "hist");
        }
    };

    private ReactAttrFlowView.OnFlowItemClickListener hotItemClickListener = new ReactAttrFlowView.OnFlowItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Tracked like history clicks with a 1-based position: position 2 reports rsc3.
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                    .withPrimaryKey("An533EaAaA")
                    .withTitle("rmss")
                    .withSubtitle("rsc" + (position + 1))
                    .build());
            HotWordModel hotWordModel = hotWords.get(position);
            // A hot word with a link goes straight to it; one without a link searches its name
            // with source hot3.
            if (!TextUtils.isEmpty(hotWordModel.getLinkUrl())) {
                PageRouterUtils.homeBtnForward(hotWordModel.getLinkUrl());
            } else {
                performSearch(hotWordModel.getElementName(), "hot3");
            }
        }
    };


    /**
     * Splits the stored history on "&&" and keeps the entries that contain s. The panel is shown
     * when any entry matches and hidden otherwise. The watcher calls it only with empty text, and
     * every string contains the empty string, so for "tea&&rice" both entries match and
     * showResults runs.
     */
    public void filterHistory(CharSequence s, String searchHis) {
        List<String> as = Arrays.asList(searchHis.split("&&"));
        List<String> contains = new ArrayList<>();
        for (String item : as) {
            if (item.contains(s)) {
                contains.add(item);
            }
        }
        if (CollectionUtils2.isEmpty(contains)) {
            hideResults();
        } else {
            showResults();
        }
    }

    /**
     * Shows the hot-word panel only when hot words exist; it never hides it.
     */
    public void refreshHotWords() {
        if (!CollectionUtils2.isEmpty(hotWords)) {
            showHotWordsView();
        }
    }

    /**
     * Uses the already loaded historyList and only ever shows the panel, never hides it.
     */
    public void refreshHistory() {
        if (!CollectionUtils2.isEmpty(historyList)) {
            showResults();
        }
    }

    /**
     * Hides the empty view as well, so neither the history panel nor the empty view remains.
     */
    private void hideResults() {
        resultLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void hideHotLayout() {
        hotLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showResults() {
        resultLayout.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        resultLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new adapter on each call, so every time the text is cleared the flow is rebuilt
     * from the current hotWords.
     */
    public void showHotWordsView() {
        emptyView.setVisibility(View.GONE);
        hotLayout.setVisibility(View.VISIBLE);
        hotWordAdapter = new HotWordListAdapter(getSuningActivity(), hotWords);
        hotWordsFlow.setAdapter(hotWordAdapter);
        hotWordsFlow.setOnFlowItemClickListener(hotItemClickListener);
    }

    /**
     * defaultHint holds only a server-provided hint. An empty one sets it to null and shows the
     * built-in hint, so submitting an empty box then shows the error toast.
     */
    private void setSearchHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            defaultHint = hint;
            searchEditText.setHint(hint);
        } else {
            defaultHint = null;
            searchEditText.setHint(getResources().getString(R.string.fragment_search_fun_good));
        }
    }

    private void hideKeyboard() {
        // peekDecorView returns null when the window has no decor view yet, and then nothing is
        // hidden.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (null != imm) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Holds the fragment through a WeakReference, so it does not keep the fragment reachable; each
     * callback returns early once the fragment has been collected. It reads the fragment's private
     * fields directly.
     */
    static class SearchTextWatcher implements TextWatcher {
        private WeakReference<CarrefourSearchFragment> fragmentRef;

        private SearchTextWatcher(CarrefourSearchFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (null == fragmentRef.get()) {
                return;
            }
            // The stored history is read from preferences on every text change.
            final String searchHis = SearchPrefsUtils.getStringOrNull("carrefour_search_history");
            if (TextUtils.isEmpty(s)) {
                // INVISIBLE keeps the button's space in the layout while it is hidden.
                fragmentRef.get().deleteButton.setVisibility(View.INVISIBLE);
                if (!CollectionUtils2.isEmpty(fragmentRef.get().hotWords)) {
                    fragmentRef.get().showHotWordsView();
                }
                if (!TextUtils.isEmpty(searchHis)) {
                    // Run only when the text is empty, so filtering here always uses an empty
                    // pattern.
                    fragmentRef.get().filterHistory(s, searchHis);
                }
            } else {
                fragmentRef.get().deleteButton.setVisibility(View.VISIBLE);
                // Any non-empty text hides both the hot-word and history panels along with the
                // empty view.
                fragmentRef.get().hideHotLayout();
                fragmentRef.get().hideResults();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (null == fragmentRef.get()) {
                return;
            }
            // Clears searchTriggered once the text is not blank after trimming; blank text leaves
            // the flag as it is.
            if (!TextUtils.isEmpty(s.toString().trim()) && fragmentRef.get().searchTriggered) {
                fragmentRef.get().searchTriggered = false;
            }
        }
    }

}
