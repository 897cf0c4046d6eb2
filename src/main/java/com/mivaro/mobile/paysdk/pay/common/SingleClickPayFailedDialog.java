/*
 * Shows a dialog that lists failed payment channels with their failure reasons, plus an optional
 * title, tips text and a confirm button. Callers fill an argument Bundle through the static put
 * helpers, register click handlers through the static setters, and then call showDialog.
 * showDialog replaces any dialog under the tag "SingleClickPayFailedDialog" and keeps the new one
 * in a static field. onCreateView reads the Bundle and the listeners when the view is built, so
 * listeners must be set before that. Because the listeners are static, they stay in place for
 * later dialogs until they are replaced.
 */
package com.mivaro.mobile.paysdk.pay.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.ResourceUtil;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayFailInfoList;

import java.util.ArrayList;
import java.util.List;

public class SingleClickPayFailedDialog extends DialogFragment {
    private static SingleClickPayFailedDialog instance;
    /**
     * These static fields are shared by all dialogs of this class; they are set before showDialog
     * and applied in onCreateView.
     */
    private static View.OnClickListener cancelListener;
    private static View.OnClickListener confirmListener;

    public SingleClickPayFailedDialog() {
    }

    public static SingleClickPayFailedDialog showDialog(FragmentManager mFm, Bundle args) {
        try {
            mFm.executePendingTransactions();
            SingleClickPayFailedDialog oldFragment = (SingleClickPayFailedDialog)mFm.findFragmentByTag("SingleClickPayFailedDialog");
            FragmentTransaction ft = null;
            if(oldFragment != null) {
                ft = mFm.beginTransaction();
            }

            if(ft != null) {
                ft.remove(oldFragment).commit();
            }

            instance = createDialog();
            // Not cancelable unless the Bundle sets "isCancelable" to true.
            boolean cancelable = args.getBoolean("isCancelable", false);
            instance.setCancelable(cancelable);
            instance.setArguments(args);
            instance.show(mFm, "SingleClickPayFailedDialog");
        } catch (IllegalStateException e) {
            EpaLog.warn("Double remove of error dialog fragment: ");
        } catch (Exception e) {
            EpaLog.error(e);
        }

        return instance;
    }

    /**
     * Leaves instance as it is; the next showDialog overwrites it.
     */
    public static void dismissDialog() {
        if(instance != null) {
            try {
                instance.dismissAllowingStateLoss();
            } catch (Exception e) {
                EpaLog.error(e);
            }
        }

    }

    /**
     * Stored under "listContent"; onCreateView inflates one row per entry.
     */
    public static void putFailInfoList(Bundle args, ArrayList<SingleClickPayFailInfoList> payInfos) {
        args.putParcelableArrayList("listContent", payInfos);
    }

