/*
 * Shows a centred dialog with a round, bordered image whose address comes from the "content"
 * argument, plus a single acknowledge button. onCreate stores the address, and onCreateView loads
 * it through Meteor when it is non-empty. onResume sizes the window to its content before the base
 * class resumes. The button calls the optional listener's onConfirm and then dismisses the dialog.
 */
package com.mivaro.mobile.microshop.campus.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.utils.DensityUtils;

public class RemoveTeamDialogFragment extends SuningDialogFragment implements View.OnClickListener {

    /**
     * Has only onConfirm, because the dialog has a single button.
     */
    public interface DialogOnClick {
        void onConfirm();
    }

    private DialogOnClick clickListener;

    public void setClickListener(DialogOnClick clickListener) {
        this.clickListener = clickListener;
    }

    private String content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.live_dialog);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            content = bundle.getString("content");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_remove_team,
                container, false);
        view.findViewById(R.id.know_btn).setOnClickListener(this);

        CircleImageView userImg = view.findViewById(R.id.team_img);

        // The 1.5 dp border width is converted to pixels for the current screen density.
        userImg.setBorderWidth(DensityUtils.dip2px(getActivity(), 1.5f));
        userImg.setBorderColor(getResources().getColor(R.color.color_00fbff));


        // An empty or missing address leaves the image view with its layout default.
        if (!TextUtils.isEmpty(content)) {
            Meteor.with(this).loadImage(content, userImg);
        }

        return view;
    }

    @Override
    public void onResume() {
        if (getActivity() != null
                && getDialog() != null
                && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            //设置 dialog 的大小
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            //设置dialog 的位置
            window.setAttributes(lp);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.know_btn:
                // The listener runs before dismiss, while the fragment is still attached.
                if (clickListener != null) {
                    clickListener.onConfirm();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public String getName() {
        // Overrides the base-class hook; this dialog supplies no name.
        return null;
    }
}
