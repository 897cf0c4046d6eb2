/*
 * Shows a centred dialog with a user name and an ID, read from the "user_name" and "wechat_id"
 * arguments, and offers cancel or add-friends buttons. onCreate stores both arguments, and
 * onCreateView fills the two text views from them. onResume sizes the window to its content. The
 * add-friends button copies a non-empty ID to the system clipboard, notifies the optional
 * listener, calls ShareUtils.openWeiXin and dismisses the dialog. Cancel only notifies the
 * listener and dismisses.
 */
package com.mivaro.mobile.microshop.campus.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.share.util.ShareUtils;

public class CopyUserInfoDialogFragment extends SuningDialogFragment implements View.OnClickListener {

    private String wechatId;
    private String userName;

    public interface DialogOnClick {
        void onConfirm();

        void onCancel();
    }

    private DialogOnClick clickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.live_dialog);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userName = bundle.getString("user_name");
            wechatId = bundle.getString("wechat_id");
        }
    }

    public void setClickListener(DialogOnClick clickListener) {
        this.clickListener = clickListener;
    }

    // 复制内容到剪贴板
    private void copyToClipboard(Context context, String copyContent) {
        // The null label makes this a plain-text clip, and it replaces whatever the clipboard held
        // before.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText(null, copyContent));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_copy_user_info,
                container, false);

        TextView tvUserName = view.findViewById(R.id.user_name_tv);
        TextView tvCopyWechatId = view.findViewById(R.id.copy_user_wechat_id_tv);
        view.findViewById(R.id.add_friends_btn).setOnClickListener(this);
        view.findViewById(R.id.cancel_tv).setOnClickListener(this);


        // An empty name leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(userName)) {
            tvUserName.setText(userName);
        }

        // The ID is passed through the set_wechat_id format string. When the ID is empty or null,
        // a single space is passed instead, so a %s placeholder never shows the word "null".
        if (!TextUtils.isEmpty(wechatId)) {
            tvCopyWechatId.setText(String.format(getString(R.string.set_wechat_id), wechatId));
        } else {
            tvCopyWechatId.setText(String.format(getString(R.string.set_wechat_id), " "));
        }


        return view;
    }

    @Override
    public void onResume() {
        if (getActivity() != null
                && getDialog() != null
                && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            //设置 dialog 的大小
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            //设置dialog 的位置
            window.setAttributes(lp);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 取消
            case R.id.cancel_tv:
                if (clickListener != null) {
                    clickListener.onCancel();
                }
                dismiss();
                break;
            // 添加好友
            case R.id.add_friends_btn:
                // An empty ID leaves the clipboard untouched, but the listener, openWeiXin and
                // dismiss still run.
                if (!TextUtils.isEmpty(wechatId)) {
                    copyToClipboard(getActivity(), wechatId);
                }
                if (clickListener != null) {
                    clickListener.onConfirm();
                }
                // The order here is listener first, then openWeiXin, then dismiss.
                ShareUtils.openWeiXin(getActivity());
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public String getName() {
        // Overrides the base-class hook; this dialog supplies no name.
        return null;
    }

}
