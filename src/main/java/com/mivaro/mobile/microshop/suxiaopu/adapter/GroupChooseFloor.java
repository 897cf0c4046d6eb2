/*
 * Renders one goods row in a list where the user picks up to nine goods for a group.
 * onBindViewHolder drops the floor from the adapter when its data is not a FloorItemGoodBean.
 * Otherwise it fills the row through bindGoodsItem, then recolours it by availability and by how
 * many goods are already chosen. bindGoodsItem reads the commission-rate, pg sale-count and coupon
 * maps held by the shared HomeProductController, and the chosen-goods map in ChooseSelectHelper.
 * bindPrice and the two style methods toggle the sold-out image, and onBindViewHolder later reads
 * that image to tell whether the row is already greyed. Ticking a row updates the bean's selected
 * flag, then notifies the fragment and the item-select listener.
 */
package com.mivaro.mobile.microshop.suxiaopu.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.custom.views.ToastHelper;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloor;
import com.mivaro.mobile.microshop.suxiaopu.bean.ChooseSelectHelper;
import com.mivaro.mobile.microshop.suxiaopu.ui.ChooseCategoryFragment;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * 微店商品选择列表的商品楼层
 */
public class GroupChooseFloor extends BaseFloor<BaseBean> {

    /**
     * Static hook read by each PatchProxy.proxy call below. When the proxy reports isSupported,
     * its result is used and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private HomeProductController productController;
    /**
     * Index of this floor, used only to derive the view type.
     */
    private int floorIndex;
    /**
     * Gives the activity at construction and receives refreshSelectState calls whenever a row's
     * selection changes.
     */
    private ChooseCategoryFragment chooseGroupView;
    private MicroShopItemSelectListener itemSelectListener;
    /**
     * Holds the group map of already chosen goods, keyed by commodity code. This class only reads
     * that map. When the helper is null, checkboxes are not synced from it and the nine-item cap
     * is not applied.
     */
    private ChooseSelectHelper selectHelper;

    public GroupChooseFloor(ChooseCategoryFragment view, BaseBean data, int index,
                                     FloorAdapter<BaseFloor> floorAdapter, @NotNull HomeProductController productController,
                                     MicroShopItemSelectListener microShopItemSelectListener, ChooseSelectHelper selectHelper) {
        super(data);
        // This activity supplies every string, colour and image load used while binding.
        this.activity = view.getActivity();
        this.chooseGroupView = view;
        this.floorIndex = index;
        this.adapter = floorAdapter;
        this.productController = productController;
        this.itemSelectListener = microShopItemSelectListener;
        this.selectHelper = selectHelper;
    }

    /**
     * Called after a tap changes a row's selected flag, with the bean and the position the row was
     * bound at.
     */
    public interface MicroShopItemSelectListener {
        void onItemSelected(FloorItemGoodBean goodBean, int position);
    }

