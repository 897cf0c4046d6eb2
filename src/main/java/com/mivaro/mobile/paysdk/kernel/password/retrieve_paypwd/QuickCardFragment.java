/*
 * Starts payment-password recovery by verifying a bound quick-pay card number. onCreate reads the
 * order data and an optional card list from the arguments. onCreateView then builds the views and
 * list, binds the listeners and finally creates the network helper. Up to three cards are listed
 * at first, with a footer that expands the rest. The next button sends the typed number through
 * validateQuickCard. On a "0000" reply, QuickCardResultListener pushes SmsPwdFragment with the
 * card number, order id, find type and the SMS details from the reply; otherwise it shows the
 * server message.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;
import com.mivaro.mobile.paysdk.kernel.base.BaseFragment;
import com.mivaro.mobile.paysdk.kernel.password.manager.RetrievePayPwdNetDataHelper;
import com.mivaro.mobile.paysdk.kernel.password.model.BankCardInfo;
import com.mivaro.mobile.paysdk.kernel.password.model.CashierBean;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.kernel.utils.ResourceUtil;
import com.mivaro.mobile.paysdk.kernel.utils.StatisticUtil;
import com.mivaro.mobile.paysdk.kernel.utils.EditTextHelper;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.view.CommEdit;
import com.mivaro.mobile.paysdk.kernel.view.LoadingDialog2;

import java.util.ArrayList;

/**
 * 找回支付密码银行卡输入页面-快捷支付卡找回
 */
public class QuickCardFragment extends BaseFragment {
    /**
     * Arguments are read without a null check in onCreate and initData, so the fragment must be
     * created with a Bundle.
     */
    protected Bundle arguments;
    protected BaseActivity activity;

