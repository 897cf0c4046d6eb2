package com.mivaro.mobile.im.clerk.control;

/** The name under which first-commit pages keep their settings: PreferencesHelper's calls are ClientConfig's. */
public class PreferencesHelper extends ClientConfig {
}
