/*
 * Hosts a two-tab search result screen for one keyword, with a right-hand drawer that holds a
 * separate filter panel for each tab. Each panel has a three-column service-tag grid, minimum and
 * maximum price inputs, and a list of brand and attribute condition views. The lifecycle order
 * matters: onCreateView creates the presenter and reads arguments, onViewCreated builds the grid
 * adapters and the pager, and onActivityCreated then saves the keyword and wires the cached tab
 * fragments to the presenter. Filter getters take an isPromote flag to choose which panel to read.
 * Most drawer actions use the panel of the tab currently shown. A connectivity receiver shows or
 * hides a network tip between onResume and onPause.
 */
package com.mivaro.mobile.microshop.category.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.category.adapter.SearchConditionAdapter2;
import com.mivaro.mobile.microshop.category.presenter.SearchResultPresenter;
import com.mivaro.mobile.microshop.category.bean.History;
import com.mivaro.mobile.microshop.category.bean.SSearvice;
import com.mivaro.mobile.microshop.category.bean.SearchBrandBean;
import com.mivaro.mobile.microshop.category.bean.SearchConditionBean;
import com.mivaro.mobile.microshop.category.widget.SearchBrandView;
import com.mivaro.mobile.microshop.category.widget.SearchConditionItemView;
import com.mivaro.mobile.microshop.custom.smarttablayout2.SmartTabLayout;
import com.mivaro.mobile.microshop.home.adapter.FragmentPagerItem;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.microshop.utils.CryptoUtils;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single click handler for the back icon, the keyword bar and its background, the network tip, the
 * filter button and the drawer's reset and confirm buttons.
 */
public class SearchResultFragmentNew extends WidgetBaseFragment implements View.OnClickListener{

    /**
     * One adapter per tab panel, both created in setupRecyclerViews during onViewCreated;
     * onActivityCreated and the click handlers call them directly and rely on that having run.
     */
    private SearchConditionAdapter2 promoteAdapter, notPromoteAdapter;

    private DrawerLayout drawerLayout;

    private TextView searchWords;
    private RelativeLayout networkTipLayout;
    /**
     * Both tab panels inflate children with identical ids, so these fields hold the same-id child
     * looked up inside each panel separately.
     */
    private LinearLayout promoteSelectLayout, notPromoteSelectLayout,
            promoteConditionLayout, notPromoteConditionLayout;
    private EditText promoteMinPriceEdit, promoteMaxPriceEdit,
            notPromoteMinPriceEdit, notPromoteMaxPriceEdit;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentStatePagerItemAdapter pagerAdapter;
    private LinearLayout searchWordsBackground;
    private TextView selectButton;
    private ImageView backIcon;
    private SearchBrandView promoteBrandView, notPromoteBrandView;
    /**
     * Created in onCreateView with this fragment; it loads results for both tabs and the category
     * and brand data that feed addConditionViews and setBrandData.
     */
    SearchResultPresenter searchLoader;

    /**
     * Attached only to the promote panel's price inputs. It logs a different click event depending
     * on whether the minimum field gained focus, and it restyles the field on both gain and loss
     * of focus.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (v.getId() == R.id.et_minimum_price) {
                    StatisticsTools.setClickEvent("600003003");
                } else {
                    StatisticsTools.setClickEvent("600003004");
                }
            }
            setEditTextFocusStyle(hasFocus, (EditText) v);
        }
    };
    /**
     * UTF-8 URL-encoded form of searchKey, updated together with it in saveKeyword; this form is
     * what gets passed to presenter loads and tab fragments.
     */
    private String encodedKeyword;
    private String searchKey;

    /**
     * Both flags are set by the confirm button; restoreFilterSelection reads and clears only the
     * current tab's flag when the drawer closes.
     */
    private boolean promoteFilterSelected = false,
            notPromoteFilterSelected = false;
    private SearchResultListener searchListener;
    /**
     * Never reassigned in this class, so every load call here passes false.
     */
    private boolean sortFlag = false;

    /**
     * Read from the "isFromPg" argument before onViewCreated, so both grid adapters receive the
     * right value when they are built.
     */
    private boolean fromPromote = false;

