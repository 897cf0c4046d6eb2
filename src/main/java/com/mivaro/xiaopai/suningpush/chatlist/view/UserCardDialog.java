/*
 * Shows a centered card for one chat user and lets the user of the app send a ban request for that
 * user in a room, with one of two ban-time values. getInstance packs the uid, name and room id
 * into the fragment arguments. initData reads these back, loads appId from a JSON string in the
 * disk cache and fills in the title. Each of the two buttons calls sendBan, which builds a
 * SendUserBanUseCase.Req from those fields, runs the use case, shows a toast with the outcome and
 * closes the card only on success. A configuration change closes the card, and most methods first
 * defer to a PatchProxy hot patch when one covers them.
 */
package com.mivaro.xiaopai.suningpush.chatlist.view;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selterel.base.androidcomponent.base.BaseDialogFragment;
import com.selterel.coreviews.dialog.ToastUtil;
import com.selterel.tga.data.DataCache;
import com.selterel.utils.android.NumberParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.xiaopai.suningpush.R;
import com.mivaro.xiaopai.suningpush.chatlist.service.usecase.SendUserBanUseCase;

import org.json.JSONObject;

/**
 * desc   : 用户信息
 */
public class UserCardDialog extends BaseDialogFragment {
    /**
     * Argument keys shared by getInstance, which writes them, and initData, which reads them;
     * renaming a key on only one side would make initData read null.
     */
    private static String KEY_UID = "KEY_UID";
    private static String KEY_UNAME = "KEY_UNAME";
    private static String KEY_ROOMID = "KEY_ROOMID";
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView tvTitle;
    private String uid; //用户ID
    private String uName; //用户昵称
    private String roomId; //房间ID
    /**
     * Read from the disk cache in initData rather than passed in; it is empty if the cached JSON
     * has no "appId" key and stays null if the JSON cannot be parsed.
     */
    private String appId; //appId
    private SendUserBanUseCase sendUserBanUseCase;

    /**
     * Passing the values through a Bundle lets them survive the system recreating the fragment,
     * which plain fields set by a constructor would not.
     */
    public static UserCardDialog getInstance(String uid, String uName, String roomId) {
        if (PatchProxy.isSupport(new Object[]{uid, uName, roomId}, null, changeQuickRedirect, true, 37492, new Class[]{String.class, String.class, String.class}, UserCardDialog.class)) {
            return (UserCardDialog) PatchProxy.accessDispatch(new Object[]{uid, uName, roomId}, null, changeQuickRedirect, true, 37492, new Class[]{String.class, String.class, String.class}, UserCardDialog.class);
        }
        UserCardDialog instance = new UserCardDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_UID, uid);
        bundle.putString(KEY_UNAME, uName);
        bundle.putString(KEY_ROOMID, roomId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37493, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 37493, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // The window exists only from this point, so styling happens here; unlike ChatDialog, the
        // card wraps its content in both directions and sits in the center.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The keyboard is kept hidden and is not allowed to move the layout.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.dimAmount = 0.3f;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 37494, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 37494, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The title bar is removed before the content is attached, as requestFeature requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.isSupport(new Object[]{newConfig}, this, changeQuickRedirect, false, 37495, new Class[]{Configuration.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{newConfig}, this, changeQuickRedirect, false, 37495, new Class[]{Configuration.class}, Void.TYPE);
            return;
        }
        super.onConfigurationChanged(newConfig);
        // A configuration change closes the card instead of rebuilding it, with state loss allowed
        // so the dismiss cannot fail after state has been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_usercard;
    }

    @Override
    public void initView(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 37496, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{rootView}, this, changeQuickRedirect, false, 37496, new Class[]{View.class}, Void.TYPE);
            return;
        }
        super.initView(rootView);
        // Assigned here and written in initData, so initData depends on initView having run first.
        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        // Despite its id, this button sends a ban request with banTime 1.
        rootView.findViewById(R.id.reconnectButton).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 37499, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{view}, this, changeQuickRedirect, false, 37499, new Class[]{View.class}, Void.TYPE);
                } else {
                    sendBan(1);
                }
            }
        });
        // Despite its id, this button sends a ban request through the same path with banTime -1,
        // which is the only difference between the two buttons.
        rootView.findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 37500, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{view}, this, changeQuickRedirect, false, 37500, new Class[]{View.class}, Void.TYPE);
                } else {
                    sendBan(-1);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 37497, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 37497, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.initData(savedInstanceState);
        Bundle arguments = getArguments();
        // Requires the card to have been built by getInstance, which is the code that sets these
        // arguments.
        uid = arguments.getString(KEY_UID);
        uName = arguments.getString(KEY_UNAME);
        roomId = arguments.getString(KEY_ROOMID);
        // The cached string is parsed as a JSON object and its "appId" key is read; optString
        // gives an empty string if the key is missing.
        String platform = DataCache.instance().getDiskCache().getAsString("user_choose_platform_info");
        try {
            JSONObject data = new JSONObject(platform);
            appId = data.optString("appId");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // If no name was passed, string concatenation prints the text "null" after the prefix.
        tvTitle.setText("用户名：" + uName);
    }

    private void sendBan(int bantime) {
        if (PatchProxy.isSupport(new Object[]{new Integer(bantime)}, this, changeQuickRedirect, false, 37498, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(bantime)}, this, changeQuickRedirect, false, 37498, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // A new request is built on every click from the fields set in initData plus the chosen
        // ban time; for example, the reconnectButton click gives banTime 1 and the closeButton
        // click gives banTime -1.
        SendUserBanUseCase.Req req = new SendUserBanUseCase.Req();
        // roomId travels as a String in the arguments and is converted to an int only here,
        // through NumberParser.
        req.roomId = NumberParser.parseInt(roomId);
        req.appId = appId;
        req.banUserId = uid;
        req.banUserName = uName;
        req.banTime = bantime;
        if (sendUserBanUseCase == null) {
            // Built on the first click with this fragment and kept, so later clicks reuse the same
            // instance.
            sendUserBanUseCase = new SendUserBanUseCase(this);
        }
        sendUserBanUseCase.execute(req, new SendUserBanUseCase.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37501, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 37501, new Class[0], Void.TYPE);
                    return;
                }
                // On success a toast is shown and the card closes; state loss is allowed because
                // the reply may arrive after the fragment's state has been saved.
                ToastUtil.show("禁言成功");
                dismissAllowingStateLoss();
            }

            @Override
            public void onFail() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37502, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 37502, new Class[0], Void.TYPE);
                    return;
                }
                // On failure only a toast is shown and the card stays open, so either button can
                // be tapped again.
                ToastUtil.show("禁言失败");
            }
        });
    }
}
