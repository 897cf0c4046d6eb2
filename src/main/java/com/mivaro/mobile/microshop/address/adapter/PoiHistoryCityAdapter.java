/*
 * Supplies rows of recently viewed cities, showing at most the first four entries of the list
 * passed to the constructor. The list is kept as given and there is no setter, so the owner must
 * trigger a refresh to show changes to it. Each row shows a city name, and tapping the row reports
 * that city to the listener set with setItemClickListener.
 */
package com.mivaro.mobile.microshop.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.address.model.PoiCityModel;

import java.util.List;

/**
 * 最近浏览城市Adapter
 */
public class PoiHistoryCityAdapter extends BaseAdapter {
    private Context context;
    private List<PoiCityModel> cities;
    private OnPoiHistoryCityItemClickListener itemClickListener;

    public PoiHistoryCityAdapter(Context context, List<PoiCityModel> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        int size = 0;
        if (cities != null) {
            // The row count is capped at four. A list of 6 shows rows 0 to 3, and a list of 2
            // shows both entries.
            size = cities.size() < 4 ? cities.size() : 4;
        }
        return size;
    }

    public PoiCityModel getCity(int position) {
        PoiCityModel model = null;
        // The position is checked against the real list size, not the cap. With six cities,
        // getItem(5) still returns a city even though only four rows show.
        if (cities != null && position < cities.size()) {
            model = cities.get(position);
        }
        return model;
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		HistoryViewHolder holder;
		// A recycled row carries its holder in its tag, so the view lookups run only once for each
		// inflated view.
		if (convertView == null) {
            holder = new HistoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_poiaddress_history_city_item, parent, false);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_poi_history_city_item);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_history_city_name);
            convertView.setTag(holder);
		} else {
            holder = (HistoryViewHolder) convertView.getTag();
		}
		final PoiCityModel city = getCity(position);
        if (city != null) {
            holder.nameView.setText(city.name);
            // The whole row layout takes the tap. The listener is read at tap time, so one set
            // after binding still receives the event.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onCityClick(city);
                    }
                }
            });
        }
		return convertView;
	}

    public void setItemClickListener(OnPoiHistoryCityItemClickListener listener) {
        itemClickListener = listener;
    }

    static class HistoryViewHolder {
		RelativeLayout layout;
        TextView nameView;
	}

    public interface OnPoiHistoryCityItemClickListener {
        void onCityClick(PoiCityModel city);
    }
}
