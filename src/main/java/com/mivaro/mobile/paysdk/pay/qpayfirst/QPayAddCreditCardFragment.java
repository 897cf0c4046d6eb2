/*
 * Collects the extra details a bank needs to sign a credit card for quick payment (holder name, ID
 * number, expiry, security code, reserved phone), lets the user pick an installment plan, shows
 * promotions, and then requests an SMS code. onCreate reads the card-bin result and amounts from
 * the argument Bundle, and onCreateView builds the form through initViews. applyInstallment
 * decides from the bank's element keys which rows are visible, and every text change re-runs
 * updateSubmitState against those rows. On submit, submitCard writes the form into the same args
 * Bundle and calls QuickPayRequest.sendSms. SmsSendListener then forwards that Bundle to
 * AddCardSmsFragment, and dealInfos collects the agreements listed in the protocol popup.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.bigkoo.pickerview_new.TimePickerView;
import com.bigkoo.pickerview_new.listener.CustomListener;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EditTextHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.TextViewUtil;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.NewPaySafeKeyboardPopWindow;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.PayNewSafeKeyboard;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.OrderInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PromotionTips;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PromotionTipsDetail;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentItem;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.imageload.ImageListeners;
import com.mivaro.mobile.paysdk.pay.common.imageload.NetImageLoader;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.StringUtil2;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.common.view.ProtocolPopWindow;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.BankSignInfo;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CardBinCheck;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CashierSendSms;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.DealInfo;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.PayModeBean;
import com.mivaro.mobile.paysdk.pay.qpayfirst.request.QuickPayRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：信用卡签约付款 <br/>
 */
public class QPayAddCreditCardFragment extends BaseFragment implements OnClickListener {

    private LinearLayout nameLayout;
    private EditText nameEditText;
    private ImageView nameDeleteIcon;
    private LinearLayout idLayout;
    private NewPaySafeKeyboardPopWindow idKeyboardWindow;
    private EditText idNumberEditText;
    private ImageView idDeleteIcon;
    private Button expiryDateButton;
    private LinearLayout expiryLayout;
    private LinearLayout cvv2Layout;
    private EditText cvv2Value;
    private ImageView cvv2DeleteIcon;
    private NewPaySafeKeyboardPopWindow cvv2KeyboardWindow;
    private LinearLayout phoneLayout;
    private EditText phoneEditText;
    private ImageView phoneDeleteIcon;
    private NewPaySafeKeyboardPopWindow phoneKeyboardWindow;
    private TextView idSecurityTip;
    private Button submitButton;
    /**
     * Created in onCreate and used once in initViews to load the bank icon; onDestroy sets it to
     * null.
     */
    ImageLoader imageLoader;
    private LinearLayout protocolLayout;
    private LinearLayout snbLayout;
    private TextView snbProtocolText;

    /**
     * Taken from cardBinCheck in onCreate; initViews shows the security tip row only when this is
     * non-empty.
     */
    private String bankCardTips;
    /**
     * Built in initPayTask with sendSmsListener as its callback, so every sendSms result arrives
     * in SmsSendListener.onResponse2.
     */
    private QuickPayRequest quickPayRequest;
    private SmsSendListener sendSmsListener;
    private CheckBox snbCheckBox;
    private LayoutInflater layoutInflater;
    /**
     * Set in initViews from getActivity(); SmsSendListener uses it to push the SMS fragment.
     */
    private BaseActivity context;
    private ImageView bankIconView;

    private String expYear; // 用yy格式
    private String expMonth; // 用MM格式

    /**
     * Starts from cardBinCheck's final pay amount and is replaced by the selected installment's
     * amount; it is 0 when parsing fails, and is sent as totalFee and in PayModeBean.
     */
    private long payMoney; // 付款金额

    /**
     * Assigned in applyInstallment when the bank's element list contains the matching key, so
     * these stay null when a field is not requested. submitCard compares typed values with their
     * defaults, and phoneInfo also decides isNeedBankPhone.
     */
    private BankSignInfo smsCodeInfo; // 短信校验
    private BankSignInfo nameInfo;// 姓名校验
    private BankSignInfo idCardInfo;// 身份证
    private BankSignInfo phoneInfo;// 手机号校验
    /**
     * A copy of the current promotion's detail list, refilled by showPromotion and handed to
     * PromotionTipsFragment by the "view all" click.
     */
    private ArrayList<PromotionTipsDetail> promotionDetails = new ArrayList<>();
    private LinearLayout installmentLayout;
    private TextView installmentInfo;
    private ImageView dateExplainIcon;
    private ImageView safeCodeExplainIcon;
    private ImageView phoneExplainIcon;
    private View promotionLine;
    private RelativeLayout promotionLayout;
    private TextView promotionAmount;
    private TextView promotionTipsView;
    private TextView promotionYuan;
    private TextView promotionComma;
    private TextView promotionPreDiscount;
    private TextView promotionDiscount;
    private TextView promotionAllView;
    /**
     * Read from args; buildBaseStatParams maps it to cashier "01" when true and "02" otherwise.
     */
    private boolean isFrontCashier;
    private OrderInfoBean orderInfo;
    /**
     * The agreements shown by ProtocolPopWindow, built in initViews by addCardDeal,
     * addProtocolDeal and addSinglePayDeal and adjusted by updateDealInfo when the installment
     * changes. Its size also decides whether the protocol row is visible.
     */
    private ArrayList<DealInfo> dealInfos = new ArrayList<>();
    /**
     * Created in onCreate; onDateSelected returns early without it.
     */
    private Calendar calendar;
    private TimePickerView pvCustomTime;
    private CardBinCheck cardBinCheck;
    /**
     * The fragment's own argument Bundle. It is filled in place by applyInstallment and
     * submitCard, then passed whole to the SMS fragment.
     */
    private Bundle args;
    /**
     * When true, initViews makes the name and ID fields non-focusable so their prefilled values
     * cannot be edited.
     */
    private boolean isReadOnly;
    private ArrayList<InstallmentItem> installments;// 免息
    private InstallmentItem selectedInstallment;// 选中的免息
    private CashierResponseInfoBean cashierResponse;
    private TextView complianceLabel;
    /**
     * Index of the chosen installment, passed to QPayInstallmentFragment so it opens with the same
     * row selected.
     */
    private int selectedIndex;
    /**
     * A resource format string with one placeholder that updateSnbDeal fills with the agreement
     * name.
     */
    private String protocolFormat;
    private View rootView;
    /**
     * Copied from cardBinCheck in onCreate and overwritten from the selected installment in
     * selectInstallment.
     */
    private boolean hasPromotion;
    /**
     * The generic quick-payment agreement built by addProtocolDeal. updateDealInfo adds or removes
     * this same instance depending on whether the installment brings its own entrust agreement.
     */
    private DealInfo protocolDealInfo = new DealInfo();
    private TextView bankAbbrInfo;
    private TextView bankEndInfo;

