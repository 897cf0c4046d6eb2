/*
 * Shows the guide for signing a withholding agreement, with links to its protocols and optional
 * promotion details, and starts the bank signing flow. onCreate reads texts, deal info and
 * promotion data from the arguments, and onCreateView fills the views from them. The sign button
 * sends a SignRedirectRequest. On "0000", the redirect URL and the security fields go to
 * SNBusinessSignManager, and on its SUCCESS result PayBankSigningActivity starts with the decoded
 * data. The loading dialog shown before the request closes when the request fails or when the
 * delegate step reports back.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.SNBusinessSignManager;
import com.mivaro.mobile.paysdk.kernel.businessdelegate.PayBankSigningActivity;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig.CashierResult;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.DealInfo;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.ExternalSignBean;
import com.mivaro.mobile.paysdk.pay.qpayfirst.request.SignRedirectRequest;
import com.mivaro.mobile.paysdk.pay.wapview.WapViewActivity;

import java.util.ArrayList;

/**
 * 代扣签约界面 <br/>
 */
public class DelegateSignFragment extends BaseFragment implements View.OnClickListener {

    private TextView guideSignText;

    private TextView increaseLimitText;

    private TextView delegateProtocolView;

    private TextView bankProtocolView;

    private LinearLayout delegateProtocolLayout;
    private LinearLayout bankProtocolLayout;

    private LinearLayout promotionLayout;
    private TextView promotionInfoView;

    private Button signButton;


    private String guideSignDoc;

    private String increaseLimitDoc;

    private DealInfo bankDealInfo;

    private DealInfo delegateDealInfo;

    /**
     * Promotion title and detail lines, read from "activityNameTemp" and "activityDetailTemp". The
     * promotion row appears only when the name is non-empty.
     */
    private String activityName;
    private ArrayList<String> activityDetails;
    //协议模板字符串
    private String protocolFormat;

    private Bundle arguments;

    /**
     * Created in onCreate; it sends the whole arguments Bundle as the sign redirect request.
     */
    private SignRedirectRequest<ExternalSignBean> signRequest;

    /**
     * On a network failure, closes the loading dialog and shows a message built from the Volley
     * error.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            LoadingDialog2.getInstance().dismiss();
            ToastUtil.showMessage(NetworkErrorMessage.getErrorMessage(error));
        }
    };


    private NetDataListener<SignedResponse> signListener = new NetDataListener<SignedResponse>() {

        @Override
        public void onResponse2(SignedResponse response) {
            // If the host is no longer valid, the callback returns at once and touches no views.
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), DelegateSignFragment.this)) {
                return;
            }
            // A null response only closes the loading dialog.
            if (null == response) {
                LoadingDialog2.getInstance().dismiss();
                return;
            }
            if ("0000".equals(response.getResponseCode())) {
                final ExternalSignBean externalSignBean = (ExternalSignBean) response.getPayload();
                // Packs the redirect URL and the security field name and value for the delegate
                // manager.
                Bundle signData = new Bundle();
                signData.putString("url", externalSignBean.getRedirectUrl());
                signData.putString("secFieldName", externalSignBean.getSecFieldName());
                signData.putString("secFieldValue", externalSignBean.getSecFieldValue());
                // The loading dialog stays up until the delegate manager reports back. Only
                // SUCCESS opens the bank signing screen; every other result just closes the
                // dialog.
                SNBusinessSignManager.getInstance().requestDelegate(signData, new SNBusinessSignManager.BusinessDelegateListener() {
                    @Override
                    public void onResult(CashierResult cashierResult, String decodeData) {
                        LoadingDialog2.getInstance().dismiss();
                        switch (cashierResult) {
                            case SUCCESS:
                                // The redirect URL is passed again as the signing URL, together
                                // with decodeData as the HTML data and the order id from the sign
                                // reply.
                                startBankSigning(externalSignBean.getRedirectUrl(), decodeData, externalSignBean.getPayOrderId());
                                break;
                            default:
                                break;
                        }
                    }
                });
            } else {
                // For any code other than "0000", closes the dialog and toasts the message if
                // there is one.
                LoadingDialog2.getInstance().dismiss();
                if (!TextUtils.isEmpty(response.getResponseMsg()))
                    ToastUtil.showMessage(response.getResponseMsg());
            }
        }
    };

    /**
     * Must run before initViews, since the views are filled from these values. The fragment
     * arguments must be non-null.
     */
    private void readArguments() {
        arguments = getArguments();
        guideSignDoc = arguments.getString("guideSignDoc");
        increaseLimitDoc = arguments.getString("increaseLimitDoc");
        bankDealInfo = arguments.getParcelable("bankDealInfo");
        delegateDealInfo = arguments.getParcelable("delegateDealInfo");
        activityName = arguments.getString("activityNameTemp");
        activityDetails = arguments.getStringArrayList("activityDetailTemp");
    }

