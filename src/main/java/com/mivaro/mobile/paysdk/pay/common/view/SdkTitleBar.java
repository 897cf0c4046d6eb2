/*
 * Title bar that inflates paysdk_activity_title and shows a title, a back image and a right
 * button. It reports clicks to one listener as 0 for back and 1 for the right button. Everything
 * is set up in the constructor, so setTitle and setListener work right after construction.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.R;

public class SdkTitleBar extends RelativeLayout implements View.OnClickListener {

    private LayoutInflater inflater;
    /**
     * 标题栏
     */
    private View contentView;
    /**
     * 标题栏标题
     */
    private TextView titleView;
    /**
     * 标题栏返回
     */
    private ImageView backButton;
    /**
     * 标题栏右侧按钮
     */
    private Button rightButton;

    public interface TitleBarInterface {
        /**
         * TitleBar按钮点击事件回调接口
         *
         * @param buttonID 点击按钮标识
         */
        void onTitleBarClick(int buttonID);
    }

    private TitleBarInterface listener;

    private void init(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root and then added with default params.
        contentView = inflater.inflate(R.layout.paysdk_activity_title, null);
        addView(contentView);

        titleView = (TextView) contentView.findViewById(R.id.title);

        backButton = (ImageView) contentView.findViewById(R.id.btn_back1);
        // The back image is always made visible, whatever the layout sets.
        backButton.setVisibility(View.VISIBLE);
        rightButton = (Button) contentView.findViewById(R.id.btn_right);

        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void setTitle(int id) {
        titleView.setText(id);
    }

    public void setListener(SdkTitleBar.TitleBarInterface listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the two ids below give a callback. With no listener set, clicks are ignored.
        int id = v.getId();
        if (id == R.id.btn_back1) {
            if (null != listener) {
                listener.onTitleBarClick(0);
            }

        } else if (id == R.id.btn_right) {
            if (null != listener) {
                listener.onTitleBarClick(1);
            }

        }
    }

    public SdkTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
}
