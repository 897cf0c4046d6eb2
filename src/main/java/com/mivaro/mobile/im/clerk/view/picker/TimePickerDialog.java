package com.mivaro.mobile.im.clerk.view.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.Locale;

/**
 * Picks a time of day for a text view that shows it as "HH:mm": it opens at the view's time and,
 * on OK, writes the picked one back.
 */
public class TimePickerDialog {

    private final Context context;

    public TimePickerDialog(Context context) {
        this.context = context;
    }

    public void show(final TextView target) {
        final TimePicker picker = new TimePicker(context);
        picker.changeListener = new TimeChangeListener() {
            @Override
            public void onTimeChanged(int hour, int minute) {
            }
        };
        CharSequence current = target.getText();
        if (!TextUtils.isEmpty(current) && current.toString().matches("\\d{1,2}:\\d{2}")) {
            String[] parts = current.toString().split(":");
            picker.setHour(Integer.parseInt(parts[0]));
            picker.setMinute(Integer.parseInt(parts[1]));
        }
        new AlertDialog.Builder(context)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        target.setText(String.format(Locale.US, "%02d:%02d", picker.getHour(),
                                picker.getMinute()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
