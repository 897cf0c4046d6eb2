/*
 * Renders the home-page live-stream floor: a title, an optional subtitle and two cover tiles, each
 * with a status label, icon and tip line. bindNode stores the CMS node and fills the texts from
 * it. bindLiveVideo or bindLiveItems then fills both tiles from the first two live items. With
 * fewer than two items, it hides the labels and loads fallback pictures from the stored node
 * instead. hasLiveList, set by the last bindLiveItems call, decides where a click leads, so
 * bindNode should run before bindLiveItems for the fallback pictures and the click link to work.
 */
package com.mivaro.mobile.microshop.home.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.found.bean.LiveVideoBean;
import com.mivaro.mobile.microshop.found.bean.LiveVideoItemBean;
import com.mivaro.mobile.microshop.found.ui.activity.LiveListActivity;
import com.mivaro.mobile.microshop.home.bean.HomeCmsChildNodeBean;
import com.mivaro.mobile.microshop.home.bean.HomeCmsChildNodeTAGBean;
import com.mivaro.mobile.microshop.home.bean.HomeCmsNodeBean;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.ImageUrlUtil;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class LiveAreaView extends ConstraintLayout implements View.OnClickListener {

    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    private static final SimpleDateFormat shortTimeFormat = new SimpleDateFormat("MM-dd hh:mm:ss");

    /**
     * Kept from the constructor and used for image loading, resource strings and starting the list
     * screen.
     */
    private Context context;
    private ImageView image1;
    private TextView bannerLabel1;
    private ImageView bannerAnimView1;
    private TextView tips1Text;
    private TextView detail1Text;
    private RelativeLayout labelLayout1;
    /**
     * Holds the AnimationDrawable started on bannerAnimView1 when the first item is live; it is
     * assigned only when that animation is started.
     */
    private AnimationDrawable animDrawable1;

    private ImageView image2;
    private TextView bannerLabel2;
    private ImageView bannerAnimView2;
    private TextView tips2Text;
    private TextView detail2Text;
    private RelativeLayout labelLayout2;
    /**
     * Same role as animDrawable1, for the second tile.
     */
    private AnimationDrawable animDrawable2;

    private TextView nameText;
    private TextView fbtText;
    /**
     * Starts true, so a click before any bind opens the live list. It turns false when
     * bindLiveItems gets fewer than two items, and onClick then follows the CMS title link
     * instead.
     */
    private boolean hasLiveList = true;
    /**
     * Last node passed to bindNode, read again by the fallback path of bindLiveItems and by
     * onClick; it may be null.
     */
    private HomeCmsNodeBean nodeBean;

    public LiveAreaView(Context context) {
        super(context);
        initView(context);
    }

    public LiveAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout's views to this view, and the returned
        // rootView is this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.home_floor_marketing_live_layout, this);
        this.nameText = rootView.findViewById(R.id.tv_name);
        this.image1 = rootView.findViewById(R.id.img1);
        this.image2 = rootView.findViewById(R.id.img2);
        this.fbtText = rootView.findViewById(R.id.tv_fbt);

        this.bannerAnimView1 = rootView.findViewById(R.id.iv_banner_down_anim1);
        this.bannerAnimView2 = rootView.findViewById(R.id.iv_banner_down_anim2);

        this.tips1Text = rootView.findViewById(R.id.tv_tips1);
        this.tips2Text = rootView.findViewById(R.id.tv_tips2);

        this.bannerLabel1 = rootView.findViewById(R.id.tv_banner_down_label1);
        this.bannerLabel2 = rootView.findViewById(R.id.tv_banner_down_label2);

        this.detail1Text = rootView.findViewById(R.id.tv_detail1);
        this.detail2Text = rootView.findViewById(R.id.tv_detail2);

        this.labelLayout2 = rootView.findViewById(R.id.label_layout2);
        this.labelLayout1 = rootView.findViewById(R.id.label_layout1);

        // Clicks anywhere on the floor reach onClick.
        setOnClickListener(this);
    }

    /**
     * Stores the node even when null, which turns off the fallback images and the click link. Each
     * child is matched by its model code, and only the first tag of a matching child is read. A
     * later child with the same code overwrites what an earlier one set.
     */
    public void bindNode(HomeCmsNodeBean bean) {
        this.nodeBean = bean;
        if (bean != null) {
            for (HomeCmsChildNodeBean node : bean.getNodes()) {
                // Null children and children without a model code are skipped before equals is
                // called on the code.
                if (node == null || TextUtils.isEmpty(node.getModelFullCode())) continue;
                if (node.getModelFullCode().equals("tk_hhzbtitle")) {
                    if (CollectionUtils2.isNotEmpty(node.getTag())) {
                        List<HomeCmsChildNodeTAGBean> tags = node.getTag();
                        this.nameText.setText(tags.get(0).getElementName());
                    }
                } else if (node.getModelFullCode().equals("tk_hhzbwa")) {
                    if (CollectionUtils2.isNotEmpty(node.getTag())) {
                        List<HomeCmsChildNodeTAGBean> tags = node.getTag();
                        String fbtStr = tags.get(0).getElementName();
                        // INVISIBLE rather than GONE keeps the subtitle's space, so the layout
                        // does not shift when the text is empty.
                        if (TextUtils.isEmpty(fbtStr)) {
                            this.fbtText.setVisibility(View.INVISIBLE);

                        } else {
                            this.fbtText.setText(fbtStr);
                            this.fbtText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the bean's vertical live list; video itself must not be null because its field is read
     * directly.
     */
    public void bindLiveVideo(LiveVideoBean video) {
        bindLiveItems(video.verticalLiveList);
    }

    /**
     * Needs at least two items: with zero or one, the else branch runs, so a single live item is
     * never shown. Only indexes 0 and 1 are used.
     */
    public void bindLiveItems(List<LiveVideoItemBean> lives) {
        //有直播
        if (!CollectionUtils2.isEmpty(lives) && lives.size() > 1) {
            // The labels and tips may have been hidden by an earlier empty bind, so they are shown
            // again first.
            hasLiveList = true;
            labelLayout1.setVisibility(View.VISIBLE);
            tips1Text.setVisibility(View.VISIBLE);
            labelLayout2.setVisibility(View.VISIBLE);
            tips2Text.setVisibility(View.VISIBLE);
            LiveVideoItemBean live = lives.get(0);
            Meteor.with(context).loadImage(live.coverUrl, image1);
            detail1Text.setVisibility(View.GONE);
            // onLineFlag picks the tile style: "0" shows replay with the start time, "1" shows
            // live with the viewer count and the animated icon, and "4" or "5" show the preview
            // icon with the start time. Any other value leaves the label, icon and tip from the
            // previous bind.
            if (TextUtils.equals(live.onLineFlag, "0")) {
                tips1Text.setText(formatTime(live.beginTime));
                bannerAnimView1.setBackgroundResource(R.mipmap.play_back_icon);
                bannerLabel1.setText(context.getResources().getString(R.string.tk_replay));
            } else if (TextUtils.equals(live.onLineFlag, "1")) {
                // Both calls pass isShow true, so the tip is always made visible with the
                // mockCount value.
                showViewerCount(live.mockCount, true, tips1Text);
                bannerAnimView1.setBackgroundResource(R.drawable.live_video_animator);
                bannerLabel1.setText(context.getResources().getString(R.string.tk_living));
                // setBackgroundResource has just replaced the background, so the new drawable is
                // fetched. It is started only if it is a frame animation and the icon is visible.
                if (bannerAnimView1.getBackground() != null && bannerAnimView1.getBackground() instanceof AnimationDrawable && bannerAnimView1.getVisibility() == View.VISIBLE) {
                    animDrawable1 = (AnimationDrawable) bannerAnimView1.getBackground();
                    animDrawable1.start();
                }
            } else if (TextUtils.equals(live.onLineFlag, "4") || TextUtils.equals(live.onLineFlag, "5")) {
                tips1Text.setText(formatTime(live.beginTime));
                bannerAnimView1.setBackgroundResource(R.mipmap.live_icon_teaser);
                bannerLabel1.setText(context.getResources().getString(R.string.tk_pre));
            }

            // The second tile applies the same flag rules to item 1.
            live = lives.get(1);
            Meteor.with(context).loadImage(live.coverUrl, image2);
            detail2Text.setVisibility(View.GONE);
            if (TextUtils.equals(live.onLineFlag, "0")) {
                tips2Text.setText(formatTime(live.beginTime));
                bannerAnimView2.setBackgroundResource(R.mipmap.play_back_icon);
                bannerLabel2.setText(context.getResources().getString(R.string.tk_replay));
            } else if (TextUtils.equals(live.onLineFlag, "1")) {
                showViewerCount(live.mockCount, true, tips2Text);
                bannerAnimView2.setBackgroundResource(R.drawable.live_video_animator);
                bannerLabel2.setText(context.getResources().getString(R.string.tk_living));
                if (bannerAnimView2.getBackground() != null && bannerAnimView2.getBackground() instanceof AnimationDrawable && bannerAnimView2.getVisibility() == View.VISIBLE) {
                    animDrawable2 = (AnimationDrawable) bannerAnimView2.getBackground();
                    animDrawable2.start();
                }
            } else if (TextUtils.equals(live.onLineFlag, "4") || TextUtils.equals(live.onLineFlag, "5")) {
                tips2Text.setText(formatTime(live.beginTime));
                bannerAnimView2.setBackgroundResource(R.mipmap.live_icon_teaser);
                bannerLabel2.setText(context.getResources().getString(R.string.tk_pre));
            }
        } else {
            // Fallback for fewer than two items: the status overlays are hidden with INVISIBLE, so
            // the tiles keep their size.
            hasLiveList = false;
            labelLayout1.setVisibility(View.INVISIBLE);
            tips1Text.setVisibility(View.INVISIBLE);
            labelLayout2.setVisibility(View.INVISIBLE);
            tips2Text.setVisibility(View.INVISIBLE);
            // Without a bound node, the covers keep whatever images they had.
            if (nodeBean != null) {
                for (HomeCmsChildNodeBean node : nodeBean.getNodes()) {
                    if (node == null
                            || TextUtils.isEmpty(node.getModelFullCode())) continue;
                    // Uses the first tk_hhzbdd child with at least two tags. Its first two tag
                    // pictures fill the two tiles, and the search stops there.
                    if (node.getModelFullCode().equals("tk_hhzbdd") && CollectionUtils2.isNotEmpty(node.getTag()) && node.getTag().size() > 1) {
                        Meteor.with(context).loadImage(ImageUrlUtil.toImageUrl(node.getTag().get(0).getPicUrl()), image1);
                        Meteor.with(context).loadImage(ImageUrlUtil.toImageUrl(node.getTag().get(1).getPicUrl()), image2);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns value without its first five characters, so "ABCDE12" gives "12". A null value, or
     * one shorter than five characters, throws inside the try and yields an empty string.
     */
    private String formatTime(String value) {
        String result = "";
        try {
            result = value.substring(5, value.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sets the view's text to a viewer count, or hides the view with GONE when isShow is false. A
     * count above 10000 is divided by 10000 and formatted to one decimal, so 12345 passes 1.2345
     * to formatOneDecimal and the result goes into tk_look_num. A count of 10000 or less is
     * inserted whole into tk_look_num2.
     */
    private void showViewerCount(long value, boolean isShow, TextView view) {
        if (isShow) {
            String text = "";
            if (value > 10000) {
                text = Utils.formatOneDecimal(value / 10000.0);
                text = String.format(context.getString(R.string.tk_look_num), text);
            } else {
                text = String.format(context.getString(R.string.tk_look_num2), value + "");
            }
            view.setText(text);
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }

    /**
     * Every click first records the same tracking event and caches the matching share key, then
     * navigates. With a live list, it opens LiveListActivity; otherwise it follows the link in the
     * first tag of the first tk_hhzbtitle child. An empty link does nothing, and the search stops
     * at that child whether or not it had a link.
     */
    @Override
    public void onClick(View view) {
        UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                .withPrimaryKey("AGe15jAAaA")
                .withTitle("yxpdq")
                .withSubtitle("yxpd3").build(), true);
        ShareUrlStore.setCachedValue("eYv" + ".AGe15jAAaA" + ".yxpdq" + ".yxpd3");
        if(hasLiveList) {
            context.startActivity(new Intent(context, LiveListActivity.class));
        }else{
            if (nodeBean != null) {
                for (HomeCmsChildNodeBean node : nodeBean.getNodes()) {
                    if (node == null) continue;
                    // Calling equals on the constant tolerates a null model code here.
                    if ("tk_hhzbtitle".equals(node.getModelFullCode())) {
                        if (CollectionUtils2.isNotEmpty(node.getTag())) {
                            String url = node.getTag().get(0).getLinkUrl();
                            if (!TextUtils.isEmpty(url)) {
                                PageRouterUtils.homeBtnForward(url);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }
}
