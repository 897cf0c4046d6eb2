/*
 * Supplies the pages of a looping live-video banner. Each page inflates one row layout, shows a
 * plain or a rounded cover image, and fills in the host avatar, nickname, title and a live or
 * preview badge from a LiveVideoItemBean. Callers set the items and, separately, a count through
 * setCount. A count above 1 makes getCount report Integer.MAX_VALUE, and bindItem maps each page
 * position back onto the list with a modulo. getView looks up the row's child views into shared
 * fields before it calls bindItem, which writes through those fields, so the two must run in that
 * order for the same row.
 */
package com.mivaro.mobile.microshop.found.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.banner.BannerItem;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.found.bean.LiveVideoItemBean;
import com.mivaro.mobile.microshop.utils.PaletteHelper;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.List;

public class LiveVideoBannerAdapter<T extends BannerItem> extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    private List<LiveVideoItemBean> items;
    private ImageLoader imageLoader;
    /**
     * Created only when the constructor receives an Activity, otherwise null; it is used only by
     * the load callback in bindItem when cacheEnabled is true.
     */
    private PaletteHelper imageCache;
    /**
     * Set through setCount independently of items; getCount uses only this value to choose between
     * one page and the endless count.
     */
    private int count;

    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

    private int margin;
    private boolean showShadow = false;
    private boolean roundAngle = false;

    private boolean cacheEnabled = false;

    /**
     * These point at the children of the row most recently passed to getView. Each getView call
     * overwrites them, and bindItem writes into whichever row set them last.
     */
    private ImageView animImage;
    private AnimationDrawable animDrawable;
    private TextView peopleNumText;
    private CircleImageView headView;
    private TextView labelText;
    private TextView contentText;
    private RelativeLayout livingLayout;
    private RelativeLayout livingPreLayout;
    private TextView startTimeText;

    public LiveVideoBannerAdapter(Context c, ImageLoader loader) {
        this.context = c;
        this.imageLoader = loader;
        inflater = LayoutInflater.from(context);
        if (c instanceof Activity) {
            this.imageCache = new PaletteHelper((Activity) c);
        }
    }
    public void setCount(int number){
        SuningLog.d("直播banner------>","number=="+number);
        this.count=number;
    }

    public void setItems(List<LiveVideoItemBean> items) {
        this.items = items;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
    }

    public void setRoundAngle(boolean roundAngle) {
        this.roundAngle = roundAngle;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * A count of 0 or 1 gives a single page. Anything above 1 reports Integer.MAX_VALUE pages so
     * the gallery can keep scrolling, and bindItem folds positions back onto the list.
     */
    @Override
    public int getCount() {
        return count > 1 ? Integer.MAX_VALUE : 1;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Recycled rows are reused, but all child lookups run on every call because the shared fields
     * must point at this row's views before bindItem fills them.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuningLog.i(LiveVideoBannerAdapter.class.getSimpleName(), "--- getView");
        View view = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.live_video_banner_adapter, null);
        }else {
            view = convertView;
        }
        ImageView img = (ImageView) view.findViewById(R.id.img_pin_home_banner_item);
        CustomRoundAngleImageView imgRoundAngle = (CustomRoundAngleImageView) view.findViewById(R.id.img_pin_home_banner_item_round);
        animImage = (ImageView) view.findViewById(R.id.iv_anim);
        peopleNumText = (TextView) view.findViewById(R.id.tv_people_num);
        headView = (CircleImageView) view.findViewById(R.id.iv_live_head);
        labelText = (TextView) view.findViewById(R.id.tv_label_video);
        contentText = (TextView) view.findViewById(R.id.tv_live_banner_content);
        livingLayout = (RelativeLayout) view.findViewById(R.id.rl_living);
        livingPreLayout = (RelativeLayout) view.findViewById(R.id.rl_living_pre);
        startTimeText = (TextView) view.findViewById(R.id.tv_banner_start_time);
        // Only one of the two image views is visible per row; the chosen one is passed to bindItem
        // and the other is hidden.
        if (roundAngle) {
            img.setVisibility(View.GONE);
            imgRoundAngle.setVisibility(View.VISIBLE);
            bindItem(imgRoundAngle, position);
        } else {
            img.setVisibility(View.VISIBLE);
            imgRoundAngle.setVisibility(View.GONE);
            bindItem(img, position);
        }

        view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.layout_frame);
        // The margin is applied only when it is positive and the frame's params are LinearLayout
        // params, because only then can the cast succeed.
        if (margin > 0 && frameLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            frameLayout.setLayoutParams(layoutParams);
        }
        if (showShadow) {
            frameLayout.setBackground(context.getResources().getDrawable(R.drawable.pin_home_banner_shadow_bg));
        } else {
            frameLayout.setBackground(null);
        }
        return view;
    }

    private void bindItem(ImageView imageView, int position) {
        if (items != null && items.size() != 0) {
            // Folds the endless page position onto the list: with 3 items, position 7 gives 7 % 3
            // = 1, the second item.
            position = position % items.size();
            LiveVideoItemBean bannerItem = items.get(position);
            if (bannerItem == null) {
                return;
            }

            String url = bannerItem.coverUrl;
            // A null, empty or whitespace-only cover URL counts as missing and gets the white
            // placeholder below.
            final String imgUrl = (url == null || "".equals(url.trim())) ? null : url.trim();
            if (imgUrl != null) {
                Meteor.with(context).loadImage(imgUrl, imageView, R.drawable.default_background_small, new LoadListener() {
                    @Override
                    public void onLoadCompleted(View view, ImageInfo imageInfo) {
                        // Palette extraction runs only after a load that produced a drawable, and
                        // only while caching is enabled; the trimmed URL is the key.
                        if (imageInfo != null && imageInfo.drawable != null && cacheEnabled) {
                            imageCache.extractPalette(imageInfo.getBitmap(), imgUrl);
                        }
                    }
                });
            } else {
                imageView.setImageResource(R.color.color_ffffff);
            }
            imageView.setScaleType(scaleType);
            // When headPic is empty, the avatar view is left as it is.
            if(!TextUtils.isEmpty(bannerItem.headPic)){
                Meteor.with(context).loadImage(bannerItem.headPic, headView,R.mipmap.icon_grade_head);
            }
            if(!TextUtils.isEmpty(bannerItem.nickName)){
                labelText.setText(bannerItem.nickName);
            }else {
                labelText.setText("");
            }
            if(!TextUtils.isEmpty(bannerItem.title)){
                contentText.setText(bannerItem.title);
            }else {
                contentText.setText("");
            }

            //直播中：1 预告：4和5
            if(TextUtils.equals(bannerItem.onLineFlag,"1")){
                // A flag of "1" shows the live block, starts its animation and shows the viewer
                // count. A flag of "4" or "5" shows the preview block with its start time instead.
                livingLayout.setVisibility(View.VISIBLE);
                livingPreLayout.setVisibility(View.GONE);

                // The animation starts only if the layout gave the icon an AnimationDrawable
                // background.
                if (animImage.getBackground() != null
                        && animImage.getBackground() instanceof AnimationDrawable) {

                    animDrawable = (AnimationDrawable) animImage.getBackground();
                    animDrawable.start();
                }
                setViewerCount(bannerItem.mockCount,peopleNumText);
            }else if(TextUtils.equals(bannerItem.onLineFlag,"4") || TextUtils.equals(bannerItem.onLineFlag,"5") ){
                livingLayout.setVisibility(View.GONE);
                livingPreLayout.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(bannerItem.beginTime)){
                    startTimeText.setText("");
                }else {
                    startTimeText.setText(bannerItem.beginTime);
                }
            }else {
                // Any other flag, null included, hides both status blocks.
                livingLayout.setVisibility(View.GONE);
                livingPreLayout.setVisibility(View.GONE);
            }
        } else {
            // Without items, every page shows the white placeholder scaled FIT_XY, whatever
            // scaleType was set.
            imageView.setImageResource(R.color.color_ffffff);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    private void setViewerCount(long viewerCount, TextView countView) {
        // Counts above 10000 are shown in units of 万 (ten thousand). For example, 12345 becomes
        // 1.2345, which is passed to Utils.formatOneDecimal. Exactly 10000 stays "10000观看".
        if (viewerCount > 10000) {
            countView.setText(Utils.formatOneDecimal(viewerCount * 1.0 / 10000) + "万观看");
        } else {
            countView.setText(viewerCount + "观看");
        }
    }

}
