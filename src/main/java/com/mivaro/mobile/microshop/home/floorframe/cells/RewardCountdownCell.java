/*
 * A reward activity floor whose layout and behaviour depend on rewardType. Type 1 uses the
 * progress layout, shows the countdown area and runs a CountDownTimer. Type 2 shows a pending or
 * settled label computed from the accounting time. Both types load the image, title and formatted
 * date range from a RewardBean and route to its URL on tap. The day, hour, minute and second
 * TextViews are cell fields that RewardViewHolder assigns on each bind, and the timer writes to
 * those fields. A single timer is kept per cell; it is cancelled before a new one starts and in
 * release.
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
import com.mivaro.mobile.login.ElementTracker;
import com.mivaro.mobile.login.LoginTracking;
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

/**
 * 功能描述: 奖励活动楼层，状态值1显示倒计时，状态值2显示结算状态
 */
public class RewardCountdownCell extends BaseFloorCell<Object> {

    /**
     * These four views are assigned by the RewardViewHolder constructor, not by the cell, and the
     * timer callbacks write to whichever views were bound last.
     */
    public TextView hoursView;
    public TextView minutesView;
    public TextView secondsView;
    public TextView daysView;
    //每间隔1s刷新时间
    private final long tickInterval = 1000;
    /**
     * Only one timer exists per cell; startCountdown and release cancel it before it is replaced
     * or dropped.
     */
    private CountDownTimer countDownTimer;//倒计时
    //状态类型 1：显示倒计时，2：显示结算状态
    protected  int  rewardType;

    /**
     * Data is stored through the superclass and again directly; rewardType fixes both the layout
     * and the bind behaviour for the cell's lifetime.
     */
    public RewardCountdownCell(Activity activity, Object data ,int rewardType) {
        super(data);
        this.activity = activity;
        this.data = data;
        this.rewardType = rewardType;
        Log.d("YunXinConfig","状态值构造器"+rewardType);
    }

    @Override
    public int getViewType() {
        // Returns 1 for every instance, whatever its rewardType.
        return 1;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {

        // Type 1 inflates the progress layout; any other value falls through to the plain reward
        // layout. Passing the parent with false keeps the XML root's layout params without
        // attaching the view.
        if(1 == rewardType){
            return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward_progress, parent, false));
        }
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // Anything that is not a RewardBean, including null, posts a refresh and skips drawing.
        if (data == null || !(data instanceof RewardBean)) {
            postRefresh(this);
            return;
        }
        // A new RewardViewHolder is built on every bind; its constructor also repoints the cell's
        // four time views at this itemView.
        RewardViewHolder viewHolder = new RewardViewHolder(holder.itemView);
        RewardBean bean = (RewardBean) data;
        Log.d("YunXinConfig","状态值楼层加载标识"+rewardType);
        // Only type 1 shows the countdown area and restarts the timer, so rebinding restarts the
        // countdown from the current remaining time.
        if(1 == rewardType){
            //progress
            viewHolder.countdownLayout.setVisibility(View.VISIBLE);
            //启动倒计时
            startCountdown();
        }

        //图片
        if (!TextUtils.isEmpty(bean.getImageUrl())) {
            Meteor.with(activity).loadImage(bean.getImageUrl(), viewHolder.venueImage, R.mipmap.icon_default_img);
        }
        //标题
        if (!TextUtils.isEmpty(bean.getMemo())) {
            viewHolder.titleView.setText(bean.getMemo());
        }

        //状态值2时按结算时间显示结算状态
        if (!TextUtils.isEmpty(bean.getAccountingTime())&&2 == rewardType) {
            viewHolder.accountingView.setVisibility(View.VISIBLE);
            if (TimeUtils.getTimeDiff(bean.getAccountingTime()) > 0) {
                viewHolder.accountingView.setText("待结算");
            } else {
                viewHolder.accountingView.setText("已结算");
            }
        } else {
            viewHolder.accountingView.setVisibility(View.GONE);
        }

