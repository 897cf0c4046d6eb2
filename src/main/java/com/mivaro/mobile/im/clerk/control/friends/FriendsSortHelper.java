package com.mivaro.mobile.im.clerk.control.friends;

import android.text.TextUtils;

import com.mivaro.mobile.im.clerk.entity.Friends;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * The key contacts are sorted by: the shown name (note name, else name) with each Chinese
 * character written in pinyin, e.g. "张三" gives "zhangsan".
 */
public class FriendsSortHelper {

    private static final FriendsSortHelper INSTANCE = new FriendsSortHelper();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private FriendsSortHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static FriendsSortHelper getInstance() {
        return INSTANCE;
    }

    public String getSortKey(Friends friend) {
        if (friend == null) {
            return "";
        }
        String name = !TextUtils.isEmpty(friend.getNoteName()) ? friend.getNoteName() : friend.getName();
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        StringBuilder key = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                pinyin = null;
            }
            if (pinyin != null && pinyin.length > 0) {
                key.append(pinyin[0]);
            } else {
                key.append(c);
            }
        }
        return key.toString();
    }
}
