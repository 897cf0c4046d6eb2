/*
 * Title bar that inflates view_navigate_bar into itself and configures it from two styleable
 * attributes: whether the back button shows, and the title text. Attributes are read in the
 * constructor, but the child views are bound and filled only in onFinishInflate. Those settings
 * therefore take effect only when the bar itself is inflated from XML.
 */
package com.mivaro.mobile.im.clerk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.RoundRectStyleable;

public class NavigateBar extends RelativeLayout {

    public NavigateBar(Context context) {
        this(context, null);
    }

    public NavigateBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. Attributes are read before inflation, so showBack and title are
     * already set by the time bindViews runs.
     */
    public NavigateBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        inflate(getContext(), R.layout.view_navigate_bar, this);
        setBackgroundResource(R.drawable.im_title_bg);
        setGravity(Gravity.CENTER_VERTICAL);
    }
    private void bindViews() {
        titleText = (TextView) findViewById(R.id.txt_navigate_title);
        backButton = findViewById(R.id.btn_navigate_back);
        if (!isInEditMode()) {
            // When hidden, INVISIBLE keeps the back button's space in the layout.
            backButton.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
            if (title != null) {
                titleText.setText(title);
            }
        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray arr = getContext().obtainStyledAttributes(attrs,
                RoundRectStyleable.NavigateBar);
        // Only the attributes the XML actually sets are visited, so absent ones leave showBack
        // false and title null.
        for (int i = 0, N = arr.getIndexCount(); i < N; i++) {
            switch (arr.getIndex(i)) {
                case 0:
                    showBack = arr.getBoolean(0, false);
                    break;
                case 1:
                    title = arr.getString(1);
                    break;
                default:
                    break;
            }
        }
        arr.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            bindViews();
        }
    }

    private TextView titleText = null;
    private View backButton = null;
    private boolean showBack = false;
    private String title = null;
}
