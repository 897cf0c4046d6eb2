/*
 * RecyclerView adapter for a list of category groups from which the user picks one. Every row uses
 * the item_choose_category layout and a CategoryViewHolder. Binding sets the group name, picks a
 * colour and a selected state from the bean's isSelect flag, and records the row index on the
 * bean. It also wires a click that passes the bean to the MenuSelectListener. The adapter never
 * changes isSelect itself and never notifies the list, so updating selection and redrawing is left
 * to the listener's caller.
 */
package com.mivaro.mobile.microshop.suxiaopu.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.suxiaopu.bean.ChooseCategoryBean;
import com.mivaro.mobile.microshop.suxiaopu.holder.CategoryViewHolder;

import java.util.List;

/**
 * @Description:选择同类菜单适配器
 */

public class ChooseCategoryAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<ChooseCategoryBean> categories;
    private MenuSelectListener listener;

    /**
     * The framework overrides only forward to the public create and bind methods, where the patch
     * checks live. The cast holds because createCategoryViewHolder builds only CategoryViewHolder
     * instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategoryViewHolder((CategoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    public interface MenuSelectListener {
        void onCategorySelected(ChooseCategoryBean bean);
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it are what the adapter
     * shows after a notify. It must not be null, since getItemCount and binding use it without
     * checks.
     */
    public ChooseCategoryAdapter(List<ChooseCategoryBean> categories, MenuSelectListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        if(PatchProxy.isSupport(new Object[]{parent,viewType}, this, changeQuickRedirect, false, 15449, new Class[]{ViewGroup.class,int.class}, CategoryViewHolder.class)){
            return (CategoryViewHolder)PatchProxy.accessDispatch(new Object[]{parent,viewType}, this, changeQuickRedirect, false, 15449, new Class[]{ViewGroup.class,int.class}, CategoryViewHolder.class);
        }
        // attachToRoot is false because RecyclerView adds the row itself, so the view must not be
        // attached here.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_category, parent, false);
        CategoryViewHolder categoryViewHolder = new CategoryViewHolder(inflate);
        return categoryViewHolder;
    }

    public void bindCategoryViewHolder(CategoryViewHolder holder, final int position) {
        if(PatchProxy.isSupport(new Object[]{holder,position}, this, changeQuickRedirect, false, 15450, new Class[]{CategoryViewHolder.class,int.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{holder,position}, this, changeQuickRedirect, false, 15450, new Class[]{CategoryViewHolder.class,int.class}, Void.TYPE);
            return;
        }
        // A null entry returns before touching the holder, so a recycled holder keeps the text,
        // colour and click listener of its previous row.
        if(categories.get(position) == null){
            return;
        }

        holder.titleText.setText(categories.get(position).getGroupName());

        // Selected rows get color_ff0837 and others color_666666, read through the application's
        // base context. setSelected below mirrors the same flag on the view's selected state.
        holder.titleText.setTextColor(categories.get(position).isSelect() ?
                SuningApplication.getInstance().getBaseContext().getResources().getColor(R.color.color_ff0837)
                : SuningApplication.getInstance().getBaseContext().getResources().getColor(R.color.color_666666));

        if (categories.get(position).isSelect()) {
            holder.titleText.setSelected(true);
        } else {
            holder.titleText.setSelected(false);
        }
        // Each bind writes the current adapter index into the bean, so a bean's position is only
        // as recent as its last bind.
        categories.get(position).setPosition(position);

        // The click uses the position captured at bind time. If the list changes without a rebind,
        // the click reports the bean now at that index. With a null listener, clicks do nothing.
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15452, new Class[]{View.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15452, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (listener != null) {
                    listener.onCategorySelected(categories.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15451, new Class[0], Integer.TYPE)){
            return (Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15451, new Class[0], Integer.TYPE);
        }
        if (!categories.isEmpty()) {
            return categories.size();
        }
        return 0;
    }
}
