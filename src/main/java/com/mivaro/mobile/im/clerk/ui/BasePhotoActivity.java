/*
 * Base for photo activities; headPicPath is built once, at class load, from AppConfig.storagePath.
 */
package com.mivaro.mobile.im.clerk.ui;

import com.mivaro.mobile.im.clerk.config.AppConfig;

public abstract class BasePhotoActivity extends BaseWeiboActivity {
    protected static final String headPicPath = AppConfig.storagePath + "/" + "head_pic200.jpg";
}
