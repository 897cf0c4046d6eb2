/*
 * Bridges web-page calls to the app's shared location service for picking and switching the
 * current city. execute records the caller's CallbackContext in a field and dispatches on the
 * action name. The query methods answer at once with codes read from the location service.
 * selectCity instead opens an area dialog, and changeCityByLes waits on an asynchronous address
 * lookup before replying. Those delayed replies read the callbackContext field only when they
 * fire, so they go to whichever execute call set it last.
 */
package com.mivaro.mobile.microshop.webview.plugins;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.ucwv.plugin.CallbackContext;
import com.mivaro.mobile.ucwv.plugin.Plugin;
import com.mivaro.mobile.ucwv.plugin.PluginResult;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.mobile.components.area.SelectAreaDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cities extends Plugin {
    protected static final String TAG = "SnappApp";
    /**
     * Set in pluginInitialize from the web view host; showSelectDialog needs it for the fragment
     * manager.
     */
    Activity activity;
    /**
     * Overwritten on every execute call and read later by the asynchronous callbacks in
     * showSelectDialog and changeCityByLesCode.
     */
    CallbackContext callbackContext;

    @Override
    protected void pluginInitialize() {
        activity = mWebviewInterface.getActivity();
    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Stored before dispatch because the helper methods take no callback parameter and reply
        // through this field.
        this.callbackContext = callbackContext;
        try {
            if ("selectCity".equals(action)) {
                // selectCity and changeCity each need exactly two arguments; any other count skips
                // the action silently while execute still returns true.
                if (args.length() == 2 ) {
                    String level =args.optString(0);
                    String cityCode = args.optString(1);
                    selectCity(level, cityCode);
                }
            }else if("getCityInfo".equals(action)){
                getCityInfo();
            }
            else if("changeCity".equals(action)){
                if (args.length() == 2 ) {
                    String mCityCode = args.optString(0);
                    String lesCityCode = args.optString(1);
                    changeCity(mCityCode,lesCityCode);
                }
            }
            else if("getCityCode".equals(action)){
                getCityCode();
            }
            else if("changeCityByLes".equals(action)){
                // No length check guards this action; optString(0) yields an empty string when the
                // array is empty, and that empty code is passed on to the lookup.
                changeCityByLesCode(args.optString(0));
            }
        } catch (Exception e) {
            // Any exception thrown while dispatching is swallowed and reported only as a false
            // return; unknown action names fall through to true.
            return false;
        }
        return true;
    }

    /**
     * Replies synchronously with three city codes (B2C, MDM and PD) from the location service; a
     * put failure is only logged, so the page still receives whatever keys were added before it.
     */
    private void getCityCode() {
        LocationService locationService = SuningApplication.getInstance().getLocationService();
        String b2cCityCode = locationService.getCityB2CCode();
        String mdmCityCode = locationService.getCityMDMCode();
        String lesCityCode = locationService.getCityPDCode();
        JSONObject json = new JSONObject();
        try {
            json.put("b2cCityCode", b2cCityCode);
            json.put("mdmCityCode", mdmCityCode);
            json.put("lesCityCode", lesCityCode);
        } catch (JSONException e) {
            SuningLog.e(this, e);
        } catch (Exception e) {
            SuningLog.e(this, e);
        }
        // Sent as a serialized string, whereas getCityInfo and showSelectDialog send the
        // JSONObject itself.
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, json.toString());
        callbackContext.sendPluginResult(pluginResult);
    }

    /**
     * Maps the request to a dialog area type. level "city" gives 1 and "district" gives 2.
     * Otherwise cityCode "1" gives 4 and anything else gives 3. For example, level "province" with
     * cityCode "1" opens type 4. level is checked first, so cityCode matters only when level is
     * neither value.
     */
    public void selectCity(String level, String cityCode) {
        Intent intent = new Intent();
        String cityCodes= SuningSP.getInstance().getPreferencesVal("cityCode", "9173");
        intent.putExtra("cityCode",cityCodes);
            if ("city".equals(level)) {
            // 选择市
                showSelectDialog(1);
            }
        else if ("district".equals(level)) {
                // 选择区
            showSelectDialog(2);
        }else if("1".equals(cityCode)){
            showSelectDialog(4);
        }else{
            showSelectDialog(3);
        }
    }

    /**
     * Seeds the dialog with the service's current address and replies only from the selection
     * listener; this method sends nothing on its own.
     */
    private void showSelectDialog(int type1) {
        SelectAreaDialog.Builder builder = new SelectAreaDialog.Builder();
        builder.setAddress(SuningApplication.getInstance().getLocationService().getAddress());
        builder.setAreaType(type1);
        builder.setOnAreaSelectedListener(new SelectAreaDialog.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(SNAddress address) {
                JSONObject json = new JSONObject();
                try {
                    // Each null part of the selected address is written as an empty string, so all
                    // eight keys are present as strings.
                    json.put("provinceCode",address.getProvinceB2CCode()==null?"":address.getProvinceB2CCode());
                    json.put("provinceName",address.getProvinceName()==null?"":address.getProvinceName());
                    json.put("cityCode",address.getCityB2CCode()==null?"":address.getCityB2CCode());
                    json.put("cityName",address.getCityName()==null?"":address.getCityName());
                    json.put("districtCode",address.getDistrictB2CCode()==null?"":address.getDistrictB2CCode());
                    json.put("districtName",address.getDistrictName()==null?"":address.getDistrictName());
                    json.put("streetCode",address.getTownB2CCode()==null?"":address.getTownB2CCode());
                    json.put("streetName",address.getTownName()==null?"":address.getTownName());
                } catch (JSONException e) {
                    SuningLog.e(this, e);
                }
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, json));
            }
        });
        builder.show(activity.getFragmentManager());
    }

    /**
     * Replies with the province B2C code and the city PD code under provinceCode and cityCode; any
     * exception leaves the object partly or wholly empty, but a result is still sent.
     */
    public void getCityInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            LocationService locationService = SuningApplication.getInstance().getLocationService();

            String mdmProvinceCode = locationService.getProvinceB2CCode();
            String mdmCityCode = locationService.getCityPDCode();

            jsonObject.put("provinceCode", mdmProvinceCode);
            jsonObject.put("cityCode", mdmCityCode);
        } catch (JSONException e) {
            SuningLog.e("JSONException", e);
        } catch (Exception e) {
        }

        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonObject));
    }

    /**
     * Resolves an address from b2cCityCode and stores it as the service's current address once the
     * lookup calls back; no result goes back to the page.
     */
    public void changeCity(String b2cCityCode, String lesCityCode) {
        final LocationService locationService = SuningApplication.getInstance().getLocationService();
        locationService.queryAddressByCityCode(b2cCityCode, new LocationService.QueryAddressCallback() {
            @Override
            public void onQueryResult(SNAddress address) {
                locationService.updateAddress(address);
            }
        });
    }

    /**
     * Same lookup as changeCity, but after updating the address it replies with the resolved city
     * PD code, or an empty string when the lookup yields null.
     */
    private void changeCityByLesCode(String lesCode) {
        final LocationService locationService = SuningApplication.getInstance().getLocationService();
        locationService.queryAddressByCityCode(lesCode, new LocationService.QueryAddressCallback() {
            @Override
            public void onQueryResult(SNAddress address) {
                locationService.updateAddress(address);
                String mdmCityCode = address == null ? "" : address.getCityPDCode();
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, mdmCityCode));
            }
        });
    }
}
