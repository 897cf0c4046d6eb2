package com.mivaro.mobile.microshop.douyin.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.smarttablayout2.SmartTabLayout;
import com.mivaro.mobile.microshop.custom.views.CustomLinearLayoutManager;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.douyin.dialog.KoulingDialog;
import com.mivaro.mobile.microshop.douyin.fragment.DouYinHomeFragment;
import com.mivaro.mobile.microshop.douyin.model.CommodityInfo;
import com.mivaro.mobile.microshop.douyin.model.ShareInfo2;
import com.mivaro.mobile.microshop.douyin.task.ProductDetailTask;
import com.mivaro.mobile.microshop.douyin.task.ShareTask;
import com.mivaro.mobile.microshop.douyin.util.IntentUtils;
import com.mivaro.mobile.microshop.home.adapter.FragmentPagerItem;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.popularize.CommodityBaseActivity;
import com.mivaro.mobile.microshop.popularize.ShareBaseWidget;
import com.mivaro.mobile.microshop.popularize.adapter.EbuyEmptyFloor;
import com.mivaro.mobile.microshop.popularize.adapter.CommodityPicFloor;
import com.mivaro.mobile.microshop.popularize.adapter.DouyinHeadAdapter;
import com.mivaro.mobile.microshop.popularize.adapter.FloorPgCommodityHead;
import com.mivaro.mobile.microshop.popularize.adapter.ShopStarAdapter;
import com.mivaro.mobile.microshop.popularize.utils.FloorComparator;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.user.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DyCommodityActivity extends CommodityBaseActivity implements View.OnClickListener, SuningNetTask.OnResultListener {
    private RefreshLoadRecyclerView refreshRecyclerView;

    public RecyclerView recyclerView;
    private CustomLinearLayoutManager layoutManager;
    private FloorAdapter<BaseFloorCell> floorAdapter;
    private List<BaseFloorCell> headFloors = new ArrayList<>();
    private List<BaseFloorCell> otherFloors = new ArrayList<>();

    /**
     * Iteration order comes from FloorComparator, not from the order floors were added. Because
     * this is a TreeSet, a floor the comparator ranks equal to one already present is not added.
     */
    private Set<BaseFloorCell> sortedFloors = new TreeSet<>(new FloorComparator());

    private ImageView topButton;
    private Handler handler = new Handler();

    private int scrollOffset;
    private boolean tabSwitching;
    private FragmentStatePagerItemAdapter pagerAdapter;
    private ViewPager viewPager;
    private ArrayList<FragmentPagerItem> tabs = new ArrayList<>();
    private HashMap<String, Integer> tabIndexes = new HashMap<>();
    private int tabCount = 0;

    private FragmentPagerItem commodityTab;
    private FragmentPagerItem detailTab;
    private View emptyView;
    private View bottomBar;
    private TextView buySelfButton;
    private TextView popularizeButton;
    private String commodityCode;
    private View backButton2;
    private TextView searchHint;
    AdapterView.OnItemClickListener onItemClickListener = new WeakItemClickListener(this);
    private int pendingAction = -1;
    private View doukolingView;
    private StatisticsPageBean pageStatistics;
    private String channelType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchMode = true;
        setContentView(R.layout.activity_commodity_dy);

        StatusBarUtils.init(this);
        initMenuItems();
        initViews();
        // This registration is paired with the unregister in onDestroy. While registered, a login
        // event reloads the commodity details.
        SuningApplication.getInstance().registerSubscriber(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SuningApplication.getInstance().unregisterSubscriber(this);
    }

    public static void start(Context context, String commodityCode,String channelType) {
        Intent starter = new Intent(context, DyCommodityActivity.class);
        starter.putExtra("commodityCode", commodityCode);
        starter.putExtra("commodity_channel_type",channelType);
        context.startActivity(starter);
    }

    private void initMenuItems() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        commodityCode = intent.getStringExtra("commodityCode");
        // "kuanshou_channel_type" is matched verbatim and also passed by the popularize click, so
        // both spellings must stay identical. Any other or missing extra leaves channelType null,
        // which skips every douyin- or kuaishou-only branch.
        if(TextUtils.equals(intent.getStringExtra("commodity_channel_type"),"douyin_channel_type")){
            channelType = "douyin";
        }else if(TextUtils.equals(intent.getStringExtra("commodity_channel_type"),"kuanshou_channel_type")){
            channelType = "kuaishou";
        }
        // strip leading zeros from the commodity code
        if (!TextUtils.isEmpty(commodityCode)) {
            // Only leading zeros are removed, e.g. "000123" becomes "123". Inner and trailing
            // zeros are kept.
            commodityCode = commodityCode.replaceFirst("^0*", "");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pageStatistics != null){
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, "抖音推广信息页", "", pageStatistics.getPageValue(), "");
        }
    }

    private void initViews() {
        setHeaderTitle(getResources().getString(R.string.commodity_popularize_title));

        topButton = (ImageView) findViewById(R.id.iv_back_top);
        backButton2 = findViewById(R.id.iv_commodity_back);
        backButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = findViewById(R.id.cev_empty);
        bottomBar = findViewById(R.id.cl_bottom);
        buySelfButton = findViewById(R.id.tv_buy_self);
        popularizeButton = findViewById(R.id.tv_to_popularize);
        doukolingView  = findViewById(R.id.ll_commodity_doukoling);
        searchHint = findViewById(R.id.tv_search_hint);
        // defaultWord is a static on the home fragment and may be null or unnamed when that screen
        // has not loaded it. In that case the fixed hint is used.
        if (DouYinHomeFragment.defaultWord != null&&!TextUtils.isEmpty(DouYinHomeFragment.defaultWord.getName())){
            searchHint.setHint(DouYinHomeFragment.defaultWord.getName());
        }else{
            searchHint.setHint("输入您想查看的商品");
        }

        initRecyclerView();

        // This ViewPager is never added to the layout here. It only backs tabLayout through
        // setViewPager, and setCurrentItem is how the selected tab is changed.
        pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
        viewPager = new ViewPager(this);
        viewPager.setAdapter(pagerAdapter);
        commodityTab = FragmentPagerItem.create(this, "商品", ShareBaseWidget.class, null);
        detailTab = FragmentPagerItem.create(this, "详情", ShareBaseWidget.class, null);

        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // tabSwitching marks the next scroll as one started by a tab tap, so onScrolled
                // does not re-pick the tab from whichever floor ends up first visible. The
                // listener clears the flag after its next onScrolled call.
                String title = (String) tabs.get(position).getTitle();
                SuningLog.e("title," + title);
                tabSwitching = true;
                if (title.equals("商品")) {
                    // The Integer from tabIndexes is unboxed and passed to scrollToTab as a
                    // RecyclerView adapter position, so a title with no entry here would throw.
                    scrollToTab(tabIndexes.get("商品"));
                } else if (title.equals("详情")) {
                    scrollToTab(tabIndexes.get("详情"));
                }
            }
        });

        popularizeButton.setOnClickListener(this);
        buySelfButton.setOnClickListener(this);
        topButton.setOnClickListener(this);
        doukolingView.setOnClickListener(this);

        if (TextUtils.equals("douyin",channelType)){
            doukolingView.setVisibility(View.VISIBLE);
        }else if(TextUtils.equals("kuaishou",channelType)){
            // With the kouling entry gone, both buttons are re-laid out at width 0 with new
            // margins and constraints. The popularize button is anchored to tv_buy_self.
            doukolingView.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams buySelfParams = (ConstraintLayout.LayoutParams)buySelfButton.getLayoutParams();
            buySelfParams.width = 0;
            buySelfParams.rightMargin =  DensityUtils.dip2px(this, 5);
            buySelfParams.leftMargin = DensityUtils.dip2px(this, 23);
            buySelfParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            buySelfParams.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
            buySelfParams.horizontalBias = 0.5f;
            buySelfButton.setLayoutParams(buySelfParams);

            ConstraintLayout.LayoutParams popularParams = (ConstraintLayout.LayoutParams)popularizeButton.getLayoutParams();
            popularParams.width = 0;
            popularParams.rightMargin =  DensityUtils.dip2px(this, 23);
            popularParams.leftToRight = R.id.tv_buy_self;
            popularParams.horizontalBias = 0.5f;
            popularizeButton.setLayoutParams(popularParams);
        }

        loadCommodity();
    }

    @Override
    public void onSuningEvent(UserEvent userEvent) {
        if (UserEvent.TYPE_LOGIN == userEvent.getEventType()) {
            ProductDetailTask task = new ProductDetailTask(commodityCode,channelType);
            // Id 1 routes the result to the detail branch of onResult, and id 2 is the share
            // request.
            task.setId(1);
            task.setOnResultListener(this);
            task.execute();
        }
    }

    private void loadCommodity() {
        tabs.add(commodityTab);
        // Post-increment gives 商品 index 0 and 详情 index 1, and tabCount ends at 1. These are the
        // positions scrollToTab scrolls to until addFloors points 详情 at the picture floor.
        tabIndexes.put("商品", tabCount++);
        tabs.add(detailTab);
        tabIndexes.put("详情", tabCount);

        ProductDetailTask task = new ProductDetailTask(commodityCode,channelType);
        task.setId(1);
        task.setOnResultListener(this);
        task.execute();
    }

    private void addFloors(CommodityInfo info) {
        headFloors.clear();
        otherFloors.clear();
        DouyinHeadAdapter head = new DouyinHeadAdapter(floorAdapter, this, info,onItemClickListener,1);
        headFloors.add(head);

        double rating = 0;
        try {
            // A missing or non-numeric shop score leaves rating at 0. Double.valueOf throws on
            // both null and unparsable text, and the catch swallows either.
            rating = Double.valueOf(info.getShopScore());
        } catch (Exception e) {
        }
        ShopStarAdapter comment = new ShopStarAdapter(floorAdapter, this, info, rating, 2);
        headFloors.add(comment);

        // 图文详情
        ArrayList<String> picUrls = null;
        // Douyin shows image URLs and kuaishou shows description URLs. For any other channel
        // picUrls stays null.
        if(TextUtils.equals("douyin",channelType)){
            picUrls = info.getImageUrls();
        }else if(TextUtils.equals("kuaishou",channelType)){
            picUrls = info.getDescUrls();
        }
        CommodityPicFloor picFloor = new CommodityPicFloor(floorAdapter, this, picUrls, 3);
        otherFloors.add(picFloor);

        refreshFloors();
        tabIndexes.put("详情", floorAdapter.getItems().indexOf(picFloor));
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Results that arrive after finish() are dropped so that no views are touched on a
        // finishing activity.
        if (isFinishing()) {
            return;
        }
        if (task.getId() == 1) {
            if (result.isSuccess() && result.getData() instanceof CommodityInfo) {
                emptyView.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                CommodityInfo data = (CommodityInfo) result.getData();
                addFloors(data);

                // Page statistics exist only after a successful load, so onPause reports nothing
                // for a failed or pending one.
                getPageStatisticsData().setLayer5(commodityCode);
                pageStatistics = new StatisticsPageBean();
                pageStatistics.setPgtitle("抖音推广信息");
                pageStatistics.setPgcate("10008");
                pageStatistics.setPageid("bCPYEBaAaa");
                pageStatistics.setShopid(data.getShopId());
                pageStatistics.setPrdid(commodityCode);

            } else {
                // On failure the empty view replaces the bottom bar and the detail tab is
                // selected. The title is shown fully opaque, and tab taps are both unhooked and
                // locked so they cannot scroll a list with no floors.
                bottomBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);

                refreshFloors();
                viewPager.setCurrentItem(tabs.indexOf(detailTab));

                titleContainer.setAlpha(1);
                titleContainer.setVisibility(View.VISIBLE);
                tabLayout.setOnTabClickListener(null);
                tabLayout.setLocked(true);
            }
       } else if (task.getId() == 2) {
            // The loading view shown by requestKouling is hidden here whether the share request
            // succeeded or not.
            hideLoadingView();
            if (result.isSuccess() && result.getData() instanceof ShareInfo2) {
                ShareInfo2 shareInfo = (ShareInfo2)result.getData();
                handleAction(shareInfo);
            } else {
                SuningToast.showMessage(this, "本商品暂不支持推广，请选择其它商品");
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void refreshFloors() {
        // The set is rebuilt from both lists on every refresh, so headFloors and otherFloors are
        // the source of truth. Whatever they hold at this point is what the adapter shows.
        sortedFloors.clear();
        if (headFloors != null && headFloors.size() != 0) {
            sortedFloors.addAll(headFloors);
        }
        if (otherFloors != null && otherFloors.size() != 0) {
            sortedFloors.addAll(otherFloors);
        }
        floorAdapter.setFloors(sortedFloors);

        pagerAdapter.setItems(tabs);
        tabLayout.setViewPager(viewPager);
        pagerAdapter.notifyDataSetChanged();

        floorAdapter.notifyDataSetChanged();
    }

    private void scrollToTab(int index) {
        if (index == -1) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The offset of status bar height plus 44dp lands the floor's top just below the title
        // bar. For example, at density 3 the 44dp part is 132px.
        layoutManager.scrollToPositionWithOffset(index, DensityUtils.getStatusBarHeight(this) + DensityUtils.dip2px(this, 44));

        if (recyclerView.computeVerticalScrollOffset() > DensityUtils
                .getScreenSize(this)[1]) {
            ViewUtils2.setVisibility(topButton, View.GONE);
        } else {
            ViewUtils2.setVisibility(topButton, View.GONE);
        }

        // Posting defers the read until the scroll above has been laid out. Reading it immediately
        // would give the offset from before the jump.
        handler.post(new Runnable() {
            @Override
            public void run() {
                scrollOffset = recyclerView.computeVerticalScrollOffset();
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                setTitleAlpha(scrollOffset);
            }
        });
    }


    private void initRecyclerView() {
        refreshRecyclerView = findViewById(R.id.rrv_refresh);
        refreshRecyclerView.setPullRefreshEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(false);
        refreshRecyclerView.setPullAutoLoadEnabled(false);

        recyclerView = refreshRecyclerView.getContentView();
        layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        floorAdapter = new FloorAdapter<>();
        recyclerView.setAdapter(floorAdapter);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setVerticalScrollBarEnabled(false);
    }

    // Keeps the title alpha and the selected tab in sync with the scrolled floor
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // scrollOffset is a running sum of dy and can drift from the real offset. It is pulled
            // back below, and both the head-floor resync and the clamp to 0 keep the title alpha
            // input from going negative or overshooting.
            scrollOffset += dy;
            int position = layoutManager.findFirstVisibleItemPosition();
            // findFirstVisibleItemPosition returns -1 when nothing is laid out. An out-of-range
            // position is also skipped so that get() cannot throw.
            if (position < 0 || position >= floorAdapter.getFloors().size()) {
                return;
            }

            BaseFloorCell cell = floorAdapter.getFloors().get(position);
            if (recyclerView.computeVerticalScrollOffset() > DensityUtils
                    .getScreenSize(DyCommodityActivity.this)[1]) {
                ViewUtils2.setVisibility(topButton, View.GONE);
            } else {
                ViewUtils2.setVisibility(topButton, View.GONE);
            }

            // While the head or empty floor is first visible, the accumulated offset is capped at
            // the computed offset, which resyncs it near the top of the list.
            if ((cell instanceof FloorPgCommodityHead || cell instanceof EbuyEmptyFloor) && scrollOffset > recyclerView.computeVerticalScrollOffset()) {
                scrollOffset = recyclerView.computeVerticalScrollOffset();
            }

            if (scrollOffset < 0) {
                scrollOffset = 0;
            }
            setTitleAlpha(scrollOffset);

            if (!tabSwitching) {
                View view = layoutManager.findViewByPosition(position);
                // When the first visible floor's bottom is already hidden under the status bar
                // plus the 44dp title bar, the floor after it decides which tab is selected. If
                // there is no next floor, the current one is kept.
                int bottom = view.getBottom();
                if (bottom <= DensityUtils.getStatusBarHeight(DyCommodityActivity.this) + DensityUtils.dip2px(
                        DyCommodityActivity.this, 44)) {
                    cell = position + 1 < floorAdapter.getFloors().size() ? floorAdapter.getFloors().get(position + 1) : cell;
                }
                if (cell instanceof DouyinHeadAdapter) {
                    viewPager.setCurrentItem(tabs.indexOf(commodityTab));
                } else if (cell instanceof CommodityPicFloor) {
                    viewPager.setCurrentItem(tabs.indexOf(detailTab));
                }
            }
            tabSwitching = false;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy_self:{
                StatisticsTools.setSPMClick("bCPYEBaAaa", "ymdb", "dyzmf", null, null);
                // Each bottom action needs a logged-in user, otherwise the login screen opens
                // instead. The click is not replayed after login.
                if (!isLogin()) {
                    new IntentNavigator(this).goToLogin();
                    return;
                }
                // pendingAction records which button asked for the share info, so handleAction
                // knows what to do when the id 2 result arrives. It is 1 for buy-self and 2 for
                // the kouling dialog.
                pendingAction = 1;
                requestKouling();
            }
            break;
            case R.id.tv_to_popularize:
                StatisticsTools.setSPMClick("bCPYEBaAaa", "ymdb", "dyljfx", null, null);
                if (!isLogin()) {
                    new IntentNavigator(this).goToLogin();
                    return;
                }
                if(TextUtils.equals("douyin",channelType)){
                    DyCommodityShareActivity.start(this, commodityCode,"douyin_channel_type");
                }else if(TextUtils.equals("kuaishou",channelType)){
                    DyCommodityShareActivity.start(this, commodityCode,"kuanshou_channel_type");
                }
                break;
            case R.id.ll_commodity_doukoling:
                StatisticsTools.setSPMClick("bCPYEBaAaa", "ymdb", "dkl", null, null);
                if (!isLogin()) {
                    new IntentNavigator(this).goToLogin();
                    return;
                }
                pendingAction = 2;
                requestKouling();
                break;
        }
    }

    @Override
    public void onPopupItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void handleAction(ShareInfo2 shareInfo) {
        if (pendingAction == 1) {
            if(TextUtils.equals("douyin",channelType)){
                Uri  uri = Uri.parse(shareInfo.getDeeplink());
                Intent  intent = new  Intent(Intent.ACTION_VIEW, uri);
                intent.setAction("android.intent.action.VIEW");
                intent.setData(uri);
                intent.addCategory("android.intent.category.DEFAULT");
                // The deeplink is started only if some installed activity resolves it. Otherwise a
                // toast asks the user to install the app.
                if (IntentUtils.isIntentAvailable(this,intent)){
                    startActivity(intent);
                }else{
                    SuningToast.showMessage(this, "请先安装抖音app");
                }
            }else if(TextUtils.equals("kuaishou",channelType)){
                CommodityInfo comm = shareInfo.getCommodityInfo();
                // A missing commodity or a commission of "", "0" or "0.00" ends here with a toast
                // and no mini program is opened.
                if (comm != null
                        && !TextUtils.isEmpty(comm.getCosFee())
                        && !comm.getCosFee().equals("0.00")
                        && !comm.getCosFee().equals("0")) {

                    ShareUtils.openMiniProgram(this,"YOUR_MINI_PROGRAM_ID",shareInfo.getWxSpInfo().pageUrl);
                } else {
                    SuningToast.showMessage(this, "本商品暂不支持推广，请选择其它商品");
                    return;
                }
            }

        } else if (pendingAction == 2) {
            String command = shareInfo.getCommand();

            KoulingDialog dialog = new KoulingDialog();
            Bundle bundle = new Bundle();
            bundle.putString("kouling",command);
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), dialog.getDialogName());
        }
        // The action is cleared once handled, so a later share result without a new click does
        // nothing.
        pendingAction = -1;
    }

    private void requestKouling() {
        ShareTask shareTask = new ShareTask(commodityCode,channelType);
        shareTask.setId(2);
        shareTask.setOnResultListener(this);
        shareTask.execute();
        // The loading view is shown only after the request has been started.
        showLoadingView(false);
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public boolean isLogin() {
        UserService userService = getUserService();
        if (userService != null) {
            return userService.isLogin();
        }
        return false;
    }

    @Override
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }


}
