/*
 * Renders one category tab of a tab menu strip as a floor cell. Binding reads a HomeTabMenuBean
 * from the cell's data, shows its name and icon, and colours the background and text by the bean's
 * selected flag. Each bind stamps the adapter position onto the bean, and a tap hands that bean to
 * onMenuSelectListener. While data is null, binding requests a refresh instead of drawing.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.HomeTabMenuBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.utils.Utils;

/**
 * 标签菜单，单个标签
 */
public class FloorTabMenus extends BaseFloorCell<BaseBean> {

    private int type;
    private onMenuSelectListener selectListener;

    /**
     * The cell starts with null data, so bindViewHolder takes the refresh path until data is
     * assigned.
     */
    protected FloorTabMenus() {
        super(null);
    }

    @Override
    public int getViewType() {
        // The view type is the type scaled by 1000, so type 3 gives view type 3000.
        return type * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated without a parent, so the layout params on its XML root are not
        // applied and the RecyclerView supplies defaults.
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tab_menus, null));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // With no data, only a refresh is posted; a recycled holder keeps whatever it showed
        // before.
        if (null == data) {
            postRefresh(this);
            return;
        }
        // The cast expects a HomeTabMenuBean; any other BaseBean subtype throws ClassCastException
        // here.
        final HomeTabMenuBean bean = (HomeTabMenuBean) data;
        //名称
        TextView tvMenuName = holder.itemView.findViewById(R.id.home_menu_name);
        tvMenuName.setText(bean.getCateName());
        RelativeLayout layoutMenu = holder.itemView.findViewById(R.id.layout_tab_menu);
        // Both the selected and unselected branches set the background and the text colour, so a
        // recycled view never keeps the previous tab's styling.
        layoutMenu.setBackground(bean.isSelect() ?
                activity.getResources().getDrawable(R.drawable.home_menu_select_color) :
                activity.getResources().getDrawable(R.drawable.home_menu_unselect_color));
        if (bean.isSelect()) {
            tvMenuName.setTextColor(activity.getResources().getColor(R.color.color_ffffff));
        }  else {
            tvMenuName.setTextColor(activity.getResources().getColor(R.color.color_222222));
        }
        //图片
        ImageView ivMenu = holder.itemView.findViewById(R.id.home_menu_img);
        // When isPgInterface() is true, the icon URL first goes through Utils.ensureHttpPrefix;
        // otherwise it is loaded as given.
        if (!bean.isPgInterface()) {
            Meteor.with(activity).loadImage(bean.getCateIconUrl(), ivMenu, R.mipmap.icon_default_img);
        } else {
            Meteor.with(activity).loadImage(Utils.ensureHttpPrefix(bean.getCateIconUrl()), ivMenu, R.mipmap.icon_default_img);
        }

        // The position is rewritten on every bind, so the bean passed to the listener carries its
        // latest adapter position.
        bean.setPosition(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captured final bean means a click reports the bean bound at the latest bind
                // of this holder.
                selectListener.onMenuSelected(bean);
            }
        });
    }

    @Override
    public void release() {
    }

    @Override
    public void onViewRecycled() {
    }

    public interface onMenuSelectListener {
        void onMenuSelected(HomeTabMenuBean bean);
    }
}
