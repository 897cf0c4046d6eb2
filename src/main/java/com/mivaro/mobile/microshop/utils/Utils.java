/*
 * Static helpers for the shop screens. They format prices, counts and sales numbers, parse numeric
 * strings into defaults instead of throwing, build size spans and joined code strings, and read
 * location, screen, contacts and install data with fixed fallbacks. Most decimal formatting
 * funnels through one chain: formatStringNumber calls formatStringNumberWithDefault, which calls
 * formatDoubleTrim, then formatDoubleWithMode, and optionally trimTrailingZeros. The padding
 * helpers feed the code-string builders. The bitmap save methods first pass a storage-permission
 * gate, then save the file, send a media-scan broadcast and recycle the bitmap, in that order. The
 * only shared state is the lazily cached price typeface.
 */
package com.mivaro.mobile.microshop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivaro.mobile.login.util.AmountFormatter;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.manager.BoosterManager;
import com.mivaro.mobile.ebuy.snsdk.meteor.manager.GlideManager;
import com.mivaro.mobile.ebuy.snsdk.meteor.manager.ImageLoaderManager;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.base.version.utils.AppUtils2;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CouponSummaryBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.StoresByMultiChannelsBean;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class Utils {

    /**
     * Loaded from the asset on the first setPriceTypeface call and reused by every later call, so
     * only the first caller's context is used to read the asset.
     */
    private static Typeface priceTypeface;

    /**
     * 设置文本，并限制文本的显示 长度。超出长度就将文本截断并加上"..."
     *
     * @param textView
     * @param text
     * @param limitLenth
     */
    public static void setTextWithLimit(TextView textView, String text, int limitLenth) {
        // A null view or an empty text leaves the view's current text untouched instead of
        // clearing it.
        if (isViewNull(textView)) {
            return;
        }
        if (TextUtils.isEmpty(text) || text == null) {
            return;
        }
        String displayStr = "";
        // The limit counts chars, and "..." is added after the cut. For example, "abcdef" with a
        // limit of 4 becomes "abcd...", which is 7 chars.
        if (text.length() <= limitLenth) {
            displayStr = text;
        } else {
            displayStr = text.substring(0, limitLenth) + "...";
        }
        setTextIfNotEmpty(textView, displayStr);
    }

    /**
     * 设置文本内容，如为空，则不显示
     *
     * @param textView
     * @param str
     */
    public static void setTextIfNotEmpty(TextView textView, String str) {
        if (isViewNull(textView)) {
            return;
        }
        if (!TextUtils.isEmpty(str) && str != null) {
            // Only non-empty text reaches here, so an empty value never blanks a label that
            // already shows something.
            textView.setText(String.valueOf(str));
        }
    }

    /**
     * 格式化价格数据，带元
     *
     * @param str
     * @return
     */
    public static String formatPrice(Context ctx, String str) {
        // A non-numeric string passes this check and reaches Float.parseFloat, which throws
        // NumberFormatException because nothing here catches it.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
        // The value goes through float first, so the amount is rounded to two places from float
        // precision. The result is prefixed with the currency string resource.
        String p = decimalFormat.format(Float.parseFloat(str));// format 返回的是字符串
        return ctx.getString(R.string.home_global_yuan) + p;
    }

    public static String formatTwoDecimals(String str) {
        String str1 = "";
        if (TextUtils.isEmpty(str)) return str1;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
        try {
            // A null or non-numeric input is already handled or caught here (NumberFormatException
            // is an IllegalArgumentException), so the result is an empty string.
            str1 = decimalFormat.format(Double.parseDouble(str));// format
            // 返回的是字符串
        } catch (IllegalArgumentException e) {
        }
        return str1;
    }

    public static String formatCountAbbrev(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            double num = Double.parseDouble(str);
            // Values below ten thousand keep two decimals, truncated: 123.456 gives "123.45" and
            // 9999 gives "9999.00".
            if (num < 10000) {
                return formatDoubleScale(num, 2);
            } else {
                // Larger values are shown in units of ten thousand with one truncated decimal:
                // 12345 becomes 1.2345, then "1.2", and the result is "1.2W+".
                num = num / 10000;
                return formatDoubleScale(num, 1) + "W+";
            }
        } catch (Exception e) {
            SuningLog.d("数据解析异常： ", e.getMessage());
            return "";
        }
    }


    public static String formatCountShort(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            double num = Double.parseDouble(str);
            // Unlike formatCountAbbrev, small values are returned as the original string,
            // unformatted, so "0500" stays "0500".
            if (num < 10000) {
                return str;
            } else {
                num = num / 10000;
                return formatDoubleScale(num, 1) + "W+";
            }
        } catch (Exception e) {
            SuningLog.d("数据解析异常： ", e.getMessage());
            return "";
        }
    }

    /**
     * 判断数值是否为0（为空也视为0）
     *
     * @param obj
     * @return
     */
    public static boolean isZeroAmount(CharSequence obj) {
        if (TextUtils.isEmpty(obj)) {
            return true;
        }
        // parseFloatSafe turns unparsable text into 0, so non-numeric input also counts as zero.
        // The 0.0001 tolerance absorbs float noise.
        float f = parseFloatSafe(obj.toString());
        return Math.abs(f) < 0.0001;
    }

    /**
     * Double参数比较，返回值：true or false
     *
     * @param d1 比较的值
     * @param d2 被比较的值
     * @return true 等于 false 不等于
     */
    public static boolean isEqualDouble(double d1, double d2) {
        return Math.abs(d1 - d2) < 0.0001;
    }

    /**
     * 字符串数字参数比较，返回值：1.大于、-1.小于、0.等于
     *
     * @param price1 比较的值
     * @param price2 被比较的值
     * @return 1.大于、-1.小于、0.等于
     */
    public static int compareNumericStrings(String price1, String price2) {
        int flag = 0;
        // Empty strings rank below any number. For example, ("", "3") gives -1 and ("3", "") gives
        // 1.
        if (TextUtils.isEmpty(price1) && TextUtils.isEmpty(price2)) {
            return flag;
        }
        if (TextUtils.isEmpty(price1)) {
            return -1;
        }
        if (TextUtils.isEmpty(price2)) {
            return 1;
        }
        double d1 = parseDoubleSafe(price1);
        double d2 = parseDoubleSafe(price2);
        double _d = d1 - d2;
        // Differences smaller than one cent count as equal. For example, "1.005" against "1.00"
        // gives 0.005, which falls between -0.01 and 0.01, so the result is 0.
        if (_d >= 0.01) {
            return 1;
        } else if (_d <= -0.01) {
            return -1;
        } else {
            return flag;
        }
    }

    /**
     * 格式化数字，保留小数点后个几位数，向下截取。
     *
     * @param str   要格式化的数?
     * @param scale 保留？位小?
     * @return
     */
    public static String formatStringNumber(String str, int scale, boolean trim) {
        // The default value is the input itself, so an unparsable string comes back unchanged
        // instead of empty.
        return formatStringNumberWithDefault(str, scale, str, trim);
    }

    /**
     * 格式化数字，保留小数点后个几位数，向下截取。
     *
     * @param str   要格式化的数
     * @param scale 保留？位小@param defaultValue 默认值
     * @return
     */
    public static String formatStringNumberWithDefault(String str, int scale, String defaultValue, boolean trim) {
        try {
            // Double.parseDouble throws NullPointerException on null and NumberFormatException on
            // bad text. The catch handles both, so the caller receives defaultValue.
            double num = Double.parseDouble(str);// 转换成double类型
            return formatDoubleTrim(num, scale, trim);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 格式化浮点数，超过scal位数向下取整。例如：123.4567 scale=2  return
     * 123.45
     *
     * @param num   要格式化的数字
     * @param scale 保留小数点后位数
     * @return 格式化后数?
     */
    public static String formatDoubleScale(double num, int scale) {
        // Truncates without removing zeros. For example, (2.5, 2) gives "2.50".
        return formatDoubleTrim(num, scale, false);
    }

    /**
     * 格式化浮点数，截取小数向下取整，去除小数位后方0。 例如：123.4560 scale=5  return
     * 123.456
     *
     * @param num      要格式化的数
     * @param trimZero 去除0位后方0
     * @return 格式化后数字
     */
    public static String formatDoubleTrim(double num, int scale, boolean trimZero) {
        // RoundingMode.DOWN truncates toward zero. For example, -1.239 at scale 2 gives "-1.23".
        return formatDoubleWithMode(num, scale, RoundingMode.DOWN, trimZero);
    }

    /**
     * 格式化浮点数，取整规则，去除小数位后方0。
     *
     * @param num      要格式化的数
     * @param trimZero 去除0位后方0
     * @return 格式化后数字
     */
    public static String formatDoubleWithMode(double num, int scale, RoundingMode mode, boolean trimZero) {
        DecimalFormat decimalFormat;// 构造方法的字符格式这里如果小数不足2位,会以0补足.
        // Scale 0 drops all decimals. Any scale above 3, and any negative scale, falls through to
        // four decimals.
        if (scale == 0) {
            decimalFormat = new DecimalFormat("###");
        } else if (scale == 1) {
            decimalFormat = new DecimalFormat("0.0");
        } else if (scale == 2) {
            decimalFormat = new DecimalFormat("0.00");
        } else if (scale == 3) {
            decimalFormat = new DecimalFormat("0.000");
        } else {
            decimalFormat = new DecimalFormat("0.0000");
        }
        // Without an explicit mode, DecimalFormat rounds half-even on the binary double value, so
        // truncating callers would sometimes see the value rounded up.
        decimalFormat.setRoundingMode(mode);//加个这个在java里，double>float会四舍五入
        // With trimZero, 1.50 at scale 2 becomes "1.5" and 2.00 becomes "2".
        if (trimZero) {
            String formatString = decimalFormat.format(num);
            return trimTrailingZeros(formatString);
        } else {
            return decimalFormat.format(num);// format 返回的是字符串
        }
    }

    /**
     * 去除数字字符串，小数点后多余位数的0，并返回。
     *
     * @param string 数字字符串
     * @return 去0后数
     */
    private static String trimTrailingZeros(String string) {
        if (string == null) {
            return "";
        }
        int floatIndex = string.lastIndexOf(".");
        // With no dot there are no decimals, so the string is returned as is.
        if (floatIndex == -1) {
            // 整数，不需要进行格式化
            return string;
        }
        int lastIndex = string.length() - 1;
        // 从后面向前面搜索，去掉末尾的0，遇到非0数字时退出循环
        for (int i = string.length() - 1; i > floatIndex; i--) {
            if (string.charAt(i) == '0') {
                lastIndex--;
            } else {
                break;
            }
        }
        // Every decimal was a zero, so the dot is dropped too. For example, "12.00" becomes "12".
        if (lastIndex == floatIndex) {
            return string.substring(0, floatIndex);
        }
        return string.substring(0, lastIndex + 1);
    }

    /**
     * 将价格设置为两位小数的带符号形?（只计算大小，加？符号）
     *
     * @param context
     * @param amount  ? 保证数字格式?
     * @return
     */
    public static SpannableString formatPriceSpan(Context context, String amount, final float integerScale, final float decimalScale) {
        if (amount == null || amount.trim().isEmpty()) {
            return new SpannableString("");
        }

        // The BigDecimal constructor throws NumberFormatException on non-numeric text. The amount
        // is truncated, so "12.345" becomes "12.34".
        String salePriceTemp = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_DOWN).toString();
        String salePrice = context.getString(R.string.home_global_yuan) + salePriceTemp;

        SpannableString priceSpan = new SpannableString(salePrice);
        int priceLength = salePrice.length();
        int dotIndex = salePrice.indexOf(".");
        // The first span covers only the first char of the currency prefix. The second runs from
        // the dot to the end, so the integer digits keep the view's own size.
        if (dotIndex > 0) {
            priceSpan.setSpan(new RelativeSizeSpan(integerScale), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceSpan.setSpan(new RelativeSizeSpan(decimalScale), dotIndex, priceLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            priceSpan.setSpan(new RelativeSizeSpan(integerScale), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return priceSpan;
    }

    // 将时间字符串按格式解析为毫秒，解析失败或为空时返回当前时间
    public static long getTimeMillis(String time, String strFormat) {
        Date nowDate = new Date();
        if (TextUtils.isEmpty(time)) {
            return nowDate.getTime();
        }
        if (TextUtils.isEmpty(strFormat)) {
            strFormat = "yyyy-MM-dd HH:mm:ss";
        }

        // The pattern is parsed with the default locale and time zone. If parsing fails, nowDate
        // keeps the current time set above.
        SimpleDateFormat format = new SimpleDateFormat(strFormat);
        try {
            nowDate = format.parse(time);
        } catch (Exception e) {
            SuningLog.e("获取毫秒指" + e.getMessage());
        }
        return nowDate.getTime();
    }

    public static boolean isViewNull(TextView v) {
        return v == null;
    }

    public static float parseFloatSafe(String input) {
        float f = 0.0f;
        if (TextUtils.isEmpty(input)) {
            return f;
        }
        try {
            // Anything Float.parseFloat rejects, including text with letters, is logged and read
            // as 0.
            f = Float.parseFloat(input);
        } catch (Exception e) {
            SuningLog.e("CommonUtil", e.getMessage());
        }
        return f;
    }

    public static boolean isFloatEqual(String data1, String data2) {
        // If either side is empty, the two values count as equal. Otherwise they are compared
        // exactly after parsing, so "1" and "1.0" match, while any parse failure gives false.
        if (TextUtils.isEmpty(data1) || TextUtils.isEmpty(data2)) {
            return true;
        }
        boolean result = false;
        try {
            float f1 = Float.parseFloat(data1);
            float f2 = Float.parseFloat(data2);
            if (f1 == f2) {
                result = true;
            }
        } catch (Exception e) {
            SuningLog.e("CommonUtil", e.getMessage());
        }
        return result;
    }

    public static int getScreenWidth(SuningActivity activity) {
        DeviceInfoService deviceInfoService;
        if (activity != null) {
            // The service comes from the activity when one is given, otherwise from the
            // application. Either way, the width is measured against the application context.
            deviceInfoService = (DeviceInfoService) activity.getService("device_info");
        } else {
            deviceInfoService = (DeviceInfoService) SuningApplication.getInstance().getService("device_info");
        }
        if (deviceInfoService != null) {
            return deviceInfoService.getScreenWidth(SuningApplication.getInstance());
        }
        // Fallback width used when no device info service is available.
        return 720;
    }

    public static String appendPaddedTwo(String str, int val) {

        StringBuffer sb = new StringBuffer();
        // The "00" pattern pads but never truncates. For example, 5 gives "05", 123 gives "123"
        // and -5 gives "-05".
        DecimalFormat decimalFormat = new DecimalFormat("00");// 不足2位会以0补足

        sb.append(str);
        if (!TextUtils.isEmpty(decimalFormat.format(val))) {
            sb.append(decimalFormat.format(val));
        } else {
            sb.append("00");
        }

        return sb.toString();
    }

    public static String appendPaddedThree(String str, int val) {

        StringBuffer sb = new StringBuffer();
        // Same as appendPaddedTwo with three digits. For example, 7 gives "007".
        DecimalFormat decimalFormat = new DecimalFormat("000");// 不足3位会以0补足
        sb.append(str);
        if (!TextUtils.isEmpty(decimalFormat.format(val))) {
            sb.append(decimalFormat.format(val));
        } else {
            sb.append("000");
        }

        return sb.toString();
    }

    /**
     * 解析整型 string转int
     *
     * @param input
     * @return
     */
    public static int parseIntSafe(String input) {
        int i = 0;
        try {
            // A null input, decimal text such as "12.5", and values outside the int range all
            // throw here and yield 0.
            i = Integer.parseInt(input);
        } catch (Exception e) {
            SuningLog.e("CommonUtil", e.getMessage());
        }
        return i;
    }

    /**
     * 解析长整型 string转long
     *
     * @param input
     * @return
     */
    public static long parseLongSafe(String input) {
        long i = 0;
        try {
            i = Long.parseLong(input);
        } catch (Exception e) {
            SuningLog.e("CommonUtil", e.getMessage());
        }
        return i;
    }

    /**
     * 获取列表纵向滚动距离
     *
     * @param layoutManager 数据列表
     * @return 纵向滚动距离
     */
    public static int getScrollOffset(LinearLayoutManager layoutManager) {
        if (layoutManager == null) {
            return 0;
        }
        // The offset assumes every item has the first visible item's height.
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView != null) {
            int itemHeight = firstVisiableChildView.getHeight();
            // Rows scrolled past, times the row height, plus the part of the first row hidden
            // above the top. For example, position 3, height 200 and top -50 give 600 + 50 = 650.
            return (position) * itemHeight - firstVisiableChildView.getTop();
        }
        return 0;
    }

    /**
     * 获取城市code
     *
     * @return
     */
    public static String getCityCode(SuningActivity suningActivity) {
        // A null activity gives an empty string rather than the "025" fallback used below.
        if (null == suningActivity) {
            return "";
        }
        String cityCode = "025";
        LocationService locationService = suningActivity.getLocationService();
        if (locationService != null) {
            // Once the service exists, its value is returned as is, even if it is null or empty.
            cityCode = locationService.getCityPDCode();
        }

        return cityCode;
    }

    /**
     * 获取城市code
     *
     * @return
     */
    public static String getDefaultCityCode() {
        String cityCode = "025";
        // Same lookup as getCityCode, but through the application, so it needs no activity.
        LocationService locationService = SuningApplication.getInstance().getLocationService();
        if (locationService != null) {
            cityCode = locationService.getCityPDCode();
        }

        return cityCode;
    }

    /**
     * 获取区域code
     *
     * @return
     */
    public static String getDefaultDistrictCode() {
        // Fixed fallback district code used only when the location service is absent.
        String districtCode = "10001731";
        LocationService locationService = SuningApplication.getInstance().getLocationService();
        if (locationService != null) {
            districtCode = locationService.getDistrictPDCode();
        }

        return districtCode;
    }

    /**
     * 数字格式化， 一位小数
     *
     * @return
     */
    public static String formatOneDecimal(double value) {
        // new BigDecimal(double) keeps the exact binary value, so 0.15 (stored as 0.14999…) rounds
        // half-up to "0.1", not "0.2".
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 数字格式化， 取整
     *
     * @return
     */
    public static String formatZeroDecimal(double value) {
        // Rounds half-up to a whole number. For example, 1234.5678 gives "1235".
        return new BigDecimal(value).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
    }


    /**
     * 销量单位转化
     *
     * @param str
     */
    public static String formatSalesCount(String str, Context context) {
        if (context == null) {
            return null;
        }

        // 销量后缀
        String postfix = context.getResources().getString(R.string.fragment_home_item_good_sales_prefix);
        // A non-numeric or out-of-range string parses to 0, so it skips the unit branch and is
        // returned with the suffix unchanged.
        int sales = parseIntSafe(str);
        if (sales >= 10000) {
            double temp = sales;
            // For example, 12345 sales gives 1.2345, which becomes "1.2" followed by the
            // ten-thousand unit string and the sales suffix.
            return formatOneDecimal(temp / 10000.0) + context.getResources().getString(R.string.fragment_home_item_good_ten_thousand) + postfix;
        }
        if (str != null) {
            return str + postfix;
        } else {
            return "0" + postfix;
        }
    }

    public static String formatSalesCountWan(String str, Context context) {
        if (context == null) {
            return null;
        }

        int sales = parseIntSafe(str);
        // From ten million up, the decimal is dropped. For example, 12345678 gives 1234.5678,
        // which rounds to "1235" plus the unit.
        if (sales >= 10000000) {
            double temp = sales;
            return formatZeroDecimal(temp / 10000.0) + context.getResources().getString(R.string.fragment_home_item_good_ten_thousand);
        } else if (sales >= 10000) {
            double temp = sales;
            return formatOneDecimal(temp / 10000.0) + context.getResources().getString(R.string.fragment_home_item_good_ten_thousand);
        }
        if (str != null) {
            return str;
        } else {
            return "0";
        }
    }


    /**
     * 销量单位转化
     *
     * @param str
     */
    public static String formatSalesCountShort(String str, Context context) {
        if (context == null) {
            return null;
        }

        // Same as formatSalesCount without the suffix. Below 10000, the raw string or "0" is
        // returned.
        int sales = parseIntSafe(str);
        if (sales >= 10000) {
            double temp = sales;
            return formatOneDecimal(temp / 10000.0) + context.getResources().getString(R.string.fragment_home_item_good_ten_thousand);
        }
        if (str != null) {
            return str;
        } else {
            return "0";
        }
    }

    /**
     * 若是非标准，则拼接标准；否则原串返回
     *
     * @param str
     * @return
     */
    public static String ensureHttpPrefix(String str) {
        StringBuffer sb = new StringBuffer();

        if (TextUtils.isEmpty(str)) {
            return "";
        }

        // The checks use contains, not startsWith. A string with "//" anywhere and no "http"
        // anywhere gets "http:" prepended, which turns a protocol-relative address into an
        // absolute one.
        if (!str.contains("http") && !str.contains("https") && str.contains("//")) {
            sb.append("http:");
            sb.append(str);
        } else {
            sb.append(str);
        }

        return sb.toString();
    }

    /**
     * 前18补零
     *
     * @return
     */
    public static String padTo18Digits(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int count = str.length();
        // Codes longer than 18 chars give an empty string, which buildGoodsCodeString treats as
        // invalid and skips.
        if (count > 18) {
            return "";
        }

        if (count == 18) {
            return str;
        }
        StringBuilder sb = new StringBuilder("000000000000000000");
        // The code is inserted after the zeros it needs, then the string is cut back to 18. For
        // example, "12345" is inserted at offset 13, giving 13 zeros followed by "12345".
        sb.insert(18 - count, str);
        return sb.substring(0, 18);
    }

    public static String padTo10Digits(String str) {
        if (str == null) {
            return "";
        }
        int len = str.length();
        if (len == 10) {
            return str;
        }
        StringBuilder sb = new StringBuilder("0000000000");
        // Same padding with width 10. For example, "4567" becomes "0000004567".
        sb.insert(10 - len, str);
        return sb.substring(0, 10);
    }

    /**
     * 计算计算单元
     *
     * @param classPrice
     * @param mainPrice
     * @param mainTermsLenth
     * @return
     */
    public static String calcRatio(String classPrice, String mainPrice, String mainTermsLenth) {
        BigDecimal v = new BigDecimal(0.0);
        // If the main price is zero, empty or unparsable, the result is "0". Otherwise a
        // non-numeric classPrice or mainTermsLenth makes the BigDecimal constructor throw.
        if (parseFloatSafe(mainPrice) != 0) {
            // Computes classPrice times mainTermsLenth divided by mainPrice, truncated to 2
            // places. For example, 10 × 3 / 4 gives "7.50".
            v = new BigDecimal(classPrice).multiply(new BigDecimal(mainTermsLenth)).divide(new BigDecimal(mainPrice), 2, BigDecimal.ROUND_DOWN);
        }
        return v + "";
    }

    /**
     * Run by saveBitmapWithCallback after the file is saved, the scan broadcast is sent and the
     * bitmap is recycled.
     */
    public interface SaveImgCallback {
        void onSaved();
    }


    /**
     * 捕获view生成为bitmap
     *
     * @param view
     * @return
     */
    public static Bitmap captureViewBitmap(View view) {
        if (view == null) {
            return null;
        }
        // Measuring with 0, 0 means UNSPECIFIED in both directions, so the view takes its content
        // size. The view is then laid out at that size so that draw has bounds.
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }

    public static boolean isZeroPrice(String price) {
        // Only an empty string or exactly "0.00" counts as zero. "0" and "0.0" do not.
        return TextUtils.isEmpty(price) || TextUtils.equals("0.00", price);
    }

    public static void setDefaultPlaceholder() {
        try {
            Meteor meteor = Meteor.get();
            // The image loader keeps its manager in a private field, so reflection reads it to
            // reach the placeholder setter.
            Field field = Meteor.class.getDeclaredField("boosterManager");
            field.setAccessible(true);
            BoosterManager boosterManager = (BoosterManager) field.get(meteor);
            if (boosterManager == null) {
                return;
            }
            // Only the two known manager types get the default placeholder. Any other type is
            // written back untouched.
            if (boosterManager instanceof GlideManager) {
                ((GlideManager) boosterManager).setDefaultPlaceHolderResId(R.mipmap.icon_default_img);
            } else if (boosterManager instanceof ImageLoaderManager) {
                ((ImageLoaderManager) boosterManager).setDefaultPlaceHolderResId(R.mipmap.icon_default_img);
            }
            field.set(meteor, boosterManager);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置加粗字体
     *
     * @param textView 要加粗的控件
     */
    public static void setBoldText(TextView textView) {
        TextPaint paint = textView.getPaint();
        // Thickens the glyphs through the paint instead of switching to a bold typeface, so the
        // current font is kept.
        paint.setFakeBoldText(true);
    }

    /**
     * 展示全局toast
     *
     * @param ctx : 上下文
     * @param msg : 要展示的异常提示/提示消息
     */
    public static void showToast(Context ctx, int msg) {
        try {
            SuningToast.showMessage(ctx, msg);
        } catch (Exception ex) {
            SuningLog.e("PgSearchResultAdapter", "displayToast:" + ex.toString());
        }
    }

    public static void sendSms(Context context, String phone, String body) {
        // The smsto scheme addresses an SMS app, and the "sms_body" extra pre-fills the message.
        Uri uri = Uri.parse("smsto:" + phone);
        Intent mIntent = new Intent(Intent.ACTION_SENDTO, uri);
        mIntent.putExtra("sms_body", body);
        // The activity starts only if some app can handle the intent. Otherwise nothing happens
        // and no ActivityNotFoundException is thrown.
        if (mIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(mIntent);
        }

    }

    public static String getContactsJson(Context context) {
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        // Phone.CONTENT_URI gives one row per phone number, so a contact with several numbers
        // produces several entries. Reading it needs the contacts permission.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        JsonObject contactList = new JsonObject();
        JsonArray contactListArray = new JsonArray();
        while (cursor != null && cursor.moveToNext()) {
            JsonObject contact = new JsonObject();
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            name = name.trim();
            String phone_number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            phone_number = phone_number.trim();
            // Rows whose name or number is blank after trimming are skipped. Inner spaces are
            // removed from the number only after this check.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone_number)) {
                continue;
            }
            phone_number = phone_number.replaceAll(" ", "");
            contact.addProperty("name", name);
            contact.addProperty("pinyin", toPinyin(name));
            contact.addProperty("number", phone_number);
            contactListArray.add(contact);
        }
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                SuningLog.e("getContactList", e.toString());
            }
        }
        // The array is stored as a string value, so the result is JSON whose "contactList" field
        // holds JSON text, not a nested array.
        contactList.addProperty("contactList", contactListArray.toString());
        return contactList.toString();
    }


    private static String toPinyin(String input) {
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);//清空字符串
        char[] tChar = input.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < tChar.length; i++) {
            // Chars above 128 are looked up as Chinese characters. Only the first reading of a
            // character with several readings is kept, and a char with no reading makes the lookup
            // fail in the catch, so that char is dropped.
            if (tChar[i] > 128) {
                try {
                    sb.append(PinyinHelper.toHanyuPinyinStringArray(tChar[i], defaultFormat)[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // ASCII chars are copied unchanged, so Latin names keep their case.
                sb.append(tChar[i]);
            }
        }
        return sb.toString();
    }

    /**
     * 保存图片到本地并通知媒体库扫描
     *
     * @param context  上下文
     * @param bitmap   待保存的Bitmap对象
     * @param location 保存的位置
     */
    @Deprecated
    public static void saveBitmapAndScan(final Context context, final Bitmap bitmap, final String location) {
        // Only an Activity can ask for the permission. Other contexts skip the check and save
        // directly.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (ShareUtils.lacksStoragePermission(activity)) {
                // Without storage permission, the same call is retried from the permission
                // callback and this call returns, so nothing is saved yet.
                ShareUtils.runWithStoragePermission(activity, new Runnable() {
                    @Override
                    public void run() {
                        Utils.saveBitmapAndScan(context, bitmap, location);
                    }
                });
                return;
            }
        }
        String savePath = ShareImageUtil.getInstance().saveImage(context, bitmap, location, true, false);
        Intent broadcast_intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri uri = Uri.fromFile(new File(savePath));
        broadcast_intent.setData(uri);
        // The media-scan broadcast makes the saved file show up in the gallery.
        context.sendBroadcast(broadcast_intent);

        if (bitmap != null && !bitmap.isRecycled()) {
            // The bitmap is recycled after saving, so callers must not draw or reuse it
            // afterwards.
            bitmap.recycle();
        }
    }

    /**
     * @description 保存图片到本地，带回调
     */
    @Deprecated
    public static void saveBitmapWithCallback(final Context context, final Bitmap bitmap,
                                              final String location, SaveImgCallback callback) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (ShareUtils.lacksStoragePermission(activity)) {
                ShareUtils.runWithStoragePermission(activity, new Runnable() {
                    @Override
                    public void run() {
                        // The callback is carried into the retried call, so it runs only after the
                        // permission is granted and the save finishes.
                        Utils.saveBitmapWithCallback(context, bitmap, location, callback);
                    }
                });
                return;
            }
        }
        String savePath = ShareImageUtil.getInstance().saveImage(context, bitmap, location, true, false);
        Intent broadcast_intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri uri = Uri.fromFile(new File(savePath));
        broadcast_intent.setData(uri);
        context.sendBroadcast(broadcast_intent);

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (callback != null) {
            callback.onSaved();
        }
    }

    /**
     * @desc 保存本地并扫描, 不recycle...
     */
    public static void scanSavedBitmap(Context context, Bitmap bitmap, String location) {
        // No permission gate and no recycle here. The caller keeps ownership of the bitmap.
        String savePath = ShareImageUtil.getInstance().saveImage(context, bitmap, location, true, false);
        Intent broadcast_intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri uri = Uri.fromFile(new File(savePath));
        broadcast_intent.setData(uri);
        context.sendBroadcast(broadcast_intent);
    }

    /**
     * 将drawable转bitmap
     *
     * @param drawable
     * @return
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, width, height);
        // Opaque drawables use RGB_565, which has no alpha and half the memory. Anything else uses
        // ARGB_8888 to keep transparency.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 拼接商品编码： 【18位商品编码-供应商编码,...】,商品编码前补0至18位
     *
     * @return
     */
    public static String buildGoodsCodeString(List<FloorItemGoodBean> goodDataList) {
        StringBuilder codeStr = new StringBuilder();
        int skip = 0;
        for (int i = 0; i < goodDataList.size(); i++) {
            FloorItemGoodBean bean = goodDataList.get(i);
            // Pads the commodity code to 18 digits. A code that is empty or longer than 18 becomes
            // empty, and the item is skipped.
            String goodsCode = padTo18Digits(bean.getCommodityCode());
            String supplierCode = bean.getSupplierCode();
            if (!TextUtils.isEmpty(goodsCode) && !TextUtils.isEmpty(supplierCode)) {
                // skip counts the items dropped so far, so i equals skip only when every earlier
                // item was dropped. Only the first kept entry lacks a leading comma. For example,
                // [bad, A, B] gives "A-s1,B-s2".
                if (i == skip) {
                    codeStr.append("");
                } else {
                    codeStr.append(",");
                }
                codeStr.append(goodsCode);
                codeStr.append("-");
                codeStr.append(supplierCode);
            } else {
                skip = skip+1;
            }
        }
        if (skip != goodDataList.size()) {
            codeStr.append("");
        }
        return codeStr.toString();
    }

    public static String formatTimestamp(long timestamp, String formatter) {
        // Uses the default locale and time zone, so the same timestamp can print differently on
        // different devices.
        SimpleDateFormat sdf = new SimpleDateFormat(formatter);
        return sdf.format(new Date(timestamp));
    }

    public static double parseDoubleSafe(String input) {
        double d = 0.0;
        if (TextUtils.isEmpty(input)) {
            return d;
        }
        try {
            d = Double.parseDouble(input);
        } catch (Exception e) {
            SuningLog.e("parseDouble:", e.getMessage());
        }
        return d;
    }

    public static List<String> findAllMatches(String regex, String text) {
        List<String> matches = new ArrayList<>();

        // The regex is compiled on every call. Matches are returned in order of appearance, and
        // the list is empty when nothing matches.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            matches.add(matcher.group());
        }

        return matches;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) return false;
        PackageInfo packageInfo = null;
        try {
            // A missing package throws NameNotFoundException, which is swallowed, so the result is
            // simply false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo != null;
    }

    public static boolean isEbuyVersionSupported(Context pContext) {
        // Requires the package to be installed and its version code to be strictly above 233.
        return isPackageInstalled(pContext, "com.mivaro.mobile.ebuy")
                && AppUtils2.getVersionCode(pContext, "com.mivaro.mobile.ebuy") > 233;
    }

    public static void setPriceTypeface(Context context, TextView textView) {
        if (priceTypeface == null) {
            // Loaded once from "price.ttf" in assets and cached in priceTypeface for every later
            // call.
            priceTypeface = Typeface.createFromAsset(context.getAssets(), "price.ttf");
        }
        textView.setTypeface(priceTypeface);
    }

    public static boolean isHexColor(String colorCode) {
        // Accepts "#" followed by 6 or 8 hex digits (RRGGBB or AARRGGBB). The anchors make find
        // behave like a full match, so "#FFF" is rejected.
        String pattern = "^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$";
        Pattern regex = Pattern.compile(pattern);
        Matcher matcher = regex.matcher(colorCode);
        return matcher.find();
    }

    public static String getCurrentDateString() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // 第一个月是0，所以需要加1
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Month and day are not zero-padded, so the result has 6 to 8 chars for a four-digit year.
        return String.valueOf(year) + month + day;
    }

    public static String buildStoreString(List<StoresByMultiChannelsBean.StoreInfo> stores) {
        StringBuilder builder = new StringBuilder();
        if (stores != null && !stores.isEmpty()) {
            for (int i = 0; i < stores.size(); i++) {
                StoresByMultiChannelsBean.StoreInfo info = stores.get(i);
                // A store is written only when its three codes are all present. Its distance is
                // appended as is.
                if (!TextUtils.isEmpty(info.getStoreCode()) && !TextUtils.isEmpty(info.getMerchantCode()) && !TextUtils.isEmpty(info.getAreaCode())) {
                    builder.append(info.getStoreCode())
                            .append("-")
                            .append(info.getMerchantCode())
                            .append("-")
                            .append(info.getAreaCode())
                            .append("-")
                            .append(info.getDistance());
                }
                // The separator depends on position, not on whether the store was written, so a
                // skipped store leaves an empty slot. For example, [A, bad, B] gives "A||B".
                if (i != stores.size() - 1) {
                    builder.append("|");
                }
            }
        }
        return builder.toString();
    }

    public static String[] buildCodeArrays(List<CouponSummaryBean> raw) {
        // An empty or null list gives null, not an empty array.
        if (CollectionUtils2.isEmpty(raw)) {
            return null;
        }
        String[] result = new String[2];
        StringBuilder couponCode = new StringBuilder();
        StringBuilder batchCode = new StringBuilder();
        for (int i = 0; i < raw.size(); i++) {
            CouponSummaryBean bean = raw.get(i);
            // A pair is dropped unless both codes are present, so index k in the coupon list
            // always matches index k in the batch list.
            if (bean == null || TextUtils.isEmpty(bean.getCouponCode()) || TextUtils.isEmpty(bean.getBatchCode())) {
                continue;
            }
            couponCode.append(bean.getCouponCode()).append(",");
            batchCode.append(bean.getBatchCode()).append(",");
        }
        result[0] = couponCode.toString();
        result[1] = batchCode.toString();
        // Removes the trailing comma left by the loop. If every bean was skipped, both entries
        // stay empty strings.
        if (!TextUtils.isEmpty(result[0]) && result[0].endsWith(",")) {
            result[0] = result[0].substring(0, result[0].length() - 1);
        }
        if (!TextUtils.isEmpty(result[1]) && result[1].endsWith(",")) {
            result[1] = result[1].substring(0, result[1].length() - 1);
        }
        return result;
    }

    public static String formatMonthNumber(int monthOffset) {
        // Expects the 0-based value of Calendar.MONTH. For example, 0 gives "01" and 11 gives
        // "12".
        int monthNumber = monthOffset + 1; // 加1使其从1开始
        if (monthNumber < 10) {
            return "0" + monthNumber;
        } else {
            return String.valueOf(monthNumber);
        }
    }

    public static String stripLeadingZeros(String str) {
        if (str == null) {
            return "";
        }
        // An all-zero string becomes empty. For example, "000" gives "" and "0012" gives "12".
        return str.replaceFirst("^0*", ""); // 使用正则表达式去除开头的0
    }

    public static String concatStrippedZeros(String first, String second) {
        // For example, "007" and "0042" give "742". A null side contributes an empty string.
        return Utils.stripLeadingZeros(first) + Utils.stripLeadingZeros(second);
    }

    public static String multiplyScaled(String first, String second, String discount, int scale) {
        try {
            BigDecimal b1 = new BigDecimal(first);
            b1 = b1.multiply(new BigDecimal(second));
            b1 = b1.multiply(new BigDecimal(discount));
            // The product is truncated toward zero. For example, "19.99" × "3" × "0.8" = 47.976,
            // which gives "47.97" at scale 2.
            b1 = b1.setScale(scale, RoundingMode.DOWN);
            String result = b1.toString();
            if (TextUtils.isEmpty(result)) {
                return "";
            } else {
                return result;
            }
        } catch (Exception e) {
            // A null or non-numeric argument makes the BigDecimal constructor throw, which yields
            // an empty string.
            return "";
        }
    }

    public static String applyRate(String first, String second, int scale) {
        // A discount of "1.00" leaves the plain product, truncated to scale.
        return multiplyScaled(first, second, "1.00", scale);
    }


    public static String subtractScaled(String sourceAmount, String numberOfTimes, int scale) {
        try {
            BigDecimal bg = new BigDecimal(sourceAmount);
            bg = bg.subtract(new BigDecimal(numberOfTimes));
            // For example, "10.5" minus "0.333" is 10.167, which gives "10.16" at scale 2.
            // Negative results also truncate toward zero.
            bg = bg.setScale(scale, RoundingMode.DOWN);
            String txStr = bg.toString();
            if (TextUtils.isEmpty(txStr)) {
                return "";
            } else {
                return txStr;
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static String addScaled(String sourceAmount, String numberOfTimes, int scale) {
        try {
            BigDecimal bg = new BigDecimal(sourceAmount);
            bg = bg.add(new BigDecimal(numberOfTimes));
            // For example, "1.999" plus "1" is 2.999, which gives "2.99" at scale 2. Bad input
            // gives an empty string.
            bg = bg.setScale(scale, RoundingMode.DOWN);
            String txStr = bg.toString();
            if (TextUtils.isEmpty(txStr)) {
                return "";
            } else {
                return txStr;
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static List<String> extractUrls(String input) {
        if (TextUtils.isEmpty(input)) {
            // Empty input returns the shared immutable empty list. Otherwise the caller receives a
            // new mutable list.
            return Collections.emptyList();
        }
        Pattern pattern = Pattern.compile(
                "(https?|http?)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]");
        List<String> matches = new ArrayList<String>();
        Matcher matcher = pattern.matcher(input);
        while (matcher.find()) {
            matches.add(matcher.group());
        }
        return matches;
    }

    public static boolean isGreaterOrEqualOrEmpty(String change, String sourceAmount) {
        // If either value is empty, the result is true. Otherwise it is a plain numeric >=
        // comparison, where unparsable text counts as 0.
        boolean flag = TextUtils.isEmpty(change) || TextUtils.isEmpty(sourceAmount);
        return parseDoubleSafe(change) >= parseDoubleSafe(sourceAmount) || flag;
    }

    public static int compareDoubles(double d1, double d2) {
        // Same one-cent tolerance as compareNumericStrings. For example, 2.004 against 2.0 gives
        // 0.
        double _d = d1 - d2;
        if (_d >= 0.01) {
            return 1;
        } else if (_d <= -0.01) {
            return -1;
        } else {
            return 0;
        }
    }

    public static SpannableString buildSymbolSpan(String symbol) {
        // A lone "¥" is replaced with an empty string, giving an empty span.
        if (TextUtils.equals("¥", symbol)) {
            symbol = "";
        }
        int dotIndex = symbol.indexOf(".");
        SpannableString spannableString = new SpannableString(symbol);
        // Sizes are in dp because dip is true. The first char is 13dp, and the rest of the integer
        // part plus the decimals are 24dp. For example, "¥12.50" gives "¥" at 13 and "12.50" at
        // 24. Text without a dot gets no spans.
        if (dotIndex > 0) {
            spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(24, true), 1, dotIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(24, true), dotIndex, symbol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static BigDecimal toBigDecimalSafe(String purchaseAmount) {
        BigDecimal variableB;
        try {
            variableB = new BigDecimal(purchaseAmount);
        } catch (Exception ex) {
            // Null or non-numeric input falls back to zero, so arithmetic on the result never
            // throws here.
            variableB = new BigDecimal(0);
        }
        return variableB;
    }

    /**
     * The codes of the stores near the user, as MainActivity saved them ("" when none).
     */
    public static String getStoreCode() {
        // Reads the "store_code" key through the search preferences helper. The empty default is
        // returned when the key was never written.
        return SearchPrefsUtils.getString2("store_code", "");
    }

    /**
     * The key the result maps keep a commodity under: its code and its 10-digit supplier code.
     */
    public static String buildCommodityKey(String commodityCode, String supplierCode) {
        // For example, commodity "123" with supplier "4567" gives "1230000004567". A null supplier
        // pads to an empty string, so only the commodity code remains.
        return commodityCode + padTo10Digits(supplierCode);
    }

    /**
     * Connects the chat (starts its service) before a chat page opens.
     */
    public static void prepareChat() {
        YunXinUtils.login(SuningApplication.getInstance());
    }

    public static void prepareYunXinChat() {
        // Alias that delegates to prepareChat.
        prepareChat();
    }

    // More names the goods and share pages call.

    public static String concat(String str, int value) {
        // Plain concatenation. A null str yields "null" followed by the number.
        return str + value;
    }

    /** An amount with two decimals. */
    public static String formatAmount(String amount) {
        // The rounding and format rules belong to AmountFormatter in the login module. This method
        // only forwards the call.
        return com.mivaro.mobile.login.util.AmountFormatter.formatAmount(amount);
    }

    /**
     * Union mode: the shopping app com.mivaro.mobile.ebuy is installed, so a commodity's share link
     * is opened there (through the union program) rather than routed in this app.
     */
    public static boolean isUnionMode(Context context) {
        // Uses AmountFormatter's install check rather than isPackageInstalled above, and no
        // version check, unlike isEbuyVersionSupported.
        return AmountFormatter.isAppInstalled(context, "com.mivaro.mobile.ebuy");
    }
}