        // Both dates are parsed as yyyy-MM-dd and re-printed as yyyy.MM.dd after the resource
        // prefix. If either fails to parse, the exception is logged and the time text keeps its
        // previous value.
        if (!TextUtils.isEmpty(bean.getStartTime()) && !TextUtils.isEmpty(bean.getEndTime())) {
            try {
                Date startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(bean.getStartTime());
                Date endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(bean.getEndTime());
                SimpleDateFormat sim = new SimpleDateFormat("yyyy.MM.dd");
                String timeStart = sim.format(startDate);
                String endStart = sim.format(endDate);
                //日期
                viewHolder.timeView.setText(activity.getResources().getString(R.string.reward_activity_time) + timeStart + "~" + endStart);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The element id joins the literal, the bound position and a trailing 1, so
                // position 3 gives "event31". The event is sent whether or not a URL exists.
                ElementTracker.track(new  LoginTracking.EventBuilder().setPageId("APrhOOaAAA").setModuleId("list").setElementId("event" + position + "1").create());
                // Navigation happens only when the URL is non-empty.
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    PageRouterUtils.homeBtnForward(bean.getUrl());
                }
            }
        });
    }


    /**
     * Looks up the reward views on an item and, as a side effect, assigns the outer cell's day,
     * hour, minute and second fields.
     */
    class RewardViewHolder extends RecyclerView.ViewHolder {
        public ImageView venueImage;
        public TextView titleView;
        public TextView timeView;
        public TextView accountingView;
        public LinearLayout countdownLayout;

        public RewardViewHolder(View itemView) {
            super(itemView);
            venueImage = (ImageView) itemView.findViewById(R.id.iv_reward_venue);
            titleView = (TextView) itemView.findViewById(R.id.tv_reward_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_reward_time);
            countdownLayout = (LinearLayout) itemView.findViewById(R.id.ll_count_down);
            daysView = (TextView) itemView.findViewById(R.id.tv_days);
            hoursView = (TextView) itemView.findViewById(R.id.tv_hours);
            minutesView = (TextView) itemView.findViewById(R.id.tv_minutes);
            secondsView = (TextView) itemView.findViewById(R.id.tv_seconds);
            accountingView = (TextView) itemView.findViewById(R.id.tv_reward_AccountingTime);
        }
    }

    /**
     * 倒计时
     */
    private void startCountdown() {
        // Cancelling first stops a timer from an earlier bind from still writing into the views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        RewardBean bean = (RewardBean) data;
        if (TextUtils.isEmpty(String.valueOf(bean.getEndTime()))) {
            return;
        }
        long endTime = TimeUtils.getTimeDiff(bean.getEndTime());
        // 总时长为到期时间与当前时间的差值（毫秒），每间隔 tickInterval 回调一次 onTick()，到期后回调 onFinish()
        if (endTime > 0) {
            // The timer fires onTick every tickInterval milliseconds until the remaining time runs
            // out.
            countDownTimer = new CountDownTimer(endTime, tickInterval) {
                @Override
                public void onTick(long millisUntilFinished) {

                    // Example: 93,784,000 ms gives 93784 s, which is 1 day, (26 % 24) = 2 hours,
                    // (1563 % 60) = 3 minutes and 93784 % 60 = 4 seconds. Each part is passed
                    // through ResourceUtils.formatTimeUnit.
                    long totalSeconds = millisUntilFinished / 1000;// 转为秒

                    daysView.setText(ResourceUtils.formatTimeUnit(String.valueOf(totalSeconds / (24 * 3600))));
                    hoursView.setText(ResourceUtils.formatTimeUnit(String.valueOf((totalSeconds / 3600) % 24)));
                    minutesView.setText(ResourceUtils.formatTimeUnit(String.valueOf((totalSeconds / 60) % 60)));
                    secondsView.setText(ResourceUtils.formatTimeUnit(String.valueOf((totalSeconds) % 60)));
                }

                @Override
                public void onFinish() {
                    // The finish callback returns early if the hour, minute or second view is
                    // missing, before writing the completion text.
                    if (hoursView == null || minutesView == null || secondsView == null) {
                        return;
                    }
                    daysView.setText(activity.getResources().getString(R.string.countdown_complete));
                    hoursView.setText(activity.getResources().getString(R.string.countdown_complete));
                    minutesView.setText(activity.getResources().getString(R.string.countdown_complete));
                    secondsView.setText(activity.getResources().getString(R.string.countdown_complete));
                }

            };
            countDownTimer.start();// 开始计时

        } else {
            // A remaining time of zero or less skips the timer and shows the completion text in
            // all four views at once.
            daysView.setText(activity.getResources().getString(R.string.countdown_complete));
            hoursView.setText(activity.getResources().getString(R.string.countdown_complete));
            minutesView.setText(activity.getResources().getString(R.string.countdown_complete));
            secondsView.setText(activity.getResources().getString(R.string.countdown_complete));
        }
    }

    @Override
    public void release() {
        // Stopping the timer here ends the per-second updates to the views once the cell is
        // released.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
