/*
 * Shows a dialog with a title, a price text, a pay row and a cancel button, filled from the
 * argument Bundle, and attaches externally supplied listeners to the row and the button. Callers
 * set the static listeners, then call showDialog, which replaces any dialog under the same tag and
 * stores the new one in a static field; onCreateView attaches the listeners when it builds the
 * view. showPayingState swaps the tips for a loading indicator and locks the cancel button,
 * showIdleState undoes that, and dismissDialog closes the current dialog. Everything except the
 * root frame is static and shared by every instance.
 */
package com.mivaro.mobile.paysdk.pay.common;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.ResourceUtil;
import com.mivaro.mobile.paysdk.kernel.view.loading.drawable.LoadingIndicatorConfig;
import com.mivaro.mobile.paysdk.kernel.view.loading.view.LoadingIndicatorView;
import com.mivaro.mobile.paysdk.pay.R;

import java.util.ArrayList;

/**
 * Description 支持原价
 */

public class SourcePriceDialog extends DialogFragment {
    private FrameLayout customDialog;
    /**
     * Attached directly as the pay row's handler in onCreateView, so replacing it afterwards does
     * not change an already built view.
     */
    private static View.OnClickListener payClickListener;
    private static View.OnClickListener cancelClickListener;
    private static Bundle arguments;
    /**
     * Set by showPayingState and cleared by showIdleState and dismissDialog.
     */
    private static boolean paying = false;
    private static SourcePriceDialog instance;

    public static SourcePriceDialog getInstance() {
        return instance;
    }

