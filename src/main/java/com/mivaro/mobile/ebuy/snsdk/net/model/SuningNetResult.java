package com.mivaro.mobile.ebuy.snsdk.net.model;

/**
 * What a net task hands to its {@link com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask.OnResultListener}: whether
 * the call succeeded, the parsed data, and on failure an error code and message.
 */
public interface SuningNetResult {

    boolean isSuccess();

    Object getData();

    int getDataType();

    int getErrorCode();

    String getErrorMessage();
}
