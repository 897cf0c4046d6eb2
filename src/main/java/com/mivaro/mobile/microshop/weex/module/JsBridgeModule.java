/*
 * Exposes native features to Weex JavaScript pages through methods that each run on the UI thread.
 * Query methods read shared state from the application singleton, such as location, login status,
 * device session and package version, pack it into a string map and hand it back through a
 * JSCallback. Action methods work on the activity the application reports as current, showing
 * dialogs, toasts and loading views, starting login, scheduling an alarm or finishing the page.
 * Where such a method finds no current activity it skips its work, and its callback is then not
 * called.
 */
package com.mivaro.mobile.microshop.weex.module;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.detect.service.GestureUtils;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.initial.DeviceSessionHelper;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.utils.UrlParamUtil;
import com.mivaro.mobile.microshop.webview.WebViewActivity;
import com.mivaro.mobile.microshop.webview.utils.PriceFormatUtil;
import com.mivaro.mobile.microshop.weex.WXPageActivity;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.location.dao.CityDao;
import com.mivaro.service.ebuy.service.location.model.City;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.mobile.components.area.SelectAreaDialog;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.user.LoginListener;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.UserInfo;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * JS与Native交互模块
 *
 */
public class JsBridgeModule extends WXModule implements Destroyable
{
    public static String TAG = "jsbridge";

    /**
     * Returns the gesture-detection parameter, the current city's PD code and the device session
     * id together in one map, under the keys detect, cityid and devicetoken.
     */
    @JSMethod(uiThread = true)
    public void getDetectParams(JSCallback callback)
    {
        Map<String, String> result = new HashMap<>();
        result.put("detect", GestureUtils.getParam());
        result.put("cityid", SuningApplication.getInstance().getLocationService().getCityPDCode());
        result.put("devicetoken", DeviceSessionHelper.getDeviceSessionId());
        callback.invoke(result);
    }

    /**
     * js页面跳转
     */
    @JSMethod(uiThread = true)
    public void pageRouter(String url)
    {
        // The substring test only gates the parse: a URL that mentions adTypeCode but whose parsed
        // adTypeCode parameter is empty still falls through to the web view, the same as a URL
        // without it.
        if (url.contains("adTypeCode"))
        {
            if (!TextUtils.isEmpty(UrlParamUtil.parseBundle(url).getString("adTypeCode")))
            {
                SuningLog.i(TAG, "jump page router " + url);
                // A non-empty adTypeCode sends the URL to the app's page router instead of opening
                // it as a web page.
                PageRouterUtils.homeBtnForward(url);
            } else
            {
                toWebViewActivity(url);
            }
        } else
        {
            toWebViewActivity(url);
        }
    }

    /**
     * Opens the URL in WebViewActivity from the Weex instance's context, passing it under the
     * extra key background together with a statistics source label read from a string resource.
     */
    private void toWebViewActivity(String url)
    {
        Intent webViewIntent = new Intent(mWXSDKInstance.getContext(), WebViewActivity.class);
        webViewIntent.putExtra("background", url);
        webViewIntent.putExtra("webview_source", PriceFormatUtil.getStringResource(R.string.mine_tab_statistic));
        mWXSDKInstance.getContext().startActivity(webViewIntent);
    }

    /**
     * js统计
     */
    @JSMethod(uiThread = true)
    public void saClick(String logInfo)
    {
        StatisticsTools.setClickEvent(logInfo);
    }

    /**
     * js统计
     */
    @JSMethod(uiThread = true)
    public void customEventCollection(String eventName, String[] keys, String[] values)
    {
        // Keys and values are joined separately with the separator $@$, so keys a, b with values
        // 1, 2 are sent as a$@$b and 1$@$2.
        String key = "";
        String value = "";

        // Null arrays, empty arrays or arrays of different lengths send no event at all.
        if (keys != null && values != null && keys.length > 0 && (keys.length == values.length))
        {
            for (int i = 0; i < keys.length; i++)
            {
                // The first pair starts both strings so that no leading separator is added.
                if (i == 0)
                {
                    key = keys[0];
                    value = values[0];
                } else
                {
                    key += "$@$" + keys[i];
                    value += "$@$" + values[i];
                }
            }
            StatisticsTools.customEvent(eventName, key, value);
        }
    }

    @JSMethod(uiThread = true)
    public void getCityInfo(JSCallback callback)
    {
        Map<String, String> result = new HashMap<>();
        result.put("cityCode", SuningApplication.getInstance().getLocationService().getCityPDCode());
        result.put("cityName", SuningApplication.getInstance().getLocationService().getCityName());
        callback.invoke(result);
    }

    /**
     * 是否已经登陆
     */
    @JSMethod(uiThread = true)
    public void getIsLogined(JSCallback callback)
    {
        Map<String, String> result = new HashMap<>();
        // Login status is sent as the string 1 or 0 rather than as a boolean.
        result.put("result", SuningApplication.getInstance().getUserService().isLogin() ? "1" : "0");
        callback.invoke(result);
    }

