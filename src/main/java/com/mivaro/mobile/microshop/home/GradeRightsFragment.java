/*
 * Fragment that shows a member's grade rights page: current level and progress bar, growth circles
 * toward the next grade, a keep-grade notice, an advert banner, save-money and fan-unlock panels,
 * and one of two goods lists. Requests run as a chain keyed by task id. After the member-ID
 * callback fires, page-resource task 8742 runs, and its handler starts grade task 8740. The 8740
 * result fills the panels from the MemberGrade kept in memberGrade and the CMS data kept in
 * gradeInfo. Grade code "1" then loads merged goods (task 8743) into the commodity list when the
 * CMS data lists goods, while other non-empty codes load coupon goods (task 8752) into the coupon
 * list. Every result arrives in onJsonResult, which first hands it to the lazily created
 * HomeProductController; that controller also runs coupon, status and sale-store lookups and calls
 * back to redraw the lists.
 */
package com.mivaro.mobile.microshop.home;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.utils.ListUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.microshop.custom.views.MyHorizontalProgressBar;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.custom.views.shape.CircleProgressView;
import com.mivaro.mobile.microshop.custom.views.shape.RoundRectImageView;
import com.mivaro.mobile.microshop.grade.task.FavoritePicTask;
import com.mivaro.mobile.microshop.grade.task.GradeCombinationTask;
import com.mivaro.mobile.microshop.grade.task.GradeInfoTask;
import com.mivaro.mobile.microshop.grade.data.FavoriteGoodsParser;
import com.mivaro.mobile.microshop.grade.data.GradeLevel;
import com.mivaro.mobile.microshop.grade.data.HomeCmsData;
import com.mivaro.mobile.microshop.grade.data.MemberGrade;
import com.mivaro.mobile.microshop.grade.product.GradeProductFloor;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.GradeGreyTipsBean;
import com.mivaro.mobile.microshop.home.bean.HomeNewGradeCouponBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.GradeCouponCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.GreyTipsCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.request.ExclusiveCouponTask;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.popularize.bean.ICommodity;
import com.mivaro.mobile.microshop.popularize.utils.MyScrollView;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every view reference is assigned in initViews, called from onCreateView, so the request handlers
 * and click handlers below assume the view has been created before they touch any field.
 */
public class GradeRightsFragment extends VisibleTabFragment implements View.OnClickListener {
    private SuningActivity activity;
    private View rootView;

    private MyScrollView scrollView;

    private RoundRectImageView advertiseImage;

    private RelativeLayout progressLayout;
    private TextView titleGradeText;
    private TextView growthRecordsText;
    private TextView currentLevelText;
    private ImageView currentLevelIcon;
    private TextView nextGradeLevelText;
    private TextView gradeProgressDateText;
    private MyHorizontalProgressBar gradeProgressBar;
    private TextView currentProgressText;
    /**
     * Pixel distance from the level row's left edge to the centre of the first grade label.
     * updateGradeProgress computes it on a call that finds it zero and then reuses it, and it
     * stays 0 if the level row's layout params are not RelativeLayout params.
     */
    private int levelOffset;
    private View currentProgressParent;
    /**
     * Latest grade data from task 8740, null until that task succeeds. requestGradeDetail and
     * showCouponGoods read its grade code; they are reached only from the 8740 handler and from
     * the 8752 result it triggers.
     */
    private MemberGrade memberGrade;
    /**
     * Page-resource data from task 8742: banner, title images, goods items, and the save and
     * fan-unlock floors. It stays null if that task fails or returns another type, and
     * showGradeIcon, updateSaveAndFans and the 8740 goods branch then return early.
     */
    private HomeCmsData gradeInfo;

    private CircleProgressView expCircle;
    private CircleProgressView buyersCircle;
    private TextView gradeOrdersText;
    private TextView gradeBuysText;

    private TextView grade1Text;
    private TextView grade2Text;
    private TextView grade3Text;
    private TextView grade4Text;
    private View levelLayout;

    private ImageView commoditiesTitleImage;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView gradeRecyclerView;
    private FloorAdapter<BaseFloorCell> gradeCellAdapter;
    /**
     * Reused across showCouponGoods calls: cleared rather than reallocated, then handed to
     * gradeCellAdapter.
     */
    private List<BaseFloorCell> gradeCells;

    private ImageView backIcon;

    private RelativeLayout saveLayout;
    private TextView savePlanButton;
    private TextView monthEconomText;
    private TextView accumulativeEconomText;

    private RelativeLayout fansLayout;
    private TextView fansPlanButton;
    private ImageView fansBlockIcon;
    private TextView fansDaysLabel;
    private TextView fansDaysText;
    private TextView fansAccountsLabel;
    private TextView fansAccountsText;
    private TextView lastFansTimeText;

    private RecyclerView commodityRecyclerView;
    private FloorAdapter<BaseFloorCell> commodityAdapter;
    /**
     * Same reuse pattern as gradeCells, for the commodity list shown to grade code "1".
     */
    private List<BaseFloorCell> commodityCells;

    private View noticeView;
    private TextView noticeText;

    private HomeProductController homeProductController;

