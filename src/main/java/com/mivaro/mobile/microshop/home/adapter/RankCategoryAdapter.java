/*
 * Shows rank categories, each with an icon, a name and a background colour that marks the single
 * selected entry. Selection is stored in each bean's own select flag: a click or selectCategory
 * clears every flag and then sets one. Colours start from resources and can be replaced with
 * colour strings through applyColors. Every bind sends an exposure event, and a click sends a
 * click event before it calls List2thOnclickListener.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.bean.RankCategoryBean;
import com.mivaro.mobile.microshop.home.holder.EmptyHolder;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class RankCategoryAdapter extends RecyclerView.Adapter<RankCategoryAdapter.CategoryViewHolder> {

    private String pageCode;
    private boolean iconHidden = false;
    private Context context;
    private List2thOnclickListener clickListener;
    private int normalColor;
    private int selectedColor;
    private int textColor;
    /**
     * setCategories copies the caller's entries into this list, but the beans are shared, so
     * select flags set here also change the caller's objects.
     */
    private List<RankCategoryBean> categories = new ArrayList<>();

    /**
     * The default colours come from resources until applyColors replaces them.
     */
    public RankCategoryAdapter(Context context) {
        this.context = context;
        normalColor = context.getResources().getColor(R.color.color_4E6FFA);
        selectedColor = context.getResources().getColor(R.color.color_3C5DEC);
        textColor = context.getResources().getColor(R.color.white);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_2th_category_item, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {

        // Icon visibility is set before the null check, so it also applies to null entries, which
        // leave the rest of the row as it was.
        if (iconHidden) {
            holder.iconView.setVisibility(View.INVISIBLE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
        }
        final RankCategoryBean category = categories.get(position);
        if (category == null) {
            return;
        }
        holder.nameText.setText(category.getFlag());
        if (!TextUtils.isEmpty(category.getFlagIcon())) {
            Meteor.with(context).loadImage(category.getFlagIcon(), holder.iconView);
        } else {
            holder.iconView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_default_img));
        }
        if (category.isSelect()) {
            holder.itemView.setBackgroundColor(selectedColor);
        } else {
            holder.itemView.setBackgroundColor(normalColor);
        }
        holder.nameText.setTextColor(textColor);

        // Runs on every bind, so a row bound again after notifyDataSetChanged is reported again.
        // The subtitle uses the zero-based position, so position 2 sends "leimu2".
        UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                .withPrimaryKey(pageCode)
                .withTitle("leimu")
                .withSubtitle("leimu"
                        + position)
                .build(), false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a tap changes nothing, not even the selection. The click
                // itself does not refresh the list, so the new highlight appears only on the next
                // bind.
                if (clickListener != null) {
                    clearSelection();

                    //全站埋点
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                            .withPrimaryKey(pageCode)
                            .withTitle("leimu")
                            .withSubtitle("leimu"
                                    + position)
                            .build());

                    category.setSelect(true);
                    clickListener.onCategoryClick(category, position);
                }
            }
        });

    }

    public void setClickListener(List2thOnclickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Needs a position inside the list, or get throws IndexOutOfBoundsException. It clears the
     * other flags and rebinds every row.
     */
    public void selectCategory(int position) {
        clearSelection();
        categories.get(position).setSelect(true);
        notifyDataSetChanged();
    }

    private void clearSelection() {
        for (RankCategoryBean category : categories) {
            category.setSelect(false);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public void setCategories(List<RankCategoryBean> categories) {
        this.categories.clear();
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    public void setIconHidden(boolean hidden) {
        this.iconHidden = hidden;
        notifyDataSetChanged();
    }

    public boolean isIconHidden() {
        return this.iconHidden;
    }

    /**
     * Empty colour strings keep the current colours, and Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse. Only "1" gives black text; null,
     * empty or any other value gives white.
     */
    public void applyColors(String colorUnselected, String colorSelected, String textBlackOrWhite) {
        if (!TextUtils.isEmpty(colorUnselected)) {
            normalColor = Color.parseColor(colorUnselected);
        }
        if (!TextUtils.isEmpty(colorSelected)) {
            selectedColor = Color.parseColor(colorSelected);
        }
        if (!TextUtils.isEmpty(textBlackOrWhite) && textBlackOrWhite.equals("1")) {
            textColor = context.getResources().getColor(R.color.black);
        } else {
            textColor = context.getResources().getColor(R.color.white);
        }
        notifyDataSetChanged();
    }

    class CategoryViewHolder extends EmptyHolder {
        public ImageView iconView;
        public TextView nameText;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.img_2th);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface List2thOnclickListener {
        void onCategoryClick(RankCategoryBean rankCategoryBean, int position);
    }
}
