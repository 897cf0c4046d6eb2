package com.mivaro.mobile.components.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;

/**
 * Base of the app's dialogs. Each names itself; the name is the tag it is shown under.
 */
public abstract class SuningDialogFragment extends DialogFragment {

    public abstract String getName();

    public void show(FragmentManager manager) {
        show(manager, getName());
    }
}
