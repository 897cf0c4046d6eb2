/*
 * A payment SDK page where the user picks the debit or credit variant of one bank, fills in
 * cardholder name and ID number when authentication is required, and submits a card-binding
 * request through NoCardPayManager. onCreateView copies the bundle arguments into fields, then
 * initViews wires the widgets and initContent preselects a card and sets the submit button state.
 * selectedCard, isPendingQuery and the two text inputs are the shared state that every later step
 * reads. Server answers arrive in AddCardResponseListener, which may start face verification, a
 * bank app or a WAP activity. Face verification and the bank-app path call submitAddCard again,
 * while the WAP path reports back through onActivityResult.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.businessdelegate.faceverify.PaySdkKernelFaceVerifyManager;
import com.mivaro.mobile.paysdk.kernel.businessdelegate.model.ValidateFaceElement;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EditTextHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.NewPaySafeKeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.NoCardBankInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.NoCardBankSuccessBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.NoCardIdInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.NoCardRcsList;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.NoCardResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.service.NoCardPayManager;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.imageload.NetImageLoader;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.common.view.ProtocolPopWindow;
import com.mivaro.mobile.paysdk.pay.SNPay.PayResultCode;
import com.mivaro.mobile.paysdk.pay.qpayfirst.appaddcard.QPayQuickAppAddCardManager;
import com.mivaro.mobile.paysdk.pay.qpayfirst.netsunion.QPayQuickAddCardWapActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 快捷加卡
 */
public class QPayQuickAddCardSignFragment extends BaseFragment {

    /**
     * 根主界面
     */
    private View rootView;

    /**
     * Created lazily on the first call to loadBankIcon and reused by any later call.
     */
    ImageLoader imageLoader;// 图片加载器

    /** 收银台信息实体bean */
    private CashierResponseInfoBean cashierInfo;
    /** 加卡响应信息实体bean */
    private NoCardResponseInfoBean noCardResponse;
    /**
     * 前台收银台标识
     */
    boolean isFrontCashier;
    /**
     * 是否处于订单待查询状态
     */
    boolean isPendingQuery;

    /**
     * Kept from onCreateView; getArguments() is read once there and the individual values are
     * copied into the fields below.
     */
    private Bundle arguments;

    /**
     * Cast from getActivity() in initViews, so the host must be a BaseActivity; the dialog helpers
     * and onDestroyView use it for the fragment manager and the title bar.
     */
    private BaseActivity activity;

    /** 银行卡信息 */
    private NoCardBankInfo bankInfo;

    /** 用户选择的银行卡信息 */
    private NoCardRcsList selectedCard;
    /** 实名认证信息  */
    private NoCardIdInfo idInfo;

    /** 银行图标 */
    private ImageView bankIconView;
    /** 银行名称 */
    private TextView bankNameView;
    /** 促销语 */
    private LinearLayout promotionLayout;
    /** 促销语1 */
    private TextView promotionOneView;
    /** 促销语2 */
    private TextView promotionTwoView;
    /**  卡类型提示标题 */
    private TextView cardTypeView;

    /**  借记卡 */
    private LinearLayout debitCardLayout;
    /**  借记卡选中图标 */
    private ImageView debitCardMarkView;
    /**  借记卡 名称 */
    private TextView debitCardNameView;
    /**  信用卡 */
    private LinearLayout creditCardLayout;
    /**  信用卡选中图标 */
    private ImageView creditCardMarkView;
    /**  信用卡 名称 */
    private TextView creditCardNameView;
    /**  是否默认卡 */
    boolean isDefaultCard;
    /**  业务类型 */
    private String orderType;
    /** 证件号码安全键盘弹窗 */
    private NewPaySafeKeyboardPopWindow keyboardPopWindow;

    /**  持卡人姓名 */
    private EditText cardholderNameEdit;
    /**  持卡人姓名删除按钮 */
    private ImageView nameDeleteView;
    /**  实名认证 */
    private LinearLayout idLayout;
    /**  证件号码 */
    private EditText idValueEdit;
    /**  证件号码删除按钮 */
    private ImageView idDeleteView;
    /**  银行卡协议  */
    private LinearLayout protocolLayout;
    /**  确认支付按钮 */
    private Button submitButton;

