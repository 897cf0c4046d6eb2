/*
 * Shows a chat input dialog pinned to the bottom of the screen, opens the keyboard on its own, and
 * hands the trimmed text to an OnSendListener when the user sends. initView sets the field's
 * rounded white background and schedules the keyboard to open 50 ms later. initListener wires
 * three exits: the keyboard send action and the send button both go through sendMsg, and the
 * field's back callback hides the keyboard and dismisses. sendMsg rejects blank input with a
 * toast; otherwise it clears the field, notifies the listener, hides the keyboard and dismisses.
 * Most methods first ask PatchProxy whether a hot patch covers them and, if so, run the patch
 * instead of their own body.
 */
package com.mivaro.xiaopai.suningpush.chatlist.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.selterel.base.androidcomponent.base.BaseDialogFragment;
import com.selterel.coreviews.dialog.ToastUtil;
import com.selterel.coreviews.text.BackEditText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.xiaopai.suningpush.R;

/**
 * desc   : 输入框
 */
public class ChatDialog extends BaseDialogFragment {
    /**
     * Patch hook read by each PatchProxy.isSupport check in this class; while no patch is
     * installed here, every guarded method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in initView and then used by the listeners, sendMsg and both keyboard helpers, so
     * none of them may run before initView.
     */
    private BackEditText et_send;
    private TextView tvSend;
    /**
     * Optional receiver of sent text; when it is null, sendMsg still clears the field and closes
     * the dialog, but the text is not passed anywhere.
     */
    private OnSendListener onSendListener;

    /**
     * Builds a new dialog with no arguments; the caller must register a listener through
     * setOnSendListener to receive messages.
     */
    public static ChatDialog getInstance() {
        // If a patch covers this method, the patch's result is returned and the rest is skipped;
        // the same guard opens most methods below.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 37479, new Class[0], ChatDialog.class)) {
            return (ChatDialog) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 37479, new Class[0], ChatDialog.class);
        }
        return new ChatDialog();
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37480, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 37480, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // The dialog window exists only once the dialog has been created, so styling is applied
        // here and skipped when the dialog or its window is missing.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // ADJUST_NOTHING keeps the keyboard from resizing or panning the layout, and
            // ALWAYS_HIDDEN stops the window from opening it by itself, so opening it is left to
            // showKeyboardDelayed.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Full-width strip anchored to the bottom, as tall as its content, with the screen
            // behind dimmed by 0.3.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.dimAmount = 0.3f;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 37481, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 37481, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // requestFeature has to run before the content view is attached, which is why the title
        // bar is removed here rather than in onStart.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.isSupport(new Object[]{newConfig}, this, changeQuickRedirect, false, 37482, new Class[]{Configuration.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{newConfig}, this, changeQuickRedirect, false, 37482, new Class[]{Configuration.class}, Void.TYPE);
            return;
        }
        super.onConfigurationChanged(newConfig);
        // A configuration change such as rotation hides the keyboard and closes the dialog instead
        // of laying it out again; allowing state loss keeps the dismiss from failing if state was
        // already saved.
        showKeyboard(false);
        dismissAllowingStateLoss();
    }

    @Override
    public int getLayout() {
        // Layout resource for this dialog; initView expects it to contain views with the ids
        // et_send and tvSend.
        return R.layout.layout_chatdialog;
    }

    @Override
    public void initView(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 37483, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{rootView}, this, changeQuickRedirect, false, 37483, new Class[]{View.class}, Void.TYPE);
            return;
        }
        super.initView(rootView);
        et_send = (BackEditText) rootView.findViewById(R.id.et_send);
        tvSend = (TextView) rootView.findViewById(R.id.tvSend);
        // A white rectangle with 20 px rounded corners replaces the field's background.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        shape.setCornerRadius(20);
        shape.setColor(Color.WHITE);
        et_send.setBackground(shape);
        // The request is posted on the field with a 50 ms delay rather than made now, so it runs
        // after the view is attached to the dialog window and can take focus.
        showKeyboardDelayed(true);
    }

    @Override
    public void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37484, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 37484, new Class[0], Void.TYPE);
            return;
        }
        // Relies on initView having assigned et_send and tvSend; if either were still null, these
        // calls would throw.
        super.initListener();
        et_send.setBackCallBack(new BackEditText.PressBackCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callBack() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37488, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 37488, new Class[0], Void.TYPE);
                } else {
                    // When the field's back callback fires, the keyboard is hidden first and then
                    // the dialog closes, in the same order as the other exits.
                    showKeyboard(false);
                    dismissAllowingStateLoss();
                }
            }
        });
        et_send.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * @return true消费事件，false不消费事件
             */
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 37489, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 37489, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
                }
                // Only the IME send action sends a message, yet the method returns true for every
                // action, so actions such as next or done are consumed and their default handling
                // is skipped.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    //发送消息
                    sendMsg();
                }
                return true;
            }
        });

        tvSend.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 37490, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 37490, new Class[]{View.class}, Void.TYPE);
                } else {
                    // The send button shares sendMsg with the keyboard send action, so both go
                    // through the same empty check and closing steps.
                    sendMsg();
                }
            }
        });
    }

    public boolean isHideNaviagteBar() {
        return false;
    }

    /**
     * 发送聊天
     */
    private boolean sendMsg() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37485, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37485, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Trimming makes input of only spaces or line breaks count as empty; for example "  hi "
        // is sent as "hi", while "   " shows the toast, returns false and leaves the dialog open.
        String msg = et_send.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.showWithContext(getContext(), "请先输入内容！");
            return false;
        }
        // The field is cleared before the listener is called, so a listener reading et_send would
        // find it empty; the text reaches it only through msg.
        et_send.getText().clear();
        if (onSendListener != null) {
            onSendListener.onSendMsg(msg);
        }
        // The keyboard is hidden while et_send still has a window token, then the dialog closes;
        // returning true marks a completed send.
        showKeyboard(false);
        dismissAllowingStateLoss();
        return true;
    }

    /**
     * delay出现键盘
     *
     * @param isShow true：出现，false：隐藏
     */
    private void showKeyboardDelayed(final boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37486, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37486, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The Runnable captures isShow, so the keyboard state chosen when the task was scheduled
        // is the one applied when it runs.
        et_send.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37491, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 37491, new Class[0], Void.TYPE);
                } else {
                    showKeyboard(isShow);
                }
            }
        }, 50);
    }

    /**
     * 显示或隐藏键盘
     */
    private void showKeyboard(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37487, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37487, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Uses getActivity(), so this must run while the fragment is attached to an activity.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            // Focus moves to the field first because the keyboard attaches to the focused view;
            // SHOW_FORCED keeps it open until it is hidden explicitly.
            et_send.requestFocus();
            imm.showSoftInput(et_send, InputMethodManager.SHOW_FORCED);

        } else {
            // Hiding needs only the field's window token, not focus; a flags value of 0 hides the
            // keyboard however it was opened.
            imm.hideSoftInputFromWindow(et_send.getWindowToken(), 0);
        }
    }

    /**
     * Called once for each successful send with the trimmed, non-empty text, just before the
     * dialog closes.
     */
    public interface OnSendListener {
        void onSendMsg(String msg);
    }
}
