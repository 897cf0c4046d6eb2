/*
 * Shows a small wrap-sized popup whose text view copies a given string to the system clipboard
 * when tapped. The constructor passes the context and text to initView, which configures the
 * window and binds the click, and copyToClipboard closes the popup before writing a plain-text
 * clip.
 */
package com.mivaro.mobile.microshop.popularize.copy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;

public class CommodityTipPopup extends PopupWindow {

    public CommodityTipPopup(Context context, String copyText) {
        super(context);
        initView(context, copyText);
    }

    private void initView(Context context, String copyText) {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside-touchable and focusable, together with the transparent background drawable, let
        // a tap outside the popup close it.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View contentView = LayoutInflater.from(context).inflate(R.layout.copy_popup, null, false);
        TextView textView = contentView.findViewById(R.id.copy_text);
        textView.setOnClickListener(v -> copyToClipboard(copyText, v));
        setContentView(contentView);
    }

    private void copyToClipboard(String copyText, View view) {
        dismiss();
        // The clipboard service is looked up from the clicked view's context, and if it comes back
        // null the copy is skipped.
        ClipboardManager cm = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, copyText));
        }
    }
}
