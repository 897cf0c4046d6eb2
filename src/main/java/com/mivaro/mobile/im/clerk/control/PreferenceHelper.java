package com.mivaro.mobile.im.clerk.control;

/** The name under which first-commit pages keep their settings: PreferenceHelper's calls are ClientConfig's. */
public class PreferenceHelper extends ClientConfig {
}
