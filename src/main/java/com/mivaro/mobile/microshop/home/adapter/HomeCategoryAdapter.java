/*
 * Supplies category entries, each an icon and a name, to an AdapterView menu with recycled rows.
 * Position 0 always uses two bundled menu icons, one for selected and one for unselected. Later
 * positions load checkedImg or defaultImg from their URLs, with a default placeholder. The name
 * turns color_ff4c42 when selected and otherwise returns to the colors the row had when it was
 * first inflated.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.bean.HomeCategoryBean;

import java.util.List;

public class HomeCategoryAdapter extends BaseAdapter {

    private SuningActivity activity;

    private List<HomeCategoryBean> categories;

    /**
     * Shared field that getView overwrites on every call; it only refers to the row currently
     * being bound.
     */
    CategoryViewHolder viewHolder;

    public HomeCategoryAdapter(SuningActivity activity, List<HomeCategoryBean> categories) {
        this.categories = categories;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return categories != null ? categories.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return categories != null ? categories.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.home_select_menu_item, parent, false);
            viewHolder = new CategoryViewHolder();
            viewHolder.icon = convertView.findViewById(R.id.iv_select_menu_img);
            viewHolder.nameText = convertView.findViewById(R.id.tv_select_menu_title);
            // Captured once per inflated row, before any color is changed, so an unselected row
            // can be restored to the layout's own colors rather than a fixed color.
            viewHolder.defaultTextColors = viewHolder.nameText.getTextColors();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }
        if (categories != null && categories.size() > 0) {
            HomeCategoryBean bean = categories.get(position);
            // A null bean returns the row unchanged, so a recycled row keeps its previous icon and
            // name.
            if (bean == null) {
                return convertView;
            }
            // Position 0 ignores the bean's image URLs. For example, a selected entry at 0 shows
            // icon_home_menu_select, while a selected entry at 3 loads getCheckedImg().
            if (bean.isSelect()) {
                if (position == 0) {
                    viewHolder.icon.setImageResource(R.mipmap.icon_home_menu_select);
                } else {
                    // With an empty URL no load is started, so a recycled row keeps the icon it
                    // showed before.
                    if (!TextUtils.isEmpty(bean.getCheckedImg())) {
                        Meteor.with(activity).loadImage(bean.getCheckedImg(), viewHolder.icon, R.mipmap.icon_default_img);
                    }
                }
            } else {
                if (position == 0) {
                    viewHolder.icon.setImageResource(R.mipmap.icon_home_menu_unselect);
                } else {
                    if (!TextUtils.isEmpty(bean.getDefaultImg())) {
                        Meteor.with(activity).loadImage(bean.getDefaultImg(), viewHolder.icon, R.mipmap.icon_default_img);
                    }
                }
            }
            // An empty name skips both the text and the color update, leaving the recycled row's
            // earlier values.
            if (!TextUtils.isEmpty(bean.getName())) {
                viewHolder.nameText.setText(bean.getName());
                // Selected entries get the highlight text color. Unselected entries get the
                // layout's original text colors back.
                if (bean.isSelect()) {
                    viewHolder.nameText.setTextColor(activity.getResources().getColor(R.color.color_ff4c42));
                } else {
                    viewHolder.nameText.setTextColor(viewHolder.defaultTextColors);
                }
            }
        }
        return convertView;
    }

    public class CategoryViewHolder {

        public ImageView icon;
        public TextView nameText;
        public ColorStateList defaultTextColors;

    }

}
