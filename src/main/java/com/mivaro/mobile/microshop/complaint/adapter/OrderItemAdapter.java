/*
 * Binds the goods lines of one order to rows of a ListView for the complaint screens. Buttons,
 * tips and separators are chosen from the list status given at construction and from the order's
 * merge flag. getView reuses row views through a ViewHolder kept in the view tag, fills in text
 * and image, then sets visibility by status, the item's order type and whether the row is first or
 * last. Button presses go to the caller's OnBtnClickListen with the item's ids and order type.
 * Taps on the complaint-detail area send the item's detail URL to the page router.
 */
package com.mivaro.mobile.microshop.complaint.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.complaint.bean.ComplaintOrderBean;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.List;

/**
 * 描述：Adapter
 */
public class OrderItemAdapter extends BaseAdapter {
    /**
     * Used to inflate rows and to read the formatted strings used by getView.
     */
    private Context context;
    private ImageLoader imageLoader;
    /**
     * The list is held by reference and read again on every getCount and getView call.
     */
    private List<ComplaintOrderBean.DataBean.OrderBean.OrderItemBean> items;
    private OnBtnClickListen listener;
    /**
     * Selects the layout rules in getView: 0 for the pending list, 1 for the ongoing list, and any
     * other value for the completed list, as the branch comments describe.
     */
    private int status;
    /**
     * Compared with 1 in the pending branch. When it is 1 and the order has more than one item, a
     * single merged-complaint button replaces the per-item buttons.
     */
    private int mergeFlag;

    public OrderItemAdapter(int mergeFlag, Context context, ImageLoader imageLoader, int status, List<ComplaintOrderBean.DataBean.OrderBean.OrderItemBean> items, OnBtnClickListen listener) {
        this.context = context;
        this.mergeFlag = mergeFlag;
        this.imageLoader = imageLoader;
        this.status = status;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the item bean, so a caller that
        // needs the bean must index the list itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the layout parameters on the row layout's root are not
            // applied at this step.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_item_list, null);
            viewHolder.commodityImg = (ImageView) convertView.findViewById(R.id.iv_commodity_img);
            viewHolder.commodityName = (TextView) convertView.findViewById(R.id.tv_commodity_name);
            viewHolder.commodityAddr = (TextView) convertView.findViewById(R.id.tv_commodity_addr);
            viewHolder.commodityPrice = (TextView) convertView.findViewById(R.id.tv_commodity_price);
            viewHolder.commodityNum = (TextView) convertView.findViewById(R.id.tv_commodity_num);
            viewHolder.commodityTime = (TextView) convertView.findViewById(R.id.tv_commodity_time);
            viewHolder.orderComplaint1 = (TextView) convertView.findViewById(R.id.tv_order_complaint1);
            viewHolder.bottomTip = (LinearLayout) convertView.findViewById(R.id.ll_bottom_tip);
            viewHolder.orderNum = (TextView) convertView.findViewById(R.id.tv_order_num);
            viewHolder.orderMoney = (TextView) convertView.findViewById(R.id.tv_order_money);
            viewHolder.hejiTip = (TextView) convertView.findViewById(R.id.tv_heji_tip);
            viewHolder.orderComplaint2 = (TextView) convertView.findViewById(R.id.tv_order_complaint2);
            viewHolder.complaintContent = (RelativeLayout) convertView.findViewById(R.id.rl_complaint_content);
            viewHolder.complaintId = (TextView) convertView.findViewById(R.id.tv_complaint_id);
            viewHolder.complaintTime = (TextView) convertView.findViewById(R.id.tv_complaint_time);
            viewHolder.complaintDetail = (TextView) convertView.findViewById(R.id.tv_complaint_detail);
            viewHolder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bottom_layout);
            viewHolder.topLine = convertView.findViewById(R.id.v_top_Line);
            // The holder is stored in the tag so that a recycled view skips the findViewById calls
            // and takes the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // When the item is missing the view is returned as found, so a recycled view keeps the
        // content of the row it last showed.
        if (items == null || items.size() <= 0 || items.get(position) == null) {
            return convertView;
        }
        final ComplaintOrderBean.DataBean.OrderBean.OrderItemBean item = items.get(position);
        viewHolder.commodityName.setText(item.getOrderName());
        viewHolder.commodityAddr.setText(item.getSupplier());


