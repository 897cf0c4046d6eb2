/*
 * Shows short custom toasts built from the toast_view layout, placed at the screen center or
 * bottom with no offset. Both public methods share one builder that inflates the layout, puts the
 * text in its text view and shows it.
 */
package com.mivaro.mobile.microshop.campus.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.microshop.R;

public class CampusToast {

    public static void showCenterToast(Context context, String text) {
        showToast(context, text, Gravity.CENTER);
    }

    public static void showBottomToast(Context context, String text) {
        showToast(context, text, Gravity.BOTTOM);
    }

    private static void showToast(Context context, String text, int gravity) {
        // Inflated without a parent because the view is handed to the Toast rather than added to a
        // view hierarchy.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_view, null, false);
        TextView v = view.findViewById(R.id.text);
        v.setText(text);

        Toast toast = new Toast(context);
        toast.setGravity(gravity, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

}
