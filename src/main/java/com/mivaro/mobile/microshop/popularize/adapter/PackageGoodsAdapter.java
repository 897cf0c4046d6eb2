/*
 * Feeds a list view with one row per package item, showing the item's commodity name and its
 * count. The adapter holds the caller's list by reference: setPackageList swaps it in, clearList
 * empties that same list, and getCount, getItem and getView read it, treating a null list as
 * empty. Rows are inflated once and then reused through a view holder kept in the row's tag.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.popularize.bean.PackageListBean;

import java.util.List;

public class PackageGoodsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<PackageListBean> packageList;

    public PackageGoodsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the reference without copying it or calling notifyDataSetChanged, so a new or changed
     * list only shows after the caller notifies the adapter.
     */
    public void setPackageList(List<PackageListBean> packageList) {
        this.packageList = packageList;
    }

    /**
     * Empties the list the caller passed in, because only its reference is stored here.
     */
    public void clearList() {
        if (packageList != null) {
            packageList.clear();
        }
    }

    @Override
    public int getCount() {
        if (packageList != null) {
            return packageList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (packageList == null) {
            return null;
        }
        return packageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsItemViewHolder itemHolder;
        // A fresh row has its two text views looked up once and stored in its tag, and a recycled
        // row gets them back from that tag.
        if (null == convertView) {
            itemHolder = new GoodsItemViewHolder();
            convertView = inflater.inflate(R.layout.item_package_good, null);
            itemHolder.titleView = (TextView) convertView.findViewById(R.id.package_item_goods_title);
            itemHolder.numberView = (TextView) convertView.findViewById(R.id.tv_package_num);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (GoodsItemViewHolder) convertView.getTag();
        }

        PackageListBean packageListBean = (PackageListBean) getItem(position);
        if (packageListBean != null) {
            // With an empty name the title keeps the text the reused row last showed, while the
            // count is always rewritten.
            if (!TextUtils.isEmpty(packageListBean.getCommodityName())) {
                itemHolder.titleView.setText(packageListBean.getCommodityName());
            }
            itemHolder.numberView.setText(String.valueOf(packageListBean.getCount()));
        }
        return convertView;
    }


    static class GoodsItemViewHolder {
        TextView titleView;
        TextView numberView;
    }
}
