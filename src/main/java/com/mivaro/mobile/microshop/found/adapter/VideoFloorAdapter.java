/*
 * Binds one card of a two-column feed from a VideoBean. The card shows a cover sized to half the
 * screen width, a duration for videos (type 2) or an image count for image-text posts (type 1),
 * the view count, the author and a title. Each bind logs an exposure record. A tap logs a click
 * record, then either sends the user to login or forwards to the video or article detail page and
 * posts a share report. The tap and onSuningEvent both read the video field and
 * pendingLoginAction, so a jump made after login uses the bean from the latest bind. When data is
 * not a VideoBean, a bind only posts a refresh for this cell.
 */
package com.mivaro.mobile.microshop.found.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.router.MicroshopRouter;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.found.bean.VideoBean;
import com.mivaro.mobile.microshop.found.request.ShareContentTask;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.weex.ScreenUtils;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.utils.DimenUtils;

/**
 * Cell for one video or image-text card. The constructor and each bind register it with EventBus,
 * and onViewRecycled and release unregister it, so it only gets login events while its view is in
 * use. A tap made while logged out is remembered and carried out after login.
 */
public class VideoFloorAdapter extends BaseFloorCell<BaseBean> {

    /**
     * Set to 911 on every tap and cleared to 0 when the tap jumps at once or a login event uses it,
     * so one login starts at most one jump.
     */
    private int pendingLoginAction;
    /**
     * Set from data on each bind and read later by the click listener and by onSuningEvent. It
     * stays null until the first bind with a VideoBean, which onSuningEvent checks.
     */
    private VideoBean video;
    /**
     * Used only to form the view type.
     */
    private int intervalSeconds;
    /**
     * When true, records use the "AUayzjAAAa" key and a title of "sc" plus the one-based position
     * instead of "sucai".
     */
    boolean alternate;


    public VideoFloorAdapter(SuningActivity activity, BaseBean data, int intervalSeconds, boolean alternate) {
        super(data);
        this.activity = activity;
        this.intervalSeconds = intervalSeconds;
        this.alternate = alternate;
        EventBus.getDefault().register(this);
    }

