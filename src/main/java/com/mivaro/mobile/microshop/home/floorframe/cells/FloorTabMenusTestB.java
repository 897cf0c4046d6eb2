/*
 * Renders one category tab as a fixed-size floor cell: name and icon only, with no selected or
 * unselected styling. The constructor wires in the activity, the adapter and the click listener.
 * Binding shows the HomeTabMenuBean's name and icon, stamps its adapter position on it, and hands
 * the bean to onMenuSelectListener on tap. It then forces the item to a fixed width and height.
 * Null data posts a refresh instead.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.HomeTabMenuBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.utils.Utils;

/**
 * 标签菜单，单个标签
 */
public class FloorTabMenusTestB extends BaseFloorCell<BaseBean> {

    private int type;
    private onMenuSelectListener selectListener;

    /**
     * Stores the activity and adapter in the fields inherited from BaseFloorCell; the activity is
     * later used to load images and resolve dimensions.
     */
    public FloorTabMenusTestB(Activity activity, BaseBean data, int type, FloorAdapter<BaseFloorCell> floorAdapter, onMenuSelectListener selectListener) {
        super(data);
        this.activity = activity;
        this.type = type;
        adapter = floorAdapter;
        this.selectListener = selectListener;
    }

    @Override
    public int getViewType() {
        // The type is scaled by 1000, so type 2 yields view type 2000.
        return type * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so any root layout params from the XML are dropped; the fixed
        // params set at the end of binding replace them.
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tab_menus_testb, null));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // No data: a refresh is posted and the holder keeps its old content.
        if (null == data) {
            postRefresh(this);
            return;
        }
        final HomeTabMenuBean bean = (HomeTabMenuBean) data;
        //名称
        TextView tvMenuName = holder.itemView.findViewById(R.id.home_menu_name);
        tvMenuName.setText(bean.getCateName());
        //图片
        ImageView ivMenu = holder.itemView.findViewById(R.id.home_menu_img);
        // Icons for beans where isPgInterface() is true get their URL passed through
        // Utils.ensureHttpPrefix before loading.
        if (!bean.isPgInterface()) {
            Meteor.with(activity).loadImage(bean.getCateIconUrl(), ivMenu, R.mipmap.icon_default_img);
        } else {
            Meteor.with(activity).loadImage(Utils.ensureHttpPrefix(bean.getCateIconUrl()), ivMenu, R.mipmap.icon_default_img);
        }

        // The bound position is stored on the bean so the listener can identify which tab was
        // tapped.
        bean.setPosition(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectListener.onMenuSelected(bean);
            }
        });

        //固定条目宽高
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_60dp), activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_82dp));
        // Setting new params on every bind overrides whatever the RecyclerView assigned, pinning
        // each tab to the 60dp by 82dp dimension resources converted to pixels.
        holder.itemView.setLayoutParams(layoutParams);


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
