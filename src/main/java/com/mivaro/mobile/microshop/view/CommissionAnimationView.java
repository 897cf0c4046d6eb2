/*
 * Inflates a layout holding one image whose background is a frame animation, sets it to loop, and
 * starts or stops it on request. The animation_image view in that layout must have an
 * AnimationDrawable background, or the cast in initView throws.
 */
package com.mivaro.mobile.microshop.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.mobile.microshop.R;

public class CommissionAnimationView extends LinearLayout {

	private Context context;
	private ImageView animationImage;
	AnimationDrawable animationDrawable;
	/**
	 * Created along with the view, so posted runnables run on the thread that built it.
	 */
	private Handler handler = new Handler();
	

	public CommissionAnimationView(Context context) {
		super(context);
		initView(context);

	}

	public CommissionAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	//开启动画播放
	public void startFrames(){
		if(!animationDrawable.isRunning()){
			// The start is posted with a 1 ms delay rather than called directly.
			handler.postDelayed(new Runnable() {
				public void run() {
					animationDrawable.start();
				}
			}, 1);
		}
	}

	public void initView(Context context) {
		this.context = context;
		LayoutInflater.from(this.context).inflate(
				R.layout.commission_animation, this, true);
		//动画
        animationImage = (ImageView)findViewById(R.id.animation_image);
        animationDrawable = (AnimationDrawable)animationImage.getBackground();
        //设置是否只播放一次
        animationDrawable.setOneShot(false);
        
	}
	
	//关闭动画
	public void stopFrames(){
		// Stopping only happens when the drawable reports it is running; otherwise this does
		// nothing.
		if(animationDrawable.isRunning()){
			animationDrawable.stop();
		}
	}

}
