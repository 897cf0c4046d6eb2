/*
 * Shows named search conditions as selectable chips. When selectType is "0" a tap keeps at most
 * one condition selected; any other value, null included, lets each chip toggle on its own.
 * Selection lives in each SSearvice's select flag, convert draws from it, and every tap reports
 * the condition name and new state to ISearchConditionClick.
 */
package com.mivaro.mobile.microshop.category.adapter;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.category.adapter2.BaseRecyclerAdapter;
import com.mivaro.mobile.microshop.category.adapter2.BaseViewHolder;
import com.mivaro.mobile.microshop.category.bean.SSearvice;

import java.util.ArrayList;

/**
 * @ClassName SearchConditionAdapter
 * @Description 搜索条件adapter
 */
public class SearchConditionAdapter extends BaseRecyclerAdapter<SSearvice> {

    /**
     * Only the value "0" turns on single selection; it is read on each tap, so it can change at
     * any time.
     */
    private String selectType;
    private ISearchConditionClick listener;

    public SearchConditionAdapter(ArrayList<SSearvice> data) {
        super(data, R.layout.item_search_condition);
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    public void setSearchConditionClickListener(ISearchConditionClick listener) {
        this.listener = listener;
    }

    //数据绑定
    @Override
    protected void convert(BaseViewHolder holder, SSearvice SSearvice) {
        TextView typeName = (TextView)holder.itemView.findViewById(R.id.tv_item_search_condition);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) typeName.getLayoutParams();
        layoutParams.topMargin= holder.getContext().getResources().getDimensionPixelSize(R.dimen.android_public_space_12dp);
        typeName.setLayoutParams(layoutParams);
        typeName.setText(SSearvice.getName());
        typeName.setTextColor(SSearvice.isSelect() ? ActivityCompat.getColor(holder.getContext(), R.color.color_fa163d) : ActivityCompat.getColor(holder.getContext(), R.color.color_333333));
        typeName.setSelected(SSearvice.isSelect());
    }

    public void clearSelection(){
        // Assumes getData returns an ArrayList. Clearing flags alone does not repaint;
        // resetSelection adds the full rebind.
        ArrayList<SSearvice> ssearviceList = ((ArrayList<SSearvice>)getData());
        if (ssearviceList != null &&!ssearviceList.isEmpty()){
            for (SSearvice ssearvice:ssearviceList){
                if (ssearvice.isSelect()){
                    ssearvice.setSelect(false);
                }
            }
        }
    }

    public void resetSelection() {
        clearSelection();
        notifyDataSetChanged();
    }

    //item点击事件
    @Override
    protected void onItemClick(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        SSearvice ssearvice= getData().get(position);
        SSearvice oldSelectItem = null;
        if (TextUtils.equals("0", selectType)) {
            // The previous selection is looked up before the toggle, so findSelected still sees
            // the old state.
            oldSelectItem = findSelected();
        }
        ssearvice.setSelect(!ssearvice.isSelect());
        // Example in single mode: item 2 is selected and item 5 is tapped; item 5 becomes
        // selected, item 2 is cleared and all rows rebind. Tapping item 2 itself finds item 2 as
        // the old selection, but the toggle deselects it, so only that row rebinds.
        if (TextUtils.equals("0", selectType) && ssearvice.isSelect() && oldSelectItem != null) {
            oldSelectItem.setSelect(false);
            notifyDataSetChanged();
        } else {
            notifyItemChanged(position);
        }
        if (listener != null) {
            listener.onConditionClick(ssearvice.getName(), ssearvice.isSelect());
        }
    }

    private SSearvice findSelected() {
        // Returns the first selected item in list order, or null when none is selected.
        for (SSearvice item : getData()) {
            if (item.isSelect()) {
                return item;
            }
        }
        return null;
    }

    public interface ISearchConditionClick {
        void onConditionClick(String conditionId, boolean isSelect);
    }
}
