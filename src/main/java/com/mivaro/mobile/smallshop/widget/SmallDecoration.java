/*
 * Adds a bottom offset to RecyclerView items and draws a divider drawable in that gap. It asks
 * DecorationCallback for each position's view type and group. Items whose view type is 1 get
 * neither an offset nor a divider. The item whose adapter position equals totalCount gets a
 * divider across the full padded width, while the others get one inset by dividerInset on each
 * side.
 */
package com.mivaro.mobile.smallshop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.smallshop.R;

/**
 * 小店的item分割线decoration
 *
 */
public class SmallDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "SmallDecoration";
    /**
     * Must be non-null, because both getItemOffsets and onDraw call it without checking.
     */
    private DecorationCallback callback;
    private  int  dividerHeight ;
    private Context context;
    private Paint paint;
    private Drawable divider;
    public boolean drawLastDivider;
    private int dividerInset ;
    private final Rect tempRect = new Rect();
    public static ChangeQuickRedirect changeQuickRedirect;

    public SmallDecoration(Context context, Drawable drawable, DecorationCallback callback, boolean drawLastDivider) {

        this.callback = callback;
        this.context = context;
        paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.color_F2F2F2));
        // The 0.25dp dimension in pixels, used as the bottom gap under each item.
        dividerHeight = this.context.getResources().getDimensionPixelSize(R.dimen.android_public_space_0_25dp);
        this.divider = drawable;
        // This flag is public and read on every onDraw, so changing it takes effect at the next
        // redraw.
        this.drawLastDivider = drawLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(PatchProxy.proxy(new Object[]{outRect,view,parent,state}, this, changeQuickRedirect, false, 22199, new Class[]{Rect.class,View.class,RecyclerView.class,RecyclerView.State.class}, Void.TYPE).isSupported){
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);

        // Offsets use the layout position, while onDraw uses the adapter position, so the two can
        // differ during pending adapter updates.
        int position = parent.getChildLayoutPosition(view);
        if(1 == callback.getItemViewType(position)){
            return;
        }
        outRect.bottom = dividerHeight ;
        // Both branches resolve to the same 0.25dp dimension, so every item that is not type 1
        // gets the same gap. isGroupBoundary also queries position + 1 for the last item.
        if(isGroupBoundary(position)){
            outRect.bottom = dividerHeight ;
        }else{
            outRect.bottom = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_0_25dp);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if(PatchProxy.proxy(new Object[]{c,parent, state}, this, changeQuickRedirect, false, 22200, new Class[]{Canvas.class,RecyclerView.class,RecyclerView.State.class}, Void.TYPE).isSupported){
            return;
        }
        final int childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        // The loop stops before the last attached child, so that child never gets a divider drawn
        // even though it has an offset.
        for (int i = 0; i < childCount-1; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // 需要画通栏分割线的位置
            int totalCount  = drawLastDivider ? parent.getAdapter().getItemCount() : parent.getAdapter().getItemCount() -1 ;
            if(1 == callback.getItemViewType(position)){
                continue;
            }

            if(totalCount == position){
                parent.getDecoratedBoundsWithMargins(child, tempRect);
                // Adding translationY keeps the divider attached to items that are being animated.
                final int bottom = tempRect.bottom + Math.round(ViewCompat.getTranslationY(child));
                // The divider fills the bottom strip of the decorated bounds, at the drawable's
                // intrinsic height, so it lies within the offset gap.
                final int top  = bottom - divider.getIntrinsicHeight() ;
                divider.setBounds(left,top,right,bottom);
                divider.draw(c);
            }else{
                parent.getDecoratedBoundsWithMargins(child, tempRect);
                final int bottom = tempRect.bottom + Math.round(ViewCompat.getTranslationY(child));
                final int top  = bottom - divider.getIntrinsicHeight() ;
                divider.setBounds(left+dividerInset,top,right-dividerInset,bottom);
                divider.draw(c);
            }


        }

    }


    /**
     * 获取分组信息
     *
     */
    public interface DecorationCallback {
        /**
         * 获取分组信息
         *
         * @param position
         * @return
         */
        int getGroupId(int position);

        /**
         * 获取itemType
         *
         * @param position
         * @return
         */
        int getItemViewType(int position);

    }

    /**
     * 是否是分组边界
     *
     * @param position
     * @return
     */
    private boolean isGroupBoundary(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 22201, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if(result.isSupported){
            return (Boolean)result.result;
        }

        // For example, group ids [1, 1, 2] at position 1 give a next id of 2, so that position is
        // a boundary. At position 0 the next id is 1, so it is not a boundary.
        int nextId = callback.getGroupId(position + 1);

        int groupId = callback.getGroupId(position);

        if(groupId == nextId){
            return false;
        }else{
            return true;
        }

    }
}
