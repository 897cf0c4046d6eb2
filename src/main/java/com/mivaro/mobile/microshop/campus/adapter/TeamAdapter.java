/*
 * Renders a single team header card inside a DelegateAdapter page, using one of two layouts chosen
 * by role. Role 1 gets a card with a clickable team name and a lock switch; any other role gets a
 * card with a leave button. Every view is bound once in onCreateViewHolder, and the name and
 * declaration views are kept as fields so setTeamName and setDeclaration can update them
 * afterwards. The switch, the busy flag and the lock and unlock calls work together so that switch
 * clicks are ignored while a request is pending. Leaving goes through a confirm dialog; on success
 * the quit request replaces this screen with the campus home.
 */
package com.mivaro.mobile.microshop.campus.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.campus.activity.TeamMemberActivity;
import com.mivaro.mobile.microshop.campus.fragment.ConfirmDialogFragment;
import com.mivaro.mobile.microshop.campus.model.TeamInfo;
import com.mivaro.mobile.microshop.campus.team.LockTeamTask;
import com.mivaro.mobile.microshop.campus.team.QuitTeamTask;
import com.mivaro.mobile.microshop.campus.team.UnlockTeamTask;
import com.mivaro.mobile.microshop.campus.widget.CircleBorderTransformation;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

public class TeamAdapter extends DelegateAdapter.Adapter<TeamAdapter.TeamViewHolder> {

    /**
     * A value of 1 selects the leader layout; any other value selects the member layout.
     */
    private final int role;
    private final TeamMemberActivity activity;
    /**
     * May be null. Every handler that needs the event and team ids checks it first, and without it
     * the card shows no avatar, name or declaration.
     */
    private final TeamInfo team;
    /**
     * Latest values pushed through the setters. When the team information screen is opened, they
     * take precedence over the team's own name and declaration.
     */
    private String teamName;
    private String declaration;
    /**
     * Set in onCreateViewHolder. Before that they are null, and the setters only store the value.
     */
    private TextView nameView;
    private TextView declarationView;
    private ImageView switchButton;
    /**
     * True from a switch click until the matching lock or unlock result arrives; clicks in between
     * are ignored.
     */
    private boolean busy = false;

    public TeamAdapter(TeamMemberActivity activity, TeamInfo teamInfo, int role) {
        this.activity = activity;
        this.team = teamInfo;
        this.role = role;
    }

    public void setTeamName(String name) {
        if (nameView != null)
            nameView.setText(name);
        teamName = name;
    }

    public void setDeclaration(String declaration) {
        // Uses the same campus_team_declaration format string that onCreateViewHolder applies to
        // the original declaration.
        if (declarationView != null)
            declarationView.setText(String.format(activity.getString(R.string.campus_team_declaration), declaration));
        this.declaration = declaration;
    }

