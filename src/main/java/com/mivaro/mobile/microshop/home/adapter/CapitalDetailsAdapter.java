/*
 * Shows a list of capital-movement orders, one row each with a type label, a signed amount, a
 * creation time and a status text whose color depends on the status code. The host passes the list
 * in the constructor and may set a selected position. The row just before that position hides its
 * divider and shows a "no more data" footer. onCreateViewHolder and onBindViewHolder hand off to
 * createItemHolder and bindItemView, which do the inflating and filling.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.CapitalDetailsBean;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.webview.utils.PriceFormatUtil;

import java.util.List;

/**
 * 资金明细
 */
public class CapitalDetailsAdapter extends RecyclerView.Adapter {
    /**
     * 基础数据
     */
    private final Context context;
    /**
     * Stored as passed and may be null; getItemCount then reports zero, so bindItemView is never
     * reached for it.
     */
    private final List<CapitalDetailsBean.Order> orders;
    /**
     * 选中的位置
     */
    private int selectedPosition = -1;

    /**
     * 构造函数
     */
    public CapitalDetailsAdapter(Context context, List<CapitalDetailsBean.Order> orders) {
        this.context = context;
        this.orders = orders;
    }

    // 设置选中的位置
    public void setSelectedPosition(int selectedPosition) {
        // Only stores the value. Rows that are already bound keep their footer state until they
        // are bound again.
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemHolder.
        bindItemView(((OrderViewHolder) holder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * 创建Holder
     */
    public OrderViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_capital_detail, parent, false);
        return new OrderViewHolder(itemView);
    }

    /**
     * 绑定数据
     */
    public void bindItemView(OrderViewHolder holder, int position) {
        // A null entry returns before any view is touched.
        if (orders.get(position) == null) {
            return;
        }
        CapitalDetailsBean.Order order = orders.get(position);

        // 设置订单类型
        holder.typeView.setText(getOrderTypeLabel(order.getOrderType()));

        // 设置金额
        holder.amountView.setText(formatAmount(order));
        // The amount always uses one dark color; the sign in the text is the only debit/credit
        // cue.
        holder.amountView.setTextColor(context.getResources().getColor(R.color.color_343434));

        // 设置创建时间
        holder.dateView.setText(order.getCreateTime());

        // 设置状态
        holder.statusView.setText(order.getDisPlayWords());
        // The status goes through String.valueOf and parseIntSafe. Code 0 is orange, 1 is green
        // and 2 is red; any other code leaves the text color unchanged.
        long orderStatus = Utils.parseIntSafe(String.valueOf(order.getOrderStatus()));
        if (orderStatus == 0) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.color_ff6601));
        } else if (orderStatus == 1) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.color_6CBD14));
        } else if (orderStatus == 2) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.color_ff4157));
        }

        // Example: selectedPosition 5 makes row 4 hide its divider and show the footer. The
        // default of -1, or 0, marks no row.
        boolean isSecondToLast = selectedPosition > 0 && (position == selectedPosition - 1);
        holder.dividerView.setVisibility(isSecondToLast ? View.GONE : View.VISIBLE);
        holder.emptyMoreDataLayout.setVisibility(isSecondToLast ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取订单类型标签
     */
    private String getOrderTypeLabel(String orderType) {
        // Maps ADD to recharge, WD to withdrawal, USE to gift-money creation and BK to refund. A
        // null or unknown type gives an empty label.
        String type = "";
        if (TextUtils.equals(orderType, "ADD")) {
            type = "充值";
        } else if (TextUtils.equals(orderType, "WD")) {
            type = "提现";
        } else if (TextUtils.equals(orderType, "USE")) {
            type = "创建礼金";
        } else if (TextUtils.equals(orderType, "BK")) {
            type = "返还";
        }
        return type;
    }

    /**
     * 根据订单类型和交易金额，格式化展示内容
     */
    private String formatAmount(CapitalDetailsBean.Order order) {
        String orderType = order.getOrderType();
        // Only WD and USE get a minus sign; every other type, including null, gets a plus.
        // Example: WD with a payment formatted as "12.00" gives "-¥12.00".
        String payment = PriceFormatUtil.formatAmount(order.getPayment());
        String amount = "";
        if (TextUtils.equals(orderType, "WD") || TextUtils.equals(orderType, "USE")) {
            amount = "-¥" + payment;
        } else {
            amount = "+¥" + payment;
        }
        return amount;
    }

    /**
     * ViewHolder
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView typeView;                    // 订单类型
        private TextView amountView;                  // 金额
        private TextView dateView;                    // 创建时间
        private TextView statusView;                  // 状态
        private ConstraintLayout mainLayout;          // 主布局
        private View dividerView;                     // 分隔线
        private LinearLayout emptyMoreDataLayout;     // 没有更多数据

        /**
         * Looks up each child view once, so bindItemView does no lookups.
         */
        public OrderViewHolder(View itemView) {
            super(itemView);
            typeView = (TextView) itemView.findViewById(R.id.tv_detail_type);
            amountView = (TextView) itemView.findViewById(R.id.tv_detail_amount);
            dateView = (TextView) itemView.findViewById(R.id.tv_detail_date);
            statusView = (TextView) itemView.findViewById(R.id.tv_detail_status);
            mainLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_main);
            dividerView = itemView.findViewById(R.id.v_divider);
            emptyMoreDataLayout = (LinearLayout) itemView.findViewById(R.id.ll_no_more_data);
        }
    }
}
