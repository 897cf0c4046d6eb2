/*
 * Runs a search-input screen. onViewCreated reads the launch arguments and sets up the toolbar and
 * input. onActivityCreated then requests hot words and keyword routes, and also a member id when
 * the user is logged in. Every network reply comes back through onJsonResult, which dispatches on
 * the task id. A hot-word reply starts the ad-word request, and that reply renders the hot words
 * and may start an ad-slot request that swaps slots into the list. Typing goes through
 * SearchTextWatcher, which switches between the history, result and empty panels and asks for
 * suggestions. A search either follows a configured route for the keyword, hands the keyword back
 * to the host activity, or opens the results page.
 */
package com.mivaro.mobile.microshop.category.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.base.task.bean.AdSlotBean;
import com.mivaro.mobile.base.task.bean.AdWordBean;
import com.mivaro.mobile.base.task.helper.AdSlotTask;
import com.mivaro.mobile.base.util.ListUtils;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.category.SearchActivity;
import com.mivaro.mobile.microshop.category.adapter.HotWordListAdapter;
import com.mivaro.mobile.microshop.category.adapter.TrackedHistoryAdapter;
import com.mivaro.mobile.microshop.category.bean.History;
import com.mivaro.mobile.microshop.category.bean.HotWordListBean;
import com.mivaro.mobile.microshop.category.bean.HotWordModel;
import com.mivaro.mobile.microshop.category.bean.ReactModel;
import com.mivaro.mobile.microshop.category.bean.SearchRouteModel;
import com.mivaro.mobile.microshop.category.request.AssociateWordTask;
import com.mivaro.mobile.microshop.category.request.HotWordListRequest;
import com.mivaro.mobile.microshop.category.request.HotWordTask;
import com.mivaro.mobile.microshop.category.request.SearchRouteTask;
import com.mivaro.mobile.microshop.category.view.KeyboardUtils;
import com.mivaro.mobile.microshop.category.view.ReactWordPanel;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.category.widget.CommonEmptyView;
import com.mivaro.mobile.microshop.custom.views.ReactAttrFlowView;
import com.mivaro.mobile.microshop.home.bean.CmsDefaultWord;
import com.mivaro.mobile.microshop.home.request.RawUrlTask;
import com.mivaro.mobile.microshop.invite.task.MemberIdTask;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registered as the SharedPreferences listener only between onResume and onPause. Also the click
 * listener for the back, cancel, delete-icon and delete-history views wired in onViewCreated.
 */
public class SearchFragment extends WidgetBaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {

    /**
     * Argument key. The value "FROM_SEARCH_RESULT" makes onAttach set fromSearchResult, so that
     * search hands the keyword to the host activity instead of opening a results page.
     */
    private static final String FROM_WHERE_TO_SEARCH = "FROM_WHERE_TO_SEARCH";
    private CommonEmptyView emptyView;
    private LinearLayout resultLayout;
    private ImageView deleteButton;
    private TextView cancelButton;
    private ReactWordPanel searchPresenter;
    private EditText searchInput;
    private HotWordsHolder hotWordsHolder;
    private HistoryHolder historyHolder;
    private LinearLayout toolbar;
    private ImageView backButton;
    private int statusBarHeight;
    /**
     * Mirrors the last setUserVisibleHint value. It gates history reloads on preference changes
     * and decides whether onResume refreshes the history panel.
     */
    private boolean userVisible;
    /**
     * Set only in search before its programmatic setText. Read and reset only in
     * SearchTextWatcher.afterTextChanged.
     */
    private boolean skipNextTextChange;
    /**
     * Null when there is no default word. doSearch falls back to it for empty input, and equality
     * with the input text picks the "df" search type over "ds".
     */
    private String hintKeyword;
    /**
     * Comes from the arguments. Its click URL and link URL are used only when the user searches
     * with empty input.
     */
    private CmsDefaultWord defaultWord;


    /**
     * Created only when loadHistory finds at least one entry, so it stays null until then.
     */
    private TrackedHistoryAdapter historyAdapter;
    /**
     * The list currently shown in the hot-word flow. flowItemClickListener indexes into it, and
     * resultLayout-independent ad-slot merging in resultListener3 rebuilds it in place.
     */
    private List<HotWordModel> hotWords;

    /**
     * The first successful hot-word reply. Its pids build the ad-word request, it is the fallback
     * shown when the ad-word request fails, and showHotWords appends its words to later lists.
     */
    private HotWordListBean hotWordListBean;
    private boolean fromSearchResult;
    private boolean fromPg;
    private boolean fromMicroshop;
    private SearchListener searchListener;
    private SearchTextWatcher textWatcher;
    private HotWordListAdapter hotWordsAdapter;
    /**
     * Filled by the member-id reply and passed to the results page. It is null until that reply
     * arrives or when the user is not logged in.
     */
    private String custNum;
    /**
     * Static, so it is shared by every instance. onViewCreated overwrites it from each instance's
     * arguments.
     */
    private static boolean isFromHome;
    /**
     * Keyword-to-route pairs from the route task. Null until that reply succeeds, and in that
     * state search skips the lookup.
     */
    private List<SearchRouteModel> searchRoutes;

