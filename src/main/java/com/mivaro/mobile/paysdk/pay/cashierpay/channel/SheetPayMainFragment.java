/*
 * Renders the bottom-sheet main pay page for one payment channel, picked by index from the cashier
 * response, and runs the pay button through its checks to a payment request or a follow-up page.
 * onCreate reads the arguments and derives the channel, promotion and security flags.
 * onActivityCreated, or onRestoreExtras after a restore, then fills the protocol block before the
 * amount, promotion and channel block. A pay click sends an unfreeze request whose listener calls
 * checkPayPassword, then verifyAndPay, which ends in payDirectly, a fingerprint dialog or
 * startSignFlow. cashierBean, payChannel, promotion2, installments and clickable are shared by all
 * these steps.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.channel;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;

import com.mivaro.mobile.paysdk.kernel.fingerprint.PaySdkFingerprintPayUtil;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.DeviceInfo2;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.IfaaSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.StatisticUtil;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.kernel.view.ThreeButtonDialog;
import com.mivaro.mobile.paysdk.kernel.view.TwoButtonDialog;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.SMSCheckActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.sheet.dense.SecSignFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.sheet.dense.SecSignPwdFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.Promotion;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.UnfreezeResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentItem;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.recommend.PayRecomChannelDocBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.recommend.PayRecomChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.salse.CoupondsSalse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sms.SecSignSmsResponseInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sms.SmsResponseInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.EppCombPayInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.promotion.PromotionViewBuilder;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierNetRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.service.InstallManager;
import com.mivaro.mobile.paysdk.pay.cashierpay.service.LoanProtocolManager;
import com.mivaro.mobile.paysdk.pay.cashierpay.service.SNRxfVerifyOpenManager;
import com.mivaro.mobile.paysdk.pay.common.ContinuePayDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.CashierNewPayErrorHandler;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.StringUtil2;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayLoadingButton;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPayDelegateGuideActivity;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPayProtocolActivity;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CardBinCheck;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.DealInfo;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.PayModeBean;
import com.mivaro.mobile.paysdk.pay.qpaysec.QPaySecActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A single click listener serves every tappable view; onClick dispatches on the view id, so a new
 * tappable view needs both a setOnClickListener call in initViews and a branch in onClick.
 */
