/*
 * Shows one team member slot as a round head image and a name. Until setMemberInfo is called,
 * tapping the head records two click statistics and opens the login screen. Filling in member info
 * sets the image and name and removes that click action.
 */
package com.mivaro.mobile.microshop.team.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

/**
 * 团队成员视图
 */
public class TeamMemberView extends LinearLayout {

    private Context context;
    private CircleImageView headView;
    private TextView nameView;

    public TeamMemberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeamMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates the item layout with this view as parent, so the children found below are
        // attached to this LinearLayout.
        View view = inflater.inflate(R.layout.layout_team_member_item, this);
        bindViews(context, view);
    }

    private void bindViews(final Context context, View joinTeamView) {
        headView = (CircleImageView) joinTeamView.findViewById(R.id.iv_team_member_head);
        nameView = (TextView) joinTeamView.findViewById(R.id.iv_team_member_name);

        // Border width is 1.5 dp converted to pixels for the device density.
        headView.setBorderWidth(DensityUtils.dp2px(context, 1.5f));
        headView.setBorderColor(context.getResources().getColor(R.color.color_ffd400));
        headView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("124001004");
                UnionStatisticsUtil.commClickWithShop("6hSXH", "caozuo", "ljyq", "", "");
                IntentNavigator loginHelper = new IntentNavigator(context);
                loginHelper.goToLogin();
            }
        });
    }

    public void setMemberInfo(String headIconUrl, String name) {
        if (!TextUtils.isEmpty(headIconUrl)) {
            Meteor.with(context).loadImage(headIconUrl, headView);
        } else {
            // A null or empty URL falls back to the bundled default head icon.
            headView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_grade_head));
        }

        // A null or empty name leaves whatever text the name view already shows.
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }

        // Once member info is shown, tapping the head no longer leads to login.
        headView.setOnClickListener(null);
    }
}
