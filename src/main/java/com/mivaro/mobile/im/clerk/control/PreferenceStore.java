package com.mivaro.mobile.im.clerk.control;

/** The name under which first-commit pages keep their settings: PreferenceStore's calls are ClientConfig's. */
public class PreferenceStore extends ClientConfig {
}
