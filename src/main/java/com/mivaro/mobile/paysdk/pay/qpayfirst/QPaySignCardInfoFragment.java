/*
 * Collects a card's security code and/or expiry month and year, hands them to a listener to
 * complete payment, and shows the result it gets back. onCreate stores the arguments before
 * onCreateView, where initViews reads the needCvv2 and needDate flags from them to decide which
 * input rows appear. updatePayButtonState is called after each code edit, date choice or failed
 * attempt, and it keeps the pay button enabled only while every required input is filled. A pay
 * tap shows a loading dialog and passes the inputs together with resultHandler to the listener;
 * the listener's reply through that handler either closes the fragment or clears the inputs and
 * shows an error. Each user action also records an analytics event built on buildBaseParams.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview_new.TimePickerView;
import com.bigkoo.pickerview_new.listener.CustomListener;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EditTextHelper;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.NewPaySafeKeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.channel.BaseSheetFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.StringUtil2;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 填写验证信息页面
 */

public class QPaySignCardInfoFragment extends BaseSheetFragment {
    private RelativeLayout cardInfoLayout;
    private TextView titleView;
    private LinearLayout cvv2Layout;
    private EditText cvv2Input;
    private ImageView cvv2DeleteIcon;
    private ImageView cvv2DescIcon;
    private LinearLayout dateLayout;
    private Button dateButton;
    private ImageView dateDescIcon;
    private TextView errorText;
    private Button payButton;
    private SheetPayTitleBar titleBar;
    private View rootView;
    private TimePickerView timePicker;
    private Calendar calendar;
    /**
     * Read from the arguments in initViews; when false the code row stays in its layout's default
     * state and is ignored by the pay button check.
     */
    private boolean needCvv2;
    private boolean needDate;
    /**
     * Last two digits of the chosen year, set by updateDate alongside monthText.
     */
    private String yearText;
    private String monthText;
    private Bundle arguments;
    private getCardInfoListener listener;
    private NewPaySafeKeyboardPopWindow keyboardPopWindow;

    /**
     * onBack is called for the title bar close action, and onConfirm is called for a pay tap with
     * the raw code text, the date text without its slash and the handler for the reply.
     */
    public interface getCardInfoListener {
        void onBack();

        void onConfirm(String cvv2, String yearAndMonth, Handler handler);
    }

