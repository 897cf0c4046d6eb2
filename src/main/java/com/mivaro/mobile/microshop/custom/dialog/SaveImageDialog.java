package com.mivaro.mobile.microshop.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.utils.DensityUtils;

/**
 * 描述：长按图片后从底部弹出的保存图片对话框
 * 两个按钮（保存图片 btn_save_picture_to_sd、取消 btn_picture_cancal）的点击交给传入的监听处理
 */
public class SaveImageDialog extends Dialog {

    private Context context;
    private View.OnClickListener clickListener;

    public SaveImageDialog(Context context, View.OnClickListener clickListener) {
        super(context, R.style.dialog_float_up);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(createButton(R.id.btn_save_picture_to_sd, R.string.microshop_save_img));
        View divider = new View(context);
        divider.setBackgroundColor(context.getResources().getColor(R.color.color_333333));
        layout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        layout.addView(createButton(R.id.btn_picture_cancal, R.string.cancel));
        setContentView(layout);

        // getWindow() may be null, in which case the default position and size are kept.
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(lp);
        }
        setCanceledOnTouchOutside(true);
    }

    private TextView createButton(int id, int textId) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(textId);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(context.getResources().getColor(R.color.color_333333));
        button.setOnClickListener(clickListener);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, 50)));
        return button;
    }
}
