/*
 * Shows the installment plans for one pay channel and, when the user picks one, writes that plan
 * into the cashier data and returns to the main pay sheet. onCreate reads the arguments (cashier
 * bean, plan list, preselected row, channel index) and builds the adapter before any view exists.
 * onCreateView then wires the title bar, the optional disclaimer footer and the row click handler.
 * A row click updates the adapter's highlight, and applyInstallment clears the whole back stack,
 * sets the plan's fields on the chosen channel entry and opens a new SheetPayMainFragment carrying
 * the same cashier bean. onResume and onPause report page analytics with the same fixed parameter
 * map.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.channel;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.adapter.InstallmentAdapter;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentItem;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 渠道分期
 */
public class InstallmentFragment extends BaseSheetFragment {
    private View rootView;
    private PayChannelInfoBean payChannel;
    private SheetPayTitleBar titleBar;
    private ListView listView;
    /**
     * 分期列表
     */
    private ArrayList<InstallmentItem> installmentItems;
    /**
     * Starts from the "index" argument and is passed to the adapter as the highlighted row; each
     * row click overwrites it.
     */
    private int selectedIndex;
    /**
     * Index of this channel inside cashierBean.getPayModeStamp(); it selects payChannel here, and
     * the same argument is read again in applyInstallment.
     */
    private int checkedModel;
    private InstallmentAdapter installmentAdapter;
    private CashierResponseInfoBean cashierBean;
    /**
     * Optional; when non-empty it is rendered as a footer row under the plan list.
     */
    private String disclaimer;
    /**
     * Not used to decide anything here; it is only forwarded unchanged to the main fragment.
     */
    private boolean hasVerifyPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set and contain cashierBean, and checkedModel must be a valid
        // index into its pay mode list; otherwise readArguments throws before any view is built.
        readArguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sheet_pay_install, null);
        interceptClicks(rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackFragmentPage(this, pageParams());
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.trackFragmentPageDetail(this, pageParams());
    }

    private void readArguments(Bundle bundle) {
        cashierBean = bundle.getParcelable("cashierBean");
        installmentItems = bundle.getParcelableArrayList("installment");
        selectedIndex = bundle.getInt("index");
        checkedModel = bundle.getInt("checkedModel");
        // The selected channel's pay type code and installments name decide how the adapter is
        // built in createAdapter.
        payChannel = cashierBean.getPayModeStamp().get(checkedModel);
        // When the key is absent the field keeps its default of false.
        if (bundle.containsKey("hasVerifyPwd")) {
            hasVerifyPwd = getArguments().getBoolean("hasVerifyPwd", false);
        }
        if (bundle.containsKey("disclaimer")) {
            disclaimer = bundle.getString("disclaimer");
        }
        // The adapter is built here in onCreate so that it already exists when bindListeners
        // attaches it to the list in onCreateView.
        createAdapter();
    }

    private void createAdapter() {
        // The adapter is given the same list, row and installments name in both branches; its
        // boolean flag is true only when the channel's pay type code is EPP_CREDITPAYMENT.
        if ("EPP_CREDITPAYMENT".equals(payChannel.getPayTypeCode())) {
            installmentAdapter = new InstallmentAdapter(sheetActivity, true, installmentItems, selectedIndex, payChannel.getInstallmentsName());
        } else {
            installmentAdapter = new InstallmentAdapter(sheetActivity, false, installmentItems, selectedIndex, payChannel.getInstallmentsName());
        }
    }

    private void initViews() {
        titleBar = (SheetPayTitleBar) findView(rootView, R.id.sheet_pay_install_titlebar);
        listView = (ListView) findView(rootView, R.id.sheet_pay_install_listView);
        listView = (ListView) findView(rootView, R.id.sheet_pay_install_listView);
        titleBar.setContent(R.string.paysdk2_installment_title, R.drawable.paysdk2_back, 1001);
        titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
            @Override
            public void onTitleBarClick(int which) {
                // Only a click that reports button 0 is handled, and it pops one back-stack entry;
                // other values are ignored.
                if (which == 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        bindListeners();
    }

    private void bindListeners() {
        // The footer is added before setAdapter because ListView on older platform versions
        // accepts footer views only before an adapter is set.
        if (!TextUtils.isEmpty(disclaimer)) {
            listView.setFooterDividersEnabled(false);
            addDisclaimerFooter();
        }
        listView.setAdapter(installmentAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                //最后一项跳过
                if (position == installmentItems.size()) {
                    return;
                }
                selectedIndex = position;
                installmentAdapter.setSelectedPosition(selectedIndex);
                // No authorization code is available from a plain row tap, so an empty string is
                // passed; the rate comes from the tapped plan.
                applyInstallment(selectedIndex, "", installmentItems.get(selectedIndex).getRate());
            }
        });
    }

    private void addDisclaimerFooter() {
        // The footer is a vertical layout with a 0.5dp divider line followed by the disclaimer
        // text in 12sp, with margins of 14, 10, 20 and 14 dp.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        View divider = new View(getContext());
        divider.setBackgroundColor(getActivity().getResources().getColor(R.color.paysdk_color_DCDCDC));
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PayResourceUtils.dpToPx(getContext(), 0.5f));
        divider.setLayoutParams(params1);
        layout.addView(divider);

        int leftPadding = PayResourceUtils.dpToPx(getContext(), 14);
        int topPadding = PayResourceUtils.dpToPx(getContext(), 10);
        int rightPadding = PayResourceUtils.dpToPx(getContext(), 20);
        int bottomPadding = PayResourceUtils.dpToPx(getContext(), 14);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(leftPadding, topPadding, rightPadding, bottomPadding);
        TextView textView = new TextView(getContext());
        textView.setText(disclaimer);
        textView.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_little_gray));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setLayoutParams(layoutParams);
        layout.addView(textView);
        listView.addFooterView(layout);

    }

    /**
     * 选择分期且更改收银台数据
     * authCode 授权码
     * rate    分期利率
     */
    private void applyInstallment(int selectedIndex, String authCode, String rate) {
        //同时上一级pop掉
        if (sheetActivity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Pops every entry including the bottom one, so after the main fragment replaces this
            // screen, back no longer returns to this list or to the channel list.
            sheetActivity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        Bundle bundle = new Bundle();
        // The channel index is read again from the arguments; the plan's fields are set on that
        // entry of cashierBean's list, and cashierBean is then handed to the main fragment.
        int selectedPosition = getArguments().getInt("checkedModel");
        PayChannelInfoBean payMode = cashierBean.getPayModeStamp().get(selectedPosition);
        payMode.setAuthCode(authCode);
        payMode.setRate(rate);
        payMode.setRxfTag("1");
        payMode.setRxfPayMoney(installmentItems.get(selectedIndex).getFinalPayAmount());
        payMode.setInstallments(installmentItems.get(selectedIndex).getInstalments());
        //根据不同信用卡支付支持分期，服务端返回对应的支付方式code
        if (!TextUtils.isEmpty(installmentItems.get(selectedIndex).getPayTypeCode())) {
            payMode.setPayTypeCode(installmentItems.get(selectedIndex).getPayTypeCode());
        }
        if (!TextUtils.isEmpty(installmentItems.get(selectedIndex).getRcsCode())) {
            payMode.setRcsCode(installmentItems.get(selectedIndex).getRcsCode());
        }
        if (!TextUtils.isEmpty(installmentItems.get(selectedIndex).getProviderCode())) {
            payMode.setProviderCode(installmentItems.get(selectedIndex).getProviderCode());
        }
        // The sign type flag is written only when the channel has a quick pay stamp to hold it.
        if (!TextUtils.isEmpty(installmentItems.get(selectedIndex).getSignTypeFlag()) && payMode.getQpayStamp() != null) {
            payMode.getQpayStamp().setSignTypeFlag(installmentItems.get(selectedIndex).getSignTypeFlag());
        }
        // Unlike the codes above, protocol info and promotion are copied unconditionally, and the
        // whole plan object is attached as installment info.
        payMode.setProtocolInfo(installmentItems.get(selectedIndex).getProtocolInfo());
        payMode.setSupportInstallments(true);
        payMode.setRxfPromotion(installmentItems.get(selectedIndex).getPromotion());
        payMode.setPromotion(installmentItems.get(selectedIndex).getPromotion());
        payMode.setInstallmentInfo(installmentItems.get(selectedIndex));
        //将当前选择和数据封装后回到支付主页面
        bundle.putInt("checkedModel", selectedPosition);
        bundle.putParcelable("cashierBean", cashierBean);
        bundle.putBoolean("hasVerifyPwd", hasVerifyPwd);
        Fragment fragment = new SheetPayMainFragment();
        fragment.setArguments(bundle);
        sheetActivity.replaceFragmentAnimated(fragment, SheetPayMainFragment.class.getSimpleName(), false);
    }

    /**
     * Builds a fresh four-entry map on each call; both the resume and pause tracking calls use it.
     */
    private Map<String, String> pageParams() {
        Map<String, String> params = new HashMap<>();
        params.put("pageid", "JR01010100310009001D");
        params.put("pageName", PayResourceUtils.getString3(R.string.sdk_static_pay_rxf));
        params.put("cashier", "01");
        params.put("orderType", "00");
        return params;
    }

}
