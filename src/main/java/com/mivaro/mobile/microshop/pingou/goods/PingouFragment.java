/*
 * Shows a goods screen made of a search bar, a header with a carousel of up to six recommended
 * goods, and a tab strip paired with a pager of list pages. onCreateView wires the views and sends
 * a tab request. onJsonResult then fans the results out: a tab-floor result starts a goods request
 * for the first tab2 category and also builds the tab adapter and pager from the tab1 items. A
 * goods result fills the carousel. Tab clicks, page swipes and the strip's top-state changes all
 * go through selectTab or tabAdapter, which keeps the strip and pager on the same index.
 * Pull-to-refresh sends the tab request again and marks it as a refresh.
 */
package com.mivaro.mobile.microshop.pingou.goods;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.base.util.ListUtils;
import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.views.CarouselViewFlipper;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.home.adapter.AbsBaseAdapter1;
import com.mivaro.mobile.microshop.home.adapter.FragmentPagerItem;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.microshop.home.bean.CmsDefaultWord;
import com.mivaro.mobile.microshop.home.holder.BaseHolder;
import com.mivaro.mobile.microshop.home.holder.SparseViewHolder;
import com.mivaro.mobile.microshop.home.interfaces.IRefreshListener;
import com.mivaro.mobile.microshop.home.share.ShareManager;
import com.mivaro.mobile.microshop.home.view.RankLinearLayoutEx;
import com.mivaro.mobile.microshop.pingou.bean.PgCommodityPage;
import com.mivaro.mobile.microshop.pingou.bean.PgTabFloor;
import com.mivaro.mobile.microshop.pingou.d.ProductListPresenter;
import com.mivaro.mobile.microshop.pingou.drawable.GradientBackgroundDrawable;
import com.mivaro.mobile.microshop.pingou.e.PinGouGoodsTask;
import com.mivaro.mobile.microshop.pingou.e.TkPageTask;
import com.mivaro.mobile.microshop.pingou.view.PgRefreshLoadView;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves the search box, the back button, the recommendation cards and their share
 * buttons, and the fragment also receives pull-to-refresh and load-more callbacks.
 */
