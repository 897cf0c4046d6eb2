/*
 * Shows a ranked list of BullBoardUser rows, each with a masked customer number, order figures and
 * up to three commodity thumbnails, and reports exposure and click events through
 * UnionStatisticsUtil. The adapter wraps users into ViewTypeItem entries and builds a
 * BestManViewHolder only for view type 1. In canBindClick it copies its reportFlag into the holder
 * before binding. Each holder owns one BestManClickListener whose bean, position and flag fields
 * are overwritten on every bind, so a click acts on the row the holder currently shows. The flag
 * chooses which sales figure the commodity labels use, and it is passed on to the list screen
 * opened from the more link.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.base.utils.ListUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.BullBoardUser;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.ViewTypeItem;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.List;

public class BestManAdapter2 extends AbsBaseAdapter<ViewTypeItem<BullBoardUser>> {
    /**
     * Marker items with view types -2 and -3, used by showEmptyState and refreshFooter; the same
     * two instances are reused on every call.
     */
    private final ViewTypeItem<BullBoardUser> headerItem = new ViewTypeItem<>(-2);
    private final ViewTypeItem<BullBoardUser> footerItem = new ViewTypeItem<>(-3);
    /**
     * Copied into each holder's showFlag at bind time. Rows already bound keep their old value
     * until they are rebound, so set it before rows bind.
     */
    private String reportFlag;

    public BestManAdapter2(Context context) {
        super(context);
    }

    /**
     * Wraps each user with ViewTypeItem.wrapAll and hands them to addItems without calling
     * clearItems, so items already present are kept.
     */
    public void setData(List<BullBoardUser> data) {
        addItems(ViewTypeItem.wrapAll(data));
    }

    /**
     * Drops every item and leaves headerItem as the only entry, then notifies a full refresh.
     */
    public void showEmptyState() {
        clearItems();
        addItem(headerItem, false);
        notifyDataSetChanged();
    }

    /**
     * With zero items this falls back to the empty state, which is the header only; otherwise
     * footerItem is added after the current rows.
     */
    public void refreshFooter() {
        if (getItemCount() == 0) {
            showEmptyState();
        } else {
            addItem(footerItem, false);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        return viewType;
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Only view type 1 gets a holder; any other type, including the -2 and -3 marker types,
        // returns null here.
        if (viewType == 1) {
            View view = inflateLayout(R.layout.layout_best_man_item);
            // The row gets full width with equal side margins, both taken from the 12dp dimension
            // resource.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int leftMargin = (int) context.getResources().getDimension(R.dimen.android_public_space_12dp);
            params.setMargins(leftMargin,0,leftMargin,0);
            view.setLayoutParams(params);
           BestManViewHolder bestManViewHolder = new BestManViewHolder(context, view);
            return new BestManViewHolder(context, view);
        }

        return null;
    }

    @Override
    public boolean canBindClick(BaseViewHolder holder, int position) {
        // Returns false without binding when there is no item at this position or the holder is
        // not a BestManViewHolder.
        ViewTypeItem<BullBoardUser> typedItem = getItem(position);
        if (typedItem == null || !(holder instanceof BestManViewHolder)) {
            return false;
        }

        BestManViewHolder bestManViewHolder = (BestManViewHolder) holder;
        BullBoardUser data = typedItem.getData();
        // The flag must be set before bindData, which copies it into the click listener and uses
        // it in setOrderCount.
        bestManViewHolder.showFlag = reportFlag;
        bestManViewHolder.bindData(data, position);

        return true;
    }

    public void setReportFlag(String reportFlag) {
        this.reportFlag = reportFlag;
    }

    /**
     * Holds one row's views. All of its click targets share a single BestManClickListener, which
     * is created in the constructor and refreshed by bindData.
     */
    protected static class BestManViewHolder extends BaseViewHolder {
        private final BestManClickListener clickListener;
        private final TextView rank;
        private final ImageView headPic;
        private final TextView nickName;
        private final TextView orderIndexValue;
        private final View orderIndexRect;
        private final TextView dealOrderCount;
        private final TextView predictCommission;
        private final ImageView commodityPic1;
        private final TextView commodityCount1;
        private final ImageView commodityPic2;
        private final TextView commodityCount2;
        private final ImageView commodityPic3;
        private final TextView commodityCount3;
        private final TextView moreView;
        /**
         * Package-private so the adapter can assign it just before each bindData call.
         */
        String showFlag;
        protected Context context;

        public BestManViewHolder(Context context, View itemView) {
            super(itemView);
            // One listener per holder is attached to the more link, the index box and the three
            // commodity areas; onClick tells them apart by view id.
            clickListener = new BestManClickListener(context);
            rank = (TextView) itemView.findViewById(R.id.rank);
            headPic = (ImageView) itemView.findViewById(R.id.head_pic);
            nickName = (TextView) itemView.findViewById(R.id.nick_name);
            orderIndexValue = (TextView) itemView.findViewById(R.id.order_index_value);
            orderIndexRect = itemView.findViewById(R.id.order_index_rect);
            dealOrderCount = (TextView) itemView.findViewById(R.id.dealOrderCountValue);
            predictCommission = (TextView) itemView.findViewById(R.id.predict_commission_value);
            commodityPic1 = (ImageView) itemView.findViewById(R.id.commodity_pic1);
            commodityCount1 = (TextView) itemView.findViewById(R.id.commodity_order_count1);
            commodityPic2 = (ImageView) itemView.findViewById(R.id.commodity_pic2);
            commodityCount2 = (TextView) itemView.findViewById(R.id.commodity_order_count2);
            commodityPic3 = (ImageView) itemView.findViewById(R.id.commodity_pic3);
            commodityCount3 = (TextView) itemView.findViewById(R.id.commodity_order_count3);
            moreView = (TextView) itemView.findViewById(R.id.more);
            moreView.setOnClickListener(clickListener);
            orderIndexRect.setOnClickListener(clickListener);
            itemView.findViewById(R.id.commodity1).setOnClickListener(clickListener);
            itemView.findViewById(R.id.commodity2).setOnClickListener(clickListener);
            itemView.findViewById(R.id.commodity3).setOnClickListener(clickListener);
            this.context = context;
        }

        public void bindData(BullBoardUser bestManBean, int position) {
            // Rank is one-based: position 0 shows 1, position 4 shows 5.
            rank.setText(Utils.concat("", position + 1));

            // The listener fields are refreshed before the null check. A null bean therefore also
            // clears the listener's bean, and onClick then does nothing for this row.
            clickListener.bestManBean = bestManBean;
            clickListener.position = position;
            clickListener.showFlag = showFlag;
            if (bestManBean == null) {
                return;
            }
            // 展示
            itemView.setVisibility(View.VISIBLE);

            // mask the customer number, keeping only its first and last two characters
            String nickNameStr = bestManBean.getCustNum();
            // Values of three characters or fewer show six asterisks. Longer ones become two
            // characters, three asterisks and two characters: "AB12345CD" becomes "AB***CD", and a
            // four-character value such as "abcd" becomes "ab***cd", which still shows every
            // character.
            if (TextUtils.isEmpty(nickNameStr) || nickNameStr.length() <= 3) {
                nickName.setText("******");
            } else {
                nickNameStr = nickNameStr.substring(0, 2) + "***" + nickNameStr.substring(nickNameStr.length() - 2);
                nickName.setText(nickNameStr);
            }
            // Empty fields leave these views blank.
            orderIndexValue.setText("");
            dealOrderCount.setText("");
            predictCommission.setText("");
            if (!TextUtils.isEmpty(bestManBean.getOrderIndex())) {
                orderIndexValue.setText(bestManBean.getOrderIndex());
            }
            if (!TextUtils.isEmpty(bestManBean.getDealOrderCount())) {
                dealOrderCount.setText(bestManBean.getDealOrderCount());
            }
            if (!TextUtils.isEmpty(bestManBean.getPredictCommission())) {
                // Commission text goes through Utils.formatTwoDecimals; the order index and deal
                // count are shown as received.
                predictCommission.setText(Utils.formatTwoDecimals(bestManBean.getPredictCommission()));
            }
            List<CommodityItem> list = bestManBean.getCommodities();
            // Slots 0, 1 and 2 are read through ListUtils.get, and each slot is handled only when
            // non-null. A null slot keeps the cleared image and the empty count set below.
            CommodityItem c1 = ListUtils.get(list, 0);
            CommodityItem c2 = ListUtils.get(list, 1);
            CommodityItem c3 = ListUtils.get(list, 2);
            // All three images and counts are cleared before filling, so a rebound holder does not
            // show a previous row's commodities.
            commodityPic1.setImageDrawable(null);
            commodityPic2.setImageDrawable(null);
            commodityPic3.setImageDrawable(null);
            commodityCount1.setText("");
            commodityCount2.setText("");
            commodityCount3.setText("");
            if (c1 != null) {
                // An empty image URL skips loading and leaves the cleared image in place.
                if (!TextUtils.isEmpty(c1.getImageUrl())) {
                    Meteor.with(context).loadImage(c1.getImageUrl(), commodityPic1);
                }
                setOrderCount(showFlag, commodityCount1, c1);
                // One exposure event is sent per present commodity. The title carries the
                // one-based rank ("nr1" for position 0), and the subtitle names the slot, "sp1" to
                // "sp3", matching the click events in BestManClickListener.
                UnionStatisticsUtil.track(new CommodityDetail2.
                        Builder().withPrimaryKey("AYlExaaAAA").withTitle( "nr" + (position+1)).withSubtitle("sp1").withExtraRemark("prd")
                        .withCategory(c1.getCommodityCode()).withShopName(c1.getSupplierCode())
                        .withShopId(c1.getSupplierCode()).withLevelText(c1.getOriginPriceTypeCode()).build(), false);
            }
            if (c2 != null) {
                if (!TextUtils.isEmpty(c2.getImageUrl())) {
                    Meteor.with(context).loadImage(c2.getImageUrl(), commodityPic2);
                }
                setOrderCount(showFlag, commodityCount2, c2);
                UnionStatisticsUtil.track(new CommodityDetail2.
                        Builder().withPrimaryKey("AYlExaaAAA").withTitle("nr" + (position+1)).withSubtitle("sp2").withExtraRemark("prd")
                        .withCategory(c2.getCommodityCode()).withShopName(c2.getSupplierCode())
                        .withShopId(c2.getSupplierCode()).withLevelText(c2.getOriginPriceTypeCode()).build(), false);
            }
            if (c3 != null) {
                if (!TextUtils.isEmpty(c3.getImageUrl())) {
                    Meteor.with(context).loadImage(c3.getImageUrl(), commodityPic3);
                }
                setOrderCount(showFlag, commodityCount3, c3);
                UnionStatisticsUtil.track(new CommodityDetail2.
                        Builder().withPrimaryKey("AYlExaaAAA").withTitle("nr" + (position+1)).withSubtitle("sp3").withExtraRemark("prd")
                        .withCategory(c3.getCommodityCode()).withShopName(c3.getSupplierCode())
                        .withShopId(c3.getSupplierCode()).withLevelText(c3.getOriginPriceTypeCode()).build(), false);

            }
            // These two exposure events are sent for every row with a non-null bean, whatever its
            // commodity count. Their subtitles match the click events for the index box and the
            // more link.
            UnionStatisticsUtil.track(new CommodityDetail2.
                    Builder().withPrimaryKey("AYlExaaAAA").withTitle("nr" + (position+1)).withSubtitle("cdzs").build(), false);
            UnionStatisticsUtil.track(new CommodityDetail2.
                    Builder().withPrimaryKey("AYlExaaAAA").withTitle("nr" + (position+1)).withSubtitle("gdbp").build(), false);

            moreView.setOnClickListener(clickListener);
            orderIndexRect.setOnClickListener(clickListener);
            
        }

        /**
         * With showFlag "0" the label uses getDealCommodityCount and the has_today string; any
         * other flag, null included, uses getMonthlySales and has_hot. If the chosen field is
         * empty, the label keeps the empty text set in bindData.
         */
        private void setOrderCount(String showFlag, TextView tipText, CommodityItem item) {
            if (TextUtils.equals(showFlag, "0")) {
                if (!TextUtils.isEmpty(item.getDealCommodityCount())) {
                    tipText.setText(String.format(context.getString(R.string.has_today), Utils.formatSalesCount(item.getDealCommodityCount(), context)));
                }
            } else {
                if (!TextUtils.isEmpty(item.getMonthlySales())) {
                    tipText.setText(String.format(context.getString(R.string.has_hot), Utils.formatSalesCount(item.getMonthlySales(), context)));
                }
            }

        }
    }

    /**
     * Shared by every clickable view of one holder. Its bean, position and showFlag fields are
     * written by bindData and read at click time, and it keeps one explanation dialog for reuse.
     */
    private static class BestManClickListener implements View.OnClickListener {

        private final Context context;
        private BullBoardUser bestManBean;
        private Dialog dialog;
        private int position;
        private String showFlag;

        BestManClickListener(Context context) {
            this.context = context;
        }


        @Override
        public void onClick(View view) {
            int id = view.getId();
            // A row bound with a null bean ignores every click.
            if (bestManBean == null) {
                return;
            }
            // Index box: reports the click with subtitle "cdzs", then opens the explanation dialog
            // with the single-index title and text.
            if (id == R.id.order_index_rect) {
                UnionStatisticsUtil.trackClick(new CommodityDetail2.
                        Builder().withPrimaryKey("AYlExaaAAA").withTitle("nr" + (position+1)).withSubtitle("cdzs").build());
                showExplanationDialog(context.getResources().getString(R.string.home_best_man_single_index),
                        context.getResources().getString(R.string.home_best_man_single_index_explanation));
            } else if (id == R.id.more) {
                // More link: passes the flag under "showflag" and the whole user under "data" to
                // the list screen; putSerializable requires BullBoardUser to be Serializable.
                IntentNavigator navigator = new IntentNavigator(context);
                Bundle args = new Bundle();
                args.putString("showflag", showFlag);
                args.putSerializable("data", bestManBean);
                navigator.goToBestManList(args);
                UnionStatisticsUtil.trackClick(new CommodityDetail2.
                        Builder().withPrimaryKey("AYlExaaAAA").withTitle("nr" + (position+1)).withSubtitle("gdbp").build());

            } else if (id == R.id.commodity1 || id == R.id.commodity2 || id == R.id.commodity3) {
                IntentNavigator navigator = new IntentNavigator(context);
                List<CommodityItem> list = bestManBean.getCommodities();
                CommodityItem item = null;
                int index = 0;
                // Maps the clicked area to list slot 0, 1 or 2 and to the one-based index 1 to 3
                // used in the tracking subtitle. For example, commodity2 gives slot 1 and subtitle
                // "sp2".
                if (id == R.id.commodity1) {
                    item = ListUtils.get(list, 0);
                    index = 1;
                } else if (id == R.id.commodity2) {
                    item = ListUtils.get(list, 1);
                    index = 2;
                } else {
                    item = ListUtils.get(list, 2);
                    index = 3;
                }

                // If that slot has no commodity, nothing is tracked and no navigation happens.
                if (item == null) {
                    return;
                }
                UnionStatisticsUtil.trackClick(new CommodityDetail2.
                        Builder().withPrimaryKey("AYlExaaAAA").withTitle("nr" + (position+1)).withSubtitle("sp"+index).
                        withPriceText("prd").withCategory(item.getCommodityCode()).withShopName(item.getSupplierCode())
                        .withShopId(item.getSupplierCode()).withLevelText(item.getOriginPriceTypeCode()).build());

                // Items with price type code "99" and a non-empty getPgActionId open the share
                // guide; all other items open the plain commodity guide.
                if ("99".equals(item.getPriceTypeCode()) && !TextUtils.isEmpty(item.getPgActionId())) {
                    CommodityKeyUtils.showCommodityShareGuide(context, 0, item, false);
                } else {
                    CommodityKeyUtils.showCommodityGuide(context, 0, item, false);
                }
            }
        }


        /**
         * The dialog is built once and reused by this listener. If it is already showing, the call
         * returns before touching it, so repeated taps neither stack dialogs nor rewrite its text.
         */
        public void showExplanationDialog(String title, String explanation) {
            if (dialog == null) {
                View exView = View.inflate(context, R.layout.dialog_explanation_for_name, null);
                dialog = new Dialog(context, R.style.customdialog);
                //将布局设置给Dialog
                dialog.setContentView(exView);
            }

            if (dialog.isShowing()) {
                return;
            }

            // Back presses and outside touches do not close it; only the close button's listener,
            // set on each show, dismisses it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
            titleView.setText(title);
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            TextView hintView = (TextView) dialog.findViewById(R.id.dialog_epp_content);
            hintView.setText(explanation);
            Button sure = (Button) dialog.findViewById(R.id.close_tv);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
