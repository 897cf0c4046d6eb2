/*
 * A three-tab bar that inflates its tab layout into itself and makes each tab a click target. On a
 * click it restyles the tabs, then tells an optional listener the zero-based position that was
 * picked. The current tab is kept in selectedTabId, which both clicks and direct updateTabState
 * calls update, so clicking the tab already shown changes nothing. After any tab click all three
 * tabs are disabled for 200 ms, so quick repeat taps are dropped. Callers can use updateTabState
 * to move the highlight from outside without firing the listener.
 */
package com.mivaro.mobile.microshop.complaint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;

public class OrderTabLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Kept for the resource lookups in updateTabState.
     */
    private Context context;
    private RelativeLayout tab1Layout, tab2Layout, tab3Layout;
    private TextView tab1Text, tab2Text, tab3Text;
    private View tab1Indicator, tab2Indicator, tab3Indicator;
    private OnTabChangeLinsten tabChangeListener;

    /**
     * Starts on the first tab to match position 0; switchTab compares against it to skip clicks on
     * the tab already shown.
     */
    private int selectedTabId = R.id.ll_tab_1;

    public OrderTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void setTabChangeListener(OnTabChangeLinsten listener) {
        this.tabChangeListener = listener;
    }

    private void initViews() {
        // Passing this as the root attaches the inflated layout as this view's children, so the
        // findViewById calls below search inside it.
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_tab_change, this);
        tab1Layout = (RelativeLayout) view.findViewById(R.id.ll_tab_1);
        tab1Text = (TextView) view.findViewById(R.id.tv_tab_1);
        tab1Indicator = view.findViewById(R.id.v_tab_1);

        tab2Layout = (RelativeLayout) view.findViewById(R.id.ll_tab_2);
        tab2Text = (TextView) view.findViewById(R.id.tv_tab_2);
        tab2Indicator = view.findViewById(R.id.v_tab_2);

        tab3Layout = (RelativeLayout) view.findViewById(R.id.ll_tab_3);
        tab3Text = (TextView) view.findViewById(R.id.tv_tab_3);
        tab3Indicator = view.findViewById(R.id.v_tab_3);

        // One listener serves all three tabs; onClick tells them apart by view id.
        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        tab3Layout.setOnClickListener(this);
    }

    /**
     * Positions 0 and 1 select the first and second tabs; any other value, for example 2, 5 or -1,
     * falls through to the third tab. Only the chosen tab gets color_ff4c42 text and a visible
     * indicator, while the others get color_333333 and GONE. The listener is not called here.
     */
    public void updateTabState(int position){
        if (0 == position) {
            tab1Text.setTextColor(context.getResources().getColor(R.color.color_ff4c42));
            tab2Text.setTextColor(context.getResources().getColor(R.color.color_333333));
            tab3Text.setTextColor(context.getResources().getColor(R.color.color_333333));

            tab1Indicator.setVisibility(View.VISIBLE);
            tab2Indicator.setVisibility(View.GONE);
            tab3Indicator.setVisibility(View.GONE);
            selectedTabId = R.id.ll_tab_1;
        } else if (1 == position) {
            tab1Text.setTextColor(context.getResources().getColor(R.color.color_333333));
            tab2Text.setTextColor(context.getResources().getColor(R.color.color_ff4c42));
            tab3Text.setTextColor(context.getResources().getColor(R.color.color_333333));

            tab1Indicator.setVisibility(View.GONE);
            tab2Indicator.setVisibility(View.VISIBLE);
            tab3Indicator.setVisibility(View.GONE);
            selectedTabId = R.id.ll_tab_2;
        } else {
            tab1Text.setTextColor(context.getResources().getColor(R.color.color_333333));
            tab2Text.setTextColor(context.getResources().getColor(R.color.color_333333));
            tab3Text.setTextColor(context.getResources().getColor(R.color.color_ff4c42));

            tab1Indicator.setVisibility(View.GONE);
            tab2Indicator.setVisibility(View.GONE);
            tab3Indicator.setVisibility(View.VISIBLE);
            selectedTabId = R.id.ll_tab_3;
        }
    }

    @Override
    public void onClick(View v) {
        // Each case runs even when its tab is already selected, so the 200 ms lockout also follows
        // repeat taps on the current tab.
        switch (v.getId()) {
            case R.id.ll_tab_1:
                switchTab(R.id.ll_tab_1, 0);
                // Disabling the tabs blocks further clicks until the posted runnable enables them
                // again 200 ms later; every case posts that runnable on tab1Layout.
                tab1Layout.setEnabled(false);
                tab2Layout.setEnabled(false);
                tab3Layout.setEnabled(false);
                tab1Layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tab1Layout.setEnabled(true);
                        tab2Layout.setEnabled(true);
                        tab3Layout.setEnabled(true);

                    }
                }, 200);
                break;
            case R.id.ll_tab_2:
                switchTab(R.id.ll_tab_2, 1);
                tab1Layout.setEnabled(false);
                tab2Layout.setEnabled(false);
                tab3Layout.setEnabled(false);
                tab1Layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tab1Layout.setEnabled(true);
                        tab2Layout.setEnabled(true);
                        tab3Layout.setEnabled(true);

                    }
                }, 200);
                break;
            case R.id.ll_tab_3:
                switchTab(R.id.ll_tab_3, 2);
                tab1Layout.setEnabled(false);
                tab2Layout.setEnabled(false);
                tab3Layout.setEnabled(false);
                tab1Layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tab1Layout.setEnabled(true);
                        tab2Layout.setEnabled(true);
                        tab3Layout.setEnabled(true);

                    }
                }, 200);
                break;
            default:
                break;
        }
    }

    /**
     * id and position must name the same tab. Returning early on the current id keeps the listener
     * from firing twice for one tab, and the optional listener is called only after the visuals
     * change.
     */
    private void switchTab(int id, int position) {
        if(id == selectedTabId) {
            return;
        }
        updateTabState(position);
        if (null == tabChangeListener) {
            return;
        }
        tabChangeListener.onTabChanged(position);
    }

    /**
     * Receives the zero-based position, 0 to 2, of the newly chosen tab.
     */
    public interface OnTabChangeLinsten{
        void onTabChanged(int position);
    }
}
