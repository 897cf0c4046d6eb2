/*
 * Bottom-anchored dialog with camera, storage and cancel buttons. All three share the single click
 * listener passed in, which tells them apart by view id. The window is set to wrap its content at
 * the bottom of the screen, and touching outside dismisses it.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mivaro.mobile.microshop.R;

public class SelectPictureDialog2 extends Dialog {
    private Context context;
    private View.OnClickListener clickListener;

    public SelectPictureDialog2(Context context, View.OnClickListener clickListener) {
        // The floating style is applied through the super constructor, since it has to be fixed
        // before the window is set up.
        super(context, R.style.dialog_float_up);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated with the context given to the constructor.
        View contentView = View.inflate(context, R.layout.ucwv_dialog_select_picture, null);
        contentView.findViewById(R.id.btn_picture_selectfrom_camera).setOnClickListener(clickListener);
        contentView.findViewById(R.id.btn_picture_selectfrom_storage).setOnClickListener(clickListener);
        contentView.findViewById(R.id.btn_picture_select_cancel).setOnClickListener(clickListener);
        setContentView(contentView);
        // Gravity and height are written into the window's attribute object, and only when a
        // window exists.
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setCanceledOnTouchOutside(true);
    }
}
