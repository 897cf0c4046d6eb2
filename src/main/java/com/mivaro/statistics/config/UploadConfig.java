package com.mivaro.statistics.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One upload of a log folder: the folder, the package description written beside its files, and
 * the zip made of it.
 */
public class UploadConfig {

    /** Folder whose files are zipped. */
    public String logDirPath;
    /** Content of the packageInfo.json put into the zip. */
    public String packageInfo;
    /** The agent's own upload: default zip name, no result to a listener. */
    public boolean internalUpload;
    /** Sent at once instead of within a minute. */
    public boolean urgent;
    /** Set once the zip is made. */
    public String zipFilePath;

    /** The upload as kept in the agent's store until it is sent. */
    public String toRecordData() {
        JSONObject json = new JSONObject();
        try {
            json.put("logDirPath", logDirPath);
            json.put("zipFilePath", zipFilePath);
            json.put("internalUpload", internalUpload);
            json.put("urgent", urgent);
        } catch (JSONException ignored) {
            // strings and booleans only
        }
        return json.toString();
    }
}
