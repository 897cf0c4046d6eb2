/*
 * Masks String items as they leave getItem; ArrayAdapter's default row binding reads getItem, so
 * both the rows and any caller of getItem see the masked form, while other item types pass through
 * untouched. Phone numbers keep their first three and last two digits, and email local parts keep
 * their first and last character around three asterisks.
 */
package com.mivaro.mobile.newlogin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 账号脱敏适配器
 */
public class MaskedAccountAdapter<T> extends ArrayAdapter<T> {
    
    public MaskedAccountAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }
    
    @Override
    public T getItem(int position) {
        T item = super.getItem(position);
        if (item instanceof String) {
            // 对列表项进行脱敏处理
            try {
                // Unchecked cast back to T; any exception during masking returns the original
                // item.
                return (T) maskAccount((String) item);
            } catch (Exception e) {
                return item;
            }
        }
        return item;
    }
    
    /**
     * 脱敏处理
     */
    private String maskAccount(String account) {
        // Null or empty input yields an empty string rather than null.
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        try {
            // 表示手机号
            if (isPhoneNumber(account)) {
              account = account.substring(0, 3) + "******" + account.substring(9, 11);
            } else if (account.contains("@")) {
                // 表示邮箱
                String emailNoTail = account.substring(0, account.indexOf('@'));
                if (emailNoTail.length() == 1) {
                    account = "***" + account;
                } else if (emailNoTail.length() == 2) {
                    String m1 = emailNoTail.substring(0, 1);
                    String m2 = emailNoTail.substring(1, 2);
                    account = m1 + "***" + m2 + account.substring(account.indexOf('@'), account.length());
                } else if (emailNoTail.length() > 0) {
                    String m1 = emailNoTail.substring(0, 1);
                    String m2 = emailNoTail.substring(emailNoTail.length() - 1, emailNoTail.length());
                    account = m1 + "***" + m2 + account.substring(account.indexOf('@'), account.length());
                }
            }
        } catch (Exception e) {
            // 忽略异常
        }
        return account;
    }
    
    /**
     * 判断是否为手机号
     */
    private boolean isPhoneNumber(String account) {
        Pattern p2 = Pattern.compile("^1\\d{10}$");//^1\d{10}$
        return !TextUtils.isEmpty(account) && !!p2.matcher(account).matches();
    }
}
