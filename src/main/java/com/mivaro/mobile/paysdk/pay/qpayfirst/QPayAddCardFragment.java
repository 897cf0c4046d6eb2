/*
 * Runs the add-card screen of the cashier. The user types a card number on the SDK keyboard popup.
 * Once the digit count reaches a minimum, a card-BIN query shows the bank, promotion tags or an
 * error. Next then sends a BIN check, and its response leads to a delegate-sign activity, a
 * credit-card detail fragment, a limit dialog or a confirm-and-resubmit dialog. Setup reads the
 * cashier and no-card beans from the fragment arguments and lists banks that can be added without
 * a card; a bank row opens a signing fragment or an external app, chosen by its jump type. The one
 * arguments Bundle is extended and handed to every child fragment and dialog opened here.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.flexbox.FlexboxLayout;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.SNFundUnfreezeManager;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.DeviceInfo2;
import com.mivaro.mobile.paysdk.kernel.utils.EditTextHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.NewPaySafeKeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.channel.UnfreezeDialog;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.AddCardShowCashierStamp;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CardActivityInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.NoCardBankInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.NoCardResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.OrderInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayGetCardByCardBinBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.UnfreezeInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.NewPayEntryActivity;
import com.mivaro.mobile.paysdk.pay.common.AddCardBackDialog;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.imageload.ImageListeners;
import com.mivaro.mobile.paysdk.pay.common.imageload.NetImageLoader;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.config.CashierConfig;
import com.mivaro.mobile.paysdk.pay.qpayfirst.appaddcard.QPayQuickAppAddCardManager;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CardBinCheck;
import com.mivaro.mobile.paysdk.pay.qpayfirst.request.QuickPayRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * QPay 添加卡页面
 */