        // A missing price, quantity or amount gives empty text instead of a bare prefix; for
        // example, a unit price of 12.5 shows as ￥12.5 and a quantity of 2 as x2.
        viewHolder.commodityPrice.setText(TextUtils.isEmpty(item.getUnitPrice()) ? "" : "￥" + item.getUnitPrice());
        viewHolder.commodityNum.setText(TextUtils.isEmpty(item.getQuantity()) ? "" : "x" + item.getQuantity());
        viewHolder.orderMoney.setText(TextUtils.isEmpty(item.getOrderAmount()) ? "" : "￥" + item.getOrderAmount());
        viewHolder.orderNum.setText(context.getString(R.string.order_total_num, item.getOrderCount()));
        viewHolder.commodityTime.setText(context.getString(R.string.order_remain_days, item.getRemainDays()));
        // The complaint number and report time are appended to their labels by string
        // concatenation, so a null value shows as the text null.
        viewHolder.complaintId.setText(context.getString(R.string.order_complaint_order_no) + item.getWorkerId());
        viewHolder.complaintTime.setText(context.getString(R.string.order_complaint_time) + item.getReportTime());

        //对商品隐藏的标识
        if (TextUtils.equals(item.getEncryptFlag(), "1")) {
            // An encrypt flag of exactly "1" hides every money and quantity field and shows a
            // fixed placeholder image instead of loading the item picture.
            viewHolder.commodityPrice.setVisibility(View.GONE);
            viewHolder.commodityNum.setVisibility(View.GONE);
            viewHolder.hejiTip.setVisibility(View.GONE);
            viewHolder.orderMoney.setVisibility(View.GONE);
            viewHolder.commodityImg.setImageResource(R.mipmap.icon_fans_secret_goods_default);
        } else {
            // Each field is made visible again here because a recycled row may have been hidden
            // while it showed a hidden-goods item.
            viewHolder.commodityPrice.setVisibility(View.VISIBLE);
            viewHolder.commodityNum.setVisibility(View.VISIBLE);
            viewHolder.hejiTip.setVisibility(View.VISIBLE);
            viewHolder.orderMoney.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getCommodityUrl())) {
                imageLoader.loadImage(item.getCommodityUrl(), viewHolder.commodityImg);
            } else {
                // Without an image URL a default picture is set, so a recycled view does not keep
                // the previous row's image.
                viewHolder.commodityImg.setImageResource(R.mipmap.icon_default_img);
            }
        }

        if (0 == status) {
            //status==0 为待投诉列表
            viewHolder.orderComplaint2.setBackgroundResource(R.drawable.shape_radius_50dp_ff8800_bg);
            viewHolder.orderComplaint2.setText(context.getString(R.string.order_go_to_complaint));
            viewHolder.orderComplaint2.setEnabled(true);
            viewHolder.complaintContent.setVisibility(View.GONE);
            // The string comparison is the same as mergeFlag == 1. Merged mode also needs at least
            // two items: for three items with mergeFlag 1, every row shows the merge button and
            // the bottom tip, while a single item falls back to the per-item button.
            if (items.size() > 1 && TextUtils.equals("1", "" + mergeFlag)) {
                //mergeFlag ==1 表示该笔订单是可合并投诉的订单，需要显示 合并投诉的按钮和底部合并投诉的提示信息
                viewHolder.orderComplaint1.setVisibility(View.VISIBLE);
                viewHolder.orderComplaint2.setVisibility(View.GONE);
                viewHolder.bottomTip.setVisibility(View.VISIBLE);
            } else {
                viewHolder.orderComplaint1.setVisibility(View.GONE);
                viewHolder.orderComplaint2.setVisibility(View.VISIBLE);
                // In per-item mode the bottom tip appears only once, under the last row.
                if (position == items.size() - 1) {
                    viewHolder.bottomTip.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.bottomTip.setVisibility(View.GONE);
                }
            }


            // Rows of a pending order share one card, so no separator line is drawn between them.
            viewHolder.topLine.setVisibility(View.GONE);
            //待投诉分组后的商品，多个商品显示到一个view里，最后一个商品底下的信息用于订单多个商品的公用信息
            if (position == items.size() - 1) {
                viewHolder.bottomLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.bottomLayout.setVisibility(View.GONE);
            }


        } else if (1 == status) {
            //待完结列表
            viewHolder.bottomTip.setVisibility(View.GONE);
            // The button gets a plain white background so that the orange pill set by the pending
            // branch does not stay on a recycled view.
            viewHolder.orderComplaint2.setBackgroundResource(R.color.white);
            // Only an overdue value of exactly "0" shows the ongoing text. Any other value, null
            // included, blanks the text and uses the overtime icon as the background.
            if (TextUtils.equals(item.getIsOverdue(), "0")) {
                viewHolder.orderComplaint2.setText(context.getString(R.string.complaint_on_go_up));
            } else {
                viewHolder.orderComplaint2.setText("");
                viewHolder.orderComplaint2.setBackgroundResource(R.mipmap.complaint_icon_over_time);
            }

            viewHolder.complaintContent.setVisibility(View.VISIBLE);
            viewHolder.orderComplaint2.setEnabled(false);
            // Order types other than "3" show the shared bottom block under every row, with a top
            // line above each row except the first. Type "3" is laid out like a pending group,
            // with the block only under the last row. For three items of type "1", rows 0 to 2 all
            // show the block and rows 1 and 2 draw the top line.
            if (!TextUtils.equals(String.valueOf(3), item.getOrderType())) {
                viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                if (position == 0) {
                    viewHolder.topLine.setVisibility(View.GONE);
                } else {
                    viewHolder.topLine.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.topLine.setVisibility(View.GONE);

                if (position == items.size() - 1) {
                    viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.bottomLayout.setVisibility(View.GONE);

                }
            }

        } else {
            //已完结列表
            if (!TextUtils.equals(String.valueOf(3), item.getOrderType())) {
                // Same order-type rule as in the ongoing branch above.
                viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                if (position == 0) {
                    viewHolder.topLine.setVisibility(View.GONE);
                } else {
                    viewHolder.topLine.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.topLine.setVisibility(View.GONE);
                if (position == items.size() - 1) {
                    viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.bottomLayout.setVisibility(View.GONE);
                }
            }

            // Completed rows always show a disabled completed label, no bottom tip, and the
            // complaint detail area.
            viewHolder.bottomTip.setVisibility(View.GONE);
            viewHolder.orderComplaint2.setBackgroundResource(R.color.white);
            viewHolder.orderComplaint2.setText(context.getString(R.string.complaint_completed));
            viewHolder.orderComplaint2.setEnabled(false);
            viewHolder.complaintContent.setVisibility(View.VISIBLE);
        }


        // Listeners are set again on every bind because the captured item changes when a view is
        // recycled; setting them only at inflate time would report the ids of an older row.
        viewHolder.orderComplaint1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons send identical arguments apart from the view, so only v tells which
                // button was pressed.
                listener.onButtonClick(v, item.getOmsOrdItemId(), item.getOmsOrdId(), item.getOrderType()
                );
            }
        });

        viewHolder.orderComplaint2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onButtonClick(v, item.getOmsOrdItemId(), item.getOmsOrdId(), item.getOrderType()
                );
            }
        });


        viewHolder.complaintContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the item's worker detail URL to the page router; this area is hidden in
                // the pending list and shown in the other two.
                PageRouterUtils.homeBtnForward(item.getWorkerDetailUrl());
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views so that recycled rows bind without repeated findViewById
     * lookups.
     */
    public class ViewHolder {
        private ImageView commodityImg;
        private TextView commodityName;
        private TextView commodityAddr;
        private TextView commodityPrice;
        private TextView commodityNum;
        private TextView commodityTime;
        private TextView orderComplaint1;

        private LinearLayout bottomTip;
        private TextView orderNum;
        private TextView orderMoney;
        private TextView hejiTip;
        private TextView orderComplaint2;
        private RelativeLayout complaintContent;
        private TextView complaintId;
        private TextView complaintTime;
        private TextView complaintDetail;
        private RelativeLayout bottomLayout;
        private View topLine;
    }

    //控制按钮点击
    public interface OnBtnClickListen {
        /**
         * Receives the clicked view together with the item's order-line id, order id and order
         * type, all read from the bound item as strings.
         */
        void onButtonClick(View v, String omsOrdItemId, String omsOrdId, String orderType);
    }
}
