/*
 * Lets the user pick an installment plan for a credit payment in a sheet, then hands the choice to
 * the SNPayChoose singleton and finishes the choose flow. setupContent picks one of three modes
 * from the fragment arguments and the intent, and setupTitleBar, setupList and the click handlers
 * all branch on that mode. In modes 1 and 2 the data comes from a PayModesPDPResponseBean and the
 * list gets an introduction header. In mode 3 the installments arrive as arguments and the result
 * goes into a PayModesPDPSecResponseBean. The selection is kept both in selectedInstallment and in
 * each item's defaultChecked flag, and the item click handler updates both.
 */
package com.mivaro.mobile.paysdk.pay.pdp.recommend;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.EpaH5Launcher;
import com.mivaro.mobile.paysdk.kernel.SNTrustLoginManager;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.config.SdkType;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.SNPayChoose;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi.PayModesCreditPayDetail;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi.PayModesInstallmentDetail;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi.PayModesMainPayLabelInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi.PayModesPDPResponseBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi.PayModesPDPSecResponseBean;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;
import com.mivaro.mobile.paysdk.pay.pdp.adapter.PayPDPInstallmentAdapter;
import com.mivaro.mobile.paysdk.pay.wapview.WapViewActivity;

import java.util.ArrayList;

/**
 * 分期列表
 */
public class RxfListFragment extends SheetPayBaseFragment {
    private PayModesPDPResponseBean responseBean;
    /**
     * Set only in mode 3; responseBean and creditPayDetail are set only in the other modes.
     */
    private PayModesPDPSecResponseBean secResponse;
    private PayModesCreditPayDetail creditPayDetail;
    private ArrayList<PayModesInstallmentDetail> installments;
    private PayModesInstallmentDetail selectedInstallment;//选中的分期
    private ListView listView;

    private Button confirmButton;
    private PayPDPInstallmentAdapter adapter;
    /**
     * Starts at 2 and is overwritten in setupContent. The adapter is built in initContentViews
     * while this still holds 2, so setupList passes the final value through setOpenState.
     */
    private int mode = 2;   //分期列表的打开状态，1：已开通，2：未开通，3：由参数传入分期列表
    private int defaultMode = 0;

    private RelativeLayout introduceItem;//介绍区域

    /**
     * Set by addListHeader; the click handler uses it to shift list positions by one.
     */
    private boolean hasHeader = false;//是否有头部视图

    private void submitInstallment(PayModesInstallmentDetail installment) {
        // Read before the branch but only used in mode 3.
        PayModesMainPayLabelInfo mainPayLabelInfo = installment.getMainPayLabelInfo();
        if (mode == 1) {
            // Mode 1 writes the list, with its updated checked flags, back into the response and
            // records the chosen pay type id before storing the response.
            responseBean.getPayMoreDetail().getCreditPayDetail().setInstallmentDetails(installments);
            responseBean.setPayTypeId(installment.getPayTypeId());
            SNPayChoose.getInstance().setChooseResponse(responseBean);
        } else if (mode == 3) {
            // Every label detail whose code is EPP_OCPAY gets the installment list; other label
            // details are left as they are.
            for (int i = 0; i < secResponse.getPayLabelDetails().size(); i++) {
                if ("EPP_OCPAY".equals(secResponse.getPayLabelDetails().get(i).getPayLabelCode())) {
                    secResponse.getPayLabelDetails().get(i).setInstallmentDetails(installments);
                }
            }
            secResponse.setMainPayLabelInfo(mainPayLabelInfo);
            SNPayChoose.getInstance().setSecChooseResponse(secResponse);
        }
        // Reached only from modes 1 and 3, because onConfirm and the click handler never call this
        // in mode 2.
        SDKUtils.finishChoose(SNPay.PayResultCode.SUCCESS);
    }

