package com.mivaro.service.ebuy.service.location;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.location.localization.EBuyLocation;
import com.mivaro.service.ebuy.service.location.model.City;
import com.mivaro.service.ebuy.service.location.model.District;
import com.mivaro.service.ebuy.service.location.model.Province;
import com.mivaro.service.ebuy.service.location.model.SNAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's current area (the city that prices, stock and delivery refer to), the last located
 * position, and the national city list that area codes and city names are looked up in. The
 * area is kept in the preferences; the city list (areas with their logistics code, name and
 * parent area) in a file, fetched again when updateAllCity is given another version.
 * Pages that follow the city register a CityWatcher.
 */
public class LocationService implements SuningService {

    private static final String TAG = "LocationService";

    private static final String KEY_ADDRESS = "location_service_address";
    private static final String KEY_CITY_VERSION = "location_service_city_version";
    private static final String CITY_FILE = "location_all_city.json";

    public interface CityWatcher {
        void onCityChanged(SNAddress oldAddress, SNAddress newAddress);
    }

    public interface QueryAddressCallback {
        void onQueryResult(SNAddress address);
    }

    private Context mContext;

    private SNAddress mAddress = new SNAddress((City) null);

    private double mLatitude;

    private double mLongitude;

    private final List<CityWatcher> mCityWatchers = new ArrayList<CityWatcher>();

    /** Areas of the city list by their code. */
    private final Map<String, JSONObject> mAreas = new HashMap<String, JSONObject>();

    @Override
    public void onApplicationCreate(SNApplication application) {
        mContext = application.getApplication();
        String saved = SuningSP.getInstance().getPreferencesVal(KEY_ADDRESS, "");
        if (!TextUtils.isEmpty(saved)) {
            try {
                SNAddress address = SNAddress.fromJSON(new JSONObject(saved));
                if (address != null) {
                    mAddress = address;
                }
            } catch (JSONException e) {
                SuningLog.e(TAG, e);
            }
        }
        loadCities(readCityFile());
    }

    @Override
    public void onApplicationExit(SNApplication application) {
    }

    @Override
    public void onApplicationDestroy(SNApplication application) {
    }

    /**
     * The current area; its names and codes read "" while none is chosen.
     */
    public SNAddress getAddress() {
        return mAddress;
    }

    public void updateAddress(SNAddress address) {
        updateAddressExclude(address, null);
    }

    /**
     * Makes the address current; when its city differs from the old one every watcher but
     * exclude is told. A null address is ignored.
     */
    public void updateAddressExclude(SNAddress address, CityWatcher exclude) {
        if (address == null) {
            return;
        }
        SNAddress old = mAddress;
        mAddress = address;
        SuningSP.getInstance().putPreferencesVal(KEY_ADDRESS, address.toJSON().toString());
        if (old.isSameCity(address)) {
            return;
        }
        List<CityWatcher> watchers;
        synchronized (mCityWatchers) {
            watchers = new ArrayList<CityWatcher>(mCityWatchers);
        }
        for (CityWatcher watcher : watchers) {
            if (watcher != exclude) {
                watcher.onCityChanged(old, address);
            }
        }
    }

    public void addCityChangedListener(CityWatcher watcher) {
        synchronized (mCityWatchers) {
            if (watcher != null && !mCityWatchers.contains(watcher)) {
                mCityWatchers.add(watcher);
            }
        }
    }

    public void removeCityChangedListener(CityWatcher watcher) {
        synchronized (mCityWatchers) {
            mCityWatchers.remove(watcher);
        }
    }

    public String getProvinceName() {
        return mAddress.getProvinceName();
    }

    public String getProvinceB2CCode() {
        return mAddress.getProvinceB2CCode();
    }

    public String getCityName() {
        return mAddress.getCityName();
    }

    public String getCityB2CCode() {
        return mAddress.getCityB2CCode();
    }

    public String getCityPDCode() {
        return mAddress.getCityPDCode();
    }

    public String getCityMDMCode() {
        return mAddress.getCityMDMCode();
    }

