package com.selterel.coreviews;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A page's title bar: back on the left, the title, an action and a "more" view on the right. Taps
 * go to the TitleBarListener; two taps on the title within 300 ms are a double click.
 */
public class TitleBarView extends LinearLayout {

    public interface TitleBarListener {
        void onClickLeft();

        void onMoreViewClick(View view);

        void onClickRight();

        void onClickTitle();

        void onDoubleClickTitle();
    }

    private static final long DOUBLE_CLICK_TIME = 300;

    private TitleBarListener titleBarListener;
    private int barStyle;
    private long lastTitleClick;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView left = new TextView(context);
        left.setText("<");
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        TextView right = new TextView(context);
        TextView more = new TextView(context);
        addView(left);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(right);
        addView(more);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarListener != null) {
                    titleBarListener.onClickLeft();
                }
            }
        });
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarListener != null) {
                    titleBarListener.onClickRight();
                }
            }
        });
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarListener != null) {
                    titleBarListener.onMoreViewClick(v);
                }
            }
        });
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarListener == null) {
                    return;
                }
                long now = SystemClock.uptimeMillis();
                if (now - lastTitleClick < DOUBLE_CLICK_TIME) {
                    lastTitleClick = 0;
                    titleBarListener.onDoubleClickTitle();
                } else {
                    lastTitleClick = now;
                    titleBarListener.onClickTitle();
                }
            }
        });
    }

    public void setTitleBarListener(TitleBarListener titleBarListener) {
        this.titleBarListener = titleBarListener;
    }

    /** The bar's look; -1 keeps the default. */
    public void setBarStyle(int barStyle) {
        this.barStyle = barStyle;
    }
}
