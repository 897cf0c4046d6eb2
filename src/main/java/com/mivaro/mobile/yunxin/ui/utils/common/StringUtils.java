/*
 * Static helpers for text in the chat UI: null-safe comparison and emptiness checks, lenient
 * number parsing with fixed fallback values, regex character tests, price formatting with
 * thousands separators and fixed decimals, and building styled, clickable spannable text. No state
 * is shared apart from constants, so the methods can be called in any order. formatePrice hands
 * its work to formatPriceString with groups of three, two decimals and a comma.
 * getContentByMsgEntity styles each entry through createSpanByStrObj, and getTipMsgSpanable relies
 * on YXSpannableString to drop invalid span ranges. getVersionName reads its value through
 * getPackageInfo.
 */
package com.mivaro.mobile.yunxin.ui.utils.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ExpressionUtil;
import com.mivaro.mobile.yunxin.ui.utils.ListUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    private static final String TAG = "StringUtils";

    /**
     * Group length and decimal count that formatePrice passes to formatPriceString: digits grouped
     * by three, two places after the point.
     */
    private static final int FORMATPRICEPARM1 = 3;
    private static final int FORMATPRICEPARM2 = 2;

    /**
     * 完成字符串比较
     * @param str1
     * @param str2
     * @return
     */
    public static boolean strEquals(String str1,String str2){
        // Two nulls count as equal; a null and a non-null never do.
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    /**
     * 判断字符串是否为空
     *
     * @param str
     * @return
     */
    public static boolean strIsEmpty(String str) {

        // Whitespace-only input also counts as empty, because trim strips leading and trailing
        // characters up to the space character.
        if (str == null || "".equals(str) || "".equals(str.trim())) {
            return true;
        }
        return false;
    }

    /**
     * 返回当前字符串在系统中使用的所占字节数
     *
     * @param str
     * @return
     */
    public static int getContentByteLength(String str) {
        int byteLength = 0;
        if (str == null) {
            return byteLength;
        }
        try {
            // Length is measured in the GBK encoding, so ASCII characters count one byte and
            // Chinese characters two; "a中" gives 3. An encoding failure is logged and 0 is
            // returned.
            byteLength = str.getBytes("GBK").length;
        } catch (Exception e) {
            SuningLog.e(TAG, "获取字符串字节出错：" + e);
        }
        return byteLength;
    }

    /**
     * 格式化数字
     *
     * @param str
     * @return
     */
    public static String formateNum(String str) {
        // Null, empty and the literal text "null" all give "0", as does any value
        // Double.parseDouble rejects.
        if (str == null || str.length() < 1 || str.equals("null")) {
            SuningLog.d(TAG, "Format Price String Error!");
            return "0";
        }
        try {
            double a = Double.parseDouble(str);
            // The cast truncates toward zero, so "12.9" gives "12" and "-1.5" gives "-1".
            return Integer.toString((int) a);
        } catch (Exception exception) {
            return "0";
        }
    }

    /**
     * string转int,如果发生异常会返回-1，需手动调用
     *
     * @param value
     * @return
     */
    public static int parseIntValue(String value) {
        try {
            // Null, empty or non-numeric input returns -1 instead of throwing.
            return Integer.parseInt(value);
        } catch (Exception ignore) {
            return -1;
        }
    }

    /**
     * string转float,如果发生异常会返回-1，需手动调用
     *
     * @param value
     * @return
     */
    public static Float parseFloatValue(String value) {
        try {
            // Same fallback as parseIntValue: any parse failure yields -1.0f.
            return Float.parseFloat(value);
        } catch (Exception ignore) {
            return -1.0f;
        }
    }


    /**
     * 正则验证手机号
     *
     * @param mobile
     * @return
     */
    public static boolean isMobileNO(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        // matches tests the whole string, so only strings of exactly eleven digits whose first
        // digit is 1 pass; spaces, dashes or a country prefix fail.
        return mobile.matches("[1][0-9]\\d{9}");
    }

    /**
     * string转long,如果发生异常会返回0，需手动调用
     *
     * @param value
     * @return
     */
    public static long parseLongValue(String value) {
        // Empty input and unparsable input both return 0.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 将字符串中的全角半角转换，便于进行搜索
     *
     * @param input
     * @return
     */
    public static String convertToDBC(String input) {
        // Maps full-width characters to half-width so that searches match either form. Code 12288
        // becomes a plain space, and codes strictly between 65280 and 65375 move down by 65248, so
        // 65281 becomes 33. Other characters, including Chinese text, are unchanged. The input
        // must be non-null.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * 去除内容中的空格回车等。
     *
     * @param cont
     * @return
     */
    public static String delBlank(String cont) {
        if (TextUtils.isEmpty(cont)) {
            return cont;
        }
        // The \s* alternative matches every run of whitespace, including spaces, tabs and line
        // breaks, so replaceAll removes it all. The empty matches it also produces are replaced
        // with nothing and leave the text unchanged.
        Matcher m = Pattern.compile("\\s*|\t|\r|\n").matcher(cont);
        String afterMatcherString = m.replaceAll("");
        return afterMatcherString;
    }

    /**
     * 判断字符是否都为空格
     *
     * @param str
     * @return 都为空格则返回true ，否则false
     */
    public static boolean isBlank(String str) {
        // Only space, tab, carriage return and line feed count as blank here, and any other
        // character makes the result false. Null and empty strings return true.
        boolean res = true;
        if (str == null || "".equals(str)) {
            res = true;
        } else {
            for (int i = 0, len = str.length(); i < len; i++) {
                char c = str.charAt(i);
                if (c != (char) 32 && c != '\t' && c != '\r' && c != '\n') {
                    res = false;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * 判断字符串是不是全部是数字
     *
     * @param str
     * @return
     */
    public static boolean isNumber(String str) {

        // The * quantifier also accepts the empty string, so "" returns true; isAllNumberic, by
        // contrast, needs at least one digit.
        String reg = "[0-9]*";
        return Pattern.compile(reg).matcher(str).matches();
    }

    /**
     * 格式化价格
     *
     * @param str
     * @return
     */
    public static String formatePrice(String str) {
        // Null, empty and "null" return "0" before any formatting.
        if (str == null || str.length() < 1 || str.equals("null")) {
            SuningLog.d(TAG, "Format Price String Error!");
            return "0";
        }
        // Example: "1234567.891" becomes "1,234,567.89", and "12" becomes "12.00".
        String formatStr = formatPriceString(str, FORMATPRICEPARM1, FORMATPRICEPARM2, ',');
        // A leading minus sign is grouped as if it were a digit, so "-123456" first formats to
        // "-,123,456.00". This step removes the comma after the sign to give "-123,456.00".
        if (formatStr.startsWith("-,")) {
            formatStr = formatStr.replace("-,", "-");
        }
        // formatPriceString returns an empty string for invalid arguments, and that case also
        // falls back to "0".
        if (TextUtils.isEmpty(formatStr)) {
            formatStr = "0";
        }
        return formatStr;
    }

    /**
     * 数字字符串格式化，按parmGroupLen长度分节，中间用分隔符cSeperator分节 小数点之后保留parmDecimal位小数
     */
    public static String formatPriceString(String str, int parmGroupLen, int parmDecimal, char cSeperator) {
        // Each invalid argument, including a zero separator character, returns an empty string
        // instead of throwing.
        if (str == null) {
            return "";
        }
        if (str.length() < 1) {
            return "";
        }
        if (parmGroupLen <= 0) {
            return "";
        }
        if (parmDecimal < 0) {
            return "";
        }
        if (cSeperator <= 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        boolean hasPoint;
        // Without a point the whole string is the integer part, so decimalPos is moved to the end.
        int decimalPos = str.indexOf('.');
        if (decimalPos == -1) {
            hasPoint = false;
            decimalPos = str.length();
        } else {
            hasPoint = true;
        }
        int intlen = decimalPos;
        int tail_end = decimalPos;
        // decimalPos now counts the integer digits beyond one group. Zero or less means no
        // separator is needed, and the short branch below builds the whole result.
        decimalPos -= parmGroupLen;
        if (decimalPos <= 0) {
            if (hasPoint) {
                // Since decimalPos + parmGroupLen equals intlen, tail_end is the index of the last
                // decimal digit to keep.
                tail_end = decimalPos + parmGroupLen + parmDecimal;
                int last_pos = str.length() - 1;

                if (parmDecimal == 0) {

                    sb.append(str.substring(0, intlen));

                } else if (tail_end < last_pos) {
                    // Reads the digit three places after the point and, when it is 5 or more, adds
                    // 0.01 to the truncated value. With two decimals, "12.345" gives tail_end 4
                    // and digit 5, so the result is 12.34 + 0.01 = "12.35".
                    int im = Integer.parseInt(str.substring(intlen + 3, intlen + 4));

                    if (im > 4) {
                        sb.append(new BigDecimal(str.substring(0, tail_end + 1)).add(new
                                BigDecimal("0.01")).toString());
                    } else {
                        sb.append(str.substring(0, tail_end + 1));
                    }
                } else if (tail_end >= last_pos) {
                    // The input has no more decimals than wanted, so it is padded with zeros:
                    // "1.5" gives tail_end 3 and last_pos 2, producing "1.50".
                    sb.append(str);
                    int addlen = tail_end - last_pos;
                    for (int i = 0; i < addlen; i++) {
                        sb.append('0');
                    }
                }
            } else {
                // A short number without a point gets a point and zero padding: "12" becomes
                // "12.00".
                if (parmDecimal > 0) {
                    sb.append(str);
                    sb.append('.');
                    for (int i = 0; i < parmDecimal; i++) {
                        sb.append('0');
                    }
                } else {
                    sb.append(str);
                }
            }
            return sb.toString();
        }
        // Subtracts the group length until decimalPos reaches zero or below; adding one group back
        // gives the length of the first, possibly short, group. For "1234567" the value goes 4, 1,
        // -2, then back to 1, so the first group is "1".
        while (decimalPos > 0) {
            decimalPos -= parmGroupLen;
        }

        int tmpStartPos = 0;
        int tmpEndPos;
        decimalPos += parmGroupLen;
        // Emits each group followed by the separator and stops before the last group, so no
        // separator trails. For "1234567" this loop yields "1," and "234,", and the next line adds
        // "567".
        while (decimalPos < intlen) {
            tmpEndPos = decimalPos;
            sb.append(str.substring(tmpStartPos, tmpEndPos));
            sb.append(cSeperator);
            tmpStartPos = tmpEndPos;
            decimalPos += parmGroupLen;
        }
        sb.append(str.substring(tmpStartPos, intlen));

        if (hasPoint) {
            // Unlike the short branch, extra decimals here are cut without rounding: "1234567.891"
            // keeps ".89".
            tail_end = intlen + parmDecimal;
            int last_pos = str.length() - 1;
            if (parmDecimal == 0) {

            } else if (tail_end <= last_pos) {

                // The substring starts at intlen, so it includes the point itself; that is why the
                // end is tail_end + 1.
                sb.append(str.substring(intlen, tail_end + 1));

            } else if (tail_end > last_pos) {
                // With too few decimals, what exists is copied and padded with zeros: "1234.5"
                // gives "1,234.50".
                sb.append(str.substring(intlen, last_pos + 1));
                int addlen = tail_end - last_pos;
                for (int i = 0; i < addlen; i++) {
                    sb.append('0');
                }
            }
        } else {
            if (parmDecimal > 0) {
                sb.append('.');
                for (int i = 0; i < parmDecimal; i++) {
                    sb.append('0');
                }
            }
        }
        return sb.toString();
    }

    /**
     * 判断字符串是否全部是数字
     *
     * @param str
     * @return true|false
     */
    public static boolean isAllNumberic(String str) {
        // Requires at least one digit, and the first run of digits must be the whole string, so
        // "12a" and "" both return false.
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        try {
            Pattern p = Pattern.compile("[0-9]+");
            Matcher m = p.matcher(str);
            if (m.find() && str.equals(m.group())) {
                return true;
            }
        } catch (Exception e) {
            SuningLog.e("isAllNumberic", "exception = " + e);
        }
        return false;
    }

    /**
     * 判断字符串是否全部是数字，英文或者中文
     *
     * @param str
     * @return true|false
     */
    public static boolean isNumAndEnAndCh(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        try {
            Pattern p = Pattern.compile("[a-zA-Z0-9\u4E00-\u9FA5]+");
            Matcher m = p.matcher(str);
            if (m.find() && str.equals(m.group())) {
                return true;
            }
        } catch (Exception e) {
            SuningLog.e("isNumAndEnAndCh", "exception = " + e);
        }
        return false;
    }

    /**
     * 计算字符串长度,ASCII码为1,其他为2
     *
     * @param ct
     * @return
     */
    public static int calStringCount(String ct) {
        // Counts characters below 128 as 1 and all others as 2, so "ab中" gives 4; null or empty
        // gives 0.
        if (TextUtils.isEmpty(ct)) {
            return 0;
        }
        int count = 0;
        try {
            char[] c = ct.toCharArray();
            for (int i = 0; i < c.length; i++) {
                if ((int) c[i] < 128) {
                    count = count + 1;
                } else {
                    count = count + 2;
                }
            }
        } catch (Exception ignore) {
        }
        return count;
    }


    public static String getStringHasDefallt(String str) {

        // Maps null to an empty string so callers can use the result without a null check.
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            return str;
        }
    }

    /**
     * 最多只能显示最大长度
     * @param text 显示的文字
     * @param maxlength 最大长度值
     * @return
     */
    public static String maxLength(String text, int maxlength) {

        // A zero limit or empty text yields an empty string.
        if (TextUtils.isEmpty(text) || maxlength == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        // Longer text keeps maxlength - 1 characters plus "...", so "abcdef" with limit 4 gives
        // "abc...".
        if (text.length() > maxlength) {
            builder.append(text.substring(0, maxlength - 1));
            builder.append("...");
        } else {
            builder.append(text);
        }

        return builder.toString();
    }

    public static String[] sectionPrice(String priceText, Context context) {
        // Returns null for empty input. When the text starts with the price symbol, every
        // occurrence of the symbol is removed, and the rest is split at each point. The symbol
        // followed by "12.50" gives {"12", "50"}, and "12" gives {"12"}.
        if (TextUtils.isEmpty(priceText)) {
            return null;
        }
        String symbol = context.getString(R.string.prcie_symbol);
        if (priceText.startsWith(symbol)) {
            priceText = priceText.replace(symbol, "");
        }
        return priceText.split("\\.");
    }

    public static void setPriceTextView(Context context,TextView textView,int textSize,String priceText){

        // Only the integer part gets the absolute size, converted from sp to pixels, and the
        // decimals keep the view's current size. The span starts at index 1 when the text begins
        // with the symbol. With no integer part the whole view is resized instead, using
        // setTextSize, which reads the value as sp.
        String[] str = sectionPrice(priceText, context);
        if (str != null && !TextUtils.isEmpty(str[0])) {
            SpannableString spannableString = new SpannableString(priceText);
            AbsoluteSizeSpan abSpan = new AbsoluteSizeSpan(DimenUtils.sp2px(context,textSize));
            int startIndex = 0;
            if (priceText.startsWith(context.getString(R.string.prcie_symbol))) {
                startIndex = 1;
            }
            spannableString.setSpan(abSpan, startIndex, startIndex + str[0].length(), Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            textView.setTextSize(textSize);
            textView.setText(priceText);
        }
    }
    public static String formateNormalPrice(String price,boolean isUNNMeberPrice) {
        // Null, empty and "null" give "0.00".
        if (price == null || price.length() < 1 || price.equals("null")) {
            SuningLog.d(TAG, "Format Price String Error!");
            return "0.00";
        }
        String[] priceStr = price.split("\\.");
        // A price without a point gets ".00", so "12" gives "12.00". With one decimal and the flag
        // set, "12.5" gives "12.50"; otherwise the input is returned unchanged.
        if (priceStr.length==1){
            return (price+".00");
        }
        if(priceStr[1].length()==1&&isUNNMeberPrice) {
            return (price + "0");
        }
        return price;
    }

    /**
     * 判断是否包含中文字符串
     *
     * @param content
     * @return
     */
    public static boolean isContainChinese(String content) {
        // find succeeds on any single character in the range, anywhere in the text.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    /**
     * 过滤特殊字符(只保留中文、换行、英文、数字、符号及常用标点)
     *
     * @param src
     * @return
     */
    private static final String patchString = "[^" +
            "\\u4e00-\\u9fa5" + // 中文字符
            "\\x0a" +// 换行
            "\\x20-\\x7e" + // eng、num、symbol
            "\\u3002" + "\\uff1f" + "\\uff01" + "\\uff0c" +// 标点符号
            "\\u3001" + "\\uff1b" + "\\uff1a" + "\\u201d" + "\\u201c" +// 标点符号
            "\\u2018" + "\\u2019" + "\\uff08" + "\\uff09" + "\\u3010" +// 标点符号
            "\\u3011" + "\\u2500" + "\\uff0e" + "\\u300a" + "\\u300b" +// 标点符号
            "\\u3008" + "\\u3009" + "\\u2014" + "\\uff5e" + "\\u2026" +// 标点符号
            "\\u2192" + "\\ufe4f" + "\\u300e" + "\\u300f" + "\\u300c" +// 标点符号
            "\\u300d" + "\\ufe43" + "\\ufe44" + "\\u3000" + "\\uff01-\\uff5e"// 标点符号
            + "]";
    /**
     * patchString is a negated character class, so replaceAll deletes every character outside the
     * listed Chinese range, line feed, printable ASCII and punctuation. Null or empty input is
     * returned unchanged.
     */
    public static String filterSpecialCharacter(String src) {
        if (TextUtils.isEmpty(src))
            return src;
        return src.replaceAll(patchString, "");
    }

    public static boolean isNumber(int code) {
        // Returns true for every code except 65 to 90, so digits, lowercase letters and symbols
        // all return true.
        return !(code >= 65 && code <= 90);// A-Z
    }
    /**
     * 解析列表信息
     * @param
     * @param msgEntities
     * @param listener
     * @return
     */
    public static SpannableStringBuilder getContentByMsgEntity(List<Template2MsgEntity.StrObj> msgEntities, SpannableClickListener listener){
        // Passes no activity, so no phone-number spans are added.
        return getContentByMsgEntity(null,msgEntities,listener);
    }

    /**
     * 解析列表信息
     * @param activity
     * @param msgEntities
     * @param listener
     * @return
     */
    public static SpannableStringBuilder getContentByMsgEntity(SuningBaseActivity activity,List<Template2MsgEntity.StrObj> msgEntities,
                                                               SpannableClickListener listener){
        // A null or empty list returns null. Otherwise entries are appended in list order, and
        // entries with null or empty text are dropped, so the builder can come back empty.
        if (ListUtil.isEmpty(msgEntities)) {
            return null;
        }
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();

        for (final Template2MsgEntity.StrObj msgObj : msgEntities) {

            SpannableString spannableString = createSpanByStrObj(msgObj,listener);
            // Phone-number spans are added only for entries without an event; an entry with an
            // event already carries its own click span.
            if (activity != null && spannableString != null && msgObj.getEvent()==null){
                ExpressionUtil.getSpanForTel(activity, spannableString, msgObj.getText(), true);
            }
            if(spannableString!=null){
                spannableBuilder.append(spannableString);
            }

        }
        return spannableBuilder;
    }

    /**
     * 装饰strObj，添加点击等事件
     * @param msgObj
     * @param spannableClickListener
     * @return
     */
    private static SpannableString createSpanByStrObj(final Template2MsgEntity.StrObj msgObj, final SpannableClickListener spannableClickListener){
        if(msgObj == null || TextUtils.isEmpty(msgObj.getText())){
            return null;
        }
        // The underline span is always attached, because its updateDrawState applies the entry's
        // colour, bold and underline. The click span is attached only when the entry has an event.
        SpannableString spannableString = new SpannableString(msgObj.getText());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if(spannableClickListener != null){
                    spannableClickListener.onClick(msgObj);
                }
            }

            // Left empty so the clickable span applies no default link colour or underline; all
            // drawing comes from the underline span below.
            @Override
            public void updateDrawState(TextPaint ds) {
            }
        };
        UnderlineSpan underLineSpan = new UnderlineSpan(){
            @Override
            public void updateDrawState(TextPaint paint) {
                //设置颜色，按需加粗
                String color = msgObj.getColor();
                // Bold is applied when strong equals "true" in any letter case; the underline
                // check below is case-sensitive.
                if("true".equalsIgnoreCase(msgObj.getStrong())){
                    paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                if(!TextUtils.isEmpty(color)){
                    // A colour without a leading # gets one, so "FF0000" is parsed as "#FF0000". A
                    // value Color.parseColor rejects is logged, and the paint keeps its current
                    // colour.
                    if(!color.startsWith("#")){
                        color = "#"+color;
                    }
                    try{
                        paint.setColor(Color.parseColor(color));
                    }catch (Exception e){
                        SuningLog.e(TAG,"parseColor:"+e);
                    }
                }
                // The override never calls super, so text is underlined only when the entry has an
                // event or its underline field is exactly "true".
                if(msgObj.getEvent()!=null||"true".equals(msgObj.getUnderline())){
                    //设置下划线
                    paint.setUnderlineText(true);
                }
            }
        };
        spannableString.setSpan(underLineSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//装饰颜色、下划线
        if(msgObj.getEvent() != null){
            spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//装饰跳转
        }
        return spannableString;
    }

    /**
     * 将字符串中的中括号去掉，并将括号内文字设置颜色和点击事件
     * @param msg
     * @param listener
     * @return
     */
    public static YXSpannableString getTipMsgSpanable(String msg,final SpannableClickListener
            listener) {
        // Empty input returns null.
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        String rule = "";
        YXSpannableString ssb;
        if (msg.contains("[") && msg.contains("]")) {
            // The link text runs from the first [ to the last ], and then every bracket is
            // removed. "See [rules] now" becomes "See rules now", with rule "rules", start 4 and a
            // span from 4 to 9.
            rule = msg.substring(msg.indexOf("[") + 1, msg.lastIndexOf("]"));
            msg = msg.replace("[", "").replace("]", "");
            ssb = new YXSpannableString(msg);

            // The span is placed at the first occurrence of the rule text in the cleaned message.
            // An empty rule gives an empty range, which YXSpannableString ignores.
            int start = msg.indexOf(rule);
            int ruleLen = rule.length();

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if(listener != null){
                        // The listener receives null because no message entity backs this text.
                        listener.onClick(null);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(0xFF3377FF);
                }
            };
            ssb.setSpan(clickableSpan, start, start + ruleLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            ssb = new YXSpannableString(msg);
        }

        return ssb;
    }

    // 点击事件自己的监听器
    public interface SpannableClickListener {
        /**
         * Receives the clicked entity, or null for clicks from getTipMsgSpanable.
         */
        void onClick(Template2MsgEntity.StrObj msgObj);
    }

    /**
     * 返回当前程序版本名
     */
    public static String getVersionName(Context context) {
        // Looks up the app's own package name.
        return  getVersionName(context,context.getPackageName());
    }

    public static String getVersionName(Context context,String packageName) {
        // "-1" is returned when the package name is null or empty, or when getPackageInfo returns
        // null.
        String versionName = "-1";
        if(packageName == null||"".equals(packageName)){
            return versionName;
        }
        PackageInfo packInfo = getPackageInfo(context, packageName);
        if(packInfo !=null){
            versionName = packInfo.versionName;
        }
        return versionName;
    }

    public static PackageInfo getPackageInfo(Context context,String packageName){
        PackageInfo packInfo = null;
        try {

            PackageManager pm = context.getPackageManager();
            // Flags 0 requests only basic package data. Any exception, such as an unknown package
            // name, is logged, and null is returned.
            packInfo = pm.getPackageInfo(packageName, 0);
        } catch (Exception ex) {
            SuningLog.e("APKUtils", ex);
        }

        return packInfo;
    }

}
