/*
 * Binds a paged list of group-buy products to rows, filling each row's image, prices, sold-out
 * mark, sales count, commission and coupon badge. It reads lookup maps held by
 * HomeProductController, keyed by action id, commodity code or commodity code plus supplier code.
 * When the recommend title is shown it takes adapter position 0, so data positions and adapter
 * positions differ by one. getDataPosition and onResult both correct for that offset. onResult
 * takes a network task whose id is the data index, marks that product selected and writes it into
 * the controller's floor goods map.
 */
package com.mivaro.mobile.microshop.pingou.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.category.adapter2.BaseViewHolder;
import com.mivaro.mobile.microshop.category.adapter2.PagingRecyclerAdapter;
import com.mivaro.mobile.microshop.custom.views.ToastHelper;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.bean.PgGoodItemBean;
import com.mivaro.mobile.microshop.home.bean.PgPriceBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.vi.ViLayoutAdjuster;
import com.mivaro.mobile.microshop.pingou.activity.PgSearchActivity;
import com.mivaro.mobile.microshop.pingou.c.GoodsViewHolder;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.webview.utils.PriceFormatUtil;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.util.List;

public class PgProductAdapter extends PagingRecyclerAdapter<FloorItemGoodBean> implements SuningNetTask.OnResultListener {
  private Context context;
  private HomeProductController productController;
  /**
   * When true a title row sits at adapter position 0, so a data index equals adapter position
   * minus one; convertSpecial, getDataPosition and onResult all read this flag.
   */
  private boolean showRecommendTitle = false;

  public PgProductAdapter(Context context, List<FloorItemGoodBean> data, HomeProductController productController
      , boolean isRecommend) {
    super(data, R.layout.item_pg_tab_product);
    this.context = context;
    this.productController = productController;
    // The title is only turned on in recommend mode with a non-empty list, and setHeaderMode(0) is
    // called together with setting the flag.
    if (isRecommend && data != null && !data.isEmpty()) {
      showRecommendTitle = true;
      setHeaderMode(0);
    }
    showEmptyViewLayout(R.layout.pg_search_result_view_empty);
    // A first page of 1 to 9 items shows the no-more footer right away, e.g. 7 items do but 10 do
    // not; an empty list is left to the empty layout.
    if (data != null && !data.isEmpty() && data.size() < 10) {
      showNoMoreData();
    }
  }


  /**
   * Resets the header with -1 and clears the flag first, so switching away from recommend mode
   * removes the title, then applies the same rule as the constructor.
   */
  public void showNoMore(boolean isRecommend) {
    setHeaderMode(-1);
    showRecommendTitle = false;
    if (isRecommend && getData() != null && !getData().isEmpty()) {
      showRecommendTitle = true;
      setHeaderMode(0);
    }
  }

