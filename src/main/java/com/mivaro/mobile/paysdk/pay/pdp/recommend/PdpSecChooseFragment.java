/*
 * Shows the recommended pay labels from the activity's "recommendInfo" intent extra in a list
 * inside a bottom sheet and lets the user pick one. onCreate builds the adapter from that data
 * before onActivityCreated attaches it to the list, so the order of these lifecycle steps matters.
 * A tap first marks the tapped label as the default. For the EPP_CREDITPAYS label it then pushes
 * RxfListFragment with that label's installment details. For any other label it writes the updated
 * recommendInfo into the SNPayChoose singleton and ends the choose flow with SUCCESS.
 */
package com.mivaro.mobile.paysdk.pay.pdp.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.SNPayChoose;
import com.mivaro.mobile.paysdk.pay.cashierpay.channel.BaseSheetFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi.PayModesPDPSecResponseBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi.PayModesPayLabelDetail;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;
import com.mivaro.mobile.paysdk.pay.pdp.adapter.PayChannelAdapter;

import java.util.ArrayList;

/**
 * 推荐支付方式选择页
 */
public class PdpSecChooseFragment extends BaseSheetFragment {
    private View contentView;
    private SheetPayTitleBar titleBar;
    private ListView listView;
    /**
     * Parcelable read from the intent in initData; it is also the object handed back to
     * SNPayChoose, after submitPayLabel updates it.
     */
    private PayModesPDPSecResponseBean recommendInfo;
    private PayChannelAdapter channelAdapter;
    /**
     * The same list the adapter was given, so flag changes made here show up when the adapter is
     * notified.
     */
    private ArrayList<PayModesPayLabelDetail> payLabelDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView and onActivityCreated, so channelAdapter already exists when it
        // is attached; if the extra is missing, both channelAdapter and payLabelDetails stay null.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.sheet_recommend_pay_channel, null);
        // Keeps clicks on the sheet content from reaching views underneath.
        interceptClicks(contentView);
        initViews();
        initTitleBar();
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setAdapter(channelAdapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    // 更新选中支付标签状态
    private void updateCheckedState(int position) {
        // 当前选择的支付方式为默认选择
        if ("1".equals(payLabelDetails.get(position).getDefaultChecked())) {
            return;
        }
        // 取消先前的默认选择支付方式
        for (int i = 0; i < payLabelDetails.size(); i++) {
            if ("1".equals(payLabelDetails.get(i).getDefaultChecked())) {
                payLabelDetails.get(i).setDefaultChecked("0");
            }
        }
        // 选中当前
        payLabelDetails.get(position).setDefaultChecked("1");
        channelAdapter.notifyDataSetChanged();
    }

    private void submitPayLabel(PayModesPayLabelDetail payLabelDetail) {
        // The chosen label's main info goes into recommendInfo together with the whole list, whose
        // flags were just updated, so the receiver sees both the choice and the new default.
        recommendInfo.setMainPayLabelInfo(payLabelDetail.getMainPayLabelInfo());
        recommendInfo.setPayLabelDetails(payLabelDetails);
        // The response is stored before finishChoose ends the flow with SUCCESS.
        SNPayChoose.getInstance().setSecChooseResponse(recommendInfo);
        SDKUtils.finishChoose(SNPay.PayResultCode.SUCCESS);
    }

    private void initData() {
        recommendInfo = getActivity().getIntent().getParcelableExtra("recommendInfo");
        if (recommendInfo != null) {
            // The adapter receives this same list instance, which lets updateCheckedState change
            // flags in place.
            payLabelDetails = recommendInfo.getPayLabelDetails();
            channelAdapter = new PayChannelAdapter(sheetActivity);
            channelAdapter.addItems(payLabelDetails);
        }
    }

    private void initViews() {
        titleBar = (SheetPayTitleBar) findView(contentView, R.id.sheet_pay_channel_titlebar);
        listView = (ListView) findView(contentView, R.id.sheet_pay_recommend_channel_listView);
    }

    private void initTitleBar() {
        titleBar.setContent(R.string.paysdk_pay_select, 1, 1001);
        titleBar.setRightIcon(R.drawable.paysdk2_close);
        titleBar.clearBackground();
        titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
            @Override
            public void onTitleBarClick(int id) {
                // Only a click reported with id 1 (set up as the right close icon) ends the choose
                // flow with ABORT; other ids are ignored.
                if (id == 1) {
                    SDKUtils.finishChoose(SNPay.PayResultCode.ABORT);
                }
            }
        });
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            EpaLog.debug("PayPDPSecChooseFragment", "position:" + position + "---listsize:" + payLabelDetails.size());
            // The checked state is updated before the item is read, so whichever path follows sees
            // this label marked as default.
            updateCheckedState(position);
            PayModesPayLabelDetail payLabelDetail = payLabelDetails.get(position);
            // Only the "EPP_CREDITPAYS" code opens the installment list; every other code is
            // submitted at once.
            if (!"EPP_CREDITPAYS".equals(payLabelDetail.getPayLabelCode())) {
                submitPayLabel(payLabelDetail);
            } else {
                Bundle args = new Bundle();
                // RxfListFragment gets the installment details through its arguments bundle rather
                // than through a shared field.
                args.putParcelableArrayList("installmentDetails", payLabelDetail.getInstallmentDetails());
                Fragment fragment = new RxfListFragment();
                fragment.setArguments(args);
                sheetActivity.addFragment(fragment, RxfListFragment.class.getSimpleName(), true);
            }
        }
    };
}
