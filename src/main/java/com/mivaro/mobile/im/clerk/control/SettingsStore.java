package com.mivaro.mobile.im.clerk.control;

/** The name under which first-commit pages keep their settings: SettingsStore's calls are ClientConfig's. */
public class SettingsStore extends ClientConfig {
}