    private static SourcePriceDialog createInstance() {
        SourcePriceDialog dialog = new SourcePriceDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.paysdk_dialog);
        return dialog;
    }

    /**
     * Replaces any dialog under this tag, then shows a fresh one. Only isCancelable is read here,
     * defaulting to false. The bundle must not be null, and failures are only logged, so the
     * returned instance may not be on screen.
     */
    public static SourcePriceDialog showDialog(FragmentManager fragmentManager, Bundle bundle) {
        try {
            fragmentManager.executePendingTransactions();
            SourcePriceDialog existedInstance = (SourcePriceDialog) fragmentManager.findFragmentByTag("PaySdkSourcePriceDialog");
            FragmentTransaction ft = null;
            if (existedInstance != null) {
                ft = fragmentManager.beginTransaction();
            }
            if (ft != null) {
                ft.remove(existedInstance).commit();
            }
            instance = createInstance();
            boolean isCancelable = bundle.getBoolean("isCancelable", false);
            instance.setCancelable(isCancelable);
            instance.setArguments(bundle);
            instance.show(fragmentManager, "PaySdkSourcePriceDialog");
        } catch (IllegalStateException e) {
            EpaLog.warn("Double remove of error dialog fragment: ");
        } catch (Exception e) {
            EpaLog.error(e);
        }
        return instance;
    }

    public boolean isPaying() {
        return paying;
    }

    /**
     * Plain commit(), which throws IllegalStateException once the host has saved its state;
     * showDialog catches it.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }


    /**
     * Closes the static instance rather than this one, and clears it in finally even if dismissal
     * throws.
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

    public static void setCancelClickListener(View.OnClickListener cancelClickListener) {
        SourcePriceDialog.cancelClickListener = cancelClickListener;
    }

    public static void setPayClickListener(View.OnClickListener payClickListener) {
        SourcePriceDialog.payClickListener = payClickListener;
    }

    /**
     * When the view is gone it does nothing, not even set the flag. Otherwise it hides the tips,
     * shows the paying area with a freshly configured indicator, and greys and disables the cancel
     * button.
     */
    public void showPayingState() {
        ViewGroup viewGroup = (ViewGroup) instance.getView();
        if (viewGroup != null) {
            paying = true;
            viewGroup.findViewById(R.id.source_price_pay_dialog_trips).setVisibility(View.GONE);
            viewGroup.findViewById(R.id.source_price_pay_dialog_paying).setVisibility(View.VISIBLE);
            startLoadingAnimation();
            Button btnCancel = (Button) viewGroup.findViewById(R.id.source_price_pay_dialog_cancel);
            btnCancel.setTextColor(ResourceUtil.getColor2(R.color.paysdk_color_CACACA));
            btnCancel.setEnabled(false);
        }
    }

    /**
     * The current instance must have a view. Spacing is 8.5 dp converted to pixels for the screen
     * density, for example 17 px at density 2.0. Each call builds a new config and hands it to the
     * indicator.
     */
    public void startLoadingAnimation(){
        ViewGroup viewGroup = (ViewGroup) instance.getView();
        LoadingIndicatorView pbLoading = (LoadingIndicatorView) viewGroup.findViewById(R.id.source_price_pay_dialog_paying_loading);
        LoadingIndicatorConfig config = new LoadingIndicatorConfig();
        config.setSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.5f, getResources().getDisplayMetrics()));
        config.setDuration(1500);
        ArrayList<ValueAnimator> animatorList = new ArrayList<>();
        // ofInt spreads its three values evenly over the run. The first animator stays at 255, the
        // second rises from 0 to 255 in the first half, and the third stays at 0 for the first
        // half and rises in the second, giving a staggered sequence.
        ValueAnimator animator1 = ValueAnimator.ofInt(255, 255, 255);
        ValueAnimator animator2 = ValueAnimator.ofInt(0, 255, 255);
        ValueAnimator animator3 = ValueAnimator.ofInt(0, 0, 255);
        animatorList.add(animator1);
        animatorList.add(animator2);
        animatorList.add(animator3);
        config.setAnimators(animatorList);
        config.setColor(ResourceUtil.getColor2(R.color.paysdk_color_333333));
        pbLoading.setIndicator(config);
    }

    /**
     * Undoes showPayingState. When the view is gone it returns early and leaves paying unchanged;
     * otherwise it recolours the cancel button with paysdk_text_color_blue.
     */
    public void showIdleState() {
        ViewGroup viewGroup = (ViewGroup) instance.getView();
        if (viewGroup == null) {
            return;
        }
        paying = false;
        viewGroup.findViewById(R.id.source_price_pay_dialog_trips).setVisibility(View.VISIBLE);
        viewGroup.findViewById(R.id.source_price_pay_dialog_paying).setVisibility(View.GONE);
        Button btnCancel = (Button) viewGroup.findViewById(R.id.source_price_pay_dialog_cancel);
        btnCancel.setTextColor(ResourceUtil.getColor2(R.color.paysdk_text_color_blue));
        btnCancel.setEnabled(true);
    }


    /**
     * Every key is optional, and an absent or empty text keeps the layout's own. The static
     * arguments field is overwritten by each view built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paysdk_source_price_pay_dialog, container, false);
        String title = null;
        String priceTxt = null;
        String cancelTxt = null;
        arguments = getArguments();
        if(arguments != null){
            if(arguments.containsKey("title")){
                title = arguments.getString("title");
            }
            if(arguments.containsKey("priceTxt")){
                priceTxt = arguments.getString("priceTxt");
            }
            if(arguments.containsKey("cancelTxt")){
                cancelTxt = arguments.getString("cancelTxt");
            }
        }
        customDialog = (FrameLayout)view.findViewById(R.id.custon_dialog);
        TextView tvTitle = (TextView) view.findViewById(R.id.source_price_pay_dialog_title);
        LinearLayout llPay = (LinearLayout) view.findViewById(R.id.source_price_pay_dialog_pay);
        TextView tvPriceTxt = (TextView) view.findViewById(R.id.source_price_pay_dialog_price);
        Button btnCancel = (Button) view.findViewById(R.id.source_price_pay_dialog_cancel);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(priceTxt)) {
            tvPriceTxt.setText(priceTxt);
        }
        if (!TextUtils.isEmpty(cancelTxt)) {
            btnCancel.setText(cancelTxt);
        }
        // The static listener object itself is attached, so setting a different one later does not
        // reach this view.
        if(llPay != null && payClickListener != null){
            llPay.setOnClickListener(payClickListener);
        }
        if(btnCancel != null && cancelClickListener != null){
            btnCancel.setOnClickListener(cancelClickListener);
        }
        return view;
    }
}
