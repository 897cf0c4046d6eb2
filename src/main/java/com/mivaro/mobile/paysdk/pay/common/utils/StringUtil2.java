/*
 * String helpers for amounts in fen, zero padding, regex checks, request IDs and last-four
 * suffixes, plus one static cached string. generateRequestId relies on padLeftWithZeros to reach
 * its fixed length. The two fen converters share the same parse-and-divide steps and differ only
 * in output pattern.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.RandomStringUtils;
import com.mivaro.mobile.paysdk.kernel.utils.DeviceInfo2;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil2
{
    private static final String logTag = "StringUtil";
    /**
     * Shared through setCachedValue and getCachedValue, empty until set, with no synchronization.
     */
    private static String cachedValue = "";

    public static String getCachedValue()
    {
        return cachedValue;
    }

    /**
     * Pads to at least two digits: 5 gives "05", 12 gives "12", and 123 stays "123".
     */
    public static String padTwoDigits(int value)
    {
        if (value == 0)
        {
            return "00";
        }
        return String.format("%02d", value);
    }

    public static String getBundleString(Bundle bundle, String key, String defValue)
    {
        // bundle must not be null. defValue is returned when the key is missing or holds a
        // non-String value, since getString yields null in both cases.
        if (bundle.getString(key) == null)
        {
            return defValue;
        }
        else
        {
            return bundle.getString(key);
        }
    }

    /**
     * Divides by 100 and keeps two decimals: "12345" gives "123.45" and "5" gives "0.05". Empty
     * input is treated as "0", and unparseable input is logged and gives "0.00".
     */
    public static String fenToYuan(String value)
    {
        if (TextUtils.isEmpty(value))
        {
            value = "0";
        }

        DecimalFormat df = new DecimalFormat("#0.00");
        Double priceShow = Double.valueOf(0.0);
        try
        {
            priceShow = Double.valueOf(Double.valueOf(value).doubleValue() / 100.0D);
        }
        catch (Exception e)
        {
            EpaLog.debug(logTag,"fenToYuan error: value" + value);
        }
        return df.format(priceShow);
    }

    public static String padLeftWithZeros(String value, int padTo)
    {
        // Prepends one zero per pass until the length reaches padTo: "7" with 3 gives "007". A
        // value already that long is returned as is.
        for (int diff = padTo - value.length(); diff > 0; diff = padTo - value.length())
        {
            value = new StringBuffer().append("0").append(value).toString();
        }
        return value;
    }

    public static boolean matchesRegex(String value, String regex)
    {
        if (value == null)
        {
            return false;
        }
        // A null value never matches and an empty pattern accepts anything. Otherwise the whole
        // string must match, not just a substring.
        if (TextUtils.isEmpty(regex))
        {
            return true;
        }

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(value);
        boolean b = m.matches();
        return b;
    }

    public static String generateRequestId()
    {
        // Device ID, current time in milliseconds and 10 random alphanumerics are hashed. The hex
        // result is then cut or left-padded so it is exactly 32 characters.
        String uniqueData = DeviceInfo2.getDeviceId() + new Date().getTime() + RandomStringUtils.randomAlphanumeric(10);

        String result = FunctionUtils2.hashToHex(uniqueData);

        if (result.length() > 32)
        {
            result = result.substring(0, 32);
        }
        else
        {
            result = padLeftWithZeros(result, 32);
        }

        return result;
    }

    public static String fenToYuanForChannel(String value)
    {
        if (TextUtils.isEmpty(value))
        {
            value = "0";
        }

        // "#0" rounds to whole units with DecimalFormat's default half-even rounding: "150", "250"
        // and "199" all give "2".
        DecimalFormat df = new DecimalFormat("#0");
        Double priceShow = Double.valueOf(0.0D);
        try
        {
            priceShow = Double.valueOf(Double.valueOf(value).doubleValue() / 100.0D);
        }
        catch (Exception e)
        {
            EpaLog.debug(logTag,"fenToYuanForChannel error: value" + value);
        }

        return df.format(priceShow);
    }

    public static String lastFourDigits(String param)
    {
        // Returns "" for null, empty or input shorter than four characters; "6222021234" gives
        // "1234".
        if ((TextUtils.isEmpty(param)) || (param.length() < 4))
        {
            return "";
        }
        int totalLen = param.length();

        String remainLast = param.substring(totalLen - 4);

        return remainLast;
    }

    public static void setCachedValue(String value)
    {
        cachedValue = value;
    }
}