    /**
     * Asks for confirmation before quitting. Only a confirm with a non-null team sends the quit
     * request, and both buttons record a tracking click.
     */
    private void showLeaveDialog() {
        final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString("content", activity.getString(R.string.campus_leave_team));
        dialog.setArguments(args);
        dialog.setClickListener(new ConfirmDialogFragment.DialogOnClick() {
            @Override
            public void onConfirm() {
                if (team == null)
                    return;
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("a1Q0bKAAaa",
                        "zdtcqrk", "qr").build());
                leaveTeam(team.getEventId(), team.getTeamId());
            }

            @Override
            public void onCancel() {
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("a1Q0bKAAaa",
                        "zdtcqrk", "qx").build());
            }
        });
        dialog.showAllowingStateLoss(activity.getFragmentManager(), "Leave Team");
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Lays out the single card with a 12dp top margin converted to pixels.
        SingleLayoutHelper helper = new SingleLayoutHelper();
        helper.setMarginTop(DensityUtils.dip2px(activity, 12f));
        return helper;
    }

    @Override
    public int getItemCount() {
        // The adapter always holds exactly one card.
        return 1;
    }

    @Override
    public TeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Role picks the layout and which controls get listeners; the views both layouts share are
        // looked up after this branch.
        if (role == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.campus_item_team_for_leader, parent, false);
            view.findViewById(R.id.team_name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (team == null)
                        return;
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("a1QuBQaAaA",
                            "zdxxl", "bj").build());
                    // Prefers values set through the setters and falls back to the team's original
                    // ones when those are null or empty.
                    String name = !TextUtils.isEmpty(teamName) ? teamName : team.getName();
                    String sign = !TextUtils.isEmpty(declaration) ? declaration : team.getDeclaration();
                    new IntentNavigator(activity).goToTeamInformation(team.getEventId(), team.getTeamId(),
                            name, sign, true, 1113);
                }
            });

            switchButton = view.findViewById(R.id.switch_button);
            // Selected means locked: the switch starts selected when the team's lock flag is 1.
            if (team != null)
                switchButton.setSelected(team.getTeamLock() == 1);
            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (team == null)
                        return;
                    if (busy)
                        return;
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("a1QuBQaAaA",
                            "zdxxl", "jsdzd").build());
                    busy = true;
                    // The current selected state picks the request: a locked switch sends unlock
                    // and an unlocked one sends lock. The selected state itself changes only in
                    // the result callback.
                    if (v.isSelected()) {
                        unlockTeam(team.getEventId(), team.getTeamId());
                    } else {
                        lockTeam(team.getEventId(), team.getTeamId());
                    }
                }
            });
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.campus_item_team_for_member, parent, false);
            view.findViewById(R.id.leave_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("a1Q0bKAAaa",
                            "zdxxl", "tc").build());
                    showLeaveDialog();
                }
            });
        }

        ImageView avatar = view.findViewById(R.id.avatar);
        // For role 1 this is the same clickable view that got a listener above.
        nameView = view.findViewById(R.id.team_name);
        declarationView = view.findViewById(R.id.team_declaration);

        if (team != null) {
            // The avatar is circle-cropped and then given a border by CircleBorderTransformation.
            Glide.with(activity)
                    .load(team.getTeamPic())
                    .apply(RequestOptions.circleCropTransform()
                            .transform(new CircleBorderTransformation(activity, 1.5f, Color.parseColor("#00fbff"))))
                    .into(avatar);
            nameView.setText(team.getName());
            String content = String.format(activity.getString(R.string.campus_team_declaration), team.getDeclaration());
            declarationView.setText(content);
        }

        return new TeamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TeamViewHolder holder, int position) {

    }

    static class TeamViewHolder extends RecyclerView.ViewHolder {

        public TeamViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Sends the lock request. The callback clears busy, shows either a success text or the result
     * data as the message, and leaves the switch selected only when the lock succeeded.
     */
    public void lockTeam(String eventId, String teamId) {
        LockTeamTask task = new LockTeamTask(eventId, teamId);
        task.setLoadingType(1);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                busy = false;
                String msg = result.isSuccess() ? "锁定战队成功" : (String) result.getData();
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                switchButton.setSelected(result.isSuccess());
            }
        });
        task.execute();
    }

    /**
     * Mirror of lockTeam. On success the switch is deselected; on failure it stays selected.
     * Example: a locked team whose unlock fails keeps the switch selected and shows the failure
     * text.
     */
    public void unlockTeam(String eventId, String teamId) {
        UnlockTeamTask task = new UnlockTeamTask(eventId, teamId);
        task.setLoadingType(1);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                busy = false;
                String msg = result.isSuccess() ? "解锁战队成功" : (String) result.getData();
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                switchButton.setSelected(!result.isSuccess());
            }
        });
        task.execute();
    }

    /**
     * On success, opens the campus home for the event and finishes this activity, taking it off
     * the back stack. On failure, shows the result data as a toast and stays on this screen.
     */
    public void leaveTeam(String eventId, String teamId) {
        QuitTeamTask task = new QuitTeamTask(eventId, teamId);
        task.setLoadingType(1);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess()) {
                    new IntentNavigator(activity).goToCampusHomeById(eventId);
                    activity.finish();
                } else {
                    String msg = (String) result.getData();
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute();
    }

}