public class SheetPayMainFragment extends PayHandlerFragment implements View.OnClickListener {
    /**
     * Copied from the cashier security info in initPayState and again in startSignFlow when the
     * card changes. phonePwdOpen picks the sign fragment, and jotPayOpen enables the small-amount
     * direct pay in verifyAndPay.
     */
    private boolean phonePwdOpen, jotPayOpen;
    /**
     * Read from the arguments with a default of false. When true, verifyAndPay pays directly with
     * isVerify false. openFragmentByModel always passes false, so a fragment reopened for another
     * channel verifies again.
     */
    private boolean hasVerifyPwd;
    /**
     * When set, verifyAndPay skips the password page and payDirectly passes "3" as the second auth
     * flag.
     */
    private boolean faceFreePwd;
    /**
     * Small-amount threshold as a numeric string in the same unit as payMoney3. It is parsed with
     * Long.parseLong, so a non-numeric value throws; a blank value counts as 0.
     */
    private String jotAmount;
    private View rootView;
    private TextView moneyText, originalMoneyText;
    private RelativeLayout changeChannelLayout;
    private TextView changeChannelNameText;
    private SheetPayLoadingButton payButton;
    private SheetPayTitleBar titleBar;
    /**
     * Index into cashierBean.getPayModeStamp() that selects payChannel. It is forwarded under
     * "checkedModel" to every child fragment, activity and error handler, so all of them resolve
     * the same channel.
     */
    private int checkedModel2;
    private ImageView redDot;
    /**
     * Controls the channel red dot: updateRedDot shows it only while this is true, and
     * openChannelList clears it for the rest of this fragment's life.
     */
    private boolean firstCashier;
    private TextView freePwdText, fastPayErrorText;
    private LinearLayout accountLayout, foreignDescLayout;
    private View accountLine, foreignDescLine;
    private LinearLayout salesLayout, salesContainer;
    private View salesLine, bottomLine;
    private ImageView salesArrow;
    private TextView rxfProtocolText, rxfProtocolTipsText, rxfProtocolMoreText;
    private RelativeLayout rxfInstallmentLayout, rxfOverdrawLayout;
    private TextView rxdProtocolText, lqdProtocolText, hwgProtocolText;
    private TextView bankDelegateProtocolText, delegateProtocolText, delegateTipsText;
    private LinearLayout rxfProtocolLayout;
    private TextView rxfInstallmentUsingText, rxfInstallmentTripsText, rxfOverdrawTripsText;
    /**
     * Selected instalment count as a string; empty until buildSalesState copies it from the
     * channel. It is matched against instalment promotion periods and sent with every request and
     * follow-up page.
     */
    private String installments = "";
    private PayChannelInfoBean payChannel;
    private String payOrderId, orderType;
    private String[] merchantOrderIds4;
    private Promotion promotion2;
    /**
     * Amount to pay in fen (it goes through StringUtil2.fenToYuan for display), taken from
     * finalPayAmount or rxfPayMoney in showAmountAndChannel. verifyAndPay and payDirectly compare
     * it with the jotAmount threshold.
     */
    private long payMoney3;
    private TextView accountNameText, foreignText;
    LinearLayout instalmentLayout;
    TextView instalmentPayMoneyText, instalmentFeeText, instalmentDetailText;
    TextView instalmentFinishText;
    private LinearLayout jointProtocolLayout;
    private TextView jointTipText, jointProtocolText;
    /**
     * False from disableControls until enableControls. isBackIntercepted returns its negation, so
     * back is blocked while a payment is in flight.
     */
    private boolean clickable = true;
    private BaseSheetFragment signFragment;
    /**
     * Created once in onCreate and handed to the request with code 1037 in submitQuickSignPay; its
     * response opens the second-sign page.
     */
    private NetDataListener<SignedResponse> secSignListener;
    /**
     * Shared tracking maps that fillPageTrackers refills before each password check. put replaces
     * values under the same keys, so repeated refills do not grow them.
     */
    Map<String, String> payPwdTrackMap = new HashMap<>();
    Map<String, String> noPwdTrackMap = new HashMap<>();
    Map<String, String> setPwdTrackMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Format strings are loaded once here; showAmountAndChannel and buildSalesState pass them
        // to String.format for the amount and channel labels.
        payTipFormat = PayResourceUtils.getString3(R.string.paysdk2_str_pay_tip_new);
        tailFormat = PayResourceUtils.getString3(R.string.paysdk2_str_format_tail_new);
        rmbSymbol = PayResourceUtils.getString3(R.string.paysdk_money_rmb);
        originalMoneyFormat = PayResourceUtils.getString3(R.string.paysdk_pay_orignal_money);
        // Inherited request objects are set before any click can reach payDirectly or the
        // fingerprint path, both of which call requestCashierPayment.
        paymentRequest = new CashierNetRequest<>();
        paymentListener = new PayHandlerFragment.PaymentResultListener();
        secSignListener = new SecSignListener();
        if (getArguments() != null) {
            // checkedModel falls back to 0 when absent, so a bundle without it selects the first
            // channel.
            checkedModel2 = getArguments().getInt("checkedModel");
            hasVerifyPwd = getArguments().getBoolean("hasVerifyPwd", false);
            cashierBean = getArguments().getParcelable("cashierBean");
            // isFirst is read only when present, so firstCashier stays false for fragments opened
            // by openFragmentByModel, which does not pass it.
            if (getArguments().containsKey("isFirst")) {
                firstCashier = getArguments().getBoolean("isFirst");
            }
            // initPayState reads cashierBean, so it runs only after the bean is taken from the
            // arguments.
            initPayState();
        }
        // payChannel is dereferenced here without a check, so the arguments must carry a
        // cashierBean whose pay mode list has an entry at checkedModel. The two formats put the
        // channel name before the credit-channel suffix strings.
        installmentTipFormat = payChannel.getName() + PayResourceUtils.getString3(R.string.paysdk2_rxf_channel);
        installmentNameFormat = payChannel.getName() + PayResourceUtils.getString3(R.string.paysdk2_rxf_channel_no);
    }

    private String payTipFormat;
    private String tailFormat;
    private String rmbSymbol;
    private String installmentTipFormat;
    private String installmentNameFormat;
    private String originalMoneyFormat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the sheet container's layout params are not
        // applied to the root.
        rootView = inflater.inflate(R.layout.sheet_pay_main_fragment, null);
        interceptClicks(rootView);
        initViews();
        // When the cashier response already carries unfreeze info, the inherited unfreeze dialog
        // opens as soon as the view exists, before any pay click.
        if (cashierBean != null) {
            showUnfreezeDialog(cashierBean.getUnfreezeInfo());
        }
        return rootView;
    }

    /**
     * Derives the order fields, the selected channel and the active promotion from cashierBean,
     * then copies the security flags. If cashierBean is null every field keeps its default.
     */
    private void initPayState() {
        if (cashierBean != null) {
            payOrderId = cashierBean.getOrderInfo().getPayOrderId();
            orderType = cashierBean.getOrderInfo().getOrderType();
            merchantOrderIds4 = cashierBean.getOrderInfo().getMerchantOrderIds();
            // List.get throws IndexOutOfBoundsException when checkedModel2 is beyond the list, so
            // callers must pass a valid index.
            payChannel = cashierBean.getPayModeStamp().get(checkedModel2);
            if (payChannel != null) {
                // The channel's general promotion is taken first.
                if (payChannel.getPromotion() != null) {//设置交易优惠
                    promotion2 = payChannel.getPromotion();
                }
                // For credit or loan channels the credit promotion replaces the general one when
                // present; for example, a credit channel carrying both ends up with
                // getRxfPromotion().
                if (FunctionUtils2.isCreditOrLoanPayment(payChannel.getPayTypeCode())) {
                    if (payChannel.getRxfPromotion() != null) {
                        promotion2 = payChannel.getRxfPromotion();
                    }
                }

            }

            // Without security info the four flags stay false or null, so verifyAndPay finds no
            // direct-pay case and falls through to the fingerprint or password path.
            if (cashierBean.getSecurity() != null) {
                phonePwdOpen = cashierBean.getSecurity().isIsOpenPhonePwd();
                jotPayOpen = cashierBean.getSecurity().isIsOpenJotPay();
                jotAmount = cashierBean.getSecurity().getJotAmount();
                faceFreePwd = cashierBean.getSecurity().isIsFaceFreePwd();
            }

        }
    }

    private void initViews() {

        fastPayErrorText = findView(rootView, R.id.sheet_pay_main_fastpayerror_lab);
        freePwdText = findView(rootView, R.id.sheet_pay_main_freepwd);
        accountLayout = findView(rootView, R.id.sheet_pay_main_account_layout);
        accountNameText = findView(rootView, R.id.sheet_pay_main_account_name_tv);
        accountLine = findView(rootView, R.id.sheet_pay_main_account_line);
        //海外购 说明
        foreignDescLayout = findView(rootView, R.id.sheet_pay_foreign_desc_linear);
        foreignText = findView(rootView, R.id.sheet_pay_foreign_container);
        foreignDescLine = findView(rootView, R.id.sheet_pay_foreign_desc_line);
        salesLayout = findView(rootView, R.id.sheet_pay_salse_linear);
        salesContainer = findView(rootView, R.id.sheet_pay_salse_container);
        payButton = findView(rootView, R.id.sheet_pay_main_btn);
        changeChannelLayout = findView(rootView, R.id.sheet_pay_main_changeChannel_ll);
        moneyText = findView(rootView, R.id.sheet_pay_main_money_tv);
        originalMoneyText = findView(rootView, R.id.sheet_pay_main_orignal_money_tv);
        changeChannelNameText = findView(rootView, R.id.sheet_pay_main_changeChannel_name_tv);
        redDot = findView(rootView, R.id.paysdk2_channel_red_dot);
        titleBar = findView(rootView, R.id.sheet_pay_main_titlebar);
        rxfProtocolText = findView(rootView, R.id.sheet_pay_main_protoltv_rxf);
        buildRxfProtocolSpan();
        rxfProtocolLayout = findView(rootView, R.id.rxf_use_protocal_lay);
        rxfProtocolTipsText = findView(rootView, R.id.rxf_use_protocal_lay_tips);
        rxfProtocolMoreText = findView(rootView, R.id.rxf_use_protocal_lay_tips_more);
        rxdProtocolText = findView(rootView, R.id.sheet_pay_main_protoltv_rxd);
        lqdProtocolText = findView(rootView, R.id.sheet_pay_main_protoltv_lqd);
        hwgProtocolText = findView(rootView, R.id.sheet_pay_main_protoltv_hwg);
        instalmentLayout =  findView(rootView, R.id.sheet_pay_main_changeChannel_instalment_layout);
        instalmentPayMoneyText =  findView(rootView, R.id.sheet_pay_main_changeChannel_instalment_paymoney);
        instalmentFeeText =  findView(rootView, R.id.sheet_pay_main_changeChannel_instalment_sxf);
        instalmentDetailText =  findView(rootView, R.id.sheet_pay_main_changeChannel_instalment_mxq);
        instalmentFinishText =  findView(rootView, R.id.sheet_pay_main_changeChannel_instalment_finish);
        rxfOverdrawLayout = findView(rootView, R.id.sheet_pay_rxf_overdraw_layout);
        rxfOverdrawTripsText = findView(rootView, R.id.sheet_pay_rxf_overdraw_trips);
        rxfInstallmentLayout = findView(rootView, R.id.sheet_pay_rxf_installment_layout);
        rxfInstallmentUsingText = findView(rootView, R.id.sheet_pay_rxf_installment_using);
        rxfInstallmentTripsText = findView(rootView, R.id.sheet_pay_rxf_installment_trips);
        bankDelegateProtocolText = findView(rootView, R.id.sheet_pay_bank_delegate_protoltv);
        delegateProtocolText = findView(rootView, R.id.sheet_pay_delegate_protoltv);
        delegateTipsText = findView(rootView, R.id.sheet_pay_delegate_protoltv_tips);
        jointProtocolLayout = findView(rootView, R.id.joint_protocal_lay);
        jointTipText = findView(rootView, R.id.sheet_pay_joint_tiptv);
        jointProtocolText = findView(rootView, R.id.sheet_pay_joint_protoltv);
        cashierLayout = findView(rootView, R.id.sheet_pay_main_layout);
        salesLine = findView(rootView, R.id.sheet_pay_main_salse_line);
        salesArrow = findView(rootView, R.id.sheet_pay_salse_arrow);
        bottomLine = findView(rootView, R.id.sheet_pay_bottom_line);

        // Every view registered here is handled by an id branch in onClick.
        salesLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        changeChannelLayout.setOnClickListener(this);
        rxdProtocolText.setOnClickListener(this);
        rxfProtocolMoreText.setOnClickListener(this);
        lqdProtocolText.setOnClickListener(this);
        hwgProtocolText.setOnClickListener(this);
        bankDelegateProtocolText.setOnClickListener(this);
        delegateProtocolText.setOnClickListener(this);
        jointProtocolText.setOnClickListener(this);
        rxfInstallmentUsingText.setOnClickListener(this);

        // The help icon appears only when a help link exists; title bar position 1 opens that
        // link.
        if (!TextUtils.isEmpty(cashierBean.getHelpLink())) {
            titleBar.setRightIcon(R.drawable.paysdk_helpcenter);
        }
        // This first call runs updateFreePwdHint before initTipsAndProtocols has set the protocol
        // visibilities, so it sees the layout defaults; onResume calls enableControls again after
        // onActivityCreated has built the page.
        enableControls();
    }

    /**
     * 支付失败处理
     *
     * @param code
     * @param msg
     */
    @Override
    protected void onPayFailed(String code, String msg) {
        // The loading dialog is dismissed and the controls re-enabled before the error dialog, so
        // clickable is true again and back is no longer intercepted while the user reads the
        // error.
        super.onPayFailed(code, msg);
        LoadingDialog2.getInstance().dismiss();
        enableControls();

        showSwitchPayModeDialog(code, msg);
    }

    @Override
    protected void onPutExtras(Bundle bundle) {
        // Saves the three values onCreate reads, so onRestoreExtras can rebuild the same channel
        // view.
        bundle.putParcelable("cashierBean", cashierBean);
        bundle.putInt("checkedModel", checkedModel2);
        bundle.putBoolean("isFirst", firstCashier);
        super.onPutExtras(bundle);
    }

    private void payDirectlyUnverified() {
        // Pays without the verify flags, using jotAmount as the threshold, or 0 when blank;
        // Long.parseLong throws on a non-numeric amount.
        payDirectly(false, !FunctionUtils2.isBlank(jotAmount) ? Long.parseLong(jotAmount) : 0L);
    }

    /**
     * 任性付开通返回后校验当前支付方式
     *
     * @return true:当前为任性付渠道
     */
    private boolean checkIsFromRxfOpen() {
        // A non-empty loanPayWhiteToken on the SNPay singleton marks a return from the credit
        // opening started by tryRxfOpen. Returns true only when that token is set and the current
        // channel is credit or loan; onActivityCreated then pays at once.
        if (!TextUtils.isEmpty(SNPay.getInstance().loanPayWhiteToken)) {
            if (payChannel != null && payChannel.getLoanPayMentInfo() != null
                    && !TextUtils.isEmpty(payChannel.getLoanPayMentInfo().getLoanPayWhiteToken())) {
                // The token is refreshed from the current channel when the channel has its own.
                SNPay.getInstance().loanPayWhiteToken = payChannel.getLoanPayMentInfo().getLoanPayWhiteToken();
            }
            EpaLog.info("NewPayFragment", "-----checkIsFromRxfOpen---ok--EPP_CREDITPAYMENT--EPP_LOANPAYMENT--default:"
                    + payChannel.getPayTypeCode());
            // 非任性付
            if (!FunctionUtils2.isCreditOrLoanPayment(payChannel.getPayTypeCode())) {
                SNPay.getInstance().loanPayWhiteToken = "";
                SNPay.getInstance().installment = "";
                showPayAgainDialog("暂无法使用，请更换其他支付方式");
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * 为任性付协议文字设置可点击样式
     */
    private void buildRxfProtocolSpan() {
        // Builds a clickable span for the credit protocol label; the span's click opens the
        // channel protocol URL.
        String text = rxfProtocolText.getText().toString() + " ";
        SpannableString sp = new SpannableString(text);
        int end = text.indexOf("");
        int start = text.indexOf("");
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String substring = text.substring(text.indexOf(""), start + 1);
                openProtocolPage(payChannel.getProtocolUrl(), PayResourceUtils.getString3(R.string.eppcredit_protocol));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(PayResourceUtils.getColor3(R.color.paysdk_color_247CF0));
                ds.setTextSize(PayResourceUtils.dpToPx(getActivity(), 15));
                ds.setUnderlineText(false);
            }
        };
        sp.setSpan(span, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 初始化页面提示、协议及标题栏
     */
    private void initTipsAndProtocols() {
        //支付基准金额添加删除线
        originalMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //支付出错提示(单击支付)
        if(cashierBean.getSingleClickPayInfo()!=null
                && !TextUtils.isEmpty(cashierBean.getSingleClickPayInfo().getSingleClickPayTips())
                && !PayKernelApplication.isInitialized()){
            fastPayErrorText.setVisibility(View.VISIBLE);
            fastPayErrorText.setText(cashierBean.getSingleClickPayInfo().getSingleClickPayTips());
        }
        // 任性付额度降低提示
        if (payChannel.getLoanPayMentInfo() != null) {
            rxfProtocolLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(payChannel.getLoanPayMentInfo().getExplainAbateMsg())) {
                rxfProtocolTipsText.setVisibility(View.VISIBLE);
                rxfProtocolTipsText.setText(payChannel.getLoanPayMentInfo().getExplainAbateMsg());
            } else {
                rxfProtocolTipsText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(payChannel.getLoanPayMentInfo().getExplainUrl())) {
                rxfProtocolMoreText.setVisibility(View.VISIBLE);
            } else {
                rxfProtocolMoreText.setVisibility(View.GONE);
            }
        } else {
            rxfProtocolLayout.setVisibility(View.GONE);
        }
        // 支付渠道协议状态
        if (payChannel != null) {
            showJointProtocol();
            if (jointProtocolLayout.getVisibility() == View.VISIBLE) {
                payButton.setState(3);
            } else if ("BOF_CREDITPAYMENT".equals(payChannel.getPayTypeCode())
                    && ! TextUtils.isEmpty(payChannel.getProtocolUrl())) {
                payButton.setState(3);
                lqdProtocolText.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(cashierBean.getOrderInfo().getOverseasProtocol())) {
                payButton.setState(3);
                hwgProtocolText.setVisibility(View.VISIBLE);
            } else {
                if (payChannel.isShowFlag()) {
                    payButton.setState(3);
                    rxdProtocolText.setVisibility(View.VISIBLE);
                    // The personal loan protocol text replaces the layout text only when
                    // non-empty.
                    if (!TextUtils.isEmpty(payChannel.getPersonalLoanProtocol())) {
                        rxdProtocolText.setText(payChannel.getPersonalLoanProtocol());
                    }
                }
            }

            // Runs after the protocol cases so state 4 for signing overrides state 3.
            updateSignButtonState();

            // Bank and entrust sign protocols exist only for quick-pay cards.
            if (payChannel.getQpayStamp() != null) {
                showSignProtocols();
            }
        }
        titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
            @Override
            public void onTitleBarClick(int position) {
                // Position 0 exits the SDK with ABORT; position 1 opens the help centre.
                switch (position) {
                    case 0:
                        SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        break;
                    case 1:
                        ActivityUtils.openHelpCenter(getActivity(), cashierBean.getHelpLink());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // 需要签约时按钮显示对应状态
    private void updateSignButtonState() {
        // State 4 marks a pay button that leads into signing.
        if (needSign()) {
            payButton.setState(4);
        }
    }

    //获取签约相关信息
    private void showSignProtocols() {
        // Shows the bank deal protocol when deal info exists and the sign flag is not "1", and the
        // entrust protocol when its info exists. The shared tip appears when either one is shown.
        // Each label is formatted with the first-protocol template only when a deal name exists;
        // otherwise the layout's own text stays.
        String firstProValue = PayResourceUtils.getString3(R.string.paysdk_first_protal);
        boolean bankTagStatus = false;
        boolean tradePro = false;

        DealInfo dealInfo = payChannel.getQpayStamp().getDealInfo();
        if (dealInfo != null && !"1".equals(payChannel.getQpayStamp().getSignTypeFlag())) {
            if (!TextUtils.isEmpty(payChannel.getQpayStamp().getDealInfo().getDealName())) {
                String text = String.format(firstProValue, payChannel.getQpayStamp().getDealInfo().getDealName());
                bankDelegateProtocolText.setText(text);
            }
            bankTagStatus = true;
            bankDelegateProtocolText.setVisibility(View.VISIBLE);
        } else {
            bankDelegateProtocolText.setVisibility(View.GONE);
        }

        if (payChannel.getQpayStamp().getEntrustProtocolInfo() != null) {
            if (!TextUtils.isEmpty(payChannel.getQpayStamp().getEntrustProtocolInfo().getDealName())) {
                String text = String.format(firstProValue, payChannel.getQpayStamp().getEntrustProtocolInfo().getDealName());
                delegateProtocolText.setText(text);
            }
            tradePro = true;
            delegateProtocolText.setVisibility(View.VISIBLE);
        } else {
            delegateProtocolText.setVisibility(View.GONE);
        }

        if (bankTagStatus || tradePro) {
            delegateTipsText.setVisibility(View.VISIBLE);
        } else {
            delegateTipsText.setVisibility(View.GONE);
        }
    }

    /**
     * Page tracking map used by onPause and onResume; it is rebuilt each call so orderType
     * reflects the current field.
     */
    private Map<String, String> mainPageTrackMap() {
        Map<String, String> map = new HashMap<>();
        map.put("pageid", "");
        map.put("pageName", PayResourceUtils.getString3(R.string.paysdk_static_pay_main));
        map.put("cashier", "01");
        map.put("orderType", orderType);
        return map;
    }

    /**
     * Each builder returns a fresh map, so the close and confirm variants can overwrite eleid
     * without touching other callers.
     */
    private Map<String, String> bankErrorTrackMap() {
        Map<String, String> map = new HashMap<>();
        map.put("pageid", "");
        map.put("pageName", "银行卡异常弹窗");
        map.put("modid", "div20200924141414114");
        map.put("eleid", "");
        return map;
    }
    private Map<String, String> bankErrorCloseMap() {
        Map<String, String> trackMap = bankErrorTrackMap();
        trackMap.put("eleid", "");
        return trackMap;
    }
    private Map<String, String> bankErrorConfirmMap() {
        Map<String, String> trackMap = bankErrorTrackMap();
        trackMap.put("eleid", "");
        return trackMap;
    }

    /**
     * Base map for the missing-password dialog; the close, confirm and cancel variants copy it and
     * overwrite eleid.
     */
    private Map<String, String> payPwdMap() {
        Map<String, String> map = new HashMap<>();
        map.put("pageid", "");
        map.put("modid", "div20200921133548477");
        map.put("eleid", "");
        return map;
    }
    private Map<String, String> payPwdCloseMap() {
        Map<String, String> trackMap = payPwdMap();
        trackMap.put("eleid", "");
        return trackMap;
    }
    private Map<String, String> payPwdConfirmMap() {
        Map<String, String> trackMap = payPwdMap();
        trackMap.put("eleid", "");
        return trackMap;
    }
    private Map<String, String> payPwdCancelMap() {
        Map<String, String> trackMap = payPwdMap();
        trackMap.put("eleid", "");
        return trackMap;
    }

    /**
     * Refills the three shared maps before every password check in checkPayPassword, so the dialog
     * listeners always see populated maps.
     */
    private void fillPageTrackers() {
        payPwdTrackMap.put("pageid", "");
        payPwdTrackMap.put("modid", "div20200623142241027");
        payPwdTrackMap.put("eleid", "");

        noPwdTrackMap.put("pageid", "");
        noPwdTrackMap.put("modid", "div20200623142241027");
        noPwdTrackMap.put("eleid", "");

        setPwdTrackMap.put("pageid", "");
        setPwdTrackMap.put("modid", "div20200623142241027");
        setPwdTrackMap.put("eleid", "");
    }

    /**
     * Click tracking for the channel switcher; putPayTrackInfo adds order and channel details.
     */
    private Map<String, String> changeChannelTrackMap() {
        Map<String, String> map = new HashMap<>();
        map.put("pageid", "");
        map.put("modid", "div20191118154507370");
        map.put("eleid", "");
        putPayTrackInfo(map);
        return map;
    }

    /**
     * Shown-protocol tracking, used by showJointProtocol when the joint layout appears and by
     * openProtocolPage.
     */
    private Map<String, String> protocolTrackMap() {
        Map<String, String> map = new HashMap<>();
        map.put("pageid", "");
        map.put("modid", "div20191118200332413");
        map.put("eleid", "");
        putPayTrackInfo(map);
        return map;
    }

    /**
     * Tracking for the alternate-channel banner, sent when it is shown and when it is used.
     */
    private Map<String, String> rxfProtocolTrackMap() {
        Map<String, String> map = new HashMap<>();
        map.put("pageid", "");
        map.put("modid", "div20191219171136362");
        map.put("eleid", "");
        return map;
    }

    /**
     * Pay button click tracking, sent before the unfreeze request in onClick.
     */
    private Map<String, String> protocolClickTrackMap() {
        Map<String, String> map = new HashMap<>();
        map.put("pageid", "");
        map.put("modid", "div20191118154854299");
        map.put("eleid", "");
        putPayTrackInfo(map);
        return map;
    }

    // 拼接当前显示的协议标题，以"|"分隔
    private String buildProtocolTitles() {
        StringBuilder sb = new StringBuilder();

        Vector<String> vector = new Vector<String>();

        if (rxdProtocolText.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(rxdProtocolText.getText())) {
                vector.add(rxdProtocolText.getText().toString());
            }
        }
        if (lqdProtocolText.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(lqdProtocolText.getText())) {
                vector.add(lqdProtocolText.getText().toString());
            }
        }
        if (hwgProtocolText.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(hwgProtocolText.getText())) {
                vector.add(hwgProtocolText.getText().toString());
            }
        }
        if (bankDelegateProtocolText.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(bankDelegateProtocolText.getText())) {
                vector.add(bankDelegateProtocolText.getText().toString());
            }
        }
        if (delegateProtocolText.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(delegateProtocolText.getText())) {
                vector.add(delegateProtocolText.getText().toString());
            }
        }

        if (payChannel != null) {
            if (payChannel.getProtocolInfo() != null) {
                if (payChannel.getProtocolInfo().getProtocolTitle() != null) {
                    vector.add(payChannel.getProtocolInfo().getProtocolTitle());
                }
            }
        }
        // The separator goes after every item but the last, so no trailing "|" appears.
        int size = vector.size();
        for (int i = 0; i < size; i++) {
            if (i != size - 1) {
                sb.append(vector.get(i)).append("|");
            } else {
                sb.append(vector.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * Adds order, channel and protocol details to a tracking map. payOrderId is preferred,
     * otherwise the first merchant order id is used. Any exception is logged and swallowed so
     * tracking cannot stop the pay flow; keys added before the failure stay in the map.
     */
    private void putPayTrackInfo(Map<String, String> trackMap) {
        try {
            if (!TextUtils.isEmpty(payOrderId)) {
                trackMap.put("payOrderId", payOrderId);
            } else {
                String[] merchantOrderIds = cashierBean.getOrderInfo().getMerchantOrderIds();
                if (merchantOrderIds != null && merchantOrderIds.length > 0) {
                    trackMap.put("payOrderId", merchantOrderIds[0]);
                }
            }

            if (payChannel != null) {
                trackMap.put("payTypeCode", payChannel.getPayTypeCode());
            }
            if (payChannel != null && payChannel.getProtocolInfo() != null && payChannel.getProtocolInfo().getUserStatus() != null) {
                trackMap.put("userStatus", payChannel.getProtocolInfo().getUserStatus());
            }

            trackMap.put("protocolTitle", buildProtocolTitles());

            if (payChannel != null && payChannel.getAlterPayModeInfo() != null) {
                // The alternate-mode flag is recorded as "1" or "0".
                trackMap.put("alterPayModeFlag", payChannel.getAlterPayModeInfo().isAlterPayModeFlag() ? "1" : "0");
            }
        } catch (Exception e) {
            EpaLog.error(e.toString());
        }
    }

    /**
     * 显示联合协议
     */
    private void showJointProtocol() {

        String firstProValue = PayResourceUtils.getString3(R.string.paysdk_first_protal);

        if (payChannel != null && payChannel.getProtocolInfo() != null) {
            String protocolProCopy = payChannel.getProtocolInfo().getProtocolProCopy();
            String protocolTitle = payChannel.getProtocolInfo().getProtocolTitle();
            if (!TextUtils.isEmpty(protocolTitle)) {
                String text = String.format(firstProValue, protocolTitle);
                jointTipText.setText(protocolProCopy);
                jointProtocolText.setText(text);
                jointProtocolLayout.setVisibility(View.VISIBLE);
                AnalyticsHelper.updateStatistics(protocolTrackMap());
            } else {
                jointProtocolLayout.setVisibility(View.GONE);
            }
        } else {
            jointProtocolLayout.setVisibility(View.GONE);
        }
    }

    // 是否需要签约
    private boolean needSign() {
        if (payChannel.getQpayStamp() != null && !TextUtils.isEmpty(payChannel.getQpayStamp().getSignTypeFlag())) {
            if (!"1".equals(payChannel.getQpayStamp().getSignTypeFlag())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Protocols are built before amounts, and the free-password hint later reads the
        // visibilities set here.
        initTipsAndProtocols();
        showAmountAndChannel();
        // After returning from the credit opening, payment starts without a new tap.
        if (checkIsFromRxfOpen()) {
            payDirectlyUnverified();
        }
    }

    /**
     * 计算金额、优惠及支付渠道显示
     */
    private void showAmountAndChannel() {
        // buildSalesState runs first because it sets installments and may copy rxfPayMoney, and
        // both are read just below.
        buildSalesState();
        // Non-credit channels without quick-pay instalments show finalPayAmount; credit, loan and
        // instalment cards show rxfPayMoney. Both are parsed as fen with Long.parseLong.
        if (!FunctionUtils2.isCreditOrLoanPayment(payChannel.getPayTypeCode()) && !payChannel.isSupportQuickPayInstallment()) {
            if (!FunctionUtils2.isBlank(payChannel.getFinalPayAmount())) {
                //设置支付金额
                payMoney3 = Long.parseLong(payChannel.getFinalPayAmount());
                moneyText.setText(String.format(originalMoneyFormat, StringUtil2.fenToYuan("" + payMoney3)));
            }

        } else {
            if (!FunctionUtils2.isBlank(payChannel.getRxfPayMoney())) {
                //设置支付金额
                payMoney3 = Long.parseLong(payChannel.getRxfPayMoney());
                moneyText.setText(String.format(originalMoneyFormat, StringUtil2.fenToYuan("" + payMoney3)));
            }
        }
        //优惠金额
        if (promotion2 != null) {
            if (promotion2.getEppSalesInfoV2() != null) {
                SalesModeBean salesModeBean = FunctionUtils2.findInstalmentSale(promotion2.getEppSalesInfoV2());
                if (salesModeBean != null) {
                    // Period matching is a list contains test; for example, periods ["3","6"] with
                    // installments "6" match, while an empty installments string matches only if
                    // the list holds an empty entry.
                    if (salesModeBean.getInstalmentPeriods().contains(installments)) {
                        originalMoneyText.setVisibility(View.VISIBLE);
                        originalMoneyText.setText(String.format(originalMoneyFormat,
                                StringUtil2.fenToYuan(cashierBean.getOrderInfo().getTotalFee())));
                    } else {
                        if (FunctionUtils2.findNonChannelSale(promotion2.getEppSalesInfoV2()) != null) {
                            originalMoneyText.setVisibility(View.VISIBLE);
                            originalMoneyText.setText(String.format(originalMoneyFormat,
                                    StringUtil2.fenToYuan(cashierBean.getOrderInfo().getTotalFee())));
                        }
                    }
                } else {
                    originalMoneyText.setVisibility(View.VISIBLE);
                    originalMoneyText.setText(String.format(originalMoneyFormat,
                            StringUtil2.fenToYuan(cashierBean.getOrderInfo().getTotalFee())));
                }
            }
            if (promotion2.getEppCouponsInfo() != null) {
                originalMoneyText.setVisibility(View.VISIBLE);
                originalMoneyText.setText(String.format(originalMoneyFormat,
                        StringUtil2.fenToYuan(cashierBean.getOrderInfo().getTotalFee())));
            }
            if (promotion2.getEppCombPayInfo() != null && promotion2.getEppCombPayInfo().size() > 0) {
                originalMoneyText.setVisibility(View.VISIBLE);
                originalMoneyText.setText(String.format(originalMoneyFormat,
                        StringUtil2.fenToYuan(cashierBean.getOrderInfo().getTotalFee())));
            }
        }
        //如果支付金额为0，不能选择支付渠道
        if (!FunctionUtils2.isBlank(payChannel.getFinalPayAmount())
                && Long.parseLong(payChannel.getFinalPayAmount()) == 0) {
            changeChannelLayout.setVisibility(View.GONE);
            salesLine.setVisibility(View.GONE);
            accountLine.setVisibility(View.GONE);
            String fenToYuan = StringUtil2.fenToYuan("0");
            moneyText.setText(String.format(originalMoneyFormat, fenToYuan));
        }
        //交易优惠
        salesLayout.setVisibility(View.GONE);
        bottomLine.setVisibility(View.GONE);
        if (promotion2 != null || cashierBean.getOrderRandomSales() != null) {
            //初始化promotionItemView
            PromotionViewBuilder promotionViewBuilder = new PromotionViewBuilder(salesContainer);
            promotionViewBuilder.init();
            List<View> salesUnitsViewList = new ArrayList<>();
            List<Float> salesUnitsAmountList = new ArrayList<>();
            float redundant = 0.00f;
            //卡券优惠
            if (promotion2 != null && promotion2.getCouponInfos() != null
                    && promotion2.getCouponInfos().size() > 0) {
                CoupondsSalse discountCoupon = promotion2.getCouponInfos().get(0);
                View ticketUnit = promotionViewBuilder.buildItem(8,discountCoupon.getCouponName(),discountCoupon.getCouponTypeName());
                salesUnitsViewList.add(ticketUnit);
                salesUnitsAmountList.add(0.00f);
            }
            //立减优惠
            if (promotion2 != null && promotion2.getInterestDiscount() != null) {
                View discountUnit = promotionViewBuilder.buildItem(7,promotion2.getInterestDiscount().getActivityName(),promotion2.getInterestDiscount().getActivityLable());
                salesUnitsViewList.add(discountUnit);
                salesUnitsAmountList.add(0.00f);
            }
            //通版
            if (promotion2 != null && promotion2.getEppCombPayInfo() != null && promotion2.getEppCombPayInfo().size() > 0) {
                for (EppCombPayInfo combPayInfo : promotion2.getEppCombPayInfo()) {
                    if ("EPP_TONGBAN".equals(combPayInfo.getPayTypeCode())) {
                        View tongbanUnit = promotionViewBuilder.buildItem(6,combPayInfo.getAvailableAmount(),"");
                        salesUnitsViewList.add(tongbanUnit);
                        salesUnitsAmountList.add(Float.parseFloat(combPayInfo.getAvailableAmount()));
                        break;
                    }
                }
            }
            //奖励金
            if (promotion2 != null && promotion2.getEppCombPayInfo() != null && promotion2.getEppCombPayInfo().size() > 0) {
                for (EppCombPayInfo combPayInfo : promotion2.getEppCombPayInfo()) {
                    if ("EPP_REWARD".equals(combPayInfo.getPayTypeCode())) {
                        View awardUnit = promotionViewBuilder.buildItem(4,combPayInfo.getAvailableAmount(),"");
                        salesUnitsViewList.add(awardUnit);
                        salesUnitsAmountList.add(Float.parseFloat(combPayInfo.getAvailableAmount()));
                        break;
                    }
                }
            }
            //代金券
            if (promotion2 != null && promotion2.getEppCouponsInfo() != null && promotion2.getEppCouponsInfo().getTotalAmount() != null) {
                if (promotion2.getEppCouponsInfo().getCouponsInfo() != null) {
                    for (VirtualTicketBean ticketBean : promotion2.getEppCouponsInfo().getCouponsInfo()) {
                        View virtualTicket = promotionViewBuilder.buildItem(1,ticketBean.getShowAmount(),ticketBean.getCouponLable());
                        salesUnitsViewList.add(virtualTicket);
                        salesUnitsAmountList.add(Float.parseFloat(ticketBean.getShowAmount()));
                    }
                }
            }
            //分期优惠
            if (promotion2 != null) {
                SalesModeBean salesModeBean = FunctionUtils2.findInstalmentSale(promotion2.getEppSalesInfoV2());
                if (salesModeBean != null) {
                    if (salesModeBean.getInstalmentPeriods().contains(installments)) {
                        View instalmentDiscountUnit = promotionViewBuilder.buildItem(2,promotion2.getEppSalesInfoV2().getTotalAmount(),"");
                        salesUnitsViewList.add(instalmentDiscountUnit);
                        salesUnitsAmountList.add(Float.parseFloat(promotion2.getEppSalesInfoV2().getTotalAmount()));
                    } else {
                        if (FunctionUtils2.findNonChannelSale(promotion2.getEppSalesInfoV2()) != null) {
                            View nonChannelDiscountUnit = promotionViewBuilder.buildItem(2,promotion2.getEppSalesInfoV2().getTotalAmount(),"");
                            salesUnitsViewList.add(nonChannelDiscountUnit);
                            salesUnitsAmountList.add(Float.parseFloat(promotion2.getEppSalesInfoV2().getTotalAmount()));
                        }
                    }
                } else {
                    if (promotion2.getEppSalesInfoV2() != null) {
                        View instalmentDiscountUnit = promotionViewBuilder.buildItem(2,promotion2.getEppSalesInfoV2().getTotalAmount(),"");
                        salesUnitsViewList.add(instalmentDiscountUnit);
                        salesUnitsAmountList.add(Float.parseFloat(promotion2.getEppSalesInfoV2().getTotalAmount()));
                    }
                }
            }
            //随机立减
            boolean randomSalesChecked = false;
            if (cashierBean.getOrderRandomSales() != null
                    && cashierBean.getOrderRandomSales().isIsOrderRandomSales()) {
                if (promotion2 != null && promotion2.isHasOrderRandomSales()) {
                    View randomSalesUnit = promotionViewBuilder.buildItem(3,"",cashierBean.getOrderRandomSales().getActivityName());
                    salesUnitsViewList.add(randomSalesUnit);
                    salesUnitsAmountList.add(0.00f);
                    randomSalesChecked = true;
                }
            }
            if (promotion2 != null && promotion2.getChannelRandomSales() != null
                    && promotion2.getChannelRandomSales().isIsChannelRandomSales()) {
                if (!randomSalesChecked) {
                    View channelRandomSalesUnit = promotionViewBuilder.buildItem(3,"",promotion2.getChannelRandomSales().getActivityName());
                    salesUnitsViewList.add(channelRandomSalesUnit);
                    salesUnitsAmountList.add(0.00f);
                }
            }
            //根据条目数量展示初始化样式
            if (salesUnitsViewList.size() > 3) {
                for (int i = 0; i < salesUnitsViewList.size(); i++) {
                    if (i >= 2) {
                        redundant += salesUnitsAmountList.get(i);
                    } else {
                        salesContainer.addView(salesUnitsViewList.get(i));
                    }
                }
                salesContainer.addView(promotionViewBuilder.buildItem(5,"" + redundant,""));
            } else {
                for (int i = 0; i < salesUnitsViewList.size(); i++) {
                    salesContainer.addView(salesUnitsViewList.get(i));
                }
            }
            //如果有交易优惠，显示交易优惠Layout
            if (salesUnitsViewList.size() > 0) {
                salesLayout.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
            }
        }
        //支付渠道文案拼接
        if (payChannel.getQpayStamp() != null) {
            StringBuilder sb = new StringBuilder();
            String cardNum = payChannel.getQpayStamp().getEndNum();
            sb.append(payChannel.getQpayStamp().getBankName()
                    + payChannel.getQpayStamp().getTypecn());

            sb.append(String.format(tailFormat,
                    cardNum.substring(cardNum.lastIndexOf("*") + 1)));
            // 信用卡快捷支付显示分期数
            if (payChannel.isSupportQuickPayInstallment()
                    && payChannel.getInstallments() != null
                    && !"1".equals(payChannel.getInstallments())) {
                sb.append(" ").append(String.format(getResources().getString(R.string.paysdk2_credit_card_installment),
                		payChannel.getInstallments()));
                // 获取分期详情信息
                InstallmentItem installmentItem = payChannel.getInstallmentInfo();
                showInstallmentInfo(installmentItem,false);
                FunctionUtils2 payCustomTextView = new FunctionUtils2();
                payCustomTextView.highlightFromSpace(changeChannelNameText,sb.toString());
            } else {
                changeChannelNameText.setText(String.format(payTipFormat, sb.toString()));
            }
        } else {
            // Credit and loan channels without a card keep the label that buildSalesState already
            // set.
            if (!FunctionUtils2.isCreditOrLoanPayment(payChannel.getPayTypeCode())) {
                changeChannelNameText.setText(String.format(payTipFormat, payChannel.getName()));
            }
        }
        //备用支付方式、额度降低提示及红点
        showAlterChannel(payChannel.getAlterPayModeInfo(), cashierBean.getPayModeStamp(), cashierBean.getAlterPayModeDocInfo());
        showOverdrawTip(payChannel);
        updateRedDot(cashierBean.getPayModeStamp());

        //是否显示易付宝账户
        showEppAccount();
        //海外购
        if (!TextUtils.isEmpty(cashierBean.getOrderInfo().getForeignCurrency())) {
            foreignText.setText(cashierBean.getOrderInfo().getForeignCurrency());
        } else {
            foreignDescLayout.setVisibility(View.GONE);
            foreignDescLine.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the first account in the user list when SNPay reports an account exists; otherwise the
     * account row and its separator are removed.
     */
    private void showEppAccount() {
        if (SNPay.getInstance().hasEppAccount()) {
            if (cashierBean != null && cashierBean.getEppAccountUserInfoList() != null
                    && cashierBean.getEppAccountUserInfoList().size() > 0) {
                String accountNo = cashierBean.getEppAccountUserInfoList().get(0).getUserAccount();
                accountNameText.setText(accountNo);
            }
        } else {
            accountLayout.setVisibility(View.GONE);
            accountLine.setVisibility(View.GONE);
        }
    }

    /**
     * 校验分期并做相应显示处理
     */
    private void buildSalesState() {
        instalmentLayout.setVisibility(View.GONE);
        //信用支付文案显示
        if (FunctionUtils2.isCreditOrLoanPayment(payChannel.getPayTypeCode())) {
            if (!"1".equals(payChannel.getRxfTag())) {
                payChannel.setRxfPayMoney(payChannel.getFinalPayAmount());
            }
            if (payChannel.isCanInstallment()) {
                //支持分期
                installments = payChannel.getInstallments();
                // With a chosen count other than "1", the label is highlighted. EPP_CREDITPAYMENT
                // passes true to showInstallmentInfo to hide the detail text; other credit
                // channels show it.
                if (!TextUtils.isEmpty(installments) && !"1".equals(payChannel.getInstallments())) {
                    FunctionUtils2 payCustomTextView = new FunctionUtils2();
                    payCustomTextView.highlightFromParen(changeChannelNameText, String.format(installmentTipFormat, payChannel.getInstallments()));
                    if ("EPP_CREDITPAYMENT".equals(payChannel.getPayTypeCode())) {
                        // 获取分期详情信息
                        InstallmentItem installmentItem = payChannel.getInstallmentInfo();
                        showInstallmentInfo(installmentItem,true);
                    } else {
                        InstallmentItem installmentItem = payChannel.getInstallmentInfo();
                        showInstallmentInfo(installmentItem,false);
                    }
                } else {
                    // With no count chosen on a channel that does not support instalments, the
                    // channel list is pushed at once during page setup.
                    if (!payChannel.isSupportInstallments()) {
                        openInstallmentPage();
                    } else {
                        if (!TextUtils.isEmpty(payChannel.getInstallmentsName())) {
                            FunctionUtils2 highlightCustomTextView = new FunctionUtils2();
                            highlightCustomTextView.highlightFromParen(changeChannelNameText, String.format(installmentNameFormat, payChannel.getInstallmentsName()));
                        } else {
                            FunctionUtils2 highlightCustomTextView = new FunctionUtils2();
                            highlightCustomTextView.highlightFromParen(changeChannelNameText, String.format(installmentNameFormat, PayResourceUtils.getString3(R.string.paysdk2_installment_payment)));
                        }
                    }
                }
            } else {
                //不支持分期
                if (!TextUtils.isEmpty(payChannel.getInstallmentsName())) {
                    FunctionUtils2 highlightCustomTextView = new FunctionUtils2();
                    highlightCustomTextView.highlightFromParen(changeChannelNameText, String.format(installmentNameFormat, payChannel.getInstallmentsName()));
                } else {
                	FunctionUtils2 highlightCustomTextView = new FunctionUtils2();
                    highlightCustomTextView.highlightFromParen(changeChannelNameText, String.format(installmentNameFormat, PayResourceUtils.getString3(R.string.paysdk2_installment_payment)));
                }
            }
        }
        // Quick-pay instalment cards get the same amount copy and take their installments, so
        // matching and requests use the card's count.
        if (payChannel.isSupportQuickPayInstallment()) {
            if (!"1".equals(payChannel.getRxfTag())) {
                payChannel.setRxfPayMoney(payChannel.getFinalPayAmount());
            }
            installments = payChannel.getInstallments();
        }

    }

    /**
     * Pushes the channel list for choosing instalments. It differs from openChildFragment only in
     * the third addFragment argument.
     */
    private void openInstallmentPage() {
        Bundle bundle = new Bundle();
        bundle.putInt("checkedModel", checkedModel2);
        bundle.putParcelable("cashierBean", cashierBean);
        bundle.putString("mInstallments", installments);
        Fragment installmentFragment = new PayChannelFragment();
        installmentFragment.setArguments(bundle);
        sheetActivity.addFragment(installmentFragment, BaseSheetFragment.class.getSimpleName(), false);
    }

    /**
     * Opening the list counts as seeing it: the red dot is hidden and firstCashier cleared so
     * later rebuilds keep it hidden.
     */
    private void openChannelList() {
        firstCashier = false;
        redDot.setVisibility(View.INVISIBLE);
        Bundle bundle = new Bundle();
        bundle.putInt("checkedModel", checkedModel2);
        bundle.putParcelable("cashierBean", cashierBean);
        bundle.putString("mInstallments", installments);
        PayChannelFragment channelListFragment = new PayChannelFragment();
        channelListFragment.setArguments(bundle);
        openChildFragment(channelListFragment);
    }

    private void openChildFragment(BaseSheetFragment fragment) {
        sheetActivity.addFragment(fragment, BaseSheetFragment.class.getSimpleName(), true);
    }

    /**
     * 打开协议页面
     *
     * @param url
     * @param title
     */
    private void openProtocolPage(String url, String title) {
        // Protocol opens are tracked before QPayProtocolActivity starts with the URL and title.
        AnalyticsHelper.initStatistics(protocolTrackMap());
        Intent intent = new Intent(getActivity(), QPayProtocolActivity.class);
        Bundle extras = new Bundle();
        extras.putString("url", url);
        extras.putString("name", title);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    public void onRestoreExtras(Bundle savedInstanceState) {
        super.onRestoreExtras(savedInstanceState);
        // After a restore the page is rebuilt from the saved bean and index in the same order as
        // onActivityCreated.
        initTipsAndProtocols();
        showAmountAndChannel();
    }

    /**
     * 任性付开通
     *
     * @param payChannelInfoBean
     * @return
     */
    private boolean tryRxfOpen(PayChannelInfoBean payChannelInfoBean) {
        if (payChannelInfoBean != null && payChannelInfoBean.getLoanPayMentInfo() != null
                && !TextUtils.isEmpty(payChannelInfoBean.getLoanPayMentInfo().getLoanPayWhiteToken())
                && !TextUtils.isEmpty(payChannelInfoBean.getLoanPayMentInfo().getApplyUrl())) {
            // The token and installments are parked on the SNPay singleton so the restarted pay
            // flow can detect the return in checkIsFromRxfOpen.
            SNPay.getInstance().loanPayWhiteToken = payChannelInfoBean.getLoanPayMentInfo().getLoanPayWhiteToken();
            SNPay.getInstance().installment = installments;
            SNRxfVerifyOpenManager.getInstance().openVerifyPage(
                    getActivity(), payChannelInfoBean.getLoanPayMentInfo().getApplyUrl(),
                    new SNRxfVerifyOpenManager.CallBackListener() {
                        @Override
                        public void onSuccess(Bundle layoutData) {
                            // On success the common pay flow restarts; the globals stay set so the
                            // new page pays at once.
                            SDKUtils.reCommonPay(getActivity());
                        }
                        @Override
                        public void onFail(Bundle layoutData) {
                            // Failure and back both clear the globals so later pages do not treat
                            // themselves as returns; only failure asks the user to change the
                            // payment method.
                            SNPay.getInstance().loanPayWhiteToken = "";
                            SNPay.getInstance().installment = "";
                            showPayAgainDialog("任性付开通失败");
                        }

                        @Override
                        public void onGoBack(Bundle layoutData) {
                            SNPay.getInstance().loanPayWhiteToken = "";
                            SNPay.getInstance().installment = "";
                        }
                    });

            return true;
        }
        return false;
    }

    /**
     * The error handler gets this fragment, the sheet activity, the bean and the current index,
     * and ifaaMessage carries the fingerprint message from the last attempt.
     */
    private void showSwitchPayModeDialog(String code, String msg) {
        CashierNewPayErrorHandler errorHandler = new CashierNewPayErrorHandler(SheetPayMainFragment.this, sheetActivity, cashierBean);
        errorHandler.setPayMode(checkedModel2);
        errorHandler.setErrorListener(new CashierNewPayErrorHandler.PayErrorHandlerInterface() {
            @Override
            public void onRetry() {
            }
        });
        errorHandler.showPayError(code, msg, ifaaMessage);
    }

    /**
     * Opens the delegate-sign guide for sign flag "3" with the order, card texts, installments and
     * the same promotion lists that requests send.
     */
    private void startDelegateGuide() {
        Intent intent = new Intent(getActivity(), QPayDelegateGuideActivity.class);
        intent.putExtra("payOrderId", payOrderId);
        intent.putExtra("guideSignDoc", payChannel.getQpayStamp().getGuideSignDoc());
        intent.putExtra("increaseLimitDoc", payChannel.getQpayStamp().getIncreaseLimitDoc());
        intent.putExtra("orderType", orderType);
        intent.putExtra("installment", installments);
        intent.putExtra("activityNameTemp", payChannel.getQpayStamp().getActivityNameTemp());
        intent.putExtra("activityDetailTemp", payChannel.getQpayStamp().getActivityDetailTemp());
        if (merchantOrderIds4 != null && merchantOrderIds4.length > 0) {
            intent.putExtra("merchantOrderIds", merchantOrderIds4);
        }
        putPayExtras(intent);
        //处理优惠信息
        if (promotion2 != null) {
            // Instalment sales are filtered by the current installments before they are passed on.
            intent.putParcelableArrayListExtra("salesModeStamp", FunctionUtils2.getInstalmentSales(promotion2.getEppSalesInfoV2(), installments));
        }
        if (promotion2 != null && promotion2.getEppCouponsInfo() != null
                && promotion2.getEppCouponsInfo().getCouponsInfo() != null) {
            intent.putParcelableArrayListExtra("selectedCoupons", promotion2.getEppCouponsInfo().getCouponsInfo());
        }
        if (promotion2 != null && promotion2.getEppCombPayInfo() != null && promotion2.getEppCombPayInfo().size() > 0) {
            intent.putParcelableArrayListExtra("otherCombPayInfo", promotion2.getEppCombPayInfo());
        }

        intent.putExtra("checkedModel", checkedModel2);
        getActivity().startActivity(intent);
    }

    /**
     * Copies the channel codes, payMoney3 and, for cards, the quick-auth fields onto an outgoing
     * intent.
     */
    private void putPayExtras(Intent intent) {
        intent.putExtra("", payChannel.getRcsCode());
        intent.putExtra("providerCode", payChannel.getProviderCode());
        intent.putExtra("payTypeCode", payChannel.getPayTypeCode());
        intent.putExtra("payChannelCode", payChannel.getPayChannelCode());
        intent.putExtra("payMoney", payMoney3);
        if (payChannel.getQpayStamp() != null) {
            intent.putExtra("quickAuthId", payChannel.getQpayStamp().getQuikAuthId());
            intent.putExtra("bankName", payChannel.getQpayStamp().getBankName());
            intent.putExtra("quickAuthType", payChannel.getQpayStamp().getQuickAuthType());
        }
    }

    /*
     * 额度降低提示
     */
    private void showOverdrawTip(PayChannelInfoBean payChannelInfoBean) {

        // The reduced-limit notice depends only on the instalment info's overdraft message.
        if (payChannelInfoBean != null && payChannelInfoBean.getInstallmentInfo() != null
                && !TextUtils.isEmpty(payChannelInfoBean.getInstallmentInfo().getOverdraftCreditMsg())) {
            rxfOverdrawLayout.setVisibility(View.VISIBLE);
            rxfOverdrawTripsText.setText(payChannelInfoBean.getInstallmentInfo().getOverdraftCreditMsg());
        } else {
            rxfOverdrawLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The red dot shows only while firstCashier is true and the response's red-point flag passes
     * isTrueFlag.
     */
    private void updateRedDot(ArrayList<PayChannelInfoBean> payChannels) {
        if (!firstCashier) {
            redDot.setVisibility(View.INVISIBLE);
            return;
        }
        if (FunctionUtils2.isTrueFlag(cashierBean.getRedPointFlag())) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示备用支付方式
     *
     * @param alterPayModeInfo
     */
    private void showAlterChannel(PayRecomChannelInfoBean alterPayModeInfo, ArrayList<PayChannelInfoBean> channelBeans, PayRecomChannelDocBean payRecomChannelDocBean) {
        // The banner is hidden when no alternate info exists or its flag is set, and when no
        // alternate channel is found in the list. When shown, both texts come from the doc bean
        // and the message font is shrunk to fit.
        if (alterPayModeInfo == null) {
            rxfInstallmentLayout.setVisibility(View.GONE);
            return;
        }
        if (alterPayModeInfo.isAlterPayModeFlag()) {
            rxfInstallmentLayout.setVisibility(View.GONE);
            return;
        }

        PayChannelInfoBean alternateChannel = FunctionUtils2.findAlterPayChannel(channelBeans);
        if (alternateChannel != null) {
            AnalyticsHelper.updateStatistics(rxfProtocolTrackMap());
            rxfInstallmentLayout.setVisibility(View.VISIBLE);
            rxfInstallmentUsingText.setText(payRecomChannelDocBean.getAlterButtonDoc());
            rxfInstallmentTripsText.setText(payRecomChannelDocBean.getAlterRecommendDoc());

            fitTextSize(rxfInstallmentUsingText, rxfInstallmentTripsText);

        } else {
            rxfInstallmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * UI适配在一行，大字体优先，最小为10号字体
     *
     * @param tips
     * @param message
     */
    public void fitTextSize(TextView tips, TextView message) {
        for (int textSize = 13; textSize > 9; textSize--) {
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            float totalWidth = measureTextWidth(tips, tips.getText().toString()) + measureTextWidth(message, message.getText().toString());
            boolean fitFlag = hasRoomForTitle(totalWidth);
            if (fitFlag) {
                return;
            }
        }
    }

    private boolean hasRoomForTitle(float messageWidth) {
        // Requires the screen width to exceed the text width plus 80dp; for example, on a 1080px
        // screen at density 3, 80dp is 240px, so the texts must measure under 840px.
        int screenWidth = DeviceInfo2.getScreenWidth();
        float padding = PayResourceUtils.dpToPx(getActivity(), 80);
        float needWidth = padding + messageWidth;
        return (screenWidth - needWidth) > 0;
    }

    private float measureTextWidth(TextView tx, String text) {
        // A missing view or empty text measures 0, so an empty label does not block the fit.
        if (tx == null || TextUtils.isEmpty(text)) {
            return 0;
        }
        float textWidth = tx.getPaint().measureText(text);
        return textWidth;
    }

    /**
     * 使用备用支付方式，需要分期时先查询分期信息
     *
     * @param alterChannel
     */
    private void useAlterChannel(PayChannelInfoBean alterChannel) {
        if (alterChannel != null) {
            AnalyticsHelper.initStatistics(rxfProtocolTrackMap());
            String installment = alterChannel.getAlterPayModeInfo().getInstallment();
            if (!TextUtils.isEmpty(installment)) {
                int channelIndex = cashierBean.getPayModeStamp().indexOf(alterChannel);
                EpaLog.info("NewPayFragment", "recomIndex:" + channelIndex + "installments:" + installment);
                InstallManager installManager = new InstallManager();
                installManager.init(sheetActivity, this, cashierBean, channelIndex, installment, false);
                if ("EPP_CREDITPAYMENT".equals(alterChannel.getPayTypeCode())) {
                    installManager.requestItem(true, new InstallManager.QueryInstallmentCallBack() {
                        @Override
                        public void onInstallmentSelected(InstallmentItem installmentItem) {
                            applyInstallment(alterChannel, installmentItem);
                        }
                    });
                } else {
                    installManager.requestItem(false, new InstallManager.QueryInstallmentCallBack() {
                        @Override
                        public void onInstallmentSelected(InstallmentItem installmentItem) {
                            applyInstallment(alterChannel, installmentItem);
                        }
                    });
                }
            } else {
                openFragmentByModel(cashierBean.getPayModeStamp().indexOf(alterChannel));
            }
        }
    }

    /**
     * 任性付不可用时提示选择其他付款方式
     *
     * @param title
     */
    private void showPayAgainDialog(String title) {
        EpaLog.info("NewPayFragment", "----showRxfOpenFailedDialog---" + title);
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putInt("bankNameColor", PayResourceUtils.getColor3(R.color.paysdk_text_color_blue));
        params.putString("bankName", "");
        params.putBoolean("markShow", true);
        params.putBoolean("otherWayShow", true);
        params.putString("payWay", "选择其他付款方式");

        ContinuePayDialog.setRecommendListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog2.getInstance().showWithParent(getActivity(),
                        PayResourceUtils.getString3(R.string.paysdk_loading), false,
                        ContinuePayDialog.getInstance().getCustomDialogLayout());
                startCashierService(cashierBean.getOrderInfo(), "", false,
                        false);
            }
        });

        ContinuePayDialog.setOtherWayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContinuePayDialog.getInstance().dismissDialog();
                openChannelList();
            }
        });
        params.putBoolean("isCancelable", false);
        ContinuePayDialog.showDialog(getChildFragmentManager(), params);
    }

    /**
     * Replaces this page with a fresh instance for another channel index, with hasVerifyPwd false
     * and no isFirst, so password checks run again and the red dot stays hidden.
     */
    private void openFragmentByModel(int channelIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("checkedModel", channelIndex);
        bundle.putParcelable("cashierBean", cashierBean);
        bundle.putBoolean("hasVerifyPwd", false);
        Fragment homeFragment = new SheetPayMainFragment();
        homeFragment.setArguments(bundle);
        sheetActivity.addFragment(homeFragment, SheetPayMainFragment.class.getSimpleName(), false);
    }

    /**
     * 将分期信息写入支付渠道并重新打开首页
     */
    private void applyInstallment(PayChannelInfoBean channelInfoBean, InstallmentItem installmentItem) {
        int channelIndex = cashierBean.getPayModeStamp().indexOf(channelInfoBean);
        if (installmentItem != null && channelInfoBean != null) {
            channelInfoBean.setRate(installmentItem.getRate());
            // rxfTag "1" stops buildSalesState from overwriting rxfPayMoney with finalPayAmount.
            channelInfoBean.setRxfTag("1");
            channelInfoBean.setRxfPayMoney(installmentItem.getFinalPayAmount());
            channelInfoBean.setInstallments(installmentItem.getInstalments());
            // Codes and the sign flag are replaced only when the item supplies non-empty values;
            // otherwise the channel keeps its own.
            if (!TextUtils.isEmpty(installmentItem.getPayTypeCode())) {
                channelInfoBean.setPayTypeCode(installmentItem.getPayTypeCode());
            }
            if (!TextUtils.isEmpty(installmentItem.getRcsCode())) {
                channelInfoBean.setRcsCode(installmentItem.getRcsCode());
            }
            if (!TextUtils.isEmpty(installmentItem.getProviderCode())) {
                channelInfoBean.setProviderCode(installmentItem.getProviderCode());
            }
            if (!TextUtils.isEmpty(installmentItem.getSignTypeFlag())) {
                if (channelInfoBean.getQpayStamp() != null) {
                    channelInfoBean.getQpayStamp().setSignTypeFlag(installmentItem.getSignTypeFlag());
                }
            }
            channelInfoBean.setProtocolInfo(installmentItem.getProtocolInfo());
            channelInfoBean.setSupportInstallments(true);
            // Both promotion fields get the item's promotion, so initPayState picks it whether or
            // not the channel is credit or loan.
            channelInfoBean.setRxfPromotion(installmentItem.getPromotion());
            channelInfoBean.setPromotion(installmentItem.getPromotion());
            channelInfoBean.setInstallmentInfo(installmentItem);
            openFragmentByModel(channelIndex);
        }
    }

    /**
     * 分期相关信息
     *
     * @param isHide 是否隐藏详情
     */
    private void showInstallmentInfo(InstallmentItem installmentItem, boolean isHide) {
        // A missing item or a single period hides the instalment block.
        if (installmentItem == null || "1".equals(installmentItem.getInstalments())) {
            instalmentLayout.setVisibility(View.GONE);
            return;
        }
        FunctionUtils2.showEachInstalment(instalmentLayout, instalmentDetailText, instalmentPayMoneyText, instalmentFeeText, isHide, installmentItem);
    }

    /**
     * The sales detail page reads the bean under the "cashierPrepaResponseInfoBean" key.
     */
    private void openSalesFragment() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashierPrepaResponseInfoBean", cashierBean);
        bundle.putInt("checkedModel", checkedModel2);
        bundle.putString("mInstallments", installments);
        SalesDetailFragment salesDetailFragment = new SalesDetailFragment();
        salesDetailFragment.setArguments(bundle);
        sheetActivity.addFragment(salesDetailFragment, SalesDetailFragment.class.getSimpleName(), true);
    }

    /**
     * Chooses and opens the verification page. With changeCard the security flags are first
     * reloaded from the bean. A sign-needing card opens SecSignFragment or SecSignPwdFragment by
     * the simple-pass flag, reading getSecurity() without a check; otherwise SimplePayFragment for
     * phone password or DensePasswordFragment.
     */
    public void startSignFlow(boolean changeCard) {
        if (changeCard && cashierBean.getSecurity() != null) {
            phonePwdOpen = cashierBean.getSecurity().isIsOpenPhonePwd();
            jotPayOpen = cashierBean.getSecurity().isIsOpenJotPay();
            jotAmount = cashierBean.getSecurity().getJotAmount();
            faceFreePwd = cashierBean.getSecurity().isIsFaceFreePwd();
        }
        if (needSign()) {
            EpaLog.debug("NewPayFragment", "needSign");
            if(cashierBean.getSecurity().isSecondSignSimplePass()){
                signFragment = new SecSignFragment();
            }else{
                signFragment = new SecSignPwdFragment();
            }

        } else {
            EpaLog.debug("NewPayFragment", "not needSign- " + phonePwdOpen);
            if (phonePwdOpen) {
                signFragment = new SimplePayFragment();
            } else {
                signFragment = new DensePasswordFragment();
            }
        }
        // Every sign page gets the same bean, index, installments and merchant order ids.
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashierPrepaResponseInfoBean", cashierBean);
        bundle.putInt("checkedModel", checkedModel2);
        bundle.putString("mInstallments", installments);
        bundle.putStringArray("merchantOrderIds", merchantOrderIds4);
        signFragment.setArguments(bundle);
        openChildFragment(signFragment);
    }

    /**
     * 支付处理中拦截返回
     *
     * @return
     */
    @Override
    public boolean isBackIntercepted() {
        // Back is swallowed while clickable is false, that is between disableControls and the next
        // enableControls.
        return !clickable;
    }

    @Override
    public void onPause() {
        // Page detail tracking is sent before the fragment pauses.
        AnalyticsHelper.trackFragmentPageDetail(this, mainPageTrackMap());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Controls are re-enabled on each resume so returning from a child activity unblocks the
        // page.
        enableControls();
        AnalyticsHelper.trackFragmentPage(this, mainPageTrackMap());
    }

    /**
     * Refreshes the free-password hint, then re-enables every control disableControls turns off
     * and marks the page clickable.
     */
    private void enableControls() {
        updateFreePwdHint();
        titleBar.setClickEnabled(true);
        payButton.setClickable(true);
        changeChannelLayout.setClickable(true);
        salesLayout.setClickable(true);
        rxfProtocolText.setClickable(true);
        rxdProtocolText.setClickable(true);
        rxfProtocolMoreText.setClickable(true);
        lqdProtocolText.setClickable(true);// 白条查看协议
        delegateProtocolText.setClickable(true);
        bankDelegateProtocolText.setClickable(true);
        clickable = true;
    }

    private void disableControls() {
        // The flag is cleared first so back is intercepted even while the views are being
        // disabled.
        clickable = false;
        payButton.setClickable(false);
        titleBar.setClickEnabled(false);
        changeChannelLayout.setClickable(false);
        salesLayout.setClickable(false);
        rxfProtocolText.setClickable(false);
        rxdProtocolText.setClickable(false);
        rxfProtocolMoreText.setClickable(false);
        lqdProtocolText.setClickable(false);// 白条查看协议
        delegateProtocolText.setClickable(false);// 一签多卡协议
        bankDelegateProtocolText.setClickable(false);// 银行卡各自协议
    }

    private void updateFreePwdHint() {
        // The hint applies only when no joint, entrust or bank protocol is visible. With
        // free-password text, the button text is cleared and the text shown below; otherwise the
        // button goes to state 2. When a protocol is visible the earlier state 3 or 4 stays.
        if(jointProtocolLayout.getVisibility()==View.GONE&&delegateProtocolText.getVisibility()==View.GONE&&bankDelegateProtocolText.getVisibility()==View.GONE){
            if(!TextUtils.isEmpty(payChannel.getFreePwdDoc())){
                payButton.setText("");
                freePwdText.setVisibility(View.VISIBLE);
                freePwdText.setText(payChannel.getFreePwdDoc());
            }else{
                freePwdText.setVisibility(View.GONE);
                payButton.setState(2);
            }
        }else{
            freePwdText.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean hasCouponInstallment() {
        // True only for credit or loan channels whose promotion carries at least one coupon.
        if (FunctionUtils2.isCreditOrLoanPayment(payChannel.getPayTypeCode())) {
            if (promotion2 != null && promotion2.getCouponInfos() != null && promotion2.getCouponInfos().size() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sheet_pay_salse_linear) {//主页面跳到优惠详情
            openSalesFragment();
        } else if (id == R.id.sheet_pay_main_btn) {
            AnalyticsHelper.initStatistics(protocolClickTrackMap());
            if (FunctionUtils2.isNetworkAvailable()) {
                LoadingDialog2.getInstance().show(getActivity(), "");
                dispatchUnfreezeRequest(buildRequestParams(), new UnfreezeListener());
            }
        } else if (id == R.id.sheet_pay_main_changeChannel_ll) {
            AnalyticsHelper.initStatistics(changeChannelTrackMap());
            openChannelList();
        } else if (id == R.id.sheet_pay_main_protoltv_rxd) {
            Bundle extras = new Bundle();
            // The loan protocol page gets the first account's number, so the account list must be
            // non-empty here.
            extras.putString("userNo", cashierBean.getEppAccountUserInfoList().get(0).getAccountNo());
            LoanProtocolManager.getInstance().openLoanProtocol(sheetActivity, extras);
        } else if (id == R.id.sheet_pay_main_protoltv_lqd) {// 查看领取白条支付协议
            openProtocolPage(payChannel.getProtocolUrl(), PayResourceUtils.getString3(R.string.bofcredit_protocol));
        } else if (id == R.id.rxf_use_protocal_lay_tips_more) {
            openProtocolPage(payChannel.getLoanPayMentInfo().getExplainUrl(), "");
        } else if (id == R.id.sheet_pay_main_protoltv_hwg) {
            String text = cashierBean.getOrderInfo().getOverseasProtocol();
            if (!TextUtils.isEmpty(text)) {
                openProtocolPage(text, PayResourceUtils.getString3(R.string.overseasprotocol));
            }
        } else if (id == R.id.sheet_pay_bank_delegate_protoltv) {
            // Both card protocol branches read the deal info directly; they are reachable only
            // when showSignProtocols made those labels visible.
            openProtocolPage(payChannel.getQpayStamp().getDealInfo().getDealURL(), payChannel.getQpayStamp().getDealInfo().getDealName());
        } else if (id == R.id.sheet_pay_delegate_protoltv) {
            openProtocolPage(payChannel.getQpayStamp().getEntrustProtocolInfo().getDealURL(), payChannel.getQpayStamp().getEntrustProtocolInfo().getDealName());
        } else if (id == R.id.sheet_pay_joint_protoltv) {
            openProtocolPage(payChannel.getProtocolInfo().getProtocolLink(), payChannel.getProtocolInfo().getProtocolTitle());
        } else if (id == R.id.sheet_pay_rxf_installment_using) {//选择备用支付
            // The alternate channel is looked up again at tap time from the current list.
            useAlterChannel(FunctionUtils2.findAlterPayChannel(cashierBean.getPayModeStamp()));
        }
    }

    /**
     * Decides the pre-pay checks by the channel's password flag. An opened credit page ends it.
     * "0" shows a two-button dialog to cancel or set a password. "1" adds an SMS option between
     * set and cancel. Any other value checks the card's bank status before verifyAndPay.
     */
    private void checkPayPassword() {
        if (tryRxfOpen(payChannel)) { //任性付需先开通
            return;
        }
        String ifNeedQpay = payChannel.getIfNeedPayPwd();
        EpaLog.debug("NewPayFragment", "" + ifNeedQpay);
        fillPageTrackers();
        if ("0".equals(ifNeedQpay)) {
            AnalyticsHelper.updateStatistics(payPwdTrackMap);
            AnalyticsHelper.updateStatistics(payPwdMap());

            Bundle params = new Bundle();
            params.putBoolean("isCancelable", false);
            CustomDialog2.setLeftBtnText(params, R.string.paysdk_cancel);
            CustomDialog2.setRightBtnText(params, R.string.paysdk_nopwd_setpwd);
            String content = "当前账户未设置支付密码，为了保障您的资金安全，请先设置支付密码，再继续支付";
            CustomDialog2.setContent(params, content);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.initStatistics(setPwdTrackMap);
                    AnalyticsHelper.initStatistics(payPwdCancelMap());
                    CustomDialog2.dismissDialog();
                }
            });

            CustomDialog2.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.initStatistics(payPwdTrackMap);
                    AnalyticsHelper.initStatistics(payPwdCloseMap());
                    openPayPwdSetting();
                    CustomDialog2.dismissDialog();
                }
            });

            // Dialogs are shown only when the activity's fragment manager exists; if it does not,
            // nothing appears.
            if (getActivity().getSupportFragmentManager() != null) {
                CustomDialog2.showDialog(getActivity().getSupportFragmentManager(), params);
            }
        } else if ("1".equals(ifNeedQpay)) {

            AnalyticsHelper.updateStatistics(payPwdTrackMap);
            AnalyticsHelper.updateStatistics(noPwdTrackMap);
            AnalyticsHelper.updateStatistics(payPwdMap());

            ThreeButtonDialog.setCancelable2(false);
            String content = "当前账户未设置支付密码，为了保障您的资金安全，请先设置支付密码，再继续支付";
            ThreeButtonDialog.setContentText(content);
            ThreeButtonDialog.setFirstClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.initStatistics(payPwdTrackMap);
                    AnalyticsHelper.initStatistics(payPwdCloseMap());
                    openPayPwdSetting();
                    ThreeButtonDialog.dismissDialog();
                }
            });

            ThreeButtonDialog.setSecondClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.initStatistics(noPwdTrackMap);
                    AnalyticsHelper.initStatistics(payPwdConfirmMap());
                    requestSmsCode();
                    ThreeButtonDialog.dismissDialog();
                }
            });

            ThreeButtonDialog.setThirdClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.initStatistics(setPwdTrackMap);
                    AnalyticsHelper.initStatistics(payPwdCancelMap());
                    ThreeButtonDialog.dismissDialog();
                }
            });

            if (getActivity().getSupportFragmentManager() != null) {
                ThreeButtonDialog.showDialog(getActivity().getSupportFragmentManager());
            }
        } else {
            if (payChannel != null && payChannel.getQpayStamp() != null && payChannel.getQpayStamp().getBankStatusInfo() != null
                    && !TextUtils.isEmpty(payChannel.getQpayStamp().getBankStatusInfo().getBankStatus())) {

                String bankStatus = payChannel.getQpayStamp().getBankStatusInfo().getBankStatus();
                // Bank status "1" warns first: the positive button continues with verifyAndPay and
                // the negative opens the channel list. Any other status pays straight on.
                if ("1".equals(bankStatus)) {
                    AnalyticsHelper.updateStatistics(bankErrorTrackMap());
                    TwoButtonDialog.setDialogCancelable(false);
                    TwoButtonDialog.setContent(payChannel.getQpayStamp().getBankStatusInfo().getBankStatusTips());
                    TwoButtonDialog.setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsHelper.initStatistics(bankErrorCloseMap());
                             TwoButtonDialog.dismissDialog();
                            verifyAndPay();
                        }
                    });
                    TwoButtonDialog.setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsHelper.initStatistics(bankErrorConfirmMap());
                             TwoButtonDialog.dismissDialog();
                            openChannelList();
                        }
                    });

                    if (getActivity().getSupportFragmentManager() != null) {
                        TwoButtonDialog.show(getActivity().getSupportFragmentManager());
                    }
                } else {
                    verifyAndPay();
                }
            } else {
                verifyAndPay();
            }
        }
    }

    /**
     * Without signing, pays directly when the password was already verified, when face
     * free-password is on, or when small-amount pay is on and payMoney3 is within jotAmount. For
     * example, jotAmount "20000" with payMoney3 15000 pays directly, while 25000 falls through.
     * Otherwise fingerprint is tried, and every other case opens the sign flow.
     */
    private void verifyAndPay() {
        if (!needSign()) {
            long maxFreePay = 0;
            if (!FunctionUtils2.isBlank(jotAmount)) {
                maxFreePay = Long.parseLong(jotAmount);
            }

            if (hasVerifyPwd) { // 已验证过密码
                payDirectly(false, maxFreePay);
                return;
            }

            if (faceFreePwd) {
                payDirectly(true, maxFreePay);
                return;
            }

            if (jotPayOpen) {
                if (payMoney3 <= maxFreePay) {
                    payDirectly(true, maxFreePay);
                    return;
                }
            }
        }

        //初始化了指纹数据，提交指纹支付
        if (cashierBean.isFingerprint()) {
            // Fingerprint pay needs the IFAA helper ready, a user status of 2 for the stored token
            // and a server response; each failing check falls back to the password pages.
            if (!IfaaSdkHelper.isIfaaReady(1)) {
                startSignFlow(false);
                return;
            }
            if (IfaaSdkHelper.checkUserStatus(1, cashierBean.getFingerPrintToken()) != 2) {
                startSignFlow(false);
                return;
            }
            if (TextUtils.isEmpty(cashierBean.getIfaaServerResponse())) {
                startSignFlow(false);
                return;
            }
            StatisticUtil.trackResume(this, PayResourceUtils.getString3(R.string.paysdk_static_ebuy_standard_finger_pay));
            PaySdkFingerprintPayUtil.getInstance().showFpPayVerifyDialog(getActivity(), cashierBean.getIfaaServerResponse(), new PaySdkFingerprintPayUtil.FpPayVerifyListener() {
                @Override
                public void onPasswordInput() {
                    // Choosing to enter a password ends fingerprint tracking and opens the sign
                    // flow.
                    StatisticUtil.trackPause(SheetPayMainFragment.this, PayResourceUtils.getString3(R.string.paysdk_static_ebuy_standard_finger_pay), "NewPayFragment");
                    AnalyticsHelper.trackClick("clickno", PayResourceUtils.getString3(R.string.paysdk2_ebuy_statistics_standard_finger_pwd_code));
                    startSignFlow(false);
                }

                @Override
                public void onFail(int errCode) {
                }

                @Override
                public void onSuccess(String ifaaMsg) {
                    StatisticUtil.trackPause(SheetPayMainFragment.this, PayResourceUtils.getString3(R.string.paysdk_static_ebuy_standard_finger_pay), "NewPayFragment");
                    // An empty fingerprint message falls back to the password pages. Otherwise the
                    // controls lock and the message is kept for the request; signing cards send
                    // the second-sign SMS, others pay at once.
                    if (TextUtils.isEmpty(ifaaMsg)) {
                        startSignFlow(false);
                    } else {
                        disableControls();
                        ifaaMessage = ifaaMsg;
                        boolean needSign = needSign();

                        if (needSign) {
                            submitIfOnline();
                        } else {
                            LoadingDialog2.getInstance().showSheet(getActivity(), PayResourceUtils.getString3(R.string.paysdk_paying_str), false);
                            setCashierData(cashierBean, checkedModel2, installments, merchantOrderIds4);
                            // With async calls enabled the payment request runs on a new thread;
                            // otherwise it runs on the calling thread.
                            if (PayKernelApplication.isAsyncCallEnabled()) {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        requestCashierPayment();
                                    }
                                }.start();
                            } else {
                                requestCashierPayment();
                            }
                        }
                    }

                }
            });
            return;
        }

        startSignFlow(false);
    }

    private void openPayPwdSetting() {
        // After the password setting result the common pay flow restarts, but only while the
        // fragment is still attached.
        PayPwdSdkHelper.openPayPassword(getActivity(), new PayPwdSdkHelper.SNPayPwdListener() {
            @Override
            public void onPwdResult(KernelConfig.CashierResult result) {
                if (getActivity() != null) {
                    SDKUtils.reCommonPay(getActivity());
                }
            }
        });
    }

    private void requestSmsCode() {
        // Request code 1002 uses the same parameters as the pay request; SmsCodeListener handles
        // the reply.
        new CashierNetRequest<SmsResponseInfo>().dispatchRequest(buildRequestParams(), 1002, new SmsCodeListener(), SmsResponseInfo.class);
    }

    /**
     * Builds the shared request bundle from the order, channel, card and promotion fields.
     * payMoney comes from finalPayAmount, or 0 when empty, not from payMoney3.
     */
    public Bundle buildRequestParams() {
        Bundle bundle = new Bundle();
        bundle.putString("smsType", "");
        bundle.putBoolean("", true);
        bundle.putString("payOrderId", payOrderId);
        bundle.putString("orderType", orderType);
        bundle.putString("installment", installments);
        bundle.putString("providerCode", payChannel.getProviderCode());
        bundle.putString("payTypeCode", payChannel.getPayTypeCode());
        bundle.putString("payChannelCode", payChannel.getPayChannelCode());
        bundle.putString("", payChannel.getRcsCode());
        if (payChannel.getQpayStamp() != null) {
            bundle.putString("quickAuthId", payChannel.getQpayStamp().getQuikAuthId());
            bundle.putString("bankName", payChannel.getQpayStamp().getBankName());
            bundle.putString("quickAuthType", payChannel.getQpayStamp().getQuickAuthType());
        }
        if (promotion2 != null) {
            bundle.putParcelableArrayList("salesModeStamp", FunctionUtils2.getInstalmentSales(promotion2.getEppSalesInfoV2(), installments));
        }
        if (promotion2 != null && promotion2.getEppCouponsInfo() != null
                && promotion2.getEppCouponsInfo().getCouponsInfo() != null) {
            bundle.putParcelableArrayList("selectedCoupons", promotion2.getEppCouponsInfo().getCouponsInfo());
        }
        if (promotion2 != null && promotion2.getInterestDiscount() != null) {
            bundle.putParcelable("paydisCount", promotion2.getInterestDiscount());
        }
        if (promotion2 != null && promotion2.getEppCombPayInfo() != null && promotion2.getEppCombPayInfo().size() > 0) {
            bundle.putParcelableArrayList("otherCombPayInfo", promotion2.getEppCombPayInfo());
        }
        if (!TextUtils.isEmpty(payChannel.getFinalPayAmount())) {
            bundle.putLong("payMoney", Long.parseLong(payChannel.getFinalPayAmount()));
        } else {
            bundle.putLong("payMoney", 0);
        }
        bundle.putBoolean("", true);
        bundle.putStringArray("merchantOrderIds", merchantOrderIds4);
        return bundle;
    }

    /**
     * Handles the SMS code reply. It returns early when the page is gone, reports null or error
     * replies as a server error, and otherwise opens SMSCheckActivity with the SMS info, the
     * amount and the bean under "chasierBean".
     */
    public class SmsCodeListener implements NetDataListener<SignedResponse> {
        @Override
        public void onResponse2(SignedResponse signedResponse) {

            if (baseActivity == null && ActivityUtils.isActivityOrFragmentInvalid(sheetActivity, SheetPayMainFragment.this)) {
                return;
            }
            LoadingDialog2.getInstance().dismiss();
            if (signedResponse == null) {
                onPayFailed("", PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }
            if (signedResponse.getError() != null) {
                onPayFailed("", PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }
            SmsResponseInfo smsResponseInfo = (SmsResponseInfo) signedResponse.getPayload();

            EpaLog.debug("NewPayFragment", "GetSmsObserver: " + signedResponse.getErrorCode());
            Bundle bundle = new Bundle();
            bundle.putBoolean("", true);
            bundle.putInt("checkedModel", checkedModel2);
            bundle.putParcelable("smsInfo", smsResponseInfo);
            // Long.parseLong throws if finalPayAmount is blank at this point.
            bundle.putLong("payMoney", Long.parseLong(payChannel.getFinalPayAmount()));
            bundle.putString("installment", installments);
            if (cashierBean != null) {
                bundle.putParcelable("chasierBean", cashierBean);
            }

            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), SMSCheckActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Handles the unfreeze reply. Code "0000" shows the unfreeze dialog when its URL and message
     * exist, otherwise the lead-completion dialog when its flag is "1" and its URL and message
     * exist, and otherwise continues to checkPayPassword. Any other code goes to onPayFailed with
     * the server's code and message.
     */
    public class UnfreezeListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse signedResponse) {

            if (baseActivity == null && ActivityUtils.isActivityOrFragmentInvalid(sheetActivity, SheetPayMainFragment.this)) {
                return;
            }
            LoadingDialog2.getInstance().dismiss();
            if (signedResponse == null) {
                onPayFailed("", PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }
            if (signedResponse.getError() != null) {
                onPayFailed("", PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }

            UnfreezeResponseInfoBean unfreezeResponseInfoBean = (UnfreezeResponseInfoBean) signedResponse.getPayload();
            if ("0000".equals(signedResponse.getResponseCode())) {
                if (unfreezeResponseInfoBean.getUnfreezeInfo() != null && !TextUtils.isEmpty(unfreezeResponseInfoBean.getUnfreezeInfo().getUnfreezeUrl()) && !TextUtils.isEmpty(unfreezeResponseInfoBean.getUnfreezeInfo().getUnfreezeMsg())) {
                    showUnfreezeDialog(unfreezeResponseInfoBean.getUnfreezeInfo());
                } else if (unfreezeResponseInfoBean.getLeadCompletionInfo() != null
                        && !TextUtils.isEmpty(unfreezeResponseInfoBean.getLeadCompletionInfo().getLeadFlag())
                        && "1".equals(unfreezeResponseInfoBean.getLeadCompletionInfo().getLeadFlag())
                        && !TextUtils.isEmpty(unfreezeResponseInfoBean.getLeadCompletionInfo().getLeadUrl())
                        && !TextUtils.isEmpty(unfreezeResponseInfoBean.getLeadCompletionInfo().getDescribeMsg())) {
                    showLeadCompletionDialog(unfreezeResponseInfoBean.getLeadCompletionInfo());
                } else {
                    checkPayPassword();
                }
            } else {
                String code = signedResponse.getResponseCode();
                String msg = signedResponse.getResponseMsg();
                onPayFailed(code, msg);
            }
        }
    }

    /**
     * Handles the second-sign SMS reply; "0000" opens the sign page, and any other code fails with
     * the server's code and message.
     */
    public class SecSignListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse signedResponse) {
            if (baseActivity == null && ActivityUtils.isActivityOrFragmentInvalid(sheetActivity, SheetPayMainFragment.this)) {
                return;
            }
            LoadingDialog2.getInstance().dismiss();
            if (signedResponse == null) {
                onPayFailed("", PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }
            if (signedResponse.getError() != null) {
                onPayFailed("", PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }

            SecSignSmsResponseInfo secSignSmsResponseInfo = (SecSignSmsResponseInfo) signedResponse.getPayload();
            if ("0000".equals(signedResponse.getResponseCode())) {
                startSecSignActivity(secSignSmsResponseInfo);
            } else {
                String code = signedResponse.getResponseCode();
                String msg = signedResponse.getResponseMsg();
                onPayFailed(code, msg);
            }
        }
    }

    /**
     * 二次签约短信发送成功后跳转对应页面
     */
    private void startSecSignActivity(SecSignSmsResponseInfo secSignSmsResponseInfo) {
        if ("3".equals(payChannel.getQpayStamp().getSignTypeFlag())) {
            startDelegateGuide();
        } else {
            Intent intent = new Intent(getActivity(), QPaySecActivity.class);
            Bundle bundle = new Bundle();
            if ("1".equals(secSignSmsResponseInfo.getPropCheckResult())) {
                if (secSignSmsResponseInfo.getSignSmsResultDto() != null
                        && secSignSmsResponseInfo.getSignSmsResultDto().getSmsInfo() != null) {
                    String phone = secSignSmsResponseInfo.getSignSmsResultDto().getSmsInfo().getHidePhone();
                    // The toast names the masked phone when one is returned, and the masked phone
                    // is passed on only then.
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtil.showMessage(getString(R.string.paysdk_sms_send_success));
                    } else {
                        ToastUtil.showMessage(getString(R.string.paysdk_phone_send_success, phone));
                    }
                    if (!TextUtils.isEmpty(phone)) {
                        bundle.putString("maskPhone", phone);
                    }
                }
                bundle.putString("installment", installments);
                bundle.putParcelable("cashierSms", secSignSmsResponseInfo.getSignSmsResultDto());
                CardBinCheck cardBinCheck = new CardBinCheck();
                cardBinCheck.setPayChannelCode(payChannel.getPayChannelCode());
                cardBinCheck.setPayTypeCode(payChannel.getPayTypeCode());
                cardBinCheck.setProviderCode(payChannel.getProviderCode());
                cardBinCheck.setRcsCode(payChannel.getRcsCode());
                cardBinCheck.setBankName(payChannel.getQpayStamp().getBankName());
                cardBinCheck.setCardType(payChannel.getQpayStamp().getType());
                bundle.putParcelable("cardBinCheck", cardBinCheck);

                // The reply's order id replaces the current one unless it is empty or the literal
                // text "null".
                if (secSignSmsResponseInfo.getSignSmsResultDto() != null
                        && !TextUtils.isEmpty(secSignSmsResponseInfo.getSignSmsResultDto().getPayOrderId())
                        && !"null".equals(secSignSmsResponseInfo.getSignSmsResultDto().getPayOrderId())) {
                    bundle.putString("payOrderId", secSignSmsResponseInfo.getSignSmsResultDto().getPayOrderId());
                }
                // 优惠信息
                if (promotion2 != null) {
                    bundle.putParcelableArrayList("salesModeStamp", FunctionUtils2.getInstalmentSales(promotion2.getEppSalesInfoV2(), installments));
                }
                if (promotion2 != null && promotion2.getEppCouponsInfo() != null
                        && promotion2.getEppCouponsInfo().getCouponsInfo() != null) {
                    bundle.putParcelableArrayList("selectedCoupons", promotion2.getEppCouponsInfo().getCouponsInfo());
                }
                if (promotion2 != null && promotion2.getEppCombPayInfo() != null && promotion2.getEppCombPayInfo().size() > 0) {
                    bundle.putParcelableArrayList("otherCombPayInfo", promotion2.getEppCombPayInfo());
                }
            } else {
                bundle.putString("payOrderId", payOrderId);
            }
            bundle.putLong("payMoney", payMoney3);
            bundle.putString("orderType", orderType);

            // The bank property from the reply is put later under the same "cardBinCheck" key, so
            // it replaces the check built from the channel.
            if (secSignSmsResponseInfo.getSignBankPropertyDto() != null) {
                bundle.putParcelable("cardBinCheck", secSignSmsResponseInfo.getSignBankPropertyDto());
            }
            bundle.putString("propCheckResult", secSignSmsResponseInfo.getPropCheckResult());
            bundle.putParcelable("cashierBean", cashierBean);
            bundle.putBoolean("isFrontCashier", false);
            if (merchantOrderIds4 != null && merchantOrderIds4.length > 0) {
                bundle.putStringArray("merchantOrderIds", merchantOrderIds4);
            }
            if (payChannel.getQpayStamp() != null) {
                bundle.putString("quickAuthId", payChannel.getQpayStamp().getQuikAuthId());
                bundle.putString("quickAuthType", payChannel.getQpayStamp().getQuickAuthType());
            }
            bundle.putString("cardNum", secSignSmsResponseInfo.getBankCardNum());
            bundle.putString("signScene", secSignSmsResponseInfo.getSignScene());
            bundle.putString("uuidStr", secSignSmsResponseInfo.getUuidStr());
            bundle.putString("signature", secSignSmsResponseInfo.getSignature());
            bundle.putString("signTime", secSignSmsResponseInfo.getSignTime());
            bundle.putString("signTypeFlag", secSignSmsResponseInfo.getSignTypeFlag());
            intent.putExtra("checkedModel", checkedModel2);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    //发送二次签约短信
    private void submitQuickSignPay() {
        LoadingDialog2.getInstance().showSheet(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading), false);
        Bundle bundle = new Bundle();
        bundle.putString("signScene", "SecondQuickSignPay");
        bundle.putString("payOrderId", payOrderId);
        bundle.putString("signTypeFlag", payChannel.getQpayStamp().getSignTypeFlag());
        bundle.putString("orderType", orderType);
        bundle.putString("installment", installments);
        if (merchantOrderIds4 != null && merchantOrderIds4.length > 0) {
            bundle.putStringArray("merchantOrderIds", merchantOrderIds4);
        }
        if (!TextUtils.isEmpty(ifaaMessage)) {
            bundle.putString("ifaaMessage", ifaaMessage);
        }
        if (promotion2 != null) {
            bundle.putParcelableArrayList("salesModeStamp", FunctionUtils2.getInstalmentSales(promotion2.getEppSalesInfoV2(), installments));
        }
        if (promotion2 != null && promotion2.getEppCouponsInfo() != null
                && promotion2.getEppCouponsInfo().getCouponsInfo() != null) {
            bundle.putParcelableArrayList("selectedCoupons", promotion2.getEppCouponsInfo().getCouponsInfo());
        }
        if (promotion2 != null && promotion2.getEppCombPayInfo() != null && promotion2.getEppCombPayInfo().size() > 0) {
            bundle.putParcelableArrayList("otherCombPayInfo", promotion2.getEppCombPayInfo());
        }
        PayModeBean payModeBean = new PayModeBean();
        payModeBean.setPayTypeCode(payChannel.getPayTypeCode());
        payModeBean.setRcsCode(payChannel.getRcsCode());
        payModeBean.setPayChannelCode(payChannel.getPayChannelCode());
        payModeBean.setProviderCode(payChannel.getProviderCode());
        if (payChannel.getQpayStamp() != null) {
            payModeBean.setQuickAuthId(payChannel.getQpayStamp().getQuikAuthId());
            payModeBean.setBankName(payChannel.getQpayStamp().getBankName());
            payModeBean.setQuickAuthType(payChannel.getQpayStamp().getQuickAuthType());
        }
        payModeBean.setQuickPayScene("QuickSignPay");
        payModeBean.setPayMoney("" + payMoney3);
        bundle.putParcelable("payModeBean", payModeBean);
        new CashierNetRequest<SecSignSmsResponseInfo>().dispatchRequest(bundle, 1037, secSignListener, SecSignSmsResponseInfo.class);
    }


    /**
     * Without a network only a toast is shown and the sign request is not sent.
     */
    private void submitIfOnline() {
        if (FunctionUtils2.isNetworkAvailable()) {
            submitQuickSignPay();
        } else {
            ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_net_noconnection));
        }
    }

    /**
     * Submits payment. Offline, it shows a toast and returns before changing any state. Otherwise
     * the button goes to state 1, controls lock, auth flags are set and the cashier data stored
     * before the request.
     */
    private void payDirectly(boolean isVerify, long maxFreePayMoney) {
        if (!FunctionUtils2.isNetworkAvailable()) {
            ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_net_noconnection));
            return;
        }
        payButton.setState(1);
        disableControls();

        // Without verification the flags get empty values. With verification, face free-password
        // passes "3" as the second flag and small-amount pay passes empty values; if neither
        // applies, no flags are set here.
        if (!isVerify) {
            String ifne = "";
            setAuthFlags(ifne, "");
        } else {
            if (faceFreePwd) {
                String ifne = "";
                setAuthFlags(ifne, "3");
            } else if (jotPayOpen && payMoney3 <= maxFreePayMoney) {
                String ifne = "";
                setAuthFlags(ifne, "");
            }
        }
        // Cashier data is stored before the request starts, so the background thread reads the
        // current bean, index, installments and order ids.
        setCashierData(cashierBean, checkedModel2, installments, merchantOrderIds4);
        if (PayKernelApplication.isAsyncCallEnabled()) {
            new Thread() {
                @Override
                public void run() {
                    requestCashierPayment();
                }
            }.start();
        } else {
            requestCashierPayment();
        }
    }

}
