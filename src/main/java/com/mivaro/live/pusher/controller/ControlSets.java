/*
 * Holds one on/off switch for the live control panel: its id, labels and icons for each state, and
 * the current state. The getters pick the label and icon for the current state and fall back to
 * the on-state values when no off-state value is set.
 */
package com.mivaro.live.pusher.controller;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

/**
 * 配置类，拍摄过程中一些配置相关设置，改变session状态的一些开关置为一组
 *
 */
public class ControlSets implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int id;

    public String name;//打开状态的名字
    public String offName;//关闭状态的名字
    public int onIcon;//打开状态的icon
    public int offIcon;//关闭状态的icon
    public boolean on = false;//是否打开


    public ControlSets() {
    }

    public ControlSets(int id, String name, String offName, int onIcon, int offIcon, boolean on) {
        this.id = id;
        this.name = name;
        this.offName = offName;
        this.onIcon = onIcon;
        this.offIcon = offIcon;
        this.on = on;
    }

    public String getName() {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1020, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // An empty or null offName falls back to name, so with name Mic, offName null and on
        // false, the result is Mic.
        String offName = TextUtils.isEmpty(this.offName) ? this.name : this.offName;
        return on ? this.name : offName;
    }

    public int getIcon() {
        // An offIcon of 0 counts as unset, so the on icon is shown in both states.
        int icon = this.offIcon == 0 ? this.onIcon : this.offIcon;
        return on ? this.onIcon : icon;
    }
}
