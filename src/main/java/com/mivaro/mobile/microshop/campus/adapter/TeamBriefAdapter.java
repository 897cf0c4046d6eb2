/*
 * Lists teams as brief cards in a plain RecyclerView adapter, one card per entry of the list given
 * to the constructor. Each bind reports an exposure statistic whose subtitle numbers the team
 * across pages using the page set by setPage, then loads the team image and fills the name and
 * member count. Tapping a card passes the team and its position in this list to the
 * onItemClickListener.
 */
package com.mivaro.mobile.microshop.campus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.campus.model.TeamBean;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.List;

public class TeamBriefAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Must be non-null, since getItemCount reads its size directly; the adapter keeps the caller's
     * list reference, so changes to that list show up after a notify.
     */
    private List<TeamBean> teams;
    private onItemClickListener listener;
    /**
     * 1-based page number, read only to build the statistics subtitle.
     */
    private int page = 1;

    public TeamBriefAdapter(Context context, List<TeamBean> teams, onItemClickListener listener) {
        this.context = context;
        this.teams = teams;
        this.listener = listener;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindTeam((TeamBriefHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    public TeamBriefHolder createHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_team_brief,
                parent, false);
        return new TeamBriefHolder(view);
    }

    public void bindTeam(TeamBriefHolder holder, final int position) {
        CommodityDetail2 build = new CommodityDetail2();
        build.setPrimaryKey("a1Q0bKAAaa");
        build.setTitle("yxtdl");
        // Counts from 1 across pages in steps of 9. Position 0 on page 1 gives "zd1", and position
        // 2 on page 3 gives 2 + 1 + 18 = "zd21".
        build.setSubtitle("zd" + (position + 1 + (page - 1) * 9));
        UnionStatisticsUtil.track(build, false);
        final TeamBean team = teams.get(position);
        holder.avatar.setBorderWidthDp(DensityUtils.dpToPx(context, 1.5f));
        holder.avatar.setBorderColor(context.getResources().getColor(R.color.color_00fbff));
        Meteor.with(context).loadImage(team.getTeamImg(), holder.avatar);
        holder.teamName.setText(team.getTeamName());
        // The member text is set only when both counts are non-empty; otherwise the view keeps
        // whatever text it already had.
        if (!TextUtils.isEmpty(team.getMemberNum()) && !TextUtils.isEmpty(team.getMaxMemberNum())) {
            holder.memberNum.setText(String.format(context.getString(R.string.team_member_num_max_mun), team.getMemberNum(), team.getMaxMemberNum()));
        }
        holder.briefLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index in this list, not the page-adjusted number used in
                // tracking. The listener must be non-null when a card is tapped.
                listener.onItemClick2(team, position);
            }
        });
    }

    public interface onItemClickListener {
        void onItemClick2(TeamBean team, int position);
    }

    static class TeamBriefHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView teamName, memberNum;
        LinearLayout briefLayout;

        public TeamBriefHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.team_img);
            teamName = view.findViewById(R.id.team_name_tv);
            memberNum = view.findViewById(R.id.team_member_num_tv);
            briefLayout = view.findViewById(R.id.team_brief_lay);
        }
    }
}
