/*
 * Builds a banner view from an inflated layout holding a CustomGalleryFlow gallery plus either a
 * dot IndicatorView or an "n/count" TextView, then drives it through data loads, selection and
 * timed auto-advance. A caller first calls one create method, which sets gallery, adapter,
 * indicator and handler, and only then setData or setLiveVideoData, because the apply methods use
 * gallery directly. Each data load, and each selection when there is more than one item, reposts
 * autoScrollTask 5000 ms later. The task messages BannerHandler, which advances the gallery and
 * reposts the task, so the loop runs until stopAutoScroll clears the queue. position and count are
 * shared by the handler, the selection listener and both indicators.
 */
package com.mivaro.mobile.microshop.custom.banner;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.components.view.NoPreloadViewPager;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.found.adapter.LiveVideoBannerAdapter;
import com.mivaro.mobile.microshop.found.bean.LiveVideoItemBean;
import com.mivaro.mobile.microshop.home.interfaces.IBannerSelectListener;
import com.mivaro.mobile.microshop.home.vi.ViLayoutAdjuster;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerView<T extends BannerItem> {
    /**
     * The handler raises this on each auto-advance and the selection listener overwrites it with
     * the adjusted index; the apply methods reset the indicator only while it is still 0.
     */
    private int position = 0; //当前索引位置
    /**
     * Replaced by the size of each list given to an apply method; the selection listener uses it
     * as the modulus for the shown index.
     */
    private int count = 8;

    /**
     * Null until a create method runs, so stopAutoScroll and scheduleAutoScroll do nothing before
     * then.
     */
    private BannerHandler handler;
    // 通知 handler 切换到下一张
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Message 0 is the only code BannerHandler acts on.
            handler.sendEmptyMessage(0);
        }
    };
    private Context context;
    private CustomGalleryFlow gallery;
    private ImageAdapter<T> adapter;
    private LiveVideoBannerAdapter<T> liveVideoAdapter;
    /**
     * 指示器
     */
    private IndicatorView indicator;
    /**
     * 下标文字
     */
    private TextView indicatorText;

    private ImageLoader imageLoader;
    private View indicatorView;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Copied onto the adapter on every data load; nothing in this class changes it from FIT_XY.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    private boolean infiniteScroll = false;
    private boolean autoScroll = false;
    private boolean showTitle = false;
    private IBannerSelectListener selectListener;
    private boolean started = false;
    /**
     * Set to true by scheduleAutoScroll and not cleared anywhere in this class.
     */
    public boolean autoScrolling = false;

    /**
     * Only reaches an ImageAdapter that already exists, so a callback set before any create method
     * or data load is dropped; the live video adapter never receives it.
     */
    public void setCallback(ImageAdapter.Callback callback) {
        if (adapter != null) {
            adapter.setCallback(callback);
        }
    }

    /**
     * Removing every pending callback and message also drops a queued message 0, and since only
     * the handler reposts the task, the loop stays stopped until the next data load or selection
     * schedules it again.
     */
    public void stopAutoScroll() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Only stores its arguments; a create method must run before any data is set.
     */
    public BannerView(ImageLoader imageLoader, Context context) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    /**
     * Inflates the banner layout, sizes the ad area, links the gallery to the outer pager for
     * horizontal swipes, adds a dot indicator and installs a fresh ImageAdapter and handler,
     * replacing whatever an earlier create call set.
     */
    public View createBanner(NoPreloadViewPager viewPager, float width, float height, int rightOffset, int downOffset, int normal, boolean horizontal, int selected, int distance)
    {
        //component item banner
        View v = View.inflate(context, R.layout.common_view_banner, null);
        RelativeLayout layoutCategory = (RelativeLayout) v.findViewById(R.id.layout_category_ad);
        // A zero size falls back to 720 by 300, so createBanner(pager, 0, 0, ...) sizes the area
        // from 720x300, while 720 by 0 still yields 720x300.
        float defaultPicWidth = 0 == width ? 720 : width;
        float defaultPicHeight = 0 == height ? 300 : height;
        ViLayoutAdjuster.getInstance().adjustView(context, layoutCategory, defaultPicWidth, defaultPicHeight);
        gallery = (CustomGalleryFlow) v.findViewById(R.id.common_view_gallery);
        //给viewpager添加左右滑动
        gallery.setViewPager(viewPager);
        //禁止点击音效
        gallery.setSoundEffectsEnabled(false);
        indicator = new IndicatorView(context, normal, selected, distance);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Horizontal dots sit centred above the bottom edge by downOffset; otherwise they sit at
        // the right, inset by rightOffset and downOffset.
        if (horizontal) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, 0, 0, downOffset);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, 0, rightOffset, downOffset);
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutCategory.addView(indicator, params);
        adapter = new ImageAdapter<T>(context, imageLoader);
        gallery.clearAnimation();
        gallery.setAdapter(adapter);
        // The handler is made last, once gallery is set, because handling a message reads gallery.
        handler = new BannerHandler(this);
        return v;
    }

    /**
     * Holds its owner through a WeakReference so delayed messages do not keep the banner alive;
     * once the owner is collected a message is ignored.
     */
    private static class BannerHandler extends android.os.Handler {
        WeakReference<BannerView> owner;

        BannerHandler(BannerView bannerView) {
            owner = new WeakReference<>(bannerView);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            final BannerView selfRef = owner.get();
            if (selfRef == null) return;
            if (msg.what == 0) {
                try{
                    if (null == selfRef.gallery) {
                        return;
                    }
                    // With one item or none nothing moves and the task is not reposted, so the
                    // loop ends; with three items the gallery moves on and the next step comes
                    // 5000 ms later.
                    if (selfRef.gallery.getAdapter().getCount() > 1) {
                        selfRef.position++;
                        selfRef.gallery.selectNext();
                        selfRef.handler.postDelayed(selfRef.autoScrollTask, 5000);
                    }
                } catch (Exception exception) {
                    // A failure is only logged, and because the repost is skipped the loop stops
                    // until something schedules it again.
                    SuningLog.e("TemplateView", exception);
                }
            }
        }

    }

    /**
     * Same steps as createBanner, plus padding on the root view and a margin between adapter
     * items.
     */
    public View createBannerWithPadding(NoPreloadViewPager pager, float width, float height, int rightOffset, int downOffset, int normal, boolean horizontal, int selected, int distance, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom, int itemMargin) {

        //component item banner
        View v = View.inflate(context, R.layout.common_view_banner, null);
        v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        RelativeLayout layoutCategory = (RelativeLayout) v.findViewById(R.id.layout_category_ad);
        float defaultPicWidth = 0 == width ? 720 : width;
        float defaultPicHeight = 0 == height ? 300 : height;
        ViLayoutAdjuster.getInstance().adjustView(context, layoutCategory, defaultPicWidth, defaultPicHeight);
        gallery = (CustomGalleryFlow) v.findViewById(R.id.common_view_gallery);
        //给viewpager添加左右滑动
        gallery.setViewPager(pager);
        //禁止点击音效
        gallery.setSoundEffectsEnabled(false);
        indicator = new IndicatorView(context, normal, selected, distance);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (horizontal) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, 0, 0, downOffset);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, 0, rightOffset, downOffset);
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutCategory.addView(indicator, params);
        adapter = new ImageAdapter<T>(context, imageLoader);
        adapter.setItemMargin(itemMargin);
        gallery.clearAnimation();
        gallery.setAdapter(adapter);
        handler = new BannerHandler(this);
        return v;
    }

    /**
     * Runs exactly the same steps as createBanner.
     */
    public View createSimpleBanner(NoPreloadViewPager viewPager, float width, float height, int rightOffset, int downOffset, int normal, boolean horizontal, int selected, int distance) {
        //component item banner
        View v = View.inflate(context, R.layout.common_view_banner, null);
        RelativeLayout layoutCategory = (RelativeLayout) v.findViewById(R.id.layout_category_ad);
        float defaultPicWidth = 0 == width ? 720 : width;
        float defaultPicHeight = 0 == height ? 300 : height;
        ViLayoutAdjuster.getInstance().adjustView(context, layoutCategory, defaultPicWidth, defaultPicHeight);
        gallery = (CustomGalleryFlow) v.findViewById(R.id.common_view_gallery);
        //给viewpager添加左右滑动
        gallery.setViewPager(viewPager);
        //禁止点击音效
        gallery.setSoundEffectsEnabled(false);
        indicator = new IndicatorView(context, normal, selected, distance);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (horizontal) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, 0, 0, downOffset);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, 0, rightOffset, downOffset);
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutCategory.addView(indicator, params);
        adapter = new ImageAdapter<T>(context, imageLoader);
        gallery.clearAnimation();
        gallery.setAdapter(adapter);
        handler = new BannerHandler(this);
        return v;
    }

    /**
     * Shows an "n/count" text at the bottom right instead of dots, takes the size without a zero
     * fallback and does not link the gallery to an outer pager.
     */
    public View createTextBanner(Integer bannerWidth, Integer bannerHeight, int marginRight, int marginBottom) {
        View v = View.inflate(context, R.layout.common_view_banner, null);
        RelativeLayout layoutCategory = (RelativeLayout) v.findViewById(R.id.layout_category_ad);
        ViLayoutAdjuster.getInstance().adjustView(context, layoutCategory, bannerWidth, bannerHeight);
        gallery = (CustomGalleryFlow) v.findViewById(R.id.common_view_gallery);
        //禁止点击音效
        gallery.setSoundEffectsEnabled(false);
        indicatorView = View.inflate(context, R.layout.view_banner_indicator, null);
        indicatorText = (TextView)indicatorView.findViewById(R.id.tv_indicator);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, 0, marginRight, marginBottom);
        layoutCategory.addView(indicatorView, params);
        adapter = new ImageAdapter<T>(context, imageLoader);
        gallery.clearAnimation();
        gallery.setAdapter(adapter);
        handler = new BannerHandler(this);
        return v;
    }

    /***
     * 直播banner
     */
    public View createLiveVideoBanner(NoPreloadViewPager pager,float width, float height, int rightOffset, int downOffset, int normal, boolean horizontal, int selected, int distance, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom, int itemMargin) {

        //component item banner
        View v = View.inflate(context, R.layout.common_view_live_video_banner, null);
        // Same steps as createBannerWithPadding, but with the live video layout and a
        // LiveVideoBannerAdapter.
        v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        RelativeLayout layoutCategory = (RelativeLayout) v.findViewById(R.id.layout_category_ad);
        float defaultPicWidth = 0 == width ? 720 : width;
        // A zero height falls back to 720, so a 0 by 0 request sizes the area from 720x720 rather
        // than the 720x300 used by the other builders.
        float defaultPicHeight = 0 != height ? height : 720;
        ViLayoutAdjuster.getInstance().adjustView(context, layoutCategory, defaultPicWidth, defaultPicHeight);
        gallery = (CustomGalleryFlow) v.findViewById(R.id.common_view_gallery);
        //给viewpager添加左右滑动
        gallery.setViewPager(pager);
        //禁止点击音效
        gallery.setSoundEffectsEnabled(false);
        indicator = new IndicatorView(context, normal, selected, distance);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (horizontal) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, 0, 0, downOffset);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, 0, rightOffset, downOffset);
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutCategory.addView(indicator, params);
        // The adapter field is left as it was; applyLiveVideoData reuses this live video adapter.
        liveVideoAdapter = new LiveVideoBannerAdapter<T>(context, imageLoader);
        gallery.clearAnimation();
        gallery.setAdapter(liveVideoAdapter);
        handler = new BannerHandler(this);
        return v;
    }

    /**
     * A create method must have run first; a null list throws at data.size().
     */
    public void setData(List<T> data) {
        applyData(data);
        scheduleAutoScroll();
    }

    /**
     * Feeds the live video adapter, which becomes the gallery's adapter, and restarts the
     * countdown like setData.
     */
    public void setLiveVideoData(List<LiveVideoItemBean> data) {
        applyLiveVideoData(data);
        scheduleAutoScroll();
    }



    public void setSelectListener(IBannerSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Only read when applyData passes it to the adapter's setRoundCorners, so it must be set
     * before setData to take effect; scheduling does not check it.
     */
    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    /**
     * Rebuilds the dots for the new count, configures the adapter, reattaches it to the gallery,
     * rebinds the listeners and selects index 0; an empty list leaves count 0, so only the click
     * listener is bound.
     */
    private void applyData(List<T> data) {
        count = data.size();
        if (indicator != null) {
            indicator.setCount(count);
            indicator.setupIndicators(indicator);
        }

        if (null == adapter) {
            adapter = new ImageAdapter<T>(context, imageLoader);
        }
        adapter.setScaleType(scaleType);
        adapter.setShowShadow(infiniteScroll);
        adapter.setRoundCorners(autoScroll);
        adapter.setCount(count);
        adapter.setItems(data);
        adapter.setCacheBitmaps(showTitle);
        adapter.notifyDataSetChanged();
        gallery.clearAnimation();
        // Reattaching the adapter makes the gallery rebuild its item views from the new list.
        gallery.setAdapter(adapter);
        bindItemSelectListener();
        if (position == 0) {
            if (indicator != null) {
                indicator.setCurrentIndicator(position);
            }
            if(indicatorText != null){
                StringBuilder sb = new StringBuilder();
                // With position 0 and five items the text reads "1/5".
                indicatorText.setText(sb.append(position + 1).append("/").append(count));
            }
        }
        gallery.setSelection(0);
    }

    /**
     * Mirrors applyData for LiveVideoItemBean lists, always with rounded corners on.
     */
    private void applyLiveVideoData(List<LiveVideoItemBean> data) {
        count = data.size();
        if (indicator != null) {
            indicator.setCount(count);
            indicator.setupIndicators(indicator);
        }

        if (null == liveVideoAdapter) {
            liveVideoAdapter = new LiveVideoBannerAdapter<T>(context, imageLoader);
        }
        liveVideoAdapter.setScaleType(scaleType);
        liveVideoAdapter.setShowShadow(infiniteScroll);
        liveVideoAdapter.setRoundAngle(true);
        liveVideoAdapter.setCount(count);
        liveVideoAdapter.setItems(data);
        liveVideoAdapter.setCacheEnabled(showTitle);
        liveVideoAdapter.notifyDataSetChanged();
        gallery.clearAnimation();
        gallery.setAdapter(liveVideoAdapter);
        bindItemSelectListener();
        if (position == 0) {
            if (indicator != null) {
                indicator.setCurrentIndicator(position);
            }
            if(indicatorText != null){
                StringBuilder sb = new StringBuilder();
                indicatorText.setText(sb.append(position + 1).append("/").append(count));
            }
        }
        gallery.setSelection(0);
    }


    /**
     * Used only when there is a single item; it forwards the raw position with an empty string and
     * touches no indicator.
     */
    private static class BannerItemSelectedListener implements AdapterView.OnItemSelectedListener {

        IBannerSelectListener selectListener;

        BannerItemSelectedListener(IBannerSelectListener listener) {
            selectListener = listener;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (selectListener != null) {
                selectListener.onBannerSelected(position, "");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * The click listener is reattached on every data load, so one set after setData applies only
     * from the next load.
     */
    private void bindItemSelectListener() {
        gallery.setOnItemClickListener(itemClickListener);
        if (count == 1) {
            if (indicator != null) {
                // Hides the single dot, which requires setupIndicators to have made at least one.
                indicator.getIndicators()[0].setVisibility(View.GONE);
            }
            gallery.setOnItemSelectedListener(new BannerItemSelectedListener(selectListener));
        }
        if (count > 1) {
            gallery.setCallbackDuringFling(false);
            gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Index 0 is mapped to count: with three items a raw 0 becomes 3, reported as
                    // 3 % 3 = 0 and shown as "1/3", and a raw 4 gives 1, shown as "2/3".
                    int actualPosition = position == 0 ? count : position;
                    if (selectListener != null) {
                        selectListener.onBannerSelected(actualPosition % count, "");
                    }
                    if (indicator != null) {
                        // The dots receive the unreduced index, not the value modulo count.
                        indicator.setCurrentIndicator(actualPosition);
                    }
                    if(indicatorText != null){
                        StringBuilder sb = new StringBuilder();
                        indicatorText.setText(sb.append((actualPosition % count) + 1).append("/").append(count));
                    }
                    // When the raw index was 0 this moves the gallery to index count, keeping it
                    // off the first slot.
                    gallery.setSelection(actualPosition);
                    BannerView.this.position = actualPosition;//记录position
                    // Each selection, including a manual swipe, restarts the full 5000 ms wait
                    // before the next advance.
                    scheduleAutoScroll();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });
        }
    }

    /**
     * Removing the pending task before posting leaves at most one queued from this method.
     */
    private void scheduleAutoScroll() {
        if (null != handler) {
            autoScrolling = true;
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, 5000);
        }
    }

    /**
     * Applied on the next bindItemSelectListener call, so it must be set before setData to work
     * for that data.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
}
