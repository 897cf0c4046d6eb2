/*
 * A placeholder shown for empty data. It inflates empty_view into itself and keeps its image,
 * title and description views so the setters can fill them. setBackgroundColor is redirected to
 * the inflated root layout instead of this container. Every constructor inflates the layout, so it
 * must contain all four ids, or the matching setter or the background call meets a null view.
 */
package com.mivaro.mobile.microshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;

/**
 * 空数据时，显示的view
 */
public class EmptyView extends LinearLayout {

    // 根布局
    private View rootLayout;
    // 空数据时，显示的图片
    private ImageView emptyImageView;
    // 空数据时，显示的文字
    private TextView emptyTextView;
    // 空数据时，显示的描述信息
    private TextView emptyDescView;

    public EmptyView(Context context) {
        super(context);
        this.initViews();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews();
    }

    private void initViews() {
        // Attaching to this view makes the inflated content a child of this LinearLayout.
        LayoutInflater.from(this.getContext()).inflate(R.layout.empty_view, this, true);

        this.rootLayout = this.findViewById(R.id.root_layout);
        this.emptyImageView = (ImageView) this.findViewById(R.id.empty_image_view);
        this.emptyTextView = (TextView) this.findViewById(R.id.empty_text_view);
        this.emptyDescView = (TextView) this.findViewById(R.id.empty_text_view2);
    }

    /**
     * 设置显示的图片
     * 
     * @param resourceId
     *            图片的id
     */
    public void setEmptyImage(int resourceId) {
        // Takes a drawable resource id.
        this.emptyImageView.setImageResource(resourceId);
    }

    /**
     * 设置显示的文字
     * 
     * @param text
     *            文字内容
     */
    public void setEmptyText(String text) {
        this.emptyTextView.setText(text);
    }

    /**
     * 设置显示的描述信息
     * 
     * @param desc
     *            描述内容
     */
    public void setEmptyDesc(String desc) {
        this.emptyDescView.setText(desc);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The color lands on the inflated root, not on this LinearLayout itself.
        this.rootLayout.setBackgroundColor(color);
    }
}
