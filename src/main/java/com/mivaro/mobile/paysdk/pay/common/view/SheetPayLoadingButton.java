/*
 * FrameLayout whose inflated layout holds a button layout and a text label, with setState choosing
 * which one shows. It starts in state 2, showing the confirm-pay text.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.R;

/**
 * 自定义FrameLayout 子控件按钮LinearLayout、loadingText
 */
public class SheetPayLoadingButton extends FrameLayout {
    private LayoutInflater inflater;
    /**
     * 按钮布局
     */
    private LinearLayout btnLayout;
    /**
     * 提示文字
     */
    private TextView loadingText;
    private FrameLayout container;

    /**
     * 容器视图
     */
    private View rootView;

    private void init(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.paysdk_progress_button, null);
        addView(rootView);
        btnLayout = (LinearLayout) rootView
                .findViewById(R.id.paysdk2_loading_btn_layout);
        loadingText = (TextView) rootView
                .findViewById(R.id.paysdk2_loading_txt_layout);
        container = (FrameLayout) rootView
                .findViewById(R.id.paysdk2_loading_container);
        // After construction the label shows the confirm-pay string and the button layout is
        // hidden.
        setState(2);
    }

    /**
     * 设置状态位
     */
    public void setState(int state) {
        // State 1 shows the button layout and hides the label. State 2 shows the confirm-pay text,
        // and states 3 and 4 both show the confirm-with-protocol text. Any other value leaves
        // visibility and text unchanged.
        switch (state) {
            case 1:
                btnLayout.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.GONE);
                break;
            case 2:
                loadingText.setText(R.string.paysdk_confrim_pay);
                btnLayout.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 4:
                loadingText.setText(R.string.paysdk2_confirm_pay_with_protocol);
                btnLayout.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Changes only the label text, not visibility. In state 1 the text stays hidden, and a later
     * setState of 2, 3 or 4 overwrites it.
     */
    public void setText(String text) {
        loadingText.setText(text);
    }

    public interface SdkLoadingInterface {

    }

    public SheetPayLoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

}
