/*
 * Renders one live-video entry of a floor list as a card. bindViewHolder fills a DownBannerHolder
 * with the avatar, nickname, title, cover, up to three product thumbnails with a product count,
 * and a status area chosen by onLineFlag. It then registers the cell itself as the card's click
 * listener. Each bind sends an exposure statistic. A click sends a click statistic and opens the
 * live player, using the position and bean saved by the latest bind. isFixedIndex decides whether
 * the statistic subtitle uses that position unchanged or plus one.
 */
package com.mivaro.mobile.microshop.found.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.found.bean.LiveVideoItemBean;
import com.mivaro.mobile.microshop.found.ui.fragment.LiveVideoFragment;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

public class LiveVideoDownFloor extends BaseFloorCell<BaseBean> implements View.OnClickListener {

    private LiveVideoFragment fragment;
    private int floorIndex;
    /**
     * Position from the latest bindViewHolder, read again by onClick for the statistic subtitle.
     */
    private int position;
    /**
     * Cast from data on each bind that passes the type check, and read by onClick for both the
     * statistic and the intent extras.
     */
    private LiveVideoItemBean liveBean;
    private AnimationDrawable animation;
    /**
     * When true, subtitles use the position unchanged, so position 0 reports "zhibo0". Otherwise
     * they use position + 1, so position 0 reports "zhibo1".
     */
    private boolean isFixedIndex;

    public LiveVideoDownFloor(Activity activity, LiveVideoFragment fragment, BaseBean data , FloorAdapter<BaseFloorCell> adapter, int floorIndex, boolean isFixedIndex) {
        super(data);
        this.activity = activity;
        this.fragment = fragment;
        this.floorIndex = floorIndex;
        this.adapter = adapter;
        this.isFixedIndex = isFixedIndex;
    }

    @Override
    public void release() {
    }

