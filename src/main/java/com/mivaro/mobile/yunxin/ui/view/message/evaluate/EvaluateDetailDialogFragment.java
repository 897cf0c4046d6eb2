/*
 * Shows a full-screen dialog where the user types an evaluation, with a live character counter out
 * of 500. The caller sets the prefill text and the listener before the dialog is created.
 * onCreateDialog inflates the layout, restores the prefill and wires up the counter watcher and
 * two click paths. A tap on the outer area reports the original prefill text with the flag true. A
 * tap on the send button reports the current trimmed text with the flag false. The fragment never
 * dismisses the dialog itself; what happens next is left to the listener.
 */
package com.mivaro.mobile.yunxin.ui.view.message.evaluate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.view.dialog.BaseFragmentDialog;

public class EvaluateDetailDialogFragment extends BaseFragmentDialog {
    private EditText mPopupET;
    private TextView mCustomTVNum;
    /**
     * Captured in onAttach and used by the counter colours, the layout inflation and the delayed
     * keyboard call.
     */
    private Context mContext;
    private EvaluationEditFinishListenr mListener;
    /**
     * Text to prefill; outside taps also hand it back unchanged, so the caller can restore what
     * was there before editing.
     */
    private String memoryString;
    /**
     * 评价自定义输入框变化监听
     */
    private TextWatcher customTVNumWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The count uses trimmed text, so leading and trailing spaces are not counted; exactly
            // 500 turns the counter red, and any other value uses the normal colour.
            int numLength = mPopupET.getText().toString().trim().length();
            if (numLength == 500) {
                mCustomTVNum.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_FF0000));
            } else {
                mCustomTVNum.setTextColor(ContextCompat.getColor(mContext, R.color.yx_common_list_decs_down));
            }
            mCustomTVNum.setText(numLength + "/500");
        }
    };

    private View.OnClickListener outAreaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Returns the original text, not what was typed, and marks the call as an outside
                // tap.
                mListener.onEditFinish(memoryString, true);
            }

        }
    };
    private View.OnClickListener sendBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onEditFinish(mPopupET.getText().toString().trim(), false);
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        // Stored before super so the context is available as soon as attachment completes.
        mContext = activity;
        super.onAttach(activity);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.chatting_item_msg_custom_evaluate, null);
        View outAreaView = contentView.findViewById(R.id.out_area);
        mPopupET = (EditText) contentView.findViewById(R.id.evaluate_edit);
        mCustomTVNum = (TextView) contentView.findViewById(R.id.evaluate_num);
        // The prefill is applied before the watcher is added, so setText does not update the
        // counter; showEvalauteNum is called explicitly instead. The cursor is placed at the end
        // of the text.
        if (!TextUtils.isEmpty(memoryString)) {
            mPopupET.setText(memoryString);
            mPopupET.setSelection(memoryString.length());
            showEvalauteNum();
        }
        TextView mTvSendBtn = (TextView) contentView.findViewById(R.id.evaluate_send_btn);
        mPopupET.addTextChangedListener(customTVNumWatcher);
        outAreaView.setOnClickListener(outAreaClickListener);
        mTvSendBtn.setOnClickListener(sendBtnClickListener);
        // The dialog is built and shown first, then its content and window are replaced with the
        // custom layout.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).show();
        dialog.setContentView(contentView);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        // Translucent black full-screen background, which serves as the dimmed overlay since
        // FLAG_DIM_BEHIND is cleared below.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        dialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside the dialog receive the soft
        // keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The keyboard toggle is delayed 100 ms, giving the dialog window time to appear before
        // the input method is asked to show.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
        return dialog;
    }

    /**
     * Must be called before the dialog is created for the prefill to appear.
     */
    public void setMemoryString(String memoryString) {
        this.memoryString = memoryString;
    }

    public void setEvaluationEditFinishListenr(EvaluationEditFinishListenr listenr) {
        mListener = listenr;
    }

    /**
     * A single callback covers both the send and outside-tap paths; isOutAreaClick tells them
     * apart.
     */
    public interface EvaluationEditFinishListenr {
        /**
         * 点击发送按钮或者遮罩层调用
         */
        void onEditFinish(String beforeEdit, boolean isOutAreaClick);
    }

    /**
     * 显示评价字数
     */
    private void showEvalauteNum() {
        // Same counter logic as the watcher, used once for the prefilled text.
        int numLength = mPopupET.getText().toString().trim().length();
        if (numLength == 500) {
            mCustomTVNum.setTextColor(ContextCompat.getColor(mContext, R.color.yx_color_FF0000));
        } else {
            mCustomTVNum.setTextColor(ContextCompat.getColor(mContext, R.color.yx_common_list_decs_down));
        }
        mCustomTVNum.setText(numLength + "/500");
    }
}
