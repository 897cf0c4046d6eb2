package com.mivaro.mobile.microshop.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The menu of the share-picture page: "save to album" (handled by the page's listener) and
 * cancel.
 */
public class PicMenuPopup extends PopupWindow {

    public PicMenuPopup(Activity activity, View.OnClickListener saveListener) {
        super(activity);
        int padding = (int) (activity.getResources().getDisplayMetrics().density * 14);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView save = new TextView(activity);
        save.setGravity(Gravity.CENTER);
        save.setPadding(padding, padding, padding, padding);
        save.setText("保存到相册");
        save.setOnClickListener(saveListener);
        root.addView(save);

        TextView cancel = new TextView(activity);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
