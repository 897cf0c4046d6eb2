package com.mivaro.xiaopai.suningpush;

/**
 * Constants of the push module: how the host signs the anchor in (its own account, or the
 * tuike login).
 */
public class AppConstant {

    /** Signed in with the live platform's own account (username / token). */
    public static final int LOGIN_TYPE_ACCOUNT = 1;

    /** Signed in through the host app (tuike). */
    public static final int LOGIN_TYPE_TUIKE = 2;
}