    @Override
    public int getViewType() {
        // Multiplies the index by 1000 so each floor index maps to its own view type. For example,
        // index 3 gives 3000 and index 0 gives 0.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 15453,
                new Class[]{ViewGroup.class, Integer.TYPE}, FloorViewHolder.class);
        if (result.isSupported) {
            return (FloorViewHolder) result.result;
        }
        // Only inflates the row layout; GroupChooseViewHolder looks up the views inside it again
        // on each bind.
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_choose_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(FloorViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 15454,
                new Class[]{FloorViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A floor whose data is null or of another bean type removes itself from the adapter
        // instead of binding.
        if (data == null || !(data instanceof FloorItemGoodBean)) {
            adapter.removeCell(this);
            return;
        }

        // Wraps the same itemView in a new holder on every bind, so the findViewById lookups run
        // each time.
        GroupChooseViewHolder groupHolder = new GroupChooseViewHolder(holder.itemView);
        final int finalPosition = position;
        FloorItemGoodBean goodsInfo = (FloorItemGoodBean) data;
        // Reports an exposure event with a 1-based position plus the commodity and supplier codes.
        // For example, adapter position 0 is sent as "1".
        UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AJs6pGAAaA").withTitle("chuchuangwei").withSubtitle((position + 1) + "").withCategory(goodsInfo.getCommodityCode()).withShopId(goodsInfo.getSupplierCode()).withShopName(goodsInfo.getSupplierCode()).build(), false);
        // This call must run before the styling below. bindPrice inside it decides whether the
        // sold-out image is visible, and the checks below read that visibility.
        bindGoodsItem(goodsInfo, groupHolder, finalPosition);
        //是否可选的判断
        if (canSelect(goodsInfo)) {
            // canSelect returns true for goods that cannot be chosen, so those rows get the grey
            // style and the sold-out image.
            setDisabledStyle(groupHolder);
        } else if (groupHolder.soldOutImage.getVisibility() != View.VISIBLE) {
            setNormalStyle(groupHolder);
        }

        //如果选满了
        if (selectHelper != null && selectHelper.getGroupMap() != null && selectHelper.getGroupMap().size() >= 9) {
            // This branch runs when nine or more goods are already chosen. Only a row that is
            // selected, choosable and not greyed by bindPrice keeps normal colours. Every other
            // row gets grey text, but without the sold-out image.
            if (goodsInfo.isSelected() && !canSelect(goodsInfo) && groupHolder.soldOutImage.getVisibility() != View.VISIBLE) {
                setNormalStyle(groupHolder);
            } else {
                groupHolder.nameText.setTextColor(activity.getResources().getColor(R.color.color_AAAAAA));
                groupHolder.earnedText.setTextColor(activity.getResources().getColor(R.color.color_AAAAAA));
                groupHolder.priceText.setTextColor(activity.getResources().getColor(R.color.color_AAAAAA));
                groupHolder.countsText.setTextColor(activity.getResources().getColor(R.color.color_AAAAAA));
            }
        } else if (!canSelect(goodsInfo) && groupHolder.soldOutImage.getVisibility() != View.VISIBLE) {
            // Below the cap, a choosable row not greyed by bindPrice goes back to normal colours.
            // This clears grey text left on a recycled view.
            setNormalStyle(groupHolder);
        }

    }

    @Override
    public void refresh() {
    }


    /**
     * Returns true when the goods is not sold locally, or when its union flag is non-empty and not
     * "true". Boolean.valueOf accepts only "true", ignoring case. For example, local sales with
     * flag "false" gives true, while local sales with flag empty or "TRUE" gives false. Both tap
     * listeners repeat this test inline.
     */
    private boolean canSelect(FloorItemGoodBean goodsInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{goodsInfo}, this, patchRedirect, false, 15455,
                new Class[]{FloorItemGoodBean.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return !(goodsInfo.getIsLocalSales()) || !(TextUtils.isEmpty(goodsInfo.isUnionCommodity()) || Boolean.valueOf(goodsInfo.isUnionCommodity()));
    }

    /**
     * 绑定普通商品
     */
    private void bindGoodsItem(final FloorItemGoodBean goodsInfo, final GroupChooseViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{goodsInfo, holder, new Integer(position)}, this, patchRedirect, false, 15456,
                new Class[]{FloorItemGoodBean.class, GroupChooseViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Either argument being null leaves the row exactly as it was.
        if (goodsInfo == null || holder == null) {
            return;
        }
        String bigImgUrl = "";

        // Uses the goods' own image URL when present. Otherwise it builds one from the commodity
        // code, supplier code and image version.
        if (!TextUtils.isEmpty(goodsInfo.getCmmdtyUrl())) {
            bigImgUrl = goodsInfo.getCmmdtyUrl();
        } else {
            bigImgUrl = ImageUrlBuilder.buildImgMoreURI(goodsInfo.getCommodityCode(), goodsInfo.getSupplierCode(), 1, 200, goodsInfo.getImgVersion());
        }
        Meteor.with(activity).loadImage(bigImgUrl.toString(), holder.productImage);
        // The name text carries label spans built from the bean.
        holder.nameText.setText(CommodityLabelSpans.buildCommodityLabels(activity, goodsInfo, false, false, false));


        //预估赚
        FloorItemGoodBean goodsItem = productController.getFloorGoodsByRateMap().get(goodsInfo.getCommodityCode() + Utils.padTo10Digits(goodsInfo.getSupplierCode()));

        // The rate map is keyed by commodity code plus the supplier code passed through
        // Utils.padTo10Digits. The summary coupon map below uses the same key. Without a rate
        // entry or a price, the earned text is cleared.
        if (goodsItem != null && !TextUtils.isEmpty(goodsItem.getComissionRate()) && !TextUtils.isEmpty(goodsInfo.getCommodityPrice())) {
            // Truncates price × rate to two decimals, so 59.90 × 0.05 = 2.995 becomes 2.99. A
            // price or rate that is not a decimal number makes the BigDecimal constructor throw
            // NumberFormatException.
            BigDecimal decimalValue = new BigDecimal(goodsInfo.getCommodityPrice()).multiply(new BigDecimal(goodsItem.getComissionRate())).setScale(2, RoundingMode.DOWN);
            holder.earnedText.setText((TextUtils.isEmpty(decimalValue.toString()) ? "" : activity.getString(R.string.pg_earned) + decimalValue.toString()));
            // A result of 0.00 shows no earned text; for example, 0.10 × 0.05 = 0.005 truncates to
            // 0.00. Any other value replaces the plain text set just above with a 12sp earned
            // span.
            if (!TextUtils.isEmpty(decimalValue.toString()) && !decimalValue.toString().equals("0.00")) {
                CharSequence strTemplet = CommodityLabelSpans.buildEarnSpanSized(activity, decimalValue.toString(), R.dimen.android_public_textsize_12sp);
                holder.earnedText.setText(strTemplet);
            } else {
                holder.earnedText.setText("");
            }
        } else {
            holder.earnedText.setText("");
        }

        // Binds the full price first; the coupon steps below may rebind it with a discounted
        // price. This call also sets the sold-out image and the text colours.
        bindPrice(goodsInfo.getCommodityPrice(), holder, 3, goodsInfo.getSaleStatus(), goodsInfo.isUnionCommodity());

        if (selectHelper != null) {
            // Syncs the checkbox and the bean's selected flag from the group map, keyed by
            // commodity code alone. The listener is removed before setChecked so this change does
            // not run a listener left from an earlier bind of the recycled view. A fresh listener
            // is attached further down.
            if (selectHelper.getGroupMap().get(goodsInfo.getCommodityCode())== null) {  //没选中
                holder.selectBox.setOnCheckedChangeListener(null);
                holder.selectBox.setChecked(false);
                // Each bind reports the row's shown state, using "qxxzsp" or "xzsp" with a 1-based
                // position suffix.
                UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AJ8cnKAAAa").withTitle("sp").withSubtitle("qxxzsp" + (position + 1)).build(), true);
                goodsInfo.setSelected(false);

            } else {
                holder.selectBox.setOnCheckedChangeListener(null);
                holder.selectBox.setChecked(true);
                UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AJ8cnKAAAa").withTitle("sp").withSubtitle("xzsp" + (position + 1)).build(), true);
                goodsInfo.setSelected(true);
            }
        }

        // A tap on the info area toggles the row by hand. Goods that cannot be chosen are forced
        // unchecked and nothing is reported.
        holder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 15461,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (itemSelectListener != null) {
                    if (!(goodsInfo.getIsLocalSales()) || !(TextUtils.isEmpty(goodsInfo.isUnionCommodity()) || Boolean.valueOf(goodsInfo.isUnionCommodity()))) {
                        holder.selectBox.setChecked(false);
                        goodsInfo.setSelected(false);
                        return;
                    }

                    if (!holder.selectBox.isChecked()) {
                        // The cap is checked only when adding a pick, so unticking is allowed at
                        // any count. At nine or more, the pick is refused with an icon toast and
                        // the fragment is refreshed.
                        if (selectHelper != null && selectHelper.getGroupMap() != null && selectHelper.getGroupMap().size() >= 9) {
                            ToastHelper.showIconTextToast(activity, activity.getString(R.string.group_has_select), 0);
                            holder.selectBox.setChecked(false);
                            chooseGroupView.refreshSelectState();
                            return;
                        }
                        goodsInfo.setSelected(true);
                        holder.selectBox.setChecked(true);
                    } else {
                        goodsInfo.setSelected(false);
                        holder.selectBox.setChecked(false);
                    }
                    // The fragment is refreshed before the listener hears of the change.
                    chooseGroupView.refreshSelectState();
                    itemSelectListener.onItemSelected(goodsInfo, position);
                }
            }
        });
        // Handles taps on the checkbox itself. isChecked is the new state, so a pick refused at
        // the cap sets the box back to unchecked.
        holder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 15462,
                        new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (itemSelectListener != null) {

                    if (!(goodsInfo.getIsLocalSales()) || !(TextUtils.isEmpty(goodsInfo.isUnionCommodity()) || Boolean.valueOf(goodsInfo.isUnionCommodity()))) {
                        holder.selectBox.setChecked(false);
                        goodsInfo.setSelected(false);
                        return;
                    }

                    if (isChecked) {
                        if (selectHelper != null && selectHelper.getGroupMap() != null && selectHelper.getGroupMap().size() >= 9) {
                            // Unlike the info-area path, this one shows a plain long toast and
                            // returns without calling refreshSelectState.
                            Toast.makeText(activity, R.string.group_has_select, Toast.LENGTH_LONG).show();
                            holder.selectBox.setChecked(false);
                            return;
                        }
                        goodsInfo.setSelected(true);
                    } else {
                        goodsInfo.setSelected(false);
                    }
                    chooseGroupView.refreshSelectState();
                    itemSelectListener.onItemSelected(goodsInfo, position);
                }
            }
        });


        // Pg goods show a sale count from the controller's pg sale map, keyed by commodity code,
        // and fall back to 0 when the map or the entry is missing. Other goods show their monthly
        // sales string.
        if (goodsInfo.isPgGood()) {
            long temp = 0;
            if (productController == null || productController.getPgSaleItemMap() == null || productController.getPgSaleItemMap().get(goodsInfo.getCommodityCode()) == null) {
                temp = 0;
            } else {
                temp = productController.getPgSaleItemMap().get(goodsInfo.getCommodityCode()).getSaleCount();
            }
            holder.countsText.setText(activity.getResources().getString(R.string.fragment_home_item_good_pingou) + Utils.formatSalesCount("" + temp, activity));
        } else {
            holder.countsText.setText(activity.getResources().getString(R.string.fragment_home_item_good_saled) + Utils.formatSalesCount(goodsInfo.getMonthlySales(), activity));
        }

        // Hides every coupon and activity view first, so a recycled row keeps none from earlier
        // goods. The blocks below show them again only when data matches.
        holder.couponPriceText.setVisibility(View.GONE);
        holder.couponLayout.setVisibility(View.GONE);
        holder.activityText.setVisibility(View.GONE);
        ConcurrentHashMap<String, HomeCouponItemInfoBean> couponItemInfoBeans
                = productController.getCouponItems();
        // This first coupon source is keyed by commodity code alone. It shows only show types "1"
        // and "2" with non-empty text. Type "1" places the text inside the wx_mini_yuan string,
        // and type "2" shows it unchanged.
        if (couponItemInfoBeans != null && couponItemInfoBeans.size() != 0) {
            HomeCouponItemInfoBean homeCouponItemInfoBean = couponItemInfoBeans.get(goodsInfo.getCommodityCode());
            if (homeCouponItemInfoBean != null) {
                String couponShowType = homeCouponItemInfoBean.getCouponShowType();
                if ((TextUtils.equals("1", couponShowType) || TextUtils.equals("2", couponShowType))
                        && !TextUtils.isEmpty(homeCouponItemInfoBean.getCouponText())) {
                    holder.couponLayout.setVisibility(View.VISIBLE);
                    holder.couponPriceText.setVisibility(View.VISIBLE);
                    holder.couponPriceText.setText(TextUtils.equals("1", couponShowType) ? activity.getResources().getString(R.string.wx_mini_yuan, homeCouponItemInfoBean.getCouponText()) : homeCouponItemInfoBean.getCouponText());
                    // The coupon is subtracted only when the price exceeds the coupon value.
                    // Example: 59.00 − 10 = 49.00, which replaces the shown price. With a rebate
                    // rate of 0.1 the earned text becomes 4.90. A coupon text that is no number,
                    // as a show type "2" discount is, subtracts nothing.
                    if (!TextUtils.isEmpty(goodsInfo.getCommodityPrice()) && Utils.parseFloatSafe(homeCouponItemInfoBean.getCouponText()) > 0
                            && Utils.parseFloatSafe(goodsInfo.getCommodityPrice()) > Utils.parseFloatSafe(homeCouponItemInfoBean.getCouponText())) {
                        BigDecimal priceSubctract = new BigDecimal(goodsInfo.getCommodityPrice()).subtract(new BigDecimal(homeCouponItemInfoBean.getCouponText()));
                        // Rebinding here also reruns bindPrice's style choice for the discounted
                        // value.
                        bindPrice(priceSubctract + "", holder, 3, goodsInfo.getSaleStatus(), goodsInfo.isUnionCommodity());
                        // With an empty rebate rate, the earned text from the full-price step is
                        // kept. The rebate span here uses 11sp instead of 12sp.
                        if (!TextUtils.isEmpty(goodsInfo.getRebateCommissionRate())) {
                            BigDecimal decimalValueRebate = priceSubctract.multiply(new BigDecimal(goodsInfo.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                            CharSequence strTemplet = CommodityLabelSpans.buildEarnSpanSized(activity, decimalValueRebate + "", R.dimen.android_public_textsize_11sp);
                            holder.earnedText.setText(strTemplet);
                        }
                    }
                }
            }
        }

        ConcurrentHashMap<String, CommodityCoupon> couponDetailBeanConcurrentHashMap
                = productController.getSummaryCouponMap();
        // This second source runs after the first. When both match, its coupon text, price and
        // earned value replace the first's.
        if (couponDetailBeanConcurrentHashMap != null && couponDetailBeanConcurrentHashMap.size() != 0) {
            //根据商品code取出类型，折扣券值，优惠券信息
            CommodityCoupon couponDetailBean = couponDetailBeanConcurrentHashMap.get(goodsInfo.getCommodityCode() + Utils.padTo10Digits(goodsInfo.getSupplierCode()));
            if (couponDetailBean != null) {
                // Only show types "1" and "2" are displayed. Here the text comes from
                // getPreferentialDistinct, not from the show type.
                if (couponDetailBean.getCouponData() != null && !TextUtils.isEmpty(couponDetailBean.getCouponData().getCouponShowType())
                        && (TextUtils.equals(couponDetailBean.getCouponData().getCouponShowType(), "1") || TextUtils.equals(couponDetailBean.getCouponData().getCouponShowType(), "2"))) {
                    holder.couponLayout.setVisibility(View.VISIBLE);
                    holder.couponPriceText.setVisibility(View.VISIBLE);
                    holder.couponPriceText.setText(couponDetailBean.getCouponData().getPreferentialDistinct());
                    if (!TextUtils.isEmpty(couponDetailBean.getCouponData().getAfterCouponPrice())
                            && Utils.parseFloatSafe(couponDetailBean.getCouponData().getAfterCouponPrice()) > 0) {
                        // Uses the after-coupon price as given instead of subtracting. For
                        // example, an after-coupon price of "45.5" with a rebate rate of "0.08"
                        // gives an earned value of 3.64.
                        BigDecimal priceSubctract = new BigDecimal(couponDetailBean.getCouponData().getAfterCouponPrice());
                        bindPrice(priceSubctract + "", holder, 3, goodsInfo.getSaleStatus(), goodsInfo.isUnionCommodity());
                        if (!TextUtils.isEmpty(goodsInfo.getRebateCommissionRate())) {
                            BigDecimal decimalValueRebate = priceSubctract.multiply(new BigDecimal(goodsInfo.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                            CharSequence strTemplet = CommodityLabelSpans.buildEarnSpanSized(activity, decimalValueRebate + "", R.dimen.android_public_textsize_11sp);
                            holder.earnedText.setText(strTemplet);
                        }
                    } else {
                        // A missing or non-positive after-coupon price hides the coupon layout
                        // again. couponPriceText keeps the visibility set above, and the price
                        // stays as bound earlier.
                        holder.couponLayout.setVisibility(View.GONE);
                    }
                }
                // Activity data only switches on a fixed full-reduction label; the activity
                // description itself is not shown.
                if (couponDetailBean.getActivityData() != null && !TextUtils.isEmpty(couponDetailBean.getActivityData().getActivityDescription())) {
                    holder.activityText.setVisibility(View.VISIBLE);
                    holder.activityText.setText(activity.getString(R.string.grade_coupon_full_reduction));
                }
            }
        }
    }

    /**
     * 绑定普通商品价格
     */
    private void bindPrice(String price, GroupChooseViewHolder holder, int iDecimals, int saleStatus, String isUnionCommodity) {
        if (PatchProxy.proxy(new Object[]{price, holder, new Integer(iDecimals), new Integer(saleStatus), isUnionCommodity}, this, patchRedirect, false, 15457,
                new Class[]{String.class, GroupChooseViewHolder.class, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Blanks the price and greys the row when Utils.isZeroPrice says so, when saleStatus is
        // anything but 0, or when the union flag is non-empty and not "true". For example,
        // saleStatus 1 and flag "false" each grey the row. iDecimals goes straight to
        // buildYuanSizedText.
        if (Utils.isZeroPrice(price) || saleStatus != 0 || (!TextUtils.isEmpty(isUnionCommodity) && !Boolean.valueOf(isUnionCommodity))) {
            holder.priceText.setText("");
            setDisabledStyle(holder);
        } else {
            holder.priceText.setText(CommodityLabelSpans.buildYuanSizedText(activity, price, iDecimals));
            setNormalStyle(holder);
        }
    }

    /**
     * Looks up the row's views by id, and gives priceText and earnedText the price typeface.
     */
    class GroupChooseViewHolder extends RecyclerView.ViewHolder {
        CheckBox selectBox;
        CustomRoundAngleImageView productImage;
        TextView nameText, priceText, couponPriceText, earnedText, countsText, activityText;
        LinearLayout couponLayout;
        LinearLayout infoLayout;
        ImageView soldOutImage;

        public GroupChooseViewHolder(View itemView) {
            super(itemView);
            selectBox = (CheckBox) itemView.findViewById(R.id.item_choose_group_select);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.item_choose_group_rela_info);
            productImage = (CustomRoundAngleImageView) itemView.findViewById(R.id.item_choose_group_img_product);
            soldOutImage = (ImageView) itemView.findViewById(R.id.item_choose_group_iv_sold_out);
            nameText = (TextView) itemView.findViewById(R.id.item_choose_group_tv_product_name);
            priceText = (TextView) itemView.findViewById(R.id.item_choose_group_tv_price);
            couponPriceText = (TextView) itemView.findViewById(R.id.item_choose_group_tv_coupon_price);
            earnedText = (TextView) itemView.findViewById(R.id.item_choose_group_good_earned);
            countsText = (TextView) itemView.findViewById(R.id.item_choose_group_goods_counts);
            couponLayout = (LinearLayout) itemView.findViewById(R.id.new_coupon_lay);
            activityText = (TextView) itemView.findViewById(R.id.activity_tv);
            Utils.setPriceTypeface(itemView.getContext(), priceText);
            Utils.setPriceTypeface(itemView.getContext(), earnedText);
        }
    }

    /**
     * Hides the sold-out image and restores the default colours. Unlike setDisabledStyle, it
     * leaves the earned text as it is.
     */
    private void setNormalStyle(GroupChooseViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 15458,
                new Class[]{GroupChooseViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        holder.soldOutImage.setVisibility(View.GONE);
        //复原字体颜色
        holder.nameText.setTextColor(activity.getResources().getColor(R.color.color_222222));
        holder.earnedText.setTextColor(activity.getResources().getColor(R.color.color_ff0837));
        holder.priceText.setTextColor(activity.getResources().getColor(R.color.color_222222));
        holder.countsText.setTextColor(activity.getResources().getColor(R.color.color_999999));
    }

    private void setDisabledStyle(GroupChooseViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, patchRedirect, false, 15459,
                new Class[]{GroupChooseViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        holder.soldOutImage.setVisibility(View.VISIBLE);
        //灰色字体颜色
        holder.nameText.setTextColor(activity.getResources().getColor(R.color.color_AAAAAA));
        holder.earnedText.setTextColor(activity.getResources().getColor(R.color.color_AAAAAA));
        holder.priceText.setTextColor(activity.getResources().getColor(R.color.color_AAAAAA));
        holder.countsText.setTextColor(activity.getResources().getColor(R.color.color_AAAAAA));
        // This overwrites any earned value set earlier with the not-for-sale string. Coupon steps
        // that run afterwards may set the earned text again.
        holder.earnedText.setText(R.string.group_no_sell);
    }
}
