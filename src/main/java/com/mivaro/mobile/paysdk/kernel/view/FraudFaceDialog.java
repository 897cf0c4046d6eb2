/*
 * Shows a two-button safety dialog whose texts, visibility flags and button listeners are held in
 * static fields. showDialog removes any fragment under the "CsiAntiFraudAndFaceDialog" tag, always
 * creates a fresh instance, stores the listeners, copies the Bundle into the static fields and
 * adds the fragment. onCreateView then builds the view from those fields. Any exception while
 * showing is logged and reported, not thrown, and the method returns whatever the static instance
 * holds at that point, which may be null or an instance that was never shown. close dismisses the
 * dialog and drops the reference.
 */
package com.mivaro.mobile.paysdk.kernel.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;

public class FraudFaceDialog extends DialogFragment {

    private static FraudFaceDialog instance;
    private static View.OnClickListener leftListener;
    private static View.OnClickListener rightListener;

    private static String mTitle;

    private static String mContent;

    private static String mTips;

    /**
     * Static and never reset, so when a call omits its key the value from the previous showDialog
     * carries over.
     */
    private static boolean mIsTipsShow;

    private static boolean mIsMarkShow;

    private static String mLeftBtnTxt;

    private static String mRightBtnTxt;


    /**
     * Does nothing when no instance is held; the buttons never call it themselves, so a listener
     * has to if the dialog should go away.
     */
    public static void close() {
        if (instance != null) {
            instance.dismissAllowingStateLoss();
            instance = null;
        }
    }

    /**
     * arguments must be non-null: readArguments calls containsKey on it, and the resulting
     * NullPointerException lands in the generic catch.
     */
    public static FraudFaceDialog showDialog(FragmentManager fm, Bundle arguments, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        try {
            fm.executePendingTransactions();
            FraudFaceDialog oldInstance = (FraudFaceDialog) fm.findFragmentByTag("CsiAntiFraudAndFaceDialog");
            FragmentTransaction ft = null;
            if (oldInstance != null) {
                ft = fm.beginTransaction();
            }

            if (ft != null) {
                ft.remove(oldInstance).commit();
            }
            // createInstance must come before readArguments, because readArguments calls
            // setCancelable on the new instance.
            instance = createInstance();
            FraudFaceDialog.leftListener = leftListener;
            FraudFaceDialog.rightListener = rightListener;
            FraudFaceDialog.readArguments(arguments);
            instance.show(fm, "CsiAntiFraudAndFaceDialog");
        } catch (IllegalStateException e) {
            EpaLog.warn("Double remove of error dialog fragment: ");
            AnalyticsHelper.reportError("CustomDialog", "CustomDialog初始化失败IllegalStateException：" + e.toString());
        } catch (Exception e) {
            EpaLog.error(e);
            AnalyticsHelper.reportError("CustomDialog", "CustomDialog初始化失败Exception：" + e.toString());
        }
        return instance;
    }

    /**
     * A key that is present overrides the field, even with a null value. When absent, the title,
     * content, tips and both button texts fall back to built-in default strings, while the two
     * flags keep their previous values.
     */
    private static void readArguments(Bundle arguments) {
        // Cancelability changes only when the key is present; otherwise the new fragment keeps
        // DialogFragment's default.
        if (arguments.containsKey("isCancelable")) {
            boolean IsCancelable = arguments.getBoolean("isCancelable", false);
            instance.setCancelable(IsCancelable);
        }
        if (arguments.containsKey("mIsTipsShow")) {
            mIsTipsShow = arguments.getBoolean("mIsTipsShow", false);
        }
        if (arguments.containsKey("mIsMarkShow")) {
            mIsMarkShow = arguments.getBoolean("mIsMarkShow", false);
        }
        if (arguments.containsKey("mTitle")) {
            mTitle = arguments.getString("mTitle");
        } else {
            mTitle = "安全提醒";
        }

        if (arguments.containsKey("mContent")) {
            mContent = arguments.getString("mContent");
        } else {
            mContent = "请勿相信兼职刷单、信用卡提额，或冒充客服、公检法人员等要求您转账或付款的行为。确认支付后无法撤回，谨防电信诈骗。";
        }

        if (arguments.containsKey("mTips")) {
            mTips = arguments.getString("mTips");
        } else {
            mTips = "继续支付将获取设备相机权限进行人脸识别以核验身份";
        }

        if (arguments.containsKey("mLeftBtnTxt")) {
            mLeftBtnTxt = arguments.getString("mLeftBtnTxt");
        } else {
            mLeftBtnTxt = "继续支付";
        }

        if (arguments.containsKey("mRightBtnTxt")) {
            mRightBtnTxt = arguments.getString("mRightBtnTxt");
        } else {
            mRightBtnTxt = "我再想想";
        }


    }

    private static FraudFaceDialog createInstance() {
        FraudFaceDialog dlg = new FraudFaceDialog();
        dlg.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.paysdk_dialog);
        return dlg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_kernel_fraud_face_dialog, container, false);
        ImageView img = (ImageView) view.findViewById(R.id.fraud_face_dialog_img_content);
        TextView tvTitle = (TextView) view.findViewById(R.id.fraud_face_dialog_title);
        TextView tvContent = (TextView) view.findViewById(R.id.fraud_face_dialog_content);
        TextView tvTips = (TextView) view.findViewById(R.id.fraud_face_dialog_tips);

        // A null or empty title or content is hidden with GONE, so the layout closes up the gap.
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mContent)) {
            tvContent.setText(mContent);
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.GONE);
        }

        // The tips text is set regardless of mIsTipsShow; only visibility depends on the flag
        // below.
        if (!TextUtils.isEmpty(mTips)) {
            tvTips.setText(mTips);
        }

        if (mIsMarkShow) {
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }

        if (mIsTipsShow) {
            tvTips.setVisibility(View.VISIBLE);
        } else {
            tvTips.setVisibility(View.GONE);
        }

        Button btnLeft = (Button) view.findViewById(R.id.fraud_face_dialog_left);
        if (!TextUtils.isEmpty(mLeftBtnTxt)) {
            btnLeft.setText(mLeftBtnTxt);
        }
        // The wrapper reads the static listener at click time, so the listener from the latest
        // showDialog call is the one that runs.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leftListener != null) {
                    leftListener.onClick(view);
                }
            }
        });

        Button btnRight = (Button) view.findViewById(R.id.fraud_face_dialog_right);
        if (!TextUtils.isEmpty(mRightBtnTxt)) {
            btnRight.setText(mRightBtnTxt);
        }
        // A null listener makes the button do nothing at all, not even dismiss.
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rightListener != null) {
                    rightListener.onClick(view);
                }
            }
        });

        return view;
    }
}
