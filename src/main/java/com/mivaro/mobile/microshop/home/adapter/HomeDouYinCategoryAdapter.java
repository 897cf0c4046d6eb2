/*
 * Supplies category entries, each an icon and a name, to an AdapterView menu with recycled rows
 * whose holders are stored in the view tag. Every position loads either the selected-icon URL or
 * the normal icon URL, with a default placeholder, depending on isSelect. The name is colored
 * color_ff4c42 when selected and color_222222 otherwise.
 */
package com.mivaro.mobile.microshop.home.adapter;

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
import com.mivaro.mobile.microshop.home.bean.HomeCategoryDouYinBean;

import java.util.List;

public class HomeDouYinCategoryAdapter extends BaseAdapter {

    private SuningActivity activity;

    private List<HomeCategoryDouYinBean> categories;

    /**
     * Shared field reassigned on each getView call to the holder of the row being bound.
     */
    CategoryViewHolder viewHolder;

    public HomeDouYinCategoryAdapter(SuningActivity activity, List<HomeCategoryDouYinBean> categories) {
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
        // Inflating and tagging happen only for new rows; recycled rows reuse the stored holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.home_select_menu_item, parent, false);
            viewHolder = new CategoryViewHolder();
            viewHolder.icon = convertView.findViewById(R.id.iv_select_menu_img);
            viewHolder.nameText = convertView.findViewById(R.id.tv_select_menu_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }
        if (categories != null && categories.size() > 0) {
            HomeCategoryDouYinBean bean = categories.get(position);
            // A null bean leaves the recycled row showing whatever it was last bound to.
            if (bean == null) {
                return convertView;
            }
            // Unlike HomeCategoryAdapter, position 0 gets no special case here; the icon always
            // comes from the bean's URLs.
            if (bean.isSelect()) {
                // An empty URL skips the load, so a recycled row keeps its old icon.
                if (!TextUtils.isEmpty(bean.getSelectedIcon())) {
                    Meteor.with(activity).loadImage(bean.getSelectedIcon(), viewHolder.icon, R.mipmap.icon_default_img);
                }
            } else {
                if (!TextUtils.isEmpty(bean.getCategroyIcon())) {
                    Meteor.with(activity).loadImage(bean.getCategroyIcon(), viewHolder.icon, R.mipmap.icon_default_img);
                }
            }
            // Text and color are set together and only for a non-empty name.
            if (!TextUtils.isEmpty(bean.getCategroyName())) {
                viewHolder.nameText.setText(bean.getCategroyName());
                if (bean.isSelect()) {
                    viewHolder.nameText.setTextColor(activity.getResources().getColor(R.color.color_ff4c42));
                } else {
                    viewHolder.nameText.setTextColor(activity.getResources().getColor(R.color.color_222222));
                }
            }
        }
        return convertView;
    }

    public class CategoryViewHolder {

        public ImageView icon;
        public TextView nameText;

    }

}
