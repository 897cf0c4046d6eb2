/*
 * Holds the state that login managers share: a checked flag and the pre-login info whose open
 * state decides the login route.
 */
package com.mivaro.mobile.newlogin.manager;

import com.mivaro.mobile.newlogin.module.BeforeInfo;

public class LoginBase {

    protected boolean checked = false;

    protected BeforeInfo beforeInfo;
}
