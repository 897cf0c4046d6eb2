package com.mivaro.mobile.microshop.base.version.view;

/**
 * Texts of an UpgradeDialog, kept until its views exist.
 */
class UpgradeInfo {
    CharSequence title;
    CharSequence message;
    CharSequence newVersion;
    int lineCount;
}