  @Override
  protected void convert(BaseViewHolder holder, FloorItemGoodBean itemInfo) {
    GoodsViewHolder viewHolder = new GoodsViewHolder(holder.itemView);
    Context context = holder.itemView.getContext();
    // Defaults used when no price entry exists for the item: price "0", no reference price, zero
    // sales.
    String smallImageUrl = "";
    String nowPrice = "0";
    String snPrice = "";
    long salesCount = 0;

    viewHolder.goodsTitle.setText(CommodityLabelSpans.buildCommodityLabels(context, itemInfo, false, false, false));


    syncSelectedState(itemInfo, viewHolder, holder);
    // The group-buy entry, keyed by action id, only supplies a fallback price that the price map
    // entry below may replace.
    if (productController.getPgGoodsMap() != null && productController.getPgGoodsMap().get(itemInfo.getPgActionId()) != null) {
      PgGoodItemBean bean = productController.getPgGoodsMap().get(itemInfo.getPgActionId());
      PriceFormatUtil.roundToTwoDecimals(bean.getCommissionRate() * bean.getPrice() + "");
      nowPrice = bean.getPrice() + "";
    }
    // The price map key joins the two codes with no separator, e.g. "000123" and "0070" give
    // "0000123" plus "0070" as one string "0001230070".
    if (productController.getPgPriceMap() != null && productController.getPgPriceMap().get(itemInfo.getCommodityCode() + itemInfo.getSupplierCode()) != null) {
      PgPriceBean.PgPriceItemBean bean = productController.getPgPriceMap().get(itemInfo.getCommodityCode() + itemInfo.getSupplierCode());
      String picUrl = Utils.ensureHttpPrefix(bean.getPicUrl());
      // Without a picture URL from the price entry, the image URL is built from commodity code,
      // supplier code and image version.
      if (TextUtils.isEmpty(picUrl)) {
        smallImageUrl = ImageUrlBuilder.buildImgMoreURI(itemInfo.getCommodityCode(),
            itemInfo.getSupplierCode(), 1, 200, itemInfo.getImgVersion());
      } else {
        smallImageUrl = picUrl;
      }
      Meteor.with(this.context).loadImage(smallImageUrl, viewHolder.goodsImage, R.mipmap.icon_default_img);

      salesCount = bean.getSaledStore();
      // Items flagged 1 show price against snPrice as the reference; others show pgPrice against
      // price. A value of "0.00" is skipped so the earlier nowPrice stays.
      if (1 == itemInfo.getIsIndepent()) {
        if (!TextUtils.equals("0.00",bean.getPrice())) {
          nowPrice = bean.getPrice();
        }
        snPrice = bean.getSnPrice();
      } else {
        if (!TextUtils.equals("0.00",bean.getPgPrice())) {
          nowPrice = bean.getPgPrice();
        }
        snPrice = bean.getPrice();
      }

      // A reference price containing a full-width or ASCII question mark becomes "0", so no
      // strike-through price is shown for it.
      if (!TextUtils.isEmpty(snPrice) && (snPrice.contains("？") || snPrice.contains("?"))) {
        snPrice = "0";
      }
      // The sold-out mark is hidden only when stock status is "1", a reference price exists and
      // the shown price is below it, e.g. 9.9 against 19.9 hides it, while 19.9 against 19.9 or
      // against "0" shows it.
      if (TextUtils.equals(bean.getInvStatus(),"1") && !TextUtils.isEmpty(snPrice) && !(Float.parseFloat(nowPrice) >= Float.parseFloat(snPrice))) {
        viewHolder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
      }else {
        viewHolder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
      }

      // The struck-through reference price appears only when it is strictly above the shown price;
      // otherwise the view stays INVISIBLE so the row keeps its layout.
      if (!TextUtils.isEmpty(snPrice) && Float.parseFloat(snPrice) > Float.parseFloat(nowPrice)) {
        showOriginalPrice(viewHolder, snPrice);
      } else {
        viewHolder.goodsNowPrice.setVisibility(View.INVISIBLE);
      }
    } else {
      // With no price entry the row shows the built image, no sold-out mark and no reference
      // price.
      smallImageUrl = ImageUrlBuilder.buildImgMoreURI(itemInfo.getCommodityCode(),
          itemInfo.getSupplierCode(), 1, 200, itemInfo.getImgVersion());
      Meteor.with(this.context).loadImage(smallImageUrl, viewHolder.goodsImage, R.mipmap.icon_default_img);
      viewHolder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
      viewHolder.goodsNowPrice.setVisibility(View.INVISIBLE);
    }
    viewHolder.goodsCounts.setVisibility(View.VISIBLE);
    // Sales count is 0 here when no price entry was found, and is formatted after the fixed label
    // text.
    viewHolder.goodsCounts.setText(this.context.getResources().getString(R.string.fragment_home_item_good_pingou) + Utils.formatSalesCount(salesCount + "", this.context));

    // Commission is the rate from the rate map times the shown price, rounded to two decimals,
    // e.g. rate 0.1 and price 39.9 give 3.99; without a rate the earned text is blanked.
    FloorItemGoodBean bean = productController.getFloorGoodsByRateMap().get(itemInfo.getCommodityCode());
    if (bean != null && !TextUtils.isEmpty(bean.getComissionRate()) && !TextUtils.isEmpty(nowPrice)) {
      String commissionMoney = PriceFormatUtil.roundToTwoDecimals(Double.valueOf(Utils.parseDoubleSafe(bean.getComissionRate())) * Utils.parseDoubleSafe(nowPrice) + "");
      showEarnedText(viewHolder, commissionMoney);
    } else {
      showEarnedText(viewHolder, "");
    }
    viewHolder.goodsAfterPrice.setText(CommodityLabelSpans.buildYuanSizedText(this.context, nowPrice, R.dimen.android_public_text_size_10sp));

    // Coupon badges are looked up by commodity code; only show types "1" and "2" with non-empty
    // text set the badge, and any other type hides it.
    HomeCouponItemInfoBean couponItemInfoBean = productController.getCouponItems().get(itemInfo.getCommodityCode());
    if (couponItemInfoBean == null) {
      viewHolder.couponPrice.setVisibility(View.GONE);
    } else {
      String couponType = couponItemInfoBean.getCouponShowType();
      if (TextUtils.equals("1", couponType) || TextUtils.equals("2", couponType)) {
        // Type 1 shows the text as an amount, type 2 shows it as is
        if (!TextUtils.isEmpty(couponItemInfoBean.getCouponText())) {
          viewHolder.couponPrice.setVisibility(View.VISIBLE);
          viewHolder.couponPrice.setText(TextUtils.equals("1", couponType) ?
                  this.context.getResources().getString(R.string.wx_mini_yuan, couponItemInfoBean.getCouponText()) : couponItemInfoBean.getCouponText());
          // Type 1 formats the text as a yuan amount on the coupon background; type 2 shows the
          // raw text on the discount background.
          viewHolder.couponPrice.setBackground(TextUtils.equals("1", couponType) ?
                  this.context.getResources().getDrawable(R.drawable.icon_home_coupon_testb) : this.context.getResources().getDrawable(R.drawable.icon_discount_white_bg));
        }
      } else {
        viewHolder.couponPrice.setVisibility(View.GONE);
      }
    }

  }

