/*
 * Decides from the on_avow_msg preference flag whether the notice dialog is due, and shows it
 * while keeping the latest instance in a static field. On a button click the dialog dismisses
 * itself before the caller's AvowListener runs.
 */
package com.mivaro.mobile.microshop.host;

import android.app.Activity;
import android.view.View;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

public class AvowManager {

    public static AvowDialog dialog;

    /**
     * Returns true when the flag is missing or false, since the lookup defaults to false; this
     * class never writes the flag.
     */
    public static boolean shouldShowAvow() {
        boolean shown = SuningSP.getInstance().getPreferencesVal("on_avow_msg",false);
        if(shown){
            return false;
        }
        return true;
    }

    public static void show(Activity activity, final AvowListener avowListener) {
        final AvowDialog shownDialog = AvowDialog.create(activity);
        dialog = shownDialog;
        dialog.setOnAvowClickListener(new AvowDialog.OnAvowClickListener() {
            @Override
            public void onAvowClick(View v) {
                // Checks the instance captured for this call, not the static field, which a later
                // show() may have replaced.
                if (null != shownDialog && shownDialog.isShowing()) {
                    shownDialog.dismiss();
                }
                if (null != avowListener) {
                    avowListener.onAvowClick(v);
                }
            }
        });
        dialog.show();
    }
}
