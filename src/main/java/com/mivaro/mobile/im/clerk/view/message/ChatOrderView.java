/*
 * Shows an order notification message. The body is parsed from JSON into an Order, and its status
 * code picks a status label and the ending of a description naming the customer. The order's date,
 * order number, product name with quantity and amount fill the other fields. A click opens
 * MyOrderActivity with an empty orderType extra, and a long click opens the message menu.
 */
package com.mivaro.mobile.im.clerk.view.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.communication.entity.msgbody.Order;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.ui.messages.ChatAdapter;
import com.mivaro.mobile.imageloader.BaseImageLoader;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.ui.mine.MyOrderActivity;
import com.mivaro.mobile.util.JsonUtil;

import java.text.DecimalFormat;

public class ChatOrderView extends LinearLayout implements android.view.View.OnClickListener,
		android.view.View.OnLongClickListener {

	private TextView nameText;
	private TextView dateText;
	private TextView orderNoText;
	private TextView paidText;
	private TextView statusText;
	private TextView descText;

	private Messages message;
	private ChatAdapter adapter;
	private Context context;

	/**
	 * Always two decimals: 12.5 shows as 12.50 and 3 as 3.00.
	 */
	private DecimalFormat format = new DecimalFormat("0.00");

	public ChatOrderView(Context context) {
		super(context);
		initView(context);
	}

	public ChatOrderView(Context context, AttributeSet set) {
		super(context, set);
		initView(context);
	}

	/**
	 * 初始化视图
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_chat_trad_order, this, true);
		statusText = (TextView) findViewById(R.id.order_status_tv);
		dateText = (TextView) findViewById(R.id.order_date_tv);
		orderNoText = (TextView) findViewById(R.id.order_no_tv);
		nameText = (TextView) findViewById(R.id.order_name_tv);
		paidText = (TextView) findViewById(R.id.order_paid_tv);
		descText = (TextView) findViewById(R.id.order_des_tv);
	}

	/**
	 * 绑定数据
	 * 
	 * @param msg
	 * @param chatAdapter
	 */
	public void bind(Messages msg, ChatAdapter chatAdapter, boolean isFormSelf, boolean isSetListener,
			BaseImageLoader imageLoader) {
		if (null == msg) {
			return;
		}
		this.message = msg;
		adapter = chatAdapter;
		String content = msg.getMsgBody().toString();

		Order order = JsonUtil.parse(content, Order.class);

		String statusString = "";
		String customerName;
		// The nickname is preferred, then the account, and if both are empty the generic customer
		// word; an empty nickName with b2cAccount "u1" gives "u1".
		if (!TextUtils.isEmpty(order.nickName)) {
			customerName = order.nickName;
		} else {
			customerName = order.b2cAccount;
		}
		customerName = (TextUtils.isEmpty(customerName)) ? "顾客" : customerName;
		String descString = "你好，你推荐的商品已被" + customerName;
		// Codes are compared case-sensitively, with lowercase r for a return; an unrecognized code
		// leaves the status empty and the description ending at the customer name.
		if (order.status.equals("C")) {
			statusString = "支付完成";
			descString += "购买";
		} else if (order.status.equals("M")) {
			statusString = "未支付";
			descString += "购买";
		} else if (order.status.equals("r")) {
			statusString = "退货";
			descString += "退货";
		} else if (order.status.equals("X")) {
			statusString = "己取消";
			descString += "取消";
		} else if (order.status.equals("D")) {
			statusString = "确认收货";
			descString += "收货";
		}
		statusText.setText(statusString);
		descText.setText(descString);
		dateText.setText(order.updateTime);
		orderNoText.setText(order.b2cOrderId);
		// Quantity is appended in brackets, so a quantity of 2 gives "name (X2)".
		nameText.setText(order.catentryName + " (X" + order.quantity + ")");
		// payAmount is converted with Double.valueOf before formatting.
		paidText.setText(format.format(Double.valueOf(order.payAmount)));

		// Listeners are only added, never cleared, so a view once bound with the flag keeps them.
		if (isSetListener) {
			setOnClickListener(this);
			setOnLongClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		// 跳转界面
		Intent intent = new Intent();
		intent.putExtra("orderType", "");
		intent.setClass(context, MyOrderActivity.class);
		context.startActivity(intent);
	}

	@Override
	public boolean onLongClick(View v) {
		new MessageLongPressMenu(context, message, adapter).show();
		return true;
	}
}
