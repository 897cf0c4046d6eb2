/*
 * Holds one batch of analytics records of a single kind, chosen by an int type code fixed at
 * construction. Both constructors pass their input through addAll, whose switch copies the records
 * into the one typed list for that code. getBizInfos uses a matching switch to read the same list
 * back as plain Info objects. Several codes share a list: 2, 8, 9 and 13 use the custom-event
 * list, and 14, 15 and 21 use the play list. The nested Info subclasses are the record shapes, and
 * their SerializedName annotations give the JSON keys Gson uses for each field.
 */
package com.mivaro.sastatistics.tools.entity;

import com.google.gson.annotations.SerializedName;
import com.mivaro.sastatistics.tools.SdkLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A constructor fills at most one list field, the one its type selects; every other list stays
 * null.
 */
public class BizData {
    /**
     * This code is the only link between addAll and getBizInfos, so both switches must map each
     * code to the same field, or records written under one code will read back empty.
     */
    private int type;
    private List<PageInfo> pageInfos;
    /**
     * This field is public, so outside code can set it directly, but getBizInfos returns it only
     * when type is 19.
     */
    public List<PageInInfo> pageInInfos;
    private List<CustomEventInfo> customEventInfos;
    private List<LoginInfo> loginInfos;
    private List<OrderInfo> orderInfos;
    private List<RegisterInfo> registerInfos;
    private List<SearchInfo> searchInfos;
    /**
     * Like pageInInfos, this field is public; getBizInfos reads it only when type is 17.
     */
    public List<LaunchStartInfo> launchStartInfos;
    private List<LaunchInfo> launchInfos;
    private List<PlayInfo> playInfos;

    /**
     * A null list leaves every list field null, and getBizInfos then returns an empty list.
     */
    public BizData(int type, List<? extends Info> infos) {
        this.type = type;
        addAll(infos);
    }

    /**
     * A null info stores nothing, which gives the same empty result as passing a null list.
     */
    public BizData(int type, Info info) {
        this.type = type;
        add(info);
    }

    /**
     * The single record is wrapped in a one-element list so that both constructors share the
     * switch in addAll.
     */
    private void add(Info info) {
        if (info != null) {
            List<Info> list = new ArrayList<>();
            list.add(info);
            addAll(list);
        }
    }

    /**
     * Each case builds a new ArrayList and copies the caller's elements into it, so later changes
     * to the caller's list do not reach this object. The casts are unchecked, so the caller must
     * pass elements of the class that matches type; for example, type 3 expects SearchInfo.
     */
    private void addAll(List<? extends Info> infos) {
        switch (type) {
            case 1:
                if (infos != null) {
                    pageInfos = new ArrayList<>();
                    pageInfos.addAll((Collection<? extends PageInfo>) infos);
                }
                break;
            // These four codes match CustomEventInfo.getBizType: comclick gives 2, exposure 9,
            // stock 8, and any other name 13.
            case 2:
            case 9:
            case 8:
            case 13:
                if (infos != null) {
                    customEventInfos = new ArrayList<>();
                    customEventInfos.addAll((Collection<? extends CustomEventInfo>) infos);
                }
                break;
            case 3:
                if (infos != null) {
                    searchInfos = new ArrayList<>();
                    searchInfos.addAll((Collection<? extends SearchInfo>) infos);
                }
                break;
            case 4:
                if (infos != null) {
                    registerInfos = new ArrayList<>();
                    registerInfos.addAll((Collection<? extends RegisterInfo>) infos);
                }
                break;
            case 20:
                if (infos != null) {
                    loginInfos = new ArrayList<>();
                    loginInfos.addAll((Collection<? extends LoginInfo>) infos);
                }
                break;
            case 11:
                if (infos != null) {
                    orderInfos = new ArrayList<>();
                    orderInfos.addAll((Collection<? extends OrderInfo>) infos);
                }
                break;
            case 18:
                if (infos != null) {
                    launchInfos = new ArrayList<>();
                    launchInfos.addAll((Collection<? extends LaunchInfo>) infos);
                }
                break;
            case 17:
                if (infos != null) {
                    launchStartInfos = new ArrayList<>();
                    launchStartInfos.addAll((Collection<? extends LaunchStartInfo>) infos);
                }
                break;
            case 19:
                if (infos != null) {
                    pageInInfos = new ArrayList<>();
                    pageInInfos.addAll((Collection<? extends PageInInfo>) infos);
                }
                break;
            // Codes 14, 15 and 21 all store their records in the shared playInfos list.
            case 14:
            case 15:
            case 21:
                if (infos != null) {
                    playInfos = new ArrayList<>();
                    playInfos.addAll((Collection<? extends PlayInfo>) infos);
                }
                break;
            // An unknown code stores nothing, so getBizInfos returns an empty list for it.
            default:
                break;
        }
    }