    /**
     * Each builder below starts from buildBaseStatParams and adds a modid/eleid pair; the
     * form-field builders share one modid and differ only in eleid.
     */
    private Map<String, String> snbDealStatParams() {
        Map<String, String> statMap = buildBaseStatParams();
        statMap.put("modid", "div20200810113115065");
        statMap.put("eleid", "pit20200810113344517");
        return statMap;
    }

    private Map<String, String> idNumberStatParams() {
        Map<String, String> statMap = buildBaseStatParams();
        statMap.put("modid", "div20200810113115065");
        statMap.put("eleid", "pit20200810113359884");
        return statMap;
    }

    private Map<String, String> phoneStatParams() {
        Map<String, String> statMap = buildBaseStatParams();
        statMap.put("modid", "div20200810113115065");
        statMap.put("eleid", "pit20200810113423852");
        return statMap;
    }

    private Map<String, String> expiryExplainStatParams() {
        Map<String, String> statMap = buildBaseStatParams();
        statMap.put("modid", "div20200810113115065");
        statMap.put("eleid", "pit20200810113441294");
        return statMap;
    }

    private Map<String, String> cvvExplainStatParams() {
        Map<String, String> statMap = buildBaseStatParams();
        statMap.put("modid", "div20200810113115065");
        statMap.put("eleid", "pit20200810113459332");
        return statMap;
    }

    private Map<String, String> phoneExplainStatParams() {
        Map<String, String> statMap = buildBaseStatParams();
        statMap.put("modid", "div20200810113115065");
        statMap.put("eleid", "pit20200810113522164");
        return statMap;
    }

    private Map<String, String> protocolStatParams() {
        Map<String, String> statMap = buildBaseStatParams();
        statMap.put("modid", "div20200810113725519");
        statMap.put("eleid", "pit20200810113847677");
        return statMap;
    }

    private Map<String, String> submitStatParams() {
        Map<String, String> statMap = buildBaseStatParams();
        statMap.put("modid", "div20200810113936321");
        statMap.put("eleid", "pit20200810114029698");
        return statMap;
    }

    /**
     * Must run after onCreate has filled cardBinCheck, installments and args, because most steps
     * read them. The order matters: applyInstallment fills nameInfo, idCardInfo and phoneInfo
     * before the prefill steps further down read them.
     */
    private void initViews(View rootView) {
        setTitle();
        complianceLabel = (TextView) rootView.findViewById(R.id.compilanceLab);
        // The compliance label shows the SDK session key text when one is configured and is hidden
        // otherwise.
        if (!TextUtils.isEmpty(PaySdkConfig.getSessionKey())) {
            complianceLabel.setVisibility(View.VISIBLE);
            complianceLabel.setText(PaySdkConfig.getSessionKey());
        } else {
            complianceLabel.setVisibility(View.GONE);
        }
        context = (BaseActivity) getActivity();
        bankAbbrInfo = (TextView) rootView.findViewById(R.id.bank_abbr_info);
        nameEditText = (EditText) rootView.findViewById(R.id.bankcard_hold_name_value);
        nameDeleteIcon = (ImageView) rootView.findViewById(R.id.bankcard_holdname_delete);

        idNumberEditText = (EditText) rootView.findViewById(R.id.id_people_value);
        idDeleteIcon = (ImageView) rootView.findViewById(R.id.id_peoplevalue_delete);

        installmentLayout = (LinearLayout) rootView.findViewById(R.id.ll_installment);
        installmentInfo = (TextView) rootView.findViewById(R.id.tv_installment_info);
        installmentLayout.setOnClickListener(this);

        expiryLayout = (LinearLayout) rootView.findViewById(R.id.lv_expiration_date);
        expiryDateButton = (Button) rootView.findViewById(R.id.credit_vaild_value);
        cvv2Layout = (LinearLayout) rootView.findViewById(R.id.lv_credit_cvv2);
        cvv2Value = (EditText) rootView.findViewById(R.id.credit_cvv2_value);
        cvv2DeleteIcon = (ImageView) rootView.findViewById(R.id.credit_cvv2_delete);
        phoneLayout = (LinearLayout) rootView.findViewById(R.id.lv_cellphone);
        phoneEditText = (EditText) rootView.findViewById(R.id.bank_reservedphone_value);
        phoneDeleteIcon = (ImageView) rootView.findViewById(R.id.bank_reservedphone_delete);
        idSecurityTip = (TextView) rootView.findViewById(R.id.id_security_tip);
        submitButton = (Button) rootView.findViewById(R.id.qpay_payment);
        nameLayout = (LinearLayout) rootView.findViewById(R.id.paysdk_first_name_layout);
        idLayout = (LinearLayout) rootView.findViewById(R.id.paysdk_first_name_num);

        protocolLayout = (LinearLayout) rootView.findViewById(R.id.qpay_protocol_lay);
        snbLayout = (LinearLayout) rootView.findViewById(R.id.paysdk_snbank_protal_layout);
        snbProtocolText = (TextView) rootView.findViewById(R.id.paysdk_snbank_protal);
        snbCheckBox = (CheckBox) rootView.findViewById(R.id.paysdk_snbank_check);

        dateExplainIcon = (ImageView) rootView.findViewById(R.id.date_explain);
        safeCodeExplainIcon = (ImageView) rootView.findViewById(R.id.safecode_explain);
        phoneExplainIcon = (ImageView) rootView.findViewById(R.id.bankcard_phone_explain);
        promotionLine = rootView.findViewById(R.id.v_bank_abbr_promotion_line);
        promotionLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bank_abbr_promotion);
        promotionAmount = (TextView) rootView.findViewById(R.id.tv_bank_abbr_promotion_amount);
        promotionTipsView = (TextView) rootView.findViewById(R.id.tv_bank_abbr_promotion_tips);
        promotionYuan = (TextView) rootView.findViewById(R.id.tv_bank_abbr_promotion_yuan);
        promotionComma = (TextView) rootView.findViewById(R.id.tv_bank_abbr_promotion_comma);
        promotionPreDiscount = (TextView) rootView.findViewById(R.id.tv_bank_abbr_promotion_pre_discount);
        promotionDiscount = (TextView) rootView.findViewById(R.id.tv_bank_abbr_promotion_discount);
        promotionAllView = (TextView) rootView.findViewById(R.id.tv_bank_abbr_promotion_all);
        promotionAllView.setOnClickListener(this);

        dateExplainIcon.setOnClickListener(this);
        safeCodeExplainIcon.setOnClickListener(this);
        phoneExplainIcon.setOnClickListener(this);

        // Watchers are attached before any default text is written, so each prefill below
        // re-checks the submit button.
        nameEditText.addTextChangedListener(textWatcher);
        idNumberEditText.addTextChangedListener(textWatcher);
        expiryDateButton.addTextChangedListener(textWatcher);
        cvv2Value.addTextChangedListener(textWatcher);
        phoneEditText.addTextChangedListener(textWatcher);

