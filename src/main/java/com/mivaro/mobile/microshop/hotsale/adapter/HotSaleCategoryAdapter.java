/*
 * Shows rank categories as a list of text rows and reports an impression event each time a row is
 * bound. When a row is tapped and a listener is set, it clears the select flag on every category,
 * sets it on the tapped one, reports a click event and passes the category and its position to the
 * listener. The RecyclerView callbacks reach createHolder and bindHolder. The adapter stores the
 * caller's list reference, so the selection flags are written into that same list.
 */
package com.mivaro.mobile.microshop.hotsale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.bean.RankCategoryBean;
import com.mivaro.mobile.microshop.home.holder.EmptyHolder;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.List;

public class HotSaleCategoryAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<RankCategoryBean> categories;
    private List2thOnclickListener itemClickListener;
    private int textColor;
    private String pageCode;

    public HotSaleCategoryAdapter(Context context, List<RankCategoryBean> categories,
                                  List2thOnclickListener itemClickListener, int textColor, String pageCode) {
        this.context = context;
        this.categories = categories;
        this.itemClickListener = itemClickListener;
        this.textColor = textColor;
        this.pageCode = pageCode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always builds a CategoryViewHolder; viewType
        // plays no part in which layout is used.
        bindHolder((CategoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class CategoryViewHolder extends EmptyHolder {
        public TextView nameText;
        public CategoryViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    /**
     * Callback that receives the tapped category and its adapter position.
     */
    public interface List2thOnclickListener {
        void onItemClick3(RankCategoryBean bean, int position);
    }

    public CategoryViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_2th_sale_item, parent, false);
        return new CategoryViewHolder(view);
    }

    public void bindHolder(CategoryViewHolder holder, int position) {
        final RankCategoryBean category = categories.get(position);
        // A null entry returns before any view is touched, so a reused holder keeps the text,
        // color and click listener it last had.
        if (category == null) return;
        holder.nameText.setText(category.getFlag());
        holder.nameText.setTextColor(textColor);
        // Reported on every bind, so a row scrolled back into view is counted again; position 3
        // gives the subtitle "leimu3".
        UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                .withPrimaryKey(pageCode)
                .withTitle("leimu")
                .withSubtitle("leimu"+position)
                .build(), false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, a tap does nothing: no selection change and no click event.
                if (itemClickListener != null) {
                    // Clearing first keeps at most one category selected. The adapter does not
                    // refresh rows itself, so any redraw of the selection is up to the listener.
                    clearSelection();
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                            .withPrimaryKey(pageCode)
                            .withTitle("leimu")
                            .withSubtitle("leimu"+position)
                            .build());

                    category.setSelect(true);
                    itemClickListener.onItemClick3(category, position);
                }
            }
        });
    }

    private void clearSelection() {
        for (RankCategoryBean bean : categories) {
            bean.setSelect(false);
        }
    }

    @Override
    public int getItemCount() {
        // The count is read live from the stored list, so the caller must notify the adapter after
        // changing that list.
        return categories.size();
    }
}
