/*
 * Builds the "Mine" tab: a pull-to-refresh two-column list whose header floors come from a CMS
 * floor list and whose lower part pages through recommended products. Loading runs as a chain:
 * requestMemberId issues the CMS request, whose reply in onJsonResult triggers the membership
 * check, whose callback builds the floors and then fires the profile, header-data and
 * recommendation requests. Every network reply comes back through onJsonResult, which first hands
 * it to the shared HomeProductController and then switches on the id set when the request was
 * made. cellList, productCells, floorCount and pageNum are shared between buildFloors,
 * showProducts and the paging callbacks. A new-fans guide bubble is coordinated with dialogs owned
 * by MainActivity.
 */
package com.mivaro.mobile.microshop.home;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.microshop.bean.CommodityConverter;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityInfo;
import com.mivaro.mobile.microshop.bean.CommodityInfoList;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.HomePrivateCommoditiesBean;
import com.mivaro.mobile.microshop.home.bean.HomeRecommendationBean;
import com.mivaro.mobile.microshop.home.bean.IntelligentRecommendBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.FloorProductAdapter;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.request.PersonalBespokeTask;
import com.mivaro.mobile.microshop.home.request.RecommendedCommodityTask;
import com.mivaro.mobile.microshop.home.ui.GridItemDecoration;
import com.mivaro.mobile.microshop.home.ui.MyHomeGrideLayoutManager;
import com.mivaro.mobile.microshop.membershipmarkup.task.AuthorityTask;
import com.mivaro.mobile.microshop.microshop.widget.GuideView;
import com.mivaro.mobile.microshop.mine.adapter.MineBannerFloorAdapter;
import com.mivaro.mobile.microshop.mine.adapter.MineEnjoymentFloorAdapter;
import com.mivaro.mobile.microshop.mine.adapter.MineHeadFloor;
import com.mivaro.mobile.microshop.mine.adapter.MineTitleFloorAdapter;
import com.mivaro.mobile.microshop.mine.adapter.MineToolsFloor;
import com.mivaro.mobile.microshop.mine.bean.MineCMSBean;
import com.mivaro.mobile.microshop.mine.bean.MineDataMergeBean;
import com.mivaro.mobile.microshop.mine.bean.MineMergeBean;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.mine.request.MineCmsTask;
import com.mivaro.mobile.microshop.mine.request.MineDataMergeTask;
import com.mivaro.mobile.microshop.mine.request.MineMergeTask;
import com.mivaro.mobile.microshop.partner.model.TeacherInfo;
import com.mivaro.mobile.microshop.partner.net.MyTeacherInfoTask;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.popularize.bean.ICommodity;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MineFragment extends VisibleTabFragment implements View.OnClickListener,
        IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    private View rootView;
    /**
     * Items of the most recent page handed to showProducts; the 8992 branch patches reward,
     * presale, allowance and supplier fields into these objects in place before redrawing.
     */
    List<FloorItemGoodBean> productList;

    private LinearLayout headLayout;
    private ImageView msgIcon;
    private CircleImageView headImage;
    private TextView nicknameText;
    private SuningActivity activity;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    private FloorAdapter<BaseFloorCell> adapter;
    private List<BaseFloorCell> cellList;

    private MyHomeGrideLayoutManager layoutManager;
    private GridItemDecoration itemDecoration;
    private ImageLoader imageLoader;
    private MineHeadFloor mineAdapter;
    private MineBannerFloorAdapter cmsFloorAdapter;
    /**
     * Set by onRefresh; while true, the 4105 failure paths and the intelligent-dialog dismiss
     * listener skip showing the new-fans tip.
     */
    private boolean isRefreshing;
    /**
     * Created only when the host is a MainActivity, so otherwise it stays null and the 4105
     * branches send no message.
     */
    private MineHandler messageHandler;
    /**
     * Guide-person info cached from a successful 4104 reply; once set, checkTeacherDialog goes
     * straight to showPopupIfNeeded instead of fetching again.
     */
    private TeacherInfo teacherInfo;
    private GuideView guideView;
    /**
     * Chooses the paging source in onLoad: requestRecommendation sets it true and
     * requestPrivateCommodities sets it false, so once the fallback list is in use, later pulls
     * keep loading from it.
     */
    private boolean isLoadingMore = false;
    /**
     * Lets a failed first page of the personalised list be retried once before switching to
     * requestRecommendation.
     */
    private boolean hasRetried = false;
    /**
     * Turned on only by buildFloors when it finds a non-empty "tk_tjbtt" title floor with precise
     * push on; onRefresh clears it, and requestPrivateCommodities does nothing but disable
     * pull-to-load without it.
     */
    private boolean recommendEnabled = false;
    /**
     * Holds the cells of the page currently being appended, not of all pages: buildFloors and
     * showProducts empty it before filling, and refreshAdapterData adds it after what is already
     * shown.
     */
    private List<BaseFloorCell> productCells = new ArrayList<>();
    private static final int DEFAULT_PAGE_SIZE = 20;
    /**
     * Number of header floors ahead of the products, which is also the adapter position of the
     * first product cell; e.g. head, banner, tools and title floors give 4, so product updates
     * notify from position 4. It must be reset to 0 before each buildFloors call because
     * buildFloors only increments it.
     */
    private int floorCount = 0;
    /**
     * Result of the AuthorityTask check; when false, buildFloors strips the join-membership entry
     * from the "tk_zxq2" floor.
     */
    private boolean isNewMember;

    private HomeProductController productController;
    /**
     * One-based page counter: onRefresh resets it to 1 and onLoad increments it before requesting;
     * page 1 is what triggers the loading indicator and the fallback and retry logic.
     */
    private int pageNum = 1;
    /**
     * CMS floor list kept between the 8597 reply and the AuthorityTask callback that passes it to
     * buildFloors.
     */
    private MineCMSBean cmsBean;
    /**
     * Becomes true once a non-empty CMS floor list has been built; from then on a failed or empty
     * CMS reply leaves the existing floors on screen instead of rebuilding a head-only page.
     */
    private boolean hasCmsData = false;

    /**
     * Inflates the layout, wires the title bar and list, then starts the first load chain; the
     * inflated view is also kept in rootView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine_new, container, false);
        initHeadView(rootView);
        initPageData();
        return rootView;
    }

    /**
     * Sets up the list and the title bar that floats over it; headLayout starts fully transparent
     * and the scroll listener raises its alpha as the list moves.
     */
    private void initHeadView(View view) {
        if (view == null) {
            return;
        }

        setupDismissListener();
        initHandler();

        activity = getSuningActivity();
        imageLoader = new ImageLoader(activity);

        initRecyclerView(view);

        headLayout = view.findViewById(R.id.mine_head_layout);
        headLayout.setAlpha(0);
        msgIcon = view.findViewById(R.id.iv_mine_title_msg);
        headImage = view.findViewById(R.id.iv_mine_title_head);
        if (null != getSuningActivity()) {
            headImage.setBorderWidth(DensityUtils.dp2px(getSuningActivity(), 1.5f));
        }
        headImage.setBorderColor(getResources().getColor(R.color.white));
        nicknameText = view.findViewById(R.id.iv_mine_title_nickname);
        msgIcon.setOnClickListener(this);

        // 设置头部布局的高度和上边距，包含状态栏高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
        RelativeLayout layout = view.findViewById(R.id.mine_head_layout_detail);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // On Lollipop and later the bar also covers the status bar area, so its height is the
        // status bar height plus 44dp and the inner row is pushed down by the status bar height;
        // e.g. a 63px status bar at density 3 gives 63 + 132 = 195px. Older versions use 44dp and
        // no margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layoutParams.height = StatusBarUtils.getStatusBarHeight((Context) activity) + getResources().getDimensionPixelSize(R.dimen.android_public_space_44dp);
            layoutParams1.topMargin = StatusBarUtils.getStatusBarHeight((Context) activity);
        } else {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.android_public_space_44dp);
            layoutParams1.topMargin = 0;
        }
        headLayout.setLayoutParams(layoutParams);
        layout.setLayoutParams(layoutParams1);
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.mipmap.i_see_yin);
        ImageView imageView1 = new ImageView(activity);
        imageView1.setImageResource(R.mipmap.new_fans_yin);
    }

    /**
     * Only when both the guide-person dialog and the intelligent-recommendation dialog of
     * MainActivity are showing is the new-fans tip deferred to the intelligent dialog's dismissal,
     * and it is then skipped if a refresh has started. The host must be a MainActivity, as
     * getActivity() is cast without a check.
     */
    private void setupDismissListener() {
        // 如果弹窗中，设置消失的监听。在弹窗完成后才显示新粉的引导图。
        if (((MainActivity) getActivity()).mineTeacherDialog != null) {
            if (((MainActivity) getActivity()).mineTeacherDialog.isShowing()) {
                if (((MainActivity) getActivity()).intelligentDialog != null) {
                    if (((MainActivity) getActivity()).intelligentDialog.isShowing()) {
                        ((MainActivity) getActivity()).intelligentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (!isRefreshing) {
                                    showNewFansTip();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * The handler keeps the activity only through a weak reference, so queued 9199 messages do not
     * keep MainActivity alive.
     */
    private void initHandler() {
        if (getActivity() != null) {
            if (getActivity() instanceof MainActivity) {
                messageHandler = new MineHandler(((MainActivity) getActivity()));
            }
        }
    }

    /**
     * Pull-to-refresh is always on; pull-to-load follows the precise-push preference, and
     * auto-load is off so more pages load only when the user pulls.
     */
    private void initRecyclerView(View view) {
        refreshRecyclerView = view.findViewById(R.id.rrv_home_mine);
        refreshRecyclerView.setPullRefreshEnabled(true);
        refreshRecyclerView.setPullLoadEnabled(isPreciseEnabled());
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setOnLoadListener(this);
        recyclerView = refreshRecyclerView.getContentView();
        layoutManager = new MyHomeGrideLayoutManager(activity, 2);
        // Product cells take one of the two columns so they sit side by side; every other floor
        // (head, banner, tools, title, no-more cell) spans both. The lookup reads adapter data, so
        // it relies on adapter being assigned below before any layout pass.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (!(adapter.getData().get(position) instanceof FloorProductAdapter)) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The 6dp and 12dp spacings are converted to pixels once; buildFloors later passes the
        // decoration the count of header floors.
        itemDecoration = new GridItemDecoration(DensityUtils.dp2px(SuningApplication.getInstance(), 6), DensityUtils.dp2px(SuningApplication.getInstance(), 12));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setOnScrollListener(scrollListener);
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Drives the title bar fade by mapping the estimated scroll distance in pixels straight to
     * alpha over the first 255px.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (null == layoutManager) {
                return;
            }
            // E.g. an offset of 51px gives alpha 0.2 and 255px gives 1; anything outside 0 to 255,
            // negative values included, makes the bar fully opaque.
            int scrollOffset = getScrollOffset();
            if (scrollOffset >= 0 && scrollOffset <= 255) {
                headLayout.setAlpha(scrollOffset / 255f);
            } else {
                // 超出范围时头部完全不透明
                headLayout.setAlpha(1f);
            }
        }
    };

    /**
     * Estimates how far the list has scrolled by assuming every item above the first visible one
     * is as tall as it: position times height minus its top. E.g. position 0 with top at -120
     * gives 120; position 3 with height 400 and top -50 gives 1250. Returns 0 when there is no
     * layout manager or the first visible view is not laid out.
     */
    private int getScrollOffset() {
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return 0;
        }
        int firstVisPos = layoutManager.findFirstVisibleItemPosition();
        View firstVisView = layoutManager.findViewByPosition(firstVisPos);
        if (firstVisView != null) {
            int itemHeight = firstVisView.getHeight();
            return firstVisPos * itemHeight - firstVisView.getTop();
        } else {
            return 0;
        }
    }


    /**
     * 精准推送状态变化后，更新上拉加载并重新请求数据
     */
    public void onSuningEvent(CommonEvent<Object> eventBusObjectWrapper) {
        if (eventBusObjectWrapper == null) {
            return;
        }
        // Other status values are ignored. Re-reading the preference turns pull-to-load off at
        // once when precise push is off, and requestMemberId rebuilds the floors so the
        // recommendation title and list follow the new setting.
        if (eventBusObjectWrapper.getStatus() == 1048582) {
            refreshRecyclerView.setPullLoadEnabled(isPreciseEnabled());
            requestMemberId();
        }
    }

    /**
     * Fills the page statistics fields before anything is requested, then starts the load chain.
     */
    private void initPageData() {
        SuningLog.e("initData=");
        getPageStatisticsData().setPageName(getResources().getString(R.string.mine_statistic_title));
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.mine_statistic_title));
        // 先获取membershipCode 再请求CMS数据
        requestMemberId();
    }

    /**
     * 先拿 membershipCode
     */
    private void requestMemberId() {
        // The CMS request is issued only from this callback, so nothing loads until
        // MemberIDController answers. The id 8597 routes the reply to its branch in onJsonResult,
        // and loading type 1 differs from the 0 used by the later requests.
        MemberIDController.getInstance().getCustNo(activity, new MemberIDController.CustNoCallback() {
            @Override
            public void onBack(String custNo) {
                MineCmsTask task = new MineCmsTask();
                task.setId(8597);
                task.setLoadingType(1);
                executeTask(task);
            }
        });
    }

    /**
     * 请求我的数据合并接口
     */
    private void requestMineMerge() {
        // Issued on every onShow and after each floor build; its reply (id 5579281) fills the head
        // floor and the title-bar avatar and nickname.
        MineMergeTask task = new MineMergeTask();
        task.setId(5579281);
        task.setLoadingType(0);
        executeTask(task);
    }

    /**
     * 我的头部数据合并接口
     */
    private void requestMineData() {
        // Its reply (id 5579288) goes to the head floor through setMineDataBean; it runs alongside
        // requestMineMerge on each show and each floor build.
        MineDataMergeTask task = new MineDataMergeTask();
        task.setId(5579288);
        task.setLoadingType(0);
        executeTask(task);
    }

    /**
     * 我的页面"猜你喜欢"的接口
     */
    private void requestPrivateCommodities() {
        // Runs only when precise push is on and buildFloors found the recommendation title floor;
        // otherwise pull-to-load is switched off so no further page is requested. Clearing
        // isLoadingMore makes this the source onLoad pages through.
        if (isPreciseEnabled() && recommendEnabled) {
            isLoadingMore = false;
            PersonalBespokeTask task = new PersonalBespokeTask();
            task.configure("640", "640",
                    "B1120",
                    pageNum, DEFAULT_PAGE_SIZE);
            task.setId(8821);
            // 仅第一页传递loading
            executeTaskWithLoading(task, pageNum == 1);
        } else {
            setLoadMoreEnabled(false);
        }
    }

    private void requestRecommendation() {
        // Fallback list used when the personalised one is empty or fails. Setting isLoadingMore
        // makes later pulls continue here. The server page index is zero-based: pageNum 1 asks for
        // index 0, pageNum 3 for index 2.
        isLoadingMore = true;
        RecommendedCommodityTask task = new RecommendedCommodityTask();
        task.setPageIndex(pageNum - 1);
        task.setLoadingType(0);
        task.setId(8999);
        executeTask(task);
    }

    /**
     * Runs each time the tab becomes visible, so profile and header data are refreshed on every
     * visit even though the floors are not rebuilt.
     */
    @Override
    public void onShow() {
        super.onShow();
        SuningLog.i("MineFragment", "onShow");
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(getActivity(), false);
        }
        Meteor.get().init(false, R.mipmap.icon_default_img);
        requestMineMerge();
        requestMineData();
    }

    /**
     * Central callback for every request this fragment executes. A null task or result only stops
     * the loading indicators. Otherwise the shared product controller sees the result first and
     * then the branch for the task id runs, so an early return inside a branch does not skip the
     * controller's handling.
     */
    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        if (task == null || result == null) {
            finishLoading();
            return;
        }
        getProductController().onTaskResult(task, result, this);
        final int id = task.getId();
        switch (id) {
            case 4105:// 智能精选商品
                // 4105 is the intelligent-selection reply. On failure or unusable data the
                // new-fans tip is requested through message 9199, but only if the tip has not yet
                // been dismissed (preference not "1") and no refresh is in progress.
                String isShowNewFans = SuningSP.getInstance().getPreferencesVal("isShowMineNewFans", "0");
                if (!result.isSuccess()) {
                    if (!TextUtils.equals("1", isShowNewFans)) {
                        if (!isRefreshing) {
                            if (messageHandler != null) {
                                Message message = Message.obtain();
                                message.what = 9199;
                                messageHandler.sendMessage(message);
                            }
                        }
                    }
                    return;
                }
                if (result.getData() == null) {
                    if (!TextUtils.equals("1", isShowNewFans)) {
                        if (!isRefreshing) {
                            if (messageHandler != null) {
                                Message message = Message.obtain();
                                message.what = 9199;
                                messageHandler.sendMessage(message);
                            }
                        }
                    }
                    return;
                }
                if (!(result.getData() instanceof IntelligentRecommendBean)) {
                    if (!TextUtils.equals("1", isShowNewFans)) {
                        if (!isRefreshing) {
                            if (messageHandler != null) {
                                Message message = Message.obtain();
                                message.what = 9199;
                                messageHandler.sendMessage(message);
                            }
                        }
                    }
                    return;
                }
                IntelligentRecommendBean data = (IntelligentRecommendBean) result.getData();
                if (data == null) {
                    if (!TextUtils.equals("1", isShowNewFans)) {
                        if (!isRefreshing) {
                            if (messageHandler != null) {
                                Message message = Message.obtain();
                                message.what = 9199;
                                messageHandler.sendMessage(message);
                            }
                        }
                    }
                    return;
                }
                // Storing today's date as yyyyMMdd marks the dialog as shown for the day, so
                // isIntelligentDialogDue returns false until the date changes and
                // showPopupIfNeeded then goes straight to the new-fans tip.
                if (activity instanceof MainActivity) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                    String format = dateFormat.format(Calendar.getInstance().getTime());
                    SearchPrefsUtils.putString2("intelligentRecommendationDialogMy", format);
                    ((MainActivity) activity).showIntelligentDialog(2, data, this);
                }
                break;
            // Guide-person reply: the dialog is shown only when the info carries a non-empty
            // ewmPicUrl; every other outcome falls through to showPopupIfNeeded so the next prompt
            // in the sequence still gets its chance.
            case 4104:
                // 点击导购人
                if (!result.isSuccess()) {
                    showPopupIfNeeded();
                    return;
                }
                if (result.getData() == null || !(result.getData() instanceof TeacherInfo)) {
                    showPopupIfNeeded();
                    return;
                }
                if (TextUtils.isEmpty((((TeacherInfo) result.getData()).getEwmPicUrl()))) {
                    showPopupIfNeeded();
                    return;
                }
                // Caching the info lets later checkTeacherDialog calls skip the request.
                teacherInfo = ((TeacherInfo) result.getData());
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).showMineTeacherDialog(teacherInfo, this);
                }
                break;
            case 8597:
                // The indicators stop whatever the outcome, since this is the reply a
                // pull-to-refresh waits on.
                finishLoading();
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof MineCMSBean)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(),
                                "tk_mine_btuikewode_data_space", "我的_我的CMS数据接口_无数据");
                        // Without previously built CMS floors, an empty reply still yields a
                        // usable page: the adapter is emptied, only the head floor is built, and
                        // the head and recommendation requests run as in the success path. If
                        // floors were built before, they stay as they are.
                        if (!hasCmsData) {
                            adapter.clearData();
                            floorCount = 0;
                            buildFloors(null);
                            requestMineMerge();
                            requestMineData();
                            requestPrivateCommodities();
                        }
                        return;
                    }
                    // Floors are not built here: the bean waits in cmsBean until
                    // requestMembershipStatus learns whether the user is a new member, which
                    // decides the content of the privileges floor. Clearing the adapter and
                    // floorCount first lets buildFloors start again from position 0.
                    cmsBean = ((MineCMSBean) result.getData());
                    adapter.clearData();
                    floorCount = 0;
                    requestMembershipStatus();
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(),
                            "tk_mine_btuikewode_fail", "我的_我的CMS数据接口_失败");
                    if (!hasCmsData) {
                        adapter.clearData();
                        floorCount = 0;
                        buildFloors(null);
                        requestMineMerge();
                        requestMineData();
                        requestPrivateCommodities();
                    }
                }
                break;
            case 5579281:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof MineMergeBean)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(),
                                "tk_mine_combination_data_space", "我的_我的数据合并接口_无数据");
                        return;
                    }
                    // Avatar and nickname go both to the head floor and to the fading title bar;
                    // an empty nickname shows the set-nickname prompt text instead, while an empty
                    // avatar URL leaves the current image as it is.
                    MineMergeBean mineBean = (MineMergeBean) result.getData();
                    if (null != mineAdapter) {
                        mineAdapter.setMineBean(mineBean);
                    }
                    if (!TextUtils.isEmpty(mineBean.getHeadPic())) {
                        Meteor.with(activity).loadImage(mineBean.getHeadPic(), headImage, R.mipmap.micro_shop_default_head);
                    }
                    if (!TextUtils.isEmpty(mineBean.getNickName())) {
                        nicknameText.setText(mineBean.getNickName());
                    } else {
                        nicknameText.setText(activity.getString(R.string.act_mine_personal_information_set_nickname));
                    }
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(),
                            "tuike-me-1001", "我的_我的数据合并接口_失败");
                }
                break;
            case 5579288:
                if (result.isSuccess()) {
                    if (result.getData() == null) {
                        BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(),
                                "tk_mine_combination_data_space", "我的头部信息_我的个人信息_无数据");
                        return;
                    }
                    // Data of any other type is ignored without a report.
                    if (result.getData() instanceof MineDataMergeBean) {
                        MineDataMergeBean mineData = ((MineDataMergeBean) result.getData());
                        if (mineAdapter != null) {
                            mineAdapter.setMineDataBean(mineData);
                        }
                    }
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(),
                            "tk_mine_combination_fail", "我的头部信息_我的个人信息_失败");
                }
                break;
            case 8821:
                // On page 1 an empty or unusable reply switches to requestRecommendation, and a
                // failed one is retried once and then switches; later pages never switch source.
                // An empty later page falls through to showProducts with type 2, which adds the
                // no-more cell and turns pull-to-load off.
                finishLoading();
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof HomePrivateCommoditiesBean)) {
                        // 为空就请求原来的"为你推荐"
                        if (pageNum == 1) {
                            requestRecommendation();
                        }
                        BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(),
                                "tk_mine_personalbespoke_data_space", "我的_我的猜你喜欢_无数据");
                        return;
                    }
                    HomePrivateCommoditiesBean privateCommoditiesBean = (HomePrivateCommoditiesBean) result.getData();
                    if (CollectionUtils2.isEmpty(privateCommoditiesBean.getProductList())) {
                        if (pageNum == 1) {
                            requestRecommendation();
                            return;
                        }
                    }
                    // showProducts also empties productCells, so every reply appends just its own
                    // page after what the adapter already holds.
                    if (pageNum == 1) {
                        productCells.clear();
                    }
                    showProducts(privateCommoditiesBean.getProductList(), 2);
                } else {
                    if (pageNum == 1) {
                        if (!hasRetried) {
                            requestPrivateCommodities();
                            hasRetried = true;
                        } else {
                            requestRecommendation();
                            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(),
                                    "tk_mine_personalbespoke_fail", "我的_我的猜你喜欢_失败");
                        }
                    } else {
                        BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(),
                                "tk_mine_personalbespoke_fail", "我的_我的猜你喜欢_失败");
                    }

                }
                break;
            case 8999:
                finishLoading();
                if (result.isSuccess()) {
                    // getIsLastPage becomes the showProducts type, where 1 adds the no-more cell
                    // and turns pull-to-load off; an empty list returns with no change to the list
                    // or to pull-to-load.
                    if (result.getData() instanceof HomeRecommendationBean) {
                        HomeRecommendationBean data1 = (HomeRecommendationBean) result.getData();
                        if (data1 == null || CollectionUtils2.isEmpty(data1.getProductList())) {
                            return;
                        }
                        showProducts(CommodityConverter.toFloorItems(data1.getProductList()), data1.getIsLastPage());
                    }
                }
                break;
            case 8992:
                // 商品状态查询
                if (result.isSuccess()) {
                    // Each returned commodity is matched against productList by both commodity
                    // code and supplier code, and only the first match is updated.
                    if (result.getData() != null && result.getData() instanceof CommodityInfoList) {
                        CommodityInfoList commodityInfoList = (CommodityInfoList) result.getData();
                        if (CollectionUtils2.isEmpty(commodityInfoList.getCommodities())) {
                            return;
                        }
                        // 更新推荐商品列表参数
                        List<CommodityInfo> commodities = commodityInfoList.getCommodities();
                        for (int i = 0; i < commodities.size(); i++) {
                            for (int j = 0; j < productList.size(); j++) {
                                if (TextUtils.equals(productList.get(j).getCommodityCode(), commodities.get(i).getCommodityCode()) &&
                                        TextUtils.equals(productList.get(j).getSupplierCode(), commodities.get(i).getSupplierCode())) {
                                    // A missing reward flag is stored as "0"; supplier type is
                                    // overwritten only when the reply carries one, while presale
                                    // and allowance are copied as they come.
                                    productList.get(j).setRewardFlag(TextUtils.isEmpty(commodities.get(i).getRewardFlag()) ? "0" : commodities.get(i).getRewardFlag());
                                    productList.get(j).setIsPresale(commodities.get(i).getIsPresale());
                                    productList.get(j).setAllowance(commodities.get(i).getAllowance());
                                    if (!TextUtils.isEmpty(commodities.get(i).getSupplierType())) {
                                        productList.get(j).setSupplierType(commodities.get(i).getSupplierType());
                                    }
                                    break;
                                }
                            }
                        }
                        // A full redraw follows, since the updated beans can sit anywhere in the
                        // list.
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * 请求是否为新会员
     */
    private void requestMembershipStatus() {
        // The floors are built in this callback whether or not the check succeeds: a failed reply
        // or non-Boolean data keeps the previous isNewMember value. The three follow-up requests
        // are issued only after buildFloors, so mineAdapter already exists when they are sent.
        AuthorityTask authorityTask = new AuthorityTask();
        authorityTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess() && result.getData() instanceof Boolean) {
                    isNewMember = (Boolean) result.getData();
                }
                buildFloors(cmsBean);
                requestMineMerge();
                requestMineData();
                requestPrivateCommodities();
            }
        });
        authorityTask.setLoadingType(0);
        authorityTask.execute();
    }

    /**
     * Rebuilds cellList from the CMS floor list: the head floor always comes first, at adapter
     * position 0, followed by floors of the four known types in server order; null entries and
     * unknown types are skipped. A null bean or empty list yields a head-only page. Each added
     * floor raises floorCount, and the total goes to the item decoration before the list is pushed
     * to the adapter.
     */
    private void buildFloors(MineCMSBean bean) {
        if (cellList == null) {
            cellList = new ArrayList<>();
        } else {
            cellList.clear();
        }
        // With productCells empty, refreshAdapterData appends only these floors; product cells
        // arrive later through showProducts.
        productCells.clear();
        // 头部模块
        mineAdapter = new MineHeadFloor(adapter, activity, getUserService2().getCustNum(),
                0);
        cellList.add(mineAdapter);
        floorCount++;
        if (bean == null) {
            itemDecoration.setHeaderCount(floorCount);
            refreshAdapterData();
            return;
        }
        ArrayList<BaseBean> baseBean = bean.getFloorList();
        if (baseBean == null || baseBean.isEmpty()) {
            itemDecoration.setHeaderCount(floorCount);
            refreshAdapterData();
            // 不显示头部和其他模块，直接进行个性化推荐模块
            return;
        }
        hasCmsData = true;
        BaseBean bb = null;
        for (int i = 0; i < baseBean.size(); i++) {
            bb = baseBean.get(i);
            if (bb == null) {
                continue;
            }
            if ("tk_wdymht".equals(bb.getFloorType())) {
                // 我的运营活动
                if (bb instanceof FloorBean) {
                    List<FloorItemBean> list = ((FloorBean) bb).getFloorBeen();
                    if (list != null && !list.isEmpty()) {
                        // The banner floor object is created once and the same instance is added
                        // again on later rebuilds.
                        if (cmsFloorAdapter == null) {
                            cmsFloorAdapter = new MineBannerFloorAdapter(activity, imageLoader,
                                    bb, 1, adapter);
                        }
                        cellList.add(cmsFloorAdapter);
                        floorCount++;
                    }
                }
            } else if ("tk_zxq2".equals(bb.getFloorType())) {
                // 尊享权益
                if (bb instanceof FloorBean) {
                    // 二级模块
                    FloorBean bb2 = (FloorBean) bb;
                    List<FloorItemBean> list = bb2.getFloorBeen();
                    if (list != null && !list.isEmpty()) {
                        // The reduced list is written back into the bean, so for non-new members
                        // items with an empty URL or a URL containing the join-membership marker
                        // leave the floor; e.g. four items of which one carries the marker leave
                        // three.
                        if (!isNewMember) {
                            // 非新会员，去掉加入会员入口
                            ArrayList<FloorItemBean> floorItemBeans = new ArrayList<>();
                            for (FloorItemBean datum : list) {
                                // 有链接且不是加入会员就进行正常显示
                                if (!TextUtils.isEmpty(datum.getUrl()) &&
                                        !datum.getUrl().contains("adTypeCode=100097")) {
                                    floorItemBeans.add(datum);
                                }
                            }
                            bb2.setFloorBeen(floorItemBeans);
                        }
                        cellList.add(new MineEnjoymentFloorAdapter(activity, bb, 2, adapter));
                        floorCount++;
                    }
                }
            } else if ("tk_wdgj".equals(bb.getFloorType())) {
                // 我的工具
                if (bb instanceof FloorBean) {
                    // 二级模块
                    FloorBean bb2 = (FloorBean) bb;
                    List<FloorItemBean> list = (bb2).getFloorBeen();
                    if (list != null && !list.isEmpty()) {
                        // The switch defaults to "0", which leaves the list as is; any other value
                        // drops every item with that title.
                        String isFirstGuild = SwitchManager.getInstance(SuningApplication.getInstance())
                                .getSwitchValue("sn_tk_FirstGuildSwitch", "0");
                        // 开关值不为"0"时去掉专属客服
                        if (!TextUtils.equals("0", isFirstGuild)) {
                            ArrayList<FloorItemBean> ffs = new ArrayList<>();
                            for (FloorItemBean floorItemBean : list) {
                                if (!TextUtils.equals("专属客服", floorItemBean.getTitle())) {
                                    ffs.add(floorItemBean);
                                }
                            }
                            bb2.setFloorBeen(ffs);
                        }
                        cellList.add(new MineToolsFloor(activity, bb, 3, adapter));
                        floorCount++;
                    }
                }
            } else if ("tk_tjbtt".equals(bb.getFloorType())) {
                // "为你推荐"标题
                if (bb instanceof FloorBean) {
                    // 二级模块
                    FloorBean floorBean = (FloorBean) bb;
                    List<FloorItemBean> list = (floorBean).getFloorBeen();
                    // This is the only place recommendEnabled is turned on, so without this floor
                    // requestPrivateCommodities loads no products.
                    if (list != null && !list.isEmpty() && isPreciseEnabled()) {
                        cellList.add(new MineTitleFloorAdapter(activity, bb, 4));
                        floorCount++;
                        recommendEnabled = true;
                    }
                }
            }
        }
        itemDecoration.setHeaderCount(floorCount);
        refreshAdapterData();
    }

    /**
     * A missing preference counts as "1", so precise push is on unless another value has been
     * stored.
     */
    private boolean isPreciseEnabled() {
        return TextUtils.equals("1", SearchPrefsUtils.getString2("precise_push", "1"));
    }

    /**
     * 显示猜你喜欢商品列表
     *
     * @param productBeanList 商品列表
     * @param type            1分页接口最后一页,2分页其他页
     */
    private void showProducts(ArrayList<FloorItemGoodBean> productBeanList, int type) {
        // productCells is emptied so it holds just this page; an empty list with type 2 becomes a
        // single no-more cell and ends paging.
        if (productCells == null) {
            productCells = new ArrayList<>();
        } else {
            productCells.clear();
        }
        if (CollectionUtils2.isEmpty(productBeanList) && type == 2) {
            // 分页无数据, 不显示也不额外请求
            setLoadMoreEnabled(false);
            NoMoreDataCell noMoreDataCell = new NoMoreDataCell(new FloorNoMoreBean());
            productCells.add(noMoreDataCell);
            refreshAdapterData();
            return;
        }
        ArrayList<FloorItemGoodBean> pgCommodities = new ArrayList<>();

        // 构建adapter
        for (int i = 0; i < productBeanList.size(); i++) {
            FloorProductAdapter adapte = new FloorProductAdapter(activity, imageLoader,
                    productBeanList.get(i), getProductController()
                    , 14, adapter, floorCount, false, null);
            adapte.setRecommendType(2);
            productCells.add(adapte);
            if (productBeanList.get(i).isPgGood()) {
                pgCommodities.add(productBeanList.get(i));
            }
        }
        itemDecoration.setSpecialBlock(false);
        if (type == 1) {
            //上拉加载最后一页
            setLoadMoreEnabled(false);
            productCells.add(new NoMoreDataCell(new FloorNoMoreBean()));
        }
        refreshAdapterData();

        // The coupon switch defaults to "1". When on, code parameters feed requestCommodityStatus;
        // when off, price parameters feed requestCouponsForPg. Nothing is sent when the built list
        // is null or empty.
        boolean couponsSwitch = TextUtils.equals(SwitchManager.getInstance(getActivity()).
                getSwitchValue("new_coupon_switch", "1"), "1");

        /*** 券信息数据请求 ****/
        ArrayList<String> tempList;
        if (couponsSwitch) {
            tempList = getProductController().
                    buildFloorCodeParams(productBeanList);
        } else {
            tempList = getProductController().
                    buildFloorPriceParams(productBeanList);
        }
        if (tempList != null && !tempList.isEmpty()) {
            if (couponsSwitch) {
                getProductController().requestCommodityStatus(this, tempList);
            } else {
                getProductController().requestCouponsForPg(this, tempList);
            }
        }

        // productList now points at this page; the 8992 branch searches only this list.
        productList = productBeanList;

        // 查询拼团商品信息
        tempList = getProductController()
                .buildFloorCodeSuffixParams(productBeanList);
        if (tempList != null && !tempList.isEmpty()) {
            getProductController().requestPgCommodityBatch(this, tempList);
        }

        // 查询是否可售 判断非推荐商品是否上架
        getProductController().requestCommodityOnShelf(this, productBeanList);

        // 查询是否可售门店以及可售门店的价格
        if (!pgCommodities.isEmpty()) {
            getProductController().requestSaleStore(this, new ArrayList<ICommodity>(pgCommodities));
        }

        // Each controller update notifies from floorCount onward, that is from the first product
        // cell, leaving the header floors untouched; nothing is notified while the adapter is
        // empty.
        getProductController().setUpdateItem(new HomeProductController.IUpdateItem() {
            @Override
            public void showPrivacyDialogIfNeeded() {
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyItemRangeChanged(floorCount,
                            adapter.getItemCount());
                }
            }

            @Override
            public void onSecondCouponUpdated() {
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyItemRangeChanged(floorCount,
                            adapter.getItemCount());
                }
            }

            @Override
            public void onSaleStoreUpdated() {
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyItemRangeChanged(floorCount,
                            adapter.getItemCount());
                }
            }
        });
    }

    // 将商品楼层追加到楼层列表并刷新adapter
    private void refreshAdapterData() {
        // Appends the pending cells to cellList. The first call, with an empty adapter, hands over
        // the whole cellList; later calls add only productCells, which is how pages stack up under
        // the floors. Callers must have filled productCells with only the new cells.
        cellList.addAll(productCells);
        if (adapter.getItemCount() == 0) {
            adapter.setData(cellList);
        } else {
            adapter.addData(productCells);
        }
    }


    /**
     * Created on first use and then shared by the result routing, the product cells and all status
     * requests.
     */
    public HomeProductController getProductController() {
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    /**
     * Login and auto-login restart the load chain so floors and recommendations match the new
     * user; other user events only reach the base class.
     */
    @Override
    public void onSuningEvent(UserEvent event) {
        super.onSuningEvent(event);
        if (event.getEventType() == UserEvent.TYPE_AUTO_LOGIN ||
                event.getEventType() == UserEvent.TYPE_LOGIN) {
            requestMemberId();
        }
    }

    /**
     * Only the message icon registers this listener, so its id is the only one handled.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_mine_title_msg) {
            openNewsList();
        }
    }

    // 打开我的消息界面
    private void openNewsList() {
        // Records a click statistic with fixed identifiers before opening the message list.
        CommodityDetail2 commodityDetail = new CommodityDetail2();
        commodityDetail.setPrimaryKey("Ah49XgaAAA");
        commodityDetail.setTitle("gerenxinxi");
        commodityDetail.setSubtitle("xiaoxi");
        UnionStatisticsUtil.trackClick(commodityDetail);

        Meteor.get().init(true, R.mipmap.icon_default_img);

        YunXinUtils.launchNewsListActivity(activity);
    }

    /**
     * When the guide-person dialog is already recorded as shown (preference "1") or its info is
     * cached, the request is skipped and the flow moves on to showPopupIfNeeded; otherwise the
     * reply arrives at the 4104 branch of onJsonResult.
     */
    public void checkTeacherDialog() {
        String isShowMineTeacher = SuningSP.getInstance().getPreferencesVal("isShowMineTeacher", "0");
        if (TextUtils.equals("1", isShowMineTeacher)) {
            showPopupIfNeeded();
            return;
        }
        if (teacherInfo != null) {
            showPopupIfNeeded();
            return;
        }
        // 取用户导购数据
        MyTeacherInfoTask task = new MyTeacherInfoTask();
        task.setId(4104);
        task.setLoadingType(0);
        executeTask(task);

    }

    /**
     * When the intelligent dialog is still due today and the user is logged in, nothing happens
     * here, leaving that dialog to come first.
     */
    public void showPopupIfNeeded() {
        if (!isIntelligentDialogDue() || !isLogin2()) {
            // 今天已经弹过窗或者未登录，下一步显示粉丝弹窗
            showNewFansTip();
        }
    }

    /***
     * 今天是否还未显示过智能精选商品弹窗
     **/
    private boolean isIntelligentDialogDue() {
        //当日显示过就当日不显示,认为存在视为今天显示过
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        // The stored value is compared as a yyyyMMdd string with today's; a missing value does not
        // match today's date, so the dialog counts as due.
        String format = dateFormat.format(Calendar.getInstance().getTime());
        String isShowToday = SearchPrefsUtils.getString2("intelligentRecommendationDialogMy", "");
        return !TextUtils.equals(isShowToday, format);
    }


    @Override
    public void onLoad(Object load) {
        // pageNum is advanced before the request, so the first pull asks for page 2; the source is
        // whichever list last loaded.
        pageNum += 1;
        if (isLoadingMore) {
            // 拿为你推荐分页
            requestRecommendation();
        } else {
            // 拿我的猜你喜欢分页
            requestPrivateCommodities();
        }
    }

    @Override
    public void onRefresh(Object refresh) {
        // Resets paging and clears recommendEnabled so buildFloors must find the title floor again
        // before products reload; the CMS reply then clears and rebuilds the adapter.
        pageNum = 1;
        // 下拉刷新的时候需要重新拿membershipCode
        requestMemberId();
        recommendEnabled = false;
        isRefreshing = true;
    }

    /**
     * Called from each branch that ends a visible load, so both the pull-down and pull-up
     * indicators stop and pull-to-refresh is enabled again.
     */
    private void finishLoading() {
        refreshRecyclerView.completeLoad(true);
        refreshRecyclerView.completeRefresh(true);
        setRefreshEnabled(true);
    }

    private void setLoadMoreEnabled(boolean enabled) {
        refreshRecyclerView.setPullLoadEnabled(enabled);
    }

    private void setRefreshEnabled(boolean enabled) {
        refreshRecyclerView.setPullRefreshEnabled(enabled);
    }

    @Override
    public void onDestroyView() {
        // The image loader is released with the view; initHeadView creates a new one when the view
        // is built again.
        super.onDestroyView();
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }


    /**
     * Static, so it holds no implicit reference to the fragment; the activity is held weakly, so
     * pending messages do not keep it alive and are dropped once it is collected.
     */
    public static class MineHandler extends Handler {
        private final WeakReference<MainActivity> activityReference;

        public MineHandler(MainActivity factoryActivity) {
            activityReference = new WeakReference<>(factoryActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 9199 asks for the new-fans tip, which goes to the activity's current
            // fragment only when that fragment is a MineFragment; the dialog checks select the
            // branch, and both branches end in the same call.
            if (msg.what == 9199) {
                if (activityReference.get() == null) {
                    return;
                }
                if (null != activityReference.get().mineTeacherDialog && !activityReference.get().mineTeacherDialog.isShowing()
                        && null != activityReference.get().intelligentDialog && !activityReference.get().intelligentDialog.isShowing()) {
                    if (!activityReference.get().mineTeacherDialog.isShowing() && !activityReference.get().intelligentDialog.isShowing()
                            && activityReference.get().currentFragment() instanceof MineFragment) {
                        ((MineFragment) activityReference.get().currentFragment()).showNewFansTip();
                    }
                } else if (activityReference.get().currentFragment() instanceof MineFragment) {
                    ((MineFragment) activityReference.get().currentFragment()).showNewFansTip();
                }

            }
        }
    }

    /**
     * 首次进入我的时显示新粉引导图
     */
    public void showNewFansTip() {
        // Returns early when the fragment is detached. The preference is read now, but the check
        // runs after posting to recyclerView so the head floor's fansLayout can exist by then;
        // without a head floor or fansLayout nothing is shown.
        if (!isAdded()) {
            return;
        }
        String isShowNewFans = SuningSP.getInstance().getPreferencesVal("isShowMineNewFans", "0");
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (null == mineAdapter) {
                    return;
                }
                if (null == mineAdapter.fansLayout) {
                    return;
                }
                if (!TextUtils.equals("1", isShowNewFans)) {
                    //第一次显示我的选项卡弹出个性化推荐粉丝气泡
                    showGuide(mineAdapter.fansLayout);
                }
            }
        });
    }

    /**
     * Builds the guide bubble around the given view, reusing one GuideView across calls. Tapping
     * it clears the head floor's marker, redraws position 0 (the head floor) and stores "1" under
     * isShowMineNewFans, after which showNewFansTip no longer shows it. show() runs only when the
     * guide is not already on screen.
     */
    public void showGuide(View view) {
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.mipmap.new_fans_yin);
        if (null == guideView) {
            guideView = GuideView.GuideBuilder.newBuilder(activity).build();
        }
        guideView.setTargetView(view);
        guideView.setCustomGuideView(imageView);
        guideView.setAlign(GuideView.GuideAlign.MIDE_RIGHT_TOP);
        guideView.setShape(GuideView.GuideShape.RECTANGULAR);
        guideView.setRadius(getResources().getDimensionPixelSize(R.dimen.android_public_space_6dp));
        guideView.setOnClickCallback(new GuideView.OnClickCallback() {
            @Override
            public void onClickedGuideView() {
                if (null != mineAdapter) {
                    mineAdapter.setNewFansShown(false);
                    adapter.notifyItemChanged(0);
                }
                guideView.dismiss();
                SuningSP.getInstance().putPreferencesVal("isShowMineNewFans", "1");
            }
        });

        ImageView imageView1 = new ImageView(activity);
        imageView1.setImageResource(R.mipmap.i_see_yin);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        params1.setMargins(0, DensityUtils.dp2px(activity, 30), 0, 0);
        imageView1.setLayoutParams(params1);
        guideView.addView(imageView1);
        if (!guideView.isShown()) {
            guideView.show();
            if (null != mineAdapter) {
                mineAdapter.setNewFansShown(true);
            }
        }
    }

    /**
     * Leaving the tab clears the head floor's marker and, if the guide is on screen, dismisses it
     * and records it as seen, just as a tap on it would.
     */
    @Override
    public void onHide() {
        super.onHide();
        if (null != mineAdapter) {
            mineAdapter.setNewFansShown(false);
            adapter.notifyItemChanged(0);
        }

        if (null != guideView) {
            if (guideView.isShown()) {
                guideView.dismiss();
                SuningSP.getInstance().putPreferencesVal("isShowMineNewFans", "1");
            }
        }
    }

    /**
     * Opts this tab into page statistics, using the fields filled in initPageData.
     */
    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

}