    /**
     * Returns a new list holding the records of the list that type selects. The result is empty
     * for an unknown code or a null list. Adding to or removing from the result leaves the fields
     * unchanged, but the record objects themselves are shared.
     */
    public List<Info> getBizInfos() {
        final List<Info> list = new ArrayList<>();
        switch (type) {
            case 1:
                if (pageInfos != null) {
                    list.addAll(pageInfos);
                }
                break;
            case 2:
            case 9:
            case 8:
            case 13:
                if (customEventInfos != null) {
                    list.addAll(customEventInfos);
                }
                break;
            case 3:
                if (searchInfos != null) {
                    list.addAll(searchInfos);
                }
                break;
            case 4:
                if (registerInfos != null) {
                    list.addAll(registerInfos);
                }
                break;
            case 20:
                if (loginInfos != null) {
                    list.addAll(loginInfos);
                }
                break;
            case 11:
                if (orderInfos != null) {
                    list.addAll(orderInfos);
                }
                break;
            case 18:
                if (launchInfos != null) {
                    list.addAll(launchInfos);
                }
                break;
            case 17:
                if (launchStartInfos != null) {
                    list.addAll(launchStartInfos);
                }
                break;
            case 19:
                if (pageInInfos != null) {
                    list.addAll(pageInInfos);
                }
                break;
            case 14:
            case 15:
            case 21:
                if (playInfos != null) {
                    list.addAll(playInfos);
                }
                break;
            default:
                break;
        }
        return list;
    }

    public int getType() {
        return type;
    }

    /**
     * clone makes a shallow copy through Object.clone, so map and list fields stay shared with the
     * original. On CloneNotSupportedException it logs and returns null, so callers must handle a
     * null result.
     */
    public static class Info implements Cloneable {

        @Override
        public Object clone() {
            Object res = null;
            try {
                res = super.clone();
            } catch (CloneNotSupportedException e) {
                SdkLogger.e("BizData", "clone biz info error!");
            }
            return res;
        }
    }

    /**
     * 页面生命周期信息
     */
    public static class PageInfo extends BizData.Info {
        @SerializedName("ct")
        public String clientTime; // 客户端时间
        @SerializedName("pg_nm")
        public String pageName; // 页面名称
        @SerializedName("it")
        public String pageInTime; // 进入页面的时间
        @SerializedName("ot")
        public String pageOutTime; // 退出页面的时间
        @SerializedName("sec")
        public String sequenceNum; // 序列号
        @SerializedName("fpg_nm")
        public String fromPageName; // 来源页面的名称
        @SerializedName("ab_test")
        public String abTest; // 实验标签
        @SerializedName("new_pg_nm")
        public String newPageName; // 页面名称
        @SerializedName("url")
        public String url;
        @SerializedName("new_fpg_nm")
        public String newFromPageName; // 来源页面的名称
        @SerializedName("ext")
        public Map<String,String> extendPv;
        @SerializedName("viewtp")
        public String viewtp;
        /**
         * Gson skips transient fields, so this flag never appears in the JSON.
         */
        public transient boolean isNet;
        @SerializedName("safc")
        public Map<String,String> sa_data;
        @SerializedName("safp")
        public String safp;

        /**
         * Joins 12 fields with "|" in a fixed order. A null field prints as "null" and the map
         * prints through its toString. For example, with only pageName set to "home", the result
         * begins "null|home|null|". isNet, sa_data and safp are left out.
         */
        public String copyInfo() {
            StringBuffer buffer=new StringBuffer();
            buffer.append(clientTime).append("|").append(pageName).append("|").append(pageInTime).append("|")
                    .append(pageOutTime).append("|").append(sequenceNum).append("|").append(fromPageName).append("|")
                    .append(abTest).append("|").append(newPageName).append("|").append(url).append("|").append(newFromPageName)
                    .append("|").append(extendPv).append("|").append(viewtp);
            return buffer.toString();
        }
    }

