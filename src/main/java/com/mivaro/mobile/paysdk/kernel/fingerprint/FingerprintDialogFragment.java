/*
 * Shows the single fingerprint-payment prompt dialog and fills it from its arguments. The static
 * show methods turn string resource ids into text. showDialog then removes any dialog already
 * added under the shared tag, stores the button listener in a static field, builds a new fragment
 * through createInstance, and packs the texts and image flag into its argument Bundle before
 * adding it. onCreateView later reads those arguments and shows each text view, the centre image
 * and the button only when it has content. The cancel and button listeners, and the latest
 * instance used by dismissDialog, are static, so each new show call replaces the previous dialog's
 * ones.
 */
package com.mivaro.mobile.paysdk.kernel.fingerprint;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.ResourceUtil;

/**
 * Description: 指纹支付相关Dialog提示UI
 */
public class FingerprintDialogFragment extends DialogFragment {

    /**
     * Most recent fragment built by createInstance; dismissDialog acts on this one, not on the
     * object it is called on.
     */
    private static FingerprintDialogFragment instance = null;

    private TextView imgTxtView; // 有图+字提示框
    private TextView onlyTxtView; // 纯字提示框
    /**
     * Static so the click handler built in onCreateView reaches the listener passed to showDialog;
     * a later show call overwrites it for every earlier dialog too.
     */
    private static View.OnClickListener buttonListener; // 按钮监听
    private Button button;

    /**
     * Set by showImgTxtDialog and showOnlyTxtDialog and called from onCancel; calling showDialog
     * or showDialogWithBtnRes directly leaves the previous value in place.
     */
    private static PaySdkFingerprintPayUtil.CancelListener cancelListener;

    /**
     * 显示指纹输入界面
     *
     * @param fragmentManager Activity.getFragmentManager()
     * @param textTop         需要显示的上行文本资源id
     * @param btnTextBottom   需要显示的下行按钮文本内容资源id
     * @param listener        按钮点击监听
     * @param cancelListener  取消监听
     */
    public static FingerprintDialogFragment showImgTxtDialog(FragmentManager fragmentManager, int textTop,
                                                             int btnTextBottom, View.OnClickListener listener,
                                                             PaySdkFingerprintPayUtil.CancelListener cancelListener) {

        FingerprintDialogFragment.cancelListener = cancelListener;

        String content = "";
        // A resource id of zero or less means no top text, leaving an empty string that
        // onCreateView hides.
        if (textTop > 0) {
            content = ResourceUtil.getStringResource(textTop);
        }
        String btnContent = "";
        // Top text goes in the image-and-text slot with the fingerprint image shown, the bottom
        // text stays empty, the button label is resolved from its id next, and the dialog is
        // cancelable.
        return showDialogWithBtnRes(fragmentManager, content, btnContent, true, btnTextBottom,
                listener, true);
    }

    /**
     * 显示指纹提示界面
     *
     * @param fragmentManager Activity.getFragmentManager()
     * @param textOnly        需要显示的文本资源id
     * @param btnTextBottom   需要显示的下行按钮文本内容资源id
     * @param listener        按钮点击监听
     * @param cancelListener  取消监听
     */
    public static FingerprintDialogFragment showOnlyTxtDialog(FragmentManager fragmentManager, int textOnly,
                                                              int btnTextBottom, View.OnClickListener listener,
                                                              PaySdkFingerprintPayUtil.CancelListener cancelListener) {

        FingerprintDialogFragment.cancelListener = cancelListener;

        String content = "";
        if (textOnly > 0) {
            content = ResourceUtil.getStringResource(textOnly);
        }
        // The text goes in the bottom text-only slot with no image; for example, a button id of 0
        // leaves an empty label, so only the message shows and the button is hidden.
        return showDialogWithBtnRes(fragmentManager, "", content, false, btnTextBottom,
                listener, true);
    }

    /**
     * 创建Dialog(按钮资源id)
     *
     * @param fragmentManager Activity.getFragmentManager()
     * @param textTop         需要显示的上行文本内容
     * @param textBottom      需要显示的下行文本内容
     * @param hasFpImg        是否需要显示中间的图片
     * @param btnTextBottom   需要显示的下行按钮文本内容资源id
     * @param listener        按钮点击监听
     * @param cancelable      是否可以取消
     */
    public static FingerprintDialogFragment showDialogWithBtnRes(FragmentManager fragmentManager, String textTop, String
            textBottom, boolean hasFpImg, int btnTextBottom, View.OnClickListener listener, boolean cancelable) {

        String btnContent = "";
        // Ids of zero or less give an empty label, which makes onCreateView hide the button.
        if (btnTextBottom > 0) {
            btnContent = ResourceUtil.getStringResource(btnTextBottom);
        }
        return showDialog(fragmentManager, textTop, textBottom, hasFpImg, btnContent,
                listener, cancelable);
    }