    /**
     * listview列表数据
     */
    ArrayList<BankCardInfo> cardList;
    /**
     * 展示数据
     */
    private ArrayList<BankCardInfo> displayList;
    private ListView bankListView;
    private BankListAdapter adapter;
    private EditText cardNoEdit;
    /**
     * Card number with spaces removed, refreshed on every edit and again when next is clicked.
     */
    private String cardNo;
    private Button nextButton;
    private RetrievePayPwdNetDataHelper netHelper;
    /**
     * Taken from the arguments in initData and forwarded unchanged to SmsPwdFragment.
     */
    private String findType;
    private String payOrderId;
    private String[] merchantOrderIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        payOrderId = arguments.getString("payOrderId");
        merchantOrderIds = arguments.getStringArray("merchantOrderIds");
        // Created here, before onCreateView, because setupAdapter clears and refills it each time
        // the view is built.
        displayList = new ArrayList<>();
    }

    private void initCardList() {
        // Without a "cardList" argument nothing is listed and no footer is added.
        if (arguments.getSerializable("cardList") != null) {
            cardList = (ArrayList<BankCardInfo>) arguments.getSerializable("cardList");
            // A footer is inflated on every call but only attached when there are more than three
            // cards. For example, five cards show the first three plus the footer, and tapping the
            // footer adds cards four and five.
            final View footer = getActivity().getLayoutInflater().inflate(R.layout.paysdk2_bank_bottom, null);
            if (cardList.size() > 3) {
                displayList.addAll(cardList.subList(0, 3));
                // The footer is added only if the list has none yet. setShowLastLine(true) keeps
                // the divider under the third row, separating it from the footer.
                if (bankListView.getFooterViewsCount() == 0) {
                    adapter.setShowLastLine(true);
                    bankListView.addFooterView(footer, null, true);
                    bankListView.setFooterDividersEnabled(false);
                }
            } else {
                displayList.addAll(cardList);
            }
            // 点击底部展开剩余的卡
            footer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // displayList already holds cards 0–2, so appending index 3 to the end gives
                    // the full list in order. The footer is then removed, so this runs at most
                    // once per footer.
                    displayList.addAll(cardList.subList(3, cardList.size()));
                    // The adapter's items are replaced rather than appended, and the last-row
                    // divider is hidden again because no footer follows.
                    adapter.clearItems();
                    adapter.setShowLastLine(false);
                    adapter.addItems(displayList);
                    adapter.notifyDataSetChanged();
                    bankListView.setFooterDividersEnabled(false);
                    bankListView.removeFooterView(footer);
                }
            });
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views come first, then listeners, then data. The next button's handler uses netHelper,
        // which initData creates afterwards; this works because the handler only runs on a later
        // click.
        View view = inflateView(inflater, getLayoutId());
        disableClicks(view);
        activity = (BaseActivity) this.getActivity();
        initViews(view);
        bindListeners();
        initData();
        return view;
    }

    private View inflateView(LayoutInflater inflater, int resource) {
        return inflater.inflate(resource, null, true);
    }


    /**
     * Overridable, so a subclass can supply a different layout for the same flow.
     */
    protected int getLayoutId() {
        return R.layout.pay_kernel_logon_pwd_find_verify_id_num;
    }


    protected void initViews(View rootView) {
        TextView text = (TextView) rootView.findViewById(R.id.paysdk_comm_subtitle_account_content);
        text.setText("请输入已绑定的银行卡号找回密码");

        CommEdit cardEdit = (CommEdit) rootView.findViewById(R.id.paysdk_find_IDCard_no);
        cardEdit.setMaxLength(23);
        cardNoEdit = cardEdit.getInputEdit();
        cardNoEdit.setHint("请输入银行卡号");
        nextButton = (Button) rootView.findViewById(R.id.paysdk_next_btn);
        // Stays disabled until cardNoWatcher sees an acceptable length.
        nextButton.setEnabled(false);
        nextButton.setTextColor(ResourceUtil.getColor2(R.color.paysdk_colorWhite));

        bankListView = (ListView) rootView.findViewById(R.id.sdk2_bank_listView);
        setupAdapter();
    }

    private void setupAdapter() {
        // displayList outlives the view, so it is cleared before refilling. Without this, a
        // rebuilt view would list the same cards twice.
        displayList.clear();
        // 初始化adapter
        adapter = new BankListAdapter(getActivity());
        // The card list, and with it the footer, is set up before setAdapter. Older ListView
        // versions only accept footers added before the adapter is set.
        initCardList();
        adapter.addItems(displayList);
        bankListView.setAdapter(adapter);
    }

    protected void bindListeners() {
        EditTextHelper.addGroupSpacing(cardNoEdit, new int[]{4});
        cardNoEdit.addTextChangedListener(cardNoWatcher);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces inserted by the grouping watcher are stripped before sending, e.g. "1234
                // 5678 9012 3456" becomes "1234567890123456".
                cardNo = cardNoEdit.getText().toString().trim().replaceAll(" ", "");
                LoadingDialog2.getInstance().show(getActivity(), ResourceUtil.getStringResource(R.string.paysdk_loading));
                // Hides the soft keyboard so the loading dialog and the following page are not
                // covered.
                FunctionUtils2.hideSoftInput(getActivity());
                netHelper.validateQuickCard(cardNo, payOrderId);
            }
        });
    }

    protected void initData() {
        findType = arguments.getString("findType");
        netHelper = new RetrievePayPwdNetDataHelper();
        netHelper.setQuickCardListener(new QuickCardResultListener());
        // The merchant order ids from the arguments go with the validation request.
        netHelper.setMerchantOrderIds(merchantOrderIds);
    }

    private TextWatcher cardNoWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            cardNo = cardNoEdit.getText().toString().trim().replaceAll(" ", "");
            // Accepts 14 to 23 characters after spaces are removed: 16 digits enable the button,
            // 13 disable it.
            if (cardNo != null && cardNo.length() > 13 && cardNo.length() < 24) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    };

    @Override
    public void onDestroyView() {
        if (netHelper != null) {
            netHelper.register();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Page statistics use the same label on resume and pause.
        StatisticUtil.trackResume((Context) getActivity(), ResourceUtil.getStringResource(R.string.sdk_static_pay_findpwd_card));
        super.onResume();
    }

    @Override
    public void onPause() {
        StatisticUtil.trackPause(getActivity(), ResourceUtil.getStringResource(R.string.sdk_static_pay_findpwd_card), "QuickCardFragment");
        super.onPause();
    }

    class QuickCardResultListener implements NetDataListener<CashierBean> {

        @Override
        public void onResponse2(CashierBean result) {
            // The dialog is hidden first, then the reply is dropped if the activity or fragment is
            // no longer usable.
            LoadingDialog2.getInstance().hide();
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), QuickCardFragment.this)) {
                return;
            }

            if ("0000".equals(result.getResponseCode())) {
                Bundle bundle = new Bundle();
                // The card number is re-read from the field at reply time, not taken from cardNo.
                bundle.putString("quickCardNo", cardNoEdit.getText().toString().trim().replaceAll(" ", ""));
                bundle.putString("method", "quickCard");
                bundle.putString("findType", findType);
                bundle.putString("payOrderId", payOrderId);
                // These keys must match what SmsPwdFragment reads. isSendSMS makes it start the
                // countdown at once, the verify token is shown as the masked phone, and extraInfo
                // becomes the code delivery type.
                bundle.putBoolean("isSendSMS", result.isSendSms());
                bundle.putString("hidePhone", result.getVerifyToken());
                bundle.putString("smsValidateType", result.getExtraInfo());
                SmsPwdFragment retrievePwdSMSFragment = new SmsPwdFragment();
                // The SMS page is added on top of this one, so going back returns here.
                retrievePwdSMSFragment.setArguments(bundle);
                ((BaseActivity) getActivity()).addFragment(retrievePwdSMSFragment, true);
            } else {
                // A failure with an empty message shows no toast.
                if (!TextUtils.isEmpty(result.getResponseMsg())){
                    ToastUtil.showMessage(result.getResponseMsg());
                }
            }
        }

    }

}
