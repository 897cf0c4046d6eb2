/*
 * Runs a search-entry screen with a text box, up to ten hot words loaded by a network task, and a
 * search history read from shared preferences under "search_history". Each keystroke goes through
 * SearchTextWatcher, which switches between the history list, the empty view and a filtered state,
 * and then requests suggestions. Network replies come back through onJsonResult and are told apart
 * by task id. Taps on hot words, history entries, the keyboard search action or the cancel text
 * all reach performSearch, except where a link URL is routed instead or the input is rejected.
 * performSearch either hands the keyword to the host activity's SearchListener or opens a result
 * page for the current channel.
 */
package com.mivaro.mobile.microshop.douyin.fragment;

import android.app.Activity;
import android.content.Context;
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

import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.category.adapter.HistoryAdapter;
import com.mivaro.mobile.microshop.category.adapter.HotWordAdapter;
import com.mivaro.mobile.microshop.category.bean.History;
import com.mivaro.mobile.microshop.category.bean.HotWordListBean;
import com.mivaro.mobile.microshop.category.bean.HotWordModel;
import com.mivaro.mobile.microshop.category.bean.ReactModel;
import com.mivaro.mobile.microshop.category.request.ElectricAssociateRequest;
import com.mivaro.mobile.microshop.category.view.DouYinReactWordPanel;
import com.mivaro.mobile.microshop.category.view.KeyboardUtils;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.category.widget.CommonEmptyView;
import com.mivaro.mobile.microshop.category.widget.DouYinChannelSelectLayout;
import com.mivaro.mobile.microshop.custom.views.ReactAttrFlowView;
import com.mivaro.mobile.microshop.douyin.task.HotWordTask;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own click, preference-change and channel-selection listener, so the ids and keys in
 * those callbacks decide which branch runs.
 */
public class DouYinSearchFragment extends WidgetBaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, DouYinChannelSelectLayout.OnChannelSelectedListener {

