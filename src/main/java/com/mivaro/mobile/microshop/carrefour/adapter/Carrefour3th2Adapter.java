/*
 * Shows third-level category titles as selectable chips and reports both exposure and clicks to
 * UnionStatisticsUtil. The host supplies beans with setItemsWithCategory, whose categoryIndex goes
 * into the tracking title and subtitle of every row, or with setItems, which keeps the last
 * categoryIndex. Selection is read from each bean's own flag at bind time, and nothing in this
 * adapter changes that flag, so a new look needs new beans or a rebind. Taps go to the registered
 * Carrefour3th2ClickListener with the position and bean.
 */
package com.mivaro.mobile.microshop.carrefour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.carrefour.bean.Carrefour3thBean;
import com.mivaro.mobile.microshop.category.adapter2.BaseViewHolder;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class Carrefour3th2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Carrefour3thBean> items = new ArrayList<>();
    private Context context;
    private Carrefour3th2ClickListener clickListener;
    /**
     * The last value given to setItemsWithCategory, and 0 until then.
     */
    private int categoryIndex = 0;

    public Carrefour3th2Adapter(Context context) {
       this.context = context;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Carrefour3th2ViewHolder viewHolder = (Carrefour3th2ViewHolder) holder;
        bindViewHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public Carrefour3th2ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tk_carre_four_category_3th2, parent, false);
        return new Carrefour3th2ViewHolder(view);
    }

    /**
     * Styling and text are both set on every bind, so a recycled holder always takes the current
     * bean's look.
     */
    public void bindViewHolder(final Carrefour3th2ViewHolder holder, final int position) {
        final Carrefour3thBean bean = items.get(position);
        updateItemStyle(bean.isSelected(), holder);
        holder.titleView.setText(bean.getCategoryName());

        // With categoryIndex 2 and position 0, the title is "tab2" and the subtitle "tab2tab1";
        // position is shifted by one so that the first chip is numbered 1.
        final CommodityDetail2 detail = new CommodityDetail2.Builder().withPrimaryKey("An0wddaAAa").withTitle("tab" + categoryIndex)
                .withSubtitle("tab" + categoryIndex + "tab" + (position + 1)).build();

        // Exposure is sent on every bind, so scrolling a chip back into view or calling
        // notifyDataSetChanged sends it again.
        UnionStatisticsUtil.track(detail, false);

        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked only when a listener is set, so a tap with no listener
                // leaves no click record.
                if (clickListener != null) {
                    UnionStatisticsUtil.trackClick(detail);
                    clickListener.onItemClick(position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Selected chips get FA2046 text and the selected background drawable; all others get 666666
     * text and the plain drawable.
     */
    private void updateItemStyle(boolean isSelect, Carrefour3th2ViewHolder holder) {
        if (isSelect) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_FA2046));
            holder.titleView.setBackground(context.getResources().getDrawable(R.drawable.tk_carre_four_3th2_selected_bg));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
            holder.titleView.setBackground(context.getResources().getDrawable(R.drawable.tk_carre_four_3th2_bg));
        }
    }

    public void setClickListener(Carrefour3th2ClickListener listener) {
       this.clickListener = listener;
    }

    /**
     * The index is stored before notifyDataSetChanged, so the rebind already uses it in the
     * tracking detail.
     */
    public void setItemsWithCategory(List<Carrefour3thBean> items, int categoryIndex) {
        this.categoryIndex = categoryIndex;
        this.items.clear();
        if (CollectionUtils2.isNotEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Works like setItemsWithCategory but leaves categoryIndex at its last value.
     */
    public void setItems(List<Carrefour3thBean> items) {
        this.items.clear();
        if (CollectionUtils2.isNotEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    class Carrefour3th2ViewHolder extends BaseViewHolder {
        public TextView titleView;

        public Carrefour3th2ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.type_tv);
        }
    }

    public interface Carrefour3th2ClickListener {
        void onItemClick(int position, Carrefour3thBean bean);
    }
}
