/*
 * A dialog fragment with a single text field and up to two buttons whose listeners receive that
 * field, so callers read the entered text themselves. The nested Builder stores button texts and
 * the cancelable flag in the arguments Bundle and passes listeners directly to the new instance.
 * onCreateView reads those arguments to set up the field, a clear icon that shows only while the
 * field has text, and the buttons. onStart sizes the window to 90% of screen width and wires the
 * show listener and a back-key handler. Listeners live only in instance fields, not in the
 * arguments.
 */
package com.mivaro.mobile.yunxin.ui.view.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;

/**
 * 添加昵称对话框
 */
public class AddNickNameDialog extends BaseFragmentDialog {

    /**
     * Keys for the arguments Bundle that the Builder fills and onCreateView reads.
     */
    protected static final String KEY_TITLE = "c_title";
    protected static final String KEY_MESSAGE = "c_message";
    protected static final String KEY_LEFT_BTN_TEXT = "c_left_btn_text";
    protected static final String KEY_RIGHT_BTN_TEXT = "c_right_btn_text";
    protected static final String KEY_CANCELABLE = "cancelable";

    /**
     * Used both as the log tag and as the fragment tag passed to show.
     */
    protected static final String TAG = "AddNickNametDialog";
    /**
     * Set by Builder.create before show. onStart, onCancel and onDismiss read them.
     */
    private android.content.DialogInterface.OnShowListener mOnShowListener;
    private android.content.DialogInterface.OnCancelListener mOnCancelListener;
    private android.content.DialogInterface.OnDismissListener mOnDismissListener;
    private EditText mEditText;
    private ImageView mDelImg;
    private TextView mLeftButton;
    private TextView mRightButton;
    /**
     * Called with the clicked view and the text field. The left one also runs on the back key.
     */
    private OnAddNickNameClickListener mLeftBtnClickListener;
    private OnAddNickNameClickListener mRightBtnClickListener;

    public interface OnAddNickNameClickListener {
        void onClick(View view, EditText editText);
    }

