/*
 * Renders one commodity tile for a home or tab floor list from a CommodityInfo payload and routes
 * taps to detail, share or login screens. Binding fills the views from the bean and, for the first
 * positions of a tab, sends an exposure statistic through trackClick. A click on the tile sends
 * the same statistic with the click flag set, then opens the commodity screen for the bean's
 * channel. The share area opens the share screen only for a logged-in user and is hidden when the
 * commission fee parses to zero.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.douyin.activity.DyCommodityActivity;
import com.mivaro.mobile.microshop.douyin.activity.DyCommodityShareActivity;
import com.mivaro.mobile.microshop.douyin.model.CommodityInfo;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.holder.ShopGoodsViewHolder;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.user.UserService;

public class DouyinProductCell extends  BaseFloorCell<BaseBean>{

    /**
     * Same activity as the inherited activity field, kept as a SuningActivity for the login check
     * and login navigation.
     */
    private SuningActivity hostActivity;
    /**
     * Holds the most recent statistics request; every trackClick call overwrites it.
     */
    private CommodityDetail2 statRequest;
    /**
     * Zero-based tab index; it sets the tracking limit and the "tabNN" statistics prefix.
     */
    private int tabIndex;

    public DouyinProductCell(SuningActivity activity, BaseBean data, FloorAdapter<BaseFloorCell> adapter,int tabIndex) {
        super(data);
        this.activity = activity;
        this.adapter = adapter;
        this.hostActivity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's layout_* attributes, so
        // bindViewHolder sets the item's layout params itself.
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_and_tab_product_douyin,null));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, final int position) {
        // Any bean that is not a CommodityInfo is not drawn; the cell asks for a refresh instead.
        if(data!= null && data instanceof CommodityInfo)
        {
            final ShopGoodsViewHolder shopGoodsViewHolder = new ShopGoodsViewHolder(holder.itemView);
            final CommodityInfo commodityInfo = (CommodityInfo) data;
            if (commodityInfo == null){
                postRefresh(this);
                return;
            }

            // Exposure is tracked on every bind, but only for positions 0 to 29 on tab 0 and
            // positions 0 to 9 on other tabs.
            if (tabIndex == 0){
                if (position < 30){
                    trackClick(position,false);
                }
            }else {
                if (position < 10){
                    trackClick(position,false);
                }
            }
            bindView(commodityInfo,shopGoodsViewHolder,position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tabIndex == 0){
                        if (position < 30){
                            trackClick(position,true);
                        }
                    }else {
                        if (position < 10){
                            trackClick(position,true);
                        }
                    }
                    // Only channels "1" and "3" open a screen; any other channel value makes the
                    // tap only send its statistic.
                    if (TextUtils.equals(commodityInfo.getChannel(),"1")){
                        DyCommodityActivity.start(activity,commodityInfo.getProductId(),"douyin_channel_type");
                    }else if (TextUtils.equals(commodityInfo.getChannel(),"3")){
                        DyCommodityActivity.start(activity,commodityInfo.getProductId(),"kuanshou_channel_type");
                    }
                }
            });
            // Height comes from the 134dp dimension resource and width matches the parent,
            // replacing the params lost at inflation.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_134dp));
            holder.itemView.setLayoutParams(params);
        }
        else {
            postRefresh(this);
        }

    }
    public boolean isLoggedIn(SuningActivity activity) {
        UserService userService = activity.getUserService();

        // A missing user service counts as logged out.
        return userService != null ? userService.isLogin() : false;
    }
    private void bindView(final CommodityInfo commodityInfo, final ShopGoodsViewHolder holder, final int position) {
        if (commodityInfo == null){
            return;
        }
        if (holder == null){
            return;
        }

        Meteor.with(activity).loadImage(commodityInfo.getCover(), holder.goodsImage);

        if (TextUtils.equals(commodityInfo.getChannel(),"1")){
            holder.iconImage.setBackgroundResource(R.mipmap.icon_douyin_douyin);
            holder.priceNameText.setText("抖音价");
        }else if (TextUtils.equals(commodityInfo.getChannel(),"3")){
            holder.iconImage.setBackgroundResource(R.mipmap.icon_kuaishou_kuaishou);
            holder.priceNameText.setText("快手价");
        }

        // The title is prefixed with six spaces before display.
        holder.titleText.setText("      " + commodityInfo.getTitle());
        // Only the exact string "0.00" or an empty value clears the earned text; other values are
        // formatted with 10sp yuan sizing.
        if(TextUtils.isEmpty(commodityInfo.getCosFee()) || commodityInfo.getCosFee().equals("0.00")){
            holder.earnedText.setText("");
        }else{
            holder.earnedText.setText(CommodityLabelSpans.buildYuanSizedText(activity, commodityInfo.getCosFee(), R.dimen.android_public_textsize_10sp));
        }

        String salesTitle = activity.getResources().getString(R.string.fragment_home_item_good_saled);
        holder.goodsCountsText.setText(salesTitle + Utils.formatSalesCount(commodityInfo.getSales(),activity));

        // A non-empty coupon price replaces the regular price as the displayed current price.
        String nowPrice = commodityInfo.getPrice();
        if(!TextUtils.isEmpty(commodityInfo.getCouponPrice())){
            nowPrice = commodityInfo.getCouponPrice();
        }
        holder.nowPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity,nowPrice, R.dimen.android_public_textsize_10sp));
        // The shop name is passed with a limit of 8.
        Utils.setTextWithLimit(holder.shopText, commodityInfo.getShopName(), 8);

        // Uses the numeric value, so an empty, unparsable or zero fee ("0", "0.0", "abc") hides
        // the share area while still keeping its space.
        if(TextUtils.isEmpty(commodityInfo.getCosFee()) || parsePrice(commodityInfo.getCosFee()) == 0.0f){
            holder.shareLayout.setVisibility(View.INVISIBLE);
        }else {
            holder.shareLayout.setVisibility(View.VISIBLE);
        }
        // The listener is set even when the share area is invisible.
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoggedIn(hostActivity)) {
                    new IntentNavigator(hostActivity).goToLogin();
                } else {
                    if (TextUtils.equals(commodityInfo.getChannel(),"1")){
                        DyCommodityShareActivity.start(activity,commodityInfo.getProductId(),"douyin_channel_type");
                    }else if (TextUtils.equals(commodityInfo.getChannel(),"3")){
                        DyCommodityShareActivity.start(activity,commodityInfo.getProductId(),"kuanshou_channel_type");
                    }
                }
            }
        });
    }


    /**
     * Returns the parsed float, or 0.0 when the text cannot be parsed.
     */
    private Float parsePrice(String price){
        Float f = 0.0f;
        try {
            f = Float.parseFloat(price);
        } catch (NumberFormatException e) {
            // unparsable values count as zero
        }
        return f;
    }

    /**
     * Builds zero-padded statistics codes from one-based tab and position numbers, e.g. tabIndex 0
     * and position 4 give title "tab01" and code "tab01sp05", while tabIndex 11 and position 11
     * give "tab12" and "tab12sp12".
     */
    public void trackClick(int position, boolean isClick){
        String title ="";
        if(tabIndex+1 < 10){
            title = "tab0"+(tabIndex+1);
        }else {
            title = "tab"+(tabIndex+1);
        }

        String code = "";
        if(position+1 < 10){
            code = title+"sp0"+(position+1);
        }else {
            code = title+"sp"+(position+1);
        }
        statRequest = new CommodityDetail2.Builder()
                .withPrimaryKey("BCPLEdAAAa")
                .withTitle(title)
                .withSubtitle(code)
                .build();

        // isClick is false for exposure from binding and true when the tile is tapped.
        UnionStatisticsUtil.track(statRequest, isClick);
    }
    @Override
    public void release() {

    }

    @Override
    public void onViewRecycled() {

    }

    /**
     * Every instance reports view type 0.
     */
    @Override
    public int getViewType() {
        return 0;
    }
}
