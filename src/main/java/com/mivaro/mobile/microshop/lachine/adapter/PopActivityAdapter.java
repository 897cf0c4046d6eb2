/*
 * Lists reward activities in a popup and reports which one the user taps. Each row shows an
 * activity name. The row whose activity id matches the id given at construction is drawn dark and
 * bold, and the other rows are drawn gray. A tap passes that row's activity id to the listener set
 * through setItemClickListener, and the tap is ignored if no listener has been set.
 */
package com.mivaro.mobile.microshop.lachine.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.holder.EmptyHolder;
import com.mivaro.mobile.microshop.lachine.bean.LaActivityInfo;

import java.util.List;

public class PopActivityAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<LaActivityInfo> activityList;

    private ItemOnClickListener itemClickListener;

    /**
     * Compared with TextUtils.equals, so if both this id and a row's id are null, that row counts
     * as selected.
     */
    private String selectedActivityId;

    public PopActivityAdapter(Context context, List<LaActivityInfo> rewardActivityInfos, String actId) {
        this.activityList = rewardActivityInfos;
        this.selectedActivityId = actId;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only builds MonthViewHolder instances.
        bindActivityItem((MonthViewHolder)viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createMonthViewHolder(viewGroup, viewType);
    }

    public void setItemClickListener(ItemOnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public MonthViewHolder createMonthViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_reward_pop_new, parent, false);
        return new MonthViewHolder(view);
    }

    public void bindActivityItem(MonthViewHolder holder, int position) {
        // Rows map one to one onto activityList, so each position is an index into that list,
        // below getItemCount.
        final LaActivityInfo info = activityList.get(position);
        // Example: with selected id A2 and rows A1 and A2, only the second row takes the dark bold
        // style.
        if (TextUtils.equals(selectedActivityId, info.getActivityId())) {
            holder.monthText.setTextColor(context.getResources().getColor(R.color.color_222222));
            holder.monthText.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.monthText.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
        holder.monthText.setText(info.getActivityName());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener field is read when the click happens, so a listener set after
                // binding is still called.
                if(null != itemClickListener) {
                    itemClickListener.onItemClick(info.getActivityId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return activityList.size();
    }
    public static class MonthViewHolder extends EmptyHolder {

        public TextView monthText;

        public MonthViewHolder(View itemView) {
            super(itemView);
            monthText = itemView.findViewById(R.id.reward_pop_month);
        }
    }


    public interface ItemOnClickListener{
        void onItemClick(String activityId);
    }
}
