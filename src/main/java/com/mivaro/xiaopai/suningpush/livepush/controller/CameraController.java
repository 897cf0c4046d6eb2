/*
 * A full-screen control panel dialog for the camera stream, with switches for camera, mute,
 * message font size, beauty, flash, share and mirror. On the first onStart it inflates a portrait
 * or landscape layout once, then binds views and click handlers in a posted initData. Until
 * initData runs, the icon fields are null, which is why every update checks them. onClick flips
 * the local state and reports it to a SelectListener. For mute, beauty, flash and mirror, a false
 * return from onSelect leaves the state unchanged. initCamera, switchBeauty and switchMirror let
 * the owner push state in from outside.
 */
package com.mivaro.xiaopai.suningpush.livepush.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.selterel.utils.click.ClickUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.xiaopai.suningpush.R;

public class CameraController extends Dialog implements View.OnClickListener{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 跟布局view
     */
    private View rootView;

    /**
     * 是否已经创建过view
     */
    private boolean hasInit = false;

    //是否静音
    private boolean isMicro = false;

    //是否美颜
    private boolean isBeauty = false;

    //是否开启闪光灯
    private boolean isLight = false;

    //是否前置
    private boolean isFront = false;

    /**
     * These icon and text views are looked up in initData and stay null until that posted task
     * runs after the first onStart.
     */
    private ImageView cameraView;
    private ImageView microView;
    private ImageView sizeView;
    private ImageView beautyView;
    private ImageView lightView;

    //消息大小 1中 2大 0小
    private int sizeType = 1;
    private TextView microTv;
    private TextView sizeTv;
    private ImageView mirrorView;   // 镜像旋转
    /**
     * Changed only through switchMirror, which onClick calls after the listener has accepted the
     * new value.
     */
    private boolean mirrorOn = false;

    public CameraController(Context context) {
        super(context);
    }