    @Override
    public int getViewType() {
        // Cells with the same floorIndex share one view type; for example, floorIndex 3 gives
        // 3000.
        return floorIndex * 1000 ;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_down_banner_video_live, parent, false);
        return new DownBannerHolder(itemView);
    }

    /**
     * Each call updates position and liveBean for onClick, then sets the text, images, thumbnails
     * and status views of the holder.
     */
    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // Null data or data of another type is not shown; a refresh is requested through
        // postRefresh instead.
        if (data == null || !(data instanceof LiveVideoItemBean)) {
            postRefresh(this);
            return;
        }
        this.position = position;
        liveBean = (LiveVideoItemBean) data;
        // The exposure statistic is sent on every bind, so a card that is bound again is counted
        // again.
        if(isFixedIndex){
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AhF0TrAaaa").withTitle("zhibo").withSubtitle("zhibo" + this.position).withTagText(liveBean.recordId+"").build(),false);
        }else {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AhF0TrAaaa").withTitle("zhibo").withSubtitle("zhibo" + (this.position +1)).withTagText(liveBean.recordId+"").build(),false);
        }

        // The cast holds because createViewHolder always returns a DownBannerHolder.
        DownBannerHolder downBannerHolder = (DownBannerHolder) holder;
        downBannerHolder.headView.setBorderWidth(DensityUtils.dpToPx(activity, 0.75f));
        downBannerHolder.headView.setBorderColor(activity.getResources().getColor(R.color.color_ededed));
        if(!TextUtils.isEmpty(liveBean.headPic)){
            Meteor.with(activity).loadImage(liveBean.headPic, downBannerHolder.headView,R.mipmap.icon_grade_head);
        }else {
            // Without headPic, the default head mipmap is still loaded through Meteor as an
            // android.resource URI string, so both cases use the same loader.
            Meteor.with(activity).loadImage(buildResourceUri(activity, R.mipmap.icon_grade_head).toString(), downBannerHolder.headView);
        }
        if(!TextUtils.isEmpty(liveBean.nickName)){
            downBannerHolder.shopNameText.setText(liveBean.nickName);
        }else {
            downBannerHolder.shopNameText.setText("");
        }


        if(!TextUtils.isEmpty(liveBean.title)){
            downBannerHolder.contentText.setText(liveBean.title);
        }else {
            downBannerHolder.contentText.setText("");
        }
        Meteor.with(activity).loadImage(liveBean.coverUrl, downBannerHolder.bannerImage,R.mipmap.icon_default_img);
        //图片
        if(liveBean.mCommodityBeanList != null && liveBean.mCommodityBeanList.size() >0){
            // One or two products show that many thumbnails and no count. Three products show all
            // three, unless productCount exceeds 3; then the third slot gives way to
            // "+productCount", so 3 items with productCount 8 show two images and "+8". More than
            // three show two thumbnails and the bare productCount.
            downBannerHolder.shopNumLayout.setVisibility(View.VISIBLE);
            if(liveBean.mCommodityBeanList.size() == 1){
                downBannerHolder.oneView.setVisibility(View.VISIBLE);
                downBannerHolder.twoView.setVisibility(View.GONE);
                downBannerHolder.threeView.setVisibility(View.GONE);
                Meteor.with(activity).loadImage(liveBean.mCommodityBeanList.get(0).imgUrl, downBannerHolder.oneView,R.mipmap.icon_default_img);
                downBannerHolder.shopNumLayout.setVisibility(View.GONE);
            }else  if(liveBean.mCommodityBeanList.size() == 2){
                downBannerHolder.oneView.setVisibility(View.VISIBLE);
                downBannerHolder.twoView.setVisibility(View.VISIBLE);
                downBannerHolder.threeView.setVisibility(View.GONE);
                Meteor.with(activity).loadImage(liveBean.mCommodityBeanList.get(0).imgUrl, downBannerHolder.oneView,R.mipmap.icon_default_img);
                Meteor.with(activity).loadImage(liveBean.mCommodityBeanList.get(1).imgUrl, downBannerHolder.twoView,R.mipmap.icon_default_img);
                downBannerHolder.shopNumLayout.setVisibility(View.GONE);
            }else if(liveBean.mCommodityBeanList.size() == 3){
                downBannerHolder.oneView.setVisibility(View.VISIBLE);
                downBannerHolder.twoView.setVisibility(View.VISIBLE);
                downBannerHolder.threeView.setVisibility(View.VISIBLE);
                Meteor.with(activity).loadImage(liveBean.mCommodityBeanList.get(0).imgUrl, downBannerHolder.oneView,R.mipmap.icon_default_img);
                Meteor.with(activity).loadImage(liveBean.mCommodityBeanList.get(1).imgUrl, downBannerHolder.twoView,R.mipmap.icon_default_img);
                Meteor.with(activity).loadImage(liveBean.mCommodityBeanList.get(2).imgUrl, downBannerHolder.threeView,R.mipmap.icon_default_img);
                if(liveBean.productCount <=3){
                    downBannerHolder.shopNumLayout.setVisibility(View.GONE);
                }else {
                    downBannerHolder.threeView.setVisibility(View.GONE);
                    downBannerHolder.shopNumLayout.setVisibility(View.VISIBLE);
                    downBannerHolder.shopAllNumText.setText("+"+ liveBean.productCount);
                }
            }else if(liveBean.mCommodityBeanList.size() > 3){
                downBannerHolder.oneView.setVisibility(View.VISIBLE);
                downBannerHolder.twoView.setVisibility(View.VISIBLE);
                downBannerHolder.threeView.setVisibility(View.GONE);
                Meteor.with(activity).loadImage(liveBean.mCommodityBeanList.get(0).imgUrl, downBannerHolder.oneView,R.mipmap.icon_default_img);
                Meteor.with(activity).loadImage(liveBean.mCommodityBeanList.get(1).imgUrl, downBannerHolder.twoView,R.mipmap.icon_default_img);
                downBannerHolder.shopAllNumText.setText(""+ liveBean.productCount);
                downBannerHolder.shopNumLayout.setVisibility(View.VISIBLE);
            }
        }else {
            // With no product list, every thumbnail and the count are hidden.
            downBannerHolder.oneView.setVisibility(View.GONE);
            downBannerHolder.twoView.setVisibility(View.GONE);
            downBannerHolder.threeView.setVisibility(View.GONE);
            downBannerHolder.shopNumLayout.setVisibility(View.GONE);
        }


        // A null onLineFlag, or any value other than "0", "1", "4" and "5", leaves the status
        // views unchanged.
        if(liveBean.onLineFlag != null){
            if(TextUtils.equals(liveBean.onLineFlag,"0")){
                //回放：onlineFlag=0，隐藏直播动画和时间，显示回放图标和文字“回放”
                downBannerHolder.animView.setVisibility(View.INVISIBLE);
                // Flag "0" shows the playback icon and the viewer count, and hides the animation
                // and the time.
                downBannerHolder.playIcon.setVisibility(View.VISIBLE);
                downBannerHolder.timeText.setVisibility(View.GONE);
                downBannerHolder.labelText.setText("回放");
                downBannerHolder.playIcon.setImageResource(R.mipmap.play_back_icon);
                // The animation is stopped in case this reused view was last bound as a live card.
                if(downBannerHolder.animView.getBackground() != null && downBannerHolder.animView.getBackground() instanceof AnimationDrawable && downBannerHolder.animView.getVisibility() == View.INVISIBLE){
                    animation = (AnimationDrawable) downBannerHolder.animView.getBackground();
                    animation.stop();
                }
                setViewerCount(liveBean.mockCount,true,downBannerHolder.peopleNumText);
            }else if(TextUtils.equals(liveBean.onLineFlag,"1")){
                //直播中：onlineFlag=1，显示文字“直播中”，显示直播动画并播放
                downBannerHolder.animView.setVisibility(View.VISIBLE);
                // Flag "1" shows the running animation and the viewer count, and hides the icon
                // and the time.
                downBannerHolder.playIcon.setVisibility(View.GONE);
                downBannerHolder.timeText.setVisibility(View.GONE);
                downBannerHolder.labelText.setText("直播中");
                // The animation starts only if the view's background is an AnimationDrawable.
                if(downBannerHolder.animView.getBackground() != null && downBannerHolder.animView.getBackground() instanceof AnimationDrawable && downBannerHolder.animView.getVisibility() == View.VISIBLE){
                    animation = (AnimationDrawable) downBannerHolder.animView.getBackground();
                    animation.start();
                }
                setViewerCount(liveBean.mockCount,true,downBannerHolder.peopleNumText);
            }else if(TextUtils.equals(liveBean.onLineFlag,"4") || TextUtils.equals(liveBean.onLineFlag,"5")){
                //预告：onlineFlag为4或5，隐藏直播动画和观看人数，显示文字“预告”、预告图标和开始时间
                downBannerHolder.animView.setVisibility(View.INVISIBLE);
                // Flag "4" or "5" hides the animation and the viewer count, and shows the preview
                // icon and the start time.
                downBannerHolder.playIcon.setVisibility(View.VISIBLE);
                downBannerHolder.labelText.setText("预告");
                if(downBannerHolder.animView.getBackground() != null && downBannerHolder.animView.getBackground() instanceof AnimationDrawable && downBannerHolder.animView.getVisibility() == View.INVISIBLE){
                    animation = (AnimationDrawable) downBannerHolder.animView.getBackground();
                    animation.stop();
                }
                downBannerHolder.playIcon.setImageResource(R.mipmap.live_icon_teaser);
                setViewerCount(liveBean.mockCount,false,downBannerHolder.peopleNumText);
                // An empty or null beginTime shows an empty time rather than the previous card's
                // text.
                setTextOrEmpty(liveBean.beginTime,downBannerHolder.timeText);
                downBannerHolder.timeText.setVisibility(View.VISIBLE);
            }
        }
        // The cell itself is the listener, so a click uses the position and bean saved above.
        downBannerHolder.itemView.setOnClickListener(this);
    }

    private void setTextOrEmpty(String value , TextView view){
        if(TextUtils.isEmpty(value)){
            view.setText("");
        }else {
            view.setText(value);
        }
    }
    /**
     * When isLiveFlag is false, the count is hidden. When it is true, the count is shown, in 万
     * units above 10000: 23456 becomes 2.3456 before formatOneDecimal, with "万观看" appended.
     */
    private void setViewerCount(long mockCount, boolean isLiveFlag ,TextView countView) {
        if(isLiveFlag){
            if (mockCount> 10000) {
                countView.setText(Utils.formatOneDecimal(mockCount * 1.0 / 10000) + "万观看");
            } else {
                countView.setText(mockCount + "观看");
            }
            countView.setVisibility(View.VISIBLE);
        }else {
            countView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The subtitle follows the same isFixedIndex rule as the exposure statistic in
        // bindViewHolder, so a view and a click report the same label.
        if(isFixedIndex){
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AhF0TrAaaa").withTitle("zhibo").withSubtitle("zhibo" + position).withTagText(liveBean.recordId+"").build());
        }else {
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AhF0TrAaaa").withTitle("zhibo").withSubtitle("zhibo" + (position + 1)).withTagText(liveBean.recordId+"").build());
        }

        // Numeric fields are turned into strings, mockCount through formatCount; coverUrl is put
        // in as it is.
        Intent intent = new Intent();
        intent.putExtra("avatar_url", liveBean.headPic);
        intent.putExtra("nickname", liveBean.nickName);
        intent.putExtra("mockCount",formatCount(liveBean.mockCount));
        intent.putExtra("productCount",liveBean.productCount+"");
        intent.putExtra("recordId",liveBean.recordId+"");
        intent.putExtra("coverUrl",liveBean.coverUrl);
        new IntentNavigator(activity).goToLivePlayer(intent);
    }
    private static Uri buildResourceUri(Context context, int resId){
        Resources resources = context.getResources();
        return Uri.parse("android.resource://" + resources.getResourcePackageName(resId) + "/" + resources.getResourceTypeName(resId) + "/" + resources.getResourceEntryName(resId));
    }
    /**
     * Counts above 10000 are divided by 10000 and suffixed with 万, so 15000 gives 1.5 before
     * formatOneDecimal; 10000 and below are returned as plain digits.
     */
    public String formatCount(long count){
        if (count > 10000) {
            return Utils.formatOneDecimal(count * 1.0 / 10000)+"万";
        } else {
            return count + "";
        }
    }
    /**
     * Looks up every child view once, when the holder is created, so bindViewHolder can set them
     * directly on each bind.
     */
    public class DownBannerHolder extends FloorViewHolder{
        private CircleImageView headView;
        private TextView shopNameText;
        private TextView timeText;
        private final TextView labelText;
        private TextView peopleNumText;
        private TextView contentText;
        private CustomRoundAngleImageView bannerImage;
        private final ImageView animView;
        private final ImageView playIcon;
        private final CustomRoundAngleImageView oneView;
        private final CustomRoundAngleImageView twoView;
        private final CustomRoundAngleImageView threeView;
        private final LinearLayout shopNumLayout;
        private final TextView shopAllNumText;


        public DownBannerHolder(View itemView) {
            super(itemView);
            headView = (CircleImageView) itemView.findViewById(R.id.iv_banner_down_head);
            shopNameText = (TextView) itemView.findViewById(R.id.tv_shop_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_banner_down_time);
            labelText = (TextView) itemView.findViewById(R.id.tv_banner_down_label);
            peopleNumText = (TextView) itemView.findViewById(R.id.tv_banner_down_people_num);
            contentText = (TextView) itemView.findViewById(R.id.tv_banner_down_content);
            bannerImage = (CustomRoundAngleImageView) itemView.findViewById(R.id.img_banner);

            animView = (ImageView) itemView.findViewById(R.id.iv_banner_down_anim);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_banner_down);

            oneView = (CustomRoundAngleImageView) itemView.findViewById(R.id.img_banner_down_one);
            twoView = (CustomRoundAngleImageView) itemView.findViewById(R.id.img_banner_down_two);
            threeView = (CustomRoundAngleImageView) itemView.findViewById(R.id.img_banner_down_three);
            shopNumLayout = (LinearLayout) itemView.findViewById(R.id.ll_shop_num);
            shopAllNumText = (TextView) itemView.findViewById(R.id.tv_shop_all_num);

        }
    }
}
