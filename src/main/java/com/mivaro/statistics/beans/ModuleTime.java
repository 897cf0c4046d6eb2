package com.mivaro.statistics.beans;

/**
 * The phase times (ms) of one module start (moduleStart ... moduleEnd): HTTP, JSON, JSON to bean
 * and view, with memory use and location at view start. Found by its id.
 */
public class ModuleTime {

    private final String id;
    private String moduleName = "";
    private String url = "";
    private long startTime;
    private long httpStart;
    private long httpEnd;
    private long jsonStart;
    private long jsonEnd;
    private long jsonToBeanStart;
    private long jsonToBeanEnd;
    private long viewStart;
    private long viewEnd;
    private long moduleEnd;
    private float memoryUsage;
    private String location = "";

    public ModuleTime(String moduleName, String url, long startTime, String id) {
        this.moduleName = moduleName;
        this.url = url;
        this.startTime = startTime;
        this.id = id;
    }

    /** A key to find the record of that id. */
    public ModuleTime(String id) {
        this.id = id;
    }

    public void setHttpStart(long httpStart) {
        this.httpStart = httpStart;
    }

    public void setHttpEnd(long httpEnd) {
        this.httpEnd = httpEnd;
    }

    public void setJsonStart(long jsonStart) {
        this.jsonStart = jsonStart;
    }

    public void setJsonEnd(long jsonEnd) {
        this.jsonEnd = jsonEnd;
    }

    public void setJsonToBeanStart(long jsonToBeanStart) {
        this.jsonToBeanStart = jsonToBeanStart;
    }

    public void setJsonToBeanEnd(long jsonToBeanEnd) {
        this.jsonToBeanEnd = jsonToBeanEnd;
    }

    public void setViewStart(long viewStart) {
        this.viewStart = viewStart;
    }

    public void setViewEnd(long viewEnd) {
        this.viewEnd = viewEnd;
    }

    public void setModuleEnd(long moduleEnd) {
        this.moduleEnd = moduleEnd;
    }

    public void setMemoryUsage(float memoryUsage) {
        this.memoryUsage = memoryUsage;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /** Valid when every phase that was started has ended, not before it began, within the module. */
    public boolean isValid() {
        return moduleEnd >= startTime && phase(httpStart, httpEnd) && phase(jsonStart, jsonEnd)
                && phase(jsonToBeanStart, jsonToBeanEnd) && phase(viewStart, viewEnd);
    }

    private boolean phase(long start, long end) {
        return start == 0 && end == 0 || start >= startTime && end >= start && end <= moduleEnd;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ModuleTime && id != null && id.equals(((ModuleTime) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return id + "|" + moduleName + "|" + url + "|" + startTime + "|" + httpStart + "|" + httpEnd + "|" + jsonStart
                + "|" + jsonEnd + "|" + jsonToBeanStart + "|" + jsonToBeanEnd + "|" + viewStart + "|" + viewEnd + "|"
                + moduleEnd + "|" + memoryUsage + "|" + location;
    }
}
