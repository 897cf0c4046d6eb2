/*
 * A LinearLayout that fills itself from list_item_quick_input_foot in each constructor, so it
 * works whether built in code or inflated from XML, with or without a style.
 */
package com.mivaro.mobile.im.clerk.ui.messages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mivaro.mobile.microshop.R;

public class QuickInputFootView extends LinearLayout {
	
	public QuickInputFootView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public QuickInputFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public QuickInputFootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }
    
    private void inflateLayout(Context context){
    	// With attachToRoot true the inflated children are added directly under this layout.
    	LayoutInflater.from(context).inflate(R.layout.list_item_quick_input_foot, this, true);
    }
}
