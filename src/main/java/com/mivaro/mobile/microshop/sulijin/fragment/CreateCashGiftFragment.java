/*
 * Builds and submits a form that creates a cash gift tied to one commodity: a name, a per-gift
 * value, a count, a receive window and a use window. Limits come from a config bean loaded through
 * CashGiftCache, and the account balance comes from AccountBalanceTask on every resume. The
 * commodity arrives either through arguments, which bind it at once and lock the field, or as a
 * pasted link that is analysed when the field loses focus. All network replies return through
 * onJsonResult and are routed by task ids 1001 to 1004. The four date pickers form a chain:
 * receive start, receive end, use start, use end. Picking an earlier date clears the later ones,
 * and updateCreateButton re-checks the form after most edits.
 */
package com.mivaro.mobile.microshop.sulijin.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview_new.TimePickerView;
import com.bigkoo.pickerview_new.listener.CustomListener;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.base.util.ListUtils;
import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.BaseBusinessActivity;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.bean.BaseCommodity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.campus.fragment.InsufficientBalanceDialogFragment;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.interfaces.IRefreshListener;
import com.mivaro.mobile.microshop.home.interfaces.IResultListener;
import com.mivaro.mobile.microshop.mine.ui.SwitchButtonView;
import com.mivaro.mobile.microshop.pingou.d.ProductListPresenter;
import com.mivaro.mobile.microshop.sulijin.activity.CreateCashGiftActivity;
import com.mivaro.mobile.microshop.sulijin.adapter.CashGiftPriceItem;
import com.mivaro.mobile.microshop.sulijin.cache.CashGiftCache;
import com.mivaro.mobile.microshop.sulijin.fragment.commodity.bean.CommodityBean;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.AccountBean;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.SgmConfigBean;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task.AccountBalanceTask;
import com.mivaro.mobile.microshop.sulijin.model.GiftCommodity;
import com.mivaro.mobile.microshop.sulijin.network.AnalyseCommodityLinkTask;
import com.mivaro.mobile.microshop.sulijin.network.CommodityInfoTask;
import com.mivaro.mobile.microshop.sulijin.network.CreateActiveTask;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fragment that also serves as the click listener for the form's tappable views. The pair
 * commodityCode/supplierCode doubles as the "commodity is bound" flag checked throughout.
 */
public class CreateCashGiftFragment extends WidgetBaseFragment implements View.OnClickListener {
    private EditText giftNameEdit;
    private EditText commodityEdit;
    private EditText giftValueEdit, giftCountEdit;
    private TextView receiveEndTimeView;
    private TextView useStartTimeView;
    private TextView useEndTimeView;
    private TextView receiveStartTimeView;
    private TextView totalView;
    private TextView createButton;
    private TextView availableFundsView;
    private TextView cashGiftLimitView; //单张苏礼金总量限制
    private SwitchButtonView alsoBindSwitch;
    private View relatedCommodityView;
    private View otherRelatedLayout;
    private View lineView;
    private View cashGiftGuideView;
    private ScrollView scrollView;

    /**
     * Created on the first non-null showCommodity call, then reused by swapping its data for each
     * later commodity.
     */
    private CashGiftPriceItem relatedAdapter;
    /**
     * Both non-empty means a commodity is bound. showCommodity(null) and a failed link analysis
     * clear them, and the value field refuses input while either is empty.
     */
    private String commodityCode, supplierCode;
    private ProductListPresenter pingouHelper;
    private TimePickerView timePicker;
    /**
     * Set only by showCommodity for a non-null item and cleared at the start of queryCommodity.
     * checkMaxLimit skips its price cap while this is null.
     */
    private CommodityItem selectedCommodity;
    /**
     * Created lazily. dateFormat is shared by formatDate, the use-end range toast and
     * isUseEndValid.
     */
    private SimpleDateFormat dateTimeFormat,dateFormat;
    /**
     * Back the four pickers. receiveStartDate defaults to the moment the view is built; the others
     * stay null until picked or are reset to null when an earlier date changes.
     */
    private Date receiveStartDate,receiveEndDate,useEndDate,useStartDate;
    /**
     * Null until the CashGiftCache callback arrives. The receive pickers and the use-end picker do
     * nothing while it is null.
     */
    private SgmConfigBean giftConfig;

