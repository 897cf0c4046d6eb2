package cn.plu.sdk.react;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

/**
 * Stand-in for the push module's React Native dialog page (a bundle page shown as a dialog; the
 * router's "requireRNFragmentAction" hands it out): React Native is a stand-in in this build with
 * no JS engine, so no such page is made; the dialog keeps the dismiss listener its owner sets.
 */
public class ReactNativeDialogFragment extends DialogFragment {

    private DialogInterface.OnDismissListener onDismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
