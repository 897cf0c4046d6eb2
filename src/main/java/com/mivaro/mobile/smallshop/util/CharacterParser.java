package com.mivaro.mobile.smallshop.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese text in lower-case pinyin without tones ("南京" gives "nanjing"); other
 * characters are kept as they are, in lower case.
 */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public String getSpelling(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder spelling = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // the format above is a valid combination
            }
            if (pinyins != null && pinyins.length > 0) {
                spelling.append(pinyins[0]);
            } else {
                spelling.append(Character.toLowerCase(c));
            }
        }
        return spelling.toString();
    }

    /** The upper-case first letter of the spelling, or "#" where it is no letter. */
    public String getFirstLetter(String text) {
        String spelling = getSpelling(text);
        if (spelling.length() > 0 && spelling.charAt(0) >= 'a' && spelling.charAt(0) <= 'z') {
            return String.valueOf(Character.toUpperCase(spelling.charAt(0)));
        }
        return "#";
    }
}
