/*
 * Row of the city picker that shows the located city, with a status line and a retry button.
 * relocate() and a tap on the retry layout both run restartLocation. That method needs the
 * application context to be an SNApplication and an Activity behind the view's context; it then
 * checks the fine-location permission and either locates at once or asks for the permission first.
 * locateWithApp starts a real-time fix, and its callback stores the location in
 * SNAddressLocationHelper before onLocationResult updates the status text and city label. A tap on
 * the city label passes the last valid location to the OnLocationSelectedListener.
 */
package com.mivaro.mobile.microshop.address.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.PermissionChecker;

import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.address.helper.SNAddressLocationHelper;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.service.location.localization.EBuyLocation;
import com.mivaro.service.ebuy.service.location.localization.Localizer;

import java.util.List;

public class PoiCityLocationItem extends FrameLayout implements View.OnClickListener {

    private TextView tipText;
    private LinearLayout restartLayout;
    private TextView cityText;
    /**
     * Holds the last location that passed isLocationValid. A later failed attempt does not clear
     * it, but the city label is then hidden, so it cannot be tapped.
     */
    private EBuyLocation currentLocation;
    private Context context;
    private OnLocationSelectedListener selectedListener;

    public PoiCityLocationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_poiaddress_cityselect_location_item, this);
        tipText = (TextView) findViewById(R.id.tv_poiaddress_city_location_tip);
        restartLayout = (LinearLayout) findViewById(R.id.layout_poiaddress_location_restart);
        cityText = (TextView) findViewById(R.id.tv_poiaddress_cur_location_city);
        restartLayout.setOnClickListener(this);
        cityText.setOnClickListener(this);
    }

    public void relocate() {
        restartLocation();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_poiaddress_location_restart) {
            restartLocation();
        } else if (v.getId() == R.id.tv_poiaddress_cur_location_city) {
            selectCurrentCity();
        }
    }

    /**
     * Covers a tap before any valid fix has arrived, while currentLocation is still null. Without
     * a listener, the tap does nothing.
     */
    private void selectCurrentCity(){
        if(isLocationValid(currentLocation)){
            if (selectedListener != null) {
                selectedListener.onLocationSelected(currentLocation);
            }
        }
    }

    /**
     * Returns quietly when the application context is not an SNApplication. When no Activity is
     * found it returns with only a log line, because both the permission check and the permission
     * request need one.
     */
    private void restartLocation() {
        final SNApplication application = getSnApplication();
        if(application == null){
            return;
        }
        if (getHostActivity() == null) {
            SuningLog.e("PoiCitySelectLocationItem", "locationRestart context is null or is not activity");
            return;
        } else {
            if (hasLocationPermission()) {
                locateWithApp(application);
            } else {
                PermissionRequester requester = new PermissionRequester(getHostActivity());
                try {
                    requester.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10001, new SNPermissionCallBack() {
                        @Override
                        public void onPermissionResult(List<PermissionResult> resultList) {
                            // Only the first result is checked, since only one permission is
                            // requested. A denial leaves the status text unchanged; the toast
                            // appears only when onDialogAgreeResult reports false.
                            if (resultList != null && !resultList.isEmpty() && resultList.get(0).isGranted()) {
                                locateWithApp(application);
                            }
                        }

                        @Override
                        public void onDialogAgreeResult(boolean isAgree) {
                            if (!isAgree) {
                                SuningToaster.showMessage(getHostActivity(), "开启定位权限才可以定位哦!");
                            }
                        }
                    });
                } catch (Exception e) {
                    // An exception from the request is only logged, and only when logging is
                    // enabled; the status text stays as it was.
                    if (SuningLog.logEnabled) {
                        SuningLog.e("PoiCitySelectLocationItem", e.getMessage());
                    }
                }
            }

        }
    }

    private boolean hasLocationPermission() {
        int result = PermissionChecker.checkSelfPermission(getHostActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PermissionChecker.PERMISSION_GRANTED;
    }

    private void locateWithApp(SNApplication application) {
        // The status switches to the locating text before the fix is requested, so progress shows
        // until onLocationResult replaces it.
        updateStatus(STATUS_LOCATING);
        Localizer realTimeLocalizer = Localizer.getRealTimeLocalizer(application);
        //定位
        realTimeLocalizer.locate(new Localizer.OnInterceptedCallback() {
            @Override
            public void onDataDelivered(boolean success, EBuyLocation location) {
                if (SuningLog.logEnabled) {
                    SuningLog.e("PoiCitySelectLocationItem", "locationRestart onDataDelivered");
                }
                // The delivered location is stored before any validation and regardless of the
                // success flag, so an incomplete or null location is passed to the helper as well.
                SNAddressLocationHelper.setLocation(location);
                onLocationResult(location);
            }
        });
    }

    private void onLocationResult(EBuyLocation location) {
        if (isLocationValid(location)) {
            currentLocation = location;
            updateStatus(STATUS_RELOCATE_SUCCESS);
            cityText.setText(formatCityName(location));
            cityText.setVisibility(View.VISIBLE);
        } else {
            if (SuningLog.logEnabled) {
                SuningLog.e("PoiCitySelectLocationItem", "location failer");
            }
            // The permission is checked again at this moment, to tell a missing permission apart
            // from a failed fix.
            if (hasLocationPermission()) {
                updateStatus(STATUS_RELOCATE_FAILER);
            } else {
                updateStatus(STATUS_RELOCATE_FAILER_NOT_OPEN);
            }
            cityText.setVisibility(View.GONE);
        }
    }

    private SNApplication getSnApplication() {
        if (getContext() != null &&
                getContext().getApplicationContext() != null && getContext().getApplicationContext() instanceof SNApplication) {
            return ((SNApplication) getContext().getApplicationContext());
        }
        return null;
    }

    /**
     * Walks the ContextWrapper chain, for example a theme wrapper around an Activity, until it
     * meets an Activity. A context that is not a wrapper, or a chain with no Activity, gives null.
     */
    private Activity getHostActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Values passed to updateStatus. Success and any unknown value both show the current-location
     * text.
     */
    public static final int STATUS_LOCATING = 0;
    public static final int STATUS_RELOCATE_SUCCESS = 1;
    public static final int STATUS_RELOCATE_FAILER = 2;
    public static final int STATUS_RELOCATE_FAILER_NOT_OPEN = 3;

    private void updateStatus(int status) {
        // The grey colour is restored first, so a locating or success state after a failure does
        // not keep the failure colour. The two failure states then switch to the ff5500 colour.
        this.tipText.setTextColor(getResources().getColor(R.color.poiaddress_color_666666));
        if (status == STATUS_LOCATING) {
            this.tipText.setText("定位中...");
        } else if (STATUS_RELOCATE_FAILER == status) {
            tipText.setTextColor(getResources().getColor(R.color.poiaddress_color_ff5500));
            tipText.setText("定位失败");
        } else if (STATUS_RELOCATE_FAILER_NOT_OPEN == status) {
            tipText.setTextColor(getResources().getColor(R.color.poiaddress_color_ff5500));
            tipText.setText("定位服务未开启");
        } else {
            tipText.setText("当前定位");
        }
    }

    private String formatCityName(EBuyLocation buyLocation) {
        return new StringBuffer().append(buyLocation.cityName).toString();
    }

    /**
     * Same four-field completeness check as PoiAddressUtil.isLocationValid, logged under this
     * view's own tag.
     */
    private boolean isLocationValid(EBuyLocation buyLocation) {
        if (buyLocation == null) {
            return false;
        } else {
            if (SuningLog.logEnabled) {
                SuningLog.e("PoiCitySelectLocationItem", buyLocation.toString());
            }

            return !TextUtils.isEmpty(buyLocation.province) &&
                    !TextUtils.isEmpty(buyLocation.cityName) &&
                    !TextUtils.isEmpty(buyLocation.cityCodePd) &&
                    !TextUtils.isEmpty(buyLocation.district);
        }
    }

    public void setOnLocationSelectedListener(OnLocationSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public interface OnLocationSelectedListener {
        void onLocationSelected(EBuyLocation locationModel);
    }
}
