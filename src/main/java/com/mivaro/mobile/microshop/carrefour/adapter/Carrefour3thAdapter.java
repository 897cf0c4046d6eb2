/*
 * Shows third-level category titles in a list where the first title has no left margin and each
 * later one has 28dp, and marks the selected title by text color only. The adapter owns selection:
 * selectItem clears every bean's flag, sets one and rebinds, and getSelectedCode reads the
 * category code of the selected bean. Each bind sends an exposure record built from categoryIndex
 * and position, and a tap with a listener set sends a click record. Taps hand the listener the
 * whole list held by the adapter rather than the single bean.
 */
package com.mivaro.mobile.microshop.carrefour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.carrefour.bean.Carrefour3thBean;
import com.mivaro.mobile.microshop.category.adapter2.BaseViewHolder;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class Carrefour3thAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Carrefour3thBean> items = new ArrayList<>();
    private Context context;
    private Carrefour3thClickListener clickListener;
    /**
     * Set only through setItemsWithCategory and used in the tracking title and subtitle.
     */
    private int categoryIndex = 0;
    public Carrefour3thAdapter(Context context) {
       this.context = context;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Carrefour3thViewHolder viewHolder = (Carrefour3thViewHolder) holder;
        bindViewHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public Carrefour3thViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tk_carre_four_category_3th, parent, false);
        return new Carrefour3thViewHolder(view);
    }

    public void bindViewHolder(final Carrefour3thViewHolder holder, final int position) {
        final Carrefour3thBean bean = items.get(position);
        updateItemStyle(bean.isSelected(), holder);
        holder.titleView.setText(bean.getCategoryName());

        // The cast requires the title view to sit in a RelativeLayout in the row layout. The
        // margin is set on every bind because holders are recycled between the first and later
        // positions.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
        if (position == 0) {
            layoutParams.leftMargin = DensityUtils.dpToPx(context, 0.0F);
        } else {
            layoutParams.leftMargin = DensityUtils.dpToPx(context, 28.0F);
        }
        holder.titleView.setLayoutParams(layoutParams);

        // With categoryIndex 1 and position 3, the title is "tab1" and the subtitle "tab1tab4".
        final CommodityDetail2 detail = new CommodityDetail2.Builder().withPrimaryKey("An0wddaAAa").withTitle("tab" + categoryIndex)
                .withSubtitle("tab" + categoryIndex + "tab" + (position + 1)).build();

        UnionStatisticsUtil.track(detail, false);

        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    UnionStatisticsUtil.trackClick(detail);
                    // Passes the adapter's own list rather than a copy, so any changes the
                    // listener makes to these beans appear in this adapter on the next bind.
                    clickListener.onItemClick(position, items);
                }
            }
        });
    }

    /**
     * Selection changes only the text color here; the background is left as the layout defines it.
     */
    private void updateItemStyle(boolean isSelect, Carrefour3thViewHolder holder) {
        if (isSelect) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_FA2046));
        }else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
    }

    /**
     * Position must be a valid index: all flags are cleared before items.get runs, so an
     * out-of-range position throws after every bean has already been unselected.
     */
    public void selectItem(int position) {
        for (Carrefour3thBean item : items) {
            item.setSelected(false);
        }

        items.get(position).setSelected(true);
        notifyDataSetChanged();
    }

    /**
     * Returns the code of the first selected bean, or a single space when no bean is selected or
     * the list is empty.
     */
    public String getSelectedCode() {
       for (Carrefour3thBean bean : items) {
            if (bean.isSelected()) {
                return bean.getCategoryCode();
            }
        }
        return " ";
    }

    public void setClickListener(Carrefour3thClickListener listener) {
       this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the incoming beans into the adapter's own list; the list passed in is not kept.
     */
    public void setItemsWithCategory(List<Carrefour3thBean> items, int categoryIndex) {
        this.categoryIndex = categoryIndex;
        this.items.clear();
        if (CollectionUtils2.isNotEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    class Carrefour3thViewHolder extends BaseViewHolder {
        public TextView titleView;

        public Carrefour3thViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.type_tv);
        }
    }

    public interface Carrefour3thClickListener {
        void onItemClick(int position, List<Carrefour3thBean> beans);
    }
}