    /**
     * 检查是否已经登陆，未登陆则跳转登陆
     */
    @JSMethod(uiThread = true)
    public void checkAndLogin(final JSCallback callback)
    {
        final Map<String, String> result = new HashMap<>();
        // When already logged in, the callback fires at once with result 1 and no activity is
        // needed.
        if (SuningApplication.getInstance().getUserService().isLogin())
        {
            result.put("result", "1");
            callback.invoke(result);
        } else
        {
            SuningActivity activity = SuningApplication.getInstance().getCurrentActivity();
            // Without a current activity no login screen can be shown, and the callback is never
            // invoked.
            if (activity == null)
            {
                return;
            }
            activity.gotoLogin(new LoginListener()
            {
                @Override
                public void onLoginResult(int status)
                {
                    // Only status 1 counts as a successful login; any other status reports result
                    // 0.
                    if (status == 1)
                    {
                        result.put("result", "1");
                    } else
                    {
                        result.put("result", "0");
                    }
                    // The shared result map is filled inside the listener, so JavaScript hears
                    // back only after the login flow reports its status.
                    callback.invoke(result);
                }
            });
        }
    }

    @JSMethod(uiThread = true)
    public void selectAddressWithCityLesId(String lesId, final JSCallback callback)
    {
        // The city lookup runs even when there is no activity; only the dialog and the callback
        // are skipped then.
        SuningActivity activity = SuningApplication.getInstance().getCurrentActivity();
        CityDao cityDao = new CityDao(SuningApplication.getInstance().getSuningDBHelper());
        // lesId is matched against the stored cities' PD codes, and the city found seeds the
        // address the dialog starts from.
        City city = cityDao.queryCityBypdCode(lesId);

        SNAddress address = new SNAddress(city);
        if (activity != null)
        {
            SelectAreaDialog.Builder builder = new SelectAreaDialog.Builder();
            builder.setAddress(address);
            builder.setAreaType(1);
            // The callback fires with the address the user picks: the ...Code keys hold district
            // les and city or province PD codes, while the ...No keys, provinceNameNo included,
            // hold B2C codes.
            builder.setOnAreaSelectedListener(new SelectAreaDialog.OnAreaSelectedListener()
            {

                @Override
                public void onAreaSelected(SNAddress address)
                {
                    Map<String, String> result = new HashMap<>();
                    result.put("districtCode", address.getDistrictlesCode());
                    result.put("districtName", address.getDistrictName());
                    result.put("districtNo", address.getDistrictB2CCode());
                    result.put("cityCode", address.getCityPDCode());
                    result.put("cityName", address.getCityName());
                    result.put("cityNo", address.getCityB2CCode());
                    result.put("provinceCode", address.getProvincePDCode());
                    result.put("provinceName", address.getProvinceName());
                    result.put("provinceNameNo", address.getProvinceB2CCode());
                    callback.invoke(result);
                }
            });
            builder.show(activity.getFragmentManager());
        }
    }

    @JSMethod(uiThread = true)
    public void changeCityByLes(String CityLesId)
    {
        LocationService ls = SuningApplication.getInstance().getLocationService();
        CityDao cityDao = new CityDao(SuningApplication.getInstance().getSuningDBHelper());
        // The city whose PD code equals the given id becomes the location service's current
        // address.
        City city = cityDao.queryCityBypdCode(CityLesId);
        ls.updateAddress(new SNAddress(city));
    }

    @JSMethod(uiThread = true)
    public void getClientInfo(final JSCallback callback)
    {
        final Map<String, String> result = new HashMap<>();

        // If the package info cannot be read, the callback receives an empty map.
        PackageInfo packageInfo = null;
        Context context = mWXSDKInstance.getContext();
        try
        {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e)
        {
            SuningLog.e("SNWEEX", e);
        }

        // With package info present, version, device identifier and city are put in before the
        // login check.
        if (packageInfo != null)
        {
            result.put("version", packageInfo.versionName);
            result.put("identifier", SuningApplication.getUniqueId());
            result.put("cityCode", SuningApplication.getInstance().getLocationService().getCityPDCode());
            result.put("cityName", SuningApplication.getInstance().getLocationService().getCityName());

            final UserService userService = SuningApplication.getInstance().getUserService();
            // A logged-out user gets custNum as an empty string; for a logged-in user custNum
            // comes from the service, then from cached user info, then from a server query.
            if (userService.isLogin())
            {
                String custNum = null;
                if (!TextUtils.isEmpty(userService.getCustNum()))
                {
                    custNum = userService.getCustNum();
                } else if (userService.getUserInfo() != null &&
                        !TextUtils.isEmpty(userService.getUserInfo().custNum))
                {
                    custNum = userService.getUserInfo().custNum;
                }
                if (!TextUtils.isEmpty(custNum))
                {
                    result.put("custNum", custNum);
                    callback.invoke(result);
                } else
                {
                    // Only when both local sources are empty is user info queried; the callback
                    // then fires later, with custNum on success and without any custNum key on
                    // failure.
                    userService.queryUserInfo(true, new UserService.QueryUserInfoCallback()
                    {
                        @Override
                        public void onQuerySuccess(UserInfo userInfo)
                        {
                            if (callback != null)
                            {
                                result.put("custNum", userInfo.custNum);
                                callback.invoke(result);
                            }
                        }

                        @Override
                        public void onQueryFail(int errCode, String errMsg)
                        {
                            if (callback != null)
                            {
                                callback.invoke(result);
                            }
                        }
                    });
                }
            } else
            {
                result.put("custNum", "");
                callback.invoke(result);
            }
        } else
        {
            callback.invoke(result);
        }
    }