    private void setupList() {
        // Outside mode 3 the list gets the introduction header, whose click reads creditPayDetail,
        // and that field is only set outside mode 3.
        if (mode != 3) {
            // Added before setAdapter below, since on Android versions before 4.4 ListView throws
            // if a header is added after an adapter is set.
            addListHeader();
            if (mode == 1) {
                confirmButton.setText(PayResourceUtils.getString3(R.string.sheet_pay_pdp_rxf_buy));
                confirmButton.setVisibility(View.VISIBLE);
            } else if (mode == 2) {
                confirmButton.setText(PayResourceUtils.getString3(R.string.sheet_pay_pdp_rxf_open));
                confirmButton.setVisibility(View.VISIBLE);
            }
            titleLine.setVisibility(View.INVISIBLE);
        } else {
            // In mode 3 the confirm button is not made visible here, because a row tap submits
            // directly; the title line is shown instead.
            titleLine.setVisibility(View.VISIBLE);
        }

        // The first item flagged "1" becomes the initial selection; if no item is flagged,
        // selectedInstallment stays null.
        for (int i = 0; i < installments.size(); i++) {
            if ("1".equals(installments.get(i).getDefaultChecked())) {
                selectedInstallment = installments.get(i);
                break;
            }
        }

        adapter.setOpenState(mode);
        adapter.addItems(installments);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    private void openIntroduce() {
        Intent intent = new Intent(getActivity(), WapViewActivity.class);
        intent.putExtra("url", creditPayDetail.getEppCpayDescUrl());
        intent.putExtra("protolTag", true);
        startActivity(intent);
    }

    private void onConfirm() {
        // In mode 2 the choose flow ends with ABORT first. A trust login then runs, and its
        // callback opens the credit open URL in an H5 page whatever result it reports.
        if (mode == 2) {
            SDKUtils.finishChoose(SNPay.PayResultCode.ABORT);
            SNTrustLoginManager.getInstance().login(getActivity(), SdkType.PWDSDK, new SNTrustLoginManager.TrustLoginListener() {
                @Override
                public void onResult(KernelConfig.CashierResult result, String errorMsg) {
                    EpaLog.debug("PayPDPRxfListFragment", "开通任性付:" + creditPayDetail.getOpenUrl());
                    EpaH5Launcher.getInstance().openH5(creditPayDetail.getOpenUrl());
                }
            });
        } else if (mode == 1) {
            // Checks the items' flags rather than selectedInstallment, so a confirm is accepted
            // only when some item carries "1".
            if (hasCheckedInstallment()) {
                submitInstallment(selectedInstallment);
            } else {
                ToastUtil.showMessage("请先选择分期");
            }
        }
    }

    private boolean hasCheckedInstallment() {
        boolean hasChecked = false;
        // Returns true at the first item whose defaultChecked is exactly "1"; an empty list gives
        // false.
        for (PayModesInstallmentDetail installment : installments) {
            if ("1".equals(installment.getDefaultChecked())) {
                hasChecked = true;
                break;
            }
        }
        return hasChecked;
    }

    private void setupTitleBar() {
        titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
            @Override
            public void onTitleBarClick(int pos) {
                // Position 0 is the back button shown in mode 3 and pops this fragment; position 1
                // closes the whole flow with ABORT.
                if (pos == 0) {
                    // 返回按钮
                    getFragmentManager().popBackStack();
                } else if (pos == 1) {
                    SDKUtils.finishChoose(SNPay.PayResultCode.ABORT);
                }
            }
        });

        // Modes 1 and 2 get a close icon on the right; mode 3 passes the back drawable instead.
        if (mode != 3) {
            titleBar.setContent(R.string.sheet_pay_pdp_suning_pay, 1, 1001);
            titleBar.setRightIcon(R.drawable.paysdk2_close);
        } else {
            titleBar.setContent(R.string.sheet_pay_pdp_rxf_pay, R.drawable.paysdk2_back, 1001);
        }

        titleBar.clearBackground();
    }

    @Override
    protected void setupContent() {
        //initdata
        if (getArguments() != null && getArguments().containsKey("installmentDetails")) {
            // The "installmentDetails" argument selects mode 3; without it the data comes from the
            // credit pay detail of the intent's response bean.
            installments = getArguments().getParcelableArrayList("installmentDetails");
            // Both branches read the same "recommendInfo" extra but cast it to different bean
            // types.
            secResponse = (PayModesPDPSecResponseBean) getActivity().getIntent().getParcelableExtra("recommendInfo");
            mode = 3;
        } else {
            responseBean = (PayModesPDPResponseBean) getActivity().getIntent().getParcelableExtra("recommendInfo");
            creditPayDetail = responseBean.getPayMoreDetail().getCreditPayDetail();
            installments = creditPayDetail.getInstallmentDetails();
            // Account state "01" or "02" opens the list as already enabled (mode 1); any other
            // value, null included, gives mode 2.
            if ("01".equals(creditPayDetail.getAccountState())
                    || "02".equals(creditPayDetail.getAccountState())) {
                mode = 1;
            } else {
                mode = 2;
            }
        }
        // Runs after the mode is final, since both steps branch on it.
        setupTitleBar();
        setupList();
    }

    @Override
    protected void initContentViews(View view) {
        confirmButton = findView(view, R.id.sheet_pay_pdp_rxf_confrim_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });

        listView = findView(view, R.id.sheet_pay_pdp_rxf_list);

        // Built while mode still holds its initial value; setupList later sets the final state.
        adapter = new PayPDPInstallmentAdapter(getActivity(), mode, defaultMode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sheet_pay_pdp_rxf_list_fragment;
    }

    /**
     * Item点击
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            EpaLog.debug("PayPDPRxfListFragment", "position:" + position + "---listsize:" + installments.size());
            // Taps do nothing in mode 2; with a header, position 0 is the header itself and is
            // ignored.
            if (mode != 2 && !(hasHeader && position == 0)) {
                // Clears every flag so that exactly one item ends up checked.
                for (int i = 0; i < installments.size(); i++) {
                    installments.get(i).setDefaultChecked("0");
                }
                // ListView positions count the header, so with a header, position 3 maps to
                // installments[2].
                if (hasHeader) {
                    installments.get(position - 1).setDefaultChecked("1");
                    selectedInstallment = installments.get(position - 1);
                } else {
                    installments.get(position).setDefaultChecked("1");
                    selectedInstallment = installments.get(position);
                }
                // Mode 3 submits on the tap; mode 1 only redraws the list so the user confirms
                // with the button.
                if (mode == 3) {
                    if (hasHeader) {
                        submitInstallment(installments.get(position - 1));
                    } else {
                        submitInstallment(installments.get(position));
                    }
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }

    };

    public void addListHeader() {
        hasHeader = true;
        // Inflated against listView for its layout params but not attached; addHeaderView attaches
        // it.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.sheet_pay_pdp_rxf_list_head, listView, false);
        introduceItem = findView(headerView, R.id.pdp_rxf_item_introduce);
        introduceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openIntroduce();
            }
        });
        // The header adds one to every item position, which the click handler corrects using
        // hasHeader.
        listView.addHeaderView(headerView);
    }
}