    /**
     * Created without a looper argument, so it runs on the thread that constructed the fragment;
     * the listener answers through it with a Bundle holding isFragmentClose and, on failure,
     * errorMsg.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            boolean isFragmentClose = bundle.getBoolean("isFragmentClose");
            // The loading dialog opened by the pay click is closed for both outcomes.
            LoadingDialog2.getInstance().dismiss();
            if (isFragmentClose) {
                getFragmentManager().popBackStack();
            } else {
                // On failure both inputs are cleared and the button state is checked again, so a
                // retry needs fresh input.
                cvv2Input.setText("");
                dateButton.setText("");
                updatePayButtonState();
                showError(bundle.getString("errorMsg"));
            }
        }
    };


    public void setCardInfoListener(getCardInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the arguments here because initViews, run later from onCreateView, reads its flags
        // from them.
        loadArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.paysdk_fragment_qpaysingcardinfo_layout, null);

        // Makes the root view take touches, so they do not reach views beneath the sheet.
        interceptClicks(rootView);

        initViews();
        setupListeners();
        return rootView;
    }

    @Override
    public void onPause() {
        AnalyticsHelper.trackFragmentPageDetail(this, buildBaseParams());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackFragmentPage(this, buildBaseParams());
    }

    @Override
    public boolean isBackIntercepted() {
        return true;
    }

    private void showError(String errorMsg) {
        errorText.setText(errorMsg);
        errorText.setVisibility(View.VISIBLE);
    }

    /*
     * 卡安全码、卡有效期弹框
     * */
    private void showTipDialog(String title, int imageResourId) {
        // Builds a tip dialog with only a left button, which dismisses it, and marks it not
        // cancelable, so that button is the way to close it.
        Bundle bundle = new Bundle();
        CustomDialog2.setTitle(bundle, title);
        CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_dialog_tip_text);
        CustomDialog2.setImgContent(bundle, imageResourId);
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
            }
        });
        bundle.putBoolean("isCancelable", false);
        CustomDialog2.showDialog(getFragmentManager(), bundle);
    }


    private void updateDate(Date date) {
        // Returns early if setupListeners has not yet created the calendar.
        if (calendar == null) {
            return;
        }
        calendar.setTime(date);
        String year = calendar.get(Calendar.YEAR) + "";
        // Calendar months start at zero, so one is added before padding.
        int month = calendar.get(Calendar.MONTH) + 1;
        monthText = StringUtil2.padTwoDigits(month);

        // Keeps the last two characters of the year: for "2027", end is 4 and substring(2, 4)
        // gives "27", so the button shows the month text, a slash and "27".
        int start = 2;
        int end = year.length();
        yearText = year.substring(end - start, end);
        dateButton.setText(monthText + "/" + year.substring(end - start, end));
        updatePayButtonState();
    }

    /**
     * 加载参数
     */
    private void loadArguments() {
        arguments = getArguments();
    }

    /**
     * Binds the custom picker layout's title and buttons. Submit calls returnData, which hands the
     * wheel selection to the OnTimeSelectListener set in showDatePicker, and then dismisses the
     * picker; cancel only dismisses, leaving the earlier date in place.
     */
    private void bindPickerButtons(final View v) {
        TextView tvTitle = v.findViewById(R.id.tvTitle);
        tvTitle.setText(PayResourceUtils.getString3(R.string.paysdk_credit_valid));
        Button dbSubmit = v.findViewById(R.id.btnSubmit);
        Button dbCancel = v.findViewById(R.id.btnCancel);
        dbSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePicker.returnData();
                timePicker.dismiss();
            }
        });
        dbCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePicker.dismiss();
            }
        });
    }

    private void initViews() {
        cardInfoLayout = (RelativeLayout) findView(rootView, R.id.qpay_signcardinfo_layout);
        titleView = (TextView) findView(rootView, R.id.qpay_signcardinfo_title);
        cvv2Layout = (LinearLayout) findView(rootView, R.id.qpay_signcardinfo_cv2);
        cvv2Input = (EditText) findView(rootView, R.id.qpay_signcardinfo_cv2_value);
        cvv2DeleteIcon = (ImageView) findView(rootView, R.id.qpay_signcardinfo_cv2_delete);
        cvv2DescIcon = (ImageView) findView(rootView, R.id.qpay_signcardinfo_cv2_desc);
        dateLayout = (LinearLayout) findView(rootView, R.id.qpay_signcardinfo_date);
        dateButton = (Button) findView(rootView, R.id.qpay_signcardinfo_date_value);
        dateDescIcon = (ImageView) findView(rootView, R.id.qpay_signcardinfo_date_desc);
        errorText = (TextView) findView(rootView, R.id.qpay_signcardinfo_error);
        payButton = (Button) findView(rootView, R.id.qpay_signcardinfo_pay);
        titleBar = (SheetPayTitleBar) findView(rootView, R.id.qpay_signcardinfo_titlebar);

        //cvv2键盘
        keyboardPopWindow = new NewPaySafeKeyboardPopWindow(getActivity(), cvv2Input, 3);
        EditTextHelper.bindClearVisibility(cvv2Input, cvv2DeleteIcon);
        // Every change to the code re-evaluates the pay button.
        cvv2Input.addTextChangedListener(cvv2TextWatcher);
        cvv2Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    // Analytics is recorded only when the code input gains focus.
                    AnalyticsHelper.initStatistics(buildCvv2InputParams());
                }
            }
        });

        //根据needCvv2来显示是否需要输入cvv
        needCvv2 = arguments.getBoolean("needCvv2", false);
        if (needCvv2) {
            cvv2Layout.setVisibility(View.VISIBLE);
        }

        //根据needDate来显示是否需要输入有效期
        needDate = arguments.getBoolean("needDate", false);
        if (needDate) {
            dateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Spaces are removed before the checks. With needCvv2 set, "12" keeps the button disabled and
     * "123" passes; with needDate set, an empty date disables it; with neither flag set, the
     * button is always enabled.
     */
    private void updatePayButtonState() {
        String cvv2 = cvv2Input.getText().toString().trim().replace(" ", "");
        String date = dateButton.getText().toString().trim().replace(" ", "");

        if (needCvv2 && cvv2.length() != 3) {
            payButton.setEnabled(false);
            return;
        }
        if (needDate && TextUtils.isEmpty(date)) {
            payButton.setEnabled(false);
            return;
        }
        payButton.setEnabled(true);
    }

    private void setupListeners() {

        titleView.setText(StringUtil2.getBundleString(arguments, "titleName", ""));
        titleBar.setContent(R.string.paysdk_sign_card_info_title, R.drawable.paysdk2_close, 1001);
        titleBar.clearBackground();
        titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
            @Override
            public void onTitleBarClick(int type) {
                // Only type 0 is handled; it records the close click and asks the listener to go
                // back.
                if (type == 0) {
                    AnalyticsHelper.initStatistics(buildCloseClickParams());
                    listener.onBack();
                }
            }
        });
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.initStatistics(buildDateButtonParams());
                // The keyboard is dismissed first so that its popup does not stay over the date
                // picker.
                hideKeyboard();
                showDatePicker();
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.initStatistics(buildPayClickParams());

                // Shows the loading dialog over cardInfoLayout; resultHandler dismisses it when
                // the listener replies.
                LoadingDialog2.getInstance().showIn(getActivity(), PayResourceUtils.getString3(R.string.paysdk_paying_str), cardInfoLayout);
                //输入完点击支付，回调给监听者
                listener.onConfirm(cvv2Input.getText().toString(),
                        dateButton.getText().toString().replace("/", ""),
                        resultHandler);
            }
        });

        cvv2DescIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.initStatistics(buildCvv2TipParams());

                showTipDialog("卡安全码", R.drawable.paysdk_addcard_safecode);
            }
        });
        dateDescIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.initStatistics(buildDateClickParams());

                showTipDialog("卡有效期", R.drawable.paysdk_addcard_expirydata);
            }
        });
        // Created last; until it exists updateDate ignores picked dates.
        calendar = Calendar.getInstance();

    }

    private void showDatePicker() {
        //选择有效期
        timePicker =
                new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        updateDate(date);
                    }
                }).setType(new boolean[]{true, true, false, false, false, false}).isCenterLabel(false).setLayoutRes(R.layout.paysdk_pickerview_new_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        bindPickerButtons(v);
                    }
                }).build();
        timePicker.show(true);
    }

    private void hideKeyboard() {
        keyboardPopWindow.dismiss();
    }

    private TextWatcher cvv2TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updatePayButtonState();
        }
    };

    /**
     * Shared page fields; each click builder below adds its own modid and eleid to a fresh copy.
     */
    private Map<String, String> buildBaseParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageid", "JR020101003100050001");
        params.put("pageName", PayResourceUtils.getString3(R.string.paysdk_static_addcard_signinfo));
        return params;
    }

    private Map<String, String> buildCloseClickParams() {
        Map<String, String> params = buildBaseParams();
        params.put("modid", "div20200810121017732");
        params.put("eleid", "pit20200810121203130");
        return params;
    }

    private Map<String, String> buildDateClickParams() {
        Map<String, String> params = buildBaseParams();
        params.put("modid", "div20200810121247724");
        params.put("eleid", "pit20200810121401022");
        return params;
    }

    private Map<String, String> buildCvv2TipParams() {
        Map<String, String> params = buildBaseParams();
        params.put("modid", "div20200810121247724");
        params.put("eleid", "pit20200810121417051");
        return params;
    }

    private Map<String, String> buildDateButtonParams() {
        Map<String, String> params = buildBaseParams();
        params.put("modid", "div20200810121247724");
        params.put("eleid", "pit20200810121327555");
        return params;
    }

    private Map<String, String> buildCvv2InputParams() {
        Map<String, String> params = buildBaseParams();
        params.put("modid", "div20200810121247724");
        params.put("eleid", "pit20200810121348114");
        return params;
    }

    private Map<String, String> buildPayClickParams() {
        Map<String, String> params = buildBaseParams();
        params.put("modid", "div20200810121529188");
        params.put("eleid", "pit20200810121600692");
        return params;
    }
}
