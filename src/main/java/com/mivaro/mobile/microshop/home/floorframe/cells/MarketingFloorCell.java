/*
 * Renders a home-page floor of up to four marketing slots, each keyed by a model code in the floor
 * bean's map, and keeps one goods list per slot that fills the slot's two preview images and
 * earnings labels. The constructor numbers the map entries 1, 2, 3 and so on, and starts one
 * network load per known code. Slot 1 picks one of two requests by A/B group, slot 2 loads
 * rush-sale goods, and slots 3 and 4 go straight to the favorites lookup of their configured
 * goods. Each successful callback swaps in a new list and asks the adapter to refresh this cell's
 * row, so bindViewHolder redraws from the latest lists. A failed or short primary load falls back
 * to the same favorites lookup.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.grade.data.FavoriteGoodsParser;
import com.mivaro.mobile.microshop.grade.task.FavoritePicTask;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.FloorMarketingBeanTestB;
import com.mivaro.mobile.microshop.home.bean.FloorMarketingPgBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.request.FloorMarketingPgsTask;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.limitsale.bean.LimitSaleOnRobList;
import com.mivaro.mobile.microshop.limitsale.request.RushingCommodityTask;
import com.mivaro.mobile.microshop.pingou.bean.PgFloorGoodsBean;
import com.mivaro.mobile.microshop.pingou.e.RecommendCategoryGoodsTask;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 营销专区楼层
 *
 */
public class MarketingFloorCell extends BaseFloorCell<BaseBean>{
    /**
     * Slot containers found in bindViewHolder; they stay null until the first bind, and
     * getSlotView returns them by slot position 1 to 4.
     */
    private View marketingView1;
    private View marketingView2;
    private View marketingView3;
    private View marketingView4;
    /**
     * Goods for the slot keyed tk_yxw1_new; the load callbacks replace this list rather than
     * append to it, and fillSlot reads it on the next bind.
     */
    private List<FloorItemGoodBean> pinGouGoods = new ArrayList<>();
    private ArrayList<FloorItemGoodBean> cachedGoods = new ArrayList<FloorItemGoodBean>();
    /**
     * Goods for tk_yxw2_new, set by the rush-sale request or by its favorites fallback.
     */
    private List<FloorItemGoodBean> limitSaleGoods = new ArrayList<>();
    /**
     * Goods for tk_yxw3_new, and on the next line for tk_yxw4_new; only the favorites lookup
     * writes these two.
     */
    private List<FloorItemGoodBean> slot3Goods = new ArrayList<>();
    private List<FloorItemGoodBean> slot4Goods = new ArrayList<>();
    private ArrayList<FloorItemGoodBean> pendingGoods = new ArrayList<>();
    /**
     * Adapter index given at construction; here it only feeds the view type.
     */
    private int floorIndex;
    /**
     * Number of map entries counted by the constructor, so it ends equal to the map size;
     * bindViewHolder also uses it in the exposure subtitle.
     */
    private int itemCount;

    /**
     * Casts the data to the floor bean without a type check, so the bean passed in must be a
     * FloorMarketingBeanTestB even though bindViewHolder checks the type again.
     */
    public MarketingFloorCell(Activity context, BaseBean itemData, int index, FloorAdapter<BaseFloorCell> adapter) {
        super(itemData);
        this.activity = context;
        floorIndex = index;
        this.adapter = adapter;
        Map<String,FloorMarketingBeanTestB.FloorMarketingItemBean> mapData = ((FloorMarketingBeanTestB)data).getMap();
        itemCount = 0;
        for (Map.Entry<String, FloorMarketingBeanTestB.FloorMarketingItemBean> entry : mapData.entrySet()) {
            // The counter rises before setPostion, so positions start at 1 and follow the map's
            // iteration order: three entries get 1, 2 and 3, matching marketingView1 to
            // marketingView3. A fifth entry would get 5, for which getSlotView has no view.
            itemCount++;
            String modelCode = entry.getKey();
            entry.getValue().setPostion(itemCount);
            if ("tk_yxw1_new".equals(modelCode)){
                // Only slot 1 branches on the A/B group; both branches write pinGouGoods and share
                // the same favorites fallback.
                if (AbTestManager.getInstance().isPgjxGroupB(activity)) {
                    loadPinGouList();
                } else {
                    loadPgList();
                }
            } else if ("tk_yxw2_new".equals(modelCode)) {
                loadLimitSaleGoods();
            } else if ("tk_yxw3_new".equals(modelCode)) {
                loadSlot3Goods();
            } else if ("tk_yxw4_new".equals(modelCode)) {
                loadSlot4Goods();
            }
        }
    }

