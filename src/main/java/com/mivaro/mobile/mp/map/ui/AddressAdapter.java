/*
 * Feeds a ListView with Location entries, showing each one's name and address and marking the row
 * at index mPos with a visible select icon. Rows are reused through a view holder kept in the
 * row's tag, so findViewById runs only when a row is first inflated. The adapter keeps the
 * caller's list object itself, and selectPosition only records the index, so the caller must call
 * notifyDataSetChanged for either change to reach the screen.
 */
package com.mivaro.mobile.mp.map.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.map.model.Location;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    private List<Location> addressList;
    /**
     * Index of the highlighted row; starts at 0 so the first entry is marked until selectPosition
     * changes it.
     */
    private int mPos = 0;

    //初始化选择的位置，默认为0选择第一行
    void selectPosition(int position) {
        this.mPos = position;
    }

    AddressAdapter(Context context, List<Location> addressList) {
        layoutInflater = LayoutInflater.from(context);
        this.addressList = addressList;
    }

    @Override
    public int getCount() {
        return addressList.size();
    }

    @Override
    public Location getItem(int i) {
        return addressList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AddressViewHolder viewHolder;
        if (view == null) {
            view = layoutInflater.inflate(
                    R.layout.smp_item_choose_location, null);
            viewHolder = new AddressViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AddressViewHolder) view.getTag();
        }
        Location mCustomeGpsEntity = getItem(i);
        viewHolder.setData(i == mPos, mCustomeGpsEntity);
        return view;
    }

    private class AddressViewHolder {

        TextView addressName;
        TextView addressDesc;
        ImageView addressSelect;

        AddressViewHolder(View view) {
            addressName = (TextView) view.findViewById(R.id.item_address_name);
            addressDesc = (TextView) view.findViewById(R.id.item_address_desc);
            addressSelect = (ImageView) view.findViewById(R.id.item_address_select);
        }

        void setData(boolean isSelect, Location bean) {
            addressName.setText(bean.name);
            addressDesc.setText(bean.address);

            if (isSelect) {
                addressSelect.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so a row has the same layout
                // whether selected or not.
                addressSelect.setVisibility(View.INVISIBLE);
            }
        }
    }
}
