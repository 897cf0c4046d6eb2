/*
 * Shows category menu entries in a RecyclerView. Each item's width is a fifth of the parent's
 * measured width. Each item shows an icon with a default image, a name and a selected state taken
 * from its bean. A tap passes the bound position to the listener set with setOnItemClickListener.
 */
package com.mivaro.mobile.microshop.pingou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.HomeTabMenuBean;

import java.util.ArrayList;

/**
 * 选择菜单列表，每行显示五项
 */

public class PgSelectMenuAdapter extends RecyclerView.Adapter {
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnItemClickListener listener;
    private ArrayList<HomeTabMenuBean> items;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from buildViewHolder, so the cast to MenuViewHolder matches.
        bindItem((MenuViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public PgSelectMenuAdapter(Context context, ArrayList<HomeTabMenuBean> items ) {
        this.items = items;
        this.context = context;
    }

    public MenuViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        MenuViewHolder holder = new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.pg_select_menu_item, parent, false));
        // Parent 1000px wide gives 200px per item. An unmeasured parent reports 0, giving zero
        // width.
        holder.itemView.getLayoutParams().width = parent.getMeasuredWidth() / 5;
        return holder;
    }

    public void bindItem(MenuViewHolder holder, final int position) {
        HomeTabMenuBean item = items.get(position);
        Meteor.with(context).loadImage(item.getCateIconUrl(), holder.iconView, R.mipmap.icon_default_img);
        holder.titleView.setText(item.getCateName());
        // The container's selected state mirrors the bean's isSelect flag, so a reused view is
        // reset on each bind.
        if (item.isSelect()) {
            holder.container.setSelected(true);
        } else {
            holder.container.setSelected(false);
        }
        // The position is captured at bind time, so a listener change only takes effect for items
        // bound after it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击面板内容
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;
        private LinearLayout container;

        private MenuViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_select_menu_img);
            titleView = (TextView) itemView.findViewById(R.id.tv_select_menu_title);
            container = (LinearLayout) itemView.findViewById(R.id.ll_floor_menu);
        }
    }

}