    /**
     * 创建Dialog
     *
     * @param fragmentManager Activity.getFragmentManager()
     * @param textTop         需要显示的上行文本内容
     * @param textBottom      需要显示的下行文本内容
     * @param hasFpImg        是否需要显示中间的图片
     * @param btnContent      需要显示的下行按钮文本内容
     * @param listener        按钮点击监听
     * @param cancelable      是否可以取消
     */
    public static FingerprintDialogFragment showDialog(FragmentManager fragmentManager, String textTop, String
            textBottom,
                                                       boolean hasFpImg, String btnContent,
                                                       View.OnClickListener listener, boolean cancelable) {

        // Drops any dialog already under the shared tag first, so only one prompt is kept; the new
        // one is added under the same tag below.
        removeExistingDialog(fragmentManager);
        FingerprintDialogFragment.buttonListener = listener;
        FingerprintDialogFragment frag = createInstance();
        // Cancelable controls whether the back key can cancel the dialog, which in turn triggers
        // onCancel.
        frag.setCancelable(cancelable);
        if (null != frag.getDialog()) {
            frag.getDialog().setCanceledOnTouchOutside(false); // 点击外部不能取消dialog
        }

        // Texts travel in the argument Bundle so onCreateView can read them when the view is
        // built, and the framework keeps arguments when it recreates the fragment.
        Bundle args = new Bundle();
        args.putString("imgTxt", textTop);
        args.putString("onlyTxt", textBottom);
        args.putBoolean("hasCenterImg", hasFpImg);
        args.putString("btnContent", btnContent);
        frag.setArguments(args);

        // Goes through the overridden show below, which commits with state loss allowed.
        frag.show(fragmentManager, "PaySdkFingerprintPayDialog");
        return frag;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        // Forwards the cancel to the static listener stored by the last showImgTxtDialog or
        // showOnlyTxtDialog call.
        cancelListener.onCancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.paysdk2_dialog_fingerprint_pay, container, false);
        // 有图片的提示框
        imgTxtView = (TextView) view.findViewById(R.id.fp_dialog_img_with_txt);
        // 纯文字提示框
        onlyTxtView = (TextView) view.findViewById(R.id.fp_dialog_only_txt);
        View fpImgView = view.findViewById(R.id.fp_dialog_fp_img);
        // 点击dialog内区域，外部取消处理事件
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.fp_dialog_layout);
        // Making the inner panel clickable consumes taps on the dialog body, so they only log
        // instead of passing through.
        layout.setClickable(true);
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EpaLog.debug("PaySdkFingerprintPayDialog", "layout touch");
            }
        });
        // 设置按钮
        button = (Button) view.findViewById(R.id.fp_dialog_btn);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Dismisses before running the listener, so the listener may open a new dialog; a
                // plain dismiss does not call onCancel.
                dismiss();
                if (null != buttonListener) {
                    buttonListener.onClick(v);
                }
            }
        });

        // 获取参数，显示字样提示框
        Bundle bundle = getArguments();
        // Without arguments every view keeps the visibility set in the layout.
        if (null != bundle) {
            String imgTxt = bundle.getString("imgTxt", "");
            // Each view is hidden first and shown only for non-empty content, so a null or empty
            // string leaves it gone.
            imgTxtView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(imgTxt)) {
                imgTxtView.setText(imgTxt);
                imgTxtView.setVisibility(View.VISIBLE);
            }

            boolean hasFpImg = bundle.getBoolean("hasCenterImg", false);
            fpImgView.setVisibility(View.GONE);
            if (hasFpImg) {
                fpImgView.setVisibility(View.VISIBLE);
            }

            String onlyTxt = bundle.getString("onlyTxt", "");
            onlyTxtView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(onlyTxt)) {
                onlyTxtView.setText(onlyTxt);
                onlyTxtView.setVisibility(View.VISIBLE);
            }

            String btnContent = bundle.getString("btnContent", "");
            // An empty label hides the button entirely; otherwise it gets the text and the
            // fingerprint dialog button background.
            if (TextUtils.isEmpty(btnContent)) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
                button.setText(btnContent);
                button.setBackgroundResource(R.drawable.paysdk2_fingerprint_dialog_btn);
            }
        }

        return view;
    }

    // 移除已存在的Dialog
    private static void removeExistingDialog(FragmentManager mgr) {

        // Looked up before the try so the catch log can name the fragment.
        FingerprintDialogFragment dialog = (FingerprintDialogFragment) mgr.findFragmentByTag(
                "PaySdkFingerprintPayDialog");
        try {
            // Flushes queued transactions before removing, so the removal is not queued behind an
            // earlier pending add or remove.
            mgr.executePendingTransactions();
            FragmentTransaction ft = null;
            // Remove old dialog if it still exists
            if (dialog != null) {
                ft = mgr.beginTransaction();
            }
            if (ft != null) {
                ft.remove(dialog).commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            EpaLog.debug("Double remove of error dialog fragment: " + dialog);
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
    }

    private static FingerprintDialogFragment createInstance() {

        // Each call builds a fresh fragment and replaces the static instance; the style gives a
        // frameless dialog using the SDK's fingerprint theme.
        instance = new FingerprintDialogFragment();
        instance.setStyle(STYLE_NO_FRAME,
                R.style.paysdk2_fingerprint_pay_dialog);
        return instance;
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        // Replaces the framework show so the add is committed with state loss allowed, which
        // avoids an exception when the host's state has already been saved.
        FragmentTransaction trans = manager.beginTransaction();
        trans.add(this, tag);
        trans.commitAllowingStateLoss();
    }

    public void setImgTxtResource(int textTop) { // 指纹弹窗中上方图片提示框内容的修改

        // Does nothing before onCreateView has set the view or for ids of zero or less; visibility
        // is not changed, so text set here stays hidden if the dialog opened without top text.
        if (null != imgTxtView && textTop > 0) {
            imgTxtView.setText(textTop);
        }
    }

    public void dismissDialog() {

        // Dismisses the static instance, the last dialog created, whichever fragment this is
        // called on; any failure is only logged.
        if (null != instance) {
            try {
                instance.dismissAllowingStateLoss();
            } catch (Exception e) {
                EpaLog.error("PaySdkFingerprintPayDialog", e.getMessage());
            }
        }
    }
}
