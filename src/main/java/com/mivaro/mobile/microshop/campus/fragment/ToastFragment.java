/*
 * Shows a small centred alert whose texts depend on the toast_type argument. Type 2 shows
 * campus_registration_failed and campus_review_failed and also sets up page statistics. Type 1
 * shows only the campus_information_under_review title, and type 3 shows app_tip with
 * dissolution_team_content. The single button calls an optional DialogClickCallback and then
 * dismisses. Page statistics are sent from onPause only when type 2 has built a
 * StatisticsPageBean.
 */
package com.mivaro.mobile.microshop.campus.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

public class ToastFragment extends SuningDialogFragment implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    /**
     * Defaults to 2 when the arguments lack toast_type, but stays 0 when there are no arguments at
     * all. In that case both text views keep their layout text and no pageStats is created.
     */
    private int toastType;
    private StatisticsPageBean pageStats;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.live_dialog);
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            toastType = args.getInt("toast_type", 2);
        }
        // Only type 2 gets a statistics bean; its page id, title and category are fixed values
        // read again in onPause.
        if (toastType == 2){
            pageStats = new StatisticsPageBean();
            pageStats.setPageid("A1qsHJAAAa");
            pageStats.setPgtitle("\u6821\u56ed\u5927\u8d5b\u62a5\u540d\u5931\u8d25\u9875");
            pageStats.setPgcate("10009");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.campus_dialog_toast, container, false);

        titleView = (TextView) view.findViewById(R.id.title);
        contentView = (TextView) view.findViewById(R.id.content);

        view.findViewById(R.id.btn_know).setOnClickListener(this);

        // Any other type leaves the layout's own text in place; type 1 hides the body so that only
        // the title shows.
        if (toastType == 2) {
            titleView.setText(getString(R.string.campus_registration_failed));
            contentView.setText(getString(R.string.campus_review_failed));
        } else if (toastType == 1) {
            titleView.setText(getString(R.string.campus_information_under_review));
            contentView.setVisibility(View.GONE);
        } else if (toastType == 3) {
            titleView.setText(getString(R.string.app_tip));
            contentView.setText(getString(R.string.dissolution_team_content));
        }

        return view;
    }

    @Override
    public void onResume() {
        if(getActivity() != null && getDialog() != null && getDialog().getWindow() != null){
            Window window = getDialog().getWindow();

            WindowManager.LayoutParams lp = window.getAttributes();
            // Uses a fixed width of 270dp (for example 810px at density 3), centred, with the
            // height wrapping the content.
            lp.width = DensityUtils.dpToPx(getActivity(), 270.0F);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resume and pause are both reported here, one right after the other, so the pair is sent
        // only when the dialog leaves the foreground. The report carries the fixed title string
        // and pageStats.getPageValue().
        if (pageStats != null) {
            UnionStatisticsUtil.pagerOnResume(getActivity());
            UnionStatisticsUtil.pagerOnPause(getActivity(), "\u6821\u56ed\u5927\u8d5b\u62a5\u540d\u5931\u8d25\u9875", "", pageStats.getPageValue(), "");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_know) {
            // The callback is optional, and it fires before dismiss is called.
            if(dialogClickCallback != null){
                dialogClickCallback.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    public String getName() {
        return null;
    }

    public interface DialogClickCallback {
        void onConfirm();
    }

    /**
     * This callback is set only through setDialogClickCallback and is not stored in the arguments.
     * A fragment recreated by the system therefore has it null until it is set again.
     */
    private DialogClickCallback dialogClickCallback;

    public void setDialogClickCallback(DialogClickCallback dialogClickCallback) {
        this.dialogClickCallback = dialogClickCallback;
    }
}
