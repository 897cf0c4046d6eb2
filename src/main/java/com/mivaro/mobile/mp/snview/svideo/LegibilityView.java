/*
 * Quality picker panel: a vertical list of quality rows, in which the selected row is drawn in an
 * accent color with a background. setData fills the list and selectIndex marks the selected row. A
 * row click updates the selection if the item is watchable, redraws the rows and reports the
 * position to the registered listener. refreshView restyles the rows on screen from selectIndex
 * without rebinding them.
 */
package com.mivaro.mobile.mp.snview.svideo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.mp.R;

import java.util.List;

public class LegibilityView extends FrameLayout {
    private ItemClickListener itemClickListener;
    private RecyclerView rvLegibilitySelect;
    private FtListAdapter ftListAdapter;
    /**
     * -1 matches no position, so no row is highlighted until a selection is set.
     */
    private int selectIndex = -1;

    public LegibilityView(Context context) {
        this(context,null);
    }

    public LegibilityView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LegibilityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's contents as children of the
        // frame.
        View inflate = LayoutInflater.from(context).inflate(R.layout.smp_layout_legibility, this);
        rvLegibilitySelect = inflate.findViewById(R.id.rv_legibility_select);
        rvLegibilitySelect.setLayoutManager(new LinearLayoutManager(getContext()));
        ftListAdapter = new FtListAdapter(getContext());
        rvLegibilitySelect.setAdapter(ftListAdapter);

    }

    /**
     * selectIndex is not reset here, so it keeps pointing at the same position in the new list.
     */
    public void setData(List<LegibilityBean> datas) {
        ftListAdapter.setDataList(datas);
        ftListAdapter.notifyDataSetChanged();
    }

    /**
     * This only stores the index; rows show it after the next bind or a call to refreshView.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public int getSelectIndex() {
        return this.selectIndex;
    }

    private class FtListAdapter extends BaseRecyclerAdapter<LegibilityBean, FtHolder> {

        protected FtListAdapter(Context context) {
            super(context);
        }

        @Override
        public FtHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FtHolder(inflater.inflate(R.layout.smp_rv_item_legibility,parent,false));
        }

        @Override
        public void onBindViewHolder(FtHolder holder, int position) {
            LegibilityBean bean = dataList.get(position);
            holder.legibility.setText(bean.getName());
            if(position == selectIndex){
                holder.legibility.setTextColor(Color.parseColor("#FF8C4D"));
                holder.legibility.setBackground(getResources().getDrawable(R.drawable.smp_bg_item_legibility));
            }else {
                holder.legibility.setTextColor(Color.parseColor("#EDEDED"));
                holder.legibility.setBackground(null);
            }
            if (bean.isVip()) {
                holder.tvVip.setVisibility(VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space in the row.
                holder.tvVip.setVisibility(INVISIBLE);
            }

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking a non-watchable item leaves the selection unchanged, but the click
                    // is still reported to the listener with its position.
                    if(bean.isWatch()) {
                        selectIndex = position;
                    }
                    // Rebinding all rows moves the highlight to the new selection.
                    notifyDataSetChanged();
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Holds the quality name view and the vip badge view of one row.
     */
    public class FtHolder extends RecyclerView.ViewHolder{
        TextView tvVip,legibility;
        public FtHolder(View itemView) {
            super(itemView);
            legibility = itemView.findViewById(R.id.tv_legibility);
            tvVip = itemView.findViewById(R.id.tv_vip);
        }
    }
    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }
    /**
     * Receives the clicked row's position after the selection and redraw are done.
     */
    public interface ItemClickListener{
        void onItemClick(int position);
    }

    /**
     * Walks only the children currently laid out and compares selectIndex with each child's index
     * among them, not with its adapter position.
     */
    public void refreshView(){
        RecyclerView.LayoutManager layoutManager = rvLegibilitySelect.getLayoutManager();
        for (int i = 0;i<layoutManager.getChildCount();i++){
            View childAt = layoutManager.getChildAt(i);
            FtHolder childViewHolder = (FtHolder) rvLegibilitySelect.getChildViewHolder(childAt);
            childViewHolder.getAdapterPosition();
            if(i == selectIndex){
                childViewHolder.legibility.setTextColor(Color.parseColor("#FF8C4D"));
                childViewHolder.legibility.setBackground(getResources().getDrawable(R.drawable.smp_bg_item_legibility));
            }else {
                childViewHolder.legibility.setTextColor(Color.parseColor("#EDEDED"));
                childViewHolder.legibility.setBackground(null);
            }

        }
    }
}
