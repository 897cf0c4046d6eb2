/*
 * Renders one order as a floor cell: a header with the order number, the placing time and an
 * optional top line, plus a nested ListView whose rows OrderItemAdapter binds from the order's
 * sub-items. Status, merge flag and image loader pass unchanged to that inner adapter. Its button
 * clicks are forwarded to this cell's own listener with the view dropped and the merge flag added.
 * Whether the separator above the card shows depends on status, position and setShowTopLine.
 */
package com.mivaro.mobile.microshop.complaint.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.complaint.bean.ComplaintOrderBean;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;

/**
 * 描述：Adapter
 */
public class OrderPendingAdapter extends BaseFloorCell<BaseBean> {

    private int mergeFlag;
    private ImageLoader imageLoader2;
    private int sectionIndex;
    private int status;

    private OnBtnClickListen listener;
    /**
     * Only read for position 0 when status is 0; set it before binding for it to take effect.
     */
    private boolean showTopLine =false;

    public OrderPendingAdapter(int mergeFlag,Activity activity, BaseBean data, int sectionIndex, ImageLoader imageLoader2, int status, OnBtnClickListen listener) {
        super(data);
        // activity and data are fields of the base cell; activity supplies strings here and is the
        // inner adapter's context.
        this.activity = activity;
        this.sectionIndex = sectionIndex;
        this.mergeFlag = mergeFlag;
        this.imageLoader2 = imageLoader2;
        this.status = status;
        this.listener = listener;
    }


    @Override
    public int getViewType() {
        // Each section gets its own view type, for example section 2 gives 2000, so holders from
        // different sections are not mixed.
        return sectionIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_pending, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // Data that is not an order bean leaves the holder unbound.
        if (!(data instanceof ComplaintOrderBean.DataBean.OrderBean))
            return;

        ComplaintOrderBean.DataBean.OrderBean model = (ComplaintOrderBean.DataBean.OrderBean) data;
        model.getSubsWorkers();

        TextView orderId = (TextView) holder.itemView.findViewById(R.id.tv_order_id);
        TextView orderTime = (TextView) holder.itemView.findViewById(R.id.tv_order_time);
        View topLine = holder.itemView.findViewById(R.id.v_top_Line);
        ListView commoditiesList = (ListView) holder.itemView.findViewById(R.id.order_commodities_list);

        // Without sub-items no inner adapter is set and the time text is not touched, so a reused
        // holder keeps the previous order's list and time.
        if (model.getSubsWorkers() != null && model.getSubsWorkers().size() > 0) {
            OrderItemAdapter adapter = new OrderItemAdapter(mergeFlag,activity, imageLoader2, status, model.getSubsWorkers(), new OrderItemAdapter.OnBtnClickListen() {
                @Override
                public void onButtonClick(View v, String omsOrdItemId, String omsOrdId, String orderType) {
                    listener.onButtonClick(
                            omsOrdItemId,
                            omsOrdId, orderType,mergeFlag);
                }
            });

            commoditiesList.setAdapter(adapter);
            // The header time is taken from the first sub-item.
            orderTime.setText(model.getSubsWorkers().get(0).getPlaceTime());
        }
        orderId.setText(activity.getString(R.string.complaint_order_no) + model.getOrderId());
        // Outside the pending list the cell at position 0 always shows its top line; in the
        // pending list it shows only after setShowTopLine(true). Every other position hides it.
        if (status != 0 && position == 0) {
            topLine.setVisibility(View.VISIBLE);
        } else if (showTopLine && position == 0) {
            topLine.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.GONE);
        }
    }

    public void setShowTopLine(boolean showTopLine) {
        this.showTopLine = showTopLine;
    }

    @Override
    public void release() {

    }
    //控制按钮点击
    public interface OnBtnClickListen {
        void onButtonClick(String omsOrdItemId, String omsOrdId, String orderType,int mergeFlag);
    }
}
