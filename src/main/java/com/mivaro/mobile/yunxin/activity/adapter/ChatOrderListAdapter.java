/*
 * Shows a paged list of orders. Each row has the order number, time, formatted total, one product
 * view per order item, and a checkbox for selecting the order. Loading is driven by the base
 * adapter: loadPageData only posts a message to the supplied Handler, and the owner must fetch the
 * page and call setTotalPages, which hasMore compares against. Checking or unchecking an order, by
 * its box or by tapping its header or product area, stores the state in the order entity and
 * passes a map of order fields to the listener. The listener is the context given to the
 * constructor.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.components.pading.SubpageAdatper;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.OrderInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderItemInfoEntity;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.view.orderview.ChatOrderItemView;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class ChatOrderListAdapter extends SubpageAdatper<OrderInfoEntity> {

    private static final String TAG = "ChatOrderListAdapter";
    /**
     * Upper bound used by hasMore; it stays 0 until the owner calls setTotalPages.
     */
    private int totalPages = 0;
    /**
     * The only constructor sets this to true, so the selection UI is shown and the false branches
     * below run only if this flag is changed elsewhere.
     */
    private boolean isShowSelector = false;
    private Context mContext;
    /**
     * Used to build each product item view, while mContext inflates rows and is passed to
     * ChatUtils.isGetHighQuality.
     */
    private Context mThat;
    private OnCheckBoxOKListener mListener;
    private Handler mHandler;
    /**
     * When true, checking an order clears the check flag of every other order, and the listener's
     * map also carries category and delivery type.
     */
    private boolean mIsFromSelectChannel = false;

    /**
     * Receives the raw HashMap built in notifyActivity, keyed by fixed strings such as orderId and
     * updatestate.
     */
    public interface OnCheckBoxOKListener {
        void onOk(HashMap map);

    }

    public ChatOrderListAdapter(Context context, Context mthat, Handler handler, boolean isSelectChannel) {
        super(context);
        this.mContext = context;
        this.mThat = mthat;
        isShowSelector = true;
        // The constructor's context must implement OnCheckBoxOKListener, or this cast throws
        // ClassCastException.
        this.mListener = (OnCheckBoxOKListener) context;
        mHandler = handler;
        mIsFromSelectChannel = isSelectChannel;
    }

    @Override
    public void loadPageData(int loadPageNum) {
        SuningLog.i(TAG, "_fun#loadPageData： loadPageNum: " + loadPageNum);
        // No message is posted once the base adapter reports loading as cancelled.
        if (isCancelLoad()) {
            return;
        }
        // The adapter does no fetching itself; the handler's owner must answer this message code
        // by loading the next page.
        mHandler.sendEmptyMessage(50000);
    }

    @Override
    public boolean hasMore() {
        // The comparison includes the last page. With totalPages 3, a page number of 3 gives true
        // and 4 gives false.
        return getLoadPageNum() <= totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    @Override
    public View getSPView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Lookups run once per inflated row; recycled rows get their holder back from the view
        // tag.
        if (convertView == null) {
            // Inflating with a null parent ignores the root element's layout params from the XML.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_list_adapter_item_layout_chat, null);
            viewHolder = new ViewHolder();
            viewHolder.mTopLayout = (RelativeLayout) convertView.findViewById(R.id.top_order_layout);
            viewHolder.mOrderNumTextView = (TextView) convertView.findViewById(R.id.order_item_number_text);
            viewHolder.mOrderTimeTextView = (TextView) convertView.findViewById(R.id.order_item_time);
            viewHolder.mProductContainer = (LinearLayout) convertView.findViewById(R.id.order_product_container);
            viewHolder.mOrderShouldPay = (TextView) convertView.findViewById(R.id.order_item_price_text);
            viewHolder.mOrderCheckBox = (CheckBox) convertView.findViewById(R.id.select_order_check_box1);
            viewHolder.mOrderState = (TextView) convertView.findViewById(R.id.order_item_pay_button);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final OrderInfoEntity order = mDataList.get(position);
        String productImg = "";
        String orderImg = "";
        String vendorCode = "";
        // The image URL comes from the first order item only. productImg stays empty when there
        // are no items or the first item's part number is null or empty.
        if (order.getOrderItemList() != null && order.getOrderItemList().size() > 0) {
            String orderImgSuffix = order.getOrderItemList().get(0).getPartNumber();
            if (orderImgSuffix != null && !"".equals(orderImgSuffix)) {
                String publishCode = order.getOrderItemList().get(0).getVendorCode();
                // A fixed fallback code is used when the first item has no vendor code.
                if (!TextUtils.isEmpty(publishCode)) {
                    vendorCode = publishCode;
                } else {
                    vendorCode = "0000000000";
                }
                // The size argument is 160 when ChatUtils.isGetHighQuality returns true for this
                // context, otherwise 100.
                if (ChatUtils.isGetHighQuality(mContext)) {
                    productImg = ImageUrlBuilder.buildImgMoreURI(orderImgSuffix, vendorCode, 1, 160);
                } else {
                    productImg = ImageUrlBuilder.buildImgMoreURI(orderImgSuffix, vendorCode, 1, 100);
                }
            }
            // orderImg is not shown in the row; it only reaches the listener map through the click
            // handlers.
            orderImg = productImg;
        }
        //订单编号
        final String orderId = order.getOrderId();
        //下单时间
        final String orderTime = order.getOrderTime();
        // 订单总价
        String orderPrice = order.getTotalAmount();
        viewHolder.mOrderNumTextView.setText(orderId);
        viewHolder.mOrderTimeTextView.setText(orderTime);
        if (isShowSelector) {
            viewHolder.mOrderState.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mOrderState.setVisibility(View.GONE);
        }
        // 对价格进行数字格式化 - 添加千位分隔符
        DecimalFormat df = new DecimalFormat("###,###,##0.00");
        // The total amount must be numeric text for Float.parseFloat; the float result is widened
        // to double before formatting.
        double price = Float.parseFloat(orderPrice);
        String strPrice = df.format(price);
        viewHolder.mOrderShouldPay.setText("¥" + strPrice);
        List<OrderItemInfoEntity> itemList = order.getOrderItemList();
        // The quantity is the number of order items as text, or empty when there are none; it only
        // goes to the listener map.
        int itemCount = 0;
        if (itemList != null && itemList.size() > 0) {
            itemCount = itemList.size();
        }
        String quantity = "";
        if (itemCount != 0) {
            quantity = String.valueOf(itemCount);
        }
        //添加商品栏
        addOrderItemView(viewHolder.mProductContainer, orderId, order);
        if (isShowSelector) {
            viewHolder.mOrderCheckBox.setVisibility(View.VISIBLE);
            // Final copies let the anonymous listeners capture this bind's values.
            final String orderImg1 = orderImg;
            final String quantity1 = quantity;
            final ViewHolder holder = viewHolder;
            // item中的checkbox点击事件
            holder.mOrderCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox has already toggled itself before onClick runs, so isChecked
                    // reads the new state.
                    if (mIsFromSelectChannel && holder.mOrderCheckBox.isChecked()) {
                        setOtherCheckBoxUnCheck(position);
                    }
                    mDataList.get(position).setCheck(holder.mOrderCheckBox.isChecked());
                    notifyActivity(order, orderImg1, quantity1, position, holder.mOrderCheckBox.isChecked());
                }
            });

            // 点击item的事件，切换当前item的选中状态
            View.OnClickListener rowClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap toggles the box by hand, and it clears the other orders only when
                    // the box becomes checked.
                    if (holder.mOrderCheckBox.isChecked()) {
                        holder.mOrderCheckBox.setChecked(false);
                    } else {
                        holder.mOrderCheckBox.setChecked(true);
                        if (mIsFromSelectChannel) {
                            // This clears only the flags in the data list; other visible rows show
                            // the change once they are bound again.
                            setOtherCheckBoxUnCheck(position);
                        }
                    }
                    mDataList.get(position).setCheck(holder.mOrderCheckBox.isChecked());
                    notifyActivity(order, orderImg1, quantity1, position, holder.mOrderCheckBox.isChecked());
                }
            };

            // The saved state is restored after the listeners are created. setChecked does not
            // fire the OnClickListener, so restoring the state never calls notifyActivity.
            viewHolder.mOrderCheckBox.setChecked(order.isCheck());
            viewHolder.mTopLayout.setOnClickListener(rowClickListener);
            viewHolder.mProductContainer.setOnClickListener(rowClickListener);
        } else {
            viewHolder.mOrderCheckBox.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void addOrderItemView(LinearLayout layout, String orderId, OrderInfoEntity orderInfoEntity) {
        // The container is cleared first because rows are recycled; without this, item views would
        // pile up across binds.
        layout.removeAllViews();
        List<OrderItemInfoEntity> entityList = orderInfoEntity.getOrderItemList();

        int goodsNum = entityList == null ? 0 : entityList.size();
        for (int i = 0; i < goodsNum; i++) {
            OrderItemInfoEntity itemEntity = entityList.get(i);
            ChatOrderItemView orderItemView = new ChatOrderItemView(mThat, null);
            orderItemView.setOrderItemProduct(orderInfoEntity, itemEntity);
            // In selector mode the right part and the supplier layout are hidden on every item;
            // otherwise only the first item shows the supplier layout.
            orderItemView.setRightVisible(isShowSelector ? false : true);
            if (!isShowSelector) {
                if (i == 0) {
                    orderItemView.setSupplierLayoutVisible(true);
                }
            } else {
                orderItemView.setSupplierLayoutVisible(false);
            }
            orderItemView.setProductTopLineVisible(true);
            layout.addView(orderItemView);
        }

    }

    /**
     * @description 设置其他item为非选择状态
     */
    private void setOtherCheckBoxUnCheck(int position) {
        // The flag at the given position is left alone; both callers set it right after this
        // returns.
        for (int i = 0; i < mDataList.size(); i++) {
            if (i != position) {
                mDataList.get(i).setCheck(false);
            }
        }
    }

    /**
     * @description 通知父控件数据更新
     */
    private void notifyActivity(OrderInfoEntity order, String orderImg, String quantity, int position, boolean check) {
        // vendorCode comes from the first order item, or is an empty string when the list is null
        // or empty or the first item is null.
        HashMap map = new HashMap();
        map.put("orderId", order.getOrderId());
        map.put("orderPrice", order.getTotalAmount());
        map.put("orderTime", order.getOrderTime());
        map.put("orderImg", orderImg);
        map.put("quantity", quantity);
        map.put("omsOrderId", order.getOmsOrderId());
        // Tells the listener whether the order was just checked ("yes") or unchecked ("no").
        map.put("updatestate", check ? "yes" : "no");
        List<OrderItemInfoEntity> mOrderItemList = order.getOrderItemList();
        if (mOrderItemList != null && !mOrderItemList.isEmpty()) {
            OrderItemInfoEntity orderItemEntity = mOrderItemList.get(0);
            if (orderItemEntity != null) {
                map.put("vendorCode", orderItemEntity.getVendorCode());
            } else {
                map.put("vendorCode", "");
            }
        } else {
            map.put("vendorCode", "");
        }

        // These two extra keys are added only in select-channel mode.
        if (mIsFromSelectChannel) {
            map.put("commodityCategory", order.getCommodityCategory());
            map.put("deliveryType", order.getDeliveryType());
        }
        // Called from a click handler, so the listener runs on the UI thread before the click
        // returns.
        mListener.onOk(map);
    }

    /**
     * Stored in each row's tag so recycled rows skip the view lookups.
     */
    static class ViewHolder {
        private TextView mOrderNumTextView;// 订单号
        private TextView mOrderTimeTextView;// 下单时间
        private TextView mOrderShouldPay;// 应付
        private CheckBox mOrderCheckBox;
        private TextView mOrderState;
        private LinearLayout mProductContainer;// 放置子其他商品的容器
        private RelativeLayout mTopLayout;// 放置订单号的容器
    }

}
