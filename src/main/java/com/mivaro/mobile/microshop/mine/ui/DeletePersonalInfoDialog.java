/*
 * Shows a dialog pinned to the bottom of the screen where the user ticks avatar, nickname or both
 * for deletion. Each checkbox change recomputes a selection code, and the confirm button gets a
 * click listener and the highlighted style only while that code is non-zero. Confirming dismisses
 * the dialog and then passes the code to the registered OnDeleteListener. The close icon only
 * dismisses.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.mivaro.mobile.microshop.R;

/**
 * 选择删除头像和昵称的弹窗
 */
public class DeletePersonalInfoDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept so the layout can be inflated and colors and drawables resolved in updateConfirmButton.
     */
    private Context context;
    private Button sureButton;
    private CheckBox headCheckBox;
    private CheckBox nicknameCheckBox;

    /**
     * May stay unset; onClick checks for null before reporting a selection.
     */
    private OnDeleteListener deleteListener;

    public DeletePersonalInfoDialog(Context context) {
        super(context, R.style.dialog_float_up);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(R.layout.delete_personal_info_dialog, null);
        setContentView(contentView);

        // Returning here also skips binding the views, so the checkboxes and the close icon get no
        // listeners.
        if (getWindow() == null) {
            return;
        }
        getWindow().getAttributes().gravity = Gravity.BOTTOM;

        headCheckBox = contentView.findViewById(R.id.checkbox_delete_head);
        nicknameCheckBox = contentView.findViewById(R.id.checkbox_delete_nickname);
        sureButton = contentView.findViewById(R.id.button_delete_sure);

        contentView.findViewById(R.id.iv_delete_personal_close).setOnClickListener(this);
        // 未选择任何项之前确认按钮不可点击
        sureButton.setOnClickListener(null);

        // Tapping outside no longer closes the dialog.
        setCanceledOnTouchOutside(false);

        headCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked with the value the box already holds makes no further change, so this
                // does not fire the listener again.
                headCheckBox.setChecked(isChecked);
                updateConfirmButton();
            }
        });

        nicknameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                nicknameCheckBox.setChecked(isChecked);
                updateConfirmButton();
            }
        });

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_delete_personal_close) {
            dismiss();

        } else if (i == R.id.button_delete_sure) {
            // The dialog is dismissed first, but the checkbox states are still read afterwards to
            // build the code.
            dismiss();
            if (deleteListener != null) {
                deleteListener.onDelete(getSelectedType());
            }

        }
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.deleteListener = onDeleteListener;
    }

    public interface OnDeleteListener {
        /**
         * @param type 0 表示未选头像和昵称  1 表示只选头像   2表示只选昵称   3表示头像和昵称都选
         */
        void onDelete(int type);

    }

    /**
     * Avatar counts 1 and nickname counts 2, so the code is their sum: avatar only gives 1,
     * nickname only gives 2, both give 3, neither gives 0.
     */
    private int getSelectedType() {
        int type;
        if (headCheckBox.isChecked()) {
            if (nicknameCheckBox.isChecked()) {
                type = 3;
            } else {
                type = 1;
            }
        } else {
            if (nicknameCheckBox.isChecked()) {
                type = 2;
            } else {
                type = 0;
            }
        }
        return type;
    }

    private void updateConfirmButton() {
        // With nothing ticked the listener is removed, so taps on the button do nothing, and it
        // takes the grey unselected style.
        if (getSelectedType() == 0) {
            sureButton.setOnClickListener(null);
            sureButton.setTextColor(context.getResources().getColor(R.color.color_666666));
            sureButton.setBackground(context.getResources().getDrawable(R.drawable.delete_personal_unselect_bg));
        } else {
            // Registering this dialog is what routes button_delete_sure taps into onClick.
            sureButton.setOnClickListener(this);
            sureButton.setTextColor(context.getResources().getColor(R.color.white));
            sureButton.setBackground(context.getResources().getDrawable(R.drawable.delete_personal_select_bg));
        }
    }

}
