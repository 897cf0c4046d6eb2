/*
 * Draws one reward-activity card inside a floor-based RecyclerView list and, in style 1, counts
 * down to the activity end time. createViewHolder picks the layout by styleType. bindViewHolder
 * wraps the item view in a RewardViewHolder and fills the image, memo, settlement text and date
 * range from a RewardBean. startCountDown then drives four TextView fields with a CountDownTimer.
 * Those TextView fields belong to the floor itself and are re-pointed by each RewardViewHolder, so
 * the timer writes to the most recently bound views. onRecycle cancels the timer.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.login.ElementTracker;
import com.mivaro.mobile.login.LoginTracking;
import com.mivaro.mobile.login.util.ResourceUtils;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloor;
import com.mivaro.mobile.microshop.mine.bean.RewardBean;
import com.mivaro.mobile.microshop.utils.TimeUtils;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 悬赏活动楼层
 *
 */
public class RewardFloor extends BaseFloor<BaseBean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tick period in milliseconds passed to CountDownTimer, giving one display update per second.
     */
    private final long tickInterval = 1000;
    /**
     * Chooses both layout and behaviour: 1 shows the countdown layout and starts the timer, 2
     * shows settlement text, and any other value gets the plain layout with neither.
     */
    protected     int  styleType;
    //--------计时器--------

    public TextView  dayText;//天
    public TextView  hourText;//时
    public TextView  minuteText;//分
    public TextView  secondText;//秒
    /**
     * Replaced on each start and released in onRecycle, so at most one timer runs per floor.
     */
    private CountDownTimer countDownTimer;

    public RewardFloor(Activity activity, BaseBean bean, int styleType) {
        super(bean);
        // activity is needed later for image loading and string resources.
        this.activity=activity;
        this.data=bean;
        this.styleType = styleType;
        Log.d("YunXinConfig","状态值构造器"+styleType);
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, final int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(position)}, this, changeQuickRedirect, false, 11627, new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // Only styleType 1 inflates item_reward_progress; every other value inflates item_reward.
        return 1==styleType?new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward_progress, parent, false)):new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 11628, new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A missing or non-RewardBean payload removes this floor from the adapter instead of
        // binding an empty card.
        if (data == null || !(data instanceof RewardBean)) {
            adapter.removeCell(this);
            return;
        }
        // Built on every bind, so findViewById runs again and the floor's day, hour, minute and
        // second fields point at this item view before the timer starts.
        RewardViewHolder rewardViewHolder = new RewardViewHolder(holder.itemView);
        final RewardBean item = (RewardBean) data;
        Log.d("YunXinConfig","状态值楼层加载标识"+styleType);
        if(1==styleType){
            rewardViewHolder.countDownLayout.setVisibility(View.VISIBLE);
            // Started before the rest of the card is filled; startCountDown reads data itself
            // rather than taking item.
            startCountDown();
        }
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            Meteor.with(activity).loadImage(item.getImageUrl(), rewardViewHolder.venueImage, R.mipmap.icon_default_img);
        }

        if (!TextUtils.isEmpty(item.getMemo())) {
            rewardViewHolder.memoText.setText(item.getMemo());
        }
        // Settlement text appears only for styleType 2 with a non-empty accounting time. A
        // positive TimeUtils.getTimeDiff result shows "待结算", zero or negative shows "已结算", and all
        // other cases hide the view.
        if(!TextUtils.isEmpty(item.getAccountingTime())&&2==styleType){
            rewardViewHolder.accountingText.setVisibility(View.VISIBLE);
            long remaining = TimeUtils.getTimeDiff(item.getAccountingTime());
            if(remaining > 0){
               rewardViewHolder.accountingText.setText("待结算");
            }else{
                rewardViewHolder.accountingText.setText("已结算");
            }
        }else{
            rewardViewHolder.accountingText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getStartTime()) && !TextUtils.isEmpty(item.getEndTime())) {
            try {
                // Dates are parsed as yyyy-MM-dd and shown as yyyy.MM.dd, joined by "~" after the
                // reward_activity_time prefix. If either fails to parse, the exception is only
                // printed and timeText keeps whatever text it already had.
                Date dateStartTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(item.getStartTime());
                Date dateEndTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(item.getEndTime());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                String startTimeSts = sdf.format(dateStartTime);
                String endTimeSts = sdf.format(dateEndTime);
                rewardViewHolder.timeText.setText(activity.getResources().getString(R.string.reward_activity_time) + startTimeSts + "~" + endTimeSts);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        rewardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11630, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;
                // The tracking element id embeds the adapter position, e.g. position 3 gives
                // "event31". Navigation follows only when the item has a URL.
                ElementTracker.track(new LoginTracking.EventBuilder().setPageId("APrhOOaAAA").setModuleId("list")
                        .setElementId("event" + position + "1").build());
                if (!TextUtils.isEmpty(item.getUrl())) {
                    PageRouterUtils.homeBtnForward(item.getUrl());
                }
            }
        });
    }

    @Override
    public void onRecycle() {
        // Cancelling here stops the timer from writing into views that have been recycled for
        // another cell.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public int getLayoutType() {
        return 1;
    }
    private void startCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11629, new Class[0], Void.TYPE).isSupported)
            return;
        RewardBean item = (RewardBean) data;
        // String.valueOf turns a null end time into the text "null", so only an empty end time
        // returns early here.
        if (TextUtils.isEmpty(String.valueOf(item.getEndTime())))
            return;
        // Any earlier timer is cancelled first, so rebinding the floor does not leave two timers
        // updating the same fields.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        long remaining = TimeUtils.getTimeDiff(item.getEndTime());
        // A remaining time of zero or less skips the timer and shows the completion string in all
        // four fields at once.
        if(remaining > 0) {
            countDownTimer = new CountDownTimer(remaining, tickInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 11631, new Class[]{Long.TYPE}, Void.TYPE).isSupported)
                        return;
                    long t = millisUntilFinished;
                    // Splits the remaining seconds into units. For example, 90061000 ms gives
                    // 90061 s, shown as 1 day, 1 hour (90061/3600=25, 25%24=1), 1 minute and 1
                    // second, each passed through ResourceUtils.formatTimeUnit.
                    long seconds = t / 1000;
                    dayText.setText(ResourceUtils.formatTimeUnit(String.valueOf(seconds / (24 * 3600))));
                    hourText.setText(ResourceUtils.formatTimeUnit(String.valueOf(seconds / 3600 % 24)));
                    minuteText.setText(ResourceUtils.formatTimeUnit(String.valueOf(seconds / 60 % 60)));
                    secondText.setText(ResourceUtils.formatTimeUnit(String.valueOf(seconds % 60)));
                }

                @Override
                public void onFinish() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11632, new Class[0], Void.TYPE).isSupported)
                        return;
                    // On finish each unit shows the countdown_complete string, matching the
                    // non-positive branch below.
                    if (null != hourText && null != minuteText && null != secondText) {
                        dayText.setText(activity.getResources().getString(R.string.countdown_complete));
                        hourText.setText(activity.getResources().getString(R.string.countdown_complete));
                        minuteText.setText(activity.getResources().getString(R.string.countdown_complete));
                        secondText.setText(activity.getResources().getString(R.string.countdown_complete));
                    }
                }
            };
            countDownTimer.start();
        }else{
            dayText.setText(activity.getResources().getString(R.string.countdown_complete));
            hourText.setText(activity.getResources().getString(R.string.countdown_complete));
            minuteText.setText(activity.getResources().getString(R.string.countdown_complete));
            secondText.setText(activity.getResources().getString(R.string.countdown_complete));
        }
    }

    /**
     * Besides holding its own views, the constructor assigns the enclosing floor's day, hour,
     * minute and second TextView fields.
     */
    class RewardViewHolder extends RecyclerView.ViewHolder {
        public ImageView venueImage;
        public TextView memoText;
        public TextView timeText;
        public LinearLayout countDownLayout;
        public TextView accountingText;

        public RewardViewHolder(View itemView) {
            super(itemView);
            venueImage = itemView.findViewById(R.id.iv_reward_venue);
            memoText = itemView.findViewById(R.id.tv_reward_title);
            timeText = itemView.findViewById(R.id.tv_reward_time);
            countDownLayout = itemView.findViewById(R.id.ll_count_down);
            dayText = itemView.findViewById(R.id.tv_days);
            hourText = itemView.findViewById(R.id.tv_hours);
            minuteText = itemView.findViewById(R.id.tv_minutes);
            secondText = itemView.findViewById(R.id.tv_seconds);
            accountingText=itemView.findViewById(R.id.tv_reward_AccountingTime);
        }
    }

    public interface OnRewardItemClickListener {

    }
}
