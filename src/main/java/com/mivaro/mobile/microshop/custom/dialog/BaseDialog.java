package com.mivaro.mobile.microshop.custom.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;

/**
 * Base of the shop's dialogs: a DialogFragment shown under its tag. The tag is the dialog's name,
 * which subclasses give under any of the names below; by default it is the class's simple name.
 */
public abstract class BaseDialog extends DialogFragment {

    /**
     * The tag that SuningActivity shows the dialog under.
     */
    public String getDialogTag() {
        return getDialogName();
    }

    public String getDialogName() {
        return getTagName();
    }

    public String getTagName() {
        return getPageName();
    }

    public String getPageName() {
        return getStatisticsTitle();
    }

    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }

    /**
     * Shows the dialog under its own tag.
     */
    public void showDialog(FragmentManager manager) {
        showDialog(manager, getDialogTag());
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
