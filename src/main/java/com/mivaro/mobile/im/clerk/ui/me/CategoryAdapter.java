package com.mivaro.mobile.im.clerk.ui.me;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.mivaro.mobile.im.clerk.entity.ProductCatagoriesBean.CatagoriesBean;

import java.util.List;

/**
 * The categories to choose from, one check box a row; those the clerk already serves start checked.
 */
public class CategoryAdapter extends BaseAdapter {

    private final Context context;
    private final List<CatagoriesBean> categories;
    private final boolean[] checked;
    private OnCategorySelectListener listener;

    public CategoryAdapter(Context context, List<CatagoriesBean> categories, List<CatagoriesBean> chosen) {
        this.context = context;
        this.categories = categories;
        this.checked = new boolean[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            for (CatagoriesBean old : chosen) {
                if (categories.get(i).getCategoryCode().equals(old.getCategoryCode())) {
                    checked[i] = true;
                }
            }
        }
    }

    public void setOnCategorySelectListener(OnCategorySelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CatagoriesBean getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckBox box = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
        final CatagoriesBean category = categories.get(position);
        box.setOnCheckedChangeListener(null);
        box.setText(category.getCategoryName());
        box.setChecked(checked[position]);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked[position] = isChecked;
                if (listener != null) {
                    listener.onCategorySelected(position, isChecked, category.getCategoryCode(),
                            category.getCategoryName());
                }
            }
        });
        return box;
    }
}
