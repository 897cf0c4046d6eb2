package com.mivaro.oneplayer.commonutils.download;

/**
 * One file to download: its address, the folder and the file name to save it under.
 */
public class DownloadParams {

    public final String url;
    public final String dir;
    public final String fileName;

    public DownloadParams(String url, String dir, String fileName) {
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
    }
}
