/*
 * A row of indicator dots. setupIndicators builds count ImageViews that show the normal image and
 * have a left margin, and setCurrentIndicator gives one of them the selected image. Both
 * constructors pass setupIndicators a newly made LinearLayout. The indicators array is shared by
 * the two methods, so after setCount, setupIndicators must run before setCurrentIndicator relies
 * on the new count.
 */
package com.mivaro.mobile.microshop.custom.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class IndicatorView extends LinearLayout{

	private ImageView[] indicators;
	/**
	 * Defaults to 8. It must be above zero, because setCurrentIndicator takes the position modulo
	 * count.
	 */
	private int count = 8;
	private Context context;
	private int margin;
    private int normalResId, selectedResId;
	
	public IndicatorView(Context context, int margin, int normalResId, int selectedResId) {
		super(context);
		this.context = context;
		this.margin = margin;
		this.normalResId = normalResId;
		this.selectedResId = selectedResId;
		LinearLayout container = new LinearLayout(this.context);
		setupIndicators(container);
	}

	public IndicatorView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
        LinearLayout container = new LinearLayout(this.context);
        setupIndicators(container);
    }
	
	public ImageView[] getIndicators() {
		return indicators;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	public void setupIndicators(LinearLayout container){
		container.removeAllViews();
		indicators = new ImageView[count];
		for (int i = 0; i < count; i++) {
			indicators[i] = new ImageView(context);
			indicators[i].setImageResource(normalResId);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = margin;
			container.addView(indicators[i], params);
		}	
	}
	
	/**
	 * Folds the position with a modulo, so with count 8, position 10 selects dot 2. A negative
	 * position gives a negative remainder and is ignored.
	 */
	public void setCurrentIndicator(int position){
		if(position%count<0||position%count>=count){
			return;
		}
		for(int i=0;i<count;i++){
			indicators[i].setImageResource(normalResId);
			indicators[i].setScaleType(ImageView.ScaleType.FIT_XY);
		}
		indicators[position%count].setImageResource(selectedResId);
	}
}