    private void initViews(View view) {
        guideSignText = (TextView) view.findViewById(R.id.paysdk_qpay_delegate_lab);

        increaseLimitText = (TextView) view.findViewById(R.id.paysdk_qpay_delegate_money_lab);

        // An empty guide text hides its label rather than leaving a blank line.
        if (TextUtils.isEmpty(guideSignDoc)) {
            guideSignText.setVisibility(View.GONE);
        } else {
            guideSignText.setText(guideSignDoc);
        }

        if (TextUtils.isEmpty(guideSignDoc)) {
            increaseLimitText.setVisibility(View.GONE);
        } else {
            increaseLimitText.setText(increaseLimitDoc);
        }

        delegateProtocolView = (TextView) view.findViewById(R.id.delegate_protocol);

        bankProtocolView = (TextView) view.findViewById(R.id.bank_protocol);

        delegateProtocolLayout = (LinearLayout) view.findViewById(R.id.paysdk_qpay_delegate_protocal_lay);

        bankProtocolLayout = (LinearLayout) view.findViewById(R.id.paysdk_qpay_delegate_bank_protocal_lay);
        // 不为空才显示
        if (!TextUtils.isEmpty(activityName)) {
            // The promotion row is looked up, shown and made clickable only in this branch, so
            // promotionLayout stays null when there is no activity name.
            promotionLayout = (LinearLayout) view.findViewById(R.id.paysdk_qpay_delegate_promotion);
            promotionLayout.setVisibility(View.VISIBLE);
            promotionLayout.setOnClickListener(this);
            promotionInfoView = (TextView) view.findViewById(R.id.paysdk_qpay_delegate_promotion_info);
            promotionInfoView.setText(activityName);
        }

        signButton = (Button) view.findViewById(R.id.paysdk_qpay_delegate_btn);

        // Both protocol labels and the sign button are handled in onClick.
        delegateProtocolView.setClickable(true);
        bankProtocolView.setClickable(true);

        delegateProtocolView.setOnClickListener(this);
        bankProtocolView.setOnClickListener(this);
        signButton.setOnClickListener(this);

        refreshDealNames();
    }

    /**
     * 打开协议页面
     *
     */
    private void openProtocol(String url) {
        // Opens the protocol URL in WapViewActivity and marks it as a protocol page with the
        // "protolTag" extra.
        Intent intent = new Intent(getActivity(), WapViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("protolTag", true);
        startActivity(intent);
    }

    /**
     * 开启第三方银行签约请求
     *
     */
    private void startBankSigning(String protocol, String htmldata, String payOrderId) {
        // Started for result with request code 1 through the host activity, so the result goes to
        // the activity's onActivityResult and not to this fragment's.
        Intent intent = new Intent(getActivity(), PayBankSigningActivity.class);
        intent.putExtra("url", protocol);
        intent.putExtra("htmlData", htmldata);
        intent.putExtra("payOrderId", payOrderId);
        getActivity().startActivityForResult(intent, 1);
    }

    /**
     * 更新协议文案
     */
    private void refreshDealNames() {
        // A null deal hides its row. A deal with an empty name stays visible with the layout's
        // default text; a name "X" shows protocolFormat filled with "X".
        if (bankDealInfo != null) {
            bankProtocolLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bankDealInfo.getDealName()))
                bankProtocolView.setText(String.format(protocolFormat, bankDealInfo.getDealName()));
        } else {
            bankProtocolLayout.setVisibility(View.GONE);
        }
        if (delegateDealInfo != null) {
            delegateProtocolLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(delegateDealInfo.getDealName()))
                delegateProtocolView.setText(String.format(protocolFormat, delegateDealInfo.getDealName()));
        } else {
            delegateProtocolLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loading dialog, then sends the arguments Bundle. signListener or errorListener
     * closes the dialog later.
     */
    private void requestSign() {
        LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
        signRequest.sendRequest(arguments, 0, signListener, errorListener, ExternalSignBean.class);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.delegate_protocol) {
            // A protocol row is visible only when its DealInfo is non-null, because
            // refreshDealNames hides the other one.
            openProtocol(delegateDealInfo.getDealURL());
        } else if (id == R.id.bank_protocol) {
            openProtocol(bankDealInfo.getDealURL());
        } else if (id == R.id.paysdk_qpay_delegate_btn) {
            requestSign();
        } else if (id == R.id.paysdk_qpay_delegate_promotion) {
            // Builds numbered lines and shows them in a dialog whose left button closes it;
            // details ["a","b"] give "1、a\n2、b\n". Nothing happens when there are no details.
            if (activityDetails != null && activityDetails.size() > 0) {
                    String content = "";
                    for (int i = 0; i < activityDetails.size(); i++) {
                        content += (i + 1) + "、" + activityDetails.get(i) + "\n";
                    }
                    Bundle showSignCancelDleg = new Bundle();
                    CustomDialog2.setLeftBtnText(showSignCancelDleg, PayResourceUtils.getString3(R.string.paysdk_dialog_tip_text));
                    CustomDialog2.setTitle(showSignCancelDleg, PayResourceUtils.getString3(R.string.paysdk_qpay_sign_pay_tips));
                    CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog2.dismissDialog();
                        }
                    });
                    CustomDialog2.setContent(showSignCancelDleg, content);
                    // The numbered lines are left-aligned.
                    CustomDialog2.setContentGravity(showSignCancelDleg, Gravity.LEFT);
                    CustomDialog2.showDialog(getFragmentManager(), showSignCancelDleg);
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        // Loaded before onCreateView so that refreshDealNames can format the deal names.
        protocolFormat = PayResourceUtils.getString3(R.string.paysdk_first_protal);
        signRequest = new SignRedirectRequest<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // interceptClicks is applied to the root before the child views are wired.
        View layoutView = inflater.inflate(R.layout.paysdk2_fragment_qpay_delegate_guide, null);
        interceptClicks(layoutView);
        initViews(layoutView);
        return layoutView;
    }
}