    /**
     * 页面进入信息
     */
    public static class PageInInfo extends Info {
        @SerializedName("it")
        public String pageInTime;
        @SerializedName("sec")
        public String sequenceNum;
        @SerializedName("new_pg_nm")
        public String newPageName; // 页面名称
        @SerializedName("new_fpg_nm")
        public String newFromPageName; // 来源页面的名称
        @SerializedName("ext")
        public Map<String,String> extendPv;
        @SerializedName("viewtp")
        public String viewtp;
    }

    public static class CustomEventInfo extends BizData.Info {
        @SerializedName("ct")
        public String time;
        @SerializedName("new_pg_nm")
        public String newPageName;
        @SerializedName("event_name")
        public String eventName;
        @SerializedName("event_detail")
        public Map<String,String> eventDetail;
        @SerializedName("viewtp")
        public String viewtp;

        /**
         * Maps an event name to a type code, for example "exposure" gives 9 and "search" gives 13.
         * A null name also falls through to 13.
         */
        public static int getBizType(String type) {
            if ("comclick".equals(type)) {
                return 2;
            } else if ("exposure".equals(type)) {
                return 9;
            } else if ("stock".equals(type)) {
                return 8;
            }
            return 13;
        }

        /**
         * These checks use the same literal strings as getBizType, so a record's eventName lines
         * up with the code it was filed under.
         */
        public boolean isComClick() {
            return "comclick".equals(eventName);
        }

        public boolean isExposure() {
            return "exposure".equals(eventName);
        }

        public boolean isStock() {
            return "stock".equals(eventName);
        }
    }

    public static class LoginInfo extends BizData.Info {
        @SerializedName("ct")
        public String clientTime;
        @SerializedName("loginuid")
        public String loginUid;
        @SerializedName("sec")
        public String sequenceNum;
    }

    public static class OrderInfo extends BizData.Info {
        @SerializedName("ct")
        public String clientTime;
        @SerializedName("order_id")
        public String orderId;
        @SerializedName("item_id")
        public String itemId;
        @SerializedName("sec")
        public String sequenceNum;
        @SerializedName("viewtp")
        public String viewtp;
    }

    public static class RegisterInfo extends BizData.Info {
        @SerializedName("ct")
        public String clientTime;
        @SerializedName("reg")
        public String registration;
        @SerializedName("sec")
        public String sequenceNum;
    }

    public static class SearchInfo extends BizData.Info {
        @SerializedName("ct")
        public String clientTime;
        @SerializedName("sec")
        public String sequenceNum;
        @SerializedName("keyword")
        public String searchWord;
        @SerializedName("resultnum")
        public String searchResultNum;
        @SerializedName("searchType")
        public String searchType;
        @SerializedName("tgkeyword")
        public String tgKeyWord;
        @SerializedName("tgsearchType")
        public String tgSearchType;
        @SerializedName("zskeyWord")
        public String zsKeyWord;
        @SerializedName("zssearchType")
        public String zsSearchType;
        @SerializedName("ab_test")
        public String abTest;
        @SerializedName("ext")
        public Map<String,String> extMap;
        @SerializedName("viewtp")
        public String viewtp;
    }

    public static class LaunchStartInfo extends BizData.Info {
        @SerializedName("apst")
        public String appStartTime;
        @SerializedName("apstp")
        public String appStartType;
    }

    public static class LaunchInfo extends BizData.Info {
        @SerializedName("ct")
        public String clientTime;
        @SerializedName("apst")
        public String appStartTime;
        @SerializedName("apet")
        public String appEndTime;
    }

    /**
     * With no SerializedName annotations here, Gson uses the field names themselves as JSON keys.
     */
    public static class PlayInfo extends Info {
        public Map<String, String> info;
        public Map<String, String> ext;
        public String id;
        public String clientTime;
        public String viewtp;
    }

    /**
     * Groups exposure events under one page name; the list is read from and written to the JSON
     * key "data".
     */
    public static class ExposureData {
        @SerializedName("new_pg_nm")
        public String newPageName;
        @SerializedName("data")
        public List<CustomEventInfo> exposureList;
    }
}