    /**
     * Minimum total for one gift, taken from the config's min active value. An empty value skips
     * the minimum check in isWithinGiftLimit.
     */
    private String giftLimit;
    /**
     * Account amount string from the 1003 reply. It stays null until that reply arrives.
     */
    private String balanceLimit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_cash_gift_layout, container, false);
        // The config loads asynchronously, so the callback may land before or after initViews. It
        // therefore checks that cashGiftLimitView exists; if it does not yet, initViews shows
        // giftLimit itself.
        CashGiftCache.loadQueryStandard(new IResultListener<SgmConfigBean>() {
            @Override
            public void onResult(SgmConfigBean data) {
                giftConfig = data;
                if(giftConfig!=null){
                    giftLimit =  giftConfig.getMinActiveValue();
                    if(cashGiftLimitView!=null){
                        if (!TextUtils.isEmpty(giftLimit)) {
                            cashGiftLimitView.setText(CommodityLabelSpans.buildYuanText(getActivity(), giftLimit));
                        }
                    }
                }
            }
        });
        // Arguments carrying both codes put the fragment in bound mode. They must be read before
        // initViews, which decides from them whether the link field is editable.
        Bundle bundle = getArguments();
        if (bundle != null) {
            commodityCode = bundle.getString("commodityCode");
            supplierCode = bundle.getString("supplierCode");
        }
        initViews(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the inputs are cleared and the button
        // background and total are recomputed from the emptied fields. The bound commodity is
        // kept.
        if (!hidden) {
            resetInputs();
            updateCreateButton();
            updateTotal();
        }
    }

    /**
     * Clears name, value, count and three of the time labels. Receive start is rewritten from
     * receiveStartDate rather than emptied, so the form always shows a start time; the Date fields
     * themselves are left as they were.
     */
    private void resetInputs() {
        if (giftNameEdit != null) {
            giftNameEdit.setText(null);
        }
        if (giftValueEdit != null) {
            giftValueEdit.setText(null);
        }
        if (giftCountEdit != null) {
            giftCountEdit.setText(null);
        }
        if(receiveStartTimeView!=null){
            receiveStartTimeView.setText(formatDateTime(receiveStartDate));
        }
        if(receiveEndTimeView!=null){
            receiveEndTimeView.setText(null);
        }
        if(useStartTimeView!=null){
            useStartTimeView.setText(null);
        }
        if(useEndTimeView!=null){
            useEndTimeView.setText(null);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The balance is queried on every resume, so the available-funds label and the
        // over-balance checks use a fresh amount.
        loadBalance();
    }

    /**
     * Shared focus handler for the link field and the value field. Both branches act only when
     * focus is lost, and nothing runs once the host activity is gone or finishing.
     */
    private void onFocusChanged(View v, boolean hasFocus) {
        Activity activity = getSuningActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (v.getId() == R.id.edt_bind_commodity) {
            if (!hasFocus) {
                // Losing focus on the link field sends its text for analysis. Empty text instead
                // shows a toast and hides the commodity area.
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("a4y5AbaAAA","cjmk","bdsplsr").build(),true);
                //验证商品信息
                queryCommodity(commodityEdit.getText());
            }
        } else if (v.getId() == R.id.edt_gift_parvalue) {
            if (hasFocus) {
                return;
            }
            UnionStatisticsUtil.track(new CommodityDetail2.Builder("a4y5AbaAAA","cjmk","ljmesr").build(),true);

            // The value is checked on blur only when a commodity is bound. A failed check shows a
            // toast but leaves the text in place; onClick repeats the check before submitting.
            if (!TextUtils.isEmpty(supplierCode) && !TextUtils.isEmpty(commodityCode)) {
                validateGiftValue(giftValueEdit.getText().toString());
            }
        }
    }

    private void initViews(final View view) {
        giftValueEdit = (EditText) view.findViewById(R.id.edt_gift_parvalue);
        giftValueEdit.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));
        giftValueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals. For "12.345", the dot is at 2 and 6-1-2=3 exceeds 2,
                // so the text becomes subSequence(0,5)="12.34" with the cursor at the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        giftValueEdit.setText(s);
                        giftValueEdit.setSelection(s.length());
                    }

                }
                // A lone "." becomes "0." with the cursor placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    giftValueEdit.setText(s);
                    giftValueEdit.setSelection(2);
                }
                // A leading zero followed by anything other than a dot collapses to "0". For
                // example, "05" becomes "0", while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        giftValueEdit.setText(s.subSequence(0, 1));
                        giftValueEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing a value before a commodity is bound wipes the field and shows a toast
                // asking the user to bind first.
                if(!TextUtils.isEmpty(s)){
                    if(TextUtils.isEmpty(supplierCode) || TextUtils.isEmpty(commodityCode)){
                        showToast("请先绑定商品");
                        s.delete(0, s.length());
                        giftValueEdit.setText("");
                    }
                }
                // Also wipes a value above the price-percent cap; checkMaxLimit shows its own
                // toast when it returns false.
                if(!checkMaxLimit(s.toString())){
                    s.delete(0, s.length());
                    giftValueEdit.setText("");
                }

                updateTotal();
                updateCreateButton();

                // Passes the current value text to the adapter for its activity tip.
                if (relatedAdapter != null) {
                    relatedAdapter.setActivityTip(s.toString());
                }
            }
        });

        giftCountEdit = (EditText) view.findViewById(R.id.edt_gift_count);
        giftCountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the count is tracked, then the total and the button background are
                // refreshed.
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("a4y5AbaAAA","cjmk","ljgssr").build(),true);
                updateTotal();
                updateCreateButton();
            }
        });

        // The receive start defaults to now, shown with minutes. This is also the date resetInputs
        // writes back.
        receiveStartDate = Calendar.getInstance().getTime();
        receiveStartTimeView = (TextView) view.findViewById(R.id.tv_receive_starttime);
        receiveStartTimeView.setOnClickListener(this);
        receiveStartTimeView.setText(formatDateTime(receiveStartDate));

        receiveEndTimeView = (TextView) view.findViewById(R.id.tv_receive_endtime);
        receiveEndTimeView.setOnClickListener(this);

        useStartTimeView = (TextView) view.findViewById(R.id.tv_use_starttime);
        useStartTimeView.setOnClickListener(this);

        useEndTimeView = (TextView) view.findViewById(R.id.tv_use_endtime);
        useEndTimeView.setOnClickListener(this);

        totalView = (TextView) view.findViewById(R.id.tv_total);
        // The total starts at 0.00 until both value and count are filled in.
        totalView.setText(CommodityLabelSpans.buildYuanText(getActivity(), "0.00"));

        createButton = (TextView) view.findViewById(R.id.tv_create);
        createButton.setOnClickListener(this);

        availableFundsView = (TextView) view.findViewById(R.id.tv_available_funds);
        cashGiftLimitView = (TextView) view.findViewById(R.id.tv_cash_gift_limit);
        if(!TextUtils.isEmpty(giftLimit)){
            cashGiftLimitView.setText(CommodityLabelSpans.buildYuanText(getActivity(), giftLimit));
        }
        // Shows the minimum total padded by formatAmount, so "5" appears as "5.00" and a
        // not-yet-loaded limit as "0.00". The config callback may replace it later.
        cashGiftLimitView.setText(CommodityLabelSpans.buildYuanText(getActivity(),formatAmount(giftLimit)));
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);

        View bindCommodity = view.findViewById(R.id.bind_commodity);
        bindCommodity.setOnClickListener(this);
        View bindCommodityExplanationView = view.findViewById(R.id.bind_commodity_explanation);
        bindCommodityExplanationView.setOnClickListener(this);

        relatedCommodityView = view.findViewById(R.id.related_commodity);
        relatedCommodityView.setPadding(DensityUtils.dpToPx(20.0F), 0, DensityUtils.dpToPx(20.0F), DensityUtils.dpToPx(5.0F));

        otherRelatedLayout = view.findViewById(R.id.other_related_layout);
        lineView= view.findViewById(R.id.line);

        View otherRelatedCommoditiesView = view.findViewById(R.id.other_related_commodities);
        otherRelatedCommoditiesView.setOnClickListener(this);

        alsoBindSwitch = (SwitchButtonView) view.findViewById(R.id.also_bind);
        // The switch listener only tracks the change. submitCreate reads the checked state and
        // sends it as "1" or "0".
        alsoBindSwitch.setOnSwitchChangeListener(new SwitchButtonView.OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(boolean on) {
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("a4y5AbaAAA","cjmk","tsbdan").build(),true);
            }
        });
        // Starts off; showCommodity also turns it off again for each newly shown commodity.
        alsoBindSwitch.setChecked(false);

        cashGiftGuideView = view.findViewById(R.id.cash_gift_guide);
        cashGiftGuideView.setOnClickListener(this);

        View closeView = view.findViewById(R.id.close);
        closeView.setOnClickListener(this);

        giftNameEdit = (EditText) view.findViewById(R.id.edt_gift_name);
        // The name field takes focus first, so the link and value fields start without focus.
        giftNameEdit.requestFocus();
        giftNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("a4y5AbaAAA","cjmk","ljmcsr").build(),true);
                // Caps the name at 15 characters; a pasted 20-character name keeps its first 15.
                // The delete fires this watcher again, but that pass sees length 15 and changes
                // nothing.
                if (s.length() > 15) {
                    s.delete(15, s.length());
                }
                updateCreateButton();
            }
        });

        commodityEdit = (EditText) view.findViewById(R.id.edt_bind_commodity);

        //如果已经绑定商品，启用不可编辑状态
        if (!TextUtils.isEmpty(commodityCode) && !TextUtils.isEmpty(supplierCode)) {
            // In bound mode the field only shows a label. The commodity is fetched through task
            // 1004, and no focus listener is attached, so no link analysis ever runs.
            commodityEdit.setEnabled(false);
            commodityEdit.setText(R.string.already_bind_commodity);

            bindCommodity(supplierCode, commodityCode);
        } else {
            // Otherwise the link field gets the blur handler, which sends its text for analysis.
            commodityEdit.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));
            commodityEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String content = s.toString();
                    if (!TextUtils.isEmpty(content)) {
                        // Trims pasted text down to the first URL that Utils.extractUrls finds.
                        // For "abc URL def", the first delete removes "abc " and the second
                        // removes everything after the URL. Each delete re-enters this watcher,
                        // where the URL now sits at index 0 and nothing more is removed.
                        List<String> results = Utils.extractUrls(s.toString());
                        String url = ListUtils.getItem(results, 0);
                        if (!TextUtils.isEmpty(url) && content.contains(url)) {
                            int index = content.indexOf(url);
                            s.delete(0, index);
                            s.delete(url.length(), s.length());
                        }
                    }
                }

            });
        }
    }

    @Override
    public void onClick(View v) {
        Activity activity=getActivity();
        // Clicks are ignored while the host is finishing.
        if(activity.isFinishing()){
            return;
        }
        switch (v.getId()) {
            case R.id.tv_create://创建
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("a4y5AbaAAA","cjmk","ljcj").build(),true);
                // Creation runs only inside CreateCashGiftActivity. The checks run in this order
                // and stop at the first failure with a toast, so the order decides which message
                // the user sees.
                if (activity instanceof CreateCashGiftActivity) {

                    if(TextUtils.isEmpty(giftNameEdit.getText().toString())){
                        showToast(getString(R.string.amount_not_null));
                        return;
                    }

                    // An empty link field and a link that never resolved to codes get different
                    // messages.
                    if ( TextUtils.isEmpty(commodityCode) || TextUtils.isEmpty(supplierCode)) {
                        if (TextUtils.isEmpty(commodityEdit.getText())) {
                            showToast(getString(R.string.commodity_not_null));
                        } else {
                            showToast(ResourceUtils.getString(R.string.commodity_link_error));
                        }
                        return;
                    }

                    if (TextUtils.isEmpty(giftValueEdit.getText().toString())) {
                        showToast(getString(R.string.single_gift_not_null));
                        return;
                    }

                    // validateGiftValue shows its own toast for a value below the minimum or above
                    // the price cap.
                    if (!validateGiftValue(giftValueEdit.getText().toString())) {
                        return;
                    }

                    if (TextUtils.isEmpty(giftCountEdit.getText().toString())) {
                        showToast(getString(R.string.gift_count_not_null));
                        return;
                    }

                    // Use times are checked before receive times, although the pickers require the
                    // receive times to be picked first.
                    if(TextUtils.isEmpty(useStartTimeView.getText().toString()) || TextUtils.isEmpty(useEndTimeView.getText().toString())){
                        showToast(getString(R.string.select_usetime));
                        return;
                    }
                    if(TextUtils.isEmpty(receiveStartTimeView.getText().toString()) || TextUtils.isEmpty(receiveEndTimeView.getText().toString())){
                        showToast(getString(R.string.select_receivetime));
                        return;
                    }

                    // The total is count times value and must reach giftLimit. With a limit of
                    // "10", a count of 3 and a value of 2.5 give 7.5 and fail.
                    if (!isWithinGiftLimit()) {
                        showToast(String.format(getString(R.string.create_cash_gift_limit), giftLimit));
                        return;
                    }

                    // An empty balance counts as over balance, so creation waits until the balance
                    // query has returned.
                    if (isOverBalance()) {
                        showToast(getString(R.string.insufficient_balance_alert));
                        return;
                    }

                    submitCreate();
                }
                break;
            case R.id.bind_commodity://绑定商品说明
            // Both views show the same explanation dialog, and only when the host is a
            // BaseBusinessActivity.
            case R.id.bind_commodity_explanation://绑定商品说明
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("a4y5AbaAAA","cjmk","bdspsy").build(),true);
                if (activity instanceof BaseBusinessActivity) {
                    ((BaseBusinessActivity) activity).showExplanationDialog(ResourceUtils.getString(R.string.how_to_bind_commodity),
                            ResourceUtils.getString(R.string.bind_commodity_detail),
                            ResourceUtils.getString(R.string.i_know));
                }
                break;
            case R.id.other_related_commodities://其他关联商品
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("a4y5AbaAAA","cjmk","qtglspan").build(),true);
                // Needs a commodity already shown in the adapter. The dialog receives its codes
                // plus the current value text.
                if (relatedAdapter == null || relatedAdapter.getCommodity() == null) {
                    return;
                }

                CommodityItem item = relatedAdapter.getCommodity();

                if (!TextUtils.isEmpty(item.getCommodityCode()) && !TextUtils.isEmpty(item.getSupplierCode())) {
                    RelatedCommodityDialog.newInstance(item.getCommodityCode(), item.getSupplierCode(), giftValueEdit.getText().toString()).showAllowingStateLoss(getFragmentManager(), "Related Commodity");
                }
                break;
            case R.id.cash_gift_guide://苏礼金使用指南
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("a4y5AbaAAA","cjmk","djckxx").build(),true);
                // Opens the usage guide through AdRouter.
                AdRouter.getInstance().route("https://guide.example/scms/cashgift.html");
                break;
            case R.id.close://关闭引导层
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("a4y5AbaAAA","cjmk","qxxxtc").build(),true);
                // Only hides the guide view for this view instance; nothing records that it was
                // closed.
                if (cashGiftGuideView != null) {
                    cashGiftGuideView.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_use_starttime://选择限时可使用开始时间
                hideKeyboard();
                // The use start needs both receive times. The picker runs from receive start to
                // receive end, so use can only begin inside the receive window. Type 2 shows date
                // columns only.
                if(TextUtils.isEmpty(receiveStartTimeView.getText().toString()) ||
                        TextUtils.isEmpty(receiveEndTimeView.getText().toString())){
                    showToast(getString(R.string.select_receivetime));
                    return;
                }

                Calendar startReceiveStartCalendar = Calendar.getInstance();
                startReceiveStartCalendar.setTime(receiveStartDate);

                Calendar endReceiveStartCalendar = Calendar.getInstance();
                endReceiveStartCalendar.setTime(receiveEndDate);

                showTimePicker(useStartTimeView, startReceiveStartCalendar, startReceiveStartCalendar, endReceiveStartCalendar,2);
                break;
            case R.id.tv_use_endtime://选择限时可使用结束时间
                hideKeyboard();

                // The use end needs the config, a receive end and a use start, checked in that
                // order, each with its own toast except for a missing config.
                if (giftConfig == null) {
                    return;
                }

                if (TextUtils.isEmpty(receiveStartTimeView.getText().toString()) ||
                        TextUtils.isEmpty(receiveEndTimeView.getText().toString())) {
                    showToast(getString(R.string.select_receivetime));
                    return;
                }

                if (receiveEndDate == null) {
                    showToast(getString(R.string.select_receivetime));
                    return;
                }

                if (TextUtils.isEmpty(useStartTimeView.getText().toString())) {
                    showToast(getString(R.string.select_usestarttime));
                    return;
                }

                // The range runs from receive end up to use start plus (maxAbsoluteUseDuration-1)
                // days at 23:59:59. With a duration of "30" and use start on day D, the latest
                // pick is D+29 at 23:59:59. A non-numeric config or a null use start throws inside
                // the try and returns silently.
                int maxUseDuration = 0;
                Calendar startUseEndCalendar = Calendar.getInstance();
                startUseEndCalendar.setTime(receiveEndDate);
                Calendar endUseEndCalendar = Calendar.getInstance();
                try {
                    maxUseDuration = Integer.parseInt(giftConfig.getMaxAbsoluteUseDuration()) - 1;
                    endUseEndCalendar.setTime(addDays(useStartDate, maxUseDuration));
                    setTime(endUseEndCalendar, 23, 59, 59);
                } catch (Exception e) {
                    return;
                }

                // If the latest allowed use end falls before receive end, no picker opens and the
                // toast names that latest date.
                if (endUseEndCalendar.compareTo(startUseEndCalendar) < 0) {
                    if (dateFormat == null) {
                        dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
                    }
                    showToast(ResourceUtils.getFormattedString(R.string.receive_endtime_limit, dateFormat.format(endUseEndCalendar.getTime())));
                    return;
                }

                showTimePicker(useEndTimeView, startUseEndCalendar, startUseEndCalendar, endUseEndCalendar, 2);
                break;
            case R.id.tv_receive_starttime://选择领取开始时间
                hideKeyboard();

                // The receive start range runs from now to now plus maxDrawDelay days, with hour
                // and minute columns (type 1). A delay of "7" allows picks up to seven days ahead.
                // A non-numeric delay returns with no picker.
                if (giftConfig == null) {
                    return;
                }

                Calendar startReceiveCalendar = Calendar.getInstance();
                int maxDrawDelay = 0;
                Calendar endReceiveCalendar = Calendar.getInstance();
                try {
                    maxDrawDelay = Integer.parseInt(giftConfig.getMaxDrawDelay());
                    endReceiveCalendar.setTime(addDays(startReceiveCalendar.getTime(), maxDrawDelay));
                } catch (Exception e) {
                    return;
                }

                showTimePicker(receiveStartTimeView, startReceiveCalendar, startReceiveCalendar, endReceiveCalendar,1);
                break;
            case R.id.tv_receive_endtime://选择领取结束时间
                hideKeyboard();
                if (giftConfig == null) {
                    return;
                }

                // Receive end requires a receive start to be shown first.
                if(TextUtils.isEmpty(receiveStartTimeView.getText().toString())){
                    showToast(getString(R.string.select_receivestarttime));
                    return;
                }

                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(receiveStartDate);
                Calendar endCalendar = Calendar.getInstance();
                int maxDrawDuration = 0;
                try {
                    // With maxDrawDuration "3" and a start at 10:00 on day 1, the last selectable
                    // end is 10:00 on day 3. A non-numeric duration returns with no picker.
                    maxDrawDuration = Integer.parseInt(giftConfig.getMaxDrawDuration());
                    endCalendar.setTime(addDays(receiveStartDate, maxDrawDuration-1));
                } catch (Exception e) {
                    return;
                }
                //可选择的最大领取结束日期为开始时间+maxDrawDuration-1天
                showTimePicker(receiveEndTimeView, startCalendar, startCalendar, endCalendar, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses any open picker, then builds a new one. The first two calendars are the initial
     * date and the lower bound, and every caller passes the same calendar for both. Type 1 adds
     * hour and minute columns and writes "yyyy.MM.dd HH:mm"; any other type writes "yyyy.MM.dd".
     */
    private void showTimePicker(TextView textView,Calendar startStartCalendar, Calendar startSelectCalendar,Calendar endCalendar, int type) {
        if(timePicker!=null)
            timePicker.dismiss();

        Activity activity=getActivity();
        if(activity==null || activity.isFinishing())
            return;

        timePicker = new TimePickerView.Builder(activity, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // v is the TextView passed to show(), so its id tells which of the four fields was
                // picked.
                TextView view = (TextView)v;
                switch (view.getId()) {
                    case R.id.tv_receive_starttime:
                        // A new receive start invalidates everything after it, so receive end, use
                        // start and use end are cleared.
                        receiveStartDate = date;
                        resetReceiveEnd();
                        resetUseStart();
                        resetUseEnd();
                        break;
                    case R.id.tv_receive_endtime:
                        // A receive end earlier than the receive start is ignored. The return
                        // comes before setText, so the label keeps its previous text.
                        if (receiveStartDate != null && receiveStartDate.getTime() > date.getTime()) {
                            return;
                        }
                        UnionStatisticsUtil.track(new CommodityDetail2.Builder("a4y5AbaAAA","cjmk","lqjssjsr").build(),true);
                        receiveEndDate = date;
                        resetUseStart();
                        resetUseEnd();
                        break;
                    case R.id.tv_use_starttime:
                        UnionStatisticsUtil.track(new CommodityDetail2.Builder("a4y5AbaAAA","cjmk","sykssjsr").build(),true);
                        useStartDate = date;
                        resetUseEnd();
                        break;
                    case R.id.tv_use_endtime:
                        UnionStatisticsUtil.track(new CommodityDetail2.Builder("a4y5AbaAAA","cjmk","syjssjsr").build(),true);
                        useEndDate = date;
                        break;
                    default:
                        break;
                }

                // submitCreate converts these two label formats into request strings, so the
                // patterns here and there must match.
                if(type==1){
                    view.setText(formatDateTime(date));
                }else{
                    view.setText(formatDate(date));
                }

                // The use end is written first and then compared. If its date falls before the
                // receive-end date, the label is emptied, a toast is shown, and updateCreateButton
                // is skipped.
                if (v.getId() == R.id.tv_use_endtime) {
                    if (!isUseEndValid()) {
                        view.setText(null);
                        showToast(R.string.use_time_limit);
                        return;
                    }
                }
                updateCreateButton();
            }
        }).setType(new boolean[]{true, true, true, type == 1, type == 1, false})
                .setLabel(getString(R.string.label_year), getString(R.string.label_month), getString(R.string.label_day), getString(R.string.label_hours), getString(R.string.label_mins), "")
                .isCenterLabel(true)
                .setDividerColor(Color.DKGRAY)
                .setLayoutRes(R.layout.pickerview_time_cg, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The custom layout wires its own buttons. Submit calls returnData, which fires
                // onTimeSelect, and then dismisses; Cancel only dismisses.
                Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePicker.returnData();
                        timePicker.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timePicker.dismiss();
                    }
                });
            }
        })
                .setContentSize(14)
                .setDate(startStartCalendar)
                .setRangDate(startSelectCalendar,endCalendar)
                .setDecorView((ViewGroup) null)
                .build();
        // The view passed here is what onTimeSelect receives as v.
        timePicker.show(textView);
    }

    /**
     * Formats into "yyyy.MM.dd HH:mm" using a formatter created on first use and then reused.
     */
    private String formatDateTime(Date date){
        if(dateTimeFormat==null){
            dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
        }
        return dateTimeFormat.format(date);
    }

    private String formatDate(Date date){
        if(dateFormat==null){
            dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        }
        return dateFormat.format(date);
    }

    /**
     * Shows the insufficient-balance dialog with an empty click handler, using a
     * state-loss-tolerant show.
     */
    private void showInsufficientBalanceDialog(){
        InsufficientBalanceDialogFragment dialog = new InsufficientBalanceDialogFragment();
        dialog.setDialogOnClick(new InsufficientBalanceDialogFragment.DialogOnClick() {
            @Override
            public void onClick() {
            }
        });
        dialog.showAllowingStateLoss(getFragmentManager(), "Insufficient Balance");
    }

    /**
     * Shows 0.00 while either field is empty. Otherwise it shows count times value at two
     * decimals, so 3 × 2.5 gives "7.50". Every edit that leaves the total above a loaded balance
     * opens the insufficient-balance dialog again.
     */
    private void updateTotal() {
        if (TextUtils.isEmpty(giftCountEdit.getText().toString()) || TextUtils.isEmpty(giftValueEdit.getText().toString())) {
            totalView.setText(CommodityLabelSpans.buildYuanText(getActivity(), "0.00"));
        } else {
            BigDecimal total = calculateTotal();
            totalView.setText(CommodityLabelSpans.buildYuanText(getActivity(),  Utils.formatStringNumber(total.toString(), 2, false)));

            if (!TextUtils.isEmpty(balanceLimit) && total.compareTo(new BigDecimal(balanceLimit)) > 0) {
                showInsufficientBalanceDialog();
            }
        }
    }


    /**
     * BigDecimal rejects an empty string, so callers check both fields for empty text before
     * calling this.
     */
    private BigDecimal calculateTotal() {
        BigDecimal count = new BigDecimal(giftCountEdit.getText().toString());
        BigDecimal value = new BigDecimal(giftValueEdit.getText().toString());
        return count.multiply(value);
    }

    private boolean isWithinGiftLimit(){
        //单张苏礼金总额不能低于最低限额
        if(TextUtils.isEmpty(giftLimit)){
            return true;
        }

        // With a limit of "20", a count of 4 and a value of 5.00, the total is 20.00, and
        // compareTo returns 0, which passes.
        BigDecimal giftLimitValue = new BigDecimal(giftLimit);
        BigDecimal count = new BigDecimal(giftCountEdit.getText().toString());
        BigDecimal value = new BigDecimal(giftValueEdit.getText().toString());
        BigDecimal total = count.multiply(value);

        return total.compareTo(giftLimitValue)>=0;
    }

    /**
     * True when the balance is not loaded yet, or when count times value exceeds it. With a
     * balance of "100.00" and a total of 100.01, it returns true.
     */
    private boolean isOverBalance() {
        if (TextUtils.isEmpty(balanceLimit)) {
            return true;
        }

        BigDecimal balance = new BigDecimal(balanceLimit);

        return calculateTotal().compareTo(balance) > 0;
    }

    private Date addDays(Date date, long days) throws ParseException {
        // Adds whole 24-hour spans; days is a long, so the product is computed in long arithmetic.
        // Seven days adds 604,800,000 ms.
        long time = date.getTime() + days * 24 * 60 * 60 * 1000;
        return new Date(time);
    }

    /**
     * Each reset clears both the label and its backing Date, so label and field stay in step.
     */
    private void resetReceiveEnd() {
        receiveEndTimeView.setText("");
        receiveEndDate = null;
    }

    private void resetUseStart() {
        useStartTimeView.setText("");
        useStartDate = null;
    }

    private void resetUseEnd() {
        useEndTimeView.setText("");
        useEndDate = null;
    }

    /**
     * Clears selectedCommodity first so checkMaxLimit stops using the old price. The codes stay
     * until the 1001 reply arrives or the text turns out empty.
     */
    private void queryCommodity(CharSequence url) {
        selectedCommodity = null;
        if (TextUtils.isEmpty(url)) {
            showToast(ResourceUtils.getString(R.string.commodity_link_empty));
            showCommodity((CommodityItem) null);
            return;
        }

        AnalyseCommodityLinkTask analyseTask = new AnalyseCommodityLinkTask(url.toString());
        // Id 1001 routes the reply to the link-analysis branch of onJsonResult.
        analyseTask.setId(1001);
        executeTask(analyseTask);
    }

    /**
     * Fetches a commodity by its codes. Id 1004 routes the reply to the bind branch of
     * onJsonResult.
     */
    private void bindCommodity(String supplierCode, String skuCode) {
        CommodityInfoTask task = new CommodityInfoTask(skuCode, supplierCode);
        task.setId(1004);
        task.setLoadingType(0);
        executeTask(task);
    }


    private void submitCreate() {
        // No request is made without a network; a toast is shown instead.
        if (!isNetworkAvailable3()) {
            showToast(R.string.network_error_title);
            return;
        }

        CreateActiveTask task = new CreateActiveTask();
        // Dots in the labels become dashes. Receive times gain ":00", turning "yyyy.MM.dd HH:mm"
        // into "yyyy-MM-dd HH:mm:ss"; use dates become "yyyy-MM-dd". The switch goes as "1" or
        // "0".
        task.setParams(giftNameEdit.getText().toString(), commodityCode, supplierCode,
                alsoBindSwitch.isChecked() ? "1" : "0", giftValueEdit.getText().toString(),
                giftCountEdit.getText().toString(),
                receiveStartTimeView.getText().toString().replaceAll("\\.", "-")+":00",
                receiveEndTimeView.getText().toString().replaceAll("\\.", "-")+":00",
                "2",
                useStartTimeView.getText().toString().replaceAll("\\.", "-"),
                useEndTimeView.getText().toString().replaceAll("\\.", "-"),
                "0");
        // The button stays disabled until the 1002 reply re-enables it, so a second tap cannot
        // send another request while one is pending.
        createButton.setEnabled(false);
        task.setId(1002);
        task.setLoadingType(1);
        executeTask(task);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        switch (task.getId()) {
            case 1003://余额查询
                // A balance reply without an AccountBean is ignored. Otherwise the amount is
                // stored for the checks and shown padded to two decimals.
                if (result.getData() == null) {
                    return;
                }
                if (result.getData() instanceof AccountBean) {
                    AccountBean bean = (AccountBean) result.getData();
                    if (bean == null) {
                        return;
                    }
                    balanceLimit = bean.getAccountAmount();
                    availableFundsView.setText(CommodityLabelSpans.buildYuanText(getActivity(), formatAmount(balanceLimit)));
                }
                break;
            case 1001://解析链接
                // A success that carries a CommodityItem shows it. A success without one clears
                // the link text and the binding.
                if (result.isSuccess()) {
                    if (result.getData() instanceof CommodityItem) {
                        CommodityItem item = (CommodityItem) result.getData();
                        showCommodity(item);
                    } else {
                        showToast(ResourceUtils.getString(R.string.commodity_link_error));
                        commodityEdit.setText("");
                        showCommodity((CommodityItem) null);
                    }
                } else {
                    String msg = result.getErrorMessage();
                    if (TextUtils.isEmpty(msg)) {
                        msg = ResourceUtils.getString(R.string.commodity_link_error);
                    }
                    showToast(msg);
                    commodityEdit.setText("");
                    // A failed analysis shows the server message, or a default one, then clears
                    // the link and codes.
                    supplierCode = null;
                    commodityCode = null;
                    showCommodity((CommodityItem) null);
                }
                break;
            case 1002://创建
                // The button is re-enabled on every reply. On success the host swaps in
                // CreateResultFragment; on failure the reply data's text becomes the toast, with a
                // network-error fallback.
                createButton.setEnabled(true);
                if (result != null && result.isSuccess()) {
                    ((CreateCashGiftActivity) getActivity()).switchFragment(new CreateResultFragment());
                } else {
                    if(result!=null && result.getData()!=null){
                        showToast(result.getData().toString());
                    }else{
                        showToast(R.string.network_error_title);
                    }
                }
                break;
            case 1004://绑定商品
                // Bind mode: anything other than a successful CommodityItem hides the commodity
                // area and clears the codes.
                if(result.isSuccess() && result.getData() instanceof CommodityItem){
                    showCommodity((CommodityItem) result.getData());
                } else {
                    showCommodity((CommodityItem) null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null item hides the commodity area and clears the codes. A non-null item shows it, rebinds
     * the adapter, stores the codes and selectedCommodity, asks pingouHelper to load for the item,
     * and refreshes the adapter when that finishes.
     */
    private void showCommodity(CommodityItem item) {
        if (item == null) {
            if(otherRelatedLayout!=null)
            otherRelatedLayout.setVisibility(View.GONE);
            if(relatedCommodityView!=null)
            relatedCommodityView.setVisibility(View.GONE);
            if(lineView!=null)
                lineView.setVisibility(View.GONE);
            supplierCode = null;
            commodityCode = null;
            return;
        } else {
            if(otherRelatedLayout!=null)
            otherRelatedLayout.setVisibility(View.VISIBLE);
            if(relatedCommodityView!=null)
            relatedCommodityView.setVisibility(View.VISIBLE);
            if(lineView!=null)
                lineView.setVisibility(View.VISIBLE);
        }

        //商品价格
        if (relatedAdapter == null) {
            relatedAdapter = new CashGiftPriceItem(new CommodityBean(item), getActivity());
        } else {
            relatedAdapter.data = new CommodityBean(item);
        }

        // A fresh FloorViewHolder wraps the same view on every call, so the adapter redraws into
        // the existing layout.
        FloorViewHolder holder = new FloorViewHolder(relatedCommodityView);
        relatedAdapter.bindViewHolder(holder, -1);

        // Codes taken from the item become the binding that the value watcher, validation and
        // submitCreate rely on.
        supplierCode = item.getSupplierCode();
        commodityCode = item.getCommodityCode();

        //拼团商品
        if (pingouHelper == null) {
            pingouHelper = new ProductListPresenter(getSuningActivity());
        }

        selectedCommodity = item;

        pingouHelper.loadProducts(ListUtils.asList(item), new IRefreshListener<Void>() {
            @Override
            public void onRefresh(Void data) {
                relatedAdapter.refreshItem();
            }
        });

        //关联商品
        alsoBindSwitch.setChecked(false);

        // The other-related row stays visible only for a GiftCommodity whose showRelCommodity is
        // "1"; it is hidden in every other case.
        BaseCommodity base = item.getCommodity();

        if (base instanceof GiftCommodity) {
            if ("1".equals(((GiftCommodity) base).getShowRelCommodity())) {
                if(otherRelatedLayout!=null)
                otherRelatedLayout.setVisibility(View.VISIBLE);
                if(lineView!=null)
                    lineView.setVisibility(View.VISIBLE);
            }else{
                if(otherRelatedLayout!=null)
                otherRelatedLayout.setVisibility(View.GONE);
                if(lineView!=null)
                    lineView.setVisibility(View.GONE);
            }
        }else{
            if(otherRelatedLayout!=null)
            otherRelatedLayout.setVisibility(View.GONE);
            if(lineView!=null)
                lineView.setVisibility(View.GONE);
        }

        // Binding a commodity can complete the form, so the button background is refreshed.
        updateCreateButton();
    }

    /**
     * Id 1003 routes the reply to the balance branch of onJsonResult.
     */
    private void loadBalance() {
        AccountBalanceTask task = new AccountBalanceTask();
        task.setId(1003);
        task.setLoadingType(1);
        executeTask(task);
    }

    private void updateCreateButton() {
        //信息不完整、总额低于最低限额或超过余额时显示不可用背景
        if (TextUtils.isEmpty(giftNameEdit.getText().toString()) ||
                TextUtils.isEmpty(commodityCode) || TextUtils.isEmpty(supplierCode) ||
                TextUtils.isEmpty(giftValueEdit.getText().toString()) ||
                TextUtils.isEmpty(useStartTimeView.getText().toString()) ||
                TextUtils.isEmpty(useEndTimeView.getText().toString()) ||
                TextUtils.isEmpty(receiveStartTimeView.getText().toString()) ||
                TextUtils.isEmpty(receiveEndTimeView.getText().toString()) ||
                TextUtils.isEmpty(giftCountEdit.getText().toString()) ||
                !isWithinGiftLimit() || isOverBalance()) {
            // Only the background changes; the button stays clickable, and onClick repeats these
            // checks with toasts.
            createButton.setBackgroundResource(R.drawable.cash_gift_button_bg_un);
        } else {
            createButton.setBackgroundResource(R.drawable.cash_gift_button_background);
        }
    }

    /**
     * Returns false once the host is gone. It checks the minimum per-gift value first, then the
     * price cap through checkMaxLimit.
     */
    private boolean validateGiftValue(String valueText) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }

        //校验苏礼金面值
        if (giftConfig != null) {
            //面值不能小于最小限制
            String minLimit = giftConfig.getMinPerSgmValue();
            // With a minimum of "1" and a value of "0.5", the compare is negative and a toast
            // names the minimum.
            if (!TextUtils.isEmpty(minLimit) && Utils.compareNumericStrings(valueText, minLimit) < 0) {
                showToast(ResourceUtils.getFormattedString(R.string.per_gift_min_limit, minLimit));
                return false;
            }
        }

        return checkMaxLimit(valueText);
    }

    /**
     * Applies only when a GiftCommodity is selected and the config is loaded; otherwise any value
     * passes. The rate is the self or non-self percent depending on isOwnCommodity. The cap comes
     * from the displayed price through Utils.multiplyScaled, and an empty or zero cap skips the
     * check.
     */
    private boolean checkMaxLimit(String valueText){
        if (selectedCommodity != null && giftConfig != null) {
            BaseCommodity commodity = selectedCommodity.getCommodity();

            if (commodity instanceof GiftCommodity) {
                GiftCommodity giftCommodity = (GiftCommodity) selectedCommodity.getCommodity();
                //不能超过价格百分比限制
                String price = ProductListPresenter.getDisplayName(selectedCommodity);
                String rate = giftCommodity.isOwnCommodity() ? giftConfig.getSelfMaxPercent() : giftConfig.getNonSelfMaxPercent();
                String max = Utils.multiplyScaled(price, rate, "0.0001", 2);

                if (!TextUtils.isEmpty(max) && !Utils.isZeroAmount(max) && Utils.compareNumericStrings(valueText, max) > 0) {
                    // The toast shows the rate scaled through Utils.applyRate with "0.01",
                    // followed by a percent sign.
                    showToast(ResourceUtils.getFormattedString(R.string.per_gift_max_limit, Utils.applyRate(rate, "0.01", 2) + "%"));
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Pads to two decimals: "5" becomes "5.00", "5.1" becomes "5.10", "5.25" is kept, and empty
     * becomes "0.00".
     */
    private String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "0.00";
        }

        try {
            if (amount.contains(".")) {
                // "[.]" matches a literal dot, since a bare "." would match any character in
                // split's regex.
                String[] values = amount.split("[.]");
                if (values.length > 1 && values[1].length() == 1) {
                    amount += "0";
                }
            } else {
                amount += ".00";
            }
        } catch (Exception e) {

        }

        return amount;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the focus listeners set in initViews when the fragment detaches.
        if (commodityEdit != null) {
            commodityEdit.setOnFocusChangeListener(null);
        }
        if (giftValueEdit != null) {
            giftValueEdit.setOnFocusChangeListener(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the page view to the statistics utility on pause, under this page's title and
        // value.
        StatisticsPageBean pageBean = new StatisticsPageBean("a4y5AbaAAA","苏礼金创建页面","10009");
        UnionStatisticsUtil.pagerOnResume(getActivity());
        UnionStatisticsUtil.pagerOnPause(getActivity(), pageBean.getPageTitle(), "",pageBean.getPageValue(), "");
    }

    /**
     * Compares the date part of receive end, its first ten characters in "yyyy.MM.dd", with the
     * use-end date. The same day is allowed, and a parse failure is logged and treated as valid.
     */
    private boolean isUseEndValid(){
        String useEndTimeStr = useEndTimeView.getText().toString();
        String receiveEndTimeStr = receiveEndTimeView.getText().toString();

        if(dateFormat==null){
            dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        }

        try {
            Date receiveEndDate = dateFormat.parse(receiveEndTimeStr.substring(0,10));
            Date endUseDate = dateFormat.parse(useEndTimeStr);

            if(endUseDate.compareTo(receiveEndDate)<0){
                return false;
            }
        } catch (Exception e) {
            SuningLog.d(e.getMessage());
        }
        return true;
    }

    /**
     * 设值时间
     */
    public void setTime(Calendar c,int hour,int min,int sec){
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, min);
        c.set(Calendar.SECOND,sec);
    }

    /**
     * Called before each picker opens so the soft keyboard does not cover it. Nothing happens when
     * no view has focus.
     */
    private void hideKeyboard() {
        Activity activity = getActivity();
        if (activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            if (inputMethodManager != null && view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
