package com.mivaro.mobile.im.clerk.account;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.entity.AccountBean;
import com.mivaro.mobile.im.clerk.entity.AccountBean.Account;
import com.mivaro.mobile.im.clerk.entity.AccountBean.ServerInfo;
import com.mivaro.mobile.microshop.entity.CityModel;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in clerk: token, account and file server from the login reply (kept in ClientConfig
 * store 16 so a restart finds them), the login name and the chosen city; plus the page codes
 * that the store pages set for their statistics.
 */
public class AccountManager {

    private static final String TAG = "AccountManager";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_ACCOUNT_INFO = "account_info";
    private static final String KEY_ACCOUNT_NAME = "accountName";
    private static final String KEY_CITY_ID = "city_id";
    private static final String KEY_CITY_NAME = "city_name";
    private static final String KEY_PROVINCE_CODE = "province_code";
    private static final String KEY_LOGISTICS_ID = "logistics_id";
    private static final String KEY_STORE_INFO = "store_info";

    /** The signed-in clerk; an empty Account until the login reply is saved. */
    public static Account account;

    /** The file server that images and voice files go up to and come down from. */
    public static ServerInfo server;

    /** The latest location the login page received. */
    public static BDLocation location;

    public static String pageCode;
    public static String separator;
    public static String pageParam;
    public static String pageExtra;
    public static String categoryName;
    public static String subCategoryName;
    public static String currentCategoryName;
    public static String currentBrandName;
    public static String entryCode;
    public static String sourceCode;
    public static String positionCode;

    /** A city record the store pages fall back on when no city was saved; null when there is none. */
    public static CityModel cityRecord;

    private static String token;

    private static StoreInfo storeInfo;

    private static List<CityModel> cityList;

    private static final List<String> serviceAccountIds = new ArrayList<String>();

    static {
        restore();
    }

    /**
     * Keeps the login reply: its token, account and file server.
     */
    public static synchronized void saveAccountInfo(String newToken, AccountBean bean) {
        token = newToken;
        AppContext.isLoggedIn = !TextUtils.isEmpty(newToken);
        ClientConfig.putString(16, KEY_TOKEN, newToken);
        ClientConfig.putString(16, KEY_ACCOUNT_INFO, bean == null ? null : new Gson().toJson(bean));
        apply(bean);
    }

    private static void apply(AccountBean bean) {
        account = bean != null && bean.getAccount() != null ? bean.getAccount() : new Account();
        server = bean != null && bean.getOfsinfo() != null ? bean.getOfsinfo() : new ServerInfo();
    }

    private static synchronized void restore() {
        if (account != null) {
            return;
        }
        token = ClientConfig.getString(16, KEY_TOKEN, null);
        AppContext.isLoggedIn = !TextUtils.isEmpty(token);
        AccountBean bean = null;
        String json = ClientConfig.getString(16, KEY_ACCOUNT_INFO, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                bean = new Gson().fromJson(json, AccountBean.class);
            } catch (RuntimeException e) {
                Logger.debugException(TAG, e);
            }
        }
        apply(bean);
    }

    public static String getToken() {
        restore();
        return token;
    }

    public static Account getAccount() {
        restore();
        return account;
    }

    /** The login name the clerk signed in with. */
    public static String getAccountId() {
        return ClientConfig.getString(16, KEY_ACCOUNT_NAME, "");
    }

    public static void saveAccountName(String accountName) {
        ClientConfig.putString(16, KEY_ACCOUNT_NAME, accountName);
    }

    /** Ids of the service accounts whose chats are public ones. */
    public static List<String> getServiceAccountIds() {
        return serviceAccountIds;
    }

    /** The text that goes with a shared store or product: the clerk's store name. */
    public static String getShareContent() {
        Account current = getAccount();
        return current.getStoreName() != null ? current.getStoreName() : "";
    }

    public static void saveCity(String cityId, String cityName, String provinceCode, String logisticsId) {
        ClientConfig.putString(16, KEY_CITY_ID, cityId);
        ClientConfig.putString(16, KEY_CITY_NAME, cityName);
        ClientConfig.putString(16, KEY_PROVINCE_CODE, provinceCode);
        ClientConfig.putString(16, KEY_LOGISTICS_ID, logisticsId);
    }

    /** The cities the store can be set to, as the city list request last answered them; null before. */
    public static List<CityModel> getCityList() {
        return cityList;
    }

    public static void saveCityList(List<CityModel> cities) {
        cityList = cities;
    }

    public static String getCurrentCity() {
        return ClientConfig.getString(16, KEY_CITY_NAME, "");
    }

    public static String getCityId() {
        return ClientConfig.getString(16, KEY_CITY_ID, "");
    }

    public static String getProvinceCode() {
        return ClientConfig.getString(16, KEY_PROVINCE_CODE, "");
    }

    /** The clerk's phone number. */
    public static String getPhoneNumber() {
        return getAccount().getMobile();
    }

    /** The account the clerk's commission goes to: the account he signed in with. */
    public static String getCommissionAccount() {
        return getAccountId();
    }

    /** The clerk's store as the store page last received it (kept in ClientConfig store 16). */
    public static synchronized StoreInfo getStoreInfo() {
        if (storeInfo == null) {
            String json = ClientConfig.getString(16, KEY_STORE_INFO, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    storeInfo = new Gson().fromJson(json, StoreInfo.class);
                } catch (RuntimeException e) {
                    Logger.debugException(TAG, e);
                }
            }
            if (storeInfo == null) {
                storeInfo = new StoreInfo();
            }
        }
        return storeInfo;
    }

    public static synchronized void saveStoreInfo(StoreInfo info) {
        storeInfo = info;
        ClientConfig.putString(16, KEY_STORE_INFO, info == null ? null : new Gson().toJson(info));
    }
}
