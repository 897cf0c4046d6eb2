/*
 * Shows the shop header: avatar and name from the shop info, a status bar spacer, and a share
 * control. setShopInfo must receive a non-null bean, and setFragment must be called before a share
 * click, because onClick reads the presenter's commodityList. Sharing takes one of three routes. A
 * switch value of "0" opens the share screen with no goods. Exactly one commodity is shared
 * straight through the presenter. Otherwise the whole list is serialized to JSON and passed to the
 * share screen in mode 0.
 */
package com.mivaro.mobile.microshop.home.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.home.SuWeiShopFragment;
import com.mivaro.mobile.microshop.home.bean.MicroCommodityGroupInfoBean;
import com.mivaro.mobile.microshop.home.bean.ShopInfoBean;
import com.mivaro.mobile.microshop.popularize.ShopBatchShareActivity;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

/**
 * 店铺头部标题
 */
public class ShopTitleView extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private TextView shopNameView;
    private CircleImageView headImage;
    private Context context;
    private SuWeiShopFragment fragment;
    private View notifyView;

    public ShopTitleView(Context context) {
        super(context);
        init(context);
    }

    public ShopTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * On API 21 and up the spacer is given the status bar height, which requires context to be an
     * Activity. On older versions the spacer is hidden.
     */
    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.shop_head_layout, this);
        shopNameView = (TextView) rootView.findViewById(R.id.tv_shop_name);
        notifyView = rootView.findViewById(R.id.notify);
        headImage = (CircleImageView) rootView.findViewById(R.id.head_img);
        rootView.findViewById(R.id.tv_share).setOnClickListener(this);

        // 全屏显示
        if(Build.VERSION.SDK_INT >= 21){
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.getStatusBarHeight((Activity)context));
            notifyView.setLayoutParams(params);
        }else{
            notifyView.setVisibility(GONE);
        }
    }

    private ShopInfoBean shopInfo;

    /**
     * Loads the avatar with a default placeholder and sets the name. A null bean throws before
     * anything is shown.
     */
    public void setShopInfo(ShopInfoBean shopInfo) {
        this.shopInfo = shopInfo;
        Meteor.with(context).loadImage(shopInfo.headUrl, headImage, R.mipmap.micro_shop_default_head);
        shopNameView.setText(shopInfo.shopName);
    }

    public void setFragment(SuWeiShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_share) {
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AJs6pGAAaA").withTitle("gongneng").withSubtitle("fenxiang").build());
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AJs6pGAAaA").withTitle("xiding").withSubtitle("dianpufenxiang").build());
            // A missing switch returns the default "", which is not "0", so the goods-based branch
            // runs.
            if ("0".equals(SwitchManager.getInstance(context).getSwitchValue("close_or_open_windows", ""))) {
                ShopBatchShareActivity.launch(context, shopInfo, "", 0);
            } else {
                String commodityInfoList = "";
                // A single commodity is marked with share type 0 and handed to the presenter
                // instead of the batch share screen.
                if (fragment.getPresenter().commodityList.size() == 1) {
                    MicroCommodityGroupInfoBean groupInfoBean = fragment.getPresenter().commodityList.get(0);
                    groupInfoBean.setShareType(0);
                    fragment.getPresenter().shareCommodity(groupInfoBean);
                } else {
                    // An empty list leaves the JSON string empty, and the share screen still
                    // opens.
                    if(null != fragment && null != fragment.getPresenter() && CollectionUtils2.isNotEmpty(fragment.getPresenter().commodityList)) {
                        Gson gson = new Gson();
                        commodityInfoList = gson.toJson(fragment.getPresenter().commodityList);
                    }
                    ShopBatchShareActivity.launch(context, shopInfo, commodityInfoList, 0);
                }
            }
        }
    }
}
