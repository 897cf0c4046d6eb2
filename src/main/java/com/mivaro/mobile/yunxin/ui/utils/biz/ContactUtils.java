package com.mivaro.mobile.yunxin.ui.utils.biz;

import android.text.TextUtils;

import com.mivaro.mobile.yunxin.ui.bean.ContactEntity;

/**
 * 联系人显示用的文字
 */
public class ContactUtils {

    private ContactUtils() {
    }

    /**
     * 显示名：备注名优先，其次昵称，再次乾易号；都没有时为空
     */
    public static String getDisplayName(ContactEntity contact) {
        if (contact == null) {
            return "";
        }
        if (!TextUtils.isEmpty(contact.getRemarksName())) {
            return contact.getRemarksName();
        }
        if (!TextUtils.isEmpty(contact.getNickName())) {
            return contact.getNickName();
        }
        return TextUtils.isEmpty(contact.getEbuyNumber()) ? "" : contact.getEbuyNumber();
    }

    /**
     * 联系人的来源：手机通讯录中的好友（isInPhone 1）为"手机通讯录"，其余为"乾易号搜索"
     */
    public static String getContactAddFrom(ContactEntity contact) {
        if (contact == null) {
            return "";
        }
        return contact.getIsInPhone() == 1 ? "手机通讯录" : "乾易号搜索";
    }
}