    /**
     * Returns null before onCreateView has run, or when the dialog had no arguments.
     */
    public EditText getEdit() {
        return mEditText;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_nick, container, false);
        Bundle arguments = getArguments();
        // Without arguments the layout is returned unconfigured, and mEditText stays null.
        if (arguments == null) {
            return view;
        }
        arguments.getCharSequence(KEY_MESSAGE);
        mEditText = (EditText) view.findViewById(R.id.chat_alter_message);
        mEditText.setVisibility(View.VISIBLE);
        // The field starts unfocused with its cursor hidden; the first tap on it shows the cursor.
        mEditText.clearFocus();
        mEditText.setCursorVisible(false);
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditText.setCursorVisible(true);
            }
        });
        mDelImg = view.findViewById(R.id.delImg);
        // The clear icon starts hidden and is toggled by the watcher below.
        mDelImg.setVisibility(View.GONE);
        mDelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditText != null && !TextUtils.isEmpty(mEditText.getText())) {
                    // Emptying the field fires afterTextChanged, which hides the icon again.
                    mEditText.setText("");
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only while the field holds text.
                if (mEditText != null) {
                    if (!TextUtils.isEmpty(mEditText.getText())) {
                        mDelImg.setVisibility(View.VISIBLE);
                    } else {
                        mDelImg.setVisibility(View.GONE);
                    }
                }
            }
        });
        CharSequence leftText = arguments.getCharSequence(KEY_LEFT_BTN_TEXT);
        mLeftButton = (TextView) view.findViewById(R.id.tv_chat_dialog_cancel);
        // With text, the left button shows it. Without text it is shown with the layout's own
        // label only if a listener is set, and otherwise hidden. These visibility choices are made
        // once, here.
        if (!TextUtils.isEmpty(leftText)) {
            mLeftButton.setVisibility(View.VISIBLE);
            mLeftButton.setText(leftText);
            mLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mLeftBtnClickListener != null) {
                        // The listener runs before the dismiss, so it can still read the field.
                        mLeftBtnClickListener.onClick(view, mEditText);
                    }
                    dismissAllowingStateLoss();
                }
            });
        } else {
            if (mLeftBtnClickListener == null) {
                mLeftButton.setVisibility(View.GONE);
            } else {
                mLeftButton.setVisibility(View.VISIBLE);
                mLeftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mLeftBtnClickListener != null) {
                            mLeftBtnClickListener.onClick(view, mEditText);
                        }
                        dismissAllowingStateLoss();
                    }
                });
            }
        }
        CharSequence rightText = arguments.getCharSequence(KEY_RIGHT_BTN_TEXT);
        mRightButton = (TextView) view.findViewById(R.id.tv_chat_dialog_sure);
        // The right button follows the same visibility rules as the left, but its click never
        // dismisses, so its listener must close the dialog itself when needed.
        if (!TextUtils.isEmpty(rightText)) {
            mRightButton.setVisibility(View.VISIBLE);
            mRightButton.setText(rightText);
            mRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mRightBtnClickListener != null) {
                        mRightBtnClickListener.onClick(view, mEditText);
                    }
                }
            });
        } else {
            if (mRightBtnClickListener == null) {
                mRightButton.setVisibility(View.GONE);
            } else {
                mRightButton.setVisibility(View.VISIBLE);
                mRightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mRightBtnClickListener != null) {
                            mRightBtnClickListener.onClick(view, mEditText);
                        }
                    }
                });
            }
        }
        // If the flag was never set, the dialog is not cancelable.
        setCancelable(arguments.getBoolean(KEY_CANCELABLE, false));
        return view;
    }

    /**
     * Click handlers read this field at click time, but the button's visibility for empty text was
     * decided in onCreateView.
     */
    public void setLeftBtnClickListener(OnAddNickNameClickListener onDialogClickListener) {
        mLeftBtnClickListener = onDialogClickListener;
    }

    public void setRightBtnClickListener(OnAddNickNameClickListener onDialogClickListener) {
        mRightBtnClickListener = onDialogClickListener;
    }

    /**
     * Read when the dialog is cancelled, so it can be set before that happens.
     */
    public void setOnCancelListener(android.content.DialogInterface.OnCancelListener onCancelListener) {
        mOnCancelListener = onCancelListener;
    }

    public void setOnDismissListener(android.content.DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    /**
     * Read in onStart, so it must be set before the dialog starts.
     */
    public void setOnShowListener(android.content.DialogInterface.OnShowListener onShowListener) {
        mOnShowListener = onShowListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate, before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.customdialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The base handling runs first, then the caller's listener.
        super.onCancel(dialog);
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        // Assumes getDialog() is non-null here. Width is 90% of the display, so a 1080 px screen
        // gives 972 px; the attributes are edited in place before super.onStart.
        Window window = getDialog().getWindow();
        android.view.WindowManager wm = window.getWindowManager();
        android.graphics.Point point = new android.graphics.Point();
        wm.getDefaultDisplay().getSize(point);
        int screenWidth = point.x;
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (0.9f * screenWidth);
        params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(android.view.Gravity.CENTER);
        super.onStart();
        getDialog().setOnShowListener(mOnShowListener);
        // Touches outside never cancel, even when the dialog is cancelable.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back calls the left listener with the left button as the view, then dismisses.
                // Returning false leaves the key to the dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mLeftBtnClickListener != null) {
                        mLeftBtnClickListener.onClick(mLeftButton, mEditText);
                    }
                    dismissAllowingStateLoss();
                }
                return false;
            }
        });
    }

    /**
     * Collects texts and the flag in a Bundle and listeners in fields, then builds and shows a new
     * dialog on each show call.
     */
    public static class Builder {
        private Bundle mmBundle;
        private OnAddNickNameClickListener mmLeftBtnClickListener;
        private OnAddNickNameClickListener mmRightBtnClickListener;
        private android.content.DialogInterface.OnShowListener mmOnShowListener;
        private android.content.DialogInterface.OnCancelListener mmOnCancelListener;
        private android.content.DialogInterface.OnDismissListener mmOnDismissListener;

        public Builder() {
            mmBundle = new Bundle();
        }

        public Builder setTitle(CharSequence title) {
            mmBundle.putCharSequence(KEY_TITLE, title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mmBundle.putCharSequence(KEY_MESSAGE, message);
            return this;
        }

        /**
         * The text may be empty and the button still appear, as long as a listener is given (see
         * onCreateView).
         */
        public Builder setLeftButton(CharSequence leftBtnTxt, OnAddNickNameClickListener onDialogClickListener) {
            mmBundle.putCharSequence(KEY_LEFT_BTN_TEXT, leftBtnTxt);
            mmLeftBtnClickListener = onDialogClickListener;
            return this;
        }

        public Builder setRightButton(CharSequence rightBtnTxt, OnAddNickNameClickListener onDialogClickListener) {
            mmBundle.putCharSequence(KEY_RIGHT_BTN_TEXT, rightBtnTxt);
            mmRightBtnClickListener = onDialogClickListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mmBundle.putBoolean(KEY_CANCELABLE, cancelable);
            return this;
        }

        public Builder setOnCancelListener(android.content.DialogInterface.OnCancelListener onCancelListener) {
            mmOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDismissListener(android.content.DialogInterface.OnDismissListener onDismissListener) {
            mmOnDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnShowListener(android.content.DialogInterface.OnShowListener onShowListener) {
            mmOnShowListener = onShowListener;
            return this;
        }

        /**
         * Reachable only through show. It copies every listener onto the new instance, because
         * none are stored in the Bundle.
         */
        private AddNickNameDialog create() {
            AddNickNameDialog newDialog = new AddNickNameDialog();
            newDialog.setArguments(mmBundle);
            newDialog.setLeftBtnClickListener(mmLeftBtnClickListener);
            newDialog.setRightBtnClickListener(mmRightBtnClickListener);
            newDialog.setOnCancelListener(mmOnCancelListener);
            newDialog.setOnDismissListener(mmOnDismissListener);
            newDialog.setOnShowListener(mmOnShowListener);
            return newDialog;
        }

        public AddNickNameDialog show(FragmentManager manager) {
            // A null manager is logged and yields null without creating a dialog.
            if (manager == null) {
                SuningLog.e(TAG, "show error : fragment manager is null.");
                return null;
            }

            // Any exception while creating or showing returns null, so callers must null-check the
            // result.
            try {
                AddNickNameDialog newDialog = create();
                SuningLog.d(TAG, "show custom dialog.");
                newDialog.show(manager, TAG);
                return newDialog;
            } catch (Exception eException) {
                return null;
            }
        }
    }
}
