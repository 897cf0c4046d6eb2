package com.mivaro.mobile.im.clerk.control.profile;

/**
 * The profile page's controller. MeActivity keeps a field of this type and calls nothing on it.
 */
public class Controller {
}
