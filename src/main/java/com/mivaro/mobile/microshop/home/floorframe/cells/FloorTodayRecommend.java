/*
 * Drives a horizontally scrolling home-page floor of recommended commodities. It reads title,
 * subtitle, "more" link and background entries from the floor's FloorBangDanBean and fills a
 * TodayRecommendAdapter held inside a DelegateAdapter. Loading starts in the constructor and walks
 * a fallback chain of network tasks: an A/B-gated every-day list, then a recommend list keyed by
 * an ad id, then a merge of the floor's own goods with pictures, calling onFailed at several dead
 * ends. Each successful load lands in the shared recommendList field, after which
 * refreshRecommendView fires coupon and mark requests that patch items in place and notify the
 * adapter. A RecommendHandler, armed by release and stopped by onViewRecycled, swings the list
 * between its start and end every five seconds.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mivaro.event.EventBus;
import com.mivaro.mobile.abtest.AbTestEvent;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.base.router.Router;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityInfo;
import com.mivaro.mobile.microshop.bean.CommodityInfoList;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.CommodityListFactory;
import com.mivaro.mobile.microshop.bean.CommodityPage2;
import com.mivaro.mobile.microshop.bean.AbstractCommodityList;
import com.mivaro.mobile.microshop.bean.MergedCommodityList;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.bean.coupon.CouponResponse;
import com.mivaro.mobile.microshop.category.view.PrefsCache;
import com.mivaro.mobile.microshop.category.request.BatchCommodityMarkTask;
import com.mivaro.mobile.microshop.category.request.SpotPriceRequest;
import com.mivaro.mobile.microshop.home.adapter.TodayRecommendAdapter;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorBangDanBean;
import com.mivaro.mobile.microshop.home.bean.FloorBangDanSpBean;
import com.mivaro.mobile.microshop.home.bean.FloorBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.request.CouponInfoTask;
import com.mivaro.mobile.microshop.home.request.EveryDayRecommendPagedTask;
import com.mivaro.mobile.microshop.home.request.EveryDayRecommendTask;
import com.mivaro.mobile.microshop.home.request.FavoriteCommodityPicTask;
import com.mivaro.mobile.microshop.home.request.RecommendListTask;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 首页今日推荐
public class FloorTodayRecommend extends BaseFloorCell<BaseBean> {
    /**
     * Auto-scroll handler; the static RecommendHandler reads this field back through its weak
     * reference to post the next tick.
     */
    public RecommendHandler handler;
    /**
     * Position of this floor on the home page; getViewType folds it into the view type.
     */
    private final int floorIndex;
    private boolean firstLoad;
    private ConstraintLayout itemLayout;
    private ConstraintLayout titleLayout;
    private ImageView moreImage;
    private LinearLayout moreLayout;
    private TextView titleText;
    private TextView descText;
    private TextView moreText;
    private RecyclerView dataRecyclerView;
    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private TodayRecommendAdapter recommendAdapter;
    private TodayRecommendCallBack callBack;
    /**
     * Shared result of whichever loader succeeded last; the adapter, the coupon and mark callbacks
     * and the auto-scroll handler all read it. After an every-day load it ends with a null entry,
     * so loops over it check each item for null.
     */
    private List<CommodityItem> recommendList;
    /**
     * Last MergedCommodityList from mergeGoodsPictures; recommendList is taken from its commodity
     * list.
     */
    private MergedCommodityList favoriteBean;
    /**
     * Auto-scroll target, toggled by RecommendHandler between 0 and the list size.
     */
    private int scrollPosition = 0;
    /**
     * Background image URL from the background floor entry; handed to the adapter and to the
     * recommend page bundle.
     */
    private String bgImageUrl;
    /**
     * Plain "more" label from the floor data; loadRecommendList restores it, while the every-day
     * path swaps in moreSubtitle.
     */
    private String moreTitle;
    private String moreSubtitle;
    /**
     * True only after an every-day task returned items and a trailing null slot was appended; it
     * decides both the "more" label and where the "more" clicks navigate. loadData resets it to
     * false before each load.
     */
    private boolean hasExtraCard;

    /**
     * Loading starts at construction, before any view is bound; the callbacks guard moreText and
     * recommendAdapter for null, and a list that arrives early is stored and shown later by
     * bindViewHolder.
     */
    public FloorTodayRecommend(Activity activity, BaseBean data, int floorIndex, FloorAdapter<BaseFloorCell> adapter, TodayRecommendCallBack callBack) {
        super(data);
        this.activity = activity;
        this.floorIndex = floorIndex;
        this.firstLoad = true;
        this.adapter = adapter;
        handler = new RecommendHandler(this);
        this.callBack = callBack;
        // Registered here and unregistered in onViewRecycled, so AbTestEvent reloads reach only
        // cells that have not been recycled.
        EventBus.getDefault().register(this);
        loadData(true, (FloorBangDanBean) this.data);
    }

    /**
     * Arms the auto-scroll: any pending tick is removed first so repeated calls leave a single
     * message queued, and the first scroll happens five seconds later.
     */
    @Override
    public void release() {
        if (handler != null) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 5000L);
        }
    }

    /**
     * Stops the auto-scroll and event delivery when the view is recycled.
     */
    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    /**
     * Builds a view type per floor, for example floorIndex 3 gives 3700, so holders of different
     * floors get different view types.
     */
    @Override
    public int getViewType() {
        return 1000 * floorIndex + 700;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_floor_today_recommend, parent, false));
    }

    /**
     * Binds views, rebuilds the nested horizontal list, applies the floor's header entries and
     * then shows recommendations. A new VirtualLayoutManager, DelegateAdapter and
     * TodayRecommendAdapter are created on every bind, so the background URL and data are set
     * again on the new adapter below.
     */
    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // The failure callback fires here, but binding continues; the null check further down
        // returns before header parsing when data is missing.
        if (data == null || !(data instanceof FloorBangDanBean)) {
            // 无数据
            callBack.onFailed();
        }
        itemLayout = holder.itemView.findViewById(R.id.item_lay);
        titleLayout = holder.itemView.findViewById(R.id.title_cl);
        this.dataRecyclerView = (RecyclerView) holder.itemView.findViewById(R.id.data_rv);
        titleText = holder.itemView.findViewById(R.id.title_tv);
        descText = holder.itemView.findViewById(R.id.desc_tv);
        moreLayout = holder.itemView.findViewById(R.id.more_lay);
        moreText = holder.itemView.findViewById(R.id.more_tv);
        moreImage = holder.itemView.findViewById(R.id.more_img);

        this.layoutManager = new VirtualLayoutManager(activity, LinearLayoutManager.HORIZONTAL);
        this.dataRecyclerView.setLayoutManager(this.layoutManager);
        this.dataRecyclerView.setNestedScrollingEnabled(true);
        this.delegateAdapter = new DelegateAdapter(this.layoutManager);
        this.dataRecyclerView.setAdapter(this.delegateAdapter);
        this.recommendAdapter = new TodayRecommendAdapter(activity, DensityUtils.dpToPx(activity, 100.0F));
        this.delegateAdapter.addAdapter(this.recommendAdapter);
        FloorBangDanBean bangDanBean = (FloorBangDanBean) this.data;
        if (bangDanBean == null) {
            return;
        }
        // Each FloorBean entry is routed by its floor type, and only the first child of each entry
        // is read.
        if (!CollectionUtils2.isEmpty(bangDanBean.getBangDanList())) {
            for (BaseBean baseBean : bangDanBean.getBangDanList()) {
                if (baseBean instanceof FloorBean) {
                    FloorBean floorBean = (FloorBean) baseBean;
                    if (TextUtils.equals(floorBean.getFloorType(), "jrbq_btlds")) {

                    } else if (TextUtils.equals(floorBean.getFloorType(), "jrbq_title")) {
                        // 第一行标题
                        if (floorBean.getFloorBeen() != null && !floorBean.getFloorBeen().isEmpty()) {
                            if (!TextUtils.isEmpty(floorBean.getFloorBeen().get(0).getTitle())) {
                                this.titleText.setText(floorBean.getFloorBeen().get(0).getTitle());
                            }
                            // isHexColor screens the string first because Color.parseColor throws
                            // IllegalArgumentException on text it cannot parse.
                            if (!TextUtils.isEmpty(floorBean.getFloorBeen().get(0).getColor()) && Utils.isHexColor(floorBean.getFloorBeen().get(0).getColor())) {
                                this.titleText.setTextColor(Color.parseColor(floorBean.getFloorBeen().get(0).getColor()));
                            }
                        }
                    } else if (TextUtils.equals(floorBean.getFloorType(), "jrbq_title_fu")) {
                        // 第二行副标题
                        if (floorBean.getFloorBeen() != null && !floorBean.getFloorBeen().isEmpty()) {
                            if (!TextUtils.isEmpty(floorBean.getFloorBeen().get(0).getTitle())) {
                                this.descText.setText(floorBean.getFloorBeen().get(0).getTitle());
                            }
                            if (!TextUtils.isEmpty(floorBean.getFloorBeen().get(0).getColor()) && Utils.isHexColor(floorBean.getFloorBeen().get(0).getColor())) {
                                this.descText.setTextColor(Color.parseColor(floorBean.getFloorBeen().get(0).getColor()));
                            }
                        }
                    } else if (TextUtils.equals(floorBean.getFloorType(), "jrbq_more")) {
                        // 更多
                        if (floorBean.getFloorBeen() != null && !floorBean.getFloorBeen().isEmpty()) {
                            // The "more" link is active only when the first child has a URL;
                            // without one the label and arrow become INVISIBLE, keeping their
                            // space, and no click listeners are attached.
                            if (!TextUtils.isEmpty(floorBean.getFloorBeen().get(0).getUrl())) {
                                if (!TextUtils.isEmpty(floorBean.getFloorBeen().get(0).getTitle())) {
                                    this.moreText.setText(floorBean.getFloorBeen().get(0).getTitle());
                                    this.moreText.setVisibility(View.VISIBLE);
                                    moreTitle = floorBean.getFloorBeen().get(0).getTitle();
                                    // When a subtitle exists and the extra card is already
                                    // present, the subtitle replaces the title as label; the
                                    // loadData callbacks make the same swap when the list arrives
                                    // after binding.
                                    if (!TextUtils.isEmpty(floorBean.getFloorBeen().get(0).getSubtitle())) {
                                        moreSubtitle = floorBean.getFloorBeen().get(0).getSubtitle();
                                        if (hasExtraCard) {
                                            this.moreText.setText(moreSubtitle);
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(floorBean.getFloorBeen().get(0).getColor()) && Utils.isHexColor(floorBean.getFloorBeen().get(0).getColor())) {
                                    this.moreText.setTextColor(Color.parseColor(floorBean.getFloorBeen().get(0).getColor()));
                                }
                                if (!TextUtils.isEmpty(floorBean.getFloorBeen().get(0).getImg())) {
                                    // Loads the arrow image into moreImage, with
                                    // R.mipmap.img_arrow as the placeholder resource.
                                    Meteor.with(activity).loadImage(floorBean.getFloorBeen().get(0).getImg(), this.moreImage, R.mipmap.img_arrow);
                                    this.moreImage.setVisibility(View.VISIBLE);
                                }
                                // The description text and the "more" area share the same click
                                // handling: record the click, store the share tracking value, then
                                // open the recommend page when the extra card exists, or route the
                                // floor URL otherwise.
                                this.descText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Click tracking uses fixed identifiers, identical for
                                        // both click targets.
                                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                                                .withPrimaryKey("AGe15jAAaA")
                                                .withTitle("jinribitui")
                                                .withSubtitle("gd")
                                                .build());
                                        ShareUrlStore.setCachedValue("eYv.AGe15jAAaA.jinribitui.gd");
                                        if (hasExtraCard) {
                                            // The recommend page gets select 0 and the floor
                                            // background image URL in its bundle.
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("select", 0);
                                            bundle.putString("imageUrl", bgImageUrl);
                                            new IntentNavigator(activity).goToRecommend(bundle);
                                        } else {
                                            // The URL is read again at click time; an empty child
                                            // list or empty URL makes the click stop after
                                            // tracking.
                                            if (CollectionUtils2.isEmpty(floorBean.getFloorBeen()) || TextUtils.isEmpty(floorBean.getFloorBeen().get(0).getUrl())) {
                                                return;
                                            }
                                            // The parameter is appended as "&fromType=3"
                                            // unchanged, e.g. a URL ending in "?a=1" becomes
                                            // "?a=1&fromType=3".
                                            String url = floorBean.getFloorBeen().get(0).getUrl() + "&fromType=3";
                                            Router.getInstance().route(url);
                                        }
                                    }
                                });
                                // Same behaviour as the description click above.
                                this.moreLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                                                .withPrimaryKey("AGe15jAAaA")
                                                .withTitle("jinribitui")
                                                .withSubtitle("gd")
                                                .build());
                                        ShareUrlStore.setCachedValue("eYv.AGe15jAAaA.jinribitui.gd");
                                        if (hasExtraCard) {
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("select", 0);
                                            bundle.putString("imageUrl", bgImageUrl);
                                            new IntentNavigator(activity).goToRecommend(bundle);
                                        } else {
                                            if (CollectionUtils2.isEmpty(floorBean.getFloorBeen()) || TextUtils.isEmpty(floorBean.getFloorBeen().get(0).getUrl())) {
                                                return;
                                            }
                                            String url = floorBean.getFloorBeen().get(0).getUrl() + "&fromType=3";
                                            Router.getInstance().route(url);
                                        }
                                    }
                                });
                            } else {
                                this.moreText.setVisibility(View.INVISIBLE);
                                this.moreImage.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else if (TextUtils.equals(floorBean.getFloorType(), "jrbqB_bgImage")
                            && CollectionUtils2.isNotEmpty(floorBean.getFloorBeen())) {
                        // 背景
                        bgImageUrl = floorBean.getFloorBeen().get(0).getImgUrl();
                        // Passes the background to the adapter created earlier in this bind.
                        if (recommendAdapter != null) {
                            recommendAdapter.setImageUrl(bgImageUrl);
                        }
                        // Leaves the loop, so entries listed after the background entry are not
                        // applied in this bind.
                        break;
                    }
                }
            }
        }
        // Remote switch defaulting to "1": when on, the list comes from memory or the prefs cache;
        // when off, an in-memory list is shown through refreshRecommendView, which also fires the
        // coupon and mark requests.
        if (TextUtils.equals("1", SwitchManager.getInstance(activity).getSwitchValue("sn_tk_home_cache_switch", "1"))) {
            loadCachedRecommend();
        } else {
            refreshRecommendView();
        }
    }

    /**
     * Shows the in-memory list if present; otherwise parses the JSON cached under "recommend_list"
     * in PrefsCache into a CommodityPage2. No coupon or mark requests run on this path, and a
     * JSONException is only printed, so nothing from the cache is shown then.
     */
    private void loadCachedRecommend() {
        if (!CollectionUtils2.isEmpty(recommendList)) {
            if (recommendAdapter != null) {
                recommendAdapter.setData(recommendList);
            }
        } else {
            // An empty stored string means no cache entry, and nothing is shown.
            String json = PrefsCache.getInstance().getString("recommend_list", "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject obj = new JSONObject(json);
                    CommodityListFactory factory = new CommodityListFactory();
                    AbstractCommodityList comm = (AbstractCommodityList) factory.createCommodityPage2(obj);
                    // The result of filterCommodities(true) is cast to CommodityPage2; a null
                    // result skips display.
                    CommodityPage2 bean = (CommodityPage2) comm.filterCommodities(true);
                    if (bean != null) {
                        recommendList = bean.getCommodities();
                        if (CollectionUtils2.isNotEmpty(recommendList)) {
                            if (recommendAdapter != null) {
                                recommendAdapter.setData(recommendList);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 加载推荐商品
     *
     * @param bangDanBean
     */
    public synchronized void loadData(final boolean refresh, FloorBangDanBean bangDanBean) {
        // The first loader is chosen by A/B grouping: group B uses an every-day task (the paged
        // variant for the B31 subgroup), others go straight to loadRecommendList. Every fallback
        // reads the cell's data field, and refresh decides whether a successful result is pushed
        // to the view at once. hasExtraCard is cleared first because only the every-day path sets
        // it.
        hasExtraCard = false;
        if (AbTestManager.getInstance().isMrbtGroupB()) {
            if (AbTestManager.isMrbtGroupB31()) {
                EveryDayRecommendPagedTask task = new EveryDayRecommendPagedTask();
                task.setNeedFilter(true);
                task.setType("0");
                task.setOnResultListener(new SuningNetTask.OnResultListener() {
                    @Override
                    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                        if (!result.isSuccess()) {
                            loadRecommendList(refresh, (FloorBangDanBean) data);
                        } else {
                            // The paged task delivers the list itself, while the non-paged task
                            // below wraps it in a CommodityPage2.
                            recommendList = (List<CommodityItem>) result.getData();
                            if (CollectionUtils2.isNotEmpty(recommendList)) {
                                // A null entry is appended as a trailing slot, e.g. 8 items become
                                // 9 entries; the matching loops skip null items, and the
                                // auto-scroll counts the slot toward its size check.
                                recommendList.add(null);
                                hasExtraCard = true;
                                // This may arrive before binding, when moreText does not exist
                                // yet.
                                if (moreText != null && !TextUtils.isEmpty(moreSubtitle)) {
                                    moreText.setText(moreSubtitle);
                                }
                                // With refresh false the list is only stored, and a later bind
                                // shows it.
                                if (refresh) {
                                    refreshRecommendView();
                                }
                            } else {
                                loadRecommendList(refresh, (FloorBangDanBean) data);
                            }
                        }
                    }
                });
                task.execute();
            } else {
                // Same flow as the paged branch, except that a null CommodityPage2 payload also
                // falls back.
                EveryDayRecommendTask task = new EveryDayRecommendTask();
                task.setNeedFilter(true);
                task.setType("0");
                task.setOnResultListener(new SuningNetTask.OnResultListener() {
                    @Override
                    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                        if (!result.isSuccess()) {
                            loadRecommendList(refresh, (FloorBangDanBean) data);
                        } else {
                            CommodityPage2 bean = (CommodityPage2) result.getData();
                            if (bean == null) {
                                loadRecommendList(refresh, (FloorBangDanBean) data);
                                return;
                            }
                            recommendList = bean.getCommodities();
                            if (CollectionUtils2.isNotEmpty(recommendList)) {
                                recommendList.add(null);
                                hasExtraCard = true;
                                if (moreText != null && !TextUtils.isEmpty(moreSubtitle)) {
                                    moreText.setText(moreSubtitle);
                                }
                                if (refresh) {
                                    refreshRecommendView();
                                }
                            } else {
                                loadRecommendList(refresh, (FloorBangDanBean) data);
                            }
                        }
                    }
                });
                task.execute();
            }
        } else {
            loadRecommendList(refresh, (FloorBangDanBean) data);
        }
    }

    /**
     * Reloads with refresh true when an AbTestEvent is delivered, so a changed grouping switches
     * the loader.
     */
    public void onSuningEvent(AbTestEvent event) {
        SuningLog.d("FloorTodayRecommend:收到Abtest消息，刷新每日必推楼层");
        loadData(true, null);
    }

    /**
     * 加载推荐商品
     *
     * @param bangDanBean
     */
    public synchronized void loadRecommendList(final boolean refresh, final FloorBangDanBean bangDanBean) {
        // Restores the plain "more" label, since this path never adds the extra card.
        if (moreText != null && !TextUtils.isEmpty(moreTitle)) {
            moreText.setText(moreTitle);
        }
        // Without floor data there is no ad id to request with, so the chain ends with onFailed.
        if (bangDanBean == null) {
            callBack.onFailed();
            return;
        }
        // The ad id is the title of the first child of the first ad-id entry that has children; it
        // stays empty if none exists.
        String adId = "";
        if (!CollectionUtils2.isEmpty(bangDanBean.getBangDanList())) {
            for (BaseBean baseBean : bangDanBean.getBangDanList()) {
                if (!(baseBean instanceof FloorBean)) {
                    continue;
                }
                FloorBean floorBean = (FloorBean) baseBean;
                if (TextUtils.equals(floorBean.getFloorType(), "jrbq_adid")) {
                    if (CollectionUtils2.isNotEmpty(floorBean.getFloorBeen())) {
                        adId = floorBean.getFloorBeen().get(0).getTitle();
                        break;
                    }
                }
            }
        }

        RecommendListTask task = new RecommendListTask();
        task.setNeedFilter(true);
        task.setParams(adId, "", "0", "20");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (!result.isSuccess()) {
                    loadFavoriteGoods(refresh, (FloorBangDanBean) data);
                } else {
                    CommodityPage2 bean = (CommodityPage2) result.getData();
                    if (bean == null) {
                        loadFavoriteGoods(refresh, (FloorBangDanBean) data);
                    } else {
                        // The old list is cleared in place before the new result is stored.
                        if (recommendList != null) {
                            recommendList.clear();
                        }
                        // At most six items are kept: 10 returned means the first 6 are copied
                        // into the list, while 6 or fewer replace the list with the returned one.
                        if (bean.getCommodities().size() > 6) {
                            if (recommendList == null) {
                                recommendList = new ArrayList<>();
                            }
                            for (int index = 0; index < 6; index++) {
                                recommendList.add(bean.getCommodities().get(index));
                            }
                        } else {
                            recommendList = bean.getCommodities();
                        }
                        if (CollectionUtils2.isNotEmpty(recommendList)) {
                            if (refresh) {
                                refreshRecommendView();
                            }
                        } else {
                            // An empty result moves on to the floor's own goods.
                            loadFavoriteGoods(refresh, bangDanBean);
                        }
                    }
                }
            }

        });
        task.execute();
    }

    /**
     * 加载商品信息
     */
    public synchronized void loadFavoriteGoods(final boolean refresh, FloorBangDanBean floorBangDanBean) {
        // Last fallback: uses the goods of the first "jrbq_sp" entry in the floor's SP list; if no
        // such entry exists, the method returns without a request and without onFailed.
        if (floorBangDanBean == null || CollectionUtils2.isEmpty(floorBangDanBean.getBangDanSPList())) {
            callBack.onFailed();
            return;
        }
        for (BaseBean baseBean : floorBangDanBean.getBangDanSPList()) {
            if (!(baseBean instanceof FloorBangDanSpBean)) {
                continue;
            }
            FloorBangDanSpBean FloorBangDanSpBean = (FloorBangDanSpBean) baseBean;
            if (TextUtils.equals(FloorBangDanSpBean.getFloorType(), "jrbq_sp")) {
                mergeGoodsPictures(FloorBangDanSpBean.getGoodList(), refresh);
                break;
            }
        }
    }

    /**
     * 商品与图片合并接口
     *
     * @param itemGoodBeans
     */
    public synchronized void mergeGoodsPictures(final List<FloorItemGoodBean> itemGoodBeans, final boolean refresh) {
        // Joins the goods into one code string with Utils.buildGoodsCodeString and requests merged
        // commodity data for the default city; an empty goods list or empty code string ends the
        // chain with onFailed.
        if (itemGoodBeans == null || itemGoodBeans.isEmpty()) {
            callBack.onFailed();
            return;
        }
        String goodsInfo = Utils.buildGoodsCodeString(itemGoodBeans);
        if (TextUtils.isEmpty(goodsInfo)) {
            callBack.onFailed();
            return;
        }
        FavoriteCommodityPicTask mTask = new FavoriteCommodityPicTask();
        mTask.setRequestParams(Utils.getDefaultCityCode(), goodsInfo, "200", "200");
        mTask.setId(8806);
        mTask.setLoadingType(0);
        mTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess()) {
                    // A success without a MergedCommodityList payload is reported as a business
                    // exception as well as a failure.
                    if (result.getData() == null || !(result.getData() instanceof MergedCommodityList)) {
                        callBack.onFailed();
                        BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, "tk_sy_cms_favorite",
                                "tk_sy_cms_favorite_data_space", "首页_首页联合获取商品详细接口_无数据");
                        return;
                    }
                    favoriteBean = (MergedCommodityList) result.getData();
                    if (favoriteBean == null) {
                        callBack.onFailed();
                        return;
                    }
                    recommendList = favoriteBean.getCommodities();

                    // An empty merged list neither updates the view nor calls onFailed.
                    if (CollectionUtils2.isNotEmpty(recommendList)) {
                        if (refresh) {
                            refreshRecommendView();
                        }
                    }
                } else {
                    // A failed request is reported against the favorite-picture endpoint path
                    // built from UrlConfig.sucsUrl.
                    callBack.onFailed();
                    String url = UrlConfig.sucsUrl;
                    BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, url + "/api/tuike/cmmdty/favoriteCmmdtyPic.json",
                            "tkapp-1211-2001", "首页榜单调用收藏夹页面商品与图片合并接口失败");
                }
            }
        });
        mTask.execute();
    }

    /**
     * Pushes recommendList to the adapter and resets scroll to the start, then starts two
     * independent requests: coupon data (new or legacy endpoint, chosen by the "new_coupon_switch"
     * switch with default "1") and commodity marks. Each patches items in recommendList in place
     * and notifies the adapter on its own, in whatever order the responses arrive.
     */
    private void refreshRecommendView() {
        if (CollectionUtils2.isNotEmpty(recommendList)) {
            if (recommendAdapter != null) {
                recommendAdapter.setData(recommendList);
            }
            if (dataRecyclerView != null) {
                dataRecyclerView.scrollToPosition(0);
            }
            if (TextUtils.equals(SwitchManager.getInstance(activity).getSwitchValue("new_coupon_switch", "1"), "1")) {
                loadCouponDetails();
            } else {
                loadCouponInfo();
            }
            if (!CollectionUtils2.isEmpty(recommendList)) {
                // Mark keys come from CommodityKeyUtils.buildPlaceholderCommodityKeys.
                List<String> empCodes = CommodityKeyUtils.buildPlaceholderCommodityKeys(recommendList);
                loadProductPrices(empCodes);
            }
        }
    }

    /**
     * Legacy coupon lookup: each returned coupon is attached to the first item with equal
     * commodity and supplier codes; unmatched coupons are ignored, and the adapter is notified
     * only when coupons came back.
     */
    private void loadCouponInfo() {
        if (CollectionUtils2.isEmpty(recommendList)) {
            return;
        }
        ArrayList<String> keys = CommodityKeyUtils.buildCommodityKeys(recommendList);

        CouponInfoTask couponInfoTask = new CouponInfoTask();
        couponInfoTask.setLoadingType(0);
        couponInfoTask.setProductList(keys);
        couponInfoTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (!result.isSuccess()) {
                    return;
                }
                HomeCouponInfoBean bean = (HomeCouponInfoBean) result.getData();
                if (bean == null) {
                    return;
                }
                ArrayList<HomeCouponItemInfoBean> couponInfoBeans = bean.getCouponInfoBeen();
                if (CollectionUtils2.isEmpty(couponInfoBeans)) {
                    return;
                }
                for (HomeCouponItemInfoBean couponItemInfoBean : couponInfoBeans) {
                    for (CommodityItem item : recommendList) {
                        // item is checked for null because of the trailing extra-card slot.
                        if (item != null && item.getCommodityCode().equals(couponItemInfoBean.getCommodityCode()) && item.getSupplierCode().equals(couponItemInfoBean.getSupplierCode())) {
                            item.setLegacyCoupon(couponItemInfoBean);
                            break;
                        }
                    }
                }
                if (recommendAdapter != null) {
                    recommendAdapter.notifyDataSetChanged();
                }
            }
        });
        couponInfoTask.execute();
    }

    /**
     * 批量查询商品优惠券接口
     */
    private void loadCouponDetails() {
        // Newer coupon lookup keyed by commodity and supplier code; the response is expected to be
        // a CouponResponse holding coupons and extra price infos.
        if (CollectionUtils2.isEmpty(recommendList)) {
            return;
        }
        ArrayList<String> keys = CommodityKeyUtils.buildCodeSupplierKeys(recommendList);
        if (keys == null) {
            return;
        }
        // Keys are wrapped as a bracketed, comma-separated string, e.g. keys a, b, c give
        // "[a,b,c]", one key gives "[a]" and no keys give "[]".
        StringBuilder combineBuilder = new StringBuilder();
        combineBuilder.append("[");
        for (int i = 0; i < keys.size(); i++) {
            if (i != keys.size() - 1) {
                combineBuilder.append(keys.get(i));
                combineBuilder.append(",");
            } else {
                combineBuilder.append(keys.get(i));
            }
        }
        combineBuilder.append("]");

        // The request carries the bracketed product string, and its callback accepts only a
        // CouponResponse payload.
        SpotPriceRequest couponRequest = new SpotPriceRequest();
        couponRequest.setLoadingType(0);
        couponRequest.setProducts(combineBuilder.toString());
        couponRequest.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (!result.isSuccess()) {
                    return;
                }
                // Payloads of any other type are dropped without touching the list.
                if (!(result.getData() instanceof CouponResponse)) {
                    return;
                }
                CouponResponse response = (CouponResponse) result.getData();
                if (response == null) {
                    return;
                }
                List<CommodityCoupon> couponList = response.getCouponList();
                if (CollectionUtils2.isEmpty(couponList)) {
                    return;
                }
                // Coupons are applied first, then extra price infos, both matched on commodity
                // code plus supplier code. When there are no extra infos, the adapter is notified
                // right after the coupons are applied.
                for (CommodityCoupon coupon : couponList) {
                    for (CommodityItem item : recommendList) {
                        if (coupon != null && item != null && item.getCommodityCode().equals(coupon.getCommodityCode()) && item.getSupplierCode().equals(coupon.getSupplierCode())) {
                            item.setCouponInfo(coupon);
                            break;
                        }
                    }
                }
                List<PriceInfoBean> extraInfos = response.getCouponCommodities();
                if (CollectionUtils2.isEmpty(extraInfos)) {
                    if (recommendAdapter != null) {
                        recommendAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                // Extra infos use the same first-match rule as the coupons.
                for (PriceInfoBean extra : extraInfos) {
                    for (CommodityItem item : recommendList) {
                        if (extra != null && item != null && item.getCommodityCode().equals(extra.getCommodityCode()) && item.getSupplierCode().equals(extra.getSupplierCode())) {
                            item.setExtraInfo(extra);
                            break;
                        }
                    }
                }
                if (recommendAdapter != null) {
                    recommendAdapter.notifyDataSetChanged();
                }
            }
        });
        couponRequest.execute();
    }

    /**
     * 批量查询商品标记信息并刷新列表
     *
     * @param codes
     */
    public void loadProductPrices(final List<String> codes) {
        // Joins the codes with commas and no brackets, e.g. a, b, c give "a,b,c"; an empty list
        // sends an empty string.
        StringBuilder combineBuilder = new StringBuilder();
        for (int i = 0; i < codes.size(); i++) {
            if (i != codes.size() - 1) {
                combineBuilder.append(codes.get(i));
                combineBuilder.append(",");
            } else {
                combineBuilder.append(codes.get(i));
            }
        }
        BatchCommodityMarkTask spotPriceRequest = new BatchCommodityMarkTask();
        spotPriceRequest.setLoadingType(0);
        spotPriceRequest.setCommodityCodes(combineBuilder.toString());
        spotPriceRequest.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Marks are matched on commodity code alone, and each returned info updates only
                // the first matching item.
                if (result.isSuccess() && result.getData() != null) {
                    if (result.getData() instanceof CommodityInfoList) {
                        CommodityInfoList bean = (CommodityInfoList) result.getData();
                        if (CollectionUtils2.isEmpty(bean.getCommodities())) {
                            return;
                        }
                        List<CommodityInfo> commodityInfos = bean.getCommodities();
                        for (int index = 0; index < commodityInfos.size(); index++) {
                            for (int position = 0; position < recommendList.size(); position++) {
                                if (recommendList.get(position) != null && commodityInfos.get(index) != null && TextUtils.equals(recommendList.get(position).getCommodityCode(),
                                        commodityInfos.get(index).getCommodityCode())) {
                                    // An empty reward flag is shown as "0"; supplier type
                                    // overwrites the display count only when it is non-empty, so
                                    // an earlier count stays otherwise.
                                    recommendList.get(position).setDisplayText(TextUtils.isEmpty(commodityInfos.get(index).getRewardFlag()) ? "0" : commodityInfos.get(index).getRewardFlag());
                                    if (!TextUtils.isEmpty(commodityInfos.get(index).getSupplierType())) {
                                        recommendList.get(position).setDisplayCount(commodityInfos.get(index).getSupplierType());
                                    }
                                    break;
                                }
                            }
                        }
                        if (recommendAdapter != null) {
                            recommendAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        spotPriceRequest.execute();
    }

    /**
     * Lets the host react when the floor ends up without data; it is called from bindViewHolder
     * and from several points in the loading chain, so one load can trigger it more than once.
     */
    public interface TodayRecommendCallBack {
        void onFailed();
    }

    /**
     * Static and holding the floor only through a WeakReference; once the floor is collected a
     * tick does nothing and posts no follow-up.
     */
    private static class RecommendHandler extends Handler {
        WeakReference<FloorTodayRecommend> recommendRef;

        RecommendHandler(FloorTodayRecommend recommend) {
            recommendRef = new WeakReference<>(recommend);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For message 1, lists of six or more entries toggle the target between 0 and the list
            // size, e.g. 7 entries scroll to 7, then 0, then 7; a shorter or empty list ends the
            // cycle because no next tick is posted.
            if (msg.what == 1) {
                if (recommendRef.get() != null) {
                    if (CollectionUtils2.isNotEmpty(recommendRef.get().recommendList) && recommendRef.get().recommendList.size() >= 6) {
                        if (recommendRef.get().dataRecyclerView != null) {
                            if (recommendRef.get().scrollPosition == 0) {
                                recommendRef.get().scrollPosition = recommendRef.get().recommendList.size();
                            } else {
                                recommendRef.get().scrollPosition = 0;
                            }
                            recommendRef.get().dataRecyclerView.smoothScrollToPosition(recommendRef.get().scrollPosition);
                        }
                        if (recommendRef.get().handler != null) {
                            // Re-posts itself every 5000 ms while the list qualifies; release
                            // re-arms the cycle after it stops.
                            recommendRef.get().handler.sendEmptyMessageDelayed(1, 5000);
                        }
                    }
                }
            }
        }
    }
}