    @Override
    public int getViewType() {
        // Cells with the same interval share a view type; 3 seconds gives 3000.
        return intervalSeconds * 1000;
    }


    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the view layout params from parent without
        // adding it.
        return new FloorViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder baseViewHolder, final int position) {
        EventBus.getDefault().register(this);
        // instanceof is already false for null, so anything that is not a VideoBean falls to
        // postRefresh.
        if (data != null && data instanceof VideoBean) {
            // Wraps the floor holder's view and looks its children up again on every bind.
            VideoViewHolder viewHolder = new VideoViewHolder(baseViewHolder.itemView);
            video = (VideoBean) data;
            // Two columns after 27dp of margins, using integer division. On a 1080px screen at 3px
            // per dp, (1080 - 81) / 2 gives 499.
            final int itemWidth = (ScreenUtils.getScreenWidth(activity) - DimenUtils.dip2px(activity, 27)) / 2;
            if (!TextUtils.isEmpty(video.getImageUrl())) {
                Meteor.with(activity).loadImage(video.getImageUrl(), viewHolder.coverImage);
            }

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewHolder.coverImage.getLayoutParams();
            params.width = itemWidth;
            // The first card is square, and later ones are 1.33 times taller, truncated, so 499
            // wide gives 663 high.
            if (position == 0) {
                params.height = itemWidth;
            } else {
                params.height = (int) ((double) itemWidth * 1.33);
            }
            viewHolder.coverImage.setLayoutParams(params);

            // Types other than 1 and 2 leave both labels as they were.
            if (video.getType() == 2) {
                viewHolder.durationText.setText(formatDuration(video.getDuration()));
                viewHolder.durationText.setVisibility(View.VISIBLE);
                viewHolder.imageCountText.setVisibility(View.GONE);
            } else if (video.getType() == 1) {
                viewHolder.durationText.setVisibility(View.GONE);
                viewHolder.imageCountText.setText(String.format("共%d张", video.getImageCnt()));
                viewHolder.imageCountText.setVisibility(View.VISIBLE);
            }

            viewHolder.shareCountText.setText(video.getViewCnt() + "");
            if (!TextUtils.isEmpty(video.getAuthorHeadUrl())) {
                Meteor.with(activity).loadImage(video.getAuthorHeadUrl(), viewHolder.avatarView);
            }
            viewHolder.nameText.setText(video.getAuthorNickname());
            viewHolder.titleText.setText(video.getCommodityDes());

            ConstraintLayout.LayoutParams relativeParams = (ConstraintLayout.LayoutParams) viewHolder.titleText.getLayoutParams();
            // Keeps the title 18dp narrower than the cover.
            relativeParams.width = itemWidth - DimenUtils.dip2px(activity, 18);
            viewHolder.titleText.setLayoutParams(relativeParams);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built with the same fields as the exposure record below, but sent as a
                    // click.
                    CommodityDetail2 commodityDetail = new CommodityDetail2.Builder().build();

                    if (video.getType() == 2) {
                        commodityDetail.setPrimaryKeyAlt(alternate ? "AUayzjAAAa" : "AuD09rAAaa");
                        commodityDetail.setTitle(alternate ? "sc" + (position + 1) : "sucai");
                        commodityDetail.setSubtitle("sc" + (position + 1));
                        commodityDetail.setPriceText("video");
                        commodityDetail.setCommissionText(String.valueOf(video.getId()));
                    } else if (video.getType() == 1) {
                        commodityDetail.setPrimaryKeyAlt(alternate ? "AUayzjAAAa" : "AuD09rAAaa");
                        commodityDetail.setTitle(alternate ? "sc" + (position + 1) : "sucai");
                        commodityDetail.setSubtitle("sc" + (position + 1));
                        commodityDetail.setPriceText("article");
                        commodityDetail.setBonusText(String.valueOf(video.getId()));
                    }


                    // remembered so the jump can resume once login completes
                    pendingLoginAction = 911;
                    UnionStatisticsUtil.trackClick(commodityDetail);
                    // A logged-out tap leaves pendingLoginAction at 911, so onSuningEvent can make
                    // the jump after login.
                    if (!SuningApplication.getInstance().getUserService().isLogin()) {
                        new IntentNavigator(activity).goToLogin();
                    } else {
                        // Cleared before jumping, so a later login event does not jump a second
                        // time.
                        pendingLoginAction = 0;
                        if (video.getType() == 2) {
                            String videoDetailUrl = UrlConfig.mobileBaseUrl + "/shusp.html?Id=" + video.getId();
                            MicroshopRouter.getInstance().homeBtnForward(videoDetailUrl);
                        } else if (video.getType() == 1) {
                            String type = "";
                            // Content type 16 adds "&type=tj", 1 adds "&type=rw", and any other
                            // type adds nothing. For id 42 and type 16 the path ends
                            // "/bcdetail.html?contentId=42&type=tj".
                            if (video.getContentType() == 16) {
                                type = "&type=tj";
                            } else if (video.getContentType() == 1) {
                                type = "&type=rw";
                            }
                            String graphicDetailUrl = UrlConfig.mobileBaseUrl + "/bcdetail.html?contentId=" + video.getId() + type;
                            MicroshopRouter.getInstance().homeBtnForward(graphicDetailUrl);
                        }
                        // Sent only after a jump, with type "2" and the bean's id as a string.
                        submitReport("2", video.getId() + "");
                    }
                }
            });


            // Logged on every bind, so a card rebound while scrolling is counted again.
            CommodityDetail2 commodityDetail = new CommodityDetail2.Builder().build();

            if (video.getType() == 2) {
                commodityDetail.setPrimaryKeyAlt(alternate ? "AUayzjAAAa" : "AuD09rAAaa");
                commodityDetail.setTitle(alternate ? "sc" + (position + 1) : "sucai");
                commodityDetail.setSubtitle("sc" + (position + 1));
                commodityDetail.setPriceText("video");
                commodityDetail.setCommissionText(String.valueOf(video.getId()));
            } else if (video.getType() == 1) {
                commodityDetail.setPrimaryKeyAlt(alternate ? "AUayzjAAAa" : "AuD09rAAaa");
                commodityDetail.setTitle(alternate ? "sc" + (position + 1) : "sucai");
                commodityDetail.setSubtitle("sc" + (position + 1));
                commodityDetail.setPriceText("article");
                commodityDetail.setBonusText(String.valueOf(video.getId()));
            }

            UnionStatisticsUtil.track(commodityDetail, false);

        } else {
            // Non-video data is not drawn; the cell asks for a refresh instead.
            postRefresh(this);
        }
    }

    /**
     * Takes whole seconds as a decimal string and returns mm:ss. An empty string gives "00:00",
     * and a non-numeric one makes Integer.parseInt throw NumberFormatException. Under 60 the input
     * text is reused, so "7" gives "00:07" and "45" gives "00:45". 125 splits into 2 min 5 s for
     * "02:05", 754 gives "12:34", and 3600 or more is capped at "59:59".
     */
    private String formatDuration(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return "00:00";
        }
        int second = Integer.parseInt(duration);
        if (second < 60) {
            if (second < 10) {
                return "00:0" + duration;
            }
            return "00:" + duration;
        } else if (second < 3600) {
            int minute = second / 60;
            int s = second % 60;
            if (s < 10) {
                if (minute < 10) {
                    return "0" + minute + ":0" + s;
                }
                return minute + ":0" + s;
            } else {
                if (minute < 10) {
                    return "0" + minute + ":" + s;
                }
                return minute + ":" + s;
            }
        } else {
            return "59:59";
        }
    }


    @Override
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a share-content task with loading type 1 and the given type and id, then executes it.
     */
    private void submitReport(String type, String id) {
        ShareContentTask contentTask = new ShareContentTask();
        contentTask.setLoadingType(1);
        contentTask.setShareParams(type, id);
        contentTask.execute();
    }

    /**
     * Logout events are ignored. Login or auto-login events act only when a logged-out tap left
     * pendingLoginAction at 911.
     */
    public void onSuningEvent(UserEvent event) {
        if (UserEvent.TYPE_LOGOUT == event.getEventType()) {
            return;
        }
        if (UserEvent.TYPE_LOGIN == event.getEventType()
                || UserEvent.TYPE_AUTO_LOGIN == event.getEventType()) {
            if (pendingLoginAction == 911) {
                // Cleared before the null check, so a missing bean also drops the pending jump.
                pendingLoginAction = 0;
                if(null == video) {
                    return;
                }
                // Same routing as a logged-in tap, followed by the same share report.
                if (video.getType() == 2) {
                    String videoDetailUrl = UrlConfig.mobileBaseUrl + "/shusp.html?Id=" + video.getId();
                    MicroshopRouter.getInstance().homeBtnForward(videoDetailUrl);
                } else if (video.getType() == 1) {
                    String type = "";
                    if (video.getContentType() == 16) {
                        type = "&type=tj";
                    } else if (video.getContentType() ==1 ) {
                        type = "&type=rw";
                    }
                    String graphicDetailUrl = UrlConfig.mobileBaseUrl + "/bcdetail.html?contentId=" + video.getId() + type;
                    MicroshopRouter.getInstance().homeBtnForward(graphicDetailUrl);
                }
                submitReport("2", video.getId() + "");
            }
        }
    }

    /**
     * Holds the card's child views, looked up each time a bind wraps the item view.
     */
    private static class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView durationText;
        private TextView titleText;
        private CircleImageView avatarView;
        private TextView nameText;
        private TextView imageCountText;
        private TextView shareCountText;

        public VideoViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.image);
            durationText = view.findViewById(R.id.time);
            titleText = view.findViewById(R.id.title);
            avatarView = view.findViewById(R.id.icon);
            nameText = view.findViewById(R.id.name);
            imageCountText = view.findViewById(R.id.tv_image_cnt);
            shareCountText = view.findViewById(R.id.tv_share_cnt);
        }
    }


    @Override
    public void onViewRecycled() {
        // Base recycling runs before this cell stops listening, and the next bind registers it
        // again.
        super.onViewRecycled();
        EventBus.getDefault().unregister(this);
    }
}
