/*
 * Builds a title-bar item by inflating layout_title_menu into this LinearLayout and keeping its
 * title, line and icon views in a MenuViews holder. Clicks on the title go to an OnMenuTabClick
 * callback with the stored position.
 */
package com.mivaro.mobile.microshop.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;

/**
 * 标题栏菜单
 */
public class TitleMenu extends LinearLayout implements View.OnClickListener {

    private Context context;
    private OnMenuTabClick listener;
    private int position;
    private MenuViews menuViews;

    /**
     * 点击回调
     */
    public interface OnMenuTabClick {
        void onTabClick(int position);
    }

    public TitleMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LinearLayout.LayoutParams wp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflating with a null root drops the layout's own root params, so the wrap-content
        // params passed to addView apply. The child must be added before initViews, because its
        // lookups search this view's children.
        View viewHeader = inflate(context, R.layout.layout_title_menu, null);
        addView(viewHeader, wp);

        initViews();
    }

    private void initViews() {

        menuViews = new MenuViews();
        menuViews.title = (TextView) findViewById(R.id.djh_menu_one_text);
        menuViews.line = (TextView) findViewById(R.id.djh_menu_one_line);
        menuViews.icon = (ImageView) findViewById(R.id.djh_menu_one_img);
        menuViews.title.setOnClickListener(this);
    }

    public class MenuViews {
        TextView title;
        TextView line;
        ImageView icon;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not checked, and when no listener is set the click is dropped.
        if (listener != null) {
            listener.onTabClick(position);
        }
    }
}
