/*
 * Shows one row of a team member list: avatar, nickname, join date and a grade label.
 * bindViewHolder checks that the data is a TeamMemberList.MemberItem; for any other data it passes
 * the cell to postRefresh. For a member it wraps the row view in a fresh MemberViewHolder, which
 * also styles the avatar border, and turns the grade number into text through getGradeText and a
 * string-array resource.
 */
package com.mivaro.mobile.microshop.team.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.team.bean.TeamMemberList;
import com.mivaro.mobile.microshop.utils.DensityUtils;

public class TeamMemberDetailFloor extends BaseFloorCell<BaseBean> {
    private int floorType;

    public TeamMemberDetailFloor(Activity activity, BaseBean dataSource, int type) {
        super(dataSource);
        // activity is inherited from BaseFloorCell; image loading, the grade array and the
        // holder's border styling all read it.
        this.activity = activity;
        this.floorType = type;

    }

    @Override
    public int getViewType() {
        return floorType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_member_detail, parent, false));
    }

    @Override
    public void bindViewHolder(final FloorViewHolder holder, int position) {
        if (data instanceof TeamMemberList.MemberItem) {
            // A new MemberViewHolder is built on every bind from the same item view, so the
            // lookups and border styling repeat each time. It is used only locally, to reach the
            // views.
            MemberViewHolder viewHolder = new MemberViewHolder(holder.itemView);
            TeamMemberList.MemberItem item = (TeamMemberList.MemberItem) data;
            // Empty portrait shows the default head; empty nickname or date show blank text.
            if (!TextUtils.isEmpty(item.getHordPortrait()))
                Meteor.with(activity).loadImage(item.getHordPortrait(), viewHolder.avatarView, R.mipmap.icon_grade_head);
            else
                viewHolder.avatarView.setImageResource(R.mipmap.icon_grade_head);
            if (!TextUtils.isEmpty(item.getNickname()))
                viewHolder.nameView.setText(item.getNickname());
            else
                viewHolder.nameView.setText("");
            if (!TextUtils.isEmpty(item.getTeamDate()))
                viewHolder.timeView.setText(item.getTeamDate());
            else
                viewHolder.timeView.setText("");

            // An empty grade is treated as "1", which selects the first entry of the array.
            if (!TextUtils.isEmpty(item.getTeamGrade())) {
                viewHolder.gradeView.setText(getGradeText(item.getTeamGrade()));
            } else
                viewHolder.gradeView.setText(getGradeText("1"));
        } else
            postRefresh(this);
    }

    /**
     * Grades are 1-based: grade "3" returns array index 2. A non-numeric grade, or one below 1 or
     * past the end of the array, throws inside the try; the exception is logged and an empty
     * string is returned, so the grade view goes blank instead of failing the bind.
     */
    private String getGradeText(String grade) {
        // The array is read from resources on every call.
        String[] mGradeCPS = activity.getResources().getStringArray(R.array.grade_tuiker_array);
        String gradeString = "";
        try {
            gradeString = mGradeCPS[Integer.valueOf(grade) - 1];
        } catch (Exception exception) {
            SuningLog.e("TeamMembersDetailAdapter", exception.toString());
        }
        return gradeString;
    }

    @Override
    public void release() {
    }

    /**
     * An inner, non-static class, so it can read the outer cell's activity for the border color
     * and width.
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private TextView gradeView;
        private TextView dividerView;

        public MemberViewHolder(View view) {
            super(view);
            avatarView = (CircleImageView) view.findViewById(R.id.img_team_member_head);
            avatarView.setBorderColor(activity.getResources().getColor(R.color.color_ffd400));
            // A 1dp border, converted to pixels for the current density.
            avatarView.setBorderWidth(DensityUtils.dip2px(activity, 1.0f));
            nameView = (TextView) view.findViewById(R.id.tv_team_member_name);
            timeView = (TextView) view.findViewById(R.id.tv_team_member_time);
            gradeView = (TextView) view.findViewById(R.id.tv_team_member_grade);
            dividerView = (TextView) view.findViewById(R.id.tv_divider_line);
        }
    }


}
