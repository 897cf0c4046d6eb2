/*
 * Grid view whose measured height always uses an AT_MOST spec, so all of its rows are laid out,
 * for example inside a scrolling parent.
 */
package com.mivaro.mobile.im.clerk.view.message;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

    /**
     * 构造函数
     * 
     * @param context
     */
    public MyGridView(Context context) {
        super(context);
    }
    
    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     */
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 重点：自定义MeasureSpec，采用AT_MOST模式，使高度按内容完整展开
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size that fits beside the mode; the original height spec is ignored.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
