/*
 * Renders a home-page menu floor as a row of up to ten icon entries, filtered by cached cash-gift
 * configuration and login state before display. bindViewHolder copies the floor's item list, drops
 * entries whose URL contains 3048 when any of three checks says so, trims the result, then hands
 * it to setupMenuLayout. That method chooses a fixed grid for five or fewer entries, or a
 * horizontal scroller with a red progress marker for more. The marker's position is driven by the
 * scrollOffset field, which is reset on each bind and grown by the scroll listener.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.home.adapter.HomeFloorMenuAdapter;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.sulijin.cache.CashGiftCache;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.GiftMenuBean;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.SgmConfigBean;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MenuFloorCell extends BaseFloorCell<BaseBean> {

    private String menuTag;
    public RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    public CustomRoundAngleImageView menuBgImage;
    private RelativeLayout progressLayout;
    private RelativeLayout progressRedLayout;
    /**
     * 楼层类型
     */
    private int floorIndex;
    /**
     * Horizontal scroll distance in pixels since the last bind; reset in setupMenuLayout and
     * accumulated from each onScrolled dx.
     */
    private int scrollOffset;

    public MenuFloorCell(SuningActivity mContext, ImageLoader mImageLoader, BaseBean data, int floorIndex,
                         FloorAdapter<BaseFloorCell> adapter, String menuTag) {
        super(data);
        this.imageLoader = mImageLoader;
        this.activity = mContext;
        this.floorIndex = floorIndex;
        this.adapter = adapter;
        this.menuTag = menuTag;
    }


    @Override
    public int getViewType() {
        // Multiplies by 1000 so each floorIndex yields its own view type, e.g. floorIndex 3 gives
        // 3000.
        return 1000 * floorIndex;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout params are not taken from the list;
        // bindViewHolder sets them explicitly later.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_menu_testb, null);
        return new FloorViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int position) {
        // With missing data, no image loader or a non-FloorBean payload, nothing is bound and the
        // cell is passed to postRefresh instead.
        if (data == null || imageLoader == null || !(data instanceof FloorBean)) {
            postRefresh(this);
            return;
        }
        FloorBean floorBean = (FloorBean) this.data;
        // Works on a copy so the removals below leave the FloorBean's own list untouched across
        // rebinds.
        List<FloorItemBean> beanList = new ArrayList<>(floorBean.getFloorBeen());
        GiftMenuBean bean = CashGiftCache.getInstance().getConfig();
        // An icon value of "0" in the gift config hides every entry whose URL contains 3048; a
        // null config keeps them.
        if (bean != null) {
            if (TextUtils.equals(bean.getIcon(), "0")) {
                Iterator<FloorItemBean> iterator = beanList.iterator();
                while (iterator.hasNext()) {
                    FloorItemBean next = iterator.next();
                    if (next.getUrl().contains(String.valueOf(3048))) {
                        iterator.remove();
                    }
                }
            }
        }
        SgmConfigBean sgmConfigBean = CashGiftCache.getInstance().getQueryStandard();
        // The same entries are also removed when the queried standard config has enableSgm equal
        // to "0".
        if (sgmConfigBean != null) {
            if (TextUtils.equals(sgmConfigBean.getEnableSgm(), "0")) {
                Iterator<FloorItemBean> iterator = beanList.iterator();
                while (iterator.hasNext()) {
                    FloorItemBean next = iterator.next();
                    if (next.getUrl().contains(String.valueOf(3048))) {
                        iterator.remove();
                    }
                }
            }
        }
        // Logged-out users never see these entries, whatever the two configs say.
        if (!((SuningActivity) activity).getUserService().isLogin()) {
            Iterator<FloorItemBean> iterator = beanList.iterator();
            while (iterator.hasNext()) {
                FloorItemBean next = iterator.next();
                if (next.getUrl().contains(String.valueOf(3048))) {
                    iterator.remove();
                }
            }
        }
        // At most ten entries are shown; subList returns a view over the copied list, not a new
        // list.
        if (beanList.size() > 10) {
            beanList = beanList.subList(0, 10);
        }
        progressLayout = (RelativeLayout) viewHolder.getView(R.id.rv_progress);
        progressRedLayout = (RelativeLayout) viewHolder.getView(R.id.rv_progress_red);
        recyclerView = (RecyclerView) viewHolder.getView(R.id.gv_menu);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        menuBgImage = (CustomRoundAngleImageView) viewHolder.getView(R.id.iv_menu_bg);

        // Fixes the menu root to the 100dp dimension, since the item view was inflated without
        // parent params.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_100dp));
        View floor_menu_root = viewHolder.getView(R.id.ll_floor_menu);
        floor_menu_root.setLayoutParams(layoutParams);
        HomeFloorMenuAdapter homeFloorMenuAdapter = new HomeFloorMenuAdapter((SuningActivity) activity, beanList, 1);
        setupMenuLayout(homeFloorMenuAdapter, beanList);
    }

    private void setupMenuLayout(HomeFloorMenuAdapter homeFloorMenuAdapter, final List<FloorItemBean> beanList) {
        final int wP = 5;
        // Five or fewer entries fit without scrolling: five columns only for exactly five,
        // otherwise four, so 1 to 3 entries leave empty cells.
        if (beanList.size() <= wP) {
            if (beanList.size() == 4) {
                layoutManager = new GridLayoutManager(activity, 4);
            } else if (beanList.size() == 5) {
                layoutManager = new GridLayoutManager(activity, 5);
            } else {
                layoutManager = new GridLayoutManager(activity, 4);
            }
            // No scrolling is possible here, so the progress track is hidden.
            progressLayout.setVisibility(View.GONE);
            recyclerView.invalidateItemDecorations();
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(homeFloorMenuAdapter);
        } else {
            // More than five entries scroll horizontally and show the progress track.
            int contentsize = beanList.size();
            progressLayout.setVisibility(View.VISIBLE);
            recyclerView.invalidateItemDecorations();
            layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(homeFloorMenuAdapter);
            // The track is 20dp wide and the red marker covers the fraction of it equal to five
            // over the entry count; e.g. at 40px and 8 entries, mRedWidth is 40*5/8 = 25 and
            // maxWidth 15.
            int width = DimenUtils.dip2px(activity, 20f);
            int mRedWidth = width * wP / beanList.size();
            final int maxWidth = width - mRedWidth;
            RelativeLayout.LayoutParams scrollParams;
            ViewGroup.LayoutParams layoutParams = progressRedLayout.getLayoutParams();
            // Reuses the marker's existing RelativeLayout params when present, otherwise builds
            // new ones of the same size.
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                layoutParams.width = mRedWidth;
                layoutParams.height = DimenUtils.dip2px(activity, 1.5f);
                scrollParams = (RelativeLayout.LayoutParams) layoutParams;
            } else {
                scrollParams = new RelativeLayout.LayoutParams(mRedWidth, DimenUtils.dip2px(activity, 1.5f));
            }
            // Reset the marker and offset because a rebind may follow an earlier scroll of a
            // recycled view.
            scrollParams.leftMargin = 0;
            scrollOffset = 0;
            progressRedLayout.setLayoutParams(scrollParams);
            // Removes listeners from earlier binds, which would otherwise keep adding dx to the
            // shared offset.
            recyclerView.clearOnScrollListeners();
            final RelativeLayout.LayoutParams finalScrollParams = scrollParams;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    scrollOffset += dx;
                    // Guards a zero divisor, e.g. when the RecyclerView width is still 0 before
                    // layout.
                    if (beanList.size() == 0 || (recyclerView.getWidth() * (beanList.size() - wP) / wP) == 0) {
                        finalScrollParams.leftMargin = 0;
                    } else {
                        // The divisor is the scroll distance at which the marker reaches maxWidth;
                        // with width 1000 and 8 entries it is 1000*3/5 = 600, so an offset of 300
                        // gives a margin of 15*300/600 = 7.
                        finalScrollParams.leftMargin = (maxWidth * scrollOffset) / (recyclerView.getWidth() * (beanList.size() - wP) / wP);
                    }
                    progressRedLayout.setLayoutParams(finalScrollParams);
                }
            });
        }
    }

    @Override
    public void release() {
    }

    @Override
    public void onViewRecycled() {

    }
}
