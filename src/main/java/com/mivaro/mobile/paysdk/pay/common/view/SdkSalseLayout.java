/*
 * LinearLayout that inflates one row with an icon text and a content text and fills both through
 * setItemContent.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.R;

public class SdkSalseLayout extends LinearLayout {

	Context context;
	LayoutInflater inflater;
	View itemView;
	private TextView iconText;
	private TextView contentText;
	
	public SdkSalseLayout(Context context) {
		super(context);
		initView(context);
	}
	
	public SdkSalseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
        initView(context);
	}
	
	private void initView(Context context){
		// 获取视图
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the row's root layout attributes are not applied; addView
		// then gives it this layout's default parameters.
		itemView = inflater.inflate(R.layout.paysdk2_salse_item, null);
		
		addView(itemView);
		iconText = (TextView) itemView.findViewById(R.id.paysdk2_item_salse_img);
		contentText = (TextView) itemView.findViewById(R.id.paysdk2_item_salse_txt);
	}
	
	/**
	 * imgType 1 sets only the icon background, 2 also puts txtImg on it, and any other value
	 * leaves the icon untouched; the content text is always set.
	 */
	public void setItemContent(int icon,String content,int imgType,String txtImg){
		
		if(imgType == 1){
			iconText.setBackgroundResource(icon);
		}else if(imgType == 2){
			iconText.setText(txtImg);
			iconText.setBackgroundResource(icon);
		}
		
		contentText.setText(content);
	}
}