        // The agreement list is built in a fixed order: card agreement, then the entrust or
        // generic quick-pay agreement, then the single-pay agreement.
        if (null != cardBinCheck) {// 页面显示
            addCardDeal();
            addProtocolDeal();
            addSinglePayDeal();
            updateSnbDeal();
            // Installment plans apply only when the card supports quick-pay installments and its
            // card type is "2". Otherwise the card's own element list decides which fields are
            // visible.
            if (cardBinCheck.isSupportQuickPayInstallment() && "2".equals(cardBinCheck.getCardType())) {
                if (null != installments && !installments.isEmpty()) {
                    // Chooses the plan flagged as default, or index 0. That plan sets the field
                    // rows, the amount and, when present, its promotion.
                    int idx = findDefaultInstallment();
                    InstallmentItem item = installments.get(idx);
                    selectInstallment(idx);
                    applyInstallment(true, item);
                    if (item.getPromotion() != null) {
                        showPromotion(item.getPromotion().getPromotionTips());
                    }
                    installmentLayout.setVisibility(View.VISIBLE);
                } else {
                    installmentLayout.setVisibility(View.GONE);
                    applyInstallment(false, null);
                }
            } else {
                installmentLayout.setVisibility(View.GONE);
                applyInstallment(false, null);
            }
        }
        if (!TextUtils.isEmpty(bankCardTips)) {
            idSecurityTip.setVisibility(View.VISIBLE);
            idSecurityTip.setText(bankCardTips);
        } else {
            idSecurityTip.setVisibility(View.GONE);
        }
        // 银行名称
        String cardNo = StringUtil2.getBundleString(args, "cardNum", "");
        // Only the last four digits of the card number go into the "card tail" text.
        String momInfo = StringUtil2.lastFourDigits(cardNo);
        bankAbbrInfo.setText(cardBinCheck.getBankName() + cardBinCheck.getCardTypeCn());
        bankEndInfo = (TextView) rootView.findViewById(R.id.bank_end_info);
        bankEndInfo.setText(cardBinCheck.getCardTypeCn() + " " + PayResourceUtils.getFormattedString(R.string.paysdk_card_tail_num_new, momInfo));
        nameEditText.setFocusable(!isReadOnly);
        idNumberEditText.setFocusable(!isReadOnly);
        // A non-empty server default for the holder name is written into the field; submitCard
        // later sends an unchanged default as an empty string.
        if (nameInfo != null && (!TextUtils.isEmpty(nameInfo.getDefultVale()))) {
            nameEditText.setText(nameInfo.getDefultVale());
        }
        EditTextHelper.bindClearVisibility(nameEditText, nameDeleteIcon);

        expiryDateButton.setOnClickListener(this);
        EditTextHelper.bindClearVisibility(cvv2Value, cvv2DeleteIcon);
        // Each of the ID, phone and security-code fields gets its own secure keyboard popup.
        // bindFocusListener dismisses it when its field loses focus.
        idKeyboardWindow = new NewPaySafeKeyboardPopWindow(getActivity(), idNumberEditText, 1);
        idKeyboardWindow.setLongPress(true);
        // With a prefilled ID, bindKeyboard makes a delete press wipe the whole default value;
        // without one, only the clear icon is bound.
        if (idCardInfo != null && (!TextUtils.isEmpty(idCardInfo.getDefultVale()))) {
            bindKeyboard(idKeyboardWindow, idNumberEditText, idCardInfo.getDefultVale(), true);
        } else {
            EditTextHelper.bindClearVisibility(idNumberEditText, idDeleteIcon);
        }
        // getIdNumber strips spaces before use, so spacing in the field does not count toward the
        // 18-character check.
        EditTextHelper.addFormatWatcher(idNumberEditText, 20);

        phoneKeyboardWindow = new NewPaySafeKeyboardPopWindow(getActivity(), phoneEditText, 4);
        phoneKeyboardWindow.setLongPress(true);
        if (phoneInfo != null && (!TextUtils.isEmpty(phoneInfo.getDefultVale()))) {
            bindKeyboard(phoneKeyboardWindow, phoneEditText, phoneInfo.getDefultVale(), false);
        } else {
            EditTextHelper.bindClearButton(phoneEditText, phoneDeleteIcon, 13);
        }
        cvv2KeyboardWindow = new NewPaySafeKeyboardPopWindow(getActivity(), cvv2Value, 3);

        bindFocusListener(idNumberEditText, idDeleteIcon, idKeyboardWindow);
        bindFocusListener(cvv2Value, cvv2DeleteIcon, cvv2KeyboardWindow);
        bindFocusListener(phoneEditText, phoneDeleteIcon, phoneKeyboardWindow);
        bankIconView = (ImageView) rootView.findViewById(R.id.bankcard_cedidt_icon);

        ImageLoader.ImageListener imageListener = ImageListeners.createImageListener(bankIconView, R.drawable.paysdk_bank_round_default);
        String url = cardBinCheck.getBankIconUrl();
        try {
            // A malformed icon URL throws from the loader; the exception is logged, and the
            // listener keeps the default round bank drawable.
            imageLoader.get(url, imageListener);
        } catch (Exception e) {
            EpaLog.error("bankIconUrl is illegal " + e.getMessage());
        }
        submitButton = (Button) rootView.findViewById(R.id.qpay_payment);
        submitButton.setOnClickListener(this);
        protocolLayout.setOnClickListener(this);
        snbProtocolText.setOnClickListener(this);

        // The first evaluation runs here because row visibility has only just been set.
        updateSubmitState();
        clearPendingState();

        // Installment-capable cards show promotions per plan (above and on plan change), so the
        // card-level promotion is shown only when installments are not supported.
        if (!cardBinCheck.isSupportQuickPayInstallment()) {
            if (cardBinCheck.getPromotion() != null) {
                showPromotion(cardBinCheck.getPromotion().getPromotionTips());
            }
        }
        if (dealInfos.size() > 0) {
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shared focus handling for the keyboard-backed fields. Gaining focus records a per-field
     * statistic, and losing focus dismisses that field's secure keyboard. The clear icon is
     * visible only while the field is focused and has text.
     */
    private void bindFocusListener(final EditText editText, final View clearIcon, final NewPaySafeKeyboardPopWindow keyboardWindow) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    int id = v.getId();
                    if (id == R.id.id_people_value) {
                        AnalyticsHelper.initStatistics(idNumberStatParams());
                    } else if (id == R.id.credit_cvv2_value) {
                        AnalyticsHelper.initStatistics(cvv2StatParams());
                    } else if (id == R.id.bankcard_hold_name_value) {
                        AnalyticsHelper.initStatistics(snbDealStatParams());
                    } else if (id == R.id.bank_reservedphone_value) {
                        AnalyticsHelper.initStatistics(phoneStatParams());
                    }
                }
                if (!v.hasFocus()) {
                    keyboardWindow.dismiss();
                }
                if (hasFocus && !TextUtils.isEmpty(editText.getText().toString())) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    // 清空当前的输入
    private void clearInput(NewPaySafeKeyboardPopWindow keyboardWindow, EditText editText) {
        // After this first wipe the listener is detached, so later delete presses no longer clear
        // the whole field.
        editText.setText("");
        keyboardWindow.setOnDeleteClickedListener(null);
    }

