package com.mivaro.mobile.paysdk.pay.common.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal banner list that shows one page at a time, snaps to pages and can advance on its own.
 * Items come from a {@link BannerAdapterBase}; page changes are reported to an
 * {@link OnPageChangeListener}.
 */
public class BannerPager extends RecyclerView {

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        public BannerViewHolder(View itemView) {
            super(itemView);
        }

        public View findView(int id) {
            return itemView.findViewById(id);
        }
    }

    /**
     * Banner data source; the pager wraps it in its own RecyclerView adapter.
     */
    public abstract static class BannerAdapterBase<VH extends BannerViewHolder> {

        public abstract int getItemCount();

        public abstract VH createViewHolder(ViewGroup parent, int viewType);

        public abstract void bindViewHolder(VH holder, int position);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoPlay;
    private int autoPlayIntervalSeconds = 3;
    private boolean playing;
    private int currentPosition;
    private OnPageChangeListener pageChangeListener;
    private BannerAdapterBase<BannerViewHolder> bannerAdapter;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = bannerAdapter == null ? 0 : bannerAdapter.getItemCount();
            if (!playing || count < 2) {
                return;
            }
            smoothScrollToPosition((currentPosition + 1) % count);
            handler.postDelayed(this, autoPlayIntervalSeconds * 1000L);
        }
    };

    public BannerPager(Context context) {
        this(context, null);
    }

    public BannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState != SCROLL_STATE_IDLE || !(getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                int position = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (position >= 0 && position != currentPosition) {
                    currentPosition = position;
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageSelected(position);
                    }
                }
            }
        });
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (!autoPlay) {
            stopAutoPlay();
        }
    }

    /**
     * @param seconds time each page stays before the next one
     */
    public void setAutoPlayInterval(int seconds) {
        this.autoPlayIntervalSeconds = Math.max(1, seconds);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setBannerAdapter(BannerAdapterBase<? extends BannerViewHolder> adapter) {
        this.bannerAdapter = (BannerAdapterBase<BannerViewHolder>) adapter;
        currentPosition = 0;
        setAdapter(new Adapter<BannerViewHolder>() {
            @NonNull
            @Override
            public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return bannerAdapter.createViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
                bannerAdapter.bindViewHolder(holder, position);
            }

            @Override
            public int getItemCount() {
                return bannerAdapter.getItemCount();
            }
        });
    }

    public void startAutoPlay() {
        if (!autoPlay || playing) {
            return;
        }
        playing = true;
        handler.postDelayed(nextPage, autoPlayIntervalSeconds * 1000L);
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(nextPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }
}