public class QPayAddCardFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created in initRequest. Both submitCardNo and queryCardBin send through it, and their
     * answers come back through cardBinListener and promotionListener. It stays null when
     * onCreateView returns early, so it is null-checked in onDestroy.
     */
    private QuickPayRequest quickPayRequest;

    private EditText cardNoInput;
    /**
     * Opened when the card input gains focus, when a child page closes or after the confirm
     * dialog's re-enter button. Dismissed on Next, on pause and on destroy. The null checks matter
     * because it is never built when setup stops early for missing arguments or a missing order.
     */
    private NewPaySafeKeyboardPopWindow keyboardPopWindow;
    private ImageView clearInputView;
    private TextView declareView;
    private TextView innerDeclareView;
    private Button nextButton;
    private TextView errorTipView;
    /**
     * Shown only for the query failure code "1809", carrying the server message. It is hidden
     * again by any successful query or by showCardActivityInfo.
     */
    private TextView promotionBinErrorView;
    private LinearLayout promotionBankInfoLayout;
    private TextView promotionDescView;
    private LinearLayout promotionDescLayout;
    /**
     * Panel holding the bank name, icon and promotion chips. In most paths it is shown as the
     * alternative to promotionDescLayout, so one of the two is visible at a time.
     */
    private LinearLayout promotionLayout;
    /**
     * Holds TextViews from the layout that are reused as chips. showCardActivityInfo hides all of
     * them, then fills and shows the first few.
     */
    private FlexboxLayout promotionFlexLayout;
    private TextView bankNameView;

    /**
     * Receives one inflated row per no-card bank, added in list order by initContent.
     */
    private LinearLayout addCardListLayout;

    //无卡入口固定字
    private TextView addCardTipsTitle;
    /**
     * Set from the no-card info's first and second tip labels in initContent. They keep the
     * layout's text when those labels are empty.
     */
    private TextView addCardTipsContent;

    private BaseActivity activity;
    private ScrollView scrollView;
    private LinearLayout bankNameLayout;
    private ImageView bankIconView;
    private ImageView bankMoreView;

    /**
     * Receives the Next-button BIN check result; registered on quickPayRequest as the check
     * callback.
     */
    private CardBinCheckListener cardBinListener;
    /**
     * Receives the as-you-type BIN query result; registered on quickPayRequest as the query
     * callback.
     */
    private PromotionQueryListener promotionListener;
    /**
     * Last normalized card number seen by the watcher. It suppresses repeat work when the text
     * changes without the digits changing, such as a reformatting space. PromotionQueryListener
     * also reads it for the 14-digit Next rule. It is null until the first text change.
     */
    private String lastCardNo;
    private String confirmAddCard;   //"0":不确认;  "1":确认

    /**
     * Read from the "isFrontCashier" argument, default false. It gates building a no-card bean
     * from the cashier bean, is reported as "01" or "02" in statistics and is forwarded to the
     * sign fragment.
     */
    private boolean isFrontCashier;

    private Bundle arguments;
    private LinearLayout quickAddLayout;

    /**
     * When true, abandoning from either exit dialog reopens NewPayEntryActivity through
     * navigateToPayEntry instead of exiting the SDK or finishing the activity.
     */
    private boolean isQuickToAddCard;
    /**
     * True only while the card number being checked came back from the external app in
     * startAppAddCard. In that case the check response uses the server's card number or
     * abortCardNo rather than the text field. Next resets it to false.
     */
    private boolean redirectAborted;
    /**
     * Card number returned by the external app. It is passed to the confirm dialog on code "1766"
     * so a resubmit sends that number again.
     */
    private String abortCardNo;

    private CashierResponseInfoBean cashierInfo;
    private OrderInfoBean orderInfo;
    private NoCardResponseInfoBean noCardResponse;
    /**
     * Source of the promotion description, the default and listed card activities, the minimum
     * query length and the exit labels. It is a new empty instance when a no-card bean was passed
     * without one. It stays null when neither bean carries a stamp.
     */
    private AddCardShowCashierStamp stampInfo;

    /**
     * Card activity shown whenever the input is shorter than minCardNoLength and no description is
     * set. It comes from the stamp's default or from a pick in the card dialog.
     */
    private CardActivityInfo selectedCard;
    private CardActivityInfo defaultActivityInfo;
    private ArrayList<CardActivityInfo> activityInfos;
    /**
     * Exit-dialog texts. With three or more entries, index 0 is the title, 1 the content and 2 the
     * promotion line; with exactly two, only index 0 is used as content. A successful query
     * replaces the contents in place, but only if the list already exists.
     */
    private ArrayList<String> stayLabels;
    private ArrayList<NoCardBankInfo> bankInfos;
    /**
     * Digits needed before a BIN query fires. It defaults to 12 and initContent may override it
     * from the stamp; for example a stamp value "16" delays queries until 16 digits.
     */
    private int minCardNoLength=12;


    private String orderType;
    /**
     * When non-empty, the description panel is shown in place of the bank panel on start and
     * whenever the input is shorter than the minimum. Picking a card without banks in the dialog
     * clears it for good.
     */
    private String promotionDesc;

    /**
     * Inflates the page and loads state from the arguments. It returns the bare view, with no
     * listeners bound, when arguments are missing or no order can be found; in the second case the
     * SDK also exits with FAILURE.
     */
    @SuppressWarnings({"NullableProblems", "deprecation"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EpaLog.debug("QPayAddCardFragment", "onCreateView");
        View view = inflater.inflate(R.layout.paysdk_fragment_qpay_add_card, container, false);
        arguments = getArguments();
        if (arguments == null) {
            return view;
        }
        // Keys read here ("cashierBean", "noCardResponseInfoBean", "isFrontCashier",
        // "isQuickToAddCard") must be set by whoever creates this fragment. The same Bundle later
        // goes to child fragments.
        cashierInfo = arguments.getParcelable("cashierBean");
        noCardResponse = arguments.getParcelable("noCardResponseInfoBean");
        isFrontCashier = arguments.getBoolean("isFrontCashier", false);
        isQuickToAddCard = arguments.getBoolean("isQuickToAddCard", false);

        quickAddLayout = (LinearLayout) view.findViewById(R.id.ll_quick_add_card);
        cardNoInput = (EditText) view.findViewById(R.id.et_add_card_input_num);
        // A no-card bean passed in wins. Its stamp is used, or an empty stamp is made so stampInfo
        // is non-null on this path. Its input tips replace the hint only when non-empty.
        if (noCardResponse != null) {
            if (noCardResponse.getAddCardShowCashierStamp() != null) {
                stampInfo = noCardResponse.getAddCardShowCashierStamp();
            } else {
                stampInfo = new AddCardShowCashierStamp();
            }
            if (!TextUtils.isEmpty(noCardResponse.getInputTips())) {
                cardNoInput.setHint(noCardResponse.getInputTips());
            }
        } else {
            // For the front cashier with no-card support, a no-card bean is assembled from the
            // cashier bean's matching fields. It is written back into the arguments so the card
            // dialog and child fragments that read "noCardResponseInfoBean" find it too.
            if (isFrontCashier && cashierInfo != null && cashierInfo.getNoCardAddCardInfo() != null && cashierInfo.getNoCardAddCardInfo().isSupportNoCardAddCard()) {
                quickAddLayout.setVisibility(View.VISIBLE);
                noCardResponse = new NoCardResponseInfoBean();
                noCardResponse.setAddCardShowCashierStamp(cashierInfo.getAddCardShowCashierStamp());
                noCardResponse.setAddCardTipsLabel(cashierInfo.getAddCardTipsLabel());
                noCardResponse.setNoCardAddCardInfo(cashierInfo.getNoCardAddCardInfo());
                noCardResponse.setNoCardBankInfo(cashierInfo.getNoCardBankInfo());
                noCardResponse.setNoCardIdInfo(cashierInfo.getNoCardIdInfo());
                noCardResponse.setUnfreezeInfo(cashierInfo.getUnfreezeInfo());
                noCardResponse.setJumpNoCardAddCard(cashierInfo.getJumpNoCardAddCard());
                noCardResponse.setBannerInfo(cashierInfo.getBannerInfo());
                noCardResponse.setInputTips(cashierInfo.getInputTips());
                arguments.putParcelable("noCardResponseInfoBean", noCardResponse);
            }
            if (cashierInfo != null && cashierInfo.getAddCardShowCashierStamp() != null) {
                stampInfo = cashierInfo.getAddCardShowCashierStamp();
            }
            if (cashierInfo != null) {
                // On this path the hint is set to whatever the cashier bean holds, even when
                // empty, unlike the no-card branch that keeps the layout hint.
                cardNoInput.setHint(cashierInfo.getInputTips());
            }
        }

        if (cashierInfo != null) {
            orderInfo = cashierInfo.getOrderInfo();
        }
        if (stampInfo != null) {
            promotionDesc = stampInfo.getActivityLabelDesc();
            defaultActivityInfo = stampInfo.getDefaultSelectedAddCardActivityInfo();
            activityInfos = stampInfo.getAddCardActivityInfo();
        }
        if (noCardResponse != null) {
            bankInfos = noCardResponse.getNoCardBankInfo();
        }
        // Every request and several listeners read orderInfo without a null check, so the page
        // goes no further without it. orderInfo only comes from cashierInfo, so past this point
        // cashierInfo is non-null too.
        if (orderInfo == null) {
            SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
            return view;
        }
        // The order matters. initViews binds the views and the watcher, initContent needs
        // scrollView and the bank list layout, and initRequest must run before any query. The
        // unfreeze dialog from the cashier bean may then cover the page at once.
        initViews(view);
        initContent();
        initRequest();
        showUnfreezeDialog(cashierInfo.getUnfreezeInfo());
        return view;
    }

    /**
     * Public hook for the host. It needs initViews to have run, since scrollView is only set
     * there.
     */
    public void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    /**
     * Copies the routing codes, bank name and amount from the check result into the intent. The
     * amount string is parsed to a long, so "1500" becomes 1500L under "payMoney".
     */
    private void putCheckExtras(Intent intent, CardBinCheck cardBinCheck) {
        intent.putExtra("rcsCode", cardBinCheck.getRcsCode());
        intent.putExtra("providerCode", cardBinCheck.getProviderCode());
        intent.putExtra("payTypeCode", cardBinCheck.getPayTypeCode());
        intent.putExtra("payChannelCode", cardBinCheck.getPayChannelCode());
        intent.putExtra("payMoney", Long.parseLong(cardBinCheck.getFinalPayAmount()));
        intent.putExtra("bankName", cardBinCheck.getBankName());
    }

    /**
     * Binds every view and listener and picks the first promotion panel. The host must be a
     * BaseActivity, because fragments are later added through it.
     */
    private void initViews(View view) {
        activity = (BaseActivity) getActivity();
        setTitle();

        declareView = (TextView) view.findViewById(R.id.tv_declare);
        innerDeclareView = (TextView) view.findViewById(R.id.tv_inner_declare);
        if (TextUtils.isEmpty(PaySdkConfig.getSessionToken())) {
            declareView.setVisibility(View.GONE);
            innerDeclareView.setVisibility(View.GONE);
        } else {
            innerDeclareView.setText(PaySdkConfig.getSessionToken());
            declareView.setText(PaySdkConfig.getSessionToken());
        }

        scrollView = (ScrollView) view.findViewById(R.id.scroll_view_list);
        // Gaining focus shows the clear icon and the keyboard popup. Losing focus changes nothing
        // here.
        cardNoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clearInputView.setVisibility(View.VISIBLE);
                    showKeyboard();
                }
            }
        });
        // The watcher is attached before clearInputView is found on the next lines. The focus
        // listener only reads clearInputView later, when focus actually arrives.
        cardNoInput.addTextChangedListener(inputWatcher);

        clearInputView = (ImageView) view.findViewById(R.id.iv_add_card_delete_input);
        EditTextHelper.bindFormattedClearButton(cardNoInput, clearInputView, 23);
        keyboardPopWindow = new NewPaySafeKeyboardPopWindow(getActivity(), cardNoInput, 6);
        // Turns on long-press handling in the keyboard popup.
        keyboardPopWindow.setLongPress(true);
        promotionDescLayout = view.findViewById(R.id.ll_add_card_promotion_desc);
        promotionDescView = view.findViewById(R.id.tv_add_card_promotion_desc);
        promotionLayout = view.findViewById(R.id.ll_add_card_promotion);
        promotionFlexLayout = view.findViewById(R.id.ll_add_card_promotion_fl);

        nextButton = view.findViewById(R.id.btn_add_card_next);
        nextButton.setOnClickListener(this);

        addCardListLayout = view.findViewById(R.id.ll_add_card_list);

        bankIconView = view.findViewById(R.id.iv_add_card_bank_icon);
        bankMoreView = view.findViewById(R.id.iv_add_card_bank_more);
        //快捷入口文字
        addCardTipsTitle = view.findViewById(R.id.tv_add_card_tips_title);
        addCardTipsContent = view.findViewById(R.id.tv_add_card_tips_content);

        bankNameView = view.findViewById(R.id.tv_add_card_bank_name);
        bankNameLayout = view.findViewById(R.id.tv_add_card_bank_name_layout);
        bankNameLayout.setOnClickListener(this);

        errorTipView = view.findViewById(R.id.tv_add_card_error_tip);
        promotionBinErrorView = view.findViewById(R.id.tv_add_card_promotion_bin_error);
        promotionBankInfoLayout = view.findViewById(R.id.ll_add_card_promotion_bank_info);

        // The description row opens the same card dialog as the bank name row, both handled in
        // onClick.
        promotionDescLayout.setOnClickListener(this);

        // Picks the first panel. A non-empty description wins and is reported to statistics.
        // Otherwise the stamp's default card is preselected and shown. With neither, both panels
        // keep their layout visibility.
        if (!TextUtils.isEmpty(promotionDesc)) {
            promotionDescLayout.setVisibility(View.VISIBLE);
            AnalyticsHelper.updateStatistics(buildBankItemStatMap());
            promotionDescView.setText(promotionDesc);
            promotionLayout.setVisibility(View.GONE);
        } else if (defaultActivityInfo != null) {
            selectedCard = defaultActivityInfo;   //初始显示快捷推荐
            showCardActivityInfo(defaultActivityInfo);
            promotionDescLayout.setVisibility(View.GONE);
            promotionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created lazily on the first icon load and shared by every bank icon on the page.
     */
    private ImageLoader imageLoader;

    /**
     * Shows the icon view and loads the URL into it, with a default round bank drawable as
     * fallback. An empty URL hides the view. An exception from the loader is logged and leaves the
     * view as it is.
     */
    private void loadBankIcon(ImageView iconView, String iconUrl) {
        if (!TextUtils.isEmpty(iconUrl)) {
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.ImageListener imageListener = ImageListeners.createImageListener(iconView, R.drawable.paysdk_bank_round_default);
            try {
                if (imageLoader == null) {
                    imageLoader = new NetImageLoader();
                }
                imageLoader.get(iconUrl, imageListener);
            } catch (Exception e) {
                EpaLog.error("QPayAddCardFragment", "setIcon url is illegal: " + e.getMessage());
            }
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the bank panel from one card activity. With error tips, only the name, icon and error
     * are shown: Next is disabled, the chips and picker arrow are hidden and the name row stops
     * being clickable. promotionBankInfoLayout is left as it was on that path.
     */
    private void showCardActivityInfo(CardActivityInfo activityInfo) {
        bankNameView.setText(activityInfo.getBankName());
        loadBankIcon(bankIconView, activityInfo.getBankIconUrl());
        if (!TextUtils.isEmpty(activityInfo.getErrorTips())) {
            errorTipView.setVisibility(View.VISIBLE);
            errorTipView.setText(activityInfo.getErrorTips());
            promotionFlexLayout.setVisibility(View.GONE);
            nextButton.setEnabled(false);
            bankMoreView.setVisibility(View.GONE);
            bankNameLayout.setClickable(false);
            return;
        }
        promotionBankInfoLayout.setVisibility(View.VISIBLE);
        errorTipView.setVisibility(View.GONE);
        promotionBinErrorView.setVisibility(View.GONE);
        // The arrow and a clickable name row, which opens the card dialog, appear only when the
        // stamp says "1".
        if (stampInfo != null && "1".equals(stampInfo.getNeedToShowActivityInfo())) {
            bankMoreView.setVisibility(View.VISIBLE);
            bankNameLayout.setClickable(true);
        } else {
            bankMoreView.setVisibility(View.GONE);
            bankNameLayout.setClickable(false);
        }
        // Chips follow a fixed order: bank label, promotion tips, coupon label, pay-return label,
        // each only if non-empty. With a bank label and a coupon label only, chip 0 reads the bank
        // label and chip 1 the coupon label.
        List<String> tags = new ArrayList<>();
        if (!TextUtils.isEmpty(activityInfo.getBankLable())) {
            tags.add(activityInfo.getBankLable());
        }
        if (!TextUtils.isEmpty(activityInfo.getPromotionTips())) {
            tags.add(activityInfo.getPromotionTips());
        }
        if (!TextUtils.isEmpty(activityInfo.getCouponsInfoLable())) {
            tags.add(activityInfo.getCouponsInfoLable());
        }
        if (!TextUtils.isEmpty(activityInfo.getPayReturnLable())) {
            tags.add(activityInfo.getPayReturnLable());
        }

        if (tags.isEmpty()) {
            promotionFlexLayout.setVisibility(View.GONE);
        } else {
            promotionFlexLayout.setVisibility(View.VISIBLE);
            List<TextView> views = new ArrayList<>();
            // All chips are hidden first so chips from an earlier card don't linger. Then exactly
            // tags.size() of them are shown in order.
            for (int i = 0; i < promotionFlexLayout.getChildCount(); i++) {
                TextView view = (TextView) promotionFlexLayout.getChildAt(i);
                view.setVisibility(View.GONE);
                views.add(view);
            }
            for (int i = 0; i < tags.size(); i++) {
                views.get(i).setVisibility(View.VISIBLE);
                views.get(i).setText(tags.get(i));
            }
        }
    }

    /**
     * Inflates one no-card bank row, fills its label, icon and chips, and appends it to the list.
     * A null entry adds nothing.
     */
    private void addNoCardBankItem(NoCardBankInfo noCardBankInfo) {
        if (noCardBankInfo == null) {
            return;
        }
        View bankItemView = LayoutInflater.from(activity).inflate(R.layout.paysdk_fragment_qpay_add_card_item, null);

        TextView itemView = (TextView) bankItemView.findViewById(R.id.tv_add_card_item_bank_name);
        View hintView = bankItemView.findViewById(R.id.tv_hint);
        hintView.setVisibility(View.GONE);
        // Label is the bank name plus a space and the supported type, each only if non-empty. Name
        // "A" with type "B" gives "A B". An empty name with type "B" gives " B", keeping the
        // leading space.
        String itemViewPromotionTip = "";
        if (!TextUtils.isEmpty(noCardBankInfo.getBankName())) {
            itemViewPromotionTip += noCardBankInfo.getBankName();
        }
        if (!TextUtils.isEmpty(noCardBankInfo.getSupportBankType())) {
            itemViewPromotionTip += " " + noCardBankInfo.getSupportBankType();
        }
        itemView.setText(itemViewPromotionTip);

        ImageView bankIcon = (ImageView) bankItemView.findViewById(R.id.iv_add_card_item_bank_icon);
        loadBankIcon(bankIcon, noCardBankInfo.getBankIconUrl());

        FlexboxLayout promotionTagLayout = (FlexboxLayout) bankItemView.findViewById(R.id.ll_add_card_fl);
        promotionTagLayout.setVisibility(View.VISIBLE);
        LinearLayout textContentLayout = (LinearLayout) bankItemView.findViewById(R.id.ll_add_card_item_text_content);
        // Chips for the row's promotion tips work like the main panel: hide every chip, then show
        // and fill one per tip in order.
        if (noCardBankInfo.getPromotionTips() != null && noCardBankInfo.getPromotionTips().size() > 0) {
            List<TextView> views = new ArrayList<>();
            for (int i = 0; i < promotionTagLayout.getChildCount(); i++) {
                TextView view = (TextView) promotionTagLayout.getChildAt(i);
                view.setVisibility(View.GONE);
                views.add(view);
            }

            for (int i = 0; i < noCardBankInfo.getPromotionTips().size(); i++) {
                views.get(i).setVisibility(View.VISIBLE);
                views.get(i).setText(noCardBankInfo.getPromotionTips().get(i));
            }

        } else {
            EpaLog.debug("QPayAddCardFragment", noCardBankInfo.getBankName() + " no promotion");
            RelativeLayout.LayoutParams relactiveLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relactiveLayoutParams.topMargin = DeviceInfo2.dipToPx((float) 16);
            bankIcon.setLayoutParams(relactiveLayoutParams);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.topMargin = DeviceInfo2.dipToPx((float) 6);
            linearLayoutParams.bottomMargin = DeviceInfo2.dipToPx((float) 10);
            textContentLayout.setLayoutParams(linearLayoutParams);
            promotionTagLayout.setVisibility(View.GONE);
        }

        addCardListLayout.addView(bankItemView);
        // The tag carries the bank data to bankItemClickListener, which ignores views with no
        // NoCardBankInfo under this key.
        bankItemView.setTag(R.id.rl_add_card_item, noCardBankInfo);
        bankItemView.setOnClickListener(bankItemClickListener);
    }

    //打开签约页
    private void startSignFragment(NoCardBankInfo bankItem, boolean isDefaultCard) {
        // Opens the signing fragment with the shared arguments Bundle plus the chosen bank. List
        // rows pass isDefaultCard true and add that flag. Dialog picks add orderType and
        // isFrontCashier instead. Nothing here removes "isDefaultCard" once set, so it stays in
        // the Bundle for later opens.
        Fragment signFragment = new QPayQuickAddCardSignFragment();
        arguments.putParcelable("bankCardItem", bankItem);
        if (isDefaultCard) {
            arguments.putBoolean("isDefaultCard", true);
        } else {
            arguments.putString("orderType", orderType);
            arguments.putBoolean("isFrontCashier", isFrontCashier);
        }
        signFragment.setArguments(arguments);
        activity.addFragment(signFragment, "QPayQuickAddCardSignFragment", true);
    }

    // 唤醒 App 加卡
    private void startAppAddCard(final NoCardBankInfo bankItem, final boolean signOnAbort, final boolean isDefaultCard) {
        // Hands the bank's redirect URL to the app add-card manager. On abort, the sign page opens
        // only when signOnAbort is true. On success, a non-empty returned string is treated as a
        // card number: redirectAborted is set and the number is submitted. An empty result does
        // nothing.
        QPayQuickAppAddCardManager.getInstance().startAppAddCard(bankItem.getRedirectAppUrl(), activity, new QPayQuickAppAddCardManager.AppAddCardAbortListener() {
            @Override
            public void onAbort() {
                if (signOnAbort) {
                    startSignFragment(bankItem, isDefaultCard);
                }
            }

            @Override
            public void onSuccess(String bank) {
                if (!TextUtils.isEmpty(bank)) {
                    redirectAborted = true;
                    abortCardNo = bank;
                    submitCardNo(bank);
                }
            }
        });
    }

    /**
     * Sends the BIN check for the given number with the loading dialog up. CardBinCheckListener
     * dismisses that dialog. confirmAddCard is null on the first submit, becomes "0" after a
     * success and "1" when the user confirms in the error dialog. The start time is recorded only
     * when CashierConfig is enabled.
     */
    private void submitCardNo(String cardNumber) {
        if (CashierConfig.getInstance().isEnabled()) {
            SNPay.getInstance().setStartTime(System.currentTimeMillis());
        }
        LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
        Bundle requestParams1 = new Bundle();
        requestParams1.putString("payOrderId", orderInfo.getPayOrderId());
        requestParams1.putString("cardNo", cardNumber);
        requestParams1.putString("realPayAmount", orderInfo.getTotalFee());
        requestParams1.putString("orderType", orderInfo.getOrderType());
        requestParams1.putString("confirmAddCard", confirmAddCard);
        requestParams1.putStringArray("merchantOrderIds", orderInfo.getMerchantOrderIds());

        // useCopper goes into the request only when the cashier bean holds a non-empty value.
        if (!TextUtils.isEmpty(cashierInfo.getUseCopper())) {
            requestParams1.putString("useCopper", cashierInfo.getUseCopper());
        }

        quickPayRequest.checkNewCardBin(requestParams1, redirectAborted);
    }

    /**
     * Every click first hides the system soft keyboard. Next submits the typed number. The
     * description row and the bank name row both open the card dialog.
     */
    @Override
    public void onClick(View v) {
        FunctionUtils2.hideSoftKeyboard(activity);
        int id = v.getId();
        if (id == R.id.btn_add_card_next) {
            AnalyticsHelper.trackClick("clickno", PayResourceUtils.getString3(R.string.paysdk2_statistics_addcard_code));
            AnalyticsHelper.initStatistics(buildSubmitStatMap());
            dismissKeyboard();
            // Cleared so the check response uses the typed number, not one from an earlier app
            // hand-off.
            redirectAborted = false;
            submitCardNo(getCardNo());
        } else if (id == R.id.ll_add_card_promotion_desc || id == R.id.tv_add_card_bank_name_layout) {
            AnalyticsHelper.initStatistics(buildPromotionClickStatMap());
            // The dialog gets the shared arguments. A picked card that lists no-card banks routes
            // its first bank through the jump type as a non-default card. Otherwise the pick
            // becomes selectedCard and the description is cleared, so emptying the input brings
            // back this card instead of the description.
            QPayQuickAddCardDialog.showDialog(getFragmentManager(), arguments, new QPayQuickAddCardDialog.ClickCallback() {
                @Override
                public void onCardClick(CardActivityInfo cardActivityInfo) {
                    ArrayList<NoCardBankInfo> bankItem = cardActivityInfo.getNoCardBankInfo();
                    String needJumpType = "";
                    if (bankItem != null && cardActivityInfo.getNoCardBankInfo().size() > 0) {
                        NoCardBankInfo bankInfo = cardActivityInfo.getNoCardBankInfo().get(0);
                        if (!TextUtils.isEmpty(bankInfo.getNeedJumpType())) {
                            needJumpType = bankInfo.getNeedJumpType();
                        }
                        dispatchJumpType(needJumpType, bankInfo, false);
                    } else {
                        selectedCard = cardActivityInfo;
                        promotionDesc = "";
                        showCardActivityInfo(cardActivityInfo);
                        promotionLayout.setVisibility(View.VISIBLE);
                        promotionDescLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Shared by every bank row. It reads the NoCardBankInfo stored in the row's tag, reports the
     * bank name to statistics and routes as a default card.
     */
    private View.OnClickListener bankItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == null || view.getTag(R.id.rl_add_card_item) == null) {
                return;
            }
            if (!(view.getTag(R.id.rl_add_card_item) instanceof NoCardBankInfo)) {
                return;
            }
            NoCardBankInfo bankItem = (NoCardBankInfo) view.getTag(R.id.rl_add_card_item);
            AnalyticsHelper.initStatistics(buildBankParams(bankItem.getBankName()));

            // An empty jump type is passed as "" rather than null, because a switch on a null
            // String throws NullPointerException in dispatchJumpType.
            String needJumpType = "";
            if (!TextUtils.isEmpty(bankItem.getNeedJumpType())) {
                needJumpType = bankItem.getNeedJumpType();
            }
            dispatchJumpType(needJumpType, bankItem, true);
        }
    };

    /**
     * Only afterTextChanged does work. Clearing the field from the confirm dialog also passes
     * through here.
     */
    private TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs first so lastCardNo is updated before any later query reads it. The empty-text
            // branch below then also disables Next, which onCardNoChanged alone does not do.
            onCardNoChanged();
            if (s.length() == 0) {
                nextButton.setEnabled(false);
                if (!TextUtils.isEmpty(promotionDesc)) {
                    promotionDescLayout.setVisibility(View.VISIBLE);
                    promotionDescView.setText(promotionDesc);
                    promotionLayout.setVisibility(View.GONE);
                } else if (selectedCard != null) {
                    promotionLayout.setVisibility(View.VISIBLE);
                    showCardActivityInfo(selectedCard);
                    promotionDescLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * "1" and any unknown value, "" included, open the signing fragment. "2" hands off to the bank
     * app and falls back to signing on abort. "3" hands off with no fallback.
     */
    private void dispatchJumpType(String jumpType, NoCardBankInfo bankItem, boolean isDefaultCard) {
        switch (jumpType) {
            case "1": {
                startSignFragment(bankItem, isDefaultCard);
                break;
            }
            case "2": {
                // 唤醒 App 加卡，取消时进入签约页
                startAppAddCard(bankItem, true, isDefaultCard);
                break;
            }
            case "3": {
                // 唤醒 App 加卡，取消时不做处理
                startAppAddCard(bankItem, false, isDefaultCard);
                break;
            }
            default: {
                startSignFragment(bankItem, isDefaultCard);
            }
        }
    }

    /**
     * Fills the no-card tips and bank rows, applies the stamp's query length and exit labels, and
     * sets up the one-time layout check that places the declare text.
     */
    private void initContent() {
        if (noCardResponse != null && noCardResponse.getNoCardAddCardInfo() != null) {
            if (!TextUtils.isEmpty(noCardResponse.getNoCardAddCardInfo().getNoCardAddCardTipsFirstLabel())) {
                addCardTipsTitle.setText(noCardResponse.getNoCardAddCardInfo().getNoCardAddCardTipsFirstLabel());
            }
            if (!TextUtils.isEmpty(noCardResponse.getNoCardAddCardInfo().getNoCardAddCardTipsSecLabel())) {
                addCardTipsContent.setText(noCardResponse.getNoCardAddCardInfo().getNoCardAddCardTipsSecLabel());
            }
            // Bank rows are added and the list is reported only with no-card support. Without
            // support, and with the info present, the section keeps the layout's visibility. It is
            // hidden only when the info is missing.
            if (noCardResponse.getNoCardAddCardInfo().isSupportNoCardAddCard()) {
                quickAddLayout.setVisibility(View.VISIBLE);
                AnalyticsHelper.updateStatistics(buildNoCardListStatMap());
                if (bankInfos != null && bankInfos.size() > 0) {
                    for (NoCardBankInfo infos : bankInfos) {
                        addNoCardBankItem(infos);
                    }
                }
            }
        } else {
            quickAddLayout.setVisibility(View.GONE);
        }
        if (stampInfo != null && !TextUtils.isEmpty(stampInfo.getMinCardNoQuery())) {
            // Parses the stamp's minimum as a decimal int, so "16" becomes 16.
            minCardNoLength = Integer.parseInt(stampInfo.getMinCardNoQuery());
        }
        if (stampInfo != null && stampInfo.getStayLabel() != null) {
            stayLabels = stampInfo.getStayLabel();
        }

        // Measured after the first layout pass, then removed. If the scroll content is taller than
        // the ScrollView, the inner declare text is shown and the outer one hidden. Otherwise the
        // inner one is made INVISIBLE, which keeps its space, and the outer one is shown.
        ViewTreeObserver mViewTreeObserver = scrollView.getViewTreeObserver();
        mViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final View contentView = scrollView.getChildAt(0);
                EpaLog.debug("QPayAddCardFragment", "contentView.getMeasuredHeight():" + contentView.getMeasuredHeight());
                EpaLog.debug("QPayAddCardFragment", "mScrollView.getHeight():" + scrollView.getHeight());
                EpaLog.debug("QPayAddCardFragment", "mTVDeclare.getHeight():" + declareView.getHeight());
                //移除监听，避免反复进入此回调
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //scrollView.getHeight() 为 ScrollView 所占的总高度
                if (contentView.getMeasuredHeight() > scrollView.getHeight()) {
                    // This happens after the session-token check in initViews, so it can show a
                    // declare view that initViews hid.
                    innerDeclareView.setVisibility(View.VISIBLE);
                    declareView.setVisibility(View.GONE);
                } else {
                    innerDeclareView.setVisibility(View.INVISIBLE);
                    declareView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Builds the request object and registers both listeners on it. Until this runs, submitCardNo
     * and queryCardBin would fail on a null quickPayRequest.
     */
    private void initRequest() {
        quickPayRequest = new QuickPayRequest();
        cardBinListener = new CardBinCheckListener();
        quickPayRequest.setCardBinCheckCallback(cardBinListener);
        promotionListener = new PromotionQueryListener();
        quickPayRequest.setCardBinQueryCallback(promotionListener);
    }

    /**
     * Reopens the pay entry page after the user abandons a quick add-card. If the cashier's first
     * account is not activated, the SDK exits with ABORT instead.
     */
    private void navigateToPayEntry() {

        if (cashierInfo.getEppAccountUserInfoList() != null && !cashierInfo.getEppAccountUserInfoList().isEmpty()) {
            if (!cashierInfo.getEppAccountUserInfoList().get(0).isIsActivate()) {
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                return;
            }
        }

        Intent it = new Intent(getActivity(), NewPayEntryActivity.class);
        Bundle extras;
        // Pending SNPay extras are taken once and cleared, so a later call starts from an empty
        // Bundle. The cashier bean and quick flag are added, and CLEAR_TOP plus finish() leave the
        // entry page on top.
        if (SNPay.getInstance().extras != null) {
            extras = SNPay.getInstance().extras;
            SNPay.getInstance().extras = null;
        } else {
            extras = new Bundle();
        }
        extras.putParcelable("cashierBean", cashierInfo);
        extras.putBoolean("isQuickToAddCard", isQuickToAddCard);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.putExtras(extras);
        startActivity(it);
        getActivity().finish();
    }

    /**
     * Normalizes the field to bare digits by trimming and removing spaces, so "1234 5678 9012"
     * becomes "123456789012", 12 digits, which meets the default minimum.
     */
    private String getCardNo() {
        return cardNoInput.getText().toString().trim().replace(" ", "");
    }

    /**
     * Queries the BIN once the number reaches minCardNoLength. Below that it restores the
     * description, the selected card, or nothing. An unchanged number exits early, so a query
     * isn't repeated when only the formatting changes.
     */
    private void onCardNoChanged() {
        String cardNo = getCardNo();
        if (cardNo.equals(lastCardNo)) {
            return;
        }

        lastCardNo = cardNo;
        if (cardNo.length() >= minCardNoLength) {
            queryCardBin();
        } else {
            if (!TextUtils.isEmpty(promotionDesc)) {
                promotionDescLayout.setVisibility(View.VISIBLE);
                promotionDescView.setText(promotionDesc);
                promotionLayout.setVisibility(View.GONE);
            } else if (selectedCard != null) {
                promotionDescLayout.setVisibility(View.GONE);
                promotionLayout.setVisibility(View.VISIBLE);
                promotionBinErrorView.setVisibility(View.GONE);
                promotionBankInfoLayout.setVisibility(View.VISIBLE);
                showCardActivityInfo(selectedCard);
            } else {
                promotionLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the as-you-type BIN query without a loading dialog. The result arrives in
     * PromotionQueryListener and may be older than the current input.
     */
    private void queryCardBin() {
        if (CashierConfig.getInstance().isEnabled()) {
            SNPay.getInstance().setStartTime(System.currentTimeMillis());
        }
        Bundle bundle = new Bundle();
        bundle.putString("payOrderId", orderInfo.getPayOrderId());
        bundle.putString("cardNo", getCardNo());
        bundle.putString("orderType", orderInfo.getOrderType());
        bundle.putStringArray("merchantOrderIds", orderInfo.getMerchantOrderIds());
        quickPayRequest.queryCardBin(bundle);
    }

    /**
     * Shown for check code "0109". The right button closes it and opens BankListActivity with the
     * shared arguments. The left button only closes it.
     */
    private void showBankLimitDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("leftBtnTxt", PayResourceUtils.getString3(R.string.paysdk_confrim));
        bundle.putString("rightBtnTxt", "查看银行限额");
        bundle.putString("content", "支付金额超过银行卡单笔限额,请更换银行卡重试");
        CustomDialog2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                dismissKeyboard();
                Intent it = new Intent(getActivity(), BankListActivity.class);
                it.putExtras(arguments);
                startActivity(it);
            }
        });
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
            }
        });
        CustomDialog2.showDialog(getFragmentManager(), bundle);
    }

    private void dismissKeyboard() {
        if (keyboardPopWindow != null) {
            keyboardPopWindow.dismiss();
        }
    }

    private void showKeyboard() {
        if (keyboardPopWindow != null) {
            keyboardPopWindow.show();
        }
    }

    /**
     * A page opened from here (bank signing, credit-card details) has closed: the card number
     * input takes the keyboard again.
     */
    public void onChildPageClosed() {
        showKeyboard();
    }

    private class CardBinCheckListener implements NetDataListener<SignedResponse> {
        /**
         * Handles the Next-button check. The loading dialog is dismissed before the validity check
         * so it isn't left up when the page has gone away.
         */
        @Override
        public void onResponse2(SignedResponse response) {
            LoadingDialog2.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), QPayAddCardFragment.this)) {
                return;
            }
            if (response == null) {
                return;
            }
            // On success, confirmAddCard goes back to "0" so a later submit is not pre-confirmed.
            // An unfreeze dialog in the payload takes priority and stops here.
            if ("0000".equals(response.getResponseCode())) {
                confirmAddCard = "0";
                CardBinCheck checkBean = (CardBinCheck) response.getPayload();
                if (showUnfreezeDialog(checkBean.getUnfreezeInfo())) {
                    return;
                }
                // Flag "1" opens the delegate-sign guide activity with the order ids, documents,
                // pricing extras and any promotion lists. Any other flag opens the credit-card
                // detail fragment with the shared arguments.
                if ("1".equals(checkBean.getSignTypeFlag())) {
                    Intent it = new Intent(activity, QPayDelegateGuideActivity.class);
                    if (orderInfo != null) {
                        it.putExtra("payOrderId", orderInfo.getPayOrderId());
                        it.putExtra("merchantOrderIds", orderInfo.getMerchantOrderIds());
                        it.putExtra("orderType", orderInfo.getOrderType());
                    } else {
                        it.putExtra("payOrderId", "");
                        it.putExtra("merchantOrderIds", "");
                        it.putExtra("orderType", "");
                    }
                    it.putExtra("guideSignDoc", checkBean.getGuideSignDoc());
                    it.putExtra("increaseLimitDoc", checkBean.getIncreaseLimitDoc());
                    it.putExtra("bankDealInfo", checkBean.getDealInfo());
                    it.putExtra("delegateDealInfo", checkBean.getEntrustProtocolInfo());
                    it.putExtra("activityNameTemp", checkBean.getActivityNameTemp());
                    it.putExtra("activityDetailTemp", checkBean.getActivityDetailTemp());
                    it.putExtra("installment", "1");
                    putCheckExtras(it, checkBean);
                    if (checkBean.getPromotion() != null) {
                        if (checkBean.getPromotion().getEppSalesInfoV2() != null) {
                            it.putParcelableArrayListExtra("salesModeStamp", checkBean.getPromotion().getEppSalesInfoV2().getSalesInfo());
                        }
                        if (checkBean.getPromotion().getEppCouponsInfo() != null && checkBean.getPromotion().getEppCouponsInfo().getCouponsInfo() != null) {
                            it.putParcelableArrayListExtra("selectedCoupons", checkBean.getPromotion().getEppCouponsInfo().getCouponsInfo());
                        }
                        // The combination list is attached only when non-empty. The sales and
                        // coupon lists are attached whenever present.
                        if (checkBean.getPromotion() != null && checkBean.getPromotion().getEppCombPayInfo() != null && checkBean.getPromotion().getEppCombPayInfo().size() > 0) {
                            it.putParcelableArrayListExtra("otherCombPayInfo", checkBean.getPromotion().getEppCombPayInfo());
                        }
                    }
                    activity.startActivity(it);
                } else {
                    // The card number comes from the server's check result after an app hand-off,
                    // or from the text field otherwise.
                    arguments.putString("cardNum", redirectAborted ? checkBean.getCardNo() : getCardNo());
                    arguments.putParcelable("cardBinCheck", checkBean);
                    arguments.putStringArray("merchantOrderIds", orderInfo.getMerchantOrderIds());
                    Fragment mAddCreditCardFragment = new QPayAddCreditCardFragment();
                    mAddCreditCardFragment.setArguments(arguments);
                    activity.addFragment(mAddCreditCardFragment, "QPaySignCardFragment", true);
                }
            } else if ("0109".equals(response.getResponseCode())) {
                // 0109：银行卡单笔限额
                showBankLimitDialog();
            } else if ("1766".equals(response.getResponseCode())) {
                // Code "1766" asks the user to confirm. The dialog resubmits the same number with
                // confirmAddCard "1", or clears the field.
                showErrorDialog(response.getResponseMsg(), redirectAborted ? abortCardNo : getCardNo());
            } else {
                // Any other code shows a help dialog when a help link is present. Otherwise it
                // toasts the message, or stays silent if the message is empty.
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
     * Handles the as-you-type BIN query and sets the bank panel, error text and Next state. Unlike
     * the check listener, it never touches the loading dialog, since the query does not show one.
     */
    private class PromotionQueryListener implements NetDataListener<SignedResponse> {
        @Override
        public void onResponse2(SignedResponse response) {
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), QPayAddCardFragment.this)) {
                return;
            }
            if (response == null) {
                return;
            }
            // Response-level error tips are copied into the card info. With no card info but with
            // tips, a CardActivityInfo holding only the tips is made so the panel can show the
            // error.
            if ("0000".equals(response.getResponseCode())) {
                promotionBankInfoLayout.setVisibility(View.VISIBLE);
                promotionBinErrorView.setVisibility(View.GONE);
                PayGetCardByCardBinBean bean = (PayGetCardByCardBinBean) response.getPayload();
                if (bean.getCardInfo() != null) {
                    if (!TextUtils.isEmpty(bean.getErrorTips())) {
                        bean.getCardInfo().setErrorTips(bean.getErrorTips());
                    }
                    if (bean.getCardInfo().getStayLabel() != null && stayLabels != null) {
                        stayLabels.clear();
                        stayLabels.addAll(bean.getCardInfo().getStayLabel());
                    }
                } else {
                    if (!TextUtils.isEmpty(bean.getErrorTips())) {
                        CardActivityInfo cardInfo = new CardActivityInfo();
                        cardInfo.setErrorTips(bean.getErrorTips());
                        bean.setCardInfo(cardInfo);
                    }
                }

                if (bean.getCardInfo() != null) {
                    promotionLayout.setVisibility(View.VISIBLE);
                    showCardActivityInfo(bean.getCardInfo());
                    promotionDescLayout.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(bean.getCardInfo().getErrorTips())) {
                        // Next needs at least 14 digits regardless of minCardNoLength. With a
                        // 12-digit minimum, 12 or 13 digits show the bank but keep Next disabled,
                        // and 14 enable it and lock the name row. lastCardNo is the latest input,
                        // which may be newer than the query answered.
                        if (lastCardNo.length() < 14) {
                            nextButton.setEnabled(false);
                        } else {
                            nextButton.setEnabled(true);
                            bankMoreView.setVisibility(View.GONE);
                            bankNameLayout.setClickable(false);
                        }
                    } else {
                        nextButton.setEnabled(false);
                    }
                } else {
                    if (lastCardNo.length() < 14) {
                        nextButton.setEnabled(false);
                    } else {
                        nextButton.setEnabled(true);
                    }
                }
            } else {
                EpaLog.debug("QPayAddCardFragment", "getSignCardPromotion: " + response.getResponseCode());
                // "1809" disables Next and shows the message in the BIN error line with the bank
                // info hidden. Other failure codes leave the panels alone and gate Next on the
                // 14-digit rule only.
                if ("1809".equals(response.getResponseCode())) {
                    nextButton.setEnabled(false);
                    promotionDescLayout.setVisibility(View.GONE);
                    promotionBankInfoLayout.setVisibility(View.GONE);
                    promotionLayout.setVisibility(View.VISIBLE);
                    promotionBinErrorView.setVisibility(View.VISIBLE);
                    promotionBinErrorView.setText(response.getResponseMsg());
                } else {
                    if (lastCardNo.length() < 14) {
                        nextButton.setEnabled(false);
                    } else {
                        nextButton.setEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * Asks whether to abandon adding a card. Abandon reopens the pay entry page in the quick flow.
     * Otherwise it exits the SDK with ABORT when abortOnExit is set, or just finishes the
     * activity. Continue only closes the dialog.
     */
    public void showExitConfirm(final boolean abortOnExit) {
        AnalyticsHelper.initStatistics(buildPromotionShowStatMap());
        // Three or more labels give the dialog with a title, content and promotion line. Otherwise
        // the plain dialog is used with a default text. With exactly two labels, label 0 is that
        // text; with one or none, the default string stays.
        if (stayLabels != null && stayLabels.size() > 2) {
            Bundle args = new Bundle();
            args.putString("promotion", stayLabels.get(2));
            AddCardBackDialog.putTitle(args, stayLabels.get(0));
            AddCardBackDialog.putContent(args, stayLabels.get(1));
            AddCardBackDialog.putLeftBtnText(args, PayResourceUtils.getString3(R.string.paysdk_abandon));
            AddCardBackDialog.putLeftBtnColor(args, R.color.paysdk_color_light_gray);
            AddCardBackDialog.putRightBtnText(args, PayResourceUtils.getString3(R.string.paysdk_card_sign_dialog_continue));
            AddCardBackDialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsHelper.initStatistics(buildAbandonStatMap());
                    AddCardBackDialog.dismissDialog();
                    if (isQuickToAddCard) {
                        navigateToPayEntry();
                    } else {
                        if (abortOnExit) {
                            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        } else {
                            getActivity().finish();
                        }
                    }
                }
            });
            AddCardBackDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsHelper.initStatistics(buildContinueStatMap());
                    AddCardBackDialog.dismissDialog();
                }
            });
            AddCardBackDialog.showDialog(getFragmentManager(), args);
        } else {
            String content = PayResourceUtils.getString3(R.string.paysdk_pay_addcard_not_complete);
            if (stayLabels != null && stayLabels.size() > 1) {
                content = stayLabels.get(0);
            }
            Bundle dialogArguments = new Bundle();
            dialogArguments.putString("content", content);
            CustomDialog2.setLeftBtnText(dialogArguments, PayResourceUtils.getString3(R.string.paysdk_abandon));
            CustomDialog2.setLeftBtnColor(dialogArguments, R.color.paysdk_color_light_gray);
            CustomDialog2.setRightBtnText(dialogArguments, PayResourceUtils.getString3(R.string.paysdk_card_sign_dialog_continue));
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.initStatistics(buildAbandonStatMap());
                    CustomDialog2.dismissDialog();
                    if (isQuickToAddCard) {
                        navigateToPayEntry();
                    } else {
                        if (abortOnExit) {
                            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        } else {
                            getActivity().finish();
                        }
                    }
                }
            });
            CustomDialog2.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.initStatistics(buildContinueStatMap());
                    CustomDialog2.dismissDialog();
                }
            });
            CustomDialog2.showDialog(getFragmentManager(), dialogArguments);
        }
    }

    /**
     * Confirm dialog for code "1766". "继续添卡" closes the keyboard and resubmits cardNo with
     * confirmAddCard "1". "重新输入" empties the field, which runs the watcher's empty state, and
     * reopens the keyboard.
     */
    private void showErrorDialog(String errorText, final String cardNo) {
        Bundle bundle = new Bundle();
        CustomDialog2.setLeftBtnText(bundle, "重新输入");
        CustomDialog2.setRightBtnText(bundle, "继续添卡");
        CustomDialog2.setLeftBtnColor(bundle, R.color.paysdk_color_247CF0);
        CustomDialog2.setRightBtnColor(bundle, R.color.paysdk_color_247CF0);
        CustomDialog2.setContentColor(bundle, R.color.paysdk_color_333333);
        CustomDialog2.setContent(bundle, errorText);
        CustomDialog2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog2.dismissDialog();
                dismissKeyboard();
                confirmAddCard = "1";
                submitCardNo(cardNo);
            }
        });
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog2.dismissDialog();
                cardNoInput.setText("");
                showKeyboard();
            }
        });
        CustomDialog2.showDialog(getFragmentManager(), bundle);
    }

    /**
     * Shows a non-cancelable unfreeze dialog and returns true only when the info has both a URL
     * and a message. Otherwise it returns false, so the caller keeps going. Exit only closes the
     * dialog.
     */
    public boolean showUnfreezeDialog(final UnfreezeInfo unfreezeInfo) {
        if (unfreezeInfo != null && !TextUtils.isEmpty(unfreezeInfo.getUnfreezeUrl()) && !TextUtils.isEmpty(unfreezeInfo.getUnfreezeMsg())) {
            AnalyticsHelper.updateStatistics(buildPageStatMap());
            // The host activity is captured now, so the unfreeze button uses the activity present
            // when the dialog was built.
            final Activity hostActivity = getActivity();
            new UnfreezeDialog.Builder(getContext())
                    .setContent(unfreezeInfo.getUnfreezeMsg())
                    .setCancelable(false)
                    .setLeftButton(PayResourceUtils.getString3(R.string.paysdk_card_sign_dialog_exit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AnalyticsHelper.initStatistics(buildExitStatMap());
                            dialog.dismiss();
                        }
                    })
                    .setRightButton(PayResourceUtils.getString3(R.string.paysdk_dialog_user_unfreeze), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AnalyticsHelper.initStatistics(buildUnfreezeStatMap());
                            dialog.dismiss();
                            SNFundUnfreezeManager.getInstance().startUnfreezeH5(hostActivity, unfreezeInfo.getUnfreezeUrl(), new SNFundUnfreezeManager.FundUnfreezeListener() {
                                // The unfreeze result is not acted on here.
                                @Override
                                public void onResult(KernelConfig.CashierResult cashierResult) {
                                }
                            });
                        }
                    }).build().show();
            return true;
        }
        return false;
    }

    /**
     * Also called from initViews, so the title is set whenever the views are bound.
     */
    public void setTitle() {
        setTitleText(PayResourceUtils.getString3(R.string.paysdk_head_title_add_new_card));
    }

    /**
     * Public base map for the unfreeze dialog events. buildUnfreezeStatMap and buildExitStatMap
     * copy it and change only "eleid".
     */
    public Map<String, String> buildPageStatMap() {
        Map<String, String> map = new HashMap<>();
        map.put("pageid", "JR010101003100010001");
        map.put("modid", "div20200220130112235");
        map.put("eleid", "");
        return map;
    }

    /**
     * Shared fields of this page's add-card events. "cashier" is "01" for the front cashier and
     * "02" otherwise.
     */
    private Map<String, String> buildBaseStatMap() {
        Map<String, String> map = new HashMap<>();
        map.put("pageid", "JR010101003100090014");
        map.put("pageName", PayResourceUtils.getString3(R.string.paysdk_static_addcard_fragment));
        map.put("cashier", isFrontCashier ? "01" : "02");
        map.put("orderType", orderType);
        return map;
    }

    /**
     * Reported once in initContent when the no-card bank list is shown.
     */
    private Map<String, String> buildNoCardListStatMap() {
        Map<String, String> map = this.buildBaseStatMap();
        map.put("modid", "div20200708102631708");
        map.put("eleid", "");
        return map;
    }

    /**
     * Reported in initViews when the promotion description panel is shown at start.
     */
    private Map<String, String> buildBankItemStatMap() {
        Map<String, String> map = this.buildBaseStatMap();
        map.put("modid", "div20200708110103256");
        map.put("eleid", "");
        return map;
    }

    /**
     * Reported on a bank row tap, with that row's bank name added.
     */
    private Map<String, String> buildBankParams(String bankName) {
        Map<String, String> map = this.buildBaseStatMap();
        map.put("modid", "div20200708110103256");
        map.put("eleid", "pit20200708112139608");
        map.put("bankName", bankName);
        return map;
    }

    /**
     * Reported when the description row or the bank name row opens the card dialog.
     */
    private Map<String, String> buildPromotionClickStatMap() {
        Map<String, String> map = this.buildBaseStatMap();
        map.put("modid", "div20200708102631708");
        map.put("eleid", "pit20200708114207102");
        return map;
    }


    /**
     * Reported each time showExitConfirm opens either exit dialog.
     */
    private Map<String, String> buildPromotionShowStatMap() {
        Map<String, String> map = this.buildBaseStatMap();
        map.put("modid", "div20200708110103256");
        map.put("eleid", "pit20200728150537536");
        return map;
    }

    /**
     * Reported with the Next button click, alongside the click tracked in onClick.
     */
    private Map<String, String> buildSubmitStatMap() {
        Map<String, String> map = this.buildBaseStatMap();
        map.put("modid", "div20200708110103256");
        map.put("eleid", "pit20200728153717514");
        return map;
    }

    /**
     * Reported by the continue button of either exit dialog.
     */
    private Map<String, String> buildContinueStatMap() {
        Map<String, String> map = this.buildBaseStatMap();
        map.put("modid", "div20200708110103256");
        map.put("eleid", "pit20200728154136958");
        return map;
    }

    /**
     * Reported by the abandon button of either exit dialog, before leaving the page.
     */
    private Map<String, String> buildAbandonStatMap() {
        Map<String, String> map = this.buildBaseStatMap();
        map.put("modid", "div20200708110103256");
        map.put("eleid", "pit20200728154225956");
        return map;
    }

    /**
     * Reported when the unfreeze button is pressed, before the H5 flow starts.
     */
    private Map<String, String> buildUnfreezeStatMap() {
        Map<String, String> map = buildPageStatMap();
        map.put("eleid", "pit20200220130303095");
        return map;
    }

    /**
     * Reported when the exit button of the unfreeze dialog is pressed.
     */
    private Map<String, String> buildExitStatMap() {
        Map<String, String> map = buildPageStatMap();
        map.put("eleid", "pit20200220140425376");
        return map;
    }

    @Override
    public void onResume() {
        super.onResume();
        EpaLog.debug("QPayAddCardFragment", "onResume");
        // Page-level tracking with the base map each time the fragment resumes.
        AnalyticsHelper.trackFragmentPage(this, buildBaseStatMap());
    }

    @Override
    public void onPause() {
        // The keyboard popup is closed before super.onPause so it is gone while the page is
        // hidden. The page detail is tracked with the same base map.
        dismissKeyboard();
        AnalyticsHelper.trackFragmentPageDetail(this, buildBaseStatMap());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // quickPayRequest exists only when initRequest ran, meaning an order was present, so the
        // call is guarded.
        if (quickPayRequest != null) {
            quickPayRequest.register();
        }
        dismissKeyboard();
        super.onDestroy();
    }

}
