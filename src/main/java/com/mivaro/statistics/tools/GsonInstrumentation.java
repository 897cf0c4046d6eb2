package com.mivaro.statistics.tools;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonWriter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.agent.annotation.ReplaceCallSite;
import com.mivaro.statistics.beans.CodePerfRecord;

import java.io.Reader;
import java.lang.reflect.Type;

public class GsonInstrumentation {
    /**
     * Passed to every PatchProxy.proxy call in this class, together with the boxed arguments,
     * their declared classes and a constant id for each method; the returned isSupported flag
     * decides whether the method's own body runs at all.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static <T> T fromJson(Gson gson, String json, Type type) throws JsonSyntaxException {
        // The argument classes are listed explicitly so the proxy sees this exact overload; the
        // return class is Object.class because T is erased.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gson, json, type}, null, changeQuickRedirect, true, 36803, new Class[]{Gson.class, String.class, Type.class}, Object.class);
        // When isSupported is set, the proxy's result is cast to T and returned without calling
        // Gson or creating any record.
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        // With the agent disabled this is plain delegation: no record is made and Gson's
        // exceptions reach the caller unchanged, without the prefixed rewrap.
        if (!AgentUtils.isEnabled()) return gson.fromJson(json, type);
        // For String input, createRecord stores the text's byte length as jsonSize before parsing,
        // and opFlag becomes "1" because isParse is true.
        CodePerfRecord codePerfRecord = createRecord("fromJson",json, true);
        try{
            T data = gson.fromJson(json, type);
            // Passing null keeps the jsonSize set by createRecord; attachResultSize finishes the
            // record and queues it through syncList.
            attachResultSize(codePerfRecord, null);
            return data;
        }catch (JsonSyntaxException jsonSyntaxException){
            recordException(codePerfRecord, jsonSyntaxException);
            // The new exception is built from the message string alone, so a Gson message
            // "Expected BEGIN_OBJECT" reaches the caller as "fromJSON failure: Expected
            // BEGIN_OBJECT".
            throw new JsonSyntaxException("fromJSON failure: " + jsonSyntaxException.getMessage());
        }
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) throws JsonSyntaxException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gson, json, classOfT}, null, changeQuickRedirect, true, 36804, new Class[]{Gson.class, String.class, Class.class}, Object.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        if (!AgentUtils.isEnabled()) return gson.fromJson(json, classOfT);
        CodePerfRecord codePerfRecord = createRecord("fromJson",json, true);
        try{
            T data = gson.fromJson(json, classOfT);
            attachResultSize(codePerfRecord, null);
            return data;
        }catch (JsonSyntaxException jsonSyntaxException){
            recordException(codePerfRecord, jsonSyntaxException);
            throw new JsonSyntaxException("fromJSON failure: " + jsonSyntaxException.getMessage());
        }
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static <T> T fromJson(Gson gson, Reader json, Type type) throws JsonSyntaxException, JsonIOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gson, json, type}, null, changeQuickRedirect, true, 36805, new Class[]{Gson.class, Reader.class, Type.class}, Object.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        if (!AgentUtils.isEnabled()) return gson.fromJson(json, type);
        CodePerfRecord codePerfRecord = createRecord("fromJson",null, true);
        try{
            T data = gson.fromJson(json, type);
            attachResultSize(codePerfRecord, null);
            return data;
        }catch (JsonSyntaxException jsonSyntaxException){
            recordException(codePerfRecord, jsonSyntaxException);
            throw new JsonSyntaxException("fromJSON failure: " + jsonSyntaxException.getMessage());
        }catch (JsonIOException jsonSyntaxException){
            recordException(codePerfRecord, jsonSyntaxException);
            throw new JsonIOException("fromJSON failure: " + jsonSyntaxException.getMessage());
        }
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static <T> T fromJson(Gson gson, Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gson, json, classOfT}, null, changeQuickRedirect, true, 36806, new Class[]{Gson.class, Reader.class, Class.class}, Object.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        if (!AgentUtils.isEnabled()) return gson.fromJson(json, classOfT);
        CodePerfRecord codePerfRecord = createRecord("fromJson",null, true);
        try{
            T data = gson.fromJson(json, classOfT);
            attachResultSize(codePerfRecord, null);
            return data;
        }catch (JsonSyntaxException jsonSyntaxException){
            recordException(codePerfRecord, jsonSyntaxException);
            throw new JsonSyntaxException("fromJSON failure: " + jsonSyntaxException.getMessage());
        }catch (JsonIOException jsonSyntaxException){
            recordException(codePerfRecord, jsonSyntaxException);
            throw new JsonIOException("fromJSON failure: " + jsonSyntaxException.getMessage());
        }
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static <T> T fromJson(Gson gson, JsonElement json, Type type) throws JsonSyntaxException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gson, json, type}, null, changeQuickRedirect, true, 36807, new Class[]{Gson.class, JsonElement.class, Type.class}, Object.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        if (!AgentUtils.isEnabled()) return gson.fromJson(json, type);
        CodePerfRecord codePerfRecord = createRecord("fromJson",null, true);
        try{
            T data = gson.fromJson(json, type);
            attachResultSize(codePerfRecord, null);
            return data;
        }catch (JsonSyntaxException jsonSyntaxException){
            recordException(codePerfRecord, jsonSyntaxException);
            throw new JsonSyntaxException("fromJSON failure: " + jsonSyntaxException.getMessage());
        }
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static <T> T fromJson(Gson gson, JsonElement json, Class<T> classOfT) throws JsonSyntaxException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gson, json, classOfT}, null, changeQuickRedirect, true, 36808, new Class[]{Gson.class, JsonElement.class, Class.class}, Object.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        if (!AgentUtils.isEnabled()) return gson.fromJson(json, classOfT);
        CodePerfRecord codePerfRecord = createRecord("fromJson",null, true);
        try{
            T data = gson.fromJson(json, classOfT);
            attachResultSize(codePerfRecord, null);
            return data;
        }catch (JsonSyntaxException jsonSyntaxException){
            recordException(codePerfRecord, jsonSyntaxException);
            throw new JsonSyntaxException("fromJSON failure: " + jsonSyntaxException.getMessage());
        }
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static JsonElement toJsonTree(Gson gson, Object json) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gson, json}, null, changeQuickRedirect, true, 36809, new Class[]{Gson.class, Object.class}, JsonElement.class);
        if (proxy.isSupported) {
            return (JsonElement) proxy.result;
        }
        if (!AgentUtils.isEnabled()) return gson.toJsonTree(json);
        // toJsonTree yields a JsonElement rather than text, so the record gets opFlag "0" and,
        // with null passed on completion, no jsonSize at all.
        CodePerfRecord codePerfRecord = createRecord("toJsonTree",null, false);
        // There is no try block, so an exception from toJsonTree propagates and no record is
        // queued.
        JsonElement data = gson.toJsonTree(json);
        attachResultSize(codePerfRecord, null);
        return data;
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static JsonElement toJsonTree(Gson gson, Object src, Type typeOfSrc) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gson, src, typeOfSrc}, null, changeQuickRedirect, true, 36810, new Class[]{Gson.class, Object.class, Type.class}, JsonElement.class);
        if (proxy.isSupported) {
            return (JsonElement) proxy.result;
        }
        if (!AgentUtils.isEnabled()) return gson.toJsonTree(src, typeOfSrc);
        CodePerfRecord codePerfRecord = createRecord("toJsonTree",null, false);
        JsonElement data = gson.toJsonTree(src, typeOfSrc);
        attachResultSize(codePerfRecord, null);
        return data;
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static String toJson(Gson gson, Object json) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gson, json}, null, changeQuickRedirect, true, 36811, new Class[]{Gson.class, Object.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (!AgentUtils.isEnabled()) return gson.toJson(json);
        CodePerfRecord codePerfRecord = createRecord("toJson",null, false);
        // The output is measured after the call: attachResultSize stores its byte length as
        // jsonSize, so {"a":1} records 7.
        String data = gson.toJson(json);
        attachResultSize(codePerfRecord, data);
        return data;
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static String toJson(Gson gson, Object src, Type typeOfSrc) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gson, src, typeOfSrc}, null, changeQuickRedirect, true, 36812, new Class[]{Gson.class, Object.class, Type.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (!AgentUtils.isEnabled()) return gson.toJson(src, typeOfSrc);
        CodePerfRecord codePerfRecord = createRecord("toJson",null, false);
        String data = gson.toJson(src, typeOfSrc);
        attachResultSize(codePerfRecord, data);
        return data;
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static void toJson(Gson gson, Object src, Appendable writer) throws JsonIOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gson, src, writer}, null, changeQuickRedirect, true, 36813, new Class[]{Gson.class, Object.class, Appendable.class}, void.class);
        if (proxy.isSupported) {
            // A patched call returns at once; the patch alone is responsible for anything written
            // to the Appendable.
            return;
        }
        if (!AgentUtils.isEnabled()) {gson.toJson(src, writer);return;}
        CodePerfRecord codePerfRecord = createRecord("toJson",null, false);
        try{
            gson.toJson(src, writer);
            // Output goes to the caller's Appendable, so nothing is measured and the record has
            // opFlag "0" with no jsonSize.
            attachResultSize(codePerfRecord, null);
        }catch (JsonIOException jsonSyntaxException){
            recordException(codePerfRecord, jsonSyntaxException);
            throw new JsonIOException("toJson failure: " + jsonSyntaxException.getMessage());
        }
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static void toJson(Gson gson, Object src, Type typeOfSrc, Appendable writer) throws JsonIOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gson, src, typeOfSrc, writer}, null, changeQuickRedirect, true, 36814, new Class[]{Gson.class, Object.class, Type.class, Appendable.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        if (!AgentUtils.isEnabled()) {gson.toJson(src, typeOfSrc, writer); return;}
        CodePerfRecord codePerfRecord = createRecord("toJson",null, false);
        try{
            gson.toJson(src, typeOfSrc, writer);
            attachResultSize(codePerfRecord, null);
        }catch (JsonIOException jsonSyntaxException){
            recordException(codePerfRecord, jsonSyntaxException);
            throw new JsonIOException("toJson failure: " + jsonSyntaxException.getMessage());
        }
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static void toJson(Gson gson, Object src, Type typeOfSrc, JsonWriter writer) throws JsonIOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gson, src, typeOfSrc, writer}, null, changeQuickRedirect, true, 36815, new Class[]{Gson.class, Object.class, Type.class, JsonWriter.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        if (!AgentUtils.isEnabled()) {gson.toJson(src, typeOfSrc,  writer); return;}
        CodePerfRecord codePerfRecord = createRecord("toJson",null, false);
        try{
            gson.toJson(src, typeOfSrc, writer);
            attachResultSize(codePerfRecord, null);
        }catch (JsonIOException jsonSyntaxException){
            recordException(codePerfRecord, jsonSyntaxException);
            throw new JsonIOException("toJson failure: " + jsonSyntaxException.getMessage());
        }
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static String toJson(Gson gson, JsonElement jsonElement) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gson, jsonElement}, null, changeQuickRedirect, true, 36816, new Class[]{Gson.class, JsonElement.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (!AgentUtils.isEnabled()) return gson.toJson(jsonElement);
        CodePerfRecord codePerfRecord = createRecord("toJson",null, false);
        String data = gson.toJson(jsonElement);
        attachResultSize(codePerfRecord, data);
        return data;
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static void toJson(Gson gson, JsonElement jsonElement, Appendable writer) throws JsonIOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gson, jsonElement, writer}, null, changeQuickRedirect, true, 36817, new Class[]{Gson.class, JsonElement.class, Appendable.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        if (!AgentUtils.isEnabled()) {gson.toJson(jsonElement, writer); return;}
        CodePerfRecord codePerfRecord = createRecord("toJson",null, false);
        try{
            gson.toJson(jsonElement, writer);
            attachResultSize(codePerfRecord, null);
        }catch (JsonIOException jsonSyntaxException){
            recordException(codePerfRecord, jsonSyntaxException);
            throw new JsonIOException("toJson failure: " + jsonSyntaxException.getMessage());
        }
    }

    @ReplaceCallSite(scope = "com.google.gson.Gson")
    public static void toJson(Gson gson, JsonElement jsonElement, JsonWriter writer) throws JsonIOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gson, jsonElement, writer}, null, changeQuickRedirect, true, 36818, new Class[]{Gson.class, JsonElement.class, JsonWriter.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        if (!AgentUtils.isEnabled()) {gson.toJson(jsonElement,writer);return;}
        CodePerfRecord codePerfRecord = createRecord("toJson",null, false);
        try{
            gson.toJson(jsonElement,writer);
            attachResultSize(codePerfRecord, null);
        }catch (JsonIOException jsonSyntaxException){
            recordException(codePerfRecord, jsonSyntaxException);
            throw new JsonIOException("toJson failure: " + jsonSyntaxException.getMessage());
        }
    }

    /**
     * Handles the failure path: it finishes the record, adds the exception's simple class name as
     * jsonExName and its message as jsonExInfo, then queues the record. A null message is stored
     * as given.
     */
    private static void recordException(CodePerfRecord codePerfRecord, Exception e) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codePerfRecord, e}, null, changeQuickRedirect, true, 36819, new Class[]{CodePerfRecord.class, Exception.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        codePerfRecord.finish();
        codePerfRecord.getExtras().put("jsonExName", e.getClass().getSimpleName());
        codePerfRecord.getExtras().put("jsonExInfo", e.getMessage());
        // syncList calls finish() on the same record once more before adding it to the shared
        // list.
        JSONInstrumentation.syncList(codePerfRecord);
    }
    /**
     * Builds a JSON-type record tagged "GSON" with the operation name. opFlag is the string "1"
     * for parse calls and "0" for serialization, and jsonSize is set only when input text is
     * supplied.
     */
    private static CodePerfRecord createRecord(String cName, String json, boolean isParse){
        // The boolean is boxed as a Byte of 1 or 0 for the argument array, while the declared
        // class stays boolean.class.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cName, json, new Byte(isParse ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 36820, new Class[]{String.class, String.class, boolean.class}, CodePerfRecord.class);
        if (proxy.isSupported) {
            return (CodePerfRecord) proxy.result;
        }
        CodePerfRecord codePerfRecord = new CodePerfRecord(CodePerfRecord.RecordType.JSON, "GSON", cName);
        codePerfRecord.getExtras().put("opFlag", ""+(isParse?1:0));
        if(json != null){
            // getBytes() uses the platform default charset, so jsonSize counts encoded bytes
            // rather than characters; "héllo" is 5 chars but 6 bytes under UTF-8.
            codePerfRecord.getExtras().put("jsonSize", ""+json.getBytes().length);
        }
        return codePerfRecord;
    }

    /**
     * Ends a successful operation. It finishes the record, sets jsonSize when a result String is
     * given, and queues the record through syncList.
     */
    private static void attachResultSize(CodePerfRecord codePerfRecord,String json) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{codePerfRecord, json}, null, changeQuickRedirect, true, 36821, new Class[]{CodePerfRecord.class, String.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        codePerfRecord.finish();
        if(json != null){
            // For the toJson String overloads createRecord had no input, so this output length is
            // the only size recorded; for fromJson, null leaves the input size in place.
            codePerfRecord.getExtras().put("jsonSize", ""+json.getBytes().length);
        }
        JSONInstrumentation.syncList(codePerfRecord);
    }
}
