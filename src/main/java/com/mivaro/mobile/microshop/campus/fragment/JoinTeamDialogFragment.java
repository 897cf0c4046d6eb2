/*
 * Shows a centred dialog that describes a team, taken as a serialized TeamBean from the "content"
 * argument, with join and cancel buttons. onCreateView fills the avatar, name, member count and
 * declaration. A one-shot layout listener then shortens a declaration that wraps to more than six
 * lines. Each button notifies the optional listener and dismisses the dialog. onResume sizes the
 * window to its content before the base class resumes.
 */
package com.mivaro.mobile.microshop.campus.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.campus.model.TeamBean;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.utils.DensityUtils;

public class JoinTeamDialogFragment extends SuningDialogFragment implements
        View.OnClickListener {
    public interface DialogOnClick {
        void onConfirm();

        void onCancel();
    }

    private DialogOnClick clickListener;
    /**
     * This must come from the "content" argument, because onCreateView reads it without a null
     * check.
     */
    private TeamBean team;

    public void setClickListener(DialogOnClick clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.live_dialog);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            team = (TeamBean) bundle.getSerializable("content");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_join_team_m,
                container, false);
        CircleImageView userImg = view.findViewById(R.id.team_img);
        // The 1.5 dp border width is converted to pixels for the current screen density.
        userImg.setBorderWidth(DensityUtils.dip2px(getActivity(), 1.5f));
        userImg.setBorderColor(getResources().getColor(R.color.color_00fbff));
        TextView tvName = view.findViewById(R.id.team_name_tv);
        TextView tvMember = view.findViewById(R.id.team_member_num_tv);
        final TextView tvDeclaration = view.findViewById(R.id.team_declaration_tv);
        view.findViewById(R.id.join_team_btn).setOnClickListener(this);
        view.findViewById(R.id.cancel_tv).setOnClickListener(this);

        tvDeclaration.setText(team.getDeclaration());
        //超过六行时截断为三行
        tvDeclaration.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first, so the setText below, which causes another
                // layout, does not run the check again.
                tvDeclaration.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (tvDeclaration.getLineCount() > 6) {
                    // getLineEnd(2) is the end offset of the third line. For example, if that
                    // offset is 60, characters 0 to 56 are kept and "..." is appended, giving 60
                    // characters that fit in three lines.
                    int lineEndIndex = tvDeclaration.getLayout().getLineEnd(2);
                    String text = tvDeclaration.getText().subSequence(0, lineEndIndex - 3) + "...";
                    tvDeclaration.setText(text);
                }
            }
        });

        Meteor.with(this).loadImage(team.getTeamImg(), userImg);
        tvName.setText(team.getTeamName());

        // The member line is set only when both counts are non-empty. The format takes the current
        // count first and the maximum second.
        if (!TextUtils.isEmpty(team.getMemberNum()) && !TextUtils
                .isEmpty(team.getMaxMemberNum())) {
            tvMember.setText(String.format(getString(R.string.team_member_num_max_mun),
                    team.getMemberNum(), team.getMaxMemberNum()));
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
            case R.id.cancel_tv:
                if (clickListener != null) {
                    clickListener.onCancel();
                }
                dismiss();
                break;
            // Join and cancel differ only in which listener method they call.
            case R.id.join_team_btn:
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