    @JSMethod(uiThread = true)
    public void showLoadingView()
    {
        // Loading views and toasts do nothing when no activity is current.
        SuningActivity activity = SuningApplication.getInstance().getCurrentActivity();
        if (activity != null)
        {
            activity.showLoadingView();
        }
    }

    @JSMethod(uiThread = true)
    public void hideLoadingView()
    {
        SuningActivity activity = SuningApplication.getInstance().getCurrentActivity();
        if (activity != null)
        {
            activity.hideLoadingView();
        }
    }

    @JSMethod(uiThread = true)
    public void showConfirmDialog(String message, final JSCallback callback)
    {
        // The cancel listener is empty, so the callback fires only when the user taps confirm,
        // with result set to the confirm button's text; a cancelled dialog never answers
        // JavaScript.
        final SuningActivity activity = SuningApplication.getInstance().getCurrentActivity();
        if (activity != null)
        {
            View.OnClickListener dialogBtnCancelListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                }
            };
            View.OnClickListener dialogBtnOkListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Object values are needed because getText returns a CharSequence rather than
                    // a String.
                    Map<String, Object> result = new HashMap<>();
                    result.put("result", activity.getText(R.string.app_dialog_confirm));
                    callback.invoke(result);
                }
            };
            activity.displayDialog(null, message,
                    activity.getText(R.string.app_dialog_cancel), dialogBtnCancelListener,
                    activity.getText(R.string.app_dialog_confirm), dialogBtnOkListener);
        }
    }

    @JSMethod(uiThread = true)
    public void showToast(String message)
    {
        SuningActivity activity = SuningApplication.getInstance().getCurrentActivity();
        if (activity != null)
        {
            activity.displayToast(message);
        }
    }

    @JSMethod(uiThread = true)
    public void addLocalNotification(String title, String date, JSCallback callback)
    {
        WXPageActivity activity = (WXPageActivity) SuningApplication.getInstance().getCurrentActivity();
        if (activity == null)
            return;

        // The broadcast action weex_add_notice carries the title and the current page URL as
        // targetUrl.
        Intent intent = new Intent("weex_add_notice");
        intent.putExtra("title", title);
        intent.putExtra("targetUrl", activity.getPageUrl());
        long currentTimeMillis = System.currentTimeMillis();
        // jsDate starts at the current time, so a date that fails to parse leaves it there and
        // lands in the near-term branch below.
        long jsDate = System.currentTimeMillis();
        String alarmDate = "";
        // The date from JavaScript must match yyyy-MM-dd HH:mm:ss and is read in the device's
        // default time zone.
        SimpleDateFormat timeFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try
        {
            jsDate = timeFormater.parse(date).getTime();
        } catch (Exception e)
        {
            SuningLog.e(this, e);
        }
        PendingIntent pi = PendingIntent.getBroadcast(activity, 0, intent, 0);
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The alarm is set five minutes (300000 ms) before the given time; when that time is at
        // most five minutes away or already past, it fires two seconds from now instead. With now
        // at 09:00:00, a date of 10:00:00 rings at 09:55:00, while 09:03:00 rings at 09:00:02.
        if (jsDate - currentTimeMillis <= 1000 * 60 * 5)
        {
            SuningLog.i("JSBridgeModule Notification date < 5 mins");
            if (am != null)
                am.set(AlarmManager.RTC_WAKEUP, currentTimeMillis + 2000, pi);
            // alarmDate is only logged, and both branches record the time five minutes before the
            // given date.
            alarmDate = timeFormater.format(jsDate - 1000 * 60 * 5);
        } else
        {
            SuningLog.i("JSBridgeModule Notification date > 5 mins");
            if (am != null)
                am.set(AlarmManager.RTC_WAKEUP, jsDate - 1000 * 60 * 5, pi);
            alarmDate = timeFormater.format(jsDate - 1000 * 60 * 5);
        }
        SuningLog.i("JSBridgeModule start date " + date);
        SuningLog.i("JSBridgeModule Notification date " + alarmDate);
        // The callback receives isSuccess 1 after the alarm request has been made.
        Map<String, String> result = new HashMap<>();
        result.put("isSuccess", "1");
        callback.invoke(result);
    }

    @JSMethod(uiThread = true)
    public void closeWeexPage()
    {
        // Finishes the activity the application reports as current; nothing happens when there is
        // none.
        WXPageActivity activity = (WXPageActivity) SuningApplication.getInstance().getCurrentActivity();
        if (activity != null)
        {
            activity.finish();
        }
    }

    @Override
    public void destroy()
    {

    }
}
