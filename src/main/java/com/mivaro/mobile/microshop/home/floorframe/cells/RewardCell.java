/*
 * Binds one reward entry, a RewardBean, into a home floor row: image, title, activity date range,
 * optional settlement status and an optional live countdown. rewardType picks the behaviour. Type
 * 1 inflates the progress layout and counts down to the end time, type 2 shows whether the
 * accounting time has passed, and other values show neither. The cell holds one CountDownTimer,
 * created on a bind with time left; release and onViewRecycled cancel and clear it so a later bind
 * starts a new one.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.login.LoginTracking;
import com.mivaro.mobile.login.ElementTracker;
import com.mivaro.mobile.login.util.ResourceUtils;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.mine.bean.RewardBean;
import com.mivaro.mobile.microshop.utils.TimeUtils;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RewardCell extends BaseFloorCell<Object> {

    /**
     * Countdown tick length in milliseconds.
     */
    private final long tickInterval = 1000;
    protected int rewardType;
    /**
     * Created only when null, so a rebind while a timer runs starts no second one, and the running
     * timer keeps updating the holder it was built with.
     */
    CountDownTimer countDownTimer;

    public RewardCell(Activity activity, Object data ,int rewardType) {
        super(data);
        this.activity = activity;
        this.data = data;
        this.rewardType = rewardType;
        Log.d("YunXinConfig", "状态值构造器" + rewardType);
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        FloorViewHolder viewHolder;
        // Type 1 gets the layout with the countdown views; every other type uses the plain layout.
        if (1 == rewardType) {
            viewHolder = new FloorViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward_progress, parent, false));
        } else {
            viewHolder = new FloorViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int position) {
        // Data that is not a RewardBean binds nothing and is passed to postRefresh.
        if (this.data == null || !(this.data instanceof RewardBean)) {
            postRefresh(this);
            return;
        }
        // Built on every bind only to look up the child views of the item view.
        RewardViewHolder rewardViewHolder = new RewardViewHolder(viewHolder.itemView);
        RewardBean rewardBean = (RewardBean) data;
        Log.d("YunXinConfig", "状态值楼层加载标识" + rewardType );
        if(1 == rewardType) {
            rewardViewHolder.countDownLayout.setVisibility(View.VISIBLE);
            startCountDown(rewardViewHolder,rewardBean);
        }
        if (!TextUtils.isEmpty(rewardBean.getImageUrl())) {
            Meteor.with(activity).loadImage(rewardBean.getImageUrl(), rewardViewHolder.venueImage, R.mipmap.icon_default_img);
        }

        if (!TextUtils.isEmpty(rewardBean.getMemo())) {
            rewardViewHolder.titleText.setText(rewardBean.getMemo());
        }
        // The status is shown only for type 2 with an accounting time. A positive time difference
        // shows pending settlement, otherwise settled.
        if(!TextUtils.isEmpty(rewardBean.getAccountingTime()) && 2 == rewardType) {
            rewardViewHolder.accountingText.setVisibility(View.VISIBLE);
            if(TimeUtils.getTimeDiff(rewardBean.getAccountingTime()) > 0){
                rewardViewHolder.accountingText.setText("待结算");
            }else {
                rewardViewHolder.accountingText.setText("已结算");
            }
        } else {
            rewardViewHolder.accountingText.setVisibility(View.GONE);
        }
        // Entered only when both dates are present. On a ParseException timeText keeps its
        // previous text.
        if (!TextUtils.isEmpty(rewardBean.getStartTime()) && !TextUtils.isEmpty(rewardBean.getEndTime())) {
            SimpleDateFormat format = null;
            Date dateStart = null;
            Date dateEnd = null;
            try {
                // Input dates use yyyy-MM-dd and are shown as yyyy.MM.dd, joined by "~" after the
                // activity-time prefix string.
                dateStart = new SimpleDateFormat("yyyy-MM-dd",
                        Locale.getDefault()).parse(rewardBean.getStartTime());
                dateEnd = new SimpleDateFormat("yyyy-MM-dd",
                        Locale.getDefault()).parse(rewardBean.getEndTime());
                format = new SimpleDateFormat("yyyy.MM.dd");
                String startTime = format.format(dateStart);
                String endTime = format.format(dateEnd);
                rewardViewHolder.timeText.setText(activity.getResources().getString(R.string.reward_activity_time)  + startTime + "~" + endTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        final String url = rewardBean.getUrl();
        rewardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured from this bind, so position 3 sends element "event31".
                ElementTracker.track(new LoginTracking.EventBuilder()
                        .setPageId("APrhOOaAAA")
                        .setModule("list")
                        .setElement("event"+position+"1")
                        .build());
                // An empty url still records the click but navigates nowhere.
                if (!TextUtils.isEmpty(url)) {
                    PageRouterUtils.homeBtnForward(url);
                }
            }
        });
    }

    @Override
    public int getViewType() {
        // Returns 1 for every reward cell, whatever rewardType is.
        return 1;
    }

    @Override
    public void release() {
        // Cancelling and clearing lets a later bind create a fresh timer for its new holder.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onViewRecycled() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    class RewardViewHolder extends RecyclerView.ViewHolder {
        public ImageView venueImage;
        public TextView titleText;
        public TextView timeText;
        public LinearLayout countDownLayout;
        public TextView daysText;
        public TextView hoursText;
        public TextView minutesText;
        public TextView secondsText;
        public TextView accountingText;
        public RewardViewHolder(View itemView) {
            super(itemView);
            venueImage = (ImageView) itemView.findViewById(R.id.iv_reward_venue);
            titleText = (TextView) itemView.findViewById(R.id.tv_reward_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_reward_time);
            countDownLayout = (LinearLayout) itemView.findViewById(R.id.ll_count_down);
            daysText = (TextView) itemView.findViewById(R.id.tv_days);
            hoursText = (TextView) itemView.findViewById(R.id.tv_hours);
            minutesText = (TextView) itemView.findViewById(R.id.tv_minutes);
            secondsText = (TextView) itemView.findViewById(R.id.tv_seconds);
            accountingText = (TextView) itemView.findViewById(R.id.tv_reward_AccountingTime);
        }
    }

    /**
     * Called from bindViewHolder only for type 1.
     */
    private void startCountDown(final RewardViewHolder holder,RewardBean bean) {
        if (TextUtils.isEmpty(String.valueOf(bean.getEndTime()))) {
            return;
        }

        // TimeUtils.getTimeDiff gives the time left until the end time, which the timer uses as
        // milliseconds. Zero or less shows the completed text at once.
        long differenceTime = TimeUtils.getTimeDiff(bean.getEndTime());
        if (differenceTime > 0) {
            if (null == countDownTimer) {
                countDownTimer = new CountDownTimer(differenceTime, tickInterval) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Splits the remaining seconds into units; 90061000 ms left gives 90061 s,
                        // shown as 1 day, 1 hour, 1 minute and 1 second.
                        long seconds = millisUntilFinished / 1000;
                        long dayLevel = seconds / 86400;
                        holder.daysText.setText(ResourceUtils.formatTimeUnit(String.valueOf(dayLevel)));
                        long hourLevel = seconds / 3600 % 24;
                        holder.hoursText.setText(ResourceUtils.formatTimeUnit(String.valueOf(hourLevel)));
                        long minuteLevel = seconds / 60 % 60;
                        holder.minutesText.setText(ResourceUtils.formatTimeUnit(String.valueOf(minuteLevel)));
                        long secondLevel = seconds % 60;
                        holder.secondsText.setText(ResourceUtils.formatTimeUnit(String.valueOf(secondLevel)));
                    }

                    @Override
                    public void onFinish() {
                        if (holder.hoursText != null && holder.minutesText != null && holder.secondsText != null) {
                            holder.daysText.setText(RewardCell.this.activity.getResources().getString(R.string.countdown_complete));
                            holder.hoursText.setText(RewardCell.this.activity.getResources().getString(R.string.countdown_complete));
                            holder.minutesText.setText(RewardCell.this.activity.getResources().getString(R.string.countdown_complete));
                            holder.secondsText.setText(RewardCell.this.activity.getResources().getString(R.string.countdown_complete));
                        }
                    }
                };
                countDownTimer.start();
            }
        } else {
            holder.daysText.setText(activity.getResources().getString(R.string.countdown_complete));
            holder.hoursText.setText(activity.getResources().getString(R.string.countdown_complete));
            holder.minutesText.setText(activity.getResources().getString(R.string.countdown_complete));
            holder.secondsText.setText(activity.getResources().getString(R.string.countdown_complete));
        }

    }
}
