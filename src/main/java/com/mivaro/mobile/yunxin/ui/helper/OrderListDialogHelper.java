package com.mivaro.mobile.yunxin.ui.helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderCardInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderInfoDialogEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderItemInfoDetailEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderListDTO;
import com.mivaro.mobile.yunxin.ui.bean.ProductListDTO;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryCrmOrderListByCustNumProcessor;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的订单列表：顾客的订单（选中后按该订单进入会话），或机器人列出的订单（选中后把订单卡片发给机器人）
 */
public class OrderListDialogHelper extends BaseDialogHelper {

    /**
     * 订单卡片消息
     */
    private static final int MSG_TYPE_ORDER_CARD = 7;
    private static final int TAB_ORDER = 4;

    public interface OrderListDialogListener {
        void doHideKeyboard();

        void doDisplayToast(String msg);

        void goChatFragment(OrderItemInfoDetailEntity orderDetailEntity);

        void createRobotEntity(MsgEntity entity);

        void sendMsg(int messageType, String content);
    }

    private OrderListDialogListener mListener;
    private ListView mListView;
    private ProductListDTO mDto;
    private ProductListDialogAdapter mAdapter;
    private boolean isFromRobot;

    public OrderListDialogHelper(Activity activity, OrderListDialogListener listener) {
        super(activity);
        mListener = listener;
    }

    @Override
    public View setContentView() {
        LinearLayout root = new LinearLayout(mThat);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.BOTTOM);
        View blank = new View(mThat);
        blank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        root.addView(blank, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView title = new TextView(mThat);
        title.setText("请选择要咨询的订单");
        title.setGravity(Gravity.CENTER);
        title.setBackgroundColor(Color.WHITE);
        int padding = (int) (12 * mThat.getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDto = new ProductListDTO();
        mDto.setTabType(TAB_ORDER);
        mDto.setOrderList(new ArrayList<OrderInfoDialogEntity>());
        mListView = new ListView(mThat);
        mListView.setBackgroundColor(Color.WHITE);
        mAdapter = new ProductListDialogAdapter(mThat, mDto);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof OrderInfoDialogEntity) {
                    onOrderSelected(((OrderInfoDialogEntity) item).getDetailEntity());
                }
            }
        });
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (mThat.getResources().getDisplayMetrics().heightPixels * 0.6f)));
        return root;
    }

    /**
     * 顾客的订单
     */
    public void showOrders(String custNum, boolean isShowAllOrder, YXChatPresenter presenter) {
        isFromRobot = false;
        new QueryCrmOrderListByCustNumProcessor(mThat, new QueryCrmOrderListByCustNumProcessor.OnCrmOrderListQueryListener() {
            @Override
            public void onResult(OrderListDTO orderList) {
                showList(orderList == null ? null : orderList.getOrderInfoDialogEntityList());
            }
        }).get(custNum, "", "1");
    }

    /**
     * 机器人消息中列出的订单
     */
    public void showRobotOrders(String custNum, String chatId, RobotMsgTemplate template, YXChatPresenter presenter) {
        isFromRobot = true;
        showList(MessageUtils.getRobotOrdersFromRobotMsg(template));
    }

    public boolean isShow() {
        return mDialogWindow != null && mDialogWindow.isShowing();
    }

    private void showList(List<OrderInfoDialogEntity> orders) {
        if (mThat == null || mThat.isFinishing()) {
            return;
        }
        if (orders == null || orders.isEmpty()) {
            if (mListener != null) {
                mListener.doDisplayToast("暂无可咨询的订单");
            }
            return;
        }
        mDto.getOrderList().clear();
        mDto.getOrderList().addAll(orders);
        mAdapter.notifyDataSetChanged();
        if (mListener != null) {
            mListener.doHideKeyboard();
        }
        showDialog();
    }

    private void onOrderSelected(OrderItemInfoDetailEntity detail) {
        if (detail == null || mListener == null) {
            return;
        }
        closeDialog();
        if (!isFromRobot) {
            mListener.goChatFragment(detail);
            return;
        }
        OrderCardInfoEntity card = new OrderCardInfoEntity();
        card.setOrderNo(detail.getOrderId());
        card.setOmsOrderId(detail.getOmsOrderId());
        card.setProductNo(detail.getPartNumber());
        card.setOrderImageUrl(detail.getImgUrl());
        card.setOrderPrice(detail.getPriceAmount());
        card.setOrderDate(detail.getOrderTime());
        card.setQuantity(detail.getQuantity());
        card.setVendorCode(detail.getVendorCode());
        String content = MessageUtils.convertOrderEntityToJson(card);
        if (content != null && !content.isEmpty()) {
            mListener.sendMsg(MSG_TYPE_ORDER_CARD, content);
        }
    }
}
