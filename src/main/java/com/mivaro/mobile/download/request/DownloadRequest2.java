package com.mivaro.mobile.download.request;

/**
 * What to download: the address, where to (a directory; none: the app's download directory), the
 * private file id (setId / setPrivateFileId), the version and md5 the file is checked against,
 * and for an app package its name and versions.
 */
public class DownloadRequest2 {

    private String url;
    private String fileDir;
    private String privateFileId;
    private String version;
    private String md5;
    private String downLimit;
    private boolean forceDownload;
    private String appName;
    private String packageName;
    private String versionName;
    private int versionCode;
    private boolean patch;
    private boolean flag;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileDir() {
        return fileDir;
    }

    public void setFileDir(String fileDir) {
        this.fileDir = fileDir;
    }

    public String getPrivateFileId() {
        return privateFileId;
    }

    public void setPrivateFileId(String privateFileId) {
        this.privateFileId = privateFileId;
    }

    /**
     * The same as setPrivateFileId.
     */
    public void setId(String id) {
        this.privateFileId = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getDownLimit() {
        return downLimit;
    }

    public void setDownLimit(String downLimit) {
        this.downLimit = downLimit;
    }

    public boolean isForceDownload() {
        return forceDownload;
    }

    /**
     * Download again even when a finished file of this id is kept.
     */
    public void setForceDownload(boolean forceDownload) {
        this.forceDownload = forceDownload;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isPatch() {
        return patch;
    }

    public void setPatch(boolean patch) {
        this.patch = patch;
    }

    public boolean isFlag() {
        return flag;
    }

    /**
     * Show the progress as a notification.
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
