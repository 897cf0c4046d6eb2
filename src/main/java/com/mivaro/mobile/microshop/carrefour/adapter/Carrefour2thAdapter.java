/*
 * Drives a list of second-level category names: the host loads beans through setItems, marks one
 * with selectItem, and each bind turns a bean's selected flag and bgRadius value into text color,
 * gravity, divider visibility and row background. selectItem rewrites those two fields on every
 * bean and then rebinds all rows, so the rows just above and below the selected one get the
 * rounded drawables. Whenever the list is non-empty, two blank filler rows follow the data rows,
 * and bindViewHolder tells them apart from data rows by position. Row taps go to the registered
 * Carrefour2thClickListener with the tapped position and bean.
 */
package com.mivaro.mobile.microshop.carrefour.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.carrefour.bean.Carrefour2thBean;
import com.mivaro.mobile.microshop.category.adapter2.BaseViewHolder;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class Carrefour2thAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own copy of the beans; setItems replaces its contents rather than the
     * reference, and selectItem changes the beans themselves.
     */
    private List<Carrefour2thBean> items = new ArrayList<>();
    private Context context;
    private Carrefour2thClickListener clickListener;

    public Carrefour2thAdapter(Context context) {
       this.context = context;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Carrefour2thViewHolder viewHolder = (Carrefour2thViewHolder) holder;
        bindViewHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public Carrefour2thViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tk_carre_four_category_2th, parent, false);
        return new Carrefour2thViewHolder(view);
    }

    /**
     * Positions below getItemCount() - 2 are data rows and the rest are filler rows. With 3 beans
     * the count is 5, so positions 0 to 2 show beans and positions 3 and 4 take the else branch.
     */
    public void bindViewHolder(final Carrefour2thViewHolder holder, final int position) {
        if (position < getItemCount() - 2) {
            final Carrefour2thBean bean = items.get(position);
            if (bean == null) {
                return;
            }
            holder.nameView.setText(bean.getName());
            // The listener field is read at click time, so a listener set after binding still
            // receives taps; position and bean are the ones captured at this bind.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position, bean);
                    }
                }
            });

            // Runs on each bind of row 0 when its code is "001", so every rebind, including the
            // one after selectItem, sends another track call.
            if (position == 0 && "001".equals(bean.getCode())) {
                UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("An0wddaAAa")
                        .withTitle("tab0").withSubtitle("tab0tab0").build(), false);
            }

            // bgRadius 0 gives the flat F7F7F7 fill, 1 the right-bottom drawable for the row above
            // the selection, and 2 the right-top drawable for the row below it; any other value
            // leaves the previous background in place.
            if (bean.getBgRadius() == 0) {
                holder.radiusLayout.setBackgroundColor(context.getResources().getColor(R.color.color_F7F7F7));
            } else if (bean.getBgRadius() == 1){
                holder.radiusLayout.setBackground(context.getResources().getDrawable(R.drawable.carre_four_2th_right_bottom_bg));
            } else if (bean.getBgRadius() == 2) {
                holder.radiusLayout.setBackground(context.getResources().getDrawable(R.drawable.carre_four_2th_right_top_bg));
            }

            // This step comes after the bgRadius step, so the selected row's radius layout ends up
            // white whatever its bgRadius holds.
            if (bean.isSelected()) {
                holder.nameView.setGravity(Gravity.CENTER);
                holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.radiusLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.INVISIBLE);
                holder.nameView.setGravity(Gravity.CENTER);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
        } else {
            // Filler rows clear the text and the listener so that a recycled holder shows no
            // earlier bean and has no click target.
            holder.nameView.setText("");
            holder.nameView.setOnClickListener(null);
            holder.radiusLayout.setBackgroundColor(context.getResources().getColor(R.color.color_F7F7F7));
            holder.dividerView.setVisibility(View.INVISIBLE);
        }
    }

    public void setClickListener(Carrefour2thClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * True when the first bean carries code "001"; isFirstCategorySelected also requires that same
     * bean to be selected.
     */
    public boolean hasFirstCategory() {
        return CollectionUtils2.isNotEmpty(items) && "001".equals(items.get(0).getCode());
    }

    /**
     * Example with position 2 and five beans: bean 2 is selected with bgRadius 0, bean 1 gets 1,
     * bean 3 gets 2, and beans 0 and 4 get 0. A position outside the list selects nothing, and
     * only a neighbor that falls inside the list gets a rounded value.
     */
    public void selectItem(int position) {
        if (CollectionUtils2.isEmpty(items)) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Carrefour2thBean bean = items.get(i);
            if (position == i) {
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }

            if (position - 1 == i) {
                bean.setBgRadius(1);
            } else if (position + 1 == i) {
                bean.setBgRadius(2);
            } else {
                bean.setBgRadius(0);
            }
        }
        // A full refresh is used because up to three rows change look at once, and the previous
        // selection's neighbors must return to flat.
        notifyDataSetChanged();
    }

    public boolean isFirstCategorySelected() {
        if (CollectionUtils2.isNotEmpty(items)) {
            Carrefour2thBean bean = items.get(0);
            if (bean.isSelected() && "001".equals(bean.getCode())) {
            return true;
        }
        }
        return false;
    }

    /**
     * If CollectionUtils2.isNotEmpty rejects the argument, the list stays cleared and getItemCount
     * then reports 0 rather than two filler rows.
     */
    public void setItems(List<Carrefour2thBean> items) {
       this.items.clear();
        if (CollectionUtils2.isNotEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // No filler rows are added for an empty list, so an empty adapter shows nothing.
        if (items.size() < 1) {
            return 0;
        }
        // two blank rows follow the data rows
        return items.size() + 2;
    }

    /**
     * Holds the four views each row binds; dividerView is visible only on the selected row.
     */
    class Carrefour2thViewHolder extends BaseViewHolder {
       public TextView nameView;
       public View dividerView;
       public RelativeLayout itemLayout;
       public RelativeLayout radiusLayout;

        public Carrefour2thViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.type_tv);
            dividerView = itemView.findViewById(R.id.view);
            itemLayout = itemView.findViewById(R.id.item_layout);
            radiusLayout = itemView.findViewById(R.id.item_layout_radius);
        }
    }

    /**
     * Called only for data rows, since filler rows have their click listener removed.
     */
    public interface Carrefour2thClickListener {
       void onItemClick(int position, Carrefour2thBean bean);
    }
}
