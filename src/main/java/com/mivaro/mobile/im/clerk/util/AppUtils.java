package com.mivaro.mobile.im.clerk.util;

/** The name under which ImBaseActivity reads the app's version: AppVersion's. */
public class AppUtils extends AppVersion {
}
