package com.mivaro.statistics.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.agent.annotation.ReplaceCallSite;
import com.mivaro.statistics.agent.annotation.TraceConstructor;
import com.mivaro.statistics.beans.CodePerfRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONInstrumentation {
    public static ChangeQuickRedirect changeQuickRedirect;

    @TraceConstructor
    public static JSONObject newJSONObject(String json) throws JSONException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 36822, new Class[]{String.class}, JSONObject.class);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        if(!AgentUtils.isEnabled()) return new JSONObject(json);
        // This explicit NullPointerException is reached only on the recording path, after the
        // enabled check, and before any record exists.
        if (json == null) {
            throw new NullPointerException("json is null");
        }
        // The record is created before parsing and finished in syncList afterwards. jsonSize is
        // the input's byte length and opFlag "1" marks a parse.
        com.mivaro.statistics.beans.CodePerfRecord codePerfRecord = new com.mivaro.statistics.beans.CodePerfRecord(CodePerfRecord.RecordType.JSON, "JSON", "new");
        codePerfRecord.getExtras().put("jsonSize", "" + json.getBytes().length);
        codePerfRecord.getExtras().put("opFlag", "1");
        try{
            JSONObject jsonObject = new JSONObject(json);
            syncList(codePerfRecord);
            return jsonObject;
        }catch (JSONException jsonException){
            codePerfRecord.getExtras().put("jsonExName",jsonException.getClass().getSimpleName());
            codePerfRecord.getExtras().put("jsonExInfo",jsonException.getMessage());
            syncList(codePerfRecord);
            throw new JSONException("newJSONObject failure: " + jsonException.getMessage());
        }
    }

    @TraceConstructor
    public static JSONArray newJSONArray(String json) throws JSONException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 36823, new Class[]{String.class}, JSONArray.class);
        if (proxy.isSupported) {
            return (JSONArray) proxy.result;
        }
        if(!AgentUtils.isEnabled()) return new JSONArray(json);
        if (json == null) {
            throw new NullPointerException("json is null");
        }
        com.mivaro.statistics.beans.CodePerfRecord codePerfRecord = new com.mivaro.statistics.beans.CodePerfRecord(CodePerfRecord.RecordType.JSON, "JSON", "new");
        codePerfRecord.getExtras().put("jsonSize", "" + json.getBytes().length);
        codePerfRecord.getExtras().put("opFlag", "1");
        try{
            JSONArray jsonArray = new JSONArray(json);
            syncList(codePerfRecord);
            return jsonArray;
        }catch (JSONException jsonException){
            codePerfRecord.getExtras().put("jsonExName",jsonException.getClass().getSimpleName());
            codePerfRecord.getExtras().put("jsonExInfo",jsonException.getMessage());
            syncList(codePerfRecord);
            throw new JSONException("newJSONArray failure: " + jsonException.getMessage());
        }
    }

    @ReplaceCallSite(methodName = "toString", scope = "org.json.JSONObject")
    public static String toJSONString(JSONObject jsonObj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsonObj}, null, changeQuickRedirect, true, 36824, new Class[]{JSONObject.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // A null object yields null before the enabled check, so neither path dereferences it.
        if (jsonObj == null) {
            return null;
        }
        if(!AgentUtils.isEnabled()) return jsonObj.toString();
        com.mivaro.statistics.beans.CodePerfRecord codePerfRecord = new com.mivaro.statistics.beans.CodePerfRecord(CodePerfRecord.RecordType.JSON, "JSON", "toString");
        codePerfRecord.getExtras().put("opFlag", "0");
        // Serialization runs between record creation and syncList, and the result's byte length
        // becomes jsonSize; {} records 2.
        String json = jsonObj.toString();
        codePerfRecord.getExtras().put("jsonSize", "" + json.getBytes().length);
        syncList(codePerfRecord);
        return json;
    }

    @ReplaceCallSite(methodName = "toString", scope = "org.json.JSONObject")
    public static String toJSONString(JSONObject jsonObject, int indentSpaces) throws JSONException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsonObject, indentSpaces}, null, changeQuickRedirect, true, 36825, new Class[]{JSONObject.class, int.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (jsonObject == null) {
            return null;
        }
        if(!AgentUtils.isEnabled()) return jsonObject.toString(indentSpaces);
        com.mivaro.statistics.beans.CodePerfRecord codePerfRecord = new com.mivaro.statistics.beans.CodePerfRecord(CodePerfRecord.RecordType.JSON, "JSON", "toString");
        codePerfRecord.getExtras().put("opFlag", "0");
        String json = jsonObject.toString(indentSpaces);
        codePerfRecord.getExtras().put("jsonSize", "" + json.getBytes().length);
        syncList(codePerfRecord);
        return json;
    }

    @ReplaceCallSite(methodName = "toString", scope = "org.json.JSONArray")
    public static String toJSONString(JSONArray jsonArray) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsonArray}, null, changeQuickRedirect, true, 36826, new Class[]{JSONArray.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (jsonArray == null) {
            return null;
        }
        if(!AgentUtils.isEnabled()) return jsonArray.toString();
        com.mivaro.statistics.beans.CodePerfRecord codePerfRecord = new com.mivaro.statistics.beans.CodePerfRecord(CodePerfRecord.RecordType.JSON, "JSON", "toString");
        codePerfRecord.getExtras().put("opFlag", "0");
        String json = jsonArray.toString();
        codePerfRecord.getExtras().put("jsonSize", "" + json.getBytes().length);
        syncList(codePerfRecord);
        return json;
    }

    @ReplaceCallSite(methodName = "toString", scope = "org.json.JSONArray")
    public static String toJSONString(JSONArray jsonArray, int indentSpaces) throws JSONException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsonArray, indentSpaces}, null, changeQuickRedirect, true, 36827, new Class[]{JSONArray.class, int.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (jsonArray == null) {
            return null;
        }
        if(!AgentUtils.isEnabled()) return jsonArray.toString(indentSpaces);
        com.mivaro.statistics.beans.CodePerfRecord codePerfRecord = new CodePerfRecord(CodePerfRecord.RecordType.JSON, "JSON", "toString");
        codePerfRecord.getExtras().put("opFlag", "0");
        String json = jsonArray.toString(indentSpaces);
        codePerfRecord.getExtras().put("jsonSize", "" + json.getBytes().length);
        syncList(codePerfRecord);
        return json;
    }

    /**
     * Shared sink for both instrumentation classes; a null record is ignored.
     */
    public static void syncList(com.mivaro.statistics.beans.CodePerfRecord codePerfRecord) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codePerfRecord}, null, changeQuickRedirect, true, 36828, new Class[]{CodePerfRecord.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        if(codePerfRecord == null) {
            return;
        }
        // finish() runs before the record becomes visible in the shared list.
        codePerfRecord.finish();
        int size;
        // Size is read and the record added while holding the list's lock, so size counts this
        // record. If the list held 100 entries before the add, size becomes 101 and passes the
        // check below.
        synchronized (SNInstrumentation.mCodePerfList) {
            size = SNInstrumentation.mCodePerfList.size();
            SNInstrumentation.mCodePerfList.add(codePerfRecord);
            size++;
        }
        // Logging happens outside the lock, so it does not hold up other threads adding records.
        AgentLogger.log("JSONData...syncList: " + codePerfRecord);
        // ask the service to flush once more than 100 records are queued
        if(size > 100) {
            // This method never removes entries, so while the list stays above 100, every further
            // call sends message 10 again.
            StatisticsService.getInstance().getServiceHandler().sendEmptyMessage(10);
        }
    }
}
