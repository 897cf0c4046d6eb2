/*
 * Static helpers for the cashier pay flow. They pick sales and pay-channel entries from lists,
 * render instalment fee text with strike-through and colour spans, hide the soft keyboard, report
 * pay results and network errors to analytics, and build an encrypted password string. The find*
 * methods each scan NewEppSalseInfo.getSalesInfo() in list order and return the first match or
 * null. showEachInstalment uses hasPromotion, setStrikethrough and setForegroundColor to render
 * one instalment row. getEncryptedPassword chains hashToHexAlt, the server-time formatter and
 * RsaUtil. Both it and hashToHex overwrite the shared static PaySdkConfig.digestAlgorithm.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cfca.mobile.scap.CFCACertificate;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.TimeUtil;
import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig.PageInfo;
import com.mivaro.mobile.paysdk.kernel.scap.service.CertService;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.RsaUtil;
import com.mivaro.mobile.paysdk.kernel.utils.StatisticsReporter;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.utils.net.ServerTimeUtil;
import com.mivaro.mobile.paysdk.pay.ActivityStack;
import com.mivaro.mobile.paysdk.pay.CashierApplication;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentItem;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.NewEppSalseInfo;
import com.mivaro.mobile.paysdk.pay.SNPay.PayResultCode;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

public class FunctionUtils2 {

    static SimpleDateFormat dateFormat = new SimpleDateFormat("");
    static SimpleDateFormat timeFormat = new SimpleDateFormat("");

    private static long sequence = 0L;

    /**
     * Returns the first channel whose alternate-pay-mode info exists and has its flag set, or null
     * if none does. A null list throws because the iterator is taken unconditionally.
     */
    public static PayChannelInfoBean findAlterPayChannel(ArrayList<PayChannelInfoBean> arrayList) {
        Iterator<PayChannelInfoBean> iterator = arrayList.iterator();

        PayChannelInfoBean ret;
        while (iterator.hasNext()) {
            ret = iterator.next();

            if (ret.getAlterPayModeInfo() != null && ret.getAlterPayModeInfo().isAlterPayModeFlag()) {
                return ret;
            }
        }
        return null;
    }

    /**
     * 查找带分期期数的商品/订单级分期信息
     */
    public static SalesModeBean findInstalmentSale(NewEppSalseInfo info) {
        SalesModeBean result = null;
        // The do/while(false) block lets the null check break straight to the single return, which
        // gives null.
        do {
            if (null == info || null == info.getSalesInfo()) {
                break;
            }
            ArrayList<SalesModeBean> salesInfo = info.getSalesInfo();
            int size = salesInfo.size();
            for (int i = 0; i < size; ++i) {
                SalesModeBean salesModeBean = salesInfo.get(i);
                // An entry matches only with a non-empty period list, so an empty list is skipped
                // the same way as null.
                if (salesModeBean.getInstalmentPeriods() != null && salesModeBean.getInstalmentPeriods().size() > 0) {
                    result = salesModeBean;
                    break;
                }
            }
        } while (false);
        return result;
    }

    /**
     * 获取当前时间
     */
    public static String getNowTimeString() {
        // A new formatter is built on each call and uses the device's default time zone. HH is the
        // 24-hour clock, so 1 pm prints as 13.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date());
    }

    /**
     * Returns the label of the calling package, or an empty string if the package manager cannot
     * find the package.
     */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo;
        String appName = "";
        try {
            applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            appName = (String) pm.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;

    }

    /**
     * 根据别名获取证书，并返回序列号
     *
     * @param context
     * @return 返回证书序列号
     */
    public static String getCertSerialNumber(Context context, String[] alias) {
        // An empty string means either no alias array was given or no certificate matched.
        // Otherwise the found certificate's serial number is logged and returned.
        String serialNo = "";
        if (alias == null) {
            return serialNo;
        }
        CFCACertificate certificate = CertService.getInstance().findCertificate(context, alias);
        if (certificate != null) {
            serialNo = certificate.getSerialNumber();
            EpaLog.error("isLocalContainsSn--->", serialNo);
        }
        return serialNo;
    }

    public static String hashToHex(String s) {
        String digestAlgorithm = "";
        // Records the algorithm name in the shared PaySdkConfig.digestAlgorithm before hashing, so
        // later readers of that field see this value.
        PaySdkConfig.digestAlgorithm = digestAlgorithm;
        MessageDigest messageDigest;
        byte digestBytes[];
        try {
            messageDigest = MessageDigest.getInstance(digestAlgorithm);
            messageDigest.reset();
            messageDigest.update(s.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            EpaLog.error(e);
            System.exit(-1);
            return null;
        } catch (UnsupportedEncodingException e) {
            EpaLog.error(e);
            return null;
        }
        // Each byte is masked to 0–255 and written as two lowercase hex digits. Byte 0x0A gives
        // "a", which is padded to "0a"; byte -1 masks to 255 and gives "ff". An n-byte digest
        // therefore yields 2n characters.
        digestBytes = messageDigest.digest();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < digestBytes.length; i++)
            if (Integer.toHexString(digestBytes[i] & 0xff).length() == 1) {
                buffer.append("0");
                buffer.append(Integer.toHexString(digestBytes[i] & 0xff));
            } else {
                buffer.append(Integer.toHexString(digestBytes[i] & 0xff));
            }
        return buffer.toString();
    }

    /**
     * 获取商品级分期列表信息
     */
    public static ArrayList<SalesModeBean> getInstalmentSales(NewEppSalseInfo info, String selectedPeriod) {
        ArrayList<SalesModeBean> result = new ArrayList<SalesModeBean>();
        do {
            if (null == info || null == info.getSalesInfo()) {
                break;
            }
            ArrayList<SalesModeBean> salesInfo = info.getSalesInfo();
            int size = salesInfo.size();
            for (int i = 0; i < size; ++i) {
                SalesModeBean salesModeBean = salesInfo.get(i);
                // Channel-level entries with periods are kept only if they offer selectedPeriod;
                // every other entry is kept as is. With periods ["3","6"], a selectedPeriod of "6"
                // keeps the entry and "12" drops it. Null info gives an empty list, not null.
                if (salesModeBean.isIsChannelSale() && salesModeBean.getInstalmentPeriods() != null
                        && salesModeBean.getInstalmentPeriods().size() > 0) {
                    if (salesModeBean.getInstalmentPeriods().contains(selectedPeriod)) {
                        result.add(salesModeBean);
                    }
                } else {
                    result.add(salesModeBean);
                }
            }
        } while (false);
        return result;
    }

    /**
     * Flags the channel at position as unusable with the tip, then removes it and appends it so it
     * sorts after the rest. For example, [A,B,C] with position 0 becomes [B,C,A]. An out-of-range
     * position makes get() throw.
     */
    public static void markUnusable(int position, String useless, ArrayList<PayChannelInfoBean> payChannelInfoBeans) {
        if (payChannelInfoBeans != null) {
            PayChannelInfoBean payChannelInfoBean = payChannelInfoBeans.get(position);
            payChannelInfoBean.setIsUsable(false);
            payChannelInfoBean.setTips(useless);
            payChannelInfoBeans.remove(payChannelInfoBean);
            payChannelInfoBeans.add(payChannelInfoBean);
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftKeyboard(Activity activity) {
        // Does nothing when no view has focus or the focused view has no window token. The input
        // method service is taken from the application, not the activity.
        if (activity.getCurrentFocus() != null
                && activity.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager manager = ((InputMethodManager) CashierApplication
                    .getApplication().getSystemService(Activity.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    /**
     * Unlike hideSoftKeyboard this makes no checks, so view1 must be non-null.
     */
    public static void hideSoftKeyboardView(Context mContext, View view1) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
    }

    public static void showEachInstalment(LinearLayout layout_each, TextView each_old_installment_money, TextView rxf_each_text, TextView each_text, boolean isExist, InstallmentItem installmentItem) {


        // The row is shown and the old-amount view hidden first. The old-amount view is made
        // visible again below only when a promotion applies.
        layout_each.setVisibility(View.VISIBLE);

        each_old_installment_money.setVisibility(View.GONE);

        rxf_each_text.setText(String.format(PayResourceUtils.getString3(R.string.paysdk2_installments_each_new_money),
                installmentItem.getEachWareAmount()));

        // The fee line takes one of three formats. isExist picks the rxf resource; otherwise the
        // service-charge flag picks a format built from the fee tips; otherwise the plain resource
        // is used.
        each_text.setText(isExist ? String.format(PayResourceUtils.getString3(R.string.paysdk2_installments_each_rxf_new),
                installmentItem.getEachWareFee()) :
                (installmentItem.isServiceChargeTypeFalg() ? String.format("(" + installmentItem.getFeeTips() + "", installmentItem.getEachWareFee()) :
                        String.format(PayResourceUtils.getString3(R.string.paysdk2_installments_each_new), installmentItem.getEachWareFee())));
        // When hasPromotion holds, the same fee text is re-rendered with a strike-through starting
        // at a fixed offset per format. Each offset must not exceed the formatted text's length,
        // or setSpan throws.
        if (installmentItem.getPromotion() != null && hasPromotion(installmentItem)) {
            if (isExist) {
                setStrikethrough(each_text, 6,
                        String.format(PayResourceUtils.getString3(R.string.paysdk2_installments_each_rxf_new),
                                installmentItem.getEachWareFee()));
            } else {
                if (installmentItem.isServiceChargeTypeFalg()) {
                    String fee = String.format("(" + installmentItem.getFeeTips() + "", installmentItem.getEachWareFee());

                    setStrikethrough(each_text, installmentItem.getFeeTips().length() + 1, fee);
                } else {
                    setStrikethrough(each_text, 5,
                            String.format(PayResourceUtils.getString3(R.string.paysdk2_installments_each_new), installmentItem.getEachWareFee()));
                }

            }
            // The hidden old-amount view is reused to show the discounted final per-instalment
            // fee.
            setForegroundColor(each_old_installment_money, installmentItem.getFinalEachWareFee());
        }
    }

    /**
     * Makes the view visible and strikes through from startPosition to the end, so a startPosition
     * of 0 strikes the whole text.
     */
    public static void setStrikethrough(TextView textView, int startPosition, String original) {
        textView.setVisibility(View.VISIBLE);
        SpannableStringBuilder builder = new SpannableStringBuilder(original);
        builder.setSpan(new StrikethroughSpan(), startPosition, original.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Makes the view visible and colours the whole text with the colour parsed from the literal;
     * Color.parseColor throws on a string it cannot parse.
     */
    public static void setForegroundColor(TextView textView, String original) {
        textView.setVisibility(View.VISIBLE);
        SpannableStringBuilder builder = new SpannableStringBuilder(original);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0, original.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Only FAILURE, ERROR, NEEDLOGON and UPDATE are reported. Any other code leaves pageId null
     * and nothing is sent. The page description is the current activity's class name, or empty if
     * there is none.
     */
    public static void logPayResult(PayResultCode payResultCode) {
        String pageId = null;
        if (payResultCode == PayResultCode.FAILURE) {
            pageId = "";
        } else if (payResultCode == PayResultCode.ERROR) {
            pageId = "";
        } else if (payResultCode == PayResultCode.NEEDLOGON) {
            pageId = "";
        } else if (payResultCode == PayResultCode.UPDATE) {
            pageId = "";
        }
        if (pageId != null) {
            Activity activity = ActivityStack.getInstance().currentActivity();
            AnalyticsHelper.reportError(pageId, activity != null ? activity.getClass().getName() : "");
        }
    }

    public static void logNetworkError(String tag,
                                       VolleyError error) {
        if (error == null) {
            return;
        }
        String pageId;
        String errorCode = null;
        String errorMsg;// 错误信息
        String pageDesc;// 页面描述
        String subject="";
        // A null networkResponse, as on timeouts or connection failures, leaves errorCode null and
        // the page id without a status suffix.
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            errorCode = response.statusCode + "";
        }
        errorMsg = NetworkErrorMessage.getErrorMessage(error);

        Activity activity = ActivityStack.getInstance().currentActivity();
        pageDesc = activity != null ? activity.getClass().getName() : "";
        PageInfo pinfo = KernelConfig.getPageInfo(tag);
        if (pinfo != null) {
            pageId = pinfo.getCode();
            // The HTTP status is appended to the configured page code, so code P with a 404
            // response becomes P_404. Tags with no page info are only logged locally.
            if (errorCode != null) {
                pageId = pageId + "_" + errorCode;
            }
            StatisticsReporter.reportStatistic(pinfo.getDescription(), pageDesc, tag, pageId,
                    errorMsg, subject, "1");
        } else {
            EpaLog.error("FunctionUtils", "" + tag);
        }
    }

    private static boolean hasPromotion(InstallmentItem installmentItem) {
        // A promotion counts only when a final fee is set and either coupons exist with the
        // sdkSwitch preference on (default true), or an interest discount is present. The caller
        // must ensure getPromotion() is non-null.
        if (TextUtils.isEmpty(installmentItem.getFinalEachWareFee())) {
            return false;
        }

        if (installmentItem.getPromotion().getCouponInfos() != null &&
                installmentItem.getPromotion().getCouponInfos().size() > 0 &&
                SdkPreferenceUtil.getBoolean(CashierApplication.getApplication(), "sdkSwitch", true)) {
            return true;
        }
        if (installmentItem.getPromotion().getInterestDiscount() != null) {

            return true;
        }
        return false;
    }

    public static int getScreenWidth(Context mContext) {
        // mContext must be an Activity or the cast throws. The width is that of the default
        // display.
        WindowManager wm = ((Activity) mContext).getWindowManager();
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * 非分期的渠道级商品/订单级的分期信息
     */
    public static SalesModeBean findChannelSaleWithoutPeriods(NewEppSalseInfo info) {
        SalesModeBean result = null;
        do {
            if (null == info || null == info.getSalesInfo()) {
                break;
            }
            ArrayList<SalesModeBean> salesInfo = info.getSalesInfo();
            int size = salesInfo.size();
            for (int i = 0; i < size; ++i) {
                SalesModeBean salesModeBean = salesInfo.get(i);
                // Only a null period list matches; an entry with an empty, non-null list is passed
                // over.
                if (salesModeBean.isIsChannelSale() && salesModeBean.getInstalmentPeriods() == null) {
                    result = salesModeBean;
                    break;
                }
            }
        } while (false);
        return result;
    }

    /**
     * Runs the same digest-to-hex steps as hashToHex but leaves PaySdkConfig.digestAlgorithm
     * untouched. The argument is the text being hashed.
     */
    public static String hashToHexAlt(String alg) {
        String digestAlgorithm = "";

        MessageDigest messageDigest;
        byte digestBytes[];
        try {
            messageDigest = MessageDigest.getInstance(digestAlgorithm);
            messageDigest.reset();
            messageDigest.update(alg.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            EpaLog.error(e);
            System.exit(-1);
            return null;
        } catch (UnsupportedEncodingException e) {
            EpaLog.error(e);
            return null;
        }
        digestBytes = messageDigest.digest();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < digestBytes.length; i++) {
            String tmpString = Integer.toHexString(digestBytes[i] & 0xff);
            if (tmpString.length() == 1) {
                buffer.append("0");
                buffer.append(Integer.toHexString(digestBytes[i] & 0xff));
            } else
                buffer.append(Integer.toHexString(digestBytes[i] & 0xff));
        }
        return buffer.toString();
    }

    /**
     * 检测网络是否可用
     */
    public static boolean isNetworkAvailable() {
        boolean available = false;
        // Any exception while reading the connectivity service or network info reports no network
        // instead of propagating.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) CashierApplication
                    .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isAvailable()) {
                available = true;
            }
        } catch (Exception e) {
            return false;
        }
        return available;
    }

    /**
     * 查找商品/订单级的非渠道级分期信息
     */
    public static SalesModeBean findNonChannelSale(NewEppSalseInfo info) {
        SalesModeBean result = null;
        do {
            if (null == info || null == info.getSalesInfo()) {
                break;
            }
            ArrayList<SalesModeBean> salesInfo = info.getSalesInfo();
            int size = salesInfo.size();
            for (int i = 0; i < size; ++i) {
                SalesModeBean salesModeBean = salesInfo.get(i);
                // The first entry that is not channel-level matches, whatever its periods are.
                if (!salesModeBean.isIsChannelSale()) {
                    result = salesModeBean;
                    break;
                }
            }
        } while (false);
        return result;
    }

    /**
     * 生成带时间戳和随机数的编号
     */
    public static String generateRequestId() {
        // Formats the server time in the China time zone and appends a random number from 0 to
        // 9998 with no zero padding, so the suffix is 1 to 4 digits long.
        return TimeUtil.formatDateToChineseTimeZone(new SimpleDateFormat("", Locale.US), ServerTimeUtil.getServerTime()) + String.valueOf(new Random().nextInt(9999));
    }

    public static boolean isBlank(String src) {
        if (src == null) {
            return true;
        }

        if (src.trim().length() == 0) {
            return true;
        }

        // The literal text "null", after trimming, is treated as blank like null itself.
        if ("null".equals(src.trim())) {
            return true;
        }

        // trim() only strips characters up to U+0020, so this loop catches other whitespace. A
        // string made only of U+2003 passes the trim check but is found blank here.
        for (int i = 0; i < src.length(); i++) {
            if (!Character.isWhitespace(src.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isCreditOrLoanPayment(String selectedPayChannelType) {
        // The match is exact and case-sensitive; null gives false.
        return "EPP_CREDITPAYMENT".equals(selectedPayChannelType)
                || "EPP_LOANPAYMENT".equals(selectedPayChannelType);
    }

    public static boolean isTrueFlag(String flag) {
        // Only exactly "1" is true; null, empty, "0" and "true" are all false.
        return !TextUtils.isEmpty(flag) && "1".equals(flag);
    }

    /**
     * 获取加密密码串：密码摘要_时间戳，再经RSA加密
     *
     * @param password
     */
    public static String getEncryptedPassword(String password) {
        String encryPwdStr = null;
        String passwordEncryAlgorithm = "RSA_MD5_TIMESTAMP";
        // Overwrites the shared PaySdkConfig.digestAlgorithm, as hashToHex does, before the
        // password is hashed.
        PaySdkConfig.digestAlgorithm = passwordEncryAlgorithm;
        String plainPwdHex = FunctionUtils2.hashToHexAlt(password);

        String dateStr = TimeUtil.formatDateToChineseTimeZone(new SimpleDateFormat(
                "", Locale.US), ServerTimeUtil.getServerTime());

        // The timestamp used in the plaintext is also sent to analytics.
        AnalyticsHelper.reportError("FunctionUtils", "getEncryPwdStr::" + dateStr);
        // The plaintext is the hex digest, an underscore, then the formatted server time.
        encryPwdStr = plainPwdHex + "_" + dateStr;
        String rsaEncryRst = "";
        try {
            // If RSA encryption throws, the trace is printed and the method returns the empty
            // string rather than null.
            rsaEncryRst = RsaUtil.rsaEncrypt(encryPwdStr, EnvironmentUrls.getInstance().keyPartTwo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        encryPwdStr = rsaEncryRst;

        return encryPwdStr;
    }

    /**
     * 检测是否以单击支付为主支付方式
     */
    public static boolean isSingleClickPay(String payUrl) {
        boolean isSingleClickPay = false;
        do {
            if (payUrl == null) {
                break;
            }
            // The payModes value is read up to the next & (or to the end) and checked for the
            // click-pay marker. "payModes=SCPAY_EPP_SCPAY_EPP&x=1" gives true, and
            // "payModes=CARD&x=1" gives false. singleClickPay=1 is consulted only when payModes is
            // absent.
            if (payUrl.contains("payModes=")) {
                String urlPrefixKey = "payModes=";
                String url = payUrl.substring(payUrl.indexOf(urlPrefixKey) + urlPrefixKey.length());
                if (url.contains("&")) {
                    String clickPayString = "SCPAY_EPP_SCPAY_EPP";
                    url = url.substring(0, url.indexOf("&"));
                    isSingleClickPay = url.contains(clickPayString);
                } else {
                    String clickPayString = "SCPAY_EPP_SCPAY_EPP";
                    isSingleClickPay = url.contains(clickPayString);
                }

            } else if (payUrl.contains("singleClickPay=1")) {
                isSingleClickPay = true;
            }
        } while (false);
        return isSingleClickPay;
    }

    /**
     * Colours the text from index to the end. The highlight helpers pass indexOf, which returns -1
     * when the character is missing and then makes setSpan throw.
     */
    public void setColorFrom(TextView view, String string, int index) {
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("")), index, string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(builder);
    }
    public void highlightFromParen(TextView view, String string) {
        setColorFrom(view, string, string.indexOf("("));
    }

    public void highlightFromSpace(TextView view, String string) {
        setColorFrom(view, string, string.indexOf(" "));
    }

}
