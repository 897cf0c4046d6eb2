/*
 * Serializable record of one ad material to preload: its URL, priority, downloaded file name and
 * size, cache date and download state. The fields are filled through setters and printed by
 * toString as a JSON-shaped string.
 */
package com.mivaro.oneplayer.ad.common.vast.model;

import java.io.Serializable;

public class PreloadAdInfo implements Serializable {
    /**
     * Keeping this value fixed lets stored instances still deserialize after compatible field
     * changes. Changing it makes previously written streams fail with InvalidClassException.
     */
    public static final long serialVersionUID = 17050573L;

    /**
     * 素材URL
     */
    private String materialUrl;
    /**
     *优先级
     */
    private int priority;

    /**
     * 下载后的文件名称
     */
    private String fileName;

    /**
     * 文件大小
     */
    private long fileSize;

    /**
     * 缓存生效日期
     */
    private long date;

    /**
     * 下载状态
     */
    private int downloadState;

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    @Override
    public String toString() {
        // Built by plain concatenation. A null string field prints as the text null inside quotes,
        // e.g. "fileName":"null", while the numeric fields print bare, e.g. "fileSize":0 when
        // never set.
        return   "{\"materialUrl\":\""+materialUrl+
                "\",\"priority\":"+priority+
                ",\"fileName\":\""+fileName+"\""+
                ",\"fileSize\":"+fileSize+
                ",\"date\":"+date+
                ",\"downloadState\":"+downloadState+"}";
    }
}
