/*
 * Masks String items as they leave getItem, so both ArrayAdapter's default row binding and callers
 * of getItem get masked text, while other item types pass through. Phone numbers and emails follow
 * the same rules as MaskedAccountAdapter. Any other text of three or more characters keeps only
 * its first and last character.
 */
package com.mivaro.mobile.newlogin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 脱敏适配器
 */
public class MaskedTextAdapter<T> extends ArrayAdapter<T> {
    
    public MaskedTextAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }
    
    @Override
    public T getItem(int position) {
        T item = super.getItem(position);
        if (item instanceof String) {
            // 对列表项进行脱敏处理
            try {
                // Unchecked cast to T; if masking throws, the original item is returned.
                return (T) maskText((String) item);
            } catch (Exception e) {
                return item;
            }
        }
        return item;
    }
    
    /**
     * 脱敏处理
     */
    private String maskText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            // 表示手机号
            if (isPhoneNumber(text)) {
              // Eleven characters are guaranteed by the pattern: 13812345678 becomes 138******78.
              text = text.substring(0, 3) + "******" + text.substring(9, 11);
            } else if (text.contains("@")) {
                // 表示邮箱
                String emailNoTail = text.substring(0, text.indexOf('@'));
                if (emailNoTail.length() == 1) {
                    text = "***" + text;
                } else if (emailNoTail.length() == 2) {
                    String m1 = emailNoTail.substring(0, 1);
                    String m2 = emailNoTail.substring(1, 2);
                    text = m1 + "***" + m2 + text.substring(text.indexOf('@'), text.length());
                } else if (emailNoTail.length() > 0) {
                    String m1 = emailNoTail.substring(0, 1);
                    String m2 = emailNoTail.substring(emailNoTail.length() - 1, emailNoTail.length());
                    text = m1 + "***" + m2 + text.substring(text.indexOf('@'), text.length());
                }
            } else {
                // 其他类型的文本，进行部分隐藏
                int length = text.length();
                // Texts of one or two characters have no middle to hide and are returned as they
                // are.
                if (length < 3) {
                    // 如果文本太短，不进行隐藏
                    return text;
                }
                // 显示前1位和后1位，中间用星号代替
                String m1 = text.substring(0, 1);
                String m2 = text.substring(length - 1, length);
                // One star per hidden character keeps the length: zhangsan, eight characters,
                // becomes z******n with six stars.
                String mask = repeatStars(length - 2);
                text = m1 + mask + m2;
            }
        } catch (Exception e) {
            // 忽略异常
        }
        return text;
    }
    
    /**
     * 判断是否为手机号
     */
    private boolean isPhoneNumber(String text) {
        Pattern p2 = Pattern.compile("^1\\d{10}$");//^1\d{10}$
        return !TextUtils.isEmpty(text) && !!p2.matcher(text).matches();
    }
    
    /**
     * 生成重复的星号字符串
     */
    private String repeatStars(int count) {
        // A zero or negative count never enters the loop and yields an empty string.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < count; i++) {
            sb.append("*");
        }
        return sb.toString();
    }
}