public class PingouFragment extends WidgetBaseFragment implements View.OnClickListener,
        PgRefreshLoadView.LoadAndRefreshListener {

    private View rootView;
    private PgRefreshLoadView refreshView;
    private RankLinearLayoutEx rankLayout;
    private CarouselViewFlipper flipper;
    private View recommendLayout;
    private TextView recommendText;
    private ProductListPresenter dataManager;
    private GradientBackgroundDrawable headerDrawable;
    private TabAdapter tabAdapter;

    /**
     * Set to true only when the last bound recommendation page had more than three goods; onResume
     * reads it to restart the carousel.
     */
    private boolean flipping = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view must be assigned before initViews, because findViewFromRoot reads
        // rootView.
        rootView = inflater.inflate(R.layout.layout_pg_total_fragment_new, container, false);
        initViews();
        // false marks the first load; onRefresh passes true instead.
        loadRecommendTabs(false);
        return rootView;
    }

    private void initViews() {
        refreshView = findViewFromRoot(R.id.refresh_linearlayout);
        refreshView.setHeaderEnabled(true);
        // The footer is off, which is why onLoadMore has nothing to do.
        refreshView.setFooterEnabled(false);
        refreshView.setRefreshListener(new PgRefreshLoadView.RefreshListtener() {

            @Override
            public boolean canRefresh() {
                // A pull is allowed only while the content is scrolled to the very top.
                return showPrivacyDialogIfNeeded();
            }
            });
        refreshView.setLoadAndRefreshListener(this);
        rankLayout = refreshView.getContentView();
        rankLayout.inflateBannerLayout(R.layout.layout_pg_new_header);
        headerDrawable = new GradientBackgroundDrawable(getResources(), R.mipmap.pg_new_background);
        rankLayout.setBannerBackground(headerDrawable);
        recommendLayout = findViewFromRoot(R.id.pg_recommend_layout);
        // When the content reaches or leaves the top, the tab strip switches between its two
        // styles. The selected tab is scrolled into view first so the restyled strip still shows
        // it. The null check covers the case where the listener fires before the tab data has
        // arrived.
        rankLayout.setOnTopListener(new RankLinearLayoutEx.OnTopListener() {
            @Override
            public void onTopChanged(boolean isTop) {
                if (tabAdapter == null) {
                    return;
                }
                rankLayout.getRecyclerView().scrollToPosition(tabAdapter.getSelectedIndex());
                tabAdapter.setVertical(isTop);
            }
        });

        flipper = findViewFromRoot(R.id.viewFlipper);

        View view = findViewFromRoot(R.id.pg_recommend_layout);
        // The recommendation background is decoded from a drawable and wrapped so its corners are
        // rounded by 12dp.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.pg_hot_recommend_bg);
        RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(this.getResources(), bitmap);
        roundDrawable.setCornerRadius(ResourceUtils.getDimenPixelSize(R.dimen.android_public_space_12dp));
        view.setBackground(roundDrawable);

        // 搜索相关
        findViewFromRoot(com.mivaro.mobile.base.R.id.iv_back).setOnClickListener(this);

        View editParent = findViewFromRoot(R.id.edit_parent);

        // 为沉浸式状态栏在搜索栏顶部留出状态栏高度
        int size = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            size = DensityUtils.getStatusBarHeight(getActivity());
        }
        // Example: with a 24px status bar, the top padding becomes 6dp plus 24px and the bar
        // height becomes 42dp plus 24px. Below Lollipop the extra size stays 0.
        editParent.setPadding(editParent.getPaddingLeft(), ResourceUtils.getDimenPixelSize(R.dimen.android_public_space_6dp) + size, editParent.getRight(), editParent.getBottom());
        editParent.getLayoutParams().height = size + ResourceUtils.getDimenPixelSize(R.dimen.android_public_space_42dp);
        // The refresh view is pushed down by the full search-bar height so its content starts
        // below the bar.
        if (refreshView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) refreshView.getLayoutParams()).topMargin = editParent.getLayoutParams().height;
        }

        findViewFromRoot(R.id.edit_layout).setOnClickListener(this);
        TextView searchText = findViewFromRoot(R.id.pg_search_hinit);
        // The hint comes from the application's default word only when it has a non-empty name;
        // otherwise the layout's own hint stays.
        CmsDefaultWord defaultWord = SuningApplication.getInstance().getDefaultWord();
        if (defaultWord != null && !TextUtils.isEmpty(defaultWord.getName())) {
            searchText.setHint(defaultWord.getName());
        }

        recommendText = findViewFromRoot(R.id.recommend_text);

        // Created last; onJsonResult depends on this presenter being non-null when a goods result
        // arrives.
        dataManager = new ProductListPresenter(getSuningActivity());
    }

    /**
     * The refresh flag travels as the task tag. onJsonResult casts it back to Boolean and
     * setupTabs hands it to each page as "is_from_refresh".
     */
    private void loadRecommendTabs(boolean isFromRefresh) {
        TkPageTask task = new TkPageTask();
        task.setLoadingType(0);
        task.setTag(isFromRefresh);
        executeTask(task);
    }

    @Override
    public void onResume() {
        super.onResume();
        // resetFlipper runs before startFlipping, and both run only when the last bind turned
        // auto-flipping on.
        if (flipping && flipper != null) {
            flipper.resetFlipper();
            flipper.startFlipping();
        }

        hideInputMethod();
    }

    /**
     * A main-looper handler shared by the delayed keyboard hiding and the delayed end of a
     * refresh.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private void hideInputMethod() {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The focused view is captured now, but it is checked again when the runnable runs
            // 200ms later.
            final View view = activity.getCurrentFocus();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity may finish or the view may lose its window during the delay, so
                    // every condition is tested again before the keyboard is hidden.
                    if (imm != null && view != null && view.getWindowToken() != null && !activity.isFinishing()) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }, 200);
        }
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        if (task instanceof PinGouGoodsTask) {
            if (result.isSuccess() && result.getData() instanceof PgCommodityPage) {
                final PgCommodityPage pageInfo = (PgCommodityPage) result.getData();
                // The carousel is bound right away, and the presenter's callback binds the same
                // page again when it reports back.
                dataManager.loadProducts(pageInfo.getCommodities(), new IRefreshListener<Void>() {
                    @Override
                    public void onRefresh(Void result) {
                        showRecommendData(pageInfo);
                    }
                });
                showRecommendData(pageInfo);
            } else {
                // A failed request or an unexpected data type hides the recommendation area.
                showRecommendData(null);
            }
        } else if (task instanceof TkPageTask) {
            if (result.isSuccess() && result.getData() instanceof PgTabFloor) {
                // The same tab-floor result feeds both steps: the tab2 items drive the recommended
                // goods and the tab1 items drive the tabs and pages.
                loadFirstCategory((PgTabFloor) result.getData());
                setupTabs((PgTabFloor) result.getData(), (Boolean) task.getTag());
            }
        }
    }

    /**
     * A null page hides the recommendation area and narrows the header drawable's crop band so its
     * bottom edge is 0.35 instead of 1. A non-null page shows the area and uses the full band.
     * requestLayout is called so the ranked layout can pick up the change in height.
     */
    private void showRecommendData(PgCommodityPage page) {
        if (page == null) {
            recommendLayout.setVisibility(View.GONE);
            rankLayout.requestLayout();
            if (headerDrawable != null) {
                headerDrawable.setCropRect(0, 0.26f, 1, 0.35f);
            }
            return;
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
            rankLayout.requestLayout();
            if (headerDrawable != null) {
                headerDrawable.setCropRect(0, 0.26f, 1, 1);
            }
        }

        List<CommodityItem> list = page.getCommodities();
        // Three cases follow from the item count. More than three gives two pages, visible
        // indicator bars and auto-flipping. Exactly three gives one static page. Fewer than three
        // hides the area, just as a null page does. Example: 5 items flip, 3 items stay still, 2
        // items are hidden.
        final int size = ListUtils.getSize(list);

        final View bars = findViewFromRoot(R.id.bars);
        final View bar1 = findViewFromRoot(R.id.bar1);
        final View bar2 = findViewFromRoot(R.id.bar2);
        // The flipper is looked up again from the root before it is used.
        flipper = findViewFromRoot(R.id.viewFlipper);
        if (size > 3) {
            bars.setVisibility(View.VISIBLE);
            bar1.setBackgroundResource(R.drawable.bar_background_red);
            bar1.setVisibility(View.VISIBLE);
            bar2.setBackgroundResource(0);

            flipping = true;
            flipper.startFlipping();
            flipper.setAutoScroll(true);
        }else {
            flipping = false;
            flipper.stopFlipping();
            bars.setVisibility(View.INVISIBLE);
            flipper.setAutoScroll(false);
            if (size < 3) {
                recommendLayout.setVisibility(View.GONE);
                rankLayout.requestLayout();
                if (headerDrawable != null) {
                    headerDrawable.setCropRect(0, 0.26f, 1, 0.35f);
                }
                return;
            }
        }
        // Index 0 highlights bar1 and index 1 highlights bar2; any other index leaves the bars
        // unchanged.
        flipper.setOnPageSelectListener(new CarouselViewFlipper.OnPageSelectListener() {
            @Override
            public void onPageSelect(int index) {
                if (index == 0) {
                    bar1.setBackgroundResource(R.drawable.bar_background_red);
                    bar1.setVisibility(View.VISIBLE);
                    bar2.setBackgroundResource(0);
                } else if (index == 1) {
                    bar2.setBackgroundResource(R.drawable.bar_background_red);
                    bar2.setVisibility(View.VISIBLE);
                    bar1.setBackgroundResource(0);
                }
            }
        });
        View page1 = flipper.findViewById(R.id.page1);
        View page2 = flipper.findViewById(R.id.page2);
        // There are six fixed slots across two pages, filled with list indexes 0 to 5. When
        // getItemAt yields null for a slot, bindRecommendItem hides that slot.
        bindRecommendItem(page1.findViewById(R.id.item1), ListUtils.getItemAt(list, 0), page.getShareCountFlag(), 0);
        bindRecommendItem(page1.findViewById(R.id.item2), ListUtils.getItemAt(list, 1), page.getShareCountFlag(), 1);
        bindRecommendItem(page1.findViewById(R.id.item3), ListUtils.getItemAt(list, 2), page.getShareCountFlag(), 2);
        bindRecommendItem(page2.findViewById(R.id.item1), ListUtils.getItemAt(list, 3), page.getShareCountFlag(), 3);
        bindRecommendItem(page2.findViewById(R.id.item2), ListUtils.getItemAt(list, 4), page.getShareCountFlag(), 4);
        bindRecommendItem(page2.findViewById(R.id.item3), ListUtils.getItemAt(list, 5), page.getShareCountFlag(), 5);
    }

    /**
     * Hides the card and returns when the view or the item is null or the fragment is not
     * attached. Otherwise it records an exposure event numbered i+1, and stores the item and its
     * index on both the card and its share button so onClick can read them back.
     */
    private void bindRecommendItem(View view, final CommodityItem item, String shareCountFlag, int i) {
        if (view == null || item == null || !isAdded()) {
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
            return;
        }
        UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4BLxcAaaA", "jrrt", "sp" + (i+1)).build(), false);
        view.setVisibility(View.VISIBLE);
        View share = view.findViewById(R.id.share);
        share.setTag(item);
        share.setTag(R.id.index, i);
        share.setOnClickListener(this);
        view.setTag(item);
        view.setTag(R.id.index, i);
        view.setOnClickListener(this);

        final TextView pushCount = view.findViewById(R.id.tv_push_count);
        TextView price = view.findViewById(R.id.tv_price);
        TextView earn = view.findViewById(R.id.tv_earn);
        ImageView image = view.findViewById(R.id.commodity_img);
        // The cards are shrunk when three of them plus 20dp would be wider than the flipper.
        // Example: a flipper 1000px wide, 20dp equal to 60px and a card 360px wide give 1140 >
        // 1000, so w becomes (1000-60)/3 = 313 and the image is resized to a 313px square.
        int w = view.getLayoutParams().width;
        int parentWidth = flipper.getWidth();
        if ((w * 3) + DensityUtils.dpToPx(20.0F) > parentWidth) {
            w = (parentWidth - DensityUtils.dpToPx(20.0F)) / 3;
            image.getLayoutParams().width = w;
            image.getLayoutParams().height = w;
            image.setLayoutParams(image.getLayoutParams());
            view.getLayoutParams().width = w;
            view.setLayoutParams(view.getLayoutParams());
        }

        // Goods that fail the validity check show the sold-out icon and the no-sale text, and lose
        // their share button and push count.
        if (!BaseHolder.isValidGoods(item)) {
            image.setImageResource(R.mipmap.icon_sold_out);
            price.setText(R.string.no_sale);
            share.setOnClickListener(null);
            share.setVisibility(View.INVISIBLE);
            pushCount.setVisibility(View.INVISIBLE);
        } else {
            Meteor.with(this).loadImage(item.getImageUrl(), image);
            share.setVisibility(View.VISIBLE);
            pushCount.setVisibility(View.VISIBLE);
            // The push count shows only when both strings are non-empty and the item's count is
            // not below shareCountFlag according to compareNumericStrings.
            if (Utils.compareNumericStrings(item.getPushCount(), shareCountFlag) < 0
                    || TextUtils.isEmpty((item.getPushCount()))
                    || TextUtils.isEmpty(shareCountFlag)
                    ) {
                pushCount.setVisibility(View.INVISIBLE);
            } else {
                pushCount.setVisibility(View.VISIBLE);
                pushCount.setText(ResourceUtils.getFormattedString(R.string.push_count_format, Utils.formatCountShort(item.getPushCount())));
            }

            String salePrice = ProductListPresenter.getDisplayName(item);
            // The display price is formatted to two decimals and given the yuan-sized 10sp label
            // styling.
            price.setText(CommodityLabelSpans.buildYuanSizedTextB(getActivity(), Utils.formatStringNumber(salePrice, 2, false), R.dimen.android_public_text_size_10sp));
            // The earnings are the commission rate multiplied by the sale price, formatted to two
            // decimals. Example: a rate of 0.1 and a price of 20 give "2.00". A result of "0.00"
            // hides the share button and removes its listener.
            String rate = Utils.formatStringNumber(PriceUtils.multiplySafe(item.getUnionCommissionRate(), salePrice), 2, false);
            if ("0.00".equalsIgnoreCase(rate)) {
                share.setVisibility(View.INVISIBLE);
                share.setOnClickListener(null);
            } else {
                share.setVisibility(View.VISIBLE);
                earn.setText(rate);
            }
            Utils.setPriceTypeface(getActivity(), price);
            Utils.setPriceTypeface(getActivity(), earn);
        }
    }

    /**
     * Builds a new TabAdapter on every result. Each tab1 name is split on "$$": part 0 becomes
     * category_name and part 2 becomes pgCategoryId. A tab whose id is "2065" is held back and
     * later inserted at index 1 of both the category list and the tab list. If several tabs match,
     * only the last one is tracked.
     */
    private void setupTabs(PgTabFloor data, boolean isFromRefresh) {
        List<PgTabFloor.FloorElement> tabs = data.getTab1Items();
        tabAdapter = new TabAdapter(getActivity());
        tabAdapter.setItems(tabs);
        tabAdapter.setOnItemClickListener(itemClickListener);
        rankLayout.setRecyclerAdapter(tabAdapter);

        List<Bundle> categories = new ArrayList<>();

        PgTabFloor.FloorElement pintuanTab = null;
        Bundle pintuanCategory = null;
        if (tabs != null && tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                PgTabFloor.FloorElement item = tabs.get(i);
                String name = item.getName();
                String[] names = splitParts(name);
                String categoryId = ListUtils.getPartAt(names, 2);
                Bundle category = new Bundle();
                category.putString("category_name", ListUtils.getPartAt(names, 0));
                category.putString("pgCategoryId", categoryId);
                if (TextUtils.equals("2065", categoryId)) {
                    pintuanTab = item;
                    pintuanCategory = category;
                } else {
                    categories.add(category);
                }
            }
        }

        // At least one other category is required so that inserting at index 1 is within range.
        // Example: tabs A, C and B(2065) give categories A, C and then A, B, C, and the tab list
        // is reordered the same way.
        if (categories.size() > 0 && pintuanCategory != null && pintuanTab != null && tabs != null) {
            categories.add(1, pintuanCategory);
            // This removes from, and re-inserts into, the list that getTab1Items returned, and the
            // adapter is then given that list again.
            tabs.remove(pintuanTab);
            if (tabs.size() > 0) {
                tabs.add(1, pintuanTab);
            }
            tabAdapter.setItems(tabs);
        }

        List<FragmentPagerItem> fragments = new ArrayList<>();
        // Each page's bundle gets its position and the refresh flag, and becomes one
        // PingouListFragment in the state pager adapter.
        for (int i = 0; i < categories.size(); i++) {
            Bundle args = categories.get(i);
            args.putInt("category_index", i);
            args.putBoolean("is_from_refresh", isFromRefresh);
            fragments.add(FragmentPagerItem.create(getActivity(), "", PingouListFragment.class, args));
        }

        FragmentStatePagerItemAdapter adapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(), fragments);
        rankLayout.setPagerAdapter(adapter, pageChangeListener);
        rankLayout.setExtraOffset(ResourceUtils.getDimenPixelSize(R.dimen.android_public_space_10dp));
        // Starts on tab 1 when the "2065" tab was found and on tab 0 otherwise; the strip itself
        // is then scrolled back to its start.
        if (pintuanCategory != null) {
            selectTab(1);
        } else {
            selectTab(0);
        }

        rankLayout.getRecyclerView().scrollToPosition(0);
    }

    private void loadFirstCategory(PgTabFloor data) {
        // Only the first tab2 element is used. For a name "X$$Y$$Z", Z becomes the channel id for
        // page 1 with 15 items, and Y becomes the recommendation title. An empty list hides the
        // recommendation area and sends no request.
        List<PgTabFloor.FloorElement> tabs = data.getTab2Items();
        if (ListUtils.getSize(tabs) <= 0) {
            showRecommendData(null);
            return;
        }

        PgTabFloor.FloorElement item = tabs.get(0);
        String name = item.getName();
        String[] names = splitParts(name);
        String categoryId = ListUtils.getPartAt(names, 2);

        PinGouGoodsTask task = new PinGouGoodsTask();
        task.setChannelId(categoryId);
        task.setPage(1, 15);
        task.setLoadingType(0);

        executeTask(task);
        // The variable is reused here to hold part 1, which is the title text.
        categoryId = ListUtils.getPartAt(names, 1);
        if (recommendText != null) {
            recommendText.setText(categoryId);
        }
    }

    /**
     * Returns true only when the ranked layout's scroll Y is 0; canRefresh uses this as its gate.
     */
    public boolean showPrivacyDialogIfNeeded() {
        return rankLayout.getScrollY() == 0;
    }

    @Override
    public void onClick(View view) {
        // A card click stops the carousel, records a click numbered from the stored index, and
        // opens the detail page with fromFlag 220. Views without a CommodityItem tag only stop the
        // carousel and record the click.
        if (view.getId() == R.id.item1 || view.getId() == R.id.item2 || view.getId() == R.id.item3) {
            if (flipper != null) {
                flipper.stopFlipping();
            }
            Object index = view.getTag(R.id.index);
            Object tag = view.getTag();
            if (index instanceof Integer) {
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4BLxcAaaA", "jrrt", "sp" + ((Integer) index + 1)).build(), true);
            }
            if (tag instanceof CommodityItem) {
                CommodityItem item = (CommodityItem) tag;
                IntentNavigator navigator = new IntentNavigator(getActivity());
                Bundle bundle = new Bundle();
                bundle.putInt("fromFlag", 220);
                navigator.goToPgCommodityDetail(item.getCommodityCode(), item.getSupplierCode(), item.getCommodityType(), item.getActivityId(), bundle);
            }
        } else if (view.getId() == R.id.share) {
            if (flipper != null) {
                flipper.stopFlipping();
            }
            Object tag = view.getTag();
            Object index = view.getTag(R.id.index);
            if (index instanceof Integer) {
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4BLxcAaaA", "jrrt", "yjfx" + ((Integer) index + 1)).build(), true);
            }
            if (tag instanceof CommodityItem) {
                CommodityItem item = (CommodityItem) tag;
                ShareManager.getInstance().share(getActivity(), item);
            }
        } else if (view.getId() == com.mivaro.mobile.base.R.id.iv_back) {
            // Back finishes the host activity.
            getActivity().finish();
        } else if (view.getId() == R.id.edit_layout) {
            // The search page receives the application's default word together with an isFromPg
            // flag.
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("A4BLxcAaaA", "ssl", "ss").build());
            Bundle bundle = new Bundle();
            bundle.putSerializable("defaultWordBean", SuningApplication.getInstance().getDefaultWord());
            bundle.putBoolean("isFromPg", true);
            new IntentNavigator(getActivity()).goToSearch(bundle);
        }
    }

    @Override
    public void onRefresh() {
        // Sends the tab request again with the refresh flag set. The refresh indicator is closed
        // after a fixed second, not when the response arrives, and only if the fragment is still
        // resumed.
        loadRecommendTabs(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshView != null && isResumed()) {
                    refreshView.finishRefresh();
                }
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
    }

    private final AbsBaseAdapter1.OnItemClick itemClickListener = new AbsBaseAdapter1.OnItemClick() {
        @Override
        public void onItemClick(int i) {
            // Tapping a tab moves both the highlight and the pager through selectTab.
            selectTab(i);
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // A swipe updates the tab highlight and scrolls the strip so the matching tab is
            // visible.
            selectTab(position);
            rankLayout.getRecyclerView().scrollToPosition(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Splits on the literal "$$" (the regex escapes it) and returns an empty array for null.
     * Example: "A$$B$$C" gives [A, B, C]; String.split drops trailing empty parts.
     */
    private String[] splitParts(String name) {
        if (name == null) {
            return new String[0];
        }
        return name.split("\\$\\$");
    }

    /**
     * Does nothing until the tabs are built. The adapter highlight is set first and the pager page
     * second.
     */
    private void selectTab(int i) {
        if (tabAdapter == null) {
            return;
        }
        tabAdapter.setSelectedIndex(i);
        rankLayout.setCurrentPage(i);
    }

    /**
     * Generic view lookup in rootView; it can only be used after onCreateView has assigned
     * rootView.
     */
    private <T extends View> T findViewFromRoot(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Binds tab1 items in two styles chosen by vertical, which onTopChanged sets. selectedIndex
     * starts at -1, so no tab is highlighted until selectTab runs.
     */
    public static class TabAdapter extends AbsBaseAdapter1 {
        private int selectedIndex = -1;
        private boolean vertical = false;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public TabAdapter(Context context) {
            super(context);
        }

        public void setVertical(boolean vertical) {
            this.vertical = vertical;
            // Any style change rebinds every tab through notifyDataSetChanged.
            notifyDataSetChanged();
        }

        public void setSelectedIndex(int selectedIndex) {
            // Every selection change also rebinds all tabs so that both the old and the new
            // highlight are redrawn.
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        protected boolean isSelectedItem(int position) {
            return selectedIndex == position;
        }

        @Override
        public void onBindItem(SparseViewHolder holder, int i) {
            PgTabFloor.FloorElement item = (PgTabFloor.FloorElement) getItem(i);
            if (item == null || TextUtils.isEmpty(item.getName())) {
                return;
            }

            // Part 0 is the tab title and part 1 its description; both texts are set only when the
            // name has at least two parts.
            String[] names = item.getName().split("\\$\\$");
            if (names.length >= 2) {
                holder.setText(R.id.tab, names[0]);
                holder.setText(R.id.description, names[1]);
            }

            // Vertical mode pins the content to the bottom, and horizontal mode centres it.
            if (holder.itemView instanceof LinearLayout) {
                ((LinearLayout) holder.itemView).setGravity(vertical ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL);
            }

            // In horizontal mode the description stays visible, and the selected tab gets a red
            // title and a filled description background. In vertical mode the item is white, the
            // description is hidden, and only the selected tab shows its bar with a red title.
            if (!vertical) {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
                holder.setVisibility(R.id.bar, View.GONE);
                holder.setVisibility(R.id.description, View.VISIBLE);
                if (isSelectedItem(i)) {
                    holder.setTextColor(R.id.tab, ResourceUtils.getColorValue(R.color.color_ff4157));
                    holder.setBackgroundRes(R.id.description, R.drawable.tab_select_background);
                    holder.setTextColor(R.id.description, ResourceUtils.getColorValue(R.color.color_ffffff));
                } else {
                    holder.setTextColor(R.id.tab, ResourceUtils.getColorValue(R.color.color_222222));
                    holder.setBackgroundColor(R.id.description, Color.TRANSPARENT);
                    holder.setTextColor(R.id.description, ResourceUtils.getColorValue(R.color.color_999999));
                }
            } else {
                holder.itemView.setBackgroundColor(ResourceUtils.getColorValue(R.color.color_ffffff));
                holder.setVisibility(R.id.bar, View.INVISIBLE);
                holder.setVisibility(R.id.description, View.GONE);
                if (isSelectedItem(i)) {
                    holder.setVisibility(R.id.bar, View.VISIBLE);
                    holder.setTextColor(R.id.tab, ResourceUtils.getColorValue(R.color.color_ff3e53));
                } else {
                    holder.setTextColor(R.id.tab, ResourceUtils.getColorValue(R.color.color_333333));
                }
            }
        }

        /**
         * Every view type inflates the same tab item layout.
         */
        public SparseViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = inflateLayout(R.layout.layout_pg_tab_item, parent, false);
            return new SparseViewHolder(view);
        }

    }


}
