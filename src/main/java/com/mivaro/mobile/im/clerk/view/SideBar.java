/*
 * Draws the letters A to Z and # in a column and maps touches on it to list positions. onDraw
 * splits the height into equal slots and stores letterHeight; onTouchEvent divides the touch Y by
 * that height to find the letter. While a finger is down or moving, it shows the letter in
 * hintView and scrolls listView to that letter's section. On any other action it restores the
 * background and hides the hint.
 */
package com.mivaro.mobile.im.clerk.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;

/**
 * 通讯录页面右侧边栏
 * 触控移动到此控件上后，对应线性布局position滚动到A，B,C, #字母
 */
public class SideBar extends View {

    private Paint paint;

    private float letterHeight;

    private float centerX;

    //列表适配器的字母分组索引
    private SectionIndexer sectionIndexer = null;

    private TextView hintView;

    private ListView listView;

    private char[] letters;

    /**
     * Dip转化为像素
     */
    private float dpToPx(float dip) {
        Context context = this.getContext();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, (context == null ? Resources.getSystem() : context .getResources()).getDisplayMetrics());
    }


    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化显示文字大小和偏移量等参数
     */
    private void init() {
        letters = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '#'};
        paint = new Paint();
        paint.setColor(Color.parseColor("#999999"));
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(dpToPx(12));
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //每个字母的本区域的高度，得到一下中间点，再根据中心点进行文字偏移量的添加
        letterHeight = (float) (this.getHeight()) / letters.length;

        //水平中心点
        centerX = this.getMeasuredWidth() / 2.0F;

        //在Canvas中绘制所有的字母
        for (int i = 0; i < letters.length; i++) {
            canvas.drawText(String.valueOf(letters[i]), centerX, (letterHeight + i * letterHeight), paint);
        }
        super.onDraw(canvas);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        //当前触摸的Y轴坐标
        int y = (int) event.getY();

        //根据触摸时的Y轴坐标，除以每个字母的高度，得到当前指向的位置数组的下标
        int idx = (int) letterHeight != 0 ? y / (int) letterHeight : 0;
        if (idx >= letters.length) {
            //刚好在数组边界的时候会发生
            idx = letters.length - 1;
        } else if (idx < 0) {
            idx = 0;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            //移动的时候，背景设置为透明背景
            this.setBackgroundResource(R.drawable.im_contact_sidebar_bg_trans);
            // hintView and listView are used only when they have been set.
            if (hintView != null) {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText("" + letters[idx]);
            }
            if (this.listView != null && this.listView.getAdapter() != null) {

                // The adapter must be a HeaderViewListAdapter wrapping a SectionIndexer, or these
                // casts throw ClassCastException.
                HeaderViewListAdapter mAdapter = (HeaderViewListAdapter) listView.getAdapter();

                // The indexer is taken once and kept, so a later adapter swap keeps using the
                // first one.
                if (sectionIndexer == null) {
                    sectionIndexer = (SectionIndexer) mAdapter.getWrappedAdapter();
                }

                // The char is widened to its character code, so the indexer receives 65 for 'A',
                // not 0.
                int position = sectionIndexer.getPositionForSection(letters[idx]);
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        } else {
            this.setBackgroundResource(R.color.im_white_side);
            if (hintView != null) {
                hintView.setVisibility(View.INVISIBLE);
            }
        }
        // Consuming every event keeps MOVE and UP coming to this view for the whole gesture.
        return true;
    }
}
