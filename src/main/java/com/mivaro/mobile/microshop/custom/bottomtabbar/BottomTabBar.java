package com.mivaro.mobile.microshop.custom.bottomtabbar;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's bottom tabs and the pages above them: each tab has a name, a selected and a
 * normal icon and a fragment class; the fragment of the chosen tab is shown in the content area
 * (created on first use, kept detached while another tab shows). A TabChangerIntercept can stop a
 * tap from switching (e.g. a tab that needs a login); each switch is reported to the
 * OnTabChangeListener. The optional "select" layout is a marker that moves under the chosen tab.
 */
public class BottomTabBar extends LinearLayout {

    /**
     * Callback when the shown tab changes.
     */
    public interface OnTabChangeListener {
        void onTabChanged(int index, String tabName);
    }

    /**
     * Asked before a tapped tab is shown; true keeps the current tab.
     */
    public interface TabChangerIntercept {
        boolean shouldIntercept(String tabContent);
    }

    private FragmentTabHost tabHost;
    private float iconWidth;
    private float iconHeight;
    private int tabWidth;
    private int tabHeight;
    private LinearLayout tabSelectLayout;
    private float tabCornerRadius;
    private int iconPadding;
    private int paddingTop;
    private int paddingBottom;
    private int selectedTextColor = 0xFFFF0837;
    private int normalTextColor = 0xFF666666;
    private boolean animated;
    private OnTabChangeListener onTabChangeListener;
    private TabChangerIntercept tabChangerIntercept;

