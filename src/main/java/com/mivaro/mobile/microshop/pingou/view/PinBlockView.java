/*
 * A RelativeLayout that lays adapter views left to right in wrapped rows, placing each one by its
 * margins. setAdapter removes all children, measures each item at its natural size, starts a new
 * row when an item would overflow the width read from the layout attributes, and stops after
 * maxRows rows. It then adds the views row by row, optionally spreading each row's leftover width
 * as extra padding. Taps and long presses report the adapter position stored as each view's tag.
 * setMaxRows must be called before setAdapter to take effect.
 */
package com.mivaro.mobile.microshop.pingou.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.mivaro.mobile.microshop.R;

import java.util.ArrayList;
import java.util.List;

public class PinBlockView extends RelativeLayout {

    /**
     * The default is high enough that, in practice, only setMaxRows limits the rows.
     */
    private int maxRows = 999; //最多行数
    private int rowIndex = 0;
    private int totalWidth;
    private int itemVerticalSpacing;
    private int itemHorizontalSpacing;
    private boolean justified; //是否填补空白
    private int rowWidth;

    public boolean enabled = false;
    private OnBlockItemClickListener clickListener;
    private OnBlockItemLongClickListener longClickListener;

    public interface OnBlockItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnBlockItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public PinBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs);
        readLayoutAttributes(context, attrs);
    }

    public void setOnBlockItemClickListener(OnBlockItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    public void setAdapter(BaseAdapter adapter) {
        // Rows wrap against the width read from the attributes at construction, not against the
        // measured width.
        rowWidth = totalWidth;
        SparseArray<List<View>> rowViews = resetRows();

        if (adapter == null || adapter.getCount() == 0) {
            return;
        }

        layoutItems(adapter, rowViews);
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.BlockView);
        // Indices follow the BlockView styleable: 0 is justified, 1 is horizontal spacing and 2 is
        // vertical spacing, with defaults of false and 0.
        itemHorizontalSpacing = a.getDimensionPixelSize(1, 0);
        itemVerticalSpacing = a.getDimensionPixelSize(2, 0);
        justified = a.getBoolean(0, false);
        a.recycle();
    }

    private void readLayoutAttributes(Context context, AttributeSet attrs) {
        final int[] ATTRS = new int[]{
                android.R.attr.id,
                android.R.attr.background,
                android.R.attr.layout_width,
                android.R.attr.layout_height,
                android.R.attr.layout_marginLeft,
                android.R.attr.layout_marginRight,
        };
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        try {
            // A pixel layout_width gives its size; match_parent or wrap_content make
            // getDimensionPixelSize throw, and the screen width is used instead. Margins are then
            // subtracted, so a 1080 px screen with 15 px on each side gives 1050.
            totalWidth = a.getDimensionPixelSize(2, -1); // layout_width
        } catch (Exception e) {
            totalWidth = getResources().getDisplayMetrics().widthPixels;
        }
        totalWidth -= a.getDimensionPixelSize(4, 0); // layout_marginLeft
        totalWidth -= a.getDimensionPixelSize(5, 0); // layout_marginRight
        a.recycle();
    }

    private SparseArray<List<View>> resetRows() {
        removeAllViews();
        rowIndex = 0;
        SparseArray<List<View>> rowViews = new SparseArray<List<View>>();
        // Row 0 exists before any item, so the empty-row check and the add in measureAndPlace
        // always find a list.
        rowViews.put(rowIndex, new ArrayList<View>()); //一开始就需要默认第一个空array
        return rowViews;
    }

    private void layoutItems(BaseAdapter adapter,
                             SparseArray<List<View>> rowViews) {
        measureAndPlace(adapter, rowViews);
        addRowsToView(rowViews);
    }

    private void measureAndPlace(BaseAdapter adapter,
                                 SparseArray<List<View>> rowViews) {
        int currentX = 0;
        int currentY = 0;
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            // Views are built with no convertView and no parent and are never reused; each
            // setAdapter call makes them fresh.
            View view = adapter.getView(i, null, null);
            view.setTag(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null) {
                        clickListener.onItemClick(v, (Integer) v.getTag());
                    }
                }
            });
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(longClickListener != null){
                        longClickListener.onItemLongClick(v, (Integer) v.getTag());
                    }
                    return true;
                }
            });
            // UNSPECIFIED on both axes gives each item its natural size regardless of the row
            // width.
            view.measure(MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED));
            final int measuredWidth = view.getMeasuredWidth();
            final int measuredHeight = view.getMeasuredHeight();

            // An item that doesn't fit starts a new row unless the current row is empty, so an
            // item wider than the row stays alone on its row. With rowWidth 300, spacing 10 and
            // three items of 120, the third would start at 260 and end at 380, so it wraps.
            if (currentX + measuredWidth > rowWidth) {
                if (rowViews.get(rowIndex) != null
                        && rowViews.get(rowIndex).size() < 1) {
                    // don't wrap if this is first item in the row
                } else {
                    // wrap if not first item and currentX exceeds row width
                    currentX = 0;
                    currentY += measuredHeight + itemVerticalSpacing;
                    rowViews.put(++rowIndex, new ArrayList<View>());
                }
            }
            // The height is a fixed 27dp dimension, so the measured height only sets the step to
            // the next row.
            RelativeLayout.LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.android_public_space_27dp));
            lp.leftMargin = currentX;
            lp.topMargin = currentY;
            view.setLayoutParams(lp);
            rowViews.get(rowIndex).add(view);
            currentX += measuredWidth + itemHorizontalSpacing;
            // When an item opens row index maxRows, that whole row is dropped and the loop ends;
            // maxRows 2 keeps rows 0 and 1. rowIndex then names the last kept row for
            // addRowsToView.
            if (rowIndex >= maxRows) {
                rowViews.remove(rowIndex); //超出指定行数
                --rowIndex;
                break;
            }

        }
    }

    private void addRowsToView(
            SparseArray<List<View>> rowViews) {
        // Rows are added in order, so child order matches adapter order.
        for (int i = 0; i <= rowIndex; i++) {
            final int count = rowViews.get(i).size();

            if (justified) {
                // figure out how much space we have left on the right edge
                View lastViewInRow = rowViews.get(i).get(count - 1);
                int amountUsed = ((RelativeLayout.LayoutParams) lastViewInRow
                        .getLayoutParams()).leftMargin
                        + lastViewInRow.getMeasuredWidth();
                int amountLeft = rowWidth - amountUsed;
                // each successive view will be shifted more to the right
                int additionalOffset = 0;
                // Leftover width is split into 2 × count parts; each item gains gapEven padding on
                // both sides and shifts right by the growth of the items before it. With 60 px
                // left over and three items, gapEven is 10, each item grows by 20 and the offsets
                // are 0, 20 and 40, which fills the row apart from integer-division remainders.
                int gapEven = amountLeft / (count * 2);
                for (int j = 0; j < count; j++) {
                    View view = rowViews.get(i).get(j);
                    ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin += additionalOffset;
                    additionalOffset = (2 * (j + 1)) * gapEven; // put half of amountToPushLeft to the left, half to the right
                    view.setPadding(view.getPaddingLeft() + gapEven, view.getPaddingTop(), view.getPaddingRight() + gapEven, view.getPaddingBottom());
                    addView(view);
                }
            } else {
                for (int j = 0; j < count; j++) {
                    View view = rowViews.get(i).get(j);
                    addView(view);
                }
            }

        }
    }
}
