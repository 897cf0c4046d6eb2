/*
 * A dialog fragment for a weak network, offering a reconnect button and a close button, and
 * leaving no way to cancel it otherwise. onCreateView configures the dialog window before
 * delegating to the base class, and getLayout names the layout resource. initView binds the two
 * buttons and turns off canceling. initListener then attaches handlers to those buttons, so it
 * relies on initView having run first. Each button notifies the optional Listener given to
 * setListener and then dismisses the dialog.
 */
package com.mivaro.xiaopai.suningpush.livepush.camera;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.selterel.base.androidcomponent.base.BaseDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.xiaopai.suningpush.R;

/**
 * 弱网提示弹窗
 */
public class WeakNetworkDialog extends BaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Button reconnectButton;
    private Button closeButton;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater,container,savedInstanceState}, this, changeQuickRedirect, false, 37629, new Class[]{LayoutInflater.class,ViewGroup.class,Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Android requires requestFeature before any content is added. That is why the window is
        // set up before super.onCreateView builds the view.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);// 去掉标题
            window.setBackgroundDrawable(new ColorDrawable(0));// 设置透明窗口背景
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 始终隐藏软键盘，不调整布局
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_live_push_weak_network;
    }

    @Override
    public void initView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 37630, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        super.initView(view);
        closeButton = (Button) view.findViewById(R.id.closeButton);
        reconnectButton = (Button) view.findViewById(R.id.reconnectButton);
        // Combined with the key listener in initListener, the two buttons are the only way to
        // close the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }


    @Override
    public void initListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37631, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initListener();
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() { // 系统的返回键
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true for KEYCODE_BACK consumes the back press, so it never dismisses
                // the dialog. All other keys return false and get default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        reconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 37632, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // When isFastClick(400) reports a rapid repeat tap, the handler does nothing, so
                // the listener is not called twice.
                if(com.selterel.utils.click.ClickUtil.isFastClick(400)) return;
                if(mListener != null) mListener.onReconnect();
                // The listener is notified before dismiss, and dismiss runs even when no listener
                // was set.
                dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 37633, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if(com.selterel.utils.click.ClickUtil.isFastClick(400)) return;
                if(mListener != null) mListener.onClose();
                dismiss();
            }
        });
    }

    /**
     * Stays null unless setListener is called; in that case both buttons only dismiss the dialog.
     */
    private Listener mListener;
    public void setListener(Listener listener){
        mListener = listener;
    }
    /**
     * Package-private, so only types in this package can implement the callbacks.
     */
    interface Listener{
        void onReconnect();
        void onClose();
    }
}
