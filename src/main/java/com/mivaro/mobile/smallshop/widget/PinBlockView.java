/*
 * Lays out the views of a BaseAdapter as wrapped rows of blocks inside a RelativeLayout, placing
 * each block by left and top margins rather than by relative rules. setAdapter clears the old
 * children, measureAndArrange then measures each block and assigns it to a row until the width
 * runs out or maxRows is reached, and addRowsToView attaches the rows, optionally padding blocks
 * so each row fills the width. currentRow is state shared by these steps and holds the index of
 * the last row in use. Each block's tag is its adapter position, which the click and long-click
 * listeners report.
 */
package com.mivaro.mobile.smallshop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.smallshop.R;

import java.util.ArrayList;
import java.util.List;

public class PinBlockView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean clickable = false;
    /**
     * Width available for blocks, read once at construction from the layout attributes.
     */
    private int contentWidth;
    /**
     * Index of the last row built in the current arrange pass, reset to 0 by resetRows.
     */
    private int currentRow = 0;
    private int horizontalSpacing;
    private OnBlockItemClickListener itemClickListener;
    private OnBlockItemLongClickListener itemLongClickListener;
    /**
     * The high default leaves rows effectively unlimited until setMaxRows is called. At most this
     * many rows are shown.
     */
    private int maxRows = 999;
    private int verticalSpacing;
    private int availableWidth;
    private boolean autoMatchBlockWidth;

    public interface OnBlockItemClickListener {
        void onBlockItemClick(View view, int i);
    }

    public interface OnBlockItemLongClickListener {
        void onBlockItemLongClick(View view, int i);
    }

    public PinBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs);
        readLayoutAttributes(context, attrs);
    }

    public void setOnBlockItemClickListener(OnBlockItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    /**
     * Rebuilds all children from scratch on each call. A null or empty adapter just leaves the
     * view empty.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 22171, new Class[]{BaseAdapter.class}, Void.TYPE).isSupported) {
            return;
        }
        // availableWidth is restored before arranging so each pass starts from the full content
        // width.
        this.availableWidth = this.contentWidth;
        SparseArray<List<View>> rows = resetRows();
        if (adapter != null && adapter.getCount() != 0) {
            fillRows(adapter, rows);
        }
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 22173, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BlockView);
        this.horizontalSpacing = typedArray.getDimensionPixelSize(R.styleable.BlockView_horizontalSpacing, 0);
        this.verticalSpacing = typedArray.getDimensionPixelSize(R.styleable.BlockView_verticalSpacing, 0);
        this.autoMatchBlockWidth = typedArray.getBoolean(R.styleable.BlockView_autoMatchBlockWidth, false);
        typedArray.recycle();
    }

    private void readLayoutAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 22174, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        // The width comes from index 2 of this attribute array, and if it cannot be read as a
        // dimension the catch falls back to the screen width in pixels. The dimensions at indices
        // 4 and 5, 0 when absent, are then subtracted; for example, 1080 minus 30 and 30 leaves
        // 1020.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{16842960, 16842964, 16842996, 16842997, 16842999, 16843001});
        try {
            this.contentWidth = typedArray.getDimensionPixelSize(2, -1);
        } catch (Exception e) {
            this.contentWidth = getResources().getDisplayMetrics().widthPixels;
        }
        this.contentWidth -= typedArray.getDimensionPixelSize(4, 0) + typedArray.getDimensionPixelSize(5, 0);
        typedArray.recycle();
    }

    private SparseArray<List<View>> resetRows() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22175, new Class[0], SparseArray.class);
        if (proxyResult.isSupported) {
            return (SparseArray) proxyResult.result;
        }
        // Drops the previous blocks and starts a fresh row map holding one empty row 0.
        removeAllViews();
        this.currentRow = 0;
        SparseArray<List<View>> rows = new SparseArray<>();
        rows.put(this.currentRow, new ArrayList());
        return rows;
    }

    private void fillRows(BaseAdapter adapter, SparseArray<List<View>> rows) {
        if (PatchProxy.proxy(new Object[]{adapter, rows}, this, changeQuickRedirect, false, 22176, new Class[]{BaseAdapter.class, SparseArray.class}, Void.TYPE).isSupported) {
            return;
        }
        measureAndArrange(adapter, rows);
        addRowsToView(rows);
    }

    private void measureAndArrange(BaseAdapter adapter, SparseArray<List<View>> rows) {
        if (PatchProxy.proxy(new Object[]{adapter, rows}, this, changeQuickRedirect, false, 22177, new Class[]{BaseAdapter.class, SparseArray.class}, Void.TYPE).isSupported) {
            return;
        }
        int count = adapter.getCount();
        int widthSum = 0;
        int topMargin = 0;
        int i = 0;
        while (i < count) {
            // A new view is requested for every position with no view to reuse, and its position
            // is kept as the tag for the click listeners.
            View view = adapter.getView(i, null, null);
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22179, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (PinBlockView.this.itemClickListener != null) {
                        PinBlockView.this.itemClickListener.onBlockItemClick(v, ((Integer) v.getTag()).intValue());
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onLongClick(View v) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22180, new Class[]{View.class}, Boolean.TYPE);
                    if (proxyResult.isSupported) {
                        return ((Boolean) proxyResult.result).booleanValue();
                    }
                    // The long press is reported as consumed whether or not a listener is set.
                    if (PinBlockView.this.itemLongClickListener == null) {
                        return true;
                    }
                    PinBlockView.this.itemLongClickListener.onBlockItemLongClick(v, ((Integer) v.getTag()).intValue());
                    return true;
                }
            });
            // Measured with no size limit, so each block reports its natural width and height.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int blockWidth = view.getMeasuredWidth();
            int measuredHeight = view.getMeasuredHeight();
            // Wraps when the block would run past the width. A new row starts only if the current
            // row already holds a block, so a block wider than the whole row sits alone on a row
            // instead of leaving an empty one. The top offset grows by this block's height plus
            // the vertical spacing.
            if (widthSum + blockWidth > this.availableWidth) {
                if (rows.get(this.currentRow) == null || rows.get(this.currentRow).size() >= 1) {
                    topMargin += measuredHeight + this.verticalSpacing;
                    this.currentRow++;
                    rows.put(this.currentRow, new ArrayList());
                }
                widthSum = 0;
            }
            // Height is fixed to a dimension resource and width wraps content, while the margins
            // give the absolute position. For example, with width 300, spacing 10 and blocks of
            // 120, 120 and 80, the first sits at 0 and the second at 130. The third starts row 1
            // at 0, since 260 + 80 > 300.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    getResources().getDimensionPixelOffset(R.dimen.android_public_space_27dp));
            params.leftMargin = widthSum;
            params.topMargin = topMargin;
            view.setLayoutParams(params);
            rows.get(this.currentRow).add(view);
            widthSum += blockWidth + this.horizontalSpacing;
            // Once a block lands on row maxRows, one past the last allowed, that row is removed
            // along with the block and arranging stops. With maxRows 10, only rows 0 to 9 stay and
            // currentRow ends at 9.
            if (this.currentRow < this.maxRows) {
                i++;
            } else {
                rows.remove(this.currentRow);
                this.currentRow--;
                return;
            }
        }
    }

    private void addRowsToView(SparseArray<List<View>> rows) {
        if (PatchProxy.proxy(new Object[]{rows}, this, changeQuickRedirect, false, 22178, new Class[]{SparseArray.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every index up to currentRow has a row list, since each row is put into the map as soon
        // as currentRow reaches it and only the overflow row is removed.
        for (int i = 0; i <= this.currentRow; i++) {
            int size = rows.get(i).size();
            if (this.autoMatchBlockWidth) {
                View lastView = rows.get(i).get(size - 1);
                // Spreads the space left after the row's last block evenly as padding on both
                // sides of every block. For example, with width 300 and blocks of 120 at 0 and
                // 130, the row ends at 250, leaving 50, and 50 / 4 gives 12 px per side.
                int paddingSize = (this.availableWidth - (((RelativeLayout.LayoutParams) lastView.getLayoutParams()).leftMargin + lastView.getMeasuredWidth())) / (size * 2);
                int totalMargin = 0;
                int j = 0;
                while (j < size) {
                    View view = rows.get(i).get(j);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    // Each block shifts right by the padding already added to the blocks before
                    // it. In the example, the second block moves from 130 to 154 and, now 144
                    // wide, ends at 298; the integer-division remainder stays at the row end.
                    lp.leftMargin += totalMargin;
                    totalMargin = (j + 1) * 2 * paddingSize;
                    view.setPadding(view.getPaddingLeft() + paddingSize, view.getPaddingTop(), paddingSize + view.getPaddingRight(), view.getPaddingBottom());
                    addView(view);
                    j++;
                }
            } else {
                for (int j2 = 0; j2 < size; j2++) {
                    addView(rows.get(i).get(j2));
                }
            }
        }
    }
}
