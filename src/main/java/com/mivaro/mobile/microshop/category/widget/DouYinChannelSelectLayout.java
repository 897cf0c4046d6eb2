/*
 * A horizontal row of two channel tabs built from channelNames. Taps and selectChannel go through
 * onTabClicked, which compares the tab with selectedTab and calls tabSelectedCallback to select,
 * unselect or reselect. A selected tab gets a red label and a visible underline and reports its
 * index to channelSelectedListener; an unselected one turns grey and hides the underline.
 * Reselecting sends nothing to channelSelectedListener.
 */
package com.mivaro.mobile.microshop.category.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.mivaro.mobile.microshop.R;

public class DouYinChannelSelectLayout extends LinearLayout {
    public static final int[] channelNames = new int[]{
            R.string.channel_douyin,
            R.string.channel_kuaishou
    };

    private OnTabSelectedListener tabSelectedListener;
    private ChannelTab selectedTab;
    private OnChannelSelectedListener channelSelectedListener;

    public DouYinChannelSelectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DouYinChannelSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupLayout(context, attrs);
    }


    /**
     * where is a child index, equal to the tab id; works like a tap, so the current tab only gets
     * a reselect.
     */
    public void selectChannel(int where) {
        View view = getChildAt(where);
        onTabClicked((ChannelTab)view);
    }

    public void setOnChannelSelectedListener(OnChannelSelectedListener listener) {
        channelSelectedListener = listener;
    }

    private void setupLayout(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        initTabs(context);
    }

    private void initTabs(Context context) {
        // With WRAP_CONTENT width and weight 1, each tab takes its text width plus an equal share
        // of the leftover space, so tabs differ in width when their labels do.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0F);

        for(int i = 0; i < channelNames.length; i++) {
            ChannelTab sortTab = new ChannelTab(context);
            sortTab.setLabelRes(channelNames[i])
                    .setLabelSize(TypedValue.COMPLEX_UNIT_SP, 16)
                    .setLabelColor(ActivityCompat.getColor(context, R.color.color_333333))
                    .setId(i);
            // INVISIBLE keeps the underline's space, so the tab does not change size when it is
            // shown.
            sortTab.setUnderlineVisible(false);
            sortTab.setOnClickListener(tabClickListener);
            addView(sortTab, i, layoutParams);
        }
    }

    /**
     * First tap selects; a different tab unselects the old one before selecting the new; the same
     * tab is reselected. selectedTab is updated last.
     */
    private void onTabClicked(ChannelTab tab) {
        if (selectedTab == null) {
            tabSelectedCallback.onTabSelected(tab, tab.getId());
        } else if (selectedTab != tab) {
            tabSelectedCallback.onTabUnselected(selectedTab, selectedTab.getId());
            tabSelectedCallback.onTabSelected(tab, tab.getId());
        } else {
            tabSelectedCallback.onTabReselected(tab, tab.getId());
        }

        selectedTab = tab;
    }

    final OnTabSelectedListener tabSelectedCallback = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(ChannelTab tab, int where) {
            tab.setSelected(true);
            tab.setLabelColor(ActivityCompat.getColor(tab.getContext(), R.color.color_ff0837));
            tab.setUnderlineVisible(true);

            if (channelSelectedListener != null) {
                // Fires on each new selection, including the first, with the tab index.
                channelSelectedListener.onChannelSelected(where);
            }

            if (tabSelectedListener != null) {
                tabSelectedListener.onTabSelected(tab, where);
            }
        }

        @Override
        public void onTabUnselected(ChannelTab tab, int where) {
            tab.setSelected(false);
            // Unselected labels use a lighter grey than the initial color set in initTabs.
            tab.setLabelColor(ActivityCompat.getColor(DouYinChannelSelectLayout.this.getContext(), R.color.color_999999));
            tab.setUnderlineVisible(false);
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabUnselected(tab, where);
            }
        }

        @Override
        public void onTabReselected(ChannelTab tab, int where) {
            if (tabSelectedListener != null) {
                tabSelectedListener.onTabReselected(tab, where);
            }
        }
    };

    final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onTabClicked((ChannelTab)v);
        }

    };

    /**
     * One tab, wrapping an inflated layout that supplies the label and the underline view; setters
     * return the tab for chaining.
     */
    public static final class ChannelTab extends FrameLayout {
        private final TextView label;
        private final View underline;

        public ChannelTab(Context context) {
            super(context);
            // Inflated without a parent, so the layout root's own params are dropped and the
            // FrameLayout params below apply instead.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_douyin_channel_, null);
            // This id comes from com.mivaro.mobile.login.R and must exist in the inflated layout.
            label = (TextView) view.findViewById(com.mivaro.mobile.login.R.id.tv_title);
            underline = view.findViewById(R.id.v_undlerLine);

            label.setGravity(Gravity.CENTER_VERTICAL);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The inflated content is centred in the tab.
            layoutParams.gravity = Gravity.CENTER;
            addView(view, layoutParams);
        }

        public ChannelTab setLabelColor(int color) {
            label.setTextColor(color);
            return this;
        }

        public ChannelTab setLabelSize(int unit, float label) {
            this.label.setTextSize(unit, label);
            return this;
        }

        /**
         * Toggles only between VISIBLE and INVISIBLE, never GONE.
         */
        public void setUnderlineVisible(boolean visible) {
            underline.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }

        public ChannelTab setLabelRes(int title) {
            label.setText(title);
            return this;
        }
    }

    /**
     * where is the index into channelNames.
     */
    public interface OnChannelSelectedListener {
        void onChannelSelected(int where);
    }

    interface OnTabSelectedListener {
        void onTabSelected(ChannelTab tab, int where);
        void onTabUnselected(ChannelTab tab, int where);
        void onTabReselected(ChannelTab tab, int where);
    }
}
