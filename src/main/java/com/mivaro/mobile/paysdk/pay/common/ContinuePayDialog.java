/*
 * Shows one continue-payment dialog whose texts, colours and visible parts come from the argument
 * Bundle, and reports exposure and click events to AnalyticsHelper. Callers register click
 * listeners through the static setters, then call showDialog, which replaces any dialog under the
 * same tag and stores the new one as the static instance. onCreateView reads the arguments and
 * wires the listeners, so listeners must be registered before the view is built. showPayingState
 * and showIdleState switch the current instance between a locked paying look and the normal look,
 * and dismissDialog closes it. Listeners, the paying flag, the arguments, the subtype, the cashier
 * flag and the instance are static, so every instance shares them and they outlive each dialog.
 */
package com.mivaro.mobile.paysdk.pay.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.ResourceUtil;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.utils.StringUtil2;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPayProtocolActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Description 继续支付
 */

public class ContinuePayDialog extends DialogFragment {
    /**
     * Root frame found in onCreateView, and the value getCustomDialogLayout returns; it stays null
     * until the view exists.
     */
    private FrameLayout customDialog;
    /**
     * Checked when onCreateView wires the recommend row, and read again on each click of that row.
     */
    private static View.OnClickListener recommendListener;
    /**
     * Checked once in onCreateView; if it is null then, the other-way button gets no handler from
     * this class.
     */
    private static View.OnClickListener otherWayListener;
    private static View.OnClickListener cancelListener;
    /**
     * True from showPayingState until showIdleState or dismissDialog; while it is true, taps on
     * the protocol row are ignored.
     */
    private static boolean paying = false;
    /**
     * The last Bundle read by onCreateView; showIdleState takes the bank name back from it.
     */
    private static Bundle arguments;
    /**
     * Picks which analytics block is tracked, and "-1" switches page tracking off. It changes only
     * when a showDialog bundle carries the key, so a value from an earlier call stays in force
     * otherwise.
     */
    private static String payFailGoPaySubType = "-1";
    /**
     * Chooses the cashier code in buildBaseParams; it also keeps its previous value when the
     * bundle lacks the key.
     */
    private static boolean frontCashier = false;
    /**
     * The dialog most recently created by showDialog; dismissDialog clears it.
     */
    private static ContinuePayDialog instance;

    /**
     * Returns null before the first showDialog and after dismissDialog.
     */
    public static ContinuePayDialog getInstance() {
        return instance;
    }

