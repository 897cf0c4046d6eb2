/*
 * Collects telephony details: SIM state, operator, serial number, subscriber and device ids, slot
 * count, subscription ids and cell location codes. Results come back as strings, numbers, maps or
 * a JSON array. Methods that need TelephonyManager or SubscriptionManager fetch it from the given
 * Context on each call, and no state is kept between calls. Where a per-slot call is not public on
 * an API level, the code looks it up by reflection on the TelephonyManager instance, logs any
 * reflection failure under TAG and falls back to a default such as "", 1 or SIM_STATE_UNKNOWN.
 * getSimOperatorInfo joins a numeric operator code with the operator name through
 * buildOperatorInfo and appendCarrierName, giving strings like "46001,CUCC".
 */
package com.mivaro.mobile.epa.riskinfomodule.util;

import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mivaro.mobile.epa.kits.utils.DeviceInfoUtil;
import com.mivaro.mobile.epa.kits.utils.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TelephonyInfoUtil {
    private static final String TAG = "TelephoneInfoUtil";
    /**
     * Prefixes put before an exception's message in each reflection error log, so the log line
     * names the kind of failure.
     */
    private static final String NO_SUCH_METHOD_EXCEPTION = "NoSuchMethodException: ";
    private static final String ILLEGAL_ACCESS_EXCEPTION = "IllegalAccessException: ";
    private static final String INVOCATION_TARGET_EXCEPTION = "InvocationTargetException: ";

    public static String getSubscriberId(Context context) {
        return "";
    }

    public static Map getSimInfoMap(Context context) {
    	Map infoMap = new HashMap();
        return infoMap;
    }

    public static Map getExtraInfoMap(Context context) {
    	Map infoMap = new HashMap();

        return infoMap;
    }

    /**
     * Builds one JSON object per cell with "lac" and "cid" as strings. For CDMA these are the
     * network id and base station id, for LTE the tracking area code and cell identity, and for
     * GSM and WCDMA the LAC and CID. A null cell list, or an API level below JELLY_BEAN_MR1, gives
     * an entry with both keys empty. A cell of any other type makes the whole method return null
     * instead of an array.
     */
    public static JSONArray getCellLocations(Context context) {
    	JSONArray cellArray = new JSONArray();
        List<CellInfo> cells = getCellInfos(context);
        if (cells == null) {
        	Map infoMap = new HashMap();
    		infoMap.put("lac", "");
            infoMap.put("cid", "");
        	cellArray.put(new JSONObject(infoMap));
    		return cellArray;
    	}
        try {
            int cid = -1;
            int lac = -1;
            for (CellInfo info : cells) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Map infoMap = new HashMap();
                    infoMap.put("lac", "");
                    infoMap.put("cid", "");
                    cellArray.put(new JSONObject(infoMap));
                    continue;
                }
                if (info instanceof CellInfoCdma) {
                    CellIdentityCdma identityCdma = ((CellInfoCdma) info).getCellIdentity();
                    lac = identityCdma.getNetworkId();
                    cid = identityCdma.getBasestationId();
                } else if (info instanceof CellInfoGsm) {
                    CellIdentityGsm identityGsm = ((CellInfoGsm) info).getCellIdentity();
                    lac = identityGsm.getLac();
                    cid = identityGsm.getCid();
                } else  if (info instanceof CellInfoLte) {
                    CellIdentityLte identityLte = ((CellInfoLte) info).getCellIdentity();
                    lac = identityLte.getTac();
                    cid = identityLte.getCi();
                } else if (info instanceof CellInfoWcdma) {
                    CellInfoWcdma infoWcdma = (CellInfoWcdma) info;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        CellIdentityWcdma identityWcdma = infoWcdma.getCellIdentity();
                        lac = identityWcdma.getLac();
                        cid = identityWcdma.getCid();
                    }
                } else {
                    return null;
                }
                Map infoMap = new HashMap();
        		infoMap.put("lac", String.valueOf(lac));
                infoMap.put("cid", String.valueOf(cid));
            	cellArray.put(new JSONObject(infoMap));
            }
        } catch (Exception e) {
        	// Entries added before the failure stay. For example, two cells read and a third
        	// throwing give three entries, the last with empty lac and cid.
        	Map infoMap = new HashMap();
    		infoMap.put("lac", "");
            infoMap.put("cid", "");
        	cellArray.put(new JSONObject(infoMap));
        }
        return cellArray;
    }

    /**
     * The per-slot getSimSerialNumber overload is looked up by reflection. Above LOLLIPOP it takes
     * an int slot index; on LOLLIPOP itself it takes a long, so the index is widened before the
     * call. Below LOLLIPOP no lookup is made and the result is "". Any exception, whether a
     * missing method or a failed invoke, leaves the result empty, while a null return from the
     * invoked method is passed back as is.
     */
    public static String getSimSerialNumber(Context context, int index) {
        String serialNumber = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> cls = Class.forName("android.telephony.TelephonyManager");
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                Method method = cls.getMethod("getSimSerialNumber", int.class);
                serialNumber = (String) method.invoke(tm, index);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                Method method = cls.getMethod("getSimSerialNumber", long.class);
                serialNumber = (String) method.invoke(tm, (long) index);
            }
        } catch (Exception e) {
            // reflection failures leave the serial number empty
        }
        return serialNumber;
    }

    /**
     * Reads one slot's operator name through the getSimOperatorNameForPhone(int) method found by
     * reflection. A missing TelephonyManager, a missing method or a failed invoke each end in "",
     * and a non-null result is turned into text with toString.
     */
    public static String getSimOperatorName(Context context, int index) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
        	return "";
        }
        Object simOperName = null;
        String simOperNameForPhone = "getSimOperatorNameForPhone";
        Method method = null;
        Class c = tm.getClass();
        try {
        	// getDeclaredMethod only sees methods declared on the exact runtime class of tm, not
        	// inherited ones. A lookup that fails throws NoSuchMethodException, which is logged
        	// and leaves method null.
        	method = c.getDeclaredMethod(simOperNameForPhone, int.class); //(反)得到方法
        } catch (NoSuchMethodException nsme) {
        	LogUtils.e(TAG, NO_SUCH_METHOD_EXCEPTION + nsme.getMessage());
        }
        if (method != null) {
        	try {
        		simOperName = method.invoke(tm, index); //(反) 调用方法
        	} catch (IllegalAccessException iae) {
        		LogUtils.e(TAG, ILLEGAL_ACCESS_EXCEPTION + iae.getMessage());
        	} catch (InvocationTargetException ite) {
        		LogUtils.e(TAG, INVOCATION_TARGET_EXCEPTION + ite.getMessage());
        	}
        }
        String simOperatorName = "";
        if (simOperName != null) {
        	simOperatorName = simOperName.toString();
        }
        LogUtils.d(TAG, "index = " + index + ", simOperName =" + simOperatorName);
        return simOperatorName;
    }

    /**
     * Starts from 1 and keeps that value when TelephonyManager is missing or the reflected
     * getPhoneCount() lookup or call fails. From M on, the public getPhoneCount() is used and its
     * value is returned unchanged.
     */
    public static int getPhoneCount(Context context) {
    	int phoneCnt = 1;
    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if(tm == null) {
            return phoneCnt;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        	phoneCnt = tm.getPhoneCount();
        } else {
	        String methodName = "getPhoneCount";
	        Method method = null;
	        Class c = tm.getClass();
	        try {
	        	method = c.getDeclaredMethod(methodName); //(反)得到方法
	        } catch (NoSuchMethodException nsme) {
	        	LogUtils.e(TAG, NO_SUCH_METHOD_EXCEPTION + nsme.getMessage());
	        }
	        if (method != null) {
	        	try {
	        		phoneCnt = (Integer)method.invoke(tm); //(反) 调用方法
	        	} catch (IllegalAccessException iae) {
	        		LogUtils.e(TAG, ILLEGAL_ACCESS_EXCEPTION + iae.getMessage());
	        	} catch (InvocationTargetException ite) {
	        		LogUtils.e(TAG, INVOCATION_TARGET_EXCEPTION + ite.getMessage());
	        	}
            }
        }

        LogUtils.d(TAG, "phoneCnt = " + phoneCnt);
        return phoneCnt;
    }

    /**
     * An empty or null code gives "". Otherwise the operator name is matched first, in Chinese or
     * English, and only an unmatched name falls back to the code lists in appendCarrierName. For
     * example, ("46001", "China Unicom") gives "46001,CUCC"; ("46003", "X") gives "46003,CTCC"
     * through the fallback; and ("12345", "X") gives "".
     */
    private static String buildOperatorInfo(String simOper, String simOperName) {
    	String operInfo = "";
    	if (TextUtils.isEmpty(simOper)) {
    		return operInfo;
    	}
    	if ("中国联通".equals(simOperName) || "China Unicom".equals(simOperName)) {
    		operInfo = "CUCC";
    	} else if ("中国移动".equals(simOperName) || "CMCC".equals(simOperName)) {
    		operInfo = "CMCC";
    	} else if ("中国电信".equals(simOperName)) {
    		operInfo = "CTCC";
    	}

    	if (TextUtils.isEmpty(operInfo)) {
    		operInfo = appendCarrierName(simOper);
    	} else {
    		operInfo = simOper + "," + operInfo;
    	}

        return operInfo;
    }

    /**
     * Maps a numeric operator code from the fixed lists below to a label and returns "code,label";
     * for example, "46007" gives "46007,CMCC". A code on no list, or null, gives "".
     */
    private static String appendCarrierName(String carrierId) {
        String carrierName = "";
        if ("46001".equals(carrierId) || "46006".equals(carrierId) || "46009".equals(carrierId)) {
            carrierName = "CUCC";
        } else if ("46000".equals(carrierId) || "46002".equals(carrierId) || "46004".equals(carrierId)
        		|| "46007".equals(carrierId) || "46008".equals(carrierId) ) {
            carrierName = "CMCC";
        } else if ("46003".equals(carrierId) || "46005".equals(carrierId) || "46011".equals(carrierId) ) {
            carrierName = "CTCC";
        }

        if (TextUtils.isEmpty(carrierName)) {
            carrierName = "";
        } else {
            carrierName = carrierId + "," + carrierName;
        }

        return carrierName;
    }

    /**
     * The count is returned as a decimal string for getSimCardCount to parse.
     */
    public static String getSimCount(Context context) {
        String simCnt = "0";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        } else if (hasSimCard(context)) {
        	simCnt = "1";
        }

        LogUtils.d(TAG, "simNum = " + simCnt);
        return simCnt;
    }

    /**
     * A SIM counts as present whenever getSimOperator returns a non-empty code; null and "" both
     * count as absent.
     */
    private static boolean hasSimCard(Context context) {
        boolean hasSim = true;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOper = tm.getSimOperator();
        if (TextUtils.isEmpty(simOper)) {
    		hasSim = false;
    	}
        return hasSim;
    }

    public static String[] getSimIccIds(Context context) {
    	String[] iccIds = null;
        return iccIds;
    }

    public static List<CellInfo> getCellInfos(Context context) {
    	List<CellInfo> cellInfos = null;
    	LogUtils.d(TAG, "getCells return null");
    	return cellInfos;
    }

    /**
     * Returns the slot's SIM state as the decimal text of a TelephonyManager SIM_STATE_ constant.
     * Below LOLLIPOP only slot 0 is read, through the single-SIM getSimState(), and other slots
     * give SIM_STATE_UNKNOWN. From O on, getSimState(int) is public. In between it is found by
     * reflection, and any lookup or invoke failure keeps the unknown state.
     */
    public static String getSimState(Context context, int index) {
    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
        	return String.valueOf(TelephonyManager.SIM_STATE_UNKNOWN);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (index == 0) {
            	return String.valueOf(tm.getSimState());
            }

            return String.valueOf(TelephonyManager.SIM_STATE_UNKNOWN);
        }

        String status = String.valueOf(TelephonyManager.SIM_STATE_UNKNOWN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        	status = String.valueOf(tm.getSimState(index));
        } else {
	        String methodName = "getSimState";
	        Method method = null;
	        Class c = tm.getClass();
	        try {
	        	method = c.getDeclaredMethod(methodName, int.class); //(反)得到方法
	        } catch (NoSuchMethodException nsme) {
	        	LogUtils.e(TAG, NO_SUCH_METHOD_EXCEPTION + nsme.getMessage());
	        }
	        Object stateObj = null;
            if (method != null) {
            	try {
            		stateObj = method.invoke(tm, index); //(反) 调用方法
            	} catch (IllegalAccessException iae) {
            		LogUtils.e(TAG, ILLEGAL_ACCESS_EXCEPTION + iae.getMessage());
            	} catch (InvocationTargetException ite) {
            		LogUtils.e(TAG, INVOCATION_TARGET_EXCEPTION + ite.getMessage());
            	}
            }
            if (stateObj != null) {
            	status = stateObj.toString();
            }
        }

        LogUtils.d(TAG, "index = " + index + ", status = " + status);
        return status;
    }

    /**
     * Produces "code,label" for one slot through buildOperatorInfo. Below LOLLIPOP_MR1 only slot 0
     * has a value, taken from the single-SIM operator code and name. Later levels read the slot's
     * numeric code by reflection and pair it with getSimOperatorName for the same slot. A failed
     * name lookup still allows a match on the code lists, while an empty code gives "".
     */
    public static String getSimOperatorInfo(Context context, int index) {
    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
        	return "";
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (index == 0) {
            	return buildOperatorInfo(tm.getSimOperator(), tm.getSimOperatorName());
            }

            return "";
        }

        Object simOperator = null;
        String methodName;
        Method method = null;
        Class c = tm.getClass();
        try {
			// Above P the per-phone network operator is read; up to P the per-phone numeric SIM
			// operator is read. Both lookups take the slot index as an int.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				methodName = "getNetworkOperatorForPhone";
				method = c.getDeclaredMethod(methodName, int.class); //(反)得到方法
			} else {
				methodName = "getSimOperatorNumericForPhone";
				method = c.getDeclaredMethod(methodName, int.class); //(反)得到方法
			}
        } catch (NoSuchMethodException nsme) {
        	LogUtils.e(TAG, NO_SUCH_METHOD_EXCEPTION + nsme.getMessage());
        }
        if (method != null) {
        	try {
				simOperator = method.invoke(tm, index); //(反) 调用方法
			} catch (IllegalAccessException iae) {
				LogUtils.e(TAG, ILLEGAL_ACCESS_EXCEPTION + iae.getMessage());
			} catch (InvocationTargetException ite) {
				LogUtils.e(TAG, INVOCATION_TARGET_EXCEPTION + ite.getMessage());
			}
        }
        String simOper = "";
        if (simOperator != null) {
        	simOper = simOperator.toString();
        }
        LogUtils.d(TAG, "index = " + index + ", simOper =" + simOper);
        return buildOperatorInfo(simOper, getSimOperatorName(context, index));
    }

    /**
     * Scans slots 0 to phoneCount-1 and keeps the largest subscription id seen. phoneCount comes
     * from getPhoneCount() from M on, and 6 slots are scanned when that is unavailable or not
     * positive. Ids are only read from Q on, so below Q, or when no slot has an id, the result
     * stays -1. For example, slot 0 giving {3} and slot 1 giving {1, 7} returns 7.
     */
    public static int getMaxSubscriptionId(Context context) {
    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	int maxSubscriptionId = -1;
    	int phoneCount = -1;
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        	phoneCount = tm.getPhoneCount();
        }
    	if (phoneCount <= 0) {
    		phoneCount = 6;
    	}

    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            for (int index = 0; index < phoneCount; index++) {
            	int[] sub = subscriptionManager.getSubscriptionIds(index);
            	// Slots without a subscription give null or an empty array and are skipped.
            	if (sub == null || sub.length == 0) {
            		continue;
            	}
            	for (int subId : sub) {
            		maxSubscriptionId = Math.max(maxSubscriptionId, subId);
            	}
            }
        }

    	LogUtils.d(TAG, "该手机最多插过" + maxSubscriptionId + "张卡");
		return maxSubscriptionId;
    }

    /**
     * 获取网络类型
     *
     * @return "wifi" when connected to Wi-Fi; otherwise the carrier code of the SIM:
     *         1: China Mobile; 2: China Unicom; 3: China Telecom; "" if unknown
     */

    public static String getNetworkType(Context context) {
        if (context == null) {
            return "";
        }
        // Wi-Fi is checked first, so a device on Wi-Fi reports "wifi" even with a SIM inserted.
        // Otherwise the code comes only from the SIM operator code, and a code on none of the
        // lists gives "".
        if (DeviceInfoUtil.isWifiConnected(context)) {
            return "wifi";
        }
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager == null) return "";
        String mSimOperator = mTelephonyManager.getSimOperator();
        if (!TextUtils.isEmpty(mSimOperator)) {
            if ("46000".equals(mSimOperator) || "46002".equals(mSimOperator) || "46007".equals(mSimOperator) || "46008".equals(mSimOperator)) {
                return "1";
            }
            // 中国联通
            else if ("46001".equals(mSimOperator) || "46006".equals(mSimOperator) || "46009".equals(mSimOperator) || "46010".equals(mSimOperator)) {
                return "2";
            }
            // 中国电信
            else if ("46003".equals(mSimOperator) || "46005".equals(mSimOperator) || "46011".equals(mSimOperator)) {
                return "3";
            }
        }
        return "";
    }

    /**
     * Counts the decimal digits of the subscriber id after parsing it as a long: 460001234567890
     * is divided by 10 fifteen times before it reaches 0, giving 15. Leading zeros are lost in
     * parsing. An id that is empty, not numeric, too long for a long, zero or negative gives 0,
     * and parse failures are logged.
     */
    public static int getSubscriberIdLength(Context context) {
        int length = 0;
        long subscriberId = 0L;
        try {
            subscriberId = Long.parseLong(getSubscriberId(context).trim());
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        while (subscriberId > 0) {
            length++;
            subscriberId = subscriberId / 10;
        }
        return length;
    }

    /** The number of SIM cards in use, from getSimCount; 0 when it can't be read. */
    public static int getSimCardCount(Context context) {
        try {
            // Any failure, such as a null or non-numeric count, gives 0.
            return Integer.parseInt(getSimCount(context).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The device id (IMEI or MEID) of the phone, "" when it can't be read. */
    public static String getDeviceIdentifier(Context context) {
        // Any exception, whether from getSystemService or getDeviceId, is logged and turned into
        // "", and so is a null id.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            LogUtils.logException(e);
            return "";
        }
    }

    /** The length of the device id: 14 for an MEID, 15 for an IMEI, 0 without one. */
    public static int getDeviceIdLength(Context context) {
        // getDeviceIdentifier never returns null, so a missing id yields 0 rather than an
        // exception.
        return getDeviceIdentifier(context).length();
    }

    /** The subscriber id (IMSI) of each SIM slot, "" for a slot that gives none. */
    public static String[] getAllImsi(Context context) {
        // The array has one entry per slot as counted by getPhoneCount, so it has length 1 when
        // that count can't be read.
        int count = getPhoneCount(context);
        String[] imsis = new String[count];
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        SubscriptionManager sm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                ? (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) : null;
        for (int i = 0; i < count; i++) {
            String imsi = "";
            try {
                // From N on, each slot's active subscription gives a TelephonyManager bound to it,
                // whose getSubscriberId is that slot's IMSI; a slot without an active subscription
                // stays "". Below N, or without either manager, only slot 0 is filled, through
                // getSubscriberId(context).
                if (tm != null && sm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    android.telephony.SubscriptionInfo info = sm.getActiveSubscriptionInfoForSimSlotIndex(i);
                    if (info != null) {
                        imsi = tm.createForSubscriptionId(info.getSubscriptionId()).getSubscriberId();
                    }
                } else if (i == 0) {
                    imsi = getSubscriberId(context);
                }
            } catch (Exception e) {
                // Failures are caught per slot, so one slot throwing leaves the other slots
                // filled.
                LogUtils.logException(e);
            }
            imsis[i] = imsi == null ? "" : imsi;
        }
        return imsis;
    }

    /** The IMEI of each slot under "imei1", "imei2"; values are null where none can be read. */
    public static Map<String, String> getImeiMap(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only two slots are read, whatever getPhoneCount reports, and below O both values stay
        // null. A failure on slot 0 does not stop slot 1 from being read.
        for (int i = 0; i < 2; i++) {
            String imei = null;
            try {
                if (tm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = tm.getImei(i);
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
            map.put("imei" + (i + 1), imei);
        }
        return map;
    }

    /**
     * The MEID under "meid"; on a phone whose second slot is CDMA its MEID also under "imei2".
     * Values are null where none can be read.
     */
    public static Map<String, String> getMeidMap(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String meid = null;
        String meid2 = null;
        // Both reads share one try block. If slot 0 throws, slot 1 is never read and both stay
        // null; if only slot 1 throws, the slot 0 MEID is kept.
        try {
            if (tm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                meid = tm.getMeid(0);
                meid2 = tm.getMeid(1);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        map.put("meid", meid);
        map.put("imei2", meid2);
        return map;
    }
}