    /**
     * Stores the keyword under "search_key" and the source flag under "isFromPg"; readArguments
     * and onActivityCreated read these back.
     */
    public static SearchResultFragmentNew newInstance(
            String keyword, boolean isFromPg, boolean prefetch) {

        SearchResultFragmentNew fragment =
                new SearchResultFragmentNew();

        Bundle args = new Bundle();
        args.putString("search_key", keyword);

        args.putBoolean("isFromPg", isFromPg);

        fragment.setArguments(args);

        return fragment;

    }

    /**
     * Resolves colors through getActivity, so it is only valid while the fragment is attached.
     */
    private void setEditTextFocusStyle(boolean hasFocus, EditText editText) {
        // color and hint color
        int strokeColor = hasFocus ? ActivityCompat.getColor(getActivity(), R.color.color_ff4c42)
                : ActivityCompat.getColor(getActivity(), R.color.color_ff4c42);
        int hintColor = ActivityCompat.getColor(getActivity(), R.color.color_bbbbbb);


        // apply style
        editText.setHintTextColor(hintColor);
        editText.setTextColor(strokeColor);
    }


    /**
     * The listener is set only when the host activity implements SearchResultListener; otherwise
     * search clicks just log statistics.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SearchResultListener)

            searchListener = (SearchResultListener) activity;
    }

    /**
     * Delegates to the presenter, which exists only after onCreateView has run.
     */
    public void showPrivacyDialogIfNeeded() {
        searchLoader.showPrivacyDialogIfNeeded();
    }

    /**
     * Connectivity is tracked here through networkReceiver and networkTipLayout.
     */
    @Override
    protected boolean isNetworkCheckRequired() {
        return false;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // readArguments must run here, before onViewCreated, because setupRecyclerViews passes
        // fromPromote to the adapters.
        View contentView = inflater.inflate(R.layout.fragment_search_result_new,container,false);
        searchLoader = new SearchResultPresenter(this);
        initViews(contentView);
        initListeners(contentView);
        readArguments();
        return contentView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(StatusBarUtil2.isDarkModeSupported()){
            StatusBarUtils.setDarkStatusBar(getActivity(),true);
            StatusBarUtil2.setDarkStatusBar(getActivity(),true);
        }

        // Pushes the back icon below the status bar with an extra 5 dp gap, because the dark
        // status bar mode draws the layout under it.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) backIcon.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.statusBarHeight(getActivity()) + DensityUtils.dip2px(getActivity(),5f);
        backIcon.setLayoutParams(layoutParams);
        // Both setups must finish here, because onActivityCreated immediately uses the adapters
        // and pagerAdapter.
        setupRecyclerViews(view);
        setupViewPager();
    }

    /**
     * Price and condition views are searched inside each panel; searching contentView directly
     * would return only the first panel's match for the shared ids.
     */
    private void initViews(View contentView) {
        drawerLayout = contentView.findViewById(R.id.dl_activity_search_result);

        searchWords = contentView.findViewById(R.id.search_words);

        networkTipLayout = contentView.findViewById(R.id.layout_network_tip);

        promoteSelectLayout = contentView.findViewById(R.id.layout_promote_select);
        notPromoteSelectLayout = contentView.findViewById(R.id.layout_not_promote_select);

        promoteMinPriceEdit = promoteSelectLayout.findViewById(R.id.et_minimum_price);
        promoteMaxPriceEdit = promoteSelectLayout.findViewById(R.id.et_highest_price);

        notPromoteMinPriceEdit = notPromoteSelectLayout.findViewById(R.id.et_minimum_price);
        notPromoteMaxPriceEdit = notPromoteSelectLayout.findViewById(R.id.et_highest_price);

        tabLayout = contentView.findViewById(R.id.tab_layout);
        viewPager = contentView.findViewById(R.id.view_pager);

        promoteConditionLayout = promoteSelectLayout.findViewById(R.id.layout_search_condition);
        notPromoteConditionLayout = notPromoteSelectLayout.findViewById(R.id.layout_search_condition);
        backIcon = contentView.findViewById(R.id.icon_back);
        searchWordsBackground = contentView.findViewById(R.id.bg_search_words);
        selectButton = contentView.findViewById(R.id.btn_select);

    }

