/*
 * Mutable description of one AR case, with public fields that its IARCaseInfo getters read back
 * directly.
 */
package com.baidu.ar.content;

import com.baidu.ar.common.ResourceInfo;
import com.baidu.ar.common.TrackingType;

import java.io.File;
import java.util.Map;

/**
 * Case
 *
 */
public class CaseInfo implements IARCaseInfo {

    public String caseId;

    public int version;

    public String caseName;

    public String author;

    public String description;

    public String coverUrl;

    public String thumbnail;

    public ResourceInfo resource;

    public boolean hasMarker;

    public boolean hasMap;

    public boolean downloaded;

    public String url;

    public String[] files;

    public Map<TrackingType, Boolean> trackingTypes;

    @Override
    public String getCaseId() {
        return caseId;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public boolean isHasMarker() {
        return hasMarker;
    }

    @Override
    public boolean isHasMap() {
        return hasMap;
    }

    @Override
    public String getResourceDir() {
        // Returns the resource file's folder: the path /sdcard/ar/x/res.zip gives /sdcard/ar/x.
        // The result is null with no resource, and a null path makes the File constructor throw
        // NullPointerException.
        if (resource != null) {
            return new File(resource.path).getParent();
        }
        return null;
    }
}