    /**
     * Attached to both the name and ID inputs so that every edit re-runs updateSubmitState and the
     * button follows the current text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateSubmitState();
        }
    };

    /**
     * Must run after the bundle fields are filled, because the promotion block and initContent
     * read bankInfo and idInfo; listeners are attached here and run only on later clicks, after
     * every view field has been found.
     */
    private void initViews(View rootView) {

        // The cast fails if the hosting activity is not a BaseActivity.
        activity = (BaseActivity) getActivity();

        bankIconView = (ImageView) rootView.findViewById(R.id.cardsign_bank_icon);
        bankNameView = (TextView) rootView.findViewById(R.id.cardsign_bank_name);
        promotionLayout = (LinearLayout) rootView.findViewById(R.id.cardsign_bank_promotion);
        promotionOneView = (TextView) rootView.findViewById(R.id.cardsign_bank_promotion_one);
        promotionTwoView = (TextView) rootView.findViewById(R.id.cardsign_bank_promotion_two);
        // At most two promotion tips are shown: the first whenever the list is non-empty, the
        // second only when the list has exactly two entries, so a list of three shows only the
        // first.
        if (bankInfo != null && bankInfo.getPromotionTips() != null && bankInfo.getPromotionTips().size() > 0) {
            promotionLayout.setVisibility(View.VISIBLE);
            promotionOneView.setVisibility(View.VISIBLE);
            promotionOneView.setText(bankInfo.getPromotionTips().get(0));
            if (bankInfo.getPromotionTips().size() == 2) {
                promotionTwoView.setVisibility(View.VISIBLE);
                promotionTwoView.setText(bankInfo.getPromotionTips().get(1));
            }
        }

        cardTypeView = (TextView) rootView.findViewById(R.id.cardsign_bank_cardtype);
        debitCardLayout = (LinearLayout) rootView.findViewById(R.id.cardsign_bank_debitcard);
        // Debit click: index 0 of the bank's card list becomes selectedCard and is marked
        // selected, and the credit option is marked unselected if it is enabled.
        debitCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.initStatistics(buildDebitCardStatMap());
                if (debitCardLayout.isEnabled()) {
                    // If the list is empty, selectedCard keeps its previous value and that value
                    // is passed to updateCardTypeState.
                    if (bankInfo != null && bankInfo.getRcsList() != null && bankInfo.getRcsList().size() > 0) {
                        selectedCard = bankInfo.getRcsList().get(0);
                    }
                    updateCardTypeState(debitCardLayout, debitCardMarkView, debitCardNameView, 0, selectedCard);
                }

                // A disabled (state 2) option is left greyed out rather than turned back into an
                // unselected one.
                if (creditCardLayout.isEnabled()) {
                    updateCardTypeState(creditCardLayout, creditCardMarkView, creditCardNameView, 1, null);
                }

                updateSubmitState();
            }
        });
        debitCardMarkView = (ImageView) rootView.findViewById(R.id.cardsign_bank_debitcard_mark);
        debitCardNameView = (TextView) rootView.findViewById(R.id.cardsign_bank_debitcard_name);

        creditCardLayout = (LinearLayout) rootView.findViewById(R.id.cardsign_bank_creditcard);
        // Credit click mirrors the debit handler: index 1 of the card list becomes selectedCard,
        // and the debit option is marked unselected first.
        creditCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.initStatistics(buildCreditCardStatMap());
                if (debitCardLayout.isEnabled()) {
                    updateCardTypeState(debitCardLayout, debitCardMarkView, debitCardNameView, 1, null);
                }

                if (creditCardLayout.isEnabled()) {
                    // Index 1 exists only when the list has at least two entries; with one entry
                    // selectedCard is left as it was.
                    if (bankInfo != null && bankInfo.getRcsList() != null && bankInfo.getRcsList().size() > 1) {
                        selectedCard = bankInfo.getRcsList().get(1);
                    }
                    updateCardTypeState(creditCardLayout, creditCardMarkView, creditCardNameView, 0, selectedCard);
                }

                updateSubmitState();
            }
        });
        creditCardMarkView = (ImageView) rootView.findViewById(R.id.cardsign_bank_creditcard_mark);
        creditCardNameView = (TextView) rootView.findViewById(R.id.cardsign_bank_creditcard_name);

        idLayout = (LinearLayout) rootView.findViewById(R.id.cardsign_bank_id_layout);
        cardholderNameEdit = (EditText) rootView.findViewById(R.id.cardsign_bank_name_value);
        cardholderNameEdit.addTextChangedListener(textWatcher);
        nameDeleteView = (ImageView) rootView.findViewById(R.id.cardsign_bank_name_valuedelete);
        idValueEdit = (EditText) rootView.findViewById(R.id.cardsign_bank_id_value);
        idValueEdit.addTextChangedListener(textWatcher);

        idDeleteView = (ImageView) rootView.findViewById(R.id.cardsign_bank_id_valuedelete);

        protocolLayout = (LinearLayout) rootView.findViewById(R.id.cardsign_bank_protocol);
        // Hides both the system keyboard and the secure keyboard before opening the protocol
        // popup, so neither covers it.
        protocolLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                hideKeyboard();
                AnalyticsHelper.initStatistics(buildProtocolStatMap());

                ProtocolPopWindow popWindow = new ProtocolPopWindow(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Reads selectedCard's deal list directly; updateProtocolVisibility shows this row
                // only when a selected card has a non-empty deal list.
                popWindow.loadProtocols(getContext(), selectedCard.getDealInfo());
                popWindow.showAtBottom(QPayQuickAddCardSignFragment.this.rootView);
            }
        });
        submitButton = (Button) rootView.findViewById(R.id.cardsign_bank_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                AnalyticsHelper.initStatistics(buildSubmitStatMap());

                // ID length is checked on the space-stripped value from getIdNumber. Example: "123
                // 456" becomes "123456", length 6, which is below 18, so the toast shows and no
                // request is sent. An empty ID skips this check, but updateSubmitState keeps the
                // button disabled in that case.
                if (isIdAuthNeeded() && !TextUtils.isEmpty(idValueEdit.getText().toString().trim())
                        && getIdNumber().length() < 18) {
                    ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_add_card_error_id));
                } else {
                    // Empty face data and image sequence mark a first submission; startFaceVerify
                    // resubmits with real values.
                    submitAddCard("", "");
                }
            }
        });

        // Runs last so that every view field used by initContent and updateSubmitState has already
        // been found.
        initContent();
    }

    /**
     * Ties the secure keyboard and the clear icon to the focus of one EditText; initContent uses
     * it only for the ID input.
     */
    private void bindFocusListener(final EditText editText, final View clearView, final NewPaySafeKeyboardPopWindow keyboard) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checks the view's current focus, not the callback argument, so the secure
                // keyboard is dismissed whenever the input no longer holds focus.
                if (!v.hasFocus()) {
                    keyboard.dismiss();
                }

                // The clear icon appears only while the field is focused and has text; leaving the
                // field hides it even if text remains.
                if (hasFocus && !TextUtils.isEmpty(editText.getText().toString())) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.GONE);
                }
                updateSubmitState();
            }
        });
    }

    /**
     * Applies one of three visual states: 0 selected (also rewrites the card-type hint), 1
     * unselected, 2 disabled. Any other index changes nothing. Only states 0 and 1 re-enable the
     * layout, so a disabled option stays unclickable until one of them is applied.
     */
    private void updateCardTypeState(LinearLayout cardLayout, ImageView cardMarkView, TextView cardNameView, int stateIndex, NoCardRcsList noCardRcsList) {
        switch (stateIndex) {
            case 0:
                // 选中
                if (noCardRcsList != null && !TextUtils.isEmpty(noCardRcsList.getSupportProviderName())) {
                    // The provider name is appended after a space when the passed card has one;
                    // otherwise the hint shows the plain string. Callers pass selectedCard itself
                    // as noCardRcsList in this state.
                    cardTypeView.setText(PayResourceUtils.getString3(R.string.paysdk_quickaddcard_signbank_trips) + " " + selectedCard.getSupportProviderName());
                } else {
                    cardTypeView.setText(PayResourceUtils.getString3(R.string.paysdk_quickaddcard_signbank_trips));
                }
                // Re-enabling here lets a layout that was greyed out earlier become selectable
                // again.
                cardLayout.setEnabled(true);
                cardLayout.setSelected(true);

                cardMarkView.setBackgroundDrawable(getResources().getDrawable(R.drawable.paysdk_cardsign_bank_typeselected));
                cardNameView.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_333333));

                break;
            case 1:
                // 未选中
                cardLayout.setEnabled(true);
                cardLayout.setSelected(false);

                cardMarkView.setBackgroundDrawable(getResources().getDrawable(R.drawable.paysdk_cardsign_bank_typeunselect));
                cardNameView.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_333333));

                break;
            case 2:
                //灰色
                cardLayout.setEnabled(false);

                // State 2 changes only the enabled flag and the visuals and leaves the selected
                // flag as it was.
                cardMarkView.setBackgroundDrawable(getResources().getDrawable(R.drawable.paysdk_cardsign_bank_typedisable));
                cardNameView.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_light_gray));

                break;

        }
    }

    /**
     * Starts face verification; highLevel is true when handleFaceVerify sees use flag "1" and
     * false on a user retry after a failed match. Only a success continues the flow, by
     * resubmitting the binding with the verification result and the element's image sequence;
     * cancel, confirm and retry do nothing here.
     */
    private void startFaceVerify(final ValidateFaceElement validateFaceElement, boolean highLevel) {
        PaySdkKernelFaceVerifyManager.getInstance().startVerifyWithAuthority(getActivity(),
                "取消", validateFaceElement, new PaySdkKernelFaceVerifyManager.FaceVerifyListener() {
                    @Override
                    public void onSuccess(String s) {
                        // The string from the verifier becomes faceVerifyData, so the second
                        // request carries the verification result.
                        submitAddCard(s, validateFaceElement.getImageSequence());
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onRetry() {

                    }
                }, highLevel);
    }

    /**
     * Opens the WAP binding page with everything it needs to finish or query the order: target and
     * return URLs, delay, order, selected card, name, stripped ID, form data and cashier flag.
     */
    private void startAddCardWap(NoCardBankSuccessBean successBankBean, String postData) {
        Intent intent = new Intent(getActivity(), QPayQuickAddCardWapActivity.class);
        intent.putExtra("url", successBankBean.getRedirectUrl());
        intent.putExtra("delayQueryTime", successBankBean.getDelayQueryTime());
        intent.putExtra("payOrderInfo", cashierInfo.getOrderInfo());
        intent.putExtra("selectCardInfo", selectedCard);
        intent.putExtra("cardsignBankNameValue", cardholderNameEdit.getText().toString().trim());
        intent.putExtra("userIdValue", getIdNumber());
        intent.putExtra("htmlData", postData);
        intent.putExtra("backUrl", successBankBean.getRedirectSDKUrl());
        intent.putExtra("isFrontCashier", isFrontCashier);
        // Request code 0; the outcome returns in onActivityResult, which handles only
        // RESULT_CANCELED itself.
        startActivityForResult(intent, 0);
    }

    /**
     * Sends the binding request with the current card, trimmed name, stripped ID and the
     * pending-query flag. The loading dialog shown here is dismissed in AddCardResponseListener
     * once a response arrives for a live fragment.
     */
    private void submitAddCard(String faceVerifyData, String imageSequence) {

        // Shown before the request so that repeated taps are covered while it is in flight.
        LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
        NoCardPayManager paymentManager = new NoCardPayManager();
        // A new manager per call; the listener instance is also new each time and holds no state
        // of its own.
        paymentManager.bindCardWithRcsAndFace(faceVerifyData, imageSequence, cashierInfo.getOrderInfo(), selectedCard, cardholderNameEdit.getText().toString().trim(), getIdNumber(), isPendingQuery, isFrontCashier, new AddCardResponseListener());
    }

    /**
     * Removes every space from the input, so grouped text such as "1234 5678" is sent and
     * length-checked as "12345678".
     */
    private String getIdNumber() {
        String idNumber = idValueEdit.getText().toString();
        return idNumber.replace(" ", "");
    }

    /**
     * Builds a single name=value form body from the response's field name and value; with name "a"
     * and value "b" the body is "a=b". That body is posted by the WAP activity to the redirect
     * URL.
     */
    private void startRedirectAddCard(NoCardBankSuccessBean resultBean) {
        String redirectUrl = resultBean.getRedirectUrl();
        String htmlData = resultBean.getSecFieldName() + "=" + resultBean.getSecFieldValue();
        resultBean.setRedirectUrl(redirectUrl);
        startAddCardWap(resultBean, htmlData);
    }

    /**
     * Handles the single response to each submitAddCard call and chooses the next step from the
     * response code and payload.
     */
    private class AddCardResponseListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse resultObj) {
            // The response can arrive after the user has left the page, so nothing, not even the
            // loading dialog, is touched once the activity or this fragment is no longer valid.
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), QPayQuickAddCardSignFragment.this)) {
                return;
            }

            LoadingDialog2.getInstance().dismiss();

            // A null response is treated as a server failure and shown in a dismiss-only dialog.
            if (null == resultObj) {
                showMessageDialog(PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }

            // A transport error takes precedence over any response code and is mapped to a
            // readable message.
            if (null != resultObj.getError()) {
                showMessageDialog(com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage.getErrorMessage(resultObj.getError()));
            } else {
                String responseCode = resultObj.getResponseCode();
                // The payload is cast to NoCardBankSuccessBean only on this success code; face
                // verification is checked first and, when it takes over, ends this handling.
                if ("0000".equals(responseCode)) {
                    NoCardBankSuccessBean resultBean = (NoCardBankSuccessBean) resultObj.getPayload();
                    //人脸验证
                    if (handleFaceVerify(resultBean)) {
                        return;
                    }
                    // After a bank-app binding has set isPendingQuery, a success ends the flow:
                    // the front cashier exits the SDK with the add-card result, and any other
                    // cashier relaunches the prepare screen.
                    if (isPendingQuery) {
                        PayKernelApplication.setChannelType("1");
                        if (isFrontCashier) {
                            SDKUtils.exitSDK(PayResultCode.ADD_CARD_SUCCESS);
                        } else {
                            SDKUtils.launchPrepareActivity(activity);
                        }
                    } else {
                        // A first submission prefers the bank app when the response carries an app
                        // URL, and falls back to the WAP page otherwise.
                        if (TextUtils.isEmpty(resultBean.getRedirectAppUrl())) {
                            startRedirectAddCard(resultBean);
                        } else {
                            startAppAddCard(resultBean);

                        }
                    }
                } else if ("801".equals(responseCode)) {
                    // Both 801 and 802 use showErrorDialog, which also leaves this page when its
                    // button is pressed; all other codes only show the message.
                    showErrorDialog(resultObj.getResponseMsg());
                } else if ("802".equals(responseCode)) {
                    showErrorDialog(resultObj.getResponseMsg());
                } else {
                    showMessageDialog(resultObj.getResponseMsg());
                }
            }
        }
    }

    /**
     * Returns true when face handling took over the flow, so the caller must stop. Use flag "1"
     * starts high-level verification at once; otherwise a verify result of "0" shows a dialog
     * whose retry starts standard verification. Any other combination returns false and the caller
     * continues.
     */
    private boolean handleFaceVerify(final NoCardBankSuccessBean resultBean) {
        if (resultBean.getValidateFaceElement() != null) {
            // The use flag is checked before the verify result, so a response carrying both use
            // flag "1" and result "0" starts verification without the failure dialog.
            if ("1".equals(resultBean.getValidateFaceElement().getUseFlag())) {
                //使用标识为1时以高配方式进行人脸验证
                startFaceVerify(resultBean.getValidateFaceElement(), true);
                return true;
            } else if ("0".equals(resultBean.getValidateFaceElement().getVerifyResult())) {
                //人脸比对未通过时提示用户
                Bundle bdCD_confirmPayFailed = new Bundle();
                CustomDialog2.setLeftBtnText(bdCD_confirmPayFailed, R.string.paysdk_cancel);
                CustomDialog2.setRightBtnText(bdCD_confirmPayFailed, R.string.paysdk_tryagain);
                CustomDialog2.setContent(bdCD_confirmPayFailed, "人脸比对未通过，您可以重新验证或选择其他支付方式");
                CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog2.dismissDialog();
                    }
                });
                CustomDialog2.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog2.dismissDialog();
                        startFaceVerify(resultBean.getValidateFaceElement(), false);
                    }
                });
                // The dialog cannot be dismissed by tapping outside; the user must pick cancel or
                // retry.
                bdCD_confirmPayFailed.putBoolean("isCancelable", false);
                CustomDialog2.showDialog(getActivity().getSupportFragmentManager(), bdCD_confirmPayFailed);
                return true;
            }
        }
        // Also reached when the payload has no face element at all.
        return false;
    }

    /**
     * Enables submit only when a card is selected and, if ID authentication is required, both the
     * trimmed name and the ID are non-empty. The protocol row's visibility is refreshed here on
     * each call that has a selected card.
     */
    public void updateSubmitState() {
        // With no selected card the protocol row keeps whatever visibility it had.
        if (selectedCard == null) {
            submitButton.setEnabled(false);
        } else {
            updateProtocolVisibility();

            // Without required authentication the name and ID fields are hidden in initContent and
            // are not checked.
            if (isIdAuthNeeded()) {
                if (TextUtils.isEmpty(cardholderNameEdit.getText().toString().trim())) {
                    submitButton.setEnabled(false);
                    return;
                }

                if (TextUtils.isEmpty(idValueEdit.getText().toString().trim())) {
                    submitButton.setEnabled(false);
                    return;
                }
            }
            // Reached only after every required check has passed.
            submitButton.setEnabled(true);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the row's space in the layout when there are no protocols
     * to show.
     */
    private void updateProtocolVisibility() {
        if (selectedCard != null && selectedCard.getDealInfo() != null && selectedCard.getDealInfo().size() > 0) {
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A single-button dialog whose button, besides closing it, notifies the parent add-card
     * fragment and pops this page when the back stack has entries.
     */
    public void showErrorDialog(String string) {
        if (TextUtils.isEmpty(string)) {
            // Spaces replace empty content so the dialog is still given text to show.
            string = "       ";//内容为空时用多个空格占位
        }
        Bundle bdCD_InitParam002 = new Bundle();
        CustomDialog2.setLeftBtnText(bdCD_InitParam002, R.string.paysdk_confrim);
        CustomDialog2.setContent(bdCD_InitParam002, string);
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                // With an empty back stack there is nothing to pop, so the dialog closes and the
                // page stays.
                if (activity.getSupportFragmentManager().getBackStackEntryCount() != 0) {
                    QPayAddCardFragment addCardFragment = (QPayAddCardFragment) activity.getSupportFragmentManager().findFragmentByTag("QPayAddCardFragment");
                    if (addCardFragment != null) {
                        addCardFragment.onChildPageClosed();
                    }
                    // Popping destroys this page's view, and onDestroyView then notifies the
                    // parent fragment and restores the title bar.
                    activity.getSupportFragmentManager().popBackStack();
                }
            }
        });
        bdCD_InitParam002.putBoolean("isCancelable", false);
        CustomDialog2.showDialog(activity.getSupportFragmentManager(), bdCD_InitParam002);
    }

    /**
     * Same dialog as showErrorDialog, but its button only closes it and the user stays on this
     * page to retry.
     */
    public void showMessageDialog(String string) {
        if (TextUtils.isEmpty(string)) {
            string = "       ";//内容为空时用多个空格占位
        }
        Bundle bdCD_InitParam002 = new Bundle();
        CustomDialog2.setLeftBtnText(bdCD_InitParam002, R.string.paysdk_confrim);
        CustomDialog2.setContent(bdCD_InitParam002, string);
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
            }
        });
        bdCD_InitParam002.putBoolean("isCancelable", false);
        CustomDialog2.showDialog(activity.getSupportFragmentManager(), bdCD_InitParam002);
    }



    /**
     * Fills the bank header, sets up the ID inputs when authentication is required, and preselects
     * a card. The credit entry (index 1) is processed before the debit entry (index 0), so an
     * enabled credit card marked as default wins and the debit card is chosen only when nothing
     * was selected.
     */
    private void initContent() {
        setTitleText(PayResourceUtils.getString3(R.string.paysdk_quickaddcard_signbank_title));
        if (bankInfo != null) {
            loadBankIcon(bankInfo.getBankIconUrl());
            bankNameView.setText(bankInfo.getBankName());

        }

        // The secure keyboard, clear icons and formatting are created only when authentication is
        // required, so keyboardPopWindow stays null otherwise and hideKeyboard skips it.
        if (isIdAuthNeeded()) {
            idLayout.setVisibility(View.VISIBLE);
            AnalyticsHelper.updateStatistics(buildPageStatMap());

            // The secure keyboard is attached to the ID input only; the name field uses the system
            // keyboard.
            keyboardPopWindow = new NewPaySafeKeyboardPopWindow(getActivity(), idValueEdit, 1);
            keyboardPopWindow.setAutoShow(true);
            EditTextHelper.bindClearVisibility(idValueEdit, idDeleteView);
            // Adds a formatting watcher to the ID input, which is why getIdNumber strips spaces
            // before the value is used.
            EditTextHelper.addFormatWatcher(idValueEdit, 20);
            bindFocusListener(idValueEdit, idDeleteView, keyboardPopWindow);
            EditTextHelper.bindClearVisibility(cardholderNameEdit, nameDeleteView);
        }

        // A card whose status is false is greyed out (state 2) and never becomes selectedCard
        // here.
        if (bankInfo != null && bankInfo.getRcsList() != null && bankInfo.getRcsList().size() > 1) {
            NoCardRcsList card = bankInfo.getRcsList().get(1);
            creditCardNameView.setText(card.getSupportCardName());
            if (card.isStatus()) {
                // Only a default-select value of "1" preselects the credit card; any other value
                // leaves it unselected.
                if ("1".equals(card.getDefaultSelect())) {
                    selectedCard = card;
                    updateCardTypeState(creditCardLayout, creditCardMarkView, creditCardNameView, 0, card);
                } else {
                    updateCardTypeState(creditCardLayout, creditCardMarkView, creditCardNameView, 1, null);
                }
            } else {
                updateCardTypeState(creditCardLayout, creditCardMarkView, creditCardNameView, 2, null);
            }

        }

        // Example: both cards enabled and the credit default is "0", so selectedCard is still null
        // here and the debit card is selected.
        if (bankInfo != null && bankInfo.getRcsList() != null && bankInfo.getRcsList().size() > 0) {
            NoCardRcsList card = bankInfo.getRcsList().get(0);
            debitCardNameView.setText(card.getSupportCardName());
            if (card.isStatus()) {
                // A credit card chosen above keeps the selection and the debit option is shown
                // unselected.
                if (selectedCard == null) {
                    selectedCard = card;
                    updateCardTypeState(debitCardLayout, debitCardMarkView, debitCardNameView, 0, card);
                } else {
                    updateCardTypeState(debitCardLayout, debitCardMarkView, debitCardNameView, 1, null);
                }
            } else {
                updateCardTypeState(debitCardLayout, debitCardMarkView, debitCardNameView, 2, null);
            }
        }

        // Runs once after preselection so that the button and protocol row match the starting
        // state.
        updateSubmitState();

    }

    /**
     * 跳转银行APP加卡，跳转失败时改走WAP加卡
     */
    private void startAppAddCard(final NoCardBankSuccessBean resultBean) {
        // A success sets isPendingQuery, so the delayed resubmission takes the pending branch of
        // the response handler; an abort uses the WAP page only when the response has a WAP URL
        // and otherwise does nothing.
        QPayQuickAppAddCardManager.getInstance().startAppAddCard(resultBean.getRedirectAppUrl(), (BaseActivity) getActivity(), new QPayQuickAppAddCardManager.AppAddCardAbortListener() {
            @Override
            public void onAbort() {
                // Without a WAP URL there is no fallback and the user stays on this page.
                if (!TextUtils.isEmpty(resultBean.getRedirectUrl())) {
                    startRedirectAddCard(resultBean);
                }
            }

            @Override
            public void onSuccess(String code) {
                // Must be set before the delayed submit so that the next request and its response
                // are handled as a pending query.
                isPendingQuery = true;
                scheduleDelayedSubmit(resultBean);
            }
        });
    }

    /**
     * Waits for the response's delay in milliseconds, then resubmits without face data. A missing
     * or non-numeric delay leaves the 1 ms default; for example "3000" waits three seconds.
     */
    private void scheduleDelayedSubmit(NoCardBankSuccessBean resultBean) {
        // Used if parsing fails, so the resubmission still happens almost at once.
        int delayTimeMS = 1;
        try {
            String dealyTime = resultBean.getDelayQueryTime();
            delayTimeMS = Integer.parseInt(dealyTime);
        } catch (Exception ex) {

        }
        // Handler() binds to the calling thread's looper, so this must run on a thread that has
        // one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                submitAddCard("", "");
            }
        }, delayTimeMS);
    }

    /**
     * An empty URL hides the icon; otherwise the icon is shown with a default bank image through
     * the listener while the network image loads.
     */
    private void loadBankIcon(String logoURL) {
        if (!TextUtils.isEmpty(logoURL)) {
            bankIconView.setVisibility(View.VISIBLE);
            ImageLoader.ImageListener listener = com.mivaro.mobile.paysdk.pay.common.imageload.ImageListeners
                    .createImageListener(bankIconView, R.drawable.paysdk_bank_round_default);
            try {
                // Lazily created and kept in the field, so later calls reuse the same loader.
                if (imageLoader == null) {
                    imageLoader = new NetImageLoader();
                }
                imageLoader.get(logoURL, listener);
            } catch (Exception e) {
                // A failing load is only logged; the icon stays visible with the listener's
                // default image.
                EpaLog.error("logoUrl is illegal " + e.getMessage());
            }
        } else {
            bankIconView.setVisibility(View.GONE);
        }

    }

    /**
     * Decides whether the name and ID fields are shown and required; a null idInfo means no
     * authentication.
     */
    private boolean isIdAuthNeeded() {
        return idInfo != null && idInfo.isNeededAuth();
    }

    /** 隐藏系统键盘 */
    private void hideSoftInput() {
        // Hides the system keyboard for the activity as a whole and then for the name field
        // explicitly.
        FunctionUtils2.hideSoftKeyboard(getActivity());
        if (cardholderNameEdit != null)
            FunctionUtils2.hideSoftKeyboardView(getActivity(), cardholderNameEdit);
    }

    /** 隐藏安全键盘 */
    private void hideKeyboard() {
        // Null when authentication is not required, since only initContent creates the secure
        // keyboard.
        if (keyboardPopWindow != null) {
            keyboardPopWindow.dismiss();
        }
    }

    /**
     * Common analytics fields for every event on this page; the cashier value is "01" for the
     * front cashier and "02" otherwise.
     */
    private Map<String, String> buildBaseStatMap() {
        Map<String, String> map = new HashMap<String, String>();

        //页面id
        map.put("pageid", "JR010101003100090016");
        //页面名称
        map.put("pageName", PayResourceUtils.getString3(R.string.paysdk_static_addcard_quick_sign));

        //前后台收银台标识
        map.put("cashier", isFrontCashier ? "01" : "02");
        //业务类型
        map.put("orderType", orderType);

        // A new map on each call, so callers can add their own fields without affecting each
        // other.
        return map;
    }

    /**
     * Page-level event: the module id is set and the element id is left empty.
     */
    private Map<String, String> buildPageStatMap() {
        Map<String, String> map = buildBaseStatMap();

        map.put("modid", "div20200708142658982");
        map.put("eleid", "");

        return map;
    }

    /**
     * Each click map below adds the same module id and a different element id to the base fields.
     */
    private Map<String, String> buildSubmitStatMap() {
        Map<String, String> map = buildBaseStatMap();

        //确认支付 点击事件
        map.put("modid", "div20200708142658982");
        map.put("eleid", "pit20200708143150491");

        return map;
    }

    private Map<String, String> buildCreditCardStatMap() {
        Map<String, String> map = buildBaseStatMap();

        //信用卡 点击事件
        map.put("modid", "div20200708142658982");
        map.put("eleid", "pit20200708143317939");

        return map;
    }

    private Map<String, String> buildDebitCardStatMap() {
        Map<String, String> map = buildBaseStatMap();

        //借记卡 点击事件
        map.put("modid", "div20200708142658982");
        map.put("eleid", "pit20200708143348585");

        return map;
    }

    private Map<String, String> buildProtocolStatMap() {
        Map<String, String> map = buildBaseStatMap();

        //协议选择 点击事件
        map.put("modid", "div20200708142658982");
        map.put("eleid", "pit20200708143532574");

        return map;
    }

    /**
     * Also tells the parent add-card fragment that this child page has closed whenever the view is
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        // The title bar that this page hid comes back for the page beneath.
        activity.showTitleBar();
        // Looked up by tag; when no fragment carries that tag there is nobody to notify.
        QPayAddCardFragment addCardFragment = (QPayAddCardFragment) getFragmentManager().findFragmentByTag("QPayAddCardFragment");
        if (addCardFragment != null) {
            addCardFragment.onChildPageClosed();
        }
        super.onDestroyView();
    }

    /**
     * Handles the result of startAddCardWap; any other result code is passed to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

        // The WAP activity reports failure through the errorMsg and errorCode extras, and 801/802
        // are routed the same way as a direct server response.
        if (resultCode == Activity.RESULT_CANCELED) {
            // A cancel with no data shows nothing and leaves the page as it is.
            if (data != null) {
                String errorMsg = data.getStringExtra("errorMsg");
                String errorCode = data.getStringExtra("errorCode");
                if ("801".equals(errorCode) || "802".equals(errorCode)) {
                    showErrorDialog(errorMsg);
                } else {
                    showMessageDialog(errorMsg);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Reads the arguments before building the views, because initViews and initContent depend on
     * bankInfo and idInfo.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.paysdk_fragment_qpayquick_addcardsign_layout, container, false);
        interceptClicks(rootView);

        // cashierBean and noCardResponseInfoBean are read without null checks, so the caller must
        // supply whichever one the isDefaultCard flag selects below.
        arguments = getArguments();
        cashierInfo = arguments.getParcelable("cashierBean");
        noCardResponse = arguments.getParcelable("noCardResponseInfoBean");
        bankInfo = arguments.getParcelable("bankCardItem");
        isFrontCashier = arguments.getBoolean("isFrontCashier", false);
        orderType = arguments.getString("orderType");
        isDefaultCard = arguments.getBoolean("isDefaultCard", false);
        // The default-card flow takes identity data from the cashier info; otherwise it comes from
        // the add-card response.
        if (isDefaultCard) {
            idInfo = cashierInfo.getNoCardIdInfo();
        } else {
            idInfo = noCardResponse.getNoCardIdInfo();
        }

        // 初始化状态
        isPendingQuery = false;

        // Views are built only after every field above is set, and then the title bar is hidden;
        // onDestroyView shows it again.
        initViews(rootView);
        hideTitleBar();
        showSpaceView();
        return rootView;
    }

    /**
     * Closes both keyboards so that neither stays open over another screen, then records the
     * page-detail analytics.
     */
    @Override
    public void onPause() {
        hideKeyboard();
        hideSoftInput();

        AnalyticsHelper.trackFragmentPageDetail(this, buildBaseStatMap());
        super.onPause();
    }

    /**
     * Records the page view on each resume with the same base fields.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackFragmentPage(this, buildBaseStatMap());
    }
}