    private void initListeners(View contentView) {
        promoteMinPriceEdit.setOnFocusChangeListener(focusChangeListener);
        promoteMaxPriceEdit.setOnFocusChangeListener(focusChangeListener);
        searchWords.setOnClickListener(this);
        networkTipLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        searchWordsBackground.setOnClickListener(this);
        contentView.findViewById(R.id.btn_fragment_search_result_reset)
                .setOnClickListener(this);
        contentView.findViewById(R.id.btn_fragment_search_result_sure)
                .setOnClickListener(this);
        // The same view is registered again with the same listener, which simply replaces the
        // earlier registration.
        searchWordsBackground.setOnClickListener(this);

        // Swipes and tab clicks both toggle the panels, so the visible drawer panel always matches
        // the page: page 0 is promote, any other page is not-promote.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                promoteSelectLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                notPromoteSelectLayout.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            }
        });

        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                if (position == 0) {
                    promoteSelectLayout.setVisibility(View.VISIBLE);
                    notPromoteSelectLayout.setVisibility(View.GONE);
                } else {
                    promoteSelectLayout.setVisibility(View.GONE);
                    notPromoteSelectLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // On finger-up outside the filter view, hides the soft keyboard. Returning false lets the
        // drawer keep its normal touch handling.
        drawerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    View filter = drawerLayout
                            .findViewById(R.id.layout_filter);
                    if (isTouchOutsideView(filter, event)) {
                        hideKeyboard();
                    }
                }
                return false;
            }
        });

        // Closing the drawer by any route re-syncs the current panel's conditions through
        // restoreFilterSelection.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                restoreFilterSelection();
            }
        });
    }

    private void readArguments() {
        // getArguments is non-null when the fragment comes from newInstance; a missing key keeps
        // the default of false.
        fromPromote = getArguments().getBoolean("isFromPg", fromPromote);
    }

    /**
     * Builds two pages of the same fragment class, told apart only by the "isPromote" argument;
     * page 0 is promote, matching the panel toggles and isPromoteTabSelected.
     */
    private void setupViewPager() {

        pagerAdapter = new FragmentStatePagerItemAdapter(
                getFragmentManager(), null);

        viewPager.setAdapter(pagerAdapter);

        ArrayList<FragmentPagerItem> pages = new ArrayList<>();


        Bundle attend = new Bundle();

        attend.putBoolean("isPromote", true);
        pages.add(FragmentPagerItem.create(getActivity(), getString(R.string.commission_search_result_attend),
                TabSearchResultFragment.class, attend));

        Bundle notAttend = new Bundle();

        notAttend.putBoolean("isPromote", false);
        pages.add(FragmentPagerItem.create(getActivity(), getString(R.string.commission_search_result_no_attend),
                TabSearchResultFragment.class, notAttend));

        pagerAdapter.setItems(pages);

        viewPager.setCurrentItem(0);

        tabLayout.setViewPager(viewPager);
        promoteSelectLayout.setVisibility(View.VISIBLE);
        notPromoteSelectLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Falls back to "DEFAULT" when arguments are absent or the keyword is empty, so
        // saveKeyword always gets non-empty text.
        String key = getArguments() != null
                && !TextUtils.isEmpty(getArguments().getString("search_key"))
                ? getArguments().getString("search_key")
                : "DEFAULT";
        saveKeyword(key);
        // Clears stale grid selections in both panels before any load starts.
        promoteAdapter.resetSelection();
        notPromoteAdapter.resetSelection();
        if(getView() != null){
            // Deferred with post so it runs after the pending layout pass, when the pager has had
            // a chance to create its pages; a page that is not cached yet is skipped.
            getView().post(new Runnable() {
                @Override
                public void run() {
                    if (pagerAdapter != null
                            && pagerAdapter.getCount() > 0) {

                        for (int i = 0; i < pagerAdapter.getCount(); i++) {

                            // 获取已缓存的Fragment
                            Fragment fragment = pagerAdapter.getCachedFragment(i);
                            if (fragment instanceof TabSearchResultFragment) {
                                TabSearchResultFragment f = (TabSearchResultFragment) fragment;
                                f.setSearchPresenter(searchLoader);

                                // The presenter keeps the promote page and the other page in
                                // separate slots, so loadSearchPage and loadSearchPageSub reach
                                // the right tab.
                                if (f.isPromote())
                                    searchLoader.setTabFragment(f);
                                else
                                    searchLoader.setSubTabFragment(f);
                                f.setEncodedKeyword(encodedKeyword);
                                f.updateKeyword(searchKey);
                                f.resetSortSelection();
                            }
                        }
                    }

                    // Runs whether or not any tab fragment was wired, so category conditions are
                    // requested for the keyword in every case.
                    searchLoader.sendCategoryTask(searchKey);

                }
            });
        }
    }

    /**
     * The null check covers calls made before onCreateView has created the presenter.
     */
    public void refreshSearch() {
        if (searchLoader != null) {
            searchLoader.applyKeyword(encodedKeyword);
        }
    }

    /**
     * Returns true when the adapter or its primary fragment is not available yet, so
     * panel-selecting helpers fall back to the promote panel.
     */
    public boolean isPromoteTabSelected() {
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getPrimaryFragment();
            if (fragment instanceof TabSearchResultFragment) {
                TabSearchResultFragment f = (TabSearchResultFragment) fragment;
                return f.isPromote();
            }
        }
        return true;
    }

    /**
     * Uses strict bounds, so a touch exactly on an edge counts as outside. Example: view at window
     * (100,200) sized 300x400 is inside only for 100<x<400 and 200<y<600. A null view returns
     * false, so no keyboard hide happens.
     */
    public boolean isTouchOutsideView(View view, MotionEvent event) {
        if (view != null) {
            int locations[] = { 0, 0 };
            view.getLocationInWindow(locations);
            int left = locations[0];
            int top = locations[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears both panels' condition views first, because addConditionViews only appends and would
     * otherwise stack old conditions under new ones.
     */
    public void onSearchKeyword(String key) {

        if(promoteConditionLayout != null){
            promoteConditionLayout.removeAllViews();
        }
        if(notPromoteConditionLayout != null){
            notPromoteConditionLayout.removeAllViews();
        }
        saveKeyword(key);
        refreshSearch();

            // Resets sorting, reloads both tabs with the "zonghe" sort key, and requests fresh
            // categories for the new keyword.
            searchLoader.setSortType(0);

            searchLoader.loadSearchPage("zonghe",encodedKeyword,sortFlag);
            searchLoader.loadSearchPageSub("zonghe",encodedKeyword,sortFlag);
            searchLoader.sendCategoryTask(searchKey);
            promoteAdapter.resetSelection();
    }

    /**
     * Also records the key in search history. An empty key hides the text with INVISIBLE, which
     * still keeps its layout space.
     */
    private void saveKeyword(String key) {
        History.saveSearchKey(key);

        searchWords.setVisibility(TextUtils.isEmpty(key) ? View.INVISIBLE
                : View.VISIBLE);
        searchWords.setText(key);

        this.searchKey = key;

        // Example: "red shoes" becomes "red+shoes". UTF-8 is a required charset in Java, so the
        // catch that falls back to the raw key is not expected to run.
        try {
            this.encodedKeyword =
                    URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            this.encodedKeyword = key;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and unregistered on pause, so the tip only reacts while the
        // fragment is visible.
        registerNetworkReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        onHide();
        unregisterNetworkReceiver();
    }

    /**
     * Works on the current tab's panel. After a confirm (flag true), each view re-applies its own
     * current condition. Otherwise each view is set back to getSelectedCondition. The flag is then
     * cleared, so the next close without a confirm takes the revert branch.
     */
    private void restoreFilterSelection() {
        LinearLayout conditionItem;
        boolean filterSelected;
        if(isPromoteTabSelected()){
            conditionItem = promoteConditionLayout;
            filterSelected = promoteFilterSelected;
        }else {
            conditionItem = notPromoteConditionLayout;
            filterSelected = notPromoteFilterSelected;
        }
        int conditionCount = conditionItem.getChildCount();
        for (int i = 0; i < conditionCount; i++) {
            View view = conditionItem.getChildAt(i);
            if (view instanceof SearchBrandView) {
                SearchBrandView brandView = (SearchBrandView) view;
                brandView.setCondition(filterSelected
                        ? brandView.getCondition()
                        : brandView.getSelectedCondition());
            } else if (view instanceof SearchConditionItemView) {
                SearchConditionItemView conditionView = (SearchConditionItemView) view;
                conditionView.setCondition(filterSelected
                        ? conditionView.getCondition()
                        : conditionView.getSelectedCondition());
            }
        }
        if (filterSelected) {
            if(isPromoteTabSelected()){
                promoteFilterSelected = false;
            }else {
                notPromoteFilterSelected = false;
            }
        }
    }

    /**
     * Gives both panels a three-column vertical grid with a 9 dp left margin and an adapter seeded
     * with the keyword text shown at this point.
     */
    private void setupRecyclerViews(View view) {
        RecyclerView recyclerView = promoteSelectLayout
                .findViewById(R.id.rv_fragment_search_result_drawer_service);

        RecyclerView recyclerView2 = notPromoteSelectLayout
                .findViewById(R.id.rv_fragment_search_result_drawer_service);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_9dp);
        recyclerView.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) recyclerView2.getLayoutParams();
        layoutParams2.leftMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_9dp);
        recyclerView2.setLayoutParams(layoutParams2);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false));
        promoteAdapter = new SearchConditionAdapter2(
                searchWords.getText().toString(), fromPromote);
        recyclerView.setAdapter(promoteAdapter);

        recyclerView2.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false));
        notPromoteAdapter = new SearchConditionAdapter2(
                searchWords.getText().toString(), fromPromote);
        recyclerView2.setAdapter(notPromoteAdapter);
    }


    @Override
    public void onClick(View view) {

        // Switching on view ids requires non-final resource ids, as in an app module.
        switch (view.getId()) {
            case R.id.icon_back:
                StatisticsTools.setClickEvent("600001001");
                UnionStatisticsUtil.commClickWithSearch("tksearchPage","handle",
                        "cancel","","","","","返回",searchWords.getText().toString());
                getActivity().finish();
                break;
            // Tapping the keyword text passes true to the listener; tapping its background, below,
            // passes false. Both clear grid selections in both panels first.
            case R.id.search_words:
                StatisticsTools.setClickEvent("600002001");
                promoteAdapter.resetSelection();
                notPromoteAdapter.resetSelection();
                UnionStatisticsUtil.commClickWithSearch("tksearchPage","handle",
                        "search","","","","","搜索",searchWords.getText().toString());

                if (searchListener != null)
                    searchListener.onSearchClicked(true);
                break;
            case R.id.layout_network_tip:
                new IntentNavigator(getActivity()).goToSystemSettings();
                break;
            case R.id.bg_search_words:
                promoteAdapter.resetSelection();
                notPromoteAdapter.resetSelection();
                StatisticsTools.setClickEvent("600002001");
                UnionStatisticsUtil.commClickWithSearch("tksearchPage","handle",
                        "search","","","","","搜索",searchWords.getText().toString());

                if (searchListener != null)
                    searchListener.onSearchClicked(false);
                break;
            case R.id.btn_select://筛选按钮
                StatisticsTools.setClickEvent("600002002");
                UnionStatisticsUtil.commClickWithSearch("tksearchPage","handle",
                        "onlysn","","","","","筛选",searchWords.getText().toString());
                // The drawer opens from the end edge; the check avoids reopening it when it is
                // already open.
                if (!drawerLayout.isDrawerOpen(Gravity.END))
                    drawerLayout.openDrawer(Gravity.END);
                break;
            case R.id.btn_fragment_search_result_reset: //重置按钮
                StatisticsTools.setClickEvent("600003005");
                UnionStatisticsUtil.commClickWithSearch("tksearchPage","handle",
                        "reselect","","","","","重置",searchWords.getText().toString());
                resetFilters();
                break;
            case R.id.btn_fragment_search_result_sure://确定按钮
                StatisticsTools.setClickEvent("600003006");
                UnionStatisticsUtil.commClickWithSearch("tksearchPage","handle",
                        "ok","","","","","确定",searchWords.getText().toString());
                // The logged price values come from the promote panel's inputs.
                UnionStatisticsUtil.commClickWithSearch("tksearchPage","handle",
                        "lowest","","","","",promoteMinPriceEdit.getText().toString(),searchWords.getText().toString());
                UnionStatisticsUtil.commClickWithSearch("tksearchPage","handle",
                        "highest","","","","",promoteMaxPriceEdit.getText().toString(),searchWords.getText().toString());
                // Marks both panels as confirmed before closing the drawer, so the close-triggered
                // restoreFilterSelection keeps the current conditions instead of reverting them.
                promoteFilterSelected = true;
                notPromoteFilterSelected = true;
                closeFilterDrawer();
                searchLoader.setSortType(0);
                // Only the visible tab is reloaded, with a null sort key and sort type 0.
                if(isPromoteTabSelected()){
                    searchLoader.loadSearchPage(null,encodedKeyword,sortFlag);

                }else {
                    searchLoader.loadSearchPageSub(null,encodedKeyword,sortFlag);

                }
                break;
        }
    }

    /**
     * Clears only the visible panel's grid, prices and conditions, but then reloads both tabs.
     */
    private void resetFilters() {
        if(isPromoteTabSelected()){
            promoteAdapter.resetSelection();
        }else {
            notPromoteAdapter.resetSelection();
        }
        clearPriceInputs();
        clearConditionItems();
        closeFilterDrawer();
        searchLoader.setSortType(0);
        searchLoader.loadSearchPage(null,encodedKeyword,sortFlag);
        searchLoader.loadSearchPageSub(null,encodedKeyword,sortFlag);
    }

    /**
     * Resets every brand and condition view in the visible panel; other child types are left
     * alone.
     */
    private void clearConditionItems() {
        LinearLayout itemView;
        if(isPromoteTabSelected()){
            itemView = promoteConditionLayout;
        }else{
            itemView = notPromoteConditionLayout;
        }
        int conditionCount = itemView.getChildCount();
        for (int i = 0; i < conditionCount; i++) {
            View child = itemView.getChildAt(i);
            if (child instanceof SearchBrandView) {
                ((SearchBrandView) child).reset();
            } else if (child instanceof SearchConditionItemView) {
                ((SearchConditionItemView) child).reset();
            }
        }
    }

    /**
     * Hides the keyboard even when the drawer was already closed.
     */
    private void closeFilterDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.END))
            drawerLayout.closeDrawer(Gravity.END);

        hideKeyboard();
    }

    /**
     * Clearing focus on the promote inputs fires focusChangeListener with hasFocus false, which
     * restyles them; the hint color is then set again explicitly.
     */
    private void clearPriceInputs() {
        if(isPromoteTabSelected()){
            promoteMaxPriceEdit.setText(null);
            promoteMinPriceEdit.setText(null);

            if (promoteMinPriceEdit.isFocused()) {
                promoteMinPriceEdit.clearFocus();
            }
            if (promoteMaxPriceEdit.isFocused()) {
                promoteMaxPriceEdit.clearFocus();
            }

            promoteMaxPriceEdit.setHintTextColor(ActivityCompat.getColor(getActivity(), R.color.color_bbbbbb));

            promoteMinPriceEdit.setHintTextColor(ActivityCompat.getColor(getActivity(), R.color.color_bbbbbb));
        }else{
            notPromoteMaxPriceEdit.setText(null);
            notPromoteMinPriceEdit.setText(null);

            if (notPromoteMinPriceEdit.isFocused()) {
                notPromoteMinPriceEdit.clearFocus();
            }
            if (notPromoteMaxPriceEdit.isFocused()) {
                notPromoteMaxPriceEdit.clearFocus();
            }

            notPromoteMaxPriceEdit.setHintTextColor(ActivityCompat.getColor(getActivity(), R.color.color_bbbbbb));

            notPromoteMinPriceEdit.setHintTextColor(ActivityCompat.getColor(getActivity(), R.color.color_bbbbbb));
        }
    }

    /**
     * Reads index 0 of the chosen adapter's data; a null adapter gives false.
     */
    public boolean isFirstItemSelected(boolean isPromote) {
        SearchConditionAdapter2 adapter;
        if(isPromote){
            adapter = promoteAdapter;
        }else {
            adapter = notPromoteAdapter;
        }
        if (adapter != null)
            return adapter.getData().get(0).isSelect();
        return false;
    }

    /**
     * Returns the selection state of the first item whose name matches the literal; if none
     * matches, the result is false.
     */
    public boolean isCouponSelected(boolean isPromote) {
        SearchConditionAdapter2 adapter;
        if(isPromote){
            adapter = promoteAdapter;
        }else {
            adapter = notPromoteAdapter;
        }
        if (adapter != null) {
            for (SSearvice item : adapter.getData()) {
                if ("优惠券".equals(item.getName())) {
                    return item.isSelect();
                }
            }
        }
        return false;
    }

    /**
     * Encodes the selection of the first item with the matching literal name as 1 or 0, for use as
     * a numeric request flag; no match gives 0.
     */
    public int getSuningPinFlag(boolean isPromote) {
        SearchConditionAdapter2 adapter;
        if(isPromote){
            adapter = promoteAdapter;
        }else {
            adapter = notPromoteAdapter;
        }
        boolean isSuningPin = false;
        if (adapter != null) {
            for (SSearvice item : adapter.getData()) {
                if ("苏宁拼购".equals(item.getName())) {
                    isSuningPin = item.isSelect();
                    break;
                }
            }
        }
        if(isSuningPin){
            return 1;
        }else {
            return 0;
        }
    }

    /**
     * Reads the trimmed text of the chosen panel. Example: min "50", max "20" parses to 50>20,
     * swaps the strings, writes "20" and "50" back into the inputs, and returns "[20,50]".
     */
    public String getPriceRange(boolean isPromote) {
        String min;
        String max;
        if(isPromote){
            min = promoteMinPriceEdit.getText().toString().trim();
            max = promoteMaxPriceEdit.getText().toString().trim();
        }else {
            min = notPromoteMinPriceEdit.getText().toString().trim();
            max = notPromoteMaxPriceEdit.getText().toString().trim();
        }

        float minPrice = 0, maxPrice = 0;
        // Both values are parsed only when both are present, so a single bound leaves both at 0
        // and never swaps. If max fails to parse after min succeeded, minPrice keeps its value
        // while maxPrice stays 0.
        if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
            try {
                minPrice = Float.parseFloat(min);
                maxPrice = Float.parseFloat(max);
            } catch (Exception e) {
                SuningLog.e("SearchResultFragment" , e.toString());
            }
        }

        if (minPrice > maxPrice) {
            String temp = min;
            min = max;
            max = temp;

            if(isPromote){
                promoteMinPriceEdit.setText(min);
                promoteMaxPriceEdit.setText(max);
            }else {
                notPromoteMinPriceEdit.setText(min);
                notPromoteMaxPriceEdit.setText(max);
            }
        }

        // Empty min becomes "0" but empty max leaves the upper bound open. Examples: only max "80"
        // gives "[0,80]", only min "30" gives "[30,]", and both empty give "[0,]".
        StringBuilder range = new StringBuilder();
        if (TextUtils.isEmpty(min)) {
            range.append("[").append("0").append(",");
        } else {
            range.append("[").append(min).append(",");
        }

        if (TextUtils.isEmpty(max)) {
            range.append("]");
        } else {
            range.append(max).append("]");
        }
        return range.toString();
    }

    /**
     * Only the first brand view in the panel is used; a panel without one yields an empty string.
     */
    public String getBrandCode(boolean isPromote) {
        LinearLayout itemLayout;
        if(isPromote){
            itemLayout = promoteConditionLayout;
        }else {
            itemLayout = notPromoteConditionLayout;
        }
        int count = itemLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = itemLayout.getChildAt(i);
            if (child instanceof SearchBrandView) {
                return ((SearchBrandView) child).buildBrandQuery();
            }
        }
        return "";
    }

    /**
     * Emits one object per condition view that has at least one selected value. attrValues holds
     * the names as a JSON array serialized into a string, so it is nested text rather than a real
     * array.
     */
    public String getConditionJson(boolean isPromote) {
        LinearLayout itemLayout;
        if(isPromote){
            itemLayout = promoteConditionLayout;
        }else {
            itemLayout = notPromoteConditionLayout;
        }
        int count = itemLayout.getChildCount();
        JSONArray rows = new JSONArray();
        try {
            for (int i = 0; i < count; i++) {
                View child = itemLayout.getChildAt(i);
                if (child instanceof SearchConditionItemView) {
                    JSONObject item = new JSONObject();
                    SearchConditionBean.SearchConditionParam param = ((SearchConditionItemView) child).getSelectedParam();
                    // Empty selections are skipped, so a panel with no choices returns "" rather
                    // than an encoded empty array.
                    if (!param.getParamList().isEmpty()) {
                        item.put("attrCode", Utils.parseIntSafe(param.getFieldName()));
                        item.put("attrValues", serializeServiceNames(param.getParamList()));
                        rows.put(item);
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error stops the loop, but rows added before it are still encoded and
            // returned.
            Log.e("SearchResultFragment" , e.toString());
        }
        if (rows.length() != 0) {
            return CryptoUtils.urlEncode(rows.toString());
        }
        return "";
    }

    /**
     * Keeps list order. Example: names A and B become the text ["A","B"].
     */
    private String serializeServiceNames(ArrayList<SSearvice> paramList) {
        JSONArray arr = new JSONArray();
        for (int i = 0; i < paramList.size(); i++) {

            arr.put(paramList.get(i).getName());
        }
        return arr.toString();
    }

    /**
     *隐藏输入法
     */
    private void hideKeyboard() {
        // peekDecorView returns null before the window decor exists, and then there is no keyboard
        // to hide.
        View v = getActivity().getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onLazyLoad() {
        // When the filter drawer is open, the base lazy load is skipped and the drawers are only
        // closed.
        if (drawerLayout.isDrawerOpen(drawerLayout.findViewById(R.id.layout_filter)))
            drawerLayout.closeDrawers();
        else
            super.onLazyLoad();
    }

    private void registerNetworkReceiver() {
        IntentFilter iFilter = new IntentFilter();
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the last state at
        // once and refreshes the tip on every resume.
        iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, iFilter);
    }

    private void unregisterNetworkReceiver() {
        // The receiver is a field initialized when the fragment is constructed, so this pairs with
        // the registration made in onResume.
        if (networkReceiver != null)
            getActivity().unregisterReceiver(networkReceiver);
    }

    /**
     * Returns false before the views exist or when the layout has no filter view.
     */
    public boolean isFilterDrawerOpen() {
        if(drawerLayout != null){
            View filter = drawerLayout.findViewById(R.id.layout_filter);
            if(filter != null){
                return drawerLayout.isDrawerOpen(filter);
            }
        }

        return false;
    }

    /**
     * Builds twin views for each condition, one per panel, so the tabs keep independent
     * selections. Brand views are added only when the brand list is non-empty and the
     * "brand_switch" value is "1", with "0" as the default.
     */
    public void addConditionViews(SearchConditionBean condition, int i) {
        ArrayList<SearchConditionBean.SearchConditionParam> paramList = condition.getParamList();
        if (!condition.getBrandList().isEmpty() && "1".equals(SwitchManager.getInstance(getActivity())
                .getSwitchValue("brand_switch", "0"))) {


            promoteBrandView = new SearchBrandView(getSuningActivity());
            promoteBrandView.setCondition(condition);

            notPromoteBrandView = new SearchBrandView(getSuningActivity());
            notPromoteBrandView.setCondition(condition);

            promoteConditionLayout.addView(promoteBrandView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            notPromoteConditionLayout.addView(notPromoteBrandView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Requests brand data only after both brand views exist, because setBrandData writes
            // into them.
            searchLoader.sendBrandTask(condition);
        }
        // Each attribute condition gets its own pair of item views, appended after any views
        // already in the panels.
        for (SearchConditionBean.SearchConditionParam param : paramList) {
            SearchConditionItemView conditionView = new SearchConditionItemView(
                    getSuningActivity());
            conditionView.setCondition(param);


            SearchConditionItemView notConditionView = new SearchConditionItemView(
                    getSuningActivity());
            notConditionView.setCondition(param);

            promoteConditionLayout.addView(conditionView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            notPromoteConditionLayout.addView(notConditionView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Valid only after addConditionViews has created both brand views; both receive the same brand
     * map.
     */
    public void setBrandData(SearchBrandBean data) {
        promoteBrandView.setSelectedBrands(data.getBrandMap());
        notPromoteBrandView.setSelectedBrands(data.getBrandMap());
    }

    /**
     * Implemented by the host activity; the flag tells whether the keyword text itself (true) or
     * its background (false) was tapped.
     */
    public interface SearchResultListener {
        void onSearchClicked(boolean fromSearchWords);
    }

    /**
     * Ignores intents without an action. It shows the network tip when isNetworkAvailable3 reports
     * no connection, and tapping the tip opens system settings.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null)
                return;

            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (isNetworkAvailable3()) {
                    networkTipLayout.setVisibility(View.GONE);
                } else {
                    networkTipLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    };
}