    /**
     * Clears the input and the stored history, then hides the result layout.
     */
    final View.OnClickListener clearHistoryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StatisticsTools.setClickEvent("500002101");
            searchInput.setText(null);
            searchInput.clearFocus();
            History.removeHistory();
            historyAdapter.setHistories(null);
            resultLayout.setVisibility(View.GONE);
            // The empty view appears only when the hot-word block is hidden, so visible hot words
            // are left on screen on their own.
            if (hotWordsHolder.container.getVisibility() != View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The bundle must be non-null because getBoolean is called on it. IS_HOME is not copied, so
     * onViewCreated reads it as false.
     */
    public static SearchFragment newInstance(String fromWhere, String search_key, CmsDefaultWord defaultWordBean, boolean isFromPg, Bundle bundle) {
        SearchFragment searchFragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(FROM_WHERE_TO_SEARCH, fromWhere);
        args.putString("search_key", search_key);
        args.putSerializable("defaultWordBean", defaultWordBean);
        args.putBoolean("isFromPg", isFromPg);
        args.putBoolean("isFromMicroshop", bundle.getBoolean("isFromMicroshop", false));
        searchFragment.setArguments(args);
        return searchFragment;
    }

    /**
     * Same as the other factory, but also copies IS_HOME from the bundle so onViewCreated can set
     * isFromHome.
     */
    public static SearchFragment newInstance(String fromWhere, String search_key, CmsDefaultWord defaultWordBean, boolean isFromPg, Bundle bundle,boolean isHome) {

        SearchFragment searchFragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(FROM_WHERE_TO_SEARCH, fromWhere);
        args.putString("search_key", search_key);
        args.putSerializable("defaultWordBean", defaultWordBean);
        args.putBoolean("isFromPg", isFromPg);
        args.putBoolean("isFromMicroshop", bundle.getBoolean("isFromMicroshop", false));
        args.putBoolean("IS_HOME", bundle.getBoolean("IS_HOME", false));
        searchFragment.setArguments(args);
        return searchFragment;
    }

    /**
     * fromSearchResult is true only when the argument equals "FROM_SEARCH_RESULT". The listener is
     * bound only if the activity implements SearchListener; otherwise searchListener stays null
     * and search skips the callback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getArguments() != null) {
            fromSearchResult = "FROM_SEARCH_RESULT".equals(getArguments().getString(FROM_WHERE_TO_SEARCH));
        }
        if (fromSearchResult && activity instanceof SearchListener) {
            searchListener = (SearchListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resultLayout = (LinearLayout) view.findViewById(R.id.ll_fragment_search_result);
        emptyView = (CommonEmptyView) view.findViewById(R.id.cev_fragment_search);

        final TextView deleteTextView = (TextView) view.findViewById(R.id.tv_fragment_search_delete);
        toolbar = (LinearLayout) view.findViewById(R.id.search_toolbar);
        searchInput = (EditText) view.findViewById(R.id.et_search);
        hotWordsHolder = new HotWordsHolder();
        hotWordsHolder.flowView = (ReactAttrFlowView) view.findViewById(R.id.view_hot_words_flow);
        hotWordsHolder.container = view.findViewById(R.id.layout_hot);
        // The hot-word block starts hidden and showHotWords reveals it once words arrive. Several
        // branches check its visibility to decide whether the empty view may be shown.
        hotWordsHolder.container.setVisibility(View.GONE);

        historyHolder = new HistoryHolder();
        historyHolder.flowView = (ReactAttrFlowView) view.findViewById(R.id.rv_fragment_search_history);
        historyHolder.container = view.findViewById(R.id.layout_hot);

        statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());

        if (getArguments() != null) {
            String search_key = getArguments().getString("search_key");
            if (!TextUtils.isEmpty(search_key)) {
                searchInput.setText(search_key);
            }
            defaultWord = (CmsDefaultWord) getArguments().getSerializable("defaultWordBean");
            fromPg = getArguments().getBoolean("isFromPg", false);
            fromMicroshop = getArguments().getBoolean("isFromMicroshop", false);
            // Because isFromHome is static, this assignment also changes the value any other live
            // instance would read.
            isFromHome = getArguments().getBoolean("IS_HOME", false);
        }


        // Toolbar height is the status-bar height plus 44dp, with 20dp of top padding. For
        // example, if dip2px gives 88 for 44dp and the status bar is 24px, the height becomes
        // 112px.
        ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        int height = DensityUtils.dip2px(getActivity(), 44.0f);
        lp.height = statusBarHeight + height;
        toolbar.setPadding(0, DensityUtils.dip2px(getActivity(), 20.0f), 0, 0);

        toolbar.setLayoutParams(lp);


        deleteButton = (ImageView) view.findViewById(R.id.iv_search_delete);
        cancelButton = (TextView) view.findViewById(R.id.tv_search_cancel);
        backButton = (ImageView) view.findViewById(R.id.img_search_back);
        searchInput.requestFocus();

        if (isFromHome) {
            cancelButton.setTextColor(0xff222222);

            toolbar.setBackgroundColor(Color.WHITE);
            searchInput.setBackgroundResource(R.mipmap.shape_fragment_search_bg);

        } else {
            toolbar.setBackgroundColor(Color.WHITE);
            cancelButton.setTextColor(0xff222222);

            searchInput.setBackgroundResource(R.mipmap.shape_fragment_search_bg);

        }

        StatusBarUtil2.setDarkStatusBar(getActivity(), true);
        cancelButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        deleteTextView.setOnClickListener(this);
        // Added through getTextWatcher so that onDestroyView and search remove this same instance.
        // Removing a different instance would leave it attached.
        searchInput.addTextChangedListener(getTextWatcher());
        // Only the IME search action reaches doSearch, because of the short-circuit. The event
        // counts as consumed only when doSearch returns true, meaning no normal search took place.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String searchType = TextUtils.equals(searchInput.getText().toString(), hintKeyword) ? "df" : "ds";
                return actionId == EditorInfo.IME_ACTION_SEARCH && doSearch(searchType);
            }
        });
        // The suggestion panel bound by handleSuggestResult and hidden by afterTextChanged when
        // the input becomes blank.
        searchPresenter = new ReactWordPanel(this);
        // A default word with an empty name counts the same as no default word, so the built-in
        // hint string is shown and hintKeyword stays null.
        setHintWord(defaultWord != null && !TextUtils.isEmpty(defaultWord.getName()) ? defaultWord.getName() : "");
    }

    /**
     * Creates the watcher lazily, so every add and remove call works on one shared instance.
     */
    public SearchTextWatcher getTextWatcher() {
        if (textWatcher == null) {
            textWatcher = new SearchTextWatcher(this);
        }
        return textWatcher;
    }

    /**
     * Only these requests start here. The ad-word request waits for the hot-word reply, and the
     * ad-slot request waits for the ad-word reply.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadHotWords();
        loadSearchRoutes();

        if (getUserService2().isLogin()) {
            fetchCustomerInfo();
        }
    }


    /**
     * The id 3145731 is the case that handles this reply in onJsonResult.
     */
    private void loadHotWords() {
        HotWordTask task = new HotWordTask();
        task.setId(3145731);
        executeTask(task);

    }

    /**
     * The reply is handled under case 50331682, which fills searchRoutes.
     */
    private void loadSearchRoutes() {
        SearchRouteTask task = new SearchRouteTask();
        task.setId(50331682);
        executeTask(task);
    }

    /**
     * pids comes from buildPidParams; the reply is handled under case 3145761.
     */
    private void loadAdWords(String pids, String token, String deviceId, String cityCode) {
        HotWordListRequest hotWordListRequest = new HotWordListRequest();
        hotWordListRequest.setId(3145761);
        hotWordListRequest.setParams(pids, token, deviceId, cityCode);
        executeTask(hotWordListRequest);

    }

    /**
     * The account is the user's cust number. The reply, under case 8754, stores the returned
     * string in custNum.
     */
    private void fetchCustomerInfo() {
        MemberIdTask task = new MemberIdTask();
        task.setAccount(getUserService2().getCustNum());
        task.setId(8754);
        task.setLoadingType(0);
        executeTask(task);
    }

    /**
     * Runs after every ad-word reply. It continues only when the switch value is "1", which is
     * also the default when the switch is unset. The result goes to resultListener3.
     */
    private void checkAdSwitch() {
        if (getActivity() == null) {
            return;
        }

        String switchValue = SwitchManager.getInstance(getActivity()).getSwitchValue("sn_tk_ADSwitch", "1");
        if (!TextUtils.equals(switchValue, "1")) {
            return;
        }
        AdSlotTask task = AdSlotTask.createHotwordTask(getActivity());
        task.setOnResultListener(resultListener3);
        task.execute();
    }

    /**
     * The return value is the editor-action consumed flag. It is true when the keyword is
     * rejected, when a toast is shown, or when the default word's link is followed, and false
     * after a normal search. Example: blank input, hint "shoes", and a default word without a link
     * URL gives a search for "shoes".
     */
    private boolean doSearch(String searchType) {
        String keyword = searchInput.getText().toString().trim();
        // A trimmed keyword longer than 50 characters is consumed without any search or message.
        if (!TextUtils.isEmpty(keyword) && keyword.length() > 50) {
            return true;
        }

        if (TextUtils.isEmpty(keyword)) {
            if (TextUtils.isEmpty(hintKeyword)) {
                SuningToast.showMessage(getActivity().getApplicationContext(), R.string.act_search_error_hint_new);
                return true;
            }

            // The click URL is sent whenever it exists, even when the link URL then navigates
            // away.
            if (defaultWord != null && !TextUtils.isEmpty(defaultWord.getApsClickUrl())) {
                RawUrlTask rawUrlTask = new RawUrlTask();
                rawUrlTask.setUrl(defaultWord.getApsClickUrl());
                rawUrlTask.setLoadingType(0);
                rawUrlTask.execute();
            }
            if (defaultWord != null && !TextUtils.isEmpty(defaultWord.getLinkUrl())) {
                PageRouterUtils.homeBtnForward(defaultWord.getLinkUrl());
                getActivity().finish();
                return true;
            }
            // The hint keyword is searched as is. The search type the caller chose stays
            // unchanged.
            keyword = hintKeyword;

        }

        search(keyword, searchType);
        return false;
    }

    /**
     * Resolves the keyword in this order: a configured route, then a hand-back to the host when
     * opened from results, then the results page. History is saved here only on the route path.
     */
    public void search(String keyword, String searchType) {
        String route = "";
        if (searchRoutes != null && searchRoutes.size() > 0 && !TextUtils.isEmpty(keyword)) {
            // The loop does not stop at the first match, so the last matching entry wins. Both
            // sides are trimmed, so a route keyword of " tv " matches "tv".
            for (int i = 0; i < searchRoutes.size(); i = i + 1) {
                if (TextUtils.equals(searchRoutes.get(i).getKeyword().trim(), keyword.trim())) {
                    route = searchRoutes.get(i).getRoute();
                }
            }
        }

        if (!TextUtils.isEmpty(route)) {
            History.saveSearchKey(keyword);
            // Cleared before leaving, so the routed keyword is not left in the input.
            searchInput.setText("");

            PageRouterUtils.homeBtnForward(route);
            getActivity().finish();
        } else {
            if (fromSearchResult) {
                if (searchInput != null) {
                    // The flag suppresses the suggestion lookup for the next non-empty text
                    // change, so writing the chosen keyword starts no lookup.
                    skipNextTextChange = true;
                    searchInput.setText(keyword);
                    searchInput.setSelection(keyword.length());
                }
                // The host receives the keyword and decides what to do. The fragment does not
                // finish here.
                if (searchListener != null) {
                    searchListener.onKeywordSelected(keyword);
                }
            } else {
                if (searchInput != null) {
                    // The watcher is detached around this setText so the programmatic text starts
                    // no suggestion request and changes no panel. It is reattached right after.
                    searchInput.removeTextChangedListener(getTextWatcher());
                    searchInput.setText(keyword);
                    searchInput.setSelection(keyword.length());
                    searchInput.addTextChangedListener(getTextWatcher());
                }
                hideKeyboard();
                IntentNavigator intentNavigator = new IntentNavigator(getActivity(), true);
                // custNum may still be null if the member-id reply has not arrived yet.
                intentNavigator.goToSearchResult(keyword, searchType, defaultWord, fromPg, fromMicroshop, custNum);
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so history changes are seen only while the
        // fragment is resumed.
        SearchPrefsUtils.getSearchPrefs().registerOnSharedPreferenceChangeListener(this);
        // Refreshes here only while userVisible is false. When it is true,
        // setUserVisibleHint(true) is the call that refreshes.
        if (!userVisible) {
            refreshHistoryVisibility();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Maps the hidden state onto the visible hint, so showing the fragment again refreshes the
        // history panel.
        setUserVisibleHint(!hidden);
        // The view may not exist yet, so the keyboard calls are skipped.
        if (searchInput == null) return;
        if (hidden) {
            KeyboardUtils.hideKeyboard(searchInput);
        } else {
            KeyboardUtils.showKeyboard(searchInput);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (searchInput != null) {
            // Detaching the watcher stops text events from reaching a destroyed view. The watcher
            // holds only a weak reference.
            searchInput.removeTextChangedListener(getTextWatcher());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SearchPrefsUtils.getSearchPrefs().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before the refresh, so onSharedPreferenceChanged and onResume see the new value.
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            refreshHistoryVisibility();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search_back://返回
                StatisticsTools.setClickEvent("500001001");
                UnionStatisticsUtil.commClickWithText("tkinputPage", "handle","cancel","","back");
                // When opened from results with a listener present, a null keyword is handed back
                // and the activity is not finished. Otherwise the activity finishes.
                if (fromSearchResult) {
                    if (searchListener != null) {
                        searchListener.onKeywordSelected(null);
                        break;
                    }
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.iv_search_delete:
                UnionStatisticsUtil.commClickWithText("tkinputPage", "handle","delete","","delete");
                searchInput.setText(null);
                searchInput.clearFocus();
                break;
            case R.id.tv_fragment_search_delete: {
                String textConfirm = getString(R.string.app_confirm);
                String textCancel = getString(R.string.app_cancel);
                // ClearHistoryListener is passed next to the confirm text, so the history is
                // cleared only from the dialog's confirm choice.
                showDialog(null, getString(R.string.activity_search_history_del_all_prompt), textCancel, null, textConfirm, new ClearHistoryListener(this));
            }
            break;
            // This view runs a search, with the same df/ds choice as the keyboard search action.
            case R.id.tv_search_cancel:
                UnionStatisticsUtil.commClickWithText("tkinputPage", "handle","search","","search");
                String searchType = TextUtils.equals(searchInput.getText().toString(), hintKeyword) ? "df" : "ds";
                doSearch(searchType);
                break;
            default:
                break;
        }
    }

    /**
     * A dialog listener that holds the fragment weakly, so the dialog does not keep the fragment
     * reachable.
     */
    private static class ClearHistoryListener implements View.OnClickListener {

        private WeakReference<SearchFragment> fragmentRef;

        ClearHistoryListener(SearchFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onClick(View v) {
            StatisticsTools.setClickEvent("500002101");
            SearchFragment fragment = fragmentRef.get();
            fragment.searchInput.setText(null);
            fragment.searchInput.clearFocus();
            History.removeHistory();
            fragment.historyAdapter.setHistories(null);

            fragment.resultLayout.setVisibility(View.GONE);
            // The empty view appears only when hot words are hidden, the same rule as the field
            // listener above.
            if (fragment.hotWordsHolder.container.getVisibility() != View.VISIBLE) {
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Gets the chosen keyword, or null when the user goes back.
     */
    public interface SearchListener {

        void onKeywordSelected(String name);

    }

    /**
     * No stored history shows the empty view unless hot words are visible. Otherwise the result
     * layout is shown and the history flow is rebuilt.
     */
    private void refreshHistoryVisibility() {
        String history = SearchPrefsUtils.getStringOrNull("search_history");
        if (TextUtils.isEmpty(history)) {
            if (hotWordsHolder.container.getVisibility() != View.VISIBLE) {
                showEmptyView();
            }
        } else {
            showResults();
            loadHistory();
        }
    }

    /**
     * Builds a new adapter on every call. An empty or unparsable history returns early and leaves
     * the previous adapter in place.
     */
    private void loadHistory() {
        List<History> historyList = History.parseHistory();
        if (historyList == null || historyList.isEmpty()) {
            return;
        }
        historyAdapter = new TrackedHistoryAdapter(getSuningActivity(), historyList);
        this.historyHolder.flowView.setAdapter(historyAdapter);
        historyHolder.flowView.setOnFlowItemClickListener(new ReactAttrFlowView.OnFlowItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String keyword = historyList.get(position).getHistory();

                // Only the first six positions send a numbered event id. Position 0 gives
                // 500002002 and position 5 gives 500002007.
                if (position < 6) {

                    StatisticsTools.setClickEvent(String.valueOf(500002001 + position + 1));

                }
                // The union statistic uses a 1-based position for every item, including those past
                // the sixth.
                UnionStatisticsUtil.commClickWithText("tkinputPage", "historyword",""+(position+1),"histkeyword",keyword);
                SearchFragment.this.search(keyword, "hist");
            }
        });
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Ignores keys other than search_history, and ignores changes while the fragment is not
        // user-visible.
        if (userVisible && "search_history".equals(key)) {
            loadHistory();
        }
    }


    /**
     * Holds the fragment weakly and returns early once it is gone. The constructor is private, so
     * instances come only from getTextWatcher.
     */
    public static class SearchTextWatcher implements TextWatcher {

        private WeakReference<SearchFragment> fragmentRef;

        private SearchTextWatcher(SearchFragment fragement) {
            fragmentRef = new WeakReference<>(fragement);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            SearchFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // 长度限制
            if (s.length() > 50) {
                s = s.subSequence(0, 50);
                fragment.searchInput.setText(s);
                fragment.searchInput.setSelection(s.length());
            }


            // history is the whole stored string with entries joined, so the contains check below
            // matches a substring anywhere in it.
            String history = SearchPrefsUtils.getStringOrNull("search_history");
            // Empty text hides the delete icon. It then shows the history panel if history exists,
            // or the empty view if hot words are also hidden.
            if (TextUtils.isEmpty(s)) {
                fragment.deleteButton.setVisibility(View.INVISIBLE);
                if (TextUtils.isEmpty(history)) {

                    if (fragment.hotWordsHolder.container.getVisibility() != View.VISIBLE) {
                        fragment.showEmptyView();
                    }
                } else {
                    fragment.showResults();
                }
            } else {
                fragment.deleteButton.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(history) && TextUtils.isEmpty(history)) {
                    if (fragment.hotWordsHolder.container.getVisibility() != View.VISIBLE) {
                        fragment.showEmptyView();
                    }
                    return;
                }

                // Text found nowhere in the stored history keeps the history panel visible. Text
                // found somewhere goes on to the per-entry filter.
                if (!history.contains(s)) {
                    fragment.showResults();
                    return;
                }
                fragment.filterHistory(s, history);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            SearchFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // Whitespace-only text counts as empty and hides the suggestion panel. Any other
            // change requests suggestions for the trimmed text, unless the skip flag is set; the
            // flag is then reset.
            String keyword = s.toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                fragment.searchPresenter.hide();
            } else {
                if (fragment.skipNextTextChange) {
                    fragment.skipNextTextChange = false;
                    return;
                }
                fragment.loadSuggestions(keyword);
            }
        }
    }

    /**
     * Splits the history on "&&" and keeps the entries that contain the text. Example: history
     * "tv&&phone" and text "ph" keep ["phone"], so both the result layout and the empty view are
     * hidden. No match shows the result layout.
     */
    private void filterHistory(CharSequence s, String history) {
        List<String> list = Arrays.asList(history.split("&&"));
        List<String> keywords = new ArrayList<>();
        for (String keyword : list) {
            if (keyword.contains(s)) {
                keywords.add(keyword);
            }
        }

        if (!ViewUtils2.isListEmpty(keywords)) {
            hideAllResults();
        } else {
            showResults();
        }
    }

    private void hideAllResults() {
        ViewUtils2.setVisibility(resultLayout, View.GONE);
        ViewUtils2.setVisibility(emptyView, View.GONE);
    }

    private void showResults() {
        ViewUtils2.setVisibility(resultLayout, View.VISIBLE);
        ViewUtils2.setVisibility(emptyView, View.GONE);
    }

    private void showEmptyView() {
        ViewUtils2.setVisibility(resultLayout, View.GONE);
        ViewUtils2.setVisibility(emptyView, View.VISIBLE);
    }

    private void hideKeyboard() {
        // peekDecorView returns null when the window has no decor yet, and in that case nothing is
        // hidden.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Runs once per non-blank text change. The reply is handled under case 3145732.
     */
    private void loadSuggestions(String keyword) {
        AssociateWordTask task = new AssociateWordTask();
        task.setLoadingType(0);
        task.setId(3145732);
        task.setKeyword(keyword);
        executeTask(task);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // Replies are dispatched on the id set when each task was created.
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 3145732:  // 联想词
                // A suggestion reply that arrives after the activity is gone is dropped.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                if (!result.isSuccess()) {
                    BusiExceptionUtil.reportBusiExceptionForClass(SearchActivity.class, task.getUrl(), "tk_search_mobileAssociate_fail", "搜索页_联想词_失败");
                    return;
                }
                if (result.getData() != null) {
                    handleSuggestResult((ReactModel) result.getData());
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(SearchActivity.class, task.getUrl(), "tk_search_mobileAssociate_data_space", "搜索页_联想词_无数据");
                }
                break;
            case 3145731:// 获取热词
                if (!result.isSuccess()) {
                    BusiExceptionUtil.reportBusiExceptionForClass(SearchActivity.class, task.getUrl(), "tk_search_tuikehot_fail", "搜索页_热搜词_失败");
                    return;
                }
                // The bean is kept in hotWordListBean before the ad-word request is built from its
                // pids, because the ad-word handlers fall back to it.
                if (result.getData() != null && result.getData() instanceof HotWordListBean) {
                    hotWordListBean = (HotWordListBean) result.getData();
                    loadAdWords(buildPidParams(hotWordListBean.getHotWordList()), getUserService2().getCustNum(), SuningApplication.getUniqueId(), Utils.getDefaultCityCode());
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(SearchActivity.class, task.getUrl(), "tk_search_tuikehot_data_space", "搜索_热搜词_无数据");

                    // The empty view is shown only when parsed history is null or empty.
                    if (History.parseHistory() == null) {
                        showEmptyView();
                    } else if(History.parseHistory().isEmpty()){
                        showEmptyView();
                    }
                }

                break;

            case 3145761:// 获取广告词
                // Checks the ad switch first, whatever the outcome, so an ad-slot request can
                // follow even a failed ad-word reply.
                checkAdSwitch();
                if (!result.isSuccess()) {
                    // On failure the stored hot-word reply is shown instead. With history present
                    // the empty view is made INVISIBLE. Without history, non-empty hot words show
                    // the result layout; otherwise the empty view is shown.
                    if (hotWordListBean != null) {
                        showHotWords(hotWordListBean);

                        if(History.parseHistory() != null && !History.parseHistory().isEmpty()){
                            ViewUtils2.setVisibility(emptyView, View.INVISIBLE);
                        }else {
                            if(hotWordListBean.getHotWordList() != null && !hotWordListBean.getHotWordList().isEmpty()){
                                ViewUtils2.setVisibility(emptyView, View.INVISIBLE);
                                ViewUtils2.setVisibility(resultLayout, View.VISIBLE);
                            }else {
                                showEmptyView();
                            }
                        }
                    }
                    BusiExceptionUtil.reportBusiExceptionForClass(SearchActivity.class, task.getUrl(), "tk_search_mcpmhswdatasgroup_fail", "搜索页_获取广告词_失败");
                    return;
                }
                if (result.getData() != null && result.getData() instanceof HotWordListBean) {
                    // This local shadows the field, so in showHotWords the bean differs from
                    // hotWordListBean and non-CMS words get the first reply's words appended.
                    HotWordListBean hotWordListBean = (HotWordListBean) result.getData();
                    showHotWords(hotWordListBean);

                    if(History.parseHistory() != null && !History.parseHistory().isEmpty()){
                        ViewUtils2.setVisibility(emptyView, View.INVISIBLE);
                    }else {
                        if(hotWordListBean.getHotWordList() != null && !hotWordListBean.getHotWordList().isEmpty()){
                            ViewUtils2.setVisibility(emptyView, View.INVISIBLE);
                            ViewUtils2.setVisibility(resultLayout, View.VISIBLE);
                        }else {
                            showEmptyView();
                        }
                    }
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(SearchActivity.class, task.getUrl(), "tk_search_mcpmhswdatasgroup_data_space", "搜索页_获取广告词_无数据");

                    if (History.parseHistory() == null) {
                        showEmptyView();
                    } else if(History.parseHistory().isEmpty()){
                        showEmptyView();
                    }
                }

                break;
            case 8754:
                if (!result.isSuccess()) {
                    return;
                }
                if (result.getData() != null && result.getData() instanceof String) {
                    custNum = (String) result.getData();
                }
                break;

            case 50331682:
                if (!result.isSuccess()) {
                    return;
                }
                if (result.getData() != null && result.getData() instanceof ArrayList) {
                    // The type check only confirms an ArrayList. The element type is taken on
                    // trust by the unchecked cast.
                    searchRoutes = (List<SearchRouteModel>) result.getData();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Keeps hot words with a non-empty pid and joins them. The first pid is bare, and each later
     * one is prefixed with "pid=" and separated by "&". Example: pids A, "", B, C gives
     * "A&pid=B&pid=C". A null or pid-less list gives "".
     */
    private String buildPidParams(List<HotWordModel> hotWordList) {
        if (hotWordList == null) return "";
        List<HotWordModel> models = new ArrayList<>();
        for (int i = 0; i < hotWordList.size(); i = i + 1) {
            if (!TextUtils.isEmpty(hotWordList.get(i).getPid())) {
                models.add(hotWordList.get(i));
            }
        }

        StringBuilder sb = new StringBuilder();
        int total = models.size();
        int current = 0;
        for (int i = 0; i < models.size(); i++) {
            current++;
            if (current == 1) {
                sb.append(models.get(i).getPid());
            } else {
                sb.append("pid=");
                sb.append(models.get(i).getPid());
            }
            // Stopping at the last item keeps a trailing "&" out of the string.
            if (current == total) {
                break;
            }
            sb.append("&");
        }
        return sb.toString();


    }

    private void handleSuggestResult(ReactModel result) {
        // Binds the current trimmed input, which may have changed since the request was sent.
        String keyword = searchInput.getText().toString().trim();
        searchPresenter.bind(result, keyword);
    }

    /**
     * Merges ad-slot words into the shown hot words by position. An EMPTY slot keeps the hot word
     * at that index if one exists; any other slot puts a converted ad word there. Example: hot
     * [h0,h1,h2] and slots [EMPTY, ad, EMPTY, EMPTY] give [h0, ad, h2]. Hot words past the slot
     * count are dropped.
     */
    private SuningNetTask.OnResultListener resultListener3 = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (!result.isSuccess()) {
                return;
            }
            if (!(result.getData() instanceof AdSlotBean)) {
                return;
            }
            // A null adapter means showHotWords has not run, so hotWords is not yet set and there
            // is nothing to merge into.
            if (hotWordsAdapter == null) {
                return;
            }
            AdSlotBean slotBean = (AdSlotBean) result.getData();
            List<AdWordBean> words = slotBean.getAdWords();
            if (ListUtils.isEmpty(words)) {
                return;
            }

            // A copy is taken because hotWords is cleared below before being refilled.
            List<HotWordModel> originWords = new ArrayList<>(hotWords);

            List<HotWordModel> combinedWords = new ArrayList<>();
            int count = words.size();
            int originCount = originWords.size();
            for (int i = 0; i < count; i++) {
                AdWordBean wordBean = words.get(i);
                // An empty ad slot keeps the hot word at the same position
                if (wordBean == AdWordBean.EMPTY) {
                    if (i < originCount) {
                        combinedWords.add(originWords.get(i));
                    }
                } else {
                    combinedWords.add(HotWordModel.transToThis(wordBean, slotBean.getImpressionId()));
                }
            }

            // Refilled in place, so flowItemClickListener, which reads this field, indexes the
            // merged list the new adapter shows.
            hotWords.clear();
            hotWords.addAll(combinedWords);
            hotWordsAdapter = new HotWordListAdapter(getSuningActivity(), hotWords);
            hotWordsHolder.flowView.setAdapter(hotWordsAdapter);
        }
    };

    private void showHotWords(HotWordListBean wordListBean) {
        List<HotWordModel> hotWords = wordListBean.getHotWordList();
        if (hotWords == null || hotWords.isEmpty()) {
            // An empty or missing list hides the whole hot-word block.
            hotWordsHolder.container.setVisibility(View.GONE);
        } else {
            hotWordsHolder.container.setVisibility(View.VISIBLE);

            // Words not from CMS, other than the first hot-word response itself, get that
            // response's words appended, then are capped at 10. subList returns a view backed by
            // that list, not a copy.
            if(!wordListBean.isFromCms() && wordListBean != hotWordListBean && hotWordListBean.getHotWordList() != null){
                hotWords.addAll(hotWordListBean.getHotWordList());
                if(hotWords.size() > 10){
                    hotWords = hotWords.subList(0,10);
                }
            }

            // The field is replaced so that clicks and ad-slot merging index the same list the
            // adapter shows.
            SearchFragment.this.hotWords = hotWords;
            hotWordsAdapter = new HotWordListAdapter(getSuningActivity(), hotWords);
            hotWordsHolder.flowView.setAdapter(hotWordsAdapter);
            hotWordsHolder.flowView.setOnFlowItemClickListener(flowItemClickListener);
        }
    }

    /**
     * A non-empty word becomes both the hint and hintKeyword. Otherwise hintKeyword is cleared and
     * a built-in hint string is shown.
     */
    private void setHintWord(String word) {
        if (!TextUtils.isEmpty(word)) {
            hintKeyword = word;
            searchInput.setHint(word);
        } else {
            hintKeyword = null;
            searchInput.setHint(getResources().getString(R.string.fragment_search_fun_good));
        }
    }

    private ReactAttrFlowView.OnFlowItemClickListener flowItemClickListener = new ReactAttrFlowView.OnFlowItemClickListener() {
        @Override
        public void onItemClick(View view, int index) {
            HotWordModel hotWordModel = hotWords.get(index);
            // Ad words are tracked with their click URL and impression id. Other words are tracked
            // with their name and 1-based position.
            if (hotWordModel.isAd2()) {
                CommodityDetail2 data = new CommodityDetail2.Builder("tkinputPage", "hotword", "word" + (index + 1)).withBadge(UrlConfig.channelCodeD).withRank(hotWordModel.getApsClickUrl()).withRemark(hotWordModel.getImpresssionId()).build();
                UnionStatisticsUtil.trackClick(data);
            }else{
                UnionStatisticsUtil.commClickWithText("tkinputPage","hotword",""+(index+1),"hotkeyword",hotWordModel.getElementName());
            }

            // Two-digit, 1-based position. Index 0 gives "500003001" and index 11 gives
            // "500003012".
            StatisticsTools.setClickEvent(String.format("5000030%02d", index + 1));
            String searchType;
            // A word with a click URL sends that URL and searches as "hot2". Otherwise the search
            // type is "hot3".
            if (!TextUtils.isEmpty(hotWordModel.getApsClickUrl())) {
                RawUrlTask task = new RawUrlTask();
                task.setUrl(hotWordModel.getApsClickUrl());
                task.setLoadingType(0);
                task.execute();
                searchType = "hot2";
            } else {
                searchType = "hot3";
            }
            // A word with a link URL is routed there and the activity finishes without any search.
            if (!TextUtils.isEmpty(hotWordModel.getLinkUrl())) {
                AdRouter.getRouter().route(hotWordModel.getLinkUrl());
                getActivity().finish();

                return;
            }

            search(hotWordModel.getElementName(), searchType);
        }
    };

    /**
     * Pairs the hot-word flow view with its container. Filled in onViewCreated.
     */
    public class HotWordsHolder {
        ReactAttrFlowView flowView;
        View container;
    }

    /**
     * Filled in onViewCreated; loadHistory sets the adapter on its flow view.
     */
    public class HistoryHolder {
        ReactAttrFlowView flowView;
        View container;
    }

}
