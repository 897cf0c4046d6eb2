package com.mivaro.mobile.microshop.campus.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.utils.DensityUtils;

/**
 * Notice that the gift account balance does not cover the gift total. The button notifies the
 * optional callback and then closes the dialog.
 */
public class InsufficientBalanceDialogFragment extends SuningDialogFragment implements View.OnClickListener {

    public interface DialogOnClick {
        void onClick();
    }

    private DialogOnClick dialogOnClick;

    public void setDialogOnClick(DialogOnClick dialogOnClick) {
        this.dialogOnClick = dialogOnClick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.live_dialog);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.campus_dialog_toast, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(getString(R.string.app_tip));
        ((TextView) view.findViewById(R.id.content)).setText(getString(R.string.insufficient_balance_alert));
        view.findViewById(R.id.btn_know).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        if (getActivity() != null && getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DensityUtils.dpToPx(getActivity(), 270.0F);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_know) {
            if (dialogOnClick != null) {
                dialogOnClick.onClick();
            }
            dismiss();
        }
    }

    @Override
    public String getName() {
        return "InsufficientBalanceDialogFragment";
    }
}
