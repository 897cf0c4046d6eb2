/*
 * A small popup holding one parse action; each tap on it is forwarded to the listener set by
 * setParseListener, and the popup does not dismiss itself after a tap.
 */
package com.mivaro.mobile.newlogin.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mivaro.mobile.login.R;

public class ParsePopuWindow extends PopupWindow {
    private OnParseListener parseListener;

    public ParsePopuWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.item_popup_parse, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        setTouchable(true);
        // Not focusable, so the window beneath keeps input focus while the popup shows.
        setFocusable(false);
        // A background drawable lets the popup receive outside touches, so with
        // setOutsideTouchable a tap outside closes it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.tv_parse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ParsePopuWindow.this.parseListener != null) {
                    ParsePopuWindow.this.parseListener.onParse();
                }
            }
        });
    }

    public void setParseListener(OnParseListener onParseListener) {
        this.parseListener = onParseListener;
    }

    public interface OnParseListener {
        void onParse();
    }
}