    public CameraController(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The Pusher_Dialog theme is applied, and FEATURE_NO_TITLE is requested here, before onStart
     * adds any content, because Android requires that order.
     */
    public static CameraController createDialog(Context context){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 37634, new Class[]{Context.class}, CameraController.class);
        if (result.isSupported) {
            return (CameraController) result.result;
        }
        CameraController dialog = new CameraController(context, R.style.Pusher_Dialog);
        dialog.setCancelable(true);
        if(dialog.getWindow() != null) dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    private SelectListener listener;
    public void setSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * Sets only the flag: no icon changes and the listener is not called. The next camera tap
     * inverts this value.
     */
    public void initCamera(boolean isFront){
        this.isFront = isFront;
    }

    public void switchBeauty(final boolean isBeauty){
        if (PatchProxy.proxy(new Object[]{new Byte(isBeauty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37635, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The early return on an unchanged value means the icon and listener are touched only for
        // real changes.
        if (this.isBeauty == isBeauty) {
            return;
        }
        this.isBeauty = isBeauty;
        if(beautyView != null)  // 根据是否美颜来显示图标
            beautyView.setImageResource(this.isBeauty ? R.mipmap.ico_beauty_open : R.mipmap.ico_beauty_close);
        // Unlike a tap, this path ignores the listener's return value; the new beauty state stands
        // regardless.
        if(listener != null)
            listener.onSelect(R.id.beautySwitch, this.isBeauty, 0);
    }

    /**
     * 镜像开启和关闭状态展示
     * @param isOn 是否开启镜像
     */
    public void switchMirror(final boolean isOn) {
        if (PatchProxy.proxy(new Object[]{new Byte(isOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37636, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Neither branch calls the listener; this method only records the state and sets the icon.
        // onClick can therefore reuse it after the listener has agreed to the change.
        if (mirrorOn == isOn) return;
        this.mirrorOn = isOn;
        if(mirrorView != null)
            mirrorView.setImageResource(mirrorOn ? R.mipmap.ico_mirror_on : R.mipmap.ico_mirror_off);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37637, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        // hasInit prevents a second inflation when the dialog is shown again, so views and state
        // carry over between shows.
        if (hasInit) return;
        hasInit = true;
        // Orientation is read only once. The layout and window animation chosen here stay for the
        // life of this dialog instance.
        boolean isPortrait = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        rootView = LayoutInflater.from(getContext())
                .inflate(isPortrait ? R.layout.view_camera_controller_p_new : R.layout.view_camera_controller_l_new, null, false);
        addContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if(getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().setWindowAnimations(isPortrait ? R.style.BottomOutAnim : R.style.RightOutAnim);
        }
        // initData runs in a Runnable posted to rootView, after the current main-thread work.
        // Listeners and icon fields therefore exist only after that point.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37640, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                initData();
            }
        });
    }

    private void initData(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37638, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Tapping the outside area of the full-screen layout closes the panel without notifying
        // the listener.
        rootView.findViewById(R.id.outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 37641, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }
        });
        rootView.findViewById(R.id.cameraSwitch).setOnClickListener(this);
        rootView.findViewById(R.id.microSwitch).setOnClickListener(this);
        rootView.findViewById(R.id.msgSizeSwitch).setOnClickListener(this);
        rootView.findViewById(R.id.beautySwitch).setOnClickListener(this);
        rootView.findViewById(R.id.lightSwitch).setOnClickListener(this);
        rootView.findViewById(R.id.shareSwitch).setOnClickListener(this);
        rootView.findViewById(R.id.mirrorSwitch).setOnClickListener(this);  // 镜像旋转
        // Dialog.findViewById searches the window content, which now includes rootView, so these
        // lookups find views inside it.
        cameraView = (ImageView) findViewById(R.id.cameraSwitchIv);
        microView = (ImageView) findViewById(R.id.microSwitchIv);
        microTv = (TextView) findViewById(R.id.microSwitchTv);
        sizeView = (ImageView) findViewById(R.id.msgSizeIv);
        sizeTv = (TextView) findViewById(R.id.msgSizeTv);
        beautyView = (ImageView) findViewById(R.id.beautyBtnIv);
        lightView = (ImageView) findViewById(R.id.lightSwitchIv);
        mirrorView = (ImageView) findViewById(R.id.mirrorBtnIv);
        // Applies mirror state that switchMirror may have recorded before the icon existed.
        if (mirrorView != null) { // 镜像开启关闭状态设置
            mirrorView.setImageResource(mirrorOn ? R.mipmap.ico_mirror_on : R.mipmap.ico_mirror_off);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 37639, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // When isFastClick(400) reports a rapid repeat tap, the click is ignored for every switch.
        if(ClickUtil.isFastClick(400)) return;
        if(v.getId() == R.id.cameraSwitch){
            // The camera switch ignores the listener's return value. If the flash was on, its flag
            // is reset to off and the closed icon is shown.
            isFront = !isFront;
            if(listener != null)
                listener.onSelect(v.getId(), isFront, 0);
            if(isLight && lightView != null) {
                isLight = false;
                lightView.setImageResource(R.mipmap.ico_flashlamp_close);
            }
        }else if(v.getId() == R.id.microSwitch){
            isMicro = !isMicro;

            if(listener != null){
                // The flag flips first and then the listener is asked; false flips it back and
                // returns before the icon changes. For example, isMicro goes false to true,
                // onSelect returns false, and isMicro is false again.
                if(!listener.onSelect(v.getId(), isMicro, 0)){
                    isMicro = !isMicro;
                    return;
                }
            }
            if(microView != null){
                microView.setImageResource(isMicro ? R.mipmap.ico_microphone_close : R.mipmap.ico_microphone_open);
            }
            // After acceptance the listener is called a second time with the same arguments, so
            // onSelect runs twice for each accepted mute tap.
            if(listener != null)
                listener.onSelect(v.getId(), isMicro, 0);
        }else if(v.getId() == R.id.msgSizeSwitch){
            // Cycles 1 → 2 → 0 → 1. From 2 the increment gives 3, which wraps to 0.
            sizeType += 1;
            if(sizeType > 2) sizeType = 0;
            if(sizeView != null) {
                sizeView.setImageResource(sizeType == 0 ? R.mipmap.ico_font_small : (sizeType == 2 ? R.mipmap.ico_font_big : R.mipmap.ico_font_middle));
            }
            if(sizeTv != null){
                sizeTv.setText(sizeType == 0 ? "字号(小)" : (sizeType == 2 ? "字号(大)" : "字号(中)"));
            }
            if(listener != null)
                listener.onSelect(v.getId(), false, sizeType);
        }else if(v.getId() == R.id.beautySwitch){
            isBeauty = !isBeauty;
            if(listener != null){
                // Same veto pattern as mute, but the listener is called only once.
                if(!listener.onSelect(v.getId(), isBeauty, 0)){
                    isBeauty = !isBeauty;
                    return;
                }
            }
            if(beautyView != null)  // 根据是否美颜来显示图标
                beautyView.setImageResource(isBeauty ? R.mipmap.ico_beauty_open : R.mipmap.ico_beauty_close);
        }else if(v.getId() == R.id.lightSwitch){
            // Flash uses the same veto pattern; a camera switch also resets this flag.
            isLight = !isLight;

            if(listener != null){
                if(!listener.onSelect(v.getId(), isLight, 0)){
                    isLight = !isLight;
                    return;
                }
            }

            if(lightView != null){
                lightView.setImageResource(isLight ? R.mipmap.ico_flashlamp_open : R.mipmap.ico_flashlamp_close);
            }
        }
        else if(v.getId() == R.id.shareSwitch){
            // Share keeps no local state; the listener receives only the id.
            if(listener != null)
                listener.onSelect(v.getId(), false, 0);
        }

        // A separate if, outside the else-if chain. It proposes !mirrorOn and calls switchMirror
        // only when onSelect returns true. With no listener set, mirror taps change nothing.
        if(v.getId() == R.id.mirrorSwitch && listener !=null){  // 镜像旋转
            if (listener.onSelect(v.getId(), !mirrorOn, 0))
                switchMirror(!mirrorOn);
        }
    }

    /**
     * The boolean result is honored for mute, beauty, flash and mirror, and ignored for camera,
     * font size and share.
     */
    public interface SelectListener{
        /**
         * 设置点击项
         * @param type 点击项的id
         * @param isOn 开关状态
         * @param size 字号类型
         * @return 返回false时撤销本次切换
         */
        boolean onSelect(int type, boolean isOn, int size);
    }

}
