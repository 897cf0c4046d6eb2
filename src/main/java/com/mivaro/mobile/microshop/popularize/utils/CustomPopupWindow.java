/*
 * A full-width share popup offering WeChat, QQ, Moments and Weibo sharing, save-image and
 * copy-image options, whose visibility depends on a share type. The constructor stores the
 * activity and type, builds and wires the options in initViews and then sets window properties and
 * touch handling in setupWindow. That order matters because setupWindow uses the contentView that
 * initViews creates. Every option click goes to one OnItemClickListener, which tells the options
 * apart by the view passed in, and on dismiss the activity window's alpha is reset to 1.0.
 */
package com.mivaro.mobile.microshop.popularize.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;

/**
 * PopWindow
 */
public class CustomPopupWindow extends PopupWindow implements View.OnClickListener {
	private View contentView;
	/**
	 * Holds the option views, which are looked up inside it.
	 */
	private RelativeLayout posterLayout;//分享
	private OnItemClickListener itemClickListener; //点击选项
	/**
	 * Selects which options show: values 0, 1 and 2 are handled in initViews, and any other value
	 * leaves the layout's own visibility.
	 */
	private int shareType;//分享类型
	/**
	 * Kept for the dismiss listener, which resets this activity's window alpha.
	 */
	private SuningActivity activity;

	public CustomPopupWindow(SuningActivity activity, int shareType) {
		this.activity = activity;
		this.shareType = shareType;
		initViews(activity);
		setupWindow();
	}

	private void initViews(Context context) {
		contentView = LayoutInflater.from(context).inflate(R.layout.view_poster_popupwindow, null);
		posterLayout = contentView.findViewById(R.id.layout_poster_share);
		TextView share_weixin = posterLayout.findViewById(R.id.microshop_share_weixin);  //微信分享
		TextView share_qq = posterLayout.findViewById(R.id.microshop_share_qq);  //QQ分享
		TextView share_weixin_group = posterLayout.findViewById(R.id.microshop_share_weixin_group);  //朋友圈分享
		TextView share_weibo = posterLayout.findViewById(R.id.microshop_share_weibo);  //微博分享
		TextView save_img = posterLayout.findViewById(R.id.microshop_save_img);  //保存图片
		TextView copy_img = posterLayout.findViewById(R.id.microshop_copy_img);  //复制图片

		// Type 0 shows QQ and Weibo, type 1 hides both, and type 2 shows Weibo and copy-image and
		// hides save-image. Views not set here keep the visibility from the layout.
		if (shareType == 0) {
			share_qq.setVisibility(View.VISIBLE);
			share_weibo.setVisibility(View.VISIBLE);
		} else if (shareType == 1) {
			share_qq.setVisibility(View.GONE);
			share_weibo.setVisibility(View.GONE);
		} else if (shareType == 2) {
			share_weibo.setVisibility(View.VISIBLE);
			save_img.setVisibility(View.GONE);
			copy_img.setVisibility(View.VISIBLE);
		}

		// All six options share this popup as their click listener, and onClick forwards the
		// clicked view, so the receiver must switch on its id.
		share_weixin.setOnClickListener(this);
		share_qq.setOnClickListener(this);
		share_weixin_group.setOnClickListener(this);
		share_weibo.setOnClickListener(this);
		save_img.setOnClickListener(this);
		copy_img.setOnClickListener(this);
	}

	private void setupWindow() {
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.mypopwindow_anim_style);
		setBackgroundDrawable(new ColorDrawable(0x00000000));

		// 点击弹窗内容上方区域时关闭
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Event coordinates are relative to the content view, so a release above the top
				// of id_pop_layout dismisses the popup. With that top at 300, a release at y 120
				// closes it and one at 350 does not.
				int height = contentView.findViewById(R.id.id_pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the content view itself.
				return true;
			}
		});

		//弹窗关闭后恢复屏幕背景透明度
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1.0f;
				activity.getWindow().setAttributes(lp);
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Without a listener, option taps do nothing and the popup stays open, since onClick never
		// dismisses.
		if (itemClickListener != null) {
			itemClickListener.setOnItemClick(v);
		}
	}

	public interface OnItemClickListener {
		void setOnItemClick(View view);
	}
}