    /**
     * Argument key whose value is compared with FROM_SEARCH_RESULT in onAttach.
     */
    private static final String EXTRA_FROM = "FROM_WHERE_TO_SEARCH";
    private static final String FROM_SEARCH_RESULT = "FROM_SEARCH_RESULT";
    private LinearLayout resultLayout;
    private CommonEmptyView emptyView;
    private ImageView deleteButton, backButton;
    private TextView cancelButton;
    private LinearLayout toolbar;
    private EditText searchEdit;
    /**
     * Set by performSearch in search-result mode so that the next non-empty afterTextChanged skips
     * one suggestion request; the watcher clears it again.
     */
    private boolean suppressTextChange;
    /**
     * Created lazily by getTextWatcher, so adding and removing use the same instance; removing a
     * different instance would leave the original attached.
     */
    private SearchTextWatcher textWatcher;
    /**
     * Holds at most ten entries; the flow view's click positions index straight into this list.
     */
    private List<HotWordModel> hotWords;
    private HotWordAdapter hotWordAdapter;
    private HistoryAdapter historyAdapter;
    /**
     * Set only when setDefaultHint gets a non-empty hint. doSearch uses it when the box is empty,
     * and a box matching it reports "df" instead of "ds".
     */
    private String defaultKeyword;
    private DouYinReactWordPanel suggestPresenter;
    private int statusBarHeight;
    /**
     * Non-null only when fromSearchResult is true and the activity implements SearchListener.
     */
    private DouYinSearchFragment.SearchListener searchListener;
    private boolean fromSearchResult;
    /**
     * Either "douyin" or "kuaishou"; passed to the result page by performSearch.
     */
    private String channel;
    /**
     * Mirrors the last setUserVisibleHint value and gates history refreshes from preference
     * changes.
     */
    private boolean userVisible;
    private HotWordListBean hotWordListBean;
    private DouYinChannelSelectLayout channelSelectLayout;
    private HotWordViews hotWordViews;
    private HistoryViews historyViews;
    private ReactAttrFlowView.OnFlowItemClickListener hotWordClickListener = new ReactAttrFlowView.OnFlowItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            // The flow position is zero-based, and the tag is one-based and padded to two digits:
            // position 2 gives "rmss03", while position 11 gives "rmss12".
            int pos = position + 1;
            String posString;
            if (pos < 10) {// spm
                posString = "rmss0" + (pos);
            } else {
                posString = "rmss" + (pos);
            }
            StatisticsTools.setSPMClick("bCp6EJAAaA", "rmss", posString, null, null);
            HotWordModel model = hotWords.get(position);
            // "hot3" by default, or "hot2" when the model has a non-empty aps click URL. A
            // non-empty link URL bypasses the search altogether.
            String searchType = "hot3";
            if (!TextUtils.isEmpty(model.getApsClickUrl())) {
                searchType = "hot2";
            }
            if (!TextUtils.isEmpty(model.getLinkUrl())) {
                AdRouter.getInstance().route(model.getLinkUrl());
            } else {
                performSearch(model.getElementName(), searchType);
            }
        }
    };

    /**
     * fromWhere selects search-result mode in onAttach, and searchKey prefills the box in
     * onViewCreated.
     */
    public static DouYinSearchFragment newInstance(String fromWhere, String searchKey) {
        DouYinSearchFragment fragment = new DouYinSearchFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_FROM, fromWhere);
        args.putString("search_key", searchKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        if (args != null) {
            String from = args.getString(EXTRA_FROM);
            // Any other value, including null, leaves fromSearchResult false.
            fromSearchResult = FROM_SEARCH_RESULT.equals(from);
        }
        // 从搜索结果页面跳转搜索，需要获取SearchListener
        if (fromSearchResult && activity instanceof SearchListener) {
            searchListener = (SearchListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_douyin, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 分类
        channelSelectLayout = (DouYinChannelSelectLayout) view.findViewById(R.id.ssl_channel_select_view);
        channelSelectLayout.setOnChannelSelectedListener(this);
        resultLayout = view.findViewById(R.id.ll_fragment_search_result);
        emptyView = view.findViewById(R.id.cev_fragment_search);
        TextView delete = view.findViewById(R.id.tv_fragment_search_delete);
        toolbar = view.findViewById(R.id.search_toolbar);
        searchEdit = view.findViewById(R.id.et_search);
        hotWordViews = new HotWordViews();
        hotWordViews.flowView = view.findViewById(R.id.view_hot_words_flow);

        hotWordViews.container = view.findViewById(R.id.layout_hot);
        hotWordViews.container.setVisibility(View.GONE);
        historyViews = new HistoryViews();
        historyViews.flowView = view.findViewById(R.id.rv_fragment_search_history);
        historyViews.container = view.findViewById(R.id.layout_hot);
        statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        Bundle args = getArguments();
        if (args != null) {
            String keyword = args.getString("search_key");
            // The text is set before the watcher is attached further down, so the prefill triggers
            // no filtering and no suggestion request.
            if (!TextUtils.isEmpty(keyword)) {
                searchEdit.setText(keyword);
            }
        }
        ViewGroup.LayoutParams toolbarParam = toolbar.getLayoutParams();
        // Toolbar height is the status bar plus 44dp, and the 20dp top padding pushes its contents
        // below the status bar area.
        toolbarParam.height = statusBarHeight + DensityUtils.dipToPx(getActivity(), 44.0F);
        toolbar.setPadding(0, DensityUtils.dipToPx(getActivity(), 20.0F), 0, 0);
        toolbar.setLayoutParams(toolbarParam);
        deleteButton = (ImageView) view.findViewById(R.id.iv_search_delete);
        cancelButton = (TextView) view.findViewById(R.id.tv_search_cancel);
        backButton = view.findViewById(R.id.img_search_back);

        searchEdit.requestFocus();
        searchEdit.addTextChangedListener(getTextWatcher());
        cancelButton.setTextColor(0xff222222);
        toolbar.setBackgroundColor(0xffffffff);
        searchEdit.setBackgroundResource(R.mipmap.shape_fragment_search_bg);
        StatusBarUtil2.setDarkStatusBar(getActivity(), true);
        cancelButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        delete.setOnClickListener(this);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Uses the same "ds"/"df" rule as the cancel button. Only IME_ACTION_SEARCH is
                // handled, and doSearch's return value decides whether the action counts as
                // consumed.
                String result = "ds";
                if (TextUtils.equals(searchEdit.getText().toString(), defaultKeyword)) {
                    result = "df";
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return doSearch(result);
                }
                return false;
            }
        });
        suggestPresenter = new DouYinReactWordPanel(this);
        String hint = "";
        // The hint comes from the static default word on DouYinHomeFragment, if one with a name is
        // set.
        if ((DouYinHomeFragment.defaultWord != null && !TextUtils.isEmpty(DouYinHomeFragment.defaultWord.getName()))) {
            hint = DouYinHomeFragment.defaultWord.getName();
        }
        setDefaultHint(hint);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (channelSelectLayout != null) {
            // The channel is forced to "douyin" after index 0 is selected, so it holds that value
            // whether or not selectChannel calls back onChannelSelected.
            channelSelectLayout.selectChannel(0);
        }
        channel = "douyin";
        loadHotWords();
    }


    private void loadHotWords() {
        HotWordTask task = new HotWordTask();
        // This id must match the hot-word case in onJsonResult.
        task.setId(3145731);
        executeTask(task);
    }

    /**
     * Returns true when the search is stopped or handled without performSearch: input too long, no
     * keyword available, or a link route. Returns false after a normal search.
     */
    private boolean doSearch(String result) {

        String keyword = searchEdit.getText().toString().trim();

        // Keywords longer than 50 characters after trimming are dropped silently. The watcher
        // already cuts the raw text at 50.
        if (!TextUtils.isEmpty(keyword) && keyword.length() > 50) {
            return true;
        }
        if (TextUtils.isEmpty(keyword)) {
            // 内容为空，使用默认关键词进行搜索
            if (TextUtils.isEmpty(defaultKeyword)) {
                SuningToast.showMessage(getActivity()
                        .getApplicationContext(), R.string.act_search_error_hint_new);
                return true;
            } else if (DouYinHomeFragment.defaultWord != null && !TextUtils.isEmpty(DouYinHomeFragment.defaultWord.getLinkUrl())) {
                PageRouterUtils.homeBtnForward(DouYinHomeFragment.defaultWord.getLinkUrl());
                return true;
            }
            keyword = defaultKeyword;
        }
        performSearch(keyword, result);
        return false;
    }

    /**
     * In search-result mode, the keyword is written back into the box and reported to the
     * listener. Otherwise the box is updated with the watcher detached, the keyboard is hidden,
     * and a result page is opened.
     */
    public void performSearch(String keyword, String result) {
        if (fromSearchResult) {
            if (searchEdit != null) {
                // Keeps the watcher attached but makes its afterTextChanged skip the suggestion
                // request this setText would cause.
                suppressTextChange = true;
                searchEdit.setText(keyword);
                searchEdit.setSelection(keyword.length());
            }
            if (searchListener != null) {
                searchListener.onSearchKeyword(keyword);
            }
        } else {
            if (searchEdit != null) {
                // Detaching first keeps this setText from running history filtering or a
                // suggestion request just before navigating.
                searchEdit.removeTextChangedListener(getTextWatcher());
                searchEdit.setText(keyword);
                searchEdit.setSelection(keyword.length());
            }
            hideKeyboard();
            IntentNavigator navigator = new IntentNavigator(getActivity(), true);
            navigator.goToDouYinSearchResult(keyword, result, channel);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences searchPrefs = SearchPrefsUtils.getSearchPrefs();
        searchPrefs.registerOnSharedPreferenceChangeListener(this);
        // When userVisible is already true, setUserVisibleHint has refreshed the history, so only
        // the not-visible case refreshes here.
        if (!userVisible) {
            updateHistoryVisibility();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Being shown again counts as becoming visible, which refreshes the history.
        setUserVisibleHint(!hidden);
        // Null before onViewCreated has run.
        if (searchEdit == null) {
            return;
        }
        if (hidden) {
            KeyboardUtils.hideKeyboard(searchEdit);
        } else {
            KeyboardUtils.showKeyboard(searchEdit);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (searchEdit != null) {
            searchEdit.removeTextChangedListener(getTextWatcher());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences searchPrefs = SearchPrefsUtils.getSearchPrefs();
        // Pairs with the registration in onResume, so history changes are heard only while
        // resumed.
        searchPrefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * 记录可见状态，可见时刷新搜索历史的显示
     *
     * @param isVisibleToUser 是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (userVisible) {
            updateHistoryVisibility();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search_back:
                // In search-result mode, back reports a null keyword to the listener instead of
                // finishing the activity.
                if (fromSearchResult && searchListener != null) {
                    searchListener.onSearchKeyword(null);
                } else {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
                break;
            case R.id.tv_search_cancel:
                StatisticsTools.setSPMClick("bcP8emAAaA", "dbss", "dbssk", null, null);
                // The cancel text runs a search instead of closing, with the same "ds"/"df" rule
                // as the keyboard action.
                String result = "ds";
                if (TextUtils.equals(searchEdit.getText().toString(), defaultKeyword)) {
                    result = "df";
                }
                doSearch(result);
                break;
            case R.id.iv_search_delete:
                // Clearing the text goes through the watcher with empty input, which hides this
                // button and the suggestion panel.
                searchEdit.setText(null);
                searchEdit.clearFocus();
                break;
            case R.id.tv_fragment_search_delete:
                StatisticsTools.setSPMClick("bCp6EJAAaA", "lsss", "qkls", null, null);
                String no = getString(R.string.app_confirm);
                String yes = getString(R.string.app_cancel);
                String prompt = getString(R.string.activity_search_history_del_all_prompt);
                // This case only opens the dialog; the clearing itself is done by
                // ClearHistoryClickListener.
                showDialog(null, prompt, yes, null, no, new ClearHistoryClickListener(this));
                break;
            default:
                break;
        }
    }

    private void updateHistoryVisibility() {
        // All history is one stored string. If it is empty, the empty view is shown unless hot
        // words are visible; otherwise the result area is shown and the history list is rebuilt.
        String history = SearchPrefsUtils.getStringOrNull("search_history");
        if (TextUtils.isEmpty(history)) {
            if (hotWordViews.container.getVisibility() != View.VISIBLE) {
                showEmpty();
            }
        } else {
            showResults();
            showHistory();
        }
    }

    private void showHistory() {
        // A null or empty parse returns early and leaves the previous adapter in place.
        final List<History> histories = History.parseHistory();
        if (histories == null || histories.isEmpty()) {
            return;
        }
        historyAdapter = new HistoryAdapter(getSuningActivity(), histories);
        historyViews.flowView.setAdapter(historyAdapter);
        historyViews.flowView.setOnFlowItemClickListener(new ReactAttrFlowView.OnFlowItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String posString;
                int pos = position + 1;
                // Uses the same padding rule as hot words: position 0 gives "lsss01".
                if (pos < 10) {// spm
                    posString = "lsss0" + (pos);
                } else {
                    posString = "lsss" + (pos);
                }
                StatisticsTools.setSPMClick("bCp6EJAAaA", "lsss", posString, null, null);
                // Reads from the list captured when the adapter was bound, so it stays aligned
                // with the displayed items.
                String history = histories.get(position).getHistory();
                performSearch(history, "hist");
            }
        });
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Other keys, or changes while not visible, are ignored.
        if (userVisible && "search_history".equals(key)) {
            showHistory();
        }
    }

    @Override
    public void onChannelSelected(int index) {
        // The index is looked up in the layout's channel name resources. An unmatched resource
        // leaves channel unchanged.
        if (DouYinChannelSelectLayout.channelNames[index] == R.string.channel_douyin) {
            channel = "douyin";
        } else if (DouYinChannelSelectLayout.channelNames[index] == R.string.channel_kuaishou) {
            channel = "kuaishou";
        }
        SuningLog.d("channel:", channel);
    }

    /**
     * Groups a section's outer container with its flow view; the container's visibility decides
     * several empty-view checks.
     */
    public class HotWordViews {
        View container;
        ReactAttrFlowView flowView;
    }

    public class HistoryViews {
        View container;
        ReactAttrFlowView flowView;
    }

    /**
     * Splits the stored history on "&&" and checks whether any entry contains the typed text. For
     * "shoe&&shirt" and "sh", both entries match and the results are hidden. For "ab&&cd" and
     * "b&&c", the whole string matches but no single entry does, so the results are shown.
     */
    private void filterHistory(CharSequence s, String history) {
        List<String> historyList = Arrays.asList(history.split("&&"));
        List<String> filterList = new ArrayList<>();
        for (String his : historyList) {
            if (his.contains(s)) {
                filterList.add(his);
            }
        }
        if (!ViewUtils2.isListEmpty(filterList)) {
            hideResults();
        } else {
            showResults();
        }
    }

    /**
     * Together with the two helpers below, this sets the result/empty pair to one of three states:
     * both hidden, results only, or empty only.
     */
    private void hideResults() {
        ViewUtils2.setVisibility(resultLayout, View.GONE);
        ViewUtils2.setVisibility(emptyView, View.GONE);
    }

    private void showResults() {
        ViewUtils2.setVisibility(resultLayout, View.VISIBLE);
        ViewUtils2.setVisibility(emptyView, View.GONE);
    }

    private void showEmpty() {
        ViewUtils2.setVisibility(resultLayout, View.GONE);
        ViewUtils2.setVisibility(emptyView, View.VISIBLE);
    }

    private void hideKeyboard() {
        // peekDecorView returns null if the window has no decor yet, in which case nothing is
        // hidden.
        View focusView = getActivity().getWindow().peekDecorView();
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }
    }

    private void requestSuggest(String text) {
        ElectricAssociateRequest request = new ElectricAssociateRequest();
        request.setLoadingType(0);
        // This id must match the suggestion case in onJsonResult.
        request.setId(3145732);
        request.setKeyword(text);
        executeTask(request);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // Null tasks or results are ignored. A failed hot-word reply changes nothing on screen.
        if (task != null && result != null) {
            switch (task.getId()) {
                case 3145731:
                    // 热词
                    if (result.isSuccess()) {
                        if (result.getData() != null && result.getData() instanceof HotWordListBean) {
                            hotWordListBean = (HotWordListBean) result.getData();
                            showHotWords(hotWordListBean);
                        } else {
                            // A successful reply without a HotWordListBean shows the empty view
                            // only when no history entries exist.
                            List<History> history = History.parseHistory();
                            if (history == null) {
                                showEmpty();
                            } else if (history.isEmpty()) {
                                showEmpty();
                            }
                        }
                    }
                    break;
                case 3145732:
                    // Suggestions arriving after the activity is gone or destroyed are dropped.
                    if (getActivity() == null || (getActivity() != null && getActivity().isDestroyed())) {
                        break;
                    }
                    if (result.isSuccess() && result.getData() != null) {
                        // The cast assumes every successful suggestion reply carries a ReactModel.
                        ReactModel model = (ReactModel) result.getData();
                        handleSuggest(model);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void handleSuggest(ReactModel resultList) {
        // The panel is bound with the box's current trimmed text, which may differ from the
        // keyword that was requested.
        String input = searchEdit.getText().toString().trim();
        suggestPresenter.bind(resultList, input);
    }

    private void showHotWords(HotWordListBean resultList) {
        List<HotWordModel> hotWordList = resultList.getHotWordList();
        // An absent or empty list hides the hot-word section and leaves hotWords unchanged.
        if (hotWordList == null || hotWordList.isEmpty()) {
            hotWordViews.container.setVisibility(View.GONE);
            return;
        }
        hotWordViews.container.setVisibility(View.VISIBLE);
        if (hotWordList.size() > 10) {
            // subList is a view of the first ten items: twelve hot words become ten.
            hotWords = hotWordList.subList(0, 10);
        } else {
            hotWords = hotWordList;
        }
        hotWordAdapter = new HotWordAdapter(getSuningActivity(), hotWords);
        hotWordViews.flowView.setAdapter(hotWordAdapter);
        hotWordViews.flowView.setOnFlowItemClickListener(hotWordClickListener);
    }

    private void setDefaultHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            defaultKeyword = hint;
            searchEdit.setHint(hint);
        } else {
            // The fallback hint leaves defaultKeyword as it was, so an empty box then gets the
            // error toast in doSearch.
            searchEdit.setHint("输入您想查看的商品");
        }
    }

    /**
     * Holds the fragment weakly, so a pending dialog does not keep it reachable.
     */
    private static class ClearHistoryClickListener implements View.OnClickListener {

        private WeakReference<DouYinSearchFragment> fragmentRef;

        ClearHistoryClickListener(DouYinSearchFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onClick(View view) {
            DouYinSearchFragment fragment = fragmentRef.get();
            fragment.searchEdit.setText(null);
            fragment.searchEdit.clearFocus();
            // Removes the stored history first, then empties the adapter and hides the result
            // area. The empty view appears only if hot words are not showing.
            History.removeHistory();
            fragment.historyAdapter.setHistories(null);
            fragment.resultLayout.setVisibility(View.GONE);
            if (fragment.hotWordViews.container.getVisibility() != View.VISIBLE) {
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds the fragment weakly and does nothing once it has been collected.
     */
    public static class SearchTextWatcher implements TextWatcher {
        private WeakReference<DouYinSearchFragment> fragmentRef;

        private SearchTextWatcher(DouYinSearchFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            DouYinSearchFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // Text longer than 50 characters is cut to its first 50. The setText re-enters this
            // method with the shortened text, and this call also carries on with the cut value.
            if (s.length() > 50) {
                s = s.subSequence(0, 50);
                fragment.searchEdit.setText(s);
                fragment.searchEdit.setSelection(s.length());
            }
            // The stored history is read again on every change, so it reflects the latest saved
            // searches.
            String history = SearchPrefsUtils.getStringOrNull("search_history");
            if (TextUtils.isEmpty(s)) {
                fragment.deleteButton.setVisibility(View.INVISIBLE);
                if (TextUtils.isEmpty(history)) {
                    if (fragment.hotWordViews.container.getVisibility() != View.VISIBLE) {
                        fragment.showEmpty();
                    }
                } else {
                    fragment.showResults();
                }
            } else {
                fragment.deleteButton.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(history) && TextUtils.isEmpty(history)) {
                    if (fragment.hotWordViews.container.getVisibility() != View.VISIBLE) {
                        fragment.showEmpty();
                    }
                    return;
                }
                // If the typed text appears nowhere in the stored string, the full history area
                // stays visible without filtering.
                if (!history.contains(s)) {
                    fragment.showResults();
                    return;
                }
                fragment.filterHistory(s, history);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (fragmentRef.get() == null) {
                return;
            }
            String keyword = s.toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                fragmentRef.get().suggestPresenter.hide();
            } else {
                // The suppress flag is used up only on non-empty text. Empty text hides the panel
                // and leaves the flag set.
                if (fragmentRef.get().suppressTextChange) {
                    fragmentRef.get().suppressTextChange = false;
                    return;
                }
                fragmentRef.get().requestSuggest(keyword);
            }
        }
    }

    /**
     * Always returns the same instance, which keeps addTextChangedListener and
     * removeTextChangedListener paired.
     */
    public SearchTextWatcher getTextWatcher() {
        if (textWatcher == null) {
            textWatcher = new SearchTextWatcher(this);
        }
        return textWatcher;
    }

    public interface SearchListener {
        /**
         * Receives the chosen keyword. The back button passes null.
         */
        void onSearchKeyword(String keyword);
    }
}