    public BottomTabBar(Context context) {
        this(context, null);
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Builds the tab host over the given fragment manager. Must come before addTab.
     */
    public BottomTabBar setup(FragmentManager manager) {
        removeAllViews();
        tabHost = new FragmentTabHost(getContext(), manager);
        addView(tabHost, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public BottomTabBar setIconSize(float width, float height) {
        this.iconWidth = width;
        this.iconHeight = height;
        return this;
    }

    public BottomTabBar setTabSize(int width, int height) {
        this.tabWidth = width;
        this.tabHeight = height;
        return this;
    }

    public BottomTabBar setTabSelectLayout(LinearLayout layout) {
        this.tabSelectLayout = layout;
        return this;
    }

    public BottomTabBar setTabCornerRadius(float radius) {
        this.tabCornerRadius = radius;
        return this;
    }

    /**
     * Padding of each tab: between icon and text, above the icon and below the text.
     */
    public BottomTabBar setTabPadding(int iconPadding, int paddingTop, int paddingBottom) {
        this.iconPadding = iconPadding;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        return this;
    }

    public BottomTabBar setTextColors(int selectedColor, int normalColor) {
        this.selectedTextColor = selectedColor;
        this.normalTextColor = normalColor;
        return this;
    }

    public BottomTabBar setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public BottomTabBar setOnTabChangeListener(OnTabChangeListener listener) {
        this.onTabChangeListener = listener;
        return this;
    }

    public void setTabChangerIntercept(TabChangerIntercept intercept) {
        this.tabChangerIntercept = intercept;
    }

    public FragmentTabHost getTabHost() {
        return tabHost;
    }

    public BottomTabBar addTab(String name, int selectedIcon, int normalIcon, Class<? extends Fragment> fragmentClass) {
        if (tabHost != null) {
            tabHost.addTab(new Tab(name, selectedIcon, normalIcon, fragmentClass));
        }
        return this;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static class Tab {
        final String name;
        final int selectedIcon;
        final int normalIcon;
        final Class<? extends Fragment> fragmentClass;
        Fragment fragment;
        View indicator;

        Tab(String name, int selectedIcon, int normalIcon, Class<? extends Fragment> fragmentClass) {
            this.name = name;
            this.selectedIcon = selectedIcon;
            this.normalIcon = normalIcon;
            this.fragmentClass = fragmentClass;
        }
    }

    /**
     * A TabHost whose tab contents are fragments shown in one container through the fragment
     * manager.
     */
    public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

        private final FragmentManager manager;
        private final FrameLayout container;
        private final List<Tab> tabs = new ArrayList<>();
        private Tab currentTab;

        FragmentTabHost(Context context, FragmentManager manager) {
            super(context);
            this.manager = manager;
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            container = new FrameLayout(context);
            container.setId(View.generateViewId());
            root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            FrameLayout tabContent = new FrameLayout(context);
            tabContent.setId(android.R.id.tabcontent);
            root.addView(tabContent, new LinearLayout.LayoutParams(0, 0));
            TabWidget tabWidget = new TabWidget(context);
            tabWidget.setId(android.R.id.tabs);
            tabWidget.setOrientation(LinearLayout.HORIZONTAL);
            tabWidget.setStripEnabled(false);
            tabWidget.setDividerDrawable(null);
            root.addView(tabWidget, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setup();
            setOnTabChangedListener(this);
        }

        void addTab(final Tab tab) {
            tab.fragment = manager.findFragmentByTag(tab.name);
            if (tab.fragment != null && !tab.fragment.isDetached()) {
                manager.beginTransaction().detach(tab.fragment).commitAllowingStateLoss();
            }
            tab.indicator = createIndicator(tab);
            TabSpec spec = newTabSpec(tab.name).setIndicator(tab.indicator).setContent(new TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    View view = new View(getContext());
                    view.setMinimumWidth(0);
                    view.setMinimumHeight(0);
                    return view;
                }
            });
            // The first tab added becomes current at once, through onTabChanged.
            tabs.add(tab);
            addTab(spec);
            final int index = tabs.size() - 1;
            tab.indicator.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabChangerIntercept != null && tabChangerIntercept.shouldIntercept(tab.name)) {
                        return;
                    }
                    setCurrentTab(index);
                }
            });
        }

        private View createIndicator(Tab tab) {
            LinearLayout view = new LinearLayout(getContext());
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, paddingTop, 0, paddingBottom);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(tab.normalIcon);
            int width = iconWidth > 0 ? (int) iconWidth : dp(21);
            int height = iconHeight > 0 ? (int) iconHeight : dp(21);
            view.addView(icon, new LinearLayout.LayoutParams(width, height));
            TextView text = new TextView(getContext());
            text.setText(tab.name);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            text.setTextColor(normalTextColor);
            text.setPadding(0, iconPadding, 0, 0);
            view.addView(text);
            return view;
        }

        @Override
        public void onTabChanged(String tabId) {
            Tab newTab = null;
            for (Tab tab : tabs) {
                if (tab.name.equals(tabId)) {
                    newTab = tab;
                }
            }
            if (newTab == null) {
                return;
            }
            if (newTab != currentTab) {
                FragmentTransaction transaction = manager.beginTransaction();
                if (currentTab != null && currentTab.fragment != null) {
                    transaction.detach(currentTab.fragment);
                }
                if (newTab.fragment == null) {
                    newTab.fragment = Fragment.instantiate(getContext(), newTab.fragmentClass.getName());
                    transaction.add(container.getId(), newTab.fragment, newTab.name);
                } else {
                    transaction.attach(newTab.fragment);
                }
                currentTab = newTab;
                transaction.commitAllowingStateLoss();
                manager.executePendingTransactions();
            }
            refreshTabs();
            moveSelectMarker();
            if (onTabChangeListener != null) {
                onTabChangeListener.onTabChanged(tabs.indexOf(newTab), newTab.name);
            }
        }

        /**
         * Draws every tab indicator as selected or not.
         */
        public void refreshTabs() {
            for (Tab tab : tabs) {
                boolean selected = tab == currentTab;
                ImageView icon = (ImageView) ((ViewGroup) tab.indicator).getChildAt(0);
                TextView text = (TextView) ((ViewGroup) tab.indicator).getChildAt(1);
                icon.setImageResource(selected ? tab.selectedIcon : tab.normalIcon);
                text.setTextColor(selected ? selectedTextColor : normalTextColor);
            }
        }

        /**
         * Moves the select marker (tab size, rounded corners) under the current tab.
         */
        private void moveSelectMarker() {
            if (tabSelectLayout == null || currentTab == null) {
                return;
            }
            final View indicator = currentTab.indicator;
            GradientDrawable marker = new GradientDrawable();
            marker.setColor(selectedTextColor & 0x1AFFFFFF);
            marker.setCornerRadius(tabCornerRadius);
            tabSelectLayout.setBackground(marker);
            if (tabWidth > 0 && tabHeight > 0) {
                ViewGroup.LayoutParams params = tabSelectLayout.getLayoutParams();
                if (params != null) {
                    params.width = tabWidth;
                    params.height = tabHeight;
                    tabSelectLayout.setLayoutParams(params);
                }
            }
            indicator.post(new Runnable() {
                @Override
                public void run() {
                    float x = indicator.getLeft() + (indicator.getWidth() - tabSelectLayout.getWidth()) / 2f;
                    if (animated) {
                        tabSelectLayout.animate().translationX(x).setDuration(200).start();
                    } else {
                        tabSelectLayout.setTranslationX(x);
                    }
                }
            });
        }

        public String getCurrentTag() {
            return currentTab == null ? null : currentTab.name;
        }

        public Fragment getCurrentFragment() {
            return currentTab == null ? null : currentTab.fragment;
        }

        /**
         * The fragment of the tab at this index; null until that tab has been shown.
         */
        public Fragment getFragment(int index) {
            return index >= 0 && index < tabs.size() ? tabs.get(index).fragment : null;
        }
    }
}