    /**
     * Every dialog is created here, so all of them get STYLE_NO_FRAME with the paysdk_dialog
     * theme.
     */
    private static ContinuePayDialog createInstance() {
        ContinuePayDialog dialog = new ContinuePayDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.paysdk_dialog);
        return dialog;
    }

    /**
     * The bundle must not be null; a null bundle throws at the isCancelable read and is only
     * logged by the catch below.
     */
    public static ContinuePayDialog showDialog(FragmentManager fragmentManager, Bundle bundle) {
        try {
            // Running pending transactions first lets findFragmentByTag see a dialog whose add was
            // committed but not yet run, so it gets removed instead of stacking a second one.
            fragmentManager.executePendingTransactions();
            ContinuePayDialog existedInstance = (ContinuePayDialog) fragmentManager.findFragmentByTag("ContinuePayDialog");
            FragmentTransaction ft = null;
            if (existedInstance != null) {
                ft = fragmentManager.beginTransaction();
            }
            if (ft != null) {
                ft.remove(existedInstance).commit();
            }
            instance = createInstance();
            // isCancelable defaults to false, so unless the bundle asks otherwise the dialog stays
            // until it is dismissed in code.
            boolean isCancelable = bundle.getBoolean("isCancelable", false);
            if (bundle.containsKey("isFrontCashier")) {
                frontCashier = bundle.getBoolean("isFrontCashier", false);
            }
            // If the key is present with a null value, null is stored. Null is not "-1", so
            // tracking stays on and the subtype checks fall through to their default branches.
            if (bundle.containsKey("payFailGoPaySubType")) {
                payFailGoPaySubType = bundle.getString("payFailGoPaySubType");
            }
            instance.setCancelable(isCancelable);
            // Arguments are set before show so that onCreateView can read them.
            instance.setArguments(bundle);
            instance.show(fragmentManager, "ContinuePayDialog");
        } catch (IllegalStateException e) {
            EpaLog.warn("Double remove of error dialog fragment: ");
        } catch (Exception e) {
            EpaLog.error(e);
        }
        return instance;
    }

    /**
     * Reads the shared static flag, so every instance reports the same value.
     */
    public boolean isPaying() {
        return paying;
    }

    /**
     * Adds the fragment with a plain commit(), which throws IllegalStateException once the host
     * has saved its state; showDialog catches that case.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }

    /**
     * Page-leave tracking here pairs with the page tracking in onResume, with the same base
     * parameters; both are off while the subtype is "-1".
     */
    @Override
    public void onPause() {
        if (!"-1".equals(payFailGoPaySubType)) {
            AnalyticsHelper.trackFragmentPageDetail(this, buildBaseParams());
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!"-1".equals(payFailGoPaySubType)) {
            AnalyticsHelper.trackFragmentPage(this, buildBaseParams());
        }
    }

    /**
     * Works on the static instance rather than on this, so calling it on any instance closes the
     * current dialog. dismissAllowingStateLoss still works after state was saved, and the finally
     * block clears instance even if dismissal throws, so getInstance then returns null.
     */
    public void dismissDialog() {
        if (instance != null) {
            try {
                paying = false;
                instance.dismissAllowingStateLoss();
            } catch (Exception e) {
                EpaLog.error(e);
            } finally {
                instance = null;
            }
        }
    }

    public static void setRecommendListener(View.OnClickListener recommendListener) {
        ContinuePayDialog.recommendListener = recommendListener;
    }

    public static void setOtherWayListener(View.OnClickListener otherWayListener) {
        ContinuePayDialog.otherWayListener = otherWayListener;
    }

    public static void setCancelListener(View.OnClickListener cancelListener) {
        ContinuePayDialog.cancelListener = cancelListener;
    }

    /**
     * Locks the dialog while a payment runs: the recommend row is disabled, the bank text becomes
     * the paying string, the other-way button is greyed and disabled, and the mark is hidden. The
     * current instance must already exist and have its view created.
     */
    public void showPayingState() {
        ViewGroup viewGroup = (ViewGroup) instance.getView();
        paying = true;
        LinearLayout llRecommend = (LinearLayout) viewGroup.findViewById(R.id.continue_pay_dialog_recommend);
        llRecommend.setEnabled(false);
        TextView tvBankName = (TextView) viewGroup.findViewById(R.id.continue_pay_dialog_bank);
        tvBankName.setText(ResourceUtil.getStringResource(R.string.paysdk_paying));
        tvBankName.setTextColor(ResourceUtil.getColor2(R.color.paysdk_color_333333));
        Button btnOtherWay = (Button) viewGroup.findViewById(R.id.continue_pay_dialog_otherway);
        btnOtherWay.setTextColor(ResourceUtil.getColor2(R.color.paysdk_color_CACACA));
        btnOtherWay.setEnabled(false);
        ImageView ivMark = (ImageView) viewGroup.findViewById(R.id.continue_pay_dialog_mark);
        ivMark.setVisibility(View.GONE);
    }

    /**
     * Undoes showPayingState. It returns without touching the paying flag when the view is gone.
     * The bank text comes back from the stored arguments ("" if absent) in paysdk_text_color_blue,
     * not in any bankNameColor from the bundle, and the mark is made visible whatever markShow
     * was.
     */
    public void showIdleState() {
        ViewGroup viewGroup = (ViewGroup) instance.getView();
        if (viewGroup == null) {
            return;
        }
        paying = false;
        LinearLayout llRecommend = (LinearLayout) viewGroup.findViewById(R.id.continue_pay_dialog_recommend);
        llRecommend.setEnabled(true);
        TextView tvBankName = (TextView) viewGroup.findViewById(R.id.continue_pay_dialog_bank);
        tvBankName.setText(StringUtil2.getBundleString(arguments, "bankName", ""));
        tvBankName.setTextColor(ResourceUtil.getColor2(R.color.paysdk_text_color_blue));
        Button btnOtherWay = (Button) viewGroup.findViewById(R.id.continue_pay_dialog_otherway);
        btnOtherWay.setTextColor(ResourceUtil.getColor2(R.color.paysdk_color_333333));
        btnOtherWay.setEnabled(true);
        ImageView ivMark = (ImageView) viewGroup.findViewById(R.id.continue_pay_dialog_mark);
        ivMark.setVisibility(View.VISIBLE);
    }


    public ViewGroup getCustomDialogLayout() {
        return customDialog;
    }

    /**
     * Every argument key is optional, and an absent key keeps the layout's default. Besides
     * filling the views, this attaches the click handlers and reports the exposure event for the
     * block that payFailGoPayType and the static subtype select.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paysdk_continue_pay_dialog, container, false);
        String title = null;
        String bankName = null;
        String payTips = null;
        String otherWay = null;
        boolean otherWayShow = false;
        boolean markShow = false;
        String priceTxt = null;
        boolean priceShow = false;
        String promotionTxt = null;
        String protocolLink = null;
        String protocolProCopy = null;
        String protocolTitle = null;
        // For both colour keys, -1 means "not supplied", so a supplied colour int equal to -1
        // (opaque white, 0xFFFFFFFF) is not applied.
        int bankNameColor = -1;
        int otherWayColor;
        String payFailGoPaySinglePayChannel = null;
        String payFailGoPaySinglePayType = null;
        // While this stays "-1", the recommend-row click tracking and the exposure tracking at the
        // end are skipped, though the click listeners still run.
        String payFailGoPayType = "-1";
        String payFailGoPayOtherPay = null;
        // Also kept in the static field for showIdleState.
        arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("payFailGoPaySinglePayChannel")) {
                payFailGoPaySinglePayChannel = arguments.getString("payFailGoPaySinglePayChannel");
            }
            if (arguments.containsKey("payFailGoPaySinglePayType")) {
                payFailGoPaySinglePayType = arguments.getString("payFailGoPaySinglePayType");
            }
            if (arguments.containsKey("protocolProCopy")) {
                protocolProCopy = arguments.getString("protocolProCopy");
            }
            if (arguments.containsKey("protocolTitle")) {
                protocolTitle = arguments.getString("protocolTitle");
            }
            if (arguments.containsKey("protocolLink")) {
                protocolLink = arguments.getString("protocolLink");
            }
            if (arguments.containsKey("title")) {
                title = arguments.getString("title");
            }
            if (arguments.containsKey("bankName")) {
                bankName = arguments.getString("bankName");
            }
            if (arguments.containsKey("bankNameColor")) {
                bankNameColor = arguments.getInt("bankNameColor");
            }
            if (arguments.containsKey("markShow")) {
                markShow = arguments.getBoolean("markShow");
            }
            if (arguments.containsKey("priceShow")) {
                priceShow = arguments.getBoolean("priceShow");
            }
            if (arguments.containsKey("priceTxt")) {
                priceTxt = arguments.getString("priceTxt");
            }
            if (arguments.containsKey("promotionTxt")) {
                promotionTxt = arguments.getString("promotionTxt");
            }
            if (arguments.containsKey("otherWayShow")) {
                otherWayShow = arguments.getBoolean("otherWayShow");
            }
            if (arguments.containsKey("otherWay")) {
                otherWay = arguments.getString("otherWay");
            }
            // Assigned in both branches so the variable is definitely assigned before the colour
            // check below.
            otherWayColor = -1;
            if (arguments.containsKey("otherWayColor")) {
                otherWayColor = arguments.getInt("otherWayColor");
            }
            String cancelTxt = null;
            if (arguments.containsKey("cancelTxt")) {
                cancelTxt = arguments.getString("cancelTxt");
            }
            int cancelTxtColor = -1;
            if (arguments.containsKey("cancelTxtColor")) {
                cancelTxtColor = arguments.getInt("cancelTxtColor");
            }
            if (arguments.containsKey("payTips")) {
                payTips = arguments.getString("payTips");
            }
            if (arguments.containsKey("payFailGoPayOtherPay")) {
                payFailGoPayOtherPay = arguments.getString("payFailGoPayOtherPay");
            }
            if (arguments.containsKey("payFailGoPayType")) {
                payFailGoPayType = arguments.getString("payFailGoPayType");
            }
        } else {
            otherWayColor = -1;
        }
        customDialog = (FrameLayout) view.findViewById(R.id.custon_dialog);
        TextView tvTitle = (TextView) view.findViewById(R.id.continue_pay_dialog_title);
        LinearLayout llRecommend = (LinearLayout) view.findViewById(R.id.continue_pay_dialog_recommend);
        TextView tvBankName = (TextView) view.findViewById(R.id.continue_pay_dialog_bank);
        ImageView ivMark = (ImageView) view.findViewById(R.id.continue_pay_dialog_mark);
        final LinearLayout llPriceLayout = (LinearLayout) view.findViewById(R.id.continue_pay_dialog_price_layout);
        TextView tvPrice = (TextView) view.findViewById(R.id.continue_pay_dialog_price);
        TextView tvPromotion = (TextView) view.findViewById(R.id.continue_pay_dialog_promotion);
        Button btnOtherWay = (Button) view.findViewById(R.id.continue_pay_dialog_otherway);
        TextView tvPriceTips = (TextView) view.findViewById(R.id.continue_pay_dialog_price_tips);
        final LinearLayout llProtocol = (LinearLayout) view.findViewById(R.id.continue_pay_dialog_protocol);
        TextView tvProTips = (TextView) view.findViewById(R.id.continue_pay_dialog_protocol_tips);
        TextView tvProTxt = (TextView) view.findViewById(R.id.continue_pay_dialog_protocol_txt);

        // The tips view is made visible only when there is text; otherwise it keeps the layout's
        // visibility.
        if (!TextUtils.isEmpty(payTips)) {
            tvPriceTips.setVisibility(View.VISIBLE);
            tvPriceTips.setText(payTips);
        }
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(bankName)) {
            tvBankName.setText(bankName);
        }
        // Sets the button text first, and a non-empty otherWay further down overwrites it: with
        // both keys set, the otherWay text is shown.
        if (!TextUtils.isEmpty(payFailGoPayOtherPay)) {
            btnOtherWay.setText(payFailGoPayOtherPay);
        }
        if (bankNameColor != -1) {
            tvBankName.setTextColor(bankNameColor);
        }
        if (markShow) {
            ivMark.setVisibility(View.VISIBLE);
        } else {
            ivMark.setVisibility(View.GONE);
        }
        // priceShow controls the whole price row; the texts below matter only while that row is
        // visible.
        if (priceShow) {
            llPriceLayout.setVisibility(View.VISIBLE);
        } else {
            llPriceLayout.setVisibility(View.GONE);
        }
        // The promotion text takes precedence. With promotionTxt "A" and priceTxt "B", only the
        // promotion view is filled with "A" and made visible, and the price view is left
        // untouched.
        if (!TextUtils.isEmpty(promotionTxt)) {
            tvPromotion.setVisibility(View.VISIBLE);
            tvPromotion.setText(promotionTxt);
        } else if (!TextUtils.isEmpty(priceTxt)) {
            tvPrice.setVisibility(View.VISIBLE);
            tvPrice.setText(priceTxt);
        }
        // The other-way exposure is reported only when the button is shown, and it does not depend
        // on payFailGoPayType.
        if (otherWayShow) {
            btnOtherWay.setVisibility(View.VISIBLE);
            AnalyticsHelper.updateStatistics(buildThirdBlockExposureParams());
        } else {
            btnOtherWay.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(otherWay)) {
            btnOtherWay.setText(otherWay);
        }
        if (otherWayColor != -1) {
            btnOtherWay.setTextColor(otherWayColor);
        }
        // The protocol row needs both a link and copy text. The title is used only in the
        // formatted label and as the name extra for QPayProtocolActivity.
        if (!TextUtils.isEmpty(protocolLink) && !TextUtils.isEmpty(protocolProCopy)) {
            final String name = protocolTitle;
            final String url = protocolLink;
            String first_protal_copy = String.format(ResourceUtil.getStringResource(R.string.paysdk_first_protal), name);
            llProtocol.setVisibility(View.VISIBLE);
            tvProTips.setText(protocolProCopy);
            tvProTxt.setText(first_protal_copy);
            llProtocol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignored while a payment is in progress, so the protocol page cannot open
                    // over a running payment.
                    if (!paying){
                        Intent intent = new Intent(getActivity(), QPayProtocolActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putString("name", name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        } else {
            llProtocol.setVisibility(View.GONE);
        }
        // The row is wired only if a listener exists at this point. The handler reads the static
        // field again on every click, so a listener set later replaces it for this row.
        if (llRecommend != null && recommendListener != null) {
            // Final copies of the locals for the anonymous handler. The subtype is not copied; it
            // is read when the click happens.
            final String payFailGoPayType2 = payFailGoPayType;
            final String payFailGoPaySinglePayChannel2 = payFailGoPaySinglePayChannel;
            final String payFailGoPaySinglePayType2 = payFailGoPaySinglePayType;
            final String protocolLink2 = protocolLink;
            final String protocolProCopy2 = protocolProCopy;
            llRecommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracks first, then delegates. Subtype "1" logs the recommend click, "2" the
                    // first block, "3" the protocol click when the protocol row is shown or the
                    // other-way click otherwise, and any other value the second block. For
                    // example, subtype "3" with no protocol link logs buildOtherWayClickParams.
                    if (!"-1".equals(payFailGoPayType2)) {
                        if ("1".equals(payFailGoPaySubType)) {
                            AnalyticsHelper.initStatistics(buildRecommendClickParams(payFailGoPaySinglePayChannel2, payFailGoPaySinglePayType2));
                        } else if ("2".equals(payFailGoPaySubType)) {
                            AnalyticsHelper.initStatistics(buildFirstBlockParams());
                        } else if ("3".equals(payFailGoPaySubType)) {
                            if (!TextUtils.isEmpty(protocolLink2) && !TextUtils.isEmpty(protocolProCopy2)) {
                                AnalyticsHelper.initStatistics(buildProtocolClickParams(payFailGoPaySinglePayChannel2, payFailGoPaySinglePayType2));
                            } else {
                                AnalyticsHelper.initStatistics(buildOtherWayClickParams(payFailGoPaySinglePayChannel2, payFailGoPaySinglePayType2));
                            }
                        } else {
                            AnalyticsHelper.initStatistics(buildSecondBlockParams());
                        }
                    }
                    // Runs even when tracking was skipped because payFailGoPayType is "-1".
                    recommendListener.onClick(v);
                }
            });
        }
        if (btnOtherWay != null && otherWayListener != null) {
            btnOtherWay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This click is always tracked, without checking payFailGoPayType.
                    AnalyticsHelper.initStatistics(buildThirdBlockParams());
                    otherWayListener.onClick(v);
                }
            });
        }
        // Exposure counterpart of the click mapping above, sent with updateStatistics. Each
        // exposure map has the same modid as the click map for the same branch, and the click map
        // only adds an eleid.
        if (!"-1".equals(payFailGoPayType)) {
            if ("1".equals(payFailGoPaySubType)) {
                AnalyticsHelper.updateStatistics(buildPayFailRecommendParams(payFailGoPaySinglePayChannel, payFailGoPaySinglePayType));
            } else if ("2".equals(payFailGoPaySubType)) {
                AnalyticsHelper.updateStatistics(buildFirstBlockExposureParams());
            } else if ("3".equals(payFailGoPaySubType)) {
                if (!TextUtils.isEmpty(protocolLink) && !TextUtils.isEmpty(protocolProCopy)) {
                    AnalyticsHelper.updateStatistics(buildPayChannelParams(payFailGoPaySinglePayChannel, payFailGoPaySinglePayType));
                } else {
                    AnalyticsHelper.updateStatistics(buildPayTypeParams(payFailGoPaySinglePayChannel, payFailGoPaySinglePayType));
                }
            } else {
                AnalyticsHelper.updateStatistics(buildSecondBlockExposureParams());
            }
        }
        return view;
    }

    /**
     * Common fields for every event; cashier is "01" when frontCashier is true and "02" otherwise.
     * Each call returns a new HashMap, so callers can add keys without affecting other events.
     */
    private Map<String, String> buildBaseParams() {
        Map<String, String> params = new HashMap();
        params.put("pageid", "JR010101003100090017");
        params.put("pageName", ResourceUtil.getStringResource(R.string.paysdk_static_pay_continue));
        params.put("cashier", frontCashier ? "01" : "02");
        params.put("orderType", "00");
        return params;
    }

    /**
     * Exposure map for subtype "1"; buildRecommendClickParams adds the click eleid to it.
     */
    private Map<String, String> buildPayFailRecommendParams(String channel, String type) {
        Map<String, String> trackParams = buildBaseParams();
        trackParams.put("modid", "div20210126180555459");
        trackParams.put("payFailGoPaySinglePayChannel", channel);
        trackParams.put("payFailGoPaySinglePayType", type);
        trackParams.put("eleid", "");
        return trackParams;
    }

    /**
     * Exposure map for subtype "3" when no protocol row is shown; buildOtherWayClickParams extends
     * it.
     */
    private Map<String, String> buildPayTypeParams(String channel, String type) {
        Map<String, String> trackParams = buildBaseParams();
        trackParams.put("modid", "div20210126180735794");
        trackParams.put("payFailGoPaySinglePayChannel", channel);
        trackParams.put("payFailGoPaySinglePayType", type);
        trackParams.put("eleid", "");
        return trackParams;
    }

    /**
     * Exposure map for subtype "3" when the protocol row is shown; buildProtocolClickParams
     * extends it.
     */
    private Map<String, String> buildPayChannelParams(String channel, String type) {
        Map<String, String> trackParams = buildBaseParams();
        trackParams.put("payFailGoPaySinglePayChannel", channel);
        trackParams.put("payFailGoPaySinglePayType", type);
        trackParams.put("modid", "div20210310221309385");
        trackParams.put("eleid", "");
        return trackParams;
    }

    /**
     * Each click map starts from its matching exposure map and only replaces the empty eleid; the
     * next five builders follow the same pattern.
     */
    private Map<String, String> buildFirstBlockParams() {
        Map<String, String> params = buildFirstBlockExposureParams();
        params.put("eleid", "pit20200828164108925");
        return params;
    }

    private Map<String, String> buildSecondBlockParams() {
        Map<String, String> params = buildSecondBlockExposureParams();
        params.put("eleid", "pit20200828164357795");
        return params;
    }

    private Map<String, String> buildThirdBlockParams() {
        Map<String, String> params = buildThirdBlockExposureParams();
        params.put("eleid", "pit20200828164543717");
        return params;
    }

    private Map<String, String> buildRecommendClickParams(String channel, String type) {
        Map<String, String> params = buildPayFailRecommendParams(channel, type);
        params.put("eleid", "pit20200828164141637");
        return params;
    }

    private Map<String, String> buildOtherWayClickParams(String channel, String type) {
        Map<String, String> params = buildPayTypeParams(channel, type);
        params.put("eleid", "pit20210222102951293");
        return params;
    }

    private Map<String, String> buildProtocolClickParams(String channel, String type) {
        Map<String, String> params = buildPayChannelParams(channel, type);
        params.put("eleid", "pit20210310221616822");
        return params;
    }

    /**
     * Exposure maps set a modid and an empty eleid, which the click builders above then overwrite.
     */
    private Map<String, String> buildFirstBlockExposureParams() {
        Map<String, String> params = buildBaseParams();
        params.put("modid", "div20210126180415542");
        params.put("eleid", "");
        return params;
    }

    private Map<String, String> buildSecondBlockExposureParams() {
        Map<String, String> params = buildBaseParams();
        params.put("modid", "div20210126180657274");
        params.put("eleid", "");
        return params;
    }

    /**
     * Used for the exposure sent when the other-way button is shown and, through
     * buildThirdBlockParams, for that button's click.
     */
    private Map<String, String> buildThirdBlockExposureParams() {
        Map<String, String> params = buildBaseParams();
        params.put("modid", "div20200828151316481");
        params.put("eleid", "");
        return params;
    }
}
