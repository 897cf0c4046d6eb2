/*
 * Shows a bottom dialog where the user picks the leader or member role for an event, and routes
 * the user on from there. onCreate reads eventId, eventType, isUpload and eventPeriod from the
 * arguments. onClick records a click statistic and tells a CampusHomeActivity host which action is
 * pending. The member choice navigates at once, while the leader choice first sends
 * BecomeTeamCaptainTask and navigates only after it succeeds. Both choices branch the same way:
 * isUpload 1 or eventType 1 leads to the team or event page, and any other case leads to
 * goToBindWechatDefault.
 */
package com.mivaro.mobile.microshop.campus.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.campus.activity.CampusHomeActivity;
import com.mivaro.mobile.microshop.campus.team.BecomeTeamCaptainTask;
import com.mivaro.mobile.microshop.campus.util.CampusNavigator;
import com.mivaro.mobile.microshop.campus.util.CampusToast;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

public class ChooseIdentityFragment extends SuningDialogFragment implements View.OnClickListener {

    /**
     * Defaults to empty, so becomeTeamCaptain skips its request when no event_id argument was
     * given.
     */
    private String eventId = "";
    /**
     * Stays 0 when the argument is absent, and the click branches treat 0 like any other value
     * except 1.
     */
    private int eventType;
    private int isUpload;
    private int eventPeriod;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle is called before super.onCreate, ahead of the dialog being created, so the
        // no-title style and the dialog theme apply to it.
        setStyle(STYLE_NO_TITLE, R.style.live_dialog);
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // With no arguments at all, every field keeps its Java default: eventId empty, and
        // eventType, isUpload and eventPeriod 0. Note that eventPeriod is 0 here, not the 1 used
        // when only the key is missing.
        if (arguments != null) {
            if (arguments.containsKey("event_id")) {
                eventId = arguments.getString("event_id");
            }
            if (arguments.containsKey("event_type")) {
                eventType = arguments.getInt("event_type");
            }

            // A missing is_upload reads as 0 and a missing event_period reads as 1. eventPeriod is
            // used only by CampusNavigator.openPage after a successful captain request.
            isUpload = arguments.getInt("is_upload",0);
            eventPeriod = arguments.getInt("event_period",1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_campus_choose_identity, container, false);

        view.findViewById(R.id.to_be_team_leader).setOnClickListener(this);
        view.findViewById(R.id.to_be_team_member).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        // The window changes are skipped when the fragment is detached or no dialog window exists
        // yet; super.onResume runs in either case.
        if(getActivity() != null && getDialog() != null && getDialog().getWindow() != null){
            Window window = getDialog().getWindow();

            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is the screen width minus 6dp. For example, a 1080px screen at density 3
            // gives 1080 - 18 = 1062px, leaving 3dp on each side. The height wraps the content and
            // the dialog sits at the bottom centre.
            lp.width = DensityUtils.getScreenSize((Context) getActivity())[0] - DensityUtils.dpToPx(getActivity(), 6.0F);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.mypopwindow_anim_style);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.to_be_team_leader) {
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("a1QRBeaaAA","xzsf", "wyzdz").build());
            // The pending action is 1 for leader and 2 for member, and it is set only when the
            // host is CampusHomeActivity; any other host skips this step.
            if (getActivity() instanceof CampusHomeActivity) {
                ((CampusHomeActivity) getActivity()).setPendingAction(1);
            }
            //成为队长
            becomeTeamCaptain();
        } else if (v.getId() == R.id.to_be_team_member) {
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("a1QRBeaaAA","xzsf", "wyzdy").build());
            if (getActivity() instanceof CampusHomeActivity) {
                ((CampusHomeActivity) getActivity()).setPendingAction(2);
            }
            // isUpload 1 goes straight to team choice whatever eventType is. Otherwise, eventType
            // 1 also goes to team choice, and any other type goes to goToBindWechatDefault with
            // role argument 2.
            if(isUpload == 1){
                new IntentNavigator(getActivity()).goToChooseTeamForResult(eventId, 1112);
            }else {
                if(eventType != 1) {
                    new IntentNavigator(getActivity()).goToBindWechatDefault(eventId, 2, 1111);
                }else {
                    new IntentNavigator(getActivity()).goToChooseTeamForResult(eventId, 1112);
                }
            }
            // The member path dismisses right after starting navigation, while the leader path
            // keeps the dialog open until the captain request answers.
            dismiss();

        } else if (v.getId() == R.id.cancel) {
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("a1QRBeaaAA","xzsf", "qx").build());
            dismiss();
        }
    }

    @Override
    public String getName() {
        return null;
    }

    /**
     * Sends BecomeTeamCaptainTask for eventId and, on success, branches like the member path but
     * with role argument 1. In place of team choice it calls CampusNavigator.openPage and finishes
     * the host activity. It returns at once, leaving the dialog open, when eventId is null or
     * empty.
     */
    private void becomeTeamCaptain() {
        if(TextUtils.isEmpty(eventId)){
            return ;
        }
        final BecomeTeamCaptainTask personalTotalCountTask = new BecomeTeamCaptainTask(eventId);
        personalTotalCountTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // The response can arrive after the fragment has left its activity, and every step
                // below needs getActivity() to be non-null.
                if(getActivity() == null){
                    return ;
                }
                if(!result.isSuccess()){
                    // On failure the result data is cast to String and shown as a centred toast.
                    // The dialog stays open, so the user can try again or cancel.
                    CampusToast.showCenterToast(getActivity(), (String)result.getData());
                    return ;
                }
                if(isUpload == 1) {
                    CampusNavigator.openPage(getActivity(), eventId, eventPeriod, 1);
                    getActivity().finish();
                }else {
                    if(eventType != 1) {
                        new IntentNavigator(getActivity()).goToBindWechatDefault(eventId, 1, 1111);
                    }else {
                        CampusNavigator.openPage(getActivity(), eventId, eventPeriod, 1);
                        getActivity().finish();
                    }
                }
                // dismiss runs after every success branch, including the ones that have already
                // asked the host activity to finish.
                dismiss();
            }
        });
        personalTotalCountTask.execute();
    }

}
