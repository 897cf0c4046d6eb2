package com.mivaro.statistics.beans;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One monitored HTTP request: its address, headers, result and the times (ms) of its phases. The
 * entry of the request a thread is running is its current entry (getEntry).
 */
public class HttpInformationEntry {

    private static final ThreadLocal<HttpInformationEntry> CURRENT = new ThreadLocal<>();

    public long dnsStart;
    public long dnsEnd;
    public long connectStart;
    public long connectEnd;
    public long secureConnStart;
    public long secureConnEnd;
    public long sendStart;
    public long sendEnd;
    public long firstPkgStart;
    public long remainingPkgEnd;
    public long redirectEnd;
    public long firstPkgEnd;
    public long remainingPkgStart;

    /** Further facts of the request (connection reuse, protocol, tried IPs, redirects ...). */
    private final Map<String, Object> traceRouteOther = new LinkedHashMap<String, Object>();

    private long startTime;
    private long endTime;
    private long redirectStart;
    private String requestHostUrl;
    private String hiro_trace_id;
    private String requestHead;
    private String responseHead;
    private String pageUrl;
    private String serverIP;
    private String responseLength;
    private String statusCode;
    private String errorMessage;
    private boolean addToHttpList = true;
    private boolean maaFast;
    private boolean end;

    public static boolean hasEntry() {
        return CURRENT.get() != null;
    }

    /** The current thread's entry, or null. */
    public static HttpInformationEntry getEntry() {
        return CURRENT.get();
    }

    public static void setEntry(HttpInformationEntry entry) {
        if (entry == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(entry);
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getRedirectStart() {
        return redirectStart;
    }

    public void setRedirectStart(long redirectStart) {
        this.redirectStart = redirectStart;
    }

    public String getRequestHostUrl() {
        return requestHostUrl;
    }

    public void setRequestHostUrl(String requestHostUrl) {
        this.requestHostUrl = requestHostUrl;
    }

    public void setHiro_trace_id(String hiro_trace_id) {
        this.hiro_trace_id = hiro_trace_id;
    }

    public void setRequestHead(String requestHead) {
        this.requestHead = requestHead;
    }

    public void setResponseHead(String responseHead) {
        this.responseHead = responseHead;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public String getResponseLength() {
        return responseLength;
    }

    public void setResponseLength(String responseLength) {
        this.responseLength = responseLength;
    }

    public void setResponseLength(int responseLength) {
        this.responseLength = String.valueOf(responseLength);
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /** Whether the finished entry goes to the agent's HTTP queue. */
    public boolean isAddToHttpList() {
        return addToHttpList;
    }

    public boolean isMaaFast() {
        return maaFast;
    }

    public void setMaaFast(boolean maaFast) {
        this.maaFast = maaFast;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void setAddToHttpList(boolean addToHttpList) {
        this.addToHttpList = addToHttpList;
    }

    public void setResponseLength(long responseLength) {
        this.responseLength = String.valueOf(responseLength);
    }

    public void setDnsStart(long dnsStart) {
        this.dnsStart = dnsStart;
    }

    public void setDnsEnd(long dnsEnd) {
        this.dnsEnd = dnsEnd;
    }

    public void setConnectStart(long connectStart) {
        this.connectStart = connectStart;
    }

    public void setConnectEnd(long connectEnd) {
        this.connectEnd = connectEnd;
    }

    public void setSecureConnStart(long secureConnStart) {
        this.secureConnStart = secureConnStart;
    }

    public void setSecureConnEnd(long secureConnEnd) {
        this.secureConnEnd = secureConnEnd;
    }

    public void setSendStart(long sendStart) {
        this.sendStart = sendStart;
    }

    public long getSendEnd() {
        return sendEnd;
    }

    public void setSendEnd(long sendEnd) {
        this.sendEnd = sendEnd;
    }

    public void setFirstPkgStart(long firstPkgStart) {
        this.firstPkgStart = firstPkgStart;
    }

    public void setFirstPkgEnd(long firstPkgEnd) {
        this.firstPkgEnd = firstPkgEnd;
    }

    public void setRemainingPkgStart(long remainingPkgStart) {
        this.remainingPkgStart = remainingPkgStart;
    }

    public void setRemainingPkgEnd(long remainingPkgEnd) {
        this.remainingPkgEnd = remainingPkgEnd;
    }

    public synchronized void addTraceRouteOther(String key, Object value) {
        traceRouteOther.put(key, value);
    }

    /** A failed request: it threw, or the server answered 400 or above. */
    public boolean isError() {
        if (errorMessage != null) {
            return true;
        }
        try {
            return statusCode != null && Integer.parseInt(statusCode) >= 400;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", requestHostUrl);
            json.put("pageUrl", pageUrl);
            json.put("serverIP", serverIP);
            json.put("traceId", hiro_trace_id);
            json.put("statusCode", statusCode);
            json.put("error", errorMessage);
            json.put("responseLength", responseLength);
            json.put("requestHead", requestHead);
            json.put("responseHead", responseHead);
            json.put("maa", maaFast);
            json.put("startTime", startTime);
            json.put("endTime", endTime);
            json.put("redirectStart", redirectStart);
            json.put("redirectEnd", redirectEnd);
            json.put("dnsStart", dnsStart);
            json.put("dnsEnd", dnsEnd);
            json.put("connectStart", connectStart);
            json.put("connectEnd", connectEnd);
            json.put("secureConnStart", secureConnStart);
            json.put("secureConnEnd", secureConnEnd);
            json.put("sendStart", sendStart);
            json.put("sendEnd", sendEnd);
            json.put("firstPkgStart", firstPkgStart);
            json.put("remainingPkgEnd", remainingPkgEnd);
            json.put("firstPkgEnd", firstPkgEnd);
            json.put("remainingPkgStart", remainingPkgStart);
            synchronized (this) {
                if (!traceRouteOther.isEmpty()) {
                    // key not in the tree: named after the list (traceRouteOther)
                    json.put("other", new JSONObject(traceRouteOther));
                }
            }
        } catch (JSONException ignored) {
            // strings, numbers and booleans only
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
