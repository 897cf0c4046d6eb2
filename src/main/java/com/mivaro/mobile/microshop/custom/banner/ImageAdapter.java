/*
 * Supplies banner pages to a Gallery. getView inflates or reuses an item view and chooses the
 * plain or the rounded image view, and bindImage loads the item's URL into it through Meteor. With
 * more than one banner the count is Integer.MAX_VALUE, and each position is folded onto the list
 * with a modulo, so the banners loop without end. setCount and setItems are separate calls, so the
 * caller must keep the count and the list in step. Scale type, rounded corners, margin, shadow and
 * palette options are read on each getView, so they affect views bound after they are set.
 */
package com.mivaro.mobile.microshop.custom.banner;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.utils.PaletteHelper;

import java.util.List;

public class ImageAdapter<T extends BannerItem> extends BaseAdapter {
    /**
     * Gets the raw adapter position each time getView binds a view; with the looped count this can
     * be far larger than the list size.
     */
    public interface Callback{
        void onPositionChanged(int position);
    }

    private Context context;

    private ImageLoader imageLoader;

    private LayoutInflater inflater;

    private List<T> items;

    /**
     * Drives getCount only; it comes from setCount, not from items.size().
     */
    private int bannerCount;

    /* 图片填充方式 */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    /* 图片圆角 */
    private boolean roundCorners = false;
    /* 图片加载完成后提取色彩 */
    private boolean cacheBitmaps = false;
    /*显示国际化标签*/
    private boolean showLabel = false;
    /**
     * The list index, after the modulo, at which the label shows when showLabel is true.
     */
    private int labelIndex;

    private Callback pageCallback;

    /* 图片左右边距 */
    private int itemMargin;

    /**
     * Reassigned on every getView to the label of the view being bound, and bindImage reads it, so
     * it must be looked up before bindImage runs.
     */
    private ImageView labelView;// 国际化标签view



    /* 平面色彩提取工具类 */
    private PaletteHelper bitmapSaver;

    /**
     * bitmapSaver is created only when the context is an Activity; otherwise palette extraction is
     * skipped even with cacheBitmaps set.
     */
    public ImageAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;

        inflater = LayoutInflater.from(this.context);

        if (this.context instanceof Activity) {
            bitmapSaver = new PaletteHelper((Activity) this.context);
        }
    }

    public void setCallback(Callback callback){
        this.pageCallback = callback;
    }

    public void setCount(int number) {
        SuningLog.d("八联板数量-------->", "number==" + number);
        this.bannerCount = number;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
    }

    public void setRoundCorners(boolean roundCorners) {
        this.roundCorners = roundCorners;
    }

    public void setCacheBitmaps(boolean cacheBitmaps) {
        this.cacheBitmaps = cacheBitmaps;
    }

    public void setItemMargin(int itemMargin) {
        this.itemMargin = itemMargin;
    }

    @Override
    public int getCount() {
        // A banner count of 3 reports Integer.MAX_VALUE positions, so the gallery can scroll
        // without end; a count of 0 or 1 reports a single page.
        return this.bannerCount > 1 ? Integer.MAX_VALUE : 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 7 with three items returns items.get(1); a null or empty list makes this throw.
        return items.get(position % items.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /* 阴影 */
    private boolean showShadow = false;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuningLog.i(ImageAdapter.class.getSimpleName(), "--- getView");
        View itemView = convertView;
        if (itemView == null) {
            // Inflated with no parent, so the Gallery.LayoutParams set below are the ones the view
            // is laid out with.
            itemView = inflater.inflate(R.layout.banner_adapter, null);
        }

        ImageView img = (ImageView) itemView
                .findViewById(R.id.img_pin_home_banner_item);
        labelView = (ImageView) itemView
                .findViewById(R.id.iv_label_sn_international);

        labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.mivaro.mobile.microshop.base.router.MicroshopRouter.getInstance().homeBtnForward("https://promo.shop.example/pages/label.html");
            }
        });


        CustomRoundAngleImageView roundAngleImg = (CustomRoundAngleImageView) itemView
                .findViewById(R.id.img_pin_home_banner_item_round);
        // Only one of the two image views is shown and bound; the other is hidden, so a reused
        // view from the other mode does not show its old image.
        if (roundCorners) {
            img.setVisibility(View.GONE);
            roundAngleImg.setVisibility(View.VISIBLE);
            bindImage(roundAngleImg, position);
        } else {
            img.setVisibility(View.VISIBLE);
            roundAngleImg.setVisibility(View.GONE);
            bindImage(img, position);
        }

        itemView.setLayoutParams(new Gallery.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout frameLayout = (FrameLayout) itemView
                .findViewById(R.id.layout_frame);

        // The margin is applied only when the frame sits in a LinearLayout; with itemMargin 0 the
        // frame keeps whatever margins it already has.
        if (itemMargin > 0
                && frameLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) frameLayout
                    .getLayoutParams();
            lp.leftMargin = itemMargin;
            lp.rightMargin = itemMargin;
            frameLayout.setLayoutParams(lp);
        }

        if (showShadow) {
            frameLayout.setBackground(context.getResources().getDrawable(R.drawable.pin_home_banner_shadow_bg));
        } else {
            frameLayout.setBackground(null);
        }
        // Fires on every bind with the unfolded position, so a caller that needs a list index must
        // apply the modulo itself.
        if(this.pageCallback != null){
            this.pageCallback.onPositionChanged(position);
        }
        return itemView;
    }

    private void bindImage(final ImageView img, int position) {
        // A null or empty list shows a plain color_ffffff fill instead of an image.
        if (items == null || items.size() == 0) {
            img.setImageResource(R.color.color_ffffff);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            // Folds the looped position onto the list; for example, position 10 with 4 items gives
            // index 2.
            position = position % items.size();
            final String imageUrl = (items.get(position)).getImageUrl();

            if(showLabel) {
                if (position == labelIndex) {
                    labelView.setVisibility(View.VISIBLE);
                } else {
                    labelView.setVisibility(View.GONE);
                }
            } else {
                labelView.setVisibility(View.GONE);
            }

            // A null or blank URL leaves a color_ffffff fill. Otherwise the trimmed URL is loaded,
            // with default_background_small shown until it arrives.
            if (imageUrl != null && !"".equals(imageUrl.trim())) {
                Meteor.with(context)
                        .loadImage(imageUrl.trim(), img,
                                R.drawable.default_background_small, new LoadListener() {
                    @Override
                    public void onLoadCompleted(View view, ImageInfo imageInfo) {
                        // Palette extraction needs a loaded drawable, cacheBitmaps set and an
                        // Activity-backed helper; the colors are keyed by the trimmed URL.
                        if (imageInfo != null && imageInfo.drawable != null) {
                            if (cacheBitmaps && bitmapSaver != null) {
                                // 提取平面色彩
                                bitmapSaver.extractPalette(
                                        imageInfo.getBitmap(),
                                        imageUrl.trim());
                            }
                        }

                    }
                });
            } else {
                img.setImageResource(R.color.color_ffffff);
            }
        }
        // Runs after every branch, so the configured scaleType is the one that finally applies.
        img.setScaleType(scaleType);
    }

}
