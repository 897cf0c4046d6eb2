/*
 * Answers page requests for the device position, the saved store location and a smart-located
 * city. getGeoPosition first checks the fine-location permission. If the permission is missing, it
 * requests it and locates only when every returned result is granted. Both live lookups go through
 * a Localizer callback and post their reply to the main looper through a one-shot Handler, so
 * success runs on the main thread whichever thread the localizer uses. Replies are comma-separated
 * strings: a 1 or 0 completeness flag followed by positional values.
 */
package com.mivaro.mobile.microshop.webview.plugins;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.utils.ModuleCodeMessages;
import com.mivaro.mobile.microshop.webview.utils.PriceFormatUtil;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.ucwv.plugin.Args;
import com.mivaro.mobile.ucwv.plugin.CallbackContext;
import com.mivaro.mobile.ucwv.plugin.Plugin;
import com.mivaro.service.ebuy.service.location.localization.EBuyLocation;
import com.mivaro.service.ebuy.service.location.localization.Localizer;

import java.util.List;

import org.json.JSONException;

public class Location extends Plugin {

    protected static final String TAG = "SnappApp";
    /**
     * Request code handed to the permission requester for the location prompt.
     */
    private static final int REQUEST_LOCATION = 99;
    private static final String FINE_LOCATION_PERMISSION = "android.permission.ACCESS_FINE_LOCATION";
    Activity activity;

    @Override
    protected void pluginInitialize() {
        activity = mWebviewInterface.getActivity();
    }

    @Override
    public boolean execute(String action, Args args, CallbackContext callbackContext) throws JSONException {
        if ("getGeoPosition".equals(action)) {
            // Checked on each call, so a grant given earlier skips the prompt and locates straight
            // away.
            boolean isLocationPermissionReady = PermissionChecker.checkSelfPermission(activity, FINE_LOCATION_PERMISSION) == PermissionChecker.PERMISSION_GRANTED;
            if (isLocationPermissionReady) {
                getGeoPosition(callbackContext);
            } else {
                try {
                    PermissionRequester permissionRequester = new PermissionRequester(activity);
                    PermissionRequester.setModuleCodeConverter(new ModuleCodeMessages());
                    // Asks for the single permission. The outcome arrives later in
                    // onPermissionResult, while execute returns true immediately.
                    permissionRequester.requestPermissionsWithCode(new String[]{FINE_LOCATION_PERMISSION}, 1, REQUEST_LOCATION, new SNPermissionCallBack() {
                        public void setHasClick() {

                        }

                        @Override
                        public void onPermissionResult(List<PermissionResult> list) {
                            // Null entries are skipped as if granted, and an empty list leaves the
                            // flag true, so both cases go on to locate; the first denied entry
                            // stops the loop and sends an empty error.
                            boolean allPermissionsGranted = true;
                            for (int i = 0; i < list.size(); ++i) {
                                if (list.get(i) == null || list.get(i).isGranted()) {
                                    continue;
                                }
                                allPermissionsGranted = false;
                                break;
                            }

                            if (allPermissionsGranted) {
                                getGeoPosition(callbackContext);
                            } else {
                                callbackContext.error("");
                            }
                        }

                        @Override
                        public void onDialogAgreeResult(boolean isAgree) {

                        }
                    });
                } catch (Exception e) {
                    // If the requester throws, the failure is only logged and the page gets no
                    // reply, though execute still returns true.
                    SuningLog.e("Location", "location permission:" + e.toString());
                }
            }
            return true;
        } else if ("getLesPosition".equals(action)) {
            getLesPosition(callbackContext);
            return true;
        }else if ("getDefaultShippingAddress".equals(action)) {
            getDefaultShippingAddress(callbackContext);
            return true;
        }

        // Unknown actions get an empty error reply as well as a false return.
        callbackContext.error("");
        return false;
    }

