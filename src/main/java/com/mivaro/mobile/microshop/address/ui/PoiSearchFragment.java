/*
 * Runs a point-of-interest search screen. The user picks or is given a city, types a keyword, and
 * a network task fetches matching places that are then shown in a list. Each keystroke in the
 * search box clears any selection and starts a PoiSearchTask tagged with id 1. onResult shows a
 * reply only if it still matches the current keyword. The city comes from the launching intent,
 * from a cached or fresh device location after a permission request, or from a city picker started
 * for a result. The host must call setActivity before the fragment is created, because onCreate,
 * onCreateView and most helpers use that field; an add-address form can return a hand-built SnPoi
 * to the caller as the activity result.
 */
package com.mivaro.mobile.microshop.address.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.address.adapter.PoiSearchAdapter;
import com.mivaro.mobile.microshop.address.helper.SNAddressLocationHelper;
import com.mivaro.mobile.microshop.address.model.OutPoiBean;
import com.mivaro.mobile.microshop.address.model.PoiCityModel;
import com.mivaro.mobile.microshop.address.model.SnPoi;
import com.mivaro.mobile.microshop.address.task.PoiSearchTask;
import com.mivaro.mobile.microshop.address.util.PoiCityIntentUtil;
import com.mivaro.mobile.microshop.address.util.StatusBarUtil2;
import com.mivaro.mobile.microshop.address.widget.ClearEditText;
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.statusbar.TranslucentBarUtil;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.location.localization.EBuyLocation;
import com.mivaro.service.ebuy.service.location.localization.Localizer;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.List;

/**
 * Listens to its own views' clicks and to network task results, so the same instance is the click
 * target and the result listener of every search task it starts.
 */
public class PoiSearchFragment extends VisibleTabFragment implements View.OnClickListener, SuningNetTask.OnResultListener {
    private TextWatcher detailWatcher;
    private View.OnFocusChangeListener detailFocusListener;
    private RecyclerView searchList;
    private PoiSearchAdapter adapter;
    private View searchListBgView;
    private SuningBaseActivity activity;
    private int pageType;
    private View searchBar;
    private TextView cityNameView;
    private ClearEditText poiSearchInput;
    private TextView poiSearchHint;
    private TextView cancelView;
    private View statusBarSpace;
    private View noSearchDataView;
    private View historyList;
    private View deleteView;
    private View addListBtn;
    private View addListArea;
    private EditText detailInput;
    private View errorAddAreaView;
    private TextView errorAreaText;
    private TextView errorTitleView;
    private TextView errorAddressView;
    private TextView errorContentView;
    private View errorTipView;
    private View noDataTopView;
    /**
     * City the search is scoped to and the one passed to every PoiSearchTask; it starts empty so
     * ensureCity knows it must locate one.
     */
    private String cityName;
    private String previousKeyword;
    /**
     * Trimmed text of the search box; onResult compares it with the finished task's keyword to
     * drop replies to earlier input.
     */
    private String keyword;
    private boolean fromMemberMap;
    private boolean poiToAddress;
    /**
     * Both this and selectedAddress are reset to null on every keystroke in the search box, so a
     * selection never outlives an edit of the keyword.
     */
    private OutPoiBean outPoi;
    private SNAddress selectedAddress;
    private boolean historyShown;
    private boolean poiInputFocused;
    private TextWatcher poiSearchWatcher;

