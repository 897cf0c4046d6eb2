package com.mivaro.mobile.epa.fingerprintsdk.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.epa.fingerprintsdk.R;

/**
 * The payment password dialog of the open flow. The simple form takes six digits and hands them in
 * as soon as the sixth is typed; the normal form takes the full password and hands it in with its
 * button. While the server checks the password, input is locked until resumeInput.
 */
public class PwdInputDialog extends DialogFragment {

    private static final String KEY_SIMPLE = "simple";
    private static final int SIMPLE_PWD_LENGTH = 6;
    private static final int[] DOT_IDS = {R.id.fp_sdk_pwd_one_img, R.id.fp_sdk_pwd_two_img, R.id.fp_sdk_pwd_three_img,
            R.id.fp_sdk_pwd_four_img, R.id.fp_sdk_pwd_five_img, R.id.fp_sdk_pwd_six_img};

    interface Listener {
        void onCancel();

        void onInput(String pwd);

        void onFindPwd();
    }

    private Listener listener;
    private boolean simple;
    private EditText editText;
    private View loadingView;
    private View[] dots;

    static PwdInputDialog newInstance(boolean simple, Listener listener) {
        PwdInputDialog dialog = new PwdInputDialog();
        Bundle args = new Bundle();
        args.putBoolean(KEY_SIMPLE, simple);
        dialog.setArguments(args);
        dialog.listener = listener;
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        simple = getArguments() != null && getArguments().getBoolean(KEY_SIMPLE);
        setStyle(STYLE_NO_TITLE, R.style.fp_sk_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(simple ? R.layout.fp_sdk_fragment_simple_password
                : R.layout.fp_sdk_fragment_pay_pwd_input, container, false);
        ((TextView) root.findViewById(R.id.fp_sdk_pwd_input_title_text)).setText(
                simple ? R.string.fp_simple_pwd_input_title : R.string.fp_pwd_input_title);
        root.findViewById(R.id.fp_sdk_pwd_input_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        root.findViewById(R.id.fp_sdk_pwd_input_title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFindPwd();
                }
            }
        });
        if (simple) {
            editText = (EditText) root.findViewById(R.id.fp_sdk_simple_edit);
            loadingView = root.findViewById(R.id.fp_sdk_simple_loading);
            dots = new View[DOT_IDS.length];
            for (int i = 0; i < DOT_IDS.length; i++) {
                dots[i] = root.findViewById(DOT_IDS[i]);
            }
            root.findViewById(R.id.fp_sdk_simple_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.requestFocus();
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    for (int i = 0; i < dots.length; i++) {
                        dots[i].setVisibility(i < s.length() ? View.VISIBLE : View.INVISIBLE);
                    }
                    if (s.length() == SIMPLE_PWD_LENGTH && editText.isEnabled()) {
                        submit(s.toString());
                    }
                }
            });
        } else {
            editText = (EditText) root.findViewById(R.id.fp_sdk_pwd_edit);
            loadingView = root.findViewById(R.id.fp_sdk_pwd_loading);
            final View submitButton = root.findViewById(R.id.fp_sdk_submit_btn);
            submitButton.setEnabled(false);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit(editText.getText().toString());
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    submitButton.setEnabled(s.length() > 0);
                }
            });
        }
        return root;
    }

    private void submit(String pwd) {
        editText.setEnabled(false);
        loadingView.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onInput(pwd);
        }
    }

    /**
     * Clears the password and unlocks input after the server turned it down.
     */
    void resumeInput() {
        if (editText == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        editText.setEnabled(true);
        editText.setText("");
        editText.requestFocus();
    }
}