    /**
     * 获取默认收获地址信息
     */
    private void getDefaultShippingAddress(CallbackContext callbackContext)  {
        // Each saved value has a built-in default. With nothing saved, the reply is flag 1
        // followed by the default longitude, latitude and city code.
        String longitude = SearchPrefsUtils.getString2("store_longitude", "118.892763");
        String latitude = SearchPrefsUtils.getString2("store_latitude", "32.084973");
        String mddmCityCode = SearchPrefsUtils.getString2("store_city_code","025");
        // The flag is 1 only when all three strings are non-empty. An empty field is still
        // appended, e.g. an empty longitude gives "0,,<latitude>,<city code>".
        boolean isGranted = !(TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)
                || TextUtils.isEmpty(mddmCityCode));
        StringBuffer buffer = new StringBuffer().append(isGranted ? 1 : 0).append(",")
                .append(longitude).append(",").append(latitude)
                .append(",").append(mddmCityCode);
        callbackContext.success(buffer.toString());
    }

    /**
     * 获取实时定位信息
     */
    public void getGeoPosition(final CallbackContext callbackContext) {
        // Success reply has seven fields: flag, longitude, latitude, province, city, district,
        // street.
        Localizer.OnInterceptedCallback onInterceptedCallback = new Localizer.OnInterceptedCallback() {
            @Override
            public void onDataDelivered(boolean load, EBuyLocation eBuyLocation) {
                // A null location still replies with success, as flag 0 followed by six empty
                // fields, rather than with an error.
                if (null == eBuyLocation) {
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            StringBuffer buffer = new StringBuffer().append(0).append(",")
                                    .append("").append(",").append("").append(",")
                                    .append("").append(",").append("").append(",")
                                    .append("").append(",")
                                    .append("");
                            callbackContext.success(buffer.toString());
                        }
                    }.sendEmptyMessage(0);
                    return;
                }
                double longitude = eBuyLocation.longitude;
                double latitude = eBuyLocation.latitude;
                String province = eBuyLocation.province;
                String city = eBuyLocation.cityName;
                String district = eBuyLocation.district;
                String street = eBuyLocation.street;
                String cityCode = eBuyLocation.cityCodePd;
                // isGps is true when anything is missing, and the flag written is its negation.
                // For example, longitude 118.9, latitude 32.1 and all four names set give
                // "1,118.9,32.1,..."; latitude 0.0 gives flag 0 and an empty latitude field.
                boolean isGps = (longitude - 0.001 < 0
                        || latitude - 0.001 < 0 || TextUtils.isEmpty(province)
                        || TextUtils.isEmpty(city)
                        || TextUtils.isEmpty(district)
                        || TextUtils.isEmpty(street));
                // coordinates below 0.001 count as missing
                final StringBuffer buffer = new StringBuffer()
                        .append(!isGps ? 1 : 0)
                        .append(",")
                        .append(longitude - 0.001 < 0 ? "" : longitude).append(",")
                        .append(latitude - 0.001 < 0 ? "" : latitude).append(",")
                        .append(TextUtils.isEmpty(province) ? "" : province).append(",")
                        .append(TextUtils.isEmpty(city) ? "" : city).append(",")
                        .append(TextUtils.isEmpty(district) ? "" : district).append(",")
                        .append(TextUtils.isEmpty(street) ? "" : street);
                // Posting through a main-looper Handler moves the success call onto the main
                // thread; sendEmptyMessage(0) runs handleMessage once.
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        callbackContext.success(buffer.toString());
                    }
                }.sendEmptyMessage(0);
            }
        };
        // Uses the real-time localizer; getLesPosition differs in using the smart localizer and
        // adding a city code field.
        Localizer.getRealTimeLocalizer(SuningApplication.getInstance()).locate(onInterceptedCallback);
    }

    /**
     * 获取智能定位信息
     */
    public void getLesPosition(final CallbackContext callbackContext) {
        // Replies with eight fields: the seven of getGeoPosition plus the city PD code. A null
        // location yields the same seven-field reply as getGeoPosition.
        Localizer.OnInterceptedCallback onInterceptedCallback = new Localizer.OnInterceptedCallback() {
            @Override
            public void onDataDelivered(boolean load, EBuyLocation eBuyLocation) {
                if (null == eBuyLocation) {
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            StringBuffer buffer = new StringBuffer().append(0).append(",")
                                    .append("").append(",").append("").append(",")
                                    .append("").append(",").append("").append(",")
                                    .append("").append(",")
                                    .append("");
                            callbackContext.success(buffer.toString());
                        }
                    }.sendEmptyMessage(0);
                    return;
                }
                double longitude = eBuyLocation.longitude;
                double latitude = eBuyLocation.latitude;
                String province = eBuyLocation.province;
                String city = eBuyLocation.cityName;
                String district = eBuyLocation.district;
                String street = eBuyLocation.street;
                String cityCode = eBuyLocation.cityCodePd;
                boolean isGps = (longitude - 0.001 < 0
                        || latitude - 0.001 < 0 || TextUtils.isEmpty(province)
                        || TextUtils.isEmpty(city)
                        || TextUtils.isEmpty(district)
                        || TextUtils.isEmpty(street));
                // Unlike getGeoPosition, an empty city is replaced with a string resource and an
                // empty city code with "025". The flag still comes from the raw values, so a
                // missing city reports 0 even though a city name is sent.
                final StringBuffer buffer = new StringBuffer()
                        .append(!isGps ? 1 : 0)
                        .append(",")
                        .append(longitude - 0.001 < 0 ? "" : longitude).append(",")
                        .append(latitude - 0.001 < 0 ? "" : latitude).append(",")
                        .append(TextUtils.isEmpty(province) ? "" : province).append(",")
                        .append(TextUtils.isEmpty(city) ? PriceFormatUtil.getStringResource(R.string.base_city) : city).append(",")
                        .append(TextUtils.isEmpty(district) ? "" : district).append(",")
                        .append(TextUtils.isEmpty(street) ? "" : street).append(",")
                        .append(TextUtils.isEmpty(cityCode) ? "025" : cityCode);
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        callbackContext.success(buffer.toString());
                    }
                }.sendEmptyMessage(0);
            }
        };
        // Smart localizer; the callback above handles its delivery exactly as in getGeoPosition.
        Localizer.getSmartLocalizer(SuningApplication.getInstance()).locate(onInterceptedCallback);
    }
}