    /**
     * Must be called before onCreateView, since initViews styles the layout and builds the adapter
     * from this value.
     */
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Builds the listeners here so they exist before initViews attaches them; the three strings
     * start empty rather than null so the isEmpty checks and the keyword comparison in onResult
     * are well defined.
     */
    public PoiSearchFragment() {
        cityName = "";
        previousKeyword = "";
        keyword = "";
        detailWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only detail text counts as empty.
                String txt = !TextUtils.isEmpty(s) ? s.toString().trim() : "";
                // The confirm button is highlighted only when all three hold: non-blank detail
                // text, a non-empty area label, and a selected address that carries a town code;
                // any other combination resets it.
                if (!TextUtils.isEmpty(txt) && errorAreaText != null && !TextUtils.isEmpty(errorAreaText.getText()) && selectedAddress != null && !TextUtils.isEmpty(selectedAddress.getTownPDCode())) {
                    setAddressButtonActive();
                } else {
                    setAddressButtonNormal();
                }
            }
        };
        // Focusing the detail field removes the no-data banner above it, leaving room for the
        // add-address form.
        detailFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideNoDataTop();
                }
            }
        };
        poiSearchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit invalidates the chosen address and the preset POI before the new search
                // starts.
                selectedAddress = null;
                outPoi = null;
                if (TextUtils.isEmpty(s)) {
                    keyword = "";
                } else {
                    keyword = s.toString().trim();
                }
                // searchPoi ignores an empty keyword, so clearing the box sends no request and
                // only brings the hint back.
                searchPoi(keyword);
                updateHintVisibility(keyword);
                // The adapter may still be null if the text changes before initViews has built it.
                if (adapter != null) {
                    adapter.setKeyword(keyword);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SuningLog.i("PoiSearchFragment", "onCreateView");
        // Inflates without a parent, so the container's layout params are not applied to the root.
        View root = inflater.inflate(R.layout.fragment_o2o_search, null);
        // Without the activity set through setActivity the screen cannot work, so the host is
        // finished and no view is returned; if the fragment is not attached either, setup goes on
        // with a null activity.
        if (activity == null) {
            SuningLog.i("PoiSearchFragment", "mActivity is null");
            if (getActivity() != null) {
                getActivity().finish();
                return null;
            }
        }
        // Order matters: the views must exist before ensureCity writes the city label, and the
        // intent extras must be read first so that a passed city skips the location lookup.
        initViews(root);
        readIntentExtras();
        initFromIntent();
        markHistoryShown();
        // A POI passed in the intent is shown directly instead of opening the keyboard for a fresh
        // search.
        if (outPoi != null) {
            showOutPoi(outPoi);
        } else {
            showKeyboardDelayed();
        }
        return root;
    }

    public void setActivity(SuningBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the field set by setActivity, not getActivity, which is why setActivity has to come
        // first.
        TranslucentBarUtil.setTranslucentStatus(activity, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies this screen's status bar style while it is visible; onPause turns it off again.
        StatusBarUtil2.applyStatusBarStyle(activity, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatusBarUtil2.applyStatusBarStyle(activity, false);
    }

    private void markHistoryShown() {
        // Sets the flag only the first time the history list is seen visible; later calls leave it
        // true.
        boolean adequate = historyList.getVisibility() == View.VISIBLE && !historyShown;
        if (adequate) {
            historyShown = true;
        }
    }

    /**
     * Returns the stored search word used as the input hint, or an empty string when none has been
     * saved.
     */
    public static String getSearchWords() {
        SuningSP sp = SuningSP.getInstance();
        return sp.getPreferencesVal("key_sp_poi_search_words", "");
    }

    private void initViews(View root) {
        searchBar = root.findViewById(R.id.search_bar);
        cityNameView = root.findViewById(R.id.tv_city_name);
        cityNameView.setOnClickListener(this);
        poiSearchInput = root.findViewById(R.id.et_search_poi);
        poiSearchHint = root.findViewById(R.id.et_search_poi_hint);
        cancelView = root.findViewById(R.id.tv_cancel);
        statusBarSpace = root.findViewById(R.id.status_bar_space);
        // With no activity a fixed height of 72 px is used; a measured height of 0 hides the
        // spacer instead of giving it zero height.
        int statusBarHeight = 0;
        if (activity != null) {
            statusBarHeight = TranslucentBarUtil.getStatusBarHeight(activity);
        } else {
            statusBarHeight = 72;
        }
        if (statusBarHeight == 0) {
            statusBarSpace.setVisibility(View.GONE);
        } else {
            statusBarSpace.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = statusBarSpace.getLayoutParams();
            params.height = statusBarHeight;
            statusBarSpace.setLayoutParams(params);
        }
        // Only a non-empty stored word replaces the hint text from the layout.
        String searchWord = getSearchWords();
        if (!TextUtils.isEmpty(searchWord)) {
            poiSearchHint.setText(searchWord);
        }
        cancelView.setOnClickListener(this);
        noSearchDataView = root.findViewById(R.id.rl_no_search_data);
        searchList = root.findViewById(R.id.rv_search_list);
        searchListBgView = root.findViewById(R.id.rv_search_list_bg_view);
        historyList = root.findViewById(R.id.history_list);
        deleteView = root.findViewById(R.id.delete);
        deleteView.setOnClickListener(this);
        View memberBackView = root.findViewById(R.id.rl_member_back);
        View searchRootCotiner = root.findViewById(R.id.search_root_continer);
        View editCotiner = root.findViewById(R.id.edit_continer);
        View searchBar = root.findViewById(R.id.search_bar);
        // Page type 11 gets transparent list and root backgrounds, a white search bar, the
        // map-style edit box and zero margins on the list, background and no-data views; every
        // other type gets the grey root background. History stays hidden in both branches.
        if (pageType == 11) {
            historyList.setVisibility(View.GONE);
            memberBackView.setVisibility(View.VISIBLE);
            searchListBgView.setBackgroundColor(Color.parseColor("#00000000"));
            searchRootCotiner.setBackgroundColor(Color.parseColor("#00000000"));
            editCotiner.setBackgroundResource(R.drawable.bg_map_search_shape);
            searchBar.setBackgroundColor(Color.parseColor("#ffffffff"));
            noSearchDataView.setBackgroundColor(Color.parseColor("#f2f2f2"));
            // These casts require the views to sit directly inside a ConstraintLayout in this
            // layout.
            ConstraintLayout.LayoutParams listLp = (ConstraintLayout.LayoutParams) searchList.getLayoutParams();
            listLp.setMargins(0, 0, 0, 0);
            ConstraintLayout.LayoutParams noDataLp = (ConstraintLayout.LayoutParams) noSearchDataView.getLayoutParams();
            noDataLp.setMargins(0, 0, 0, 0);
            ConstraintLayout.LayoutParams bgLp = (ConstraintLayout.LayoutParams) searchListBgView.getLayoutParams();
            bgLp.setMargins(0, 0, 0, 0);
        } else {
            historyList.setVisibility(View.GONE);
            memberBackView.setVisibility(View.GONE);
            searchRootCotiner.setBackgroundColor(Color.parseColor("#f2f2f2"));
            editCotiner.setBackgroundResource(R.drawable.bg_interestpoint_search_shape);
        }
        addListBtn = root.findViewById(R.id.ll_search_add_list_btn);
        addListBtn.setOnClickListener(this);
        addListArea = root.findViewById(R.id.rl_search_add_list);
        errorAddAreaView = root.findViewById(R.id.rl_search_error_add_area);
        errorAddAreaView.setOnClickListener(this);
        errorAreaText = root.findViewById(R.id.tv_search_error_add_area);
        // The detail input and the error views make up the add-address form that belongs to the
        // empty-result state.
        detailInput = root.findViewById(R.id.et_search_input_detail);
        detailInput.setOnClickListener(this);
        detailInput.addTextChangedListener(detailWatcher);
        detailInput.setOnFocusChangeListener(detailFocusListener);
        errorTitleView = root.findViewById(R.id.tv_search_error_add_title);
        errorTipView = root.findViewById(R.id.tv_search_error_add_tip);
        errorAddressView = root.findViewById(R.id.tv_search_error_add_address);
        errorAddressView.setOnClickListener(this);
        errorTitleView.setText(R.string.poiaddress_search_wanshan);
        noDataTopView = root.findViewById(R.id.rl_search_nodata_top);
        errorContentView = root.findViewById(R.id.tv_search_error_content);
        poiSearchInput.addTextChangedListener(poiSearchWatcher);
        // Keeps poiInputFocused in step with the search box's focus.
        poiSearchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                poiInputFocused = hasFocus;
            }
        });
        // Built once here; showSearchResults repeats the same construction if the adapter is still
        // missing.
        if (adapter == null) {
            searchList.setLayoutManager(new LinearLayoutManager(searchList.getContext()));
            adapter = new PoiSearchAdapter(this, searchList, searchListBgView, pageType);
            searchList.setAdapter(adapter);
        }
    }

    private void showKeyboardDelayed() {
        // The 500 ms delay gives the view time to be attached and focused before the input method
        // is asked to show the keyboard; with no activity only focus is requested.
        poiSearchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                poiSearchInput.requestFocus();
                if (activity != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(poiSearchInput, 0);
                    }
                }
            }
        }, 500);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SuningLog.i("PoiSearchFragment", "onHiddenChanged:hidden:" + hidden);
        // Hiding drops the keyboard; showing the fragment again refocuses the search box and
        // reopens the keyboard after the same delay.
        if (hidden) {
            hideKeyboard();
        } else {
            poiSearchInput.requestFocus();
            poiInputFocused = true;
            showKeyboardDelayed();
        }
    }

    private void initFromIntent() {
        // Either shows the known city or starts locating one, which may finish later through a
        // callback.
        ensureCity();
        if (checkSearchNoResultSwitch()) {
            errorContentView.setText(R.string.interest_point_no_search_poi_hint3);
        } else {
            errorContentView.setText(R.string.interest_point_no_search_poi_hint3);
        }
        poiSearchInput.requestFocus();
        poiInputFocused = true;
        // Reads the member-map and poi-to-address flags from the launch intent; both default to
        // false.
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                fromMemberMap = intent.getBooleanExtra("key_map_source_from_member", false);
                poiToAddress = activity.getIntent().getBooleanExtra("poi_to_address", false);
            }
        }
    }

    public boolean isFromMemberMap() {
        return fromMemberMap;
    }

    /**
     * The hint overlays the input only while the keyword is empty.
     */
    private void updateHintVisibility(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            poiSearchHint.setVisibility(View.GONE);
        } else {
            poiSearchHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call starts a new task without cancelling earlier ones; onResult filters stale replies
     * by keyword, and id 1 marks the task there as a search.
     */
    private void searchPoi(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            PoiSearchTask task = new PoiSearchTask(keyword, cityName);
            task.setActivity(activity);
            task.setLoadingType(1);
            task.setId(1);
            task.setOnResultListener(this);
            task.execute();
            // The error tip is hidden as soon as a request goes out.
            errorTipView.setVisibility(View.GONE);
        }
    }

    private void readIntentExtras() {
        // Without an activity or intent the defaults stay: an empty city and no preset POI.
        if (activity == null || activity.getIntent() == null) {
            return;
        }
        Intent intent = activity.getIntent();
        String passedCity = intent.getStringExtra("searchCityName");
        if (!TextUtils.isEmpty(passedCity)) {
            cityName = passedCity;
        }
        // Only an OutPoiBean extra is accepted; any other parcelable, or null, is ignored.
        Parcelable extra = intent.getParcelableExtra("searchOutPoi");
        if (extra instanceof OutPoiBean) {
            outPoi = (OutPoiBean) extra;
        }
    }

    /**
     * Passing null to showSearchResults switches to the no-data layout. The calls after it then
     * hide the banner, the add tip, the keyboard and the add form, leaving only the plain no-data
     * view.
     */
    public void showOutPoi(OutPoiBean poi) {
        outPoi = poi;
        showSearchResults(null);
        hideAddTip();
        hideNoDataTop();
        hideKeyboard();
        hideAddList();
    }

    public void hideAddTip() {
        if (addListBtn.getVisibility() != View.GONE) {
            addListBtn.setVisibility(View.GONE);
        }
        errorTipView.setVisibility(View.GONE);
    }

    private void showAddList() {
        // Opening the add entry clears any earlier area and detail text, which also runs
        // detailWatcher and resets the confirm button to its normal look.
        errorAreaText.setText("");
        detailInput.setText("");
        if (addListBtn.getVisibility() != View.VISIBLE) {
            addListBtn.setVisibility(View.VISIBLE);
        }
        if (addListArea.getVisibility() != View.GONE) {
            addListArea.setVisibility(View.GONE);
        }
    }

    private void hideAddList() {
        if (addListBtn.getVisibility() != View.GONE) {
            addListBtn.setVisibility(View.GONE);
        }
        if (addListArea.getVisibility() != View.GONE) {
            addListArea.setVisibility(View.GONE);
        }
    }

    private void showNoDataTop() {
        if (noDataTopView.getVisibility() != View.VISIBLE) {
            noDataTopView.setVisibility(View.VISIBLE);
        }
    }

    public void hideNoDataTop() {
        if (noDataTopView.getVisibility() != View.GONE) {
            noDataTopView.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the button its grey, inactive look and resets the title to its default string;
     * detailWatcher switches between this state and the active one.
     */
    private void setAddressButtonNormal() {
        errorAddressView.setTextColor(getResources().getColor(R.color.color_cccccc));
        errorAddressView.setBackgroundResource(R.drawable.shape_o2oaddress_search_nodata_add_address_normal_bg);
        errorTitleView.setText(getText(R.string.poiaddress_search_wanshan));
    }

    /**
     * Gives the button its highlighted look and sets the confirm title; the color is a packed ARGB
     * int.
     */
    private void setAddressButtonActive() {
        errorAddressView.setTextColor(-43776);
        errorAddressView.setBackgroundResource(R.drawable.shape_o2oaddress_search_nodata_add_address_hight_bg);
        errorTitleView.setText(getText(R.string.poiaddress_search_queren));
    }

    /**
     * Called whenever the no-data layout appears: the banner is always shown, and the add-address
     * entry follows checkSearchNoResultSwitch.
     */
    private void updateNoResultState() {
        showNoDataTop();
        if (checkSearchNoResultSwitch()) {
            showAddList();
        } else {
            hideAddList();
        }
    }

    /**
     * A city from the intent wins; otherwise the permission and location path fills it in,
     * possibly later.
     */
    private void ensureCity() {
        if (TextUtils.isEmpty(cityName)) {
            requestLocationPermission();
        } else {
            setCityNameText(cityName);
        }
    }

    /**
     * A cached location with a city name is used at once; otherwise a real-time fix is requested
     * and the label updates in the callback once a city arrives.
     */
    private void locateCity(SNApplication snApplication) {
        EBuyLocation cacheEBuyLocation = SNAddressLocationHelper.getLocation();
        if (cacheEBuyLocation == null || TextUtils.isEmpty(cacheEBuyLocation.cityName)) {
            Localizer.getRealTimeLocalizer(snApplication).locate(new Localizer.OnInterceptedCallback() {
                @Override
                public void onDataDelivered(boolean success, EBuyLocation eBuyLocation) {
                    if (SuningLog.logEnabled) {
                        SuningLog.e(TAG, "locationRestart onDataDelivered");
                    }
                    // The delivered location is cached even when it is null or has no city name,
                    // and in that case the label is left unchanged.
                    SNAddressLocationHelper.setLocation(eBuyLocation);
                    if (eBuyLocation != null && !TextUtils.isEmpty(eBuyLocation.cityName)) {
                        cityName = eBuyLocation.cityName;
                        setCityNameText(cityName);
                    }
                }
            });
            return;
        }
        cityName = cacheEBuyLocation.cityName;
        setCityNameText(cityName);
    }

    private boolean hasLocationPermission() {
        // Only fine location is checked, so coarse permission alone counts as not granted.
        boolean granted = PermissionChecker.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION")
                == PermissionChecker.PERMISSION_GRANTED;
        return granted;
    }

    /**
     * Returns null when the fragment is detached or when the application object is not an
     * SNApplication, which quietly stops the location path.
     */
    private SNApplication getSnApplicationOrNull() {
        if (getActivity() != null
                && getActivity().getApplicationContext() != null
                && getActivity().getApplicationContext() instanceof SNApplication) {
            return (SNApplication) getActivity().getApplicationContext();
        }
        return null;
    }

    /**
     * With the permission already granted this goes straight to locateCity; otherwise the user is
     * asked with request code 10001 and locateCity runs only if the result is granted. Failures to
     * request are logged only when logging is enabled.
     */
    private void requestLocationPermission() {
        SNApplication application = getSnApplicationOrNull();
        if (application == null) {
            return;
        }
        if (getActivity() == null) {
            SuningLog.e(TAG, "locationRestart context is null or is not activity");
            return;
        }
        if (hasLocationPermission()) {
            locateCity(application);
        } else {
            PermissionRequester requester = new PermissionRequester(getActivity());
            try {
                requester.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                        10001, new SNPermissionCallBack() {
                            @Override
                            public void onPermissionResult(List<PermissionResult> results) {
                                // Only one permission was requested, so the first result decides.
                                if (results != null && !results.isEmpty()
                                        && results.get(0).isGranted()) {
                                    locateCity(application);
                                }
                            }

                            @Override
                            public void onDialogAgreeResult(boolean enable) {
                                // If the user declines the explanation dialog, a toast asks them
                                // to turn on location.
                                if (!enable) {
                                    SuningToaster.showMessage(getActivity(), "开启定位权限才可以定位哦!");
                                }
                            }
                        });
            } catch (Exception e) {
                if (SuningLog.logEnabled) {
                    SuningLog.e(TAG, e.getMessage());
                }
            }
        }
    }

    // The switch is still read, but the add-address entry for empty results stays off.
    private boolean checkSearchNoResultSwitch() {
        "0".equals(SwitchManager.getInstance(activity).getSwitchValue("SearchNoResult", "1"));
        return false;
    }

    /**
     * Clearing the input fires poiSearchWatcher, which empties the keyword and the selection, so
     * results for the old city do not carry over; no search runs because the keyword is empty.
     */
    private void setCityNameFromModel(PoiCityModel model) {
        if (model == null) {
            return;
        }
        cityName = model.name;
        setCityNameText(cityName);
        poiSearchInput.setText("");
    }

    /**
     * Null, an empty list or a blank current keyword all show the no-data view. A non-empty list
     * with a keyword hides the no-data view and hands the list to the adapter. History is set
     * INVISIBLE in both branches.
     */
    public void showSearchResults(List<OutPoiBean> poiList) {
        if (poiList == null || poiList.size() == 0 || TextUtils.isEmpty(keyword)) {
            searchList.setVisibility(View.INVISIBLE);
            searchListBgView.setVisibility(View.INVISIBLE);
            historyList.setVisibility(View.INVISIBLE);
            noSearchDataView.setVisibility(View.VISIBLE);
            updateNoResultState();
        } else {
            searchList.setVisibility(View.VISIBLE);
            searchListBgView.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.INVISIBLE);
            noSearchDataView.setVisibility(View.INVISIBLE);
            if (adapter == null) {
                searchList.setLayoutManager(new LinearLayoutManager(searchList.getContext()));
                adapter = new PoiSearchAdapter(this, searchList, searchListBgView, pageType);
                searchList.setAdapter(adapter);
            }
            adapter.setPoiList(poiList);
        }
    }

    @Override
    public void onClick(View v) {
        // Starts the city picker with request code 10086, the code that onActivityResult matches.
        if (v.getId() == R.id.tv_city_name) {
            Intent intent = new Intent();
            PoiCityIntentUtil.startCitySelectForResult(activity, this, intent, 10086, null);
        } else if (v.getId() == R.id.tv_cancel) {
            // Cancel closes the whole host activity, not just this fragment.
            activity.finish();
        } else if (v.getId() == R.id.delete) {

        } else if (v.getId() == R.id.ll_search_add_list_btn) {
            // Tapping the add entry dismisses the tip and the keyboard.
            hideAddTip();
            hideKeyboard();
        } else if (v.getId() == R.id.rl_search_error_add_area || v.getId() == R.id.et_search_input_detail) {

        } else if (v.getId() == R.id.tv_search_error_add_address) {
            // Confirm needs non-empty area text and detail text (not trimmed here), and then a
            // selected address with a town code; otherwise the tap does nothing.
            if (TextUtils.isEmpty(errorAreaText.getText()) || TextUtils.isEmpty(detailInput.getText())) {
                return;
            }
            if (selectedAddress != null && !TextUtils.isEmpty(selectedAddress.getTownPDCode())) {
                confirmSelectedAddress();
            }
        }
    }

    /**
     * Updates the city label from the selection, then returns the built SnPoi under KEY_POI_SNPOI
     * with RESULT_OK and finishes the host.
     */
    private void confirmSelectedAddress() {
        if (selectedAddress == null) {
            return;
        }
        cityName = selectedAddress.getCityName();
        setCityNameText(cityName);
        SnPoi snPoi = buildSnPoi();
        if (snPoi == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("KEY_POI_SNPOI", snPoi);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Fills an SnPoi from the selected address. The typed detail text serves as both the name and
     * the address, and the id is a fixed constant. With no selection an empty SnPoi is returned.
     */
    private SnPoi buildSnPoi() {
        SnPoi poi = new SnPoi();
        if (selectedAddress != null) {
            String detail = (TextUtils.isEmpty(detailInput.getText())) ? "" : detailInput.getText().toString();
            poi.setPoiName(detail);
            poi.setCityCode(selectedAddress.getCityPDCode());
            poi.setCityName(selectedAddress.getCityName());
            poi.setDistrictCode(selectedAddress.getDistrictlesCode());
            poi.setDistrictName(selectedAddress.getDistrictName());
            poi.setPoiId("9999999999999999");
            poi.setPoiAddress(detail);
            poi.setProvinceCode(selectedAddress.getProvincePDCode());
            poi.setProvinceName(selectedAddress.getProvinceName());
            poi.setTownCode(selectedAddress.getTownPDCode());
            poi.setTownName(selectedAddress.getTownName());
        }
        return poi;
    }

    /**
     * Shortens names longer than three characters: an eight-character name keeps its first three
     * characters plus "...", while a three-character name is shown unchanged. Null or empty text
     * is set as it is.
     */
    private void setCityNameText(String text) {
        String string = text;
        if (!TextUtils.isEmpty(text) && text.length() > 3) {
            string = text.substring(0, 3) + "...";
        }
        cityNameView.setText(string);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and missing data; only a PoiCityModel extra
        // updates the city.
        if (requestCode != 10086 || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Parcelable parcelable = data.getParcelableExtra("poiaddress_city");
        if (parcelable instanceof PoiCityModel) {
            setCityNameFromModel((PoiCityModel) parcelable);
        }
    }

    /**
     * Skips the work while the host is finishing. It needs a focused view for its window token and
     * swallows any error from the input method.
     */
    public void hideKeyboard() {
        if (activity != null && activity.isFinishing()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus == null || imm == null) {
            return;
        }
        try {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Results that arrive while the host is finishing are dropped.
        if (activity != null && activity.isFinishing()) {
            return;
        }
        if (task.getId() == 1 && (task instanceof PoiSearchTask)) {
            PoiSearchTask searchTask = (PoiSearchTask) task;
            // A reply is shown only if its keyword equals the current one. Typing "ab" then "abc"
            // starts two tasks; if the "ab" reply arrives last, it is ignored because keyword is
            // now "abc".
            if (keyword != null && keyword.equals(searchTask.keyword)) {
                // Unchecked cast; null data falls into the no-data branch of showSearchResults.
                List<OutPoiBean> data = (List<OutPoiBean>) result.getData();
                showSearchResults(data);
            }
        }
    }

    /**
     * Opts this page out of pager statistics.
     */
    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }
}