  /**
   * Receives the reference price from convert; setFlags replaces the paint's flags with the
   * strike-through flag.
   */
  private void showOriginalPrice(GoodsViewHolder viewHolder, String nowPrice) {
    viewHolder.goodsNowPrice.setVisibility(View.VISIBLE);
    viewHolder.goodsNowPrice.setText(CommodityLabelSpans.buildYuanText(context, nowPrice));
    viewHolder.goodsNowPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
  }

  @Override
  protected void convertSpecial(BaseViewHolder viewHolder) {
    super.convertSpecial(viewHolder);
    // The title and the related image are looked up on the special row; the image's top margin
    // shrinks from 130 to 30 scaled units when the title is visible.
    View titleView = viewHolder.findView(R.id.layout_recommend_title);
    ImageView relateImg = (ImageView) viewHolder.findView(R.id.search_relate_img);
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relateImg.getLayoutParams();
    if (showRecommendTitle) {
      titleView.setVisibility(View.VISIBLE);
      params.topMargin = (int) ViLayoutAdjuster.getInstance().convert(30.0);
    } else {
      titleView.setVisibility(View.GONE);
      params.topMargin = (int) ViLayoutAdjuster.getInstance().convert(130.0);
    }
    relateImg.setLayoutParams(params);
  }

  /**
   * 展示赚多少
   */
  private void showEarnedText(GoodsViewHolder viewHolder, String text) {
    // Empty text blanks the field instead of showing the label alone.
    viewHolder.goodsEarned.setText(TextUtils.isEmpty(text) ? "" : context.getString(R.string.pg_earned) + text);
  }

  /**
   * 联动选中状态
   */
  private void syncSelectedState(FloorItemGoodBean itemInfo, GoodsViewHolder holder, BaseViewHolder viewHolder) {
    if (productController != null) {
      itemInfo.isSelected();
      if (SuningApplication.getAppInstance().getUserService().isLogin()
          && productController.getFloorGoodsMap() != null
          && productController.getFloorGoodsMap().get(itemInfo.getCommodityCode()) != null) {
        FloorItemGoodBean bean = productController.getFloorGoodsMap().get(itemInfo.getCommodityCode());
        bean.isSelected();

      }
    }
  }