    @Override
    public int getViewType() {
        // Gives each floor index its own view type, so floors at different indexes never share
        // one: index 3 gives 3500, index 4 gives 4500.
        return floorIndex * 1000 + 500;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflates the four-slot layout; the slot views themselves are looked up on every bind,
        // not here.
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_marketing_testb_new, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int viewType) {
        // When the data is not the floor bean, the cell hands itself to postRefresh instead of
        // drawing anything.
        if (null != data && data instanceof FloorMarketingBeanTestB) {
            FloorMarketingBeanTestB itemData = (FloorMarketingBeanTestB) data;
            // The slot views are fetched again on every bind, so fillSlot and the click handlers
            // act on the holder currently bound.
            marketingView1 = holder.itemView.findViewById(R.id.marketing_1);
            marketingView2 = holder.itemView.findViewById(R.id.marketing_2);
            marketingView3 = holder.itemView.findViewById(R.id.marketing_3);
            marketingView4 = holder.itemView.findViewById(R.id.marketing_4);
            View layoutHalfBelow = holder.itemView.findViewById(R.id.layout_half_below);
            View middleLine = holder.itemView.findViewById(R.id.middle_line);
            Map<String,FloorMarketingBeanTestB.FloorMarketingItemBean> mapData = itemData.getMap();
            // The lower half and its middle line show only when exactly four slots are configured;
            // with any other count both are gone.
            if (mapData.size() == 4) {
                layoutHalfBelow.setVisibility(View.VISIBLE);
                middleLine.setVisibility(View.VISIBLE);
            } else {
                layoutHalfBelow.setVisibility(View.GONE);
                middleLine.setVisibility(View.GONE);
            }
            // Each slot binds from its current goods list, so a rebind after a load callback
            // redraws with the new data.
            for (Map.Entry<String, FloorMarketingBeanTestB.FloorMarketingItemBean> entry : mapData.entrySet()) {
                String modelCode = entry.getKey();
                FloorMarketingBeanTestB.FloorMarketingItemBean item = entry.getValue();
                if ("tk_yxw1_new".equals(modelCode)) {
                    bindFirstSlot(item.getPostion(), item);
                }else if ("tk_yxw2_new".equals(modelCode)) {
                    bindSecondSlot(item.getPostion(), item);
                } else if ("tk_yxw3_new".equals(modelCode)) {
                    bindThirdSlot(item.getPostion(), item);
                } else if ("tk_yxw4_new".equals(modelCode)) {
                    bindFourthSlot(item.getPostion(), item);
                }
            }
            View line1 = holder.itemView.findViewById(R.id.home_marketing_line1);
            // A single LayoutParams object, 1dp wide and full height, is set on both divider
            // lines.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_1dp),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            line1.setLayoutParams(layoutParams);
            View line2 = holder.itemView.findViewById(R.id.home_marketing_line2);
            line2.setLayoutParams(layoutParams);
            // Logged with false on each bind, while the click handlers pass true; the subtitle
            // uses itemCount + 1, so with four entries it reads yxpd5.
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AGe15jAAaA").withTitle("yxpdq").withSubtitle("yxpd" + (itemCount + 1)).build(), false);
        } else {
            postRefresh(this);
        }
    }
    /**
     * Fills slot 1 from pinGouGoods, records an exposure with the slot position, and wires a click
     * that logs, caches a share value and opens the page behind goToPinGou.
     */
    private void bindFirstSlot(final int position, final FloorMarketingBeanTestB.FloorMarketingItemBean bean) {
        fillSlot(position, bean, pinGouGoods);
        View slotView = getSlotView(position);
        // Positions outside 1 to 4 map to no view, so neither exposure nor click is set for them.
        if (null == slotView) return;
        UnionStatisticsUtil.exposureWithAb("AGe15jAAaA", "zhuanqu", String.valueOf(position),
                AbTestManager.getInstance().getChannel(),
                AbTestManager.getInstance().getRegion(), "tk_yxw1_new", "", "", "", "", "");
        slotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click tracking uses position + 1, so the slot at position 1 reports yxpd2; the
                // share value is cached before navigation starts.
                UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AGe15jAAaA").withTitle("yxpdq").withSubtitle("yxpd" + (position + 1)).build(), true);
                ShareUrlStore.setCachedValue("eYv.AGe15jAAaA.yxpdq.yxpd" + (position + 1));
                new IntentNavigator(activity).goToPinGou();
            }
        });
    }

    /**
     * Same flow as bindFirstSlot, but it draws limitSaleGoods, logs tk_yxw2_new and ends at
     * goToLimitSale.
     */
    private void bindSecondSlot(final int position, final FloorMarketingBeanTestB.FloorMarketingItemBean bean) {
        fillSlot(position, bean, limitSaleGoods);
        View slotView = getSlotView(position);
        if (null == slotView) return;
        UnionStatisticsUtil.exposureWithAb("AGe15jAAaA", "zhuanqu", String.valueOf(position),
                AbTestManager.getInstance().getChannel(),
                AbTestManager.getInstance().getRegion(), "tk_yxw2_new", "", "", "", "", "");
        slotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AGe15jAAaA").withTitle("yxpdq").withSubtitle("yxpd" + (position + 1)).build(), true);
                ShareUrlStore.setCachedValue("eYv.AGe15jAAaA.yxpdq.yxpd" + (position + 1));
                new IntentNavigator(activity).goToLimitSale();
            }
        });
    }

    /**
     * Like the first two binders, except that the click target comes from the bean's link URL
     * instead of a fixed page.
     */
    private void bindThirdSlot(final int position, final FloorMarketingBeanTestB.FloorMarketingItemBean bean) {
        fillSlot(position, bean, slot3Goods);
        View slotView = getSlotView(position);
        if (null == slotView) return;
        UnionStatisticsUtil.exposureWithAb("AGe15jAAaA", "zhuanqu", String.valueOf(position),
                AbTestManager.getInstance().getChannel(),
                AbTestManager.getInstance().getRegion(), "tk_yxw3_new", "", "", "", "", "");
        slotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty link URL the click does nothing at all, not even tracking.
                if (!TextUtils.isEmpty(bean.getLinkUrl())) {
                    UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AGe15jAAaA").withTitle("yxpdq").withSubtitle("yxpd" + (position + 1)).build(), true);
                    ShareUrlStore.setCachedValue("eYv.AGe15jAAaA.yxpdq.yxpd" + (position + 1));
                    PageRouterUtils.homeBtnForward(bean.getLinkUrl());
                }
            }
        });
    }

    /**
     * Same as bindThirdSlot except that it draws slot4Goods and logs tk_yxw4_new.
     */
    private void bindFourthSlot(final int position, final FloorMarketingBeanTestB.FloorMarketingItemBean bean) {
        fillSlot(position, bean, slot4Goods);
        View slotView = getSlotView(position);
        if (null == slotView) return;
        UnionStatisticsUtil.exposureWithAb("AGe15jAAaA", "zhuanqu", String.valueOf(position),
                AbTestManager.getInstance().getChannel(),
                AbTestManager.getInstance().getRegion(), "tk_yxw4_new", "", "", "", "", "");
        slotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bean.getLinkUrl())) {
                    UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AGe15jAAaA").withTitle("yxpdq").withSubtitle("yxpd" + (position + 1)).build(), true);
                    ShareUrlStore.setCachedValue("eYv.AGe15jAAaA.yxpdq.yxpd" + (position + 1));
                    PageRouterUtils.homeBtnForward(bean.getLinkUrl());
                }
            }
        });
    }

    /**
     * Draws the header (title, color, subtitle, title image) from the bean, then the first two
     * goods of the list into the two image and earnings views.
     */
    private void fillSlot(int position, FloorMarketingBeanTestB.FloorMarketingItemBean bean, List<FloorItemGoodBean> goods) {
        View slotView = getSlotView(position);
        if (null == slotView) return;
        ImageView titleImg = (ImageView) slotView.findViewById(R.id.marketing_title_img);
        TextView title = (TextView) slotView.findViewById(R.id.marketing_title);
        TextView subTitle = (TextView) slotView.findViewById(R.id.marketing_sub_title);
        TextView earn1 = (TextView) slotView.findViewById(R.id.marketing_earn_1);
        TextView earn2 = (TextView) slotView.findViewById(R.id.marketing_earn_2);
        ImageView img1 = (ImageView) slotView.findViewById(R.id.marketing_imge_1);
        ImageView img2 = (ImageView) slotView.findViewById(R.id.marketing_imge_2);

        com.mivaro.mobile.microshop.utils.Utils.setPriceTypeface(activity, earn1);
        com.mivaro.mobile.microshop.utils.Utils.setPriceTypeface(activity, earn2);
        // An empty bean field leaves the current text untouched rather than clearing it.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            title.setText(bean.getTitle());
        }
        // The color is parsed only when it begins with '#', for example #FF5500; any other value
        // keeps the current color.
        if (!TextUtils.isEmpty(bean.getTitleColor()) && bean.getTitleColor().startsWith("#")) {
            title.setTextColor(Color.parseColor(bean.getTitleColor()));
        }
        if (!TextUtils.isEmpty(bean.getSubTitle())) {
            subTitle.setText(bean.getSubTitle());
        }
        if (!TextUtils.isEmpty(bean.getTitleImg())) {
            titleImg.setVisibility(View.VISIBLE);
            Meteor.with(activity).loadImage(bean.getTitleImg(), titleImg);
        } else {
            titleImg.setVisibility(View.GONE);
        }
        // With no goods yet only the header is drawn; images and earnings stay as they are until a
        // load callback fills the list and triggers a rebind.
        if (goods.isEmpty()) return;
        FloorMarketingBeanTestB itemData = (FloorMarketingBeanTestB) data;
        int size = goods.size();
        // only the first two goods are shown
        for (int i = 0; i < size; i++) {
            // With one item only img1 and earn1 are updated, and img2 and earn2 are left
            // untouched.
            if(i == 2){
                break;
            }
            FloorItemGoodBean mFloorItemGoodBean = goods.get(i);
            if (i == 0) {
                String url = "";
                // A non-empty image URL wins; otherwise ImageUrlBuilder builds one from the
                // commodity code, supplier code and image version.
                if (!TextUtils.isEmpty(mFloorItemGoodBean.getImgUrl())) {
                    url = mFloorItemGoodBean.getImgUrl();
                } else {
                    url = ImageUrlBuilder.buildImgMoreURI(mFloorItemGoodBean.getCommodityCode(), mFloorItemGoodBean.getSupplierCode(), 1, 200, mFloorItemGoodBean.getImgVersion());
                }
                Meteor.with(activity).loadImage(url, img1);
                // The earnings label shows only when the floor allows earnings and buildEarnText
                // gives non-empty text; otherwise it is hidden.
                if (itemData.isShowEarn() && !TextUtils.isEmpty(buildEarnText(mFloorItemGoodBean))) {
                    earn1.setVisibility(View.VISIBLE);
                    earn1.setText(buildEarnText(mFloorItemGoodBean));
                } else {
                    earn1.setVisibility(View.GONE);
                }
            } else if (1 == i) {
                String url = "";
                if (!TextUtils.isEmpty(mFloorItemGoodBean.getImgUrl())) {
                    url = mFloorItemGoodBean.getImgUrl();
                } else {
                    url = ImageUrlBuilder.buildImgMoreURI(mFloorItemGoodBean.getCommodityCode(), mFloorItemGoodBean.getSupplierCode(), 1, 200, mFloorItemGoodBean.getImgVersion());
                }
                Meteor.with(activity).loadImage(url, img2);
                if (itemData.isShowEarn() && !TextUtils.isEmpty(buildEarnText(mFloorItemGoodBean))) {
                    earn2.setVisibility(View.VISIBLE);
                    earn2.setText(buildEarnText(mFloorItemGoodBean));
                } else {
                    earn2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Wraps the commission price in the earnings span at 11sp; an empty price becomes 0.00, so a
     * good without a commission still yields a span.
     */
    private CharSequence buildEarnText(FloorItemGoodBean mFloorItemGoodBean) {
        String price;
        if (TextUtils.isEmpty(mFloorItemGoodBean.getCommissionPrice()))
            price = "0.00";
        else
            price = mFloorItemGoodBean.getCommissionPrice();
        return CommodityLabelSpans.buildMakeMoneySpanSized(activity, price, R.dimen.android_public_textsize_11sp);
    }

    /**
     * Maps slot positions 1 to 4 to the views found in the last bind; any other position, or a
     * call before the first bind, gives null.
     */
    private View getSlotView(int position) {
        if (1 == position) {
            return marketingView1;
        } else if (2 == position) {
            return marketingView2;
        } else if (3 == position) {
            return marketingView3;
        } else if (4 == position) {
            return marketingView4;
        }
        return null;
    }

    /**
     * Nothing is freed here; requests started by the constructor are not cancelled and may still
     * update the lists afterwards.
     */
    @Override
    public void release() {

    }

    /**
     * Requests slot 1 goods for one A/B group and keeps them only when at least two come back, as
     * the slot shows two; otherwise it falls back to the favorites lookup.
     */
    private void loadPgList() {
        FloorMarketingPgsTask pgsTask = new FloorMarketingPgsTask();
        pgsTask.setPageParams(2, 200);
        pgsTask.setId(8805);
        pgsTask.setLoadingType(0);
        pgsTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null task or result ends the callback with no fallback, leaving the list as it
                // was.
                if (null == task || null == result){
                    return;
                }
                // A failed call, missing data or an unexpected data type is reported, then the
                // configured goods of tk_yxw1_new are looked up instead.
                if (!result.isSuccess() || null == result.getData() || !(result.getData() instanceof FloorMarketingPgBean)) {
                    final String host = AppConfig.sumisUrl;
                    BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, host + "tuike/homepage/pgsList.json",
                            "tkapp-0223-2001", "调用首页乐拼购商品查询接口失败");
                    Map<String,FloorMarketingBeanTestB.FloorMarketingItemBean> mapData = ((FloorMarketingBeanTestB)data).getMap();
                    if (mapData.containsKey("tk_yxw1_new")) {
                        loadFavoriteGoods(mapData.get("tk_yxw1_new").getGoodList(), "tk_yxw1_new");
                    }
                    return;
                }
                FloorMarketingPgBean floorMarketingPgBean = (FloorMarketingPgBean) result.getData();
                // Two or more goods replace the list and refresh this cell; one or zero go to the
                // favorites fallback, so a single returned item is dropped.
                if (floorMarketingPgBean.getPgList().size() >= 2) {
                    pinGouGoods = floorMarketingPgBean.getPgList();
                    // findOwnPosition returns -1 when the cell is no longer in the adapter's list,
                    // and that value is passed on as is.
                    adapter.notifyItemChanged(findOwnPosition());
                } else {
                    Map<String,FloorMarketingBeanTestB.FloorMarketingItemBean> mapData = ((FloorMarketingBeanTestB)data).getMap();
                    if(mapData.containsKey("tk_yxw1_new")) {
                        loadFavoriteGoods(mapData.get("tk_yxw1_new").getGoodList(), "tk_yxw1_new");
                    }
                }
            }
        });
        pgsTask.execute();
    }

    /**
     * Counterpart of loadPgList for the other A/B group: another request for slot 1 goods, with
     * the same two-item threshold and the same fallback.
     */
    private void loadPinGouList() {
        RecommendCategoryGoodsTask pgTask = new RecommendCategoryGoodsTask();
        pgTask.setParams("", "0", "1");
        pgTask.setId(8805);
        pgTask.setLoadingType(0);
        pgTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (null == task || null == result){
                    return;
                }
                if (!result.isSuccess() || null == result.getData() || !(result.getData() instanceof PgFloorGoodsBean)) {
                    final String host = AppConfig.sumisUrl;
                    BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, host + "tuike/homepage/pgsList.json",
                            "tkapp-0223-2001", "调用首页乐拼购商品查询接口失败");
                    Map<String,FloorMarketingBeanTestB.FloorMarketingItemBean> mapData = ((FloorMarketingBeanTestB)data).getMap();
                    if (mapData.containsKey("tk_yxw1_new")) {
                        loadFavoriteGoods(mapData.get("tk_yxw1_new").getGoodList(), "tk_yxw1_new");
                    }
                    return;
                }
                PgFloorGoodsBean floorMarketingPgBean = (PgFloorGoodsBean) result.getData();
                // Here the goods come from getCommodities rather than getPgList, but both end up
                // in pinGouGoods.
                if (floorMarketingPgBean.getCommodities().size() >= 2) {
                    pinGouGoods = floorMarketingPgBean.getCommodities();
                    adapter.notifyItemChanged(findOwnPosition());
                } else {
                    Map<String,FloorMarketingBeanTestB.FloorMarketingItemBean> mapData = ((FloorMarketingBeanTestB)data).getMap();
                    if(mapData.containsKey("tk_yxw1_new")) {
                        loadFavoriteGoods(mapData.get("tk_yxw1_new").getGoodList(), "tk_yxw1_new");
                    }
                }
            }
        });
        pgTask.execute();
    }

    /**
     * Loads slot 2 goods from the rush-sale request; a failure or fewer than two converted items
     * falls back to the favorites lookup for tk_yxw2_new.
     */
    private void loadLimitSaleGoods() {
        RushingCommodityTask limitTask = new RushingCommodityTask("");
        limitTask.setLoadingType(0);
        limitTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (null == task || null == result){
                    return;
                }
                if (!result.isSuccess() || null == result.getData() || !(result.getData() instanceof LimitSaleOnRobList)) {
                    final String host = AppConfig.sumisUrl;
                    BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, host + "tuike/homepage/shoppingRushingCommodity.json",
                            "tkapp-0226-2001", "调用限时抢购正在抢购商品列表接口失败");
                    Map<String,FloorMarketingBeanTestB.FloorMarketingItemBean> mapData = ((FloorMarketingBeanTestB)data).getMap();
                    if(mapData.containsKey("tk_yxw2_new")) {
                        loadFavoriteGoods(mapData.get("tk_yxw2_new").getGoodList(), "tk_yxw2_new");
                    }
                    return;
                }
                LimitSaleOnRobList limitSaleOnRobList = (LimitSaleOnRobList) result.getData();
                // toFloorItems runs once for the size check and again for the stored list, so the
                // stored list comes from the second conversion.
                if (limitSaleOnRobList.toFloorItems().size() >= 2) {
                    limitSaleGoods = limitSaleOnRobList.toFloorItems();
                    adapter.notifyItemChanged(findOwnPosition());
                } else {
                    Map<String,FloorMarketingBeanTestB.FloorMarketingItemBean> mapData = ((FloorMarketingBeanTestB)data).getMap();
                    if(mapData.containsKey("tk_yxw2_new")) {
                        loadFavoriteGoods(mapData.get("tk_yxw2_new").getGoodList(), "tk_yxw2_new");
                    }
                }
            }
        });
        limitTask.execute();
    }
    /**
     * Slots 3 and 4 have no request of their own and go straight to the favorites lookup of their
     * configured goods.
     */
    private void loadSlot3Goods() {
        Map<String,FloorMarketingBeanTestB.FloorMarketingItemBean> mapData = ((FloorMarketingBeanTestB)data).getMap();
        if(mapData.containsKey("tk_yxw3_new")) {
            loadFavoriteGoods(mapData.get("tk_yxw3_new").getGoodList(), "tk_yxw3_new");
        }
    }
    private void loadSlot4Goods() {
        Map<String,FloorMarketingBeanTestB.FloorMarketingItemBean> mapData = ((FloorMarketingBeanTestB)data).getMap();
        if(mapData.containsKey("tk_yxw4_new")) {
            loadFavoriteGoods(mapData.get("tk_yxw4_new").getGoodList(), "tk_yxw4_new");
        }
    }
    /**
     * Looks up details and images for a slot's configured goods and stores the result in the list
     * named by tabType; the lock covers only building and starting the request, not the callback.
     */
    private synchronized void loadFavoriteGoods(final List<FloorItemGoodBean> favoriteContents, String tabType) {
        String goodCode = com.mivaro.mobile.microshop.utils.Utils.buildGoodsCodeString(favoriteContents);
        // No goods codes means no request, so the slot's list keeps what it has.
        if (TextUtils.isEmpty(goodCode)) return;
        FavoritePicTask task = new FavoritePicTask();
        task.setParams(com.mivaro.mobile.microshop.utils.Utils.getDefaultCityCode(), goodCode, "200", "200");
        task.setId(8806);
        task.setLoadingType(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A failed call is reported and leaves the slot's list unchanged.
                if (!result.isSuccess()) {
                    final String host = AppConfig.sucsUrl;
                    BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class,host + "/api/tuike/cmmdty/favoriteCmmdtyPic.json",
                            "tkapp-1211-2001","调用收藏夹页面商品与图片合并接口失败");
                    return;
                }
                // A success without usable data is reported under a separate code before
                // returning.
                if (null == result.getData() || !(result.getData() instanceof FavoriteGoodsParser)) {
                    BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, "tk_sy_cms_favorite",
                            "tk_sy_cms_favorite_data_space", "首页_首页联合获取商品详细接口_无数据");
                    return;
                }
                FavoriteGoodsParser parser = (FavoriteGoodsParser) result.getData();
                ArrayList<FloorItemGoodBean> goodBean = parser.getFavoriteGoods();
                // An empty answer is ignored, so it never wipes goods stored earlier.
                if (goodBean.isEmpty()){
                    return;
                }
                // tabType picks the field to replace; an unknown value changes no list, but the
                // cell is still refreshed.
                if(TextUtils.equals("tk_yxw1_new",tabType)) {
                    pinGouGoods = goodBean;
                }else if(TextUtils.equals("tk_yxw2_new", tabType)) {
                    limitSaleGoods = goodBean;
                } else if(TextUtils.equals("tk_yxw3_new", tabType)) {
                    slot3Goods = goodBean;
                }else if(TextUtils.equals("tk_yxw4_new", tabType)) {
                    slot4Goods = goodBean;
                }
                adapter.notifyItemChanged(findOwnPosition());
            }
        });
        task.execute();
    }

    /**
     * Returns the index of this cell in the adapter's items. Returns -1 when the list is null or
     * does not hold this cell.
     */
    private int findOwnPosition() {
        // Searches the adapter's current list on every call instead of using floorIndex, so the
        // result reflects the list at the time of the callback.
        List<BaseFloorCell> items = adapter.getItems();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                BaseFloorCell itemValue = items.get(i);
                // Compares by reference, so only this exact cell matches, never an equal one.
                if (itemValue == this) {
                    return i;
                }
            }
        }
        return -1;
    }
}
