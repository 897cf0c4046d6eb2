package com.mivaro.oneplayer.feedback;

/**
 * The app's side of a feedback: the server urls, where the logs are, and what to report about
 * the user, the device and the error.
 */
public interface IFeedBackInfoListener {

    String feedBackURL();

    String feedBackUploadURL();

    String getLogPath();

    String getIdentifyCode();

    String getChannel();

    String getDiskID();

    String getErrorCode();

    String getPlayer();

    String getPhone();

    String getBackUrl();

    String getExtra1();

    String getExtra2();
}