    /**
     * Package-visible listener registered on the scroll view in initViews. Only the vertical
     * position y is used, to fade the title in.
     */
    MyScrollView.ScrollViewListener scrollListener = new MyScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(int x, int y, int oldX, int oldY) {
            updateTitleAlpha(y);
        }
    };
    /**
     * Kept between calls of updateExpProgress. It is rebuilt only when the grade code parses below
     * 4; otherwise the last value, null at first, is written to nextGradeLevelText again.
     */
    private CharSequence nextGradeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before fetchCustNo, so the request chain it starts can fill them
        // whenever results arrive.
        rootView = inflater.inflate(R.layout.fragment_rights, container, false);
        initViews();
        fetchCustNo();
        return rootView;
    }

    private void initViews() {
        activity = getSuningActivity();
        titleGradeText = (TextView) rootView.findViewById(R.id.tv_title_grade);
        // Starts fully transparent; updateTitleAlpha raises it as the content scrolls.
        titleGradeText.setAlpha(0);
        growthRecordsText = (TextView) rootView.findViewById(R.id.tv_growth_records);
        currentLevelIcon = (ImageView) rootView.findViewById(R.id.iv_current_level_icon);
        currentLevelText = (TextView) rootView.findViewById(R.id.tv_current_level_text);
        gradeProgressDateText = (TextView) rootView.findViewById(R.id.tv_grade_progress_date);
        gradeProgressBar = (MyHorizontalProgressBar) rootView.findViewById(R.id.pv_grade_level);
        // A 300-step scale. updateGradeProgress matches it with its 300 factor, which turns pixel
        // fractions of the bar width into progress units.
        gradeProgressBar.setMax(300);
        levelLayout = rootView.findViewById(R.id.layout_rights_level);
        currentProgressText = (TextView) rootView.findViewById(R.id.tv_current_progress);
        currentProgressParent = rootView.findViewById(R.id.tv_current_progress_parent);
        gradeProgressBar.attachTipView(currentProgressParent, -DimenUtils.dip2px(getActivity(), 23f), true);
        scrollView = (MyScrollView) rootView.findViewById(R.id.sv_content);
        scrollView.setScrollViewListener(scrollListener);
        // 增长进度
        nextGradeLevelText = (TextView) rootView.findViewById(R.id.tv_next_grade_level);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.rv_progress_layout);
        expCircle = (CircleProgressView) rootView.findViewById(R.id.CircleProgressView_exp);
        expCircle.setGradientColors(new int[]{
                Color.parseColor("#E5B898"), Color.parseColor("#F4DAC4")});
        buyersCircle = (CircleProgressView) rootView.findViewById(R.id.CircleProgressView_buyers);
        buyersCircle.setGradientColors(new int[]{
                Color.parseColor("#E5B898"), Color.parseColor("#F4DAC4")});
        gradeOrdersText = (TextView) rootView.findViewById(R.id.tv_grade_orders);
        gradeBuysText = (TextView) rootView.findViewById(R.id.tv_grade_buys);

        noticeView = rootView.findViewById(R.id.grade_notice);
        noticeText = (TextView) rootView.findViewById(R.id.notice_message);
        // 活动入口
        advertiseImage = (RoundRectImageView) rootView.findViewById(R.id.iv_grade_advertise);
        float resourecDimen = getResources().getDimension(R.dimen.android_public_space_6dp);
        advertiseImage.setCornerRadius(resourecDimen);
        // 省钱计划
        saveLayout = (RelativeLayout) rootView.findViewById(R.id.rrv_grade_save);
        savePlanButton = (TextView) rootView.findViewById(R.id.tv_save_plan);
        monthEconomText = (TextView) rootView.findViewById(R.id.tv_thisMonthEconom);
        accumulativeEconomText = (TextView) rootView.findViewById(R.id.tv_accumulative_econom);
        // 解锁粉丝数
        fansLayout = (RelativeLayout) rootView.findViewById(R.id.rrv_block_fans);
        fansPlanButton = (TextView) rootView.findViewById(R.id.tv_fans_plan);
        fansBlockIcon = (ImageView) rootView.findViewById(R.id.iv_block);
        fansDaysLabel = (TextView) rootView.findViewById(R.id.tv_fans_days_text);
        fansDaysText = (TextView) rootView.findViewById(R.id.tv_fans_days);
        fansAccountsLabel = (TextView) rootView.findViewById(R.id.tv_fans_accounts_text);
        fansAccountsText = (TextView) rootView.findViewById(R.id.tv_fans_accounts);
        lastFansTimeText = (TextView) rootView.findViewById(R.id.tv_last_fans_time);
        // 首页商品
        commoditiesTitleImage = (ImageView) rootView.findViewById(R.id.iv_rights_commodities_title);

        backIcon = (ImageView) rootView.findViewById(R.id.iv_grade_back);

        initCommodities();
        initRecyclerView();

        growthRecordsText.setOnClickListener(this);
        savePlanButton.setOnClickListener(this);
        fansPlanButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        grade1Text = (TextView) rootView.findViewById(R.id.grade1);
        grade2Text = (TextView) rootView.findViewById(R.id.grade2);
        grade3Text = (TextView) rootView.findViewById(R.id.grade3);
        grade4Text = (TextView) rootView.findViewById(R.id.grade4);

        // From API 21 the title's top padding also adds the status bar height, so its text sits
        // below the status bar area; below that only the 10dp padding is used.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            titleGradeText.setPadding(0, StatusBarUtils.getStatusBarHeight(activity) + getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp), 0, getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp));
        } else {
            titleGradeText.setPadding(0, getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp), 0, getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp));
        }
    }

    private void initRecyclerView() {
        refreshRecyclerView = (RefreshLoadRecyclerView) rootView.findViewById(R.id.rrv_grade);
        // Replaces the layout id with this fragment's hash code, so the view can no longer be
        // found by R.id.rrv_grade afterwards.
        refreshRecyclerView.setId(hashCode());
        gradeRecyclerView = refreshRecyclerView.getContentView();
        // Pull-to-refresh, auto-load and load-more are all switched off, so this view serves only
        // as a container for gradeRecyclerView.
        refreshRecyclerView.setPullRefreshEnabled(false);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(false);
        refreshRecyclerView.getContentView().setFocusable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        gradeRecyclerView.setLayoutManager(layoutManager);
        gradeRecyclerView.requestDisallowInterceptTouchEvent(false);
        gradeRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each row gets a 10dp top gap. showCouponGoods counts these gaps when it computes
                // the list's fixed height.
                outRect.top = DensityUtils.dip2px(getActivity(), 10f);
            }
        });
        gradeCellAdapter = new FloorAdapter<>();
        gradeRecyclerView.setAdapter(gradeCellAdapter);
    }

    private void setRefreshVisible(boolean isVisible) {
        // Showing the coupon list also starts the coupon-goods request, so each call with true
        // issues a new 8752 task.
        if (isVisible) {
            refreshRecyclerView.setVisibility(View.VISIBLE);
            requestGradeDetail();
        } else {
            refreshRecyclerView.setVisibility(View.GONE);
        }
    }

    private void requestGradeDetail() {
        // Without a grade code the request is skipped and the coupon list stays as it was.
        if (TextUtils.isEmpty(memberGrade.getGradeCode())) {
            return;
        }
        ExclusiveCouponTask task = new ExclusiveCouponTask();
        task.setParams(memberGrade.getGradeCode(), 200);
        task.setLoadingType(1);
        task.setId(8752);
        executeTask(task);
    }

    private void updateTitleAlpha(int y) {
        // Negative y keeps the title hidden. Otherwise opacity grows linearly over the first 255
        // pixels: y = 51 gives 0.2, and any y from 255 up gives 1.
        if (y < 0) {
            titleGradeText.setAlpha(0f);
        } else {
            float percent = Math.min(1, y / 255f);
            titleGradeText.setAlpha(percent);
        }
    }

    private void fetchCustNo() {
        // When the member-ID controller calls back, the rights-page request starts the chain.
        // requestLevelConfig later reads the customer number from getUserService2().
        MemberIDController.getInstance().getCustNo(activity, new MemberIDController.CustNoCallback() {
            @Override
            public void onBack(String custNo) {
                requestRightsPage();
            }
        });
    }

    private void requestLevelConfig() {
        // Task 8740, issued from the 8742 handler. Its result is the MemberGrade that drives the
        // grade panels.
        GradeCombinationTask task = new GradeCombinationTask();
        task.setCustNum(getUserService2().getCustNum());
        task.setId(8740);
        task.setLoadingType(0);
        executeTask(task);
    }

    private void requestRightsPage() {
        // Task 8742, the first request of the chain. Its handler issues 8740 whether or not this
        // one succeeds.
        GradeInfoTask task = new GradeInfoTask();
        task.setId(8742);
        task.setLoadingType(0);
        executeTask(task);
    }

    private void requestMergedGoods(List<HomeCmsData.GoodsItem> productList) {
        FavoritePicTask task = new FavoritePicTask();
        // buildGoodsIds flattens the goods into a comma-separated id string, sent with the default
        // city code; the two "200" arguments are passed through as given.
        task.setParams(Utils.getDefaultCityCode(), buildGoodsIds(productList), "200", "200");
        task.setId(8743);
        task.setLoadingType(0);
        executeTask(task);
    }

    private void initCommodities() {
        commodityRecyclerView = (RecyclerView) rootView.findViewById(R.id.rrv_commodities);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commodityRecyclerView.setLayoutManager(layoutManager);
        commodityRecyclerView.setHasFixedSize(true);
        // Nested scrolling is off and the size is fixed, so this list does not scroll on its own
        // within the page.
        commodityRecyclerView.setNestedScrollingEnabled(false);
        commodityAdapter = new FloorAdapter<>();
        commodityRecyclerView.setAdapter(commodityAdapter);
    }

    /**
     * Rebuilds the commodity list from merged goods (task 8743), then asks the product controller
     * for status or coupon and stock details. Cells are loaded at once, and all rows are redrawn
     * when the controller calls back.
     */
    private void showCommodities(ArrayList<FloorItemGoodBean> list) {
        if (commodityCells != null) {
            commodityCells.clear();
        } else {
            commodityCells = new ArrayList<>();
        }
        // The "new_coupon_switch" value, "1" by default, chooses code-based status lookup or
        // price-based coupon lookup below.
        boolean isNewCoupon = TextUtils.equals(SwitchManager.getInstance(getActivity()).getSwitchValue("new_coupon_switch", "1"), "1");

        // An empty result still shows the no-more-data footer, and no controller request is made.
        if (list.isEmpty()) {
            commodityCells.add(new NoMoreDataCell(new FloorNoMoreBean()));
            commodityAdapter.clearCells();
            commodityAdapter.addCells(commodityCells);

        } else {
            ArrayList<ICommodity> pgGoods = new ArrayList<>();
            for (FloorItemGoodBean goodsItem : list) {
                // Goods flagged isPgGood are also gathered, so one sale-store request covers them
                // all.
                commodityCells.add(new GradeProductFloor(activity, goodsItem, 6, commodityAdapter, getHomeProductController()));
                if (goodsItem.isPgGood()){
                    pgGoods.add(goodsItem);
                }
            }
            commodityCells.add(new NoMoreDataCell(new FloorNoMoreBean()));
            commodityAdapter.clearCells();
            commodityAdapter.addCells(commodityCells);

            // The params builder and the request that uses them are picked by the same switch.
            // When the params come back empty, nothing is requested.
            ArrayList<String> params = isNewCoupon ? getHomeProductController().buildFloorCodeParams(list) : getHomeProductController().buildFloorPriceParams(list);
            if (!params.isEmpty()) {
                if (isNewCoupon) {
                    getHomeProductController().requestCommodityStatus(this, params);
                } else {
                    getHomeProductController().requestCouponsForPg(this, params);
                }
            }
            if (!pgGoods.isEmpty()) {
                getHomeProductController().requestSaleStore(this, pgGoods);
            }

            // Both callbacks that react here redraw every row of commodityAdapter. showCouponGoods
            // registers a matching callback for gradeCellAdapter on the same shared controller.
            getHomeProductController().setUpdateItem(new HomeProductController.IUpdateItem() {

                @Override
                public void showPrivacyDialogIfNeeded() {
                    if (commodityAdapter != null && commodityAdapter.getItemCount() > 0){
                        commodityAdapter.notifyItemRangeChanged(0, commodityAdapter.getItemCount());
                    }
                }

                @Override
                public void onSaleStoreUpdated() {
                    if (commodityAdapter != null && commodityAdapter.getItemCount() > 0){
                        commodityAdapter.notifyItemRangeChanged(0, commodityAdapter.getItemCount());
                    }
                }

                @Override
                public void onSecondCouponUpdated() {
                }
            });
        }
    }

    /**
     * Fills the coupon list from task 8752: usable goods first, then a grey tips row followed by
     * the unusable goods when there are any, then a no-more-data footer. The list's height is then
     * fixed from the row count.
     */
    private void showCouponGoods(List<FloorItemGoodBean> usProductList, List<FloorItemGoodBean> unUsProductList) {
        // The adapter is cleared before the emptiness check, so two empty or null lists leave the
        // list blank and keep its previous height.
        gradeCellAdapter.clearCells();
        if (gradeCells == null) {
            gradeCells = new ArrayList<>();
        } else {
            gradeCells.clear();
        }
        if ((usProductList != null && !usProductList.isEmpty()) || (unUsProductList != null && !unUsProductList.isEmpty())) {
            ArrayList<ICommodity> pgList = new ArrayList<>();
            // cellCount counts goods rows only; the tips row and footer are added to the height
            // separately.
            int cellCount = 0;
            if (CollectionUtils2.isNotEmpty(usProductList)) {
                int size = usProductList.size();
                for (int i = 0; i < size; i++) {
                    BaseBean usBean = usProductList.get(i);
                    // Usable goods are built with type 5 and unusable ones with type 6. Both carry
                    // the member's grade code, so memberGrade must already be set.
                    gradeCells.add(new GradeCouponCell(getActivity(), usBean, getHomeProductController(),
                            5, memberGrade.getGradeCode()));
                    if (usProductList.get(i).isPgGood()){
                        pgList.add(usProductList.get(i));
                    }
                    cellCount++;
                }
            }
            if (unUsProductList != null && !unUsProductList.isEmpty()) {
                // The tips row marks where the unusable section starts and appears only when that
                // section has goods.
                gradeCells.add(new GreyTipsCell(new GradeGreyTipsBean(), 4));
                int size = unUsProductList.size();
                for (int i = 0; i < size; i++) {
                    BaseBean unUsBean = unUsProductList.get(i);
                    gradeCells.add(new GradeCouponCell(getActivity(), unUsBean, getHomeProductController(),
                            6, memberGrade.getGradeCode()));
                    if (unUsProductList.get(i).isPgGood()){
                        pgList.add(unUsProductList.get(i));
                    }
                    cellCount++;
                }
            }
            gradeCells.add(new NoMoreDataCell(new FloorNoMoreBean()));
            gradeCellAdapter.addCells(gradeCells);

            // Goods flagged isPgGood from both sections share one sale-store request.
            if (!pgList.isEmpty()) {
                getHomeProductController().requestSaleStore(GradeRightsFragment.this, pgList);
            }

            getHomeProductController().setUpdateItem(new HomeProductController.IUpdateItem() {

                @Override
                public void showPrivacyDialogIfNeeded() {
                    if (gradeCellAdapter != null && gradeCellAdapter.getItemCount() > 0) {
                        gradeCellAdapter.notifyItemRangeChanged(0, gradeCellAdapter.getItemCount());
                    }
                }

                @Override
                public void onSaleStoreUpdated() {
                    if (gradeCellAdapter != null && gradeCellAdapter.getItemCount() > 0) {
                        gradeCellAdapter.notifyItemRangeChanged(0, gradeCellAdapter.getItemCount());
                    }
                }

                @Override
                public void onSecondCouponUpdated() {
                }
            });
            // The height is counted from rows rather than measured. For 2 usable and 1 unusable
            // goods it is 3 × (110dp + 10dp) + 30dp + 10dp, plus 18hdp + 10dp for the tips
            // section. The 10dp terms match the top gap the item decoration adds to each row.
            int headerHeight = getResources().getDimensionPixelSize(R.dimen.android_public_space_110dp);
            int totalHeight = headerHeight * cellCount
                    + getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp) * cellCount
                    + getResources().getDimensionPixelSize(R.dimen.android_public_space_30dp)
                    + getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp);
            if (unUsProductList != null && !unUsProductList.isEmpty()) {
                totalHeight += getResources().getDimensionPixelSize(R.dimen.android_public_space_18hdp)
                        + getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp);
            }
            // LinearLayout params replace the old ones, so this view's parent must be a
            // LinearLayout for them to apply.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
            refreshRecyclerView.setLayoutParams(param);
        }
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // The base handler runs first; after it, null tasks or results are ignored.
        super.onJsonResult(task, result);
        if (task == null || result == null) {
            return;
        }
        // Each result is offered to the product controller before the id switch, so replies to
        // requests the controller issued can be handled there. Ids not listed below pass through
        // the switch with no effect.
        getHomeProductController().onTaskResult(task, result, this);
        switch (task.getId()) {
            // Grade data: each panel is refreshed from the new MemberGrade. Grade code "1" then
            // shows merged goods, and other codes show coupon goods.
            case 8740:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof MemberGrade)) {
                        return;
                    }
                    MemberGrade memberGrade = (MemberGrade) result.getData();
                    // The field is set before the update calls because containsBlock (reached
                    // through updateSaveAndFans), requestGradeDetail and showCouponGoods read
                    // this.memberGrade, not the local.
                    this.memberGrade = memberGrade;
                    updateExpProgress(memberGrade);
                    updateNoticeView(memberGrade);
                    bindGradeSummary(memberGrade);
                    updateSaveAndFans(memberGrade);
                    if (TextUtils.equals(memberGrade.getGradeCode(), "1")) {
                        commodityRecyclerView.setVisibility(View.VISIBLE);
                        showGradeIcon(false);
                        setRefreshVisible(false);
                        // Without page-resource data there are no goods items to request, so the
                        // commodity list stays as last shown.
                        if (gradeInfo == null) {
                            return;
                        }
                        if (!gradeInfo.getGoodsItems().isEmpty()) {
                            requestMergedGoods(gradeInfo.getGoodsItems());
                        }
                    } else {
                        commodityRecyclerView.setVisibility(View.GONE);
                        showGradeIcon(true);
                        setRefreshVisible(true);
                    }
                } else {
                    SuningToast.showMessage(activity, getResources().getString(R.string.rights_get_data_failed));
                    BusiExceptionUtil.reportBusiExceptionForClass(GradeActivity.class, task.getUrl(), "tk_mine_combination",
                            "我的权益模块_权益主接口_失败");
                }
                break;
            case 8742:
                // The grade request is issued before this result is checked, so the grade panels
                // still load when page resources fail. gradeInfo is assigned only below, after
                // that call.
                requestLevelConfig();
                if (result.isSuccess()) {
                    if (result.getData() == null) {
                        BusiExceptionUtil.reportBusiExceptionForClass(GradeActivity.class, task.getUrl(), "tk_mine_tuikegrade_data_space",
                                "我的权益模块_权益页面资源接口_无数据");
                        return;
                    }
                    // A non-null result of another type is dropped without a report.
                    if (!(result.getData() instanceof HomeCmsData)) {
                        return;
                    }
                    gradeInfo = (HomeCmsData) result.getData();
                    loadAdvertise(gradeInfo);
                } else {
                    SuningToast.showMessage(activity, getResources().getString(R.string.rights_get_data_failed));
                    BusiExceptionUtil.reportBusiExceptionForClass(GradeActivity.class, task.getUrl(), "tk_mine_tuikegrade_fail",
                            "我的权益模块_权益页面资源接口_失败");
                }
                break;
            case 8743:
                if (result.isSuccess()) {
                    if (result.getData() == null) {
                        BusiExceptionUtil.reportBusiExceptionForClass(GradeActivity.class, task.getUrl(), "tkapp-1211-2001",
                                "调用收藏夹页面商品与图片合并接口无数据");
                        return;
                    }
                    if (!(result.getData() instanceof FavoriteGoodsParser)) {
                        return;
                    }
                    FavoriteGoodsParser data = (FavoriteGoodsParser) result.getData();
                    // getFavoriteGoods must return a non-null list, since showCommodities calls
                    // isEmpty on it.
                    showCommodities(data.getFavoriteGoods());
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(GradeActivity.class, task.getUrl(), "tkapp-1211-2001",
                            "调用收藏夹页面商品与图片合并接口失败");
                }
                break;
            case 8752:
                if (result.isSuccess()) {
                    if (result.getData() == null) {
                        BusiExceptionUtil.reportBusiExceptionForClass(GradeActivity.class, task.getUrl(), "tk_mine_exclusivenewcoupo_data_space",
                                "我的权益模块_专项好券商品数据_无数据");
                        return;
                    }
                    if (!(result.getData() instanceof HomeNewGradeCouponBean)) {
                        return;
                    }
                    HomeNewGradeCouponBean data = (HomeNewGradeCouponBean) result.getData();
                    showCouponGoods(data.getUsProductList(), data.getUnUsProductList());

                    // Must run after showCouponGoods. Merging first would list the unusable goods
                    // in both sections. This collects both lists into one so coupon params cover
                    // every item.
                    ArrayList<FloorItemGoodBean> couponGoods = new ArrayList<>();
                    if (data.getUsProductList() != null) {
                        couponGoods.addAll(data.getUsProductList());
                    }
                    if (data.getUnUsProductList() != null && !data.getUnUsProductList().isEmpty()) {
                        couponGoods.addAll(data.getUnUsProductList());
                    }
                    // The second argument, true, is passed to buildCouponParams as given. No
                    // coupon request is made when it returns null or an empty list.
                    ArrayList<String> params = getHomeProductController().buildCouponParams(couponGoods, true);
                    if (params != null && !params.isEmpty()) {
                        getHomeProductController().requestCoupons(this, params);
                    }
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(GradeActivity.class, task.getUrl(), "tk_mine_exclusivenewcoupo_fail",
                            "我的权益模块_专项好券商品数据_失败");
                }
                break;
        }
    }

    /**
     * Created on first use and then reused, so every request and update-callback registration in
     * this fragment goes through one controller instance.
     */
    public HomeProductController getHomeProductController() {
        if (homeProductController == null) {
            homeProductController = new HomeProductController();
        }
        return homeProductController;
    }

    private void loadAdvertise(final HomeCmsData cmsData) {
        // An empty banner URL hides the advert image entirely.
        if (!TextUtils.isEmpty(cmsData.getBannerPicUrl())) {
            advertiseImage.setVisibility(View.VISIBLE);
            Meteor.with(activity).loadImage(cmsData.getBannerPicUrl(), new LoadListener() {
                @Override
                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                    // A failed load or a missing bitmap leaves the image view untouched.
                    if (imageInfo == null || imageInfo.getBitmap() == null) {
                        return;
                    }
                    Bitmap bmp = imageInfo.getBitmap();
                    int bmpWidth = bmp.getWidth();
                    int bmpHeight = bmp.getHeight();
                    // The height keeps the bitmap's aspect ratio at the view's current width. A
                    // 750 × 300 bitmap in a 1000-pixel-wide view gives 300 / 750 × 1000 = 400
                    // pixels.
                    int gradeAdvertiseImageHeight = (int) (bmpHeight * 1.0f / bmpWidth * advertiseImage.getWidth());
                    advertiseImage.getLayoutParams().height = gradeAdvertiseImageHeight;
                    advertiseImage.setLayoutParams(advertiseImage.getLayoutParams());

                    advertiseImage.setImageBitmap(bmp);
                }
            });
            // A click target is set only when a link URL is present.
            if (!TextUtils.isEmpty(cmsData.getBannerLinkUrl())) {
                advertiseImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageRouterUtils.homeBtnForward(cmsData.getBannerLinkUrl());
                    }
                });
            }
        } else {
            advertiseImage.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the title image above the goods list. True, used for codes other than "1", loads the
     * grade background picture; false, used for grade "1", loads the news picture. A missing URL
     * hides the image, and without page-resource data the image is left as it is.
     */
    private void showGradeIcon(boolean isShowGradeIcon) {
        if (gradeInfo == null) {
            return;
        }
        if (isShowGradeIcon) {
            if (!TextUtils.isEmpty(gradeInfo.getGradeBjPicUrl())) {
                commoditiesTitleImage.setVisibility(View.VISIBLE);
                Meteor.with(activity).loadImage(gradeInfo.getGradeBjPicUrl(), commoditiesTitleImage);
            } else {
                commoditiesTitleImage.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(gradeInfo.getNewsPicUrl())) {
                commoditiesTitleImage.setVisibility(View.VISIBLE);
                Meteor.with(activity).loadImage(gradeInfo.getNewsPicUrl(), commoditiesTitleImage);
            } else {
                commoditiesTitleImage.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Tests whether the member's grade code equals one of the "&"-separated codes in block: block
     * "2&3" with grade code "3" gives true. A missing grade or an empty code gives false.
     */
    private boolean containsBlock(String block) {
        String[] allGrade = block.split("&");
        if (memberGrade == null || TextUtils.isEmpty(memberGrade.getGradeCode())) {
            return false;
        }
        for (int i = 0; i < allGrade.length; i++) {
            if (TextUtils.equals(memberGrade.getGradeCode(), allGrade[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param gradeInfo 用户等级信息数据
     */
    private void bindGradeSummary(MemberGrade gradeInfo) {
        // The grade_tuiker resource text is stripped from the grade name. replaceAll treats that
        // text as a regular expression.
        if (gradeInfo.getGrade() != null) {
            String currentGrade =
                    gradeInfo.getGrade().replaceAll(getString(R.string.grade_tuiker), "");
            currentLevelText.setText(currentGrade);
        }
        // An expire date of 0 leaves the previous date text unchanged.
        if (gradeInfo.getExpireDate() != 0) {
            gradeProgressDateText.setText(String.format(
                    getString(R.string.grade_progress_date), Utils.formatTimestamp(gradeInfo.getExpireDate(), "yyyy.MM.dd")));
        }
        // The order and buyer gaps fill the tip text that initViews attached to the progress bar.
        currentProgressText.setText(String.format(getString(R.string.grade_progress_status_range), gradeInfo.getOrderGap(),
                gradeInfo.getBuyerGap()));
        setLevelStyle(gradeInfo.getGradeCode());
        updateGradeProgress(gradeInfo);

        // Up to four level rows are filled by list index, each as fans count/buy number, such as
        // "10/5". The null checks skip rows that safeGet does not return.
        GradeLevel level1 = ListUtils.safeGet(gradeInfo.getAllGradeInfo(), 0);
        GradeLevel level2 = ListUtils.safeGet(gradeInfo.getAllGradeInfo(), 1);
        GradeLevel level3 = ListUtils.safeGet(gradeInfo.getAllGradeInfo(), 2);
        GradeLevel level4 = ListUtils.safeGet(gradeInfo.getAllGradeInfo(), 3);

        if (level1 != null) {
            grade1Text.setText(level1.getFansCount() + "/" + level1.getBuyNum());
        }
        if (level2 != null) {
            grade2Text.setText(level2.getFansCount() + "/" + level2.getBuyNum());
        }
        if (level3 != null) {
            grade3Text.setText(level3.getFansCount() + "/" + level3.getBuyNum());
        }
        if (level4 != null) {
            grade4Text.setText(level4.getFansCount() + "/" + level4.getBuyNum());
        }
    }

    /**
     * Maps the member's grade onto the 300-step bar. The first offset pixels lead to the first
     * grade label's centre. The span between the offsets at both ends is split into sixths, two
     * per grade step, and one more sixth is added once the member's gaps pass the matched level's
     * thresholds.
     */
    private void updateGradeProgress(MemberGrade gradeInfo) {
        if (gradeInfo == null) {
            gradeProgressBar.setProgress(0);
            return;
        }
        List<GradeLevel> allGradeInfo = gradeInfo.getAllGradeInfo();
        GradeLevel nextLevelInfo = null;
        if (allGradeInfo != null) {
            // There is no break, so the last level whose title equals the member's grade name is
            // used. A null list or no match leaves isReach false.
            for (GradeLevel item : allGradeInfo) {
                if (TextUtils.equals(gradeInfo.getGrade(), item.getGradeTitle())) {
                    nextLevelInfo = item;
                }
            }
        }

        // The tip is shown first; the branches below hide it when the member has not passed the
        // matched level's thresholds.
        currentProgressText.setVisibility(View.VISIBLE);
        int totalWidth = gradeProgressBar.getWidth();

        // levelOffset is measured from the level row's left margin plus half the first grade
        // label's width.
        if (levelOffset == 0) {
            if (levelLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                int margin = ((RelativeLayout.LayoutParams) levelLayout.getLayoutParams()).leftMargin;
                levelOffset = margin + grade1Text.getWidth() / 2;
            }
        }
        int offset = levelOffset;
        // An unmeasured bar (width 0) leaves the progress as it was, so the bar only moves after
        // layout.
        if (totalWidth == 0) {
            return;
        }
        float addPercent = 0f;
        float percent = 0f;
        boolean isReach = false;
        if (nextLevelInfo != null) {
            // isReach is true when either gap is larger than the matched level's fans count or buy
            // number, for example an order gap of 12 against a fans count of 10.
            isReach = (gradeInfo.getOrderGap() > nextLevelInfo.getFansCount() || gradeInfo.getBuyerGap() > nextLevelInfo.getBuyNum());
        }
        // The top grade fills the whole middle span. When reached, addPercent also pushes progress
        // partway into the right-hand margin.
        if (TextUtils.equals("4", gradeInfo.getGradeCode())) {
            if (isReach) {
                currentProgressText.setVisibility(View.VISIBLE);
                addPercent = ((grade1Text.getWidth() / 3.3f) / offset) / 2f + 0.5f;
            } else {
                currentProgressText.setVisibility(View.GONE);
            }
            percent = 1f;
        } else {
            // Grade code n starts at (2n − 2)/6 of the middle span: code "2" gives 2/6, or 3/6
            // once reached, and code "1" starts at 0.
            int gradeLevel = Utils.parseIntSafe(gradeInfo.getGradeCode()) * 2 - 2;
            if (isReach) {
                percent = (gradeLevel + 1) * 1f / 6f;
            } else {
                percent = gradeLevel * 1f / 6f;
                currentProgressText.setVisibility(View.GONE);
            }
        }

        float beforeOffsetPercent = offset * 1f / totalWidth;
        float beforeOffset = beforeOffsetPercent * 300;
        float afterOffsetPercent = (totalWidth - offset * 2) * 1f / totalWidth;
        float afterOffset = afterOffsetPercent * 300;
        // Example: a 600-pixel bar with offset 60 gives 30 units for the left margin and 240 for
        // the middle span. Code "2" not reached sets 30 + 240 × 2/6 = 110 of 300, and reached sets
        // 30 + 120 = 150.
        float progressPercent = beforeOffset + afterOffset * percent + beforeOffsetPercent * 300 * addPercent;

        gradeProgressBar.setProgress((int) progressPercent);
    }


    /**
     * 更新增长进度
     *
     * @param memberGrade 用户等级信息 bean
     */
    private void updateExpProgress(MemberGrade memberGrade) {
        // The circles show progress toward the next grade only for grade codes below 4. An empty
        // code, or code 4 and up, hides the whole block.
        if (!TextUtils.isEmpty(memberGrade.getGradeCode())) {
            if (Utils.parseIntSafe(memberGrade.getGradeCode()) < 4) {
                progressLayout.setVisibility(View.VISIBLE);
                // nextGradeText becomes null when the next grade name is empty, which clears the
                // label at the end.
                nextGradeText = buildStyledText(activity.getString(R.string.rights_next_grade),
                        R.color.color_818181, memberGrade.getNextGradeName(), -1);

                // 判断订单需求数量是否为 0
                if (memberGrade.getAssureOrder() <= 0) {
                    // A remaining order requirement of zero or less counts as complete: a full
                    // circle with "0" shown.
                    expCircle.setProgressAnimated(100, true);
                    gradeOrdersText.setText(buildStyledText(activity.getString(R
                                    .string.rights_need_exp), R.color.color_999999,
                            "0", R.dimen.android_public_textsize_11sp));
                } else {
                    int percentOrders = 0;
                    if (memberGrade.getNextOrder() != 0) {
                        // Percent done is 100 minus the remaining share, using integer division: 3
                        // remaining of 10 gives 100 − 30 = 70. A nextOrder of 0 leaves the circle
                        // at 0.
                        percentOrders = 100 - memberGrade.getAssureOrder() * 100
                                / memberGrade.getNextOrder();
                    }
                    expCircle.setProgressAnimated(percentOrders, true);
                    gradeOrdersText.setText(buildStyledText(activity.getString(R
                                    .string.rights_need_exp), R.color.color_999999,
                            memberGrade.getAssureOrder() + "", R.dimen
                                    .android_public_textsize_11sp));
                }

                // 判断购买需求数量是否为 0
                if (memberGrade.getAssureBuyer() <= 0) {
                    buyersCircle.setProgressAnimated(100, true);
                    gradeBuysText.setText(buildStyledText(activity.getString(R
                                    .string.rights_need_exp), R.color.color_999999,
                            "0", R.dimen.android_public_textsize_11sp));
                } else {
                    int percentBuyers = 0;
                    // The buyer circle follows the same rule, but only a positive nextBuyer is
                    // used as the divisor; 0 or less leaves it at 0.
                    if (memberGrade.getNextBuyer() > 0) {
                        percentBuyers = 100 - memberGrade.getAssureBuyer() * 100
                                / memberGrade.getNextBuyer();
                    }
                    buyersCircle.setProgressAnimated(percentBuyers, true);
                    gradeBuysText.setText(buildStyledText(activity.getString(R
                                    .string.rights_need_exp), R.color.color_999999,
                            memberGrade.getAssureBuyer() + "", R.dimen
                                    .android_public_textsize_11sp));
                }
            } else {
                progressLayout.setVisibility(View.GONE);
            }
        } else {
            progressLayout.setVisibility(View.GONE);
        }
        nextGradeLevelText.setText(nextGradeText);
    }

    private void updateNoticeView(MemberGrade memberGrade) {
        // Each gap is the current grade's requirement minus this month's count; a negative gap
        // means the count is already past the requirement.
        int orderGap = memberGrade.getCurrentGradeOrder() - memberGrade.getCurrentMonthOrder();
        int buyerGap = memberGrade.getCurrentGradeBuyer() - memberGrade.getCurrentMonthBuyer();
        // Grade code "1" never shows the notice.
        if (TextUtils.equals("1", memberGrade.getGradeCode())) {
            noticeView.setVisibility(View.GONE);
        } else {
            noticeView.setVisibility(View.VISIBLE);
            // If either gap is positive, the message lists both with negatives shown as 0, so gaps
            // 3 and −2 show 3 and 0. Otherwise the keep_grade_success text is shown.
            if (orderGap > 0 || buyerGap > 0) {
                noticeText.setText(String.format(getString(R.string.grade_notice_message), Math.max(orderGap, 0),
                        Math.max(buyerGap, 0)));
            } else {
                noticeText.setText(getString(R.string.keep_grade_success));
            }
        }
    }

    /**
     * 将一串文字分为前后两部分，前部分文字设置颜色及可选的字体大小，后部分文字加粗显示
     *
     * @param notPrefixStr 前部分文字
     * @param notPrefixId  前部分文字的颜色id
     * @param prefixStr    后部分文字，为空时返回 null
     * @param prefixSizeId 前部分文字的字体大小id，为 -1 时不设置字体大小
     * @return 拼接后的文字
     */
    private SpannableStringBuilder buildStyledText(String notPrefixStr, int notPrefixId, String prefixStr, int prefixSizeId) {
        // A null return lets callers clear their TextView, since setText(null) shows no text.
        if (TextUtils.isEmpty(prefixStr)) {
            return null;
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder(notPrefixStr).append(prefixStr);
        // Colour and optional size cover the leading text, and bold covers the appended part.
        spannable.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(activity, notPrefixId)), 0, notPrefixStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        if (-1 != prefixSizeId) {
            spannable.setSpan(new AbsoluteSizeSpan(activity.getResources().getDimensionPixelSize(prefixSizeId)), 0, notPrefixStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), notPrefixStr.length(), spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Codes outside "1" to "4" leave the icon and text colour unchanged.
     */
    private void setLevelStyle(String gradeCode) {
        if (TextUtils.equals(gradeCode, "1")) {
            currentLevelIcon.setImageResource(R.mipmap.icon_right_chuji_big);
            currentLevelText.setTextColor(getResources().getColor(R.color.color_b5cddc));
        } else if (TextUtils.equals(gradeCode, "2")) {
            currentLevelIcon.setImageResource(R.mipmap.icon_right_zhongji_big);
            currentLevelText.setTextColor(getResources().getColor(R.color.color_b6c0e0));
        } else if (TextUtils.equals(gradeCode, "3")) {
            currentLevelIcon.setImageResource(R.mipmap.icon_right_gaoji_big);
            currentLevelText.setTextColor(getResources().getColor(R.color.color_e7c6af));
        } else if (TextUtils.equals(gradeCode, "4")) {
            currentLevelIcon.setImageResource(R.mipmap.icon_right_zongcai_big);
            currentLevelText.setTextColor(getResources().getColor(R.color.color_b3a9ce));
        }
    }

    private void updateSaveAndFans(MemberGrade grade) {
        // Whether the two panels show depends on the page-resource floors in gradeInfo, while the
        // amounts shown come from grade. Without gradeInfo, both panels keep their current state.
        if (gradeInfo == null) {
            return;
        }
        // getSaveFloors must be non-null here. Amounts are written only when non-empty, so old
        // text stays otherwise.
        if (!gradeInfo.getSaveFloors().isEmpty()) {
            saveLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(grade.getThisMonthEconom())) {
                monthEconomText.setText(CommodityLabelSpans.buildYuanText(activity, grade.getThisMonthEconom()));
            }
            if (!TextUtils.isEmpty(grade.getAccumulativeEconom())) {
                accumulativeEconomText.setText(CommodityLabelSpans.buildYuanText(activity, grade.getAccumulativeEconom()));
            }
        } else {
            saveLayout.setVisibility(View.GONE);
        }
        if (!gradeInfo.getLockPowderFloors().isEmpty()) {
            fansLayout.setVisibility(View.VISIBLE);
            // Only the first lock floor's block list matters. An empty block leaves the panel
            // visible but unchanged.
            if (!TextUtils.isEmpty(gradeInfo.getLockPowderFloors().get(0).getBlock())) {
                // A grade code outside the block list shows the locked state: zero counts in grey
                // and the lock icon.
                if (!containsBlock(gradeInfo.getLockPowderFloors().get(0).getBlock())) {
                    fansDaysLabel.setTextColor(activity.getResources().getColor(R.color.color_666666));
                    fansDaysText.setText("0");
                    fansDaysText.setTextColor(activity.getResources().getColor(R.color.color_999999));
                    fansAccountsLabel.setTextColor(activity.getResources().getColor(R.color.color_666666));
                    fansAccountsText.setText("0");
                    fansAccountsText.setTextColor(activity.getResources().getColor(R.color.color_999999));
                    fansBlockIcon.setImageResource(R.mipmap.icon_grade_block_fans);
                } else {
                    // The unlocked state shows the member's fan days and valid fans count when
                    // they are present.
                    if (!TextUtils.isEmpty(grade.getFansTime())) {
                        fansDaysText.setText(grade.getFansTime());
                    }
                    if (!TextUtils.isEmpty(grade.getValidFansCount())) {
                        fansAccountsText.setText(grade.getValidFansCount());
                    }
                    fansBlockIcon.setImageResource(R.mipmap.icon_grade_unblock_fans);
                }
                // The last-fans time line is hidden for grade codes "2" and "4" and when the time
                // is empty.
                if (TextUtils.isEmpty(grade.getLastFansTime())
                        || TextUtils.equals("2", grade.getGradeCode())
                        || TextUtils.equals("4", grade.getGradeCode())) {
                    lastFansTimeText.setVisibility(View.GONE);
                } else {
                    lastFansTimeText.setVisibility(View.VISIBLE);
                    lastFansTimeText.setText(String.format(activity.getResources().getString(R.string.rights_last_fans_time), grade.getLastFansTime()));
                }
            }
        } else {
            fansLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 请求合并商品接口：商品名称和图片
     *
     * @param productList 参数产品列表，包括：skuId（产品id）和supplier（供应商id）
     * @return 以逗号分隔的“商品编码-供应商编码”串
     */
    private String buildGoodsIds(List<HomeCmsData.GoodsItem> productList) {
        StringBuilder goodsIds = new StringBuilder();
        // j counts the goods skipped so far. i == j holds only while every earlier good was
        // skipped, which keeps a comma off the front: goods A, B with no vendor code, and C give
        // "A-a,C-c", each part number first passed through Utils.padTo18Digits.
        int j = 0;
        for (int i = 0; i < productList.size(); i++) {
            HomeCmsData.GoodsItem commonModel = productList.get(i);
            String productId = Utils.padTo18Digits(commonModel.getPartNumber());
            String supplier = commonModel.getVendorCode();

            // Goods missing a part number or a vendor code are skipped.
            if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(supplier)) {
                j++;
            } else {
                if (i == j) {
                    goodsIds.append("");
                } else {
                    goodsIds.append(",");
                }
                goodsIds.append(productId).append("-").append(supplier);
            }
        }
        if (j != productList.size()) {
            goodsIds.append("");
        }
        return goodsIds.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_grade_back:
                // 返回
                if (activity instanceof GradeActivity) {
                    // Back closes the host only when it is a GradeActivity; in other hosts the tap
                    // does nothing.
                    activity.finish();
                }
                break;
            case R.id.tv_save_plan:
                // 省钱计划
                if (gradeInfo == null || gradeInfo.getSaveFloors() == null) {
                    return;
                }
                // The click is reported before the link check, so it counts even when no
                // navigation follows.
                UnionStatisticsUtil.commClickWithShop("5Lu6", "zgs", "sqgl", "", "");
                if (!gradeInfo.getSaveFloors().isEmpty()) {
                    // The link is read from the second save floor, so at least two floors are
                    // needed to navigate.
                    if (gradeInfo.getSaveFloors().size() > 1){
                        if (!TextUtils.isEmpty(gradeInfo.getSaveFloors().get(1).getUrl())) {
                            PageRouterUtils.homeBtnForward(gradeInfo.getSaveFloors().get(1).getUrl());
                        }
                    }
                }
                break;
            case R.id.tv_fans_plan:
                // 解锁粉丝数
                if (gradeInfo == null || gradeInfo.getLockPowderFloors() == null) {
                    return;
                }
                UnionStatisticsUtil.commClickWithShop("5Lu6", "sf", "fsgl", "", "");
                if (!gradeInfo.getLockPowderFloors().isEmpty()) {
                    // As with the save plan, the link comes from the second lock floor, so at
                    // least two floors are needed.
                    if (gradeInfo.getLockPowderFloors().size() > 1) {
                        if (!TextUtils.isEmpty(gradeInfo.getLockPowderFloors().get(1).getUrl())) {
                            PageRouterUtils.homeBtnForward(gradeInfo.getLockPowderFloors().get(1).getUrl());
                        }
                    }
                }
                break;
            case R.id.tv_growth_records:
                // 成长说明
                UnionStatisticsUtil.commClickWithShop("5Lu6", "db", "djsm", "", "");
                // The growth rules page URL is built from the configured main mobile URL and
                // opened in the app's web view.
                String url = AppConfig.UrlConfig.cMobileMainUrl + "/xindengjiguize.html";
                IntentNavigator navigator = new IntentNavigator(activity);
                navigator.goToWebView(url);
                break;
        }
    }
}
