package com.mivaro.mobile.microshop.popularize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.bean.MicroCommodityGroupInfoBean;
import com.mivaro.mobile.microshop.home.bean.ShopInfoBean;
import com.mivaro.mobile.microshop.popularize.utils.ImageFileManager;
import com.mivaro.mobile.microshop.popularize.widget.ShopShareBatchGoodsView;
import com.mivaro.mobile.microshop.popularize.widget.ShopShareSingleGoodsView;
import com.mivaro.mobile.microshop.share.util.QrCodeHelper;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺分享 / 商品批量分享：店铺头像、名称、所选商品（至多 9 个）与店铺二维码组成分享图，分享到各渠道或保存
 */
public class ShopBatchShareActivity extends SuningActivity implements View.OnClickListener {
    private static final String EXTRA_SHOP_INFO = "shopInfo";
    private static final String EXTRA_COMMODITY_LIST = "commodityInfoList";
    private static final String EXTRA_SHARE_TYPE = "shareType";

    private ShopInfoBean shopInfo;
    private List<MicroCommodityGroupInfoBean> goodsList = new ArrayList<>();
    private View posterLayout;

    /**
     * @param commodityInfoList 所选商品的 json（Gson 写出的 MicroCommodityGroupInfoBean 列表），为空时只分享店铺
     * @param shareType         0 店铺分享，1 货架批量分享
     */
    public static void launch(Context context, ShopInfoBean shopInfo, String commodityInfoList, int shareType) {
        Intent intent = new Intent(context, ShopBatchShareActivity.class);
        intent.putExtra(EXTRA_SHOP_INFO, shopInfo);
        intent.putExtra(EXTRA_COMMODITY_LIST, commodityInfoList);
        intent.putExtra(EXTRA_SHARE_TYPE, shareType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_batch_share, true);
        setSatelliteMenuVisible(false);
        setHeaderTitle(getString(R.string.microshop_share_shop));
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        shopInfo = (ShopInfoBean) intent.getSerializableExtra(EXTRA_SHOP_INFO);
        String commodityInfoList = intent.getStringExtra(EXTRA_COMMODITY_LIST);
        if (!TextUtils.isEmpty(commodityInfoList)) {
            List<MicroCommodityGroupInfoBean> list = new Gson().fromJson(commodityInfoList,
                    new TypeToken<List<MicroCommodityGroupInfoBean>>() {
                    }.getType());
            if (list != null) {
                goodsList.addAll(list);
            }
        }
    }

    private void initViews() {
        posterLayout = findViewById(R.id.poster_layout);
        if (shopInfo != null) {
            Meteor.with(this).loadImage(shopInfo.headUrl, (ImageView) findViewById(R.id.iv_shop_icon), R.mipmap.micro_shop_default_head);
            ((TextView) findViewById(R.id.tv_shop_name)).setText(shopInfo.shopName);
            ((TextView) findViewById(R.id.tv_shop_details)).setText(shopInfo.shopDesc);
            ((ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(QrCodeHelper.createQrCode(shopInfo.landingPageUrl));
        }
        LinearLayout goodsLayout = (LinearLayout) findViewById(R.id.goods_layout);
        if (goodsList.size() == 1) {
            ShopShareSingleGoodsView singleView = new ShopShareSingleGoodsView(this);
            singleView.bindData(goodsList.get(0));
            goodsLayout.addView(singleView);
        } else {
            for (MicroCommodityGroupInfoBean goods : goodsList) {
                ShopShareBatchGoodsView batchView = new ShopShareBatchGoodsView(this);
                batchView.bindData(goods);
                goodsLayout.addView(batchView);
            }
        }
        findViewById(R.id.tv_activity_share_weixin).setOnClickListener(this);
        findViewById(R.id.tv_activity_share_weixin_group).setOnClickListener(this);
        findViewById(R.id.tv_activity_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_activity_share_weibo).setOnClickListener(this);
        findViewById(R.id.tv_activity_save_img).setOnClickListener(this);
    }

    /**
     * 分享图：整张海报的截图
     */
    private Bitmap capturePoster() {
        if (posterLayout.getWidth() <= 0 || posterLayout.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(posterLayout.getWidth(), posterLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        posterLayout.draw(canvas);
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        Bitmap poster = capturePoster();
        if (poster == null) {
            SuningToast.showMessage(this, getString(R.string.activity_share_create_fial));
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_activity_share_weixin_group) {
            ShareUtils.shareBitmap(this, poster);
            return;
        }
        if (id == R.id.tv_activity_save_img) {
            Utils.saveBitmapAndScan(this, poster, System.currentTimeMillis() + "_shareShop.jpg");
            SuningToast.showMessage(this, getString(R.string.save_success));
            return;
        }
        List<String> paths = new ArrayList<>();
        paths.add(ImageFileManager.getInstance().saveBitmap(poster, "shareShop.jpg"));
        if (id == R.id.tv_activity_share_weixin) {
            ShareUtils.shareImagesToWeChat(this, paths);
        } else if (id == R.id.tv_activity_share_qq) {
            ShareUtils.shareImagesToQQ(this, paths);
        } else if (id == R.id.tv_activity_share_weibo) {
            ShareUtils.shareToWeibo(this, shopInfo == null ? "" : shopInfo.shopName, paths);
        }
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.microshop_share_shop);
    }
}