    /**
     * Writes the server default into the field and makes the first delete press clear it
     * completely. isIdNumbwe picks the ID clear icon; otherwise the phone clear icon and its
     * phone-specific binding are used.
     */
    private void bindKeyboard(final NewPaySafeKeyboardPopWindow keyboardWindow, final EditText editText, String content, boolean isIdNumbwe) {
        editText.setText(content);
        keyboardWindow.setOnDeleteClickedListener(new PayNewSafeKeyboard.OnDeleteClickedListener() {
            @Override
            public void onDelete() {
                clearInput(keyboardWindow, editText);
            }
        });
        if (isIdNumbwe) {
            EditTextHelper.bindClearVisibilityWithKeyboard(editText, idDeleteIcon, keyboardWindow);
        } else {
            EditTextHelper.bindClearButtonWithKeyboard(editText, phoneDeleteIcon, keyboardWindow, 13);
        }

    }

    /**
     * Hides the promotion row when tips are null or carry neither a promotion name nor discount
     * tips. Otherwise it shows the name part, the discount part, or both, and refreshes
     * promotionDetails for the "view all" page.
     */
    private void showPromotion(PromotionTips promotionTips) {
        AnalyticsHelper.updateStatistics(headerStatParams());
        if (promotionTips == null || (promotionTips.getPromotionName() == null && promotionTips.getDiscountTips() == null)) {
            promotionLine.setVisibility(View.GONE);
            promotionLayout.setVisibility(View.GONE);
            return;
        }
        promotionLine.setVisibility(View.VISIBLE);
        promotionLayout.setVisibility(View.VISIBLE);
        promotionDetails.clear();
        if (promotionTips.getPromotionDetails() != null && !promotionTips.getPromotionDetails().isEmpty()) {
            promotionDetails.addAll(promotionTips.getPromotionDetails());
        }
        boolean hasPromotionName = false;
        if (promotionTips.getPromotionName() != null) {
            hasPromotionName = true;
            // Only an onlyRandom value of exactly "F" shows the tips and yuan labels; any other
            // value, including null, hides them while still showing the amount text.
            if (!"F".equals(promotionTips.getPromotionName().getOnlyRandom())) {
                promotionTipsView.setVisibility(View.GONE);
                promotionYuan.setVisibility(View.GONE);
            } else {
                promotionTipsView.setVisibility(View.VISIBLE);
                promotionYuan.setVisibility(View.VISIBLE);
            }
            promotionAmount.setVisibility(View.VISIBLE);
            TextViewUtil.setTextOrEmpty(promotionAmount, promotionTips.getPromotionName().getShowTips());
        } else {
            promotionTipsView.setVisibility(View.GONE);
            promotionYuan.setVisibility(View.GONE);
            promotionAmount.setVisibility(View.GONE);
        }
        if (promotionTips.getDiscountTips() != null) {
            // The comma separator appears only when both parts are present, for example name text,
            // then ",", then fee label and discount.
            if (hasPromotionName) {
                promotionComma.setVisibility(View.VISIBLE);
            } else {
                promotionComma.setVisibility(View.GONE);
            }
            promotionPreDiscount.setVisibility(View.VISIBLE);
            promotionPreDiscount.setText(promotionTips.getDiscountTips().getFeeLable());
            promotionDiscount.setVisibility(View.VISIBLE);
            promotionDiscount.setText(promotionTips.getDiscountTips().getActivityDiscount());
        } else {
            promotionComma.setVisibility(View.GONE);
            promotionPreDiscount.setVisibility(View.GONE);
            promotionDiscount.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a non-cancelable dialog with a title, an explanatory image and one button that
     * dismisses it.
     */
    private void showTipDialog(String title, int imgId) {
        Bundle tipArg = new Bundle();
        CustomDialog2.setTitle(tipArg, title);
        CustomDialog2.setLeftBtnText(tipArg, R.string.paysdk_dialog_tip_text);
        CustomDialog2.setImgContent(tipArg, imgId);
        CustomDialog2.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
            }
        });
        tipArg.putBoolean("isCancelable", false);
        CustomDialog2.showDialog(getFragmentManager(), tipArg);
    }

    /**
     * Called through the picker's select listener. Calendar months are zero-based, so month index
     * 2 becomes 3 and is stored as "03". The year string's last two characters become expYear, and
     * the button then shows month "/" two-digit year.
     */
    private void onDateSelected(Date date) {
        if (calendar == null) {
            return;
        }
        calendar.setTime(date);
        String expYearStr = calendar.get(Calendar.YEAR) + "";
        expMonth = StringUtil2.padTwoDigits(calendar.get(Calendar.MONTH) + 1);// 获取月份
        int len = expYearStr.length();
        expYear = expYearStr.substring(len - 2, len);
        expiryDateButton.setText(expMonth + "/" + expYearStr.substring(len - 2, len));
    }

    /**
     * Sets which form rows are visible from the bank's element keys. It uses the installment
     * item's list when hasInstallment is true and that list exists, and the card's list otherwise.
     * item must be non-null when hasInstallment is true.
     */
    private void applyInstallment(boolean hasInstallment, InstallmentItem item) {
        List<BankSignInfo> bankSignInfoMap = new ArrayList<BankSignInfo>();
        if (hasInstallment) {
            if (item.getBankPropertyInfoList() != null) {
                bankSignInfoMap = item.getBankPropertyInfoList();
            } else {
                bankSignInfoMap.addAll(cardBinCheck.getBankPropertyInfoList());
            }
        } else {
            bankSignInfoMap.addAll(cardBinCheck.getBankPropertyInfoList());
        }
        // Expiry and security-code rows are reset to hidden before each pass and reappear only if
        // their key is present. The name, ID and phone rows are only ever made visible here.
        expiryLayout.setVisibility(View.GONE);
        cvv2Layout.setVisibility(View.GONE);
        for (BankSignInfo bankSignInfo : bankSignInfoMap) {
            String key = bankSignInfo.getElementKey();
            // The "cardNo" and "credentials" keys are matched but take no action on this page.
            if ("cardNo".equals(key)) {

            } else if ("expirationYear".equals(key)) {
                expiryLayout.setVisibility(View.VISIBLE);
            } else if ("expirationMonth".equals(key)) {
                expiryLayout.setVisibility(View.VISIBLE);
            } else if ("cellPhone".equals(key)) {
                phoneInfo = bankSignInfo;
                phoneLayout.setVisibility(View.VISIBLE);
            } else if ("credentialsNo".equals(key)) {
                idCardInfo = bankSignInfo;
                idLayout.setVisibility(View.VISIBLE);
            } else if ("credentials".equals(key)) {

            } else if ("fullName".equals(key)) {
                nameInfo = bankSignInfo;
                nameLayout.setVisibility(View.VISIBLE);
            } else if ("phoneValidateCode".equals(key)) {
                smsCodeInfo = bankSignInfo;
                // The SMS validation rule is stored in args so it reaches the SMS page with the
                // rest of the Bundle.
                args.putString("phoneValidateCodeRule", bankSignInfo.getValidateRule());
            } else if ("CVV2".equals(key)) {
                cvv2Layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shared by all five inputs, including the expiry button, so any text change re-evaluates the
     * submit button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            // 检验表单输入情况
            updateSubmitState();
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * The button is disabled by the first visible required row that is incomplete, and hidden rows
     * are ignored. The security code needs at least 3 characters, so "12" disables the button
     * while "123" passes. ID and phone are compared after spaces are removed.
     */
    private void updateSubmitState() {
        String name = nameEditText.getText().toString().trim();
        String id = getIdNumber();
        String expiry = expiryDateButton.getText().toString().trim();
        String cvv2 = cvv2Value.getText().toString().trim();
        String phone = getPhoneNumber();
        if (nameLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(name)) {
            submitButton.setEnabled(false);
        } else if (idLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(id)) {// 身份证
            submitButton.setEnabled(false);
        } else if (expiryLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(expiry)) { // 日期
            submitButton.setEnabled(false);
        } else if (cvv2Layout.getVisibility() == View.VISIBLE && (cvv2.length() < 3)) { // cvv2
            submitButton.setEnabled(false);
        } else if (phoneLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(phone)) { // 手机号
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * Adjusts dealInfos after an installment change. The installment's named agreement is added,
     * or the card agreement if it has none. An installment entrust agreement replaces the generic
     * protocolDealInfo; otherwise the generic one is made present. Lookups use List.indexOf, so
     * matching follows DealInfo.equals.
     */
    private void updateDealInfo(int position) {
        if (installments == null || installments.isEmpty()) {
            return;
        }
        InstallmentItem item = installments.get(position);
        if (item.getDealInfo() != null) {
            if (!TextUtils.isEmpty(item.getDealInfo().getDealName())) {
                dealInfos.add(item.getDealInfo());
            }
        } else {
            addCardDeal();
        }
        if (item.getEntrustProtocolInfo() != null) {
            protocolLayout.setVisibility(View.GONE);
            if (dealInfos.indexOf(item.getEntrustProtocolInfo()) == -1) {
                dealInfos.add(item.getEntrustProtocolInfo());
            }
            if (dealInfos.indexOf(protocolDealInfo) != -1) {
                dealInfos.remove(protocolDealInfo);
            }
        } else {
            protocolLayout.setVisibility(View.VISIBLE);
            if (dealInfos.indexOf(protocolDealInfo) == -1) {
                dealInfos.add(protocolDealInfo);
            }
        }
    }

    /**
     * Returns the first plan flagged as default, or 0 when none is; callers ensure the list is
     * non-empty.
     */
    private int findDefaultInstallment() {
        for (int i = 0; i < installments.size(); i++) {
            if (installments.get(i).isDefaultSelect()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The footer statistic is recorded before the range guard, so an out-of-range position still
     * records it but changes nothing else.
     */
    private void selectInstallment(int position) {
        AnalyticsHelper.updateStatistics(footerStatParams());
        if (installments == null || installments.isEmpty() || position < 0 || position >= installments.size()) {
            return;
        }
        selectedIndex = position;
        InstallmentItem item = installments.get(position);
        selectedInstallment = item;
        hasPromotion = selectedInstallment.isHasPromotion();
        String installmentName = item.getInstallmentName();
        String installmentNum = item.getInstalments();
        // The plan's own name is shown when set; otherwise the resource format is filled with the
        // installment count.
        if (!TextUtils.isEmpty(installmentName)) {
            installmentInfo.setText(installmentName);
        } else {
            installmentInfo.setText(String.format(getResources().getString(R.string.paysdk2_credit_card_installment), installmentNum));
        }
        // An empty amount keeps the previous payMoney; a non-numeric one sets it to 0. For example
        // "12000" becomes 12000.
        if (!TextUtils.isEmpty(item.getFinalPayAmount())) {
            try {
                payMoney = Long.parseLong(item.getFinalPayAmount());
            } catch (Exception e) {
                payMoney = 0;
            }
        }
    }

    /**
     * Wires the custom picker layout's buttons. Confirm calls returnData, which passes the picked
     * value to the OnTimeSelectListener set in showDatePicker, before dismissing.
     */
    private void setupDatePickerButtons(View v) {
        TextView title = (TextView) v.findViewById(R.id.tvTitle);
        title.setText(PayResourceUtils.getString3(R.string.paysdk_credit_valid));
        Button tvSubmit = (Button) v.findViewById(R.id.btnSubmit);
        Button tvCancel = (Button) v.findViewById(R.id.btnCancel);
        tvSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pvCustomTime.returnData();
                pvCustomTime.dismiss();
            }
        });
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pvCustomTime.dismiss();
            }
        });
    }

    /**
     * Must run before any submit, because submitCard calls sendSms on quickPayRequest and results
     * are delivered to sendSmsListener.
     */
    private void initPayTask() {
        quickPayRequest = new QuickPayRequest();
        sendSmsListener = new SmsSendListener();
        quickPayRequest.setSendSmsCallback(sendSmsListener);
    }

    /**
     * A new picker is built on every click. setType enables only the first two columns (year and
     * month), which is all onDateSelected reads.
     */
    private void showDatePicker() {
        pvCustomTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                onDateSelected(date);
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .isCenterLabel(false).setLayoutRes(R.layout.paysdk_pickerview_new_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        setupDatePickerButtons(v);
                    }
                }).build();
        pvCustomTime.show(true);

    }

    /**
     * Adds the card's agreement at most once, using List.indexOf to check for duplicates.
     */
    private void addCardDeal() {
        if (null != cardBinCheck.getDealInfo()) {
            if (dealInfos.indexOf(cardBinCheck.getDealInfo()) == -1) {
                dealInfos.add(cardBinCheck.getDealInfo());
            }
        }
    }

    private void addSinglePayDeal() {
        if (null != cardBinCheck.getSinglePayDealInfo()) {
            dealInfos.add(cardBinCheck.getSinglePayDealInfo());
        }
    }

    /**
     * Uses the bank's entrust agreement when provided. Otherwise it fills protocolDealInfo with
     * the generic agreement title and a page URL, built from the environment base URL plus the
     * bank abbreviation page when args has one, or the default page otherwise.
     */
    private void addProtocolDeal() {
        if (cardBinCheck.getEntrustProtocolInfo() != null) {
            dealInfos.add(cardBinCheck.getEntrustProtocolInfo());
        } else {
            String url = "";
            if (!TextUtils.isEmpty(args.getString("bankNameAbbr"))) {
                url = EnvironmentConfig.getInstance2().baseUrl + "eppClientApp/bank/QuickPayment/SigningDoc/" + getArguments().getString("bankNameAbbr") + ".htm";
            } else {
                url = EnvironmentConfig.getInstance2().baseUrl + "eppClientApp/bank/QuickPayment/SigningDoc/EPPQuickPayment.htm";
            }
            protocolDealInfo.setDealName(PayResourceUtils.getString3(R.string.paysdk_qpay_protocol));
            protocolDealInfo.setDealURL(url);
            dealInfos.add(protocolDealInfo);
        }
    }

    /**
     * The optional agreement row is shown only when the need flag is exactly "1", and its checkbox
     * starts checked only when the default flag is exactly "1". The text is the formatted
     * agreement name plus a fixed suffix.
     */
    private void updateSnbDeal() {
        String needSnc = cardBinCheck.getNeedSnbDeal();
        String defaultSnc = cardBinCheck.getSnbDealDefault();
        DealInfo snbDealInfo = cardBinCheck.getSnbDealInfo();
        if (TextUtils.isEmpty(needSnc) || !"1".equals(needSnc)) {
            snbLayout.setVisibility(View.GONE);
        } else {
            snbLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(defaultSnc) || !"1".equals(defaultSnc)) {
                snbCheckBox.setChecked(false);
            } else {
                snbCheckBox.setChecked(true);
            }
            if (snbDealInfo != null && (!TextUtils.isEmpty(snbDealInfo.getDealName()))) {
                String name = String.format(protocolFormat, snbDealInfo.getDealName());
                name += ",并开通示例银行电子账户(可选)";
                snbProtocolText.setText(name);
            }
        }
    }

    /**
     * A hidden phone row always passes. A visible one needs exactly 11 characters after spaces are
     * removed, so "138 0000 0000" passes and a 10-digit number fails.
     */
    private boolean isPhoneValid() {
        boolean flag = true;
        if (phoneLayout.getVisibility() == View.VISIBLE) {
            String phone = getPhoneNumber();
            if (phone.equals("") || phone.length() != 11) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Validates the phone and ID before showing the loading dialog, so a rejected form never
     * leaves the dialog open. It then writes every value the SMS and pay steps need into args and
     * sends the SMS request; the result arrives in SmsSendListener.
     */
    private void submitCard() {
        if (!isPhoneValid()) {
            ToastUtil.showMessage(R.string.paysdk_phone_wrong_tip);
            return;
        }
        String id = getIdNumber();
        // An ID left unchanged from the server default is sent as empty. Only a non-empty ID
        // shorter than 18 characters is rejected, so a 17-character entry shows the error toast.
        if (idCardInfo != null && id.equals(idCardInfo.getDefultVale())) {
            id = ""; // 手动清空身份证号码
        }
        if (!TextUtils.isEmpty(id) && id.length() < 18) {
            ToastUtil.showMessage(R.string.paysdk_add_card_error_id);
            return;
        }
        LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
        String name =nameEditText.getText().toString().trim();
        if (nameInfo != null && name.equals(nameInfo.getDefultVale())) {
            name = ""; // 手动清空持卡人姓名
        }
        String cvv = cvv2Value.getText().toString().trim();
        String phone = getPhoneNumber();
        if (phoneInfo != null && phone.equals(phoneInfo.getDefultVale())) {
            phone = ""; // 手动清空银行预留手机号
        }
        // The optional agreement choice is sent as "1" or "0" from the checkbox.
        if (snbCheckBox.isChecked()) {
            args.putString("snbSignDeal", "1");
        } else {
            args.putString("snbSignDeal", "0");
        }
        args.putString("smsType", "SVS");
        args.putString("payOrderId", orderInfo.getPayOrderId());
        args.putString("orderType", orderInfo.getOrderType());
        // Promotion keys left from earlier screens are removed first, so only the selected
        // installment's promotion, or the card's promotion when no installment is selected, is
        // carried forward.
        args.remove("channelSalesModeBean");
        args.remove("mSalesModeBean");
        args.remove("selectedCoupons");
        args.remove("otherCombPayInfo");
        if (selectedInstallment != null) {
            if (selectedInstallment.getPromotion() != null) {
                if (selectedInstallment.getPromotion().getEppSalesInfoV2() != null) {
                    args.putParcelableArrayList("salesModeStamp", selectedInstallment.getPromotion().getEppSalesInfoV2().getSalesInfo());
                }
                if (selectedInstallment.getPromotion().getEppCouponsInfo() != null && selectedInstallment.getPromotion().getEppCouponsInfo().getCouponsInfo() != null) {
                    args.putParcelableArrayList("selectedCoupons", selectedInstallment.getPromotion().getEppCouponsInfo().getCouponsInfo());
                }
                if (selectedInstallment.getPromotion().getEppCombPayInfo() != null && selectedInstallment.getPromotion().getEppCombPayInfo().size() > 0) {
                    args.putParcelableArrayList("otherCombPayInfo", selectedInstallment.getPromotion().getEppCombPayInfo());
                }
            }
        } else {
            if (cardBinCheck.getPromotion() != null) {
                if (cardBinCheck.getPromotion().getEppSalesInfoV2() != null) {
                    args.putParcelableArrayList("salesModeStamp", cardBinCheck.getPromotion().getEppSalesInfoV2().getSalesInfo());
                }
                if (cardBinCheck.getPromotion().getEppCouponsInfo() != null && cardBinCheck.getPromotion().getEppCouponsInfo().getCouponsInfo() != null) {
                    args.putParcelableArrayList("selectedCoupons", cardBinCheck.getPromotion().getEppCouponsInfo().getCouponsInfo());
                }
                if (cardBinCheck.getPromotion().getEppCombPayInfo() != null && cardBinCheck.getPromotion().getEppCombPayInfo().size() > 0) {
                    args.putParcelableArrayList("otherCombPayInfo", cardBinCheck.getPromotion().getEppCombPayInfo());
                }
            }
        }
        // The selected installment overrides the pay type, risk and provider codes on cardBinCheck
        // itself, and the PayModeBean below is built from those updated values.
        if (selectedInstallment != null) {
            cardBinCheck.setPayTypeCode(selectedInstallment.getPayTypeCode());
            cardBinCheck.setRcsCode(selectedInstallment.getRcsCode());
            cardBinCheck.setProviderCode(selectedInstallment.getProviderCode());
            args.putString("installmentNum", selectedInstallment.getInstalments());
        }

        PayModeBean payModeBean = new PayModeBean();
        payModeBean.setPayTypeCode(cardBinCheck.getPayTypeCode());
        payModeBean.setRcsCode(cardBinCheck.getRcsCode());
        payModeBean.setPayChannelCode(cardBinCheck.getPayChannelCode());
        payModeBean.setProviderCode(cardBinCheck.getProviderCode());
        // Without a quickAuthId the bean gets an empty id and no auth type; otherwise both are
        // copied from args.
        if (TextUtils.isEmpty(args.getString("quickAuthId"))) {
            payModeBean.setQuickAuthId("");
        } else {
            payModeBean.setQuickAuthId(args.getString("quickAuthId"));
            payModeBean.setQuickAuthType(args.getString("quickAuthType"));
        }
        payModeBean.setQuickPayScene("QuickSignPay");
        payModeBean.setPayMoney(payMoney + "");
        args.putParcelable("payModeBean", payModeBean);
        // The amount reflects the chosen installment, since selectInstallment replaces payMoney
        // per plan.
        args.putString("totalFee", payMoney + "");// 免息需要根据不同期数传递不同的的金额
        args.putString("bankName", cardBinCheck.getBankName());
        args.putString("certNo", id);
        args.putString("cardType", cardBinCheck.getCardType());
        args.putString("cvv", cvv);
        args.putString("expYear", expYear);
        args.putString("expMonth", expMonth);
        args.putString("mobileNo", phone);
        args.putString("cardHolderName", name);
        String card = StringUtil2.getBundleString(args, "cardNum", "");
        // A card number containing "*" is masked and is not sent as cardNo.
        if (card.indexOf("*") == -1) { // 卡号未打码时才传明文卡号
            args.putString("cardNo", card);
        }
        quickPayRequest.sendSms(args);
    }

    /**
     * Spaces are removed after trimming, so formatted input such as "1101 0119" is compared and
     * sent as "11010119".
     */
    private String getIdNumber() {
        return idNumberEditText.getText().toString().trim().replace(" ", "");
    }

    private String getPhoneNumber() {
        return phoneEditText.getText().toString().trim().replace(" ", "");
    }

    /**
     * Handles the sendSms result. The loading dialog is dismissed first in every case, then the
     * handler stops if the fragment or activity is no longer valid or the response is null. A
     * "0000" code moves to the SMS page; any other code shows the error.
     */
    private class SmsSendListener implements NetDataListener<SignedResponse> {
        @Override
        public void onResponse2(final SignedResponse response) {
            LoadingDialog2.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), QPayAddCreditCardFragment.this)) {
                return;
            }
            if (response == null) {
                return;
            }
            // On success the SMS payload, masked phone, amount and installment count are added to
            // args, and the same Bundle becomes the SMS fragment's arguments.
            if ("0000".equals(response.getResponseCode())) {
                CashierSendSms cashierSendSmsBean = (CashierSendSms) response.getPayload();
                String hidePhone = cashierSendSmsBean.getSmsInfo().getHidePhone();
                if (TextUtils.isEmpty(hidePhone)) {
                    ToastUtil.showMessage(getString(R.string.paysdk_sms_send_success));
                } else {
                    ToastUtil.showMessage(getString(R.string.paysdk_phone_send_success, hidePhone));
                }
                // A returned order id replaces the original one only when it is non-empty and not
                // the literal text "null".
                if (!TextUtils.isEmpty(cashierSendSmsBean.getPayOrderId()) && !"null".equals(cashierSendSmsBean.getPayOrderId())) {
                    args.putString("payOrderId", cashierSendSmsBean.getPayOrderId());
                }
                if (!TextUtils.isEmpty(hidePhone)) {
                    args.putString("maskPhone", hidePhone);
                }
                args.putParcelable("cashierSms", cashierSendSmsBean);
                args.putLong("payMoney", payMoney);
                // Tells the SMS page whether the bank asked for a reserved phone, based on whether
                // a "cellPhone" element was present.
                if (phoneInfo != null) {
                    args.putBoolean("isNeedBankPhone", true);
                } else {
                    args.putBoolean("isNeedBankPhone", false);
                }
                if (selectedInstallment != null) {
                    args.putString("installment", selectedInstallment.getInstalments());
                }
                Fragment smsFragment = new AddCardSmsFragment();
                smsFragment.setArguments(args);
                context.addFragment(smsFragment, "QPayBankSMSFragment", true);
            } else {
                // A response with a help link opens the help dialog; without one, a toast appears
                // only if there is a message.
                if (TextUtils.isEmpty(response.getHelpLink())) {
                    if (!TextUtils.isEmpty(response.getResponseMsg())) {
                        ToastUtil.showMessage(response.getResponseMsg());
                    }
                } else {
                    com.mivaro.mobile.paysdk.kernel.utils.FunctionUtils2.showHelpDialog(getActivity(), response.getResponseMsg(), response.getHelpLink());
                }

            }
        }
    }

    /**
     * Common statistics fields for every event on this page; orderType is added only when the
     * cashier response carries order info.
     */
    private Map<String, String> buildBaseStatParams() {
        Map<String, String> statMap = new HashMap<>();
        statMap.put("pageid", "JR010101003100050004");
        statMap.put("pageName", PayResourceUtils.getString3(R.string.paysdk_static_addcard_sign));
        statMap.put("cashier", isFrontCashier ? "01" : "02");
        if (cashierResponse != null && cashierResponse.getOrderInfo() != null) {
            statMap.put("orderType", cashierResponse.getOrderInfo().getOrderType());
        }
        return statMap;
    }

    private Map<String, String> headerStatParams() {
        Map<String, String> statMap = buildBaseStatParams();
        statMap.put("modid", "div20200810112623713");
        statMap.put("eleid", "");
        return statMap;
    }

    private Map<String, String> footerStatParams() {
        Map<String, String> statMap = buildBaseStatParams();
        statMap.put("modid", "div20200810112844810");
        statMap.put("eleid", "");
        return statMap;
    }

    private Map<String, String> promotionStatParams() {
        Map<String, String> statMap = buildBaseStatParams();
        statMap.put("modid", "div20200810112623713");
        statMap.put("eleid", "pit20200810112728859");
        return statMap;
    }

    private Map<String, String> installmentStatParams() {
        Map<String, String> statMap = buildBaseStatParams();
        statMap.put("modid", "div20200810112844810");
        statMap.put("eleid", "pit20200810112914293");
        return statMap;
    }

    private Map<String, String> expiryStatParams() {
        Map<String, String> statMap = buildBaseStatParams();
        statMap.put("modid", "div20200810113115065");
        statMap.put("eleid", "pit20200810113238342");
        return statMap;
    }

    private Map<String, String> cvv2StatParams() {
        Map<String, String> statMap = buildBaseStatParams();
        statMap.put("modid", "div20200810113115065");
        statMap.put("eleid", "pit20200810113318576");
        return statMap;
    }

    /**
     * Assumes initViews has already created all three keyboard popups.
     */
    private void dismissKeyboards() {
        idKeyboardWindow.dismiss();
        cvv2KeyboardWindow.dismiss();
        phoneKeyboardWindow.dismiss();
    }

    private void clearPendingState() {
    }

    // 清除焦点
    private void hideInputMethod() {
        FunctionUtils2.hideSoftKeyboard(getActivity());
        if (nameLayout != null && nameLayout.getVisibility() == View.VISIBLE) {
            nameLayout.requestFocus();
        }
        if (nameEditText != null) {
            FunctionUtils2.hideSoftKeyboardView(getActivity(), nameEditText);
        }
    }

    public void setTitle() {
        setTitleText(PayResourceUtils.getString3(R.string.paysdk_head_title_fillin_card_info));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.credit_vaild_value) { // 信用卡有效期设置
            AnalyticsHelper.initStatistics(expiryStatParams());
            dismissKeyboards();
            showDatePicker();
        } else if (id == R.id.qpay_payment) {
            AnalyticsHelper.initStatistics(submitStatParams());
            dismissKeyboards();
            // The click statistic is recorded after submitCard even when validation stops the
            // submit.
            submitCard();
            AnalyticsHelper.trackClick("clickno", PayResourceUtils.getString3(R.string.paysdk2_statistics_signcard_code));
        } else if (id == R.id.tv_bank_abbr_promotion_all) {
            AnalyticsHelper.initStatistics(promotionStatParams());
            hideInputMethod();
            // The promotion page receives promotionDetails, the list last filled by showPromotion.
            Fragment promotionFragment = new PromotionTipsFragment();
            Bundle promotionArgs = new Bundle();
            promotionArgs.putParcelableArrayList("promotions", promotionDetails);
            promotionFragment.setArguments(promotionArgs);
            ((BaseActivity) getActivity()).pushFullscreenFragment(promotionFragment, "QPayPromotionFragment", true);
        } else if (id == R.id.qpay_protocol_lay) {
            AnalyticsHelper.initStatistics(protocolStatParams());
            dismissKeyboards();
            ProtocolPopWindow popWindow = new ProtocolPopWindow(context, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popWindow.loadProtocols(getContext(), dealInfos);
            popWindow.showAtBottom(rootView);
        } else if (id == R.id.date_explain) {
            AnalyticsHelper.initStatistics(expiryExplainStatParams());
            showTipDialog("卡有效期", R.drawable.paysdk_addcard_expirydata);
        } else if (id == R.id.safecode_explain) {
            AnalyticsHelper.initStatistics(cvvExplainStatParams());
            showTipDialog("卡安全码", R.drawable.paysdk_addcard_safecode);
        } else if (id == R.id.bankcard_phone_explain) {
            AnalyticsHelper.initStatistics(phoneExplainStatParams());
            Bundle tipArg = new Bundle();
            CustomDialog2.setTitle(tipArg, "银行预留手机");
            CustomDialog2.setLeftBtnText(tipArg, R.string.paysdk_dialog_tip_text);
            // The phone explanation dialog opens only when the card-bin result provides a bank
            // phone link; otherwise the click does nothing beyond the statistic.
            if (cardBinCheck != null) {
                if (!TextUtils.isEmpty(cardBinCheck.getBankPhoneLink())) {
                    CustomDialog2.setH5Content(tipArg, cardBinCheck.getBankPhoneLink());
                    CustomDialog2.setLeftClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog2.dismissDialog();
                        }
                    });
                    tipArg.putBoolean("isCancelable", false);
                    CustomDialog2.showDialog(getFragmentManager(), tipArg);
                }
            }
        } else if (id == R.id.ll_installment) {
            AnalyticsHelper.initStatistics(installmentStatParams());
            hideInputMethod();
            QPayInstallmentFragment installmentFragment = new QPayInstallmentFragment();
            Bundle installmentArgs = new Bundle();
            installmentArgs.putInt("index", selectedIndex);
            installmentArgs.putString("disclaimer", cardBinCheck.getDisclaimer());
            installmentArgs.putParcelableArrayList("installments", installments);
            installmentFragment.setArguments(installmentArgs);
            // After a plan is chosen: the field rows are set from the plan, then its amount and
            // label, then the agreement list and promotion. updateSubmitState runs last because
            // newly shown rows can change whether the form is complete.
            installmentFragment.setInstallmentListener(new QPayInstallmentFragment.InstallmentListener() {
                @Override
                public void onInstallmentSelected(int index) {
                    if (null != installments && !installments.isEmpty()) {
                        applyInstallment(true, installments.get(index));
                    }
                    selectInstallment(index);
                    updateDealInfo(index);
                    clearPendingState();
                    if (null != installments.get(index).getPromotion()) {
                        showPromotion(installments.get(index).getPromotion().getPromotionTips());
                    }
                    updateSubmitState();
                }
            });
            ((BaseActivity) getActivity()).pushFullscreenFragment(installmentFragment, "QPayInstallmentFragment", true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader =  new NetImageLoader();
        calendar = Calendar.getInstance();
        args = getArguments();
        cashierResponse = (CashierResponseInfoBean) args.getParcelable("cashierBean");

        isFrontCashier = args.getBoolean("isFrontCashier", false);
        orderInfo = cashierResponse.getOrderInfo();
        cardBinCheck = args.getParcelable("cardBinCheck");

        if (null != cardBinCheck) {
            isReadOnly = cardBinCheck.isReadOnly();
            bankCardTips = cardBinCheck.getBankCardTips();
            try {
                payMoney = Long.parseLong(cardBinCheck.getFinalPayAmount());
            } catch (Exception e) {
                payMoney = 0;
            }
            hasPromotion = cardBinCheck.isHasPromotion();
            installments = cardBinCheck.getInstallmentInfos();
        }
        protocolFormat = PayResourceUtils.getString3(R.string.paysdk_first_protal);
        initPayTask();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        rootView = inflater.inflate(R.layout.paysdk_fragment_qpaycredit_layout, container, false);
        interceptClicks(rootView);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (quickPayRequest != null) {
            quickPayRequest.register();
        }
        if (imageLoader != null) {
            imageLoader = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Lets the parent add-card fragment, found by its tag, react when this page's view is
        // destroyed.
        if (getFragmentManager().findFragmentByTag("QPayAddCardFragment") != null) {
            ((QPayAddCardFragment) getFragmentManager().findFragmentByTag("QPayAddCardFragment")).onChildPageClosed();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        dismissKeyboards();
        hideInputMethod();
        AnalyticsHelper.trackFragmentPageDetail(this, buildBaseStatParams());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Records the page view statistic on every resume, including a return from the
        // installment, promotion or SMS pages.
        AnalyticsHelper.trackFragmentPage(this, buildBaseStatParams());
        super.onResume();
    }
}