    public String getDistrictPDCode() {
        return mAddress.getDistrictPDCode();
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /**
     * Keeps the position of the location made when the app was entered.
     */
    public void onEnterAppLocationCompleted(boolean success, EBuyLocation location) {
        if (success && location != null && location.locateTimeMillion > 0) {
            mLatitude = location.latitude;
            mLongitude = location.longitude;
        }
    }

    /**
     * Fetches the city list unless this version of it is already kept.
     */
    public void updateAllCity(final String version) {
        synchronized (mAreas) {
            if (!mAreas.isEmpty() && TextUtils.equals(version,
                    SuningSP.getInstance().getPreferencesVal(KEY_CITY_VERSION, ""))) {
                return;
            }
        }
        AllCityTask task = new AllCityTask();
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> t, SuningNetResult result) {
                if (result == null || !result.isSuccess() || !(result.getData() instanceof JSONArray)) {
                    return;
                }
                String data = result.getData().toString();
                if (loadCities(data)) {
                    writeCityFile(data);
                    SuningSP.getInstance().putPreferencesVal(KEY_CITY_VERSION, version);
                }
            }
        });
        task.execute();
    }

    /**
     * The city of the list with this code (logistics or shop code); null to the callback when
     * there is none.
     */
    public void queryAddressByCityCode(String cityCode, QueryAddressCallback callback) {
        JSONObject area = null;
        if (!TextUtils.isEmpty(cityCode)) {
            synchronized (mAreas) {
                area = mAreas.get(cityCode);
            }
        }
        if (callback != null) {
            callback.onQueryResult(area == null ? null : toAddress(area));
        }
    }

    /**
     * The city of the list with this name, with or without its closing "市"; null to the callback
     * when there is none.
     */
    public void queryAddressByCityName(String cityName, QueryAddressCallback callback) {
        JSONObject area = findCityByName(cityName);
        if (callback != null) {
            callback.onQueryResult(area == null ? null : toAddress(area));
        }
    }

    /**
     * The logistics code of the named city, "" when it is not in the list.
     */
    public String findCityPDCode(String cityName) {
        JSONObject area = findCityByName(cityName);
        return area == null ? "" : area.optString("arsCode");
    }

    private JSONObject findCityByName(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return null;
        }
        String name = trimCity(cityName);
        synchronized (mAreas) {
            for (JSONObject area : mAreas.values()) {
                String parent = area.optString("arsParentCode");
                // A city is an area whose parent is a province, which itself has no parent.
                JSONObject province = mAreas.get(parent);
                if (province == null || !TextUtils.isEmpty(province.optString("arsParentCode"))) {
                    continue;
                }
                if (name.equals(trimCity(area.optString("arsName")))) {
                    return area;
                }
            }
        }
        return null;
    }

    /**
     * The provinces of the city list (areas without a parent), in no set order.
     */
    public List<Province> getProvinces() {
        List<Province> provinces = new ArrayList<Province>();
        long time = System.currentTimeMillis();
        for (JSONObject area : getChildAreas("")) {
            provinces.add(new Province(area.optString("arsName"), "", area.optString("arsCode"), "", time));
        }
        return provinces;
    }

    public List<City> getCities(Province province) {
        List<City> cities = new ArrayList<City>();
        long time = System.currentTimeMillis();
        for (JSONObject area : getChildAreas(province.getPDCode())) {
            cities.add(new City(province, area.optString("arsName"), "", area.optString("arsCode"), "", time));
        }
        return cities;
    }

    public List<District> getDistricts(City city) {
        List<District> districts = new ArrayList<District>();
        long time = System.currentTimeMillis();
        for (JSONObject area : getChildAreas(city.getPDCode())) {
            districts.add(new District(city, area.optString("arsName"), "", area.optString("arsCode"), "", time));
        }
        return districts;
    }

    private List<JSONObject> getChildAreas(String parentCode) {
        List<JSONObject> children = new ArrayList<JSONObject>();
        String parent = parentCode == null ? "" : parentCode;
        synchronized (mAreas) {
            for (JSONObject area : mAreas.values()) {
                if (parent.equals(area.optString("arsParentCode"))) {
                    children.add(area);
                }
            }
        }
        return children;
    }

    private static String trimCity(String name) {
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    private SNAddress toAddress(JSONObject cityArea) {
        long time = System.currentTimeMillis();
        JSONObject provinceArea;
        synchronized (mAreas) {
            provinceArea = mAreas.get(cityArea.optString("arsParentCode"));
        }
        Province province = provinceArea == null ? null : new Province(provinceArea.optString("arsName"), "",
                provinceArea.optString("arsCode"), "", time);
        return new SNAddress(new City(province, cityArea.optString("arsName"), "",
                cityArea.optString("arsCode"), "", time));
    }

    /**
     * Takes the areas of a city list text; false when it can't be read.
     */
    private boolean loadCities(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        try {
            JSONArray array = new JSONArray(data);
            Map<String, JSONObject> areas = new HashMap<String, JSONObject>();
            collect(array, areas);
            synchronized (mAreas) {
                mAreas.clear();
                mAreas.putAll(areas);
            }
            return true;
        } catch (JSONException e) {
            SuningLog.e(TAG, e);
            return false;
        }
    }

    /**
     * Areas may hold their child areas in a "children" array.
     */
    private static void collect(JSONArray array, Map<String, JSONObject> areas) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject area = array.optJSONObject(i);
            if (area == null) {
                continue;
            }
            String code = area.optString("arsCode");
            if (!TextUtils.isEmpty(code)) {
                areas.put(code, area);
            }
            JSONArray children = area.optJSONArray("children");
            if (children != null) {
                collect(children, areas);
            }
        }
    }

    private File cityFile() {
        return mContext == null ? null : new File(mContext.getFilesDir(), CITY_FILE);
    }

    private String readCityFile() {
        File file = cityFile();
        if (file == null || !file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            SuningLog.e(TAG, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    SuningLog.e(TAG, e);
                }
            }
        }
    }

    private void writeCityFile(String data) {
        File file = cityFile();
        if (file == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data.getBytes("UTF-8"));
        } catch (IOException e) {
            SuningLog.e(TAG, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    SuningLog.e(TAG, e);
                }
            }
        }
    }

    /**
     * The national city list: a success carries the "data" array of areas.
     */
    private static class AllCityTask extends SuningJsonTask {

        @Override
        public String getUrl() {
            return SuningUrl.IPSERVICE_SUNING_COM + "app/getAllCityData_.htm";
        }

        @Override
        public int getMethod() {
            return 0;
        }

        @Override
        public List<NameValuePair> getRequestBody() {
            return new ArrayList<NameValuePair>();
        }

        @Override
        public SuningNetResult onNetResponse(JSONObject response) {
            JSONArray data = response == null ? null : response.optJSONArray("data");
            return data == null ? new BasicNetResult(false) : new BasicNetResult(true, data);
        }

        @Override
        public SuningNetResult onNetErrorResponse(SuningNetError error) {
            return new BasicNetResult(false);
        }
    }
}