  @Override
  protected void onItemClick(RecyclerView.ViewHolder holder) {
    // Only rows of view type 0 open the product page, using the header-corrected data index for
    // codes and action id.
    int itemType = holder.getItemViewType();
    int position = getDataPosition(holder);
    if (0 == itemType) {
      IntentNavigator intentNavigator = new IntentNavigator(holder.itemView.getContext());
      intentNavigator.goToPgCommodity(getData().get(position).getCommodityCode(), getData().get(position).getSupplierCode(),getData().get(position).getPgActionId(),"");
    }

  }


  @Override
  protected void onItemChildClick(RecyclerView.ViewHolder holder, View childView) {
    super.onItemChildClick(holder, childView);
    getDataPosition(holder);

  }

  private int getDataPosition(RecyclerView.ViewHolder holder) {
    // With the title shown, adapter position 3 maps to data index 2.
    if (!showRecommendTitle) {
      return holder.getAdapterPosition();
    } else {
      return holder.getAdapterPosition() - 1;
    }
  }

  @Override
  public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
    // The task id is taken as the data index; an existing map entry is marked selected, otherwise
    // this bean is inserted under its commodity code.
    if (result.isSuccess()) {

      int position = task.getId();
      FloorItemGoodBean bean = getData().get(position);
      bean.setSelected(true);
      if (productController.getFloorGoodsMap().get(bean.getCommodityCode()) != null) {
        productController.getFloorGoodsMap().get(bean.getCommodityCode()).setSelected(true);
      } else {
        productController.getFloorGoodsMap().put(bean.getCommodityCode(), bean);
      }

      // Adds the header offset back so the refreshed row is the one showing this data index.
      notifyItemChanged(showRecommendTitle ? position + 1 : position);

    } else {
      // Every failure is first reported with the save URL, a fixed error code and the returned
      // data before the data is inspected.
      String url = UrlConfig.sumisUrl + "myselected/v2/saveMySelectedCommodity.json";
      String errorInfo = String.valueOf(result.getData());
      String errorCode = "tkapp-0405-2001";

      BusiExceptionUtil.reportBusiExceptionForClass(PgSearchActivity.class,url,errorCode,"调用商品上架接口失败" + errorInfo);

      if (result.getData() instanceof String) {
        String errorData = (String) result.getData();
        // Code "3000" means the product was already added, so it is handled like success apart
        // from the toast.
        if ("3000".equals(errorData)) {
          showToast("已经加入选品!");
          int position = task.getId();
          FloorItemGoodBean bean = getData().get(position);
          bean.setSelected(true);
          if (productController.getFloorGoodsMap().get(bean.getCommodityCode()) != null) {
            productController.getFloorGoodsMap().get(bean.getCommodityCode()).setSelected(true);
          } else {
            productController.getFloorGoodsMap().put(bean.getCommodityCode(), bean);
          }
          notifyItemChanged(showRecommendTitle ? position + 1 : position);

        } else if ("3001".equals(errorData)) {
          // Code "3001" shows an error toast whose detail text is the over-limit message; "3002"
          // shows the not-promotable message; other codes and non-string data get the generic
          // failure toast.
          ToastHelper.showToast(context, context.getString(R.string.add_microshop_fail), context
              .getString(R.string.add_microshop_fail_more_100), R.mipmap.icon_toast_error);
        } else if ("3002".equals(errorData)) {
          showToast(context.getString(R.string.add_microshop_no_popularize));
        } else {
          showToast("加入选品失败!");
        }
      } else {
        showToast("加入选品失败!");
      }
    }
  }

  private void showToast(String text) {
    // Toast failures are caught and logged so a display error does not escape from the result
    // callback.
    try {
      SuningToast.showMessage(context, text);
    } catch (Exception ex) {
      SuningLog.e("PgSearchResultAdapter", "displayToast:" + ex.toString());
    }
  }
}