    private static SingleClickPayFailedDialog createDialog() {
        SingleClickPayFailedDialog dialog = new SingleClickPayFailedDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.paysdk_dialog);
        return dialog;
    }

    public static void putTitleRes(Bundle args, int titleRes) {
        // Resolves the resource at once, so the Bundle carries the text itself rather than the id.
        args.putString("title", ResourceUtil.getStringResource(titleRes));
    }

    public static void setCancelListener(View.OnClickListener cancelListener) {
        SingleClickPayFailedDialog.cancelListener = cancelListener;
    }

    public static void putTitle(Bundle args, String title) {
        args.putString("title", title);
    }

    public static void putContentTips(Bundle args, String contentTips) {
        args.putString("contentTips", contentTips);
    }

    public static void setConfirmListener(View.OnClickListener confirmListener) {
        SingleClickPayFailedDialog.confirmListener = confirmListener;
    }

    public static void putBottomBtnRes(Bundle args, int bottomBtnRes) {
        args.putString("bottomBtnTxt", ResourceUtil.getStringResource(bottomBtnRes));
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paysdk_single_click_pay_failed_dialog, container, false);
        Bundle args = this.getArguments();
        String title = null;
        List contentList = null;
        String contentTips = null;
        String bottomBtnTxt = null;
        // A value of -1 means "no color given". An int color of exactly -1 (opaque white,
        // 0xFFFFFFFF) therefore cannot be applied through these keys.
        int bottomBtnColor = -1;
        int titleColor = -1;
        if(args != null) {
            if(args.containsKey("title")) {
                title = args.getString("title");
            }

            if(args.containsKey("listContent")) {
                contentList = args.getParcelableArrayList("listContent");
            }

            if(args.containsKey("bottomBtnTxt")) {
                bottomBtnTxt = args.getString("bottomBtnTxt");
            }

            if(args.containsKey("bottomBtnColor")) {
                bottomBtnColor = args.getInt("bottomBtnColor");
            }

            if(args.containsKey("titleColor")) {
                titleColor = args.getInt("titleColor");
            }

            if(args.containsKey("contentTips")) {
                contentTips = args.getString("contentTips");
            }
        }

        if(contentList != null) {
            ScrollView scrollView = (ScrollView)view.findViewById(R.id.dialog_content_sv);
            scrollView.setVisibility(View.VISIBLE);
            LinearLayout rlDialogLayout = (LinearLayout)view.findViewById(R.id.dialog_content);
            rlDialogLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams;
            // More than three rows caps the scroll area at 192dp, which is three 64dp rows. With
            // three or fewer rows, the ScrollView keeps its layout height. For example, 4 rows
            // need 256dp, but only 192dp show and the rest scroll.
            if(contentList.size() > 3) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ResourceUtil.dpToPx(this.getActivity(), 192.0F));
                scrollView.setLayoutParams(layoutParams);
            }

            for(int i = 0; i < contentList.size(); ++i) {
                // The row is inflated without a parent, so its 64dp height comes from the
                // LayoutParams passed to addView below.
                View viewItem = inflater.inflate(R.layout.paysdk_single_click_pay_failed_item, (ViewGroup)null);
                SingleClickPayFailInfoList info = (SingleClickPayFailInfoList)contentList.get(i);
                String reason = info.getCyclePayFaiDesc();
                TextView tvBankReason = (TextView)viewItem.findViewById(R.id.dialog_item_bank_reason);
                tvBankReason.setText(reason);
                String name = info.getCyclePayFailChannel();
                TextView tvBankName = (TextView)viewItem.findViewById(R.id.dialog_item_bank_name);
                tvBankName.setText(name);
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ResourceUtil.dpToPx(this.getActivity(), 64.0F));
                rlDialogLayout.addView(viewItem, layoutParams);
            }
        }

        // The tips line is shown only when contentTips is non-empty.
        if(!TextUtils.isEmpty(contentTips)) {
            TextView tvContentTips = (TextView)view.findViewById(R.id.dialog_single_content_tips);
            tvContentTips.setVisibility(View.VISIBLE);
            tvContentTips.setText(contentTips);
        } else {
            view.findViewById(R.id.dialog_title).setVisibility(View.GONE);
        }

        // The title color is applied only when a titleColor other than -1 was supplied.
        if(!TextUtils.isEmpty(title)) {
            TextView tvTitle = (TextView)view.findViewById(R.id.dialog_title);
            tvTitle.setVisibility(View.VISIBLE);
            if(titleColor != -1) {
                tvTitle.setTextColor(titleColor);
            }

            tvTitle.setText(title);
        } else {
            view.findViewById(R.id.dialog_title).setVisibility(View.GONE);
        }

        Button btnConfirm = (Button)view.findViewById(R.id.dialog_confirm);
        LinearLayout llDialogCancel = (LinearLayout)view.findViewById(R.id.dialog_top_cancel);
        if(bottomBtnColor != -1) {
            btnConfirm.setTextColor(bottomBtnColor);
        }

        // Without bottomBtnTxt, the button keeps the text from the layout.
        if(!TextUtils.isEmpty(bottomBtnTxt)) {
            btnConfirm.setText(bottomBtnTxt);
        }

        // Listeners are attached only when set; otherwise this code attaches no handler to the
        // cancel area or the confirm button.
        if(cancelListener != null) {
            llDialogCancel.setOnClickListener(cancelListener);
        }

        if(confirmListener != null) {
            btnConfirm.setOnClickListener(confirmListener);
        }

        return view;
    }
}
