/*
 * Draws a column of small round dots, 3dp wide and 3dp apart, for a list of the given size. When
 * needExpand is set it adds one more dot. The first two dots are dark when needExpand is set, and
 * only the first is dark otherwise.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

public class RightView extends LinearLayout{
    public RightView(Context context) {
        super(context);
    }

    public RightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(int size, boolean needExpand){
        // A list of fewer than two items gets no dots.
        if(size<2) return;
        // For example, a size of 3 with needExpand gives 4 dots, two dark and two light; without
        // needExpand it gives 3 dots, one dark and two light.
        int indicatorCount = needExpand ? size +1 : size;
        int margin =3;
        int diameter = DimenUtils.dip2px(getContext(),margin);
        for(int i=0;i<indicatorCount;i++){
            TextView tv = new TextView(getContext());
            LayoutParams layoutParams = new LayoutParams(diameter, diameter);
            layoutParams.topMargin = diameter;
            tv.setGravity(Gravity.CENTER);
            if((needExpand && i<2) || (!needExpand && i<1) ){
                ViewUtils.setBackgroundDrawable(tv, ContextCompat.getDrawable(getContext(), R.drawable.bg_circle_999999));
            }else{
                ViewUtils.setBackgroundDrawable(tv, ContextCompat.getDrawable(getContext(), R.drawable.bg_circle_d8d8d8));
            }
            tv.setLayoutParams(layoutParams);
            // New dots are added after any children already present, so each call adds to what an
            // earlier call drew.
            addView(tv);
        }
    }
}
